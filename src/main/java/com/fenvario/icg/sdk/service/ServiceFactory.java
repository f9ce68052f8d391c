/*
 * Callers get the AgentService interface and never name the implementation class.
 */
package com.fenvario.icg.sdk.service;

/**
 * 代理服务工厂
 */
public class ServiceFactory {

	/**
	 * 每次给出新的服务实现，它读取 ICGProxyManager 当前的初始化参数
	 * @return 代理服务
	 */
	public static AgentService getInstance() {
		return new AgentServiceImpl();
	}
}
