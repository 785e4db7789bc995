/*
 * Shows the product details stored in the app config, plus the SDK version name and a short device
 * ID, on a static about screen.
 */
package com.cloud.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cloud.global.DorraRixApplication;
import com.cloud.tv.R;
import com.dorrarix.sdk.DorraRixCore;
import com.dorrarix.sdk.bean.AppConfigBean;

import java.util.Locale;

public class AboutActivity extends Activity {
	private TextView productView;
	private TextView serviceNameView;
	private TextView contactView;
	private TextView urlView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		productView = (TextView) findViewById(R.id.about_product);
		serviceNameView = (TextView) findViewById(R.id.about_spname);
		urlView = (TextView) findViewById(R.id.about_url);
		contactView = (TextView) findViewById(R.id.about_contact);

		// The config is read once, at creation, so changes made while the screen is open are not
		// shown until it is recreated.
		final AppConfigBean cb = DorraRixApplication.getInstance().getDatabase().getAppConfig();

		productView.setText(cb.getProductName());
		serviceNameView.setText(cb.getServiceName());
		urlView.setText(cb.getWebUrl());
		contactView.setText(cb.getContact());
		final String version = DorraRixCore.getVersionName();
		String mac = null;
		// substring(0, 10) throws if the ID is shorter than ten characters, and a null ID throws
		// too; either way mac stays null.
		try {
			mac = DorraRixCore.getDeviceID().substring(0, 10).toUpperCase(Locale.US);
		} catch (final Exception e) {
		}
		((TextView) findViewById(R.id.version_textview)).setText(version);
		final TextView macView = (TextView) findViewById(R.id.mac_textview);
		// When mac is null the view keeps the text it has from the layout.
		if (mac != null) {
			macView.setText(mac);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
