package com.cybevel.cloudinstitute.event;

/** EventBus event: permission. */
public class PermissionEvent {
    private String url;

    public String getUrl() {
        return url;
    }
}
