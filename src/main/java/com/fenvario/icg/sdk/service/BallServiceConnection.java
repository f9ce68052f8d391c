package com.fenvario.icg.sdk.service;

import android.content.ServiceConnection;

import com.fenvario.icg.sdk.FloatBallController;

/**
 * 悬浮球SERVICE接口链接
 */
public interface BallServiceConnection extends ServiceConnection, FloatBallController {

}
