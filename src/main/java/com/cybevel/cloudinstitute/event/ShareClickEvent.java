/*
 * Carries one public int id, 0 until the poster assigns it.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: share click. */
public class ShareClickEvent {
    public int id;
}
