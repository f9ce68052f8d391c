/*
 * Holds a phone number, an untrackBalance and a nested DataBean of traffic figures, added to
 * whatever BaseCodeMsg supplies. All counts are int, so values must stay within 2147483647; the
 * sample figures fit easily. Nothing links the outer untrackBalance to
 * DataBean.currTrafficBalance. The sample shows 96757 for both, but each is set on its own.
 */
package com.cybevel.cloudinstitute.data;

public class DDNUserData extends BaseCodeMsg{

    /**
     * untrackBalance : 96757
     */

    private DataBean data;
    private String phoneNumber;
    private int untrackBalance;

    public DataBean getData() {
        return data;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getUntrackBalance() {
        return untrackBalance;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUntrackBalance(int untrackBalance) {
        this.untrackBalance = untrackBalance;
    }

    /**
     * Static nested bean whose figures are independent fields. Nothing checks that a balance stays
     * below its limit, and each figure reads 0 until set.
     */
    public static class DataBean {
        /**
         * currTrafficBalance : 96757
         * currTrafficLimit : 2048000
         * remindType : 0
         * trafficBalance : 1849243
         * trafficLimit : 2097152
         */

        private String appId;
        private int currTrafficBalance;
        private int currTrafficLimit;
        /**
         * A second phone-number string, separate from the outer phoneNumber; setting one never
         * changes the other.
         */
        private String mobile;
        private int remindType;
        private int trafficBalance;
        private int trafficLimit;

        public String getAppId() {
            return appId;
        }

        public int getCurrTrafficBalance() {
            return currTrafficBalance;
        }

        public int getCurrTrafficLimit() {
            return currTrafficLimit;
        }

        public String getMobile() {
            return mobile;
        }

        public int getRemindType() {
            return remindType;
        }

        public int getTrafficBalance() {
            return trafficBalance;
        }

        public int getTrafficLimit() {
            return trafficLimit;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setCurrTrafficBalance(int currTrafficBalance) {
            this.currTrafficBalance = currTrafficBalance;
        }

        public void setCurrTrafficLimit(int currTrafficLimit) {
            this.currTrafficLimit = currTrafficLimit;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setRemindType(int remindType) {
            this.remindType = remindType;
        }

        public void setTrafficBalance(int trafficBalance) {
            this.trafficBalance = trafficBalance;
        }

        public void setTrafficLimit(int trafficLimit) {
            this.trafficLimit = trafficLimit;
        }
    }
}
