/*
 * Shows a non-cancelable popup whose ad image is sized to two-thirds of the screen width. The
 * close button dismisses the popup and posts an AdDialogDismissEvent on the default EventBus.
 * Tapping the image opens the ad's target url in the web view activity and dismisses without
 * posting that event. Only the ImageBean constructor runs setup; the other constructors leave the
 * dialog without content.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.DialogAdBinding2;
import com.cybevel.cloudinstitute.data.AdvertisementBean;
import com.cybevel.cloudinstitute.event.AdDialogDismissEvent;
import com.cybevel.cloudinstitute.ui.activity.CommonWebViewActivity;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import de.greenrobot.event.EventBus;

public class AdDialog extends Dialog {
    private static final String Tag = "AdDialog";
    private Context mContext;
    private DialogAdBinding2 mBinding;
    private AdvertisementBean.ImageBean imageBean;

    public AdDialog( @NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public AdDialog(@NonNull Context context, AdvertisementBean.ImageBean imageBeans) {
        this(context, R.style.MyDialogStyle);

        // Both fields are assigned before setup runs, because setup reads them.
        imageBean = imageBeans;
        this.mContext = context;
        setup();
    }

    protected AdDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setup() {

        // A null bean returns before setContentView, so the dialog has no content view.
        if (imageBean == null) return;

        String imgUrl = imageBean.getPath();

        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_ad, null, false);
        setContentView(mBinding.getRoot());
        // Neither back nor an outside touch closes the popup, so only the close button or an image
        // tap dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;//宽高可设置具体大小
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);
        int width = DensityUtil.getScreenWidth() * 2 / 3;
        ViewGroup.LayoutParams layoutParams = mBinding.imageAd.getLayoutParams();
        layoutParams.width = width;
        // Integer math keeps a 77:100 width-to-height ratio. On a 1080 px wide screen, width is
        // 720 and height is 72000 / 77 = 935.
        layoutParams.height = width * 100 / 77;

        mBinding.imageAd.setLayoutParams(layoutParams);
        // relative paths are resolved against the base url
        if (!imgUrl.startsWith("http") && !imgUrl.startsWith("https")) {
            imgUrl = ApiUrls.baseUrl + imgUrl;
        }
        ImageLoader.load(mContext, imgUrl, mBinding.imageAd, R.drawable.img_bg);
        mBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The tag and true tell EventBus subscribers that this dialog was closed with its
                // button.
                EventBus.getDefault().post(new AdDialogDismissEvent(Tag, true));
            }
        });

        mBinding.imageAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = mContext.getResources().getString(R.string.app_name);
                CommonWebViewActivity.start(mContext, "首页轮播广告页", name, imageBean.getUrl());
                dismiss();
            }
        });


    }

    public interface AdDialogInterface {
        void getAdDialogCode(boolean code);
    }
}
