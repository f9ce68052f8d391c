/*
 * Lists the current user's purchased orders through BaseListFragment's loading flow. This class
 * supplies the endpoint, the uid parameter, Gson parsing, the success check and extraction of the
 * order rows. onViewCreated registers with EventBus, builds the adapter over the base class's data
 * list and starts the first load. A BoughtCommentSucceedEvent triggers loadData(true). Tapping a
 * row opens either the paper-comment list or the group-buying screen, depending on the order type.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.BoughtOrderAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.BoughtOrderBean;
import com.cybevel.cloudinstitute.data.BoughtOrderData;
import com.cybevel.cloudinstitute.event.BoughtCommentSucceedEvent;
import com.cybevel.cloudinstitute.ui.activity.CommentPaperListActivity;
import com.cybevel.cloudinstitute.ui.activity.GroupBuyingActivity;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 类功能说明: 已购订单
 */

public class BoughtOrderFragment extends BaseListFragment {
    private BoughtOrderAdapter adapter;


    /**
     * Returns null when either the order page or its list is missing.
     */
    public List<BoughtOrderData> toOrderList(BoughtOrderBean bean) {
        BoughtOrderBean.OrderPageData orderPage = bean.getOrderPage();
        if (orderPage == null) {
            return null;
        }
        ArrayList<BoughtOrderData> list = (ArrayList) orderPage.getList();
        if (list == null) {
            return null;
        }
        return list;
    }

    @Override
    public List parseList(Object o) {
        return toOrderList((BoughtOrderBean) o);
    }

    @Override
    public Object parseResponse(String s) {
        return parseOrderBean(s);
    }

    /**
     * Codes 1 and 20002 both count as success, and the second flag is always false for this
     * screen.
     */
    public boolean[] checkStatus(BoughtOrderBean bean) {
        boolean isSuccess = bean != null && (bean.getCode() == 1 || bean.getCode() == 20002);
        return new boolean[]{isSuccess, false};
    }

    @Override
    public boolean[] checkStatus(Object o) {
        return checkStatus((BoughtOrderBean) o);
    }


    public BoughtOrderBean parseOrderBean(String json) {
        Gson gson = new Gson();
        BoughtOrderBean userOrderBean = gson.fromJson(json, BoughtOrderBean.class);
        return userOrderBean;
    }

    @Override
    public String getUrl() {
        return ApiUrls.boughtOrderUrl;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> map = new HttpParamsMap();
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        return map;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here is paired with unregister in onDestroyView, so events are delivered
        // only while the view exists.
        EventBus.getDefault().register(this);
        initAdapter();
        setAdapter(adapter);
        addTopSpace();
        loadData(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The onEventMainThread naming makes EventBus deliver this on the main thread, where it is
     * safe to reload the list.
     */
    public void onEventMainThread(BoughtCommentSucceedEvent event) {
        if (event != null) {
            loadData(true);
        }
    }

    protected void initAdapter() {
        adapter = new BoughtOrderAdapter(context, getDataList(), R.layout.item_user_order);
    }

    @Override
    public void onItemClick(AdapterView l, View v, int position, long id) {
        super.onItemClick(l, v, position, id);
        // position 包含列表头部
        int index = position - 1;
        if (index < 0) {
            return;
        }
        BoughtOrderData data = adapter.getItem(index);
        int orderType = data.getOrderType();
        Intent intent;
        int id0;
        String key;
        // Only the first detail entry is used, so the order must have at least one detail. Order
        // types other than 2 and 4 do nothing.
        switch (orderType) {
            case 2:
                //评论试卷列表
                id0 = data.getOrderDetailList().get(0).getTestpaper_id();
                intent = new Intent(context, CommentPaperListActivity.class);
                key = "testpaperId";
                intent.putExtra(key, id0);
                context.startActivity(intent);
                break;
            case 4:
                //跳转至拼团界面
                id0 = data.getOrderDetailList().get(0).getGroup_buying_id();
                intent = new Intent(context, GroupBuyingActivity.class);
                key = "groupBuyingId";
                intent.putExtra(key, id0);
                context.startActivity(intent);
                break;
        }
    }
}
