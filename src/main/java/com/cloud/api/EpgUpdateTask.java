/*
 * Saves a downloaded program-guide list to the database on a worker thread and records today's
 * date under "last_epg_update" in the settings. It then sends message 261 to the loader's
 * activity, which it does even when the list is null or saving throws.
 */
package com.cloud.api;

import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

final class EpgUpdateTask implements Runnable {
    final EpgLoader loader;
    private final ArrayList epgList;
    EpgUpdateTask(EpgLoader loader, ArrayList epgList){
	this.loader = loader;
	this.epgList = epgList;
    }

    @Override
    public final void run() {
	if(epgList==null){loader.activity.onMessage(261);return;}
	    
	
	try {
		// The date is formatted with a US locale, so its digits and layout don't follow the device
		// language; the day itself comes from the default time zone.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd",
			Locale.US);
		String date = f.format(new Date());
		DorraRixApplication .getInstance().getDatabase().saveEpgs(epgList);
		
		DorraRixApplication .getInstance().getSettings().edit()
			.putString("last_epg_update", date)
			.commit();
	    } catch (Exception e) {
		Logger.e(e.toString());
	    }
	loader.activity.onMessage(261);
    }

}
