package com.fenvario.icg.sdk.service;

import com.fenvario.icg.sdk.model.AgentEntity;
import com.fenvario.icg.sdk.model.ReminderEntity;

/**
 * 代理服务接口：向ICG服务申请代理、查询用户提醒
 */
public interface AgentService {

	/**
	 * 申请代理令牌
	 * @param imsi IMSI
	 * @param mobile 手机号码
	 * @param networkType 网络类型
	 * @param areaCode 区号
	 * @return 代理信息，result 为 0 时成功
	 */
	AgentEntity getToken(String imsi, String mobile, int networkType, String areaCode);

	/**
	 * 查询用户提醒
	 * @param appId 应用ID
	 * @param mobile 手机号码
	 * @return 提醒信息，result 为 0 时成功
	 */
	ReminderEntity queryRemind(String appId, String mobile);
}
