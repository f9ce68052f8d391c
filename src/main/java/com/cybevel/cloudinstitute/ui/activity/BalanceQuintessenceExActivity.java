/*
 * Lets a user unlock an exam-point package with gold coins. onCreate reads the testitems_id extra
 * and then sends two independent requests. A Volley check-order POST returns a CheckOrderBean that
 * drives the price, discount and package views, and a UserInfoModel call supplies UserData with a
 * fresher gold balance. refreshUnlockState compares that balance with the computed goldPrice, and
 * tapping the buy row either opens a confirmation dialog that leads to the buy-order POST or sends
 * the user to recharge. A successful purchase posts an ExamPointEven, broadcasts UPDATA_GOLD, logs
 * an analytics event and opens the payment success screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.ActivityQuintessenceExampointBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.BargainBean;
import com.cybevel.cloudinstitute.data.CheckOrderBean;
import com.cybevel.cloudinstitute.data.OrderBean;
import com.cybevel.cloudinstitute.data.PackageInfo;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.event.ExamPointEven;
import com.cybevel.cloudinstitute.model.UserInfoModel;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BalanceQuintessenceExActivity extends DataBindingBaseActivity<ActivityQuintessenceExampointBinding> implements CompoundButton.OnCheckedChangeListener,
        UserInfoModel.GetUserInfoListener {

    /**
     * Set to ApiUrls.buyOrder each time a buy request is built.
     */
    String payUrl;
    private UserInfoModel userInfoModel;
    private CustomDialog.Builder dialogBuilder;

    private String discount;
    private String levelsName;
    private String userLevels;
    private int userGold;
    private int integral;
    /**
     * Gold price after any level discount; it stays 0 until bindCheckOrder sees package info.
     */
    private int goldPrice;
    private String packageTitle;
    /**
     * True when the user level string is "0"; in that case the full package price applies.
     */
    boolean isFreeLevel;
    private boolean isTenDiscount;
    /**
     * Stored only from a code-1 check-order response; requestBuyOrder takes the package id from
     * it.
     */
    private CheckOrderBean checkOrder;
    private BargainBean bargain = null;
    private int testitemsId;
    /**
     * Sent as the type parameter of the check-order request.
     */
    private int type = 5;
    /**
     * Filled by getUserInfoSuccess; when it is non-null, its gold balance overrides the one from
     * the check-order response.
     */
    public UserData userData;
    List<CheckOrderBean.BaseBean> baseBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("CHANGE_GOLD");
        filter.addAction(" UPDATA_BLANCE");
        getTitleBar().setTitle("结算");

        // A retry from the error layout reloads only the check order, and only for a logged-in
        // user; otherwise the sign-in screen opens from the application context.
        binding.errorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                if (BaseApplication.getInstance().isLogin()) {
                    requestCheckOrder();
                } else {
                    ToastUtils.showCustomToast(BaseApplication.getAppContext(), "未登录，请重新登录");
                    IntentUtils.startSignInActivity(BaseApplication.getAppContext());
                }
            }
        });
        initModel();
        // The id must be read before requestCheckOrder, which sends it; the two requests may
        // complete in either order.
        readTestItemsId();
        initViews();
        requestCheckOrder();
        requestUserInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quintessence_exampoint;
    }

    private void initModel() {
        userInfoModel = new UserInfoModel(this);
    }

    // 读取传入的考点 id
    public void readTestItemsId() {
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is absent.
            testitemsId = intent.getIntExtra("testitems_id", 0);
        }
    }

    public void initViews() {
        // Error type 2 stays until the requestCheckOrder callbacks replace it.
        binding.errorLayout.setErrorType(2);
        binding.errorLayout.setOnClickListener(this);
        // The buy row is clickable from the start, before any price has loaded.
        binding.includeBuy.rlAnswer.setOnClickListener(this);
        setErrorVisible(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a wait dialog still open from startBuy if the activity ends mid-request.
        hideWaitDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_answer:
                if (refreshUnlockState()) {
                    // 余额够支付，显示确认付款对话框
                    showConfirmDialog();
                } else {
                    // 余额不足，进入充值界面
                    gotoRecharge();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only relabels the buy button; the balance check is repeated on each click anyway.
        refreshUnlockState();
    }

    private void updateLevelInfo() {
        // Both flags compare strings, so discount must be the formatted value set in
        // bindCheckOrder; a discountGold that formats to "10" counts as no discount.
        this.isFreeLevel = "0".equals(userLevels);
        this.isTenDiscount = "10".equals(discount);
        if (isFreeLevel || isTenDiscount) {
            binding.tvDiscount.setVisibility(View.GONE);
            binding.layoutDiscount.setVisibility(View.GONE);
            binding.includeBuy.tvOrigPrice.setVisibility(View.GONE);
        } else {
            // The figure shown is the same one bindCheckOrder divides by 10 to price the package.
            binding.tvDiscount.setText("优惠1：" + levelsName + "特权，享" + discount + "折");
            binding.includeBuy.tvOrigPrice.setVisibility(View.VISIBLE);
        }
    }

    private boolean refreshUnlockState() {
        // Prefers the balance from the user-info request and falls back to the one bound from the
        // check order.
        if (userData != null)
            userGold = userData.getUserGold();
        // An equal balance is enough: 48 gold against a price of 48 shows the unlock label and
        // returns true. Because goldPrice starts at 0, any non-negative balance passes before the
        // check order loads.
        if (userGold >= goldPrice) {
            binding.includeBuy.tvBuy.setText("立即解锁");
            return true;
        } else {
            binding.includeBuy.tvBuy.setText("立即充值");
            return false;
        }
    }

    // 显示是否确认支付的提示框
    private void showConfirmDialog() {
        dialogBuilder = new CustomDialog.Builder(activity);
        dialogBuilder.setTitle(R.string.balance_tip);
        dialogBuilder.setMessage(R.string.balance_msg);
        dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The purchase starts before the dialog closes, and startBuy shows its own wait
                // dialog.
                startBuy();
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    // 开始购买处理
    private void startBuy() {
        // waitDialog is a base-class field, and every response path of requestBuyOrder hides it.
        waitDialog = DialogHelper.getWaitDialog(this, R.string.progress_buy);
        waitDialog.show();
        requestBuyOrder();
    }

    // 进入充值页面
    private void gotoRecharge() {
        startActivity(new Intent(activity, RechargeGoldCoinActivity.class));
    }

    protected void handleBuyResult(OrderBean result) {
        if (result != null) {
            ExamPointEven examPointEven = new ExamPointEven();
            examPointEven.setRefresh(true);
            // Posts a refresh-flagged ExamPointEven on EventBus and sends the UPDATA_GOLD
            // broadcast so other components can react to the purchase.
            EventBus.getDefault().post(examPointEven);
            sendGoldBroadcast();
            Intent intent = new Intent(activity, PaymentSuecssltActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("base", result);
            String category = SpUtils.getString(activity, "seletecd_category");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // String.valueOf turns a missing category into the text "null" rather than leaving the
            // key out.
            hashMap.put("category", String.valueOf(category));
            if (!StringUtils.isEmpty(packageTitle)) {
                hashMap.put("package_title", packageTitle);
            }
            MobclickAgent.onEvent(activity, "event_exame_isbuy_success", hashMap);
            // The same OrderBean goes into the bundle under both "base" and "OrderBean".
            bundle.putSerializable("OrderBean", result);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing removes this screen from the back stack, so back from the success page
            // does not return here.
            finish();
        } else {
            ToastUtils.showCustomToast(activity, "支付失败，请重新支付!");
        }
    }

    protected void sendGoldBroadcast() {
        Intent intent = new Intent("UPDATA_GOLD");
        sendBroadcast(intent);
    }

    private void requestCheckOrder() {
        RequestQueue queue = BaseApplication.getRequestQueue();
        int uid = BaseApplication.getInstance().getUserId();
        HashMap<String, String> params = new HashMap();
        params.put("uid", String.valueOf(uid));
        params.put("type", String.valueOf(type));
        params.put("testitemsId", String.valueOf(testitemsId));
        // Unlike the buy request, this URL is baseUrl plus a path.
        GsonRequest<CheckOrderBean> request = new GsonRequest<CheckOrderBean>(Request.Method.POST, ApiUrls.baseUrl + ApiUrls.checkOrderUrl,
                CheckOrderBean.class, params, new Response.Listener<CheckOrderBean>() {
            @Override
            public void onResponse(CheckOrderBean response) {
                // Code 1 binds the data and sets error type 4. Any other code shows the empty
                // layout, and a null response or a network error keeps the error layout visible
                // with error type 1.
                if (response != null) {
                    if (response.getCode() == 1) {
                        setErrorVisible(false);
                        bindCheckOrder(response);
                        checkOrder = response;
                        binding.errorLayout.setErrorType(4);
                        return;
                    } else {
                        setErrorVisible(true);
                    }
                } else
                    setErrorVisible(false);
                binding.errorLayout.setErrorType(1);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setErrorVisible(false);
                binding.errorLayout.setErrorType(1);
            }
        });
        // 20-second initial timeout, one retry, backoff multiplier 1.0; requestBuyOrder uses the
        // same policy.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        queue.add(request);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name matches the one in onResume, so each analytics page start has a matching
        // end.
        MobclickAgent.onPageEnd("充值购买");
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("充值购买");
        MobclickAgent.onResume(activity);
    }

    /**
     * After each call exactly one of the empty layout and the error layout is visible.
     */
    private void setErrorVisible(boolean visible) {
        if (visible) {
            binding.layoutEmpty.setVisibility(View.VISIBLE);
            binding.errorLayout.setVisibility(View.GONE);
        } else {
            binding.layoutEmpty.setVisibility(View.GONE);
            binding.errorLayout.setVisibility(View.VISIBLE);
        }
    }


    private void bindCheckOrder(CheckOrderBean checkOrder) {
        CheckOrderBean.TestItem testitems = checkOrder.getTestitems();
        // With no test item, the tip shows an empty name and the rating is 0.
        int rate = 0;
        String testItemName = "";
        if (testitems != null) {
            testItemName = testitems.getName();
            rate = testitems.getRate();
        }
        binding.tvTip.setText("您需要通过购买考点包解锁\"" + testItemName + "\"考点。");
        binding.ratingBar.setRating(rate);
        // Sets the fallback balance that refreshUnlockState uses when no user info has arrived.
        userGold = checkOrder.getUserGold();
        discount = StringUtils.formatNumber(String.valueOf(checkOrder.getDiscountGold()));
        levelsName = checkOrder.getLevelsName();
        userLevels = checkOrder.getUserLevels();
        String useIntegral = "";
        // Must run after discount and userLevels are set and before the price block below, which
        // reads isFreeLevel.
        updateLevelInfo();
        binding.includeBuy.tvNum.setText("1");
        binding.includeBuy.tvShare.setVisibility(View.GONE);
        PackageInfo packageInfo = checkOrder.getPackageInfo();
        if (packageInfo != null) {
            String title = packageInfo.getTitle();
            integral = packageInfo.getIntegral();
            int shareNum = packageInfo.getShare_num();
            if (!StringUtils.isEmpty(title)) {
                // Titles over 15 characters keep their first 15 and shorter ones stay whole, and
                // both get "..." appended: a 20-character title shows 15 characters plus the dots,
                // an 8-character one shows all 8 plus the dots. An empty title leaves the label
                // blank.
                useIntegral = title.length() > 15 ?
                        title.substring(0, 15) + "..." : title + "...";
            }
            if (shareNum > 0) {
                binding.includeBuy.tvShare.setVisibility(View.VISIBLE);
                binding.includeBuy.tvShare.setText("或邀请注册" + shareNum + "次");
            } else {
                binding.includeBuy.tvShare.setVisibility(View.GONE);
            }
            // Free-level users pay the full integral and see no crossed-out price.
            if (isFreeLevel)
            {
                goldPrice = integral;
                binding.includeBuy.tvOrigPrice.setVisibility(View.GONE);
            } else {
                // The discounted price is integral times the discount divided by 10, truncated:
                // 100 at 8.5 gives 85, and 99 at 8.5 gives 84.15, so 84.
                goldPrice = (int) (integral * Double.valueOf(checkOrder.getDiscountGold()) / 10);
                binding.includeBuy.tvOrigPrice.setText("" + integral);
                binding.includeBuy.tvOrigPrice.setVisibility(View.VISIBLE);
                binding.includeBuy.tvOrigPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            binding.includeBuy.tvPrice.setText("" + goldPrice);
            binding.includeBuy.tvPrice.setTextColor(ResourceUtils.getColorById(R.color.black));
            binding.includeBuy.tvPrice.getPaint().setFakeBoldText(true);
            binding.includeBuy.tvPointCount.setText("共" + packageInfo.getTestitemsCount() + "个考点");
            binding.tvPackageTitle.setText(useIntegral);
            binding.tvTestItemCount.setText(packageInfo.getTestitemsCount() + "个");
        }
    }

    private void requestUserInfo() {
        int categroyId = BaseApplication.getInstance().getCategoryId();
        // The result only sets userData; a failure leaves it null, so the check-order balance
        // stays in use.
        userInfoModel.getUserInfo(categroyId, 0, this);
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        userData = userInfo.getUser();
    }

    @Override
    public void getUserInfoFailure() {

    }

    private void requestBuyOrder() {
        RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> map = new HttpParamsMap();
        // Without a loaded check order or package info, the request goes out with packageId 0.
        int packageId = 0;
        if (checkOrder != null) {
            PackageInfo packageInfo = checkOrder.getPackageInfo();
            if (packageInfo != null)
                packageId = packageInfo.getId();
        }
        int userId = BaseApplication.getInstance().getUserId();
        // Used as is, without baseUrl.
        payUrl = ApiUrls.buyOrder;
        map.put("packageId", String.valueOf(packageId));
        map.put("uid", String.valueOf(userId));
        map.put("unitType", String.valueOf(1));

        GsonRequest<OrderBean> request = new GsonRequest<OrderBean>(Request.Method.POST, payUrl,
                OrderBean.class, map, new Response.Listener<OrderBean>() {
            @Override
            public void onResponse(OrderBean response) {
                // Hidden first so that every outcome, including a code other than 1, clears the
                // wait dialog.
                hideWaitDialog();
                if (response != null) {
                    if (response.getCode() == 1) {
                        handleBuyResult(response);
                    } else {
                        ToastUtils.showCustomToast(activity, "支付失败，请重新支付!");
                    }
                } else {
                    ToastUtils.showCustomToast(activity, "获取信息失败,请检查网络!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitDialog();
                LogUtil.error(TAG, "onErrorResponse" + error.toString());
                ToastUtils.showCustomToast(activity, "获取信息失败,请检查网络!");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0F));
        queue.add(request);
    }
}
