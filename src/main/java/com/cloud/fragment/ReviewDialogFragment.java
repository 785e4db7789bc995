/*
 * Frameless dialog for writing a package review. newInstance stores the package id and postMethod
 * 529 in the arguments, onCreate reads them back and onCreateView inflates the form. When the
 * application already has a device user, the email and password rows are hidden and userName is
 * preset, which tells ReviewSubmitListener not to read the form. The rating, skip and submit
 * listeners read and write the package-visible fields here.
 */
package com.cloud.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;

public final class ReviewDialogFragment extends DialogFragment {

	/**
	 * userName stays null until submit unless a device user exists. password and content are
	 * filled only by the submit listener.
	 */
	String packageId, content, userName, password;
	EditText emailInput, passwordInput, contentInput;
	/**
	 * rating stays 5 until the rating bar reports a change through ReviewRatingListener.
	 */
	int rating = 5, postMethod;
	private RatingBar ratingBar;
	private Button submitButton, skipButton;
	private TextView infoBar;
	private TableRow userRow, passwordRow;

	public static ReviewDialogFragment newInstance(String packageId) {
		ReviewDialogFragment dialog = new ReviewDialogFragment();
		Bundle args = new Bundle();
		args.putString("packageId", packageId);
		args.putInt("postMethod", 529);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		packageId = getArguments().getString("packageId");
		postMethod = getArguments().getInt("postMethod");
		// setStyle has to run before the dialog is created, which is why it sits in onCreate;
		// theme 0 keeps the default theme for the style.
		setStyle(DialogFragment.STYLE_NO_FRAME, 0);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.review_editor, container, false);
		userRow = (TableRow) view.findViewById(R.id.table_row_user);
		passwordRow = (TableRow) view.findViewById(R.id.table_row_password);
		emailInput = (EditText) view.findViewById(R.id.review_email);
		passwordInput = (EditText) view.findViewById(R.id.review_password);
		contentInput = (EditText) view.findViewById(R.id.review_content);
		infoBar = (TextView) view.findViewById(R.id.review_info_bar);
		ratingBar = (RatingBar) view.findViewById(R.id.review_rating);
		submitButton = (Button) view.findViewById(R.id.review_submit);
		skipButton = (Button) view.findViewById(R.id.review_skip);
		// A null or empty device user keeps the login rows visible and leaves userName null.
		if (!TextUtils.isEmpty(DorraRixApplication.getInstance().getDeviceUser())) {
			userRow.setVisibility(View.GONE);
			passwordRow.setVisibility(View.GONE);
			infoBar.setText(R.string.review_info_user);
			userName = DorraRixApplication.getInstance().getDeviceUser();
		}
		ratingBar.setOnRatingBarChangeListener(new ReviewRatingListener(this));
		skipButton.setOnClickListener(new ReviewSkipListener(this));
		submitButton.setOnClickListener(new ReviewSubmitListener(this));
		return view;
	}

	@Override
	public final void show(FragmentManager manager, String tag) {
		// Same add with state loss as FirstPlayerDialogFragment's show, but any exception from the
		// transaction is printed and swallowed, leaving the dialog unshown.
		try {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(this, tag);
			ft.commitAllowingStateLoss();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

}
