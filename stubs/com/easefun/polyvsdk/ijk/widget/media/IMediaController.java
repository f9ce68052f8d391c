/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the play controls shown over a player.
 */
package com.easefun.polyvsdk.ijk.widget.media;

/**
 * Play controls that can be shown and hidden.
 */
public interface IMediaController {

    void show();

    void hide();

    boolean isShowing();
}
