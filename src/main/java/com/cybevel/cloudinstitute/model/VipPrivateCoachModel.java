/*
 * Loads one page of the private coach thread for an ask and passes it to a listener. All inputs
 * come from a DeliverQuestionDetail plus the category and user ids in BaseApplication. The refresh
 * flag decides whether beginTime is sent, and it is also handed back on success so the caller can
 * tell a refresh from a later page.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.DeliverQuestionDetail;
import com.cybevel.cloudinstitute.data.TestitemsAskBean;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class VipPrivateCoachModel {

    /**
     * VIP私人导学加载数据
     */
    public void loadData(DeliverQuestionDetail data, final VipPrivateCoachLoadDataListener listener) {
        final boolean flag_reFresh = data.isFlag_refresh();
        int askId = data.getAskId();
        int page = data.getPage();
        String beginTime = data.getBeginTime();
        HttpParamsMap params = new HttpParamsMap();
        params.put("testitemsId", String.valueOf(askId));
        params.put("category_id", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        params.put("page", String.valueOf(page));
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        // A refresh omits beginTime; only a non-refresh load sends it.
        if (!flag_reFresh) {
            params.put("beginTime", beginTime);
        }
        HttpUtil.post(ApiUrls.baseUrl + ApiUrls.vipPrivateCoach, params, new HttpUtil.ResponseCallback<TestitemsAskBean>() {
            @Override
            public void onResponse(TestitemsAskBean testitemsAskBean) {
                // Only a null body counts as failure here; no response code is checked.
                if (testitemsAskBean != null) {
                    listener.loadSuccess(testitemsAskBean, flag_reFresh);
                } else {
                    listener.loadFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadFailure();
            }
        });
    }

    public interface VipPrivateCoachLoadDataListener {
        void loadSuccess(TestitemsAskBean result, boolean flag_reFresh);

        void loadFailure();
    }
}
