/*
 * Loads the order through GoodsOperationModel as soon as the screen opens, and fills the views in
 * sendGoodsInfoSuccess. The confirm button calls confirmGoods with the same order id. On success
 * it posts SoldGoodsStatusRefresh and UpdateGoodsDetailEvent, then closes. Either failure only
 * shows a toast and keeps the screen open.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.SendGoodsInfo;
import com.cybevel.cloudinstitute.databinding.ActivityOrderDetailsBinding;
import com.cybevel.cloudinstitute.event.SoldGoodsStatusRefresh;
import com.cybevel.cloudinstitute.event.UpdateGoodsDetailEvent;
import com.cybevel.cloudinstitute.model.GoodsOperationModel;
import com.cybevel.cloudinstitute.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * Shows activity_order_details: the goods order of the "order_id" extra with its address and
 * delivery; the buyer confirms receipt of a sent order here.
 */
public class OrderDetailActivity extends DataBindingBaseActivity<ActivityOrderDetailsBinding> implements
        GoodsOperationModel.SendGoodsInfoListener, GoodsOperationModel.ConfirmGoodsListener {
    /**
     * Indexed by order status: 1 is pending shipment, 2 shipped and 3 completed, while 0 maps to
     * an empty label.
     */
    private static final String[] STATUS = {"", "待发货", "已发货", "已完成"};

    private String orderId;
    private GoodsOperationModel operationModel = new GoodsOperationModel();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("订单详情");
        // orderId stays null if the extra is missing, and is passed unchanged to both requests.
        orderId = getIntent().getStringExtra("order_id");
        binding.btnConfirm.setOnClickListener(this);
        operationModel.loadSendGoodsMessage(orderId, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_confirm) {
            operationModel.confirmGoods(orderId, this);
        }
    }

    @Override
    public void sendGoodsInfoSuccess(SendGoodsInfo data) {
        binding.tvGoodsTitle.setText(data.getTitle());
        int status = data.getOrder_status();
        // Statuses outside 0..3 show no text instead of throwing; for example, 5 gives an empty
        // label.
        binding.tvOrderStatus.setText(status >= 0 && status < STATUS.length ? STATUS[status] : "");
        binding.tvReceiver.setText(data.getReceiver() + "  " + data.getTelephone());
        binding.tvAddress.setText(data.getProvince() + data.getCity() + data.getRegion() + data.getLocation());
        // Logistics text is set only once a tracking number exists; otherwise the layout's default
        // text stays.
        if (data.getLogist_no() != null) {
            binding.tvLogistics.setText(data.getLogist_name() + "  " + data.getLogist_no());
        }
        // Only the buyer confirms, and only once the order has been sent.
        boolean buyer = data.getUser_id() == BaseApplication.getInstance().getUserId();
        binding.btnConfirm.setVisibility(buyer && status == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void sendGoodsInfoFailure() {
        ToastUtils.showCustomToast(this, "获取订单信息失败");
    }

    @Override
    public void confirmGoodsSuccess() {
        ToastUtils.showCustomToast(this, "已确认收货");
        EventBus.getDefault().post(new SoldGoodsStatusRefresh());
        EventBus.getDefault().post(new UpdateGoodsDetailEvent());
        finish();
    }

    @Override
    public void confirmGoodsFailure() {
        ToastUtils.showCustomToast(this, "确认收货失败，请重试");
    }
}
