package com.dorrarix.ui.dialogs;

/**
 * The date and time picker of the TV screens, its fields as spinners for the remote's keys.
 */
public class TVDatePickerDialog extends BaseDatePickerDialog {
    public static TVDatePickerDialog newInstance() {
        return new TVDatePickerDialog();
    }
}
