/*
 * Fetches the year list for the current category and user, then hands the result back to the
 * listener together with categoryChangeCode. That code is not sent to the server; it is only
 * carried through to the success callback.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.OverYearPopwindowData;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * 切换年份的 model
 */

public class OverYearPopwindowModel {
    public void loadOverYearWindowLists(final LoadOverYearPopwindowListener listener, final int categoryChangeCode) {
        HttpParamsMap map = new HttpParamsMap();
        int uid  = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        map.put("categoryId", String.valueOf(categoryId));
        map.put("uid", String.valueOf(uid));
        HttpUtil.request(ApiUrls.OVER_YEAR_POPWINDOW, map, new HttpUtil.ResponseCallback<OverYearPopwindowData>() {

            @Override
            public void onResponse(OverYearPopwindowData overYearPopwindowData) {
                // Only code 1 is success. A null body, another code or a transport error all call
                // loadOverYearPopwindowFailure, which does not receive the code.
                if (overYearPopwindowData != null && 1 == overYearPopwindowData.getCode()) {
                    listener.loadOverYearPopwindowSuccess(overYearPopwindowData, categoryChangeCode);
                } else {
                    listener.loadOverYearPopwindowFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadOverYearPopwindowFailure();
            }
        });
    }

    public interface LoadOverYearPopwindowListener {

        void loadOverYearPopwindowSuccess(OverYearPopwindowData overYearPopwindowData, int categoryChangeCode);

        void loadOverYearPopwindowFailure();
    }
}
