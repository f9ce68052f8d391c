/*
 * Carries one UserHomeData in a public field, null until the poster assigns it.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.UserHomeData;

/** EventBus event: user home. */
public class UserHomeEvent {
    public UserHomeData homeData;
}
