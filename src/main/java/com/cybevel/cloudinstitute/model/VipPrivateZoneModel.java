/*
 * Loads pages of the private zone list ten at a time and reports them to a LoadDataListener,
 * together with the refresh flag it was called with. Category and user ids come from
 * BaseApplication, while page and beginTime come from the caller.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.AskIndexData;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class VipPrivateZoneModel {
    /**
     * Sent as pagesize on every request; nothing in this class changes it.
     */
    private int pageSize = 10;

    /**
     * VIP私人专区加载数据
     */
    public void loadData(final boolean flag_reFresh, int page, String beginTime, final LoadDataListener listener) {
        HttpParamsMap params = new HttpParamsMap();
        params.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        if (!flag_reFresh) {
            // String.valueOf turns a null beginTime into the text "null", so a non-refresh call
            // with no time still sends the key.
            params.put("beginTime", String.valueOf(beginTime));
        }
        HttpUtil.post(ApiUrls.vipPrivateZone, params, new HttpUtil.ResponseCallback<AskIndexData>() {
            @Override
            public void onResponse(AskIndexData one2OneAskIndexData) {
                // Any non-null body is a success; no response code is checked.
                if (one2OneAskIndexData != null) {
                    listener.loadDataSuccess(one2OneAskIndexData, flag_reFresh);
                } else {
                    listener.loadDataFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadDataFailure();
            }
        });
    }

    public interface LoadDataListener {
        void loadDataSuccess(AskIndexData result, boolean flag_refresh);

        void loadDataFailure();
    }

}
