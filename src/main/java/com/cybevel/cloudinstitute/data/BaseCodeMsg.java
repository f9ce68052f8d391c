/*
 * Differs from Base in naming the text field msg rather than message, so Gson fills it only from a
 * msg key.
 */
package com.cybevel.cloudinstitute.data;

/**
 * An answer of the server that carries only its code and message.
 */
public class BaseCodeMsg {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
