/*
 * Level and experience figures for one user as parsed by Gson: the experience amounts and
 * discountGold are floats, while currentLevelId, currentPercentAndroid and isMaxLevel are ints.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: user level data. */
public class UserLevelData {
    private float additionExperience;
    private int currentLevelId;
    private String currentLevelName;
    /**
     * Being an int, this field fails the parse on a fractional value such as 42.5 instead of
     * rounding it, unlike the float fields, which accept fractions.
     */
    private int currentPercentAndroid;
    private float discountGold;
    private int isMaxLevel;
    private float nextExperience;
    private String nextLevelName;
    private float totalExperience;

    public float getAdditionExperience() {
        return additionExperience;
    }

    public int getCurrentLevelId() {
        return currentLevelId;
    }

    public String getCurrentLevelName() {
        return currentLevelName;
    }

    public int getCurrentPercentAndroid() {
        return currentPercentAndroid;
    }

    public float getDiscountGold() {
        return discountGold;
    }

    public int getIsMaxLevel() {
        return isMaxLevel;
    }

    public float getNextExperience() {
        return nextExperience;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }

    public float getTotalExperience() {
        return totalExperience;
    }
}
