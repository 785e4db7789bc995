/*
 * Forwards the broadcast with the matching action to ReceiverService, starting it with
 * intent_method set to 1796; any other action is ignored.
 */
package com.cloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class AlarmReceiver extends BroadcastReceiver 
{
    @Override
    public void onReceive(Context context, Intent intent) 
    {
    	String action = intent.getAction();
    	// TextUtils.equals tolerates a null action.
    	if (TextUtils.equals(action, "com.cloud.receiver.alarm_receiver")) 
    	{
    		Intent pIntent = new Intent(context, ReceiverService.class);
    		pIntent.putExtra("intent_method", 1796);
    		context.startService(pIntent);
    	}
    }

}
