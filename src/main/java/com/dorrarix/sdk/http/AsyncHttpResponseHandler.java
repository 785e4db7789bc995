/*
 * Base response callback for the async requests. The sending side calls send methods that wrap
 * each event in a Message coded 0 for success, 1 failure, 2 start and 3 finish. If the handler was
 * built on a thread with a Looper, messages are posted to that thread; otherwise they are handled
 * at once on the sending thread. Received messages fan out to overridable callbacks whose
 * overloads pass from the most detailed signature down to the simplest, so a subclass can override
 * at any level.
 */
package com.dorrarix.sdk.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.util.EntityUtils;

public class AsyncHttpResponseHandler {
    /**
     * A null value means synchronous mode, where sendMessage calls handleResponseMessage directly.
     */
    private Handler handler;

    public AsyncHttpResponseHandler() {
        // Set up the handler
        if (Looper.myLooper() != null) {
            // The no-argument Handler binds to the constructing thread's Looper, so the callbacks
            // run on that thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    handleResponseMessage(msg);
                }
            };
        }
    }

    // To be implemented by the user

    public void onSuccess(String content) {
    }

    public void onSuccess(int statusCode, Header[] headers, String content) {
        onSuccess(statusCode, content);
    }

    public void onSuccess(int statusCode, String content) {
        onSuccess(content);
    }

    @Deprecated
    public void onFailure(Throwable error) {
    }

    public void onFailure(Throwable error, String content) {
        onFailure(error);
    }

    public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
        onFailure(error, content);
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onCancel() {
    }

    public void onProgress(int bytesWritten, int totalSize) {
    }

    public void onRetry(int retryNo) {
    }

    /**
     * In synchronous mode the callbacks run on the thread that made the request.
     */
    public void setUseSynchronousMode(boolean sync) {
        // Passing false leaves the mode unchanged; a cleared handler is never created again.
        if (sync) {
            handler = null;
        }
    }

    // Pre-processing of messages

    /**
     * Sends message to target handler
     */
    void sendResponseMessage(HttpResponse response) {
        StatusLine status = response.getStatusLine();
        String responseBody = null;
        try {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // The whole body is buffered and decoded as UTF-8; a response with no entity keeps
                // a null body.
                responseBody = EntityUtils.toString(new BufferedHttpEntity(
                        entity), "UTF-8");
            }
        } catch (IOException e) {
            // A read error becomes a failure with no body, and statusCodeOf reports 0 for it.
            sendFailureMessage(e, (String) null);
            return;
        }

        // Any status of 300 or more fails with an HttpResponseException carrying the code and
        // reason, plus the body; a 404 reaches onFailure with statusCode 404.
        if (status.getStatusCode() >= 300) {
            sendFailureMessage(new HttpResponseException(status.getStatusCode(),
                    status.getReasonPhrase()), responseBody);
        } else {
            sendSuccessMessage(status.getStatusCode(), response.getAllHeaders(),
                    responseBody);
        }
    }

    // Pre-processing of messages (executes in background thread)

    protected void sendSuccessMessage(int statusCode, Header[] headers,
                                      String responseString) {
        sendMessage(obtainResponseMessage(0, new Object[]{
                new Integer(statusCode), headers, responseString}));
    }

    protected final void sendFailureMessage(Throwable e, String responseBody) {
        sendMessage(obtainResponseMessage(1, new Object[]{e, responseBody}));
    }

    protected void sendFailureBytesMessage(Throwable e, byte[] responseBody) {
        sendMessage(obtainResponseMessage(1, new Object[]{e, responseBody}));
    }

    protected final void sendStartMessage() {
        sendMessage(obtainResponseMessage(2, null));
    }

    protected final void sendFinishMessage() {
        sendMessage(obtainResponseMessage(3, null));
    }

    protected void handleFailure(Throwable e, String responseBody) {
        // Headers are not kept for failures, so the headers argument is null here.
        onFailure(statusCodeOf(e), null, responseBody, e);
    }

    /**
     * The HTTP status of a failure, 0 when no answer came.
     */
    protected static int statusCodeOf(Throwable e) {
        // A socket timeout gives 0, and an HttpResponseException for 503 gives 503.
        return e instanceof HttpResponseException ? ((HttpResponseException) e).getStatusCode() : 0;
    }

    protected void handleResponseMessage(Message msg) {
        // Codes outside 0 to 3 are ignored here; a subclass handles its own codes before
        // delegating.
        switch (msg.what) {
            case 0: // SUCCESS
                Object[] successArgs = (Object[]) msg.obj;
                // Slot 0 holds the boxed status, slot 1 the headers and slot 2 the body, as
                // sendSuccessMessage packs them.
                onSuccess(((Integer) successArgs[0]).intValue(),
                        (Header[]) successArgs[1], (String) successArgs[2]);
                break;
            case 1: // FAILURE
                Object[] failureArgs = (Object[]) msg.obj;
                handleFailure((Throwable) failureArgs[0], (String)failureArgs[1]);
                break;
            case 2: // START
                onStart();
                break;
            case 3: // FINISH
                onFinish();
                break;
        }
    }

    /**
     * 有Handler时投递到其线程，否则直接处理
     */
    protected void sendMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        } else {
            handleResponseMessage(msg);
        }
    }

    protected final Message obtainResponseMessage(int responseMessageId,
                                                  Object responseMessageData) {
        Message msg = null;
        if (handler != null) {
            // Taking the message from the Handler's pool also sets the Handler as its target.
            msg = handler.obtainMessage(responseMessageId, responseMessageData);
        } else {
            // Without a Handler, the message only carries data and is never put on a queue.
            msg = Message.obtain();
            msg.what = responseMessageId;
            msg.obj = responseMessageData;
        }
        return msg;
    }
}
