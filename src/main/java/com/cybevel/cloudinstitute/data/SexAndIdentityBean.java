/*
 * One choice in a picker, built in code through the constructor. Focus is the only field that can
 * change afterwards, so changing the selection means calling setFocus on the beans involved.
 */
package com.cybevel.cloudinstitute.data;

/** Option of the gender or identity picker. */
public class SexAndIdentityBean {
    private int category_code;
    private int code;
    private boolean focus;
    private String name;

    public SexAndIdentityBean(int category_code, String name, boolean focus, int code) {
        this.category_code = category_code;
        this.name = name;
        this.focus = focus;
        this.code = code;
    }

    public int getCategory_code() {
        return category_code;
    }

    public int getCode() {
        return code;
    }

    public boolean isFocus() {
        return focus;
    }

    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public String getName() {
        return name;
    }
}
