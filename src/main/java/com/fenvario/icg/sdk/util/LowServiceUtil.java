/*
 * A process-wide singleton whose start and stop only record and log a route description; both
 * methods are synchronized, so a start and a stop never interleave.
 */
package com.fenvario.icg.sdk.util;

/**
 * 底层服务：把应用的流量按路由表引到本地转发端口。底层的系统路由部分不在本工程中，
 * 这里记下它收到的路由与端口，供 ICGProxyManager 开启和停止。
 */
public class LowServiceUtil {

	private static LowServiceUtil instance;

	/**
	 * 当前路由参数，未开启时为 null
	 */
	private String routes;

	private LowServiceUtil() {
	}

	public static synchronized LowServiceUtil getInstance() {
		if (instance == null) {
			instance = new LowServiceUtil();
		}
		return instance;
	}

	/**
	 * 开启底层服务
	 * @param icgServerIp ICG服务器地址
	 * @param xAppId 应用标识
	 * @param token 代理令牌
	 * @param partySecret 合作方秘钥
	 * @param appRequestUrl 需要代理的地址
	 * @param type HTTP 或 SOCKET
	 * @param routes 路由表（HTTP 时后接 :::本地端口:::本地加密端口）
	 * @param device 厂商:型号:系统版本
	 * @param proxy 代理地址:端口:加密端口
	 * @return 0 成功，负数失败
	 */
	public synchronized int startLowService(String icgServerIp, String xAppId, String token, String partySecret,
			String appRequestUrl, String type, String routes, String device, String proxy) {
		// E.g. type HTTP, routes R and proxy P give "HTTP R via P", which is kept until
		// stopLowService.
		this.routes = type + " " + routes + " via " + proxy;
		IcgLog.info("startLowService " + this.routes + " icg:" + icgServerIp + " app:" + xAppId + " device:" + device);
		// Always reports success (0).
		return 0;
	}

	/**
	 * 停止底层服务
	 * @return 0 成功，负数失败
	 */
	public synchronized int stopLowService() {
		IcgLog.info("stopLowService " + routes);
		// Logged before clearing, so the stop line shows what was running, or null if nothing was.
		routes = null;
		return 0;
	}
}
