/*
 * The url is fixed at construction and returned unchanged by getUrl, and there is no setter.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: a web page asks to save the image at url, which needs the storage permission. */
public class PermissionEvent {
    private String url;

    public PermissionEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
