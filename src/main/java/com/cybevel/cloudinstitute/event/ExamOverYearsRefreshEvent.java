/*
 * Mutable holder of one int categoryChangeCode, which reads 0 until setCategoryChangeCode assigns
 * it.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: exam over years refresh. */
public class ExamOverYearsRefreshEvent {
    private int categoryChangeCode;

    public int getCategoryChangeCode() {
        return categoryChangeCode;
    }

    public void setCategoryChangeCode(int categoryChangeCode) {
        this.categoryChangeCode = categoryChangeCode;
    }
}
