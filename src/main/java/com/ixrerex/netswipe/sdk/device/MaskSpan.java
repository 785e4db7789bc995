package com.ixrerex.netswipe.sdk.device;

import android.text.Spannable;

/**
 * Marks the characters that PasswordMaskTransformation leaves readable in a text.
 */
final class MaskSpan {
    final Spannable text;

    MaskSpan(Spannable text, PasswordMaskTransformation transformation) {
        this.text = text;
    }
}
