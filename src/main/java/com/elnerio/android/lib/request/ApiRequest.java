/*
 * Builds the common parameter list for a server command and leaves sending and response handling
 * to subclasses. The constructor seeds the list with version, language, command and device id.
 * Each subclass constructor then appends its own fields through addParam or the addUserDetails,
 * addInvoiceDetails and addDeviceSignatures helpers. execute later sends the accumulated params,
 * so all parameters must be in place before it runs.
 */
package com.elnerio.android.lib.request;

import android.content.Context;

import com.elnerio.android.lib.AppConfig;
import com.elnerio.android.lib.payment.FormatUtil;
import com.elnerio.android.lib.payment.PreferenceStore;
import com.elnerio.android.lib.payment.TaskException;
import com.elnerio.android.lib.payment2.Invoice;
import com.elnerio.android.lib.payment2.UserDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public abstract class ApiRequest {

	protected Context context;
	/**
	 * Raw list of BasicNameValuePair entries kept in insertion order; subclasses that call
	 * params.add directly bypass the empty-value filter in addParam.
	 */
	protected List params;
	protected String udid;

	// to be sent in every request sent throw the library
	protected static final String API_COMPATIBILITY_LEVEL = "1.4.4.6";

	protected ApiRequest(Context context) {
		this(context, null);
	}

	protected ApiRequest(Context context, String lang) {
		this.context = context;

		params = new ArrayList();

		// add the API version param
		addParam("v", API_COMPATIBILITY_LEVEL);

		// add the language param
		if (lang == null) {
			lang = Locale.getDefault().getLanguage();
		}
		// Maps the legacy code iw, which java.util.Locale reports for Hebrew, to he before
		// sending.
		addParam("lang", lang.equals("iw") ? "he" : lang);

		// add the command
		addParam("cmd", getCommand());

		// add the UDID
		udid = AppConfig.getInstance().getUdid(context);
		addParam("udid", udid);
	}

	/**
	 * Called from the ApiRequest constructor before subclass fields are assigned, so an
	 * implementation must return a value that does not depend on subclass instance state.
	 */
	protected abstract String getCommand();

	protected final void addParam(String param, String value) {
		// A pair whose name or value FormatUtil.isEmpty reports as empty is dropped, so an
		// optional field such as a missing invoice number is omitted instead of sent blank.
		if (!(FormatUtil.isEmpty(param) || FormatUtil.isEmpty(value))) {
			params.add(new BasicNameValuePair(param, value));
		}
	}

	public abstract Object execute() throws TaskException;

	protected final void addDeviceSignatures() {
		String deviceSignatures[] = PreferenceStore.getDeviceSignatures(context);
		// Adds one deviceSignature pair per stored signature, so the same key can repeat in the
		// list.
		for (String deviceSignature : deviceSignatures) {
			addParam("deviceSignature", deviceSignature);
		}
	}

	protected final void addInvoiceDetails() {
		// add invoice details
		Invoice invoice = AppConfig.getInstance().getInvoice();
		if (invoice != null) {
			addParam("invoiceNumber", invoice.getInvoiceNumber());
			addParam("invoiceDetails", invoice.getInvoiceItemsString());
			addParam("invoiceAdditionalDetails", invoice.getInvoiceAdditionalDetails());
		}
	}

	protected final void addUserDetails() {
		// add user details
		UserDetails userDetails = AppConfig.getInstance().getUserDetails();
		// Each attribute becomes its own top-level parameter named after its key; values are cast
		// to String, so a non-String value fails with ClassCastException.
		if (userDetails != null && userDetails.getAttributes() != null) {
			Iterator it = userDetails.getAttributes().keySet().iterator();

			while (it.hasNext()) {
				String key = (String) it.next();
				addParam(key, (String) userDetails.getAttributes().get(key));
			}
		}
	}

}
