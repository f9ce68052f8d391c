/*
 * Holds one private login flag, false unless setLogin sets it true.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: update exam point header. */
public class UpdateExamPointHeaderEvent {
    private boolean login;

    public void setLogin(boolean login) {
        this.login = login;
    }
}
