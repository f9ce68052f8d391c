/*
 * Requests the list of majors, optionally filtered by college name, and reports the parsed result
 * through GetMajorListListener.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.MajorListData;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class MajorListModel {

    public interface GetMajorListListener {
        void getMajorListSuccess(MajorListData majorListData);
        void getMajorListFailure();
    }

    /**
     * 获取专业列表
     */
    public void getMajorList(String collegeName, final GetMajorListListener listener) {
        HttpParamsMap params = new HttpParamsMap();
        // An empty or missing college name leaves out the college_name parameter entirely.
        if (!StringUtils.isEmpty(collegeName)) {
            params.put("college_name", collegeName);
        }
        HttpUtil.request(ApiUrls.MAJOR_LIST, params, new HttpUtil.ResponseCallback<MajorListData>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.getMajorListFailure();
            }

            @Override
            public void onResponse(MajorListData majorListData) {
                // Only a non-null body with code 1 counts as success. A network error and any
                // other code both end in getMajorListFailure, which receives no details of the
                // problem.
                if (majorListData == null || 1 != majorListData.getCode()) {
                    listener.getMajorListFailure();
                    return;
                }
                listener.getMajorListSuccess(majorListData);
            }
        });
    }


}
