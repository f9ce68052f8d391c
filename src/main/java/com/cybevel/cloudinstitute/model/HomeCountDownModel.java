/*
 * Shows an exam countdown share dialog on the home screen at most once per day. init reads a date
 * stored under the "countDown" key in SPUtils. If that date is empty or not today, init stores
 * today's date and requests share data of type "11" for the current category through ShareModel. A
 * response with code 1 becomes a ShareBitmapBean, and CountDownDialog is shown only while the
 * activity is alive and the countdown is above zero.
 */
package com.cybevel.cloudinstitute.model;

import android.support.v7.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.SPUtils;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.ShareBitmapBean;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimeUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.CountDownDialog;

import java.util.HashMap;

/**
 * 首页倒计时分享弹窗
 */
public class HomeCountDownModel {
    /**
     * Hosts the dialog, and is checked with ActivityUtils.isActivityAlive before a response is
     * handled.
     */
    private AppCompatActivity mActivity;
    private ShareBitmapBean shareBean;

    public HomeCountDownModel(AppCompatActivity activity){
        this.mActivity = activity;
    }

    public void init() {
        String date = SPUtils.getInstance().getString("countDown");
        if (StringUtils.isEmpty(date)
                || !TimeUtils.isToday(date)) {
            // The date is saved before the request is sent. A network error, a rejected code or a
            // zero countdown therefore still uses up the day, and a later init call on the same
            // date sends nothing.
            SPUtils.getInstance().put("countDown", TimeUtils.getCurrentDate());

            getShareData();
        }
    }

    private void dealWithGetShareData(ShareBean shareBean1) {
        if (shareBean1 == null) return;

        if (shareBean1.getCode() == 1) {
            shareBean = new ShareBitmapBean();
            String shareId = shareBean1.getShareId();
            shareBean.setShareId(shareId);
            shareBean.setCode(1);
            shareBean.setExamCountdown(shareBean1.getExamCountdown());
            // A countdown of 0 or less fills the bean but shows nothing.
            if (shareBean1.getExamCountdown() > 0) {
                CountDownDialog countDownDialog = new CountDownDialog(mActivity, shareBean);
                countDownDialog.show();
            }
        }
    }

    private void getShareData() {
        int categoryId = BaseApplication.getInstance().getCategoryId();

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "11");
        params.put("keyId", String.valueOf(categoryId));

        ShareModel shareModel = new ShareModel(mActivity, shareBean);
        shareModel.requestShareData(params, new HttpUtil.ResponseCallback<ShareBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(ShareBean informedata) {
                if (ActivityUtils.isActivityAlive(mActivity)) {
                    dealWithGetShareData(informedata);
                }
            }
        });
    }
}
