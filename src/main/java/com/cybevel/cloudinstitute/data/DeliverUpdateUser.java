/*
 * Collects the profile fields sent to update a user. Only the implicit no-argument constructor
 * exists, so every field starts at null or 0 and must be set one by one before use.
 */
package com.cybevel.cloudinstitute.data;

/**
 * 更新用户信息所需data
 */
public class DeliverUpdateUser {


    private String avatar;
    /**
     * Kept as a String with no format check, so whatever text is set is exactly what getBirthday
     * returns.
     */
    private String birthday;
    /**
     * sex and identityType are plain ints with no range check. Any value set is returned
     * unchanged, and 0 is returned if none was set.
     */
    private int sex;
    private String nickname;
    private int uid;
    private int identityType;
    private String majorName;
    private String collegeName;

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCollegeName() {
        return collegeName;
    }

    public int getIdentityType() {
        return identityType;
    }

    public String getMajorName() {
        return majorName;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public int getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCollegeName(String collegeName) {
        this.collegeName = collegeName;
    }

    public void setIdentityType(int identityType) {
        this.identityType = identityType;
    }

    public void setMajorName(String majorName) {
        this.majorName = majorName;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
