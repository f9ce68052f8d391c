/*
 * Shared reply fields of ICG service calls, public as well as behind accessors; code has no
 * accessor. The fixed serialVersionUID keeps serialized copies readable while it stays unchanged.
 */
package com.fenvario.icg.sdk.model;

import java.io.Serializable;

/**
 * 服务请求结果：result 为 0 表示成功，否则为错误码（见 ErrorMessages）
 */
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 结果码 */
	public int result;
	/** 服务端返回的结果编码 */
	public String code;
	/** 结果信息 */
	public String msg;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
