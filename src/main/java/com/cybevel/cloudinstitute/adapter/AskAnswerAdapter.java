/*
 * Binds question-and-answer entries from a list of AskContentData to ListView rows, and reuses
 * inflated rows through a view holder kept in each row's tag. getView fills in the author, time,
 * body, answer count, reward, avatar, an optional scaled picture, the best reply built from HTML,
 * a test-point tag and an identity badge. It also attaches click handlers that open the author's
 * home page or an image preview. Taps on a row's share area go to the OnAskClickListener given
 * through setOnAskClickListener. The image preview uses the Fragment from setFragment when one is
 * set.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.config.ConstantsHolder;
import com.cybevel.cloudinstitute.data.AskContentData;
import com.cybevel.cloudinstitute.data.DeliverImageScaleShow;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.DeliverImageScaler;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.img_preview.ImagePreviewHelper;

import java.util.List;

/**
 * 问答adapter
 */

public class AskAnswerAdapter extends BaseAdapter {
    /**
     * Receives a row's data when its share area is tapped; AskActionClickListener calls it without
     * a null check, so it should be registered before rows can be tapped.
     */
    private OnAskClickListener listener;
    private Context context;
    /**
     * Fallback host for the image preview, consulted only when fragment is null.
     */
    private AppCompatActivity activity;
    /**
     * Preferred host for the image preview; when it is set, the preview is shown through the
     * fragment rather than the activity.
     */
    private Fragment fragment;
    /**
     * Held by reference, so getCount, getItem and getView read the caller's list directly and
     * positions index straight into it.
     */
    private List<AskContentData> askContents;

    public AskAnswerAdapter(Context context, List<AskContentData> askContents) {
        this.context = context;
        this.askContents = askContents;
    }

