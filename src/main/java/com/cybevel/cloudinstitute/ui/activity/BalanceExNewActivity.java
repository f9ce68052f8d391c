/*
 * Screen for unlocking the exam points of one chapter package or one test-item set, paid with
 * study gold coins or with invite-registration credits. Intent extras choose the target and
 * purchaseType. onCreate then starts three independent loads: user info for the invite count, the
 * group-buying offer, and check-order price data that fills packageInfo, userGold and
 * requiredCoins. onClick sends the buy button to the pay-option dialog, the confirm dialog or the
 * recharge screen. A confirmed purchase runs through submitPurchase to requestOrder, and
 * onPurchaseSuccess notifies listeners and opens the success screen. A registered receiver repeats
 * all three loads when gold changes.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.ActivityBalanceExNewBinding2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.BargainBean;
import com.cybevel.cloudinstitute.data.BulkPurchasing;
import com.cybevel.cloudinstitute.data.CheckOrderBean;
import com.cybevel.cloudinstitute.data.OrderBean;
import com.cybevel.cloudinstitute.data.PackageInfo;
import com.cybevel.cloudinstitute.data.PackagePageList;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.event.ExamPointEven;
import com.cybevel.cloudinstitute.model.BalanceExModel;
import com.cybevel.cloudinstitute.model.UserInfoModel;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Implements the user-info callback so that loadUserInfo results land in userData. onClick is the
 * shared listener for the layout buttons and for the views inside the pay-option dialog.
 */
public class BalanceExNewActivity extends DataBindingBaseActivity<ActivityBalanceExNewBinding2> implements UserInfoModel.GetUserInfoListener {

    /**
     * Chapter package from the intent; it selects purchaseType 0 unless a positive test-item id is
     * also given.
     */
    private PackagePageList packagePageList;
    private int categoryId;
    private int userId;
    /**
     * -1 when extras exist but lack the key, 0 when there are no extras; only a value above zero
     * switches the screen to purchaseType 6.
     */
    private int testitemsId;
    /**
     * Id sent to the check-order call, taken from whichever source loadIntentParams picked.
     */
    private int targetId;
    private BalanceExModel balanceModel;
    /**
     * Filled only by a check-order response with code 1; requestOrder refuses to submit while it
     * is null.
     */
    private PackageInfo packageInfo;
    private BulkPurchasing bulkPurchasing;
    private int groupBuyingId;
    private BargainBean bargain = null;
    /**
     * Sent with the order: the invite button sets 1 and the coins button sets 0; the plain confirm
     * path keeps the last value, which starts at 0.
     */
    private int inviteCountType = 0;
    /**
     * True when share_num is above zero; makes the buy button open the pay-option dialog instead
     * of the confirm dialog.
     */
    private boolean shareUnlock;
    /**
     * Set when the gold-change broadcast arrives.
     */
    private boolean balanceChanged = false;
    private LinearLayout buyTypeLayout;
    private TextView shareCountView;
    private Button shareDeblockButton;
    private TextView closeView;
    /**
     * A new one is built on each showSharePayDialog call; the close view dismisses the latest one.
     */
    private Dialog payOptionDialog;
    private TextView coinsCountView;
    private Button coinsBuyButton;
    private UserInfoModel userInfoModel;
    private CheckOrderBean checkOrder;
    /**
     * True when userLevels is "0"; then no discount applies and requiredCoins stays equal to the
     * full integral.
     */
    boolean isDiscountFree;
    int userGold;
    public UserData userData;
    int integral;
    /**
     * Invite registrations needed, copied from share_num; only a positive share_num updates it, so
     * it stays 0 until such a response arrives.
     */
    private int shareNeeded;
    private CustomDialog.Builder buyDialogBuilder;
    /**
     * Gold price that hasEnoughGold compares against userGold; it is 0 until showCheckOrder sets
     * it.
     */
    private int requiredCoins;
    private String discountText;
    private String levelsName;
    private String userLevels;
    /**
     * 0 buys a chapter package and 6 a test-item set; the value picks which id key loadCheckOrder
     * sends.
     */
    private int purchaseType = 0;
    private int discountedPrice = 0;
    /**
     * Shared by every EventTracker call on this screen; trackPageEntry adds the second category
     * name to it.
     */
    private HashMap<String, String> analyticsParams = new HashMap<>();

