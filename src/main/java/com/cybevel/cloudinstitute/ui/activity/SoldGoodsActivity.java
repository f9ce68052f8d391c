/*
 * A pull-to-refresh list of the current user's sold goods, requested from SOLD_GOODS_LIST with the
 * user id. The base class fetches using getUrl and getParams, parses with Gson into SoldGoodsData,
 * validates with checkResponse, and extracts rows with parseList. The screen is registered on
 * EventBus from onCreate until onDestroy, and any SendGoodsEvent reloads the list. getTitleText,
 * isPublishList and initAdapter are protected so subclasses can reuse the screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.SoldGoodsAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BasePullToListViewActivity;
import com.cybevel.cloudinstitute.data.SoldGoodsData;
import com.cybevel.cloudinstitute.event.SendGoodsEvent;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 卖出的商品
 *
 */
public class SoldGoodsActivity extends BasePullToListViewActivity {

    /**
     * Created in initAdapter on top of the base class's data list; it must exist before setAdapter
     * is called in onCreate.
     */
    protected SoldGoodsAdapter goodsAdapter;

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void initTitleBar() {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(getTitleText());
        }
        ResourceUtils.setupView(getPageView());
    }

    protected String getTitleText() {
        return "卖出的商品";
    }

    /** Whether the list is the user's own published goods. */
    protected boolean isPublishList() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        initTitleBar();
        getWindow().setBackgroundDrawable(null);
        // The adapter is built before setAdapter and the first load, so rows can bind to it as
        // soon as data arrives.
        initAdapter();
        setAdapter(goodsAdapter);
        requestData(false);
    }

    /**
     * EventBus calls this on the main thread. A non-null event reloads the list without the flag
     * that requestData takes.
     */
    public void onEventMainThread(SendGoodsEvent sendGoodsEvent) {
        if (sendGoodsEvent != null) {
            requestData(false);
        }
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public Object parseResponse(String resultJson) {
        return parseData(resultJson);
    }

    public SoldGoodsData parseData(String resultJson) {
        return new Gson().fromJson(resultJson, SoldGoodsData.class);
    }

    @Override
    public List parseList(Object data) {
        return getGoodsList((SoldGoodsData) data);
    }

    /**
     * Returns null when either the goods wrapper or its list is missing; otherwise it returns the
     * parsed list as is.
     */
    public List<SoldGoodsData.GoodsBean.ListBean> getGoodsList(SoldGoodsData data) {
        SoldGoodsData.GoodsBean bean = data.getGoods();
        if (bean == null) {
            return null;
        }
        ArrayList<SoldGoodsData.GoodsBean.ListBean> list = bean.getList();
        if (list == null) {
            return null;
        }
        return list;
    }

    @Override
    public boolean[] checkResponse(Object object) {
        return checkResponse((SoldGoodsData) object);
    }

    public boolean[] checkResponse(SoldGoodsData data) {
        // Codes 1 and 20002 both count as success.
        boolean isSuccess = data != null && (data.getCode() == 1
                || data.getCode() == 20002);

        // isLastData is always false, so this screen never signals the end of the data itself.
        boolean isLastData = false;
        return new boolean[]{isSuccess, isLastData};
    }

    protected void initAdapter() {
        // The adapter is given the base class's data list, so rows the base class adds to that
        // list are the rows the adapter shows.
        goodsAdapter = new SoldGoodsAdapter(this, getDataList(), R.layout.item_data_list);
    }

    @Override
    public String getEmptyText() {
        return "暂无卖出的商品";
    }

    @Override
    public String getUrl() {
        return ApiUrls.SOLD_GOODS_LIST;
    }

    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        return params;
    }
}
