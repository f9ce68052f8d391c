/*
 * Fetches advertisements from the shared ad endpoint. get asks for type 6, may open an AdDialog
 * for the first image, and reports 1 or 0 through AdDialogInterface. loadStartPage asks for type 4
 * and hands the whole AdvertisementBean to LoadStartPageListener. Both send the user id and
 * category id held by BaseApplication. get also depends on SharedPreferences: it does nothing
 * until "is_first_page" is false, which BigPackageModel.is_get writes, and it keeps the last
 * accepted ad version under "ad_version_value".
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.AdvertisementBean;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.AdDialog;

import java.util.List;

public class AdModel {
    private static final int AD_CODE_OK = 1;  // 解析广告data成功
    private static final int AD_CODE_ERROR = 0;   // 解析广告data出错
    private Context mContext;

    public AdModel(Context context) {
        mContext = context;
    }

    /**
     * Reports 1 only when an ad is accepted for display, and 0 for a network error, a bad response
     * or a version that is not newer. While "is_first_page" is still true (the default when the
     * key is unset), it returns without sending a request or calling the interface at all.
     */
    public void get(final AdDialogInterface adDialogInterface) {
        //网络请求广告
        boolean isFrist = SpUtils.getBoolean(mContext, "is_first_page", true);
        if (isFrist) {
            return;
        }
        final int userId = BaseApplication.getInstance().getUserId();
        final int categoryId = BaseApplication.getInstance().getCategoryId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("type", String.valueOf(6));
        params.put("uid", String.valueOf(userId));
        params.put("categoryId", String.valueOf(categoryId));
        HttpUtil.get(ApiUrls.BASE_URL + ApiUrls.AD_URL, params, new HttpUtil.ResponseCallback<AdvertisementBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                adDialogInterface.getADCode(AD_CODE_ERROR);
            }

            @Override
            public void onResponse(AdvertisementBean response) {
                // Only a non-null response with code 1 goes on; every other path falls through to
                // the final error report.
                if (response != null && response.getCode() == 1) {
                    // 解析image
                    List<AdvertisementBean.ImageBean> adImgList = response.getAdImgList();
                    if (adImgList == null || adImgList.size() == 0) {
                        adDialogInterface.getADCode(AD_CODE_ERROR);
                        return;
                    }
                    int version_value = SpUtils.getInt(mContext, "ad_version_value");
                    // Only the first image in the list is used; an empty or null list or a null
                    // first element gives 0.
                    AdvertisementBean.ImageBean imageBean = adImgList.get(0);
                    if (imageBean == null) {
                        adDialogInterface.getADCode(AD_CODE_ERROR);
                        return;
                    }
                    int newVersion_value = imageBean.getVersion_value();
                    // 比较versionVlaue大小
                    if (newVersion_value > version_value || version_value == 0) {
                        SpUtils.putInt(mContext, "ad_version_value", newVersion_value); // 更新数据
                        // When the context's activity is no longer alive, the dialog is skipped,
                        // but the version is still saved and 1 still reported, so that ad is
                        // treated as consumed.
                        if (ActivityUtils.isActivityAlive(mContext)) {
                            new AdDialog(mContext, imageBean).show();
                        }
                        SpUtils.putBoolean(mContext, "is_first_addialog", false);
                        adDialogInterface.getADCode(AD_CODE_OK);
                        return;
                    }
                }
                adDialogInterface.getADCode(AD_CODE_ERROR);
            }
        });
    }

    /**
     * 加载启动页
     */
    public void loadStartPage(final LoadStartPageListener listener, String tag) {
        int userId = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("type", String.valueOf(4));
        params.put("uid", String.valueOf(userId));
        params.put("categoryId", String.valueOf(categoryId));
        HttpUtil.get(ApiUrls.BASE_URL + ApiUrls.AD_URL,params,tag,new HttpUtil.ResponseCallback<AdvertisementBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadStartPageFailure();
            }

            @Override
            public void onResponse(AdvertisementBean response) {
                if (null != response && 1 == response.getCode()) {
                    listener.loadStartPageSuccess(response);
                } else {
                    listener.loadStartPageFailure();
                }
            }
        });
    }

    public interface LoadStartPageListener {
        void loadStartPageSuccess(AdvertisementBean response);

        void loadStartPageFailure();
    }

    public interface AdDialogInterface {
        abstract void getADCode(int code);
    }
}
