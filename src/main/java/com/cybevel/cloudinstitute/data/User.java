/*
 * Holds the signed-in user's profile and session values in one Serializable object with an
 * implicit no-argument constructor, so fields start at 0, false or null until setters or a mapper
 * fill them. Most fields are read and written through plain accessors, while some, such as
 * birthday, password, planId and sex, can be set here but have no getter in this class. StudyPlan
 * is a separate nested Serializable type that holds only an id.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/**
 * The signed-in user, as kept on the device.
 */
public class User implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class's members; adding or
     * removing a member changes it, and instances serialized earlier then fail to read back with
     * InvalidClassException.
     */
    private int id;
    private String nick_name;
    private String avatar;
    private String mobile;
    /**
     * The setter stores the token as given and does not reject a null or empty value.
     */
    private String cybevel_token;
    private String birthday;
    private String college_name;
    private boolean is_phd;
    /**
     * is_wechat_or_qq is an int while is_phd is a boolean, so their unset values are 0 and false.
     */
    private int is_wechat_or_qq;
    private int isCertifiedTeacher;
    private int isVip;
    private String levels;
    private String major_name;
    private String password;
    private int planId;
    private String planName;
    private boolean rememberMe;
    private int sex;
    private int shop_enter_status;
    private int userGold;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCybevel_token() {
        return cybevel_token;
    }

    public void setCybevel_token(String cybevel_token) {
        this.cybevel_token = cybevel_token;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCollege_name() {
        return college_name;
    }

    public void setCollege_name(String college_name) {
        this.college_name = college_name;
    }

    /**
     * The getter keeps the field's is_ prefix, giving isIs_phd.
     */
    public boolean isIs_phd() {
        return is_phd;
    }

    public void setIs_phd(boolean is_phd) {
        this.is_phd = is_phd;
    }

    public void setIs_wechat_or_qq(int is_wechat_or_qq) {
        this.is_wechat_or_qq = is_wechat_or_qq;
    }

    public int getIsCertifiedTeacher() {
        return isCertifiedTeacher;
    }

    public void setIsCertifiedTeacher(int isCertifiedTeacher) {
        this.isCertifiedTeacher = isCertifiedTeacher;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getLevels() {
        return levels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public String getMajor_name() {
        return major_name;
    }

    public void setMajor_name(String major_name) {
        this.major_name = major_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setShop_enter_status(int shop_enter_status) {
        this.shop_enter_status = shop_enter_status;
    }

    public void setUserGold(int userGold) {
        this.userGold = userGold;
    }

    /** The study plan a member has joined. */
    public static class StudyPlan implements Serializable {
        /**
         * StudyPlan is not linked to planId or planName, so setting one leaves the other
         * untouched.
         */
        private int id;

        public int getId() {
            return id;
        }
    }
}
