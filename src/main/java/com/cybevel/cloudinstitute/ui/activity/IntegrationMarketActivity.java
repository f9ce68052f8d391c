/*
 * Lets the signed-in user turn points into coins. onCreate requests the remaining points, the
 * divisor and the rule texts, and shows them. As the user types, afterTextChanged parses the
 * amount. It previews the coin count using integer division by divisor and records whether the
 * amount is a multiple of it. The exchange button runs checkAndExchange, which checks the amount
 * against the remaining points and that flag before sending the request. The reply to that request
 * updates the remaining points.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.ExchangeRuleAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.ActivityIntegrationMarketBinding;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分市场
 */
public class IntegrationMarketActivity extends DataBindingBaseActivity<ActivityIntegrationMarketBinding> implements
        TextWatcher {
    private ArrayList<String> ruleRemarks;
    private ExchangeRuleAdapter rulesAdapter;
    private String inputText;
    /**
     * inputValue holds the last parsed amount. surplusValue holds the remaining points and stays 0
     * until a reply with code 1 arrives.
     */
    private int inputValue, surplusValue;
    /**
     * Defaults to 10 until the info reply supplies its own value. It feeds both the coin preview
     * and the multiple check.
     */
    private int divisor = 10;
    /**
     * Written while typing, but checkAndExchange replaces it with the points comparison before
     * reading it.
     */
    private boolean canExchange;
    private boolean multipleValid;
    /**
     * A new dialog is created for each exchange request.
     */
    private WaitDialog waitDialog;


    public IntegrationMarketActivity() {
        // Filled once by loadExchangeInfo and handed to ExchangeRuleAdapter.
        ruleRemarks = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integration_market;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle("我的");
        }
        addInputWatcher();
        loadExchangeInfo();
        setClickListeners();
    }

    /**
     * 给输入框添加文字变化监听器
     */
    public void addInputWatcher() {
        // The activity itself is the TextWatcher, and only afterTextChanged does any work.
        binding.etIntegral.addTextChangedListener(this);
    }

    /**
     * 设置点击事件
     */
    public void setClickListeners() {
        // onClick sends this click to checkAndExchange by comparing the view id.
        binding.tvExchangeRihgtnow.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // The base class handling runs before the exchange check.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_exchange_rihgtnow:
                checkAndExchange();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        inputText = s.toString().trim();
        // Clearing the field changes nothing else. checkAndExchange then sees the empty inputText
        // and asks for an amount.
        if(!StringUtils.isEmpty(inputText)){
                // With at most nine characters, an all-digit value tops out at 999,999,999, which
                // fits in an int. Longer input skips parsing and keeps the earlier inputValue and
                // flags.
                if(inputText.length()>9){
                    canExchange = false;
                    return;
                }else{
                    canExchange = true;
                    inputValue = Integer.parseInt(inputText);
                    if(inputValue>0){
                        // Example with divisor 10: 35 gives 35 % 10.0 = 5.0, so it is not a
                        // multiple, and the preview shows 35/10 = 3. 40 is a multiple and the
                        // preview shows 4.
                        if(inputValue%((double)divisor*1.0)==0){
                            multipleValid = true;
                        }else{
                            multipleValid = false;
                        }
                        binding.tvCoinCount.setText(""+inputValue/divisor);
                    }else{
                        // Zero never counts as a valid multiple, and the preview shows 0.
                        multipleValid = false;
                        binding.tvCoinCount.setText("0");
                    }
                }
        }
    }

    /**
     * 获取页面初始数据
     */
    public void loadExchangeInfo() {
        int userId = BaseApplication.getInstance().getUserId();
        HashMap<String, String> params = new HttpParamsMap();
        params.put("uid", "" + userId);
        HttpUtil.request(ApiUrls.INTEGRAL_EXCHANGE_INFO_URL, params, new HttpUtil.ResponseCallback() {
            public void handleResponse(String response) {
                if (StringUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj != null) {
                        int code = obj.optInt("code");
                        if (code == 1) {
                            // The key is read as "surplusVallue". If it is absent, optInt yields
                            // 0.
                            surplusValue = obj.optInt("surplusVallue");
                            binding.tvSurplus.setText("" + surplusValue);
                            // getInt throws when "divisor" is missing. The catch below then leaves
                            // divisor and the rule list unchanged, but the remaining points have
                            // already been shown.
                            divisor = obj.getInt("divisor");
                            JSONArray rm = obj.optJSONArray("ruleRemark");
                            if (rm != null) {
                                int count = rm.length();
                                for (int i = 0; i < count; i++) {
                                    // Entries are appended without clearing, so a second call
                                    // would duplicate the rules. In this class it is called only
                                    // from onCreate.
                                    ruleRemarks.add(rm.get(i).toString());
                                }
                                rulesAdapter = new ExchangeRuleAdapter(IntegrationMarketActivity.this, ruleRemarks, R
                                        .layout.item_exchange_integration);
                                binding.ruleList.setAdapter(rulesAdapter);
                            }
                        } else if (code == 30007) {
                            // Code 30007 means not logged in; other codes show nothing.
                            ToastUtils.showSystemToast(IntegrationMarketActivity.this, "没有登录");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        });
    }

    /**
     * 积分兑换
     */
    public void exchangeIntegral() {
        // The dialog is shown before the request. Both the reply path and the error path dismiss
        // it.
        waitDialog = DialogHelper.getWaitDialog(this, "正在加载...");
        waitDialog.show();
        int userId = BaseApplication.getInstance().getUserId();
        HashMap<String, String> params = new HttpParamsMap();
        String integral = binding.etIntegral.getText().toString().trim();
        // The amount is sent trimmed, exactly as typed, and omitted when empty. checkAndExchange
        // only calls this with non-empty input.
        if (!StringUtils.isEmpty(integral)) {
            params.put("integral", integral);
        }
        params.put("uid", "" + userId);
        HttpUtil.request(ApiUrls.INTEGRAL_EXCHANGE_URL, params, new HttpUtil.ResponseCallback() {
            public void handleResponse(String response) {
                // Dismissing first means the early returns below never leave the dialog open.
                dismissWaitDialog();
                if (StringUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    if (object != null) {
                        int code = object.optInt("code");
                        if (code == 1) {
                            ToastUtils.showSuccessToast(IntegrationMarketActivity.this, "兑换成功！");
                            // Only the remaining points are refreshed; the typed amount and the
                            // coin preview keep their values.
                            surplusValue = object.optInt("surplusVallue");
                            binding.tvSurplus.setText("" + surplusValue);
                        } else if (code == 30007) {
                            ToastUtils.showSuccessToast(IntegrationMarketActivity.this, "没有登录！");
                        } else if (code == 30008) {
                            ToastUtils.showSuccessToast(IntegrationMarketActivity.this, "每日最多兑换100学金币！");
                        } else if (code == 30001) {
                            ToastUtils.showSuccessToast(IntegrationMarketActivity.this, "integral值为空或不是10的倍数！");
                        } else if (code == 20002) {
                            ToastUtils.showSuccessToast(IntegrationMarketActivity.this, "积分不足！");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                dismissWaitDialog();
                ToastUtils.showSystemToast(IntegrationMarketActivity.this, getResources().getString(R.string
                        .error_network_request));
            }

            @Override
            public void onResponse(Object o) {
                handleResponse((String) o);
            }
        });
    }

    /**
     * 检测并兑换
     */
    private void checkAndExchange() {
        if (!StringUtils.isEmpty(inputText)) {
            binding.tvTip.setVisibility(View.GONE);
            // Example: with 50 points left, an input of 60 gives false and shows the shortage tip.
            // An input of 40 passes on to the multiple check.
            canExchange = surplusValue>=inputValue;
            if(canExchange){
                if(multipleValid){
                    binding.tvTip.setVisibility(View.GONE);
                    // The local checks only gate the request; the server still answers with its
                    // own codes, handled in exchangeIntegral.
                    exchangeIntegral();
                }else{
                    showTip("请输入10的倍数");
                }
            }else{
                showTip("积分不足");
            }
        } else {
            showTip("请输入兑换积分");
        }
    }

    /**
     * 显示提示文字
     *
     * @param text 提示文字
     */
    private void showTip(String text) {
        binding.tvTip.setVisibility(View.VISIBLE);
        // An empty text still shows the tip view, keeping whatever text it held before.
        if (!StringUtils.isEmpty(text)) {
            binding.tvTip.setText(text);
        }
    }

    /**
     * 关闭对话框
     */
    private void dismissWaitDialog() {
        // The null check covers taps before any exchange, when no dialog has been created yet.
        if (null != waitDialog && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

}
