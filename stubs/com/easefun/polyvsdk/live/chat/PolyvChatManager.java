/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the chat room connection. The chat server cannot be reached here, so the manager never
 * logs in: its status stays DISCONNECT and its ids stay empty.
 */
package com.easefun.polyvsdk.live.chat;

/**
 * State of the viewer's chat connection.
 */
public class PolyvChatManager {

    private ConnectStatus connectStatus = ConnectStatus.DISCONNECT;
    private String uid = "";
    private String userId = "";
    private String lmsSocketId = "";

    public ConnectStatus getConnectStatus() {
        return connectStatus;
    }

    /** Id of the chat connection. */
    public String getUid() {
        return uid;
    }

    /** The viewer's user id in the chat. */
    public String getUserId() {
        return userId;
    }

    /** Id of the link-mic connection. */
    public String getLMSSocketId() {
        return lmsSocketId;
    }

    /**
     * Where the connection stands.
     */
    public enum ConnectStatus {
        DISCONNECT, LOGINSUCCESS, RECONNECTSUCCESS
    }
}
