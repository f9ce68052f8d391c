/*
 * Binds answer rows for a VIP question detail screen, whose context must be a
 * QuestionDetailVipActivity because the constructor casts it. bindContent asks that activity
 * whether the viewer is VIP, a certified teacher or an assistant. If the viewer is none of these,
 * answers from certified teachers are hidden behind an outsider panel. Each row's buy button posts
 * a QuestionDetailBuyBipEvent on EventBus. The accept control and the answer-detail label are
 * always hidden here, and clear and addItems edit the shared list in place and then refresh.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.AskCommentData;
import com.cybevel.cloudinstitute.data.UpVoteLinkData;
import com.cybevel.cloudinstitute.event.QuestionDetailBuyBipEvent;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailVipActivity;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.view.UpVoteView;

import java.util.List;

public class AskCommentVipAdapter extends BaseListAdapter<AskCommentData> {
    /**
     * Holds the context cast to the detail activity; any other kind of context throws
     * ClassCastException at construction.
     */
    private QuestionDetailVipActivity activity;

    public AskCommentVipAdapter(Context context, List<AskCommentData> items, int layoutId) {
        super(context, items, layoutId);
        // Reassigns the inherited inflater from the same context.
        inflater = LayoutInflater.from(context);
        activity = (QuestionDetailVipActivity) context;
    }

    private void bindUpVote(CommonViewHolder holder, final AskCommentData data) {
        UpVoteView upVoteView = (UpVoteView) holder.getView(R.id.upvoteView);
        // Mode is fixed at 0 for this list.
        UpVoteLinkData upVoteLink = new UpVoteLinkData(false, 0, data);
        upVoteView.setUpVoteViewLink(upVoteLink);
    }

    private void bindContent(CommonViewHolder holder, final AskCommentData data) {
        ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avatar);
        TextView userNameTv = (TextView) holder.getView(R.id.user_name);
        TextView contentTv = (TextView) holder.getView(R.id.content);
        TextView ivMarke = (TextView) holder.getView(R.id.iv_marke);
        TextView timeTv = (TextView) holder.getView(R.id.tv_time);
        TextView tvAnswerDetail = (TextView) holder.getView(R.id.tv_answer_detail_ask);
        //局外人
        RelativeLayout rlOutSider = (RelativeLayout) holder.getView(R.id.rl_outsider);
        //采纳答案
        final TextView tvAccept = (TextView) holder.getView(R.id.tv_accept_answer);
        ImageView vipIv = (ImageView) holder.getView(R.id.img_vip);
        tvAnswerDetail.setVisibility(View.GONE);
        // The accept control is never shown in this list.
        tvAccept.setVisibility(View.GONE);
        userNameTv.setText(data.getUser_name());
        if (data.getTo_user_id() != 0) {
            contentTv.setText(Html.fromHtml("<font color=\"#c8c8c8\"> @" + data.getTo_user_name() + "  </font><font color=\"#000000\">" + data.getContent() + "</font>"));
        } else {
            contentTv.setText(Html.fromHtml("<font color=\"#000000\">" + data.getContent() + "</font>"));
        }
        // Certified-teacher answers are gated: a viewer who is none of VIP, certified teacher or
        // assistant sees the outsider panel instead of the content, and any one of those roles
        // shows the content. Both views are set in each branch so recycled rows keep no stale
        // visibility.
        if (data.getIsCertifiedTeacher() == 1 && !activity.isVip() && !activity.isCertifiedTeacher() && !activity.isAssistant()) {
            contentTv.setVisibility(View.GONE);
            rlOutSider.setVisibility(View.VISIBLE);
        } else {
            contentTv.setVisibility(View.VISIBLE);
            rlOutSider.setVisibility(View.GONE);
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
        // The name and the avatar both open the author's home page, passing the author id as the
        // "uid" extra.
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
        // The avatar path is relative and is prefixed with ApiUrls.baseUrl.
        ImageLoader.load(context, ApiUrls.baseUrl + data.getUser_img(), ivAvatar);

    }


    /**
     * Empties the list the adapter holds in place, so any outside holder of that list sees it
     * empty too.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void convert(CommonViewHolder holder, final AskCommentData data) {
        bindContent(holder, data);
        bindUpVote(holder, data);
        // The buy button's listener is set on every row; a tap posts QuestionDetailBuyBipEvent(1)
        // on the default EventBus, and subscribers decide what happens next.
        TextView button = (TextView) holder.getView(R.id.tv_buy_vip);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QuestionDetailBuyBipEvent questionDetailBuyBipEvent = new QuestionDetailBuyBipEvent(1);
                de.greenrobot.event.EventBus.getDefault().post(questionDetailBuyBipEvent);
            }
        });
    }

    /**
     * Appends to the held list without checking for duplicates, then redraws.
     */
    public void addItems(List<AskCommentData> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

}
