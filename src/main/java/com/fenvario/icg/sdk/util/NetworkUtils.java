/*
 * Every query reads ConnectivityManager's current active network afresh, through one private
 * helper, and turns "no network" into a fixed answer instead of null: NONE, -1 or false.
 */
package com.fenvario.icg.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态工具：当前活动网络的类型、名称与连接状态
 */
public class NetworkUtils {

	/**
	 * 记录SDK启动时所在的网络
	 * @param context 上下文
	 */
	public static void init(Context context) {
		// Only logs the network name at init; nothing is stored.
		IcgLog.info("network init: " + getNetworkName(context));
	}

	/**
	 * 获取IMSI，没有读取手机状态的权限时为空串
	 * @param context 上下文
	 * @return IMSI
	 */
	public static String getImsi(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			// Null when the value is unavailable; a missing phone-state permission throws
			// SecurityException instead. Both cases give an empty string.
			String imsi = telephonyManager.getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/**
	 * @param context 上下文
	 * @return 当前网络名称，无网络时为 NONE
	 */
	public static String getNetworkName(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// getTypeName gives names such as WIFI or MOBILE.
		return info == null ? "NONE" : info.getTypeName();
	}

	/**
	 * @param context 上下文
	 * @return 当前网络类型（ConnectivityManager.TYPE_*），无网络时为 -1
	 */
	public static int getNetworkType(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info == null ? -1 : info.getType();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// A network can be active yet still connecting, so isConnected is checked as well.
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Types come from ConnectivityManager.TYPE_*; VPN or Ethernet match neither Wi-Fi nor
		// mobile.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static boolean isMobileConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no default network exists; the call needs the ACCESS_NETWORK_STATE permission.
		return connectivityManager.getActiveNetworkInfo();
	}
}
