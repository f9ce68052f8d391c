/*
 * Payload is one PushBean, which getPushBean returns as it is held.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.PushBean;

/** EventBus event: information. */
public class InformationEvent {
    private PushBean pushBean;

    public PushBean getPushBean() {
        return pushBean;
    }
}
