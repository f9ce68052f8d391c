/*
 * One row of a ranking list: image and nickname strings plus two ints, ranking and testing,
 * returned as parsed. Missing numbers read as 0.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: ranking bean. */
public class RankingBean {
    private String image;
    private String nickname;
    private int ranking;
    private int testing;

    public String getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }

    public int getRanking() {
        return ranking;
    }

    public int getTesting() {
        return testing;
    }
}
