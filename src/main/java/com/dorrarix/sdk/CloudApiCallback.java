package com.dorrarix.sdk;

/**
 * The owner of a CallbackJsonResponseHandler.
 */
interface CloudApiCallback {
}
