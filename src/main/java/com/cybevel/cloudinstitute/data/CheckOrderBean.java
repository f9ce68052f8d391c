/*
 * Gathers what an order check returns: a response code, the user's gold and level, a gold
 * discount, the level name, package information and a TestItem holding a name and a rate. All
 * fields have only getters, so a caller reads the result but cannot change it through this class.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: check order bean. */
public class CheckOrderBean {
    private int code;
    /**
     * discountGold is a double while userGold is an int, so arithmetic mixing the two yields a
     * double.
     */
    private double discountGold;
    private String levelsName;
    private PackageInfo packageInfo;
    private CheckOrderBean.TestItem testitems;
    private int userGold;
    private String userLevels;

    public int getCode() {
        return code;
    }

    public double getDiscountGold() {
        return discountGold;
    }

    public String getLevelsName() {
        return levelsName;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public CheckOrderBean.TestItem getTestitems() {
        return testitems;
    }

    public int getUserGold() {
        return userGold;
    }

    public String getUserLevels() {
        return userLevels;
    }

    /** Item of CheckOrderBean. */
    public static class BaseBean {
    }

    /** Item of CheckOrderBean. */
    public static class TestItem {
        private String name;
        private int rate;

        public String getName() {
            return name;
        }

        public int getRate() {
            return rate;
        }
    }
}
