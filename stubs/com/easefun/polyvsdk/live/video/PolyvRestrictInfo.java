/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): whether the viewer may watch a channel.
 */
package com.easefun.polyvsdk.live.video;

import org.json.JSONObject;

/**
 * The restrict answer: {"canWatch": bool, "errorCode": "LIVE-#..."}.
 */
public class PolyvRestrictInfo {

    private final boolean allowed;
    private final String errorMessage;

    private PolyvRestrictInfo(boolean allowed, String errorMessage) {
        this.allowed = allowed;
        this.errorMessage = errorMessage;
    }

    public static PolyvRestrictInfo fromJSONObject(JSONObject json) {
        return new PolyvRestrictInfo(json.optBoolean("canWatch"), json.optString("errorCode"));
    }

    public boolean isAllowed() {
        return allowed;
    }

    /** The error code of a refusal, "" when allowed. */
    public String getErrorMessage() {
        return errorMessage;
    }
}
