/*
 * Builds the payment-type picker: a title icon, a separator, a heading, a list of payment items
 * and a footer, stacked in a RelativeLayout. The list's adapter is filled from the checkout data,
 * narrowed to three item names in authorize mode, and taps go to
 * SelectPaymentTypeItemClickListener. The package-private listView is shared with that listener
 * and with PaypalInitTask, which lock and unlock it around the PayPal step.
 */
package com.elnerio.android.lib.dialog;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.background.SeparatorLayout;
import com.elnerio.android.lib.listing.SimpleItemAdapter;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment2.IconItem;

import java.util.ArrayList;

public class SelectPaymentTypeDialog
        extends TimeoutDialog {
    /**
     * Log tag used by PaypalInitTask.
     */
    static final String TAG = SelectPaymentTypeDialog.class.getSimpleName();

    /**
     * Instantiates a new select payment type dialog.
     */
    public SelectPaymentTypeDialog() {
        super(ScreenManager.getInstance().getActivity());
    }

    /**
     * Fixed name used as the log tag by the item click listener.
     */
    protected static String getDialogName() {
        return "SelectPaymentTypeDialog";
    }

    /**
     * Assigned only in createContentView. It has no initializer because Java runs field
     * initializers after super() returns, so one would overwrite a value set from within the
     * superclass constructor.
     */
    ListView listView;

    @Override
    protected final View createContentView() {
        boolean isTablet = AppConfig.getInstance().getBoolean("IS_TABLET");

        RelativeLayout mainLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mainLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mainLayout.setLayoutParams(mainLayoutParams);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        mainLayout.setBackgroundColor(0xFFEEEEEE);

        CardIconView titleImageView = new CardIconView(getContext());
        // Ids 60 to 63 anchor the RelativeLayout rules: 60 is the icon, 61 the separator, 62 the
        // heading and 63 the footer.
        titleImageView.setId(60);
        LinearLayout.LayoutParams titleImageViewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.addView(titleImageView, titleImageViewParams);
        // Phones use a 10 dp side inset; tablets use 30 dp for the separator, heading and list.
        int sideMargin = DimensionHelper.dpToPx(10);

        SeparatorLayout separatorLayout1 = new SeparatorLayout(getContext(), true);
        separatorLayout1.setId(61);
        RelativeLayout.LayoutParams separatorParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, 1);
        if (isTablet) {
            separatorParams1.setMargins(DimensionHelper.dpToPx(30), 0, DimensionHelper.dpToPx(30), 0);
        } else {
            separatorParams1.setMargins(sideMargin, 0, sideMargin, 0);
        }
        separatorParams1.addRule(RelativeLayout.BELOW, titleImageView.getId());
        mainLayout.addView(separatorLayout1, separatorParams1);
        // Authorize mode also selects the payment method title, whatever types are enabled.
        boolean isAuthorize = AppConfig.getInstance().getBoolean("IS_AUTHORIZE");
        TextView selectPaymentTypeText = new TextView(getContext());

        // Payment type 6 among the enabled types switches to the payment method title
        if (isAuthorize || ScreenManager.getInstance().getEnabledPaymentTypes().contains(6)) {
            selectPaymentTypeText.setText(ResourceUtil.getString(R.string.select_payment_method_title));
        } else {
            selectPaymentTypeText.setText(ResourceUtil.getString(R.string.select_payment_type));
        }

        listView = new ListView(getContext());
        listView.setVerticalScrollBarEnabled(true);

        if (isTablet) {
            selectPaymentTypeText.setPadding(DimensionHelper.dpToPx(30), sideMargin, DimensionHelper.dpToPx(30),
                    sideMargin);
            selectPaymentTypeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
            listView.setPadding(DimensionHelper.dpToPx(30), 0, DimensionHelper.dpToPx(30),
                    DimensionHelper.dpToPx(5));
        } else {
            selectPaymentTypeText.setPadding(sideMargin, sideMargin, sideMargin, sideMargin);
            selectPaymentTypeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            listView.setPadding(sideMargin, 0, sideMargin, DimensionHelper.dpToPx(5));
        }

        selectPaymentTypeText.setTypeface(Typeface.DEFAULT_BOLD);
        selectPaymentTypeText.setTextColor(0xFF221F1F);
        selectPaymentTypeText.setId(62);
        selectPaymentTypeText.setSingleLine();
        RelativeLayout.LayoutParams selectPaymentTypeTextParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        selectPaymentTypeTextParams.addRule(RelativeLayout.BELOW, separatorLayout1.getId());
        if (AppConfig.getInstance().isRtl()) {
            selectPaymentTypeText.setGravity(Gravity.RIGHT);
        }
        mainLayout.addView(selectPaymentTypeText, selectPaymentTypeTextParams);
        // Authorize mode keeps only items whose names exactly match the localized add-credit-card
        // string, "PayPal" or "ELV", in their original order. For example, [add card, Klarna,
        // PayPal] becomes [add card, PayPal], and no match leaves an empty list.
        if (isAuthorize) {
            ArrayList<IconItem> items = AppConfig.getInstance().getCheckoutData().getPaymentItems();
            ArrayList<IconItem> authorizeItems = new ArrayList<IconItem>();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName().equals(ResourceUtil.getString(R.string.add_credit_card)) || items.get(i)
                        .getName().equals("PayPal") || items.get(i).getName().equals("ELV")) {
                    authorizeItems.add(items.get(i));
                }
            }
            listView.setAdapter(new SimpleItemAdapter(
                    getContext(), authorizeItems));
        } else {
            listView.setAdapter(new SimpleItemAdapter(
                    getContext(), AppConfig.getInstance().getCheckoutData().getPaymentItems()));
        }

        // The listener reads the tapped item back from listView's adapter, so it sees the filtered
        // adapter set here.
        listView.setOnItemClickListener(new SelectPaymentTypeItemClickListener(this));

        // Created before the list so the list's ABOVE rule can name id 63. It is added to the
        // layout last, and RelativeLayout resolves the rule at layout time, so the list fills the
        // space between heading and footer.
        FooterView footerView = new FooterView(getContext());
        footerView.setId(63);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        listParams.addRule(RelativeLayout.BELOW, selectPaymentTypeText.getId());
        listParams.addRule(RelativeLayout.ABOVE, footerView.getId());
        mainLayout.addView(listView, listParams);

        RelativeLayout.LayoutParams footerViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the bottom edge, which fixes where the list's lower bound ends.
        footerViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mainLayout.addView(footerView, footerViewParams);

        return mainLayout;
    }

    /**
     * Returns the list created by createContentView, or null if that has not run.
     */
    public final ListView getListView() {
        return listView;
    }
}