    /**
     * Uses List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public AskContentData getAskContent(int position) {
        return askContents.get(position);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setOnAskClickListener(OnAskClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return askContents.size();
    }

    @Override
    public Object getItem(int position) {
        return getAskContent(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the anonymous click listeners created below capture this row's data
        // rather than a later position's.
        final AskContentData askContent = askContents.get(position);
        AskAnswerViewHolder holder;
        // Inflation and every findViewById run only for a fresh row; a recycled row gets the same
        // views back from the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ask_answer_layout, null);
            holder = new AskAnswerViewHolder();
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.askImage = (ImageView) convertView.findViewById(R.id.ask_img);
            holder.userNameText = (TextView) convertView.findViewById(R.id.user_name);
            holder.identityTag = (TextView) convertView.findViewById(R.id.iv_marke);
            holder.testItemText = (TextView) convertView.findViewById(R.id.tv_parse_txt1);
            holder.createTimeText = (TextView) convertView.findViewById(R.id.create_time);
            holder.commentCountText = (TextView) convertView.findViewById(R.id.comment_count);
            holder.toUserNameText = (TextView) convertView.findViewById(R.id.to_user_name);
            holder.replyCommentText = (TextView) convertView.findViewById(R.id.reply_comment);
            holder.resultTagLayout = (RelativeLayout) convertView.findViewById(R.id.v_result_tag1);
            holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_comment_layout);
            holder.contentText = (TextView) convertView.findViewById(R.id.content);
            holder.rewardText = (TextView) convertView.findViewById(R.id.tv_question_award);
            holder.gradeIcon = (ImageView) convertView.findViewById(R.id.iv_grade);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.img_vip);
            holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.share_layout);
            convertView.setTag(holder);
        } else {
            holder = (AskAnswerViewHolder) convertView.getTag();
        }
        // 复用的条目也要绑定当前位置的数据
        holder.commentLayout.setOnClickListener(new AskActionClickListener(askContent));
        holder.shareLayout.setOnClickListener(new AskActionClickListener(askContent));
        String userName = StringUtils.formatName(askContent.getUser_name());
        holder.userNameText.setText(userName);
        holder.createTimeText.setText(StringUtils.formatTime(askContent.getCreate_time()));
        // An empty body hides the text view completely instead of leaving a blank gap.
        if (!StringUtils.isEmpty(askContent.getContent())) {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(askContent.getContent());
        } else {
            holder.contentText.setVisibility(View.GONE);
        }
        holder.commentCountText.setText(String.valueOf(askContent.getAsk_count()));
        // With status 0 the reward label appears only for a positive amount, for example 20 gold
        // gives "悬赏20", while 0 gold hides it; status 1 hides it.
        int rewarStatus = askContent.getReward_status();
        if (rewarStatus == 0) {
            holder.rewardText.setVisibility(View.VISIBLE);
            if (askContent.getReward_gold() > 0) {
                holder.rewardText.setText("悬赏" + askContent.getReward_gold());
            } else {
                holder.rewardText.setVisibility(View.GONE);
            }
        } else if (rewarStatus == 1) {
            holder.rewardText.setVisibility(View.GONE);
        }

        // A relative avatar path gets ApiUrls.BASE_URL prepended, while an absolute URL is used as
        // it is; an empty value skips loading.
        String avaUrl = askContent.getUser_img();
        if (!StringUtils.isEmpty(avaUrl)) {
            if (StringUtils.isRelativePath(avaUrl)) {
                avaUrl = ApiUrls.BASE_URL + avaUrl;
            }
            ImageLoader.loadAvatar(context, avaUrl, holder.avatarImage, R.drawable.answer_img_user_answer_user);
        }


        // With no picture path the image view is hidden; otherwise its layout params are sized
        // from the stored height and width before the image is loaded from BASE_URL plus the path.
        if (StringUtils.isEmpty(askContent.getImg())) {
            holder.askImage.setVisibility(View.GONE);
        } else {
            holder.askImage.setVisibility(View.VISIBLE);

            // The cast requires askImage to sit inside a LinearLayout in item_ask_answer_layout;
            // any other parent type throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.askImage.getLayoutParams();
            DeliverImageScaler.applyImageScale(DeliverImageScaleShow.createDeliver(
                    askContent.getImg_height(),
                    askContent.getImg_width(),
                    params,
                    holder.askImage
            ));
            ImageLoader.load(context, ApiUrls.BASE_URL + askContent.getImg(), holder.askImage, R.drawable.img_bg);
            // A final copy of the holder, so that the anonymous listener can reach this row's
            // image view.
            final AskAnswerViewHolder contentHolder = holder;
            holder.askImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (askContent != null) {
                        String mUrl = askContent.getImg();
                        if (fragment != null) {
                            ImagePreviewHelper.show(fragment, mUrl, contentHolder.askImage);
                        } else if (activity != null) {
                            ImagePreviewHelper.show(activity, mUrl, contentHolder.askImage);
                        }

                    }

                }
            });
        }
        // The best reply is shown as a gray author prefix followed by black content, for example
        // user "A" replying to "B" with "hi" gives "A : @B hi"; a follow_id of 0 drops the "@B"
        // part.
        if (askContent.getBestAskMsg() != null) {

            holder.replyLayout.setVisibility(View.VISIBLE);
            String content;
            if (askContent.getBestAskMsg().getFollow_id() != 0) {
                content = "<font color=\"#c8c8c8\">" +
                        htmlText(askContent.getBestAskMsg().getUser_name()) + " : " +
                        "@" + htmlText(askContent.getBestAskMsg().getTo_user_name()) +
                        " </font><font color=\"#000000\">" + htmlText(askContent.getBestAskMsg().getContent()) +
                        "</font>";
            } else {
                content = "<font color=\"#c8c8c8\">" +
                        htmlText(askContent.getBestAskMsg().getUser_name()) + " : " +
                        "</font><font color=\"#000000\">" + htmlText(askContent.getBestAskMsg().getContent()) +
                        "</font>";
            }
            // Html.fromHtml turns the font tags into colored spans; because the values were
            // escaped by htmlText, a name or content containing "<" stays literal text.
            holder.replyCommentText.setText(Html.fromHtml(content));
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }
        // The test-point tag appears only for a non-empty name, shown with the "来自考点:" prefix.
        if (!TextUtils.isEmpty(askContent.getTestitemsName())) {
            holder.resultTagLayout.setVisibility(View.VISIBLE);
            holder.testItemText.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
            holder.testItemText.setText("来自考点:" + askContent.getTestitemsName());
        } else {
            holder.resultTagLayout.setVisibility(View.GONE);
        }


        // 显示认证教师、助理教师或 vip 标识
        // 根据 isCertifiedTeacher 判断是否是认证教师，isAssistant 判断是否是助理教师，isVip 判断是否是 vip
        if (askContent.getIsCertifiedTeacher() == 1) {
            holder.userNameText.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
            holder.identityTag.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
            holder.identityTag.setTextColor(ResourceUtils.getColorById(R.color.white));
            holder.identityTag.setText("认证教师");
            holder.vipIcon.setVisibility(View.GONE);
        } else if (askContent.getIsAssistant() == 1) {
            holder.userNameText.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
            holder.identityTag.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
            holder.identityTag.setTextColor(ResourceUtils.getColorById(R.color.white));
            holder.identityTag.setText("助理教师");
            holder.vipIcon.setVisibility(View.GONE);
        } else if (askContent.getIsVip() >= 1) {
            holder.userNameText.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
            holder.identityTag.setBackground(null);
            holder.identityTag.setText("");
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.userNameText.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
            holder.identityTag.setBackground(null);
            holder.identityTag.setText("");
            holder.vipIcon.setVisibility(View.GONE);
        }

        int grade = askContent.getLevel();
        // The level indexes ConstantsHolder.LEVEL_ICONS to pick the grade icon.
        holder.gradeIcon.setImageResource(grade < ConstantsHolder.LEVEL_ICONS.length ? ConstantsHolder.LEVEL_ICONS[grade] : grade);
        // Teachers and assistants already carry a text badge, so their grade icon is hidden.
        if (askContent.getIsAssistant() == 1 || askContent.getIsCertifiedTeacher() == 1) {
            holder.gradeIcon.setVisibility(View.GONE);
        } else {
            holder.gradeIcon.setVisibility(View.VISIBLE);
        }
        // 点击头像 和 用户名 跳转到个人主页
        holder.userNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserHomeActivity.class);
                // The author's id is sent under the "uid" extra; the avatar listener below does
                // the same.
                intent.putExtra("uid", askContent.getUser_id());
                context.startActivity(intent);
            }
        });
        holder.avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("uid", askContent.getUser_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Every value is HTML-escaped before it goes into the font markup, so for example "a<b"
     * becomes "a&lt;b". String.valueOf turns a null into the text "null" instead of throwing.
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Caches one row's child views so that recycled rows skip the findViewById lookups.
     */
    class AskAnswerViewHolder {
        private ImageView avatarImage;
        private ImageView askImage;
        private TextView userNameText;
        private TextView identityTag;
        private TextView testItemText;
        private ImageView gradeIcon;
        private ImageView vipIcon;
        private TextView createTimeText;
        private TextView commentCountText;
        private TextView toUserNameText;
        private TextView replyCommentText;
        private TextView contentText;
        private RelativeLayout resultTagLayout;
        private LinearLayout commentLayout;
        private LinearLayout shareLayout;
        private LinearLayout replyLayout;
        private TextView rewardText;
    }

    /**
     * Callback that receives the AskContentData of the row whose share area was tapped.
     */
    public interface OnAskClickListener {
        void onAskClick(AskContentData askContent);
    }

    /**
     * One instance is created for each row bind and carries that row's data; it dispatches on the
     * clicked view's id.
     */
    public class AskActionClickListener implements View.OnClickListener {
        public AskContentData askContent;

        public AskActionClickListener(AskContentData askContent) {
            this.askContent = askContent;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the share layout's id forwards to the listener; a click from any other view
                // falls through the switch doing nothing.
                case R.id.share_layout:
                    listener.onAskClick(askContent);
                    break;
            }

        }
    }
}
