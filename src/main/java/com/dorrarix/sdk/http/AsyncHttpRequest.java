/*
 * Runs one HttpClient request on whichever thread executes it and reports to the response handler,
 * which may be null. The usual order is start, then a response or failure, then finish. When
 * retries run out, the finish message comes before the failure. Plain IOExceptions, and
 * NullPointerExceptions from the client, are retried as long as the client's retry handler allows;
 * host, socket and timeout errors are reported once with no retry. If the thread is interrupted,
 * that attempt sends no response or failure.
 */
package com.dorrarix.sdk.http;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Internal class, representing the HttpRequest, done in asynchronous manner
 */
public class AsyncHttpRequest implements Runnable {
    private final AbstractHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final AsyncHttpResponseHandler responseHandler;
    /**
     * Counts the attempts so far; it is pre-incremented, so the first retry query passes 1.
     */
    private int retryCount;
    /**
     * True for a BinaryHttpResponseHandler, which selects the byte-array failure callback once
     * retries run out.
     */
    private boolean binaryResponse;

    public AsyncHttpRequest(AbstractHttpClient client, HttpContext context,
                            HttpUriRequest request,
                            AsyncHttpResponseHandler responseHandler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
        if (responseHandler instanceof BinaryHttpResponseHandler) {
            this.binaryResponse = true;
        }
    }

    @Override
    public void run() {
        try {
            if (responseHandler != null) {
                responseHandler.sendStartMessage();
            }

            HttpRequestRetryHandler retryHandler = client
                    .getHttpRequestRetryHandler();
            HttpResponse response = null;
            boolean retry = true;
            IOException cause = null;
            while (retry) {
                try {
                    if (!Thread.currentThread().isInterrupted()) {
                        try {
                            response = client.execute(request, context);
                            if (!Thread.currentThread().isInterrupted()) {
                                if (responseHandler != null) {
                                    responseHandler.sendResponseMessage(response);
                                }
                            }
                        } catch (IOException e) {
                            // An IOException raised after an interrupt is dropped, and control
                            // then reaches the finish message below without a retry.
                            if (!Thread.currentThread().isInterrupted()) {
                                throw e;
                            }
                        }
                    }
                } catch (UnknownHostException e) {
                    if (responseHandler != null) {
                        responseHandler.sendFailureMessage(e,
                                "can't resolve host");
                    }
                } catch (SocketException e) {
                    if (responseHandler != null) {
                        responseHandler.sendFailureMessage(e,
                                "can't resolve host");
                    }
                } catch (SocketTimeoutException e) {
                    if (responseHandler != null) {
                        responseHandler.sendFailureMessage(e,
                                "socket time out");
                    }
                } catch (IOException e) {
                    // Any other IOException goes to the retry handler; continue re-tests the loop
                    // condition, so a false answer leaves the loop with this cause kept.
                    cause = e;
                    retry = retryHandler.retryRequest(cause, ++retryCount,
                            context);
                    continue;
                } catch (NullPointerException e) {
                    // NullPointerException按IOException处理并重试
                    cause = new IOException("NPE in HttpClient"
                            + e.getMessage());
                    retry = retryHandler.retryRequest(cause, ++retryCount,
                            context);
                    continue;
                }

                if (responseHandler != null) {
                    responseHandler.sendFinishMessage();
                }
                // Reached after a response, after a host, socket or timeout failure that is not
                // retried, or after an interrupted attempt.
                return;
            }

            // 不再重试，作为连接失败处理
            ConnectException connectException = new ConnectException();
            // With retries exhausted, the last cause is wrapped in a ConnectException, which the
            // outer catch reports.
            connectException.initCause(cause);
            throw connectException;
        } catch (IOException e) {
            if (responseHandler != null) {
                // Here the finish message is sent before the failure, unlike on the inner failure
                // paths.
                responseHandler.sendFinishMessage();
                if (binaryResponse) {
                    responseHandler.sendFailureBytesMessage(e, null);
                } else {
                    responseHandler.sendFailureMessage(e, null);
                }
            }
        }
    }

}
