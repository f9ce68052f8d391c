/*
 * Shows a goods order confirmation screen for the goods id passed in the intent, then takes the
 * buyer to Alipay or WeChat payment. onCreate registers on EventBus, reads the id and asks
 * BalanceMerchandiseModel for the order. The model answers through getComfirmOrderSucced or
 * getComfirmOrderFaild, and the stored confirmOrder then feeds both the bound views and the
 * payment parameters. Click and pay-type listeners are attached only inside bindOrder, so the
 * address row and confirm button react only after a code-1 load. Address changes and WeChat
 * success arrive as EventBus events handled on the main thread, while Alipay results come through
 * aliPayHandler.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.alipay.sdk.pay.demo.AliPayHandler;
import com.alipay.sdk.pay.demo.AliPayUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.ActivityBalanceMerchandiseBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.GoodsConfirmOrder;
import com.cybevel.cloudinstitute.event.GoodsPaySuccedEvent;
import com.cybevel.cloudinstitute.event.UpdateAddressEvent;
import com.cybevel.cloudinstitute.model.BalanceMerchandiseModel;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.wxapi.WXPayHelper;

import de.greenrobot.event.EventBus;

/**
 * Acts as its own listener for the pay-type radio group and for the order callback, and receives
 * view clicks through the base class's onClick.
 */
public class BalanceMerchandiseActivity extends DataBindingBaseActivity<ActivityBalanceMerchandiseBinding> implements RadioGroup.OnCheckedChangeListener, BalanceMerchandiseModel.GetComfirmOrderCallBack {

    private BalanceMerchandiseModel model;
    private String goodsId;
    private GoodsConfirmOrder confirmOrder;
    /**
     * onCheckedChanged sets it to 0 for Alipay and 1 for WeChat, and it is -1 until a choice is
     * made; the confirm button checks the radio buttons directly instead.
     */
    private int payType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_merchandise;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any payment can finish, because WeChat success and
        // address edits are delivered as events; onDestroy unregisters so a finished activity
        // stops receiving them.
        EventBus.getDefault().register(this);
        // The id is read and the model created before loadOrder, which needs both.
        readGoodsId();
        initModel();
        loadOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void readGoodsId() {
        goodsId = getIntent().getStringExtra("goods_id");
    }

    private void bindOrder(GoodsConfirmOrder order) {
        // The cover path from the server is prefixed with ApiUrls.baseUrl before loading.
        com.cybevel.cloudinstitute.util.glide.ImageLoader.load(this, ApiUrls.baseUrl + order.getGoods().getCover_img(), binding.ivCover);
        binding.tvTitle.setText(order.getGoods().getTitle());
        binding.tvOrigPrice.setText("￥" + String.valueOf(order.getGoods().getOrig_price()));
        binding.tvOrigPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        binding.tvSalePrice.setText("￥" + order.getGoods().getSale_price());
        binding.tvAddress.setOnClickListener(this);
        // With no saved address the row keeps its layout text, and the confirm button refuses to
        // pay while that text is empty.
        if (order.getUser_address() != null) {
            // Receiver and telephone are separated by spaces, while province, city, region and
            // location are joined with no separator; the UpdateAddressEvent handler rebuilds the
            // same format.
            String address = order.getUser_address().getReceiver() + " "
                    + order.getUser_address().getTelephone() + " " +
                    order.getUser_address().getProvince()
                    + order.getUser_address().getCity()
                    + order.getUser_address().getRegion()
                    + order.getUser_address().getLocation();
            binding.tvAddress.setText(address);
        }
        binding.tvTransportFee.setText("￥" + order.getGoods().getTransport_fee());
        // The parentheses make the two goods values combine before the currency sign is prepended;
        // with numeric getters, a sale price of 99 and a fee of 10 show ￥109 rather than ￥9910.
        binding.tvTotalPrice.setText("￥" + (order.getGoods().getSale_price() + order.getGoods().getTransport_fee()));
        binding.btnComfirm.setOnClickListener(this);
        binding.rgPayType.setOnCheckedChangeListener(this);
    }

    private void loadOrder() {
        // Starts in error type 2 with content and bottom bar hidden, and the callbacks decide what
        // to show next.
        binding.errorLayout.setErrorType(2);
        binding.layoutContent.setVisibility(View.GONE);
        binding.layoutBottom.setVisibility(View.GONE);
        model.comfirmOrder(goodsId, this);
    }

    private void initModel() {
        model = new BalanceMerchandiseModel();
    }

    @Override
    public void getComfirmOrderSucced(GoodsConfirmOrder result) {
        // Stored even for codes other than 1, so later handlers see whatever the server returned.
        confirmOrder = result;
        // Only code 1 shows the content and 20004 keeps it hidden; any other code shows the
        // same error state as a failed request.
        if (result.getCode() == 1) {
            binding.errorLayout.setErrorType(4);
            binding.layoutContent.setVisibility(View.VISIBLE);
            binding.layoutBottom.setVisibility(View.VISIBLE);
            bindOrder(result);
        } else if (result.getCode() == 20004) {
            binding.errorLayout.setErrorType(3);
            binding.layoutContent.setVisibility(View.GONE);
            binding.layoutBottom.setVisibility(View.GONE);
        } else {
            binding.errorLayout.setErrorType(1);
        }
    }

