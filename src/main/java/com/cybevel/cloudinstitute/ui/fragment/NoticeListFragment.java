/*
 * Shows a paged list of notices for one classification inside the shared list base class.
 * newInstance stores the classification id in the arguments, and onViewCreated reads it back,
 * builds a NoticeAdapter over the base class's data list and starts the first load. Each response
 * is parsed by Gson in parseResponse into a PageNoticeListBean. It then goes through checkStatus
 * and parseList, while getUrl and getParams describe the request.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.NoticeAdapter;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.NoticeListData;
import com.cybevel.cloudinstitute.data.PageNoticeListBean;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 通知/消息列表
 */
public class NoticeListFragment extends BaseListFragment {
    /**
     * Sent as classify_id. It stays 0 when there are no arguments at all and becomes -1 when the
     * arguments lack the key.
     */
    private int classifyId;
    private NoticeAdapter noticeAdapter;

    public static NoticeListFragment newInstance(int classifyId) {

        Bundle args = new Bundle();
        NoticeListFragment fragment = new NoticeListFragment();
        args.putInt("classify_id", classifyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before loading because getParams sends classifyId. The adapter wraps
        // getDataList(), so it shows whatever list the base class fills.
        readArguments();
        initAdapter();
        setAdapter(noticeAdapter);
        setPageSize(10);
        loadData(false);
        pullListView.setPullRefreshEnabled(false);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            classifyId = args.getInt("classify_id", -1);
        }
    }

    private void initAdapter() {
        noticeAdapter = new NoticeAdapter(context, getDataList(), R.layout.item_noticelist);
    }

    @Override
    public List parseList(Object data) {
        PageNoticeListBean pageNoticeListBean = (PageNoticeListBean) data;
        return extractNoticeList(pageNoticeListBean);
    }

    /**
     * Walks data, then ann_list, then list, and returns null as soon as any level is missing. A
     * response without a list therefore yields null rather than an empty list.
     */
    public List<NoticeListData.NoticeListBean> extractNoticeList(PageNoticeListBean timeline) {
        PageNoticeListBean.PageNoticeListData noticeListData = timeline.getData();
        if (noticeListData == null) {
            return null;
        }
        NoticeListData getAnnounList = noticeListData.getAnn_list();
        if (getAnnounList == null) {
            return null;
        }
        ArrayList<NoticeListData.NoticeListBean> noticeList = getAnnounList.getList();
        if (noticeList == null) {
            return null;
        }

        return noticeList;
    }

    @Override
    public Object parseResponse(String response) {
        return parseJson(response);
    }

    /**
     * A response counts as successful when it parsed and its code is 1 or 20002. The second flag
     * is always false.
     */
    public boolean[] parseStatus(PageNoticeListBean data) {
        boolean success = data != null && (data.getCode() == 1 || data.getCode() == 20002);
        boolean hasMore = false;
        return new boolean[]{success, hasMore};
    }

    @Override
    public boolean[] checkStatus(Object data) {
        PageNoticeListBean response = (PageNoticeListBean) data;
        return parseStatus(response);
    }

    /**
     * 解析数据
     */
    public PageNoticeListBean parseJson(String response) {
        Gson gson = new Gson();
        PageNoticeListBean pageNoticeList = gson.fromJson(response,
                PageNoticeListBean.class);

        return pageNoticeList;
    }

    @Override
    public String getUrl() {
        return ApiUrls.NOTICE_LIST;
    }

    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap httpParams = new HttpParamsMap();
        // For example, classifyId 3 is sent as "3", and -1 is sent as is when the argument was
        // missing.
        httpParams.put("classify_id", String.valueOf(classifyId));
        return httpParams;
    }
}
