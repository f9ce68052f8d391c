/*
 * Shows the course video list for the app's current category and opens a course's player when a
 * logged-in user taps it. Requests go to the video index endpoint; Gson parses each response, its
 * code is checked, and the response is reduced to the course page's list, which the base list
 * activity feeds to VideoListAdapter. The first load waits for the Polyv client to finish
 * initialising. Two outside channels change the list: a broadcast marks one course as bought in
 * place, and EventBus events either scroll to the top and reload or show an upgrade dialog.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.easefun.polyvsdk.PolyvDevMountInfo;
import com.easefun.polyvsdk.demo.IjkVideoActicity;
import com.easefun.polyvsdk.demo.PolyvUtil;
import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.VideoListAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BasePullToListViewActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.CoursePage;
import com.cybevel.cloudinstitute.data.CoursePageList;
import com.cybevel.cloudinstitute.data.VideoIndexData;
import com.cybevel.cloudinstitute.event.AddQuestionMsgUpgradeEvent;
import com.cybevel.cloudinstitute.event.VideoListRefreshEvent;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class VideoListActivity extends BasePullToListViewActivity {

    public static final String TAG = "VideoListActivity";
    private boolean isListReady = true;

    @Override
    public Object parseResponse(String response) {
        VideoIndexData indexData = parseVideoIndex(response);
        return indexData;
    }

    /**
     * Returns null when the response has no course page; otherwise it returns the page's list as
     * parsed.
     */
    public List<CoursePageList> getCourseList(VideoIndexData indexData) {
        CoursePage coursePage = indexData.getCoursePage();
        if (coursePage == null) {
            return null;
        }
        List<CoursePageList> courseList = coursePage.getList();
        return courseList;
    }

    @Override
    public List parseList(Object data) {
        return getCourseList((VideoIndexData) data);
    }

    public VideoIndexData parseVideoIndex(String index) {
        return new Gson().fromJson(index, VideoIndexData.class);
    }

    public boolean[] checkVideoIndex(VideoIndexData indexData) {
        // Codes 1 and 20002 count as success; the second flag is always false.
        boolean success = indexData != null && (indexData.getCode() == 1 || indexData.getCode() == 20002);
        return new boolean[]{success, false};
    }

    @Override
    public boolean[] checkResponse(Object data) {
        return checkVideoIndex((VideoIndexData) data);
    }

    @Override
    public String getUrl() {
        return ApiUrls.BASE_URL + ApiUrls.VIDEO_INDEX;
    }

    @Override
    public HashMap<String, String> getParams() {
        int categoryId = BaseApplication.getInstance().getCategoryId();
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        // A negative category id is left out of the request, so for -1 the server receives only
        // uid.
        if (categoryId >= 0) {
            params.put("categoryId", String.valueOf(categoryId));
        }
        params.put("uid", String.valueOf(userId));
        return params;
    }

    @Override
    public String getEmptyText() {
        return "视频内容为空";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations made here are undone in onDestroy.
        registerEventBus();
        registerUpdateReceiver();
        setTitle("视频");

        getWindow().setBackgroundDrawable(null);
        VideoListAdapter adapter = new VideoListAdapter(this, getDataList());
        setAdapter(adapter);

        // The first request is issued from the Polyv load callback, so the list loads only after
        // that client setup reports back.
        PolyvUtil.initPolyvCilent(new PolyvDevMountInfo.OnLoadCallback() {
            @Override
            public void callback() {
                requestData(false);
            }
        });
    }

    /**
     * 注册单个变化时的更新广播
     */
    private void registerUpdateReceiver() {
        // Listens for the same action string that updateReceiver compares against, so senders have
        // to use exactly this string.
        IntentFilter intentFilter = new IntentFilter("INTENT_ACTION_UPDATA_VIDEO_LIST");
        registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * 注册EventBus事件
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * 修改单条数据
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks the first course whose course id equals the packageId extra as bought (buy
            // status 1) and redraws just that row; a missing or zero packageId changes nothing.
            // Example: with packageId 17 matching the third loaded course, that course's status is
            // set and row index 2 is notified.
            if (intent.getAction().equals("INTENT_ACTION_UPDATA_VIDEO_LIST")) {
                List<CoursePageList> lists = getDataList();
                int packageId = intent.getIntExtra("packageId", 0);
                if (lists != null && packageId != 0) {
                    for (int i = 0, len = lists.size(); i < len; i++) {
                        CoursePageList list = lists.get(i);
                        if (list.getCourse_id() == packageId) {
                            list.setBuyStatus(1);
                            notifyItemChanged(i);
                            break;
                        }
                    }

                }
            }
        }
    };

    /**
     * Only events with id 8 are handled here, and others are ignored. When a Base payload is
     * attached, the upgrade dialog is shown with it.
     */
    public void onEventMainThread(AddQuestionMsgUpgradeEvent event) {
        if (event != null) {
            if (event.getId() != 8) {
                return;
            }
            Base base = event.getBase();
            if (base != null) {
                UpgradeDialogUtils.showUpgradeDialog(this, base);
            }
        }
    }

    /**
     * 自定义的EventBus事件响应入口，主要用于刷新列表
     */
    public void onEventMainThread(VideoListRefreshEvent event) {
        if (event != null) {
            // Any non-null refresh event selects row 0 and then reloads through
            // requestData(false).
            scrollToTopAndRefresh();
        }
    }

    private void scrollToTopAndRefresh() {
        getListView().setSelection(0);
        requestData(false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Logged-out users get a toast and are sent to sign-in instead of the player.
        if (BaseApplication.getInstance().isLogin()) {
            List<CoursePageList> coursePageLists = getDataList();
            if (position != 0) {

                if (isListReady != true) {
                    isListReady = true;
                }

                // List positions run one ahead of data indices, and position 0 is ignored; for
                // example, tapping position 3 opens the course at index 2.
                int realPosition = position - 1;
                if (coursePageLists != null && realPosition >= 0) {
                    CoursePageList coursePageList = coursePageLists.get(realPosition);
                    if (coursePageList != null) {
                        int courseId = coursePageList.getCourse_id();
                        Intent intent = new Intent(mContext, IjkVideoActicity.class);
                        // The player receives the course id as a string under the courseId key.
                        intent.putExtra("courseId", String.valueOf(courseId));
                        startActivity(intent);
                        overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                    }
                }
            }

        } else {
            ToastUtils.showToastById(mContext, R.string.unlogin);
            IntentUtils.startSignInActivity(mContext);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking for the video list: the page end is logged on pause and the page start on
        // resume, both under the same page name.
        MobclickAgent.onPageEnd("视频列表");
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("视频列表");
        MobclickAgent.onResume(mContext);
    }
}
