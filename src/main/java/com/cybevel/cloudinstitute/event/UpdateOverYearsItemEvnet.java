/*
 * Carries a public packageId set by the constructor; being public, it can still be changed.
 */
package com.cybevel.cloudinstitute.event;

/** EventBus event: update over years item. */
public class UpdateOverYearsItemEvnet {
    public int packageId;

    public UpdateOverYearsItemEvnet(int packageId) {
        this.packageId = packageId;
    }
}
