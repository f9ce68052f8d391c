/*
 * Drives the profile tab. It fills a profile header, a menu of counters and a wallet and settings
 * list from the signed-in user's data, and sends each tapped row to its screen. On view creation
 * it registers for EventBus events, binds the three included layouts, builds the user-info and
 * update models, shows the application's current user and asks for update info. After that,
 * onResume, login, phone-link and some gold events fetch fresh user info from the server. Server
 * results land in userInfo and take precedence over the locally kept user when refreshUserViews
 * draws the screen, and most navigation methods require a login first.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.UpdateBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.databinding.FragmentTabCentreBinding;
import com.cybevel.cloudinstitute.databinding.MineMenuBinding;
import com.cybevel.cloudinstitute.databinding.MineProfileBinding;
import com.cybevel.cloudinstitute.databinding.MineWalletBinding;
import com.cybevel.cloudinstitute.event.AssociatedPhoneEvent;
import com.cybevel.cloudinstitute.event.ChangeDomainEvent;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.event.LogoutSuccessEvent;
import com.cybevel.cloudinstitute.event.UpdateGoldEvent;
import com.cybevel.cloudinstitute.model.SaveUserInfoModel;
import com.cybevel.cloudinstitute.model.UpdateModel;
import com.cybevel.cloudinstitute.model.UserInfoModel;
import com.cybevel.cloudinstitute.test.TestActivity;
import com.cybevel.cloudinstitute.ui.activity.AboutUs;
import com.cybevel.cloudinstitute.ui.activity.BoughtExamPointActivity;
import com.cybevel.cloudinstitute.ui.activity.CommonWebViewActivity;
import com.cybevel.cloudinstitute.ui.activity.ErrorExamActivity;
import com.cybevel.cloudinstitute.ui.activity.FavoritePointActivity;
import com.cybevel.cloudinstitute.ui.activity.FeadActivity;
import com.cybevel.cloudinstitute.ui.activity.IntegrationMarketActivity;
import com.cybevel.cloudinstitute.ui.activity.MemberInfoActivity;
import com.cybevel.cloudinstitute.ui.activity.MyAskAndAttention;
import com.cybevel.cloudinstitute.ui.activity.MyMembership;
import com.cybevel.cloudinstitute.ui.activity.MyNoteListActivity;
import com.cybevel.cloudinstitute.ui.activity.QRCodeActivity;
import com.cybevel.cloudinstitute.ui.activity.UserCashActivity;
import com.cybevel.cloudinstitute.ui.activity.UserGoldActivity;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.ui.activity.UserRelationActivity;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil2;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.cache.CacheUtils;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.UpdatePopWindow;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Serves as the listener for three callbacks: update results arrive in update, user-info results
 * in getUserInfoSuccess or getUserInfoFailure, and the title bar's right button in the no-argument
 * onClick.
 */
