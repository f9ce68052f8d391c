/*
 * The calls a floating-ball view must answer: show, hide, state and reminder text.
 */
package com.fenvario.icg.sdk;

/**
 * 悬浮球控制
 */
public interface FloatBallController {

	void showBall();

	void hideBall();

	/**
	 * @param userState 0 正常，-1 停止
	 */
	void setBallState(int userState);

	void setRemindText(String remindText);
}
