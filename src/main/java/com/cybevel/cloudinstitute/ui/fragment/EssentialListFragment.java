/*
 * Loads a paged list of essential posts from one of two endpoints chosen by the "type" argument,
 * giving BaseListFragment the URL, request parameters, Gson parsing and success check it calls.
 * For the all list, pages after the first are keyed on the audit time of the last loaded item.
 * EventBus events from elsewhere reload the list or patch the counts of matching items;
 * registration starts in onViewCreated and ends in onDestroy.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.EssentialListAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.EssentialListData;
import com.cybevel.cloudinstitute.event.EssentialItemUpdateEvent;
import com.cybevel.cloudinstitute.event.EssentialListFreshEvent;
import com.cybevel.cloudinstitute.event.EssentialTabFreshEvent;
import com.cybevel.cloudinstitute.event.PublishEssentialSuccessEvent;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.HashMap;
import java.util.List;

/**
 * 干货主界面列表Fragment
 */

public class EssentialListFragment extends BaseListFragment {
    /**
     * -1 until readArguments runs; 0 selects the all list and 1 the weekly list.
     */
    private int listType = -1;
    /**
     * Audit time of the last item already loaded, kept between calls and sent as beginTime for the
     * next page.
     */
    private String lastAuditTime;

    public static EssentialListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        EssentialListFragment fragment = new EssentialListFragment();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            listType = bundle.getInt("type");
        }
    }

    /**
     * Any type other than 1, including -1, uses the all-list URL.
     */
    private String getListUrl() {
        String url = ApiUrls.ESSENTIAL_ALL_URL;
        if (listType == 0) {//0为所有
            url = ApiUrls.ESSENTIAL_ALL_URL;
        } else if (listType == 1) {
            url = ApiUrls.ESSENTIAL_WEEKLY_URL;
        }
        return url;
    }

    @Override
    public List parseList(Object data) {
        return parseList((EssentialListData) data);
    }

    /**
     * Null data or a null data block yields null rather than an empty list.
     */
    public List<EssentialListData.DataBean.ListBean> parseList(EssentialListData data) {
        if (data == null) {
            return null;
        }
        EssentialListData.DataBean bean = data.getData();
        if (bean == null) {
            return null;
        }
        List<EssentialListData.DataBean.ListBean> list = bean.getList();
        return list;
    }

    @Override
    public Object parseResponse(String s) {
        return parseJson(s);
    }

    @Override
    public boolean[] checkStatus(Object data) {
        return checkSuccess((EssentialListData) data);
    }

    /**
     * Codes 1 and 20002 both count as success; the second flag, asking for login, is always false
     * here.
     */
    public boolean[] checkSuccess(EssentialListData data) {
        boolean success = false;
        boolean shouldAskLogin = false;
        if (data != null && (data.getCode() == 1 || data.getCode() == 20002)) {
            success = true;
        }
        return new boolean[]{success, shouldAskLogin};
    }

    public EssentialListData parseJson(String json) {
        Gson gson = new Gson();
        EssentialListData postData = gson.fromJson(json, EssentialListData.class);
        return postData;
    }

    @Override
    public String getUrl() {
        return getListUrl();
    }

    @Override
    public HashMap<String, String> getParams() {
        int userId = BaseApplication.getInstance().getUserId();
        int pageNum = getPage();
        // Reads the last loaded item before building the map; e.g. with 15 items loaded, the audit
        // time of item index 14 becomes lastAuditTime. An empty list keeps the earlier value.
        if (listType == 0) {
            List<EssentialListData.DataBean.ListBean> listBeens = getDataList();
            if (listBeens != null) {
                int size = listBeens.size();
                if (size >= 1) {
                    //获取最后一条list的数据
                    EssentialListData.DataBean.ListBean bean = listBeens.get(size - 1);
                    if (bean != null) {
                        lastAuditTime = bean.getAudit_time();
                    }
                }
            }
        }
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(userId));
        params.put("pageSize", String.valueOf(15));

        if (listType == 0) {//表示所有的
            // The first page, including a refresh, sends only uid and a pageSize of 15.
            if (pageNum == 1) {
                return params;
            }
            // Later pages add type 1 and, when an audit time is known, the last shown item's audit
            // time as beginTime.
            params.put("type", String.valueOf(1));
            //传上一页最后一条的审核时间
            if (!StringUtils.isEmpty(lastAuditTime)) {
                params.put("beginTime", lastAuditTime);
            }
        }
        return params;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // readArguments must run before loadData, since getUrl and getParams depend on listType.
        registerEventBus();
        readArguments();
        setAdapter(new EssentialListAdapter(context, getDataList(), R.layout.item_essential));
        loadData(false);
        getListView().setOnItemClickListener(this);
    }

    @Override
    public String getEmptyText() {
        if (listType == 0) {
            return "暂无干货";
        }
        if (listType == 1) {
            return "暂未公布";
        }
        return "暂无干货";
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    /**
     * 点赞评论转发同步显示数据所需要的
     */
    public void onEventMainThread(EssentialItemUpdateEvent event) {
        // Null items are ignored. An entry that is the very same object only needs a redraw, so
        // the loop stops there; entries with the same id get the praise, browse and message counts
        // copied and redrawn, and the loop goes on.
        EssentialListData.DataBean.ListBean param = event.getItem();
        if (param == null) {
            return;
        }
        BaseApplication.getInstance().getUserId();
        for (int i = 0; i < getDataList().size(); i++) {
            EssentialListData.DataBean.ListBean bean = (EssentialListData.DataBean.ListBean) getDataList().get(i);

            if (bean == param) {
                notifyItemChanged(i);
                return;
            }
            if (bean.getId() == param.getId()) {
                bean.setPraise_count(param.getPraise_count());
                bean.setBrowse_count(param.getBrowse_count());
                bean.setMsg_count(param.getMsg_count());
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 刷新列表
     */
    public void onEventMainThread(EssentialListFreshEvent cleanEvent) {
        loadData(false);
    }

    /**
     * 列表为空时才去刷新数据
     */
    public void onEventMainThread(EssentialTabFreshEvent freshEvent) {
        // EssentialTabFragment posts this when the weekly page is selected; every registered list
        // fragment receives it, and only those still empty reload.
        List<EssentialListData.DataBean.ListBean> listBeen = getDataList();
        if (listBeen == null || listBeen.size() <= 0) {
            loadData(false);
        }
    }

    public void onEventMainThread(PublishEssentialSuccessEvent event) {
        /**
         * 发表精华帖成功后，刷新列表显示刚发送的帖子
         */
        loadData(false);
    }

}
