/*
 * Binds rows of a user list showing avatar, name, role badges, study target and a follow button,
 * and keeps the button in step with follow requests. convert hides the button on the signed-in
 * user's own row, styles it from the row's status, and wires two clicks. The button click sends a
 * follow or unfollow request through TimelineUtils, or opens sign-in when logged out. The
 * user-area click opens that user's home page. On success the new status is written back into the
 * row data and the tapped button is restyled. bindUserInfo picks badges by checking teacher, then
 * assistant, then VIP flags.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.FollowBean;
import com.cybevel.cloudinstitute.data.UserRelationBean;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimelineUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.List;

public class UserRelationAdapter extends BaseListAdapter<UserRelationBean.UserRelationData> {

    /**
     * Replaced on every convert call, so it refers to whichever row was bound last. The click path
     * restyles the view handed to onClick instead.
     */
    private Button attentionButton;

    /**
     * Indexed by the numeric levels string, so valid levels run from 0 to 7. For example, "3"
     * selects icon_grade3.
     */
    private int[] gradeIcons = {
            R.drawable.icon_grade0,
            R.drawable.icon_grade1,
            R.drawable.icon_grade2,
            R.drawable.icon_grade3,
            R.drawable.icon_grade4,
            R.drawable.icon_grade5,
            R.drawable.icon_grade6,
            R.drawable.icon_grade7,
    };

    public UserRelationAdapter(Context context, List<UserRelationBean.UserRelationData> mList, int itemLayoutResId) {
        super(context, mList, itemLayoutResId);
    }

    @Override
    public void convert(CommonViewHolder holder, final UserRelationBean.UserRelationData data) {
        holder.setText(R.id.tv_nick_name, StringUtils.formatName(data.getNickname()));

        attentionButton = (Button) holder.getView(R.id.btn_attention);
        View userView = holder.getView(R.id.ll_user);
        // The signed-in user's own row shows no follow button.
        if (data.getUserId() == BaseApplication.getInstance().getUserId()) {
            this.attentionButton.setVisibility(View.GONE);
        } else {
            this.attentionButton.setVisibility(View.VISIBLE);
        }
        // Status 0 is not followed, 1 is followed and 2 is mutual. updateAttentionButton returns
        // early for any other value, so a recycled button keeps its earlier look.
        updateAttentionButton(this.attentionButton, data.getStatus());

        ImageView avatarIV = (ImageView) holder.getView(R.id.iv_avatar);
        // The stored avatar is a path appended to the image base URL.
        String avatarUrl = ApiUrls.IMAGE_BASE_URL + data.getAvatar();
        ImageLoader.loadAvatar(context, avatarUrl, avatarIV);

        bindUserInfo(holder, data);

        attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status 0 sends FOLLOW_ON, while 1 and 2 both send FOLLOW_OFF, so tapping a
                // mutual follow unfollows. Each case checks login first and sends a logged-out
                // user to sign-in instead. The status is read at click time, so it includes any
                // value written back by an earlier successful request.
                switch (data.getStatus()) {
                    case 0:
                        if (BaseApplication.getInstance().isLogin()) {
                            followUser(TimelineUtils.FollowType.FOLLOW_ON, data, view);
                        } else {
                            IntentUtils.startSignInActivity(context);
                        }
                        break;
                    case 1:
                        if (BaseApplication.getInstance().isLogin()) {
                            followUser(TimelineUtils.FollowType.FOLLOW_OFF, data, view);
                        } else {
                            IntentUtils.startSignInActivity(context);
                        }
                        break;
                    case 2:
                        if (BaseApplication.getInstance().isLogin()) {
                            followUser(TimelineUtils.FollowType.FOLLOW_OFF, data, view);
                        } else {
                            IntentUtils.startSignInActivity(context);
                        }
                        break;
                }
            }
        });

        //点击用户，进入用户主页
        userView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the home page of this row's user, passing the id as the "uid" extra.
                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("uid", data.getUserId());
                context.startActivity(intent);
            }
        });
    }

    private void followUser(int type, final UserRelationBean.UserRelationData data, final View view) {
        // The success result is cast to FollowBean and handed to updateStatus.
        TimelineUtils.requestFollow(context, data.getUserId(), type, new TimelineUtils.Callback() {
            @Override
            public void onSuccess(Object o) {
                FollowBean followBean = (FollowBean) o;
                updateStatus(followBean);
            }

            public void updateStatus(FollowBean followBean) {
                // Writing the returned status into the row data means the next click and any
                // rebind use the server's answer. The tapped button is restyled directly, so the
                // change shows without a list refresh.
                data.setStatus(followBean.getAttentionStatus());
                Button button = (Button) view;
                updateAttentionButton(button, followBean.getAttentionStatus());
            }
        });
    }

    private void updateAttentionButton(Button button, int status) {
        String buttonText = "";
        // Text and colour are applied only for the three known statuses. Any other status returns
        // before either is changed.
        int textColor = 0;
        switch (status) {
            case 0://+关注
                buttonText = "+关注";
                button.setBackgroundResource(R.drawable.btn_enabled);
                textColor = ResourceUtils.getColorById(R.color.tab_main_text_orange);
                break;
            case 1://已关注
                buttonText = "已关注";
                button.setBackgroundResource(R.drawable.bg_button6);
                textColor = ResourceUtils.getColorById(R.color.tab_main_text_gray);
                break;
            case 2://相互关注
                buttonText = "相互关注";
                button.setBackgroundResource(R.drawable.bg_button6);
                textColor = ResourceUtils.getColorById(R.color.tab_main_text_gray);
                break;
            default:
                return;
        }
        button.setText(buttonText);
        button.setTextColor(textColor);
    }

    private void bindUserInfo(CommonViewHolder holder, final UserRelationBean.UserRelationData data) {
        BaseApplication.getInstance().getUserId();
        String majorName = "";
        String collegeName = "";
        String secondCategory = "";
        String levels = "";

        ImageView vipIV = (ImageView) holder.getView(R.id.iv_vip);
        ImageView levelsIV = (ImageView) holder.getView(R.id.iv_levels);
        TextView assistantTV = (TextView) holder.getView(R.id.tv_assistant);
        TextView teacherTV = (TextView) holder.getView(R.id.tv_teacher);
        TextView nickTV = (TextView) holder.getView(R.id.tv_nick_name);
        TextView categoryNameTV = (TextView) holder.getView(R.id.tv_category_name);
        // With null data every field stays empty, so the category line is hidden and the level
        // icon is left unchanged.
        if (null != data) {
            int isCertifiedTeacherInt = data.getIsCertifiedTeacher();
            int isAssistantInt = data.getIsAssistant();
            int isVipInt = data.getIsVip();
            levels = data.getLevels();
            // Roles are checked in priority order: certified teacher, then assistant, then VIP or
            // plain. Only the last branch shows the level icon.
            if (isCertifiedTeacherInt == 1) {//认证老师
                vipIV.setVisibility(View.GONE);
                levelsIV.setVisibility(View.GONE);
                assistantTV.setVisibility(View.GONE);
                teacherTV.setVisibility(View.VISIBLE);
                nickTV.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
            } else if (isAssistantInt == 1) {//助教
                vipIV.setVisibility(View.GONE);
                levelsIV.setVisibility(View.GONE);
                assistantTV.setVisibility(View.VISIBLE);
                teacherTV.setVisibility(View.GONE);
                nickTV.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
            } else {//vip
                if (isVipInt == 1) {//VIP
                    nickTV.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
                    vipIV.setVisibility(View.VISIBLE);
                } else {//普通
                    nickTV.setTextColor(ResourceUtils.getColorById(R.color.black));
                    vipIV.setVisibility(View.GONE);
                }
                levelsIV.setVisibility(View.VISIBLE);
                assistantTV.setVisibility(View.GONE);
                teacherTV.setVisibility(View.GONE);
            }
            majorName = data.getMajor_name();
            collegeName = data.getCollege_name();
            secondCategory = data.getSecond_category();
            String nickNameAll = data.getNickname();
            if (!StringUtils.isEmpty(nickNameAll)) {
                nickTV.setText(StringUtils.formatName(nickNameAll));
            }
        }
        // Builds the subtitle. When a college is set, it shows the college and, if present, the
        // major joined by " - ": college A with major B gives "报考A - B". Without a college, the
        // second category follows its label. With neither, the line is hidden, even when a major
        // alone is set.
        StringBuffer category0 = new StringBuffer(20);
        if ((!TextUtils.isEmpty(majorName)) || (!TextUtils.isEmpty(collegeName))
                || (!TextUtils.isEmpty(secondCategory))) {
            categoryNameTV.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(collegeName)) {
                category0.append("报考" + collegeName);
                if (!TextUtils.isEmpty(majorName)) {
                    category0.append(" - " + majorName);
                }
            } else {
                if (!TextUtils.isEmpty(secondCategory)) {
                    category0.append("学习科目:");
                    category0.append(secondCategory);
                } else {
                    categoryNameTV.setVisibility(View.GONE);
                }
            }
        } else {
            categoryNameTV.setVisibility(View.GONE);
        }
        // Text is set even when the line is hidden, which clears any recycled text.
        categoryNameTV.setText(category0);
        if (!StringUtils.isEmpty(levels)) {
            // levels has to parse as an integer from 0 to 7 to index gradeIcons. An empty value
            // leaves the icon as it was.
            levelsIV.setImageResource(gradeIcons[Integer.valueOf(levels)]);
        }
    }
}
