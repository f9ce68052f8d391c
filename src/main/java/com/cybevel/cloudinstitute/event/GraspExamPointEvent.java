/*
 * Immutable event carrying a packageName string given to the constructor and read back by
 * getPackageName.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: grasp exam point. */
public class GraspExamPointEvent {
    private String packageName;

    public GraspExamPointEvent(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
