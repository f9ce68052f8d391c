/*
 * Binds each answer row of a question's answer list. convert first attaches an up-vote widget
 * carrying the adapter's mode, then fills the content, author badge, level icon, time, profile
 * links and the accept-answer control. The accept-answer control depends on the question's reward
 * fields, which come from askInfo. setAskInfo must therefore run before any row is bound, or
 * bindContent throws a NullPointerException. Accepting an answer goes through an AcceptDialog and
 * then acceptAnswer, which passes the comment id to the UpVoteModel built in the constructor.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.config.ConstantsHolder;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.AskCommentData;
import com.cybevel.cloudinstitute.data.AskInfoData;
import com.cybevel.cloudinstitute.data.UpVoteLinkData;
import com.cybevel.cloudinstitute.model.UpVoteModel;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.view.UpVoteView;
import com.cybevel.cloudinstitute.view.dialog.AcceptDialog;

import java.util.List;

/**
 * @description 全能提问详情回答列表适配器
 */
public class AskCommentAdapter extends BaseListAdapter<AskCommentData> {
    /**
     * Created once per adapter from the constructor's context; only acceptAnswer uses it.
     */
    private UpVoteModel upVoteModel;
    /**
     * Passed into every row's UpVoteLinkData; stays 0 until setMode is called.
     */
    private int mode;
    /**
     * The question being answered; its reward gold, reward status and asker id decide the accept
     * control, and bindContent reads it without a null check.
     */
    private AskInfoData askInfo;

    public AskCommentAdapter(Context context, List<AskCommentData> items, int layoutId) {
        super(context, items, layoutId);
        upVoteModel = new UpVoteModel(context);
    }

    /**
     * A new UpVoteLinkData is built on every bind, so a recycled UpVoteView always points at the
     * current row's data and the current mode.
     */
    private void bindUpVote(CommonViewHolder holder, final AskCommentData data) {
        UpVoteView upVoteView = (UpVoteView) holder.getView(R.id.upvoteView);
        UpVoteLinkData upVoteLink = new UpVoteLinkData(false, mode, data);
        upVoteView.setUpVoteViewLink(upVoteLink);
    }

