/*
 * Binds a list of AskPage question entries to recycled list rows. Each row shows an optional
 * question image, a two-colour best reply, the author's name and badge, the content, the time, an
 * answer count, an avatar and an optional test point tag. getView inflates a row only when there
 * is none to recycle, and caches its child views in an AskPageHolder stored as the view tag.
 * Tapping the image opens a preview from the fragment given to setFragment, or else from
 * appCompatActivity. Tapping the avatar or name opens UserHomeActivity for the author, and the buy
 * button calls buyVip on the constructor's activity cast to ExVipPrivateCoach.
 */
package com.cybevel.cloudinstitute.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.AskPage;
import com.cybevel.cloudinstitute.ui.activity.ExVipPrivateCoach;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.img_preview.ImagePreviewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答列表适配器
 */
public class AskPageAdapter2 extends BaseAdapter{
    /**
     * The constructor stores the caller's own list object, so the adapter reads that list directly
     * and this initial empty ArrayList is replaced at once.
     */
    private List<AskPage> pages = new ArrayList<>();
    private Activity activity;
    /**
     * The same object as activity, cast once so the VIP button can reach buyVip.
     */
    private ExVipPrivateCoach vipCoach;
    /**
     * When set, image taps open the preview from this fragment in preference to appCompatActivity.
     */
    private Fragment fragment;
    private AppCompatActivity appCompatActivity;
    public AskPageAdapter2(Activity activity, List<AskPage> pages) {
        this.activity = activity;
        // The activity must be an ExVipPrivateCoach, because any other Activity makes this cast
        // throw ClassCastException.
        vipCoach=(ExVipPrivateCoach)activity;
        this.pages = pages;
    }

