/*
 * Renders one purchased order per row. convert chooses the cover, the price display and whether
 * the comment button shows, based on order type (1, 2, 4, 5, 6) and, for type 4, on the VIP group
 * flag. A single listener on the comment button then routes the tap by order type. It requires
 * login and then a bound phone before opening the group-buying, VIP purchase or paper comment
 * screen; otherwise it sends the user to sign-in or phone binding. bindSalePrice shows points, an
 * invite count or money, in that order of priority.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.BoughtOrderData;
import com.cybevel.cloudinstitute.ui.activity.CommentPaperListActivity;
import com.cybevel.cloudinstitute.ui.activity.GroupBuyingActivity;
import com.cybevel.cloudinstitute.ui.activity.VipBuyActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil2;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.List;

/**
 * 已购买适配器
 */
public class BoughtOrderAdapter extends BaseListAdapter<BoughtOrderData> {

    /**
     * These fields hold the views of whichever row is being bound; convert overwrites them on
     * every call.
     */
    private ImageView cover;
    private ImageView statusIcon;

    public BoughtOrderAdapter(Context context, List<BoughtOrderData> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, final BoughtOrderData data) {
        cover = (ImageView) holder.getView(R.id.imgCover);
        statusIcon = (ImageView) holder.getView(R.id.tvOrderStatus);
        final String url = data.getVip_group_url();
        final int url_state = data.getIs_vip_group();//0 普通，1 vip
        // The title comes from the first order detail, so every order needs at least one detail or
        // get(0) throws.
        holder.setText(R.id.tvDataTitle, data.getOrderDetailList().get(0).getDetail_name());
        // Only types 2 and 4 show the comment button through bindCommentButton; types 1, 5 and 6
        // hide it.
        switch (data.getOrderType()) {
            case 1:
                statusIcon.setVisibility(View.GONE);
                ImageLoader.load(context, R.drawable.icon_group_center, cover);
                bindSalePrice(holder, data);
                holder.getView(R.id.btn_comment).setVisibility(View.GONE);
                break;
            case 2:
                statusIcon.setVisibility(View.GONE);
                ImageLoader.load(context, R.drawable.icon_group_paper3, cover);
                bindSalePrice(holder, data);
                bindCommentButton(holder, data);
                break;
            case 5:
                statusIcon.setVisibility(View.GONE);
                ImageLoader.load(context, ApiUrls.baseUrl + data.getCoverImg(), cover, R.drawable.icon_group_center);
                bindSalePrice(holder, data);
                holder.getView(R.id.btn_comment).setVisibility(View.GONE);
                break;
            case 6: {
                int size = data.getOrderDetailList().size();
                // For type 6 the title is replaced by the first detail's name joined with the
                // number of details.
                holder.setText(R.id.tvDataTitle, data.getOrderDetailList().get(0).getDetail_name() + "" + size + "");
                statusIcon.setVisibility(View.GONE);
                ImageLoader.load(context, R.drawable.icon_group_center, cover);
                bindSalePrice(holder, data);
                holder.getView(R.id.btn_comment).setVisibility(View.GONE);
            }
            break;
            case 4: {
                // VIP-group orders (is_vip_group 1) use a bundled cover and no status icon; other
                // type 4 orders show the status icon and the server cover.
                if (url_state == 1) {
                    statusIcon.setVisibility(View.GONE);
                    ImageLoader.load(context, R.drawable.pic_purchase_cover, cover);
                    bindSalePrice(holder, data);
                    bindCommentButton(holder, data);
                } else {
                    statusIcon.setVisibility(View.VISIBLE);
                    //封面以"/api/"开头时需要拼接基础地址
                    String coverImg = data.getCoverImg();
                    // Example: a cover of "/api/a.png" becomes ApiUrls.baseUrl + "/api/a.png",
                    // while a full URL is loaded as is. The cover must be non-null for startsWith.
                    if (coverImg.startsWith("/api/")) {
                        coverImg = ApiUrls.baseUrl + coverImg;
                        ImageLoader.load(context, coverImg, cover, R.drawable.book_occupying_img);
                    } else {
                        ImageLoader.load(context, coverImg, cover, R.drawable.book_occupying_img);
                    }
                    bindSalePrice(holder, data);
                    bindCommentButton(holder, data);
                }
                break;
            }
        }
        //点评的监听
        holder.getView(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login and phone binding are checked when the button is tapped, so signing in
                // while the list is showing takes effect without re-binding.
                boolean isLogin = BaseApplication.getInstance().isLogin();
                Intent intent;
                switch (data.getOrderType()) {
                    case 4:
                        if (isLogin) {
                            if (StringUtils.isBindPhone()) {
                                StatisticsUtil2.onEvent("bkt_mine_purchaserecord_coment_click");
                                // VIP groups go to VipBuyActivity with the group URL. Other groups
                                // open GroupBuyingActivity with the first detail's id under
                                // "groupBuyingId".
                                int groupBuyingId = data.getOrderDetailList().get(0).getGroup_buying_id();
                                if (url_state == 1) {
                                    VipBuyActivity.start(context, groupBuyingId, url);
                                } else {
                                    intent = new Intent(context, GroupBuyingActivity.class);
                                    intent.putExtra("groupBuyingId", groupBuyingId);
                                    context.startActivity(intent);
                                }
                            } else {
                                IntentUtils.startAssociatedPhoneActivity(context);
                            }
                        } else {
                            IntentUtils.startSignInActivity(context);
                        }
                        break;
                    case 2:
                        if (isLogin) {
                            if (StringUtils.isBindPhone()) {
                                StatisticsUtil2.onEvent("bkt_mine_purchaserecord_coment_click");
                                // Paper orders open the comment list for the first detail's test
                                // paper id.
                                int testPaperId = data.getOrderDetailList().get(0).getTestpaper_id();
                                intent = new Intent(context, CommentPaperListActivity.class);
                                intent.putExtra("testpaperId", testPaperId);
                                context.startActivity(intent);
                            } else {
                                IntentUtils.startAssociatedPhoneActivity(context);
                            }
                        } else {
                            IntentUtils.startSignInActivity(context);
                        }
                        break;
                }
            }
        });
    }

    /**
     * 设置售价+图标
     */
    private void bindSalePrice(CommonViewHolder holder, BoughtOrderData data) {
        // Priority is points, then invite count, then price. Example: integral 0, invite 3, price
        // 9.9 shows "3" with the invite icon and hides the gold icon.
        int sinceIntegration = data.getIntegral();
        int inviteCount = data.getInvite_count();
        double salePrice = data.getPrice();
        // The points branch returns early because it has already set both icons; the invite and
        // price branches fall through to hide the gold icon.
        if (sinceIntegration != 0) {
            holder.setText(R.id.tvSalePrice, String.valueOf(sinceIntegration));
            holder.getView(R.id.iv_yao).setVisibility(View.GONE);
            holder.getView(R.id.iv_gold).setVisibility(View.VISIBLE);
            return;
        } else if (inviteCount != 0) {
            holder.setText(R.id.tvSalePrice, String.valueOf(inviteCount));
            holder.getView(R.id.iv_yao).setVisibility(View.VISIBLE);
        } else if (salePrice != 0) {
            holder.setText(R.id.tvSalePrice, "" + StringUtils.formatPrice(String.valueOf(salePrice)));
            holder.getView(R.id.iv_yao).setVisibility(View.GONE);
        }else {
            // When all three values are 0, neither the price text nor the icons are touched.
            return;
        }
        holder.getView(R.id.iv_gold).setVisibility(View.GONE);
    }

    /**
     * 点评按钮
     */
    private void bindCommentButton(CommonViewHolder holder, BoughtOrderData data) {
        // The first detail's hadMsg flag decides the style. A value of 1 clears the background
        // (resource 0), and anything else gets the gradient. The text colour is set to black
        // either way.
        holder.getView(R.id.btn_comment).setVisibility(View.VISIBLE);
        boolean hadMsg = data.getOrderDetailList().get(0).getHadMsg() == 1;
        if (hadMsg) {
            //已点评
            holder.setText(R.id.btn_comment, "");
            holder.getView(R.id.btn_comment).setBackgroundResource(0);
        } else {
            //点评
            holder.setText(R.id.btn_comment, "");
            holder.getView(R.id.btn_comment).setBackgroundResource(R.drawable.bg_maincolor_gradient);
        }
        holder.setTextColor(R.id.btn_comment, ResourceUtils.getColorById(R.color.black));
    }
}
