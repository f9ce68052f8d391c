/*
 * Loads three home screen resources for the current user and category: advertisements of a given
 * type, shortcut entries and topic categories. Each method reads uid and categoryId from
 * BaseApplication at call time, posts to its endpoint and reports through a listener with three
 * callbacks. onAfter calls the base implementation and then the listener's After method, so a
 * caller can end a loading state in one place whatever the outcome. A network error, a null body
 * or a code other than 1 is reported as failure without data.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.AdvertisementBean;
import com.cybevel.cloudinstitute.data.HomeTopicData;
import com.cybevel.cloudinstitute.data.SignMallBean;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页接口
 */
public class HomeFragmentModel {

    /**
     * type comes from the caller and is sent as its decimal string.
     */
    public void loadAd(int type, final LoadAdListener loadAdListener) {
        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();

        HttpParamsMap params = new HttpParamsMap();
        params.put("type", String.valueOf(type));
        params.put("uid", String.valueOf(uid));
        params.put("categoryId", String.valueOf(categoryId));

        HttpUtil.post(ApiUrls.baseUrl + ApiUrls.advertisementPath, params, new HttpUtil.ResponseCallback<AdvertisementBean>() {

            @Override
            public void onAfter() {
                super.onAfter();
                loadAdListener.loadAdAfter();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadAdListener.loadAdFailure();
            }

            @Override
            public void onResponse(AdvertisementBean advertisementBean) {
                if (advertisementBean == null || 1 != advertisementBean.getCode()) {
                    loadAdListener.loadAdFailure();
                } else {
                    loadAdListener.loadAdSuccess(advertisementBean);
                }
            }

        });
    }

    /**
     * Unlike loadAd, the type is fixed at 1 here, and a fixed version parameter is sent as well.
     */
    public void loadShortCut(final LoadShortCutListener loadShortCutListener) {
        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();

        HttpParamsMap params = new HttpParamsMap();
        params.put("type", String.valueOf(1));
        params.put("uid", String.valueOf(uid));
        params.put("categoryId", String.valueOf(categoryId));
        params.put("version", "1.4.1");

        HttpUtil.post(ApiUrls.baseUrl + ApiUrls.shortCutPath, params, new HttpUtil.ResponseCallback<SignMallBean>() {

            @Override
            public void onAfter() {
                super.onAfter();
                loadShortCutListener.loadShortCutAfter();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                loadShortCutListener.loadShortCutFailure();
            }

            @Override
            public void onResponse(SignMallBean shortCutData) {
                if (shortCutData != null && 1 == shortCutData.getCode()) {
                    loadShortCutListener.loadShortCutSuccess(shortCutData);
                } else {
                    loadShortCutListener.loadShortCutFailure();
                }
            }
        });
    }

    public void loadHomeTopic( final LoadHomeTopicListener listener) {// 获得主题分类

        HttpParamsMap params = new HttpParamsMap();

        int categoryId = BaseApplication.getInstance().getCategoryId();
        int uid = BaseApplication.getInstance().getUserId();
        params.put("categoryId", String.valueOf(categoryId));
        params.put("uid", String.valueOf(uid));

        HttpUtil.post(ApiUrls.homeTopicUrl, params, new HttpUtil.ResponseCallback<HomeTopicData>() {

            @Override
            public void onAfter() {
                super.onAfter();
                listener.loadHomeTopicAfter();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadHomeTopicFailure();
            }

            @Override
            public void onResponse(HomeTopicData response) {
                // A code of 1 with a null topic list is also treated as failure, so
                // loadHomeTopicSuccess never receives null.
                if (response == null || 1 != response.getCode()) {
                    listener.loadHomeTopicFailure();
                } else {

                    List<HomeTopicData.TopicListBean> list = response.getTopicList();
                    if (list == null) {
                        listener.loadHomeTopicFailure();
                    } else {
                        // This is a cast, not a copy, so the listener gets the same list object
                        // the parsed response holds, and any change it makes also changes that
                        // response.
                        ArrayList<HomeTopicData.TopicListBean> topicListBeanArrayList = (ArrayList<HomeTopicData.TopicListBean>) list;
                        listener.loadHomeTopicSuccess(topicListBeanArrayList);
                    }
                }
            }
        });
    }

    /**
     * The After callback is reached through onAfter, separately from the success and failure
     * callbacks.
     */
    public interface LoadAdListener{
        void loadAdAfter();
        void loadAdSuccess(AdvertisementBean advertisementBean);
        void loadAdFailure();
    }
    public interface LoadShortCutListener{
        void loadShortCutAfter();
        void loadShortCutSuccess(SignMallBean shortCutData);
        void loadShortCutFailure();
    }
    public interface LoadHomeTopicListener{
        void loadHomeTopicAfter();
        void loadHomeTopicSuccess(ArrayList<HomeTopicData.TopicListBean> topicList);
        void loadHomeTopicFailure();
    }
}
