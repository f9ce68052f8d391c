/*
 * Mutable holder of one path string, null until setPath is called.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: grid image delete. */
public class GridImageDeleteEvent {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
