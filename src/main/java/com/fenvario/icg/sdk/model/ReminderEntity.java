/*
 * Made with only a result code; the other public fields stay null or 0 until something assigns
 * them.
 */
package com.fenvario.icg.sdk.model;

/**
 * 用户提醒信息：提醒类型与流量余额
 */
public class ReminderEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	public String appId;
	public String mobile;
	/** 提醒类型，0 为正常（见 ErrorMessages.getMemberMessage） */
	public int remindType;
	/** 剩余流量（KB） */
	public long currTrafficBalance;
	/** 流量限额（KB） */
	public long currTrafficLimit;

	public ReminderEntity(int result) {
		this.result = result;
	}
}
