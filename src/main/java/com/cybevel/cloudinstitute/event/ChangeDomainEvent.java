/*
 * Carries a domain string in a public field, null until the poster sets it.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: change domain. */
public class ChangeDomainEvent {
    public String domain;
}
