/*
 * Shows the screen for buying the package that unlocks one exam point, and places the order. On
 * view creation it reads the test item id, posts a check-order request, and fills in the title,
 * rating, discount and price from the reply, which it keeps in checkOrder. Tapping the buy row
 * sends a signed-out user to sign-in. Otherwise it compares the user's gold with the package
 * price: enough gold opens a confirm dialog that posts the order, and too little opens the
 * recharge screen. A successful order posts two EventBus events and opens the payment success
 * screen.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.CheckOrderBean;
import com.cybevel.cloudinstitute.data.OrderBean;
import com.cybevel.cloudinstitute.data.PackageInfo;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.databinding.ActivityQuintessenceExampointBinding;
import com.cybevel.cloudinstitute.event.ExamPointEven;
import com.cybevel.cloudinstitute.event.MarrowPaySuccessEvent;
import com.cybevel.cloudinstitute.model.UserInfoModel;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.ui.activity.PaymentSuecssltActivity;
import com.cybevel.cloudinstitute.ui.activity.RechargeGoldCoinActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 考点购买
 */

public class ExamPointBuyFragment extends BaseBindingFragment<ActivityQuintessenceExampointBinding> implements CompoundButton.OnCheckedChangeListener, UserInfoModel.GetUserInfoListener {

    /**标识考点购买*/
    private int type = 5;

    /**
     * Read from the arguments in onViewCreated, sent as testitemsId in the check-order request,
     * and copied into MarrowPaySuccessEvent after a purchase.
     */
    private int testItemId;
    /**
     * Set only by getUserInfoSuccess; when it is non-null, refreshGoldState takes the gold balance
     * from it instead of from the check-order reply.
     */
    private UserData userData;
    /**
     * First filled from the check-order reply, then overwritten by userData's gold whenever
     * userData is present.
     */
    private int userGold;
    /**
     * The package's list price in gold, before any level discount.
     */
    private int integral;
    /**
     * Stays null until a check-order reply with code 1 arrives; refreshGoldState and requestOrder
     * both check it for null before reading the package.
     */
    private CheckOrderBean checkOrder;

    /**
     * True when the formatted discount text is exactly "10", i.e. full price.
     */
    private boolean isNoDiscount;
    boolean isNoLevel;//是否还没有优惠等级
    private String levelsName;
    private String discountText;
    private String userLevels;
    /**
     * The price actually shown: the list price when the user has no level, otherwise the
     * discounted price.
     */
    private int payGold;

    String orderUrl;
    private CustomDialog.Builder dialogBuilder;
    /**
     * Stays 0 until a check-order reply with a package has arrived; after that it holds the
     * package's list price.
     */
    private int requiredGold;

