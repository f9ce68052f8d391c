package com.fenvario.icg.sdk.common;

/**
 * 代理状态
 */
public enum ProxyStatus {
	/** 代理中 */
	AGENTING,
	/** 代理失败 */
	AGENT_ERROR,
	/** 代理申请中 */
	AGENT_INITING,
	/** 不需要代理 */
	AGENT_NOT_NEED
}
