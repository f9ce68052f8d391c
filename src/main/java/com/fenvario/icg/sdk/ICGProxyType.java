/*
 * Each type carries a fixed int code, 1 or 2, returned by getProxyType.
 */
package com.fenvario.icg.sdk;

/**
 * 要开启的外部服务的类型
 */
public enum ICGProxyType {
	/** HTTP代理：本地转发服务 */
	HTTP(1),
	/** SOCKET代理：底层服务 */
	SOCKET(2);

	private int proxyType;

	ICGProxyType(int proxyType) {
		this.proxyType = proxyType;
	}

	public int getProxyType() {
		return proxyType;
	}
}
