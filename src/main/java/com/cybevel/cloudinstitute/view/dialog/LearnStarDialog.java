/*
 * Fills the avatar, nickname and last period's date range from the LearningBean's share part. It
 * then builds the share picture by passing a separate share layout to
 * RankingQaFragment.buildShareBitmap together with the user's own learning data. The resulting
 * ShareModel is kept so activity results can be forwarded to it through setShareActivityResult.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.LearningBean;
import com.cybevel.cloudinstitute.data.ShareBitmapBean;
import com.cybevel.cloudinstitute.databinding.DialogLearnStarBinding;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.ui.fragment.RankingQaFragment;
import com.cybevel.cloudinstitute.util.TimeUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

/**
 * Tells the user that they were last period's star of study, and shares it as a picture (the
 * same picture as the learning ranking's share). The context must be an Activity.
 */
public class LearnStarDialog extends BaseDataBingDialog<DialogLearnStarBinding> {
    private final ShareModel shareModel;

    public LearnStarDialog(Context context, LearningBean learning) {
        super(context);
        LearningBean.ShareBean share = learning.getShare();
        // Without share data the layout keeps its inflated contents, but the share picture is
        // still built, with a null share.
        if (share != null) {
            ImageLoader.load(context, share.getImage(), mBinding.layoutContent.avatarImage);
            mBinding.layoutContent.nameText.setText(share.getNickname());
            // The range is both ends formatted by TimeUtils.formatDate and joined with " - ".
            mBinding.layoutContent.dateText.setText(TimeUtils.formatDate(share.getLastStartTime()) + " - "
                    + TimeUtils.formatDate(share.getLastEndTime()));
        }
        View shareView = LayoutInflater.from(context).inflate(R.layout.view_share_learning, null);
        ShareBitmapBean shareBitmap = RankingQaFragment.buildShareBitmap(shareView, share, learning.getMyLearning(), 1);
        // This cast is why the context must be an Activity; any other context throws
        // ClassCastException here.
        shareModel = new ShareModel((Activity) context, this, shareBitmap);
        mBinding.setShareModel(shareModel);
        dismissOnClick(mBinding.btnClose);
    }

    /**
     * The hosting activity has to pass its onActivityResult arguments here for the ShareModel to
     * receive them.
     */
    public void setShareActivityResult(int requestCode, int resultCode, Intent data) {
        shareModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_learn_star;
    }
}
