/*
 * Carries one int code, fixed by the constructor and read only through getCode.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: question detail buy bip. */
public class QuestionDetailBuyBipEvent {
    private int code;

    public QuestionDetailBuyBipEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
