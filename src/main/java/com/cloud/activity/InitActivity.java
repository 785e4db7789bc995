/*
 * Launch step that runs an InitTask when created and waits for its result through a handler. Code
 * 0 forwards the launching intent's data and extras to the video player and closes this screen.
 * Code 1 shows a non-cancelable "not supported" dialog whose only button is handled by an exit
 * listener.
 */
package com.cloud.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import com.cloud.player.VideoActivity;
import com.cloud.tv.R;

import java.lang.ref.WeakReference;

public class InitActivity extends Activity {

	InitHandler handler;

	ProgressDialog progressDialog;

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		handler = new InitHandler(this);
		new InitTask(this).execute();
	}

	/**
	 * Holds the activity weakly and casts it back to InitActivity, so it must only be built with
	 * an InitActivity.
	 */
	final static class InitHandler extends Handler {
		private WeakReference<Context> contextRef;

		public InitHandler(final Context context) {
			contextRef = new WeakReference<Context>(context);
		}

		@Override
		public final void handleMessage(final Message msg) {
			final InitActivity activity = (InitActivity) contextRef.get();
			if (activity == null) {
				super.handleMessage(msg);
				return;
			}
			switch (msg.what) {
			case 0: {
				// The progress dialog is dismissed only if one has been set.
				if (activity != null && activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				final Intent intent = activity.getIntent();
				Intent playerIntent = new Intent(activity, VideoActivity.class);
				playerIntent.setData(intent.getData());
				// The original intent's data and extras are copied into the player intent, and a
				// flag is added so the player can tell it was opened from here.
				playerIntent.putExtras(intent);
				playerIntent.putExtra("fromInitActivity", true);
				activity.startActivity(playerIntent);
				// Finishing after the start removes this screen from the back stack, so back from
				// the player does not return here.
				activity.finish();
				break;
			}

			case 1: {
				if (activity != null && activity.progressDialog != null) {
					activity.progressDialog.dismiss();
				}
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.player_no_support_title)
						.setMessage(R.string.player_no_support_content)
						.setPositiveButton(R.string.ok, new InitExitClickListener(this, activity))
						.setCancelable(false);
				builder.create().show();
				break;
			}

			default:
				break;
			}
		}
	}
}
