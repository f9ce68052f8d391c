/*
 * Both changes arrive as plain values: a back-action string and the share button's visibility.
 */
package com.cybevel.cloudinstitute.listener;

/** Title bar changes that a web page asks for through the JavaScript bridge. */
public interface JsTitleCallback {

    void setBackAction(String backAction);

    void setShareVisible(boolean visible);
}
