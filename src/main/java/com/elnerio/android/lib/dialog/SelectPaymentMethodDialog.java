/*
 * Builds the payment method picker: a list of AppConfig's fund sources with delete and select
 * controls per row, plus an add row as the list footer. The constructor either restores the state
 * that saveState() left before a session timeout or starts fresh. It then moves a selected card or
 * pending alternative to the top of the list and wires the listeners. The listener classes read
 * and write selectedIndex, deleteDialog, adapter and paymentMethodList directly and end the dialog
 * through dismissWithResult.
 */
package com.elnerio.android.lib.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.payment.DimensionHelper;
import com.elnerio.android.lib.payment.FundSourceDialog;
import com.elnerio.android.lib.payment.ResourceUtil;
import com.elnerio.android.lib.payment.ScreenManager;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.FundSourceStatus;
import com.elnerio.android.lib.payment2.PayPalMethod;
import com.elnerio.android.lib.payment2.StoredCreditCard;
import com.elnerio.android.lib.background.SeparatorLayout;
import com.elnerio.android.lib.listing.PaymentMethodAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SelectPaymentMethodDialog extends TimeoutDialog
{

	/**
	 * Set from SELECTED_FUND_SOURCE when it is a StoredCreditCard; the instanceof branches make at
	 * most one of this and selectedAlternative non-null.
	 */
	private StoredCreditCard selectedCard;
	private PayPalMethod selectedAlternative;
	/**
	 * Static so that the next instance, built after a session timeout, can read what saveState()
	 * stored; it holds one dialog's state and is cleared after restoring.
	 */
	private static Map savedState;
	
	protected static String logTag()
	{
		return "SelectPaymentMethodDialog";
	}
	
	private View.OnClickListener deleteListener;
	private View.OnClickListener selectListener;
	ListView paymentMethodList;
	PaymentMethodAdapter adapter;
	/**
	 * Row index into fundSources picked for deletion, or -1 when none; set by
	 * PaymentMethodClickListener and read by DeleteDismissListener and FundSourceTask.
	 */
	int selectedIndex;
	private ImageView addMethodIcon; 
	/**
	 * Null until a delete control is tapped or a saved dialog is restored.
	 */
	FundSourceDialog deleteDialog;
	List fundSources;
	private TextView addMethodText;
	public SelectPaymentMethodDialog()
	{
		super(ScreenManager.getInstance().getActivity());
		
		// restore the state stored by saveState()
		if(sessionExpired)
		{
			// Restores the pending deletion index, adapter and delete dialog so a deletion started
			// before the timeout can go on; saveState() must have run earlier, as savedState is
			// read without a check.
			selectedIndex = (Integer)savedState.get("fundSourceToDelete");
			adapter = (PaymentMethodAdapter)savedState.get("adapter");
			// The saved adapter is bound to this instance's new ListView and then refreshed so the
			// saved rows appear.
			paymentMethodList.setAdapter(adapter);
			paymentMethodList.invalidate();
			adapter.notifyDataSetChanged();
			deleteDialog = (FundSourceDialog)savedState.get("deleteDialog");
			// Emptying the map stops a later instance from restoring the same state twice.
			savedState.clear();
		}
		else
		{
			selectedIndex = -1;
		}
		
		// One listener serves both the text and the icon; both views are assigned in
		// createContentView, which must have run before this point.
		AddPaymentMethodClickListener addListen = new AddPaymentMethodClickListener(this);
		addMethodText.setOnClickListener(addListen);
		addMethodIcon.setOnClickListener(addListen);
		
		fundSources = AppConfig.getInstance().getFundSources();
		
		FundSource selectedFundSource = (FundSource)AppConfig.getInstance().get("SELECTED_FUND_SOURCE");
		if (selectedFundSource instanceof StoredCreditCard)
		{
			selectedCard = (StoredCreditCard)selectedFundSource;
		}
		
		else if (selectedFundSource instanceof PayPalMethod)
		{
			selectedAlternative = (PayPalMethod)selectedFundSource;
		}
		
		// A stored card or a pending alternative fund source is already selected
    	if ((selectedCard != null) || (selectedAlternative != null && selectedAlternative.getStatus() == FundSourceStatus.PENDING))
    	{  		
    		// Disable the ability to add another fund source if one was already selected
    		addMethodText.setEnabled(false);
    		
    		// Remove a pending fund source from the top of the list
    		if (!fundSources.isEmpty() && ((FundSource)fundSources.get(0)).getStatus() == FundSourceStatus.PENDING)
    		{
    			// Only index 0 is checked, so at most one pending entry is dropped. For example,
    			// [pendingP, cardA] with card S selected becomes [cardA] and then [S, cardA].
    			fundSources.remove(0);
    		}
    		
    		// Add the selected fund source to the top of the list of fund sources
    		if (selectedCard != null)
    		{
    			// Inserting at 0 makes the chosen source the first row.
    			fundSources.add(0,selectedCard);
    		}
    		else if (selectedAlternative != null && selectedAlternative.getStatus() == FundSourceStatus.PENDING)
    		{
    			fundSources.add(0, selectedAlternative);
    		}
    	}
    	
    	else
    	{
    		// With nothing selected, or with an alternative that is no longer PENDING, adding a
    		// method stays possible.
    		addMethodText.setEnabled(true);
    	}
			
		    deleteListener = new PaymentMethodClickListener(this);
		    selectListener = new SelectFundSourceClickListener(this);
		    // A new adapter is built only on a fresh start; a restored adapter keeps its rows and
		    // gets a select listener bound to this instance.
		    if( !sessionExpired)
		    {
		    	adapter = new PaymentMethodAdapter(getContext(),fundSources,deleteListener,selectListener);
		    	paymentMethodList.setAdapter(adapter);
		    }
		    else
		    {
		    	adapter.setItemListener(selectListener);
		    }
	}

	@Override
	protected final View createContentView() 
	{
		// The tablet flag widens margins and enlarges text throughout this layout.
		boolean isTablet = AppConfig.getInstance().getBoolean("IS_TABLET");
		
		Context mainContext = getContext();
		RelativeLayout mainLayout = new RelativeLayout(mainContext);
	    LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
	    mainParams.gravity = Gravity.CENTER_HORIZONTAL;
	    mainLayout.setLayoutParams(mainParams);
	    mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	    mainLayout.setBackgroundColor(0xFFEEEEEE);
	    
	    mainLayout.setScrollbarFadingEnabled(true);
	    mainLayout.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	    
	    
	    CardIconView iconView = new CardIconView(getContext());
	    // Ids 60, 61, 62, 64 and 66 only need to be distinct within this layout, because the
	    // RelativeLayout rules refer to them through getId().
	    iconView.setId(60);
	    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    mainLayout.addView(iconView,iconParams);
	    
	    // 10dp on phones and 30dp on tablets; used for the separator margins, the list padding and
	    // the title padding.
	    int margin = DimensionHelper.dpToPx(10);
	    
	    // if device is a tablet then change margins
	    if (isTablet)
	    {
	    	margin = DimensionHelper.dpToPx(30);
	    }
	    
	    SeparatorLayout top = new SeparatorLayout(getContext(), true);
		top.setId(61);
		RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,1);
		separatorParams.setMargins(margin, 0, margin, 0);
		separatorParams.addRule(RelativeLayout.BELOW, iconView.getId());
		mainLayout.addView(top,separatorParams);
		
		TextView paymentMethod = new TextView(getContext());
		boolean isAuthorize = AppConfig.getInstance().getBoolean("IS_AUTHORIZE");
		// The title follows IS_AUTHORIZE, the same flag under which SelectFundSourceClickListener
		// ignores row taps.
		if (isAuthorize)
		{
			paymentMethod.setText(ResourceUtil.getString(R.string.select_payment_method_title_authorize));
		}
	
		else
		{
			paymentMethod.setText(ResourceUtil.getString(R.string.select_payment_method_title));
		}
		
		if (isTablet)
		{
			paymentMethod.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
			paymentMethod.setPadding(margin, DimensionHelper.dpToPx(10), margin, DimensionHelper.dpToPx(10));
		}
		
		else
		{
			paymentMethod.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
			paymentMethod.setPadding(DimensionHelper.dpToPx(20), DimensionHelper.dpToPx(7), DimensionHelper.dpToPx(20), margin);
		}
		
		paymentMethod.setTypeface(Typeface.DEFAULT_BOLD);
		paymentMethod.setId(62);
		paymentMethod.setTextColor(0xFF221F1F);
		
		RelativeLayout.LayoutParams settingsLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		settingsLayoutParams.addRule(RelativeLayout.BELOW, top.getId());
		

		// edit gravity if layout is RTL
		if (AppConfig.getInstance().isRtl())
		{
			paymentMethod.setGravity(Gravity.RIGHT);
		}
		
		mainLayout.addView(paymentMethod, settingsLayoutParams);
		
		// The add row goes in as the ListView footer, so it scrolls after the last fund source;
		// ListView requires AbsListView.LayoutParams for such views.
		LinearLayout addMethodLayout = new LinearLayout(getContext());
		
		addMethodLayout.setOrientation(LinearLayout.HORIZONTAL);
		AbsListView.LayoutParams addMethodLayoutParams;
		
		int sideMargin= 10;
		if (isTablet)
		{
			addMethodLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		}
		else
		{
			addMethodLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		}
		
		addMethodLayout.setPadding(DimensionHelper.dpToPx(sideMargin), 0, DimensionHelper.dpToPx(sideMargin), 0);
		addMethodLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		addMethodLayout.setLayoutParams(addMethodLayoutParams);
		
		addMethodIcon = new ImageView(getContext());
		Bitmap bmIcon = ResourceUtil.getBitmap(R.drawable.ic_input_add);

		addMethodIcon.setImageBitmap(bmIcon);
		
		addMethodIcon.setEnabled(true);

		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(DimensionHelper.dpToPx(32),DimensionHelper.dpToPx(32));
		layout.gravity = Gravity.CENTER_VERTICAL;
		
		addMethodText = new TextView(getContext());
		addMethodText.setGravity(Gravity.CENTER_VERTICAL);
		// Weight 1 gives the text the width left over after the 32dp icon.
		LinearLayout.LayoutParams methLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		addMethodText.setText(ResourceUtil.getString(R.string.add_new_payment_method));
		addMethodText.setEnabled(true);
		methLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		addMethodText.setTextColor(0xFF221F1F);
		
		if (isTablet)
		{
			addMethodText.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
		}
		
		else
		{
			addMethodText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		}
		// The child order is reversed for RTL, and the 10dp margin goes on the text's outer side:
		// left in LTR, right in RTL.
		if (AppConfig.getInstance().isRtl())
		{
			methLayoutParams.rightMargin = DimensionHelper.dpToPx(10);
			addMethodText.setGravity(Gravity.RIGHT);
			
			addMethodLayout.addView(addMethodIcon,layout);
			addMethodLayout.addView(addMethodText, methLayoutParams);
		}
		else
		{
			methLayoutParams.leftMargin = DimensionHelper.dpToPx(10);
			addMethodLayout.addView(addMethodText, methLayoutParams);
			addMethodLayout.addView(addMethodIcon,layout);
		}
		
		
		
		FooterView footer = new FooterView(getContext());
		footer.setId(64);
		
		paymentMethodList = new ListView(getContext());
		paymentMethodList.setId(66);
	    paymentMethodList.setVerticalScrollBarEnabled(true);
		
	    // BELOW the title and ABOVE the footer, so the list scrolls within the space left between
	    // them.
	    RelativeLayout.LayoutParams paymentMethodParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    paymentMethodList.setPadding(margin, 0, margin, 0);
	    paymentMethodParams.addRule(RelativeLayout.BELOW, paymentMethod.getId());
	    paymentMethodParams.addRule(RelativeLayout.ABOVE, footer.getId());
	    
	    paymentMethodList.addFooterView(addMethodLayout);
	    
	    mainLayout.addView(paymentMethodList, paymentMethodParams);
	    
	    RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	    footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    footerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    mainLayout.addView(footer,footerParams);
	    return mainLayout;
	}
	
	
	/**
	 * Stores this dialog's list state in the static map for the next instance; the constructor
	 * reads back only the deletion index, adapter and delete dialog.
	 */
	public final void saveState()
	{
		savedState = new HashMap();
		savedState.put("fundSourceToDelete", selectedIndex);
		savedState.put("paymentMethods", paymentMethodList);
		savedState.put("adapter",adapter);
		savedState.put("dltListener",deleteListener);
		savedState.put("selectListener",selectListener);
		savedState.put("fundSources", fundSources);
		savedState.put("deleteDialog",deleteDialog);
	}
	
	/**
	 * Returns false when no delete dialog exists yet.
	 */
	public final boolean isDeleteDialogShowing()
	{
		if (deleteDialog != null)
		{
			return deleteDialog.isShowing();
		}
		
		return false;
	}
	
	/**
	 * deleteDialog must be non-null, that is, created by a delete tap or restored.
	 */
	public final void dismissDeleteDialog()
	{
		deleteDialog.dismiss();
	}
	
	/**
	 * Same precondition as dismissDeleteDialog.
	 */
	public final void showDeleteDialog()
	{
		deleteDialog.show();
	}
}
