/*
 * Shows a paged timeline list whose requests and reload rules depend on an optional selType
 * argument, handled here as "0" or "1". newInstance stores selType in the arguments, and
 * onViewCreated reads it back, registers for events, builds the adapter and triggers the first
 * load. The base list fragment then requests getUrl with getParams, turns the JSON into a
 * TimeLineNewDataBean through parseResponse, judges it with checkStatus and takes the rows from
 * parseList. Event handlers remove, reload or patch rows; onResume and onStop consult
 * TimeLineHelper to decide on reloading, and onDestroy unregisters from the bus.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.ExamPointNoteAdapter;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.event.DeleteDynamicSuccessEvent;
import com.cybevel.cloudinstitute.event.DeleteNoteSuccessEvent;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.event.LogoutSuccessEvent;
import com.cybevel.cloudinstitute.event.TimelineRefreshEvent;
import com.cybevel.cloudinstitute.event.TimelineUpdateItemEvent;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimeLineHelper;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicListFragment extends BaseListFragment {

    /**
     * Create time of the last row, filled in by getParams; it is only overwritten when the list
     * has rows, so while the list is empty the previously stored value keeps being sent as
     * beginTime.
     */
    private String lastBeginTime;

    /**
     * Null when newInstance got an empty value; then no sel_type param is sent, refreshOnLogin,
     * onResume and onStop do nothing, and onViewCreated loads at once.
     */
    private String selType;

    public static DynamicListFragment newInstance(String selType) {
        Bundle bundle = new Bundle();
        DynamicListFragment fragment = new DynamicListFragment();
        // An empty selType is left out of the bundle, so readArguments later yields null for it.
        if(!StringUtils.isEmpty(selType)) {
            bundle.putString("selType", selType);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            selType = bundle.getString("selType");
        }
    }

    /**
     * "0" always calls loadData(false) after setting error type 4. "1" does the same only when the
     * app holds a user id above zero, and otherwise sets error type 6 without loading. Any other
     * value, or none, does nothing.
     */
    private void refreshOnLogin() {
        if(!StringUtils.isEmpty(selType)) {
            int userId;
            if (selType.equals("0")) {
                emptyLayout.setErrorType(4);
                loadData(false);
            } else if (selType.equals("1")) {
                userId = BaseApplication.getInstance().getUserId();
                if (userId > 0) {
                    emptyLayout.setErrorType(4);
                    loadData(false);
                } else {
                    emptyLayout.setErrorType(6);
                }
            }
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * Unwraps response, then data, then list; a null response or null data gives null, and a null
     * list is passed through as null.
     */
    public List<TimeLineNewDataBean.DataBean.ListBean> getTimelineList(TimeLineNewDataBean dataBean) {
        if (dataBean == null) {
            return null;
        }
        TimeLineNewDataBean.DataBean data = dataBean.getData();
        if(data == null) {
            return null;
        }
        return data.getList();
    }

    @Override
    public List parseList(Object o) {
        return getTimelineList((TimeLineNewDataBean) o);
    }

    /**
     * Returns {success, empty} for the parsed response.
     */
    public boolean[] checkTimelineResult(TimeLineNewDataBean dataBean) {
        // Codes 1 and 20002 both count as success, and empty is only reported for a non-null
        // response. Example: code 20002 with data whose list is null gives {true, true}, while a
        // null response gives {false, false}.
        boolean isSuccess = dataBean != null && (dataBean.getCode() == 1 || dataBean.getCode() == 20002);
        boolean isEmpty = dataBean != null && (dataBean.getData() == null || (dataBean.getData() != null && dataBean.getData().getList() == null));
        return new boolean[] {isSuccess, isEmpty};
    }

    @Override
    public boolean[] checkStatus(Object result) {
        return checkTimelineResult((TimeLineNewDataBean) result);
    }

    public TimeLineNewDataBean parseTimeline(String response) {
        // Gson returns null for null input, and checkTimelineResult reports that as a failure.
        Gson gson=new Gson();
        return gson.fromJson(response,TimeLineNewDataBean.class);
    }

    @Override
    public Object parseResponse(String response) {
        return parseTimeline(response);
    }

    @Override
    public String getEmptyText() {
        return "你还没有关注其他用户呢";
    }

    @Override
    public String getUrl() {
        return ApiUrls.timelineUrl;
    }

    @Override
    public HashMap<String, String> getParams() {
        // Called for each request. Example: with 20 rows loaded, row 19's create_time becomes
        // lastBeginTime and is sent as beginTime. categoryId and uid come from the app singleton,
        // and vtype is always 1.
        int userId = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("categoryId", String.valueOf(categoryId));
        params.put("uid", String.valueOf(userId));
        List<TimeLineNewDataBean.DataBean.ListBean> list = getDataList();
        int size = list.size();
        if (size > 0) {
            TimeLineNewDataBean.DataBean.ListBean bean = list.get(size - 1);
            lastBeginTime = bean.getCreate_time();
        }
        if (!StringUtils.isEmpty(lastBeginTime)) {
            params.put("beginTime", lastBeginTime);
        }
        if(!StringUtils.isEmpty(selType)) {
            params.put("sel_type", selType);
        }
        params.put("vtype", String.valueOf(1));
        return params;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timeline;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Removes the first row whose id matches the deleted item, then refreshes. The break right
     * after the removal also keeps the loop from using the cached size once the list is shorter.
     */
    public void onEventMainThread(DeleteDynamicSuccessEvent event) {
        if(event != null) {
            int timelineId = event.getId();
            ArrayList<TimeLineNewDataBean.DataBean.ListBean> list = (ArrayList) getDataList();
            if(list != null) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    TimeLineNewDataBean.DataBean.ListBean timeLineNewBean = list.get(i);
                    if(timeLineNewBean.getId() == timelineId) {
                        list.remove(i);
                        notifyDataChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Note deletion, login, logout and explicit refresh events are all routed to refreshOnLogin,
     * so each of them follows the selType rules there.
     */
    public void onEventMainThread(DeleteNoteSuccessEvent event) {
        if(event != null) {
            refreshOnLogin();
        }
    }

    public void onEventMainThread(LoginSuccessEvent event) {
        if(event != null) {
            refreshOnLogin();
        }
    }

    public void onEventMainThread(LogoutSuccessEvent event) {
        if(event != null) {
            refreshOnLogin();
        }
    }

    public void onEventMainThread(TimelineRefreshEvent event) {
        if(event != null) {
            refreshOnLogin();
        }
    }

    /**
     * Events flagged userHome are ignored. If the changed object itself is in the list, that row
     * is only redrawn. A different row with the same id copies follow state, praise, comment and
     * top status, and its share info is unlocked. Then every row by the same author takes the new
     * follow flag, unless that author is the logged-in user. Example: following user 7 from one
     * post updates is_follow on each of user 7's rows.
     */
    public void onEventMainThread(TimelineUpdateItemEvent event) {
        if(event.userHome) {
            return;
        }
        int userId = BaseApplication.getInstance().getUserId();
        TimeLineNewDataBean.DataBean.ListBean timelineNewLineBean = event.timeNewLineBean;
        for(int i = 0; i < getDataList().size(); i++) {
            TimeLineNewDataBean.DataBean.ListBean timeLineNewBean = (TimeLineNewDataBean.DataBean.ListBean) getDataList().get(i);
            if(timeLineNewBean == timelineNewLineBean) {
                notifyItemChanged(i);
                // continue skips the author pass for the changed object itself, since it already
                // holds the new values.
                continue;
            } else if(timeLineNewBean.getId() == timelineNewLineBean.getId()) {
                timeLineNewBean.localIsFollow = timelineNewLineBean.localIsFollow;
                timeLineNewBean.setIs_follow(timelineNewLineBean.getIs_follow());

                timeLineNewBean.setPraiseCount(timelineNewLineBean.getPraiseCount());
                timeLineNewBean.setCommentCount(timelineNewLineBean.getCommentCount());
                timeLineNewBean.setTop_status(timelineNewLineBean.getTop_status());

                TimelineDataBean.ShareInfoBean shareBean = timeLineNewBean.getShareInfo();
                if(shareBean != null) {
                    shareBean.setUnlock(true);
                }
                notifyItemChanged(i);
            }

            if(timeLineNewBean.getUser_id() == timelineNewLineBean.getUser_id() && timeLineNewBean.getUser_id() != userId) {
                // Only follow values 0 and 1 are copied; any other value leaves is_follow as it
                // was, but localIsFollow is still copied.
                if (timelineNewLineBean.getIs_follow() == 1) {
                    timeLineNewBean.setIs_follow(1);
                } else if (timelineNewLineBean.getIs_follow() == 0) {
                    timeLineNewBean.setIs_follow(0);
                }
                timeLineNewBean.localIsFollow = timelineNewLineBean.localIsFollow;
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The value returned by TimeLineHelper.refreshTimeline decides whether to reload. The
        // first argument is true for "0" and false for "1".
        boolean isLoad = false;
        // Without a selType, neither helper call happens and nothing reloads.
        if(!StringUtils.isEmpty(selType)) {
            if (selType.equals("0")) {
                isLoad = TimeLineHelper.refreshTimeline(true, true);
            } else if (selType.equals("1")) {
                isLoad = TimeLineHelper.refreshTimeline(false, true);
            }
            if (isLoad) {
                loadData(false);
            }
        }
    }

    @Override
    public void onStop() {
        // Passes false as the second argument for the same timeline type that onResume passed true
        // for; the return value is not used here.
        super.onStop();
        if(!StringUtils.isEmpty(selType)) {
            if (selType.equals("0")) {
                TimeLineHelper.refreshTimeline(true, false);
            } else if (selType.equals("1")) {
                TimeLineHelper.refreshTimeline(false, false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        readArguments();
        registerEventBus();
        ExamPointNoteAdapter adapter = new ExamPointNoteAdapter(context, getDataList());
        adapter.setOnCommentClickListener(this);
        adapter.setSourceType(1);
        setAdapter(adapter);
        ListView lstDynamic = getListView();
        int userId;
        if (lstDynamic != null) {
            // Row clicks are handled by the adapter itself, which is also given this fragment as
            // its comment click listener.
            lstDynamic.setOnItemClickListener(adapter);
            ResourceUtils.setListDivider(lstDynamic);
        }
        if ("1".equals(selType)) {
            userId = BaseApplication.getInstance().getUserId();
            if (userId > 0) {
                loadData(false);
            } else {
                emptyLayout.setErrorType(6);
            }
        } else {
            loadData(false);
        }
    }
}
