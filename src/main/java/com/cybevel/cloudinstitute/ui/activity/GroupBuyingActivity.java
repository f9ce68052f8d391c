/*
 * Shows a group-buying product screen with an introduction tab and an evaluation tab, loads its
 * data in one of two modes chosen by the "type" intent extra, and drives purchase through a
 * QuickPayDialog with WeChat or Alipay payment. onCreate reads the extras, builds the views and
 * both fragments, then loadData calls either BalanceExModel (type != 0) or EvaluateListModel (type
 * 0); their callbacks fill the shared fields groupBuyingId, bulkPurchasing, bargainBean and
 * groupBuyingInfo, which the pay dialog and payment handlers read later. A background thread posts
 * a message every second to countdownHandler, which decrements the day/hour/minute/second fields
 * on the main thread. EventBus is registered in onCreate and unregistered in onDestroy; its events
 * reload data, close the screen after WeChat payment and update the comment tab count.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.AliPayHandler;
import com.alipay.sdk.pay.demo.AliPayUtils;
import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.GroupBuyingPagerAdapter;
import com.cybevel.cloudinstitute.databinding.ActivityGroupBuyingBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.BargainBean;
import com.cybevel.cloudinstitute.data.BulkPurchasing;
import com.cybevel.cloudinstitute.data.EvaluateDetailBean;
import com.cybevel.cloudinstitute.data.EvaluteParameter;
import com.cybevel.cloudinstitute.data.OrderData;
import com.cybevel.cloudinstitute.data.PayInfo;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.event.ExamPointEven;
import com.cybevel.cloudinstitute.event.GroupBuyEvnet;
import com.cybevel.cloudinstitute.event.TabNameEvent;
import com.cybevel.cloudinstitute.event.WxGroupPayEvnet;
import com.cybevel.cloudinstitute.model.BalanceExModel;
import com.cybevel.cloudinstitute.model.BargainShareModel;
import com.cybevel.cloudinstitute.model.ResultsModel.EvaluateListModel;
import com.cybevel.cloudinstitute.model.UserOrderModel;
import com.cybevel.cloudinstitute.ui.fragment.ExamPointIntroFragment;
import com.cybevel.cloudinstitute.ui.fragment.GroupBuyingCommentFragment;
import com.cybevel.cloudinstitute.util.analytics.AnalyticsTracker;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.comment.CommentReplyView;
import com.cybevel.cloudinstitute.view.dialog.QuickPayDialog;
import com.cybevel.cloudinstitute.wxapi.WXPayHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 团购
 */
public class GroupBuyingActivity extends DataBindingBaseActivity<ActivityGroupBuyingBinding> implements EvaluateListModel.LoadDataListener {


    /**
     * Obtained from getTitleBar in initViews; its right button only gets the "邀好友砍价" text and a
     * listener when the bargain share view is shown.
     */
    private TitleBar titleBar;
    private GroupBuyingPagerAdapter pagerAdapter;
    /**
     * Page 0 of the pager; it receives the group's URL either directly through loadUrl or through
     * a posted GroupBuyEvnet.
     */
    private ExamPointIntroFragment productFragment;
    /**
     * Page 1 of the pager, created with the groupBuyingId read from the intent.
     */
    private GroupBuyingCommentFragment evaluateFragment;
    private EvaluateListModel evaluateModel;
    /**
     * Visible only while the comment tab is selected, and hidden there too once noBargain is set.
     */
    private CommentReplyView commentReplyView;
    private BalanceExModel balanceModel;
    private BargainShareModel bargainShareModel;
    private ShareBean shareBean;
    private BargainBean.BargainShare bargainShare;
    private BargainBean bargainBean = null;
    private QuickPayDialog quickPayDialog;
    /**
     * The text view of tab 1, looked up after the adapter is attached; showCommentCount writes the
     * count into it.
     */
    private TextView commentTabText;
    private IndicatorViewPagerHelper tabIndicator;
    /**
     * Shared with the pager adapter; showCommentCount overwrites index 1, so the initial "评价" is
     * replaced by a "评论·n" title once a count arrives.
     */
    private String[] tabTitles = {"介绍", "评价"};
    private List<BaseFragment> fragments = new ArrayList<>();


