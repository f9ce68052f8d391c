/*
 * Shows the goods the user bought in a pull-to-refresh list. It feeds the base list activity a
 * URL, a uid parameter, a Gson parser into SoldGoodsData, a success check and the extraction of
 * the goods rows. The rows are drawn by SoldGoodsAdapter in mode 2, and onCreate builds, attaches
 * and loads it in that order.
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
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我买到的商品
 */

public class BoughtGoodsListActivity extends BasePullToListViewActivity {

    private SoldGoodsAdapter adapter;

    @Override
    public Object parseResponse(String response) {
        return parseSoldGoods(response);
    }

    /**
     * Expects a non-null SoldGoodsData. It returns null when goods or its list is missing, and
     * otherwise returns the list as parsed.
     */
    public List<SoldGoodsData.GoodsBean.ListBean> getGoodsList(SoldGoodsData data) {
        SoldGoodsData.GoodsBean goodsBean = data.getGoods();
        if (goodsBean == null) {
            return null;
        }
        ArrayList<SoldGoodsData.GoodsBean.ListBean> dataList = goodsBean.getList();
        if (dataList == null) {
            return null;
        }
        return dataList;
    }

    @Override
    public List parseList(Object t) {
        return getGoodsList((SoldGoodsData) t);
    }

    public SoldGoodsData parseSoldGoods(String response) {
        return new Gson().fromJson(response, SoldGoodsData.class);
    }

    /**
     * Success means a non-null body with code 1 or 20002; for example, code 20002 yields {true,
     * false}. The second flag is always false.
     */
    public boolean[] checkResponse(SoldGoodsData t) {
        boolean success = (t != null && (t.getCode() == 1 || t.getCode() == 20002));
        return new boolean[]{success, false};
    }

    @Override
    public boolean[] checkResponse(Object t) {
        // Any object other than SoldGoodsData would fail this cast with ClassCastException.
        return checkResponse((SoldGoodsData) t);
    }

    @Override
    public String getUrl() {
        return ApiUrls.BOUGHT_GOODS_URL;
    }

    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap paramsMap = new HttpParamsMap();
        // Only the user id is sent; unlike the purchase record request, there is no ver_type.
        paramsMap.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        return paramsMap;
    }

    @Override
    public String getEmptyText() {
        return "暂无买到的商品";
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("买到的商品");
        // Creating the adapter, attaching it and then calling the first requestData(false) must
        // stay in this order, so loaded data has an adapter to fill.
        initAdapter();
        setAdapter(adapter);
        requestData(false);
    }

    /**
     * Only builds the adapter; attaching it and the first request stay in onCreate.
     */
    protected void initAdapter() {
        adapter = new SoldGoodsAdapter(mContext, getDataList(), R.layout.item_data_list);
        // Mode 2 is the same mode BoughtGoodsActivity sets on its goods adapter.
        adapter.setMode(2);
    }
}
