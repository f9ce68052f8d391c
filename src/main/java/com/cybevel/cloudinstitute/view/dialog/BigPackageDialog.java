/*
 * Shows a gift-package popup in one of two modes chosen by mFlagRegist. In the default mode, the
 * get button asks BigPackageModel to claim the package. On success it hides the button, plays the
 * gif once, and then, 100 ms after the animation ends, dismisses, shows BigPackageGettingDialog
 * with the response, and broadcasts an APPWIDGET_UPDATE intent. Any failure dismisses with a
 * toast. In the other mode, the button opens the sign-in activity and a close button is shown.
 * Both modes log Umeng click events.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.DialogPakageBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.BigPackageIsGettingBean;
import com.cybevel.cloudinstitute.data.TotalCountBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.model.BigPackageModel;
import com.cybevel.cloudinstitute.ui.activity.SigInActivity;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;

public class BigPackageDialog extends Dialog {
    /**
     * True selects the sign-in mode; false, the default, selects the claim mode.
     */
    private boolean mFlagRegist = false;
    private GifDrawable mGifDrawable;
    private Context mContext;
    private DialogPakageBinding mBinding;

    public BigPackageDialog(@NonNull Context context) {
        this(context, R.style.MyDialogStyle);

    }

    public BigPackageDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        this.mContext = context;

        setup();
    }

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public BigPackageDialog(@NonNull Context context, Boolean flag) {
        super(context, R.style.MyDialogStyle);

        this.mContext = context;

        mFlagRegist = flag;

        setup();
    }



    /**
     * Skips setup, so this dialog has no content and mContext stays null.
     */
    protected BigPackageDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setup() {
        mBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.dialog_pakage, null, false);
        setContentView(mBinding.getRoot());
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;//宽高可设置具体大小
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(lp);
        // Requires the layout's gif view to hold a GifDrawable. Playing a single loop, paused at
        // first, keeps the animation still until a successful claim resets it.
        mGifDrawable = (GifDrawable) mBinding.gifImage.getDrawable();
        mGifDrawable.setLoopCount(1);
        mGifDrawable.pause();
        if (!mFlagRegist) {
            // Read once when setup runs. It is later used to build the claimed-flag preference
            // key, so it must be non-null by the time a claim succeeds.
            final User mUser = BaseApplication.getInstance().getUser();

            mBinding.btnGet.setImageResource(R.drawable.package_button);

            mBinding.btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(mContext,"action_click_bigpackage","点击大礼包");
                    new BigPackageModel(mContext).getting(new HttpUtil.ResponseCallback<BigPackageIsGettingBean>() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ToastUtils.showFailToast(mContext, "领取失败！");
                            dismiss();
                        }

                        @Override
                        public void onResponse(final BigPackageIsGettingBean bean) {

                            // Success requires a non-null bean with code 1; everything else falls
                            // to the failure branch.
                            if (bean != null && bean.getCode() == 1) {

                                mGifDrawable.reset();
                                mBinding.btnGet.setVisibility(View.INVISIBLE);
                                // The listener is added only on success, and with one loop it
                                // fires once, when the animation ends.
                                mGifDrawable.addAnimationListener(new AnimationListener() {
                                    @Override
                                    public void onAnimationCompleted(int loopNumber) {

                                        {
                                            // Posted through the gif view so that the dismissal
                                            // and follow-up steps run 100 ms after completion on
                                            // that view's thread.
                                            mBinding.gifImage.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {


                                                    dismiss();

                                                    // Recycling frees the gif's native resources after
                                                    // dismissal. The drawable cannot be drawn again
                                                    // afterwards.
                                                    mGifDrawable.recycle();
                                                    BigPackageGettingDialog.show(mContext, bean);

                                                    Intent intent = new Intent();
                                                    // The action and the extra key are the same string.
                                                    // The extra carries a count bean whose system
                                                    // message count is set to 1.
                                                    intent.setAction("APPWIDGET_UPDATE");

                                                    TotalCountBean countBean = new TotalCountBean();
                                                    countBean.setSysMsgCount(1);

                                                    intent.putExtra("APPWIDGET_UPDATE", countBean);

                                                    mContext.sendBroadcast(intent);


                                                }
                                            }, 100);
                                        }
                                    }

                                });
                                // The claimed flag is stored per user id as soon as the response
                                // succeeds, before the animation finishes.
                                SpUtils.putBoolean(mContext, "BIG_IS_GET" + mUser.getId(), true);
                            } else {
                                // Every failure dismisses before the toast, so the claim cannot be
                                // retried from this dialog.
                                dismiss();

                                if (bean!=null&&bean.getMsg() != null) {
                                    String message = bean.getMsg().getMessage();
                                    ToastUtils.showFailToast(mContext, "领取失败!");
                                } else {
                                    ToastUtils.showFailToast(mContext, "领取失败！");
                                }

                            }
                        }
                    });
                }
            });
            // With the close button gone and the dialog not cancelable, the claim button is the
            // only way out of this mode.
            mBinding.btnClose.setVisibility(View.GONE);
            mBinding.btnClose.setOnClickListener(null);
        } else {
            mBinding.btnGet.setImageResource(R.drawable.package_button1);
            mBinding.btnGet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the sign-in screen and closes the popup; the click is logged after
                    // dismiss.
                    Intent intent = new Intent(mContext, SigInActivity.class);
                    mContext.startActivity(intent);
                    dismiss();
                    MobclickAgent.onEvent(mContext,"action_click_bigpackage","点击大礼包");

                }
            });
            mBinding.btnClose.setVisibility(View.VISIBLE);
            mBinding.btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    MobclickAgent.onEvent(mContext,"action_click_bigpackage_close","关闭大礼包");

                }
            });
        }
    }


}
