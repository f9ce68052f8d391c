/*
 * Lists goods for the current category and user through the template methods of BaseListFragment.
 * getUrl and getParams build the request, parseResponse turns the JSON into GoodsListData,
 * checkStatus judges the reply, and parseList pulls out the rows that GoodsAdapter shows. Data
 * loads once on view creation with paging off, reloads on GoodsListRefreshEvent, and a
 * LoginSuccessEvent triggers a user-info fetch whose result is saved.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.GoodsAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.GoodsListData;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.event.GoodsListRefreshEvent;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.model.SaveUserInfoModel;
import com.cybevel.cloudinstitute.model.UserInfoModel;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品列表
 */

public class GoodsListFragment extends BaseListFragment implements UserInfoModel.GetUserInfoListener {

    private GoodsAdapter adapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy, so both event handlers work only while
        // the fragment is alive.
        registerEventBus();
        setupDivider();
        // The adapter wraps getDataList(), so rows the base class adds to that list appear through
        // it; it must exist before setAdapter.
        setupAdapter();
        setAdapter(adapter);
        loadData(false);
    }

    private void setupDivider() {
        getListView().setDivider(null);
    }

    private void setupAdapter() {
        adapter = new GoodsAdapter(context, getDataList(), R.layout.item_data_list);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public String getUrl() {
        return ApiUrls.GOODS_LIST;
    }

    @Override
    public HashMap<String, String> getParams() {
        int cId = BaseApplication.getInstance().getCategoryId();
        int uId = BaseApplication.getInstance().getUid();
        HttpParamsMap params = new HttpParamsMap();
        params.put("category_id", String.valueOf(cId));
        params.put("uid", String.valueOf(uId));
        return params;
    }

    @Override
    public Object parseResponse(String response) {
        return parseGoodsList(response);
    }

    public GoodsListData parseGoodsList(String response) {
        // Gson throws on malformed JSON rather than returning null; a missing field leaves its
        // getter returning the field's default.
        Gson gson = new Gson();
        GoodsListData goodsListData = gson.fromJson(response, GoodsListData.class);
        return goodsListData;
    }

    @Override
    public boolean[] checkStatus(Object result) {
        return isResponseOk((GoodsListData)result);
    }

    public boolean[] isResponseOk(GoodsListData result){
        // The first flag is true for code 1 or 20002 and false for a null result or any other
        // code; the second flag is always false. A null result gives {false, false}.
        return new boolean[]{result != null && (result.getCode() == 1 || result.getCode() == 20002), false};
    }

    @Override
    public List parseList(Object result) {
        return extractGoodsList((GoodsListData)result);
    }

    /**
     * Returns null when the goods object or its list is missing, and otherwise returns the parsed
     * list as is.
     */
    public List<GoodsListData.GoodsBean.ListBean> extractGoodsList(GoodsListData result) {
        GoodsListData.GoodsBean goodsBean = result.getGoods();
        if(goodsBean == null){
            return null;
        }
        ArrayList<GoodsListData.GoodsBean.ListBean> goodsBeanList = goodsBean.getList();
        if(goodsBeanList == null){
            return null;
        }
        return goodsBeanList;
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // Saves the user info fetched after a login.
        SaveUserInfoModel.saveUserInfo(userInfo);
    }

    @Override
    public void getUserInfoFailure() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /*------------------------------------EventBus 消息处理-----------------------------*/
    public void onEventMainThread(GoodsListRefreshEvent goodsListRefreshEvent) {
        //刷新商品列表
        if (goodsListRefreshEvent != null) {
            // Reloads with the same request, so the current category and uid are read again.
            loadData(false);
        }
    }
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        if (loginSuccessEvent != null) {
            UserInfoModel userInfoModel = new UserInfoModel(context);
            // Asks for the user's info, with this fragment as the listener; success leads to
            // getUserInfoSuccess.
            userInfoModel.getUserInfo(1, this);
        }
    }
}
