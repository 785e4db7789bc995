/*
 * Presents text with all but its last five characters shown as bullets. getChars copies the source
 * and then overwrites positions, skipping spaces, positions inside a MaskSpan, and all positions
 * when PasswordMaskTransformation.visible is set. subSequence and toString go through getChars,
 * while charAt and length read the source directly.
 */
package com.ixrerex.netswipe.sdk.device;

import android.text.GetChars;
import android.text.Spanned;
import android.text.TextUtils;

final class MaskedCharSequence
    implements GetChars, CharSequence
{

    private CharSequence source;

    public MaskedCharSequence(CharSequence charsequence)
    {
        source = charsequence;
    }

    public final char charAt(int i)
    {
        return source.charAt(i);
    }

    public final void getChars(int i, int j, char dest[], int k)
    {
        // Span ranges are read over the whole source, not just i to j, so a span outside the
        // copied range simply never matches.
        int spanEnds[] = null;
        TextUtils.getChars(source, i, j, dest, k);
        int spanStarts[];
        int l;
        if((source instanceof Spanned))
        {
            Spanned spanned = (Spanned)source;
            MaskSpan maskSpans[] = spanned.getSpans(0, spanned.length(), MaskSpan.class);
            l = maskSpans.length;
            spanStarts = new int[l];
            spanEnds = new int[l];
            // A span with a negative start keeps 0 and 0 in both arrays, a range that contains no
            // position.
            for(int i1 = 0; i1 < l; i1++)
                if(spanned.getSpanStart(maskSpans[i1]) >= 0)
                {
                    spanStarts[i1] = spanned.getSpanStart(maskSpans[i1]);
                    spanEnds[i1] = spanned.getSpanEnd(maskSpans[i1]);
                }

        } else
        {
            spanStarts = null;
            l = 0;
        }
        // the last five characters are never masked
        for(int j1 = i; j1 < Math.min(j, source.length() - 5); j1++)
        {
            if(j1 < -1 || j1 >= -1)
            {
                boolean flag = false;
                for(int l1 = 0; l1 < l; l1++)
                    if(j1 >= spanStarts[l1] && j1 < spanEnds[l1])
                    {
                        flag = true;
                        break;
                    }

                // A position stays readable inside a MaskSpan, which is how the newest typed
                // character shows.
                if(!flag && !PasswordMaskTransformation.visible)
                {
                    // Source position j1 maps to dest index j1 - i + k. For "4111 1111 1111 1111"
                    // (19 characters), positions 0 to 13 are eligible, giving "•••• •••• ••••
                    // 1111".
                    int i2 = j1 - i;
                    char c = dest[j1 - i + k];
                    char c1;
                    if(c != ' ')
                        c1 = PasswordMaskTransformation.bullet;
                    else
                        c1 = ' ';
                    dest[i2 + k] = c1;
                }
            }
        }

    }

    public final int length()
    {
        return source.length();
    }

    public final CharSequence subSequence(int i, int j)
    {
        // j - i must not be negative.
        char chars[] = new char[j - i];
        getChars(i, j, chars, 0);
        return new String(chars);
    }

    public final String toString()
    {
        return subSequence(0, length()).toString();
    }
}
