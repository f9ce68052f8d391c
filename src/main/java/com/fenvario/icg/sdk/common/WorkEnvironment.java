package com.fenvario.icg.sdk.common;

/**
 * ICG服务器环境
 */
public enum WorkEnvironment {
	/** 生产环境 */
	PRODUCTION
}
