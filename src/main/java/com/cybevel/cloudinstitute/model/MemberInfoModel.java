/*
 * Sends a profile update for the current user, built from a DeliverUpdateUser, and reports the
 * outcome through UpdateUserListener. Only the fields that are set go into the request. The
 * two-argument form passes an empty cancel tag to the full form, which hands the tag to
 * HttpUtil.requestWithTag along with the request.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverUpdateUser;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class MemberInfoModel {

    public interface UpdateUserListener {
        void updateUserSuccess(Base base);
        void updateUserFailure();
    }

    /**
     * 用户修改个人资料
     */
    public void updateUser(DeliverUpdateUser deliverUpdateUser, UpdateUserListener listener) {
        updateUser(deliverUpdateUser, "", listener);
    }


    /**
     * 用户修改个人资料
     */
    public void updateUser(DeliverUpdateUser deliverUpdateUser, String cancelTag, final UpdateUserListener listener) {
        int uid = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(uid));
        // Each text field is sent only when it is non-empty.
        String avatar = deliverUpdateUser.getAvatar();
        if (!StringUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        String collegeName = deliverUpdateUser.getCollegeName();
        // A major is sent only together with a college. When the college is set but the major is
        // empty, majorName is sent as an empty string rather than left out.
        if (!StringUtils.isEmpty(collegeName)) {
            params.put("collegeName", collegeName);
            String majorName = deliverUpdateUser.getMajorName();
            if (!StringUtils.isEmpty(majorName)) {
                params.put("majorName", majorName);
            } else {
                params.put("majorName", "");
            }
        }
        String birthday = deliverUpdateUser.getBirthday();
        if (!StringUtils.isEmpty(birthday)) {
            params.put("birthday", birthday);
        }
        int identityType = deliverUpdateUser.getIdentityType();
        // Integer fields use a negative value to mean unset: -1 leaves identityType out, while 0
        // is sent as "0". The same rule holds for sex below.
        if (identityType > -1) {
            params.put("identityType", String.valueOf(identityType));
        }
        int sex = deliverUpdateUser.getSex();
        if (sex > -1) {
            params.put("sex", String.valueOf(sex));
        }
        String nickname = deliverUpdateUser.getNickname();
        if (!StringUtils.isEmpty(nickname)) {
            params.put("nickname", nickname);
        }
        HttpUtil.requestWithTag(ApiUrls.UPDATE_USER, params, cancelTag, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.updateUserFailure();
            }

            @Override
            public void onResponse(Base base) {
                // A null body, or any code other than 1, reports failure in the same way as a
                // network error.
                if (base == null || base.getCode() != 1) {
                    listener.updateUserFailure();
                    return;
                }
                listener.updateUserSuccess(base);
            }
        });
    }
}
