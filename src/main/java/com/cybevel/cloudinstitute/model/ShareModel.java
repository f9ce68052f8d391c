/*
 * Drives one share from a chooser to a third-party app and reports the outcome. A click on the
 * popup or dialog maps the view id to a platform code. startShare waits for a bitmap when the bean
 * is an image share, then shareNow hands the bean to ShareUtil, dispatches per platform, logs
 * analytics and closes the chooser. QQ, Qzone and Weibo results come back through the host
 * Activity's onActivityResult, which must be forwarded here and is gated by the QQOrWeiboSharing
 * flag that shareNow sets. On success, setSuccess posts a ShareSuccessEvent and, for a logged-in
 * user with a real share id, reports the share to the server for a reward toast.
 */
package com.cybevel.cloudinstitute.model;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.RewardData;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.ShareBitmapBean;
import com.cybevel.cloudinstitute.event.ShareClickEvent;
import com.cybevel.cloudinstitute.event.ShareDismissEvent;
import com.cybevel.cloudinstitute.event.ShareSuccessEvent;
import com.cybevel.cloudinstitute.ui.activity.WeiboShareActivity;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.ShareUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.SharePopWindow;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享model
 */
public class ShareModel implements View.OnClickListener {

    private WaitDialog waitDialog;
    protected ShareBean shareBean;
    protected Activity mActivity;
    private Dialog shareDialog;
    protected PopupWindow sharePopuWindown;
    private boolean dismissEnable = true;
    private ShareBitmapBean shareBitmapBean = null;
    private String analyticsMainType;
    private String analyticsEventType;
    protected int mShareUrlType = 1;
    protected ShareUtil shareUtil;
    protected boolean QQOrWeiboSharing;
    private HashMap<String, String> mParams;

    /**
     * Uses a caller-supplied Dialog as the chooser; sharePopuWindown stays null, so show and
     * dismiss act only on this dialog.
     */
    public ShareModel(Activity activity, Dialog dialog, ShareBean shareBean) {
        mActivity = activity;
        this.shareBean = shareBean;
        waitDialog = DialogHelper.getWaitDialog(activity, mActivity.getResources().getString(R.string.loading));
        shareDialog = dialog;
        shareUtil = new ShareUtil(mActivity);
    }

    /**
     * Uses a caller-supplied PopupWindow as the chooser; shareDialog stays null.
     */
    public ShareModel(Activity activity, PopupWindow popuWindown, ShareBean shareBean) {
        mActivity = activity;
        this.shareBean = shareBean;
        waitDialog = DialogHelper.getWaitDialog(activity, mActivity.getResources().getString(R.string.loading));
        sharePopuWindown = popuWindown;
        shareUtil = new ShareUtil(mActivity);
    }

    /**
     * Builds its own SharePopWindow with this object as click listener, so the platform buttons in
     * that window land in onClick.
     */
    public ShareModel(Activity activity, ShareBean shareBean) {
        mActivity = activity;
        this.shareBean = shareBean;
        waitDialog = DialogHelper.getWaitDialog(activity, mActivity.getResources().getString(R.string.loading));
        sharePopuWindown = new SharePopWindow(activity, this);
        shareUtil = new ShareUtil(mActivity);
    }

    /**
     * @param useDialog 为 true 时不创建分享弹出窗口
     */
    public ShareModel(Activity activity, boolean useDialog, ShareBean shareBean) {
        mActivity = activity;
        this.shareBean = shareBean;
        waitDialog = DialogHelper.getWaitDialog(activity, mActivity.getResources().getString(R.string.loading));
        // With useDialog true neither chooser field is set, so show and dismiss do nothing and
        // sharing starts only when the caller invokes onClick or startShare.
        if (!useDialog) {
            sharePopuWindown = new SharePopWindow(activity, this);
        }
        shareUtil = new ShareUtil(mActivity);
    }

