/*
 * Lists a topic's posts for one tab type, starting with the posts passed to newInstance.
 * onViewCreated has to read type and topicId from the arguments before loadData runs, because
 * getParams builds the request from them together with the base class's current page. Rows are
 * shown by ExamPointNoteAdapter, which also handles row clicks.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybevel.cloudinstitute.adapter.ExamPointNoteAdapter;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TopicDetailData;
import com.cybevel.cloudinstitute.data.TopicDetailDeliver;
import com.cybevel.cloudinstitute.model.TopicModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One tab of a topic's page: the topic's posts, hot ("1") or newest ("2"). Posts the topic page
 * already has are shown until the tab's own first page arrives.
 */
public class TopicTab extends BaseListFragment {
    private String type;
    private String topicId;

    /**
     * data may be null, and only a non-null list is added to the rows.
     */
    public static TopicTab newInstance(String type, String topicId, ArrayList<TimeLineNewDataBean.DataBean.ListBean> data) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("topicId", topicId);
        bundle.putSerializable("data", data);
        TopicTab tab = new TopicTab();
        tab.setArguments(bundle);
        return tab;
    }

    @Override
    public View getScrollableView() {
        return getListView();
    }

    @Override
    public Object parseResponse(String response) {
        return new Gson().fromJson(response, TopicDetailData.class);
    }

    @Override
    public boolean[] checkStatus(Object response) {
        TopicDetailData data = (TopicDetailData) response;
        // Codes 1 and 20002 pass, and the second flag is always false.
        return new boolean[]{data != null && (data.getCode() == 1 || data.getCode() == 20002), false};
    }

    @Override
    public List parseList(Object response) {
        TopicDetailData.MsgBean msg = ((TopicDetailData) response).getMsg();
        return msg == null ? null : msg.getList();
    }

    @Override
    public String getUrl() {
        return ApiUrls.TOPIC_DETAIL;
    }

    @Override
    public HashMap<String, String> getParams() {
        // type must parse as an integer, so a null or non-numeric type throws here; the last
        // argument is fixed at 1.
        return TopicModel.buildParams(TopicDetailDeliver.createDeliver(getPage(), topicId, Integer.parseInt(type), 1));
    }

    @Override
    public String getEmptyText() {
        return "暂无动态";
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = getArguments().getString("type");
        topicId = getArguments().getString("topicId");
        // Unchecked cast: the bundle holds whatever list newInstance stored.
        ArrayList<TimeLineNewDataBean.DataBean.ListBean> data = (ArrayList<TimeLineNewDataBean.DataBean.ListBean>) getArguments().getSerializable("data");
        if (data != null) {
            // The passed-in posts go into the base list before the adapter is made, so they show
            // at once.
            getDataList().addAll(data);
        }
        ExamPointNoteAdapter adapter = new ExamPointNoteAdapter(context, getDataList());
        adapter.setSourceType(1);
        setAdapter(adapter);
        // The adapter receives item clicks itself, instead of them going through the fragment.
        getListView().setOnItemClickListener(adapter);
        loadData(false);
    }
}
