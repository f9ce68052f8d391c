/*
 * Maps a study ranking reply: a status code, start, end and last-end times as strings, a ranked
 * list plus one separate entry, a list of PackageBean pairs, a rule text, share details and a star
 * flag. The nested ShareBean is also used by KnowBean, so fields added or renamed there affect
 * both replies. Nothing here converts the time strings; callers get them exactly as sent. Every
 * field is read-only here and filled by deserialization.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: learning bean. */
public class LearningBean {
    private int code;
    /**
     * endTime, lastEndTime and startTime are plain strings; any date parsing or comparison is left
     * to callers.
     */
    private String endTime;
    private String lastEndTime;
    private List<RankingBean> learningList;
    private RankingBean myLearning;
    /**
     * Named packageX and mapped under that name, since no annotation renames it.
     */
    private List<LearningBean.PackageBean> packageX;
    private String rule;
    private LearningBean.ShareBean share;
    private LearningBean.StarOfStudyBean starOfStudy;
    private String startTime;

    public int getCode() {
        return code;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getLastEndTime() {
        return lastEndTime;
    }

    public List<RankingBean> getLearningList() {
        return learningList;
    }

    public RankingBean getMyLearning() {
        return myLearning;
    }

    public List<LearningBean.PackageBean> getPackageX() {
        return packageX;
    }

    public String getRule() {
        return rule;
    }

    public LearningBean.ShareBean getShare() {
        return share;
    }

    public LearningBean.StarOfStudyBean getStarOfStudy() {
        return starOfStudy;
    }

    public String getStartTime() {
        return startTime;
    }

    /** Item of LearningBean. */
    public static class PackageBean {
        /**
         * get and receive are both ints that default to 0; getGet is the getter for the field
         * named get.
         */
        private int get;
        private int receive;

        public int getGet() {
            return get;
        }

        public int getReceive() {
            return receive;
        }
    }

    /** Item of LearningBean. */
    public static class ShareBean {
        /**
         * All nine fields are strings, including links and image addresses, passed on unchecked.
         */
        private String iconUrl;
        private String image;
        /**
         * Separate from LearningBean's own lastEndTime; nothing here keeps the two equal.
         */
        private String lastEndTime;
        private String lastStartTime;
        private String link;
        private String nickname;
        private String sinaIconUrl;
        private String subtitle;
        private String title;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getImage() {
            return image;
        }

        public String getLastEndTime() {
            return lastEndTime;
        }

        public String getLastStartTime() {
            return lastStartTime;
        }

        public String getLink() {
            return link;
        }

        public String getNickname() {
            return nickname;
        }

        public String getSinaIconUrl() {
            return sinaIconUrl;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }
    }

    /** Item of LearningBean. */
    public static class StarOfStudyBean {
        /**
         * An int flag, not a boolean; it reads 0 both when sent as 0 and when the key is missing.
         */
        private int isStarOfStudy;

        public int getIsStarOfStudy() {
            return isStarOfStudy;
        }
    }
}
