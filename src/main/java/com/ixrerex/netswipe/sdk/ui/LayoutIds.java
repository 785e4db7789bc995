/*
 * Builds the kit's screens in code and gives their views fixed ids, so other code finds them with
 * findViewById. createLayout puts createHeader's bar into a black ROOT panel inside a dark-grey
 * frame, stacks the form below the bar and sets PANEL_WIDTH as a side effect. resizeLayout later
 * changes only ROOT's size and relies on the params that createLayout gave it. The input and text
 * helpers read the static typeface while the views are being built, so it must be set before
 * createLayout to have any effect. Texts come from LocalizedStrings by key and images from
 * ResourceIds.
 */
package com.ixrerex.netswipe.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrerex.netswipe.sdk.device.PasswordMaskTransformation;
import com.ixrerex.netswipe.sdk.device.TabletDetector;

/**
 * The kit's screens are built in code: the ids of their views, the header that CardPanel drives
 * and the card details screen.
 */
public final class LayoutIds {
    /** The typeface of the kit's texts (null: the system's). */
    public static Typeface typeface;
    public static float frameScale = 1f;
    /** The scale of the title bar's art. */
    public static final float TITLE_BAR = 1f;
    /** The width of the details panel on a tablet, in pixels. */
    public static int PANEL_WIDTH;

    /**
     * Ids of the details screen's views. They differ from the header's ids below, so findViewById
     * on the frame finds exactly one view for each.
     */
    public static final int ROOT = 0x4e5301;
    public static final int FORM = 0x4e5302;
    public static final int MESSAGE = 0x4e5303;
    public static final int LOGO = 0x4e5304;
    public static final int PREVIEW_IMAGE = 0x4e5305;
    public static final int CARD_NUMBER = 0x4e5306;
    public static final int EXPIRY_DATE = 0x4e5307;
    public static final int CVV = 0x4e5308;
    public static final int START_SCAN = 0x4e5309;
    public static final int SCAN_AGAIN = 0x4e530a;
    public static final int SUBMIT = 0x4e530b;
    public static final int KEY_IN = 0x4e530c;
    public static final int MANUAL_ENTRY = 0x4e530d;
    /**
     * Ids of the header's views. The bottom button and the arrows are placed with LEFT_OF these
     * ids, so they must match the ids that createHeader sets.
     */
    public static final int containerId = 0x4e5310;
    public static final int iconId = 0x4e5311;
    public static final int titleId = 0x4e5312;
    public static final int leftArrowId = 0x4e5313;
    public static final int rightArrowId = 0x4e5314;
    public static final int topButtonId = 0x4e5315;
    public static final int bottomButtonId = 0x4e5316;
    public static final int spinnerId = 0x4e5317;
    public static final int moreButtonId = 0x4e5318;
    public static final int errorTitleId = 0x4e5320;
    public static final int errorButtonId = 0x4e5321;
    public static final int manualEntryButtonId = 0x4e5322;
    public static final int expiryMonthId = 0x4e5330;
    public static final int expiryYearId = 0x4e5331;
    /**
     * Ids of the EditTexts inside the three fields. They are private, so outside code reaches a
     * field through CARD_NUMBER, EXPIRY_DATE or CVV.
     */
    private static final int cardNumberInputId = 0x4e5332;
    private static final int expiryInputId = 0x4e5333;
    private static final int cvvInputId = 0x4e5334;

    /**
     * The header of a screen: its icon and title at the left; at the right the two buttons (with the
     * glow over the top one) and the arrows of CardPanel's list.
     */
    public static RelativeLayout createHeader(Context context) {
        // One size serves as the bar's height and as each square button's side: 48dp, or 96 px at
        // density 2. The cast truncates any fraction.
        int size = (int) TabletDetector.dpToPx(context, 48);
        RelativeLayout container = new RelativeLayout(context);
        // The form is placed BELOW this id in createLayout.
        container.setId(containerId);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        container.setLayoutParams(params);

        ImageView icon = new ImageView(context);
        icon.setId(iconId);
        // The icon sits at the left edge, and the title sits to its right. The title has the bar's
        // height and vertical centring, so its text lines up with the icon.
        container.addView(icon, rule(new RelativeLayout.LayoutParams(size, size), RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE));
        TextView title = new TextView(context);
        title.setId(titleId);
        title.setGravity(Gravity.CENTER_VERTICAL);
        container.addView(title, rule(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, size),
                RelativeLayout.RIGHT_OF, iconId));

