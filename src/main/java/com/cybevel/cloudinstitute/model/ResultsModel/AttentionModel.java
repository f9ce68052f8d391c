/*
 * Follows or unfollows an ask for the current user, then either opens a share dialog or shows a
 * toast. doAttention posts to one of two endpoints. When the code is 1, it saves the returned Base
 * in a static field. Once per calendar day, tracked by a date stored in SPUtils, it then calls
 * getShareData, whose callback builds a SignInDialog from that saved Base. The constructor needs
 * an Activity context because ShareModel is built from it.
 */
package com.cybevel.cloudinstitute.model.ResultsModel;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.SPUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimeUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.SignInDialog;

import java.util.HashMap;

/**
 * 关注/取消关注model层
 */

public class AttentionModel {

    private Context mContext;
    private ShareModel mShareModel;
    private ShareBean shareBean;
    /**
     * Static, so every instance shares it; doAttention writes it before getShareData runs, so the
     * dialog gets the latest successful response.
     */
    private static Base base;

    public AttentionModel(Context mContext) {
        this.mContext = mContext;
        // The cast throws ClassCastException unless the context is an Activity; shareBean has no
        // value yet, and getShareData later passes the real one through resetShareBean.
        mShareModel = new ShareModel((Activity) mContext, shareBean);
    }

    /**
     * 获取分享数据并显示分享弹框
     */
    private void getShareData(String keyId, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("keyId", keyId);
        mShareModel.requestShareData(map, new HttpUtil.ResponseCallback<ShareBean>() {
            @Override
            public void onResponse(ShareBean response) {
                // The dialog opens only for a code of 1 and only while the activity is alive; any
                // other result or a request error shows nothing.
                if (response != null && response.getCode() == 1) {
                    if (ActivityUtils.isActivityAlive(mContext)) {
                        shareBean = response;
                        mShareModel.resetShareBean(shareBean);
                        SignInDialog signInDialog = new SignInDialog(mContext, shareBean, base);
                        signInDialog.setShareHint("分享即可领取10学金币");
                        signInDialog.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    public void doAttention(boolean flag_attention, final int id, final AttentionOrCancelAttentionListener listener) {
        final int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap paramsMap = new HttpParamsMap();
        paramsMap.put("askId", String.valueOf(id));
        paramsMap.put("uid", String.valueOf(userId));
        // flag_attention picks the endpoint: true follows, false cancels the follow.
        String url = flag_attention ? ApiUrls.BASE_URL + ApiUrls.ATTENTION_ASK : ApiUrls.BASE_URL + ApiUrls.CANCEL_ATTENTION_ASK;
        HttpUtil.request(url, paramsMap, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base base) {
                if (base != null && base.getCode() == 1) {
                    // The callback parameter hides the static field, so the class name is needed
                    // to assign it.
                    AttentionModel.base = base;
                    String attentionDialogHint = SPUtils.getInstance().getString("attentionDialogHint");
                    //判断是否需要分享
                    if (StringUtils.isEmpty(attentionDialogHint)) {
                        SPUtils.getInstance().put("attentionDialogHint", TimeUtils.getCurrentDate());
                        getShareData(String.valueOf(id), "2");
                        listener.attentionOrCancelAttentionSuccess(1);
                    } else {
                        //判断日期是不是同一天
                        boolean dateIsToday = TimeUtils.isToday(attentionDialogHint);
                        // A date stored on an earlier day is handled like the first time, so the
                        // share dialog appears at most once per day.
                        if (!dateIsToday) {
                            listener.attentionOrCancelAttentionSuccess(1);
                            SPUtils.getInstance().put("attentionDialogHint", TimeUtils.getCurrentDate());
                            getShareData(String.valueOf(id), "2");
                        } else {
                            // Same day: only a toast. Cancelling reports status 0 and returns
                            // early; following shows the upgrade dialog when getIsUpgrade is 1,
                            // then reports status 1.
                            if (flag_attention) {
                                ToastUtils.showRewardToast(mContext, "关注成功！", base);
                            } else {
                                ToastUtils.showSuccessToast(mContext, "取消成功！");
                            }
                            if (!flag_attention) {
                                listener.attentionOrCancelAttentionSuccess(0);
                                return;
                            } else {
                                //显示升级弹框
                                if (base.getIsUpgrade() == 1) {
                                    UpgradeDialogUtils.showUpgradeDialog(mContext, base);
                                }
                            }
                            listener.attentionOrCancelAttentionSuccess(1);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error only shows a toast; the listener is not called here, nor when
                // the code is not 1.
                ToastUtils.showFailToast(mContext, mContext.getResources().getString(R.string.error_network_request));
            }
        });
    }

    public interface AttentionOrCancelAttentionListener {
        void attentionOrCancelAttentionSuccess(int status);
    }
}
