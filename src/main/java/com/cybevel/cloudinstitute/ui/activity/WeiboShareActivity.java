/*
 * Shares a ShareBean to Weibo after trying to load a local image for it. onCreate reads the bean
 * and a file path from the intent and loads the file with Glide; either outcome calls startShare,
 * with or without a bitmap. startShare builds a ShareWeibo and keeps the SsoHandler it returns,
 * which onActivityResult passes authorization results to. onNewIntent forwards later intents to
 * ShareWeibo. When the share finishes, the activity closes, and a successful share is reported
 * through ShareModel with the tag blog.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.model.ShareWeibo;
import com.cybevel.cloudinstitute.util.DrawableUtils;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class WeiboShareActivity extends BaseActivity {

    private ShareBean shareBean;
    private ShareWeibo shareWeibo;
    Bitmap shareBitmap = null;
    private SsoHandler ssoHandler;

    /**
     * The ShareWeibo is built only on the first call, with whatever bitmap is set at that moment;
     * shareBitmap stays null when the image load failed.
     */
    private void startShare() {
        if (shareWeibo == null) {
            shareWeibo = new ShareWeibo(this, shareBitmap, shareBean);
            shareWeibo.setOnWeiboShareListener(new ShareWeibo.WeiboShareListener() {
                @Override
                public void onComplete(boolean success) {
                    WeiboShareActivity.this.finish();
                    if (success) {
                        ShareModel.setSuccess(WeiboShareActivity.this, shareBean.getShareId() , "blog");
                    }
                }
            });
        }

        // Kept so onActivityResult can hand it the authorization result; each call replaces it.
        ssoHandler = shareWeibo.share();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        // 重要：发起 SSO 登陆的 Activity 必须重写onActivityResults
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both intent keys must match the ones the launching code uses.
        shareBean = (ShareBean) getIntent().getSerializableExtra("intent_key_share_weibo");

        String bitmapStr = getIntent().getStringExtra("intent_key_share_weibo_bitmap");

        Glide.with(this)
                .load("file://" + bitmapStr)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        Bitmap bitmap = DrawableUtils.drawableToBitmap(resource);
                        shareBitmap = bitmap;
                        startShare();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);

                        startShare();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Recycles the decoded share image when the activity goes away; any error from recycling
        // is printed and ignored.
        super.onDestroy();

        try {
            if (shareBitmap != null) {
                shareBitmap.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (shareWeibo != null)
            shareWeibo.doResultIntent(intent);
    }
}
