/*
 * Builds a yes/cancel alert dialog for one channel, with title and message taken from the
 * first_player_show resources. newInstance packs the channel id, category and media path into the
 * arguments bundle. onCreateDialog reads them back, looks the channel up in the application
 * database and passes this fragment to both button listeners, which can then reach the fields
 * filled here.
 */
package com.cloud.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.dorrarix.sdk.bean.ChannelBean;

public final class FirstPlayerDialogFragment extends DialogFragment {

	String mediaPath;
	ChannelBean channel;
	DorraRixApplication app;
	int currentCategory;
	
	/**
	 * Uses commitAllowingStateLoss, so showing does not throw after the activity has saved its
	 * state; the dialog can then be lost on restore.
	 */
	@Override
	public final void show(FragmentManager manager, String tag) {
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	public static FirstPlayerDialogFragment newInstance(int id, int currentCategory, String mMediaPath) {
		FirstPlayerDialogFragment dialog = new FirstPlayerDialogFragment();
		Bundle args = new Bundle();
		args.putInt("currentCategory", currentCategory);
		args.putInt("id", id);
		args.putString("mMediaPath", mMediaPath);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		int id = getArguments().getInt("id");
		mediaPath = getArguments().getString("mMediaPath");
		app = DorraRixApplication.getInstance();
		currentCategory = getArguments().getInt("currentCategory");
		// The id is kept as an int but the lookup takes a string, so 42 is passed as "42".
		channel = app.getDatabase().getChannelById(String.valueOf(id));
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.first_player_show_title)
				.setMessage(R.string.first_player_show_content)
				.setPositiveButton(getActivity().getString(R.string.yes), new PlayClickListener(this))
				.setNegativeButton(getActivity().getString(R.string.cancel), new DismissClickListener(this))
				.create();
	}

}
