/*
 * Shows one membership task row: its name, a sign-in day tip, the gold, integral and experience
 * rewards, a progress line, and an action button. setMemberShipItemData fills the row from a
 * MyMemberShipItemData and stores the mission type, base event and target activity class in fields
 * that onClick reads later. The TYPE field (0 go finish, 1 claim, 2 claimed) decides what a click
 * does: it either opens another screen or asks MemberShipModel to sign in or grant gold. The model
 * reports back through the SignInListener and GetGoldListener callbacks, which switch the button
 * to its claimed look.
 */
package com.cybevel.cloudinstitute.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ViewMymembershipitemBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.CheckInData;
import com.cybevel.cloudinstitute.data.MyMemberShipItemData;
import com.cybevel.cloudinstitute.event.MainIndexEvent;
import com.cybevel.cloudinstitute.event.MemberShipSignInEvent;
import com.cybevel.cloudinstitute.event.MyMemberShipBaseEvent;
import com.cybevel.cloudinstitute.model.MemberShipModel;
import com.cybevel.cloudinstitute.ui.activity.EverydayLearningGoActivity;
import com.cybevel.cloudinstitute.ui.activity.MainActivity;
import com.cybevel.cloudinstitute.ui.activity.MemberInfoActivity;
import com.cybevel.cloudinstitute.ui.activity.NewDynamicActivity;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;

import de.greenrobot.event.EventBus;

