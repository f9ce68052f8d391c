/*
 * One mission entry: experience, gold and integral rewards, progress counts, a get flag, a type, a
 * name, and an attached MyMemberShipBaseEvent. Every field except the event has only a getter.
 */
package com.cybevel.cloudinstitute.data;

import com.cybevel.cloudinstitute.event.MyMemberShipBaseEvent;

/** Server data, Gson-mapped by field name: my member ship item data. */
public class MyMemberShipItemData {
    private int addExperienceValue;
    private int addGoldValue;
    private int addIntegralValue;
    /**
     * The only boolean; it is read through isChangeGoldToExperience.
     */
    private boolean changeGoldToExperience;
    private int checkInCount;
    /**
     * Both are plain ints; nothing here computes a ratio or caps currentCount at totalCount.
     */
    private int currentCount;
    private int isGet;
    /**
     * A String, unlike int flags such as isGet, so compare it as text.
     */
    private String isRandom;
    private int missionType;
    /**
     * The only field with a setter, so code can attach or replace the event after parsing.
     */
    private MyMemberShipBaseEvent myMemberShipBaseEvent;
    private String name;
    private int totalCount;

    public int getAddExperienceValue() {
        return addExperienceValue;
    }

    public int getAddGoldValue() {
        return addGoldValue;
    }

    public int getAddIntegralValue() {
        return addIntegralValue;
    }

    public boolean isChangeGoldToExperience() {
        return changeGoldToExperience;
    }

    public int getCheckInCount() {
        return checkInCount;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getIsGet() {
        return isGet;
    }

    public String getIsRandom() {
        return isRandom;
    }

    public int getMissionType() {
        return missionType;
    }

    public MyMemberShipBaseEvent getMyMemberShipBaseEvent() {
        return myMemberShipBaseEvent;
    }

    public void setMyMemberShipBaseEvent(MyMemberShipBaseEvent myMemberShipBaseEvent) {
        this.myMemberShipBaseEvent = myMemberShipBaseEvent;
    }

    public String getName() {
        return name;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
