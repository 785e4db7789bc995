/*
 * Splits the single input of InputFieldLayout into a two-part expiry entry. Separate month and
 * year EditTexts with a fixed "/" between them are laid over the original input, whose own text is
 * made transparent and is used to hold the combined "MM / YY" string. MonthTextWatcher and
 * YearTextWatcher correct the digits, move focus between the parts and call updateCombinedText,
 * while BackspaceFocusListener returns from an empty year to the month. A FocusStateListener
 * shared by both parts, together with hasFocus, keeps the original input's background in its
 * focused look while either part has focus.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * InputFieldLayout for expiration date entry
 */
public final class ExpiryInputLayout extends InputFieldLayout {
    // the state sets are protected in View; exposed here for the focus listeners of this package
    static final int[] EMPTY_STATE_SET = View.EMPTY_STATE_SET;
    static final int[] ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET = View.ENABLED_FOCUSED_SELECTED_WINDOW_FOCUSED_STATE_SET;

    /**
     * Package-visible so the watchers and the key listener can read these fields and move focus
     * between the parts.
     */
    EditText yearInput;
    EditText monthInput;
    private EditText separator;

    /**
     * Original colors of input, reused for the parts and the separator.
     */
    private ColorStateList textColors;

    /**
     * Background of the original input, switched between the empty and focused states by
     * FocusStateListener and ResetStateRunnable; the cast in the constructor requires input's
     * background to be a StateListDrawable.
     */
    StateListDrawable background;

    /**
     * True while the month or year part holds focus; shared by FocusStateListener and
     * ResetStateRunnable.
     */
    boolean hasFocus = false;

    public ExpiryInputLayout(Context c, EditText input, TextView label) {
        super(c, input, label);

        // Read before input's text color is set to transparent at the end of the constructor, so
        // it keeps the real colors.
        this.textColors = input.getTextColors();

        this.yearInput = new EditText(input.getContext());
        this.yearInput.setHint("YY");
        this.yearInput.setLongClickable(false);
        this.yearInput.setId(LayoutIds.expiryYearId);

        this.monthInput = new EditText(input.getContext());
        this.monthInput.setHint("MM");
        this.monthInput.setLongClickable(false);
        this.monthInput.setId(LayoutIds.expiryMonthId);

        // configuring yearInput
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // All three parts align their top and bottom with input, so they sit inside its row; the
        // year part hugs input's right edge.
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, input.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, input.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, input.getId());
        yearInput.setLayoutParams(layoutParams);
        yearInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        yearInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        yearInput.setTypeface(input.getTypeface());
        // Digits only. The year holds at most 2, while the month allows 3 so that MonthTextWatcher
        // can move an overflowing third digit into the year.
        yearInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        yearInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
        yearInput.setBackgroundColor(Color.TRANSPARENT);
        yearInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        yearInput.addTextChangedListener(this.yearWatcher);
        yearInput.setOnFocusChangeListener(this.focusListener);
        // Only the year part gets the backspace listener, since only it needs to move back to the
        // month.
        yearInput.setOnKeyListener(new BackspaceFocusListener(this));

