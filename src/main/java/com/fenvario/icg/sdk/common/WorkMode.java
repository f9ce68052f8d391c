package com.fenvario.icg.sdk.common;

/**
 * 上网环境代理模式：WIFI 只在无线网络下代理，NORMAL 只在手机网络下代理
 */
public enum WorkMode {
	/** 尚未记录网络 */
	DEFAULT,
	/** 无网络 */
	NONE,
	/** 手机网络 */
	NORMAL,
	/** 无线网络 */
	WIFI
}