public class MemberShipItemView extends RelativeLayout implements OnClickListener,
        MemberShipModel.GetGoldListener, MemberShipModel.SignInListener {
    private Context mContext;
    private MemberShipModel mMemberShipItemModel;
    private MyMemberShipBaseEvent mMyMemberShipBaseEvent;
    /**
     * Mission type of the bound item, set first in initBaseData. Almost every setter and onClick
     * branch on it.
     */
    private int mMissionType;
    //0：去完成；1：签到领取；2：已领取
    private int TYPE = 0;
    /**
     * Screen the go-finish button opens, chosen by getGoToActivity. While it is null, a logged-in
     * click does not navigate.
     */
    private Class mAppCompatActivity;

    //Data Binding 数据绑定
    private ViewMymembershipitemBinding mBinding;

    public MemberShipItemView(Context context) {
        this(context, null);
    }

    public MemberShipItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors lead here, so inflation, model creation and listener setup happen
     * once whether the view is built in code or from XML.
     */
    public MemberShipItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMemberShipItem(context);
    }

    /**
     * 开放经验之后，替换金币为经验
     */
    private void changeGoldImgToExperienceImg(MyMemberShipItemData myMemberShipItemData) {
        // Runs after setGoldAndIntegralCounts, so it overwrites the gold label. For example,
        // addExperienceValue 5 turns it into "+5" with the experience icon. When the flag is false
        // nothing is changed.
        boolean changeGoldToExperience = myMemberShipItemData.isChangeGoldToExperience();
        if (!changeGoldToExperience) {
            return;
        }
        int addExperienceValue = myMemberShipItemData.getAddExperienceValue();
        mBinding.tvGoldCount.setText("+" + addExperienceValue);
        mBinding.ivGold.setImageResource(R.drawable.icon_task_experience);
    }

    /**
     * Maps mission types to target screens: 2 opens EverydayLearningGoActivity; 3, 4 and 11 open
     * MainActivity; 8 and 9 open MemberInfoActivity; 10 opens NewDynamicActivity. Any other type,
     * including the sign-in type 1, returns before mAppCompatActivity is assigned, so the field
     * keeps its earlier value.
     */
    private void getGoToActivity(int missionType) {
        mMissionType = missionType;
        Class appCompatActivity;
        switch (missionType) {
            case MISSION_TYPE_EVERYDAY://每日学习
                appCompatActivity = EverydayLearningGoActivity.class;
                break;
            case MISSION_TYPE_KNOWLEDGE:
            case MISSION_TYPE_EXAM_EXPERIENCE:
            case MISSION_TYPE_REAL_EXPERIENCE:
                appCompatActivity = MainActivity.class;
                break;
            case MISSION_TYPE_UPLOAD_HEADER:
            case MISSION_TYPE_NICK_NAME:
                appCompatActivity = MemberInfoActivity.class;
                break;
            case MISSION_TYPE_DYNAMIC:
                appCompatActivity = NewDynamicActivity.class;
                break;
            default:
                return;
        }
        mAppCompatActivity = appCompatActivity;
    }

    private void goToActivity() {
        // The base event is posted whenever one is set, before the login check, so it goes out
        // even for logged-out users.
        if (mMyMemberShipBaseEvent != null) {
            EventBus.getDefault().post(mMyMemberShipBaseEvent);
        }
        if (BaseApplication.getInstance().isLogin()) {
            if (mAppCompatActivity != null) {
                // Casting mContext to Activity requires this view to be hosted in an Activity. The
                // knowledge task posts MainIndexEvent(3, 3) when the stored hasEssential flag is
                // true and MainIndexEvent(3, 2) otherwise, then finishes the host.
                if (mMissionType == MISSION_TYPE_KNOWLEDGE) {
                    if (SpUtils.getBoolean(mContext, "hasEssential", false)) {
                        EventBus.getDefault().post(new MainIndexEvent(3, 3));
                    } else {
                        EventBus.getDefault().post(new MainIndexEvent(3, 2));
                    }
                    ((Activity) mContext).finish();
                } else if (mMissionType == MISSION_TYPE_REAL_EXPERIENCE) {
                    EventBus.getDefault().post(new MainIndexEvent(2, 2));
                    ((Activity) mContext).finish();
                }
                // Reached after the finish calls as well, so the knowledge and real-experience
                // tasks both post their index event and also start MainActivity.
                Intent intent = new Intent(mContext, mAppCompatActivity);
                mContext.startActivity(intent);
            }
        } else {
            // Logged-out users get a toast and the sign-in screen instead of navigation.
            ToastUtils.showToastById(mContext, R.string.unlogin);
            IntentUtils.startSignInActivity(mContext);
        }
    }

    /**
     * Must run before the other setters, which all branch on the mMissionType stored here.
     */
    private void initBaseData(MyMemberShipItemData myMemberShipItemData) {
        mMyMemberShipBaseEvent = myMemberShipItemData.getMyMemberShipBaseEvent();
        int missionType = myMemberShipItemData.getMissionType();
        mMissionType = missionType;
    }

    private void initListener() {
        mBinding.itemTvGoNow.setOnClickListener(this);
    }

    /**
     * The order is required: initListener reads mBinding, which exists only after
     * initMemberShipItemView.
     */
    private void initMemberShipItem(Context context) {
        mContext = context;
        initModel();
        initMemberShipItemView();
        initListener();
    }

    private void initMemberShipItemView() {
        // attachToRoot is true, so the inflated layout becomes this RelativeLayout's child and the
        // binding holds its views.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.view_mymembershipitem, this, true);
    }

    private void initModel() {
        mMemberShipItemModel = new MemberShipModel(mContext);
    }

    //领取按钮的状态
    private void setGetGoldStatus(boolean gained) {
        // Claimed shows grey text on bg_button6 with clicks disabled. Unclaimed shows orange text
        // on bg_button5, labelled 签到领取 for sign-in type 1 and 领取 for any other type.
        String text = null;
        int textcolor = 0;
        int buttonBgRes = 0;
        if (gained) {//已经领取
            text = "已领取";
            textcolor = ResourceUtils.getColorById(R.color.tab_main_text2);
            buttonBgRes = R.drawable.bg_button6;
        } else {//可领取，任务类型1为签到
            text = mMissionType == 1 ? "签到领取" : "领取";
            textcolor = ResourceUtils.getColorById(R.color.tab_main_text_orange1);
            buttonBgRes = R.drawable.bg_button5;
        }
        mBinding.itemTvGoNow.setBackground(ResourceUtils.getDrawableById(buttonBgRes));
        mBinding.itemTvGoNow.setVisibility(VISIBLE);
        // Clickable only while unclaimed, so a claimed button ignores taps.
        mBinding.itemTvGoNow.setClickable(!gained);
        mBinding.itemTvGoNow.setText(text);
        mBinding.itemTvGoNow.setTextColor(textcolor);
    }

    /**
     * 上传头像、修改昵称两个任务的按钮状态
     */
    private void setGoNow2OrSingGet2Visible(MyMemberShipItemData myMemberShipItemData) {
        // Applies only to the upload-avatar (8) and nickname (9) tasks. Both buttons are hidden
        // first; isGet 0 then shows the go-finish button and isGet 2 keeps it hidden. Any other
        // isGet returns early with both buttons still hidden.
        if (mMissionType == MISSION_TYPE_UPLOAD_HEADER
                || mMissionType == MISSION_TYPE_NICK_NAME)//设置去完成后的终止状态
        {
            mBinding.itemTvGoNow.setVisibility(INVISIBLE);
            mBinding.goNowSecondary.setVisibility(INVISIBLE);
            int isGet = myMemberShipItemData.getIsGet();
            switch (isGet) {
                case 0://去完成
                    mBinding.itemTvGoNow.setVisibility(VISIBLE);
                    break;
                case 2://完成
                    mBinding.itemTvGoNow.setVisibility(INVISIBLE);
                    break;
                default:
                    return;
            }
            mBinding.itemTvGoNow.setText("去完成");
        }
    }

    //去完成/签到领取按钮的状态
    private void setGoNowOrSignGetVisible(MyMemberShipItemData myMemberShipItemData) {
        int isGet = myMemberShipItemData.getIsGet();
        // For example, currentCount 2 and totalCount 5 give "完成2/5". The slash is at index 3, so
        // 完成 (0 to 2) is grey, "2" (2 to 3) uses the value colour, and "/5" is grey.
        String finishTask = "完成" + myMemberShipItemData.getCurrentCount() + "/" + myMemberShipItemData.getTotalCount();
        int index = finishTask.indexOf("/");
        SpannableString ss = new SpannableString(finishTask);
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.tab_main_text_gray)),
                0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.c_vallue_integration)),
                2, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColorById(R.color.tab_main_text_gray)),
                index, finishTask.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mBinding.tvTaskProgress.setText(ss);
        //头像和昵称，不需要设置领取按钮的状态
        if (mMissionType == MISSION_TYPE_UPLOAD_HEADER || mMissionType == MISSION_TYPE_NICK_NAME)
            return;
        // The isGet value also sets TYPE, which onClick reads. An isGet outside 0 to 2 leaves both
        // TYPE and the button as a previous binding left them.
        switch (isGet) {
            case 0://去完成
                // Turns clicking back on, because an earlier claimed state may have disabled it.
                mBinding.itemTvGoNow.setClickable(true);
                mBinding.itemTvGoNow.setText("去完成");
                mBinding.itemTvGoNow.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_orange1));
                TYPE = 0;
                break;
            case 1://签到领取
                TYPE = 1;
                setGetGoldStatus(false);
                break;
            case 2://已领取
                TYPE = 2;
                setGetGoldStatus(true);
                break;
        }
    }

    /**
     * 设置去完成的显隐状态
     */
    private void setGoNowVisible(int visible) {
        mBinding.itemTvGoNow.setVisibility(visible);
    }

    /**
     * Must run after setGoldAndIntegralVisibility, because it only writes into sections that are
     * VISIBLE. Random gold shows "+?". Otherwise gold is written only when positive, and a zero
     * value leaves the earlier text.
     */
    private void setGoldAndIntegralCounts(MyMemberShipItemData myMemberShipItemData) {
        String isRandom = myMemberShipItemData.getIsRandom();
        int addGoldValue = myMemberShipItemData.getAddGoldValue();
        int addIntegralValue = myMemberShipItemData.getAddIntegralValue();
        int addExperienceValue = myMemberShipItemData.getAddExperienceValue();
        if (!StringUtils.isEmpty(isRandom)) {
            if (mBinding.layoutGold.getVisibility() == VISIBLE) {
                if (isRandom.equals(IS_RANDOM)) {
                    mBinding.tvGoldCount.setText("+?");
                } else {
                    if (addGoldValue > 0) {
                        mBinding.tvGoldCount.setText("+" + addGoldValue);
                    }
                }
            }
        }

        // Integral and experience are written as "+value" whenever their section is visible.
        if (mBinding.layoutIntegral.getVisibility() == VISIBLE) {
            mBinding.tvIntegralCount.setText("+" + addIntegralValue);
        }

        if (mBinding.layoutExperience.getVisibility() == VISIBLE) {
            mBinding.tvExperienceCount.setText("+" + addExperienceValue);
        }
    }

    /**
     * isRandom value that marks a random gold reward.
     */
    private static final String IS_RANDOM = "1";

    /**
     * Each reward shows either its value layout or its empty placeholder, never both. Gold needs a
     * non-empty isRandom that is either "1" or paired with positive gold: isRandom "0" with gold
     * 10 shows it, but an empty isRandom with gold 10 does not.
     */
    private void setGoldAndIntegralVisibility(
            MyMemberShipItemData myMemberShipItemData) {
        int addExperienceValue = myMemberShipItemData.getAddExperienceValue();
        int addGoldValue = myMemberShipItemData.getAddGoldValue();
        int addIntegralValue = myMemberShipItemData.getAddIntegralValue();
        String isRandom = myMemberShipItemData.getIsRandom();

        if (addExperienceValue > 0) {
            mBinding.layoutExperience.setVisibility(VISIBLE);
            mBinding.layoutExperienceEmpty.setVisibility(GONE);
        } else {
            mBinding.layoutExperience.setVisibility(GONE);
            mBinding.layoutExperienceEmpty.setVisibility(VISIBLE);
        }

        if (!StringUtils.isEmpty(isRandom) && (IS_RANDOM.equals(isRandom) || addGoldValue > 0)) {
            mBinding.layoutGold.setVisibility(VISIBLE);
            mBinding.layoutGoldEmpty.setVisibility(GONE);
        } else {
            mBinding.layoutGold.setVisibility(GONE);
            mBinding.layoutGoldEmpty.setVisibility(VISIBLE);
        }

        if (addIntegralValue > 0) {
            mBinding.layoutIntegral.setVisibility(VISIBLE);
            mBinding.layoutIntegralEmpty.setVisibility(GONE);
        } else {
            mBinding.layoutIntegral.setVisibility(GONE);
            mBinding.layoutIntegralEmpty.setVisibility(VISIBLE);
        }
    }

    private void setNameAndDescription(MyMemberShipItemData myMemberShipItemData) {
        mBinding.tvName.setText(myMemberShipItemData.getName());
        // Type 1 is the sign-in task and is the only type that shows the day tip; for example,
        // checkInCount 3 gives 第3天.
        if (mMissionType == 1) {
            int checkInCount = myMemberShipItemData.getCheckInCount();
            setSignInTip(checkInCount);
        } else {
            mBinding.tvSignInTip.setVisibility(INVISIBLE);
        }
    }

    private void setSignInTip(int checkInCount) {
        mBinding.tvSignInTip.setVisibility(VISIBLE);
        mBinding.tvSignInTip.setText("第" + checkInCount + "天");
    }

    @Override
    public void getGoldLoadSuccess(int gold, boolean result) {
        setGoNowVisible(VISIBLE);
        setGetGoldStatus(true);
    }

    @Override
    public void onClick(View v) {
        // Only item_tv_go_now uses this listener. TYPE 0 navigates, and TYPE 1 calls signIn for
        // mission type 1 and getGold for any other type. TYPE 2 does nothing, which matches the
        // claimed button being non-clickable.
        switch (v.getId()) {
            case R.id.item_tv_go_now:
                switch (TYPE) {
                    case 0:
                        goToActivity();
                        break;
                    case 1:
                        if (mMissionType == 1) {
                            mMemberShipItemModel.signIn(this);
                        } else {
                            mMemberShipItemModel.getGold(mMissionType, this);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Codes compared with MyMemberShipItemData.getMissionType(). The sign-in type 1 appears as a
     * literal in this class instead.
     */
    private static final int MISSION_TYPE_EVERYDAY = 2;
    private static final int MISSION_TYPE_EXAM_EXPERIENCE = 3;
    private static final int MISSION_TYPE_REAL_EXPERIENCE = 4;
    private static final int MISSION_TYPE_UPLOAD_HEADER = 8;
    private static final int MISSION_TYPE_NICK_NAME = 9;
    private static final int MISSION_TYPE_DYNAMIC = 10;
    private static final int MISSION_TYPE_KNOWLEDGE = 11;

    /**
     * display data
     */
    public void setMemberShipItemData(MyMemberShipItemData myMemberShipItemData) {
        // Null data leaves the view unchanged. The order below matters: visibility before counts,
        // the generic button state before the avatar and nickname override, and the experience
        // swap last.
        if (myMemberShipItemData != null) {

            initBaseData(myMemberShipItemData);

            setNameAndDescription(myMemberShipItemData);

            setGoldAndIntegralVisibility(myMemberShipItemData);

            setGoldAndIntegralCounts(myMemberShipItemData);

            setGoNowOrSignGetVisible(myMemberShipItemData);

            setGoNow2OrSingGet2Visible(myMemberShipItemData);

            changeGoldImgToExperienceImg(myMemberShipItemData);

            // Also reassigns mMissionType with the same value initBaseData stored.
            getGoToActivity(myMemberShipItemData.getMissionType());
        }
    }

    @Override
    public void signInSuccess(CheckInData checkInData) {
        // setGetGoldStatus below makes the button VISIBLE again in its claimed look. The day tip
        // is then refreshed from the returned checkInCount, and MemberShipSignInEvent tells other
        // listeners about the sign-in.
        setGoNowVisible(INVISIBLE);

        setGetGoldStatus(true);
        int checkInCount = checkInData.getCheckInCount();
        setSignInTip(checkInCount);
        EventBus.getDefault().post(new MemberShipSignInEvent());
    }
}
