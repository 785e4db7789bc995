/*
 * Drives one checkout flow through numbered dialog screens inside a single activity. setActivity
 * installs the root layout; createContainer then adds the sized content area and opens the first
 * screen, which showScreen builds, shows, records as currentDialog and pushes on backStack.
 * restoreScreen rebuilds the layouts and reopens the current screen, recording in shared flags
 * which popup was open; for screens 1, 2, 3, 6 and 7, a dismiss listener reads those flags and
 * reopens things once the old dialog closes. exitFlow resets AppConfig, dismisses an open popup
 * and every stacked dialog, and finishes the activity.
 */
package com.elnerio.android.lib.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.PaintDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.CheckoutActivity;
import com.elnerio.android.lib.R;
import com.elnerio.android.lib.dialog.CardEntryForm;
import com.elnerio.android.lib.dialog.DismissibleDialog;
import com.elnerio.android.lib.dialog.PatternCheckView;
import com.elnerio.android.lib.dialog.PaymentScreen;
import com.elnerio.android.lib.dialog.ProgressScreen;
import com.elnerio.android.lib.dialog.QiwiPhoneScreen;
import com.elnerio.android.lib.dialog.ScreenFourteen;
import com.elnerio.android.lib.dialog.ScreenSeventeen;
import com.elnerio.android.lib.dialog.ScreenSixteen;
import com.elnerio.android.lib.dialog.ScreenTen;
import com.elnerio.android.lib.dialog.ScreenThree;
import com.elnerio.android.lib.dialog.SelectPaymentMethodDialog;
import com.elnerio.android.lib.dialog.SelectPaymentTypeDialog;
import com.elnerio.android.lib.dialog.ThankYouDialog;
import com.elnerio.android.lib.dialog.ThankYouDialog2;
import com.elnerio.android.lib.dialog.TimeoutDialog;
import com.elnerio.android.lib.dialog.WebPaymentView;
import com.elnerio.android.lib.payment2.FundSource;
import com.elnerio.android.lib.payment2.FundSourceStatus;
import com.elnerio.android.lib.payment2.IconItem;
import com.elnerio.android.lib.payment2.Subscription;
import com.elnerio.android.lib.request.CheckoutPaymentResult;
import com.elnerio.android.lib.request.QiwiPaymentResult;
import com.elnerio.android.lib.request.RememberMeRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * A single shared instance, created on first use by getInstance and kept afterwards; it holds the
 * activity, so setActivity must run for each checkout before any screen is shown.
 */
public final class ScreenManager {
	private CheckoutActivity activity;
	
	private ProgressScreen progressDialog;
	FundSourceDialog fundSourceDialog;
	private QiwiPhoneScreen qiwiPhoneScreen;
	
	private SelectPaymentTypeDialog paymentTypeDialog;
	private ThankYouDialog thankYouDialog;
	private ThankYouDialog2 thankYouDialog2;
	private ScreenTen screen10;
	CardEntryForm cardEntryForm;
	PatternCheckView patternScreen;
	ScreenThree screen3;
	private WebPaymentView webPaymentView;
	private ScreenFourteen screen14;
	private ScreenSixteen screen16;
	private ScreenSeventeen screen17;
	
	private LinearLayout contentLayout;
	private RelativeLayout rootLayout;
	
	boolean progressWasShowing;
	/**
	 * Screen numbers in the order they were shown. The same number can appear more than once,
	 * because each showScreen call pushes and restoreScreen pops and re-pushes the top entry.
	 */
	private Stack backStack;
	/**
	 * -1 means no screen. showScreen sets it even for numbers that have no case, and exitFlow
	 * resets it.
	 */
	private int currentScreen = -1;
	TimeoutDialog currentDialog;
	SelectPaymentMethodDialog paymentMethodDialog;
	PaymentScreen paymentScreen;
	/**
	 * Set by restoreScreen together with progressWasShowing, and read by restoreScreen and the
	 * dismiss listeners to choose which popup to reopen; after a restore, at most one of the four
	 * is true.
	 */
	boolean restorePrimaryDialog, restoreHelpDialog, restoreErrorDialog;
	private Dialog errorDialog;
	/**
	 * The last message passed to showErrorMessage or the title passed to showFundSourceDialog;
	 * restores show it again and onDialogDismissed hands it to the activity.
	 */
	String errorMessage;
	private static ScreenManager instance;

