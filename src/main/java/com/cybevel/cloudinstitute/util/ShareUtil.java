/*
 * Wraps the WeChat and QQ sharing SDKs and can copy the share text to the clipboard. The
 * constructor calls initSdk, which creates the WeChat API, the Tencent instance and the clipboard
 * manager that the share methods use. Webpage shares, QQ and Qzone link shares and copyShareText
 * read from the ShareBean, so setShareBean must be called before them. The local-image methods
 * take their data as arguments instead. A WeChat webpage share with a network cover loads it
 * through Glide and sends later, from the load callback.
 */
package com.cybevel.cloudinstitute.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class ShareUtil {
    private Context context;
    private IWXAPI wxApi;
    private Tencent tencent;
    /**
     * Supplies the titles, subtitle, URLs and cover path for the webpage, link and clipboard
     * methods. It is set through setShareBean.
     */
    private ShareBean shareBean;
    private ClipboardManager clipboardManager;
    /**
     * This value is only stored and returned here. The local-image QQ methods take their path as a
     * parameter instead.
     */
    private String localImagePath;

    public ShareUtil(Context context) {
        this.context = context;
        initSdk();
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    /**
     * 分享网页到微信
     *
     * @param scene WXSceneSession为好友；WXSceneTimeline为朋友圈
     */
    public void shareWebpageToWeChat(final int scene) {
        // Installation is checked before API support, so each failure shows its own toast and
        // nothing is sent.
        if (wxApi.isWXAppInstalled()) {
            if (wxApi.isWXAppSupportAPI()) {
                // 初始化一个WXWebpageObject对象
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = shareBean.getShareUrl();
                final WXMediaMessage message = new WXMediaMessage(webpageObject);
                String wxTimelineTitle = shareBean.getWxTimelineTitle();
                // The timeline-specific title wins when present; otherwise the show title is used.
                message.title = TextUtils.isEmpty(wxTimelineTitle) ? shareBean.getShowTitle() : wxTimelineTitle;
                message.description = shareBean.getShowSubtitle();

                String imgPath = shareBean.getWxCoverPath();
                // With no cover path, a bundled drawable becomes the thumbnail and the message is
                // sent immediately.
                if (TextUtils.isEmpty(imgPath)) {
                    Bitmap image;
                    // The two string literals differ, so this test is false and the else branch
                    // supplies the thumbnail image.
                    if ("AUTO".equals("ALL")) {
                        image = ConvertUtils.drawable2Bitmap(ResourceUtils.getDrawableById(R.drawable.icon_share_base));
                    } else {
                        image = ConvertUtils.drawable2Bitmap(ResourceUtils.getDrawableById(R.drawable.icon_share_bg)); // 分享的图片
                    }
                    message.thumbData = net.sourceforge.simcpux.Util.bmpToByteArray(image, true);
                    sendToWeChat(message, scene);
                } else {
                    //网络图片
                    RequestOptions requestOptions =
                            new RequestOptions()
                                    .transform(new VideoOverlayTransform());

                    // The request uses the application context, so it is not tied to the calling
                    // screen. This method returns before the share is sent, because sending
                    // happens in one of the callbacks below.
                    Glide.with(BaseApplication.getAppContext())
                            .asBitmap()
                            .apply(requestOptions)
                            .load(imgPath)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    message.thumbData = net.sourceforge.simcpux.Util.bmpToByteArray(resource, true);
                                    sendToWeChat(message, scene);
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    sendToWeChat(message, scene);
                                }
                            });
                }
            } else {
                Toast.makeText(context, "您的微信暂时不支持分享", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "您还没安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * All three send paths of the webpage share build the request here, so they differ only in
     * whether thumbData was set.
     */
    private void sendToWeChat(WXMediaMessage message, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current time in milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = message;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    /**
     * 分享本地图片到微信
     *
     * @param imgData byte[]图片本地二进制数据
     * @param scene   WXSceneSession为好友；WXSceneTimeline为朋友圈
     */
    public void shareImageToWeChat(int scene, byte[] imgData) {
        if (wxApi.isWXAppInstalled()) {
            if (wxApi.isWXAppSupportAPI()) {
                WXImageObject imageObject = new WXImageObject(imgData);
                WXMediaMessage message = new WXMediaMessage(imageObject);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = message;
                req.scene = scene;
                wxApi.sendReq(req);
            } else {
                Toast.makeText(context, "您的微信暂时不支持分享", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, "您还没安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 分享到QQ
     *
     * @param qqShare
     */
    public void shareToQQ(Activity activity, IUiListener qqShare) {
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareBean.getShowTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareBean.getShowSubtitle());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareBean.getShareUrl());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareBean.getIconUrl());
        tencent.shareToQQ(activity, params, qqShare);
    }

    /**
     * Image-only share to QQ. imagePath must point to a local file and is logged before the bundle
     * is built.
     */
    public void shareLocalImageToQQ(Activity activity, IUiListener qqShare, String imagePath) {
        LogUtil.debug("ShareUtil", imagePath + "------------->");
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        tencent.shareToQQ(activity, params, qqShare);
    }

    /**
     * 分享到QQ空间
     *
     * @param qqShare
     */
    public void shareToQzone(Activity activity, IUiListener qqShare) {
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
        params.putString(QQShare.SHARE_TO_QQ_TITLE, shareBean.getShowTitle());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareBean.getShowSubtitle());
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareBean.getShareUrl());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareBean.getIconUrl());
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        tencent.shareToQQ(activity, params, qqShare);
    }

    /**
     * The local-image counterpart of shareToQzone: it sends an image-type bundle with the Qzone
     * auto-open flag.
     */
    public void shareLocalImageToQzone(Activity activity, IUiListener qqShare, String imagePath) {
        LogUtil.debug("ShareUtil", imagePath + "------------->");
        final Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "示例应用");
        params.putInt(QQShare.SHARE_TO_QQ_EXT_INT, QQShare.SHARE_TO_QQ_FLAG_QZONE_AUTO_OPEN);
        tencent.shareToQQ(activity, params, qqShare);
    }

    /**
     * Must run before any share or copy method, because they use wxApi, tencent and
     * clipboardManager without null checks. The constructor calls it. registerApp is called right
     * after the WeChat API is created, before any sendReq.
     */
    public void initSdk() {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }


    /**
     * Copies text in the form "subtitle :url (来自@示例应用)", taken from the ShareBean, to the
     * clipboard, then shows a success toast.
     */
    public void copyShareText() {
        ClipData clipData = ClipData.newPlainText("text", shareBean.getShowSubtitle() + " :" + shareBean.getShareUrl() + " (来自@示例应用)");
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showSuccessToast(context, "复制成功");
    }

    /**
     * Appending the current time in milliseconds gives requests of the same type different ids
     * unless they fall in the same millisecond. A null type yields only the timestamp.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    /**
     * Returns the instance created in initSdk.
     */
    public Tencent getTencent() {
        return tencent;
    }
}
