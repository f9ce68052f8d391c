/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): result of a request of the API class
 * of the same name.
 */
package com.easefun.polyvsdk.live.chat.linkmic.api.listener;

import com.easefun.polyvsdk.live.chat.linkmic.api.entity.PolyvOnlineLinkMicUsersEntity;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;

/**
 * Gets the users online and the users on the microphone.
 */
public abstract class PolyvOnlineLinkMicUsersListener extends NetUtilApiListener {

    public abstract void success(PolyvOnlineLinkMicUsersEntity usersEntity);
}
