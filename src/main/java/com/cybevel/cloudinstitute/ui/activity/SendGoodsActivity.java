/*
 * Loads the order's goods and receiver through GoodsOperationModel as soon as the page opens, lets
 * the seller pick a delivery company on ChooseDeliveryActivity and type an express number, then
 * sends all three to the model. The activity listens to both requests: the info callbacks fill the
 * text views or show a toast, while the send callbacks close the wait dialog and, on success, post
 * SendGoodsEvent and finish. deliveryName is set only from a returned pick and must be set before
 * a send is allowed.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.data.SendGoodsInfo;
import com.cybevel.cloudinstitute.databinding.ActivitySendGoodsBinding;
import com.cybevel.cloudinstitute.event.SendGoodsEvent;
import com.cybevel.cloudinstitute.model.GoodsOperationModel;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 发货: shows where a sold item goes, takes the delivery company (picked on ChooseDeliveryActivity)
 * and the express number, and marks the order as sent.
 */
public class SendGoodsActivity extends DataBindingBaseActivity<ActivitySendGoodsBinding> implements
        GoodsOperationModel.SendGoodsInfoListener, GoodsOperationModel.SendGoodsListener {
    /**
     * Lets onActivityResult tell the delivery picker's result apart from any other result.
     */
    private static final int REQUEST_DELIVERY = 1;

    private String orderId;
    private String deliveryName;
    private GoodsOperationModel operationModel = new GoodsOperationModel();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("发货");
        // The id is passed to both model calls exactly as read, so a missing extra sends null.
        orderId = getIntent().getStringExtra("order_id");
        // The activity itself handles both clicks; onClick calls the base class first, then
        // switches on the view id.
        binding.tvDelivery.setOnClickListener(this);
        binding.btnSend.setOnClickListener(this);
        operationModel.loadSendGoodsMessage(orderId, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_delivery:
                startActivityForResult(new Intent(this, ChooseDeliveryActivity.class), REQUEST_DELIVERY);
                break;
            case R.id.btn_send:
                String number = binding.etExpressNumber.getText().toString().trim();
                // The company is checked before the number, so only the first missing value gets a
                // toast.
                if (StringUtils.isEmpty(deliveryName)) {
                    ToastUtils.showCustomToast(this, "请选择快递公司");
                } else if (StringUtils.isEmpty(number)) {
                    ToastUtils.showCustomToast(this, "请输入快递单号");
                } else {
                    // The dialog stays until sendGoodsSuccess or sendGoodsFailure hides it.
                    showWaitDialog("正在提交...");
                    operationModel.sendGoods(orderId, number, deliveryName, this);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent keeps the earlier company.
        if (requestCode == REQUEST_DELIVERY && resultCode == Activity.RESULT_OK && data != null) {
            // ChooseDeliveryActivity returns the pick as a SearchBaseEntity under
            // "searchBaseReturn"; only its name is kept and later sent.
            SearchBaseEntity entity = (SearchBaseEntity) data.getSerializableExtra("searchBaseReturn");
            if (entity != null) {
                deliveryName = entity.getName();
                binding.tvDelivery.setText(deliveryName);
            }
        }
    }

    @Override
    public void sendGoodsInfoSuccess(SendGoodsInfo data) {
        binding.tvGoodsTitle.setText(data.getTitle());
        // Receiver and phone are joined with two spaces; the address parts below are joined with
        // no separator at all.
        binding.tvReceiver.setText(data.getReceiver() + "  " + data.getTelephone());
        binding.tvAddress.setText(data.getProvince() + data.getCity() + data.getRegion() + data.getLocation());
    }

    @Override
    public void sendGoodsInfoFailure() {
        ToastUtils.showCustomToast(this, "获取订单信息失败");
    }

    @Override
    public void sendGoodsSuccess() {
        hideWaitDialog();
        ToastUtils.showCustomToast(this, "发货成功");
        // The event is posted before finish so that registered subscribers learn the order was
        // sent while this page closes.
        EventBus.getDefault().post(new SendGoodsEvent());
        finish();
    }

    @Override
    public void sendGoodsFailure() {
        hideWaitDialog();
        // The page stays open with its input kept, so the seller can press send again.
        ToastUtils.showCustomToast(this, "发货失败，请重试");
    }
}
