package com.cybevel.cloudinstitute.model;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.util.StringUtils;

/**
 * Copies a fresh profile from the server into the signed-in user kept on the device, so that the
 * screens that read the session see the current name, picture, school, level and gold.
 */
public class SaveUserInfoModel {

    /**
     * Does nothing when the answer carries no user or nobody is signed in. The avatar is kept as a
     * full address, as sign-in keeps it.
     */
    public static void saveUserInfo(UserInfo userInfo) {
        UserData data = userInfo.getUser();
        User user = BaseApplication.getInstance().getUser();
        if (data == null || user == null) {
            return;
        }
        user.setNick_name(data.getNick_name());
        if (!StringUtils.isEmpty(data.getAvatar())) {
            user.setAvatar(ApiUrls.IMG_URL + data.getAvatar());
        }
        user.setMobile(data.getMobile());
        user.setCollege_name(data.getCollege_name());
        user.setMajor_name(data.getMajor_name());
        user.setLevels(data.getLevels());
        user.setSex(data.getSex());
        user.setUserGold(data.getUserGold());
        user.setIsVip(data.getIsVip());
        user.setIsCertifiedTeacher(data.getIsCertifiedTeacher());
        BaseApplication.getInstance().updateUser(user);
    }
}
