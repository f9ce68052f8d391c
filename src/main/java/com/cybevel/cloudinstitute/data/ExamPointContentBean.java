/*
 * Holds counts and a pass rate for an exam point, plus a nested mission with one prompt value.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: exam point content bean. */
public class ExamPointContentBean {
    private int allMySum;
    private int allsum;
    /**
     * passRate is an int here, unlike the float difficulty and rate in ExamPointPage.
     */
    private int passRate;
    private ExamPointContentBean.UserMission userMission;

    public int getAllMySum() {
        return allMySum;
    }

    public int getAllsum() {
        return allsum;
    }

    public int getPassRate() {
        return passRate;
    }

    public ExamPointContentBean.UserMission getUserMission() {
        return userMission;
    }

    /** Item of ExamPointContentBean. */
    public static class UserMission {
        /**
         * prompt is an int read as given, and userMission is null when its key is absent.
         */
        private int prompt;

        public int getPrompt() {
            return prompt;
        }
    }
}
