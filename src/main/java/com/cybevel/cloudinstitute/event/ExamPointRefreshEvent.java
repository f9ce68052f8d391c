/*
 * Holds two booleans, login and result, both false by default; login is changed through setLogin.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: exam point refresh. */
public class ExamPointRefreshEvent {
    private boolean login;
    private boolean result;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public boolean isResult() {
        return result;
    }
}
