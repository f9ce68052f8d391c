/*
 * Shows one user's profile page: a header with avatar, badges, exam info and a follow button,
 * above three paged tabs (dynamic posts, follow list, fans list) driven by an indicator helper.
 * The user id comes from the "uid" intent extra and is handed to each tab fragment. Profile data
 * is not fetched here; it arrives as a UserHomeEvent on the main thread through EventBus, which is
 * registered in onCreate and unregistered in onDestroy. The received userHomeData is shared state
 * that the click handlers and follow() read. A follow request's success updates that state and the
 * button, then notifies other screens through an EventBus event and a broadcast.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.indicator.view.indicator.IndicatorView;
import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.ActivityUserHomeBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.data.FollowBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.data.UserHomeData;
import com.cybevel.cloudinstitute.event.TimelineUpdateItemEvent;
import com.cybevel.cloudinstitute.event.UserHomeEvent;
import com.cybevel.cloudinstitute.ui.fragment.UserDynamicFragment;
import com.cybevel.cloudinstitute.ui.fragment.FollowListFragment;
import com.cybevel.cloudinstitute.util.analytics.EventTracker6;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.TimelineUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.listener.OnResetListener;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * 用户主页
 */
public class UserHomeActivity extends DataBindingBaseActivity<ActivityUserHomeBinding>
        implements ViewPager.OnPageChangeListener, IndicatorView.OnItemSelectListener {

    /**
     * Set in onCreate before setAdapter, because the adapter's getTabView uses it to inflate each
     * tab header.
     */
    private LayoutInflater inflater;

    /**
     * Order is fixed: index 0 dynamic, 1 follow list, 2 fans list. tabTitles and the tab indexes
     * used in onEventMainThread rely on this same order.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private TabPagerAdapter tabAdapter;

    private IndicatorViewPagerHelper tabIndicator;

    /**
     * Read from the "uid" extra and defaults to 0 when the extra is absent.
     */
    private int uid;
    /**
     * Null until the first UserHomeEvent; handlers that need it return early while it is null. It
     * is stored before the response code is checked, so a failed response still leaves it
     * non-null.
     */
    private UserHomeData userHomeData;

    /**
     * Indexed by tab position in getTabView, so its length must match the number of fragments.
     */
    private String[] tabTitles = {"动态", "关注", "粉丝"};

    //等级图标
    private int[] gradeIcons = {R.drawable.icon_grade0, R.drawable.icon_grade1, R.drawable.icon_grade2,
            R.drawable.icon_grade3, R.drawable.icon_grade4, R.drawable.icon_grade5,
            R.drawable.icon_grade6, R.drawable.icon_grade7};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any UserHomeEvent can be delivered to onEventMainThread; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);

        // Must run before the fragments are built, since each one receives uid.
        readUid();
        tabIndicator = new IndicatorViewPagerHelper(mBinding.indicator, mBinding.viewPager);
        inflater = LayoutInflater.from(context);

        // Kept in a final local so the empty-layout reset listener below can reach the same
        // instance.
        final UserDynamicFragment dynamicFragment = UserDynamicFragment.newInstance(uid);
        fragments.add(dynamicFragment);
        fragments.add(FollowListFragment.newInstance(uid, 1));//关注
        fragments.add(FollowListFragment.newInstance(uid, 0));//粉丝
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());

        int selectedColor = ResourceUtils.getColorById(R.color.tab_color);
        // Selected-tab underline in tab_color, 3dp high; the next line sets its width to 16dp.
        com.indicator.view.indicator.slidebar.ScrollBar scrollBar =
                new com.indicator.view.indicator.slidebar.ScrollBar(context, selectedColor, DensityUtil.dp2px(3f));
        scrollBar.setWidth(DensityUtil.dp2px(16f));

        mBinding.indicator.setScrollBar(scrollBar);

        int topUnselected = ResourceUtils.getColorById(R.color.black);
        int topSelected = ResourceUtils.getColorById(R.color.black);
        // Both colours are black, so the tabs differ only by text size (23 and 18).
        mBinding.indicator.setOnTransitionListener(
                new com.indicator.view.indicator.transition.TabTextStyler().setColors(topUnselected, topSelected).setSizes(23.0F, 18.0F));

        tabIndicator.setAdapter(tabAdapter);
        tabIndicator.setCurrentItem(0, true);
        // With only three tabs, a limit of 4 covers every page.
        tabIndicator.setPageOffscreenLimit(4);
        tabIndicator.setOnTabChangeListener(new IndicatorViewPagerHelper.OnTabChangeListener() {
            @Override
            public void onTabChanged(int position, int itemPosition) {
                // Maps a tab index to an analytics event id; any index other than 0 to 2 returns
                // without tracking.
                String eventId;
                switch (itemPosition) {
                    case 0:
                        eventId = "bkt_personaihomepage_dynamicnumber_click";
                        break;
                    case 1:
                        eventId = "bkt_personaihomepage_numberofconcerns_click";
                        break;
                    case 2:
                        eventId = "bkt_personaihomepage_vermicelli_click";
                        break;
                    default:
                        return;
                }
                EventTracker6.onEvent(eventId);
            }
        });

        ViewCompat.setNestedScrollingEnabled(mBinding.scrollContent, true);

        // The click is tracked even before data loads. An attStatus of 0 sends a follow request
        // and any other value (1 or 2) sends an unfollow. Either way a logged-out user gets a
        // toast and the sign-in screen instead.
        mBinding.tvAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker6.onEvent("bkt_personaihomepage_concernbutton_click");
                if (userHomeData == null) {
                    return;
                }
                if (userHomeData.getAttStatus() == 0) {
                    if (BaseApplication.getInstance().isLogin()) {
                        follow(TimelineUtils.FollowType.FOLLOW_ON);
                    } else {
                        ToastUtils.showToastById(context, R.string.unlogin);
                        IntentUtils.startSignInActivity(context);
                    }
                } else {
                    if (BaseApplication.getInstance().isLogin()) {
                        follow(TimelineUtils.FollowType.FOLLOW_OFF);
                    } else {
                        ToastUtils.showToastById(context, R.string.unlogin);
                        IntentUtils.startSignInActivity(context);
                    }
                }


            }
        });

        mBinding.emptyLayout.setErrorType(2);//加载

        /**
         * 跳转到我的问答界面
         */
        mBinding.layoutQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker6.onEvent("bkt_personaihomepage_qanumber_click");
                if (userHomeData == null) {
                    return;
                }
                // Passes the viewed user's UserData under the "userdata" key to the question
                // screen.
                Intent intent = new Intent(context, MyAskAndAttention.class);
                UserData userData = userHomeData.getUser();
                intent.putExtra("userdata", userData);
                startActivity(intent);
            }
        });


        // A reset reloads only the dynamic tab, and only while that fragment is still attached.
        mBinding.emptyLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                if (dynamicFragment != null && !dynamicFragment.isDetached()) {
                    dynamicFragment.reset();
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    private void readUid() {
        Intent intent = getIntent();
        uid = intent.getIntExtra("uid", 0);
    }

    /**
     * 关注
     */
    private void updateAttentionButton(int attStatus) {
        // Handles statuses 0, 1 and 2 only; any other value leaves the button as it was.
        // bindUserData hides the button for -1 before this is reached.
        switch (attStatus) {
            case 0:
                mBinding.tvAttention.setText("+关注");
                mBinding.tvAttention.setBackgroundResource(R.drawable.btn_enabled);
                mBinding.tvAttention.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_orange));
                break;
            case 1:
                mBinding.tvAttention.setText("已关注");
                mBinding.tvAttention.setBackgroundResource(R.drawable.bg_button6);
                mBinding.tvAttention.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
                break;
            case 2:
                mBinding.tvAttention.setText("相互关注");
                mBinding.tvAttention.setBackgroundResource(R.drawable.bg_button6);
                mBinding.tvAttention.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
                break;
        }
    }

    /**
     * Entry point for callers; the uid put here is the value readUid later reads.
     */
    public static void start(Context context, int uid) {
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * EventBus calls this on the main thread by its method name. A response whose code is not 1
     * switches the empty layout to state 1 and returns, leaving the counts and header untouched.
     */
    public void onEventMainThread(UserHomeEvent event) {
        UserHomeData data = event.homeData;
        userHomeData = data;

        if (data == null || data.getCode() != 1) {
            mBinding.emptyLayout.setErrorType(1);
            return;
        }

        mBinding.emptyLayout.setErrorType(4);
        IndicatorView indicatorView = tabIndicator.getIndicatorView();
        //顶部信息
        TextView tabDynamicItemCount = (TextView) indicatorView.getItemView(0).findViewById(R.id.tab_text);
        TextView tabFollowerItemCount = (TextView) indicatorView.getItemView(2).findViewById(R.id.tab_text);
        TextView tabFollowItemCount = (TextView) indicatorView.getItemView(1).findViewById(R.id.tab_text);
        TextView tabQuestionItemCount = mBinding.tvQuestionCount;

        tabDynamicItemCount.setText(String.valueOf(data.getDynamicCount()));
        tabFollowerItemCount.setText(String.valueOf(data.getFansCount()));
        tabFollowItemCount.setText(String.valueOf(data.getAttsCount()));
        tabQuestionItemCount.setText(String.valueOf(data.getAttenAskCount()));
        bindUserData(data);

    }

    private void bindUserData(UserHomeData data) {

        // Defaults to empty strings, so a missing user object leads to the exam-info line being
        // hidden.
        String majorName = "";
        String collegeName = "";
        String secondCategory = "";
        String levels = "";

        UserData user = data.getUser();
        if (user != null) {
            int userId = user.getId();
            int isCertifiedTeacher = user.getIsCertifiedTeacher();
            int isAssistant = user.getIsAssistant();
            int is_vip = user.getIsVip();
            levels = user.getLevels();
            String nickname = user.getNick_name();
            // On one's own page the level icon is always shown and the vip icon follows is_vip.
            // The teacher and assistant icons are only ever made visible here, never hidden.
            if (BaseApplication.getInstance().getUserId() == userId) {//本人
                mBinding.ivLevel.setVisibility(View.VISIBLE);//等级图片
                if (is_vip == 1) {
                    mBinding.ivVip.setVisibility(View.VISIBLE);//v图标
                } else {
                    mBinding.ivVip.setVisibility(View.GONE);
                }
                if (isCertifiedTeacher == 1) {
                    mBinding.ivTeacher.setVisibility(View.VISIBLE);//老师
                }
                if (isAssistant == 1) {
                    mBinding.ivAssistant.setVisibility(View.VISIBLE);//助教
                }
            } else {
                // On another user's page the roles are ranked: teacher hides every other badge,
                // assistant hides vip and level, and only plain users see vip and level. For
                // example, a teacher who is also vip shows just the teacher icon.
                if (isCertifiedTeacher == 1) {//老师
                    mBinding.ivVip.setVisibility(View.GONE);//非本人，V身份隐藏
                    mBinding.ivLevel.setVisibility(View.GONE);//  等级图标
                    mBinding.ivAssistant.setVisibility(View.GONE);//助教
                    mBinding.ivTeacher.setVisibility(View.VISIBLE);//老师
                } else {
                    if (isAssistant == 1) {
                        mBinding.ivVip.setVisibility(View.GONE);
                        mBinding.ivLevel.setVisibility(View.GONE);//   等级图标
                        mBinding.ivAssistant.setVisibility(View.VISIBLE);//助教

                    } else {
                        if (is_vip == 1) {
                            mBinding.ivVip.setVisibility(View.VISIBLE);//v图标
                        } else {
                            // Only a non-vip plain user's nickname is recoloured black.
                            mBinding.tvNickname.setTextColor(ResourceUtils.getColorById(R.color.black));
                            mBinding.ivVip.setVisibility(View.GONE);
                        }
                        mBinding.ivLevel.setVisibility(View.VISIBLE);//  等级图标
                        mBinding.ivAssistant.setVisibility(View.GONE);//助教
                    }
                    mBinding.ivTeacher.setVisibility(View.GONE);//老师
                }
            }
            String avatar = user.getAvatar();//头像
            // The avatar is a path relative to ApiUrls.IMAGE_HOST; an empty path leaves the
            // current image in place.
            if (!StringUtils.isEmpty(avatar)) {
                ImageLoader.loadAvatar(this,
                        ApiUrls.IMAGE_HOST + avatar, mBinding.ivAvatar);
            }
            majorName = user.getMajor_name();//专业
            collegeName = user.getCollege_name();//学校
            secondCategory = user.getSecond_category();
            // An empty nickname leaves the previous text in the view.
            if (!StringUtils.isEmpty(nickname)) {
                nickname = StringUtils.formatName(nickname);
                mBinding.tvNickname.setText(nickname);//昵称
            }
        }
        //报考信息
        if (TextUtils.isEmpty(majorName) && TextUtils.isEmpty(collegeName) && TextUtils.isEmpty(secondCategory)) {
            mBinding.tvExamInfo.setVisibility(View.GONE);
            mBinding.tvExamInfo.setText("");
        } else {
            mBinding.tvExamInfo.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer(20);
            if (!TextUtils.isEmpty(collegeName)) {
                buffer.append("报考");
                buffer.append(collegeName);
                if (!TextUtils.isEmpty(majorName)) {
                    buffer.append(" - ");
                    buffer.append(majorName);
                }
            } else if (!TextUtils.isEmpty(secondCategory)) {
                buffer.append("学习科目:");
                buffer.append(secondCategory);
            } else {
                mBinding.tvExamInfo.setVisibility(View.GONE);
            }
            mBinding.tvExamInfo.setText(buffer);
        }

        // A status of -1 hides the follow button entirely; any other value shows it and styles it.
        if (data.getAttStatus() == -1) {
            mBinding.tvAttention.setVisibility(View.GONE);
        } else {
            mBinding.tvAttention.setVisibility(View.VISIBLE);
            updateAttentionButton(data.getAttStatus());
        }

        // levels must parse as an integer from 0 to 7 to index gradeIcons. A non-number throws
        // NumberFormatException and a value outside that range throws
        // ArrayIndexOutOfBoundsException. This also shows the level icon even where the role
        // branches above hid it.
        if (!StringUtils.isEmpty(levels)) {
            int lev = Integer.valueOf(levels);
            mBinding.ivLevel.setImageResource(gradeIcons[lev]);//等级图片
            mBinding.ivLevel.setVisibility(View.VISIBLE);
        }
    }

    private void follow(int followType) {
        if (userHomeData == null) {
            return;
        }
        // The target is the loaded profile's user id, not the uid extra. Only the success callback
        // is overridden here.
        TimelineUtils.requestFollow(this, userHomeData.getUser().getId(), followType, new TimelineUtils.Callback<FollowBean>() {
            @Override
            public void onSuccess(FollowBean data) {
                handleFollow(data);
            }


            // Copies the server's new attention status into userHomeData so the next click picks
            // the right follow or unfollow direction. It then refreshes the button and posts a
            // TimelineUpdateItemEvent carrying only the user id. Finally it broadcasts the
            // "ERROETEXT_CHANGED" action.
            private void handleFollow(FollowBean data) {
                TimelineUpdateItemEvent event = new TimelineUpdateItemEvent();
                TimelineDataBean.TimelineBean timelineBean = new TimelineDataBean.TimelineBean();
                timelineBean.setUser_id(userHomeData.getUser().getId());
                userHomeData.setAttStatus(data.getAttentionStatus());
                event.timelineBean = timelineBean;
                updateAttentionButton(data.getAttentionStatus());
                EventBus.getDefault().post(event);
                sendBroadcast(new Intent("ERROETEXT_CHANGED"));
            }

        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemSelected(View view, int position, int previousPosition) {

    }

    /**
     * An inner class, so it reads the activity's fragments list, tabTitles and inflater directly.
     */
    private class TabPagerAdapter extends IndicatorViewPagerHelper.FragmentAdapter {
        private BaseFragment fragment;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getFragment(int position) {
            // Stores the first fragment requested in the field; the returned fragment is always
            // taken from the list by position.
            if (fragment == null) {
                fragment = fragments.get(position);
            }
            return (Fragment) fragments.get(position);
        }

        @Override
        public View getTabView(int position, View convertView, ViewGroup container) {
            // Reuses a recycled header view when given one. It inflates with attachToRoot false so
            // that the helper adds the view to the container itself.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.user_home_tab_top, container, false);
            }
            TextView tvName = (TextView) convertView.findViewById(R.id.tab_name);
            tvName.setText(tabTitles[position]);
            return convertView;
        }
    }

}
