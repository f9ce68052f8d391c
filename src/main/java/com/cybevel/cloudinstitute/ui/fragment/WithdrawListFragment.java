/*
 * Shows the current user's withdrawal records as a refreshable list that can load more, by filling
 * in the hooks of BaseListFragment. Those hooks supply the URL and parameters, parse the JSON into
 * a WithDrawBean, judge its status, and extract the rows. onViewCreated registers for events, sets
 * a WithdrawAdapter over the base class's data list, and starts the first load. A
 * WithdrawSuccedEvent triggers another load, and the registration is dropped in onDestroy.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.WithdrawAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.WithDrawBean;
import com.cybevel.cloudinstitute.event.WithdrawSuccedEvent;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.HashMap;
import java.util.List;

public class WithdrawListFragment extends BaseListFragment {

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public String getEmptyText() {
        return "您还没提现记录";
    }

    @Override
    public List parseList(Object o) {
        // The response object is cast to WithDrawBean, so it must come from parseResponse.
        return this.getWithdrawList((WithDrawBean) o);
    }

    /**
     * Returns null when the bean, its withdraw object or its list is null; otherwise returns the
     * list the bean holds.
     */
    @Nullable
    public List<WithDrawBean.WithdrawList.WithDraw> getWithdrawList(WithDrawBean withDrawBean) {

        if (withDrawBean == null) {
            return null;
        } else {
            WithDrawBean.WithdrawList withdraw = withDrawBean.getWithdraw();
            if (withdraw != null) {
                List<WithDrawBean.WithdrawList.WithDraw> list = withdraw.getList();
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    public Object parseResponse(String response) {
        return this.parseBean(response);
    }

    @Override
    public boolean[] checkStatus(Object baseBean) {
        return this.checkResult((WithDrawBean) baseBean);
    }


    /**
     * Index 0 is true only for a non-null bean with code 1 or 20002. Index 1 is true when the
     * bean, withdraw or list is null. Code 1 with a null list gives {true, true}; a null bean
     * gives {false, true}.
     */
    public boolean[] checkResult(WithDrawBean baseBean) {
        boolean[] booleans = new boolean[2];
        booleans[0] = baseBean != null && (baseBean.getCode() == 1 || baseBean.getCode() == 20002);
        booleans[1] = baseBean == null || baseBean.getWithdraw() == null || baseBean.getWithdraw().getList() == null;

        return booleans;
    }

    public WithDrawBean parseBean(String response) {
        // Gson throws JsonSyntaxException on malformed JSON and returns null for a null response
        // string.
        Gson gson = new Gson();
        return gson.fromJson(response, WithDrawBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.WITHDRAW_LIST;
    }

    @Override
    public HashMap<String, String> getParams() {
        int uid = BaseApplication.getInstance().getUserId();
        HttpParamsMap paramsMap = new HttpParamsMap();
        paramsMap.put("uid", String.valueOf(uid));
        // Requests 20 records per page.
        paramsMap.put("pageSize", String.valueOf(20));
        return paramsMap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Called on the main thread by the event bus for each posted WithdrawSuccedEvent, after
     * registerEventBus in onViewCreated.
     */
    public void onEventMainThread(WithdrawSuccedEvent withdrawSuccedEvent) {
        if (withdrawSuccedEvent != null) {
            loadData(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventBus();
        setAdapter(new WithdrawAdapter(context, getDataList(), R.layout.item_withdraw_layout));
        loadData(false);
    }
}
