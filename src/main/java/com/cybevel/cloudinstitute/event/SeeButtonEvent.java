/*
 * Carries a public DoExameBean field, null until a poster assigns it.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.DoExameBean;

/** EventBus event: see button. */
public class SeeButtonEvent {
    public DoExameBean currentDoExameBean;
}
