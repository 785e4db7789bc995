/*
 * Keeps in the shared ScanController the location fix with the smallest accuracy radius seen so
 * far, and stops further updates once a fix is within 50 metres. Provider and status callbacks do
 * nothing.
 */
package com.ixrerex.netswipe.sdk.core;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ixrerex.netswipe.sdk.device.log.Logger2;

/**
 * Implementation of {@link LocationListener}
 * Keeps the most accurate location received so far
 */
final class LocationUpdateListener implements LocationListener {

    final ScanController controller;

    LocationUpdateListener(ScanController controller) {
        this.controller = controller;
    }

    @Override
    public final void onLocationChanged(Location location) {
        if (controller.lastLocation == null) {
            Logger2.debug("NetswipeScanSDKController", "new location: " + location.getProvider() + ", accuracy: " + location.getAccuracy());
        } else {
            Logger2.debug("NetswipeScanSDKController", "new location: " + location.getProvider() + ", accuracy: " + location.getAccuracy() + ", best accuracy so far: " + controller.lastLocation.getAccuracy());
        }

        // A fix with equal accuracy also replaces the stored one, so the newest of equally good
        // fixes wins.
        if (controller.lastLocation == null || location.getAccuracy() <= controller.lastLocation.getAccuracy()) {
            controller.lastLocation = location;
            if (location.getAccuracy() <= 50) {
                // Removes the listener held in the controller's locationListener field: a fix at
                // 35 metres stops updates, while one at 80 keeps listening.
                controller.locationManager.removeUpdates(controller.locationListener);
            }
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
