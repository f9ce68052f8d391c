/*
 * Binds a list of AskContentData questions to list rows, one row per question. A row is inflated
 * once and its child views are cached in an AskViewHolder stored as the view's tag; recycled rows
 * are re-bound from that holder. getView fills in the poster, time, text, answer count, avatar, an
 * optional attached image, the highlighted best reply, a test item or test paper tag and a
 * role-based name style. It then attaches click listeners that open the question detail screen or
 * the poster's home screen. Image previews need a host set through setFragment or setActivity; the
 * fragment is used when both are set.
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
import com.cybevel.cloudinstitute.data.AskContentData;
import com.cybevel.cloudinstitute.data.DeliverImageScaleShow;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailVipActivity;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.DeliverImageScaler;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.img_preview.ImagePreviewHelper;

import java.util.ArrayList;
import java.util.List;

public class AskAnswerAdapter2 extends BaseAdapter {
    /**
     * Caches a row's child views so findViewById runs only when a new row is inflated; the same
     * holder is re-bound to different positions as rows are recycled.
     */
    class AskViewHolder {
        private ImageView avatar;
        private ImageView askImage;
        private TextView userName;
        private TextView markText;
        private TextView parseText;
        private TextView createTime;
        private TextView commentCount;
        private TextView toUserName;
        private TextView replyComment;
        private TextView content;
        private RelativeLayout resultTag;
        private LinearLayout commentLayout;
        private LinearLayout replyLayout;
        private View dividerLine;
        private ImageView verifyIcon;
        private LinearLayout answerLayout;
        private ImageView vipIcon;
    }

    private Context context;
    /**
     * Held by reference exactly as passed to the constructor, so getCount, getItem and getView all
     * read the caller's list directly.
     */
    private List<AskContentData> dataList;
    /**
     * Read at the end of every getView to show or hide the row's divider; nothing in this class
     * changes it.
     */
    boolean showDivider = true;
    /**
     * Preview hosts. bindPreviewClick reads them when the image is tapped, not when the row is
     * bound, so setting one later still applies to rows already on screen.
     */
    private Fragment fragment;
    private AppCompatActivity activity;

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * The list must not be null, because getCount and getView index into it without a check.
     */
    public AskAnswerAdapter2(Context context, ArrayList<AskContentData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return getAskData(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AskViewHolder viewHolder;
        // The record is fetched before the recycle check so the inflate path and the reuse path
        // bind the same item.
        final AskContentData data = dataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ask_answer_vip_layout, null);
            viewHolder = new AskViewHolder();
            viewHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.dividerLine = convertView.findViewById(R.id.view_line);
            viewHolder.verifyIcon = (ImageView) convertView.findViewById(R.id.v_rect);
            viewHolder.askImage = (ImageView) convertView.findViewById(R.id.ask_img);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.markText = (TextView) convertView.findViewById(R.id.iv_marke);
            viewHolder.parseText = (TextView) convertView.findViewById(R.id.tv_parse_txt);
            viewHolder.createTime = (TextView) convertView.findViewById(R.id.create_time);
            viewHolder.commentCount = (TextView) convertView.findViewById(R.id.comment_count);
            viewHolder.toUserName = (TextView) convertView.findViewById(R.id.to_user_name);
            viewHolder.replyComment = (TextView) convertView.findViewById(R.id.reply_comment);
            viewHolder.resultTag = (RelativeLayout) convertView.findViewById(R.id.v_result_tag);
            viewHolder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
            viewHolder.replyLayout = (LinearLayout) convertView.findViewById(R.id.reply_comment_layout);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.commentLayout.setOnClickListener(new
                    AnswerClickListener(data));
            viewHolder.answerLayout = (LinearLayout) convertView.findViewById(R.id.linear_item_ask_anservip);
            viewHolder.vipIcon = (ImageView) convertView.findViewById(R.id.img_vip);
            // Storing the holder lets later calls that receive this recycled view skip every
            // lookup above.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AskViewHolder) convertView.getTag();
        }
        viewHolder.userName.setText(data.getUser_name());
        viewHolder.createTime.setText(StringUtils.formatTime(data.getCreate_time()));
        // Visibility is set in both branches so a reused row does not keep the previous item's
        // content state.
        if (!StringUtils.isEmpty(data.getContent())) {
            viewHolder.content.setVisibility(View.VISIBLE);
            viewHolder.content.setText(data.getContent());
        } else {
            viewHolder.content.setVisibility(View.GONE);
        }
        viewHolder.commentCount.setText(String.valueOf(data.getAsk_count()));
        // The avatar path is relative and is prefixed with ApiUrls.baseUrl; an empty path falls
        // back to the bundled default image so a reused row does not keep another user's picture.
        if (!StringUtils.isEmpty(data.getUser_img())) {
            ImageLoader.loadAvatar(context, ApiUrls.baseUrl + data.getUser_img(), viewHolder
                    .avatar);
        } else {
            viewHolder.avatar.setImageResource(R.drawable.answer_img_user_answer_user);
        }
        bindImage(data, viewHolder);
        // The best reply appears in its own box. A non-zero follow_id means the reply was
        // addressed to another user, so that user's name follows an "@". The string is built as
        // HTML and rendered with Html.fromHtml so that the font tag styles it.
        if (data.getBestAskMsg() != null) {
            viewHolder.replyLayout.setVisibility(View.VISIBLE);
            String replyContent;
            if (data.getBestAskMsg().getFollow_id() != 0) {
                replyContent = "<font color=\"#000000\">"
                        + data.getBestAskMsg().getUser_name() +
                        " : @" + data.getBestAskMsg().getTo_user_name() + "" +
                        data.getBestAskMsg().getContent() + "</font>";
            } else {
                replyContent = "<font color=\"#000000\">"
                        + data.getBestAskMsg().getUser_name() +
                        "" + data.getBestAskMsg().getContent() + "</font>";
            }
            viewHolder.replyComment.setText(Html.fromHtml(replyContent));
            // Replies from certified teachers are cut to one line; all other replies are allowed
            // two.
            if (data.getBestAskMsg().getIsCertifiedTeacher() == 1) {
                viewHolder.replyComment.setSingleLine();
            } else {
                viewHolder.replyComment.setMaxLines(2);
            }
        } else {
            viewHolder.replyLayout.setVisibility(View.GONE);
        }
        //专业解析标签
        if (!TextUtils.isEmpty(data.getTestitemsName())) {
            // A test item name takes precedence over a test paper name, and each one sets its own
            // icon. When neither name is present, the whole tag is hidden.
            viewHolder.resultTag.setVisibility(View.VISIBLE);
            viewHolder.parseText.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
            viewHolder.parseText.setText("" + data.getTestitemsName());
            viewHolder.verifyIcon.setBackground(ResourceUtils.getDrawableById(R.drawable.ic_group));
        }
        //试卷解析标签
        else if (!TextUtils.isEmpty(data.getTestpaperName())) {
            viewHolder.verifyIcon.setBackground(ResourceUtils.getDrawableById(R.drawable.icon_form_questions));
            viewHolder.resultTag.setVisibility(View.VISIBLE);
            viewHolder.parseText.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
            viewHolder.parseText.setText("" + data.getTestpaperName());
        }
        else {
            viewHolder.resultTag.setVisibility(View.GONE);
        }
        //判断导师，助教样式显示
        if (data.getIsCertifiedTeacher() == 1) {
            // Roles are checked in this order: certified teacher, assistant, VIP. A user with
            // several flags is styled by the first match. Only the VIP branch shows vipIcon, and
            // every branch resets the name colour and markText.
            viewHolder.userName.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
            viewHolder.markText.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
            viewHolder.markText.setTextColor(ResourceUtils.getColorById(R.color.white));
            viewHolder.markText.setText("");
            viewHolder.vipIcon.setVisibility(View.GONE);
        } else if (data.getIsAssistant() == 1) {
            viewHolder.userName.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
            viewHolder.markText.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
            viewHolder.markText.setTextColor(ResourceUtils.getColorById(R.color.white));
            viewHolder.markText.setText("");
            viewHolder.vipIcon.setVisibility(View.GONE);
        } else if (data.getIsVip() >= 1) {
            viewHolder.userName.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
            viewHolder.markText.setBackground(null);
            viewHolder.markText.setText("");
            viewHolder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.userName.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
            viewHolder.markText.setBackground(null);
            viewHolder.markText.setText("");
            viewHolder.vipIcon.setVisibility(View.GONE);
        }
        // The record is read again by position when the row is tapped and passed as the
        // "AskContentData" extra, which needs AskContentData to be Serializable or Parcelable for
        // putExtra to accept it.
        viewHolder.answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AskContentData askContentData = dataList.get(position);
                Intent intent = new Intent(context, QuestionDetailVipActivity.class);
                intent.putExtra("AskContentData", askContentData);
                context.startActivity(intent);
            }
        });
        // Both the name and the avatar open the poster's home screen, passing their user id under
        // "uid".
        viewHolder.userName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("uid", data.getUser_id());
                context.startActivity(intent);
            }
        });
        viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("uid", data.getUser_id());
                context.startActivity(intent);
            }
        });
        viewHolder.dividerLine.setVisibility(showDivider ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Whether the image is shown depends on small_img, but the image that is scaled, loaded and
     * previewed is the full img path joined to ApiUrls.baseUrl.
     */
    private void bindImage(AskContentData data, AskViewHolder viewHolder) {
        if (StringUtils.isEmpty(data.getSmall_img())) {
            viewHolder.askImage.setVisibility(View.GONE);
        } else {
            viewHolder.askImage.setVisibility(View.VISIBLE);
            // Scaling runs before the load so the view already has its size when the image
            // arrives.
            applyImageScale(data, viewHolder.askImage);
            String imgUrl = ApiUrls.baseUrl + data.getImg();
            //添加点击预览大图
            bindPreviewClick(viewHolder, imgUrl);
            ImageLoader.load(context, imgUrl, viewHolder.askImage, R.drawable.img_bg);
        }
    }

    private void applyImageScale(AskContentData data, ImageView imageView) {
        // Passes the stored image height and width along with the view's current layout params.
        // The cast requires askImage's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        DeliverImageScaleShow deliverImageScaleShow = DeliverImageScaleShow.createDeliver(
                data.getImg_height(),
                data.getImg_width(),
                (LinearLayout.LayoutParams) imageView.getLayoutParams(),
                imageView);
        DeliverImageScaler.applyImageScale(deliverImageScaleShow);
    }

    private void bindPreviewClick(final AskViewHolder holder, final String imgUrl) {
        // Replaces the listener on every bind, so a recycled row previews the URL of its current
        // item.
        holder.askImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // If neither a fragment nor an activity has been set, the tap does nothing.
                if (fragment != null) {
                    ImagePreviewHelper.show(fragment, imgUrl, holder.askImage);
                } else if (activity != null) {
                    ImagePreviewHelper.show(activity, imgUrl, holder.askImage);
                }
            }
        });
    }

    /**
     * Typed form of getItem; a position outside the list throws IndexOutOfBoundsException.
     */
    public AskContentData getAskData(int position) {
        return dataList.get(position);
    }

    public class AnswerClickListener implements View.OnClickListener {

        public AskContentData data;

        public AnswerClickListener(AskContentData data) {
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}
