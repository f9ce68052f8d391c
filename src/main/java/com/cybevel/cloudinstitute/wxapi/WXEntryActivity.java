/*
 * Receives WeChat SDK callbacks for a share. Each incoming intent goes to a freshly built API
 * object, and onResp turns the result into a share-success report or a toast before closing the
 * screen. Share details come from static state on ShareModel.SaveShareWXInfo, which is cleared
 * after a success.
 */
package com.cybevel.cloudinstitute.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Title: WXEntryActivity
 * @Package com.cybevel.cloudinstitute.wxapi
 * @Description:微信回调类
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI iwxapi;

    /**
     * Rebuilds and registers the API object on every call, then lets it dispatch the current
     * intent to onReq or onResp on this activity.
     */
    private void initData() {
        iwxapi = WXAPIFactory.createWXAPI(WXEntryActivity.this,
                "YOUR_WECHAT_APP_ID", true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first, because initData reads getIntent() rather than the new intent
        // argument.
        setIntent(intent);
        initData();
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.info("------------------>", req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.info("------------------>", resp.toString());
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_COMM:
                break;
            case BaseResp.ErrCode.ERR_OK:
                // When a share id was stored before the share started, success is reported through
                // ShareModel; otherwise only a generic toast is shown.
                String shareId = ShareModel.SaveShareWXInfo.shareId;
                String shareType = ShareModel.SaveShareWXInfo.shareType;
                if (!TextUtils.isEmpty(shareId)) {
                    ShareModel.setSuccess(this, shareId, shareType);
                } else {
                    ToastUtils.showSignToast(this, true, "分享成功!", null, null, null);
                }
                // Clearing the static share info keeps a later share from reusing this id and
                // type.
                ShareModel.SaveShareWXInfo.clear();
                break;
            //用户取消
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                ToastUtils.showFailToast(this, "分享取消!");
                // Returns so the finish() after the switch is not called a second time; every
                // other code, listed or not, reaches that finish().
                return;
            //用户拒绝
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
        }
        finish();
    }
}
