/*
 * Shows the goods the current user has published and lets them put an item on sale, take it off
 * sale or delete it, reusing the list loading of SoldGoodsActivity with the my-publish URL.
 * Tapping an item's action in the adapter calls onAction, which stores the item and its shelf
 * state and opens a bottom popup. The popup's buttons come back through onClick, which starts the
 * matching GoodsOperationModel call, with a confirm dialog first for taking off sale and for
 * deleting. Each model call shows a wait dialog, and the result callbacks close it and toast the
 * outcome. On success they also post RefreshPublishListEvent, which onEventMainThread turns into a
 * reload of the list.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.SoldGoodsAdapter;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.SoldGoodsData;
import com.cybevel.cloudinstitute.event.RefreshPublishListEvent;
import com.cybevel.cloudinstitute.model.GoodsOperationModel;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.MyPublishGoodsPopupWindow;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;

import de.greenrobot.event.EventBus;

/**
 * 发布的商品列表页
 */

public class PublishDataListActivity extends SoldGoodsActivity implements SoldGoodsAdapter.OnGoodsActionListener,
        GoodsOperationModel.DeleteGoodsListener, GoodsOperationModel.GroundingGoodsListener, GoodsOperationModel
        .UnderCarriageListener {

    /**
     * Created anew for each operation just before the model call, and closed by registerEventBus
     * in whichever result callback runs.
     */
    private WaitDialog waitDialog;
    private GoodsOperationModel goodsOperationModel;
    private MyPublishGoodsPopupWindow popupWindow;
    /**
     * Set by onAction before the popup opens and read by onClick, so every popup button acts on
     * the item whose action was tapped last.
     */
    private SoldGoodsData.GoodsBean.ListBean selectedGoods;
    private boolean offShelf;

    @Override
    public String getUrl() {
        return ApiUrls.MY_PUBLISH_GOODS;
    }

    @Override
    protected boolean isPublishList() {
        return true;
    }

    /**
     * 设置列表适配器的类型并监听商品操作
     */
    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Mode 3 is passed as is, and this activity becomes the listener so the adapter's item
        // actions arrive in onAction.
        goodsAdapter.setMode(3);
        goodsAdapter.setListener(this);
    }

    @Override
    protected String getTitleText() {
        return "发布的商品";
    }

    @Override
    public String getEmptyText() {
        return "暂无发布的商品";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate; every operation path uses it, and those run only later,
        // from user clicks.
        goodsOperationModel = new GoodsOperationModel();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each handled id dismisses the popup first. For tv_putaway, offShelf picks the direction:
        // an item that is off sale goes back on sale at once with no confirmation, while an item
        // on sale gets a confirm dialog before it is taken off.
        switch (v.getId()) {
            case R.id.tv_putaway:
                popupWindow.dismiss();
                if (offShelf) {
                    startGrounding(selectedGoods);
                } else {
                    showUnderCarriageConfirm(selectedGoods);
                }
                break;
            case R.id.tv_delete:
                popupWindow.dismiss();
                showDeleteConfirm(selectedGoods);
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 下架确认
     *
     * @param listBean
     */
    private void showUnderCarriageConfirm(final SoldGoodsData.GoodsBean.ListBean listBean) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("您确定要下架商品吗？");

        builder.setPositiveButton(R.string.confirm, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        waitDialog = DialogHelper.getWaitDialog(mContext, "正在下架商品...");
                        waitDialog.show();
                        // The id is read only when the user confirms, from the item captured when
                        // the dialog was built.
                        int goodsId = listBean.getId();
                        goodsOperationModel.undercarriage(goodsId, PublishDataListActivity.this);
                    }
                });

        builder.setNegativeButton(R.string.cancel, new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 删除确认
     *
     * @param listBean
     */
    private void showDeleteConfirm(final SoldGoodsData.GoodsBean.ListBean listBean) {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle("您确定要删除该商品吗？");
        builder.setPositiveButton(R.string.confirm, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        waitDialog = DialogHelper.getWaitDialog(mContext, "正在删除该商品...");
                        waitDialog.show();
                        goodsOperationModel.deleteGoods(listBean.getId(), PublishDataListActivity.this);
                    }
                });

        builder.setNegativeButton(R.string.cancel, new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 上架商品
     *
     * @param listBean
     */
    private void startGrounding(SoldGoodsData.GoodsBean.ListBean listBean) {
        // A null item does nothing: no wait dialog and no request.
        if (listBean != null) {
            int goodsId = listBean.getId();
            waitDialog = DialogHelper.getWaitDialog(mContext, "正在上架该商品...");
            waitDialog.show();
            goodsOperationModel.groundingGoods(goodsId, this);
        }
    }

    @Override
    public void onAction(SoldGoodsData.GoodsBean.ListBean listBean, boolean offShelf) {
        this.offShelf = offShelf;
        this.selectedGoods = listBean;
        // A new popup is built on each action, with offShelf passed in, and shown anchored to the
        // bottom of the page view with zero offsets.
        popupWindow = new MyPublishGoodsPopupWindow(PublishDataListActivity.this, PublishDataListActivity
                .this, offShelf);
        popupWindow.showAtLocation(getPageView(), Gravity
                .BOTTOM, 0, 0);
    }

    @Override
    public void deleteGoodsSuccess() {
        // On success the wait dialog is closed, the toast is shown and a refresh event is posted
        // so the list reloads; the popup was already dismissed in onClick.
        registerEventBus();
        ToastUtils.showCustomToast(mContext, "删除商品成功");
        unregisterEventBus();
        popupWindow.dismiss();
    }

    @Override
    public void deleteGoodsFailure() {
        // The failure callbacks close the wait dialog and toast, but post no refresh event, so the
        // list stays as it was.
        registerEventBus();
        ToastUtils.showCustomToast(mContext, "删除商品失败");
        popupWindow.dismiss();
    }

    @Override
    public void groundingGoodsSuccess() {
        // Here the dialog is closed and the refresh is posted before the toast; the end state is
        // the same as in deleteGoodsSuccess.
        registerEventBus();
        unregisterEventBus();
        ToastUtils.showCustomToast(mContext, "商品已成功上架");
        popupWindow.dismiss();
    }

    @Override
    public void groundingGoodsFailure() {
        registerEventBus();
        ToastUtils.showCustomToast(mContext, "商品上架失败，请重试！");
        popupWindow.dismiss();
    }

    @Override
    public void underCarriageSuccess() {
        registerEventBus();
        unregisterEventBus();
        ToastUtils.showCustomToast(mContext, "下架成功");
        popupWindow.dismiss();
    }

    @Override
    public void underCarriageFailure() {
        registerEventBus();
        ToastUtils.showCustomToast(mContext, "下架失败");
        popupWindow.dismiss();
    }

    // 关闭等待对话框
    private void registerEventBus() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    // 发送刷新发布列表的事件
    private void unregisterEventBus() {
        EventBus.getDefault().post(new RefreshPublishListEvent());
    }

    /**
     * 接受到刷新页面的事件，刷新发布物品页面
     *
     * @param event
     */
    public void onEventMainThread(RefreshPublishListEvent event) {
        // Reloads through the base class's requestData with false; a null event is ignored.
        if (event != null) {
            requestData(false);
        }
    }
}
