/*
 * Lists the user's purchase records in a pull-to-refresh list and opens a detail screen when a
 * record is tapped. It supplies the base list activity with the request URL and parameters, a Gson
 * parser into BoughtOrderBean, a success check and the extraction of rows from the parsed bean.
 * onCreate registers on EventBus, attaches the adapter and makes the first request. A
 * BoughtCommentSucceedEvent reloads the list with requestData(true).
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.BoughtOrderAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BasePullToListViewActivity;
import com.cybevel.cloudinstitute.data.BoughtOrderBean;
import com.cybevel.cloudinstitute.data.BoughtOrderData;
import com.cybevel.cloudinstitute.event.BoughtCommentSucceedEvent;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil2;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购买记录
 */

public class BoughtExamPointActivity extends BasePullToListViewActivity {
    /**
     * Built over the base class's getDataList(), so rows loaded by the base class show up here,
     * and onItemClick reads records back from it.
     */
    private BoughtOrderAdapter adapter;

    private void setupTitle() {
        setTitle("购买记录");
    }

    @Override
    public Object parseResponse(String response) {
        return parseBoughtOrder(response);
    }

    /**
     * Expects a non-null bean. It returns null when orderPage or its list is missing, and
     * otherwise returns the list unchanged.
     */
    public List<BoughtOrderData> getOrderList(BoughtOrderBean boughtOrderBean) {
        BoughtOrderBean.OrderPageData orderData = boughtOrderBean.getOrderPage();
        if (orderData == null) {
            return null;
        }
        ArrayList<BoughtOrderData> dataList = orderData.getList();
        if (dataList == null) {
            return null;
        }
        return dataList;
    }

    @Override
    public List parseList(Object t) {
        return getOrderList((BoughtOrderBean) t);
    }

    /**
     * Gson maps the whole response body onto BoughtOrderBean; malformed JSON makes Gson throw
     * JsonSyntaxException.
     */
    public BoughtOrderBean parseBoughtOrder(String response) {
        return new Gson().fromJson(response, BoughtOrderBean.class);
    }

    /**
     * Code 1 or 20002 counts as success, so code 20002 gives {true, false} and code 0 or a null
     * bean gives {false, false}. The second flag is always false here.
     */
    public boolean[] checkResponse(BoughtOrderBean t) {
        boolean success = (t != null && (t.getCode() == 1 || t.getCode() == 20002));
        return new boolean[]{success, false};
    }

    /**
     * Casts and forwards to the typed overload; any object other than a BoughtOrderBean would
     * throw ClassCastException.
     */
    @Override
    public boolean[] checkResponse(Object t) {
        return checkResponse((BoughtOrderBean) t);
    }

    @Override
    public String getUrl() {
        return ApiUrls.BOUGHT_ORDER_URL;
    }

    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap paramsMap = new HttpParamsMap();
        // uid comes from the application-wide user id, and ver_type is fixed at 1.
        paramsMap.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        paramsMap.put("ver_type", String.valueOf(1));
        return paramsMap;
    }

    @Override
    public String getEmptyText() {
        return "暂无购买记录";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initAdapter();
        setupTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(BoughtCommentSucceedEvent event) {
        if (event != null) {
            // Reloads the records after a comment succeeds elsewhere, passing true where the first
            // load passes false.
            requestData(true);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The list has one header row, so adapter index = list position - 1. A tap on the header
        // gives -1 and is ignored.
        position = position - 1;  // 多了一个HeaderView
        if (position < 0) {
            return;
        }

        BoughtOrderData data = adapter.getItem(position);
        int isVip = data.getIs_vip_group();
        String vipUrl = data.getVip_group_url();
        int mode = data.getOrderType();
        // Type 2 opens the comment paper list for a test paper, and type 4 opens a group buy. Any
        // other type does nothing after the base handler runs.
        switch (mode) {
            case 2:  // 评论
                StatisticsUtil2.onEvent("bkt_mine_purchaserecord_seemore_click");
                // Only the first detail entry is used, so the record needs at least one detail.
                BoughtOrderData.OrderDetailListData detailListData = data.getOrderDetailList().get(0);
                int testpaperId = detailListData.getTestpaper_id();
                Intent intent = new Intent(mContext, CommentPaperListActivity.class);
                intent.putExtra("testpaperId", testpaperId);
                mContext.startActivity(intent);
                break;
            case 4:  // 拼团
                StatisticsUtil2.onEvent("bkt_mine_purchaserecord_seemore_click");
                BoughtOrderData.OrderDetailListData detailData = data.getOrderDetailList().get(0);
                int groupBuyingId = detailData.getGroup_buying_id();

                // A VIP group (is_vip_group == 1) opens VipBuyActivity with the group URL; any
                // other value opens GroupBuyingActivity with just the group buying id.
                if(isVip == 1){
                    VipBuyActivity.start(mContext, true, groupBuyingId, vipUrl);
                }else{
                    Intent intent1 = new Intent(mContext, GroupBuyingActivity.class);
                    intent1.putExtra("groupBuyingId", groupBuyingId);
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Attaches the adapter before the first requestData(false), so loaded rows always have an
     * adapter to go into. It is called from onCreate after super.onCreate.
     */
    protected void initAdapter() {
        adapter = new BoughtOrderAdapter(mContext, getDataList(), R.layout.item_user_order);
        setAdapter(adapter);
        requestData(false);
    }
}