	private ScreenManager() {
		backStack = new Stack();
	}
	
	/**
	 * Creates the instance on the first call and returns that same instance on later calls.
	 */
	public static ScreenManager getInstance() {
		if(instance==null) {
			instance = new ScreenManager();
		}
		
		return instance;
	}
	
	/**
	 * Accepts null, so exitFlow can pass screens that were never built.
	 */
	private static void dismissIfShowing(TimeoutDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Replaces rootLayout with a fresh centred full-size layout; callers install the returned view
	 * with setContentView.
	 */
	private View createRootLayout() {
		rootLayout = new RelativeLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		rootLayout.setGravity(Gravity.CENTER);
		return rootLayout;
	}
	
	/**
	 * Builds a new dialog for the screen number, makes it currentDialog, shows it and pushes the
	 * number. When FORCE_EXIT is set, nothing happens, not even the push. A number with no case
	 * still sets currentScreen and is pushed, but no dialog is shown.
	 */
	public final void showScreen(int screenNumber, Boolean perform3dsCheck) {
		if(AppConfig.getInstance().getBoolean("FORCE_EXIT")) return;
		
		// Needs contentLayout, which createContainer or restoreScreen creates; before either has
		// run, it is null.
		contentLayout.removeAllViews();
		
		currentScreen = screenNumber;
		switch (screenNumber) {
		case 1:
			List<FundSource> fundSources = AppConfig.getInstance().getFundSources();
			FundSource defaultFundSource = (FundSource) AppConfig.getInstance().get("SELECTED_FUND_SOURCE");
			
			// A stored INACTIVE selection is dropped and replaced by the first non-INACTIVE fund
			// source in list order, which is also stored. Example: stored A is inactive and the
			// list is [A inactive, B active, C active], so B is selected.
			if(defaultFundSource != null && defaultFundSource.getStatus() == FundSourceStatus.INACTIVE) {
				defaultFundSource = null;
				AppConfig.getInstance().remove("SELECTED_FUND_SOURCE");
				if(!fundSources.isEmpty()) {				
					for (FundSource fundSource : fundSources) {
						if(fundSource.getStatus() != FundSourceStatus.INACTIVE) {
							defaultFundSource = fundSource;
							AppConfig.getInstance().put("SELECTED_FUND_SOURCE", defaultFundSource);
							break;
						}
					}
				}
			}
			
			// With no usable fund source, the card entry screen is shown instead. The return skips
			// the push below, so only 2 goes on the stack and currentScreen ends at 2.
			if(defaultFundSource == null) {
				showScreen(2, false);
				return;
			}
						
			paymentScreen = new PaymentScreen();
			paymentScreen.bindFundSource();
			currentDialog = paymentScreen;
			paymentScreen.show();
			break;
		case 2:
			cardEntryForm = new CardEntryForm(perform3dsCheck);
			cardEntryForm.restoreState();
			currentDialog = cardEntryForm;
			cardEntryForm.show();
			break;
		case 3:
			screen3 = new ScreenThree();
			screen3.init();
			currentDialog = screen3;
			screen3.show();
			break;
		case 4:
			thankYouDialog = new ThankYouDialog();
			currentDialog = thankYouDialog;
			thankYouDialog.show();
			break;
		case 5:
			thankYouDialog2 = new ThankYouDialog2();
			currentDialog = thankYouDialog2;
			thankYouDialog2.show();
			break;
		case 6:
			paymentMethodDialog = new SelectPaymentMethodDialog();
			currentDialog = paymentMethodDialog;
			paymentMethodDialog.show();
			break;
		case 7:
			patternScreen = new PatternCheckView();
			patternScreen.restoreState();
			currentDialog = patternScreen;
			patternScreen.show();
			break;
		case 9:
			paymentTypeDialog = new SelectPaymentTypeDialog();
			currentDialog = paymentTypeDialog;
			paymentTypeDialog.show();
			break;
		case 10:
			screen10 = new ScreenTen();
			screen10.init();
			currentDialog = screen10;
			screen10.show();
			break;
		case 12:
			qiwiPhoneScreen = new QiwiPhoneScreen();
			currentDialog = qiwiPhoneScreen;
			qiwiPhoneScreen.show();
			break;
		case 13:
			// Screen 13 can only be reopened after setQiwiResult has built a view to take the
			// request from. Otherwise no dialog appears, yet 13 is still pushed and currentDialog
			// keeps its old value.
			if(webPaymentView != null) {
				QiwiPaymentResult request = webPaymentView.getRequest();
				webPaymentView = new WebPaymentView(request);
				currentDialog = webPaymentView;
				webPaymentView.show();
			}
			break;
		case 14:
			// The same applies to 14, whose result and short name come from the view made by
			// setCheckoutResult.
			if(screen14 != null) {
				CheckoutPaymentResult request = screen14.getPaymentResult();
				String connectidEx1ShortName = screen14.getShortName();
				screen14 = new ScreenFourteen(request, connectidEx1ShortName);
				currentDialog = screen14;
				screen14.show();
			}
			break;
		case 16:
			screen16 = new ScreenSixteen(perform3dsCheck);
			currentDialog = screen16;
			screen16.show();
			break;
		case 17:
			screen17 = new ScreenSeventeen();
			currentDialog = screen17;
			screen17.show();
			break;
		}
		
		backStack.push(screenNumber);
	}
	
	/**
	 * Each call builds a new progress screen and drops the reference to any earlier one, so
	 * restoreScreen can only see the latest. A null listener leaves the default dismiss behaviour.
	 */
	public final void showProgress(DialogInterface.OnDismissListener dismissListener) {
		progressDialog = new ProgressScreen(ZoozServerClient.getInstance().getHelpUrl());
		if (dismissListener != null) {
			progressDialog.setOnDismissListener(dismissListener);
		}
		progressDialog.show();
	}

	/**
	 * Must run before createContainer, which adds the content area to the rootLayout built here.
	 */
	public final void setActivity(CheckoutActivity activity) {
		this.activity = activity;
		// A new checkout has shown no error yet.
		errorMessage = null;
		activity.setContentView(createRootLayout(),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Only stores the view; showScreen(14) later builds a fresh one from this view's result and
	 * short name.
	 */
	public final void setCheckoutResult(CheckoutPaymentResult result, String connectidEx1ShortName) {
		screen14 = new ScreenFourteen(result, connectidEx1ShortName);
	}
	/**
	 * Only stores the view; showScreen(13) later builds a fresh one from this view's request.
	 */
	public final void setQiwiResult(QiwiPaymentResult result) {
		webPaymentView = new WebPaymentView(result);
	}
	
	/**
	 * errorMessage is kept so that restoreScreen can show this error again and onDialogDismissed
	 * can pass it to the activity.
	 */
	public final void showErrorMessage(String message) {
		errorDialog = new DismissibleDialog(activity, ResourceUtil
				.getString(R.string.error), message, false, null, false);
		errorMessage = message;
		errorDialog.show();
	}

	public final void showFundSourceDialog(String title, FundSource fundSource,
			Context ctx) {
		// Kept as well for the caller's result, should the checkout end after it.
		errorMessage = title;
		fundSourceDialog = new FundSourceDialog(title, fundSource, ctx);
		FundSourceDialog.show();
	}
	
	public final CheckoutActivity getActivity() {
		return activity;
	}

	/**
	 * Adds the rounded content area to rootLayout and opens the first screen, so setActivity must
	 * be called first.
	 */
	public final void createContainer() {
		PaintDrawable contentBg = new PaintDrawable();
		float cornerRadius = DimensionHelper.dpToPx(5);
		contentBg.setCornerRadius(cornerRadius);
		contentBg.getPaint().setColor(0xffeeeeee);
		
		contentLayout = new LinearLayout(activity);
		
		// The layout is landscape unless either portrait flag is set: tablets get 700×420 dp and
		// phones 420×300 dp, and portrait swaps these to 420×700 and 300×420.
		if (!AppConfig.getInstance().getBoolean("IS_PORTRAIT") && !AppConfig.getInstance().getBoolean("IS_FORCE_PORTRAIT")) {
			if (AppConfig.getInstance().getBoolean("IS_TABLET")) {
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DimensionHelper.dpToPx(700), DimensionHelper.dpToPx(420)));
			} else {
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DimensionHelper.dpToPx(420), DimensionHelper.dpToPx(300)));
			}
		} else {
			if (AppConfig.getInstance().getBoolean("IS_TABLET")) {
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DimensionHelper.dpToPx(420), DimensionHelper.dpToPx(700)));
			} else {
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DimensionHelper.dpToPx(300), DimensionHelper.dpToPx(420)));
			}
		}
		contentLayout.setBackgroundDrawable(contentBg);
		rootLayout.addView(contentLayout);
		
		List fundSources = AppConfig.getInstance().getFundSources();
		ArrayList paymentMethods = AppConfig.getInstance().getConfiguration().getPaymentItems();
		// First screen: 6 when any fund source exists, else 2 when the only payment item has type
		// 2, else 9. Example: no fund sources and two payment items gives 9; no fund sources and
		// one item of type 2 gives 2; an empty item list also gives 9.
		int next = !fundSources.isEmpty()? 6: 
			(paymentMethods.size()==1 && ((IconItem)paymentMethods.get(0)).getType() == 2)?
					2 : 9;
					showScreen(next, false);
	}

	public final SelectPaymentTypeDialog getPaymentTypeDialog() {
		return paymentTypeDialog;
	}

	public final CardEntryForm getCardEntryForm() {
		return cardEntryForm;
	}

	public final ThankYouDialog getThankYouDialog() {
		return thankYouDialog;
	}

	public final ScreenThree getScreen3() {
		return screen3;
	}
	
	public final ScreenFourteen getScreen14() {
		return screen14;
	}

	public final int getCurrentScreen() {
		return currentScreen;
	}
	
	public final TimeoutDialog getCurrentDialog() {
		return currentDialog;
	}
	
	/**
	 * Returns the live stack, so changes made by a caller affect exitFlow and restoreScreen.
	 */
	public final Stack getBackStack() {
		return backStack;
	}

	/**
	 * The caller's subscription, or null for a one-off payment.
	 */
	public final Subscription getCurrentSubscription() {
		return AppConfig.getInstance().getSubscription();
	}

	/**
	 * The screen numbers that the payment type list offers.
	 */
	public final List getEnabledPaymentTypes() {
		// One entry per configured payment item, in configuration order; duplicates are kept.
		List types = new ArrayList();
		for (Object item : AppConfig.getInstance().getConfiguration().getPaymentItems()) {
			types.add(((IconItem) item).getType());
		}
		return types;
	}

	/**
	 * The flow has ended: the caller gets its result, then the checkout closes.
	 */
	public final void onDialogDismissed() {
		// errorMessage is null here unless an error dialog or a fund source dialog was shown since
		// setActivity.
		activity.setCheckoutResult(errorMessage);
		exitFlow();
	}

	/**
	 * Tolerates screens that were never built: each dismissal below checks for null and for
	 * isShowing first.
	 */
	public final void exitFlow() {
		// A RememberMeRequest is executed only when leaving screen 4 with REMEMBER_USER_DETAILS
		// and MANDATORY_PATTERN set and IS_PIN_SET unset. A TaskException from it is dropped, so
		// the exit continues.
		if(currentScreen==4) {
			if(AppConfig.getInstance().getBoolean("REMEMBER_USER_DETAILS")) {
				if(AppConfig.getInstance().getBoolean("MANDATORY_PATTERN") && !AppConfig.getInstance().getBoolean("IS_PIN_SET")) {
					try {
						new RememberMeRequest(activity, false).execute();
					} catch (TaskException e) {}
				}
			}
		}
		// AppConfig is reset before any dialog is dismissed, so code run by those dismissals sees
		// the cleared configuration.
		AppConfig.getInstance().reset();
		
		// At most one popup is closed: the first one found in this order is the delete dialog,
		// then the fund source dialog, the error dialog, the card error dialog, CVV help, pattern
		// help and screen 3 help.
		if (paymentMethodDialog != null && paymentMethodDialog.isDeleteDialogShowing()) {
			paymentMethodDialog.dismissDeleteDialog();
		} else {
			if(fundSourceDialog != null && FundSourceDialog.isShowing()) {
				FundSourceDialog.dismiss();
			} else if (errorDialog != null && errorDialog.isShowing()) {
				errorDialog.dismiss();
			} else if (cardEntryForm != null && cardEntryForm.isErrorDialogShowing()) {
				cardEntryForm.dismissErrorDialog();
			} else if (cardEntryForm != null && cardEntryForm.isCvvHelpShowing()) {
				cardEntryForm.dismissCvvHelp();
			} else if (patternScreen != null && patternScreen.isHelpShowing()) {
				patternScreen.hideHelp();
			} else if (screen3 != null && screen3.isHelpShowing()) {
				screen3.dismissHelp();
			}
		}
		
		Integer backScreen;
		// Empties the stack and dismisses the dialog of each recorded screen; a repeated number
		// only repeats the isShowing check. Numbers with no case are simply popped.
		while(!backStack.isEmpty()) {
			backScreen = (Integer) backStack.pop();
			switch(backScreen.intValue()) {
				case 1: dismissIfShowing(paymentScreen); break;
				case 2: dismissIfShowing(cardEntryForm); break;
				case 3: dismissIfShowing(screen3); break;
				case 4: dismissIfShowing(thankYouDialog); break;
				case 5: dismissIfShowing(thankYouDialog2); break;
				case 6: dismissIfShowing(paymentMethodDialog); break;
				case 7: dismissIfShowing(patternScreen); break;
				case 10: dismissIfShowing(screen10); break;
				case 14: dismissIfShowing(screen14); break;
				case 12: dismissIfShowing(qiwiPhoneScreen); break;
				case 13: dismissIfShowing(webPaymentView); break;
				case 9: dismissIfShowing(paymentTypeDialog); dismissIfShowing(screen10); break;
				case 16: dismissIfShowing(screen16); break;
				case 17: dismissIfShowing(screen17); break;
			}
		}
		
		// Leaves the manager in its no-screen state, ready for the next setActivity.
		currentScreen = -1;
		currentDialog = null;
		if(rootLayout != null) {
			rootLayout.removeAllViews();
		}
		
		if(activity != null) {
			activity.finish();
		}
	}

	public final SelectPaymentMethodDialog getPaymentMethodDialog() {
		return paymentMethodDialog;
	}

	// Rebuilds the layout and the current screen, remembering which popup was open so it can be shown again.
	public final void restoreScreen() {
		// Screen 14 is left as it is. The check also returns when currentDialog and screen14 are
		// both null, as after exitFlow when setCheckoutResult was never called.
		if(currentDialog == screen14) return;
		
		// Flags from an earlier restore are cleared, so only the popup found now is reopened.
		restorePrimaryDialog = false;
		restoreHelpDialog = false;
		restoreErrorDialog = false;
		progressWasShowing = false;
		if (contentLayout != null) {
			contentLayout.removeAllViews();
		}
		
		// Records at most one open popup, checked in this order: the delete dialog, the fund
		// source dialog and the card error dialog (all three set restorePrimaryDialog), the help
		// views, the error dialog, then progress. Only the delete, fund source, error and progress
		// popups are dismissed here.
		if (paymentMethodDialog != null && paymentMethodDialog.isDeleteDialogShowing()) {
			restorePrimaryDialog = true;
			paymentMethodDialog.dismissDeleteDialog();
		} else {
			if(fundSourceDialog != null && FundSourceDialog.isShowing()) {
				restorePrimaryDialog = true;
				FundSourceDialog.dismiss();
			} else if (cardEntryForm != null && cardEntryForm.isErrorDialogShowing()) {
				restorePrimaryDialog = true;
			} else if ((cardEntryForm != null && cardEntryForm.isCvvHelpShowing()) ||
					(patternScreen != null && patternScreen.isHelpShowing()) ||
					(screen3 != null && screen3.isHelpShowing())) {
				restoreHelpDialog = true;
			} else if (errorDialog != null && errorDialog.isShowing()) {
				restoreErrorDialog = true;
				errorDialog.dismiss();
			} else if (progressDialog != null && progressDialog.isShowing()) {
				progressWasShowing = true;
				progressDialog.dismiss();
				// Nulled so that a later restore will not find this dismissed instance unless
				// showProgress runs again.
				progressDialog = null;
			}
		}
		
		rootLayout = new RelativeLayout(activity);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		rootLayout.setGravity(Gravity.CENTER);
		
		// createRootLayout assigns rootLayout again, so the content area below is added to the
		// layout that becomes the content view.
		activity.setContentView(createRootLayout(),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT));
		
		PaintDrawable contentBg = new PaintDrawable();
		float cornerRadius = DimensionHelper.dpToPx(5);
		contentBg.setCornerRadius(cornerRadius);
		contentBg.getPaint().setColor(0xffeeeeee);
		
		contentLayout = new LinearLayout(activity);
		
		// Uses the same sizes as createContainer.
		if (!AppConfig.getInstance().getBoolean("IS_PORTRAIT") && !AppConfig.getInstance().getBoolean("IS_FORCE_PORTRAIT")) {
			if (AppConfig.getInstance().getBoolean("IS_TABLET")) {
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DimensionHelper.dpToPx(700), DimensionHelper.dpToPx(420)));
			} else {
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DimensionHelper.dpToPx(420), DimensionHelper.dpToPx(300)));
			}
		} else {
			if (AppConfig.getInstance().getBoolean("IS_TABLET")) {
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DimensionHelper.dpToPx(420), DimensionHelper.dpToPx(700)));
			} else {
				contentLayout.setLayoutParams(new LinearLayout.LayoutParams(DimensionHelper.dpToPx(300), DimensionHelper.dpToPx(420)));
			}
		}
		contentLayout.setBackgroundDrawable(contentBg);
		rootLayout.addView(contentLayout);
		
		// The top entry is popped here and currentScreen is pushed back at the end, so the stack
		// keeps its depth; with an empty stack, nothing is reopened.
		if(!backStack.isEmpty()) {
			backStack.pop();
			TimeoutDialog.expireSession();
			switch (currentScreen) {
			// For screens 1, 2, 3, 6 and 7, the rebuild waits until the old dialog has been
			// dismissed: the listener set here creates and shows the new dialog, then reopens the
			// recorded popup.
			case 1:
				paymentScreen.setOnDismissListener(new ScreenOneDismissListener(this));
				paymentScreen.dismiss();
				break;
			case 2:
				cardEntryForm.saveState();
				cardEntryForm.setOnDismissListener(new ScreenTwoDismissListener(this));
				cardEntryForm.dismiss();
				break;
			case 3:
				screen3.saveState();
				screen3.setOnDismissListener(new ScreenThreeDismissListener(this));
				screen3.dismiss();
				break;
			case 4:
				// Screens 4 and 5 reopen only the progress popup; an error recorded for them is
				// not shown again.
				thankYouDialog.saveRememberChoice();

				thankYouDialog.dismiss();
				thankYouDialog = new ThankYouDialog();
				currentDialog = thankYouDialog;
				thankYouDialog.show();
				if (progressWasShowing) {
					showProgress(null);
				}
				break;
			case 5:
				thankYouDialog2.saveRememberChoice();

				thankYouDialog2.dismiss();
				thankYouDialog2 = new ThankYouDialog2();
				currentDialog = thankYouDialog2;
				thankYouDialog2.show();
				if (progressWasShowing) {
					showProgress(null);
				}
				break;
			case 6:
				paymentMethodDialog.saveState();
				paymentMethodDialog.setOnDismissListener(new ScreenSixDismissListener(this));
				paymentMethodDialog.dismiss();
				break;
			case 7:
				patternScreen.saveState();
				patternScreen.setOnDismissListener(new ScreenSevenDismissListener(this));
				patternScreen.dismiss();
				break;
			case 9:
				// The remaining screens are rebuilt inline: dismiss, create, show, then show the
				// recorded error again if there is one, else the progress popup.
				paymentTypeDialog.dismiss();
				paymentTypeDialog = new SelectPaymentTypeDialog();
				currentDialog = paymentTypeDialog;
				paymentTypeDialog.show();
				if(restoreErrorDialog) {
					showErrorMessage(errorMessage);
				} else if (progressWasShowing) {
					showProgress(null);
				}
				
				break;
			case 10:
				screen10.saveState();
				screen10.dismiss();
				screen10 = new ScreenTen();
				screen10.init();
				currentDialog = screen10;
				screen10.show();
				if(restoreErrorDialog) {
					showErrorMessage(errorMessage);
				} else if (progressWasShowing) {
					showProgress(null);
				}
				break;
				
			case 12:
				qiwiPhoneScreen.saveInputs();
				qiwiPhoneScreen.dismiss();
				qiwiPhoneScreen = new QiwiPhoneScreen();
				currentDialog = qiwiPhoneScreen;
				qiwiPhoneScreen.show();
				if(restoreErrorDialog) {
					showErrorMessage(errorMessage);
				} else if (progressWasShowing) {
					showProgress(null);
				}
				
				break;
			case 13:
				// As in showScreen, 13 and 14 are rebuilt only when their views already exist.
				if(webPaymentView != null) {
					QiwiPaymentResult request = webPaymentView.getRequest();
					webPaymentView.dismiss();
					webPaymentView = new WebPaymentView(request);
					currentDialog = webPaymentView;
					webPaymentView.show();
					if(restoreErrorDialog) {
						showErrorMessage(errorMessage);
					} else if (progressWasShowing) {
						showProgress(null);
					}
					
				}
				break;
			case 14:
				if(screen14 != null) {
					CheckoutPaymentResult request = screen14.getPaymentResult();
					String connectidEx1ShortName = screen14.getShortName();
					screen14.dismiss();
					screen14 = new ScreenFourteen(request, connectidEx1ShortName);
					currentDialog = screen14;
					screen14.show();
					if (progressWasShowing) {
						showProgress(null);
					}
				}
				break;
			case 16:
				screen16.saveState();
				screen16.dismiss();
				// Rebuilt with false, whatever value the screen was first shown with.
				screen16 = new ScreenSixteen(false);
				currentDialog = screen16;
				screen16.show();
				if(restoreErrorDialog) {
					showErrorMessage(errorMessage);
				} else if (progressWasShowing) {
					showProgress(null);
				}
				break;
			case 17:
				screen17.saveState();
				screen17.dismiss();
				screen17 = new ScreenSeventeen();
				currentDialog = screen17;
				screen17.show();
				if(restoreErrorDialog) {
					showErrorMessage(errorMessage);
				} else if (progressWasShowing) {
					showProgress(null);
				}
				break;
			}
			
			backStack.push(currentScreen);
		}
	}
}
