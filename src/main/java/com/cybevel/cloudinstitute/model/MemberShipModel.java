/*
 * Runs the membership requests for the current user: claiming gold for a task type, loading level
 * info, loading the task list and daily sign-in. Each method gets a wait dialog from the stored
 * context, sends one request, and dismisses the dialog on both error and response before doing
 * anything else. Gold and sign-in report failures as toasts. On success they call the listener,
 * may show an upgrade dialog, and post MemberShipSignInEvent and GetGoldEvent on the default
 * EventBus. Level info and task list hand their failures to their listeners.
 */
package com.cybevel.cloudinstitute.model;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.CheckInData;
import com.cybevel.cloudinstitute.data.GetGoldData;
import com.cybevel.cloudinstitute.data.MissionListData;
import com.cybevel.cloudinstitute.data.UserLevelData;
import com.cybevel.cloudinstitute.event.GetGoldEvent;
import com.cybevel.cloudinstitute.event.MemberShipSignInEvent;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;

import de.greenrobot.event.EventBus;

public class MemberShipModel {

    public interface GetGoldListener {
        void getGoldLoadSuccess(int type, boolean resetInfo);
    }

    public interface GetUserLevelInfoListener {
        void getUserLevelInfoSuccess(UserLevelData userLevelData);
        void getUserLevelInfoFailure();
    }

    public interface GetTaskListListener {
        void getTaskListSuccess(MissionListData missionListData);
        void getTaskListFailure();
    }

    public interface SignInListener {
        void signInSuccess(CheckInData checkInData);
    }

    /**
     * Used for dialogs, toasts and resources. getLevelInfo also casts it to Activity, so that
     * method needs an Activity here.
     */
    private Context mContext;

    public MemberShipModel(Context context) {
        mContext = context;
    }

    /**
     * 获得金币
     * @param listener 监听
     */
    public void getGold(final int type, final GetGoldListener listener) {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("type", String.valueOf(type));
        String url = ApiUrls.BASE_URL + ApiUrls.GET_GOLD;
        final WaitDialog waitDialog = DialogHelper.getWaitDialog(mContext, "正在加载...");
        HttpUtil.request(url, params, new HttpUtil.ResponseCallback<GetGoldData>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                waitDialog.dismiss();
                ToastUtils.showFailToast(mContext, "领取失败！");
            }

            @Override
            public void onResponse(GetGoldData getGoldData) {
                waitDialog.dismiss();
                // A null body or a code other than 1 only shows a failure toast. GetGoldListener
                // has no failure method, so the caller is not told.
                if (getGoldData == null || getGoldData.getCode() != 1) {
                    ToastUtils.showFailToast(mContext, "领取失败！");
                    return;
                }
                // The listener runs before the reward toast, the upgrade dialog and the events,
                // and resetInfo is always passed as true here. The upgrade dialog appears only
                // when isUpgrade is exactly 1.
                listener.getGoldLoadSuccess(type, true);
                int isUpgrade = getGoldData.getIsUpgrade();
                ToastUtils.showRewardToast(mContext, "领取成功！", getGoldData);
                if (isUpgrade == 1) {
                    UpgradeDialogUtils.showUpgradeDialog(mContext, getGoldData);
                }
                // The sign-in event is posted without data here, unlike in signIn, which passes
                // the CheckInData.
                EventBus.getDefault().post(new MemberShipSignInEvent());
                EventBus.getDefault().post(new GetGoldEvent());
            }
        });
    }

    /**
     * 获取等级信息
     */
    public void getLevelInfo(final GetUserLevelInfoListener listener) {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        int cateGoryId=BaseApplication.getInstance().getCategoryId();
        // A negative category id leaves out categoryId; 0 and above are sent.
        if(cateGoryId>=0)
            params.put("categoryId",String.valueOf(cateGoryId));
        params.put("isNewVersion","1");
        String url = ApiUrls.BASE_URL + ApiUrls.USER_LEVEL;
        final WaitDialog waitDialog = DialogHelper.getWaitDialog(mContext, "正在加载...");
        HttpUtil.request(url, params, new HttpUtil.ResponseCallback<UserLevelData>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                waitDialog.dismiss();
                // When HttpUtil reports the error as handled, the screen is finished and the
                // listener gets no failure call.
                if (HttpUtil.isHandledError(volleyError)) {
                    ((Activity) mContext).finish();
                    return;
                }
                listener.getUserLevelInfoFailure();
            }

            @Override
            public void onResponse(UserLevelData userLevelData) {
                waitDialog.dismiss();
                // Any non-null body counts as success, whatever its code; only a null body reaches
                // getUserLevelInfoFailure here.
                if (userLevelData != null) {
                    listener.getUserLevelInfoSuccess(userLevelData);
                    return;
                }
                listener.getUserLevelInfoFailure();
            }
        });
    }

    /**
     * 加载所有任务项
     */
    public void loadTaskList(final GetTaskListListener listListener) {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("changeVersion", "1");
        final WaitDialog waitDialog = DialogHelper.getWaitDialog(mContext, "正在加载...");
        HttpUtil.request(ApiUrls.TASK_LIST, params, new HttpUtil.ResponseCallback<MissionListData>() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                waitDialog.dismiss();
                // The network toast is skipped for errors HttpUtil has already handled, but the
                // listener is told of the failure in either case.
                if (!HttpUtil.isHandledError(volleyError))
                    ToastUtils.showCustomToast(mContext, mContext.getResources().getString(R.string.error_network_request));
                listListener.getTaskListFailure();
            }

            @Override
            public void onResponse(MissionListData missionListData) {
                waitDialog.dismiss();
                // A bad code shows the same network-error text as a failed request, after the
                // listener's failure call.
                if (missionListData == null
                        || missionListData.getCode() != 1) {
                    listListener.getTaskListFailure();
                    ToastUtils.showCustomToast(mContext, mContext.getResources().getString(R.string.error_network_request));
                    return;
                }
                listListener.getTaskListSuccess(missionListData);
            }
        });

    }

    public void signIn(final SignInListener listener) {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        String url = ApiUrls.BASE_URL + ApiUrls.SIGN_IN;
        final WaitDialog waitDialog = DialogHelper.getWaitDialog(mContext, "正在加载...");
        HttpUtil.request(url, params, new HttpUtil.ResponseCallback<CheckInData>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                waitDialog.dismiss();
                ToastUtils.showFailToast(mContext, "签到失败！");
            }

            @Override
            public void onResponse(CheckInData checkInData) {
                waitDialog.dismiss();
                // Failures only show a toast, since SignInListener has no failure method.
                if (checkInData == null || checkInData.getCode() != 1) {
                    ToastUtils.showFailToast(mContext, "签到失败！");
                    return;
                }
                // On success the listener gets the check-in data first. An upgrade dialog follows
                // when isUpgrade is 1, and then both events are posted, with the sign-in event
                // carrying this data.
                listener.signInSuccess(checkInData);
                int isUpgrade = checkInData.getIsUpgrade();
                if (isUpgrade == 1) {
                    UpgradeDialogUtils.showUpgradeDialog(mContext, checkInData);
                }
                EventBus.getDefault().post(new MemberShipSignInEvent(checkInData));
                EventBus.getDefault().post(new GetGoldEvent());
            }
        });
    }
}
