package com.cybevel.cloudinstitute.event;

/**
 * Posted when the server answers that the session is no longer valid; the main screen then asks
 * the user to sign in again.
 */
public class LogoutEvent {
}
