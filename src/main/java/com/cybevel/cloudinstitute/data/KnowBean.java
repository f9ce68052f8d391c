/*
 * Maps a ranking reply: a status code, a ranked list, one separate entry, a rule text, share
 * details and a star wrapper. It reuses RankingBean and LearningBean.ShareBean, so changes to
 * those types change this reply as well as LearningBean's.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: know bean. */
public class KnowBean {
    private int code;
    private List<RankingBean> knowList;
    /**
     * A single RankingBean kept apart from knowList; null when absent.
     */
    private RankingBean myKnow;
    private String rule;
    private LearningBean.ShareBean share;
    private KnowBean.StarOfKnowBean starOfKnow;

    public int getCode() {
        return code;
    }

    public List<RankingBean> getKnowList() {
        return knowList;
    }

    public RankingBean getMyKnow() {
        return myKnow;
    }

    public String getRule() {
        return rule;
    }

    public LearningBean.ShareBean getShare() {
        return share;
    }

    public KnowBean.StarOfKnowBean getStarOfKnow() {
        return starOfKnow;
    }

    /** Item of KnowBean. */
    public static class StarOfKnowBean {
        /**
         * Reached as getStarOfKnow().getStarOfKnowUser(), and either step can be null.
         */
        private RankingBean starOfKnowUser;

        public RankingBean getStarOfKnowUser() {
            return starOfKnowUser;
        }
    }
}
