/*
 * Carries an optional CheckInData: the no-argument constructor leaves it null, so subscribers
 * check getCheckInData() before use.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.CheckInData;

/** EventBus event: member ship sign in. */
public class MemberShipSignInEvent {
    private CheckInData checkInData;

    public MemberShipSignInEvent(CheckInData checkInData) {
        this.checkInData = checkInData;
    }

    public MemberShipSignInEvent() {
    }

    public CheckInData getCheckInData() {
        return checkInData;
    }
}
