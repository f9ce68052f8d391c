/*
 * Obtains a prepay order from the app's server and hands it to WeChat for payment. Each
 * getWxOrederToPay overload posts order parameters plus the device IP. A reply with code 1 leads
 * to doPayCall, which checks the WeChat install, copies the signed fields into the shared PayReq
 * and sends it through sendPayReq. Two overloads also call setWxOrderBean, which saves order
 * details to SharedPreferences for WXPayEntryActivity to read when WeChat returns the result. The
 * Context constructor must be used, since the no-argument one leaves the context, API object and
 * request null.
 */
package com.cybevel.cloudinstitute.wxapi;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.PayInfo;
import com.cybevel.cloudinstitute.data.WechatRequestBean;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class WXPayHelper {
    public static final int NO_OR_LOW_WX = 1;
    public static final int ERROR_PAY_PARAM = 2;
    public static final int ERROR_PAY = 3;

    private static final String TAG = "WXPayHelper";
    /**
     * req and sb belong to the instance and are reused by every payment it sends; sb keeps growing
     * because each payment appends to it.
     */
    private IWXAPI msgApi = null;
    private PayReq req;
    private StringBuffer sb;

    private Context context;

    /**
     * Holds the helper most recently built by getInstance.
     */
    private static WXPayHelper mWXPay;
    private WaitDialog _waitDialog;
    private WxOrderBean wxOrderBean;
    private PayConfig payConfig;
    private String localIpAddress;
    private HashMap<String, String> mMap;
    private PayInfo mPayInfo;

    public WXPayHelper() {
    }

    /**
     * Registers the app with WeChat here, and sendPayReq registers again before each send.
     */
    public WXPayHelper(Context context) {
        this.context = context;
        msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        req = new PayReq();
        sb = new StringBuffer();
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    // 570425345: lowest WeChat API level that supports payment
    private boolean check() {
        // The null test covers the no-argument constructor, where no API object exists.
        return msgApi != null && msgApi.isWXAppInstalled()
                && msgApi.getWXAppSupportAPI() >= 570425345;
    }

    private void doPayCall(WechatRequestBean.ParamMapEntity params) {
        if (!check()) {
            ToastUtils.showBlueToast("您还没安装微信!");
            return;
        }
        // A null parameter set is dropped silently, after the install check has already passed.
        if (params == null) {
            return;
        }
        ToastUtils.showCustomToast(context, "获取订单中...");
        req.appId = params.getAppid();
        req.partnerId = params.getPartnerid();
        req.prepayId = params.getPrepayid();
        // packageValue is the fixed "Sign=WXPay"; the other fields are copied unchanged from the
        // server's reply.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = params.getNoncestr();
        // The numeric timestamp is sent as its decimal text, for example 12345 becomes "12345".
        req.timeStamp = String.valueOf(params.getTimestamp());
        req.sign = params.getSign();
        sb.append("sign\n" + req.sign + "\n\n");
        System.out.println(sb.toString());
        sendPayReq();
    }

    /**
     * Builds a new helper on every call and replaces the static field, so callers share no
     * instance or state between calls.
     */
    public static WXPayHelper getInstance(Context context) {
        mWXPay = new WXPayHelper(context);
        return mWXPay;
    }

    private void sendPayReq() {
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        msgApi.sendReq(req);
    }

    /**
     * Sends straight away without the install check; doPayCall(PayConfig) puts that check in
     * front.
     */
    public void doPay(PayConfig payConfig) {
        ToastUtils.showCustomToast(context, "获取订单中...");

        req.appId = payConfig.getAppid();
        req.partnerId = payConfig.getPartnerid();
        req.prepayId = payConfig.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payConfig.getNoncestr();
        req.timeStamp = String.valueOf(payConfig.getTimestamp());
        req.sign = payConfig.getSign();
        sb.append("sign\n" + req.sign + "\n\n");
        System.out.println(sb.toString());
        sendPayReq();
    }

    public void doPayCall(PayConfig payConfig) {
        // The config is stored even when the check then fails and nothing is sent.
        this.payConfig = payConfig;
        if (!check()) {
            ToastUtils.showBlueToast("您还没安装微信!");
            return;
        }
        doPay(payConfig);
    }


    public IWXAPI getWXApi() {
        return msgApi;
    }

    public WxOrderBean getWxOrderBean() {
        return wxOrderBean;
    }

    /**
     * Set true only by the group-buy branch and never reset in this class, so it stays true for
     * later orders on the same instance; setWxOrderBean persists it as isGroupBuy.
     */
    private boolean mIsGroupBuying;

    public void getWxOrederToPay(final PayInfo payInfo) {
        mPayInfo = payInfo;
        String url = "";
        if (NetworkUtils.isNetworkAvailable()) {
            localIpAddress = NetworkUtils.getLocalIpAddress(context);
            LogUtil.verbose(TAG, "------localIpAddress=" + localIpAddress);
            // The dialog is shown before the request and dismissed through hideWaitDialog in both
            // the success and the error listener.
            _waitDialog = DialogHelper.getWaitDialog(context, "去微信付款...");
            _waitDialog.show();
            RequestQueue queue = BaseApplication.getRequestQueue();
            HashMap<String, String> map = new HashMap<>();
            // Pay type picks the endpoint and id key: 1 group buy (groupBuyingId), 2 gold activity
            // (goldActivityId), 3 ordinary activity (activityId plus mobile and nickname). Any
            // other value leaves url empty and adds no id key.
            switch (payInfo.getPayType()) {
                case 1://团购支付
                    url = ApiUrls.BASE_URL + ApiUrls.WX_GROUP_BUYING_PAY;
                    map.put("groupBuyingId",
                            String.valueOf(payInfo.getId()));
                    mIsGroupBuying = true;
                    break;
                case 2://金币活动支付
                    url = ApiUrls.BASE_URL + ApiUrls.WX_GOLD_ACTIVITY_PAY;
                    map.put("goldActivityId",
                            String.valueOf(payInfo.getId()));
                    break;
                case 3://普通活动支付
                    url = ApiUrls.BASE_URL + ApiUrls.WX_ACTIVITY_PAY;
                    map.put("activityId", String.valueOf(payInfo.getId()));
                    map.put("mobile", String.valueOf(payInfo.getMobile()));
                    map.put("nickname",
                            String.valueOf(payInfo.getNickname()));
                    break;
            }
            map.put("uid",
                    String.valueOf(BaseApplication.getInstance().getUserId()));
            map.put("unitType", String.valueOf(1));
            // String.valueOf turns a null IP into the text "null" instead of failing.
            map.put("spbillCreateIp", String.valueOf(localIpAddress));
            LogUtil.debug(TAG, "groupBuyingId=" + payInfo.getId());
            GsonRequest<WxOrderBean> request = new GsonRequest<WxOrderBean>(
                    Request.Method.POST, url, WxOrderBean.class, map,
                    new Response.Listener<WxOrderBean>() {
                        @Override
                        public void onResponse(WxOrderBean wxOrderBean) {
                            hideWaitDialog();
                            // Payment starts only with code 1 and a non-null result map.
                            // setWxOrderBean runs first so the stored order details are in place
                            // before WeChat can reply.
                            if (wxOrderBean.getCode() == 1
                                    && wxOrderBean.getResultMap() != null) {
                                LogUtil.debug(TAG, "onResponse----OK");
                                setWxOrderBean(wxOrderBean);
                                doPayCall(wxOrderBean.getResultMap());
                            } else {
                                LogUtil.debug(TAG, "onResponse----BAD");
                                ToastUtils.showCustomToast(context, "网络连接失败，请重试!");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    hideWaitDialog();
                    LogUtil.debug(TAG, "onErrorResponse" + arg0.toString());
                    ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
                }
            });
            // 20000 ms timeout, one retry and backoff multiplier 1, so each of up to two attempts
            // waits 20 s.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
            queue.add(request);
        } else {
            // Without network nothing is requested and the dialog is never shown.
            ToastUtils.showCustomToast(context, "您还没有安装微信!");
        }
    }

    /**
     * Lighter path with no network check or wait dialog; it adds payType "6". It never calls
     * setWxOrderBean, so stored order details from an earlier payment stay as they were.
     */
    public void getWxOrederToPay(HttpParamsMap paramsMap, String url) {
        paramsMap.put("spbillCreateIp", NetworkUtils.getLocalIpAddress(context));
        paramsMap.put("unitType", String.valueOf(1));
        paramsMap.put("payType", "6");
        HttpUtil.post(url, paramsMap, new HttpUtil.ResponseCallback<WechatRequestBean>() {

            @Override
            public void onResponse(WechatRequestBean response) {
                // A null reply is ignored; code 30015 shows the server's own message, and any
                // other non-1 code shows a generic one.
                if (response != null) {
                    switch (response.getCode()) {
                        case 1:
                            doPayCall(response.getParamMap());
                            break;
                        case 30015:
                            ToastUtils.showCustomToast(context, response.getMsg());
                            break;
                        default:
                            ToastUtils.showCustomToast(context, "网络连接失败，请重试!");
                            break;
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
            }
        });
    }

    /**
     * The caller's map becomes the request body and is changed in place by adding spbillCreateIp.
     * Its wecharCallback entry supplies the URL path after BASE_URL and is posted along with the
     * rest. With no wecharCallback key, the request goes to BASE_URL itself.
     */
    public void getWxOrederToPay(HashMap<String, String> hashMap) {
        mMap = hashMap;
        String aString = "";
        if (hashMap.containsKey("wecharCallback")) {
            aString = hashMap.get("wecharCallback").toString();
        }
        if (NetworkUtils.isNetworkAvailable()) {
            localIpAddress = NetworkUtils.getLocalIpAddress(context);
            LogUtil.verbose(TAG, "------localIpAddress=" + localIpAddress);
            hashMap.put("spbillCreateIp", String.valueOf(localIpAddress));
            _waitDialog = DialogHelper.getWaitDialog(context, "去微信付款...");
            _waitDialog.show();
            RequestQueue queue = BaseApplication.getRequestQueue();

            GsonRequest<WxOrderBean> request = new GsonRequest<WxOrderBean>(
                    Request.Method.POST,
                    ApiUrls.BASE_URL + aString, WxOrderBean.class,
                    hashMap,
                    new Response.Listener<WxOrderBean>() {
                        @Override
                        public void onResponse(WxOrderBean wxOrderBean) {
                            hideWaitDialog();
                            if (wxOrderBean.getCode() == 1
                                    && wxOrderBean.getResultMap() != null) {
                                LogUtil.debug(TAG, "onResponse----OK");
                                setWxOrderBean(wxOrderBean);
                                doPayCall(wxOrderBean.getResultMap());
                            } else {
                                LogUtil.debug(TAG, "onResponse----BAD");
                                // Shows the server's message when it has one, else the generic
                                // text.
                                if (StringUtils.isEmpty(wxOrderBean.getMsg())) {
                                    ToastUtils.showCustomToast(context,
                                            "网络连接失败，请重试!");
                                } else {
                                    ToastUtils.showCustomToast(context,
                                            wxOrderBean.getMsg());
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError arg0) {
                    hideWaitDialog();
                    LogUtil.debug(TAG, "onErrorResponse" + arg0.toString());
                    ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1f));
            queue.add(request);
        } else {
            ToastUtils.showCustomToast(context, "您还没有安装微信!");
        }
    }

    /**
     * Clearing the field makes later calls do nothing; if dismiss throws, the trace is printed and
     * the field keeps the dialog.
     */
    public void hideWaitDialog() {
        if (_waitDialog != null) {
            try {
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks installation only, not the minimum API level that check() also requires.
     */
    public boolean isWXAppInstalled() {
        return msgApi != null && msgApi.isWXAppInstalled();
    }

    /**
     * Receives the handouts flag and order id once setWxOrderBean has stored them.
     */
    public interface WxPayHelperListener {
        void wxPayHelperDeliverTo(int isHandOuts, String orderId);
    }

    /**
     * Writes the preference names that WXPayEntryActivity reads: isGroupBuy, order_id and
     * group_name, with is_handouts kept in the order_id file. The bean must be non-null here.
     */
    public void setWxOrderBean(WxOrderBean wxOrderBean) {
        this.wxOrderBean = wxOrderBean;
        SpUtil.putBoolean(context, "isGroupBuy", "isGroupBuy", mIsGroupBuying);
        SpUtil.putString(context, "order_id", "order_id", wxOrderBean.getOrderId());
        SpUtil.putInt(context, "order_id", "is_handouts", wxOrderBean.getIsHandouts());
        SpUtil.putString(context, "group_name", "group_name", wxOrderBean.getGroupBuyingName());

    }

    /**
     * A null bean clears the field but skips the stored values and the listener. For a non-null
     * bean, the listener must be non-null and is called after storing.
     */
    public void setWxOrderBean(WxOrderBean wxOrderBean, WxPayHelperListener
            wxPayHelperListener) {
        this.wxOrderBean = wxOrderBean;

        if (wxOrderBean != null) {
            SpUtil.putBoolean(context, "isGroupBuy", "isGroupBuy", mIsGroupBuying);
            SpUtil.putString(context, "order_id", "order_id", wxOrderBean.getOrderId());
            SpUtil.putInt(context, "order_id", "is_handouts",
                    wxOrderBean.getIsHandouts());
            SpUtil.putString(context, "group_name", "group_name", wxOrderBean.getGroupBuyingName());

            wxPayHelperListener.wxPayHelperDeliverTo(wxOrderBean.getIsHandouts(),
                    wxOrderBean.getOrderId());
        }
    }

}