    /**
     * vip按钮点击监听事件
     */
    class VipButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Hands the purchase flow to the hosting activity that was cast in the constructor.
            vipCoach.buyVip();
        }
    }

    /**
     * Shows the question text, or hides the view entirely when the content is empty so no blank
     * line takes space; both branches set visibility because the row may be recycled.
     */
    private void bindContent(AskPage ask, TextView titleText) {
        String content = ask.getContent();
        if (!StringUtils.isEmpty(content)) {
            titleText.setVisibility(View.VISIBLE);

            titleText.setText(content);
        } else {
            titleText.setVisibility(View.GONE);
        }
    }

    /**
     * The image click reads this field when tapped, not when bound, so a fragment set later still
     * takes effect for rows already shown.
     */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object getItem(int i) {
        return pages.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just the positions, so an id follows the slot rather than the item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final AskPageHolder holder;
        // A null view means nothing can be recycled, so the layout is inflated, its children are
        // looked up once, and they are cached through setTag so later binds skip findViewById.
        if (view == null) {
            // With a null parent, the layout params declared on the XML root are not applied.
            view = LayoutInflater.from(activity).inflate(R.layout.view_home_menu81, null);

            holder = new AskPageHolder();
            holder.replyLayout = (RelativeLayout) view.findViewById(R.id.rl_answer3);
            holder.resultTagLayout = (RelativeLayout) view.findViewById(R.id.v_result_tag);
            holder.headerImage = (ImageView) view.findViewById(R.id.iv_answer_header);
            holder.titleText = (TextView) view.findViewById(R.id.tv_answer_title);
            holder.nameText = (TextView) view.findViewById(R.id.tv_answer_name);
            holder.timeText = (TextView) view.findViewById(R.id.tv_answer_time);
            holder.parseText = (TextView) view.findViewById(R.id.tv_parse_txt);
            holder.answerCountText = (TextView) view.findViewById(R.id.iv_answer_number);
            holder.bestReplyText = (TextView) view.findViewById(R.id.tv_beset_reply);
            holder.markText = (TextView) view.findViewById(R.id.iv_marke);
            holder.buyVipButton = (Button) view.findViewById(R.id.tv_buy_vip);
            holder.outsiderLayout = (RelativeLayout) view.findViewById(R.id.rl_outsider);
            holder.askImage = (ImageView) view.findViewById(R.id.ask_img);
            view.setTag(holder);
        } else {
            holder = (AskPageHolder) view.getTag();
        }

        // Declared final so the click listeners below can capture it; listeners are replaced on
        // every bind, so a recycled row acts on the current page.
        final AskPage page = pages.get(position);
        if (page != null) {
            final String imgRoute = page.getImg();
            // Both branches set visibility explicitly because a recycled row may still show the
            // previous item's image.
            if (!StringUtils.isEmpty(imgRoute)) {
                holder.askImage.setVisibility(View.VISIBLE);
                final String imageUrl = ApiUrls.baseUrl + imgRoute;
                ImageLoader.load(activity, imageUrl, holder.askImage);

                holder.askImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview host is chosen at tap time: the fragment if set, otherwise
                        // appCompatActivity; with neither, the tap does nothing.
                        if (fragment != null) {
                            ImagePreviewHelper.show(fragment, imageUrl, holder.askImage);
                        } else if (appCompatActivity != null) {
                            ImagePreviewHelper.show(appCompatActivity, imageUrl, holder.askImage);
                        }
                    }
                });
            } else {
                holder.askImage.setVisibility(View.GONE);
            }

            // The best reply is one string split at col: the part before col is light gray and the
            // rest uses the main text colour.
            if (page.getBestAskMsg() != null) {
                String t = "";
                int col = 0;
                SpannableString spString;
                // With follow_id 0 the text is name:content; for Tom and Hi, t is Tom:Hi and col
                // is 3, so Tom is gray and :Hi uses the main colour.
                if (page.getBestAskMsg().getFollow_id() == 0) {
                    t = page.getBestAskMsg().getUser_name() + ":" + page.getBestAskMsg().getContent();//设置字符颜色
                    col = t.indexOf(":");//设置不同字体颜色
                    spString = new SpannableString(t);
                    spString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color
                            .exame_answer_text_light_gray)), 0, col, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.tab_main_text1)), col, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    // Otherwise the addressee follows an @; for Tom, Ann and Hi, t is "Tom: @Ann
                    // Hi" and indexOf finds Hi at 10, so "Tom: @Ann " is gray.
                    t = String.valueOf(page.getBestAskMsg().getUser_name()) + ": @" + page.getBestAskMsg().getTo_user_name() + " " + String.valueOf(page.getBestAskMsg().getContent());
                    col = t.indexOf(String.valueOf(page.getBestAskMsg().getContent()));
                    spString = new SpannableString(t);
                    spString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.exame_answer_text_light_gray)), 0, col, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spString.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.tab_main_text1)), col, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                holder.replyLayout.setVisibility(View.VISIBLE);
                holder.bestReplyText.setText(spString);

                // A reply whose author is a certified teacher is kept to one line; any other reply
                // may wrap to two.
                if (page.getBestAskMsg().getIsCertifiedTeacher() == 1) {
                    holder.bestReplyText.setSingleLine();
                } else {
                    holder.bestReplyText.setMaxLines(2);
                }
            } else {
                holder.replyLayout.setVisibility(View.GONE);
                holder.outsiderLayout.setVisibility(View.GONE);
            }

            holder.nameText.setText(page.getUser_name());

            // The badge follows a fixed priority: certified teacher, then assistant, then VIP or
            // plain user; each branch resets the name colour, badge background and badge text so
            // recycled rows carry nothing over.
            if (page.getIsCertifiedTeacher() == 1) { // 认证教师
                holder.nameText.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
                holder.markText.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
                holder.markText.setTextColor(ResourceUtils.getColorById(R.color.white));
                holder.markText.setText("认证教师");
            } else if (page.getIsAssistant() == 1) { // 助理教师
                holder.nameText.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
                holder.markText.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
                holder.markText.setTextColor(ResourceUtils.getColorById(R.color.white));
                holder.markText.setText("助理教师");
            } else {
                // An isVip of 1 or more gets the VIP icon as badge background with empty badge
                // text; below 1 the background is cleared.
                if (page.getIsVip() >= 1) { // vip标识
                    holder.nameText.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
                    holder.markText.setBackground(ResourceUtils.getDrawableById(R.drawable.icon_vip_answer));
                } else {
                    holder.nameText.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
                    holder.markText.setBackground(null);
                }

                holder.markText.setText("");
            }

            bindContent(page, holder.titleText);
            String time = StringUtils.formatTime(page.getCreate_time());
            holder.timeText.setText(time);
            // A count of zero or less shows the label 回答; otherwise the count is followed by five
            // spaces, so 3 shows as "3     ".
            holder.answerCountText.setText(pages.get(position).getAsk_count() <= 0 ? "回答" : pages.get(position).getAsk_count() + "     ");
            // The avatar path is joined to ApiUrls.baseUrl, the same way the question image path
            // is above.
            String headImg = ApiUrls.baseUrl + page.getUser_img();
            ImageLoader.loadAvatar(activity, headImg, holder.headerImage);
            // The tag shows only when the item names a test point, prefixed with 来自考点:.
            if (!TextUtils.isEmpty(page.getTestitemsName())) {
                holder.resultTagLayout.setVisibility(View.VISIBLE);
                holder.parseText.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
                holder.parseText.setText("来自考点:" + page.getTestitemsName());
            } else {
                holder.resultTagLayout.setVisibility(View.GONE);
            }
        } else {
            // For a null page only the question image is hidden; the other views keep what a
            // recycled row last showed, and the click handlers below return early.
            holder.askImage.setVisibility(View.GONE);
        }

        // A new listener is attached on each bind, and the button is wired even when the page is
        // null.
        VipButtonListener vipButtonListener = new VipButtonListener();
        holder.buyVipButton.setOnClickListener(vipButtonListener);

        // Avatar and name taps both open UserHomeActivity with the author's user id under the
        // extra key uid.
        holder.headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page == null) {
                    return;
                }
                Intent intent = new Intent(activity, UserHomeActivity.class);
                intent.putExtra("uid", page.getUser_id());
                activity.startActivity(intent);
            }
        });
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page == null) {
                    return;
                }
                Intent intent = new Intent(activity, UserHomeActivity.class);
                intent.putExtra("uid", page.getUser_id());
                activity.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds one row's child views; it is created once per inflated row and kept as that view's
     * tag.
     */
    class AskPageHolder {
        private RelativeLayout replyLayout;
        private RelativeLayout resultTagLayout;
        private ImageView headerImage;
        private TextView titleText;
        private TextView nameText;
        private TextView timeText;
        private TextView parseText;
        private TextView answerCountText;
        private TextView bestReplyText;
        private TextView markText;
        private Button buyVipButton;
        private RelativeLayout outsiderLayout;
        private ImageView askImage;
    }
}
