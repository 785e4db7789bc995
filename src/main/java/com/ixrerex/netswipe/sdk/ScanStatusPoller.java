/*
 * Starts scanning for the poll thread when the scan manager is enabled, storing the tag it starts
 * in the session's callback field. The scan manager must be non-null when this runs, because it is
 * used without a check.
 */
package com.ixrerex.netswipe.sdk;

final class ScanStatusPoller implements Runnable {

            final PeriodicPollThread session;

            ScanStatusPoller(PeriodicPollThread session) {
                this.session = session;
            }

            @Override
            public final void run() {
                if (this.session.activity.scanManager.isEnabled()) {
                    this.session.callback = this.session.activity.scanManager.getTag();
                    if (this.session.callback != null) {
                        this.session.callback.start();
                    }
                }
            }
        }
