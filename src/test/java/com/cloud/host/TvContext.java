package com.cloud.host;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The system's side of a context's service calls, as on a device: the services that the app starts
 * (Robolectric lists binds among them) go to the host, and an app that targets an SDK before 21 may
 * bind a service by its action alone (the system only warns; Robolectric refuses that for any app).
 */
@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class TvContext extends ShadowContextImpl {
    /** The intents of the services that the app has started, for the host to deliver. */
    static final Queue<Intent> STARTED = new ConcurrentLinkedQueue<>();

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        STARTED.add(service);
        return super.startService(service);
    }

    @Override
    protected void validateServiceIntent(Intent service) {
        if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
