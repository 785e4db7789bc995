/*
 * Replaces the stored channel catalogue with the one in a MetaBean, then saves its app config and
 * packages. It sets ChannelActivity.isActive when the database holds no paid or free channels.
 * Message 260 goes to the loader's activity whether or not any step threw.
 */
package com.cloud.api;

import com.cloud.activity.ChannelActivity;
import com.cloud.global.DorraRixApplication;
import com.dorrarix.sdk.bean.ChannelBean;
import com.dorrarix.sdk.bean.MetaBean;
import com.dorrarix.sdk.utils.Logger;

import java.util.ArrayList;

final class MetaUpdateTask implements Runnable {
    private final MetaBean bean;
    final MetaLoader loader;
    
    MetaUpdateTask(MetaLoader loader, MetaBean bean){
    	this.loader = loader;
    	this.bean = bean;
    }

    @Override
    public final void run() {
    	try {
    		ArrayList<ChannelBean> pcb = bean.getPremiumChannelBeans();
    		ArrayList<ChannelBean> dcb = bean.getDiyChannelBeans();
    		ArrayList<ChannelBean> fcb = bean.getFreeChannelBeans();
    		int total = pcb.size() + dcb.size() + fcb.size();
    		// Old channels are cleared only when the bean has at least one channel, so an empty
    		// reply keeps the previous list. The channels are saved in the order premium, free,
    		// then the diy list.
    		if (total > 0) {
    			ArrayList<ChannelBean> channelBeans = new ArrayList<ChannelBean>(total);
    			channelBeans.addAll(pcb);
    			channelBeans.addAll(fcb);
    			channelBeans.addAll(dcb);
    			//清除旧列表
    			DorraRixApplication.getInstance().getDatabase().clearAll();
    			DorraRixApplication.getInstance().getDatabase().saveChannels(channelBeans);
    		}
    		DorraRixApplication.getInstance().getDatabase().saveAppConfig(bean.getAppConfig());
    		
    		ArrayList packages = bean.getPackageBeans();
    		if(packages!=null)DorraRixApplication.getInstance().getDatabase().savePackages(packages);
    		// The counts are read from the database after saving. So an empty reply with old
    		// channels still stored leaves isActive false.
    		if(DorraRixApplication.getInstance().getDatabase().countPaidChannels()
    				+ DorraRixApplication.getInstance().getDatabase().countFreeChannels()<=0){
    			ChannelActivity.isActive = true;
    		}else{
    			ChannelActivity.isActive = false;
    		}
    	} catch (Exception e) {
    		Logger.e(e.toString());
    	}
    	loader.activity.onMessage(260);
    }

}
