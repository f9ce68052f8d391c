/*
 * Requests the study plan list for the current user id and passes the response unchanged to the
 * caller's callback.
 */
package com.cybevel.cloudinstitute.model;

import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.HashMap;

/**
 * @Description 学习计划数据请求
 */
public class StudyPlanModel {

    public void getStudyPlanList(HttpUtil.ResponseCallback responseCallback) {
        // The id is read without an isLogin check, so whatever getUserId returns is sent.
        int userId = BaseApplication.getInstance().getUserId();
        HashMap<String, String> postParams = new HttpParamsMap();
        postParams.put("uid", String.valueOf(userId));
        // Unlike ShareModel's requests, the URL is used without BASE_URL in front.
        HttpUtil.post(ApiUrls.STUDY_PLAN_LIST, postParams, responseCallback);
    }
}
