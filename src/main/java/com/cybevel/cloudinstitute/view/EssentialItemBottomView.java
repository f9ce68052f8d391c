/*
 * Draws the bottom strip of one essential-list item: comment, view and like counts, plus the
 * author's avatar and nickname. setData copies the item's ids and counts into the views, and the
 * stored ids decide where taps go. Any of the three count boxes opens the essential detail screen
 * for the item, while the avatar or nickname opens the author's home page. Until setData receives
 * a non-null item, taps carry id 0 and a null item.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.EssentialListData;
import com.cybevel.cloudinstitute.ui.activity.EssentialDetailActivity;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

/**
 * 精华底部信息条
 */

public class EssentialItemBottomView extends RelativeLayout implements View.OnClickListener {

    /**
     * Id of the shown item passed to EssentialDetailActivity; it stays 0 until setData runs.
     */
    private int mEssentialId;
    private Context mContext;
    private CheckBox mCheckComment, mCheckLook, mCheckPraise;
    private ImageView mImageHeader;
    private TextView mTvNickName;
    /**
     * Author id, sent as the "uid" extra to UserHomeActivity.
     */
    private int mJumpToUserId;
    private EssentialListData.DataBean.ListBean mEssentialItem;

    public EssentialItemBottomView(Context context) {
        this(context, null);
    }

    public EssentialItemBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EssentialItemBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * 点击点赞
     */
    private void clickPraise() {
        ToastUtils.showCustomToast(mContext, "点赞暂无接口");
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // The layout is inflated into this view itself, so rootView is this view.
        View rootView = inflate(mContext, R.layout.view_essentail_item_bottom, this);

        mCheckComment = (CheckBox) rootView.findViewById(R.id.checkComment);
        mCheckLook = (CheckBox) rootView.findViewById(R.id.checkLook);
        mCheckPraise = (CheckBox) rootView.findViewById(R.id.checkPraise);
        mImageHeader = (ImageView) rootView.findViewById(R.id.imgHeader);
        mTvNickName = (TextView) rootView.findViewById(R.id.tvNickName);

        // The checkboxes act as labelled buttons: each tap routes to onClick, and CheckBox also
        // flips its checked state on every tap.
        mCheckComment.setOnClickListener(this);
        mCheckLook.setOnClickListener(this);
        mCheckPraise.setOnClickListener(this);
        mTvNickName.setOnClickListener(this);
        mImageHeader.setOnClickListener(this);
    }

    /**
     * 跳转到精华详情
     */
    private void jumpToDetail() {
        EssentialDetailActivity.start(mContext, mEssentialId, mEssentialItem);
    }

    /**
     * 跳转到用户首页
     */
    private void jumpToUserHome() {
        Intent intent = new Intent(mContext, UserHomeActivity.class);
        intent.putExtra("uid", mJumpToUserId);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkComment:
            case R.id.checkLook:
            case R.id.checkPraise:
                jumpToDetail();
                break;
            case R.id.imgHeader:
            case R.id.tvNickName:
                jumpToUserHome();
                break;
            default:
                break;
        }
    }

    public void setData(EssentialListData.DataBean.ListBean itemBean) {
        // A null item leaves the previous data and ids in place, which matters when the view is
        // reused for another row.
        if (itemBean == null) {
            return;
        }
        mEssentialItem = itemBean;
        mEssentialId = itemBean.getId();
        mJumpToUserId = itemBean.getUser_id();
        String nickName = itemBean.getNick_name();
        String headerUrl = itemBean.getUser_img();
        int likeNum = itemBean.getPraise_count();
        int replyNum = itemBean.getMsg_count();
        int brownNum = itemBean.getBrowse_count();
        // Each count shows its number when positive and a word label otherwise; for example, 0
        // likes shows 点赞 and 12 likes shows 12.
        if (likeNum > 0) {
            mCheckPraise.setText(likeNum + "");
        } else {
            mCheckPraise.setText("点赞");
        }
        if (brownNum > 0) {
            mCheckLook.setText(brownNum + "");
        } else {
            mCheckLook.setText("浏览");
        }
        if (replyNum > 0) {
            mCheckComment.setText(replyNum + "");
        } else {
            mCheckComment.setText("评论");
        }

        String headerImgUrl;
        // A relative avatar path is prefixed with IMG_BASE_URL; a full URL is used as it is.
        if (StringUtils.isRelativePath(headerUrl)) {
            headerImgUrl = ApiUrls.IMG_BASE_URL + headerUrl;
        } else {
            headerImgUrl = headerUrl;
        }
        ImageLoader.loadAvatar(mContext, headerImgUrl, mImageHeader);


        // An empty nickname leaves the text view unchanged, so a reused view can still show the
        // previous author's name.
        if (!StringUtils.isEmpty(nickName)) {
            nickName = StringUtils.formatName(nickName);
            mTvNickName.setText(nickName);
        }
    }
}
