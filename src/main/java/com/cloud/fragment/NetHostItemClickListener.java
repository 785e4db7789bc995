/*
 * Applies the server host picked from the network list and resumes the action that failed. The
 * item position picks one of three hosts, which is set on both DorraRixCore and ApiUrls so the two
 * agree. The parent's actionCode is then turned into a message to the activity. Last, the host
 * that ApiUrls now holds is saved as the application's net selection.
 */
package com.cloud.fragment;

import android.content.DialogInterface;

import com.cloud.global.DorraRixApplication;
import com.cloud.util.ApiUrls;
import com.dorrarix.sdk.DorraRixCore;

final class NetHostItemClickListener implements DialogInterface.OnClickListener {
    final NetSelectClickListener parent;

    NetHostItemClickListener(NetSelectClickListener netselectclicklistener) {
        parent = netselectclicklistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {

        // Positions follow R.array.net_select_titles; any other position leaves both hosts
        // unchanged but still forwards the action and saves the current host.
        switch (i) {
            default:
                break;

            case 0:
                DorraRixCore.setApiHost("http://server1.example");
                com.cloud.util.ApiUrls.setApiHost("http://server1.example");
                break;

            case 1:
                DorraRixCore.setApiHost("http://203.0.113.10:7860");
                com.cloud.util.ApiUrls.setApiHost("http://203.0.113.10:7860");
                break;

            case 2:
                DorraRixCore.setApiHost("http://server2.example");
                com.cloud.util.ApiUrls.setApiHost("http://server2.example");
                break;
        }
        // Forward the pending action to the activity
        switch (parent.actionCode) {
            default:
                break;

            case 521:
                (parent.activity).onMessage(521);
                break;

            case 513:
                (parent.activity).onMessage(259);
                break;

            case 514:
                (parent.activity).onMessage(260);
                break;

            case 516:
                (parent.activity).onMessage(265);
                break;

            case 515:
                (parent.activity).onMessage(273);
                break;

            case 531:
                (parent.activity).onMessage(531);
                break;
        }
        // The host is read back from ApiUrls, so the saved value is the one just set, or the
        // previous host when no item matched.
        DorraRixApplication.getInstance().setNetSelect(com.cloud.util.ApiUrls.getApiHost());
    }
}