    /**
     * Stores the id under the same key that onViewCreated reads back, so the fragment must be
     * created through this method.
     */
    public static ExamPointBuyFragment newInstance(int testItemId){
        Bundle args = new Bundle();
        ExamPointBuyFragment fragment = new ExamPointBuyFragment();
        args.putInt("INTENT_KEY_TEST_ITEM_ID",testItemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quintessence_exampoint;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // getArguments() is non-null only when the fragment was built by newInstance; otherwise
        // this line throws.
        testItemId = getArguments().getInt("INTENT_KEY_TEST_ITEM_ID");
        initListeners(view);
        // Both callbacks of this request write to binding, so it is started only after the view
        // exists.
        loadCheckOrder();
    }

    private void initListeners(View view) {
        // Taps on the buy row are handled by onClick below.
        binding.includeBuy.rlAnswer.setOnClickListener(this);
    }

    /**
     * Fills the header and the buy bar from a successful check-order reply and works out payGold.
     */
    private void showCheckOrder(CheckOrderBean checkOrderBean) {
        binding.tvTip.setText("您需要通过购买考点包解锁\"" + checkOrderBean.getTestitems().getName() + "\"考点。");
        binding.ratingBar.setRating(checkOrderBean.getTestitems().getRate());
        binding.tvTestItemCount.setText(checkOrderBean.getPackageInfo().getTestitemsCount() + "个");
        int length = checkOrderBean.getPackageInfo().getTitle().length();
        String.valueOf(checkOrderBean.getPackageInfo().getIntegral()).length();
        int shareCount = checkOrderBean.getPackageInfo().getShare_num();
        userGold = checkOrderBean.getUserGold();
        //获取折扣数值
        discountText = StringUtils.formatNumber(String.valueOf(checkOrderBean.getDiscountGold()));
        //获取优惠等级
        levelsName = checkOrderBean.getLevelsName();
        //获取用户等级
        userLevels = checkOrderBean.getUserLevels();
        // updateDiscountView must run before the isNoLevel test below, because that method is what
        // sets isNoLevel from userLevels.
        integral = checkOrderBean.getPackageInfo().getIntegral();
        updateDiscountView();

        //根据数量显示
        if (shareCount > 0) {
            binding.includeBuy.tvShare.setVisibility(View.VISIBLE);
            binding.includeBuy.tvShare.setText("或邀请注册" + shareCount + "次" );
        } else {
            binding.includeBuy.tvShare.setVisibility(View.GONE);
        }

        String shortTitle = "";
        // Titles longer than 15 characters keep only their first 15. The ellipsis is added in both
        // branches, so a 20-character title shows as 15 characters plus "...".
        if (length > 15) {
            shortTitle = checkOrderBean.getPackageInfo().getTitle().substring(0, 15);
        } else {
            shortTitle = checkOrderBean.getPackageInfo().getTitle();
        }
        shortTitle = shortTitle + "...";
        if (isNoLevel) {
            payGold = integral;
            binding.includeBuy.tvOrigPrice.setVisibility(View.GONE);
        } else {
            // The discount is in tenths of the price: with integral 200 and discount 8.5, 200 *
            // 8.5 / 10.0 = 170. The int cast drops any fraction, so 8.3 gives 166.
            payGold = (int) (integral * Double.valueOf(checkOrderBean.getDiscountGold()) / 10.0);
            binding.includeBuy.tvOrigPrice.setText("" + integral);
            binding.includeBuy.tvOrigPrice.setVisibility(View.VISIBLE);
            // Strikes through the original price so it reads as the pre-discount amount next to
            // tvPrice.
            binding.includeBuy.tvOrigPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        binding.includeBuy.tvPrice.setTextColor(ResourceUtils.getColorById(R.color.black));
        binding.includeBuy.tvPrice.getPaint().setFakeBoldText(true);
        binding.includeBuy.tvPrice.setText("" + payGold);
        binding.includeBuy.tvPointCount.setText("共" + checkOrderBean.getPackageInfo().getTestitemsCount() + "个考点");
        binding.tvPackageTitle.setText(shortTitle);
    }

    /**
     * 加载校验订单信息
     */
    private void loadCheckOrder() {
        int userId = BaseApplication.getInstance().getUid();
        RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(userId));
        // type is fixed at 5 for this screen and is sent with the uid and test item id.
        map.put("type",String.valueOf(type));
        map.put("testitemsId",String.valueOf(testItemId));
        GsonRequest<CheckOrderBean> checkOrderRequest = new GsonRequest<>(Request.Method.POST,
                ApiUrls.BASE_URL + ApiUrls.CHECK_ORDER,
                CheckOrderBean.class,
                map,
                new Response.Listener<CheckOrderBean>() {
                    @Override
                    public void onResponse(CheckOrderBean checkorder) {
                        // Code 1 is the only success case; it sets error type 4, while any other
                        // code or a network error sets type 1.
                        if (checkorder.getCode() == 1) {
                            showCheckOrder(checkorder);
                            checkOrder = checkorder;
                            binding.errorLayout.setErrorType(4);
                        } else {
                            binding.errorLayout.setErrorType(1);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        binding.errorLayout.setErrorType(1);
                    }
                });
        // Volley retry policy: 20-second timeout, one retry, and a backoff multiplier of 1.0, so
        // the retry also waits 20 seconds.
        checkOrderRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        queue.add(checkOrderRequest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_answer:
                // A uid greater than 0 counts as signed in; anyone else is sent to sign-in.
                if (BaseApplication.getInstance().getUid() > 0) {
                    // Besides returning the decision, this call relabels the buy button to match
                    // it.
                    if (refreshGoldState()) {
                        showBuyDialog();
                    } else {
                        startRecharge();
                    }
                } else {
                    IntentUtils.startSignInActivity(context);
                }
                break;
        }
    }

    /**
     * 显示购买考点的弹框
     */
    private void showBuyDialog() {
        // Confirm starts the purchase and then dismisses; cancel only dismisses.
        dialogBuilder = new CustomDialog.Builder(context);
        dialogBuilder.setTitle(R.string.balance_tip);
        dialogBuilder.setMessage(R.string.balance_msg);
        dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                buyPackage();
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * 刷新用户的金币数量
     * @return true表示用户的金币能购买套餐，否则不能
     */
    private boolean refreshGoldState() {
        // The check is made against the package's list price (integral), not the discounted
        // payGold. For example, with a list price of 200, a payGold of 170 and a balance of 180,
        // it returns false and sends the user to recharge.
        if(userData != null){
            userGold = userData.getUserGold();
        }
        if(checkOrder != null){
            PackageInfo packageInfo = checkOrder.getPackageInfo();
            if(packageInfo != null){
                requiredGold = packageInfo.getIntegral();
            }
        }
        if (userGold >= requiredGold) {
            binding.includeBuy.tvBuy.setText("立即解锁");
            return true;
        } else {
            binding.includeBuy.tvBuy.setText("立即充值");
            return false;
        }
    }

    /**
     * 跳转到充值界面
     */
    private void startRecharge() {
        Intent intent = new Intent(context, RechargeGoldCoinActivity.class);
        startActivity(intent);
    }

    private void buyPackage() {
        // The wait dialog stays up until either callback of requestOrder hides it.
        waitDialog = DialogHelper.getWaitDialog(context, R.string.progress_buy);
        waitDialog.show();
        requestOrder();
    }

    /**
     * 订单请求
     */
    private void requestOrder() {
        // Posts the purchase order for the package from the last check-order reply.
        RequestQueue mQueue = BaseApplication.getRequestQueue();
        HttpParamsMap map = new HttpParamsMap();
        int userId = BaseApplication.getInstance().getUid();
        orderUrl = ApiUrls.ORDER;
        int packageId = 0;
        if(checkOrder != null){
            PackageInfo packageInfo = checkOrder.getPackageInfo();
            if(packageInfo != null){
                packageId = packageInfo.getId();
            }
        }
        // packageId is left out of the request when checkOrder or its package is missing or the id
        // is not positive.
        if(packageId > 0){
            map.put("packageId", String.valueOf(packageId));
        }
        map.put("uid", String.valueOf(userId));
        //单位类型
        map.put("unitType", String.valueOf(1));

        final GsonRequest<OrderBean> orderRequest = new GsonRequest<>(Request.Method.POST,
                orderUrl,
                OrderBean.class,
                map,
                new Response.Listener<OrderBean>() {
                    @Override
                    public void onResponse(OrderBean orderBean) {
                        hideWaitDialog();
                        // Code 1 moves on to handlePayResult; any other code only shows a
                        // payment-failed toast.
                        if (orderBean.getCode() == 1) {
                            handlePayResult(orderBean);
                        } else {
                            ToastUtils.showCustomToast(context, "支付失败，请重新支付!");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideWaitDialog();
                        LogUtil.error(TAG, "onErrorResponse" + error.toString());
                        ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
                    }
                });
        orderRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        mQueue.add(orderRequest);
    }

    /**刷新折扣*/
    private void updateDiscountView(){
        //判断用户是否有等级
        isNoLevel = "0".equals(userLevels);
        isNoDiscount = "10".equals(discountText);
        if (isNoLevel || isNoDiscount) {
            binding.tvDiscount.setVisibility(View.GONE);
            binding.layoutDiscount.setVisibility(View.GONE);
            binding.includeBuy.tvOrigPrice.setVisibility(View.GONE);
        } else {
            // For a level named X with discount text 8.5, this shows "优惠1：X特权，享8.5折".
            binding.tvDiscount.setText("优惠1：" + levelsName + "特权，享" + discountText + "折");
            binding.includeBuy.tvOrigPrice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button label matters here; the boolean result is ignored.
        refreshGoldState();
    }

    @Override
    public void getUserInfoSuccess(UserInfo userInfo) {
        // The next refreshGoldState call will take the balance from this user data.
        this.userData = userInfo.getUser();
    }

    @Override
    public void getUserInfoFailure() {

    }

    /*----------------------------------------Activity与fragment生命周期同步--------------------------------------*/
    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume so that the analytics
        // start and end calls pair up.
        MobclickAgent.onPageEnd("考点学习详情购买页");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("考点学习详情购买页");
        MobclickAgent.onResume(context);
    }

    /*----------------------------------------购买套餐------------------------------------*/
    /**
     * 购买套餐，处理回调结果
     * @param result
     */
    protected void handlePayResult(OrderBean result) {
        // Two events are posted on success: MarrowPaySuccessEvent carries the unlocked test item
        // id, and ExamPointEven has its refresh flag set. Then the success screen opens with the
        // same order object stored under both "base" and "OrderBean".
        if(result != null){
            MarrowPaySuccessEvent marrowPaySuccessEvent = new MarrowPaySuccessEvent();
            marrowPaySuccessEvent.testItemId = testItemId;
            EventBus.getDefault().post(marrowPaySuccessEvent);

            ExamPointEven examPointEven = new ExamPointEven();
            examPointEven.setRefresh(true);
            EventBus.getDefault().post(examPointEven);
            Intent intent = new Intent(context, PaymentSuecssltActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("base", result);
            bundle.putSerializable("OrderBean", result);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            ToastUtils.showCustomToast(context, "支付失败，请重新支付!");
        }
    }
}