    /**
     * true hides the content and error layouts and shows the unavailable layout; false does the
     * reverse. loadCheckOrder failures call it with either value and then set error type 1.
     */
    private void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            mBinding.contentLayout.setVisibility(View.GONE);
            mBinding.errorLayout.setVisibility(View.GONE);
            mBinding.unavailableLayout.setVisibility(View.VISIBLE);
        } else {
            mBinding.contentLayout.setVisibility(View.VISIBLE);
            mBinding.errorLayout.setVisibility(View.VISIBLE);
            mBinding.unavailableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the card only when both the bean and its GroupBuying are non-null, and records
     * groupBuyingId for the "more" button. Any other input, null included, hides the card.
     */
    private void showGroupBuying(BulkPurchasing bulkPurchasing) {
        if (null != bulkPurchasing) {
            BulkPurchasing.GroupBuying bulk = bulkPurchasing.getGroupBuying();
            if (null != bulk) {
                groupBuyingId = bulk.getId();
                //展示团购
                mBinding.tvGroupBuyingInfo.setText("已有" + bulk.getSell_count() + "人购买," + bulk.getTotal_comment() + "人评论");
                mBinding.tvGroupBuyingPrice.setText("￥" + bulk.getSelling_price());
                mBinding.tvGroupBuyingSave.setText("省" + bulk.getTimesaver_price() + "元");
                mBinding.tvGroupTestitemsCount.setText(String.valueOf(bulk.getTestitemsCount()));
                mBinding.tvGroupEssenceCount.setText(String.valueOf(bulk.getTestitemsEssenceCount()));


                if (!StringUtils.isEmpty(bulk.getCategoryName())) {
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    String category = "解锁" + bulk.getCategoryName() + "科目下所有考点";
                    // Offsets 2 and length-7 bracket the category name between the two-character
                    // "解锁" prefix and the seven-character "科目下所有考点" suffix, so the span covers
                    // only the name.
                    StringUtils.setSpanText(R.color.black,2,category.length() - 7,mBinding.tvGroupBuyingTitle,category,styleSpan);
                }

                mBinding.btnAllMore.setOnClickListener(this);
                mBinding.groupBuyingLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        mBinding.groupBuyingLayout.setVisibility(View.GONE);
    }

    /**
     * Registered in onCreate for CHANGE_GOLD and " UPDATA_BLANCE", leading space included to match
     * the filter, and unregistered in onDestroy.
     */
    private final BroadcastReceiver changeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.isEmpty(action)) {
                return;
            }
            // A gold change affects the invite count, the offers and the price, so all three loads
            // run again.
            if (action.equals("CHANGE_GOLD")) {
                balanceChanged = true;
                loadUserInfo();
                loadGroupPurchase();
                loadCheckOrder();
            } else if (action.equals(" UPDATA_BLANCE")) {
                finish();
            }
        }
    };

    /**
     * Adds the current second category to the shared analytics map before sending the page-entry
     * event.
     */
    private void trackPageEntry() {
        analyticsParams.put("secondCategoryName", BaseApplication.getInstance().getSecondCategory());
        EventTracker.onEvent("bkt_study_unlocktestingcentre_chapterandall_click", analyticsParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance_ex_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter("CHANGE_GOLD");
        filter.addAction(" UPDATA_BLANCE");
        registerReceiver(changeReceiver, filter);

        // readIntentExtras has to run before loadIntentParams, which derives targetId and
        // purchaseType from its fields. loadCheckOrder further down depends on both.
        readIntentExtras();
        loadIntentParams();
        initViews();
        // The model has to exist before loadUserInfo dereferences it. The receiver also calls
        // loadUserInfo later and reuses this same instance.
        initUserInfoModel();
        loadUserInfo();
        loadGroupPurchase();
        loadCheckOrder();
        trackPageEntry();
    }

    private void initUserInfoModel() {
        userInfoModel = new UserInfoModel(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                packagePageList = (PackagePageList) extras.get("PackagePageList");
                //得到分类ID
                categoryId = extras.getInt("categoryId", -1);
                //得到试题集ID
                testitemsId = extras.getInt("testitemsId", -1);
            }
        }
    }

    /**
     * 团购业务
     */

    private void loadGroupPurchase() {
        // Each call builds a fresh model, so a reload from the receiver or the retry button uses a
        // new instance.
        balanceModel = new BalanceExModel(1);
        balanceModel.groupPurchase(new BalanceExModel.GroupPurchaseInter() {
            @Override
            public void RequstBargain(BargainBean bargain) {
                setBargain(bargain);
            }

            @Override
            public void RequstBulkPurError(BulkPurchasing bulkPurchasing) {
                showGroupBuying(null);
            }

            @Override
            public void RequstBulkPurSucee(BulkPurchasing bulkPurchasing) {
                // Success needs code 1 and a GroupBuying. The stored bean enables the "more"
                // button, whose click does nothing while the bean is null.
                if (null != bulkPurchasing && bulkPurchasing.getCode() == 1 && bulkPurchasing.getGroupBuying() != null) {
                    showGroupBuying(bulkPurchasing);
                    setBulkPurchasing(bulkPurchasing);
                } else {
                    showGroupBuying(null);
                }
            }
        });
    }

    /**
     * 加载Checkout加载考点价格信息
     */
    private void loadCheckOrder() {
        String url = ApiUrls.BASE_URL + ApiUrls.CHECK_ORDER;
        RequestQueue mQueue = BaseApplication.getRequestQueue();

        HashMap<String, String> params = new HashMap<>();
        // Only types 0 and 6 add an id; the key name tells the server which kind of target
        // targetId is.
        switch (purchaseType) {
            case 0:
                params.put("packageId", String.valueOf(targetId));
                break;
            case 6:
                params.put("testitemsId", String.valueOf(targetId));
                break;
        }
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("type", String.valueOf(purchaseType));

        GsonRequest request = new GsonRequest<>(Request.Method.POST, url, CheckOrderBean.class, params, new Response.Listener<CheckOrderBean>() {
            @Override
            public void onResponse(CheckOrderBean response) {
                if (response != null) {
                    // Code 1 fills the page through showCheckOrder, which sets packageInfo and the
                    // prices, and then the response is kept for requestOrder's analytics.
                    if (response.getCode() == 1) {
                        showCheckOrder(response);
                        checkOrder = response;
                    } else {
                        // A non-1 code shows the unavailable layout, while a null body or a
                        // network error keeps the content visible. All three cases mark the error
                        // layout with type 1.
                        setLoadingVisible(true);
                        mBinding.errorLayout.setErrorType(1);
                    }
                } else {
                    setLoadingVisible(false);
                    mBinding.errorLayout.setErrorType(1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setLoadingVisible(false);
                mBinding.errorLayout.setErrorType(1);
            }
        });

        // 20-second initial timeout, one retry and backoff multiplier 1.0; Volley grows the
        // timeout to 40 seconds for the retry.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        mQueue.add(request);
    }


    private void loadUserInfo() {
        // The result comes back through getUserInfoSuccess or getUserInfoFailure.
        userInfoModel.getUserInfo(categoryId, 0, this);
    }

    @Override
    public void getUserInfoSuccess(UserInfo info) {
        // userData stays null until this runs; showSharePayDialog and the invite button both
        // handle that null case.
        userData = info.getUser();
    }

    @Override
    public void getUserInfoFailure() {

    }

    /**
     * Must run before showCheckOrder computes requiredCoins, because it sets isDiscountFree.
     * Example: levelsName L with discountText "8" gives the label "L特权已享8折".
     */
    private void updateDiscountText() {
        isDiscountFree = "0".equals(userLevels);
        if (isDiscountFree) {
            mBinding.tvDiscount.setVisibility(View.GONE);
        } else {
            mBinding.tvDiscount.setVisibility(View.VISIBLE);
            mBinding.tvDiscount.setText(levelsName + "特权已享" + discountText + "折");
        }
    }

    /**
     * Confirm tracks the click, starts submitPurchase, which shows the wait dialog, and closes;
     * cancel only tracks and closes.
     */
    private void showBuyConfirm() {
        buyDialogBuilder = new CustomDialog.Builder(context);
        buyDialogBuilder.setMessage(R.string.balance_ex_msg);
        buyDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventTracker.onEvent("bkt_study_unlocktestingcentre_chapterandall_buy_confirm_click", analyticsParams);
                submitPurchase();
                dialog.dismiss();
            }
        });
        buyDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventTracker.onEvent("bkt_study_unlocktestingcentre_chapterandall_buy_cancel_click", analyticsParams);
                dialog.dismiss();
            }
        });
        buyDialogBuilder.create().show();
    }

    /**
     * Reached only when shareUnlock is true, so shareNeeded already holds a positive share_num.
     * With 3 credits against 5 needed, the button shows the invite-friends label; onClick checks
     * the count again before buying.
     */
    private void showSharePayDialog() {
        View shareDialog = LayoutInflater.from(context).inflate(R.layout.dialog_exam_point_pay_option, null);
        buyTypeLayout = (LinearLayout) shareDialog.findViewById(R.id.rl_share_buy_type);
        buyTypeLayout.setVisibility(View.VISIBLE);
        shareCountView = (TextView) shareDialog.findViewById(R.id.tv_share_count);
        // 用户信息可能尚未加载完成
        int restInviteCount = userData != null ? userData.getRestInviteCount() : 0;
        shareCountView.setText(restInviteCount + "次");
        shareDeblockButton = (Button) shareDialog.findViewById(R.id.btn_share_deblock);
        if (restInviteCount >= shareNeeded) {
            shareDeblockButton.setText("邀请注册数购买");
        } else {
            shareDeblockButton.setText("邀请好友解锁");
        }
        shareDeblockButton.setOnClickListener(this);
        closeView = (TextView) shareDialog.findViewById(R.id.tv_close);
        closeView.setOnClickListener(this);
        coinsCountView = (TextView) shareDialog.findViewById(R.id.tv_coins_count);
        coinsCountView.setText(userGold + "学金币");
        coinsBuyButton = (Button) shareDialog.findViewById(R.id.btn_coins_buy);
        coinsBuyButton.setOnClickListener(this);
        payOptionDialog = new Dialog(context);
        // Hides the platform title view when the dialog has one, before the custom content is set.
        View titleView = payOptionDialog.findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        payOptionDialog.setContentView(shareDialog);
        payOptionDialog.show();
    }

    /**
     * Both values come from the last check-order response; before one arrives both are 0 and this
     * returns true.
     */
    private boolean hasEnoughGold() {
        return userGold >= requiredCoins;
    }

    private void openRechargeActivity() {
        Intent in = new Intent(context, RechargeGoldCoinActivity.class);
        startActivity(in);
    }

    /**
     * 提交加解锁
     */
    private void submitPurchase() {
        // The wait dialog is shown first, and requestOrder hides it on every exit path.
        // purchaseType is only ever set to 0 or 6, so this always reaches requestOrder.
        waitDialog = DialogHelper.getWaitDialog(this, R.string.progress_buy);
        waitDialog.show();
        HashMap<String, String> params = new HashMap<>();
        switch (purchaseType) {
            case 0:
            case 6:
                requestOrder();
                break;
        }
    }

    private void requestOrder() {
        String url = ApiUrls.SUBMIT_ORDER_URL;
        // Without packageInfo there is no package id to order, so the wait dialog is dropped and a
        // network toast is shown.
        if (null == packageInfo) {
            hideWaitDialog();
            ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
            return;
        }

        RequestQueue mQueue = BaseApplication.getRequestQueue();
        HttpParamsMap params = new HttpParamsMap();
        // The id always comes from the check-order packageInfo for both purchase types; unitType
        // is fixed at 1.
        params.put("packageId", String.valueOf(packageInfo.getId()));
        params.put("inviteCountType", String.valueOf(inviteCountType));
        params.put("uid", String.valueOf(userId));
        params.put("unitType", String.valueOf(1));
        GsonRequest<OrderBean> request = new GsonRequest<OrderBean>(Request.Method.POST, url,
                OrderBean.class, params, new Response.Listener<OrderBean>() {
            @Override
            public void onResponse(OrderBean response) {
                hideWaitDialog();
                // Code 1 means the order went through; any other code leaves the screen open with
                // a retry toast.
                if (response.getCode() == 1) {

                    String packageTitle = "";
                    if (null != checkOrder) {
                        // This local packageInfo shadows the field. It reads the title from the
                        // stored checkOrder response, only for the analytics event.
                        PackageInfo packageInfo = checkOrder.getPackageInfo();
                        if (null != packageInfo) {
                            packageTitle = packageInfo.getTitle();
                        }
                    }

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("type", "单个章节");
                    params.put("category", BaseApplication.getInstance().getFirstCategory() + "、"
                            + BaseApplication.getInstance().getSecondCategory());
                    if (!StringUtils.isEmpty(packageTitle)) {
                        params.put("BuyInfo", packageTitle);
                    }
                    MobclickAgent.onEvent(BalanceExNewActivity.this, "action_sucePurchase_examiPoint", params);
                    onPurchaseSuccess(response);
                } else {
                    ToastUtils.showCustomToast(context, "支付失败，请重新支付!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The wait dialog is hidden before the toast so the screen stays usable after a
                // failure.
                hideWaitDialog();
                LogUtil.error(TAG, "onErrorResponse" + error.toString());
                ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        mQueue.add(request);
    }

    /**
     * A test-item id above zero overrides the package. With a package of id 12 and testitemsId 34,
     * targetId becomes 34 and purchaseType becomes 6.
     */
    public void loadIntentParams() {
        if (packagePageList != null) {
            targetId = packagePageList.getId();
            purchaseType = 0;

        }
        if (testitemsId > 0) {
            targetId = testitemsId;
            purchaseType = 6;
        }
        userId = BaseApplication.getInstance().getUserId();
        if (packagePageList == null && testitemsId <= 0) {
            // finish() only schedules the close, so the remaining calls in onCreate still run,
            // with targetId 0.
            finish();
        }
    }

    public void setBargain(BargainBean bargain) {
        this.bargain = bargain;
    }

    public void setBulkPurchasing(BulkPurchasing bulkPurchasing) {
        this.bulkPurchasing = bulkPurchasing;
    }

    /**
     * When the response has no package info, nothing is updated, but the error layout is still set
     * to type 4.
     */
    protected void showCheckOrder(CheckOrderBean response) {
        if (response.getPackageInfo() != null) {
            packageInfo = response.getPackageInfo();
            if (null != packageInfo) {
                integral = packageInfo.getIntegral();
            }
            userGold = response.getUserGold();
            // The text is built from discountGold times 10; for example, a discountGold of 7
            // reaches formatNumber as "70.0".
            discountText = StringUtils.formatNumber(String.valueOf(response.getDiscountGold() * 10.0));
            levelsName = response.getLevelsName();
            userLevels = response.getUserLevels();
            updateDiscountText();

            // Starts from the full integral; when a discount applies, the price is rescaled below.
            requiredCoins = integral;
            if (!isDiscountFree) {
                double coins = Double.valueOf(response.getDiscountGold());
                // Example: integral 150 and discountGold 7 give 150*7/10.0 = 105. The int cast
                // truncates, so integral 151 also gives 105 (from 105.7).
                requiredCoins = discountedPrice = (int) (integral * coins / 10.0);
            }

            mBinding.tvTestitemsCount.setText(String.valueOf(packageInfo.getTestitemsCount()));
            mBinding.tvEssenceCount.setText(String.valueOf(packageInfo.getTestitemsEssenceCount()));
            // Shows the undiscounted integral, not requiredCoins.
            mBinding.tvIntegral.setText(String.valueOf(packageInfo.getIntegral()));

            if (!StringUtils.isEmpty(packageInfo.getTitle())) {
                StyleSpan style = new StyleSpan(Typeface.BOLD);
                String chapter = "解锁" + packageInfo.getTitle() + "章节下考点";
                // Offsets 2 and length-5 bracket the title between "解锁" and the five-character
                // "章节下考点".
                StringUtils.setSpanText(R.color.black, 2, chapter.length() - 5, mBinding.tvChapterTitle, chapter, style);
            }

            if (packageInfo.getShare_num() > 0) {
                shareUnlock = true;
            } else {
                shareUnlock = false;
            }

            if (null != packageInfo && packageInfo.getShare_num() > 0) {
                String orTitle = "或邀请注册 " + packageInfo.getShare_num() + "次";
                mBinding.tvInviteShare.setVisibility(View.VISIBLE);
                mBinding.tvInviteShare.setText(orTitle);
                // A later response with share_num 0 hides the hint but leaves the previous
                // shareNeeded in place.
                shareNeeded = packageInfo.getShare_num();
            } else {
                mBinding.tvInviteShare.setVisibility(View.GONE);
            }
        }
        // Type 4 is set after every response with code 1, whether or not package info was present.
        mBinding.errorLayout.setErrorType(4);
    }

    /**
     * 购买成功，跳转至购买成功界面
     *
     * @param base 订单信息
     */
    protected void onPurchaseSuccess(OrderBean base) {
        // The ExamPointEven with refresh set goes to EventBus subscribers. The UPDATA_GOLD
        // broadcast is not one of the actions this screen's own receiver listens for.
        if (base != null) {
            ExamPointEven even = new ExamPointEven();
            even.setRefresh(true);
            EventBus.getDefault().post(even);

            // 发送修改学金币的广播
            sendUpdateGoldBroadcast();
            EventTracker.onEvent("bkt_study_unlocktestingcentre_chapterandall_buy_success_click", analyticsParams);
            Intent intent = new Intent(context, PaymentSuecssltActivity.class);
            // Forwards this screen's timeline_id extra, with 0 when it is absent.
            intent.putExtra("timeline_id", this.getIntent().getIntExtra("timeline_id", 0));
            Bundle bundle = new Bundle();
            bundle.putSerializable("base", base);
            if (purchaseType == 0) {
                // The package list is attached only for package purchases; test-item purchases
                // send only the order.
                bundle.putSerializable("PackagePageList", packagePageList);
            }
            String seletecd_category = SpUtils.getString(context,"seletecd_category");
            HashMap<String, String> params1 = new HashMap<>();
            params1.put("category", String.valueOf(seletecd_category));
            params1.put("package_title", base.getProductName());
            MobclickAgent.onEvent(context,"event_exame_isbuy_success",params1);
            // The same order bean is stored under both "base" and "OrderBean".
            bundle.putSerializable("OrderBean", base);
            intent.putExtras(bundle);
            startActivity(intent);
            // Removes this screen from the back stack once the success screen is started.
            finish();
        } else {
            ToastUtils.showCustomToast(context, "支付失败，请重新支付!");
        }
    }

    /**
     * Starts with the content visible and the error layout at type 2; later check-order results
     * replace that type.
     */
    public void initViews() {
        setLoadingVisible(false);
        getTitleBar().setTitle("解锁考点");
        mBinding.errorLayout.setVisibility(View.VISIBLE);
        mBinding.errorLayout.setErrorType(2);
        mBinding.errorLayout.setOnClickListener(this);
        mBinding.btnItemBuy.setOnClickListener(this);
        mBinding.btnAllMore.setOnClickListener(this);
        if (null != packagePageList) {
            // isShareLock sets the invite hint's first visibility; showCheckOrder later overrides
            // it from share_num.
            if (packagePageList.isShareLock()) {
                mBinding.tvInviteShare.setVisibility(View.VISIBLE);
            } else {
                mBinding.tvInviteShare.setVisibility(View.GONE);
            }
        }
        mBinding.errorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                // A retry repeats only the group-buying and check-order loads, and only for a
                // logged-in user; otherwise it opens sign-in.
                if (BaseApplication.getInstance().isLogin()) {
                    loadGroupPurchase();
                    loadCheckOrder();
                } else {
                    ToastUtils.showCustomToast(BaseApplication.getAppContext(), "未登录，请重新登录");
                    IntentUtils.startSignInActivity(BaseApplication.getAppContext());
                }
            }
        });
    }

    /**
     * Carries no extras, only the UPDATA_GOLD action.
     */
    protected void sendUpdateGoldBroadcast() {
        Intent intent = new Intent("UPDATA_GOLD");
        sendBroadcast(intent);
    }

    /**
     * Cases that end with break fall through to the recharge step after the switch; every other
     * case returns.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_more:
                if (null != bulkPurchasing) {
                    EventTracker.onEvent("bkt_study_unlocktestingcentre_chapterandall_knowmore_click", analyticsParams);
                    HashMap<String, String> extraParams = new HashMap<>();
                    extraParams.put("type", "团购");
                    extraParams.put("category", BaseApplication.getInstance().getFirstCategory() + "、"
                            + BaseApplication.getInstance().getSecondCategory());

                    String groupName = "";
                    BulkPurchasing.GroupBuying bulkGroup = bulkPurchasing.getGroupBuying();
                    if (null != bulkGroup) {
                        groupName = bulkGroup.getGroup_name();
                    }
                    if (!StringUtils.isEmpty(groupName)) {
                        extraParams.put("GroupPurchase", groupName);
                    }
                    MobclickAgent.onEvent(this, "action_purchase_examiPoint", extraParams);

                    Intent intent = new Intent(this, GroupBuyingActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("groupBuyingId", groupBuyingId);
                    startActivity(intent);
                }
                return;
            case R.id.btn_item_buy:
                EventTracker.onEvent("bkt_study_unlocktestingcentre_chapterandall_buy_click", analyticsParams);
                // With shareUnlock the pay-option dialog decides. Otherwise too little gold goes
                // to recharge, and enough gold shows the confirm dialog.
                if (purchaseType == 0 || purchaseType == 6) {
                    if (shareUnlock) {
                        showSharePayDialog();
                        return;
                    } else if (!hasEnoughGold()) {
                        break;
                    }
                }
                showBuyConfirm();
                return;
            case R.id.btn_share_deblock:
                // Marks the order as paid by invites before either branch; opening the share page
                // keeps that value.
                inviteCountType = 1;
                if (null != userData && userData.getRestInviteCount() >= shareNeeded) {
                    submitPurchase();
                } else {
                    // The share page gets the user's id as its uid query parameter.
                    String shareUrl = ApiUrls.BASE_URL + ApiUrls.INVITE_SHARE + "?uid=" + String.valueOf(userId);
                    CommonWebViewActivity.start(context,"","分享有奖",shareUrl);
                }
                return;
            case R.id.btn_coins_buy:
                // Marks the order as paid by coins; too little gold breaks out to the recharge
                // step.
                inviteCountType = 0;
                if (hasEnoughGold()) {
                    submitPurchase();
                    return;
                }
                break;
            case R.id.tv_close:
                // This listener is attached only in showSharePayDialog, which also creates
                // payOptionDialog.
                payOptionDialog.dismiss();
                return;
            default:
                return;
        }
        // 学金币不足，跳转充值
        SpUtil.putBoolean(this, "is_recharge", "is_recharge", false);
        openRechargeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; the wait dialog is also dropped so it does not
        // outlive the activity.
        unregisterReceiver(changeReceiver);
        hideWaitDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same page name as onResume so that the start and end events pair up.
        MobclickAgent.onPageEnd("解锁考点");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("解锁考点");
        MobclickAgent.onResume(context);
    }
}
