/*
 * Fetches the school list with an empty parameter map and reports through LoadSchoolListListener.
 * The full CollegeListData goes out only for a parsed reply with code 1; every other outcome calls
 * loadSchoolFailure with no detail.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.CollegeListData;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * Loads the list of schools to choose from.
 */
public class SchoolListModel {

    /**
     * Exactly one of the two methods is called for each request.
     */
    public interface LoadSchoolListListener {
        void loadSchoolSuccess(CollegeListData collegeListData);

        void loadSchoolFailure();
    }

    /**
     * 获取学校列表
     */
    public void loadSchoolList(final LoadSchoolListListener listener) {
        // No user or category is sent with this request.
        HttpUtil.request(ApiUrls.SCHOOL_LIST, new HttpParamsMap(), new HttpUtil.ResponseCallback<CollegeListData>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.loadSchoolFailure();
            }

            @Override
            public void onResponse(CollegeListData collegeListData) {
                // Only code 1 counts as success; a null body is a failure.
                if (collegeListData == null || 1 != collegeListData.getCode()) {
                    listener.loadSchoolFailure();
                    return;
                }
                listener.loadSchoolSuccess(collegeListData);
            }
        });
    }
}
