/*
 * Adds a check-in count to the fields Base carries.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: check in data. */
public class CheckInData extends Base {
    private int checkInCount;

    public int getCheckInCount() {
        return checkInCount;
    }
}
