/*
 * Masks text in views while leaving the most recently typed character readable. getTransformation
 * wraps the text in a MaskedCharSequence and tags it with a ViewReferenceSpan for the view. When
 * that view is found and one character was added, onTextChanged marks the character with a
 * MaskSpan, which MaskedCharSequence leaves unmasked; losing focus removes the mark. The shared
 * instance and the static bullet and visible fields apply to every view that uses it.
 */
package com.ixrerex.netswipe.sdk.device;

import android.graphics.Rect;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.view.View;

public final class PasswordMaskTransformation
    implements TextWatcher, TransformationMethod
{

    /**
     * Created by the first getInstance call and shared by every later caller.
     */
    private static PasswordMaskTransformation instance;
    static char bullet;
    /**
     * When true, MaskedCharSequence masks nothing. The field is static, so it affects every view
     * at once.
     */
    static boolean visible;

    public static PasswordMaskTransformation getInstance()
    {
        PasswordMaskTransformation transformation;
        if(instance != null)
        {
            transformation = instance;
        } else
        {
            transformation = new PasswordMaskTransformation();
            instance = transformation;
        }
        return transformation;
    }

    private static void removeMaskSpans(Spannable spannable)
    {
        MaskSpan maskSpans[] = spannable.getSpans(0, spannable.length(), MaskSpan.class);
        for(int i = 0; i < maskSpans.length; i++)
            spannable.removeSpan(maskSpans[i]);

    }

    public static void setPasswordVisible(boolean flag)
    {
        visible = flag;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final CharSequence getTransformation(CharSequence charsequence, View view)
    {
        if(charsequence instanceof Spannable)
        {
            Spannable spannable = (Spannable)charsequence;
            // Old view tags and masks are cleared first, so the text carries one current view
            // reference.
            ViewReferenceSpan viewSpans[] = spannable.getSpans(0, spannable.length(), ViewReferenceSpan.class);
            for(int i = 0; i < viewSpans.length; i++)
                spannable.removeSpan(viewSpans[i]);

            removeMaskSpans(spannable);
            // This zero-length span at the start holds the view so onTextChanged can find it from
            // the text alone.
            spannable.setSpan(new ViewReferenceSpan(view), 0, 0, 34);
        }
        return new MaskedCharSequence(charsequence);
    }

    public final void onFocusChanged(View view, CharSequence charsequence, boolean flag, int i, Rect rect)
    {
        // Losing focus drops the mark, so the last typed character becomes masked too.
        if(!flag && (charsequence instanceof Spannable))
            removeMaskSpans((Spannable)charsequence);
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(charsequence instanceof Spannable)
        {
            ViewReferenceSpan viewSpans[];
            Spannable spannable = (Spannable)charsequence;
            viewSpans = spannable.getSpans(0, charsequence.length(), ViewReferenceSpan.class);
            if(viewSpans.length != 0)
            {
                View view = null;
                int i1 = 0;
                // Takes the first tag that still yields a view. If none does, nothing changes.
                for(; view == null && i1 < viewSpans.length; i1++)
                    view = viewSpans[i1].get();

                // Any insertion clears the previous mark, so only the newest character shows.
                // Pasting two or more characters leaves them all masked, and a deletion (k of 0)
                // keeps the mark.
                if(view != null && k > 0)
                {
                    removeMaskSpans(spannable);
                    if(k == 1)
                        spannable.setSpan(new MaskSpan(spannable, this), i, i + k, 33);
                }
            }
        }
    }

    static 
    {
        bullet = '\u2022';
        visible = false;
    }
}
