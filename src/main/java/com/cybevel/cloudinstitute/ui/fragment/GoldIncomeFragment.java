/*
 * Fetches the signed-in user's gold income records page by page and shows them in a list that
 * reloads whenever an AnyEventType is posted. The base list fragment drives the flow: it takes the
 * request from getUrl and getParams, hands the raw text to parseResponse, gates the result on
 * checkStatus and takes the rows from parseList. onViewCreated joins the event bus and starts the
 * first load, and onDestroy leaves the bus.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.EarningsLogAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.EarningsLogPage;
import com.cybevel.cloudinstitute.event.AnyEventType;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * @desc 收入记录: the gold the user earned (check-in, tasks, exchanges), the income side of the
 * gold account that PurchaseHistoryFragment shows the spending of.
 */
public class GoldIncomeFragment extends BaseListFragment {

    @Override
    public String getEmptyText() {
        return "您还没有收入记录";
    }

    @Override
    public String getUrl() {
        // Uses the PURCHASE_HISTORY address, so only the type parameter set in getParams marks
        // these records as income.
        return ApiUrls.BASE_URL + ApiUrls.PURCHASE_HISTORY;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> map = new HttpParamsMap();
        // Type 2 is the income side of the gold account.
        map.put("type", String.valueOf(2));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        return map;
    }

    @Override
    public Object parseResponse(String result) {
        return new Gson().fromJson(result, EarningsLogPage.class);
    }

    @Override
    public boolean[] checkStatus(Object result) {
        EarningsLogPage page = (EarningsLogPage) result;
        // Codes 1 and 20002 both count as a good answer, and a null page fails.
        boolean isValid = page != null && (page.getCode() == 1 || page.getCode() == 20002);
        // The second flag is true when the page or its order page is missing, which is the same
        // case in which parseList returns null.
        return new boolean[]{isValid, page == null || page.getOrderPage() == null};
    }

    @Override
    public List parseList(Object result) {
        EarningsLogPage page = (EarningsLogPage) result;
        return page.getOrderPage() == null ? null : page.getOrderPage().getList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEventBus();
        setAdapter(new EarningsLogAdapter(context, getDataList(), R.layout.view_home_menu41, 0));
        loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * 收到事件后刷新列表
     */
    public void onEventMainThread(AnyEventType refresh) {
        // Any non-null event triggers a new load, using the same loadData(false) call as the first
        // load in onViewCreated.
        if (refresh != null) {
            loadData(false);
        }
    }
}