    // 压栈进来的参数
    private int type;
    /**
     * Taken from the server's group-buying record and passed on as a string to the payment success
     * screen.
     */
    private int isHandouts;
    /**
     * Starts as the intent extra and is overwritten with the server id in showBulkPurchasing; both
     * payment paths only proceed when it is greater than 0.
     */
    private int groupBuyingId;
    private String groupName;
    /**
     * Set only after a group-purchase response with code 1 and a group-buying record;
     * showPayDialog and the purchase analytics read its group name.
     */
    private BulkPurchasing bulkPurchasing;
    /**
     * Taken from the bargain response; supplies the prices of the bargain view and the selling
     * price put into the pay dialog.
     */
    private BargainBean.BargainGroupBuying groupBuyingInfo;
    //统计参数
    private HashMap<String, String> trackParams = new HashMap<>();
    private boolean bargain;//是否可以砍价
    //0：微信支付，1：支付宝支付
    private int payType = 0;//默认微信支付
    /**
     * Countdown fields are filled by calculateCountdown from the server times and decremented once
     * per second by tickCountdown.
     */
    private long days = 0;
    private long hours = 0;
    private long minutes = 0;
    private long seconds = 0;
    /**
     * Loop condition of the countdown thread; tickCountdown clears it once days drops below zero,
     * which ends the thread.
     */
    private boolean countingDown = true;
    //订单号
    private String orderId;
    /**
     * Set when the bargain response carries no share; the tab listener then hides commentReplyView
     * on the comment tab as well.
     */
    private boolean noBargain;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_buying;
    }


    /**
     * 消息处理
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what == 1 is the only message startCountdown sends. The tick happens before display,
            // so from 0天0:0:1 the text shows "剩余 0天0:0:0恢复原价" and the layout is hidden in the same
            // message; values are not zero-padded, so 5 minutes shows as "5".
            if (msg.what == 1) {
                tickCountdown();
                binding.buyLayout.tvCountdown.setText("剩余 " + days + "天" + hours + ":" + minutes + ":" + seconds + "恢复原价");
                if (days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
                    if (binding.buyLayout.countdownLayout != null) {
                        binding.buyLayout.countdownLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * 展示评论数量
     *
     * @param count
     */
    private void showCommentCount(int count) {
        // For a count of 12 the tab reads "评论·12"; the array entry is updated too, keeping the
        // adapter's title in step with the visible text.
        tabTitles[1] = "评论" + "·" + count;
        commentTabText.setText(tabTitles[1]);
    }

    /**
     * Evaluation-mode counterpart of showBulkPurchasing: it fills the category and the
     * introduction page but hides the buy bar, since this mode has no price or countdown.
     */
    private void showGroupBuying(BulkPurchasing.GroupBuying groupBuying) {
        String categoryName = groupBuying.getCategoryName();
        if (!StringUtils.isEmpty(categoryName)) {
            binding.tvCategoryName.setText(categoryName);
        }
        binding.tabDivider.setVisibility(View.VISIBLE);
        binding.tabIndicatorView.setVisibility(View.VISIBLE);

        String introduction = groupBuying.getContent();
        String groupUrl = groupBuying.getGroupUrl();
        // The check is on the content text while the page loaded is groupUrl; when the fragment is
        // not yet added, the GroupBuyEvnet below is what carries the URL to it.
        if (productFragment != null && productFragment.isAdded() && !StringUtils.isEmpty(introduction)) {
            productFragment.loadUrl(groupUrl);
        }
        // Type 1 is posted here; this activity's own GroupBuyEvnet handler only reacts to type 0,
        // so the post does not trigger a reload.
        if (!StringUtils.isEmpty(groupUrl)) {
            GroupBuyEvnet groupBuyEvnet = new GroupBuyEvnet();
            groupBuyEvnet.setIntroduction(introduction);
            groupBuyEvnet.setGroupUrl(groupUrl);
            groupBuyEvnet.setType(1);
            EventBus.getDefault().post(groupBuyEvnet);
        }

        binding.buyLayout.getRoot().setVisibility(View.GONE);
        binding.loadingLayout.setErrorType(4);
    }

    /**
     * 查询订单是否支付成功
     *
     * @param orderId 存入缓存的订单号
     */
    private void checkOrderPaid(final String orderId) {
        // Queries the order by id; only an order that is present, with code 1 and pay_status 1,
        // opens PaymentSuecssltActivity with the handout flag, order id, group name and order
        // data.
        new UserOrderModel(String.valueOf(orderId)).setOnRestOrder(new UserOrderModel.OnRestOrder() {
            @Override
            public void onRestOrder(OrderData orderData) {
                if (orderData.getOrder() != null && orderData.getCode() == 1 && orderData.getOrder().getPay_status() == 1) {//支付过
                    Intent intent = new Intent(GroupBuyingActivity.this.context, PaymentSuecssltActivity.class);
                    Bundle bd = new Bundle();
                    bd.putString("is_handouts", String.valueOf(isHandouts));
                    bd.putString("orderId", orderId);
                    bd.putString("group_name", groupName);
                    bd.putSerializable("orderData", orderData.getOrder());
                    intent.putExtras(bd);
                    startActivity(intent);
                }
                // Runs whether or not the order was found paid, so every Alipay success ends this
                // screen.
                finish();
            }
        });
    }

    /**
     * Splits the gap between the server's current time and the end time into days, hours, minutes
     * and seconds. For a gap of 90,061,000 ms: days = 1, the remaining 3,661,000 ms give hours =
     * 1, the remaining 61,000 ms give minutes = 1, and seconds = 1. If either string is empty
     * nothing is computed and no countdown thread starts.
     */
    private void calculateCountdown(String times, String endTime) {
        if (StringUtils.isEmpty(times) || StringUtils.isEmpty(endTime)) {
            return;
        }
        // Both times must match this pattern; on a ParseException the fields keep their earlier
        // values (0 at first) and the countdown still starts below.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        try {
            Date end = df.parse(endTime);
            Date now = df.parse(times);
            // A past end time makes l negative; for l = -5000 seconds becomes -5 and the first
            // tick borrows down to days = -1, which stops the loop after one display.
            long l = end.getTime() - now.getTime();
            days = l / (24 * 60 * 60 * 1000);
            hours = (l - days * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            minutes = (l - days * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000)) / (60 * 1000);
            seconds = (l - days * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000) - minutes * (60 * 1000)) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startCountdown();
    }

    /**
     * Stores the bean first because showBargainView reads the bargainBean field rather than the
     * parameter.
     */
    private void showBargain(BargainBean bargainBean) {
        setBargainBean(bargainBean);
        if (bargainBean != null) {
            binding.buyLayout.getRoot().setVisibility(View.VISIBLE);
            bargain = bargainBean.isBargain();

            groupBuyingInfo = bargainBean.getGroupBuyingMap();
            //根据bargain决定是否添加砍价部分
            if (bargainBean.isBargain() && bargainBean.getShare() != null) {
                showBargainView();
            } else {
                noBargain = true;
                binding.buyLayout.bargainLayout.setVisibility(View.GONE);
                binding.buyLayout.tvPriceLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            }
        } else {
            binding.buyLayout.getRoot().setVisibility(View.GONE);
        }
        // Ends with the same loading state as the evaluation path, whether or not a bargain bean
        // arrived.
        binding.loadingLayout.setErrorType(4);
    }


    /**
     * 展示BulkPurchasing
     *
     * @param bulkPurchasing
     */
    private void showBulkPurchasing(BulkPurchasing bulkPurchasing) {
        // A null argument is how loadGroupPurchase reports a failed or incomplete response; it
        // puts the loading layout into error state 1.
        if (bulkPurchasing != null) {
            BulkPurchasing.GroupBuying groupBuying = bulkPurchasing.getGroupBuying();
            if (null != groupBuying) {
                // The server id replaces the intent extra, so payment uses the id of the record
                // actually shown.
                groupBuyingId = groupBuying.getId();
                isHandouts = groupBuying.getIs_handouts();
                groupName = groupBuying.getGroup_name();
                //显示倒计时
                binding.buyLayout.countdownLayout.setVisibility(View.VISIBLE);
                // The countdown is measured against the server's own current time, not the device
                // clock.
                calculateCountdown(bulkPurchasing.getNowTime(), groupBuying.getEnd_time());
                binding.buyLayout.tvSellCount.setText("已有" + groupBuying.getSell_count() + "人购买");

                String categoryName = groupBuying.getCategoryName();
                if (!StringUtils.isEmpty(categoryName)) {
                    binding.tvCategoryName.setText(categoryName);
                }
                // The selling price is turned into a string before StringUtils.formatPrice formats
                // it for display.
                binding.buyLayout.tvPrice.setText("￥" + StringUtils.formatPrice(String.valueOf(groupBuying.getSelling_price())));

                binding.tabDivider.setVisibility(View.VISIBLE);
                binding.tabIndicatorView.setVisibility(View.VISIBLE);

                String introduction = groupBuying.getContent();
                String groupUrl = groupBuying.getGroupUrl();
                // Same rule as in showGroupBuying: loads groupUrl directly only when the fragment
                // is attached and the content text is non-empty.
                if (productFragment != null && productFragment.isAdded() && !StringUtils.isEmpty(introduction)) {
                    productFragment.loadUrl(groupUrl);
                }

                if (!StringUtils.isEmpty(groupUrl)) {
                    GroupBuyEvnet groupBuyEvnet = new GroupBuyEvnet();
                    groupBuyEvnet.setType(1);
                    groupBuyEvnet.setGroupUrl(groupUrl);
                    groupBuyEvnet.setIntroduction(introduction);
                    EventBus.getDefault().post(groupBuyEvnet);
                }
            }
        } else {
            binding.loadingLayout.setErrorType(1);
        }
    }

    /**
     * Copies the bargain share record into a ShareBean for the share panel; the title is used both
     * as the shown title and as the link title. It relies on getShare being non-null, which
     * showBargain checks before calling showBargainView.
     */
    private void buildShareBean(BargainBean bargainBean) {
        BargainBean.BargainShare share = bargainBean.getShare();
        ShareBean shareBean = new ShareBean();
        shareBean.setSinaIconUrl(share.getSinaIconUrl());
        shareBean.setShowTitle(share.getTitle());
        shareBean.setShowSubtitle(share.getSubtitle());
        shareBean.setIconUrl(share.getIconUrl());
        shareBean.setLinkShowTitle(share.getTitle());
        shareBean.setShareUrl(share.getLink());
        this.shareBean = shareBean;
    }

    /**
     * 添加统计参数二级分类这个
     */
    private void addCategoryParam() {
        // Fills the map that every AnalyticsTracker.trackEvent call in this class sends; it runs
        // at the end of onCreate, before any click can reach the buy handlers.
        trackParams.put("secondCategoryName", BaseApplication.getInstance().getSecondCategory());
    }

    /**
     * A missing "type" extra defaults to 0, which selects the evaluation mode throughout the
     * class.
     */
    private void readIntentExtras() {
        type = getIntent().getIntExtra("type", 0);
        groupBuyingId = getIntent().getIntExtra("groupBuyingId", 0);
    }

    /**
     * Depends on readIntentExtras having run, because both the buy bar's visibility and the
     * comment fragment's id come from the extras.
     */
    private void initViews() {
        titleBar = getTitleBar();
        commentReplyView = (CommentReplyView) findViewById(R.id.commentReplyGroup);
        if (type != 0) {
            binding.buyLayout.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.buyLayout.getRoot().setVisibility(View.GONE);
        }
        titleBar.setVisibility(View.VISIBLE, View.GONE, View.VISIBLE, View.GONE);
        titleBar.setBackgroundColor(ResourceUtils.getColorById(R.color.tab_group_color));
        // 设置titlebar的背景色
        titleBar.setTitlebarViewBackgroundColor(ResourceUtils.getColorById(R.color.tab_group_color));
        binding.loadingLayout.setErrorType(2);
        // Both buy views route through this activity's onClick to showPayDialog.
        binding.buyLayout.rlSeekbuy.setOnClickListener(this);
        binding.buyLayout.tvBuy.setOnClickListener(this);


        productFragment = new ExamPointIntroFragment();
        evaluateFragment = GroupBuyingCommentFragment.newInstance(groupBuyingId);
        fragments.add(productFragment);
        fragments.add(evaluateFragment);

        int selectColor = ResourceUtils.getColorById(R.color.black);
        int unSelectColor = ResourceUtils.getColorById(R.color.tab_top_text_1);
        binding.tabIndicatorView.setOnTransitionListener(new com.indicator.view.indicator.transition.TabTextStyler().setColors(selectColor, unSelectColor).setSizes(16.0F, 16.0F));
        //底部滑动条的动态效果
        int barColor = ResourceUtils.getColorById(R.color.c_new_yellow_end);
        com.indicator.view.indicator.slidebar.ScrollBar scrollBar = new com.indicator.view.indicator.slidebar.ScrollBar(context, barColor, DensityUtil.dp2px(3.0F));
        scrollBar.setWidth(DensityUtil.dp2px(16.0F));
        binding.tabIndicatorView.setScrollBar(scrollBar);

        tabIndicator = new IndicatorViewPagerHelper(binding.tabIndicatorView, binding.viewPager);
        tabIndicator.setPageOffscreenLimit(3);
        // Position 1 shows the reply view unless noBargain is set; position 0, and position 1 with
        // noBargain, fall through to hide it; any other position returns with no change.
        tabIndicator.setOnTabChangeListener(new IndicatorViewPagerHelper.OnTabChangeListener() {
            @Override
            public void onTabChanged(int tab, int position) {
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        if (!noBargain) {
                            commentReplyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        break;
                    default:
                        return;
                }
                commentReplyView.setVisibility(View.GONE);
            }
        });

        // Receives the tabTitles array itself, which is why showCommentCount edits that array in
        // place.
        pagerAdapter = new GroupBuyingPagerAdapter(getSupportFragmentManager(), this, tabTitles, fragments);
        tabIndicator.setAdapter(pagerAdapter);
        // Purchase mode opens on the introduction tab with the reply view hidden; evaluation mode
        // opens directly on the comment tab with it shown.
        if (type != 0) {
            commentReplyView.setVisibility(View.GONE);
            tabIndicator.setCurrentItem(0, false);
        } else {
            commentReplyView.setVisibility(View.VISIBLE);
            tabIndicator.setCurrentItem(1, false);
        }
        // Only valid after setAdapter, since the indicator's item views exist only once the
        // adapter is attached.
        commentTabText = (TextView) tabIndicator.getIndicatorView().getItemView(1).findViewById(R.id.tab_text);

        // Retry returns the layout to state 2, as at start-up, and repeats the same mode's
        // request.
        binding.loadingLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                binding.loadingLayout.setErrorType(2);
                loadData();
            }
        });

    }

    private void initEvaluateModel() {
        evaluateModel = new EvaluateListModel(this);
    }

    /**
     * The same type check as in initViews, so each mode always reloads through its own model.
     */
    private void loadData() {
        if (type != 0) {
            loadGroupPurchase();
        } else {
            loadEvaluate();
        }
    }

    private void loadEvaluate() {
        // Results come back to loadSuccess or loadFailure because this activity is passed as the
        // listener.
        EvaluteParameter evaluteParameter = new EvaluteParameter(1, "", groupBuyingId, 0, false);
        evaluateModel.loadData(evaluteParameter, this);
    }


    /**
     * One BalanceExModel serves three callbacks; only a response with code 1 and a group-buying
     * record is shown and stored, any other success or an error is shown as error state 1. The
     * bargain part arrives through its own callback.
     */
    private void loadGroupPurchase() {
        balanceModel = new BalanceExModel(type);
        balanceModel.groupPurchase(new BalanceExModel.GroupPurchaseInter() {
            @Override
            public void RequstBulkPurSucee(BulkPurchasing bulkPurchasing) {
                if (bulkPurchasing != null && bulkPurchasing.getCode() == 1 && bulkPurchasing.getGroupBuying() != null) {
                    showBulkPurchasing(bulkPurchasing);
                    setBulkPurchasing(bulkPurchasing);
                } else {
                    showBulkPurchasing(null);
                }
            }

            @Override
            public void RequstBulkPurError(BulkPurchasing bulkPurchasing) {
                showBulkPurchasing(null);
            }

            @Override
            public void RequstBargain(BargainBean bargainBean) {
                showBargain(bargainBean);
            }
        });
    }


    /**
     * 带砍价分享的支付信息展示
     */
    private void showBargainView() {
        // The BargainShareModel is built with the current shareBean field before buildShareBean
        // replaces it; the click handler below hands over the new bean through resetShareBean
        // before showing the panel.
        bargainShare = bargainBean.getShare();
        bargainShareModel = new BargainShareModel(this, shareBean);
        buildShareBean(bargainBean);
        titleBar.setRight("邀好友砍价");
        titleBar.setRightColor(R.color.tab_main_text_orange);
        titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        binding.buyLayout.bargainLayout.setVisibility(View.VISIBLE);
        binding.buyLayout.priceLayout.setVisibility(View.GONE);
        // Shows total, selling and bargained amounts from groupBuyingInfo in place of the plain
        // price layout, which is hidden above.
        binding.buyLayout.tvTotalPrice.setText("合计: ￥" + StringUtils.formatPrice(groupBuyingInfo.getTotalPrice()));
        binding.buyLayout.tvSellingPrice.setText("总额: ￥" + StringUtils.formatPrice(groupBuyingInfo.getSellingPrice()));
        binding.buyLayout.tvBargainPrice.setText("已砍价: ￥" + StringUtils.formatPrice(groupBuyingInfo.getBargainPrice()));

        // Each tap first asks the server, with the share's callback id, whether this user may
        // bargain; a result of 1 opens the share panel over the window's decor view, any other
        // result shows a retry toast.
        titleBar.setOnRightButtonListener(new TitleBar.OnRightButtonListener() {
            @Override
            public void onClick() {
                //检查当前用户是否有砍价权限
                bargainShareModel.checkBargainShare(bargainShare.getCallbackId(), new BargainShareModel.BargainShareInter() {

                    @Override
                    public void bargainSharCallBack(int success) {
                        //可以砍价
                        if (success == 1) {
                            bargainShareModel.resetShareBean(shareBean);
                            bargainShareModel.show(getWindow().getDecorView());
                        } else {
                            //提示请稍后重试
                            ToastUtils.showCustomToast(context, "请稍后重试!");
                        }
                    }
                });
            }
        });
    }


    /**
     * 倒计时
     */
    private void startCountdown() {
        // Sleeps one second before each post, so the first tick shows one second after the values
        // were computed; all view updates happen on the main thread through countdownHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (countingDown) {
                    try {
                        Thread.sleep(1000);
                        Message msg = Message.obtain();
                        msg.what = 1;
                        countdownHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        readIntentExtras();
        initEvaluateModel();
        initViews();
        loadData();

        addCategoryParam();
    }


    @Override
    public void loadSuccess(EvaluateDetailBean evaluateDetailBean, boolean isRefresh) {
        int code = evaluateDetailBean.getCode();
        EvaluateDetailBean.EvaluateDetailData data = evaluateDetailBean.getData();
        if (code == 1 && data != null && data.getGroup_buying() != null) {
            if (data.getUser_msg() == null) {
                titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
            }
            // The total count from the first evaluation page sets the tab title; later counts
            // arrive through TabNameEvent.
            showCommentCount(data.getTotal_count());
            showGroupBuying(data.getGroup_buying());
        } else {
            binding.loadingLayout.setErrorType(1);
        }
    }

    public CommentReplyView getCommentReplyView() {
        return commentReplyView;
    }

    @Override
    public void loadFailure() {
        binding.loadingLayout.setErrorType(1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_seekbuy:
            case R.id.tv_buy:
                showPayDialog();
                break;
        }
    }

    /**
     * Builds the PayInfo shown in the dialog: selling price from groupBuyingInfo, group name from
     * bulkPurchasing, and a discount only when the bargain map carries one. The dialog's check
     * listener records the chosen payType, and its click listener forwards to handleClick.
     */
    private void showPayDialog() {
        //购买点击量
        AnalyticsTracker.trackEvent("bkt_study_unlocktestingcentre_groupbuy_buy_click", trackParams);
        quickPayDialog = new QuickPayDialog(this, 1);
        // 团购
        PayInfo data = new PayInfo(String.valueOf(groupBuyingId), 1, null, null);
        data.setSellingPrice(groupBuyingInfo.getSellingPrice());
        data.setGroupName(bulkPurchasing.getGroupBuying().getGroup_name());
        if (bargainBean != null && bargainBean.getGroupBuyingMap() != null && bargainBean.getGroupBuyingMap().getDiscount() != null) {
            data.setDiscount(bargainBean.getGroupBuyingMap().getDiscount());
        } else {
            data.setDiscount(null);
        }
        quickPayDialog.setData(data);
        quickPayDialog.setCancelable(true);
        quickPayDialog.setCanceledOnTouchOutside(true);
        quickPayDialog.setOnQuickOptionformCheckListener(new QuickPayDialog.OnQuickOptionFormCheck() {
            @Override
            public void onQuickOptionCheck(int index) {
                payType = index;
            }
        });

        quickPayDialog.setOnQuickOptionformClickListener(new QuickPayDialog.OnQuickOptionFormClick() {
            @Override
            public void onQuickOptionClick(View view) {
                handleClick(view);
            }
        });
        quickPayDialog.show();
    }

    /**
     * Cancel and close only record analytics. Confirm pays with WeChat when payType is 0 and with
     * Alipay otherwise, each only for a positive groupBuyingId; a non-positive id falls through to
     * the "获取订单失败!" toast.
     */
    protected void handleClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
            case R.id.rl_cancel://取消支付
                AnalyticsTracker.trackEvent("bkt_study_unlocktestingcentre_groupbuy_buy_cancel_click", trackParams);
                break;
            case R.id.tv_buy://确认支付
                //购买点击量
                AnalyticsTracker.onEvent("bkt_purchaseimmediately_confirmthewindow_confirmpaymentbutton_click");
                AnalyticsTracker.trackEvent("bkt_study_unlocktestingcentre_groupbuy_buy_confirm_click", trackParams);
                if (payType == 0) {
                    if (groupBuyingId > 0) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "团购");
                        map.put("payType", "微信");
                        StringBuilder str = new StringBuilder();
                        str.append(BaseApplication.getInstance().getFirstCategory()).append("、").append(BaseApplication.getInstance().getSecondCategory());
                        map.put("category", str.toString());
                        map.put("GroupPurchase", bulkPurchasing.getGroupBuying().getGroup_name());
                        MobclickAgent.onEvent(this, "action_sucePurchase_examiPoint", map);

                        // The is_recharge flag and the success analytics are recorded when the
                        // WeChat order is requested; this screen learns of completion only through
                        // WxGroupPayEvnet, which closes it.
                        SpUtil.putBoolean(this, "is_recharge", "is_recharge", true);
                        //支付成功点击量
                        AnalyticsTracker.trackEvent("bkt_study_unlocktestingcentre_groupbuy_buy_success_click", trackParams);
                        // A fresh PayInfo carrying only the id and 1 is sent, not the dialog's
                        // PayInfo with price and discount.
                        WXPayHelper.getInstance(this).getWxOrederToPay(new PayInfo(String.valueOf(groupBuyingId), 1, null, null));
                        return;
                    }
                } else {
                    if (groupBuyingId > 0) {
                        createAliPayOrder();
                        return;
                    }
                }
                ToastUtils.showBlueToast("获取订单失败!");
                break;
        }
    }

    /**
     * Callbacks for the Alipay flow started by createAliPayOrder. On success it reads the order id
     * stored in SpUtil under "apliy_orderId" (empty if absent), records analytics, sends the
     * refresh broadcasts and events, then checks the order, which closes the screen.
     */
    AliPayHandler aliPayHandler = new AliPayHandler() {
        @Override
        protected void onSuccess(String status) {
            orderId = SpUtil.getString(GroupBuyingActivity.this, "apliy_orderId", "apliy_orderId", "");
            ToastUtils.showSuccessToast(GroupBuyingActivity.this.context, "支付成功");
            //支付成功点击量
            AnalyticsTracker.trackEvent("bkt_study_unlocktestingcentre_groupbuy_buy_success_click", trackParams);
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "团购");
            map.put("payType", "支付宝");
            StringBuilder str = new StringBuilder();
            str.append(BaseApplication.getInstance().getFirstCategory()).append("、").append(BaseApplication.getInstance().getSecondCategory());
            map.put("category", str.toString());
            map.put("GroupPurchase", bulkPurchasing.getGroupBuying().getGroup_name());
            MobclickAgent.onEvent(GroupBuyingActivity.this, "action_sucePurchase_examiPoint", map);
            sendPaySuccessBroadcasts();
            checkOrderPaid(orderId);
        }

        @Override
        protected void onChecking(String status) {
            ToastUtils.showBlueToast("支付确认中");
        }

        @Override
        protected void onFail(String status) {
            ToastUtils.showFailToast(GroupBuyingActivity.this.context, "支付失败");
        }
    };

    /**
     * Creates the Alipay order for the current groupBuyingId; the outcome returns through
     * aliPayHandler.
     */
    private void createAliPayOrder() {
        AliPayUtils aliPayUtils = new AliPayUtils(this, aliPayHandler);
        PayInfo payinfo = new PayInfo(String.valueOf(groupBuyingId), 1, null, null);
        aliPayUtils.getCreatePayOrder(payinfo);
    }

    /**
     * Decrements with borrowing: from 1天0:0:0 the seconds go to -1, so minutes borrow to 59 and
     * seconds become 59, hours borrow to 23 and days drop to 0, giving 0天23:59:59. Only when days
     * goes below 0 is countingDown cleared, ending the thread.
     */
    protected void tickCountdown() {
        seconds--;
        if (seconds < 0) {
            minutes--;
            seconds = 59;
            if (minutes < 0) {
                minutes = 59;
                hours--;
                if (hours < 0) {
                    hours = 23;
                    days--;
                    if (days < 0) {
                        countingDown = false;
                    }
                }
            }
        }
    }


    /**
     * Sends three intent broadcasts and posts an ExamPointEven with refresh set, so other screens
     * can update after a paid order.
     */
    protected void sendPaySuccessBroadcasts() {
        sendBroadcast(new Intent("UPDATA_GOLD"));
        context.sendBroadcast(new Intent(" UPDATA_BLANCE"));
        context.sendBroadcast(new Intent("UPDATA_VIDEO_BLANCE"));
        ExamPointEven examPointEven = new ExamPointEven();
        examPointEven.setRefresh(true);
        EventBus.getDefault().post(examPointEven);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only type 0 reloads; the type 1 events this class posts for the intro fragment fall into no
     * case here.
     */
    public void onEventMainThread(GroupBuyEvnet goupBuyEvnet) {
        switch (goupBuyEvnet.getType()) {
            case 0:
                loadData();
                break;
        }
    }

    /**
     * Any WxGroupPayEvnet closes this screen, which is how the WeChat payment path ends.
     */
    public void onEventMainThread(WxGroupPayEvnet wxGroupPayEvnet) {
        if (wxGroupPayEvnet != null) {
            this.finish();
        }
    }

    public void setBargainBean(BargainBean bargainBean) {
        this.bargainBean = bargainBean;
    }

    public void setBulkPurchasing(BulkPurchasing bulkPurchasing) {
        this.bulkPurchasing = bulkPurchasing;
    }

    /**
     * Keeps the comment tab title in step with counts reported from elsewhere, using the same
     * format as showCommentCount.
     */
    public void onEventMainThread(TabNameEvent tabNameEvent) {
        if (tabNameEvent != null) {
            int num = tabNameEvent.getNumber();
            //修改tab名称
            showCommentCount(num);
        }
    }
}
