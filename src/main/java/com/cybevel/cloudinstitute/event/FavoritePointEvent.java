/*
 * Immutable pair of an int id and a String title, both fixed by the constructor and read through
 * getters.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: favorite point. */
public class FavoritePointEvent {
    private int id;
    private String title;

    public FavoritePointEvent(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
