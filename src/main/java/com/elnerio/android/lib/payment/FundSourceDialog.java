/*
 * Builds one of two Android dialogs in code around a fund source. The first is a delete
 * confirmation showing the source's icon and a short label, with Yes and No handlers supplied by
 * the caller. The second is an error dialog showing a message and asking to use a different
 * source, with its own YesClickListener and NoClickListener. The Dialog, fund source and message
 * live in static fields, so each construction replaces the previous ones. The static methods and
 * both listener classes therefore act on the most recently built dialog. A constructor must run
 * before show, dismiss or setDismissListener.
 */
package com.elnerio.android.lib.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment2.BankAccountSource;
import com.elnerio.android.lib.payment2.CreditCard;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.PayPalMethod;
import com.elnerio.android.lib.payment2.QiwiMethod;
import com.elnerio.android.lib.background.BlueButtonDrawable;
import com.elnerio.android.lib.background.FinishButton;

@SuppressWarnings("deprecation")
public final class FundSourceDialog
{
	/**
	 * DismissListener reads this to compare against the remaining selected sources; each
	 * constructor overwrites it.
	 */
	static FundSource fundSource;
	private LinearLayout.LayoutParams rootParams;
	private static String errorMessage;
	/**
	 * Shared by all instances; NoClickListener and YesClickListener reach it through the class
	 * rather than through their stored reference.
	 */
	static Dialog dialog;
	private LinearLayout root;

