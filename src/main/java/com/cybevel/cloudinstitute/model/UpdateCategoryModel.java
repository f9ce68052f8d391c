/*
 * Posts the user id and current category, for signed-in users only. For guests the method returns
 * before any request is built.
 */
package com.cybevel.cloudinstitute.model;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * Tells the server the signed-in user's current subject after a switch. The answer is not used.
 */
public class UpdateCategoryModel {

    public static void updateCategory() {
        BaseApplication application = BaseApplication.getInstance();
        if (!application.isLogin()) {
            return;
        }
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(application.getUserId()));
        params.put("categoryId", String.valueOf(application.getCategoryId()));
        // The callback is null, so neither success nor error is handled.
        HttpUtil.post(ApiUrls.UPDATE_CATEGORY, params, null);
    }
}
