/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.api.listener;

import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

/**
 * Gets whether the channel has a quiz.
 */
public abstract class PolyvChatQuizListener extends NetUtilApiListener {

    public abstract void success(boolean hasQuiz);
}
