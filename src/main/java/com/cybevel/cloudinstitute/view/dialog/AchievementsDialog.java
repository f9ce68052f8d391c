/*
 * Fills a quiz-result dialog with the user's avatar, nickname, a colored "beat percent" line, and
 * a background chosen by today's right count. It then builds an off-screen copy of that card and
 * hands it, with a share subtitle, to a ShareModel that is bound into the layout. setup runs only
 * from the two data constructors and uses mBinding and mContext directly after super returns. A
 * host Activity can relay share results back through setShareActivityResult.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.DialogAchievementsBinding2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Result;
import com.cybevel.cloudinstitute.data.ResultBean;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.ShareBitmapBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.ui.activity.CommonWebViewActivity;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

public class AchievementsDialog extends BaseDataBingDialog<DialogAchievementsBinding2> {
    private ResultBean mBean;
    /**
     * Backgrounds for 3, 5 and 10 right answers, in that order.
     */
    private int[] defatemageRes = new int[]{R.drawable.master3_img, R.drawable.master5_img, R.drawable.master10_img};
    private ShareBean shareBean;
    private ShareModel shareModel;
    /**
     * Does not call setup, so no content is bound and shareModel stays null.
     */
    public AchievementsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public AchievementsDialog(@NonNull Context context, ResultBean mBean) {
        super(context);
        this.mBean = mBean;
        setup();
    }

    public AchievementsDialog(@NonNull Context context, ResultBean mBean, ShareBean shareBean) {
        super(context);
        this.mBean = mBean;
        this.shareBean = shareBean;
        setup();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_achievements;
    }

    /**
     * Works only after setup has got past its user and bean check; before that, shareModel is
     * null.
     */
    public void setShareActivityResult(int requestCode, int resultCode, Intent data) {
        shareModel.onActivityResult(requestCode, resultCode, data);
    }

    public void setup() {
        // Hides every card except the result layout. This runs before the null check, so even a
        // dialog with no user or bean shows only the empty result layout.
        mBinding.layoutCard1.getRoot().setVisibility(View.GONE);
        mBinding.layoutResult.getRoot().setVisibility(View.VISIBLE);
        mBinding.layoutCard2.getRoot().setVisibility(View.GONE);
        mBinding.layoutCard3.getRoot().setVisibility(View.GONE);
        mBinding.layoutCard4.getRoot().setVisibility(View.GONE);
        mBinding.layoutCard5.getRoot().setVisibility(View.GONE);
        mBinding.layoutCard6.getRoot().setVisibility(View.GONE);
        mBinding.layoutCard7.getRoot().setVisibility(View.GONE);

        User u = BaseApplication.getInstance().getUser();

        // Returning here leaves the share and close buttons without listeners and shareModel null.
        if (u == null || mBean == null) {
            return;
        }
        mBinding.tvShareHint.setText("分享即可领取现金红包");

        mBinding.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int uid = BaseApplication.getInstance().getUserId();
                // The current user id is appended as the only query parameter, e.g. uid 42 gives
                // "...?uid=42".
                String url = ApiUrls.baseUrl + ApiUrls.shareAchievementsUrl + "?uid=" + String.valueOf(uid);
                CommonWebViewActivity.start(mContext, "", "分享有奖", url);

            }
        });
        String text = "您击败了" + mBean.getBeatPercent() + "考生";

        // "了" is always at index 3 of the fixed prefix, so start is 3. end is the first "考", which
        // follows the percent unless the percent text itself contains one.
        int start = text.indexOf("了");
        int end = text.indexOf("考");
        SpannableString spannableString = new SpannableString(text);

        // Flag 18 is Spanned.SPAN_INCLUSIVE_INCLUSIVE. With percent "85%", the text is
        // "您击败了85%考生": indices 0–3 are white, 4–7 ("85%") use the highlight color, and 7 to the
        // end is white.
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.white)), 0, start, 18);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.c_vallue_integration)), start + 1, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.white)), end, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only counts of exactly 3, 5 or 10 pick a background in the switches below. Any other
        // count keeps the layout's own background.
        int conut = mBean.getTodayRightCount();

        String imgUrl = u.getAvatar();
        if (!StringUtils.isEmpty(imgUrl)) {
            ImageLoader.load(mContext, imgUrl, mBinding.layoutResult.imageAvatar);
        }
        mBinding.layoutResult.tvName.setText(u.getNick_name());
        mBinding.layoutResult.tvDefeat.setText(spannableString);
        switch (conut) {
            case 3:
                mBinding.layoutResult.layoutBackground.setBackground(ResourceUtils.getDrawableById(defatemageRes[0]));

                break;

            case 5:
                mBinding.layoutResult.layoutBackground.setBackground(ResourceUtils.getDrawableById(defatemageRes[1]));

                break;

            case 10:
                mBinding.layoutResult.layoutBackground.setBackground(ResourceUtils.getDrawableById(defatemageRes[2]));

                break;
        }

        mBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Inflated with no parent and never shown in the dialog. It repeats the on-screen card's
        // avatar, name, defeat text and background so the share bean can take it as the shared
        // picture.
        final View view = getLayoutInflater().inflate(R.layout.view_share_achievements_result, null);
        RoundedImageView avatar = (RoundedImageView) view.findViewById(R.id.iv_avatar);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.rl_beta);

        TextView defeat = (TextView) view.findViewById(R.id.tv_defeat);
        defeat.setText(spannableString);
        if (!StringUtils.isEmpty(imgUrl)) {
            ImageLoader.load(mContext, imgUrl, avatar);
        }
        name.setText(u.getNick_name());
        switch (conut) {
            case 3:
                layout.setBackground(ResourceUtils.getDrawableById(defatemageRes[0]));

                break;

            case 5:
                layout.setBackground(ResourceUtils.getDrawableById(defatemageRes[1]));

                break;

            case 10:
                layout.setBackground(ResourceUtils.getDrawableById(defatemageRes[2]));

                break;
        }
        Result result = mBean.getResult();


        ShareBitmapBean bean = new ShareBitmapBean();
        // For example, 5 right and 5 wrong give 10 questions.
        int sumQuestion = result.getRight_count() + result.getError_count();

        // The share link is fixed and does not depend on the user or result.
        bean.setShareUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.cybevel.cloudinstitute");

        bean.setCode(1);
        // shareBean is only passed by the three-argument constructor
        if (shareBean != null) {
            bean.setShareId(shareBean.getShareId());
        }
        // The rate is multiplied by 100 before formatting. With 5 right out of 10 and a rate of
        // 0.5, formatNumber receives "50.0".
        bean.setShowSubtitle("哎哟，这么难的题目，我做了"+sumQuestion+"题对"+result.getRight_count()+"题，正确率高达"+ StringUtils.formatNumber(String.valueOf(result.getRight_rate() * 100))+"%，你敢来PK么？");
        bean.setBitmapThread(view);
        // Casts the dialog's context to Activity, so the dialog has to be built from an Activity
        // or this throws ClassCastException.
        shareModel = new ShareModel((Activity) mContext, this, bean);
        shareModel.setDismiss(false);
        // Exposes the share model to the layout's data-bound views.
        mBinding.setShareModel(shareModel);
    }
}