        // adding seperator
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, input.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, input.getId());
        // The layout chains from the right: the year, then the separator to its left, then the
        // month stretching from the parent's left edge up to the separator.
        layoutParams.addRule(RelativeLayout.LEFT_OF, this.yearInput.getId());

        this.separator = new EditText(input.getContext());
        this.separator.setText("/");
        // Disabled and unfocusable, so the "/" is only displayed and never takes input or focus.
        this.separator.setEnabled(false);
        // A derived id is needed so the month part can be placed LEFT_OF it; for example, an input
        // id of 5 gives 2006.
        this.separator.setId(input.getId() + 2001);
        // Uses the enabled-focused color from input's color list, or transparent if the list has
        // none for that state.
        this.separator.setTextColor(this.textColors.getColorForState(ENABLED_FOCUSED_STATE_SET, Color.TRANSPARENT));
        this.separator.setLayoutParams(layoutParams);
        this.separator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        this.separator.setTypeface(input.getTypeface());
        this.separator.setGravity(Gravity.CENTER);
        this.separator.setBackgroundColor(Color.TRANSPARENT);
        this.separator.setFocusable(false);
        this.separator.setPadding(0, this.separator.getPaddingTop(), 0, this.separator.getPaddingBottom());

        // configuring monthInput
        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, input.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, input.getId());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.LEFT_OF, this.separator.getId());
        monthInput.setLayoutParams(layoutParams);
        monthInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        monthInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        monthInput.setTypeface(input.getTypeface());
        monthInput.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        monthInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        monthInput.setBackgroundColor(Color.TRANSPARENT);
        monthInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        monthInput.addTextChangedListener(this.monthWatcher);
        monthInput.setOnFocusChangeListener(this.focusListener);

        // adding views
        this.addView(monthInput);
        this.addView(yearInput);
        this.addView(separator);

        // set background to EMPTY state
        this.background = (StateListDrawable) input.getBackground();
        // Starts in the empty state; FocusStateListener switches it when a part gains focus.
        this.background.setState(EMPTY_STATE_SET);

        // From here on input only carries the combined text, so its hint and text are hidden
        // behind the parts.
        this.input.setHint("");
        this.input.setTextColor(android.graphics.Color.TRANSPARENT);
    }

    /**
     * Updates the combined "MM / YY" text of the underlying input field
     */
    final void updateCombinedText() {
        // Example: month "07" and year "25" give "07 / 25"; an empty year gives "07 / ".
        String text = "";
        text += this.monthInput.getText().toString();
        text += " / ";
        text += this.yearInput.getText().toString();

        this.input.setText(text);
    }

    /**
     * Convenience method for setting two digits for month and two digits for year
     *
     * @param month A two digit month
     * @param year  A two digit year
     */
    public final void setDate(String month, String year) {
        // Each setText runs the watchers: a one-digit month such as "7" becomes "07", and a valid
        // month moves focus to the year. The final updateCombinedText also covers year values the
        // year watcher ignores, such as a single digit.
        this.monthInput.setText(month);
        this.yearInput.setText(year);

        this.updateCombinedText();
    }

    /**
     * Transition this input field between error and normal state
     *
     * @param normal <code>true</code>  in this case transition back to normal, <code>false</code> otherwise
     */
    public final void setErrorState(boolean normal) {
        // true restores the colors captured from input; false turns both parts red.
        if (normal) {
            this.yearInput.setTextColor(this.textColors);
            this.monthInput.setTextColor(this.textColors);
        } else {
            this.yearInput.setTextColor(Color.RED);
            this.monthInput.setTextColor(Color.RED);
        }
    }

    @Override
    public final void focusInput() {
        // Focus goes to the month part, which is filled first.
        this.monthInput.requestFocus();
    }

    public final void clearFields() {
        // Emptying the year fires YearTextWatcher, which moves focus to the month when digits were
        // deleted; the combined text in input is not rewritten here.
        this.yearInput.setText("");
        this.monthInput.setText("");
    }

    @Override
    public final void setEnabled(boolean enabled) {
        this.monthInput.setEnabled(enabled);
        this.yearInput.setEnabled(enabled);
        this.input.setEnabled(enabled);
        // When disabled, the separator takes the color list's selected-state color instead of the
        // enabled-focused one.
        this.separator.setTextColor(this.textColors.getColorForState((enabled ? ENABLED_FOCUSED_STATE_SET : SELECTED_STATE_SET), Color.TRANSPARENT));
    }

    /**
     * Instance initializers run before the constructor body, so these listeners exist by the time
     * the constructor attaches them. monthWatcher is package-visible because MonthTextWatcher
     * removes and re-adds it around its own edits.
     */
    TextWatcher monthWatcher = new MonthTextWatcher(this);

    private TextWatcher yearWatcher = new YearTextWatcher(this);

    private OnFocusChangeListener focusListener = new FocusStateListener(this);
}
