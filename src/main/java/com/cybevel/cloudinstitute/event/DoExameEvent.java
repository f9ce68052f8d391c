/*
 * Carries one DoExameBean in a public field, null until the poster assigns it.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.DoExameBean;

/** EventBus event: do exame. */
public class DoExameEvent {
    public DoExameBean bean;
}
