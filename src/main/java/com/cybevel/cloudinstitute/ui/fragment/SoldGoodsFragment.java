/*
 * Lists goods entries for the current user's id through BaseListFragment's loading flow. It names
 * the endpoint, sends uid, parses the body with Gson, treats codes 1 and 20002 as success, and
 * takes rows from goods.list. onViewCreated builds the adapter over the base data list, adds top
 * spacing and starts the first load. No item clicks or events are handled here.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.SoldGoodsAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.SoldGoodsData;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SoldGoodsFragment extends BaseListFragment {
    private SoldGoodsAdapter adapter;
    /**
     * Returns null when either goods or its list is missing.
     */
    public List<SoldGoodsData.GoodsBean.ListBean> toGoodsList(SoldGoodsData bean) {
        SoldGoodsData.GoodsBean goods = bean.getGoods();
        if (goods == null) {
            return null;
        }
        ArrayList<SoldGoodsData.GoodsBean.ListBean> list = (ArrayList) goods.getList();
        if (list == null) {
            return null;
        }
        return list;
    }

    @Override
    public List parseList(Object o) {
        return toGoodsList((SoldGoodsData) o);
    }

    @Override
    public Object parseResponse(String s) {
        return parseGoodsData(s);
    }

    /**
     * The second flag is always false for this screen.
     */
    public boolean[] checkStatus(SoldGoodsData bean) {
        boolean isSuccess = bean != null && (bean.getCode() == 1 || bean.getCode() == 20002);
        return new boolean[]{isSuccess, false};
    }

    @Override
    public boolean[] checkStatus(Object o) {
        return checkStatus((SoldGoodsData) o);
    }

    public SoldGoodsData parseGoodsData(String json) {
        Gson gson = new Gson();
        SoldGoodsData userOrderBean = gson.fromJson(json, SoldGoodsData.class);
        return userOrderBean;
    }

    @Override
    public String getUrl() {
        return ApiUrls.soldGoodsUrl;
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
        initAdapter();
        setAdapter(adapter);
        addTopSpace();
        loadData(false);
    }


    /**
     * The adapter is built over the base class's shared data list, so rows loaded into that list
     * appear here.
     */
    protected void initAdapter() {
        adapter = new SoldGoodsAdapter(context, getDataList(), R.layout.item_data_list);
    }
}
