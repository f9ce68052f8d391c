/*
 * Shows the user's membership level header and two task lists. Both are loaded through
 * MemberShipModel, which calls back into this activity's success and failure methods. onCreate
 * registers with EventBus, builds the models, loads the level-name array and sets up the title bar
 * and empty layout, then requests level info and tasks; onRestart requests both again. A
 * MemberShipSignInEvent reloads the level and, when it carries check-in data, fetches share
 * content for a SignInDialog. The title bar's right button opens the level rules page in a web
 * view.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.MemberShipAdapter;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.config.ConstantsHolder;
import com.cybevel.cloudinstitute.config.LevelConfig;
import com.cybevel.cloudinstitute.databinding.ActivityMyMembershipBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.CheckInData;
import com.cybevel.cloudinstitute.data.MissionListData;
import com.cybevel.cloudinstitute.data.MyMemberShipItemData;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.UserLevelData;
import com.cybevel.cloudinstitute.event.MainIndexEvent;
import com.cybevel.cloudinstitute.event.MemberShipSignInEvent;
import com.cybevel.cloudinstitute.model.MemberShipModel;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.dialog.SignInDialog;
import com.cybevel.cloudinstitute.listener.OnResetListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述： 我的会员
 */
public class MyMembership extends DataBindingBaseActivity<ActivityMyMembershipBinding>
        implements MemberShipModel.GetTaskListListener, MemberShipModel.GetUserLevelInfoListener, TitleBar.OnRightButtonListener {
    private MemberShipModel memberShipModel;
    /**
     * Loaded from R.array.levelsName. showUserLevel reads indices 6 and 7 in the max-level case,
     * so the array needs at least eight entries.
     */
    private String[] levelNames;
    private ShareModel shareModel;
    /**
     * Null when initModels passes it to ShareModel. It is replaced by each share response with
     * code 1, which is also pushed into the model through resetShareBean.
     */
    private ShareBean shareBean;
    /**
     * A new dialog is created for each accepted share response. onActivityResult forwards results
     * to the current one once it exists.
     */
    private SignInDialog signInDialog;

    private void registerEventBus() {
        // Paired with unregisterEventBus in onDestroy. onEventMainThread is the receiving method.
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化相关本地相关数据
     */
    private void initModels() {
        memberShipModel = new MemberShipModel(this);
        shareModel = new ShareModel(this, shareBean);
    }

    /**
     * 初始化标题
     */
    private void setupTitleBar() {
        TitleBar titleBar = getTitleBar();
        titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        titleBar.setRight("规则");
        titleBar.setOnRightButtonListener(this);
        titleBar.setTitle("我的会员");

        // Error type 2 is set before the first load and again on reset. showContent later sets 4
        // and showError sets 1.
        mBinding.emptyLayout.setErrorType(2);

        // A reset re-requests only the task list, not the level info.
        mBinding.emptyLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                mBinding.emptyLayout.setErrorType(2);
                loadTaskList();
            }
        });
        // The activity's onClick(View) body is empty, so tapping the empty layout itself does
        // nothing here.
        mBinding.emptyLayout.setOnClickListener(this);
    }

    /**
     * 加载会员等级字符串
     */
    private void loadLevelNames() {
        levelNames = getResources().getStringArray(R.array.levelsName);
    }

    /**
     * 加载任务列表
     */
    private void loadTaskList() {
        memberShipModel.loadTaskList(this);
    }

    /**
     * 加载等级信息
     */
    private void loadLevelInfo() {
        memberShipModel.getLevelInfo(this);
    }

    /**
     * 显示内容
     */
    private void showContent() {
        mBinding.emptyLayout.setErrorType(4);
    }


    /**
     * 显示错误
     */
    private void showError() {
        mBinding.emptyLayout.setErrorType(1);
    }

    /**
     * 显示任务列表
     */
    protected void showTaskList(MissionListData missionListData) {
        // Splits the missions into two adapters. Types 8 and 9 go to the other list. Every other
        // non-null item goes to the main list, and types 3, 4 and 11 first get a MainIndexEvent
        // attached. A null data list leaves both list views untouched.
        ArrayList<MyMemberShipItemData> listData = missionListData.getData();

        if (listData != null) {
            int size = listData.size();
            // One event object of each kind is shared by all matching items. Type 3 targets index
            // 2, child 1; type 4 targets index 2, child 2. Type 11 targets index 3, with child 3
            // when the hasEssential preference is true and child 2 otherwise.
            MainIndexEvent firstMainIndexEvent = new MainIndexEvent();
            MainIndexEvent secondMainIndexEvent = new MainIndexEvent();
            MainIndexEvent thirdMainIndexEvent = new MainIndexEvent();

            firstMainIndexEvent.index = 2;
            firstMainIndexEvent.childIndex = 1;
            secondMainIndexEvent.index = 2;
            secondMainIndexEvent.childIndex = 2;

            Activity activity = mActivity;

            boolean hasEssential = SpUtils.getBoolean(activity, "hasEssential", false);

            thirdMainIndexEvent.index = 3;
            if (hasEssential) {
                thirdMainIndexEvent.childIndex = 3;
            } else {
                thirdMainIndexEvent.childIndex = 2;
            }
            ArrayList<MyMemberShipItemData> mainListData = new ArrayList<>();
            ArrayList<MyMemberShipItemData> otherListData = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                MyMemberShipItemData listItemData = listData.get(i);
                if (listItemData != null) {
                    int missionType = listItemData.getMissionType();
                    // continue sends types 8 and 9 past the main-list add below. The break in
                    // every other case falls through to that add.
                    switch (missionType) {
                        case 8:
                        case 9:
                            otherListData.add(listItemData);
                            continue;
                        case 3:
                            listItemData.setMyMemberShipBaseEvent(firstMainIndexEvent);
                            break;
                        case 4:
                            listItemData.setMyMemberShipBaseEvent(secondMainIndexEvent);
                            break;
                        case 11:
                            listItemData.setMyMemberShipBaseEvent(thirdMainIndexEvent);
                            break;
                    }
                    mainListData.add(listItemData);
                }
            }

            MemberShipAdapter mainAdapter = new MemberShipAdapter(this, mainListData, R.layout.item_membership_view);

            mBinding.taskListView.setAdapter(mainAdapter);
            ResourceUtils.setListDivider(mBinding.taskListView);

            MemberShipAdapter otherAdapter = new MemberShipAdapter(this, otherListData, R.layout.item_membership_view);

            mBinding.otherTaskListView.setAdapter(otherAdapter);
            ResourceUtils.setListDivider(mBinding.otherTaskListView);
        }


    }

    /**
     * 显示当前等级
     */
    protected void showUserLevel(UserLevelData levelData) {

        if (levelData != null) {
            String nextLevelName = "";
            if (levelData.getNextLevelName() != null) {
                nextLevelName = levelData.getNextLevelName();
            }
            // Each value is promoted to float and cast to int, dropping any fraction: 123.9 would
            // display as 123.
            int currentExperience = (int) (levelData.getTotalExperience() * 1f);
            int nextExperience = (int) (levelData.getNextExperience() * 1f);
            mBinding.levelHeader.tvExperience.setText(String.valueOf(currentExperience));
            // Level id 7 hides the next-threshold text and the next-level view. Any other id shows
            // a slash followed by the threshold, for example /500 for 500.
            if (levelData.getCurrentLevelId() != 7) {
                mBinding.levelHeader.tvNextExperience.setVisibility(View.VISIBLE);
                mBinding.levelHeader.tvNextExperience.setText(String.valueOf("/" + nextExperience));
            } else {
                mBinding.levelHeader.tvNextExperience.setVisibility(View.GONE);
                mBinding.levelHeader.viewNextLevel.setVisibility(View.GONE);
            }

            int percent = levelData.getCurrentPercentAndroid();
            mBinding.levelHeader.progressLevel.setProgress(percent);

            // When getIsMaxLevel is non-zero, both names come from levelNames[6] and levelNames[7]
            // instead of the response. Otherwise an empty current name keeps the existing text,
            // and a null next name shows as empty.
            if (levelData.getIsMaxLevel() == 0) {
                String currentLevelName = levelData.getCurrentLevelName();
                if (!StringUtils.isEmpty(currentLevelName)) {
                    mBinding.levelHeader.tvCurrentLevel.setText(currentLevelName);
                }
                mBinding.levelHeader.tvNextLevel.setText(nextLevelName);
            } else {
                mBinding.levelHeader.tvCurrentLevel.setText(levelNames[6]);
                mBinding.levelHeader.tvNextLevel.setText(levelNames[7]);
            }
            int levelId = levelData.getCurrentLevelId();
            // Level 0 leaves the privilege block as laid out. Any other id indexes
            // ConstantsHolder.LEVEL_ICONS and LevelConfig.LEVEL_NAMES directly, so both arrays
            // must cover the highest id the server returns.
            if (levelId != 0) {
                mBinding.levelHeader.layoutPrivilege.setVisibility(View.VISIBLE);
                mBinding.levelHeader.ivLevelIcon.setImageResource(ConstantsHolder.LEVEL_ICONS[levelId]);
                mBinding.levelHeader.tvPrivilegeTitle.setText(LevelConfig.LEVEL_NAMES[levelId] + "特权");
                // The discount multiplied by 10 is truncated: 0.85 gives 8 in the text, and 0.9
                // gives 9.
                mBinding.levelHeader.tvDiscount.setText("学金币购买考点享" + (int) (levelData.getDiscountGold() * 10) + "折");
                mBinding.levelHeader.tvExperienceBonus.setText("经验加成" + levelData.getAdditionExperience() + "倍");
            }

        }
        // The content state is set here even when levelData is null.
        mBinding.emptyLayout.setErrorType(4);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_membership;
    }

    @Override
    public void getTaskListFailure() {
        showError();
    }

    @Override
    public void getTaskListSuccess(MissionListData missionListData) {
        showContent();
        showTaskList(missionListData);
    }

    @Override
    public void getUserLevelInfoFailure() {
        // A failed level load resets the experience text to 0 before the error state is shown.
        mBinding.levelHeader.tvExperience.setText(String.valueOf(0));

        showError();
    }

    @Override
    public void getUserLevelInfoSuccess(UserLevelData levelData) {
        showContent();
        showUserLevel(levelData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to ShareModel and, once one exists, to the sign-in dialog, so both
        // receive it.
        shareModel.onActivityResult(requestCode, resultCode, data);
        if (signInDialog != null) {
            signInDialog.setShareActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick() {
        int userId = BaseApplication.getInstance().getUserId();
        int catId = BaseApplication.getInstance().getCategoryId();
        String url = ApiUrls.BASE_URL +
                ApiUrls.MEMBER_LEVEL_RULE + "?uid=" + userId + "&categoryId=" + catId + "&appKey=" + "AUTO";
        CommonWebViewActivity.start(mActivity, "", "会员等级说明", url);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(null);
        registerEventBus();
        initModels();
        // Level names are loaded before any request, because showUserLevel indexes them.
        loadLevelNames();

        setupTitleBar();


        loadLevelInfo();
        loadTaskList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * EventBus delivers this on the main thread. Any non-null event reloads the level, and
     * check-in data additionally starts the share request.
     */
    public void onEventMainThread(MemberShipSignInEvent event) {
        if (event != null) {
            if (event.getCheckInData() != null) {
                requestSignInShare(event.getCheckInData());
            }
            loadLevelInfo();
        }
    }

    /**
     * Requests share data of type 12, keyed by user id; errors are ignored. A null response or a
     * code other than 1 is dropped. The dialog is built only while this activity is still alive,
     * since the reply can arrive after it closes.
     */
    private void requestSignInShare(final CheckInData checkInData) {
        int userId = BaseApplication.getInstance().getUserId();
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("type", "12");
        params.put("keyId", String.valueOf(userId));

        shareModel.requestShareData(params, new HttpUtil.ResponseCallback<ShareBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            @Override
            public void onResponse(ShareBean response) {
                handleShareBean(response);
            }

            public void handleShareBean(ShareBean response) {
                if (response == null || response.getCode() != 1) {
                    return;
                }
                if (ActivityUtils.isActivityAlive(MyMembership.this)) {
                    shareBean = response;
                    shareModel.resetShareBean(response);
                    signInDialog = new SignInDialog(mActivity, shareBean, checkInData);
                    signInDialog.show();
                }
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();

        // Returning to this screen reloads both the level header and the task lists.
        loadLevelInfo();
        loadTaskList();
    }
}
