/*
 * Shows a topic list whose first page starts with an optional newest topic and a header row above
 * the hot topics. The base list fragment requests getUrl with getParams, parses the JSON into a
 * TopicListBean, checks it, and passes it to buildTopicList. buildTopicList mixes in the extra
 * rows, marked by view type, for TopicListAdapter. onViewCreated registers for events and loads
 * the list, TopicListUpdateItemEvent updates one topic's message count in place, and onDestroy
 * unregisters. When the fragment was created with isHome set, onBack posts an UpdateHomeTabEvent.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.TopicListAdapter;
import com.cybevel.cloudinstitute.data.TopicListBean;
import com.cybevel.cloudinstitute.event.TopicListUpdateItemEvent;
import com.cybevel.cloudinstitute.event.UpdateHomeTabEvent;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.comment.CommentReplyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopicListFragment extends BaseListFragment implements TitleBar.OnBackButtonListener {

    /**
     * Read from the arguments; it only changes what onBack does.
     */
    private boolean isHome = false;

    private CommentReplyView commondReplyView;

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    private void initCommondView(View view) {
        commondReplyView = (CommentReplyView) view.findViewById(R.id.commentReplyTimeLine);
        // The reply view in this layout is hidden as soon as the view exists.
        commondReplyView.setVisibility(View.GONE);
    }

    public static TopicListFragment newInstance(boolean isHome) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHome", isHome);
        TopicListFragment fragment = new TopicListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * 读取传入参数
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            isHome = bundle.getBoolean("isHome");
        }
    }

    /**
     * On page 1, view type 0 marks the newest topic and view type 1 marks a header row named 热门话题.
     * Server topics keep whatever view type they were parsed with. Example: page 1 with a newest
     * topic and 3 topics gives 5 rows (newest, header, then the 3 topics); later pages get only
     * the topics. A null topic list returns null even when a newest topic exists. topicListBean
     * must not be null.
     */
    public ArrayList<TopicListBean.TopicListBeanInner> buildTopicList(TopicListBean topicListBean) {
        ArrayList<TopicListBean.TopicListBeanInner> list = new ArrayList<>();
        ArrayList<TopicListBean.TopicListBeanInner> topicList = topicListBean.getTopicList();
        TopicListBean.TopicListBeanInner newest = topicListBean.getNewest();

        int page = getPage();
        if(page == 1 && newest != null) {
            newest.setViewType(0);
            list.add(newest);
        }
        if (topicList != null) {
            int count = topicList.size();
            if(page == 1 && count > 0) {
                TopicListBean.TopicListBeanInner category = new TopicListBean.TopicListBeanInner();
                category.setViewType(1);
                category.setName("热门话题");
                list.add(category);
            }
            if(count > 0) {
                list.addAll(topicList);
            }
            return list;
        } else {
            return null;
        }
    }

    @Override
    public List parseList(Object o) {
        TopicListBean listBean = (TopicListBean) o;
        return buildTopicList(listBean);
    }

    /**
     * Returns {success, empty} for the parsed response.
     */
    public boolean[] checkTopicResult(TopicListBean listBean) {
        // Only code 1 counts as success. The result is empty for a null response, or for one with
        // neither a newest topic nor a topic list.
        boolean isSuccess = listBean != null && listBean.getCode() == 1;
        boolean isEmpty = listBean == null || (listBean.getNewest() == null && listBean.getTopicList() == null);
        return new boolean[] {isSuccess, isEmpty};
    }

    @Override
    public boolean[] checkStatus(Object result) {
        return checkTopicResult((TopicListBean) result);
    }

    public TopicListBean parseTopicList(String response) {
        TopicListBean topicListBean = new Gson().fromJson(response, TopicListBean.class);
        return topicListBean;
    }

    @Override
    public Object parseResponse(String response) {
        return parseTopicList(response);
    }

    @Override
    public String getEmptyText() {
        return "暂无话题";
    }

    @Override
    protected boolean isDividerVisible() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timeline_detail;
    }

    @Override
    public String getUrl() {
        return ApiUrls.topicListUrl;
    }

    @Override
    public boolean onBack() {
        // Always returns false; on the home tab it first posts an UpdateHomeTabEvent to the
        // default bus.
        if(isHome) {
            UpdateHomeTabEvent event = new UpdateHomeTabEvent();
            EventBus.getDefault().post(event);
        }
        return false;
    }

    @Override
    public HashMap<String, String> getParams() {
        // Every request asks for page "1" with the app's current category id.
        HttpParamsMap params = new HttpParamsMap();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        params.put("page", "1");
        params.put("category_id", String.valueOf(categoryId));
        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Finds the first row with the event's topic id, copies its message count, and redraws only
     * that row.
     */
    public void onEventMainThread(TopicListUpdateItemEvent event) {
        if(event != null) {
            TopicListBean.TopicListBeanInner topicListBeanInner = event.topicListBeanItem;
            for(int i = 0; i < getDataList().size(); i++) {
                TopicListBean.TopicListBeanInner item = (TopicListBean.TopicListBeanInner) getDataList().get(i);
                if (item.getId() == topicListBeanInner.getId()) {
                    item.setMsg_count(topicListBeanInner.getMsg_count());
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers before the first load so that update events arrive. initCommondView needs the
        // inflated view that holds commentReplyTimeLine.
        registerEventBus();
        readArguments();
        initCommondView(view);
        TopicListAdapter topicListAdapter = new TopicListAdapter(getDataList(), context);
        setAdapter(topicListAdapter);
        loadData(false);
    }
}