    private void bindContent(CommonViewHolder holder, final AskCommentData data) {
        ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avatar);
        TextView userNameTv = (TextView) holder.getView(R.id.user_name);
        TextView contentTv = (TextView) holder.getView(R.id.content);
        TextView ivMarke = (TextView) holder.getView(R.id.iv_marke);
        TextView timeTv = (TextView) holder.getView(R.id.tv_time);
        //采纳答案
        final TextView tvAccept = (TextView) holder.getView(R.id.tv_accept_answer);
        TextView tvAnswerDetail = (TextView) holder.getView(R.id.tv_answer_detail_ask);
        //等级
        ImageView ivGrade = (ImageView) holder.getView(R.id.iv_grade);
        ImageView vipIv = (ImageView) holder.getView(R.id.img_vip);
        String userName = StringUtils.nullToEmpty(data.getUser_name());
        userNameTv.setText(userName);
        tvAnswerDetail.setVisibility(View.GONE);
        // A nonzero to_user_id marks a reply: a grey "@name" prefix is placed before the black
        // content; otherwise only the black content is shown.
        if (data.getTo_user_id() != 0) {
            contentTv.setText(Html.fromHtml("<font color=\"#c8c8c8\"> @" + data.getTo_user_name() + "  </font><font color=\"#000000\">" + data.getContent() + "</font>"));
        } else {
            contentTv.setText(Html.fromHtml("<font color=\"#000000\">" + data.getContent() + "</font>"));
        }
        final int isAccept = data.getIs_accept();
        //判断采纳答案
        int replable = askInfo.getReward_gold();
        int reward_status = askInfo.getReward_status();
        // While the reward is open (status 0), the button shows only when the reward is positive,
        // the viewer is the asker and the answer is not the asker's own. Example: asker uid 7 with
        // reward 20 sees the button on an answer by uid 9 but not on one by uid 7.
        if (reward_status == 0) {
            final String userNameS = data.getUser_name();
            //是否能采纳答案
            //最佳答案（提问人）
            final int askUserId = askInfo.getUser_id();
            final int id = data.getId();
            int zoneId = data.getUser_id();
            // Login state and uid are read at bind time, and the click handler uses the captured
            // isLogin rather than the state at click time.
            final boolean isLogin = BaseApplication.getInstance().isLogin();
            final int uid = BaseApplication.getInstance().getUserId();
            boolean canAccept = replable > 0 && askUserId == uid && zoneId != askUserId;
            if (canAccept) {
                tvAccept.setVisibility(View.VISIBLE);
                // One dialog per bind, showing this answer's author name and the reward amount.
                final AcceptDialog acceptDialog = new AcceptDialog(context, userNameS, replable);
                tvAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isLogin) {
                            // Both dialog listeners are reattached on every click before show, and
                            // each dismisses the dialog.
                            acceptDialog.setEnsureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    acceptDialog.dismiss();
                                    // The dialog is dismissed first, then the accept request is
                                    // sent for this comment's id.
                                    acceptAnswer(id);
                                }
                            });
                            acceptDialog.setCancelListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    acceptDialog.dismiss();
                                }
                            });
                            acceptDialog.show();

                        } else {
                            // A viewer who is not logged in gets a toast and the sign-in screen
                            // instead of the dialog.
                            ToastUtils.showToastById(context, R.string.unlogin);
                            IntentUtils.startSignInActivity(context);
                        }

                    }
                });
            } else {
                tvAccept.setVisibility(View.GONE);
            }
        } else if (reward_status == 1 && replable > 0) {
            if (isAccept == 0) {
                tvAccept.setVisibility(View.GONE);
                // Restores the orange shape that the accepted branch clears, because row views are
                // recycled.
                tvAccept.setBackgroundResource(R.drawable.shape_small_white_orange);
            } else if (isAccept == 1) {
                tvAccept.setVisibility(View.VISIBLE);
                tvAccept.setText("最佳答案");
                tvAccept.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
                tvAccept.setBackground(null);
            }
        } else {
            // Any other reward status, or a settled question with no reward, hides the control.
            tvAccept.setVisibility(View.GONE);
        }
        //显示发布时间
        timeTv.setText(StringUtils.formatTime(data.getCreate_time()));
        // Status 0 draws the content grey; any other status uses the linchartset colour.
        if (data.getStatus() == 0) {
            contentTv.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
        } else {
            contentTv.setTextColor(ResourceUtils.getColorById(R.color.linchartset));
        }
        //权限标识
        if (data.getIsCertifiedTeacher() == 1) { //认证教师
            userNameTv.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
            ivMarke.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
            ivMarke.setTextColor(ResourceUtils.getColorById(R.color.white));
            ivMarke.setText("认证教师");
            vipIv.setVisibility(View.GONE);
        } else if (data.getIsAssistant() == 1) { //助理教师
            userNameTv.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
            ivMarke.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
            ivMarke.setTextColor(ResourceUtils.getColorById(R.color.white));
            ivMarke.setText("助理教师");
            vipIv.setVisibility(View.GONE);
        } else {
            //根据VIP显示不同的颜色
            int isVip = data.getIsVip();
            // Any isVip value of 1 or more counts as VIP.
            if (isVip >= 1) {
                userNameTv.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
                ivMarke.setBackground(null);
                ivMarke.setText("");
                vipIv.setVisibility(View.VISIBLE);
            } else {
                userNameTv.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
                ivMarke.setBackground(null);
                ivMarke.setText("");
                vipIv.setVisibility(View.GONE);
            }
        }
        int level = data.getLevel();
        // A level below LEVEL_ICONS.length picks that icon, e.g. level 3 uses LEVEL_ICONS[3].
        ivGrade.setImageResource(level < ConstantsHolder.LEVEL_ICONS.length ? ConstantsHolder.LEVEL_ICONS[level] : level);
        // The level icon is hidden for teachers and assistants, who show a text badge instead.
        ivGrade.setVisibility(data.getIsAssistant() == 1 || data.getIsCertifiedTeacher() == 1 ? View.GONE : View.VISIBLE);
        // The avatar path is relative and is prefixed with ApiUrls.baseUrl.
        ImageLoader.load(context, ApiUrls.baseUrl + data.getUser_img(), ivAvatar);
        // Tags the row's root view with its AskCommentData under tag_key, so code holding the view
        // can get the item back.
        holder.getConvertView().setTag(R.string.tag_key, data);
        // The name and the avatar both open UserHomeActivity, passing the answer author's id as
        // the "uid" extra.
        userNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("uid", data.getUser_id());
                context.startActivity(intent);
            }
        });
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("uid", data.getUser_id());
                context.startActivity(intent);
            }
        });
    }


    /**
     * Affects only the up-vote links built by later binds.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Binding order: the up-vote widget first, then the content and controls.
     */
    @Override
    public void convert(CommonViewHolder holder, final AskCommentData data) {
        bindUpVote(holder, data);
        bindContent(holder, data);
    }



    /**
     * Stores the reference as given; call it before the list binds rows.
     */
    public void setAskInfo(AskInfoData data) {
        this.askInfo = data;
    }

    /**
     * 采纳答案
     */
    public void acceptAnswer(int commentId) {
        upVoteModel.acceptBestAnswer(commentId);
    }


}
