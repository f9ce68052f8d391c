/*
 * Shows one goods item as a header above a paged comment list, and lets the user buy it, open its
 * order, share it, or post a comment or a reply. onCreate reads the goods id, builds the views and
 * the two models, then starts the goods request and a comment-page request. The model callbacks
 * (getGoodsItemSuceed, getGoodsMsgSucced, getGoodsMsgFaild) fill the header and the adapter. The
 * fields page, lastPage, comments and replyComment are shared by the paging, submit and click
 * code. An UpdateGoodsDetailEvent from EventBus reloads both; registration lasts from onCreate to
 * onDestroy.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.KeyboardUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.CommentAdapter;
import com.cybevel.cloudinstitute.databinding.ActivityMerchandiseDetailBinding;
import com.cybevel.cloudinstitute.databinding.ViewMerchandiseDetailBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.GoodsItemBean;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.event.UpdateGoodsDetailEvent;
import com.cybevel.cloudinstitute.model.GoodsItemModel;
import com.cybevel.cloudinstitute.model.GoodsMsgItemModel;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.util.img_preview.ImagePreviewHelper;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情页
 */
public class MerchandiseDetailActivity extends DataBindingBaseActivity<ActivityMerchandiseDetailBinding> implements
        CommentAdapter.OnCommentClickListener, GoodsItemModel.GoodsItemInterface, GoodsMsgItemModel.GetGoodsMsgInterface, TitleBar.OnShareButtonListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Inner ListView of the pull-to-refresh control; the goods header is added to it and the
     * comment adapter is set on it.
     */
    private ListView listView;
    /**
     * Inflated once, in initViews or on the first comment success if still null; its root becomes
     * the list header.
     */
    private ViewMerchandiseDetailBinding headerBinding;

    /**
     * Comes from the "goods_id" intent extra; submitComment overwrites it with the replied
     * comment's goods id, and later loads use that value.
     */
    private String goodsId;
    private CommentAdapter adapter;

    /**
     * 1-based comment page. Pull-down, a successful submit and the update event reset it to 1;
     * pull-up raises it. showComments clears the list when it is 1.
     */
    private int page = 1;
    /**
     * Set from each successful comment response; once true, pull-up ends without a request.
     */
    private boolean lastPage = false;
    /**
     * The same list object is handed to the adapter, so additions here show after
     * notifyDataSetChanged; the field is never replaced.
     */
    private ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> comments = new ArrayList<>();
    /**
     * When non-null, the next submit is a reply to this comment and sends its user id and
     * parent_id. Tapping a comment sets it; the reply button and a successful submit clear it.
     */
    private TimelineUpdatingCommentBean.AskMsgPageBean.ListBean replyComment;
    private GoodsItemModel goodsItemModel;
    private GoodsMsgItemModel goodsMsgModel;

    /**
     * Null until getGoodsItemSuceed; submitComment, shareGoods and the pay button read it.
     */
    private GoodsItemBean goodsItem;
    private TitleBar titleBar;
    /**
     * Becomes 1 only for a bought item whose order status is 1, and is not reset here.
     */
    private int orderStatus = 0;
    private boolean purchasable = false;//已购买且待发货

    private boolean pendingFlag = false;
    private boolean loadingFlag = false;

    /**
     * 加载商品相关信息
     *
     * @param page 评论页码
     */
    private void loadGoodsMsg(int page) {
        //获取商品评论
        goodsMsgModel.getGoodsMsg(goodsId, page, this);

    }

    //商品详情展示
    @SuppressWarnings("deprecation")
    private void showGoodsDetail(final GoodsItemBean goodsItem) {
        final int userId = BaseApplication.getInstance().getUserId();

        //获取屏幕宽度的1/3
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() / 3;
        //头像
        ImageLoader.loadAvatar(this, ApiUrls.BASE_URL + goodsItem.getGoods().getSeller_avatar(), headerBinding.sellerAvatar);

        // A sold count of 0 hides the label; 12 would show "已售12".
        if (goodsItem.getGoods().getSold_quantity() == 0) {
            headerBinding.soldQuantity.setVisibility(View.GONE);
        } else {
            headerBinding.soldQuantity.setVisibility(View.VISIBLE);
            headerBinding.soldQuantity.setText("已售" + goodsItem.getGoods().getSold_quantity());
        }
        //商品昵称
        headerBinding.goodsTitle.setText(goodsItem.getGoods().getTitle());
        // An original price of 0 hides it; otherwise it is shown with a "￥" prefix and struck
        // through below.
        if (goodsItem.getGoods().getOrig_price() == 0) {
            headerBinding.origPrice.setVisibility(View.GONE);
        } else {
            headerBinding.origPrice.setVisibility(View.VISIBLE);
            headerBinding.origPrice.setText("￥" + String.valueOf(goodsItem.getGoods().getOrig_price()));
        }

        //价格
        headerBinding.salePrice.setText(String.valueOf(goodsItem.getGoods().getSale_price()));
        //给定位价格添加一条中划线
        headerBinding.origPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        //来源用户
        headerBinding.sellerName.setText(goodsItem.getGoods().getSeller_name());

        // The description comes from the nested goods object, like the other header fields.
        headerBinding.detailContent.description.setText(goodsItem.getGoods().getDesc());
        //若该商品已下架，则隐藏【回复】|【支付】按钮
        if (goodsItem.getGoods().getIs_del() == 1) {
            // A deleted goods item hides the list and the bottom bar and shows only the
            // off-shelf text.
            binding.bottomBar.setVisibility(View.GONE);
            binding.offShelfLayout.setVisibility(View.VISIBLE);
            binding.refreshListView.setVisibility(View.GONE);
            binding.offShelfText.setText("商品已下架");
        }

        // The pay button is chosen from hasBuy, then goods status or order status. For example,
        // not bought with status 1: the seller sees a disabled "已上架", anyone else a clickable "购买"
        // with purchasable false. Status values not listed leave the button as it was.
        if (goodsItem.getHasBuy() == 0) {//未购买
            if (goodsItem.getGoods().getStatus() == 0 || goodsItem.getGoods().getStatus() == 3) {
                binding.btnPay.setText("已下架");
                binding.btnPay.setBackgroundResource(R.drawable.bg_button_normal8);
                binding.btnPay.setClickable(false);
            } else if (goodsItem.getGoods().getStatus() == 1) {
                // Compares the signed-in user id with the goods owner id; statuses 1 and 2 are
                // handled the same way.
                if (BaseApplication.getInstance().getUserId() == goodsItem.getGoods().getUser_id()) {
                    binding.btnPay.setText("已上架");
                    binding.btnPay.setClickable(false);
                    binding.btnPay.setBackgroundResource(R.drawable.bg_button_normal8);

                } else {
                    binding.btnPay.setText("购买");
                    this.purchasable = false;
                    binding.btnPay.setBackgroundResource(R.drawable.bg_button_pressed8);
                    binding.btnPay.setClickable(true);
                }
            } else if (goodsItem.getGoods().getStatus() == 2) {
                if (BaseApplication.getInstance().getUserId() == goodsItem.getGoods().getUser_id()) {
                    binding.btnPay.setText("已上架");
                    binding.btnPay.setClickable(false);
                    binding.btnPay.setBackgroundResource(R.drawable.bg_button_normal8);
                } else {
                    binding.btnPay.setText("购买");
                    this.purchasable = false;
                    binding.btnPay.setBackgroundResource(R.drawable.bg_button_pressed8);
                    binding.btnPay.setClickable(true);
                }
            }

        } else {//已购买
            // Only order status 1 keeps the button clickable and sets purchasable and orderStatus,
            // so onClick opens the order detail; statuses 2 and 3 disable it.
            if (goodsItem.getOrder_status() == 1) {
                binding.btnPay.setText("待发货");
                orderStatus = 1;
                this.purchasable = true;
                binding.btnPay.setBackgroundResource(R.drawable.bg_button_pressed8);
                binding.btnPay.setClickable(true);

            } else if (goodsItem.getOrder_status() == 2) {
                binding.btnPay.setText("已发货");
                binding.btnPay.setBackgroundResource(R.drawable.bg_button_normal8);
                binding.btnPay.setClickable(false);
            } else if (goodsItem.getOrder_status() == 3) {
                binding.btnPay.setText("已完成");
                binding.btnPay.setBackgroundResource(R.drawable.bg_button_normal8);
                binding.btnPay.setClickable(false);

            }
        }

        //处理 图片url
        String imgs = goodsItem.getGoods().getImg_ids();
        // Each comma-separated id becomes one full-width image, appended in list order. Each call
        // to this method first removes the images added before.
        final String[] ids = imgs.split(",");
        headerBinding.detailContent.imageContainer.removeAllViews();
        for (final String imgId : ids) {
            //加载图片到 图片详情中 动态 图片图片控件
            final ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setAdjustViewBounds(true);
            // Each image URL is BASE_URL plus the id exactly as split, with no trimming.
            ImageLoader.load(MerchandiseDetailActivity.this, ApiUrls.BASE_URL + imgId, imageView);

            //实例化一个 图片布局参数param，设置好它的属性后，通过addView以编程的方法把它加入布局，并在SetLayoutParams中传入param
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            headerBinding.detailContent.imageContainer.addView(imageView, param);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview gets the raw id and the tapped view.
                    ImagePreviewHelper.show(MerchandiseDetailActivity.this, imgId, imageView);
                }
            });
        }
        // Setting a listener makes the header root clickable, so taps on it are taken here and do
        // nothing.
        headerBinding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The header is added only once; a reload through the update event refills the same
        // binding already in the list.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerBinding.getRoot());
        }
    }

    /**
     * Must run before loadGoodsData, which calls both models.
     */
    private void initModels() {
        goodsItemModel = new GoodsItemModel();
        goodsMsgModel = new GoodsMsgItemModel();
    }

    /**
     * Uses the top-level title, icon, link and subtitle of the item, not the nested goods fields;
     * only the icon gets BASE_URL prepended. The panel is shown from the root view.
     */
    private void shareGoods(GoodsItemBean goodsItem) {
        ShareBean shareBean = new ShareBean();
        shareBean.setShowTitle(goodsItem.getTitle());
        shareBean.setIconUrl(ApiUrls.BASE_URL + goodsItem.getIcon_url());
        shareBean.setShareUrl(goodsItem.getLink());
        shareBean.setShowSubtitle(goodsItem.getSub_title());
        ShareModel shareModel = new ShareModel(this, shareBean);
        shareModel.show(binding.getRoot());
    }

    /**
     * 加载商品相关数据
     */
    private void loadGoodsData() {
        // Error type 2 is set before the requests; getGoodsItemSuceed later sets type 4.
        binding.errorLayout.setErrorType(2);
        //获取商品信息
        goodsItemModel.getGoodsItem(goodsId, this);

        // Both requests start at once without waiting on each other, so their callbacks can arrive
        // in either order.
        loadGoodsMsg(page);
    }

    private void initViews() {
        // Needed before any callback, since they set the adapter and add the header on this view.
        listView = binding.refreshListView.getRefreshableView();

        //下拉刷新控件
        binding.refreshListView.setOnRefreshListener(this);
        //回复扩展栏相关按钮监听事件
        binding.btnSubmit.setOnClickListener(this);
        // These buttons, like btnSubmit above, are handled in onClick(View).
        binding.btnPay.setOnClickListener(this);
        binding.btnMessage.setOnClickListener(this);
        //导航栏相关
        titleBar = getTitleBar();

        //隐藏默认分享图标
        titleBar.getShareButton().setVisibility(View.GONE);
        // A share tap calls onClick(), which opens the share panel.
        titleBar.setOnShareButtonListener(this);

        //头部布局资源view
        if (headerBinding == null) {
            // Inflated without a parent; showGoodsDetail later adds its root as the list header.
            headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.view_merchandise_detail, null, false);
        }

        // The reply bar follows the soft keyboard: shown when it opens, hidden when it closes.
        KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardShow() {
                binding.replyBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHide() {
                binding.replyBar.setVisibility(View.GONE);
            }
        });
    }

    private void submitComment() {
        final String content = binding.commentInput.getText().toString();
        // Content made only of whitespace is rejected before any request.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.showSystemToast(activity, "回复内容不能为空");
            return;
        }
        // 0 means the comment goes to the goods owner rather than to a commenter.
        int toUserId = 0;

        //对评论进行二次回复
        if (replyComment != null) {
            // A reply takes the goods id and recipient from the chosen comment.
            goodsId = String.valueOf(replyComment.getGoods_id());
            toUserId = replyComment.getUser_id();
        }
        // With no reply target the recipient is the goods owner, so a top-level comment waits
        // until the goods item has loaded.
        if (toUserId == 0 && goodsItem == null) {
            ToastUtils.showSystemToast(activity, "商品信息加载中,请稍后");
            return;
        }
        showWaitDialog("正在提交...");
        int userId = BaseApplication.getInstance().getUserId();

        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(userId));
        params.put("content", content);
        params.put("goods_id", goodsId);
        // For example, a top-level comment on goods owned by user 15 sends "15"; a reply to a
        // comment by user 42 sends "42" plus that comment's id as parent_id.
        params.put("to_user_id", String.valueOf((toUserId == 0) ? goodsItem.getGoods().getUser_id() : toUserId));

        if (replyComment != null) {
            params.put("parent_id", String.valueOf(replyComment.getId()));
        }
        HttpUtil.post(ApiUrls.SUBMIT_GOODS_MSG, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                // Code 1 succeeds: after 1000 ms the bar hides, comments reload from page 1, the
                // reply target clears and the input resets.
                if (response.getCode() == 1) {
                    binding.refreshListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.replyBar.setVisibility(View.GONE);
                            ToastUtils.showSystemToast(activity, "发送成功");
                            // This reloads comment page 1 and resets the page field, so
                            // showComments clears the list first.
                            page = 1;
                            loadGoodsMsg(page);
                            hideWaitDialog();
                            replyComment = null;

                            binding.commentInput.setText("");
                            binding.commentInput.setHint("说点什么...");
                            KeyboardUtils.hideSoftInput(MerchandiseDetailActivity.this);
                        }
                    }, 1000);
                    // Returning skips hideWaitDialog below; the delayed runnable hides the dialog
                    // instead.
                    return;
                } else if (response.getCode() == 20004) {
                    // Code 20004 shows fixed text, 30002 shows the server's message, and any other
                    // code a generic failure; each hides the reply bar.
                    binding.replyBar.setVisibility(View.GONE);
                    ToastUtils.showCustomToast(activity, "商品不存在");
                } else if (response.getCode() == 30002) {
                    binding.replyBar.setVisibility(View.GONE);
                    ToastUtils.showCustomToast(activity, response.getMessage());
                } else {
                    binding.replyBar.setVisibility(View.GONE);
                    ToastUtils.showCustomToast(activity, "回复失败,请检查网络!");
                }
                hideWaitDialog();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error hides the bar and the dialog without reloading.
                binding.replyBar.setVisibility(View.GONE);
                ToastUtils.showCustomToast(activity, "回复失败,请检查网络!");
                hideWaitDialog();
            }
        });
    }

    /**
     * Runs first in onCreate; the id stays null when the extra is absent.
     */
    public void readGoodsIdFromIntent() {
        goodsId = getIntent().getStringExtra("goods_id");
    }

    @Override
    public void onItemClick2(TimelineUpdatingCommentBean.AskMsgPageBean.ListBean comment, int position) {
        // Comments with status 2 can't be replied to; for the rest the keyboard opens, the hint
        // becomes "@name" when a name exists, the list scrolls to the position and the comment
        // becomes the reply target.
        if (comment.getStatus() != 2) {
            if (comment != null) {
                DensityUtil.setSoftInputVisible(activity, binding.commentInput, true);
                String userName = comment.getUser_name();
                if (!StringUtils.isEmpty(userName))
                    binding.commentInput.setHint("@" + userName);

                listView.setSelection(position);
                replyComment = comment;
            }
        }
    }

    // 更新 评论列表adapter
    protected void showComments(TimelineUpdatingCommentBean response) {
        // Page 1 replaces the list, later pages append; both refresh indicators are then ended.
        List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> list = response.getData().getList();

        if (list != null && list.size() >= 0) {
            if (page == 1) {
                comments.clear();
            }
            comments.addAll(list);
            adapter.notifyDataSetChanged();
            binding.refreshListView.onPullDownRefreshComplete();
            binding.refreshListView.onPullUpRefreshComplete();
        }

    }

    /**
     * 下拉动作
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads only the comments, not the goods item.
        page = 1;
        loadGoodsMsg(page);
    }

    /**
     * 上拉动作
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // On the last page the pull-up indicator is ended with no request; otherwise the next page
        // is fetched.
        if (lastPage) {
            binding.refreshListView.onPullUpRefreshComplete();
            return;
        }
        page++;
        loadGoodsMsg(page);
    }

    @Override
    protected int getLayoutId() {
        // Layout for the DataBinding base class.
        return R.layout.activity_merchandise_detail;
    }

    @Override
    public void getGoodsItemFail(GoodsItemBean response) {

    }

    @Override
    public void getGoodsItemSuceed(GoodsItemBean response) {
        // The item is stored before the header is filled, so the pay button and share handlers can
        // read it.
        binding.errorLayout.setErrorType(4);
        goodsItem = response;
        showGoodsDetail(response);
    }

    @Override
    public void getGoodsMsgFaild(TimelineUpdatingCommentBean response) {
        // The adapter is created and set even on failure, so the header still shows in the list.
        if (adapter == null) {
            adapter = new CommentAdapter(activity, comments, R.layout.activity_timeline_detail_item);
            adapter.setCommentType(9);
            adapter.setListener(this);
        }
        listView.setAdapter(adapter);
        // A null response shows the empty layout in the header, centred horizontally 76 dp from
        // the top on a white background.
        if (response == null) {
            headerBinding.emptyLayout.setVisibility(View.VISIBLE);
            headerBinding.emptyLayout.setErrorType(3);
            headerBinding.emptyLayout.setIconVisibility(View.GONE);
            View contentView = headerBinding.emptyLayout.getLLContentView();
            View parent = (View) contentView.getParent();
            parent.setBackgroundColor(Color.WHITE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Passing 0 removes the CENTER_IN_PARENT rule so the top margin takes effect.
            params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
            params.topMargin = DensityUtil.dp2px(76.0F);
            contentView.requestLayout();
        }
    }

    @Override
    public void getGoodsMsgSucced(TimelineUpdatingCommentBean response) {
        // Shows the list again in case the off-shelf branch had hidden it.
        binding.refreshListView.setVisibility(View.VISIBLE);
        //header可能为null
        if (headerBinding == null) {
            // Inflated here if the header binding is still null when comments arrive.
            headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.view_merchandise_detail, null, false);

        }
        // Total comment count from the response, e.g. 37 shows "37".
        headerBinding.messageCount.setText("" + response.getData().getTotalRow());
        headerBinding.emptyLayout.setVisibility(View.GONE);

        // The adapter is bound only for page 1; later pages rely on notifyDataSetChanged in
        // showComments.
        if (page == 1) {
            if (adapter == null) {
                adapter = new CommentAdapter(activity, comments, R.layout.activity_timeline_detail_item);
            }
            adapter.setCommentType(9);
            adapter.setListener(this);
            listView.setAdapter(adapter);
        }
        // Stored before showComments so the next pull-up knows whether to stop.
        lastPage = response.getData().isLastPage();
        showComments(response);
    }

    @Override
    public ShareBean onClick() {
        this.shareGoods(goodsItem);
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Back button id handled alongside this page's buttons.
            case R.id.zhuce1_back:
                finish();
                break;
            case R.id.btn_pay: //针对商品进行购买  跳转至 购买详情
                //未购买
                if (!purchasable) {
                    //跳转至购买页面
                    Intent intent = new Intent(this, BalanceMerchandiseActivity.class);
                    // Not purchasable opens the purchase page with the current goods id.
                    intent.putExtra("goods_id", goodsId);
                    startActivity(intent);
                } else {
                    // Only a pending order (status 1) opens the order detail, using the order id
                    // from the goods item.
                    if (orderStatus == 1) {//订单待处理，转找订单详情页
                        //跳转至订单详情页面
                        Intent orderDetail = new Intent(this, OrderDetailActivity.class);
                        orderDetail.putExtra("order_id", goodsItem.getOrder_id());
                        startActivity(orderDetail);
                    }
                }
                break;
            //回复
            case R.id.btn_message:
                // Replying from the bottom bar targets the goods, so any chosen comment is
                // cleared.
                binding.replyBar.setVisibility(View.VISIBLE);
                replyComment = null;
                DensityUtil.setSoftInputVisible(activity, binding.commentInput, true);
                break;
            case R.id.btn_submit:
                // Submitting needs a login; otherwise the sign-in page opens.
                if (BaseApplication.getInstance().isLogin()) {
                    submitComment();
                } else {
                    IntentUtils.startSignInActivity(activity);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so update events reach this page while it exists.
        EventBus.getDefault().register(this);

        // The order matters: the id is read before loading, and views and models exist before
        // loadGoodsData.
        readGoodsIdFromIntent();
        initViews();
        initModels();
        loadGoodsData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered when the page is destroyed, matching onCreate.
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(UpdateGoodsDetailEvent event) {
        // The event resets the page to 1, so the comment list is replaced and the header is
        // refilled in place.
        if (event != null) {
            // The event reloads the goods and the comments from page 1.
            page = 1;
            loadGoodsData();
        }
    }

}
