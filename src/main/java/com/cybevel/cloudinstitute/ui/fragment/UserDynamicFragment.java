/*
 * Shows one user's posts on that user's home page, 15 per page. Responses parse into UserHomeData,
 * and on page 1 the whole home data is also posted as a UserHomeEvent for any subscriber. The
 * posts are converted by TimeLineHelper into the same row type that ExamPointNoteAdapter uses for
 * the timeline. A failed request on an empty first page posts a UserHomeEvent without setting
 * homeData. The fragment registers with EventBus in onViewCreated and unregisters in
 * onDestroyView, and TimelineUpdateItemEvent patches rows that were changed elsewhere.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.ExamPointNoteAdapter;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.data.UserHomeData;
import com.cybevel.cloudinstitute.event.TimelineUpdateItemEvent;
import com.cybevel.cloudinstitute.event.UserHomeEvent;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.TimeLineHelper;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserDynamicFragment extends BaseListFragment {

    /**
     * Id of the profile owner, taken from the uid argument. It is sent as uid while the logged-in
     * id goes as suid, and the author follow pass skips rows by this user.
     */
    private int userId;

    public static UserDynamicFragment newInstance(int uid) {
        Bundle bundle = new Bundle();
        UserDynamicFragment fragment = new UserDynamicFragment();
        bundle.putInt("uid", uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Converts each non-null post, so null entries are dropped and the result can be shorter than
     * the input. A null input gives null.
     */
    private ArrayList<TimeLineNewDataBean.DataBean.ListBean> convertTimelineList(List<TimelineDataBean.TimelineBean> list) {
        if(list == null) {
            return null;
        }
        ArrayList<TimeLineNewDataBean.DataBean.ListBean> timeLineNewList = new ArrayList<>();
        for (TimelineDataBean.TimelineBean timelineBean : list) {
            if (timelineBean != null) {
                TimeLineNewDataBean.DataBean.ListBean timelineNewBean = TimeLineHelper.convertBean(timelineBean);
                timeLineNewList.add(timelineNewBean);
            }
        }
        return timeLineNewList;
    }

    public List<TimeLineNewDataBean.DataBean.ListBean> getHomeList(UserHomeData homeData) {
        // The event is posted before the null check, so subscribers get the home data even when
        // there is no message page. homeData must not be null.
        if(getPage() == 1) {
            UserHomeEvent event = new UserHomeEvent();
            event.homeData = homeData;
            EventBus.getDefault().post(event);
        }
        if(homeData.getMsgPage() == null) {
            return null;
        }
        List<TimelineDataBean.TimelineBean> list = homeData.getMsgPage().getList();
        List<TimeLineNewDataBean.DataBean.ListBean> timelineNewList = convertTimelineList(list);
        return timelineNewList;
    }

    @Override
    public List parseList(Object o) {
        return getHomeList((UserHomeData) o);
    }

    /**
     * Returns {success, empty}; the list is never reported as empty here.
     */
    public boolean[] checkHomeResult(UserHomeData homeData) {
        // Codes 1 and 20002 count as success.
        boolean isSuccess = homeData != null && ( homeData.getCode() == 1 || homeData.getCode() == 20002);
        boolean isEmpty = false;
        return new boolean[] {isSuccess, isEmpty};
    }

    @Override
    public boolean[] checkStatus(Object result) {
        return checkHomeResult((UserHomeData) result);
    }

    @Override
    protected void onRequestError(VolleyError error) {
        // Shows a toast for errors that HttpUtil does not class as network errors. If the first
        // page failed with nothing loaded, a UserHomeEvent is posted without setting homeData.
        // Both pull directions are then marked complete so their indicators stop.
        if(!HttpUtil.isNetworkError(error)) {
            Resources res = getResources();
            String error_msg = res.getString(R.string.error_network_request);
            ToastUtils.showCustomToast(getActivity(), error_msg);
        }
        if(getPage() == 1 && getDataList().size() == 0) {
            UserHomeEvent event = new UserHomeEvent();
            EventBus.getDefault().post(event);
        }
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
    }

    @Override
    public Object parseResponse(String response) {
        return parseUserHomeData(response);
    }

    public UserHomeData parseUserHomeData(String response) {
        UserHomeData userHomeData = new Gson().fromJson(response, UserHomeData.class);
        return userHomeData;
    }

    @Override
    public String getUrl() {
        return ApiUrls.userDynamicUrl;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public String getLoadedAllText() {
        return "已加载全部";
    }

    @Override
    public HashMap<String, String> getParams() {
        int suid = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        // pageSize 15 matches the setPageSize(15) call in onViewCreated, and vtype is always 1.
        params.put("uid", String.valueOf(userId));
        params.put("suid", String.valueOf(suid));
        params.put("pageSize", String.valueOf(15));
        params.put("vtype", String.valueOf(1));
        return params;
    }

    @Override
    public String getEmptyText() {
        return "该用户还未发表动态";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated; greenrobot EventBus throws when a
        // subscriber that is already registered registers again, so a recreated view can only
        // register because of this.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(TimelineUpdateItemEvent event) {
        // When the changed object itself is in the list, that row is redrawn and the loop stops,
        // so rows after it are not checked. A different row with the same id copies follow,
        // praise, comment and top status. The author pass compares against userId, the profile
        // owner, and copies only follow values 0 and 1.
        TimeLineNewDataBean.DataBean.ListBean timelineNewLineBean = event.timeNewLineBean;
        for(int i = 0; i < getDataList().size(); i++) {
            TimeLineNewDataBean.DataBean.ListBean timeLineNewBean = (TimeLineNewDataBean.DataBean.ListBean) getDataList().get(i);
            if(timeLineNewBean == timelineNewLineBean) {
                notifyItemChanged(i);
                break;
            } else if(timeLineNewBean.getId() == timelineNewLineBean.getId()) {
                timeLineNewBean.setIs_follow(timelineNewLineBean.getIs_follow());
                timeLineNewBean.localIsFollow = timelineNewLineBean.localIsFollow;
                timeLineNewBean.setPraiseCount(timelineNewLineBean.getPraiseCount());
                timeLineNewBean.setPraiseCount(timelineNewLineBean.getPraiseCount());
                timeLineNewBean.setCommentCount(timelineNewLineBean.getCommentCount());
                timeLineNewBean.setTop_status(timelineNewLineBean.getTop_status());
                notifyItemChanged(i);
            }
            if(timeLineNewBean.getUser_id() == timelineNewLineBean.getUser_id() && timeLineNewBean.getUser_id() != userId) {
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // The arguments must hold uid, so the fragment has to be created through newInstance; a
        // missing bundle throws here.
        int uid = getArguments().getInt("uid");
        userId = uid;
        ExamPointNoteAdapter examPointNoteAdapter = new ExamPointNoteAdapter(context,getDataList());
        examPointNoteAdapter.setHeaderVisible(false);
        ListView lstDynamic = getListView();
        // Uses a one-pixel divider in the divider line color.
        lstDynamic.setDivider(new ColorDrawable(ResourceUtils.getColorById(R.color.divider_line_color)));
        lstDynamic.setDividerHeight(1);
        lstDynamic.setOnItemClickListener(examPointNoteAdapter);
        examPointNoteAdapter.setFooterVisible(true);
        examPointNoteAdapter.setOnCommentClickListener(this);
        setAdapter(examPointNoteAdapter);
        loadData(false);
        // Sets the base class's page size to the same 15 that getParams sends.
        setPageSize(15);
    }
}
