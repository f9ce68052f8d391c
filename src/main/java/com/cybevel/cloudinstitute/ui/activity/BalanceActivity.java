/*
 * Runs a checkout screen for a single item (a package, a test paper or a book) that arrives as an
 * intent extra. It asks the server whether the user's gold covers the item's price, shows either a
 * buy or a recharge action, and previews the first user evaluation. For test papers it also loads
 * a group-buying offer with a live countdown. The balanceType chosen in initData decides the
 * request key, the order endpoint and the bundle key handed to the payment-success screen. A
 * background thread drives the countdown through countdownHandler until isTimerRunning is cleared,
 * and an Alipay handler checks an order's pay status once payment succeeds.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.pay.demo.AliPayHandler;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.config.ConstantsHolder;
import com.cybevel.cloudinstitute.databinding.ActivityBalanceBinding2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.BargainBean;
import com.cybevel.cloudinstitute.data.BookData;
import com.cybevel.cloudinstitute.data.BulkPurchasing;
import com.cybevel.cloudinstitute.data.CheckOrderBean;
import com.cybevel.cloudinstitute.data.EvaluateDetailBean;
import com.cybevel.cloudinstitute.data.EvaluateMsg;
import com.cybevel.cloudinstitute.data.EvaluteParameter;
import com.cybevel.cloudinstitute.data.OrderBean;
import com.cybevel.cloudinstitute.data.OrderData;
import com.cybevel.cloudinstitute.data.PackageData;
import com.cybevel.cloudinstitute.data.PackageInfo;
import com.cybevel.cloudinstitute.data.PackagePageList;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.event.AddQuestionMsgUpgradeEvent;
import com.cybevel.cloudinstitute.model.BalanceExModel;
import com.cybevel.cloudinstitute.model.ResultsModel.EvaluateListModel;
import com.cybevel.cloudinstitute.model.UserOrderModel;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BalanceActivity extends DataBindingBaseActivity<ActivityBalanceBinding2> implements EvaluateListModel.LoadDataListener {

    /**
     * Id of the selected item. It is sent as packageId, testpaperId or bookId depending on
     * balanceType, and it is also passed as testpaperId to the evaluation list.
     */
    private int itemId;
    private String title;
    /**
     * Item kind: 0 is a package (from PackageData or PackagePageList), 1 is a test paper and 2 is
     * a book. It selects the parameter key in requestCheckOrder, the order request in purchase and
     * the bundle key in onOrderSuccess, and it is also sent to the server as "type".
     */
    private int balanceType = 0;
    private String cacheDir;

    /**
     * True when the item came from PackageData and false when it came from PackagePageList. Only
     * onOrderSuccess reads it, to pick which of the two objects to forward when balanceType is 0.
     */
    private boolean isPackageMode;
    private PackageData packageData;
    private PageTest pageTest;
    private PackagePageList packagePageList;
    private BookData bookData;
    private PackageInfo packageInfo;

    /**
     * Filled by showGroupBuying and sent to GroupBuyingActivity when bt_buy is clicked.
     */
    private int groupBuyingId;
    private BulkPurchasing bulkPurchasing;

    /**
     * orderId, groupName and isHandouts are filled by the Alipay success callback and by
     * showGroupBuying, and checkOrderPayStatus forwards them to the payment-success screen.
     */
    private String orderId;
    private String groupName;
    private int isHandouts;

    /**
     * Registered in onCreate for exactly the two actions below and unregistered in onDestroy.
     * "CHANGE_GOLD" re-runs the balance check so the buy/recharge buttons match the new gold, and
     * the other action closes the screen through onBalanceUpdate.
     */
    private final BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("CHANGE_GOLD")) {
                //余额刷新
                requestCheckOrder();

            } else if (action.equals(" UPDATA_BLANCE")) {
                //余额模块刷新
                onBalanceUpdate();
            }
        }
    };

    /**
     * Callbacks for an Alipay payment. Only onSuccess does more than show a toast.
     */
    AliPayHandler aliPayHandler = new AliPayHandler() {
        @Override
        protected void onChecking(String msg) {
            ToastUtils.showBlueToast("");
        }

        @Override
        protected void onFail(String msg) {
            ToastUtils.showFailToast(context, "");
        }

        @Override
        protected void onSuccess(String msg) {
            // Takes the order id saved under the "apliy_orderId" preference and falls back to the
            // current orderId field when nothing is stored.
            orderId = SpUtil.getString(BalanceActivity.this, "apliy_orderId", "apliy_orderId", orderId);
            ToastUtils.showSuccessToast(context, "");

            HashMap<String, String> value = new HashMap<>();
            value.put("type", "");
            value.put("payType", "");
            value.put("category", SpUtils.getString(BalanceActivity.this, "seletecd_category"));
            // The group name comes from the bulkPurchasing stored by loadGroupPurchase through
            // setBulkPurchasing.
            value.put("GroupPurchase", bulkPurchasing.getGroupBuying().getGroup_name());
            MobclickAgent.onEvent(BalanceActivity.this, "action_sucePurchase_examiPoint", value);

            // The gold-update broadcast goes out first, and then the stored order id is used to
            // look up the order's pay status.
            onPayDone(msg);
            checkOrderPayStatus(orderId);
        }
    };
    /**
     * Remaining countdown split into parts. startCountdown sets them, tickCountdown decrements
     * them on the main thread, and countdownHandler renders them.
     */
    private long days = 0;
    private long hours = 0;
    private long minutes = 0;
    private long seconds = 0;
    /**
     * Loop condition of the timer thread. It is cleared in onDestroy and by tickCountdown once
     * days drops below zero, and the thread exits at its next check.
     */
    private boolean isTimerRunning = true;
    private BalanceExModel balanceModel;
    /**
     * Stored from the RequstBargain callback of loadGroupPurchase.
     */
    private BargainBean bargainBean = null;

    public void setBargainBean(BargainBean bargainBean) {
        this.bargainBean = bargainBean;
    }

    public void setBulkPurchasing(BulkPurchasing bulkPurchasing) {
        this.bulkPurchasing = bulkPurchasing;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before any request is queued, so a gold change broadcast
        // during loading is still handled. initData has to run before loadBalance because the
        // request reads itemId and balanceType.
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("CHANGE_GOLD");
        intentFilter.addAction(" UPDATA_BLANCE");
        registerReceiver(balanceReceiver, intentFilter);
        //重试
        ((ActivityBalanceBinding2) binding).errorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                ((ActivityBalanceBinding2) binding).errorLayout.setErrorType(2);
                requestCheckOrder();
                loadGroupPurchase();
            }
        });

        getSupportActionBar().setTitle("");
        initData();
        initViews();
        //加载操作
        loadBalance();
        // Only test papers (balanceType 1) load a group-buying offer on start.
        if (balanceType == 1) {
            loadGroupPurchase();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and stops the countdown thread, which leaves its loop once it
        // next sees isTimerRunning as false.
        unregisterReceiver(balanceReceiver);
        isTimerRunning = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Umeng page tracking. onPause ends the page session that onResume starts.
        MobclickAgent.onPageEnd("");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("");
        MobclickAgent.onResume(context);
    }


    /**
     * Reads up to four Serializable extras. Each non-null extra overwrites itemId, title and
     * balanceType in the order package, test, page list, book, so the last one present wins. For
     * example, with both PackageData and BookData present, balanceType ends up as 2. isPackageMode
     * becomes true with PackageData and goes back to false only if PackagePageList is also
     * present.
     */
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            packageData = (PackageData) bundle.get("PackageData");
            pageTest = (PageTest) bundle.get("pageTest");
            packagePageList = (PackagePageList) bundle.get("PackagePageList");
            bookData = (BookData) bundle.get("BookData");
        }

        if (packageData != null) {
            itemId = packageData.getPackageInfo().getId();
            title = packageData.getPackageInfo().getTitle();
            isPackageMode = true;
            balanceType = 0;
        }

        if (pageTest != null) {
            itemId = pageTest.getId();
            title = pageTest.getName();
            balanceType = 1;
        }

        if (packagePageList != null) {
            itemId = packagePageList.getId();
            title = packagePageList.getTitle();
            balanceType = 0;
            isPackageMode = false;
        }

        if (bookData != null) {
            itemId = bookData.getId();
            title = bookData.getBook_name();
            balanceType = 2;
        }

        // finish() only schedules the activity to close. Once this method returns, onCreate still
        // goes on to initViews and loadBalance.
        if (packageData == null && pageTest == null && packagePageList == null && bookData == null) {
            // 数据为空, 进入界面无效
            finish();
        }

        // Without a network the screen closes. With one, the local IP address is stored in
        // cacheDir.
        if (!NetworkUtils.isNetworkAvailable()) {
            finish();
        } else {
            cacheDir = NetworkUtils.getLocalIpAddress(context);
        }
    }

    /**
     * The activity itself is the click listener for four views, and onClick dispatches them by id.
     * The group-buying card starts hidden until showGroupBuying decides, and the error layout
     * starts in its loading state (type 2).
     */
    private void initViews() {
        ((ActivityBalanceBinding2) binding).evaluateItem.content.setMaxLines(1);
        ((ActivityBalanceBinding2) binding).evaluateItem.content.setEllipsize(TextUtils.TruncateAt.END);
        ((ActivityBalanceBinding2) binding).errorLayout.setErrorType(2);
        ((ActivityBalanceBinding2) binding).btnSeekBuy.setOnClickListener(this);
        ((ActivityBalanceBinding2) binding).btnSeekRecharge.setOnClickListener(this);
        ((ActivityBalanceBinding2) binding).groupBuying.btBuy.setOnClickListener(this);
        ((ActivityBalanceBinding2) binding).groupBuying.groupBuyingLayout.setVisibility(View.GONE);
        ((ActivityBalanceBinding2) binding).llMoreEvalute.setOnClickListener(this);
    }

    /**
     * The balance check is the only request issued here. Its response triggers loadEvaluates
     * through showCheckOrder.
     */
    private void loadBalance() {

        requestCheckOrder();


    }

    /**
     * Builds a BalanceExModel with 3, the same number bt_buy later passes as "type" to
     * GroupBuyingActivity. The card is shown and the offer stored only when the result is
     * non-null, has code 1 and carries a group buying. Any other result and any error hide the
     * card. A bargain result is stored and nothing else.
     */
    private void loadGroupPurchase() {

        balanceModel = new BalanceExModel(3);
        balanceModel.groupPurchase(new BalanceExModel.GroupPurchaseInter() {
            @Override
            public void RequstBulkPurSucee(BulkPurchasing bulkPurchasing) {
                if (bulkPurchasing != null && bulkPurchasing.getCode() == 1
                        && bulkPurchasing.getGroupBuying() != null) {
                    //拼团
                    showGroupBuying(bulkPurchasing);
                    // Stored so that the bt_buy click and the Alipay success callback can read the
                    // group name.
                    setBulkPurchasing(bulkPurchasing);
                } else {
                    showGroupBuying(null);
                }
            }

            @Override
            public void RequstBargain(BargainBean bean) {
                setBargainBean(bean);
            }

            @Override
            public void RequstBulkPurError(BulkPurchasing bulkPurchasing) {
                showGroupBuying(null);
            }
        });

    }

    /**
     * Opens the read-only comment list for itemId. The id is sent under "testpaperId" whatever
     * balanceType is.
     */
    private void openEvaluateList() {
        Intent i = new Intent(context, CommentPaperListActivity.class);
        i.putExtra("testpaperId", itemId);
        i.putExtra("canComment", false);
        context.startActivity(i);
    }

    /**
     * Opens the recharge screen and closes this checkout.
     */
    private void openRecharge() {
        startActivity(new Intent(context, RechargeGoldCoinActivity.class));
        finish();
    }

    /**
     * Shows a wait dialog that each order request's response and error listeners hide, then sends
     * the order request matching balanceType.
     */
    private void purchase() {
        waitDialog = DialogHelper.getWaitDialog(this, R.string.progress_buy);
        waitDialog.show();
        switch (balanceType) {
            case 0:
                requestPackageOrder();
                break;
            case 1:
                requestTestOrder();
                break;
            case 2:
                requestBookOrder();
                break;
        }
    }

    /**
     * POSTs packageId, uid and unitType 1 to the package order endpoint. On code 1 it hands the
     * OrderBean to onOrderSuccess, and on any other code or a Volley error it only shows a toast.
     */
    private void requestPackageOrder() {
        RequestQueue requestQueue = BaseApplication.getRequestQueue();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("packageId", String.valueOf(itemId));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        map.put("unitType", String.valueOf(1));
        GsonRequest<OrderBean> request = new GsonRequest<OrderBean>(
                Request.Method.POST, ApiUrls.PACKAGE_ORDER, OrderBean.class, map,
                new Response.Listener<OrderBean>() {

                    @Override
                    public void onResponse(OrderBean response) {
                        hideWaitDialog();
                        if (response.getCode() == 1) {
                            onOrderSuccess(response);
                        } else {
                            ToastUtils.showCustomToast(context, "");
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideWaitDialog();
                        ToastUtils.showCustomToast(context, "");

                    }
                });
        // Every request in this activity uses the app's DefaultRetryPolicy2 instead of Volley's
        // default policy.
        request.setRetryPolicy(new DefaultRetryPolicy2());
        requestQueue.add(request);

    }

    /**
     * Same shape as the package order but keyed by testpaperId. On success it also logs an
     * analytics event with the paper's name, shows a reward toast and posts
     * AddQuestionMsgUpgradeEvent(9, response) on EventBus before moving to the success screen.
     */
    private void requestTestOrder() {
        RequestQueue requestQueue = BaseApplication.getRequestQueue();

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("testpaperId", String.valueOf(itemId));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        map.put("unitType", String.valueOf(1));

        GsonRequest<OrderBean> request = new GsonRequest<OrderBean>(
                Request.Method.POST, ApiUrls.TEST_ORDER, OrderBean.class, map,
                new Response.Listener<OrderBean>() {

                    @Override
                    public void onResponse(OrderBean response) {
                        hideWaitDialog();
                        if (response.getCode() == 1) {
                            HashMap<String, String> value = new HashMap<>();
                            value.put("category", SpUtils.getString(context, "seletecd_category"));
                            // pageTest is non-null here, because balanceType is set to 1 only when
                            // the pageTest extra was present.
                            value.put("package", pageTest.getName());
                            value.put("type", "");
                            MobclickAgent.onEvent(context, "action_sucePurchase_test", value);
                            ToastUtils.showRewardToast(context, "", response);
                            EventBus.getDefault().post(new AddQuestionMsgUpgradeEvent(9, response));
                            onOrderSuccess(response);
                        } else {
                            ToastUtils.showCustomToast(context, "");
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideWaitDialog();
                        // Only this error path logs the Volley error; the other order requests
                        // just show a toast.
                        LogUtil.log(TAG, "onErrorResponse" + error.toString());
                        ToastUtils.showCustomToast(context, "");
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        requestQueue.add(request);

    }

    /**
     * Book order keyed by bookId. On success it shows the reward toast and posts the same EventBus
     * event as the test order, and it uses the fail toast style on both error paths.
     */
    private void requestBookOrder() {
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("bookId", String.valueOf(itemId));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        map.put("unitType", String.valueOf(1));
        GsonRequest<OrderBean> request = new GsonRequest<OrderBean>(
                Request.Method.POST, ApiUrls.BOOK_ORDER, OrderBean.class, map,
                new Response.Listener<OrderBean>() {

                    @Override
                    public void onResponse(OrderBean response) {
                        hideWaitDialog();
                        if (response.getCode() == 1) {
                            ToastUtils.showRewardToast(context, "", response);
                            EventBus.getDefault().post(new AddQuestionMsgUpgradeEvent(9, response));
                            onOrderSuccess(response);
                        } else {
                            ToastUtils.showFailToast(context, "");
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideWaitDialog();
                        ToastUtils.showFailToast(context, "");
                    }
                });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        requestQueue.add(request);
    }

    /**
     * Asks EvaluateListModel for evaluations of itemId. Results come back through loadSuccess or
     * loadFailure, since this activity is the LoadDataListener. It is called only from
     * showCheckOrder once package info is present.
     */
    private void loadEvaluates() {
        EvaluateListModel model = new EvaluateListModel(this);
        EvaluteParameter evaluteParameter = new EvaluteParameter(1, "", 0, itemId, false);
        model.loadData(evaluteParameter, this);

    }

    /**
     * Fills the single evaluation preview. The author's role decides styling in priority order:
     * certified teacher, then assistant, then VIP (isVip of 1 or more), then ordinary user. Each
     * branch sets the tag background and VIP icon explicitly, so a refill never keeps the styling
     * of an earlier author.
     */
    private void showEvaluate(final EvaluateMsg.EvaluateMsgBean bean) {
        ((ActivityBalanceBinding2) binding).evaluateItem.nickName.setText(bean.getNick_name());
        ((ActivityBalanceBinding2) binding).evaluateItem.createTime.setText(StringUtils.formatTime(bean.getCreate_time()));
        if (!StringUtils.isEmpty(bean.getContent())) {
            ((ActivityBalanceBinding2) binding).evaluateItem.content.setText(bean.getContent());
        } else {
            ((ActivityBalanceBinding2) binding).evaluateItem.content.setText("");
        }

        // Status 0 draws the content in gray, and any other status uses the linchartset color.
        if (bean.getStatus() == 0) {
            ((ActivityBalanceBinding2) binding).evaluateItem.content.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
        } else {
            ((ActivityBalanceBinding2) binding).evaluateItem.content.setTextColor(ResourceUtils.getColorById(R.color.linchartset));
        }

        if (bean.getIsCertifiedTeacher() == 1) {
            ((ActivityBalanceBinding2) binding).evaluateItem.nickName.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
            ((ActivityBalanceBinding2) binding).evaluateItem.identityTag.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
            ((ActivityBalanceBinding2) binding).evaluateItem.identityTag.setTextColor(ResourceUtils.getColorById(R.color.white));
            ((ActivityBalanceBinding2) binding).evaluateItem.identityTag.setText("");
            ((ActivityBalanceBinding2) binding).evaluateItem.vipIcon.setVisibility(View.GONE);
        } else if (bean.getIsAssistant() == 1) {
            ((ActivityBalanceBinding2) binding).evaluateItem.nickName.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));

            ((ActivityBalanceBinding2) binding).evaluateItem.identityTag.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
            ((ActivityBalanceBinding2) binding).evaluateItem.identityTag.setTextColor(ResourceUtils.getColorById(R.color.white));
            ((ActivityBalanceBinding2) binding).evaluateItem.identityTag.setText("");
            ((ActivityBalanceBinding2) binding).evaluateItem.vipIcon.setVisibility(View.GONE);
        } else if (bean.getIsVip() >= 1) {
            ((ActivityBalanceBinding2) binding).evaluateItem.nickName.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
            ((ActivityBalanceBinding2) binding).evaluateItem.identityTag.setBackground(null);
            ((ActivityBalanceBinding2) binding).evaluateItem.identityTag.setText("");
            ((ActivityBalanceBinding2) binding).evaluateItem.vipIcon.setVisibility(View.VISIBLE);
        } else {
            ((ActivityBalanceBinding2) binding).evaluateItem.nickName.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
            ((ActivityBalanceBinding2) binding).evaluateItem.identityTag.setBackground(null);
            ((ActivityBalanceBinding2) binding).evaluateItem.identityTag.setText("");
            ((ActivityBalanceBinding2) binding).evaluateItem.vipIcon.setVisibility(View.GONE);
        }
        // A level inside the LEVEL_ICONS table is replaced by the drawable id at that index. For
        // example, level 2 shows LEVEL_ICONS[2].
        int level = bean.getLevel();
        if (level < ConstantsHolder.LEVEL_ICONS.length) {
            level = ConstantsHolder.LEVEL_ICONS[level];
        }
        ((ActivityBalanceBinding2) binding).evaluateItem.levelIcon.setImageResource(level);
        // Teachers and assistants already carry a role tag, so their level icon is hidden.
        if (bean.getIsAssistant() == 1 || bean.getIsCertifiedTeacher() == 1) {
            ((ActivityBalanceBinding2) binding).evaluateItem.levelIcon.setVisibility(View.GONE);
        } else {
            ((ActivityBalanceBinding2) binding).evaluateItem.levelIcon.setVisibility(View.VISIBLE);
        }
        // The avatar field holds a path relative to BASE_URL.
        ImageLoader.loadAvatar(context, ApiUrls.BASE_URL + bean.getAvatar(), ((ActivityBalanceBinding2) binding).evaluateItem.avatar);

        ((ActivityBalanceBinding2) binding).evaluateItem.nickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("uid", bean.getUser_id());
                context.startActivity(intent);
            }
        });

        ((ActivityBalanceBinding2) binding).evaluateItem.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("uid", bean.getUser_id());
                context.startActivity(intent);
            }
        });
    }


    /**
     * Broadcasts a gold update, then opens the payment-success screen with the item stored under
     * the same key it arrived under, plus the OrderBean, and closes this screen. The item key
     * depends on balanceType and, for packages, on isPackageMode. A null order only shows a toast
     * and leaves the screen open.
     */
    protected void onOrderSuccess(OrderBean order) {
        if (order != null) {
            sendGoldUpdate();
            Intent i = new Intent(context, PaymentSuecssltActivity.class);
            Bundle bundle = new Bundle();
            switch (balanceType) {
                case 0:
                    if (isPackageMode) {
                        bundle.putSerializable("PackageData", packageData);
                    } else {
                        bundle.putSerializable("PackagePageList", packagePageList);
                    }
                    break;
                case 1:
                    bundle.putSerializable("pageTest", pageTest);
                    break;
                case 2:
                    bundle.putSerializable("BookData", bookData);
                    break;
            }
            String category = SpUtils.getString(context, "seletecd_category");
            HashMap<String, String> value = new HashMap<>();
            value.put("category", String.valueOf(category));
            value.put("package_title", title);
            MobclickAgent.onEvent(context, "event_exame_isbuy_success", value);
            bundle.putSerializable("OrderBean", order);
            i.putExtras(bundle);
            startActivity(i);
            finish();
        } else {
            ToastUtils.showCustomToast(context, "");
        }
    }

    /**
     * Called by the Alipay success path, which only needs the gold-update broadcast.
     */
    protected void onPayDone(String msg) {
        sendGoldUpdate();
    }

    /**
     * Triggered by the second receiver action. It closes the checkout instead of refreshing it in
     * place.
     */
    protected void onBalanceUpdate() {
        finish();

    }

    /**
     * 拼团
     *
     * @param bulkPurchasing
     */
    protected void showGroupBuying(BulkPurchasing bulkPurchasing) {
        // With a non-null offer, stores the id, handout flag and name used later by bt_buy and
        // checkOrderPayStatus, starts the countdown and fills the card. The card becomes visible
        // even when getGroupBuying is null, because only the field filling sits inside the inner
        // check. Error type 4 is set in both branches.
        if (bulkPurchasing != null) {
            final BulkPurchasing.GroupBuying groupBuying = bulkPurchasing.getGroupBuying();
            if (groupBuying != null) {
                groupBuyingId = groupBuying.getId();
                isHandouts = groupBuying.getIs_handouts();
                groupName = groupBuying.getGroup_name();
                // The countdown is the difference between the server's nowTime and the offer's end
                // time, so the device clock has no part in it.
                startCountdown(bulkPurchasing.getNowTime(), groupBuying.getEnd_time());

                ((ActivityBalanceBinding2) binding).groupBuying.sellCount.setText(groupBuying.getSell_count() + "");

                // An empty cover path stays empty instead of becoming BASE_URL alone.
                // R.drawable.video is passed to ImageLoader along with it.
                String path = groupBuying.getCover_img();
                path = StringUtils.isEmpty(path)
                        ? "" : ApiUrls.BASE_URL + path;
                ImageLoader.load(
                        context,
                        path,
                        ((ActivityBalanceBinding2) binding).groupBuying.cover, R.drawable.video
                );

                // An empty group name keeps whatever text the layout already shows.
                String text = groupBuying.getGroup_name();
                if (!StringUtils.isEmpty(text)) {
                    ((ActivityBalanceBinding2) binding).groupBuying.groupName.setText(text);
                }


                ((ActivityBalanceBinding2) binding).groupBuying.sellingPrice.setText(StringUtils.formatPrice(String
                        .valueOf(groupBuying.getSelling_price())));
                ((ActivityBalanceBinding2) binding).groupBuying.originalPrice.setText(StringUtils.formatPrice(String
                        .valueOf(groupBuying.getOriginal_price())) + "");
            }
            ((ActivityBalanceBinding2) binding).groupBuying.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            ((ActivityBalanceBinding2) binding).groupBuying.groupBuyingLayout.setVisibility(View.VISIBLE);

        } else {
            ((ActivityBalanceBinding2) binding).groupBuying.groupBuyingLayout.setVisibility(View.GONE);
        }
        ((ActivityBalanceBinding2) binding).errorLayout.setErrorType(4);
    }

    @Override
    public void onClick(View v) {
        // Handles the four views registered in initViews.
        switch (v.getId()) {
            case R.id.btn_seek_buy:
                purchase();
                break;

            case R.id.bt_buy:
                // Before loadGroupPurchase has stored an offer, a bt_buy click does nothing.
                if (bulkPurchasing == null) {
                    return;
                }
                HashMap<String, String> value = new HashMap<>();
                value.put("type", "");
                // The category value is the first and second category ids from BaseApplication
                // joined into one string.
                value.put("category", BaseApplication.getInstance().getFirstCategory() + ""
                        + BaseApplication.getInstance().getSecondCategory());
                value.put("GroupPurchase", bulkPurchasing.getGroupBuying().getGroup_name());
                MobclickAgent.onEvent(this, "action_purchase_examiPoint", value);

                Intent intent = new Intent(BalanceActivity.this, GroupBuyingActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("groupBuyingId", groupBuyingId);
                startActivity(intent);
                break;

            case R.id.btn_seek_recharge:
                openRecharge();
                break;

            case R.id.ll_more_evalute:
                openEvaluateList();
                break;
        }
    }

    /**
     * Sends a global "UPDATA_GOLD" broadcast. That action is not in this activity's own filter, so
     * this screen does not react to it itself.
     */
    protected void sendGoldUpdate() {
        Intent intent = new Intent("UPDATA_GOLD");
        sendBroadcast(intent);
    }

    @Override
    public void loadSuccess(EvaluateDetailBean result, boolean isRefresh) {
        // The preview section shows only when the code is 1, the data is present and total_count
        // is not zero. For example, a total of 5 shows "(5)" and previews the first entry of the
        // message list.
        int evaluateCode = result.getCode();
        EvaluateDetailBean.EvaluateDetailData evaluateData = result.getData();
        if (evaluateCode == 1 && evaluateData != null && evaluateData.getTotal_count() != 0) {
            ((ActivityBalanceBinding2) binding).evaluateLayout.setVisibility(View.VISIBLE);
            ((ActivityBalanceBinding2) binding).evaluateCount.setText("(" + evaluateData.getTotal_count() + ")");
            ((ActivityBalanceBinding2) binding).evaluateContent.setVisibility(View.VISIBLE);
            // Index 0, the first entry, is used as the preview.
            EvaluateMsg.EvaluateMsgBean bean = evaluateData.getMsg_list().getList().get(0);
            if (bean != null) {
                showEvaluate(bean);
            }
        } else {
            ((ActivityBalanceBinding2) binding).evaluateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadFailure() {
        ((ActivityBalanceBinding2) binding).evaluateCount.setText("(0)");
        ((ActivityBalanceBinding2) binding).evaluateContent.setVisibility(View.GONE);
    }

    /**
     * Package info is the only branch that fills the view, and it is read for every balanceType.
     * When gold is at least the price, buy is shown and recharge gets the secondary style. For
     * example, gold 50 and price 30 gives buy, and gold 20 and price 30 hides buy and makes
     * recharge the main action. Equal values count as enough.
     */
    protected void showCheckOrder(CheckOrderBean checkOrder) {
        if (checkOrder.getPackageInfo() != null) {
            packageInfo = checkOrder.getPackageInfo();
            ((ActivityBalanceBinding2) binding).packageTitle.setText(packageInfo.getTitle());
            ((ActivityBalanceBinding2) binding).userGold.setText(checkOrder.getUserGold() + "");
            ((ActivityBalanceBinding2) binding).price.setText(packageInfo.getIntegral() + "");

            if (checkOrder.getUserGold() >= packageInfo.getIntegral()) {
                ((ActivityBalanceBinding2) binding).btnSeekBuy.setClickable(true);
                ((ActivityBalanceBinding2) binding).btnSeekBuy.setVisibility(View.VISIBLE);
                ((ActivityBalanceBinding2) binding).btnSeekRecharge.setBackground(ResourceUtils.getDrawableById(R.drawable.selector_background_white_theme));
                ((ActivityBalanceBinding2) binding).btnSeekRecharge.setText("");
                ((ActivityBalanceBinding2) binding).btnSeekRecharge.setTextColor(ResourceUtils
                        .getColorById(R.color.selector_text_theme_white));
            } else {
                ((ActivityBalanceBinding2) binding).btnSeekBuy.setClickable(false);
                ((ActivityBalanceBinding2) binding).btnSeekBuy.setVisibility(View.GONE);
                ((ActivityBalanceBinding2) binding).btnSeekRecharge.setText("");
                ((ActivityBalanceBinding2) binding).btnSeekRecharge.setBackground(ResourceUtils.getDrawableById(R.drawable.selector_background_theme_white));
                ((ActivityBalanceBinding2) binding).btnSeekRecharge.setTextColor(ResourceUtils
                        .getColorById(R.color.selector_text_white_theme));
            }

            // Evaluations load only after a successful balance check that carries package info.
            loadEvaluates();
        } else {
            ((ActivityBalanceBinding2) binding).evaluateCount.setText("(0)");
            ((ActivityBalanceBinding2) binding).evaluateContent.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on start, on retry and on every "CHANGE_GOLD" broadcast. A code other than 1, or any
     * Volley error, sets error type 1, whose reset listener retries this request and the group
     * purchase.
     */
    private void requestCheckOrder() {
        //请求检测余额
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        HashMap<String, String> map = new HashMap<String, String>();

        // The parameter key follows balanceType: 0 sends packageId, 1 sends testpaperId and 2
        // sends bookId.
        switch (balanceType) {
            case 0:
                map.put("packageId", String.valueOf(itemId));
                break;
            case 1:
                map.put("testpaperId", String.valueOf(itemId));
                break;
            case 2:
                map.put("bookId", String.valueOf(itemId));
                break;
        }
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        // balanceType is sent again as "type" so the server knows which of the three keys to read.
        map.put("type", String.valueOf(balanceType));
        GsonRequest<CheckOrderBean> request = new GsonRequest<CheckOrderBean>(
                Request.Method.POST, ApiUrls.BASE_URL + ApiUrls.CHECK_ORDER, CheckOrderBean.class, map
                , new Response.Listener<CheckOrderBean>() {
            @Override
            public void onResponse(CheckOrderBean response) {
                if (response.getCode() == 1) {
                    showCheckOrder(response);
                } else {
                    ((ActivityBalanceBinding2) binding).errorLayout.setErrorType(1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((ActivityBalanceBinding2) binding).errorLayout.setErrorType(1);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        requestQueue.add(request);
    }

    /**
     * Decrements by one second and borrows from the larger units. For example, 1d 0h 0m 0s becomes
     * 0d 23h 59m 59s. From 0d 0h 0m 0s every unit wraps, days drops to -1 and isTimerRunning is
     * cleared, which ends the thread loop.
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
                        isTimerRunning = false;
                    }
                }
            }
        }
    }

    /**
     * Parses both server times with "yyyy-MM-dd HH:mm:ss" and splits the millisecond difference
     * into days, hours, minutes and seconds. If either string is empty, no timer starts. After a
     * ParseException, the fields keep their previous values (0 at first), and the timer still
     * starts.
     */
    private void startCountdown(String sysTime, String endTime) {
        //异常处理
        if (StringUtils.isEmpty(sysTime) || StringUtils.isEmpty(endTime)) {
            return;
        }
        //String转换成date
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date end;
        Date sys;
        try {
            end = df.parse(endTime);
            sys = df.parse(sysTime);
            //两个date时间差
            long diff = end.getTime() - sys.getTime();
            // Each unit is taken from what is left after the larger units. For example, a diff of
            // 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second. The int constant
            // 86,400,000 fits an int, and multiplying by the long days promotes the arithmetic to
            // long.
            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * 60 * 1000) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startTimer();
    }


    /**
     * Starts a new thread on each call. It sleeps one second and then posts what=1 to
     * countdownHandler, so the view work runs on the thread the handler was created on, the main
     * thread here. Threads started by separate calls share the same isTimerRunning flag.
     */
    private void startTimer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isTimerRunning) {
                    try {
                        Thread.sleep(1000);
                        Message message = Message.obtain();
                        message.what = 1;
                        countdownHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        }).start();
    }

    //倒计时设置
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks first and then renders, with hours and minutes carrying a ":" suffix. Because
            // the check follows the tick, a remaining time of 0d 0h 0m 1s reaches all zeros on the
            // next message and hides countdownLayout.
            if (msg.what == 1) {
                //设置倒计时
                tickCountdown();

                ((ActivityBalanceBinding2) binding).groupBuying.dayText.setText(days + "");
                ((ActivityBalanceBinding2) binding).groupBuying.hourText.setText(hours + ":"); //小时
                ((ActivityBalanceBinding2) binding).groupBuying.minuteText.setText(minutes + ":");//分钟
                ((ActivityBalanceBinding2) binding).groupBuying.secondText.setText(seconds + "");//秒

                if (days == 0 && hours == 0 && minutes == 0 && seconds == 0) {
                    if (((ActivityBalanceBinding2) binding).groupBuying.countdownLayout != null) {
                        ((ActivityBalanceBinding2) binding).groupBuying.countdownLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Registers a callback on a UserOrderModel built from the order id. The success screen opens
     * only when the order is present, the code is 1 and pay_status is 1. In any other case the
     * callback does nothing and the screen stays open.
     */
    private void checkOrderPayStatus(final String orderId) {
        UserOrderModel userOrderModel;
        userOrderModel = new UserOrderModel(String.valueOf(orderId));
        userOrderModel.setOnRestOrder(new UserOrderModel.OnRestOrder() {
            @Override
            public void onRestOrder(OrderData orderData) {
                if (orderData.getOrder() != null) {
                    if (orderData.getCode() == 1 && orderData.getOrder().getPay_status() == 1) {
                        //支付成功
                        Intent i = new Intent(context, PaymentSuecssltActivity.class);
                        Bundle bundle = new Bundle();
                        // Passes the group details captured by showGroupBuying, the order id and
                        // the order itself to the success screen as strings and a Serializable.
                        bundle.putString("is_handouts", String.valueOf(isHandouts));
                        bundle.putString("orderId", orderId);
                        bundle.putString("group_name", groupName);
                        // timeline_id is forwarded from the intent that opened this screen and
                        // defaults to 0 when that intent has none.
                        bundle.putInt("timeline_id", getIntent().getIntExtra("timeline_id", 0));
                        bundle.putSerializable("orderData", orderData.getOrder());
                        i.putExtras(bundle);
                        startActivity(i);
                        finish();
                        return;
                    }
                }
            }
        });
    }
}
