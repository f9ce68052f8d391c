/*
 * Listens for connectivity broadcasts and tells the owner's handler whether the proxy should run.
 * Each connected broadcast is reduced to a kind of network, WIFI or NORMAL, and only a change of
 * kind goes further. A match with the configured work mode sends message 23. Otherwise, and on
 * disconnect, pending message 8 is dropped and message 4 is sent.
 */
package com.fenvario.icg.sdk.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.fenvario.icg.sdk.common.WorkMode;
import com.fenvario.icg.sdk.util.IcgLog;
import com.fenvario.icg.sdk.util.NetworkUtils;

public class NetworkChangeReceiver extends BroadcastReceiver{
	/**
	 * Gets both the start and the stop messages, and onReceive uses it without a null check.
	 */
	private Handler handler = null;
	private WorkMode workMode = WorkMode.NONE;
	private int networkType = 0;
	/**
	 * DEFAULT means no connected broadcast has been seen yet, and NONE means the last one found no
	 * connection.
	 */
	private WorkMode lastWorkMode = WorkMode.DEFAULT;
	
	public NetworkChangeReceiver(Context ctx,Handler handler, WorkMode workMode)
	{
		this.handler = handler;
		this.workMode = workMode;
		networkType = NetworkUtils.getNetworkType(ctx);
		lastWorkMode = WorkMode.DEFAULT;
	}

	public int getNetworkType() {
		return networkType;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
		if (null != activeInfo && activeInfo.isConnected()) {
			
			boolean startProxy = false;
			WorkMode  mode = WorkMode.NORMAL;
			if (activeInfo.getTypeName().contains("WIFI")) {
				mode = WorkMode.WIFI;
			}
			// The first connection after construction only records its kind and then returns at
			// the next check, so it sends nothing. After a disconnect this is NONE, so the next
			// connection always passes.
			if(lastWorkMode == WorkMode.DEFAULT)
			{
				lastWorkMode = mode;
			}
			
			if(mode != lastWorkMode){
				lastWorkMode = mode;
			}else{
				return;
			}
			IcgLog.debug("network change to " + NetworkUtils.getNetworkName(context));
			
			// This local hides the field of the same name, and the field is not updated here.
			int networkType = activeInfo.getType();
			IcgLog.debug("onReceive network changed networkType:"+networkType+",TypeWIFI:"+ConnectivityManager.TYPE_WIFI+",this.workMode"+this.workMode+",TYPE:"+WorkMode.WIFI);

			// Example: WIFI with workMode WIFI, or a mobile network with workMode NORMAL, starts
			// the proxy. Any other pairing falls through to the stop path.
			if((networkType == ConnectivityManager.TYPE_WIFI && this.workMode == WorkMode.WIFI)
					||(networkType != ConnectivityManager.TYPE_WIFI && this.workMode == WorkMode.NORMAL))
			{
				startProxy = true;
			}
			if (startProxy) {
				IcgLog.debug("network changed, start proxy!");
				Message message = handler.obtainMessage();
				message.what = 23;
				message.sendToTarget();
				return;
			}else{
				IcgLog.debug("network changed, close proxy!");
			}
		}else{
			lastWorkMode = WorkMode.NONE;
			IcgLog.debug("network close, cancle proxy!");
		}
		handler.removeMessages(8);
		Message message = handler.obtainMessage();
		message.what = 4;
		message.sendToTarget();
	}

}
