package com.fenvario.icg.sdk;

/**
 * 代理事件监听器
 */
public interface ICGProxyListener {

	/**
	 * 代理状态变化
	 * @param success 是否代理成功
	 * @param code 结果码
	 * @param msg 结果信息
	 */
	void onAgentStateChanged(boolean success, int code, String msg);

	/**
	 * SDK异常
	 * @param code 错误码
	 * @param msg 错误信息
	 */
	void onExceptionResult(int code, String msg);

	/**
	 * 收到用户提醒信息
	 * @param remindType 提醒类型
	 * @param msg 提醒类型说明
	 * @param currTrafficBalance 剩余流量（KB）
	 * @param currTrafficLimit 流量限额（KB）
	 */
	void onAppUserInfoReceive(int remindType, String msg, long currTrafficBalance, long currTrafficLimit);

	/**
	 * 收到手动获取的用户提醒信息
	 * @param remindType 提醒类型
	 * @param msg 提醒类型说明
	 * @param currTrafficBalance 剩余流量（KB）
	 * @param currTrafficLimit 流量限额（KB）
	 */
	void onAppUserInfoReceiveForManual(int remindType, String msg, long currTrafficBalance, long currTrafficLimit);
}
