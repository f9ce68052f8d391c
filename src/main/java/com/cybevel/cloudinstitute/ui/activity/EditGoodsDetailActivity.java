/*
 * Opens the goods publishing screen in edit mode. It reads a goods id from the intent, loads that
 * item's details from the server behind a wait dialog, and fills the inherited form fields and
 * views with the returned values, so that a later publish sends the edited item. Every load
 * outcome ends by dismissing the dialog. A successful publish closes the screen and tells
 * listeners to refresh the published list.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.data.GoodsDetailData;
import com.cybevel.cloudinstitute.event.RefreshPublishListEvent;
import com.cybevel.cloudinstitute.model.GoodsDetailModel;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;
import com.luck.picture.lib.entity.LocalMedia;

import de.greenrobot.event.EventBus;

/**
 * description 编辑商品详情
 */
public class EditGoodsDetailActivity extends PostTradeActivity implements GoodsDetailModel.LoadGoodsDetailListener {

    private WaitDialog waitDialog;

    /**
     * goodsId is inherited. It is set to -1 when the extra is missing, and is left untouched when
     * there is no intent.
     */
    private void readGoodsId() {
        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getIntExtra("goods_id", -1);
        }
    }

    /**
     * Without a network, only a toast is shown; no request is made and the dialog is never
     * created, so the form stays empty.
     */
    private void loadGoodsDetail() {
        if (NetworkUtils.isNetworkAvailable()) {
            waitDialog = DialogHelper.getWaitDialog(this, "正在加载编辑商品信息...");
            waitDialog.show();

            GoodsDetailModel goodsDetailModel = new GoodsDetailModel();
            // This activity is the listener, so exactly one of loadGoodsDetailSuccess or
            // loadGoodsDetailFailure is expected to arrive.
            goodsDetailModel.loadGoodsDetail(goodsId, this);
        } else {
            ToastUtils.showCustomToast(mContext, "请检查网络");
        }
    }

    @Override
    public void hideWaitDialog() {
        // The null check covers callers that run before loadGoodsDetail has created the dialog.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    protected void openPublishSuccess(int verType) {
        // After a successful edit this screen closes, and a RefreshPublishListEvent is posted.
        finish();
        EventBus.getDefault().post(new RefreshPublishListEvent());
    }

    @Override
    public void loadGoodsDetailFailure() {
        hideWaitDialog();
        ToastUtils.showCustomToast(mContext, "请检查网络");
    }

    @Override
    public void loadGoodsDetailSuccess(GoodsDetailData detailData) {
        // If the response has no goods object, no fields are filled and only the dialog is
        // dismissed.
        GoodsDetailData.GoodsBean goodsBean = detailData.getGoods();
        if (goodsBean != null) {
            //属性
            String goodsName = goodsBean.getTitle();
            double oprice = goodsBean.getOrig_price();
            double nprice = goodsBean.getSale_price();
            double post = goodsBean.getTransport_fee();
            String content = goodsBean.getDesc();
            String imgUrl = goodsBean.getCover_img();
            int stock = goodsBean.getStock();//库存
            LocalMedia localMedia = new LocalMedia();
            String profession = goodsBean.getProfessional();//专业
            int tag = goodsBean.getLabel_type();//标签类型
            if (!StringUtils.isEmpty(imgUrl)) {
                localMedia.setPath(imgUrl);
                localMedia.setCompressPath(imgUrl);
            }
            // Replaces the selection with exactly one entry so the image grid shows the cover. The
            // entry's path and compress path are set only when the cover URL is non-empty.
            selectedMedia.clear();
            selectedMedia.add(localMedia);
            imageAdapter.setMediaList(selectedMedia);
            imageAdapter.notifyDataSetChanged();

            String collegeName = goodsBean.getCollege_name();//院校
            collegeId = goodsBean.getCollege_id();

            //赋值
            if (!StringUtils.isEmpty(goodsName)) {
                binding.editTitle.setText(goodsName);
            }
            // Original price fills only when above zero, but sale price accepts zero. Example:
            // orig 0.0 and sale 0.0 leaves the original price blank and shows "0.0" as the sale
            // price.
            if (oprice > 0.0d) {
                origPrice = String.valueOf(oprice);
                binding.priceLayout.priceHint.setVisibility(View.GONE);
                binding.priceLayout.salePriceText.setVisibility(View.VISIBLE);
                binding.priceLayout.origPriceText.setText(oprice + "");
                binding.priceDialog.tvOriginalPrice.setText(oprice + "");
            }
            if (nprice >= 0.0d) {
                salePrice = String.valueOf(nprice);
                binding.priceLayout.priceHint.setVisibility(View.GONE);
                binding.priceLayout.salePriceText.setVisibility(View.VISIBLE);
                binding.priceLayout.salePriceText.setText(nprice + "");
                binding.priceDialog.tvSellingPrice.setText(nprice + "");
            }
            // Transport fee, like original price, is shown only when positive; a zero fee keeps
            // the previous text and visibility.
            if (post > 0.0d) {
                transportFee = String.valueOf(post);
                binding.priceLayout.transportFeeText.setVisibility(View.VISIBLE);
                binding.priceLayout.transportFeeText.setText(post + "");
                binding.priceDialog.tvFreight.setText(post + "");
            }
            if (!StringUtils.isEmpty(content)) {
                binding.editDesc.setText(content);
            }
            // Only tag values 1 to 3 set labelType and text. Any other positive tag makes the
            // label view visible without changing either.
            if (tag > 0) {
                binding.labelText.setVisibility(View.VISIBLE);
                binding.collegeText.setVisibility(View.GONE);
                binding.majorText.setVisibility(View.GONE);
                switch (tag) {
                    case 1://政治
                        labelType = 1;
                        binding.labelText.setText("政治");
                        break;
                    case 2://英语
                        labelType = 2;
                        binding.labelText.setText("英语");
                        break;
                    case 3://数学
                        labelType = 3;
                        binding.labelText.setText("数学");
                        break;
                }
            }

            // These checks run after the tag block and hide the label view again. Example: tag 2
            // with a non-empty college name ends with the college text visible and the label
            // hidden, while labelType stays 2.
            if (!StringUtils.isEmpty(collegeName)) {
                this.collegeName = collegeName;
                binding.labelText.setVisibility(View.GONE);
                binding.collegeText.setVisibility(View.VISIBLE);
                binding.collegeText.setText(collegeName);
            }

            if (!StringUtils.isEmpty(profession)) {
                majorName = profession;
                binding.labelText.setVisibility(View.GONE);
                binding.majorText.setVisibility(View.VISIBLE);
                binding.majorText.setText(profession);
            }

            // A stock of zero or less leaves the inherited stock value and the edit box unchanged.
            if (stock > 0) {
                this.stock = stock;
                binding.stockLayout.stockEdit.setText(stock + "");
            }
        }
        hideWaitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id must be read before loading, because loadGoodsDetail sends goodsId to the model.
        readGoodsId();
        loadGoodsDetail();
    }
}