    /**
     * 调用接口，添加财富等
     */
    public static void setSuccess(final Context context, String shareId, final String share_type) {
        // The event is posted before any check, so listeners hear of every success even when no
        // reward request follows.
        ShareSuccessEvent shareSuccessEvent = new ShareSuccessEvent();
        shareSuccessEvent.shareType = share_type;
        EventBus.getDefault().post(shareSuccessEvent);
        // An empty id or "0" means there is nothing to report: shareId "0" shows the plain toast
        // and returns without a network call.
        if (TextUtils.isEmpty(shareId) || shareId.equals("0")) {
            ToastUtils.showSuccessToast(context, "分享成功!");
            return;
        }
        HashMap<String, String> postParams = new HashMap<>();
        int uid = BaseApplication.getInstance().getUserId();
        // Guests get only the plain toast; uid is read above for everyone but is sent only from
        // this branch.
        if (BaseApplication.getInstance().isLogin()) {
            postParams.put("uid", String.valueOf(uid));
            postParams.put("shareId", shareId);// 分享id
            postParams.put("platformCode", share_type);// 分享类型
            HttpUtil.post(ApiUrls.BASE_URL + ApiUrls.SHARE_SUCCESS, postParams, new HttpUtil.ResponseCallback<RewardData>() {
                @Override
                public void onResponse(RewardData response) {
                    // A null body or any code other than 1 falls back to the plain toast; code 1
                    // shows the reward toast and, when isUpgrade is 1, also the upgrade dialog.
                    if (response == null || response.getCode() != 1) {
                        ToastUtils.showSuccessToast(context, "分享成功!");
                    } else {
                        ToastUtils.showRewardToast(context, "分享成功", response);
                        if (response.getIsUpgrade() == 1) {
                            UpgradeDialogUtils.showUpgradeDialog(context, response);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed report still shows success, because the share itself has already
                    // completed.
                    ToastUtils.showSuccessToast(context, "分享成功!");
                }
            });
        } else {
            ToastUtils.showSuccessToast(context, "分享成功!");
        }
    }

    /**
     * 友盟统计分享点击事件
     */
    public void analytics(String analyticsMainType, String analyticsEventType) {
        // Only stores the two keys; setAnalytics fires an event later, and only when both are
        // non-empty.
        this.analyticsMainType = analyticsMainType;
        this.analyticsEventType = analyticsEventType;
    }

    /**
     * 将弹出框背景设置成半透明
     */
    // pop关闭以后，恢复Activity原本的屏幕亮度
    public void backgroundAlpha() {
        // Dims the host window to half opacity while the popup is shown.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mActivity.getWindow().setAttributes(lp);
        //添加pop窗口关闭事件
        sharePopuWindown.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether after a share or when the user closes the
                // popup, restoring full opacity and broadcasting the dismissal.
                WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                lp.alpha = 1f;
                mActivity.getWindow().setAttributes(lp);
                EventBus.getDefault().post(new ShareDismissEvent());
            }
        });
    }

    /**
     * 隐藏对话框和弹出框
     */
    protected void dismiss() {
        // setDismiss(false) keeps the chooser open after shareNow calls this.
        if (!dismissEnable) {
            return;
        }
        if (shareDialog != null) {
            shareDialog.dismiss();
        }

        if (sharePopuWindown != null) {
            sharePopuWindown.dismiss();
        }
    }

    /**
     * 获取 shareBitmapBean
     */
    protected ShareBitmapBean getBitmapBean() {
        // The cast is cached until resetShareBean clears it; every caller checks isBitmapBean
        // first, because a plain ShareBean would throw ClassCastException here.
        if (shareBitmapBean == null) {
            shareBitmapBean = (ShareBitmapBean) shareBean;
        }
        return shareBitmapBean;
    }

    /**
     * 判断是否是图片ShareBitmapBean
     */
    protected boolean isBitmapBean() {
        return shareBean instanceof ShareBitmapBean;
    }

    /**
     * 第三方分享回调
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored unless shareNow started a QQ, Qzone or Weibo share; the flag is
        // cleared first, so each share handles at most one result.
        if (!QQOrWeiboSharing) {
            return;
        }
        QQOrWeiboSharing = false;
        if (shareBean == null) {
            return;
        }
        // 微博分享返回，关闭等待框
        if (requestCode == 30001) {
            // 30001 is the request code shareWeibo starts WeiboShareActivity with; here only the
            // wait dialog is closed, and the result data is not read.
            waitDialog.dismiss();
        } else if (requestCode == 10103 || requestCode == 10105 || requestCode == 10104 || requestCode == 11103
                || requestCode == 11104) {
            // The ShareUtil Tencent getter runs first, then the result is handed to a new
            // BaseUiListener, which reports completion, error or cancel.
            shareUtil.getTencent();
            Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());
        }
    }

    @Override
    public void onClick(View view) {
        // Every click is broadcast first, including ids that map to no platform.
        ShareClickEvent shareClickEvent = new ShareClickEvent();
        shareClickEvent.id = view.getId();
        EventBus.getDefault().post(shareClickEvent);
        String share_type;
        // Several view ids map to each platform code; for example R.id.share_qq1 gives "qq".
        // Unknown ids return without sharing.
        switch (view.getId()) {
            case R.id.share_qqzone:
            case R.id.share_qqzone1:
            case R.id.img_share_qq_zone:
                share_type = "qzone";
                break;
            case R.id.share_qq:
            case R.id.share_qq1:
            case R.id.img_share_qq_person:
                share_type = "qq";
                break;
            case R.id.share_timeline:
            case R.id.share_timeline1:
            case R.id.img_share_weixin_circle:
                share_type = "wcircle";
                break;
            case R.id.share_weixin:
            case R.id.share_weixin1:
            case R.id.img_share_weixin_person:
                share_type = "wechat";
                break;
            case R.id.share_weibo:
            case R.id.share_weibo1:
            case R.id.img_share_weibo:
                share_type = "blog";
                break;
            case R.id.copy_link:
                share_type = "copyToClipboard";
                break;
            default:
                return;
        }
        startShare(share_type);
    }

    /**
     * 开始分享，图片分享时先等待图片生成
     *
     * @param shareName 分享类型
     */
    public void startShare(final String shareName) {
        // A null bean turns the call into a no-op.
        if (shareBean == null) {
            return;
        }
        // For image shares the wait dialog stays up until ShareBitmapBean reports through ok()
        // that the bitmap for this platform is ready.
        if (isBitmapBean()) {
            waitDialog.show();
            getBitmapBean().setOnCreateBitmapListener(shareName, new ShareBitmapBean.OnCreateBitmapListener() {
                @Override
                public void ok() {
                    // The dialog and the share are moved onto the UI thread before they are
                    // touched.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            waitDialog.dismiss();
                            // If bitmap creation gave null, the dialog closes and nothing is
                            // shared.
                            if (getBitmapBean().getBitmap() != null) {
                                shareNow(shareName);
                            }
                        }
                    });
                }
            });
        } else {
            shareNow(shareName);
        }
    }

    /**
     * 立即分享
     *
     * @param shareName 分享类型：wechat, wcircle, qq, qzone, blog, copyToClipboard
     */
    protected void shareNow(String shareName) {
        // Static state records the current share id and platform for code that reads
        // SaveShareWXInfo outside this object; each later share overwrites it.
        SaveShareWXInfo.shareId = shareBean.getShareId();
        SaveShareWXInfo.shareType = shareName;
        // 将数据添加到ShareUtil
        shareUtil.setShareBean(shareBean);
        switch (shareName) {
            case "wechat":
                if (isBitmapBean()) {
                    // The first argument picks the WeChat target: 0 here for "wechat", 1 under
                    // "wcircle".
                    shareUtil.shareImageToWeChat(0, getBitmapBean().compressBitmap());
                } else {
                    shareUtil.shareWebpageToWeChat(0);
                }
                // BaseUiListener later reads this code back through getLocalImagePath and sends it
                // to setSuccess as the platform.
                shareUtil.setLocalImagePath("wechat");
                setAnalytics("微信好友");
                break;
            case "wcircle":
                if (isBitmapBean()) {
                    shareUtil.shareImageToWeChat(1, getBitmapBean().compressBitmap());
                } else {
                    shareUtil.shareWebpageToWeChat(1);
                }
                shareUtil.setLocalImagePath("wcircle");
                setAnalytics("微信朋友圈");
                break;
            case "qq":
                // The QQ paths run on the UI thread and set QQOrWeiboSharing so that
                // onActivityResult forwards Tencent's result.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QQOrWeiboSharing = true;
                        if (isBitmapBean()) {
                            shareUtil.shareLocalImageToQQ(mActivity, new BaseUiListener(), getBitmapBean().getSaveBitmapPath(mActivity));
                        } else {
                            shareUtil.shareToQQ(mActivity, new BaseUiListener());
                        }
                        shareUtil.setLocalImagePath("qq");
                        setAnalytics("QQ好友");
                    }
                });
                break;
            case "qzone":
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QQOrWeiboSharing = true;
                        if (isBitmapBean()) {
                            shareUtil.shareLocalImageToQzone(mActivity, new BaseUiListener(), getBitmapBean().getSaveBitmapPath(mActivity));
                        } else {
                            shareUtil.shareToQzone(mActivity, new BaseUiListener());
                        }
                        shareUtil.setLocalImagePath("qzone");
                        setAnalytics("QQ空间");
                    }
                });
                break;
            case "blog":
                // Set before WeiboShareActivity is launched, so its 30001 result is accepted.
                QQOrWeiboSharing = true;
                shareUtil.setLocalImagePath("blog");
                shareWeibo();
                setAnalytics("微博");
                break;
            case "copyToClipboard":
                // Copying to the clipboard has no callback. Neither the WeChat path nor this one
                // sets QQOrWeiboSharing.
                shareUtil.copyShareText();
                setAnalytics("复制链接");
                break;
        }
        // Runs for every platform, so the chooser closes unless setDismiss(false) was called; the
        // QQ runnables may still be pending at this point.
        dismiss();
    }

    /**
     * 调用微博
     */
    protected void shareWeibo() {
        // Copies only the fields listed below into a fresh ShareBean for the intent extra; the
        // image travels separately as a saved file path.
        Intent intent = new Intent(mActivity, WeiboShareActivity.class);
        ShareBean weiboShareBean = new ShareBean();
        weiboShareBean.setShareUrl(shareBean.getShareUrl());
        weiboShareBean.setShareId(shareBean.getShareId());
        weiboShareBean.setShowSubtitle(shareBean.getShowSubtitle());
        weiboShareBean.setCode(shareBean.getCode());
        weiboShareBean.setIconUrl(shareBean.getIconUrl());
        weiboShareBean.setLinkShowTitle(shareBean.getLinkShowTitle());
        weiboShareBean.setSinaIconUrl(shareBean.getSinaIconUrl());
        weiboShareBean.setShowTitle(shareBean.getShowTitle());

        intent.putExtra("intent_key_share_weibo", weiboShareBean);
        // The result comes back under request code 30001 and is handled in onActivityResult.
        if (isBitmapBean()) {
            intent.putExtra("intent_key_share_weibo_bitmap", getBitmapBean().getSaveBitmapPath(mActivity));
        }
        // 结果在 onActivityResult 中处理
        mActivity.startActivityForResult(intent, 30001);
    }

    /**
     * 获取分享的相关信息
     */
    public void requestShareData(HashMap<String, String> postParams, HttpUtil.ResponseCallback<ShareBean> callback) {
        // uid is added before the comparison, so it takes part in it like any other parameter.
        if (BaseApplication.getInstance().isLogin()) {
            postParams.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        }
        // Reuses the cached bean only when these params match the previous call. A refetch is
        // needed when there were no previous params, when any key is empty, when a shared key has
        // a different value (null counts as ""), or when the sizes differ. For example,
        // {uid:5,id:9} after {uid:5,id:9} reuses the bean, while {uid:5,id:10} posts again.
        boolean needNextRequest = false;
        if (mParams != null && postParams != null) {
            // appKey is dropped from both maps so it never affects the match; on a repeat call it
            // is also missing from the posted map.
            mParams.remove("appKey");
            postParams.remove("appKey");
            for (Map.Entry<String, String> entry1 : postParams.entrySet()) {
                String key1 = entry1.getKey();
                String value1 = entry1.getValue();
                value1 = value1 == null ? "" : value1;
                if (TextUtils.isEmpty(key1)) {
                    needNextRequest = true;
                    continue;
                }
                for (Map.Entry<String, String> entry2 : mParams.entrySet()) {
                    String key2 = entry2.getKey();
                    String value2 = entry2.getValue();
                    value2 = value2 == null ? "" : value2;
                    if (TextUtils.isEmpty(key2)) {
                        needNextRequest = true;
                        continue;
                    }
                    if (key1.equals(key2)) {
                        if (!value1.equals(value2)) {
                            needNextRequest = true;
                            break;
                        }
                    }
                }
            }
            // Catches keys present on only one side, which the value loop cannot see.
            if (mParams.size() != postParams.size()) {
                needNextRequest = true;
            }
        } else {
            needNextRequest = true;
        }
        // The new params become the baseline for the next call, whether or not a request is made.
        mParams = postParams;
        if (shareBean != null && !needNextRequest) {
            // The cached path calls back synchronously with the current bean.
            callback.onResponse(shareBean);
        } else {
            // The response goes only to the callback; shareBean is not updated here, and
            // resetShareBean does that.
            HttpUtil.post(ApiUrls.BASE_URL + ApiUrls.SHARE_DATA, postParams, callback);
        }
    }

    /**
     * 重新设置分享的Bean,使之可以重新获取
     */
    public void resetShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
        shareBitmapBean = null;
    }

    /**
     * 如果调用了analytics方法，则统计分享类型
     */
    protected void setAnalytics(String share_type) {
        // Without a prior analytics call both keys are null and no event is sent.
        if (!TextUtils.isEmpty(analyticsEventType) && !TextUtils.isEmpty(analyticsMainType)) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", analyticsMainType);
            map.put("share_type", share_type);
            MobclickAgent.onEvent(mActivity, analyticsEventType, map);
        }
    }

    /**
     * 弹出对话框
     */
    public void show(View parentView) {
        // Nothing is shown for an activity that is no longer alive.
        if (!ActivityUtils.isActivityAlive(mActivity)) {
            return;
        }
        if (shareDialog != null) {
            shareDialog.show();
        }
        if (sharePopuWindown != null) {
            // If showAtLocation throws, the exception is only logged and backgroundAlpha is
            // skipped, so the window is not dimmed.
            try {
                sharePopuWindown.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                backgroundAlpha();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置对话框是否可以关闭
     */
    public void setDismiss(boolean dismissEnable) {
        this.dismissEnable = dismissEnable;
    }

    /**
     * 设置分享链接类型，默认是 1
     */
    public void setShareUrlType(int shareUrlType) {
        mShareUrlType = shareUrlType;
    }

    /**
     * Tencent callback for QQ and Qzone shares; completion reports success with the platform code
     * shareNow stored in ShareUtil.
     */
    public class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            setSuccess(mActivity, shareBean.getShareId(), shareUtil.getLocalImagePath());
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showFailToast(mActivity, e.errorMessage);
        }

        @Override
        public void onCancel() {
            ToastUtils.showFailToast(mActivity, "分享取消!");
        }
    }

    /**
     * 保存当前分享的id和类型
     */
    public static class SaveShareWXInfo {
        /**
         * Static, so shared by every ShareModel; clear resets both fields to empty strings.
         */
        public static String shareId, shareType;

        public static void clear() {
            shareId = "";
            shareType = "";
        }
    }
}