public class MineFragment extends BaseBindingFragment<FragmentTabCentreBinding>
        implements UpdateModel.OnUpdateListener, UserInfoModel.GetUserInfoListener, TitleBar.OnRightButtonListener {
    /**
     * Both models are created in initModels from onViewCreated; fetchUserInfo and checkUpdate rely
     * on them being set.
     */
    private UserInfoModel userInfoModel;
    private UpdateModel updateModel;
    /**
     * Set only by update; it gates showUpdateDialog, so the popup appears only after the server
     * reported a higher version code.
     */
    private boolean hasNewVersion = false;
    private UpdateBean updateBean;
    /**
     * Locally kept user, taken from the application or read by the cache task; drawn only while
     * userInfo carries no user.
     */
    private User user;
    /**
     * Latest server response, set in applyUserInfo; its user is the only source for the menu
     * counters.
     */
    private UserInfo userInfo;
    /**
     * Level number as a string from the server data, parsed in refreshUserViews; null or empty
     * hides the level badge.
     */
    private String levels;
    private int rewardsStatus;
    /**
     * The one cache read in flight; cancelLoadTask cancels it before a new one starts, so an older
     * result cannot overwrite a newer one.
     */
    private AsyncTask<String, Void, User> loadTask;

    /**
     * Assigned in initViews from the binding's included layouts and null until then, so every view
     * update depends on initViews having run.
     */
    private MineProfileBinding profileBinding;
    private MineMenuBinding menuBinding;
    private MineWalletBinding walletBinding;

    /**
     * Login guard shared by most openers below: when logged out it shows a toast, starts sign-in
     * and returns before the analytics event, so the event counts only logged-in taps.
     */
    private void openMembership() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_level_click");
        Intent membership = new Intent(getActivity(), MyMembership.class);
        startActivity(membership);
    }

    /**
     * No login check here, unlike the membership screen.
     */
    private void openMemberInfo() {
        StatisticsUtil2.onEvent("bkt_mine_info_click");
        Intent memberInfo = new Intent(getActivity(), MemberInfoActivity.class);
        startActivity(memberInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_centre;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    private void openNoteList() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_note_click");
        Intent noteList = new Intent(getActivity(), MyNoteListActivity.class);
        // The notebook screen receives its title as an extra.
        noteList.putExtra("title", "笔记本");
        startActivity(noteList);
    }

    private void openErrorExams() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_errorexercises_notebook_click");
        Intent errorExams = new Intent(getActivity(), ErrorExamActivity.class);
        // ErrorExamActivity serves two lists; exam_type 0 here and 1 in openCollectedExams selects
        // which one.
        errorExams.putExtra("exam_type", 0);
        startActivity(errorExams);
    }

    private void openCollectedExams() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_testingexercises_collect_click");
        Intent collectedExams = new Intent(getActivity(), ErrorExamActivity.class);
        collectedExams.putExtra("exam_type", 1);
        startActivity(collectedExams);
    }

    private void openFavoritePoints() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_testingcentre_collect_click");
        Intent favoritePoints = new Intent(getActivity(), FavoritePointActivity.class);
        startActivity(favoritePoints);
    }

    // 跳转到登录页
    private void goToLogin() {
        // Unlike the guarded openers, no toast is shown; onClick reaches this only from the
        // logged-out row.
        IntentUtils.startSignInActivity(context);
    }

    private void openTimeline() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_moments_click");
        // Passes the current user id so UserHomeActivity opens this account's own page; started
        // through context rather than the fragment.
        Intent intent = new Intent(context, UserHomeActivity.class);
        intent.putExtra("uid", BaseApplication.getInstance().getUserId());
        context.startActivity(intent);
    }

    private void openFans() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_fans_click");
        Intent fans = new Intent(getActivity(), UserRelationActivity.class);
        // relation_type 0 here and 1 in openFollowers select the list UserRelationActivity shows,
        // both for the current user id.
        fans.putExtra("relation_type", 0);
        fans.putExtra("uid", BaseApplication.getInstance().getUserId());
        startActivity(fans);
    }

    private void openFollowers() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_follow_click");
        Intent followers = new Intent(getActivity(), UserRelationActivity.class);
        followers.putExtra("relation_type", 1);
        followers.putExtra("uid", BaseApplication.getInstance().getUserId());
        startActivity(followers);
    }

    private void openQa() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_qa_click");
        Intent myAsk = new Intent(getActivity(), MyAskAndAttention.class);
        startActivity(myAsk);
    }

    /**
     * Redraws the header, counters and wallet from the best data at hand: the server userInfo
     * first, then the kept user, or a logged-out state. The isAdded guard skips all work when the
     * fragment is detached, since callbacks and the cache task may finish after that and
     * getResources below needs an attached fragment.
     */
    private void refreshUserViews() {
        if (isAdded()) {
            UserData data = null;
            if (BaseApplication.getInstance().isLogin()) {
                profileBinding.rlUserInfo.setVisibility(View.VISIBLE);
                profileBinding.rlUnlogin.setVisibility(View.GONE);
                // The assignment inside the condition is what fills data from userInfo. The counts
                // are set only then; without it, data is filled from the kept user below.
                if (userInfo != null && (data = userInfo.getUser()) != null) {
                    int dynamicCount = data.getDynamicCount();
                    int fansCount = data.getFansCount();
                    int followCount = data.getFollowerCount();
                    int followQA = data.getAttenAskCount();
                    menuBinding.tvTimelineCount.setText(dynamicCount + "");
                    menuBinding.tvAttentionCount.setText(followCount + "");
                    menuBinding.tvFansCount.setText(fansCount + "");
                    menuBinding.tvAnswerCount.setText(followQA + "");
                }
                // Until the server's answer arrives, the kept user (same field names) is shown.
                if (data == null && user != null) {
                    Gson gson = new Gson();
                    // Converts through a JSON string with a fresh Gson; any field UserData lacks
                    // is dropped and any it adds keeps its default.
                    data = gson.fromJson(gson.toJson(user), UserData.class);
                }
                if (data != null) {
                    String level = data.getMajor_name();
                    String college = data.getCollege_name();
                    // Example: college "X" with major "Y" shows "X Y"; college alone shows just
                    // "X"; no college hides the line even when a major is set.
                    if (!StringUtils.isEmpty(college)) {
                        profileBinding.tvCollege.setVisibility(View.VISIBLE);
                        if (!StringUtils.isEmpty(level)) {
                            profileBinding.tvCollege.setText(college + " " + level);
                        } else {
                            profileBinding.tvCollege.setText(college);
                        }
                    } else {
                        profileBinding.tvCollege.setVisibility(View.GONE);
                    }
                    String avatar = data.getAvatar();
                    if (!StringUtils.isEmpty(avatar)) {
                        // Absolute URLs are used as they are; a relative path such as "/img/a.png"
                        // becomes ApiUrls.HOST + "/img/a.png". An empty avatar leaves the image
                        // set before.
                        if (avatar.startsWith("http")) {
                            profileBinding.ivAvatar.setAvatarUrl(data.getAvatar());
                        } else {
                            profileBinding.ivAvatar.setAvatarUrl(ApiUrls.HOST + avatar);
                        }
                    }
                    // An empty nickname keeps the previous text.
                    if (!StringUtils.isEmpty(data.getNick_name())) {
                        profileBinding.tvNickname.setText(data.getNick_name());
                    }
                    // Concatenating with "" turns the numbers into text for setText.
                    walletBinding.tvGold.setText(data.getUserGold() + "");
                    walletBinding.tvBalance.setText(data.getBalance() + "");
                    User.StudyPlan plan = data.getStudy_plan();
                    // Plan ids 1 and 2 pick a silver or golden badge; any other id hides it, and a
                    // null plan leaves the badge as it was.
                    if (plan != null) {
                        switch (plan.getId()) {
                            case 1:
                                profileBinding.tvStudyPlan.setVisibility(View.VISIBLE);
                                profileBinding.tvStudyPlan.setBackground(ResourceUtils.getDrawableById(R.drawable.bg_silver_gradient));
                                profileBinding.tvStudyPlan.setText("普通月卡");
                                profileBinding.tvStudyPlan.setTextColor(ResourceUtils.getColorById(R.color.white));
                                break;
                            case 2:
                                profileBinding.tvStudyPlan.setVisibility(View.VISIBLE);
                                profileBinding.tvStudyPlan.setBackground(ResourceUtils.getDrawableById(R.drawable.bg_golden_gradient));
                                profileBinding.tvStudyPlan.setText("黄金月卡");
                                profileBinding.tvStudyPlan.setTextColor(ResourceUtils.getColorById(R.color.white));
                                break;
                            default:
                                profileBinding.tvStudyPlan.setVisibility(View.GONE);
                                break;
                        }
                    }
                    // Certified teacher wins over assistant when both flags are 1; with neither,
                    // the badge keeps its previous state, which clearUserViews resets on logout.
                    if (data.getIsCertifiedTeacher() == 1) {
                        profileBinding.tvIdentity.setVisibility(View.VISIBLE);
                        profileBinding.tvIdentity.setBackgroundResource(R.drawable.bg_pink_gradient);
                        profileBinding.tvIdentity.setTextColor(ResourceUtils.getColorById(R.color.white));
                        profileBinding.tvIdentity.setText("认证教师");
                    } else if (data.getIsAssistant() == 1) {
                        profileBinding.tvIdentity.setVisibility(View.VISIBLE);
                        profileBinding.tvIdentity.setBackgroundResource(R.drawable.bg_green_gradient);
                        profileBinding.tvIdentity.setTextColor(ResourceUtils.getColorById(R.color.white));
                        profileBinding.tvIdentity.setText("助理教师");
                    }
                    // Any value of 1 or more shows the VIP icon; lower values leave it unchanged
                    // here.
                    if (data.getIsVip() >= 1) {
                        profileBinding.ivVip.setVisibility(View.VISIBLE);
                        profileBinding.ivVip.setBackgroundResource(R.drawable.icon_vip);
                    }
                }
                // levels stays null until applyUserInfo runs, so the kept user alone never shows a
                // level.
                if (StringUtils.isEmpty(levels)) {
                    profileBinding.tvLevel.setVisibility(View.GONE);
                } else {
                    // Only 0 through 7 index levelsName: "3" shows levelsName[3], while "9" or
                    // "-1" hides the badge.
                    int level = Integer.valueOf(levels);
                    String[] levelsName = getResources().getStringArray(R.array.levelsName);
                    if (level < 0 || level > 7) {
                        profileBinding.tvLevel.setVisibility(View.GONE);
                    } else {
                        profileBinding.tvLevel.setVisibility(View.VISIBLE);
                        profileBinding.tvLevel.setText(levelsName[level]);
                    }
                }
            } else {
                // Logged out: counters show 0 and wallet texts are emptied; avatar, nickname and
                // badges are reset only by clearUserViews.
                profileBinding.rlUserInfo.setVisibility(View.GONE);
                profileBinding.rlUnlogin.setVisibility(View.VISIBLE);
                menuBinding.tvFansCount.setText("0");
                menuBinding.tvAttentionCount.setText("0");
                menuBinding.tvAnswerCount.setText("0");
                menuBinding.tvTimelineCount.setText("0");
                walletBinding.tvBalance.setText("");
                walletBinding.tvGold.setText("");
            }
        }
    }

    /**
     * Picks where the first picture of a logged-in user comes from; nothing happens when logged
     * out. A true isCacheStale result shows the application's user at once, while false starts an
     * asynchronous read of the per-account cache.
     */
    private void loadUserInfo(boolean isUseCache) {
        if (BaseApplication.getInstance().isLogin()) {
            String accountKey = buildCacheKey();
            boolean needNet = isCacheStale(isUseCache, accountKey);
            if (needNet) {
                applyCurrentUser();
            } else {
                loadCachedUser(accountKey);
            }
        }
    }

    private boolean isCacheStale(boolean isUseCache, String accountKey) {
        // && binds tighter than ||, so this is isUseCache || (network && no cache). isUseCache
        // true gives true regardless; false with network and no cache gives true; false with a
        // cache entry, or with no network, gives false and the cache is read, which may find
        // nothing.
        return isUseCache || NetworkUtils.isNetworkAvailable() && !CacheUtils.hasCache(getActivity(), accountKey);
    }

    private void loadCachedUser(String accountKey) {
        // Cancelling first keeps a single task; a cancelled AsyncTask skips onPostExecute, so its
        // result is never applied.
        cancelLoadTask();
        loadTask = new UserLoadTask(context).execute(accountKey);
    }

    private void checkUpdate() {
        // The result arrives asynchronously in update.
        updateModel.get(this);
    }

    /**
     * Must run before anything touches the three bindings, which is why onViewCreated calls it
     * right after registering.
     */
    private void initViews() {
        walletBinding = binding.includeWallet;
        profileBinding = binding.includeProfile;
        menuBinding = binding.includeMenu;
        profileBinding.ivAvatar.setClickable(false);
        bindClickListeners();
    }

    /**
     * Every listener is this fragment, so a tap on any of these views ends in onClick(View), which
     * dispatches by view id.
     */
    private void bindClickListeners() {
        menuBinding.tvCollectExampoint.setOnClickListener(this);
        menuBinding.tvCollectExam.setOnClickListener(this);
        menuBinding.tvErrorExam.setOnClickListener(this);
        menuBinding.tvNotebook.setOnClickListener(this);
        menuBinding.llTimelineCount.setOnClickListener(this);
        menuBinding.llAnswerCount.setOnClickListener(this);
        menuBinding.llAttentionCount.setOnClickListener(this);
        menuBinding.llFansCount.setOnClickListener(this);

        profileBinding.ivAvatar.setOnClickListener(this);
        profileBinding.rlUserInfo.setOnClickListener(this);
        profileBinding.rlUnlogin.setOnClickListener(this);
        profileBinding.tvLevel.setOnClickListener(this);

        walletBinding.rlUpdate.setOnClickListener(this);
        walletBinding.rlAboutUs.setOnClickListener(this);
        walletBinding.rlAttentionPrize.setOnClickListener(this);
        walletBinding.rlCash.setOnClickListener(this);
        walletBinding.rlContactUs.setOnClickListener(this);
        walletBinding.rlDiscountCoupon.setOnClickListener(this);
        walletBinding.rlFeedback.setOnClickListener(this);
        walletBinding.rlGold.setOnClickListener(this);
        walletBinding.rlIntegralMall.setOnClickListener(this);
        walletBinding.rlPurchaseRecord.setOnClickListener(this);
        walletBinding.rlScanQRCode.setOnClickListener(this);
        walletBinding.rlSharePrize.setOnClickListener(this);
    }

    private void openTestActivity() {
        Intent intent = new Intent(getActivity(), TestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Right title-bar button callback; opens the test screen with no login check.
     */
    @Override
    public void onClick() {
        openTestActivity();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; then the id picks the action, and an id without
        // a case does nothing more here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rl_unlogin:
                goToLogin();
                break;
            case R.id.ll_timeline_count:
                openTimeline();
                break;
            case R.id.ll_fans_count:
                openFans();
                break;
            case R.id.ll_attention_count:
                openFollowers();
                break;
            case R.id.ll_answer_count:
                openQa();
                break;
            case R.id.tv_notebook:
                openNoteList();
                break;
            case R.id.tv_error_exam:
                openErrorExams();
                break;
            case R.id.tv_collect_exam:
                openCollectedExams();
                break;
            case R.id.tv_collect_exampoint:
                openFavoritePoints();
                break;
            case R.id.tv_level:
                openMembership();
                break;
            case R.id.rl_cash:
                openCash();
                break;
            case R.id.rl_gold:
                openGold();
                break;
            case R.id.rl_scan_QR_code:
                openScan();
                break;
            case R.id.rl_integral_mall:
                openIntegralMall();
                break;
            case R.id.rl_discount_coupon:
                openCoupons();
                break;
            case R.id.rl_purchase_record:
                openPurchaseRecord();
                break;
            case R.id.rl_share_prize:
                openShareReward();
                break;
            case R.id.rl_attention_prize:
                openFollowReward();
                break;
            case R.id.rl_feedback:
                openFeedback();
                break;
            case R.id.rl_contact_us:
                openContactUs();
                break;
            case R.id.rl_about_us:
                openAboutUs();
                break;
            case R.id.rl_update:
                // Does nothing unless update has found a newer version.
                showUpdateDialog();
                break;
            case R.id.rl_user_info:
                openMemberInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Only sends the request; the answer comes back in getUserInfoSuccess or getUserInfoFailure.
     */
    protected void fetchUserInfo() {
        if (BaseApplication.getInstance().isLogin()) {
            userInfoModel.getUserInfo(1, this);
        }
    }

    /**
     * Thin wrapper over refreshUserViews, used by the logout handler.
     */
    protected void refreshUserView() {
        refreshUserViews();
    }

    /**
     * Resets what the logged-out branch of refreshUserViews leaves as it was (avatar, nickname,
     * VIP, identity and plan badges) along with the counters; it needs the bindings from
     * initViews.
     */
    protected void clearUserViews() {
        profileBinding.ivAvatar.setAvatarUrl("");
        profileBinding.tvNickname.setText("");
        walletBinding.tvGold.setText("");
        walletBinding.tvBalance.setText("");
        profileBinding.ivVip.setVisibility(View.GONE);
        profileBinding.tvIdentity.setVisibility(View.GONE);
        profileBinding.tvStudyPlan.setVisibility(View.GONE);
        profileBinding.rlUserInfo.setVisibility(View.GONE);
        profileBinding.rlUnlogin.setVisibility(View.VISIBLE);
        menuBinding.tvFansCount.setText("0");
        menuBinding.tvAttentionCount.setText("0");
        menuBinding.tvAnswerCount.setText("0");
        menuBinding.tvTimelineCount.setText("0");
    }

    /**
     * A failure only hides the wait dialog; the screen keeps whatever it showed before.
     */
    @Override
    public void getUserInfoFailure() {
        hideWaitDialog();
    }

    /**
     * Hides the wait dialog, then stores and draws the response through applyUserInfo.
     */
    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        hideWaitDialog();
        applyUserInfo(userInfo);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onViewCreated, so events stop reaching views that are gone; a
        // new onViewCreated registers again.
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }

    /**
     * This EventBus delivers plain onEvent on the posting thread, unlike the onEventMainThread
     * handlers below; only state 7005 triggers a refetch and other states are ignored.
     */
    public void onEvent(UpdateGoldEvent goldEvent) {
        if (goldEvent.getState() == 7005) {
            fetchUserInfo();
        }
    }

    /**
     * Linking a phone refetches so the screen shows the updated account.
     */
    public void onEventMainThread(AssociatedPhoneEvent associatedPhoneEvent) {
        fetchUserInfo();
    }

    public void onEventMainThread(ChangeDomainEvent changeDomainEvent) {
        // Shows the new domain with a hint on a second line.
        profileBinding.tvDomain.setText(changeDomainEvent.domain + "\n(点击切换)");
    }

    /**
     * A fresh login refetches the user from the server.
     */
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        fetchUserInfo();
    }

    public void onEventMainThread(LogoutSuccessEvent logoutSuccessEvent) {
        // Draws the logged-out layout first, then clearUserViews clears the avatar, nickname and
        // badges that refreshUserViews leaves unchanged.
        if (logoutSuccessEvent != null) {
            refreshUserView();
            clearUserViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes from the server every time the tab resumes, provided a user is logged in.
        fetchUserInfo();

        // Starts the analytics page record under the page name "我的".
        MobclickAgent.onPageStart("我的");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        EventBus.getDefault().register(this);

        // initViews provides the bindings that loadUserInfo draws into, and initModels provides
        // the updateModel that checkUpdate uses, so these calls keep this order.
        initViews();
        initModels();
        // true makes isCacheStale return true, so this call always shows the application's current
        // user at once rather than reading the cache.
        loadUserInfo(true);
        checkUpdate();
    }

    /**
     * Stores the response, persists it through SaveUserInfoModel and keeps levels and
     * rewardsStatus; the screen is redrawn only when the response carries a user. userInfo is
     * stored even when it carries none, and refreshUserViews then falls back to the kept user.
     */
    protected void applyUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        SaveUserInfoModel.saveUserInfo(userInfo);
        UserData data = userInfo.getUser();
        if (data != null) {
            levels = data.getLevels();
            rewardsStatus = data.getRewardsStatus();

            refreshUserViews();
        }
    }

    private void initModels() {
        this.userInfoModel = new UserInfoModel(getActivity());
        this.updateModel = new UpdateModel(getActivity());
    }

    private void showUpdateDialog() {
        // updateBean is set whenever hasNewVersion is true, since update sets both in the same
        // branch; the popup is centered over the menu layout's root view.
        if (hasNewVersion) {
            UpdatePopWindow pop = new UpdatePopWindow(context, updateBean);
            pop.showAtLocation(binding.includeMenu.getRoot(), Gravity.CENTER, 0, 0);
        }
    }

    private void openContactUs() {
        StatisticsUtil2.onEvent("bkt_mine_contactus_click");
        CommonWebViewActivity.start(context, "", "联系我们", ApiUrls.CONTACT_US_URL, true);
    }

    private void openAboutUs() {
        StatisticsUtil2.onEvent("bkt_mine_aboutus_click");
        Intent aboutUs = new Intent(getActivity(), AboutUs.class);
        startActivity(aboutUs);
    }

    private void openScan() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_scan_click");
        startActivity(new Intent(context, QRCodeActivity.class));
    }

    private void openFeedback() {
        StatisticsUtil2.onEvent("bkt_mine_userfeedback_click");
        Intent feedback = new Intent(getActivity(), FeadActivity.class);
        startActivity(feedback);
    }

    private void openFollowReward() {
        StatisticsUtil2.onEvent("bkt_mine_follow_reward_click");
        CommonWebViewActivity.start(context, "", "关注有奖", ApiUrls.FOLLOW_REWARD_URL, true);
    }

    private void openShareReward() {
        StatisticsUtil2.onEvent("bkt_mine_share_reward_click");
        // Example: user id 42 gives HOST + SHARE_REWARD_PATH + "?uid=42".
        int userId = BaseApplication.getInstance().getUserId();
        String url = ApiUrls.HOST + ApiUrls.SHARE_REWARD_PATH + "?uid=" + String.valueOf(userId);
        CommonWebViewActivity.start(context, "", "分享有奖", url);
    }

    private void openPurchaseRecord() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_purchaserecord_click");
        Intent intent = new Intent(context, BoughtExamPointActivity.class);
        startActivity(intent);
    }

    private void openCoupons() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_coupon_click");
        int uid = BaseApplication.getInstance().getUserId();
        // Example: uid 42 appends "?uid=42" to COUPON_URL.
        String url = ApiUrls.COUPON_URL + "?uid=" + uid;
        CommonWebViewActivity.start(context, "", "优惠券", url, true);
    }

    private void openIntegralMall() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_pointsmall_click");
        Intent mall = new Intent(getActivity(), IntegrationMarketActivity.class);
        startActivity(mall);
    }

    private void openCash() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_cash_click");
        Intent intent = new Intent(context, UserCashActivity.class);
        startActivity(intent);
    }

    private void openGold() {
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
            return;
        }
        StatisticsUtil2.onEvent("bkt_mine_coin_click");
        Intent intent = new Intent(context, UserGoldActivity.class);
        startActivity(intent);
    }

    private String buildCacheKey() {
        // Per-account key: user id 42 gives "my_information42", so one account never reads another
        // account's cached user.
        String accountKey = "my_information" + BaseApplication.getInstance().getUserId();
        return accountKey;
    }

    private void applyCurrentUser() {
        // Draws the application's user at once; a userInfo already present still takes precedence
        // in refreshUserViews.
        user = BaseApplication.getInstance().getUser();
        refreshUserViews();
    }

    private void cancelLoadTask() {
        // cancel(true) may interrupt the background read; the field is cleared so the next call
        // starts a fresh task.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Compares the installed versionCode with the server's and updates the update row. Example:
     * installed 14 and server 15 marks an update and keeps updateBean for the popup; installed 15
     * and server 15 clears the flag.
     */
    @Override
    public void update(UpdateBean updateBean, boolean isMain) {
        try {
            // Returns early when the host activity is gone, since getActivity and the bindings are
            // used below.
            if (!ActivityUtils.isActivityAlive(context)) {
                return;
            }
            int versionCode = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            if (versionCode < updateBean.getVersionCode()) {
                this.updateBean = updateBean;
                hasNewVersion = true;
                walletBinding.tvUpdate.setText("可更新至V" + updateBean.getVersionNum());
                walletBinding.tvUpdate.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_orange));
            } else {
                hasNewVersion = false;
                walletBinding.tvUpdate.setText("已是最新版V1.4.1");
                walletBinding.tvUpdate.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The exception is only logged, and the update row keeps its previous text.
            e.printStackTrace();
        }
    }

    /**
     * Inner task: it writes the loaded user straight into the enclosing fragment's fields, while
     * the Context used for the cache read is held only weakly.
     */
    private class UserLoadTask extends AsyncTask<String, Void, User> {
        private final WeakReference<Context> contextRef;

        private UserLoadTask(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        protected User loadUserFromCache(String... params) {
            // params[0] is the account key from buildCacheKey; a null read means no cached entry,
            // and anything else is cast to User.
            Serializable serializableObj = CacheUtils.readObject(this.contextRef.get(), params[0]);
            if (serializableObj == null) {
                return null;
            }
            return (User) serializableObj;
        }

        protected void onUserLoaded(User user) {
            // A null result leaves the screen as it was.
            super.onPostExecute(user);
            if (user != null) {
                MineFragment.this.user = user;
                MineFragment.this.refreshUserViews();
            }
        }

        @Override
        protected User doInBackground(String... params) {
            // Runs on a background thread, which keeps the cache read off the main thread.
            return loadUserFromCache(params);
        }

        @Override
        protected void onPostExecute(User user) {
            // Runs on the main thread, where refreshUserViews may touch the views.
            onUserLoaded(user);
        }
    }
}
