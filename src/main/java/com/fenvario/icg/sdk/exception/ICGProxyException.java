/*
 * A checked exception that carries an int status next to its message; getStatus returns the
 * constructor's value.
 */
package com.fenvario.icg.sdk.exception;

/**
 * 代理异常，带错误码（见 ErrorMessages）
 */
public class ICGProxyException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * 错误码
	 */
	private int status;

	public ICGProxyException(int status, String msg) {
		super(msg);
		this.status = status;
	}

	public int getStatus() {
		return status;
	}
}
