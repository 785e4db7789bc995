/*
 * A six-field form screen for billing details whose views are created by createContentView and
 * then filled by the constructor, either from texts saved by saveState or from the UserDetails
 * attributes. The Next button and the zip field's Done key both go to listeners that receive this
 * screen. fields() fixes one order, which saveState, the restore loop and the attribute keys all
 * share.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.background.FinishButton;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;

import java.util.Map;

/**
 * Dwolla: the billing details that the payment needs. BillingSubmitListener checks them and keeps
 * a DwollaSource as the selected fund source.
 */
public final class ScreenSeventeen extends TimeoutDialog {
    /** The field texts kept by saveState for the screen that restoreScreen builds next. */
    private static String[] savedValues;

    /**
     * These have no initializers: if createContentView runs inside super, as the constructor's use
     * of them requires, an initializer would run afterwards and reset them to null.
     */
    EditText firstNameField;
    EditText lastNameField;
    EditText emailField;
    EditText stateField;
    EditText cityField;
    EditText zipField;
    String firstName;
    String lastName;
    String email;
    String state;
    String city;
    String zip;
    View.OnClickListener doneListener;
    FinishButton doneButton;

    public ScreenSeventeen() {
        super(ScreenManager.getInstance().getActivity());
        doneListener = new BillingSubmitListener(this);
        doneButton.setOnClickListener(doneListener);
        // The zip field comes last, so its keyboard shows Done instead of moving on to another
        // field.
        zipField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        zipField.setOnEditorActionListener(new DoneActionListener(this));
        EditText[] fields = fields();
        // Saved texts are used only when sessionExpired is set and saveState has run at least
        // once.
        if (sessionExpired && savedValues != null) {
            for (int i = 0; i < fields.length; i++) {
                fields[i].setText(savedValues[i]);
            }
        } else {
            Map details = AppConfig.getInstance().getUserDetails().getAttributes();
            // Parallel to fields(): keys[3] "billing.state" fills stateField; a stored value that
            // is not a String throws ClassCastException.
            String[] keys = { "firstName", "lastName", "email", "billing.state", "billing.city", "billing.zip" };
            for (int i = 0; i < fields.length; i++) {
                fields[i].setText((String) details.get(keys[i]));
            }
        }
    }

    private EditText[] fields() {
        return new EditText[] { firstNameField, lastNameField, emailField, stateField, cityField, zipField };
    }

    @Override
    protected View createContentView() {
        Context context = getContext();
        LinearLayout body = ScreenLayout.form(context);
        ScreenLayout.text(body, ResourceUtil.getString(R.string.user_info));
        firstNameField = ScreenLayout.field(body, R.string.first_name, InputType.TYPE_CLASS_TEXT);
        lastNameField = ScreenLayout.field(body, R.string.last_name, InputType.TYPE_CLASS_TEXT);
        emailField = ScreenLayout.field(body, R.string.email,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        stateField = ScreenLayout.field(body, R.string.state, InputType.TYPE_CLASS_TEXT);
        cityField = ScreenLayout.field(body, R.string.city, InputType.TYPE_CLASS_TEXT);
        zipField = ScreenLayout.field(body, R.string.zip_code, InputType.TYPE_CLASS_TEXT);
        doneButton = new FinishButton(context);
        doneButton.setText(ResourceUtil.getString(R.string.next_button));
        return ScreenLayout.frame(context, body, doneButton);
    }

    public void saveState() {
        EditText[] fields = fields();
        // A fresh array each call replaces the previous save, and being static it outlives this
        // screen instance.
        savedValues = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            savedValues[i] = fields[i].getText().toString();
        }
    }
}
