/*
 * Shows IconItem entries as rows built in code. Each row has an icon box with a dotted separator,
 * the item's title beside it, and a state-aware arrow at the far end. getItemId returns each
 * item's own id rather than its position, and getView mirrors the whole row when AppConfig reports
 * right-to-left.
 */
package com.elnerio.android.lib.listing;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment2.IconItem;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.background.ArrowDrawable;

import java.util.ArrayList;

public final class SimpleItemAdapter extends BaseAdapter {

	/**
	 * The list is held by reference, so the caller's later changes show up when the list view asks
	 * again. Every element must be an IconItem for the casts in getItemId and getView to succeed.
	 */
	public SimpleItemAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {

		IconItem item = (IconItem) items.get(position);
		return item.getId();
	}

	/**
	 * A new row is built on every call and convertView is never reused. The -1 width is
	 * MATCH_PARENT.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {

		IconItem row = (IconItem) items.get(position);
		RelativeLayout layout;
		final boolean isTablet = AppConfig.getInstance().hasFlag("IS_TABLET");
		layout = new RelativeLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		if (isTablet)
			layout.setLayoutParams(new AbsListView.LayoutParams(-1, DimensionHelper.dp(60)));
		else
			layout.setLayoutParams(new AbsListView.LayoutParams(-1, DimensionHelper.dp(50)));
		RelativeLayout imageLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams imageLayoutLayoutParams;
		if (isTablet)
			imageLayoutLayoutParams = new RelativeLayout.LayoutParams(DimensionHelper.dp(100), -1);
		else
			imageLayoutLayoutParams = new RelativeLayout.LayoutParams(DimensionHelper.dp(70), -1);
		// The title's addRule calls below use this same 121 as their anchor, so the two values
		// must stay equal.
		imageLayout.setId(121);
		ImageView image = new ImageView(context);
		RelativeLayout.LayoutParams imageLayoutParams;
		if (isTablet)
			imageLayoutParams = new RelativeLayout.LayoutParams(DimensionHelper.dp(65), DimensionHelper.dp(40));
		else
			imageLayoutParams = new RelativeLayout.LayoutParams(DimensionHelper.dp(55), DimensionHelper.dp(30));
		// Rule 13 is RelativeLayout.CENTER_IN_PARENT, which centers the icon in its box.
		imageLayoutParams.addRule(13);
		image.setImageBitmap(ResourceUtil.getBitmap(row.getIconRes()));
		ImageView separatorImage = new ImageView(context);
		separatorImage.setImageBitmap(ResourceUtil.getBitmap(com.elnerio.android.lib.R.drawable.dotted_line));
		RelativeLayout.LayoutParams seperatorLayoutParams = new RelativeLayout.LayoutParams(DimensionHelper.dp(2),
				DimensionHelper.dp(42));
		// Rule 15 is RelativeLayout.CENTER_VERTICAL. The separator, the title and the arrow all
		// use it to line up in the row.
		seperatorLayoutParams.addRule(15);
		TextView descriptionTxtVw = new TextView((context));
		RelativeLayout.LayoutParams descriptionTxtVwLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
		descriptionTxtVwLayoutParams.addRule(15);
		String text = row.getTitle();
		descriptionTxtVw.setText(text);
		// Unit 2 is TypedValue.COMPLEX_UNIT_SP, giving 20sp on tablets and 18sp otherwise.
		if (isTablet)
			descriptionTxtVw.setTextSize(2, 20);
		else
			descriptionTxtVw.setTextSize(2, 18);
		descriptionTxtVw.setTextColor(0xff221f1f);
		ImageView arrow = new ImageView(context);
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimensionHelper.dp(18), DimensionHelper
				.dp(34));
		layoutParams.addRule(15);
		AppConfig appConfig = AppConfig.getInstance();
		// right-to-left layouts put the arrow on the left and the icon on the right
		if (appConfig.isRtl()) {
			// In right-to-left, rule 11 (ALIGN_PARENT_RIGHT) puts the icon box on the right and
			// rule 0 (LEFT_OF) places the title left of it. Rule 9 (ALIGN_PARENT_LEFT) pins both
			// the arrow and the separator to the left edges of their parents, so the dotted line
			// falls between the icon and the title.
			imageLayoutLayoutParams.leftMargin = DimensionHelper.dp(10);
			imageLayoutLayoutParams.addRule(11);
			descriptionTxtVwLayoutParams.addRule(0, 121);
			layoutParams.addRule(9);
			seperatorLayoutParams.addRule(9);
			// The arrow is set as the ImageView's background, so it is stretched to the 18x34 box
			// and follows that view's own pressed and enabled states.
			arrow.setBackgroundDrawable(new ArrowDrawable(true));
			layout.addView(arrow, layoutParams);
			layout.addView(descriptionTxtVw, descriptionTxtVwLayoutParams);
			imageLayout.addView(separatorImage, seperatorLayoutParams);
			imageLayout.addView(image, imageLayoutParams);
			layout.addView(imageLayout, imageLayoutLayoutParams);
		} else {
			// In left-to-right the rules swap. Rule 9 puts the icon box on the left, rule 1
			// (RIGHT_OF) puts the title after it, and rule 11 sends the arrow and the separator to
			// the right edges.
			imageLayoutLayoutParams.rightMargin = DimensionHelper.dp(10);
			imageLayoutLayoutParams.addRule(9);
			descriptionTxtVwLayoutParams.addRule(1, 121);
			layoutParams.addRule(11);
			seperatorLayoutParams.addRule(11);
			arrow.setBackgroundDrawable(new ArrowDrawable(false));
			layout.addView(imageLayout, imageLayoutLayoutParams);
			imageLayout.addView(image, imageLayoutParams);
			imageLayout.addView(separatorImage, seperatorLayoutParams);
			layout.addView(descriptionTxtVw, descriptionTxtVwLayoutParams);
			layout.addView(arrow, layoutParams);
		}
		return layout;
	}

	private Context context;

	private ArrayList items;
}