	/**
	 * Confirmation layout: a title, then a row holding a 55x30 dp icon and a label that depends on
	 * the type, then No and Yes buttons that call the given listeners.
	 */
	public FundSourceDialog(Context context, FundSource fundSource1, View.OnClickListener yes, View.OnClickListener no)
	{
		fundSource = fundSource1;
		dialog = new Dialog(context);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// 10 dp converted to pixels, reused for the outer padding, the icon's right margin and the
		// Yes button's left margin.
		int pixels = DimensionHelper.dpToPx(10);
		linearLayout.setBackgroundColor(0xffeeeeee);
		linearLayout.setPadding(pixels, pixels, pixels, pixels);
		linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textView = new TextView(context);
		textView.setTextColor(0xff221f1f);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
		textView.setText(ResourceUtil.getString(R.string.delete));
		android.widget.LinearLayout.LayoutParams layoutParams1 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.addView(textView, layoutParams1);
		LinearLayout linearLayout1 = new LinearLayout(context);
		android.widget.LinearLayout.LayoutParams layoutParams2 = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout1.setPadding(0, DimensionHelper.dpToPx(15), 0, DimensionHelper.dpToPx(15));
		linearLayout1.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.addView(linearLayout1, layoutParams2);
		ImageView imageView = new ImageView(context);
		android.widget.LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DimensionHelper.dpToPx(55), DimensionHelper.dpToPx(30));
		imageParams.rightMargin = pixels;
		imageView.setImageBitmap(ResourceUtil.getBitmap(fundSource.getSmallIconRes()));
		linearLayout1.addView(imageView, imageParams);
		TextView dialogText = new TextView(context);
		// The label depends on the concrete type. Cards and bank accounts get a masked form such
		// as "**** 1234". PayPal shows the account email on a single line, or the add-PayPal
		// string when the email is null or empty. Qiwi shows the phone number, and any other type
		// falls back to its display name.
		if (fundSource instanceof CreditCard)
		{
			CreditCard creditCard = (CreditCard)fundSource;
			dialogText.setText("**** " + creditCard.getLastFourDigits());
		}
		else if (fundSource instanceof PayPalMethod)
		{
			String accountMail;
			if ((accountMail = ((PayPalMethod)fundSource).getAccountEmail()) != null && accountMail.length() != 0)
			{
				dialogText.setText(accountMail);
				dialogText.setSingleLine();
			}
			else
			{
				dialogText.setText(ResourceUtil.getString(R.string.add_paypal));
			}
		}
		else if (fundSource instanceof QiwiMethod)
		{
			dialogText.setText(((QiwiMethod)fundSource).getCellphoneNumber());
		}
		else if (fundSource instanceof BankAccountSource)
		{
			dialogText.setText("**** " + ((BankAccountSource)fundSource).getAccountNumber());
		}
		else
		{
			dialogText.setText(fundSource.getDisplayName());
		}
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialogText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
		dialogText.setGravity(Gravity.CENTER_VERTICAL);
		dialogText.setTextColor(0xff221f1f);
		linearLayout1.addView(dialogText, textParams);
		LinearLayout buttonsLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		linearLayout.addView(buttonsLayout, buttonsLayoutParams);
		FinishButton yesButton = new FinishButton(context);
		// Both buttons have weight 1, so they split the row width equally; No is added before Yes.
		LinearLayout.LayoutParams yesButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		yesButtonParams.leftMargin = pixels;
		yesButton.setText(ResourceUtil.getString(R.string.yes));
		yesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
		yesButton.setTextColor(0xffffffff);
		yesButton.setTypeface(Typeface.DEFAULT_BOLD);
		yesButton.setGravity(Gravity.CENTER);
		yesButton.setOnClickListener(yes);
		Button noButton = new Button(context);
		LinearLayout.LayoutParams noButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
		noButton.setText(ResourceUtil.getString(R.string.no));
		noButton.setBackgroundDrawable(new BlueButtonDrawable());
		noButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
		noButton.setTextColor(0xffffffff);
		noButton.setTypeface(Typeface.DEFAULT_BOLD);
		noButton.setGravity(Gravity.CENTER);
		noButton.setOnClickListener(no);
		buttonsLayout.addView(noButton, noButtonParams);
		buttonsLayout.addView(yesButton, yesButtonParams);
		// addContentView attaches the built tree to the Dialog; nothing appears until show() is
		// called.
		dialog.addContentView(linearLayout, layoutParams);
	}

	/**
	 * Error layout: an icon-and-title header, a separator line, the message, a prompt to use
	 * another source, and No and Yes buttons bound to this package's own listeners.
	 */
	public FundSourceDialog(String message, FundSource fundSource1, Context context)
	{
		fundSource = fundSource1;
		errorMessage = message;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int dimension = DimensionHelper.dpToPx(10);
		root.setBackgroundColor(0xffeeeeee);
		root.setPadding(dimension, dimension, dimension, dimension);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout alertLayout = new LinearLayout(context);
		alertLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams aParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		aParams.bottomMargin = DimensionHelper.dpToPx(5);
		root.addView(alertLayout, aParams);

		TextView textView = new TextView(context);
		textView.setTextColor(0xff221f1f);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
		textView.setText(ResourceUtil.getString(R.string.error));
		LinearLayout.LayoutParams dialogLabelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		dialogLabelParams.leftMargin = DimensionHelper.dpToPx(10);
		dialogLabelParams.rightMargin = DimensionHelper.dpToPx(10);
		Bitmap alertbitmap = ResourceUtil.getBitmap(R.drawable.error_gray);
		ImageView imageView = new ImageView(context);

		imageView.setImageBitmap(alertbitmap);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(DimensionHelper.dpToPx(30), DimensionHelper.dpToPx(30));

		AppConfig config = AppConfig.getInstance();
		// For right-to-left layouts the header row aligns right and the title is added before the
		// icon, mirroring the left-to-right order.
		if(config.isRtl())
		{
			aParams.gravity = Gravity.RIGHT;
			alertLayout.addView(textView, dialogLabelParams);
			alertLayout.addView(imageView, imageParams);
		}
		else
		{
			aParams.gravity = Gravity.LEFT;
			alertLayout.addView(imageView, imageParams);
			alertLayout.addView(textView, dialogLabelParams);
		}
		
		LinearLayout separatorLayout = new LinearLayout(context);
		separatorLayout.setBackgroundColor(0xff221f1f);
		// The height is a raw 2 pixels, not converted from dp.
		root.addView(separatorLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
		TextView dialogText = new TextView(context);
		dialogText.setTextColor(0xff221f1f);
		dialogText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F);
		dialogText.setText(errorMessage);
		LinearLayout.LayoutParams dialogTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		dialogTextParams.bottomMargin = DimensionHelper.dpToPx(10);
		dialogTextParams.topMargin = DimensionHelper.dpToPx(5);
		root.addView(dialogText, dialogTextParams);
		// The variables are reused for the second text line with fresh layout parameters, so the
		// first line's top margin does not carry over.
		dialogText = new TextView(context);
		dialogText.setTextColor(0xff221f1f);
		dialogText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
		dialogText.setText(ResourceUtil.getString(R.string.use_different_fs));
		dialogTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		dialogTextParams.bottomMargin = DimensionHelper.dpToPx(10);
		root.addView(dialogText, dialogTextParams);

		LinearLayout buttonsLayout = new LinearLayout(context);
		LinearLayout.LayoutParams buttonsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonsLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonsLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		root.addView(buttonsLayout, buttonsLayoutParams);

		FinishButton yesButton = new FinishButton(context);
		LinearLayout.LayoutParams yesButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);

		yesButtonParams.leftMargin = dimension;
		yesButton.setText(ResourceUtil.getString(R.string.yes));
		yesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
		yesButton.setTextColor(0xffffffff);
		yesButton.setTypeface(Typeface.DEFAULT_BOLD);
		yesButton.setGravity(Gravity.CENTER);

		// Yes hands the follow-up to DismissListener, which picks the next result once the dialog
		// has closed.
		yesButton.setOnClickListener(new YesClickListener(this));
		Button noButton = new Button(context);
		LinearLayout.LayoutParams noButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);

		noButton.setText(ResourceUtil.getString(R.string.no));
		noButton.setBackgroundDrawable(new BlueButtonDrawable());
		noButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
		noButton.setTextColor(0xffffffff);
		noButton.setTypeface(Typeface.DEFAULT_BOLD);
		noButton.setGravity(Gravity.CENTER);
		noButton.setOnClickListener(new NoClickListener(this));
		buttonsLayout.addView(noButton, noButtonParams);
		buttonsLayout.addView(yesButton, yesButtonParams);

		dialog.addContentView(root, rootParams);
	}
	
	/**
	 * Shows whichever Dialog was built last; a NullPointerException follows if no constructor has
	 * run.
	 */
	public static void show()
	{
		dialog.show();
	}
	
	/**
	 * Replaces any dismiss listener set earlier, including the one YesClickListener installs.
	 */
	public static void setDismissListener(DialogInterface.OnDismissListener listener)
	{
		dialog.setOnDismissListener(listener);
	}
	
	public static void dismiss()
	{
		dialog.dismiss();
	}
	
	/**
	 * Returns false when no dialog has been built yet, unlike the other static methods, which need
	 * one.
	 */
	public static boolean isShowing()
	{
		return (dialog != null) ? dialog.isShowing() : false;
	}

}
