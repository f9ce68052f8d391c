/*
 * Hosts the app's main screen, a bottom tab bar whose taps, intent extras, saved state and
 * EventBus events all lead to showTab, which lazily adds the home, study, community and mine
 * fragments to R.id.content and shows one while hiding the rest. onCreate builds the models and
 * picks the starting tab. The callbacks getCode, getADCode, getAdDialogCode and the
 * AdDialogDismissEvent handler move toward checkUpdate, and onResume runs an update check that was
 * deferred through pendingUpdateCheck. The message badge is set by the broadcast receiver, the
 * total-count load and the user-info reload, and TabClickListener keeps the last tab and community
 * sub-tab in shared preferences that onCreate and onDestroy reset to -1. Pressing back twice
 * within two seconds exits the process.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cybevel.analytics.util.AnalyticsAgent;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityMainBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.UpdateBean;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.data.UserLinkBean;
import com.cybevel.cloudinstitute.event.AdDialogDismissEvent;
import com.cybevel.cloudinstitute.event.AddQuestionMsgUpgradeEvent;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.event.LogoutEvent;
import com.cybevel.cloudinstitute.event.LogoutSuccessEvent;
import com.cybevel.cloudinstitute.event.MainIndexEvent;
import com.cybevel.cloudinstitute.event.SelectTabExamEvent;
import com.cybevel.cloudinstitute.event.TabVipFragmentRefreshEvent;
import com.cybevel.cloudinstitute.event.UpdateHomeTabEvent;
import com.cybevel.cloudinstitute.event.UpdateMainTabDotEvent;
import com.cybevel.cloudinstitute.model.AdModel;
import com.cybevel.cloudinstitute.model.BigPackageModel;
import com.cybevel.cloudinstitute.model.DDNModel;
import com.cybevel.cloudinstitute.model.EssentialModel;
import com.cybevel.cloudinstitute.model.HomeCountDownModel;
import com.cybevel.cloudinstitute.model.LoadTotalCountModel;
import com.cybevel.cloudinstitute.model.SaveUserInfoModel;
import com.cybevel.cloudinstitute.model.UpdateModel;
import com.cybevel.cloudinstitute.model.UserInfoModel;
import com.cybevel.cloudinstitute.model.UserLinkModel;
import com.cybevel.cloudinstitute.receiver.HomeMessageReceiver;
import com.cybevel.cloudinstitute.startup.AppInitializer;
import com.cybevel.cloudinstitute.ui.fragment.HomeFragment;
import com.cybevel.cloudinstitute.ui.fragment.MineFragment;
import com.cybevel.cloudinstitute.ui.fragment.StudyFragment;
import com.cybevel.cloudinstitute.ui.fragment.TimelineFragment;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.TimeLineHelper;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.AppManager;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.analytics.EventTracker4;
import com.cybevel.cloudinstitute.view.dialog.AdDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MainActivity extends DataBindingBaseActivity<ActivityMainBinding>
        implements AdModel.AdDialogInterface, LoadTotalCountModel.LoadTotalCountListener, BigPackageModel.DialogInterface, UserInfoModel.GetUserInfoListener, HomeMessageReceiver.MessageCallback, AdDialog.AdDialogInterface {
    private static String TAG = "MainActivity";
    /**
     * Static, so the pending-quit flag outlives this instance; the first back press sets it and a
     * task on a separate executor thread clears it two seconds later.
     */
    private static Boolean quitPending = false;
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;
    private StudyFragment studyFragment;
    private MineFragment mineFragment;
    /**
     * Mirrors the last state passed to setRedDotVisible, and refreshMessageBadge reads it after
     * user info loads; loadTotalCountSuccess and the LogoutSuccessEvent handler change the badge
     * without updating this flag.
     */
    private boolean redDotVisible = false;
    private TimelineFragment communityFragment;
    private UserInfoModel userInfoModel;
    private LoadTotalCountModel loadTotalCountModel;
    /**
     * Set when an AdDialogDismissEvent arrives with a false flag, and while it is true onResume
     * runs checkUpdate; nothing in this class sets it back, so every later resume repeats the
     * check.
     */
    private boolean pendingUpdateCheck = false;
    /**
     * Zero until the first LogoutEvent, so the first such event always passes the one-hour test
     * and opens the re-login dialog.
     */
    private long lastLogoutTime;
    private TabClickListener tabClickListener = new TabClickListener();
    private HomeMessageReceiver messageReceiver = new HomeMessageReceiver(this);
    /**
     * Tab index and 1-based pager page last passed to showTab; onSaveInstanceState saves both and
     * handleIntentExtras reads them back.
     */
    private int currentIndex = 1;
    private int currentChildIndex = 0;
    private UpdateModel updateModel;
    private HomeCountDownModel countDownModel;

    /**
     * Picks the starting tab, and also assigns fragmentManager, which showTab needs, so no showTab
     * call may run before this. Each step commits its own transaction and the last one wins: with
     * fragment=3 and type=0 the screen goes to home, then community, then home again. A saved
     * bundle overrides both extras.
     */
    private void handleIntentExtras(Bundle bundle) {
        this.fragmentManager = this.getSupportFragmentManager();
        this.showTab(1, 0);

        if (this.getIntent().getIntExtra("fragment", 1) == 3) {
            this.showTab(3, 0);
        }

        if (this.getIntent().getIntExtra("type", 1) == 0) {
            this.showTab(1, 0);
        }

        if (null != bundle) {
            // Defaults 1 and 0 apply when the bundle lacks these keys.
            this.currentIndex = bundle.getInt("index", 1);
            this.currentChildIndex = bundle.getInt("child_index", 0);
            this.showTab(this.currentIndex, this.currentChildIndex);
        }

    }

    /**
     * Hides only fragments that were already created or relinked. showTab adds the show for the
     * chosen fragment to the same transaction, so each switch needs a single commit.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        if (null != this.homeFragment) {
            transaction.hide(this.homeFragment);
        }

        if (null != this.studyFragment) {
            transaction.hide(this.studyFragment);
        }

        if (null != this.communityFragment) {
            transaction.hide(this.communityFragment);
        }

        if (null != this.mineFragment) {
            transaction.hide(this.mineFragment);
        }

    }

    /**
     * Hides with GONE, while refreshMessageBadge hides with INVISIBLE, which keeps the badge's
     * layout space.
     */
    private void setRedDotVisible(boolean visible) {
        int a;
        if (visible) {
            this.redDotVisible = true;
            a = View.VISIBLE;
            this.binding.messageBadge.setVisibility(a);
        } else {
            this.redDotVisible = false;
            a = View.GONE;
            this.binding.messageBadge.setVisibility(a);
        }

    }

    private void checkEssentialModule() {
        EssentialModel.hasEssentialModule();
    }

    /**
     * The value -1 matches neither sub-tab 0 or 1 nor home tag 2, so right after a reset the first
     * tab tap refreshes no timeline. Runs in onCreate and again in onDestroy.
     */
    private void resetTabTags() {
        SpUtils.putInt(this.context, "currentNewTimeTag", -1);
        SpUtils.putInt(this.context, "currentTimeLineTag", -1);
        SpUtils.putInt(this.context, "currentHomeTag", -1);
    }

    private void initCountDown() {
        this.countDownModel.init();
    }

    /**
     * Must run before loadUserInfo and initCountDown in onCreate, which use these models;
     * checkUpdate also uses updateModel, and onDestroy releases its receiver.
     */
    private void initModels() {
        this.userInfoModel = new UserInfoModel(this);
        this.updateModel = new UpdateModel(this.context);
        this.loadTotalCountModel = new LoadTotalCountModel(this);
        this.countDownModel = new HomeCountDownModel(this);
    }

    /**
     * Reads type with default -1, so only an explicit type 0 in the launching intent matches.
     * Since onResume calls this, such a launch returns to home on every resume, for example after
     * the user moves to Study, leaves and comes back.
     */
    private void selectHomeIfTypeZero() {
        int type = this.getIntent().getIntExtra("type", -1);
        if (0 == type) {
            this.showTab(1, 0);
        }

    }

    private void checkPendingUpdate() {
        if (this.pendingUpdateCheck) {
            this.checkUpdate();
        }

    }

    /**
     * Starts the update only when the network is available; otherwise nothing happens until the
     * next checkUpdate reports an update.
     */
    private void startUpdateIfNetwork() {
        if (NetworkUtils.isNetworkAvailable()) {
            this.updateModel.start();
        }

    }

    /**
     * The receiver was built with this activity as its callback; it is registered in onCreate and
     * unregistered as the first step of onDestroy.
     */
    private void registerMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("MESSAGE_COUNT");
        filter.addAction("INDEX_COUNT_CHANGE");
        filter.addAction("INTENT_ACTION_INDEX_TOTALCOUNT_CHANGE");
        this.registerReceiver(this.messageReceiver, filter);
    }

    /**
     * Runs only on the back press that quits, so the flag turns false the first time the user
     * exits with a double back press.
     */
    private void markFirstPageShown() {
        boolean isFirstPage = SpUtils.getBoolean(this, "is_first_page", true);
        if (isFirstPage) {
            SpUtils.putBoolean(this, "is_first_page", false);
        }

    }

    /**
     * The preference defaults to true, so until it is written false this asks AdModel for an ad
     * and the result comes back through this activity's callbacks; once it is false, the update
     * check runs directly.
     */
    private void showAdOrUpdate() {
        if (SpUtils.getBoolean(this, "is_first_addialog", true)) {
            (new AdModel(this)).get(this);
        } else {
            this.checkUpdate();
        }

    }

    private void loadTotalCount() {
        this.loadTotalCountModel.loadTotalCount(this);
    }

    private void bindTabClicks() {
        this.binding.tab1.setOnClickListener(this.tabClickListener);
        this.binding.tab2.setOnClickListener(this.tabClickListener);
        this.binding.tab3.setOnClickListener(this.tabClickListener);
        this.binding.tab4.setOnClickListener(this.tabClickListener);
        this.binding.tab5.setOnClickListener(this.tabClickListener);
    }

    /**
     * Asks updateModel whether a newer version exists; the anonymous listener ignores the bean and
     * goes on to startUpdateIfNetwork only when isUpdate is true.
     */
    private void checkUpdate() {
        this.updateModel.get(new UpdateModel.OnUpdateListener() {
            @Override
            public void update(UpdateBean updateBean, boolean isUpdate) {
                if (isUpdate) {
                    MainActivity.this.startUpdateIfNetwork();
                }

            }
        });
    }

    /**
     * Re-applies redDotVisible to the badge, hiding it with INVISIBLE rather than GONE.
     */
    private void refreshMessageBadge() {
        if (this.redDotVisible) {
            this.binding.messageBadge.setVisibility(View.VISIBLE);
        } else {
            this.binding.messageBadge.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Restores the links cached as JSON under USER_LINK_STRING. The anonymous TypeToken subclass
     * keeps the generic ArrayList<UserLinkBean> type, which a plain class literal would lose to
     * erasure.
     */
    public void loadUserLinks() {
        String string = SpUtils.getString(this, "USER_LINK_STRING", "");
        ArrayList<UserLinkBean> links = (new Gson()).fromJson(string, new TypeToken<ArrayList<UserLinkBean>>() {
        }.getType());
        UserLinkModel.addUserLinks(links);
    }

    /**
     * Resets every icon to its _sel image and every label to the unselected color, then gives the
     * chosen tab its _pre icon. Both colors come from black_c, so only the icon marks the
     * selection. A type outside 1–5 leaves every tab unselected.
     */
    protected void updateTabIcons(int type) {
        this.binding.tabIcon1.setImageResource(R.drawable.tab_icon1_sel);
        this.binding.tabIcon2.setImageResource(R.drawable.tab_icon2_sel);
        this.binding.tabIcon3.setImageResource(R.drawable.tab_icon3_sel);
        this.binding.tabIcon4.setImageResource(R.drawable.tab_icon4_sel);
        this.binding.tabIcon5.setImageResource(R.drawable.tab_icon5_sel);
        int colorUnSelect = ResourceUtils.getColorById(R.color.black_c);
        this.binding.tabText1.setTextColor(colorUnSelect);
        this.binding.tabText2.setTextColor(colorUnSelect);
        this.binding.tabText3.setTextColor(colorUnSelect);
        this.binding.tabText4.setTextColor(colorUnSelect);
        this.binding.tabText5.setTextColor(colorUnSelect);
        int colorSelect = ResourceUtils.getColorById(R.color.black_c);
        switch (type) {
            case 1:
                this.binding.tabIcon1.setImageResource(R.drawable.tab_icon1_pre);
                this.binding.tabText1.setTextColor(colorSelect);
                break;
            case 2:
                this.binding.tabIcon2.setImageResource(R.drawable.tab_icon2_pre);
                this.binding.tabText2.setTextColor(colorSelect);
                break;
            case 3:
                this.binding.tabIcon3.setImageResource(R.drawable.tab_icon3_pre);
                this.binding.tabText3.setTextColor(colorSelect);
                break;
            case 4:
                this.binding.tabIcon4.setImageResource(R.drawable.tab_icon4_pre);
                this.binding.tabText4.setTextColor(colorSelect);
                break;
            case 5:
                this.binding.tabIcon5.setImageResource(R.drawable.tab_icon5_pre);
                this.binding.tabText5.setTextColor(colorSelect);
        }

    }

    /**
     * Makes the tab at index visible in one transaction: hide all, create and add the fragment on
     * first use, show it, log the click, push a back-stack entry, and commit allowing state loss
     * so calls made after onSaveInstanceState do not throw. For an index outside 1–4, such as 5
     * from the VIP tab, no case matches, so nothing is committed and the icons stay unchanged,
     * though currentIndex is still recorded. Every call, whatever the index, ends by creating a
     * DDNModel and calling initDDNModelProxy.
     */
    public void showTab(int index, final int childIndex) {
        this.currentIndex = index;
        this.currentChildIndex = childIndex;
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        this.hideAllFragments(transaction);
        switch (index) {
            case 1:
                this.updateTabIcons(1);
                if (null == this.homeFragment) {
                    this.homeFragment = new HomeFragment();
                    transaction.add(R.id.content, this.homeFragment);
                }

                transaction.show(this.homeFragment);
                EventTracker4.onEvent("bkt_bottomnavigationbar_homeicon_click");
                transaction.addToBackStack((String) null);
                transaction.commitAllowingStateLoss();
                break;
            case 2:
                this.updateTabIcons(2);
                if (null == this.studyFragment) {
                    this.studyFragment = new StudyFragment();
                    transaction.add(R.id.content, this.studyFragment);
                } else if (this.studyFragment.viewPager != null) {
                    this.studyFragment.viewPager.setCurrentItem(childIndex - 1);
                }

                transaction.show(this.studyFragment);
                EventTracker4.onEvent("bkt_bottomnavigationbar_studyicon_click");
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
                break;
            case 3:
                this.updateTabIcons(3);
                if (null == this.communityFragment) {
                    this.communityFragment = new TimelineFragment();
                    transaction.add(R.id.content, this.communityFragment);
                } else if (this.communityFragment.viewPager != null) {
                    this.communityFragment.viewPager.setCurrentItem(childIndex - 1);
                }

                transaction.show(this.communityFragment);
                EventTracker4.onEvent("bkt_bottomnavigationbar_community_click");
                transaction.addToBackStack((String) null);
                transaction.commitAllowingStateLoss();
                // A freshly added fragment has no pager yet, so select the child page a bit later
                Handler h = new Handler();
                // Handler() binds to the looper of the calling thread, here the main thread, so
                // the delayed run touches the pager on the UI thread.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MainActivity.this.communityFragment.viewPager != null) {
                            MainActivity.this.communityFragment.viewPager.setCurrentItem(childIndex - 1);
                        }

                    }
                }, 100L);
                break;
            case 4:
                this.updateTabIcons(4);
                if (null == this.mineFragment) {
                    this.mineFragment = new MineFragment();
                    transaction.add(R.id.content, this.mineFragment);
                }

                transaction.show(this.mineFragment);
                EventTracker4.onEvent("bkt_bottomnavigationbar_mine_click");
                transaction.addToBackStack((String) null);
                transaction.commitAllowingStateLoss();
        }

        (new DDNModel(this)).initDDNModelProxy();
    }

    /**
     * Receiver callback; the flag it brings goes straight to setRedDotVisible.
     */
    @Override
    public void onMessageState(boolean isShow) {
        this.setRedDotVisible(isShow);
    }

    /**
     * The result arrives in getUserInfoSuccess or getUserInfoFailure, and both hide the wait
     * dialog.
     */
    protected void loadUserInfo() {
        this.userInfoModel.getUserInfo(1, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Only code 0 goes on to checkUpdate; any other code ends here without an update check.
     */
    @Override
    public void getADCode(int code) {
        if (0 == code) {
            this.checkUpdate();
        }

    }

    /**
     * A true result goes on to checkUpdate; false skips it.
     */
    @Override
    public void getAdDialogCode(boolean code) {
        if (code) {
            this.checkUpdate();
        }

    }

    /**
     * Code 0 goes on to showAdOrUpdate; 1 and every other value stop here.
     */
    @Override
    public void getCode(int code) {
        if (1 == code) {
            return;
        } else {
            if (0 == code) {
                this.showAdOrUpdate();
            }

        }
    }

    @Override
    public void getUserInfoFailure() {
        this.hideWaitDialog();
    }

    /**
     * Saves the profile, then re-applies the badge from redDotVisible, so a state set earlier by
     * the receiver survives the reload.
     */
    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        this.hideWaitDialog();
        SaveUserInfoModel.saveUserInfo(userInfo);
        this.refreshMessageBadge();
    }

    @Override
    protected boolean isMainPage() {
        return true;
    }

    /**
     * Shows the badge whenever the load succeeds, whatever pushCount is, and does not update
     * redDotVisible.
     */
    @Override
    public void loadTotalCountSuccess(int pushCount) {
        this.binding.messageBadge.setVisibility(View.VISIBLE);
    }

    /**
     * After recreation the fragment manager restores the fragments and attaches them, and this
     * relinks the fields so that showTab reuses those fragments instead of adding second copies;
     * only the first instance of each type is kept.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (null == this.homeFragment && fragment instanceof HomeFragment) {
            this.homeFragment = (HomeFragment) fragment;
        } else if (null == this.studyFragment && fragment instanceof StudyFragment) {
            this.studyFragment = (StudyFragment) fragment;
        } else if (null == this.communityFragment && fragment instanceof TimelineFragment) {
            this.communityFragment = (TimelineFragment) fragment;
        } else if (null == this.mineFragment && fragment instanceof MineFragment) {
            this.mineFragment = (MineFragment) fragment;
        }

    }

    /**
     * Runs each time the window is attached, opening a BigPackageModel and asking it for its
     * state, with this activity registered as the listener for the result.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        BigPackageModel redEnvelopModel = new BigPackageModel(this);
        redEnvelopModel.app_open();
        redEnvelopModel.is_get(this);
    }

    /**
     * Order matters here: the models exist before loadUserInfo and initCountDown use them, and
     * handleIntentExtras sets fragmentManager before anything in this method calls showTab.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AnalyticsAgent(this);
        EventBus.getDefault().register(this);
        AppInitializer.init();
        this.resetTabTags();
        this.registerMessageReceiver();
        this.initModels();
        this.loadUserInfo();
        this.bindTabClicks();
        this.handleIntentExtras(savedInstanceState);
        this.initCountDown();
        this.checkEssentialModule();
        this.loadUserLinks();
    }

    /**
     * Unregisters the receiver before super. It then resets the tab tags so the next launch starts
     * from -1, releases AppManager, closes the DDN proxy statically, and unregisters from
     * EventBus. The update model's receiver is released only when initModels created that model.
     */
    @Override
    protected void onDestroy() {
        this.unregisterReceiver(this.messageReceiver);
        super.onDestroy();
        this.resetTabTags();
        AppManager.getInstance().release();
        DDNModel.closeDDNModelProxy();
        EventBus.getDefault().unregister(this);
        if (null != this.updateModel) {
            this.updateModel.unregisterReceiver();
        }

    }

    /**
     * A true flag checks for updates now, while false defers the check to onResume through
     * pendingUpdateCheck. Either way the badge count reloads and an analytics resume is recorded.
     */
    public void onEventMainThread(AdDialogDismissEvent event) {
        if (event.isFlag()) {
            this.checkUpdate();
        } else {
            this.pendingUpdateCheck = true;
        }

        this.loadTotalCount();
        MobclickAgent.onResume(this);
    }

    /**
     * Only ids 6 and 9 that carry a non-null Base open the upgrade dialog; other ids return early.
     */
    public void onEventMainThread(AddQuestionMsgUpgradeEvent event) {
        if (null != event) {
            int id = event.getId();
            if (id != 6 && id != 9) {
                return;
            }

            Base base = event.getBase();
            if (null != base) {
                UpgradeDialogUtils.showUpgradeDialog(this, base);
            }
        }

    }

    /**
     * Repeats the BigPackageModel query from onAttachedToWindow after a login.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        if (null != event) {
            BigPackageModel redEnvelopModel = new BigPackageModel(this);
            redEnvelopModel.app_open();
            redEnvelopModel.is_get(this);
        }

    }

    public void onEventMainThread(LogoutEvent event) {
        // Show the re-login dialog at most once an hour
        if (System.currentTimeMillis() - this.lastLogoutTime > 3600000L) {
            this.startActivity(new Intent(this, ReLoginDialogActivity.class));
        }

        // Updated on every event, whether the dialog opened or not, so the hour slides: events at
        // 0, 50 and 100 minutes open the dialog only at 0, because each gap is under 60 minutes.
        this.lastLogoutTime = System.currentTimeMillis();
    }

    public void onEventMainThread(LogoutSuccessEvent event) {
        this.binding.messageBadge.setVisibility(View.GONE);
    }

    /**
     * Accepts only indexes 1–4; 0, negatives and 5 or more are ignored, so index 5 never reaches
     * showTab through this event.
     */
    public void onEventMainThread(MainIndexEvent event) {
        if (event.index >= 1) {
            if (event.index > 4) {
                return;
            }
            this.showTab(event.index, event.childIndex);
        }

    }

    public void onEventMainThread(SelectTabExamEvent event) {
        if (null != event) {
            this.showTab(2, 0);
        }

    }

    /**
     * Selects tab 3, the community fragment, with childIndex 0.
     */
    public void onEventMainThread(UpdateHomeTabEvent event) {
        if (null != event) {
            this.showTab(3, 0);
        }

    }

    /**
     * Controls tabDot, a view separate from messageBadge.
     */
    public void onEventMainThread(UpdateMainTabDotEvent event) {
        if (null != event) {
            if (event.isShow()) {
                this.binding.tabDot.setVisibility(View.VISIBLE);
            } else {
                this.binding.tabDot.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Each first press creates a new single-thread executor to clear the flag. A second press
     * inside the window records is_first_page, finishes the activity and calls System.exit(0),
     * which ends the whole process. This override returns false for every key and never calls
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // First back press only warns; a second one within two seconds quits
            if (!quitPending) {
                quitPending = true;
                Toast.makeText(this.getBaseContext(), R.string.back_more_quit, Toast.LENGTH_LONG).show();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        quitPending = false;
                    }
                };
                (new ScheduledThreadPoolExecutor(1)).schedule(task, 2000L, TimeUnit.MILLISECONDS);
            } else {
                this.markFirstPageShown();
                this.finish();
                System.exit(0);
            }
        }

        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Besides analytics, each resume runs a deferred update check, reloads the badge count and may
     * return to home for a type 0 launch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        this.checkPendingUpdate();
        this.loadTotalCount();
        this.selectHomeIfTypeZero();
    }

    /**
     * handleIntentExtras restores these two values on recreation, and they override the intent
     * extras.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", this.currentIndex);
        outState.putInt("child_index", this.currentChildIndex);
    }

    /**
     * "currentHomeTag" records the last tab clicked: 0 home, 1 study, 2 community, 3 mine.
     * "currentTimeLineTag" holds the community sub-tab, 0 or 1. Leaving community calls
     * TimeLineHelper.refreshTimeline with false as its second argument, and entering it from another
     * tab calls it with true. Example: on community with sub-tab 1, tapping Study calls
     * refreshTimeline(false, false) and stores tag 1. Tab 5 leaves both keys untouched. Each click is
     * logged with the map, and the map is left empty for unknown views.
     */
    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            HashMap<String, String> map = new HashMap();
            int id = v.getId();
            switch (id) {
                case R.id.tab_1:
                    map.put("Tab菜单", "首页");
                    MainActivity.this.showTab(1, 0);
                    if (SpUtils.getInt(MainActivity.this.context, "currentHomeTag") == 2) {
                        int userTag = SpUtils.getInt(MainActivity.this.context, "currentTimeLineTag", -1);
                        if (userTag == 0) {
                            TimeLineHelper.refreshTimeline(true, false);
                        } else if (userTag == 1) {
                            TimeLineHelper.refreshTimeline(false, false);
                        }
                    }

                    SpUtils.putInt(MainActivity.this.context, "currentHomeTag", 0);
                    break;
                case R.id.tab_2:
                    map.put("Tab菜单", "学习");
                    MainActivity.this.showTab(2, 0);
                    if (SpUtils.getInt(MainActivity.this.context, "currentHomeTag") == 2) {
                        int userTag = SpUtils.getInt(MainActivity.this.context, "currentTimeLineTag", -1);
                        if (userTag == 0) {
                            TimeLineHelper.refreshTimeline(true, false);
                        } else if (userTag == 1) {
                            TimeLineHelper.refreshTimeline(false, false);
                        }
                    }

                    SpUtils.putInt(MainActivity.this.context, "currentHomeTag", 1);
                    break;
                case R.id.tab_3:
                    map.put("Tab菜单", "考友圈");
                    MainActivity.this.showTab(3, 0);
                    if (SpUtils.getInt(MainActivity.this.context, "currentHomeTag") != 2) {
                        int userTag = SpUtils.getInt(MainActivity.this.context, "currentTimeLineTag", -1);
                        if (userTag == 0) {
                            TimeLineHelper.refreshTimeline(true, true);
                        } else if (userTag == 1) {
                            TimeLineHelper.refreshTimeline(false, true);
                        }
                    }

                    // Each tap on community resets the sub-tab to 0 after refreshTimeline has already
                    // read the old value.
                    SpUtils.putInt(MainActivity.this.context, "currentTimeLineTag", 0);
                    SpUtils.putInt(MainActivity.this.context, "currentHomeTag", 2);
                    break;
                case R.id.tab_4:
                    map.put("Tab菜单", "我的");
                    MainActivity.this.showTab(4, 0);
                    if (SpUtils.getInt(MainActivity.this.context, "currentHomeTag") == 2) {
                        int userTag = SpUtils.getInt(MainActivity.this.context, "currentTimeLineTag", -1);
                        if (userTag == 0) {
                            TimeLineHelper.refreshTimeline(true, false);
                        } else if (userTag == 1) {
                            TimeLineHelper.refreshTimeline(false, false);
                        }
                    }

                    SpUtils.putInt(MainActivity.this.context, "currentHomeTag", 3);
                    break;
                case R.id.tab_5:
                    map.put("Tab菜单", "VIP");
                    // showTab(5) switches no fragment, so the effect of this tab here is the
                    // posted refresh event and the logged click.
                    MainActivity.this.showTab(5, 0);
                    EventBus.getDefault().post(new TabVipFragmentRefreshEvent());
                    break;
                default:
                    LogUtil.log(MainActivity.TAG, "tabs 5 or -1");
            }

            MobclickAgent.onEvent(MainActivity.this, "action_selected_tab_menu", map);
        }
    }
}
