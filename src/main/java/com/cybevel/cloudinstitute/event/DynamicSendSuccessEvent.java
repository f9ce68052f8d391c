/*
 * Payload is one videoPath string, read through getVideoPath.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: dynamic send success. */
public class DynamicSendSuccessEvent {
    private String videoPath;

    public String getVideoPath() {
        return videoPath;
    }
}
