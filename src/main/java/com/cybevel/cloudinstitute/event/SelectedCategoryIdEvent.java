/*
 * Carries a public int code and String msg, both assigned directly by the poster.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: selected category id. */
public class SelectedCategoryIdEvent {
    public int code;
    public String msg;
}
