/*
 * Binds goods rows and wires each row's buttons to goods and order actions. mode, which defaults
 * to 1 and is changed by setMode, picks which of four action buttons appear. Modes 1 and 2 key the
 * buttons on order_status and open the send-goods, logistics-copy or order-detail actions. Mode 3
 * shows stock, an edit button and a listener callback. A tap on the row itself opens order detail
 * or merchandise detail, depending on goods_status and mode. The helper methods start activities
 * on the adapter's context, and copyLogisticsNum uses the clipboard service fetched in the
 * constructor.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.SoldGoodsData;
import com.cybevel.cloudinstitute.model.GoodsOperationModel;
import com.cybevel.cloudinstitute.ui.activity.CommonWebViewActivity;
import com.cybevel.cloudinstitute.ui.activity.EditGoodsDetailActivity;
import com.cybevel.cloudinstitute.ui.activity.OrderDetailActivity;
import com.cybevel.cloudinstitute.ui.activity.MerchandiseDetailActivity;
import com.cybevel.cloudinstitute.ui.activity.SendGoodsActivity;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;

import java.util.List;

public class SoldGoodsAdapter extends BaseListAdapter<SoldGoodsData.GoodsBean.ListBean> {
    /**
     * Fetched once from the constructor's context and reused by every copyLogisticsNum call.
     */
    private ClipboardManager clipboard;

    /**
     * Values 1, 2 and 3 match the switch in convert. Any other value matches no case, so convert
     * sets no action buttons.
     */
    private int mode = 1;
    private OnGoodsActionListener listener;
    private GoodsOperationModel operationModel = new GoodsOperationModel();

    public SoldGoodsAdapter(Context context, List<SoldGoodsData.GoodsBean.ListBean> items, int layoutId) {
        super(context, items, layoutId);
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * Sets text only for statuses -2, -1, 1, 2 and 3. Any other value returns before setText,
     * leaving the view's current text.
     */
    private void setStatusText(TextView statusView, int status) {
        String strText = "";
        switch (status) {
            case -2:
                strText = "";
                break;
            case -1:
                strText = "";
                break;
            case 1:
                strText = "";
                break;
            case 2:
                strText = "";
                break;
            case 3:
                strText = "";
                break;
            default:
                return;
        }
        statusView.setText(strText);
    }

    /**
     * Copies the logistics number to the clipboard as plain text labelled "text". It then shows a
     * dialog whose positive button opens a web page in CommonWebViewActivity and dismisses the
     * dialog. An empty number only shows a toast.
     */
    private void copyLogisticsNum(SoldGoodsData.GoodsBean.ListBean bean) {
        String num = bean.getLogistics_num();
        if (!StringUtils.isEmpty(num)) {
            ClipData clip = ClipData.newPlainText("text", num);
            clipboard.setPrimaryClip(clip);
            CustomDialog.Builder builder = new CustomDialog.Builder(context);
            builder.setTitle("");
            builder.setMessage("点击【立即查询】前往页面粘贴链接至输入框即可查询");
            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String url = "https://m.kuaidi100.com/";
                    CommonWebViewActivity.start(context, "", "", url);
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        } else {
            ToastUtils.showCustomToast(context, "没有拿到物流单号");
        }
    }

    /**
     * A null bean does nothing. Without an order id, a toast is shown instead of starting
     * SendGoodsActivity.
     */
    private void sendGoods(SoldGoodsData.GoodsBean.ListBean bean) {
        if (bean != null) {
            String orderId = bean.getOrder_id();
            Intent intent = new Intent(context, SendGoodsActivity.class);
            if (!StringUtils.isEmpty(orderId)) {
                intent.putExtra("order_id", orderId);
                context.startActivity(intent);
            } else {
                ToastUtils.showCustomToast(context, "无法获取到商品订单号");
            }
        }
    }

    /**
     * Starts the detail screen even for a null bean, just without goods_id. The id is sent as a
     * String.
     */
    private void openMerchandise(SoldGoodsData.GoodsBean.ListBean bean) {
        Intent intent = new Intent(context, MerchandiseDetailActivity.class);
        if (bean != null) {
            intent.putExtra("goods_id", String.valueOf(bean.getId()));
        }
        context.startActivity(intent);
    }

    /**
     * Follows the same order-id rule as sendGoods, but starts OrderDetailActivity.
     */
    private void openOrderDetail(SoldGoodsData.GoodsBean.ListBean bean) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        if (bean != null) {
            String orderId = bean.getOrder_id();
            if (!StringUtils.isEmpty(orderId)) {
                intent.putExtra("order_id", orderId);
                context.startActivity(intent);
            } else {
                ToastUtils.showCustomToast(context, "无法获取到商品订单号");
            }
        }
    }

    /**
     * Unlike openMerchandise, this puts goods_id with getId's own type instead of converting it to
     * a String, so EditGoodsDetailActivity must read it with the matching getter.
     */
    private void editGoods(SoldGoodsData.GoodsBean.ListBean bean) {
        Intent intent = new Intent(context, EditGoodsDetailActivity.class);
        if (bean != null) {
            intent.putExtra("goods_id", bean.getId());
        }
        context.startActivity(intent);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(OnGoodsActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(CommonViewHolder holder, final SoldGoodsData.GoodsBean.ListBean bean) {
        if (bean != null) {
            holder.getView(R.id.linearSpace).setVisibility(View.VISIBLE);
            final int goods_status = bean.getGoods_status();
            final int order_status = bean.getOrder_status();
            final String college_name = bean.getCollege_name();
            String professional = bean.getProfessional();
            // College and major are shown together only when both are non-empty. If either one is
            // empty, both are hidden.
            if (!StringUtils.isEmpty(college_name) && !StringUtils.isEmpty(professional)) {
                holder.getView(R.id.tv_college_name).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_major_name).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_college_name)).setText(college_name);
                ((TextView) holder.getView(R.id.tv_major_name)).setText(professional);
            } else {
                holder.getView(R.id.tv_college_name).setVisibility(View.GONE);
                holder.getView(R.id.tv_major_name).setVisibility(View.GONE);
            }
            String title = bean.getTitle();
            double orig_price = bean.getOrig_price();
            double sale_price = bean.getSale_price();
            String img_url = bean.getCover_img();
            RelativeLayout relRoot = (RelativeLayout) holder.getView(R.id.relRoot);
            relRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goods_status 2 opens order detail except in mode 3. For example, status 2 in
                    // mode 1 opens order detail, while status 2 in mode 3, or status 1 in any
                    // mode, opens merchandise detail.
                    if (goods_status == 2 && mode != 3) {
                        openOrderDetail(bean);
                    } else {
                        openMerchandise(bean);
                    }
                }
            });
            TextView nickNameView = (TextView) holder.getView(R.id.tvNickName);
            //标题
            TextView titleView = (TextView) holder.getView(R.id.tvDataTitle);
            // An empty title leaves the recycled view's previous text.
            if (!StringUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            //售价
            TextView salePriceView = (TextView) holder.getView(R.id.tvSalePrice);
            // The double is concatenated as it is, so a price of 10 shows as "10.0" and 12.5 shows
            // as "12.5".
            salePriceView.setText("" + sale_price);
            //封面图片
            ImageView coverView = (ImageView) holder.getView(R.id.imgCover);
            if (!StringUtils.isEmpty(img_url)) {
                // Paths that are not http urls are prefixed with baseUrl. An empty url loads no
                // image.
                if (!StringUtils.isHttpUrl(img_url)) {
                    img_url = ApiUrls.baseUrl + img_url;
                }
                ImageLoader.load(context, img_url, coverView);
            }
            TextView typeView = (TextView) holder.getView(R.id.tv_type);
            TextView postclickView0 = (TextView) holder.getView(R.id.tvPostClick0);
            TextView postclickView1 = (TextView) holder.getView(R.id.tvPostClick1);
            TextView postclickView2 = (TextView) holder.getView(R.id.tvPostClick2);
            TextView postclickView3 = (TextView) holder.getView(R.id.tvPostClick3);
            TextView soldQuantityView = (TextView) holder.getView(R.id.tv_sold_quantity);
            int sold_quantity = bean.getSold_quantity();
            // A zero or negative count hides the sold-quantity label.
            if (sold_quantity > 0) {
                soldQuantityView.setVisibility(View.VISIBLE);
                soldQuantityView.setText("" + sold_quantity);
            } else {
                soldQuantityView.setVisibility(View.GONE);
            }
            // Each listener set below captures this bind's bean and replaces any listener the
            // recycled row held from an earlier bind.
            switch (mode) {
                case 1:
                    // Mode 1 uses only the last button. order_status 1 sends goods, 2 copies the
                    // logistics number, 3 opens order detail, and any other status hides the
                    // button.
                    postclickView0.setVisibility(View.GONE);
                    postclickView1.setVisibility(View.GONE);
                    postclickView2.setVisibility(View.GONE);
                    postclickView3.setVisibility(View.VISIBLE);
                    //显示状态
                    setStatusText(typeView, order_status);
                    if (order_status == 1) {
                        postclickView3.setText("");
                        postclickView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                sendGoods(bean);
                            }
                        });
                    } else if (order_status == 2) {
                        postclickView3.setText("");
                        postclickView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                copyLogisticsNum(bean);
                            }
                        });
                    } else if (order_status == 3) {
                        postclickView3.setText("");
                        postclickView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openOrderDetail(bean);
                            }
                        });
                    } else {
                        postclickView3.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    postclickView0.setVisibility(View.GONE);
                    postclickView1.setVisibility(View.GONE);
                    postclickView2.setVisibility(View.GONE);
                    postclickView3.setVisibility(View.GONE);
                    // Unlike mode 1, the type label's status is set after all four buttons are
                    // hidden.
                    setStatusText(typeView, order_status);
                    // Status 1 keeps every button hidden. Status 2 shows button 0 (copy logistics)
                    // and button 1 (order detail). Status 3 shows only button 3 (order detail).
                    if (order_status == 1) {
                        postclickView0.setVisibility(View.GONE);
                        postclickView1.setVisibility(View.GONE);
                        postclickView2.setVisibility(View.GONE);
                        postclickView3.setVisibility(View.GONE);
                    } else if (order_status == 2) {
                        postclickView0.setVisibility(View.VISIBLE);
                        postclickView1.setVisibility(View.VISIBLE);
                        postclickView0.setText("");
                        postclickView0.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                copyLogisticsNum(bean);
                            }
                        });
                        postclickView1.setText("");
                        postclickView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openOrderDetail(bean);
                            }
                        });
                    } else if (order_status == 3) {
                        postclickView3.setVisibility(View.VISIBLE);
                        postclickView3.setText("");
                        postclickView3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openOrderDetail(bean);
                            }
                        });
                    }
                    break;
                case 3:
                    // Mode 3 shows buttons 2 and 3, and uses the type label for the stock count
                    // instead of a status.
                    postclickView2.setVisibility(View.VISIBLE);
                    postclickView3.setVisibility(View.VISIBLE);
                    postclickView2.setText("");
                    postclickView3.setText("");
                    typeView.setText("" + bean.getStock());
                    postclickView2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            editGoods(bean);
                        }
                    });
                    postclickView3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Nothing happens without a listener. isOwn is true for goods_status 3
                            // or 0, and false for any other value.
                            if (listener != null) {
                                if (goods_status == 3 || goods_status == 0) {
                                    listener.onAction(bean, true);
                                } else {
                                    listener.onAction(bean, false);
                                }

                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Receives taps on mode 3's last button, with the row's bean and the isOwn flag worked out
     * from goods_status in convert.
     */
    public interface OnGoodsActionListener {
        void onAction(SoldGoodsData.GoodsBean.ListBean bean, boolean isOwn);
    }
}
