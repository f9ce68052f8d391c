/*
 * Posts a text-and-image message through the Weibo SDK and reports the result to a
 * WeiboShareListener. share() looks for a saved token in SpUtils. With no token it starts SSO
 * authorization, and a valid result stores the token and then posts; with a token it posts
 * directly. The hosting Activity must pass the SDK's result intent to doResultIntent, which routes
 * it to the onWbShare callbacks. Every callback invokes the listener, so setOnWeiboShareListener
 * must be called before any result arrives.
 */
package com.cybevel.cloudinstitute.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;

/**
 * 分享到新浪
 */
public class ShareWeibo implements WbShareCallback {

    private Activity mActivity;
    private ShareBean mShareBean;
    private Bitmap mBitmap;
    private SsoHandler ssoHandler;
    private Oauth2AccessToken mAccessToken;
    private WbShareHandler wbShareHandler;
    private WeiboShareListener mWeiboShareListener;

    public ShareWeibo(Activity activity, Bitmap bitmap, ShareBean shareBean) {
        this.mActivity = activity;
        this.mBitmap = bitmap;
        this.mShareBean = shareBean;
        // registerApp runs once here, before any shareMessage call.
        wbShareHandler = new WbShareHandler(mActivity);
        wbShareHandler.registerApp();
        // Without a bitmap the post uses the bundled share_weibo_icon drawable; the cast requires
        // that resource to be a BitmapDrawable.
        if (mBitmap == null) {
            BitmapDrawable defaultDrawable = (BitmapDrawable) ResourceUtils.getDrawableById(R.drawable.share_weibo_icon);
            mBitmap = defaultDrawable.getBitmap();
        }
    }

    public static void clear(Context context) {
        // Emptying the token makes the next share() authorize again.
        SpUtils.putString(context, "SHARE_WEIBO_TOKEN", "");
    }

    /**
     * 分享到新浪
     */
    private void shareWeibo() {
        // With no bean, the hosting activity is closed instead of posting.
        if (mShareBean == null) {
            mActivity.finish();
            return;
        }
        // The text is a fixed topic tag, the subtitle, the share URL and a fixed attribution,
        // joined in that order.
        String content = "#推荐|示例应用-专为考试定制#" + mShareBean.getShowSubtitle() + " :" + mShareBean.getShareUrl() + " (来自@示例应用)";
        TextObject mTextObject = new TextObject();
        mTextObject.text = content;

        ImageObject mImageObject = new ImageObject();
        mImageObject.setImageObject(mBitmap);

        WeiboMultiMessage mWeiboMessage = new WeiboMultiMessage();
        mWeiboMessage.textObject = mTextObject;
        mWeiboMessage.imageObject = mImageObject;

        wbShareHandler.shareMessage(mWeiboMessage, false);
    }

    /**
     * @param intent 微博主动call回调的intent
     */
    public void doResultIntent(Intent intent) {
        // This object is passed as the WbShareCallback, so the SDK result lands in the onWbShare
        // methods below.
        wbShareHandler.doResultIntent(intent, this);
    }

    public void setOnWeiboShareListener(WeiboShareListener listener) {
        mWeiboShareListener = listener;
    }

    /**
     * 分享 获取SSO Handler
     */
    public SsoHandler share() {
        // 1. 从本地获取保存的token
        String jsonToken = SpUtils.getString(mActivity, "SHARE_WEIBO_TOKEN");

        // 2. 判断是否需要重新的请求新浪认证.
        if (TextUtils.isEmpty(jsonToken)) {
            // 第一次请求需要新浪认证
            // 3. 创建微博实例
            ssoHandler = new SsoHandler(mActivity);
            // 4. 进行授权,设置授权监听器
            ssoHandler.authorize(new ShareWeiboAuthListener());
        } else {
            // 已经有了,不用再请求了.
            shareWeibo();
        }
        // The handler is set only when authorization starts; with a saved token and no earlier
        // authorization this returns null.
        return ssoHandler;
    }

    /**
     * 微博 SDK 验证回调类.
     */
    private class ShareWeiboAuthListener implements WbAuthListener {

        @Override
        public void cancel() {
            // 放到主线程中执行Toast
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showFailToast(mActivity, "分享取消！");
                    mWeiboShareListener.onComplete(false);
                }
            });
        }

        @Override
        public void onFailure(WbConnectErrorMessage weiboException) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mWeiboShareListener.onComplete(false);
                    // A failed authorization also clears any saved token.
                    clear(mActivity);
                }
            });
        }

        @Override
        public void onSuccess(final Oauth2AccessToken oauth2AccessToken) {
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    mAccessToken = oauth2AccessToken;
                    // The token is stored and the share starts only when isSessionValid() is
                    // true. Otherwise the listener gets false and nothing is saved.
                    if (mAccessToken.isSessionValid()) {
                        // Only the token string is saved, and share() reads it back only to test
                        // whether it is empty.
                        SpUtils.putString(mActivity, "SHARE_WEIBO_TOKEN", mAccessToken.getToken());
                        // 分享新浪
                        shareWeibo();
                    } else {
                        mWeiboShareListener.onComplete(false);
                    }
                }
            });
        }
    }

    @Override
    public void onWbShareSuccess() {
        mWeiboShareListener.onComplete(true);
    }

    @Override
    public void onWbShareCancel() {
        // Cancel and fail both report false to the listener and differ only in their toast.
        mWeiboShareListener.onComplete(false);
        ToastUtils.showFailToast(mActivity, "分享取消！");
    }

    @Override
    public void onWbShareFail() {
        mWeiboShareListener.onComplete(false);
        ToastUtils.showFailToast(mActivity, "分享失败！");
    }

    public interface WeiboShareListener {
        /**
         * @param success 是否分享成功
         */
        void onComplete(boolean success);
    }
}