        ImageView top = new ImageView(context);
        top.setId(topButtonId);
        container.addView(top, rule(new RelativeLayout.LayoutParams(size, size), RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE));
        RotatableImageView spinner = new RotatableImageView(context);
        spinner.setId(spinnerId);
        // The spinner has the same rule as the top button, so it takes the same cell. It is added
        // later, so it is drawn above that button.
        container.addView(spinner, rule(new RelativeLayout.LayoutParams(size, size), RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE));
        ImageView bottom = new ImageView(context);
        bottom.setId(bottomButtonId);
        // The bottom button sits just left of the top button.
        container.addView(bottom, rule(new RelativeLayout.LayoutParams(size, size), RelativeLayout.LEFT_OF, topButtonId));
        RelativeLayout leftArrow = new RelativeLayout(context);
        leftArrow.setId(leftArrowId);
        // Each arrow is a quarter of the size wide (24 px of 96). The chain left arrow, right
        // arrow, bottom button, top button runs from left to right. The left arrow names
        // rightArrowId before that view is added; RelativeLayout resolves these ids when it lays
        // out, so the order of addView does not matter.
        container.addView(leftArrow, rule(new RelativeLayout.LayoutParams(size / 4, size), RelativeLayout.LEFT_OF, rightArrowId));
        RelativeLayout rightArrow = new RelativeLayout(context);
        rightArrow.setId(rightArrowId);
        container.addView(rightArrow, rule(new RelativeLayout.LayoutParams(size / 4, size), RelativeLayout.LEFT_OF, bottomButtonId));
        return container;
    }

    /**
     * Adds one rule and returns the same params, so a view can be added with its rule in a single
     * expression. The ALIGN_PARENT and CENTER rules take RelativeLayout.TRUE as the anchor, while
     * BELOW, LEFT_OF and RIGHT_OF take a sibling's id.
     */
    private static RelativeLayout.LayoutParams rule(RelativeLayout.LayoutParams params, int verb, int anchor) {
        params.addRule(verb, anchor);
        return params;
    }

    /**
     * The card details screen: the header, then the form with its message, logo, preview of the
     * scanned card, the number, expiry and CVV fields, the progress button and the buttons. The
     * ROOT panel fills the screen; resizeLayout centres it at a size.
     */
    public static RelativeLayout createLayout(Activity activity, boolean cardDetailsEnabled) {
        // This is set on every call: 480dp, or 960 px at density 2. It stays 0 until the first
        // call.
        PANEL_WIDTH = (int) TabletDetector.dpToPx(activity, 480);
        int padding = (int) TabletDetector.dpToPx(activity, 16);
        // The frame is what the method returns. Its dark grey shows around ROOT once resizeLayout
        // makes ROOT smaller than the screen.
        RelativeLayout frame = new RelativeLayout(activity);
        frame.setBackgroundColor(Color.DKGRAY);
        RelativeLayout root = new RelativeLayout(activity);
        root.setId(ROOT);
        root.setBackgroundColor(Color.BLACK);
        // CENTER_IN_PARENT keeps ROOT centred after resizeLayout replaces MATCH_PARENT with a
        // fixed width and height.
        frame.addView(root, rule(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT), RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE));
        // The header brings its own params from createHeader, which pin it to the top of ROOT.
        root.addView(createHeader(activity));

        LinearLayout form = new LinearLayout(activity);
        form.setId(FORM);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(padding, padding, padding, padding);
        root.addView(form, rule(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT), RelativeLayout.BELOW, containerId));

        // The message key follows the flag: with card details on it is the plain progress text,
        // and otherwise it is the "_no_input" variant.
        form.addView(text(new TextView(activity), MESSAGE,
                cardDetailsEnabled ? "credit_card_progress_text" : "credit_card_progress_text_no_input"));
        ImageView logo = new ImageView(activity);
        logo.setId(LOGO);
        // getBitmap hands over the cached, shared bitmap. GONE takes no space in the vertical form
        // until the view is shown.
        logo.setImageBitmap(ResourceIds.getBitmap(ResourceIds.unknownCardLogo));
        logo.setVisibility(View.GONE);
        form.addView(logo);
        ImageView preview = new ImageView(activity);
        preview.setId(PREVIEW_IMAGE);
        preview.setVisibility(View.GONE);
        form.addView(preview);

        // DigitsKeyListener lets only digits and spaces be typed, and PasswordMaskTransformation
        // changes how the number is displayed.
        EditText number = input(activity, cardNumberInputId, "0123456789 ");
        number.setTransformationMethod(PasswordMaskTransformation.getInstance());
        InputFieldLayout numberField = new InputFieldLayout(activity, number, label(activity, "credit_card_label"));
        numberField.setId(CARD_NUMBER);
        form.addView(numberField);
        // The expiry field also accepts the slash, as in "12/25".
        EditText expiry = input(activity, expiryInputId, "0123456789 /");
        ExpiryInputLayout expiryField = new ExpiryInputLayout(activity, expiry, label(activity, "enter_card_details_expires"));
        expiryField.setId(EXPIRY_DATE);
        form.addView(expiryField);
        EditText cvv = input(activity, cvvInputId, "0123456789");
        // The password variation hides the typed digits. The length filter caps the CVV at 4
        // characters, so a fifth digit is dropped.
        cvv.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        cvv.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
        InputFieldLayout cvvField = new InputFieldLayout(activity, cvv, label(activity, "enter_card_details_cvv"));
        cvvField.setId(CVV);
        form.addView(cvvField);

        // text() takes a TextView, so CircularProgressButton goes through the same id, text and
        // typeface setup as the plain buttons.
        form.addView(text(new CircularProgressButton(activity), START_SCAN, "enter_card_details_finishing"));
        form.addView(text(new Button(activity), SUBMIT, "enter_card_details_finish"));
        // the buttons' words tell their jobs: key in the card, scan it again, or be done
        form.addView(text(new Button(activity), KEY_IN, "enter_card_details_manual_entry"));
        form.addView(text(new Button(activity), MANUAL_ENTRY, "enter_card_details_rescan"));
        form.addView(text(new Button(activity), SCAN_AGAIN, "done_button"));
        // Of the five buttons, only SUBMIT stays visible at first. The loop hides the others by
        // id, and each of those ids was added to the form just above, so findViewById finds it.
        for (int id : new int[] { START_SCAN, KEY_IN, MANUAL_ENTRY, SCAN_AGAIN }) {
            form.findViewById(id).setVisibility(View.GONE);
        }
        // The method returns the frame, not ROOT. resizeLayout expects this whole tree.
        return frame;
    }

    /**
     * Centres the ROOT panel of the layout at the given size.
     */
    public static RelativeLayout resizeLayout(RelativeLayout layout, int width, int height) {
        // ROOT is searched for anywhere under the given layout, so the argument must hold a tree
        // built by createLayout.
        View root = layout.findViewById(ROOT);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
        // The existing params are changed in place, so ROOT keeps its CENTER_IN_PARENT rule; for
        // example, width PANEL_WIDTH gives a centred 960 px column. setLayoutParams then asks for
        // a new layout.
        params.width = width;
        params.height = height;
        root.setLayoutParams(params);
        return layout;
    }

    /**
     * Shared setup for the three fields: one line, a restricted set of typeable characters, 18sp
     * text and the kit's typeface when one is set.
     */
    private static EditText input(Context context, int id, String digits) {
        EditText input = new EditText(context);
        input.setId(id);
        input.setSingleLine(true);
        input.setKeyListener(DigitsKeyListener.getInstance(digits));
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        if (typeface != null) {
            input.setTypeface(typeface);
        }
        return input;
    }

    /**
     * A label gets NO_ID, so it is never looked up.
     */
    private static TextView label(Context context, String key) {
        return text(new TextView(context), View.NO_ID, key);
    }

    /**
     * Sets the id, the text looked up by key through the view's own context, and the typeface. It
     * returns the same view, so the call can sit inside addView.
     */
    private static TextView text(TextView view, int id, String key) {
        view.setId(id);
        view.setText(LocalizedStrings.getString(view.getContext(), key));
        if (typeface != null) {
            view.setTypeface(typeface);
        }
        return view;
    }
}
