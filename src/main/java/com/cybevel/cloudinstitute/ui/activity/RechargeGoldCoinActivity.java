/*
 * Shows the user's gold coin balance above a list of recharge packages and handles payment
 * results. The pull-to-list base class drives loading: getUrl and getParams build the request,
 * parseResponse turns the JSON into a BalanceGlod and fills the header as a side effect,
 * checkResponse judges the response code, and parseList extracts the package list. The adapter
 * receives the payment handler. On success, the handler sends the CHANGE_GOLD and UPDATA_GOLD
 * broadcasts and closes the page. A broadcast receiver and an UpdateRechargeEvent subscription let
 * other components close the page, show an error state or force a reload.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.AliPayHandler;
import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.RechargeAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BasePullToListViewActivity;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.BalanceGlod;
import com.cybevel.cloudinstitute.data.PageGold;
import com.cybevel.cloudinstitute.data.PageGoldActivity;
import com.cybevel.cloudinstitute.event.UpdateRechargeEvent;
import com.cybevel.cloudinstitute.event.WebViewRefreshEvent;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.AnalyticsLogger;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class RechargeGoldCoinActivity extends BasePullToListViewActivity {
    private TitleBar titleBar;
    private LinearLayout headerView;
    private TextView goldCoinText;

    /**
     * Handles exactly the two action strings registered in onCreate; both strings must match those
     * in the IntentFilter character for character.
     */
    private final BroadcastReceiver rechargeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("RECHARGEGOLD_COLSE")) {
                finish();
            } else if (action.equals(" RECHARGE_FAILURE")) {
                // Error type 9 is the same state the payment handler shows on failure.
                statusView.setErrorType(9);
            }
        }
    };

    AliPayHandler aliPayHandler = new AliPayHandler() {
        @Override
        protected void onSuccess(String orderId) {
            ToastUtils.showSuccessToast(mContext, "支付成功");
            // The order number is not used; only the two gold broadcasts are sent.
            notifyGoldChanged(orderId);
            finish();
        }

        @Override
        protected void onFail(String orderId) {
            statusView.setErrorType(9);
            ToastUtils.showFailToast(mContext, "支付失败");
        }

        @Override
        protected void onChecking(String orderId) {
            ToastUtils.showBlueToast("支付确认中");
        }
    };

    private void notifyGoldChanged(String orderNo) {
        sendChangeGoldBroadcast();
        sendUpdateGoldBroadcast();
    }

    /**
     * description：初始化ListView的HeadView
     */
    private void initHeaderView() {
        // Inflated with a null root because ListView supplies the header's layout params when it
        // adds the header.
        headerView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_gold_coin_header, null, false);
        goldCoinText = (TextView) headerView.findViewById(R.id.tv_gold_icon);
        // Must run before setAdapter in onCreate, since older ListView versions reject headers
        // added after an adapter is set.
        getListView().addHeaderView(headerView);
    }

    /**
     * description： 设置标题栏右侧按钮和重试的监听
     */
    private void initListeners() {
        titleBar.setOnRightButtonListener(new TitleBar.OnRightButtonListener() {
            @Override
            public void onClick() {
                AnalyticsLogger.onEvent("bkt_personaihomepage_rechargehelp_click");
                CommonWebViewActivity.start(mContext, "", "联系我们", ApiUrls.CONTACT_US, true);
            }
        });
        statusView.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                // Both branches do the same thing: switch to loading state 2 and request the first
                // page again.
                statusView.setErrorType(2);
                if (statusView.isIs_Filuer()) {
                    statusView.setErrorType(2);
                    requestData(false);
                } else {
                    statusView.setErrorType(2);
                    requestData(false);
                }
            }
        });
    }

    /**
     * description： 初始化TitleBar
     */
    private void initTitleBar() {
        titleBar = getTitleBar();
        titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        titleBar.setTitle("充值学金币");
        titleBar.setRight("充值帮助");
        titleBar.setRightColor(R.color.black);
        titleBar.getRightTitleTextView().setTextSize(16f);
        // Scroll loading is turned off, so the whole package list comes from a single request.
        getPullToRefreshListView().setScrollLoadEnabled(false);
        getListView().setDividerHeight(1);
    }

    @Override
    public Object parseResponse(String response) {
        return parseBalance(response);
    }

    public List<PageGold> getPageGoldList(BalanceGlod balanceGlod) {
        PageGoldActivity pageGoldActivity = balanceGlod.getPageGoldActivity();
        // Returns null when the response has no activity block, so the list gets no items.
        return pageGoldActivity == null ? null : pageGoldActivity.getList();
    }

    @Override
    public List parseList(Object response) {
        return getPageGoldList((BalanceGlod) response);
    }

    /**
     * description: 把请求结果通过gson解析成一个对象（BalanceGold）返回
     *
     * @return BalanceGold 用于封装服务器返回的数据的JavaBean文件
     */
    public BalanceGlod parseBalance(String response) {
        // Gson returns null for an empty body, so the header update below is skipped and null is
        // handed on to checkResponse.
        BalanceGlod balanceGlod = new Gson().fromJson(response, BalanceGlod.class);
        if (balanceGlod != null) {
            // The balance is shown during parsing, before checkResponse judges the code.
            showGoldCoin(balanceGlod);
        }
        return balanceGlod;
    }

    /**
     * description：检查balanceGold的合法性，并通过boolean数组返回检查结果
     *
     * @return boolean数组，其中：
     * boolean[0]表示返回码是否有效（1 或 20002）
     * boolean[1]恒为false
     */
    public boolean[] validateBalance(BalanceGlod data) {
        boolean[] valid = new boolean[2];
        // For example, a code of 20002 gives {true, false}, while a null object or a code of 0
        // gives {false, false}.
        valid[0] = data != null && (data.getCode() == 1 || data.getCode() == 20002);
        valid[1] = false;
        return valid;
    }

    @Override
    public boolean[] checkResponse(Object data) {
        return validateBalance((BalanceGlod) data);
    }

    /**
     * description: 为listView的HeadView里的TextViews设置相应的属性
     *
     * @param balanceGlod 通过gson解析完后，返回的对象实体
     */
    public void showGoldCoin(BalanceGlod balanceGlod) {
        goldCoinText.setText(String.valueOf(balanceGlod.getUserGold()));
    }

    @Override
    public String getUrl() {
        return ApiUrls.BASE_URL + ApiUrls.GOLD_BALANCE;
    }

    /**
     * description：封装请求参数，生成一个HashMap对象
     *
     * @return HashMap对象, 其中包括：
     * type
     * uid 表示用户ID
     */
    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap params = new HttpParamsMap();
        // A type of 0 is always sent; uid comes from the application's current user.
        params.put("type", String.valueOf(0));
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        return params;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so the two action strings
        // are only received while the page exists.
        IntentFilter intentFilter = new IntentFilter("RECHARGEGOLD_COLSE");
        intentFilter.addAction(" RECHARGE_FAILURE");
        registerReceiver(rechargeReceiver, intentFilter);
        EventBus.getDefault().register(this);
        initTitleBar();
        initListeners();
        initHeaderView();
        setAdapter(new RechargeAdapter(this, getDataList(), R.layout.item_gold_coin, aliPayHandler));
        requestData(false);
    }

    @Override
    public void onDestroy() {
        // The wait dialog is hidden before super.onDestroy runs.
        hideWaitDialog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Posted after unregistering, so this activity does not receive its own event.
        EventBus.getDefault().post(new WebViewRefreshEvent());
        unregisterReceiver(rechargeReceiver);
    }

    /**
     * 充值结果更新事件回调
     */
    public void onEventMainThread(UpdateRechargeEvent event) {
        if (event != null) {
            // Shows loading state 2, then reloads the balance and list after a recharge result is
            // reported.
            statusView.setErrorType(2);
            requestData(false);
        }
    }

    /**
     * description: 在界面结束时，发出以下的统计数据。
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("充值页面");
        MobclickAgent.onPause(mContext);
    }

    /**
     * description: 当界面开始时，发出以下数据的统计。
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("充值页面");
        MobclickAgent.onResume(mContext);
    }

    /**
     * description： 发送 CHANGE_GOLD的广播（隐式）
     */
    protected void sendChangeGoldBroadcast() {
        // Implicit broadcast with no extras; receivers only learn that the gold total changed.
        Intent intent = new Intent("CHANGE_GOLD");
        sendBroadcast(intent);
    }

    /**
     * description:  发送 UPDATA_GOLD的广播（隐式）
     */
    protected void sendUpdateGoldBroadcast() {
        Intent intent = new Intent("UPDATA_GOLD");
        sendBroadcast(intent);
    }
}
