/*
 * Builds an invoice form from a country spinner, ten text fields, a gender radio pair and a
 * tappable consent text. init then fills it from saved texts or from the user's details in
 * AppConfig. fields() returns the ten text fields in one fixed order, and init's key list,
 * saveState and validateFields all follow that order. Choosing a country sets both the country
 * field and the phone code field. init attaches SubmitFormListener to the next button, and
 * validateFields is a static check over the same fields.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.background.FinishButton;
import com.elnerio.android.lib.payment.EmailValidator;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment2.Country;
import com.elnerio.android.lib.payment2.KlarnaSource;

import java.util.Map;

/**
 * Klarna invoice: the buyer's personal number, name, gender, address and contact, in one of
 * Klarna's countries, and the consent text that the link opens. SubmitFormListener keeps them and
 * the KlarnaSource, then goes on to the pay screen (1).
 */
public final class ScreenTen extends TimeoutDialog implements AdapterView.OnItemSelectedListener {
    /** The field texts kept by saveState for the screen that restoreScreen builds next. */
    private static String[] savedValues;

    KlarnaSource fundSource;
    /**
     * Follows the spinner: set in init from the billing country and in onItemSelected from the
     * chosen position.
     */
    Country country;
    RadioGroup genderGroup;
    Spinner countrySpinner;
    EditText identifierField;
    EditText firstNameField;
    EditText lastNameField;
    EditText streetField;
    EditText houseField;
    EditText zipField;
    EditText cityField;
    EditText countryCodeField;
    EditText phoneField;
    EditText emailField;
    FinishButton nextButton;

    public ScreenTen() {
        super(ScreenManager.getInstance().getActivity());
        fundSource = new KlarnaSource();
    }

    /**
     * Returns a new array on each call, in the order the form shows the fields. The key array in
     * init and savedValues depend on this order, so a new field must be added in both places.
     */
    private EditText[] fields() {
        return new EditText[] { identifierField, firstNameField, lastNameField, streetField, houseField, zipField,
            cityField, countryCodeField, phoneField, emailField };
    }

    @Override
    protected View createContentView() {
        Context context = getContext();
        LinearLayout body = ScreenLayout.form(context);
        // Spinner positions come from Country.getDisplayNames() and are read back as
        // Country.values() indices, so both must list the countries in the same order.
        countrySpinner = new Spinner(context);
        countrySpinner.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_spinner_item,
                Country.getDisplayNames()));
        body.addView(countrySpinner);
        identifierField = ScreenLayout.field(body, R.string.personal_number, InputType.TYPE_CLASS_TEXT);
        firstNameField = ScreenLayout.field(body, R.string.first_name, InputType.TYPE_CLASS_TEXT);
        lastNameField = ScreenLayout.field(body, R.string.last_name, InputType.TYPE_CLASS_TEXT);
        // Not part of fields(), so saveState does not keep the gender choice and validateFields
        // does not check it.
        genderGroup = new RadioGroup(context);
        genderGroup.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton male = new RadioButton(context);
        male.setId(104);
        male.setText(ResourceUtil.getString(R.string.male));
        genderGroup.addView(male);
        RadioButton female = new RadioButton(context);
        female.setId(105);
        female.setText(ResourceUtil.getString(R.string.female));
        genderGroup.addView(female);
        body.addView(genderGroup);
        streetField = ScreenLayout.field(body, R.string.street, InputType.TYPE_CLASS_TEXT);
        houseField = ScreenLayout.field(body, R.string.house_number, InputType.TYPE_CLASS_TEXT);
        zipField = ScreenLayout.field(body, R.string.zip_code, InputType.TYPE_CLASS_TEXT);
        cityField = ScreenLayout.field(body, R.string.city, InputType.TYPE_CLASS_TEXT);
        countryCodeField = ScreenLayout.field(body, R.string.country_code, InputType.TYPE_CLASS_PHONE);
        phoneField = ScreenLayout.field(body, R.string.cellphone_number, InputType.TYPE_CLASS_PHONE);
        emailField = ScreenLayout.field(body, R.string.email,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        TextView consent = ScreenLayout.text(body, "");
        SpannableString consentText = new SpannableString(ResourceUtil.getString(R.string.klarna_consent));
        // The span covers the whole text, so a tap anywhere on it reaches ConsentLinkSpan.
        // LinkMovementMethod is what passes taps on the text view to its clickable spans.
        consentText.setSpan(new ConsentLinkSpan(this), 0, consentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        consent.setText(consentText);
        consent.setMovementMethod(LinkMovementMethod.getInstance());
        nextButton = new FinishButton(context);
        nextButton.setText(ResourceUtil.getString(R.string.next_button));
        return ScreenLayout.frame(context, body, nextButton);
    }

    /**
     * Fills the form: a screen rebuilt after saveState gets its texts back, a new one the user's
     * details. The country is the billing country when it is one of Klarna's.
     */
    public void init() {
        // Must run after createContentView, because it reads the widgets that method builds.
        nextButton.setOnClickListener(new SubmitFormListener(this));
        countrySpinner.setOnItemSelectedListener(this);
        EditText[] fields = fields();
        // A raw map whose values are cast to String below, so each listed attribute must be a
        // String or absent.
        Map details = AppConfig.getInstance().getUserDetails().getAttributes();
        if (sessionExpired && savedValues != null) {
            for (int i = 0; i < fields.length; i++) {
                fields[i].setText(savedValues[i]);
            }
        } else {
            String[] keys = { "userId", "firstName", "lastName", "billing.street", "billing.house", "billing.zip",
                "billing.city", "countryCode", "phoneNumber", "email" };
            for (int i = 0; i < fields.length; i++) {
                // keys[i] fills fields[i]; for example, the fourth field, street, takes
                // billing.street.
                fields[i].setText((String) details.get(keys[i]));
            }
        }
        // Germany unless billing.country exactly equals a constant's name(). The comparison is
        // case-sensitive, so any other value, including null, leaves Germany.
        country = Country.Germany;
        for (Country each : Country.values()) {
            if (each.name().equals(details.get("billing.country"))) {
                country = each;
            }
        }
        // The listener is already attached, so when the spinner reports this selection,
        // onItemSelected overwrites the country code field with that country's phone code, even
        // over a restored or user value.
        countrySpinner.setSelection(country.ordinal());
    }

    public void saveState() {
        EditText[] fields = fields();
        // Keeps only the ten text fields; init sets the country again and does not restore the
        // gender.
        savedValues = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            savedValues[i] = fields[i].getText().toString();
        }
    }

    /**
     * Every field but the house number must be filled, and the e-mail valid.
     */
    static void validateFields(ScreenTen screen) throws Exception {
        for (EditText field : screen.fields()) {
            // The identity check makes the house number the one optional field. For example, a
            // street of only spaces trims to empty and throws the user_info message.
            if (field != screen.houseField && FormatUtil.isEmpty(field.getText().toString().trim())) {
                throw new Exception(ResourceUtil.getString(R.string.user_info));
            }
        }
        if (!new EmailValidator().isValid(screen.emailField.getText().toString().toLowerCase())) {
            throw new Exception(ResourceUtil.getString(R.string.email_invalid));
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // position indexes both values() and getPhoneCodes(), so those arrays must also be in the
        // same order.
        country = Country.values()[position];
        countryCodeField.setText(Country.getPhoneCodes()[position]);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
