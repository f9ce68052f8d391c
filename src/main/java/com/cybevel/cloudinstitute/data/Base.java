/*
 * Is the shared answer shape that other answer classes extend, as BigPackageIsGettingBean does, so
 * subclasses inherit its code and reward fields. After an earning action it reports the gold,
 * experience and integral added, the current level and the upgrade flag, plus an optional message,
 * count, infinite value and two boolean flags. It is Serializable, and code is its only field with
 * a setter.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/**
 * The common answer of the server: the code and, after an action that earns something, the gold,
 * experience and points it brought and the level reached.
 */
public class Base implements Serializable {
    /** 1 is success; other codes as the server defines them. */
    private int code;
    /** 1 when the action raised the user's level. */
    private int isUpgrade;
    /**
     * These are whole-number rewards that stay 0 when the answer omits them, which cannot be told
     * apart from an explicit zero.
     */
    private int addGoldValue;
    private int addExperienceValue;
    private int addIntegralValue;
    /**
     * A float, unlike the int rewards above, so a fractional bonus such as 1.5 is kept.
     */
    private float addExperienceAdditionalValue;
    /**
     * Used as an index into ConstantsHolder.LEVEL_ICONS it must lie in 0 to 7, for example 8 would
     * overrun the eight-entry array, and nothing here checks the range.
     */
    private int currentLevel;
    private int upgradeGoldValue;
    private float discountGoldValue;
    private float additionExperienceValue;
    /** A count that some answers carry, e.g. the number of discussions of a question. */
    private int data;
    private String message;
    private int infinite;
    /**
     * Both booleans read as false when their keys are missing.
     */
    private boolean hasAnswerRedEnvelopes;
    private boolean hasAuthorizationBinding;
    /** The package that an exam-point practice has made mastered for the first time, else null. */
    private String firstGraspPackageName;

    public int getCode() {
        return code;
    }

    /**
     * Lets callers overwrite the code locally; nothing else in this class can be changed after
     * parsing.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public int getIsUpgrade() {
        return isUpgrade;
    }

    public int getAddGoldValue() {
        return addGoldValue;
    }

    public int getAddExperienceValue() {
        return addExperienceValue;
    }

    public int getAddIntegralValue() {
        return addIntegralValue;
    }

    public float getAddExperienceAdditionalValue() {
        return addExperienceAdditionalValue;
    }

    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getUpgradeGoldValue() {
        return upgradeGoldValue;
    }

    public float getDiscountGoldValue() {
        return discountGoldValue;
    }

    public float getAdditionExperienceValue() {
        return additionExperienceValue;
    }

    public int getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getInfinite() {
        return infinite;
    }

    public boolean isHasAnswerRedEnvelopes() {
        return hasAnswerRedEnvelopes;
    }

    public boolean isHasAuthorizationBinding() {
        return hasAuthorizationBinding;
    }

    public String getFirstGraspPackageName() {
        return firstGraspPackageName;
    }
}
