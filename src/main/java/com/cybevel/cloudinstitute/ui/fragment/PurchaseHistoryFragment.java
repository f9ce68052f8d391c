/*
 * Shows the user's purchase records as a list that supports refresh and load-more. onViewCreated
 * registers for EventBus events and for the UPDATA_FAVORITE_EX broadcast, sets an OrderAdapter and
 * loads the list; either trigger reloads it, and onDestroy removes both registrations. Responses
 * are parsed with Gson into a PurchaseHistoryBean, checked by status code, and reduced to the list
 * of order entries.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.OrderAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.OrderPage;
import com.cybevel.cloudinstitute.data.OrderPageBean;
import com.cybevel.cloudinstitute.data.PurchaseHistoryBean;
import com.cybevel.cloudinstitute.event.AnyEventType;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.HashMap;
import java.util.List;

/**
 * @desc 消费记录
 */
public class PurchaseHistoryFragment extends BaseListFragment {

    /** 布局类型 */
    private int layoutType = 1;

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    private void registerFavoriteReceiver() {
        IntentFilter filter = new IntentFilter("UPDATA_FAVORITE_EX");
        // Registered on the hosting activity, so unregistering must go through the same activity.
        getActivity().registerReceiver(favoriteReceiver, filter);
    }

    private void unregisterFavoriteReceiver() {
        getActivity().unregisterReceiver(favoriteReceiver);
    }

    /*** 当收藏改变时，刷新数据*/
    private final BroadcastReceiver favoriteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A matching broadcast reloads the list with the same parameters.
            if (intent.getAction().equals("UPDATA_FAVORITE_EX")) {
                loadData(false);
            }
        }
    };

    @Override
    public String getEmptyText() {
        return "您还没有消费记录";
    }

    /**
     * 解析返回的json
     */
    public PurchaseHistoryBean parseBean(String jsonStr) {
        Gson gson = new Gson();
        PurchaseHistoryBean bean = gson.fromJson(jsonStr, PurchaseHistoryBean.class);
        return bean;
    }

    public List<OrderPageBean> getOrderList(PurchaseHistoryBean bean) {
        // A null bean, page or list each give null, never an empty list.
        if (bean == null) {
            return null;
        }
        OrderPage list = bean.getOrderPage();
        if (list != null) {
            List<OrderPageBean> orderList = list.getList();
            if (orderList != null) {
                return orderList;
            }
        }
        return null;
    }

    /**
     * 检查返回数据是否有效
     */
    public boolean[] checkResponse(PurchaseHistoryBean bean) {
        // Codes 1 and 20002 both count as success.
        boolean isValid = (bean != null)
                && (bean.getCode() == 1 || bean.getCode() == 20002);
        // Unlike the exam list, a null bean also counts as no more data. A null bean gives {false,
        // true}, and code 20002 with no page gives {true, true}.
        boolean noMoreData = bean == null || bean.getOrderPage() == null;
        return new boolean[]{isValid, noMoreData};
    }

    @Override
    public String getUrl() {
        return ApiUrls.BASE_URL + ApiUrls.PURCHASE_HISTORY;
    }

    @Override
    public HashMap<String, String> getParams() {
        int user_id = BaseApplication.getInstance().getUserId();
        HashMap<String, String> map = new HttpParamsMap();
        // type is fixed at 1, and uid is sent even when the user id is 0.
        map.put("type", String.valueOf(1));
        map.put("uid", String.valueOf(user_id));
        return map;
    }

    @Override
    public Object parseResponse(String result) {
        return parseBean(result);
    }

    @Override
    public boolean[] checkStatus(Object bean) {
        return checkResponse((PurchaseHistoryBean) bean);
    }

    @Override
    public List parseList(Object bean) {
        return getOrderList((PurchaseHistoryBean) bean);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        // Runs after super.onViewCreated and swaps in the application context, so the adapter
        // built below holds no activity reference.
        context = BaseApplication.getInstance().getApplicationContext();
        registerEventBus();
        registerFavoriteReceiver();

        // layoutType is passed to the adapter unchanged.
        setAdapter(new OrderAdapter(context, getDataList(), R.layout.view_home_menu43, layoutType));
        loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onViewCreated.
        unregisterFavoriteReceiver();
        unregisterEventBus();
    }

    /**
     * 收到事件后刷新列表
     */
    public void onEventMainThread(AnyEventType refresh) {
        // Any non-null AnyEventType posted on the bus reloads the list.
        if (refresh != null) {
            loadData(false);
        }
    }
}
