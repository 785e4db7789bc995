/*
 * Builds and tracks the app's dialogs, each chosen by an integer id kept in the fragment
 * arguments. A caller creates one with newInstance, passing the id and any extra values in a
 * Bundle. It then shows the dialog under the tag from getDialogTag, so that dismissDialog can find
 * it again by the same id. onCreateDialog reads the id and builds a progress or alert dialog,
 * wiring buttons to listener classes that receive the hosting AbsActivity and, for some ids, the
 * arguments. show drops any exception from its commit, and dismissDialog falls back to a plain
 * dismiss when the state-loss variant throws.
 */
package com.cloud.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.cloud.activity.AbsActivity;
import com.cloud.activity.MainActivity;
import com.cloud.tv.R;

/**
 * The host must be an AbsActivity, because onCreateDialog casts getActivity() to it.
 */
public final class AppDialogFragment extends DialogFragment {
    /**
     * Empty public constructor for the framework to recreate the fragment; everything the dialog
     * needs lives in the arguments.
     */
    public AppDialogFragment() {
    }

    /**
     * The caller's own bundle becomes the arguments, so extra keys already in it (such as "api",
     * "title" or "url") reach onCreateDialog; any "id" key the caller put there is overwritten by
     * dialogId.
     */
    public static AppDialogFragment newInstance(int dialogId, Bundle bundle) {
        AppDialogFragment fragment = new AppDialogFragment();
        if (bundle == null) bundle = new Bundle();
        bundle.putInt("id", dialogId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void show(FragmentManager fragmentmanager, String tag) {
        // Adds the fragment in its own transaction instead of calling the base show, so
        // commitAllowingStateLoss can be used; any exception from the commit is dropped without a
        // report.
        FragmentTransaction transaction = fragmentmanager.beginTransaction();
        transaction.add(this, tag);
        try {
            transaction.commitAllowingStateLoss();
            return;
        } catch (Exception exception) {
            return;
        }
    }

    public static String getDialogTag(int dialogId) {
        // Tag shared by show callers and dismissDialog: id 31 gives "31_dialog".
        return (new StringBuilder(String.valueOf(dialogId))).append("_dialog").toString();
    }

    public static void dismissDialog(AbsActivity absactivity, int dialogId) {
        // A dialog whose show is still queued is shown first, so that a quick answer dismisses it.
        absactivity.getSupportFragmentManager().executePendingTransactions();
        // When no fragment carries that tag, nothing is dismissed; the cast assumes the tagged
        // fragment is a DialogFragment.
        DialogFragment dialogfragment = (DialogFragment) absactivity.getSupportFragmentManager().findFragmentByTag(getDialogTag(dialogId));
        if (dialogfragment != null) try {
            // If dismissing with state loss allowed throws, the plain dismiss is tried, and its
            // exception is not caught.
            dialogfragment.dismissAllowingStateLoss();
        } catch (Exception exception) {
            dialogfragment.dismiss();
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The id set by newInstance picks the dialog; an id with no case below falls to the base
        // DialogFragment dialog.
        int dialogId = getArguments().getInt("id");
        AbsActivity absactivity = (AbsActivity) getActivity();
        Dialog dialog;

            switch (dialogId) {
                case 1: {
                    // Id 1 is a fixed loading dialog the user cannot cancel, so it stays until
                    // code dismisses it, for example through dismissDialog with id 1.
                    ProgressDialog progressDialog = new ProgressDialog(absactivity);
                    progressDialog.setTitle(absactivity.getString(R.string.loadinging_title));
                    progressDialog.setMessage(absactivity.getString(R.string.loadinging_content));
                    progressDialog.setCancelable(false);
                    dialog = progressDialog;
                    break;
                }

                case 2: {
                    // Id 2 reads the "api" int (0 when absent) and hands it to
                    // NetSelectClickListener, which forwards it once a host is picked; the
                    // negative button finishes the activity.
                    int actionCode = getArguments().getInt("api");
                    AlertDialog.Builder builder = new AlertDialog.Builder(absactivity);
                    builder.setTitle(absactivity.getString(R.string.connect_failed_title)).setMessage(absactivity.getString(R.string.connect_failed_content)).setPositiveButton(absactivity.getString(R.string.connect_button_select), new NetSelectClickListener(absactivity, actionCode)).setNegativeButton(absactivity.getString(R.string.connect_button_exit), new FinishClickListener(absactivity)).setCancelable(false);
                    dialog = builder.create();
                    break;
                }

                case 22: {
                    String data = getArguments().getString("data");
                    String message;
                    // Only the exact value "not_allow_ip" gets its own message; any other data is
                    // formatted into the server_error text.
                    if (TextUtils.equals(data, "not_allow_ip"))
                        message = absactivity.getResources().getString(R.string.not_allow_ip);
                    else message = String.format(absactivity.getResources().getString(R.string.server_error), data);
                    AlertDialog.Builder builder = new AlertDialog.Builder(absactivity);
                    builder.setTitle(absactivity.getString(R.string.connect_failed_title)).setMessage(message).setNegativeButton(absactivity.getString(R.string.quit), new QuitClickListener(absactivity)).setCancelable(false);
                    dialog = builder.create();
                    break;
                }

                case 31: {
                    Bundle args = getArguments();
                    AlertDialog.Builder builder = new AlertDialog.Builder(absactivity);
                    // Id 31 needs "apk_version" for the title and "description" for the message;
                    // the whole bundle goes to UpdateClickListener, which reads apk_version again.
                    builder.setTitle(String.format(absactivity.getString(R.string.update_title), new Object[] {
                        args.getString("apk_version")
                    })).setMessage(args.getString("description")).setPositiveButton(absactivity.getString(R.string.update_button), new UpdateClickListener(args, absactivity)).setNegativeButton(absactivity.getString(R.string.cancel), new UpdateCancelClickListener(absactivity)).setCancelable(false);
                    dialog = builder.create();
                    break;
                }

                case 41: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(absactivity);
                    builder.setTitle(absactivity.getString(R.string.failure)).setMessage(absactivity.getString(R.string.payment_not_init_lib)).setPositiveButton(absactivity.getString(R.string.ok), new PaymentDismissListener()).setCancelable(false);
                    dialog = builder.create();
                    break;
                }

                case 42: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(absactivity);
                    builder.setTitle(absactivity.getString(R.string.order_update_failed_titlebar_text)).setMessage(absactivity.getString(R.string.order_update_failed_content_text)).setPositiveButton(absactivity.getString(R.string.yes), new OrderFailedDismissListener()).setCancelable(false).create();
                    dialog = builder.create();
                    break;
                }

                case 102: {
                    // Id 102 is a plain message box built only from the "title", "content" and
                    // "icon" arguments; with a null listener the button just closes the dialog.
                    String title = getArguments().getString("title");
                    String content = getArguments().getString("content");
                    int iconId = getArguments().getInt("icon");
                    AlertDialog.Builder builder = new AlertDialog.Builder(absactivity);
                    builder.setIcon(iconId);
                    builder.setTitle(title);
                    builder.setMessage(content);
                    builder.setPositiveButton(R.string.Ensure, null);
                    dialog = builder.create();
                    break;
                }

                case 87: {
                    String title = getArguments().getString("title");
                    String content = getArguments().getString("content");
                    String url = getArguments().getString("url");
                    AlertDialog.Builder builder = new AlertDialog.Builder(absactivity);
                    // The content is parsed as HTML. "View more" opens the url argument in a web
                    // view, and "continue" moves on to the intro (Whatsnew) on a new version, else to MainActivity.
                    builder.setTitle(title).setMessage(Html.fromHtml(content)).setPositiveButton(absactivity.getString(R.string.view_more), new ViewMoreClickListener(this, absactivity, url)).setNegativeButton(absactivity.getString(R.string.continue_button), new ContinueListener(this, absactivity)).setCancelable(false).create();
                    dialog = builder.create();
                    break;
                }

                case 103: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(absactivity);
                    // Id 103 confirms exit; ExitClickListener casts the activity to MainActivity,
                    // so this id only works when MainActivity is the host.
                    builder.setTitle(absactivity.getString(R.string.exit_dialog_title)).setMessage(absactivity.getString(R.string.exit_dialog_content)).setPositiveButton(absactivity.getString(R.string.yes), new ExitClickListener(absactivity)).setNegativeButton(absactivity.getString(R.string.cancel), new ExitCancelClickListener()).setCancelable(false);
                    dialog = builder.create();
                    break;
                }

                case 104: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(absactivity);
                    // Id 104 relaunches the app through RestartClickListener once the user
                    // confirms.
                    builder.setTitle(absactivity.getString(R.string.review_success)).setMessage(absactivity.getString(R.string.restart_dialog_content)).setPositiveButton(absactivity.getString(R.string.ok), new RestartClickListener(absactivity)).setCancelable(false);
                    dialog = builder.create();
                    break;
                }

                case 99: {
                    AlertDialog.Builder builder = new AlertDialog.Builder(absactivity);
                    // Id 99 shows the view from the static MainActivity.getMenuView(); because the
                    // dialog is not cancelable, BackKeyListener is what closes it on Back.
                    builder.setView(MainActivity.getMenuView()).setOnKeyListener(new BackKeyListener()).setCancelable(false);
                    AlertDialog alertDialog = builder.create();
                    dialog = alertDialog;
                    // Make the dialog window slightly translucent
                    Window window = alertDialog.getWindow();
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    attributes.alpha = 0.8F;
                    window.setAttributes(attributes);
                    break;
                }

                case 101: {
                    String title = getArguments().getString("title");
                    String content = getArguments().getString("content");
                    // Id 101 is a progress dialog whose cancelability comes from the "cancel"
                    // argument, which is false when the key is absent.
                    boolean cancelable = getArguments().getBoolean("cancel");
                    ProgressDialog progressDialog = new ProgressDialog(absactivity);
                    progressDialog.setTitle(title);
                    progressDialog.setMessage(content);
                    progressDialog.setCancelable(cancelable);
                    dialog = progressDialog;
                    break;
                }

                default:
                    dialog = super.onCreateDialog(bundle);
                    break;
            }
        return dialog;
    }
}
