/*
 * Copies a chosen set of profile fields from the server's UserData onto the application's current
 * User object. That object is then stored twice, through updateUser and in the cache. Fields not
 * copied here, the id among them, keep their signed-in values.
 */
package com.cybevel.cloudinstitute.model;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.util.cache.CacheUtils;

/**
 * Keeps the profile the server sent as the signed-in user on the device, and as the copy the Mine
 * tab reads from the cache under "my_information" + the user's id.
 */
public class SaveUserInfoModel {

    /** Nothing is kept when nobody is signed in or the answer holds no user. */
    public static void saveUserInfo(UserInfo userInfo) {
        BaseApplication application = BaseApplication.getInstance();
        User user = application.getUser();
        // A null answer and an answer without a user both become null data and take the same early
        // return.
        UserData data = userInfo == null ? null : userInfo.getUser();
        if (user == null || data == null) {
            return;
        }
        user.setNick_name(data.getNick_name());
        user.setAvatar(data.getAvatar());
        user.setMobile(data.getMobile());
        user.setBirthday(data.getBirthday());
        user.setSex(data.getSex());
        user.setCollege_name(data.getCollege_name());
        user.setMajor_name(data.getMajor_name());
        user.setLevels(data.getLevels());
        user.setUserGold(data.getUserGold());
        user.setIsVip(data.getIsVip());
        user.setIsCertifiedTeacher(data.getIsCertifiedTeacher());
        // updateUser gets the object only after all fields are set.
        application.updateUser(user);
        // The key adds the user's id, e.g. id 42 gives "my_information42", so each account keeps
        // its own copy.
        CacheUtils.saveObject(application, "my_information" + user.getId(), user);
    }
}
