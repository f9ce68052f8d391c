/*
 * Provides a reusable user header showing the avatar, name, teacher, assistant or VIP badge, a
 * level icon, and a line naming the target college or subject. Four setData overloads each copy a
 * different timeline or comment bean into an InfoBean and pass it to setData(InfoBean). That
 * method renders the data and keeps the bean so taps can navigate. Tapping the avatar, name or any
 * badge opens UserHomeActivity with the user's uid, unless the view was flagged with setUserHome
 * or no data has been set. Avatar and name taps also fire analytics events chosen by mDynamicType
 * and mCommentType, so those setters only take effect if called before the tap.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.config.ConstantsHolder;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.data.TimelineDetailBean;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;
import com.cybevel.cloudinstitute.util.analytics.EventTracker5;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

public class UserInfoView extends FrameLayout implements View.OnClickListener {

    public ImageView avatarIView;
    public TextView nameTView;
    public ImageView gradeIView;
    public ImageView teacherTView;
    public TextView typeNameTView;
    public TextView followTView;
    private Context mContext;
    /**
     * When true, every tap is ignored for navigation, although analytics events still fire.
     */
    private boolean isUserHome;
    private ImageView imgVip;
    public TextView majorTView;

    /**
     * 0 fires no screen event. Values 1 to 4 each choose an avatar event, but only 1 and 2 have
     * name events.
     */
    public int mDynamicType = 0;
    /**
     * -1 fires no comment event, and only 1 and 3 map to events; any other positive value is
     * ignored.
     */
    public int mCommentType = -1;//评论位置
    /**
     * Stays null until setData(InfoBean) runs, and while null it blocks navigation.
     */
    private InfoBean mInfoBean;

    public UserInfoView(@NonNull Context context) {
        this(context, null);
    }

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserInfoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attaches the layout to this FrameLayout, so the findViewById calls below resolve its
        // children.
        inflate(context, R.layout.fragment_timeline_item_user_info, this);
        avatarIView = (ImageView) findViewById(R.id.iv_avatar);
        nameTView = (TextView) findViewById(R.id.tv_name);
        gradeIView = (ImageView) findViewById(R.id.iv_grade);
        // Despite its name, the view bound here is an ImageView; setData uses it for the teacher
        // or assistant badge.
        teacherTView = (ImageView) findViewById(R.id.tv_vip);
        typeNameTView = (TextView) findViewById(R.id.tv_type_name);
        // Gets no click listener here; callers reach it through getFollowButton.
        followTView = (TextView) findViewById(R.id.btn_follow);
        imgVip = (ImageView) findViewById(R.id.img_vip);
        majorTView = (TextView) findViewById(R.id.tv_major);
        avatarIView.setOnClickListener(this);
        nameTView.setOnClickListener(this);
        gradeIView.setOnClickListener(this);
        teacherTView.setOnClickListener(this);
        typeNameTView.setOnClickListener(this);
        imgVip.setOnClickListener(this);
    }

    /**
     * The two guards make a tap a no-op on the user home screen or before any data is bound.
     * Otherwise the stored uid is passed as the "uid" extra.
     */
    private void jumpToUserHome() {
        if (isUserHome) return;
        if (mInfoBean == null) return;
        Intent intent = new Intent(mContext, UserHomeActivity.class);
        intent.putExtra("uid", mInfoBean.uid);
        mContext.startActivity(intent);
    }


    public TextView getFollowButton() {
        return followTView;
    }

    public TextView getTypeNameTView() {
        return typeNameTView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                if (mDynamicType == 1) {
                    EventTracker5.onEvent("bkt_community_dynamic_headportrait_click");
                } else if (mDynamicType == 2) {
                    EventTracker5.onEvent("bkt_community_dynamic_details_headportrait_click");
                } else if (mDynamicType == 3) {
                    StatisticsUtil.onEvent("bkt_study_practisetestingcentre_analysis_note_userpic_click");
                } else if (mDynamicType == 4) {
                    StatisticsUtil.onEvent("bkt_study_studytestingcentre_note_userpic_click");
                }
                // Skips the default -1. For example, 1 sends the review event, 3 sends the discuss
                // event and 2 sends nothing.
                if (mCommentType > 0) {
                    switch (mCommentType) {
                        case 1:
                            EventTracker5.onEvent("bkt_dynamicdetailsreview_headportrait_click");
                            break;
                        case 3:
                            EventTracker5.onEvent("bkt_discuss_headportrait_click");
                            break;
                        default:
                            break;
                    }
                }
                jumpToUserHome();
                break;
            case R.id.tv_name:
                if (mDynamicType == 1) {
                    EventTracker5.onEvent("bkt_community_dynamic_nickname_click");
                } else if (mDynamicType == 2) {
                    EventTracker5.onEvent("bkt_community_dynamic_details_nickname_click");
                }
                if (mCommentType > 0) {
                    switch (mCommentType) {
                        case 1:
                            EventTracker5.onEvent("bkt_dynamicdetailsreview_nickname_click");
                            break;
                        case 3:
                            EventTracker5.onEvent("bkt_discuss_nickname_click");
                            break;
                        default:
                            break;
                    }
                }
                jumpToUserHome();
                break;
            // Badge and type-name taps only navigate and send no analytics.
            case R.id.iv_grade:
                jumpToUserHome();
                break;
            case R.id.tv_vip:
                jumpToUserHome();
                break;
            case R.id.tv_type_name:
                jumpToUserHome();
                break;
            case R.id.img_vip:
                jumpToUserHome();
                break;
            default:
                break;
        }
    }

    /**
     * 评论位置
     */
    public void setCommentType(int commentType) {
        this.mCommentType = commentType;
    }

    /**
     * An empty levels string leaves level at 0, and unlike the TimelineBean overload, a parse
     * failure here is not caught.
     */
    public void setData(TimeLineNewDataBean.DataBean.ListBean data) {
        if (data == null) {
            return;
        }

        InfoBean infoBean = new InfoBean();
        infoBean.avatar = data.getAvatar();
        infoBean.isAssistant = data.getIsAssistant();
        infoBean.isCertifiedTeacher = data.getIsCertifiedTeacher();
        infoBean.isVip = data.getIsVip();
        if (!StringUtils.isEmpty(data.getLevels())) {
            infoBean.level = Integer.parseInt(data.getLevels());
        }
        infoBean.name = data.getNick_name();
        infoBean.uid = data.getUser_id();
        infoBean.major_name = data.getMajor_name();
        infoBean.college_name = data.getCollege_name();
        infoBean.second_category = data.getSecond_category();

        setData(infoBean);
    }

    public void setData(TimelineDataBean.TimelineBean data) {
        if (data == null) {
            return;
        }

        InfoBean infoBean = new InfoBean();
        infoBean.avatar = data.getAvatar();
        infoBean.isAssistant = data.getIsAssistant();
        infoBean.isCertifiedTeacher = data.getIsCertifiedTeacher();
        infoBean.isVip = data.getIsVip();
        // Any parse failure leaves level at its default 0, so the level-0 icon is shown.
        try {
            infoBean.level = Integer.parseInt(data.getLevels());
        } catch (Exception e) {
        }
        infoBean.name = data.getNick_name();
        infoBean.uid = data.getUser_id();
        infoBean.major_name = data.getMajor_name();
        infoBean.college_name = data.getCollege_name();
        infoBean.second_category = data.getSecond_category();

        setData(infoBean);
    }

    public void setData(TimelineDetailBean.AskBean data) {
        if (data == null) {
            return;
        }

        InfoBean infoBean = new InfoBean();
        infoBean.uid = data.getUser_id();
        infoBean.name = data.getUser_name();
        infoBean.isVip = data.getIsVip();
        infoBean.isAssistant = data.getIsAssistant();
        infoBean.isCertifiedTeacher = data.getIsCertifiedTeacher();
        // A positive numeric level wins, and the string form is only a fallback. For example, a
        // getLevel() of 0 with levels "3" gives level 3.
        if (data.getLevel() > 0) {
            infoBean.level = data.getLevel();
        } else {
            String levels = data.getLevels();
            if (!StringUtils.isEmpty(levels)) {
                infoBean.level = Integer.valueOf(levels);
            }
        }

        infoBean.avatar = data.getUser_img();
        infoBean.major_name = data.getMajor_name();
        infoBean.college_name = data.getCollege_name();
        infoBean.second_category = data.getSecond_category();

        setData(infoBean);
    }

    public void setData(TimelineUpdatingCommentBean.AskMsgPageBean.ListBean data) {
        if (data == null) {
            return;
        }

        // This overload sets no major_name, so the subtitle can only show the college alone or the
        // subject.
        InfoBean infoBean = new InfoBean();
        infoBean.isCertifiedTeacher = data.getIsCertifiedTeacher();
        infoBean.isAssistant = data.getIsAssistant();
        infoBean.isVip = data.getIsVip();
        infoBean.name = data.getUser_name();
        infoBean.avatar = data.getUser_img();
        infoBean.uid = data.getUser_id();
        infoBean.college_name = data.getCollege_name();
        infoBean.second_category = data.getSecond_category();

        String levels = data.getLevels();
        // Here the string takes priority over the numeric field, the reverse of the AskBean
        // overload. For example, levels "2" with getLevel() 5 gives level 2.
        infoBean.level = !StringUtils.isEmpty(levels) ? Integer.parseInt(levels) : data.getLevel();

        setData(infoBean);
    }

    /**
     * Every overload ends here, and binding directly with a prebuilt InfoBean also works.
     */
    public void setData(InfoBean infoBean) {
        if (infoBean == null) {
            return;
        }
        // Stored before rendering so that later taps navigate to this uid.
        mInfoBean = infoBean;
        String name = infoBean.name;
        String avatarURL = infoBean.avatar;
        int uid = infoBean.uid;
        String major_name = infoBean.major_name;
        String college_name = infoBean.college_name;
        String second_category = infoBean.second_category;

        avatarIView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty name leaves nameTView's current text unchanged.
        if (!StringUtils.isEmpty(name)) {
            name = StringUtils.formatName(name);
            nameTView.setText(name);
        }
        // A relative avatar path is prefixed with imageBaseUrl before loading, and a full URL is
        // passed through as is.
        if (StringUtils.isRelativePath(avatarURL)) {
            avatarURL = ApiUrls.imageBaseUrl + avatarURL;
        }
        ImageLoader.load(mContext, avatarURL, avatarIView);

        // All badges are hidden first and then at most one is revealed below, so a reused view
        // never keeps badges from a previous user.
        imgVip.setVisibility(View.GONE);
        teacherTView.setVisibility(View.GONE);
        gradeIView.setVisibility(View.GONE);

        // The subtitle rules are: a college gives "报考" plus the college, with " - " and the major
        // appended if present, and otherwise a subject gives "学科:" plus the subject. For example,
        // college "A" and major "B" give "报考A - B". If only the major is set, the final else hides
        // the view and the text becomes empty.
        if (TextUtils.isEmpty(major_name) && TextUtils.isEmpty(college_name) && TextUtils.isEmpty(second_category)) {
            majorTView.setVisibility(View.GONE);
            majorTView.setText("");
        } else {
            majorTView.setVisibility(View.VISIBLE);
            StringBuffer stringBuffer = new StringBuffer(20);
            if (!TextUtils.isEmpty(college_name)) {
                stringBuffer.append("报考");
                stringBuffer.append(college_name);
                if (!TextUtils.isEmpty(major_name)) {
                    stringBuffer.append(" - ");
                    stringBuffer.append(major_name);
                }
            } else if (!TextUtils.isEmpty(second_category)) {
                stringBuffer.append("学科:");
                stringBuffer.append(second_category);
            } else {
                majorTView.setVisibility(View.GONE);
            }
            String major = stringBuffer.toString();
            majorTView.setText(major);
        }

        // Priority is certified teacher, then assistant, then VIP. The first two share the same
        // name colour and differ only in the badge image.
        if (mInfoBean.isCertifiedTeacher == 1) {
            nameTView.setTextColor(ResourceUtils.getColorById(R.color.c_topic_blue));
            teacherTView.setVisibility(View.VISIBLE);
            teacherTView.setImageResource(R.drawable.icon_teacher);
        } else if (mInfoBean.isAssistant == 1) {
            nameTView.setTextColor(ResourceUtils.getColorById(R.color.c_topic_blue));
            teacherTView.setVisibility(View.VISIBLE);
            teacherTView.setImageResource(R.drawable.icon_assistant);
        } else {
            // When the shown user is the logged-in user, that account's own isVip overrides the
            // bean. For example, with uid 42 logged in as 42 and user.getIsVip() 0, a bean isVip
            // of 1 still gets no VIP badge and a blue name.
            boolean isIndicateVipImage = true;
            if (BaseApplication.getInstance().isLogin()) {
                User user = BaseApplication.getInstance().getUser();
                if (uid == user.getId() && user.getIsVip() < 1) {
                    isIndicateVipImage = false;
                }
            }
            if (isIndicateVipImage && mInfoBean.isVip >= 1) {
                imgVip.setVisibility(View.VISIBLE);
                nameTView.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
            } else {
                nameTView.setTextColor(ResourceUtils.getColorById(R.color.c_topic_blue));
            }
        }
        int level = infoBean.level;
        // The level indexes LEVEL_ICONS directly. A level at or beyond the array length shows no
        // grade icon, because the earlier reset left it hidden.
        if (level < ConstantsHolder.LEVEL_ICONS.length) {
            gradeIView.setImageResource(ConstantsHolder.LEVEL_ICONS[level]);
            gradeIView.setVisibility(View.VISIBLE);
        }
    }

    public void setDynamicType(int dynamicType) {
        this.mDynamicType = dynamicType;
    }

    /**
     * A flat holder that the overloads fill. The int flags count 1 as true for teacher and
     * assistant, while VIP counts any value of 1 or more.
     */
    public static class InfoBean {
        public String avatar;
        public int isCertifiedTeacher;
        public int isAssistant;
        public int isVip;
        public String name;
        public int uid;
        public int level;
        public String college_name;
        public String second_category;
        public String major_name;
    }

    /**
     * Set by screens that already show this user's home, so that taps do not open it again.
     */
    public void setUserHome(boolean userHome) {
        isUserHome = userHome;
    }
}
