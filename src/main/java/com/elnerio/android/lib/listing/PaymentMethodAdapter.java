/*
 * Feeds saved payment methods to a list view, building every row in code. Each row has a weighted
 * item area holding the method's icon and a description, plus a delete icon. The two click
 * listeners are shared by all rows; getView sets the clicked views' ids to the row position so a
 * listener can tell rows apart. AppConfig flags decide the row sizes, the text width, whether the
 * item area stays clickable, and whether the row is mirrored for right-to-left.
 */
package com.elnerio.android.lib.listing;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment2.BankAccountSource;
import com.elnerio.android.lib.payment2.CreditCard;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.PayPalMethod;
import com.elnerio.android.lib.payment2.QiwiMethod;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public final class PaymentMethodAdapter extends BaseAdapter {

	/**
	 * The passed list is kept by reference and cast to ArrayList, so it must be an ArrayList or
	 * null, or the cast throws. The caller and the adapter then see the same changes.
	 */
	public PaymentMethodAdapter(Context context, List items, View.OnClickListener deleteListener, View.OnClickListener itemListener) {
		this.context = context;
		this.items = new ArrayList();
		this.items = (ArrayList) items;
		this.deleteListener = deleteListener;
		this.itemListener = itemListener;
	}

	public ArrayList getItems() {
		return items;
	}

	/**
	 * This only removes the item from the shared list. The caller must call notifyDataSetChanged
	 * afterwards for the list view to redraw. An index outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public void removeItem(int index) {
		items.remove(index);
	}

	public void setItemListener(View.OnClickListener itemListener) {
		this.itemListener = itemListener;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The position doubles as the id, so after removeItem an id follows the slot rather than the
	 * item.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is built on every call and convertView is never reused. Every element must be a
	 * FundSource, or the cast throws.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		FundSource row = (FundSource) items.get(position);
		final boolean isTablet = AppConfig.getInstance().hasFlag("IS_TABLET");
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		if (isTablet)
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimensionHelper.dp(60)));
		else
			layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DimensionHelper.dp(50)));
		layout.setPadding(DimensionHelper.dp(10), 0, DimensionHelper.dp(10), 0);
		ImageView remove = new ImageView(context);
		// The delete icon and the item area both take the position as their id. This is how the
		// shared listeners can find out which row was tapped.
		remove.setId(position);
		remove.setOnClickListener(deleteListener);
		remove.setImageBitmap(ResourceUtil.getBitmap(com.elnerio.android.lib.R.drawable.delete));
		remove.setEnabled(true);
		remove.bringToFront();
		RelativeLayout imageLayout = new RelativeLayout(context);
		imageLayout.setId(position);
		// Width 0 with weight 1 makes the item area take whatever width the 32x32 delete icon
		// leaves over.
		LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
		// setOnClickListener also marks the view clickable. The setClickable(false) calls below
		// therefore have to come after it to have any effect.
		imageLayout.setOnClickListener(itemListener);
		imageLayout.setClickable(true);
		imageLayout.setEnabled(true);
		RelativeLayout imageLayoutInner = new RelativeLayout(context);
		// Id 121 is the anchor for the description's LEFT_OF or RIGHT_OF rule. It repeats in every
		// row, which works because RelativeLayout only resolves ids among its own children.
		imageLayoutInner.setId(121);
		LayoutParams imageLayoutInnerLayoutParams;
		if (isTablet)
			imageLayoutInnerLayoutParams = new LayoutParams(DimensionHelper.dp(80), LayoutParams.MATCH_PARENT);
		else
			imageLayoutInnerLayoutParams = new LayoutParams(DimensionHelper.dp(70), LayoutParams.MATCH_PARENT);
		ImageView image = new ImageView(context);
		LayoutParams imageLayoutParams;
		if (isTablet)
			imageLayoutParams = new LayoutParams(DimensionHelper.dp(65), DimensionHelper.dp(40));
		else
			imageLayoutParams = new LayoutParams(DimensionHelper.dp(55), DimensionHelper.dp(30));
		imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		image.setImageBitmap(ResourceUtil.getBitmap(row.getSmallIconRes()));
		TextView descriptionEditText = new TextView(context);

		if (row instanceof CreditCard) {
			CreditCard creditCard = (CreditCard) row;
			// For example, a card ending 1234 shows "**** 1234 " with a trailing space. If
			// AppConfig does not accept the card type, the row is still shown but cannot be
			// clicked.
			descriptionEditText.setText("**** " + creditCard.getLastFourDigits() + " ");
			AppConfig appConfig = AppConfig.getInstance();
			if (!appConfig.isCardAccepted(creditCard.getCardType())) {
				imageLayout.setClickable(false);
			}
		} else if (row instanceof PayPalMethod) {
			final PayPalMethod payPalMethod = (PayPalMethod) row;
			final String paypalEmail = payPalMethod.getAccountEmail();
			// A null or empty email shows the add_paypal string instead, while a real email is
			// kept to a single line.
			if (paypalEmail == null || paypalEmail.length() == 0) {
				descriptionEditText.setText(ResourceUtil.getString(com.elnerio.android.lib.R.string.add_paypal));
			} else {
				descriptionEditText.setText(paypalEmail);
				descriptionEditText.setSingleLine();
			}
			// PayPal rows stop being clickable when the IS_PAYPAL_ACCEPTED flag is absent,
			// whatever the email.
			if (!AppConfig.getInstance().hasFlag("IS_PAYPAL_ACCEPTED")) {
				imageLayout.setClickable(false);
			}
		} else if (row instanceof QiwiMethod) {
			final QiwiMethod qiwiMethod = (QiwiMethod) row;
			descriptionEditText.setText(qiwiMethod.getCellphoneNumber());
		}else if (row instanceof BankAccountSource) {
			final BankAccountSource bankAccountSource = (BankAccountSource) row;
			descriptionEditText.setText("**** " + bankAccountSource.getAccountNumber());
		}
		else {
			descriptionEditText.setText(row.getDisplayName());
		}
		LayoutParams descriptionEditTextLayoutParams;
		// Portrait phones get 150dp and portrait tablets 220dp; otherwise the width is
		// MATCH_PARENT. Height is always WRAP_CONTENT.
		if (AppConfig.getInstance().hasFlag("IS_PORTRAIT") && !isTablet)
			descriptionEditTextLayoutParams = new LayoutParams(DimensionHelper.dp(150), LayoutParams.WRAP_CONTENT);
		else if (AppConfig.getInstance().hasFlag("IS_PORTRAIT") && isTablet)
			descriptionEditTextLayoutParams = new LayoutParams(DimensionHelper.dp(220), LayoutParams.WRAP_CONTENT);
		else
			descriptionEditTextLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		descriptionEditTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		if (isTablet)
			descriptionEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		else
			descriptionEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		descriptionEditText.setTextColor(0xff221f1f);
		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(DimensionHelper.dp(32), DimensionHelper
				.dp(32));
		// right-to-left layouts mirror the row: delete button first, icon on the right
		if (AppConfig.getInstance().isRtl()) {
			descriptionEditText.setGravity(Gravity.RIGHT);
			buttonLayoutParam.rightMargin = DimensionHelper.dp(5);
			imageLayoutInnerLayoutParams.leftMargin = DimensionHelper.dp(5);
			imageLayoutInnerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			descriptionEditTextLayoutParams.addRule(RelativeLayout.LEFT_OF, imageLayoutInner.getId());
			// In right-to-left the delete icon is added first, so it sits at the left end. The
			// description is added before the icon box it refers to, which works because LEFT_OF
			// is resolved by id at layout time.
			layout.addView(remove, buttonLayoutParam);
			layout.addView(imageLayout, innerLayoutParams);
			imageLayout.addView(descriptionEditText, descriptionEditTextLayoutParams);
			imageLayoutInner.addView(image, imageLayoutParams);
			imageLayout.addView(imageLayoutInner, imageLayoutInnerLayoutParams);
		} else {
			buttonLayoutParam.leftMargin = DimensionHelper.dp(5);
			imageLayoutInnerLayoutParams.rightMargin = DimensionHelper.dp(5);
			imageLayoutInnerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			descriptionEditTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, imageLayoutInner.getId());
			// In left-to-right the delete icon is added last, so it ends up at the right end. Both
			// 5dp margins face the neighboring content.
			layout.addView(imageLayout, innerLayoutParams);
			imageLayout.addView(imageLayoutInner, imageLayoutInnerLayoutParams);
			imageLayoutInner.addView(image, imageLayoutParams);
			imageLayout.addView(descriptionEditText, descriptionEditTextLayoutParams);
			layout.addView(remove, buttonLayoutParam);
		}
		// A clickable row consumes its own touches, so taps on these rows are reported through the
		// inner listeners rather than ListView item clicks.
		layout.setClickable(true);
		return layout;
	}

	public boolean isEmpty() {
		return getCount() == 0;
	}

	private Context context;

	/**
	 * This is the same list object the caller passed in, and getItems hands it back out. Outside
	 * edits therefore show up on the next getView.
	 */
	private ArrayList items;

	private View.OnClickListener deleteListener;

	/**
	 * Can be replaced with setItemListener, but rows that were already built keep the listener
	 * they were given.
	 */
	private View.OnClickListener itemListener;
}
