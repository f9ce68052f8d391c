/*
 * Loads welfare content for the current category from welfareUrl by POST; unlike most requests in
 * these models, no user id is sent. Every kind of failure calls loadWelfareFailure with null.
 * onAfter calls loadWelfareAfter after the base onAfter, so a caller can end a loading state
 * however the request ended.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.WelfareData;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class LoadWelfareModel {

    public void loadWelfare(final LoadWelfareListener listener) {
        int categoryId = BaseApplication.getInstance().getCategoryId();

        HttpParamsMap params = new HttpParamsMap();
        params.put("categoryId", String.valueOf(categoryId));

        HttpUtil.post(ApiUrls.welfareUrl, params, new HttpUtil.ResponseCallback<WelfareData>() {
            @Override
            public void onAfter() {
                super.onAfter();
                listener.loadWelfareAfter();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadWelfareFailure(null);
            }

            @Override
            public void onResponse(WelfareData response) {
                if(response == null || response.getCode() != 1){
                    listener.loadWelfareFailure(null);
                }else{
                    listener.loadWelfareSuccess(response);
                }
            }
        });
    }

    public interface LoadWelfareListener{
        void loadWelfareAfter();
        void loadWelfareSuccess(WelfareData response);
        /**
         * The parameter is typed WelfareData, but this model always passes null, so an
         * implementation must not read it.
         */
        void loadWelfareFailure(WelfareData response);
    }
}
