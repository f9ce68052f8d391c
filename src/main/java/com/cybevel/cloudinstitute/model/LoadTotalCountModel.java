/*
 * Fetches unread message counts for the logged-in user. When any count is positive, it reports
 * their sum to a listener, broadcasts the whole count bean under the "APPWIDGET_UPDATE" action and
 * stores the bean's recentType under the "recentType" preference key. The Context given at
 * construction is used for both the broadcast and the preference write.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.TotalCountBean;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class LoadTotalCountModel {
    private Context mContext;

    public LoadTotalCountModel(Context mContext) {
        this.mContext = mContext;
    }

    public void loadTotalCount(final LoadTotalCountListener listener) {
        final int uid = BaseApplication.getInstance().getUserId();
        // A user id of 0 or below returns at once, with no request and no callback.
        if(uid <= 0){
            return;
        }

        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(uid));
        HttpUtil.post(ApiUrls.totalCountUrl, params, new HttpUtil.ResponseCallback<TotalCountBean>() {
            // Network errors, null bodies and codes other than 1 are all dropped silently, since
            // the listener has only a success method.
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(TotalCountBean totalCountBean) {
                if (totalCountBean != null) {
                    if (totalCountBean.getCode() != 1) {
                        return ;
                    }
                } else {
                    return ;
                }

                // When all five counts are 0 nothing is reported, so a caller showing a badge
                // never hears that the count dropped to zero. Example: counts of 2, 0, 3, 0 and 1
                // give a total of 6.
                if (totalCountBean.getSysMsgCount() > 0 || totalCountBean.getAskAttentionCount() > 0 ||
                        totalCountBean.getAskMsgCount() > 0 || totalCountBean.getTestpaperMsgCount() > 0 ||
                        totalCountBean.getVipAskMsgCount() > 0) {
                    int totalCount = totalCountBean.getSysMsgCount() + totalCountBean.getAskAttentionCount() +
                             totalCountBean.getAskMsgCount() + totalCountBean.getTestpaperMsgCount() +
                            totalCountBean.getVipAskMsgCount();
                    listener.loadTotalCountSuccess(totalCount);

                    Intent intent = new Intent("APPWIDGET_UPDATE");
                    intent.putExtra("APPWIDGET_UPDATE", totalCountBean);
                    mContext.sendBroadcast(intent);

                    SpUtils.put(mContext, "recentType", totalCountBean.getRecentType());
                }
            }
        });
    }

    public interface LoadTotalCountListener{
        void loadTotalCountSuccess(int totalCount);
    }
}