    @Override
    public void getComfirmOrderFaild(GoodsConfirmOrder result) {
        // Content and bottom bar stay hidden as loadOrder left them.
        binding.errorLayout.setErrorType(1);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current selection rather than the checkedId argument; any id other
        // than the two buttons leaves payType unchanged.
        int raid = group.getCheckedRadioButtonId();
        switch (raid) {
            case R.id.rb_alipay:
                payType = 0;
                break;
            case R.id.rb_wechat:
                payType = 1;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_address:
                Intent intent = new Intent(this, ManageAddressActivity.class);
                // The chosen address comes back as an UpdateAddressEvent rather than as an
                // activity result.
                startActivity(intent);
                break;
            case R.id.btn_comfirm:
                // Empty text means bindOrder found no user address and no UpdateAddressEvent has
                // filled one in since.
                if (StringUtils.isEmpty(binding.tvAddress.getText().toString())) {
                    ToastUtils.showCustomToast(activity, "请填写收货地址");
                    return;
                }
                // The radio state picks the channel here, so payType plays no part in this
                // decision.
                if(binding.rbAlipay.isChecked()){
                    payByAlipay();
                }else if(binding.rbWechat.isChecked()){
                    payByWechat();
                }else{
                    ToastUtils.showCustomToast(activity, "请选择支付方式");
                }
                break;
            default:
                break;
        }
    }

    private void payByWechat() {
        HttpParamsMap paramsMap = new HttpParamsMap();
        paramsMap.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        paramsMap.put("goods_id", String.valueOf(goodsId));
        // Address fields come from confirmOrder, which the address event keeps current; area is
        // province, city and region joined without spaces.
        paramsMap.put("receiver_name", confirmOrder.getUser_address().getReceiver());
        paramsMap.put("telephone", confirmOrder.getUser_address().getTelephone());
        paramsMap.put("area", confirmOrder.getUser_address().getProvince() + confirmOrder.getUser_address().getCity() + confirmOrder.getUser_address().getRegion());
        paramsMap.put("location", confirmOrder.getUser_address().getLocation());
        // The note is sent only when typed, so an empty box omits the key.
        if (!StringUtils.isEmpty(binding.etNote.getText().toString()))
            paramsMap.put("note", binding.etNote.getText().toString());
        // Order creation and the WeChat launch are left to WXPayHelper; this screen reacts to
        // success only through the GoodsPaySuccedEvent handler.
        WXPayHelper.getInstance(this).getWxOrederToPay(paramsMap, ApiUrls.wxPayUrl);
    }

    private void payByAlipay() {
        AliPayUtils aliPayUtils = new AliPayUtils(BalanceMerchandiseActivity.this, aliPayHandler);
        HttpParamsMap params = new HttpParamsMap();
        int id = BaseApplication.getInstance().getUserId();
        // Alipay orders also carry the device's local IP and a fixed payType of "6", which the
        // WeChat request does not send.
        String ip = NetworkUtils.getLocalIpAddress(activity);
        params.put("uid", String.valueOf(id));
        params.put("goods_id", String.valueOf(goodsId));
        params.put("spbillCreateIp", ip);
        params.put("payType", "6");
        params.put("receiver_name", confirmOrder.getUser_address().getReceiver());
        params.put("telephone", confirmOrder.getUser_address().getTelephone());
        params.put("area", confirmOrder.getUser_address().getProvince() + confirmOrder.getUser_address().getCity() + confirmOrder.getUser_address().getRegion());
        params.put("location", confirmOrder.getUser_address().getLocation());
        if (!StringUtils.isEmpty(binding.etNote.getText().toString()))
            params.put("note", binding.etNote.getText().toString());
        // AliPayUtils creates the order and reports the outcome to aliPayHandler.
        aliPayUtils.getCreatePayOrser(params, ApiUrls.alipayUrl);
    }

    /**
     * Built together with the activity, so it exists before any payByAlipay call. On success it
     * does what the GoodsPaySuccedEvent handler does: it passes the goods to the success screen
     * and closes this one.
     */
    AliPayHandler aliPayHandler = new AliPayHandler() {

        @Override
        protected void onSuccess(String tag) {
            ToastUtils.showSuccessToast(activity, "支付成功");
            Intent intent1 = new Intent(BalanceMerchandiseActivity.this, PaymentSuecssltActivity.class);
            intent1.putExtra("goodsBean", confirmOrder.getGoods());
            startActivity(intent1);
            BalanceMerchandiseActivity.this.finish();
        }

        @Override
        protected void onChecking(String tag) {
            // A pending confirmation only shows a notice, and the screen stays open.
            ToastUtils.showBlueToast("支付确认中");
        }

        @Override
        protected void onFail(String tag) {
            ToastUtils.showFailToast(activity, "支付失败");
        }

    };

    /**
     * Because of the onEventMainThread name, EventBus delivers this on the main thread.
     */
    public void onEventMainThread(GoodsPaySuccedEvent event) {
        if (event != null) {
            ToastUtils.showSuccessToast(activity, "支付成功");
            Intent intent = new Intent(this, PaymentSuecssltActivity.class);
            intent.putExtra("goodsBean", confirmOrder.getGoods());
            startActivity(intent);
            finish();
        }
    }

    public void onEventMainThread(UpdateAddressEvent event) {
        if (event != null) {
            // Updating confirmOrder, and not just the text, is what makes the next payment send
            // the new address.
            confirmOrder.setUser_address(event.getUserAddress());
            String address = confirmOrder.getUser_address().getReceiver() + " "
                    + confirmOrder.getUser_address().getTelephone() + " " +
                    confirmOrder.getUser_address().getProvince()
                    + confirmOrder.getUser_address().getCity()
                    + confirmOrder.getUser_address().getRegion()
                    + confirmOrder.getUser_address().getLocation();
            binding.tvAddress.setText(address);
        }
    }
}
