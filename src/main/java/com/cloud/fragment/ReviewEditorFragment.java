/*
 * Dialog for writing a package review. newInstance puts the package id and post method 529 into
 * the arguments, and onCreate reads them back. onCreateView inflates the form, finds its views and
 * hands this fragment to the rating, skip and submit listeners. The package-private fields and
 * rating are the state those listeners can reach through it.
 */
package com.cloud.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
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

public final class ReviewEditorFragment extends DialogFragment {

  EditText emailField;
  EditText passwordField;
  EditText contentField;

  String packageId;
  String reviewerTag;
  String userKey;

  String reviewTitle;
  private TableRow userRow;
  private TableRow passwordRow;
  private RatingBar ratingBar;
  private Button submitButton;
  private Button skipButton;
  private TextView infoBar;

  /**
   * Starts at 5; nothing in this class changes it after that.
   */
  int rating = 5;

  int postMethod;

  public static ReviewEditorFragment newInstance(String pacakgeId) {
    ReviewEditorFragment f = new ReviewEditorFragment();

    Bundle args = new Bundle();
    args.putString("packageId", pacakgeId);
    args.putInt("postMethod", 529);
    f.setArguments(args);

    return f;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The fragment must be made through newInstance, because only it sets the arguments read here.
    packageId = getArguments().getString("packageId");
    postMethod = getArguments().getInt("postMethod");
    // No frame is drawn; theme 0 leaves the style's default theme in place.
    setStyle(DialogFragment.STYLE_NO_FRAME, 0);
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the DialogFragment adds the returned view itself.
    final View view = inflater.inflate(R.layout.review_editor, container, false);

    userRow = (TableRow)view.findViewById(R.id.table_row_user);
    passwordRow = (TableRow)view.findViewById(R.id.table_row_password);

    emailField = (EditText)view.findViewById(R.id.review_email);
    passwordField = (EditText)view.findViewById(R.id.review_password);
    contentField = (EditText)view.findViewById(R.id.review_content);

    infoBar = (TextView)view.findViewById(R.id.review_info_bar);
    ratingBar = (RatingBar)view.findViewById(R.id.review_rating);

    submitButton = (Button)view.findViewById(R.id.review_submit);
    skipButton = (Button)view.findViewById(R.id.review_skip);

    // A non-empty device user hides the email and password rows and becomes userKey. With no
    // device user the rows stay visible and userKey stays null.
    if (!TextUtils.isEmpty(DorraRixApplication.getInstance().getDeviceUser())) {
      userRow.setVisibility(View.GONE);
      passwordRow.setVisibility(View.GONE);
      infoBar.setText(R.string.review_info_user);
      userKey = DorraRixApplication.getInstance().getDeviceUser();
    }

    // Each listener gets this fragment so it can read and change the fields above.
    ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
    skipButton.setOnClickListener(new ReviewCloseListener(this));
    submitButton.setOnClickListener(new ReviewSubmitListener(this));

    return view;
  }

}
