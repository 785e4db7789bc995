/*
 * Uploads one card image together with device details and fixed OCR tuning values, then reports
 * the recognised card number and expiry to the listener. runOcrScan runs on the worker thread. It
 * uses the image, location, session id and extras that RemoteManager.submitScan stored, plus the
 * serverHost and login set up by the earlier chain steps. The first reply gives a result at once,
 * asks for a retry, or gives a request reference. That reference is then polled about once per
 * second until the back office leaves the pending state or the scan is cancelled. Errors reset the
 * manager and map to one listener callback, the same way as in the other tasks.
 */
package com.ixrerex.netswipe.sdk.remote;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.ixrerex.netswipe.sdk.core.NetswipeCardInformation;
import com.ixrerex.netswipe.sdk.ocr.AndroidVersion;
import com.ixrerex.netswipe.sdk.ocr.VersionInfo;
import com.ixrerex.netswipe.sdk.model.ReadStatus;
import com.ixrerex.netswipe.sdk.crypto.XorDecoder;
import com.ixrerex.netswipe.sdk.device.log.Logger2;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class OcrScanTask extends AsyncTask {

    final RemoteManager owner;

    OcrScanTask(RemoteManager remoteManager) {
        this.owner = remoteManager;
    }

    private Boolean runOcrScan() {
        // Moves the state away from CLIENT_LOGIN_CALL_FINISHED, so scans submitted while this one
        // runs are queued rather than started.
        owner.state = com.ixrerex.netswipe.sdk.model.CallState.INITIATE_OCR_SCAN_CALL_PENDING;

        boolean success = false;

        try {
            // Uses the same decoded prefix as the login URL with a different suffix, so it also
            // depends on serverHost.
            String url = XorDecoder.decode(new byte[]{}, -2501886002573854064L) + RemoteManager.serverHost + XorDecoder.decode(new byte[]{}, 7121953110498230557L);
            HttpPost httpPost = new HttpPost(url);

            MultipartEntity multiPart = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            // The device description is sent as one JSON string part; getCpuFamily and
            // getCpuFeatures need the manager's context.
            JSONObject mobileDeviceDetails = new JSONObject();
            mobileDeviceDetails.put("sdk-platform", "Android");
            mobileDeviceDetails.put("sdk-version", VersionInfo.netswipeVersion);
            mobileDeviceDetails.put("manufacturer", android.os.Build.MANUFACTURER);
            mobileDeviceDetails.put("model", android.os.Build.MODEL);
            mobileDeviceDetails.put("software-version", android.os.Build.VERSION.RELEASE);
            mobileDeviceDetails.put("software-build-number", android.os.Build.DISPLAY);
            mobileDeviceDetails.put("kernel-version", java.lang.System.getProperty("os.version"));
            
            mobileDeviceDetails.put("cpuCount", AndroidVersion.getCpuCount());
            mobileDeviceDetails.put("cpuFamily", AndroidVersion.getCpuFamily(owner.context));
            mobileDeviceDetails.put("cpuFeatures", AndroidVersion.getCpuFeatures(owner.context));

            // Without a location, both coordinates are sent as the string "0" instead of numbers.
            if (owner.location != null) {
                mobileDeviceDetails.put("latitude", owner.location.getLatitude());
                mobileDeviceDetails.put("longitude", owner.location.getLongitude());
            } else {
                mobileDeviceDetails.put("latitude", "0");
                mobileDeviceDetails.put("longitude", "0");
            }

            multiPart.addPart("mobileDeviceDetail", new StringBody(mobileDeviceDetails.toString()));
            multiPart.addPart("merchantApiToken", new StringBody(owner.merchantApiToken));
            multiPart.addPart("merchantApiSecret", new StringBody(owner.merchantApiSecret));
            // The credentials are sent again on the scan request, next to the device fingerprint
            // and the session id from submitScan.
            multiPart.addPart("digitalFingerprint", new StringBody(AndroidVersion.getDigitalFingerprint(owner.context)));
            multiPart.addPart("sessionId", new StringBody(owner.sessionId));
            multiPart.addPart("requestVersion", new StringBody("2"));

            // analyze_receipt_request
            JSONObject analyze_receipt_request = new JSONObject();

            // cropping parameters, as a fraction of the overall card width/height
            analyze_receipt_request.put("roi_left_margin",        0.0675);
            analyze_receipt_request.put("roi_right_margin",       0.0675);
            analyze_receipt_request.put("roi_top_margin",         0.138);
            analyze_receipt_request.put("roi_bottom_margin",      0.138);

            // deviation criteria, for line-based checks
            analyze_receipt_request.put("roi_horizontal_deviation", 0.06);
            analyze_receipt_request.put("roi_vertical_deviation", 0.08);

            // LDP parameters
            analyze_receipt_request.put("ldp_top_line_weight_threshold",  90.0);
            analyze_receipt_request.put("ldp_bottom_line_weight_threshold", 90.0);
            analyze_receipt_request.put("ldp_left_line_weight_threshold",  54.0);
            analyze_receipt_request.put("ldp_right_line_weight_threshold", 54.0);

            // Line-based dewarping via horizontal lines
            analyze_receipt_request.put("lines_hard_threshold", 3.25);
            analyze_receipt_request.put("lines_soft_threshold", 3.25);
            analyze_receipt_request.put("lines_alpha", 0.85);

            // End-point-based dewarping
            analyze_receipt_request.put("corners_hard_threshold", 1.5);
            analyze_receipt_request.put("corners_soft_threshold", 1.5);
            analyze_receipt_request.put("corners_alpha", 0.2);

            // Programmatic-scan thresholds
            analyze_receipt_request.put("frame_time_base_distance", 0.04);

            // Lower limit for focus score
            analyze_receipt_request.put("focus_score_hard_threshold", 150);

            // Do logo detection?
            analyze_receipt_request.put("run_logo_detection", 0);

            // Do corner detection?
            analyze_receipt_request.put("run_corner_detection", 0);
            
            // The OCR engine version travels inside the OCR request JSON, while the SDK version
            // travels in the device details.
            analyze_receipt_request.put("ocrBuildNumber", VersionInfo.ocrEngineVersion);
            
            multiPart.addPart("mobileOcrRequest", new StringBody(analyze_receipt_request.toString()));
            // The whole image array is wrapped in memory as a stream part named "image".
            // submitScan must have set owner.imageData; a null array throws here and takes the
            // generic error path.
            multiPart.addPart("mobileOCRImage", new InputStreamBody(new ByteArrayInputStream(owner.imageData), "image"));

            httpPost.setEntity(multiPart);
            HttpResponse response = owner.httpClient.execute(httpPost);
            String json = EntityUtils.toString(response.getEntity());
            JSONObject ocrResponse = new JSONObject(json);
            String errorMsg = null;
            boolean b = false;

            String status = ocrResponse.getString("status");
            
            Logger2.log("RemoteManager", "INITIATE_OCR_SCAN_CALL got response: " + status);
            
            // A non-empty status ends the call. "ERROR" uses the errorText field, or an empty
            // string if it is absent; any other value becomes "requestStatus: <value>". Both go to
            // the generic catch, where only a message containing "Bad credentials" gets its own
            // callback.
            if (!status.equals("")) {
                if (status.equals("ERROR")) {
                    errorMsg = ocrResponse.optString("errorText", "");
                } else {
                    errorMsg = "requestStatus: " + status;
                }
                throw new Exception(errorMsg);
            };

            String ocrStatus = ocrResponse.getString("ocrStatus");
            String requestReference = ocrResponse.getString("requestReference");
            
            String tempExpireMonth = null;
            String tempExpireYear = null;
            
            // optString with a null fallback gives null when a key is missing. The expiry counts
            // as found only when both month and year are present, and that flag stays fixed for
            // the rest of the call, including polling.
            String tempCardNumber = ocrResponse.optString("cardNumber", null);
            tempExpireMonth = ocrResponse.optString("cardExpiryMonth", null);
            tempExpireYear = ocrResponse.optString("cardExpiryYear", null);

            if (tempExpireMonth != null && tempExpireYear != null) {
                b = true;
            }
            final boolean expiryDateFound = b;
            final String expireMonthFound = tempExpireMonth;
            final String expireYearFound = tempExpireYear;

            // The reference is reported before ocrStatus is checked, so the listener gets it on
            // every path that reaches this line, including polling and an unknown ocrStatus.
            owner.listener.onScanReferenceReceived(requestReference);


            Logger2.log("RemoteManager", "OCR_STATUS got response: " + ocrStatus);

            // Immediate result: the card number, possibly null, goes into a card info built from
            // the scan extras. The expiry is copied only when both parts came back.
            if (ocrStatus.equals("OCR_SUCCESS")) {
                NetswipeCardInformation ocrCardInfo = new NetswipeCardInformation(owner.scanExtras);
                ocrCardInfo.setCardNumber(tempCardNumber);

                if (b) {
                    ocrCardInfo.setExpiryMonth(expireMonthFound);
                    ocrCardInfo.setExpiryYear(expireYearFound);
                }
                
                owner.state = com.ixrerex.netswipe.sdk.model.CallState.INITIATE_OCR_SCAN_CALL_FINISHED;
                
                
                // The state moves to finished even when the scan was cancelled, but in that case
                // the onCardScanned callback is skipped.
                if (!owner.cancelled && !this.isCancelled()) {
                    owner.listener.onCardScanned(ocrCardInfo, requestReference, b);
                }
                success = true;
            } else if (ocrStatus.equals("")) {
            	owner.listener.onRetryError();
            	success = true;
            } else if (ocrStatus.equals("OCR_ERROR")) {
                // OCR_ERROR switches to polling a second endpoint with the credentials and the
                // request reference. The same form entity is sent on every poll.
                owner.state = com.ixrerex.netswipe.sdk.model.CallState.INITIATE_OCR_SCAN_CALL_PENDING_AND_POLLING;
                String pollingPath = XorDecoder.decode(new byte[]{}, -2501886002573854064L) + RemoteManager.serverHost + XorDecoder.decode(new byte[]{}, -977007590278458498L);

                HttpPost pollingPost = new HttpPost(pollingPath);

                List<NameValuePair> pollingParams = new ArrayList<NameValuePair>();
                pollingParams.add(new BasicNameValuePair("merchantApiToken", owner.merchantApiToken));
                pollingParams.add(new BasicNameValuePair("merchantApiSecret", owner.merchantApiSecret));
                pollingParams.add(new BasicNameValuePair("requestReference", requestReference));

                pollingPost.setEntity(new UrlEncodedFormEntity(pollingParams, "UTF-8"));

                HttpResponse pollingResponse = null;
                
                // One card info object serves all polls, so each onBackofficeUpdate gets the same
                // instance, and its fields are filled once the result arrives.
                ReadStatus readStatus = ReadStatus.PENDING;
                NetswipeCardInformation ocrCardInfo = new NetswipeCardInformation(owner.scanExtras);
                
                // The loop ends on any status other than PENDING, or when reset() or cancel sets
                // the flags. cancel(true) can also interrupt the sleep, which ends in the
                // InterruptedException branch.
                while (readStatus == ReadStatus.PENDING && !owner.cancelled && !this.isCancelled()) {

                    long timeStart = System.currentTimeMillis();

                	pollingResponse = owner.httpClient.execute(pollingPost);
                    json = EntityUtils.toString(pollingResponse.getEntity());
                    JSONObject pollingJson = new JSONObject(json);

                    status = pollingJson.getString("status");
                    // A TIMEOUT status ends polling without reading more fields. Otherwise
                    // httpOcrRequestStatus must be present, or getString throws into the error
                    // path.
                    if (status.equals("TIMEOUT")) {
                        readStatus = ReadStatus.TIMEOUT;
                    } else {
                        String ocrRequestStatus = pollingJson.getString("httpOcrRequestStatus");

                        // An empty request status carries the result. cardNumber is required here,
                        // while the expiry is read only if the first reply held both expiry parts.
                        if (ocrRequestStatus.equals("")) {
                            tempCardNumber = pollingJson.getString("cardNumber");
                            ocrCardInfo.setCardNumber(tempCardNumber);
                            if (b) {
                                tempExpireMonth = pollingJson.optString("cardExpiryMonth", null);
                                tempExpireYear = pollingJson.optString("cardExpiryYear", null);
                                ocrCardInfo.setExpiryMonth(tempExpireMonth);
                                ocrCardInfo.setExpiryYear(tempExpireYear);
                            }
                            readStatus = ReadStatus.OK;
                        } else if (ocrRequestStatus.equals("NOT_READABLE")) {
                            readStatus = ReadStatus.NOT_READABLE;
                        } else if (ocrRequestStatus.equals("PENDING")) {
                            readStatus = ReadStatus.PENDING;
                        } else {
                            // Unrecognised values become UNKNOWN, which also ends the loop.
                            readStatus = ReadStatus.UNKNOWN;
                        }
                    }


                    if (!owner.cancelled && !this.isCancelled()) {
                        // Called once per poll, including the last one. nrOfProgressEvents is
                        // required in every poll reply, even a TIMEOUT one, or getInt throws into
                        // the error path.
                        owner.listener.onBackofficeUpdate(pollingJson.getInt("nrOfProgressEvents"), readStatus, ocrCardInfo, requestReference, expiryDateFound);

                        if (readStatus == ReadStatus.PENDING) {
                      	    // Keeps polls at least one second apart: a request taking 300 ms is
                      	    // followed by a 700 ms sleep, while one taking 1200 ms is followed by
                      	    // the next poll at once.
                      	    long diff = System.currentTimeMillis() - timeStart;

                            if (diff < 1000) {
                                Thread.sleep(1000 - diff);
                            }
                        }
                    }
                }
                success = true;
            } else {
                throw new Exception("unknown ocrStatus: " + ocrStatus);
            }
        } catch (InterruptedException e1) {
            // The sleep is the only interruptible call here. cancel(true), as used by reset(),
            // interrupts it, and the method then returns false without any listener call or
            // further reset.
            success = false;
        } catch (Exception e) {
            success = false;
        	// A cancelled manager or task skips reporting. Otherwise the mapping matches the other
        	// tasks: offline without a connected network, else timeout, refused connection, bad
        	// credentials or unknown. reset() runs first and drops the queue and serverHost.
        	if (!owner.cancelled && !this.isCancelled()) {
        		
                e.printStackTrace();
        		
                ConnectivityManager connectivityManager = (ConnectivityManager) owner.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                owner.reset();

                if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                    if (e instanceof ConnectTimeoutException) {
                        owner.listener.onTimeoutError();
                    } else if (e instanceof HttpHostConnectException) {
                        owner.listener.onConnectionError();
                    } else if (e.getMessage() != null && e.getMessage().contains("Bad credentials")) {
                        owner.listener.onAuthenticationError();
                    } else {
                        owner.listener.onUnknownError();
                    }
                } else { // no connectivity error
                	owner.listener.onOfflineError();
                }
        	}
        }

        return success;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        // This task defines no onPostExecute, so finishing a scan does not start any queued task.
        return runOcrScan();
    }

}
