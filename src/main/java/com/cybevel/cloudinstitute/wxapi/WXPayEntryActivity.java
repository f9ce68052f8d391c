/*
 * Receives WeChat pay results and passes a success on to the rest of the app. The SDK delivers
 * each launching intent to onResp. For pay responses, a success sends broadcasts and EventBus
 * events; for a group purchase it also logs an analytics event and looks up the order. The order
 * id, handouts flag and group name for that lookup were saved to SharedPreferences by
 * WXPayHelper.setWxOrderBean before payment. Every pay result closes the activity, and the order
 * lookup's callback can open the payment-success screen.
 */
package com.cybevel.cloudinstitute.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.data.OrderData;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.event.ExamPointEven;
import com.cybevel.cloudinstitute.event.GoodsPaySuccedEvent;
import com.cybevel.cloudinstitute.event.GroupPayEvent;
import com.cybevel.cloudinstitute.event.PlancePaySuccessEvent;
import com.cybevel.cloudinstitute.event.RefreshSmartLearningSettingEvevt;
import com.cybevel.cloudinstitute.event.WxGroupPayEvnet;
import com.cybevel.cloudinstitute.model.UserOrderModel;
import com.cybevel.cloudinstitute.ui.activity.PaymentSuecssltActivity;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);

        // Unlike the share callback, this uses the older com.tencent.mm.sdk package and does not
        // call registerApp here.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the intent just handled, for any later reader of it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat into the app are ignored; only responses are acted on here.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.warn(TAG, "onPayFinish, errCode = " + resp.errCode);

        // 5: WeChat pay response type
        if (resp.getType() == 5) {
            // Handled codes are 0 success, -1 failure and -2 cancel, as their toasts show; any
            // other code shows nothing and goes straight to finish().
            switch (resp.errCode) {
                case 0:
                    // Broadcasts go out before the EventBus posts; receivers and subscribers are
                    // reached only by matching action string or event class.
                    sendCloseGold();
                    ToastUtils.showSuccessToast(mContext, "支付成功");
                    sendUpdataGold();
                    sendUpVipdata();
                    EventBus.getDefault().post(new PlancePaySuccessEvent());
                    EventBus.getDefault().post(new GoodsPaySuccedEvent());
                    EventBus.getDefault().post(new GroupPayEvent());
                    EventBus.getDefault().post(new RefreshSmartLearningSettingEvevt());
                    ExamPointEven even = new ExamPointEven();
                    even.setRefresh(true);
                    EventBus.getDefault().post(even);
                    // The group-buy flag and name come from preferences written by
                    // WXPayHelper.setWxOrderBean. The flag defaults to false when nothing was
                    // stored, and then no analytics event or order lookup happens.
                    String Grouptyle = SpUtil.getString(this, "group_name", "group_name", "");
                    boolean isGroupBuy = SpUtil.getBoolean(mContext, "isGroupBuy", "isGroupBuy", false);
                    if (isGroupBuy) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "团购");
                        map.put("payType", "微信");
                        map.put("category", SpUtils.getString(this, "seletecd_category"));
                        map.put("GroupPurchase", Grouptyle);
                        MobclickAgent.onEvent(this, "action_sucePurchase_examiPoint", map);
                        getUserOrder();
                    }
                    break;
                case -1:
                    ToastUtils.showFailToast(this, "支付失败");
                    sendRechargeFailure();
                    break;
                case -2:
                    ToastUtils.showFailToast(this, "支付取消");
                    break;
            }
            // Runs for every pay result, including success right after getUserOrder has attached
            // its listener.
            finish();
        }
    }

    /**
     * Reads the stored order id, handouts flag and group name, then attaches a listener to a
     * UserOrderModel built for that id. is_handouts is read from the "order_id" preference file
     * under key "is_handouts", matching how WXPayHelper writes it.
     */
    private void getUserOrder() {
        final String orderId = SpUtil.getString(mContext, "order_id", "order_id");
        final int is_handouts = SpUtil.getInt(mContext, "order_id", "is_handouts");
        final String group_name = SpUtil.getString(mContext, "group_name", "group_name");
        final UserOrderModel mUserOrderModel = new UserOrderModel(orderId);
        mUserOrderModel.setOnRestOrder(new UserOrderModel.OnRestOrder() {
            @Override
            public void onRestOrder(OrderData data) {
                if (data != null) {
                    if (data.getCode() == 1) {
                        if (data != null) {
                            // The success screen opens only when the reply is non-null, has code 1
                            // and its order's pay_status is 1; any other reply is dropped
                            // silently.
                            if (data.getOrder().getPay_status() == 1) {
                                Intent intent = new Intent(mContext, PaymentSuecssltActivity.class);
                                Bundle bundle = new Bundle();
                                // is_handouts travels as a String, for example stored 1 becomes
                                // "1", so the receiving screen has to read it with getString.
                                bundle.putString("is_handouts", String.valueOf(is_handouts));
                                bundle.putString("orderId", orderId);
                                bundle.putString("group_name", group_name);
                                bundle.putSerializable("orderData", data.getOrder());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }
                }
            }
        });
    }

    private void sendCloseGold() {
        // Implicit broadcasts reach only receivers registered for this exact action string.
        Intent intent = new Intent("RECHARGEGOLD_COLSE");
        sendBroadcast(intent);
    }

    protected void sendUpdataGold() {
        Intent intent = new Intent("UPDATA_GOLD");
        sendBroadcast(intent);
    }


    /**
     * 充值金币失败
     */
    private void sendRechargeFailure() {
        Intent intent = new Intent(" RECHARGE_FAILURE");
        sendBroadcast(intent);
    }

    private void sendUpVipdata() {
        sendBroadcast(new Intent("UPDATA_VIDEO_BLANCE"));
        // Defaults to true when is_recharge was never stored, so the balance broadcast and
        // WxGroupPayEvnet path is taken unless something wrote false.
        boolean isRecharge = SpUtil.getBoolean(this, "is_recharge", "is_recharge", true);
        if (isRecharge) {
            sendBroadcast(new Intent(" UPDATA_BLANCE"));
            EventBus.getDefault().post(new WxGroupPayEvnet());
        } else {
            sendBroadcast(new Intent("CHANGE_GOLD"));
        }
        sendBroadcast(new Intent(" UPDATA_BUYBOOKS"));
        sendBroadcast(new Intent("UPDATA_WEBVIEW_PAY"));
        EventBus.getDefault().post(new ExamOverYearsRefreshEvent());
    }
}
