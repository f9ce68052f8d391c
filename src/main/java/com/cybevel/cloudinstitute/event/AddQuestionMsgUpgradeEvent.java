/*
 * Immutable pair of an int id and a Base set in the constructor; the Base reference is stored as
 * given, so later changes to that object show through getBase().
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.Base;

/** EventBus event: add question msg upgrade. */
public class AddQuestionMsgUpgradeEvent {
    private Base base;
    private int id;

    public AddQuestionMsgUpgradeEvent(int id, Base base) {
        this.id = id;
        this.base = base;
    }

    public Base getBase() {
        return base;
    }

    public int getId() {
        return id;
    }
}
