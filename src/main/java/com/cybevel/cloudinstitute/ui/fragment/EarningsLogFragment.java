/*
 * Shows the user's cash earnings log as a list that can be refreshed and loaded a page at a time.
 * The request to ApiUrls.CASH_PROFIT_LOG carries the user id and a page size of 20. The JSON reply
 * becomes a CashProfitLog; its balance and frozen balance are posted as UpdateCashEvent before its
 * log entries are returned as list data. Any AnyEventType received on the main thread reloads the
 * list.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.EarningsAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.CashProfitLog;
import com.cybevel.cloudinstitute.data.ListBean;
import com.cybevel.cloudinstitute.event.AnyEventType;
import com.cybevel.cloudinstitute.event.UpdateCashEvent;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class EarningsLogFragment extends BaseListFragment {

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    /**
     * A null bean, a missing log page or a null entry list all give null. The balance event is
     * posted whenever the bean itself is present.
     */
    public List<ListBean> getEarningsList(CashProfitLog bean){
        if (bean == null){
            return null;
        }
        EventBus.getDefault().post(new UpdateCashEvent(bean.getBalance(),bean.getBalanceFrozen()));
        EventBus.getDefault().post(new UpdateCashEvent(bean.getBalance(),bean.getBalanceFrozen()));
        CashProfitLog.CashProfitLogBaen logb = bean.getEarningsLogPage();
        if (logb != null){
            List<ListBean> lb = logb.getList();
            if (lb != null){
                return lb;
            }
        }
        return null;
    }



    @Override
    public List parseList(Object o) {
        return getEarningsList ((CashProfitLog) o);   //返回
    }

    @Override
    public Object parseResponse(String response) {
        return parseLog(response);
    }

    /**
     * The first flag is true for codes 1 or 20002. The second is true when the log page is
     * missing, and it stays true for a null bean.
     */
    public  boolean[] checkStatus(CashProfitLog bean){
        boolean[] status = {false,true};
        if (bean != null) {
            status[0] = bean.getCode() == 1 || bean.getCode() == 20002;
            status[1] = bean.getEarningsLogPage() == null;
        }
        return status;
    }

    @Override
    public boolean[] checkStatus(Object o) {
        return checkStatus ((CashProfitLog) o);
    }

    public CashProfitLog parseLog(String response){
        Gson gson= new Gson();
        CashProfitLog log = gson.fromJson(response,CashProfitLog.class);
        return log;
    }

    @Override
    public String getUrl() {
        return ApiUrls.CASH_PROFIT_LOG;
    }
    @Override
    public HashMap<String, String> getParams() {
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(userId));
        // The page size is fixed at 20.
        params.put("pageSize", String.valueOf(20));
        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    public void onEventMainThread(AnyEventType event) {
        if (event != null) {
            loadData(false);
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registers before the first load so a reload request that arrives meanwhile is not
        // missed.
        registerEventBus();
        EarningsAdapter adapter = new EarningsAdapter(context, getDataList(),R.layout.view_home_menu41,0);
        setAdapter(adapter);
        loadData(false);
    }

    @Override
    public String getEmptyText() {
        // Shown when the list is empty; it says the user has no cash earnings yet.
        return "您还没现金收益";
    }
}
