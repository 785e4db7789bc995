/*
 * Stops the scan manager's tag when it runs. Both the manager and its tag are null-checked first,
 * so it does nothing if scanning was never set up.
 */
package com.ixrerex.netswipe.sdk;

final class ScanResultDispatcher implements Runnable {

            final PeriodicPollThread session;

            ScanResultDispatcher(PeriodicPollThread session) {
                this.session = session;
            }

            @Override
            public final void run() {
                if (this.session.activity.scanManager != null && this.session.activity.scanManager.getTag() != null) {
                    this.session.activity.scanManager.getTag().stop();
                }
            }
        }
