/*
 * Runs the checkout screen for one item passed in the launching Intent: a course package, package
 * list entry, test paper, book or course. readIntentData sets itemId, itemTitle and buyType from
 * the extras. A check-order request then fills in the price and balance, and a group-buying
 * request fills a promotion panel with a live countdown. The buy button dispatches on buyType to
 * one of four POST requests, and each successful reply ends in onPaySuccess, which broadcasts
 * updates, opens the payment result screen and finishes. The countdown fields are shared by
 * startCountdown, a background ticking thread and a main-thread Handler.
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
import android.util.Log;
import android.view.View;

import com.alipay.sdk.pay.demo.AliPayHandler;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.ActivityVideoBalanceBinding2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.BargainBean;
import com.cybevel.cloudinstitute.data.BookData;
import com.cybevel.cloudinstitute.data.BulkPurchasing;
import com.cybevel.cloudinstitute.data.CheckOrderBean;
import com.cybevel.cloudinstitute.data.CoursePageList;
import com.cybevel.cloudinstitute.data.OrderBean;
import com.cybevel.cloudinstitute.data.OrderData;
import com.cybevel.cloudinstitute.data.PackageData;
import com.cybevel.cloudinstitute.data.PackageInfo;
import com.cybevel.cloudinstitute.data.PackagePageList;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.event.AddQuestionMsgUpgradeEvent;
import com.cybevel.cloudinstitute.model.BalanceExModel;
import com.cybevel.cloudinstitute.model.UserOrderModel;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.UpgradedDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 结算页面：获取金币余额，用金币购买，显示团购信息
 */
public class VideoBalanceActivity extends DataBindingBaseActivity<ActivityVideoBalanceBinding2> {
	private static final String logTag = "VideoBalanceActivity";
    /**
     * 购买项的id
     */
    private int itemId;
    /**
     * 购买项的名称
     */
    private String itemTitle;
    /**
     * 用户id
     */
    private int userId;
	/**
	 * 购买类型
	 */
	private int buyType = 0;
    /**
     * 是否是课程包，否则传课程
     */
    private boolean isPackageBuy;
    /**
     * 携带的数据
     */
    private PackageData packageData;
    /**
     * Filled from the "pageTest" extra; when non-null it selects buyType 1 (test paper) unless a
     * later extra in readIntentData overrides it.
     */
    private PageTest pageTest;
    private BookData bookData;
    private PackagePageList packagePageList;
    /**
     * 课程
     */
    private CoursePageList coursePageList;

    /**
     * 用户token
     */
    private String userToken;


    /**
     * 课程包
     */
    private PackageInfo packageInfo;

    /**
     * 团购信息
     */
    BulkPurchasing bulkPurchasing;
    /**
     * Stored by the RequstBargain callback of the group-purchase request through setBargainBean.
     */
    private BargainBean bargainBean = null;
	private BalanceExModel balanceModel; // 商品信息的逻辑处理类
	/**
	 * groupBuyingId, isHandouts and groupName are copied from the group-buying reply in
	 * showGroupBuying. groupBuyingId goes to GroupBuyingActivity from onClick, while isHandouts
	 * and groupName are forwarded to the result screen by checkOrderPaid.
	 */
	private int groupBuyingId;
	private int isHandouts;
	private String groupName;
	/**
	 * Set from shared preferences when the payment handler reports success, then used to confirm
	 * the order with the server.
	 */
	private String orderId;

    /**
     * Registered in onCreate and unregistered in onDestroy. "CHANGE_GOLD_VIDEOBALANCE" re-fetches
     * order info so the balance and the buy button reflect the new gold amount, and
     * "UPDATA_VIDEO_BLANCE" closes this screen.
     */
    private final BroadcastReceiver balanceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("CHANGE_GOLD_VIDEOBALANCE")) {
                //When balance changes, check order
                LogUtil.log(logTag, "JeaCommon.INTENT_ACTION_CHANGE_GOLD_VIDEOBALANCE");
                requestCheckOrder();
            }else if (action.equals("UPDATA_VIDEO_BLANCE")) {
                LogUtil.log(logTag, "JeaCommon.INTENT_ACTION_UPDATA_VIDEO_BLANCE");
                finish();
            }
        }
    };
	/**
	 * Callbacks for the external payment flow. Success reads the order id saved under
	 * "apliy_orderId", records an analytics event that dereferences bulkPurchasing (so the
	 * group-buy reply must already be stored), broadcasts updates, and only then asks the server
	 * whether the order is paid. Checking and failure only show toasts.
	 */
	AliPayHandler payHandler = new AliPayHandler() {
		@Override
		protected void onSuccess(String result) {
			orderId = SpUtil.getString(VideoBalanceActivity.this, "apliy_orderId", "apliy_orderId", "");
			ToastUtils.showSuccessToast(context, "支付成功");
			Map<String, String> map = new HashMap<>();
			map.put("type", "团购");
			map.put("payType", "支付宝");
			map.put("category", SpUtils.getString(VideoBalanceActivity.this, "seletecd_category"));
			map.put("GroupPurchase", bulkPurchasing.getGroupBuying().getGroup_name());
			MobclickAgent.onEvent(VideoBalanceActivity.this, "action_sucePurchase_examiPoint", map);
			sendUpdateBroadcasts();
			checkOrderPaid(orderId);
		}

		@Override
		protected void onChecking(String result) {
			ToastUtils.showBlueToast("支付确认中");
		}

		@Override
		protected void onFail(String result) {
			ToastUtils.showFailToast(context, "支付失败");
		}
	};

	/**
	 * Loads the order through UserOrderModel and leaves the screen only when the reply has code 1,
	 * a non-null order and pay_status 1. Only in that case does it open the result screen with the
	 * group-buy extras and finish; any other reply leaves the screen as it is with no message.
	 */
	private void checkOrderPaid(final String orderId) {
		new UserOrderModel(String.valueOf(orderId)).setOnRestOrder(new UserOrderModel.OnRestOrder() {
			@Override
			public void onRestOrder(OrderData orderData) {
				if (orderData.getOrder() != null && orderData.getCode() == 1 &&
						orderData.getOrder().getPay_status() == 1) {
					Intent intent = new Intent(context, PaymentSuecssltActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("is_handouts", String.valueOf(isHandouts));
					bundle.putString("orderId", orderId);
					bundle.putString("group_name", groupName);
					bundle.putSerializable("orderData", orderData.getOrder());
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	/**
	 * Remaining group-buy time, split into units. startCountdown fills these fields and tick
	 * decrements them once per second.
	 */
	private long days = 0;    // 定义天
	private long hours = 0;    // 定义小时
	private long minutes = 0;    // 定义分钟
	private long seconds = 0;    // 定义秒

	/**
	 * countingDown keeps the ticking thread looping until tick runs past zero days or onDestroy
	 * clears it. timerStarted makes repeated startCountdown calls reuse the one running thread.
	 */
	private boolean countingDown = true;
	private boolean timerStarted = false;
    /**
     * Parses both server timestamps as "yyyy-MM-dd HH:mm:ss" and splits the difference into units
     * by successive subtraction. Example: a diff of 90,061,000 ms gives days 1 (86,400,000), then
     * 3,661,000 left gives hours 1, then 61,000 left gives minutes 1 and seconds 1.
     */
    private void startCountdown(String nowtime, String endtime) {
        // If either time is missing, no fields change and no timer starts.
        if (StringUtils.isEmpty(nowtime) || StringUtils.isEmpty(endtime)) {
            return;
        }
        SimpleDateFormat datef = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = null;
        Date nowDate = null;
        try {
            endDate = datef.parse(endtime);
            nowDate = datef.parse(nowtime);
            // If the end time is before the current time, diff is negative, and because integer
            // division truncates toward zero every field comes out zero or negative.
            long diff = endDate.getTime() - nowDate.getTime();
            days = diff / (1000 * 60 * 60 * 24);
            hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        startTimer();
    }

    /**
     * 读取传入的数据
     */
    private void readIntentData() {
        // Each extra is checked in turn and a later non-null one overwrites itemId, itemTitle and
        // buyType. If several are present, coursePageList wins over bookData, which wins over
        // packagePageList, and so on. isPackageBuy becomes true only through packageData and is
        // reset to false by packagePageList.
        Bundle bundle = getIntent().getExtras();
        packageData = (PackageData) bundle.get("PackageData");
        pageTest = (PageTest) bundle.get("pageTest");
        coursePageList = (CoursePageList) bundle.get("CoursePageList");
        packagePageList = (PackagePageList) bundle.get("PackagePageList");
        bookData = (BookData) bundle.get("BookData");

        if (packageData != null) {
            //课程包传递过来的实体类
            itemId = packageData.getPackageInfo().getId();//课程包的id
            itemTitle = packageData.getPackageInfo().getTitle();// 课程包的名称
            isPackageBuy = true;
			buyType = 0;
        }

        if (pageTest != null) {
            //套题传递过来的实体类
            itemId = pageTest.getId();//套题的id
            itemTitle = pageTest.getName(); //套题的名称
			buyType = 1;
        }

        if (packagePageList != null) {
            //课程，教材传进来的实体类
            itemId = packagePageList.getId();//课程的id
            itemTitle = packagePageList.getTitle(); //课程的名称
			buyType = 0;
            isPackageBuy = false;
        }

        if (bookData != null) {
            //教材传进来的实体类
            itemId = bookData.getId();//教材的id
            itemTitle = bookData.getBook_name(); //教材的名称
			buyType = 2;
        }

		if (coursePageList != null) {
			itemId = coursePageList.getCourse_id();//课程的id
			itemTitle = coursePageList.getCourseTitle(); //课程的名称
			buyType = 4;
		}

        this.userId = BaseApplication.getInstance().getUserId();

        // finish() only schedules the close, so this method and onCreate keep running afterwards
        // and the requests are still sent.
        if (packageData == null && pageTest == null &&
                packagePageList == null && bookData == null && coursePageList == null) {
            finish();
        }
        // Without a network the screen closes; otherwise userToken holds the device's local IP
        // address as returned by NetworkUtils.
        if (NetworkUtils.isNetworkAvailable()) {
            this.userToken = NetworkUtils.getLocalIpAddress(context);
        } else {
            finish();
        }
    }


    /**
     * 获取订单信息
     */
    private void requestCheckOrder() {
        // The id parameter name depends on buyType: 0 gives packageId, 1 gives testpaperId, 2
        // gives bookId, and 4 gives courseId plus unitType 1. uid and type are always added.
        // Example: a book with id 37 posts bookId=37, uid and type=2.
        RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> hashMap = new HashMap<>();
		switch (buyType){
			case 0:
				hashMap.put("packageId", String.valueOf(itemId));
				break;
			case 1:
				hashMap.put("testpaperId", String.valueOf(itemId));
				break;
			case 2:
				hashMap.put("bookId", String.valueOf(itemId));
				break;
			case 4:
				hashMap.put("courseId",String.valueOf(itemId));
				hashMap.put("unitType",String.valueOf(1));
				break;
			default:
				break;
		}
		hashMap.put("uid", String.valueOf(userId));
		hashMap.put("type",String.valueOf(buyType));
		Log.e(logTag, "hashMap=" + hashMap.toString());
		GsonRequest<CheckOrderBean> request = new GsonRequest<>(Request.Method.POST, ApiUrls.BASE_URL + ApiUrls.CHECK_ORDER,
				CheckOrderBean.class, hashMap,
				new Response.Listener<CheckOrderBean>() {
					@Override
					public void onResponse(CheckOrderBean checkOrderBean) {
						// Code 1 fills in the price section. Any other code, or a network error,
						// sets networkView to error type 1, and its reset listener from onCreate
						// retries both requests.
						if (checkOrderBean.getCode() == 1) {
							LogUtil.log(logTag, "onResponse----OK");
							//获取成功后，更新显示内容
							showPackageInfo(checkOrderBean);
						} else {
							binding.networkView.setErrorType(1);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						binding.networkView.setErrorType(1);
					}
				}
		);
		// The same retry policy is applied to every request this screen sends.
		request.setRetryPolicy(new DefaultRetryPolicy2());
		queue.add(request);
    }

	private void requestBulkPurchase() {
		// A successful reply shows the panel only with code 1 and a non-null group buying. The
		// panel is drawn before the field is stored, and bt_buy does nothing while the field is
		// still null. Failures and other replies hide the panel.
		balanceModel = new BalanceExModel(2);
		balanceModel.groupPurchase(new BalanceExModel.GroupPurchaseInter() {
			@Override
			public void RequstBulkPurSucee(BulkPurchasing bulkPurchasing) {
				if (bulkPurchasing != null
						&& bulkPurchasing.getCode() == 1
						&& bulkPurchasing.getGroupBuying() != null) {
					showGroupBuying(bulkPurchasing);
					setBulkPurchasing(bulkPurchasing);
				} else {
					showGroupBuying(null);
				}
			}

			@Override
			public void RequstBulkPurError(BulkPurchasing mD) {
				showGroupBuying(null);
			}

			@Override
			public void RequstBargain(BargainBean data) {
				setBargainBean(data);
			}
		});
	}

    private void initViews() {
		// Error type 2 is also restored by the reset listener before it retries. The group-buy
		// panel stays hidden until its reply arrives.
		binding.networkView.setErrorType(2);
        binding.btnSeekBuy.setOnClickListener(this);
		binding.btnSeekRecharge.setOnClickListener(this);
		binding.layoutGroupBuying.btBuy.setOnClickListener(this);

		binding.layoutGroupBuying.llGroupBuying.setVisibility(View.GONE);
    }

    /**
     * 金币不足，打开充值界面
     */
    private void openRecharge() {
        // Finishes this screen, so leaving the recharge screen does not return here.
        Intent intent = new Intent(context, RechargeGoldCoinActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 购买按钮点击事件
     */
    private void onBuyClicked() {
        // The wait dialog opens before dispatching, and each buy request hides it in both its
        // success and error listeners. buyType values follow readIntentData: 0 for packages, 1 for
        // test papers, 2 for books and 4 for courses.
        waitDialog = DialogHelper.getWaitDialog(VideoBalanceActivity.this, R.string.progress_buy);
        waitDialog.show();
		switch (buyType){
			case 0:
				buyPackage();
				break;
			case 1:
				buyTestpaper();
				break;
			case 2:
				buyBook();
				break;
			case 4:
				buyCourse();
				break;
			default:
				break;
		}
    }

	private void buyCourse() {
		RequestQueue queue = BaseApplication.getRequestQueue();
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("courseId", String.valueOf(itemId));
		hashMap.put("uid", String.valueOf(userId));
		hashMap.put("unitType",String.valueOf(1));
		// This URL is built from BASE_URL plus BUY_COURSE, while the book, test paper and package
		// requests pass their ApiUrls constant alone.
		GsonRequest<OrderBean> request = new GsonRequest<>(Request.Method.POST, ApiUrls.BASE_URL + ApiUrls.BUY_COURSE,
				OrderBean.class, hashMap,
				new Response.Listener<OrderBean>() {
					@Override
					public void onResponse(OrderBean orderBean) {
						hideWaitDialog();
						// On code 1 a reward toast is shown, and the upgrade dialog appears only
						// when isUpgrade is 1. The discount line multiplies the gold discount by
						// 10, so 0.8 becomes 8.0 before formatNumber and the "折购买" suffix. This is
						// the only purchase path that also posts an EventBus
						// AddQuestionMsgUpgradeEvent with code 8 before onPaySuccess.
						if (orderBean.getCode() == 1) {
							LogUtil.log(logTag, "onResponse----OK");
							int currentLevel = orderBean.getCurrentLevel();
							//是否升级
							int isUpgrade = orderBean.getIsUpgrade();
							//升级获得的学金币奖励
							orderBean.getUpgradeGoldValue();
							ToastUtils.showRewardToast(context, "支付成功", orderBean);
							//如果升级了
							if (isUpgrade == 1) {
								new UpgradedDialog(VideoBalanceActivity.this).builder()
										.setLevel(currentLevel)
										.setMsgGold(orderBean.getUpgradeGoldValue() + "学金币")
										.setDiscount(
												StringUtils.formatNumber(String.valueOf(orderBean.getDiscountGoldValue() * 10.0F))
														+ "折购买")
										.setExperience(orderBean.getAdditionExperienceValue() + "倍经验加成")
										.setConfirmButton(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
											}
										})
										.show();
							}
							EventBus.getDefault().post(new AddQuestionMsgUpgradeEvent(8, orderBean));
							onPaySuccess(orderBean);
						} else {
							LogUtil.log(logTag, "onResponse----支付失败");
							ToastUtils.showFailToast(context, "支付失败");
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						hideWaitDialog();
						LogUtil.log(logTag, "onErrorResponse" + volleyError.toString());
						ToastUtils.showFailToast(context, "支付失败，请检查网络");
					}
				}
		);
		request.setRetryPolicy(new DefaultRetryPolicy2());
		queue.add(request);
	}

	/**
	 * Follows the same reply handling as buyCourse, with the reward toast and the upgrade dialog
	 * when isUpgrade is 1, but posts no EventBus event. A failing code or a network error only
	 * shows a failure toast and stays on this screen.
	 */
	private void buyBook() {
		RequestQueue queue = BaseApplication.getRequestQueue();
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("bookId", String.valueOf(itemId));
		hashMap.put("uid", String.valueOf(userId));
		hashMap.put("unitType",String.valueOf(1));
		GsonRequest<OrderBean> request = new GsonRequest<>(Request.Method.POST, ApiUrls.BUY_BOOK,
				OrderBean.class, hashMap,
				new Response.Listener<OrderBean>() {
					@Override
					public void onResponse(OrderBean orderBean) {
						hideWaitDialog();
						if (orderBean.getCode() == 1) {
							LogUtil.log(logTag, "onResponse----OK");
							orderBean.getAddExperienceValue();
							orderBean.getAddGoldValue();
							orderBean.getAddIntegralValue();
							int currentLevel = orderBean.getCurrentLevel();
							//是否升级
							int isUpgrade = orderBean.getIsUpgrade();
							//升级获得的学金币奖励
							orderBean.getUpgradeGoldValue();
							ToastUtils.showRewardToast(context, "支付成功", orderBean);
							//如果升级了
							if (isUpgrade == 1) {
								new UpgradedDialog(VideoBalanceActivity.this).builder()
										.setLevel(currentLevel)
										.setMsgGold(orderBean.getUpgradeGoldValue() + "学金币")
										.setDiscount(
												StringUtils.formatNumber(String.valueOf(orderBean.getDiscountGoldValue() * 10.0F))
														+ "折购买")
										.setExperience(orderBean.getAdditionExperienceValue() + "倍经验加成")
										.setConfirmButton(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
											}
										})
										.show();
							}
							onPaySuccess(orderBean);
						} else {
							ToastUtils.showFailToast(context, "支付失败");
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						hideWaitDialog();
						ToastUtils.showFailToast(context, "支付失败，请检查网络");
					}
				}
		);
		request.setRetryPolicy(new DefaultRetryPolicy2());
		queue.add(request);
	}

	/**
	 * 请求后台进行支付操作
	 */
	private void buyTestpaper() {

		RequestQueue queue = BaseApplication.getRequestQueue();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("testpaperId", String.valueOf(itemId));
		hashMap.put("uid", String.valueOf(userId));
		hashMap.put("unitType",String.valueOf(1));
		// Its success path matches buyBook's. Failures use custom toasts asking the user to pay
		// again or to check the network.
		GsonRequest<OrderBean> request = new GsonRequest<OrderBean>(Request.Method.POST, ApiUrls.BUY_TESTPAPER,
				OrderBean.class, hashMap,
				new Response.Listener<OrderBean>() {
					@Override
					public void onResponse(OrderBean orderBean) {

						hideWaitDialog();
						if (orderBean.getCode() == 1) {
							int currentLevel = orderBean.getCurrentLevel();
							//是否升级
							int isUpgrade = orderBean.getIsUpgrade();
							//升级获得的学金币奖励
							orderBean.getUpgradeGoldValue();
							ToastUtils.showRewardToast(context,"支付成功", orderBean);
							//如果升级了
							if (isUpgrade == 1) {
								new UpgradedDialog(VideoBalanceActivity.this).builder()
										.setLevel(currentLevel)
										.setMsgGold(orderBean.getUpgradeGoldValue() + "学金币")
										.setDiscount(StringUtils.formatNumber(String.valueOf(orderBean.getDiscountGoldValue() * 10.0F)) + "折购买")
										.setExperience(orderBean.getAdditionExperienceValue() + "倍经验加成")
										.setConfirmButton(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
											}
										})
										.show();
							}
							onPaySuccess(orderBean);
						} else {
							ToastUtils.showCustomToast(context, "支付失败，请重新支付");
						}
					}
				},

				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						hideWaitDialog();
						LogUtil.log(logTag, "onErrorResponse" + volleyError.toString());
						ToastUtils.showCustomToast(context, "获取信息失败,请检查网络");
					}
				}
		);
		request.setRetryPolicy(new DefaultRetryPolicy2());
		queue.add(request);
	}

    /**
     * 请求后台进行支付操作
     */
    private void buyPackage() {

		RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("packageId", String.valueOf(itemId));
		hashMap.put("uid", String.valueOf(userId));
		hashMap.put("unitType",String.valueOf(1));
        // Unlike the other purchase requests, a success here shows no reward toast or upgrade
        // dialog and goes straight to onPaySuccess.
        GsonRequest<OrderBean> request = new GsonRequest<OrderBean>(Request.Method.POST, ApiUrls.BUY_PACKAGE,
                OrderBean.class, hashMap,
                new Response.Listener<OrderBean>() {
                    @Override
                    public void onResponse(OrderBean orderBean) {

                        hideWaitDialog();
                        if (orderBean.getCode() == 1) {
                            LogUtil.log(logTag, "onResponse----OK");

                            onPaySuccess(orderBean);
                        } else {
                            LogUtil.log(logTag, "onResponse----支付失败");
                            ToastUtils.showCustomToast(context, "支付失败，请重新支付");
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        hideWaitDialog();
                        LogUtil.log(logTag, "onErrorResponse" + volleyError.toString());
                        ToastUtils.showCustomToast(context, "获取信息失败,请检查网络");
                    }
                }
        );
		request.setRetryPolicy(new DefaultRetryPolicy2());
        queue.add(request);
    }

    /**
     * 类倒计时、开启子线程
     */
    private void startTimer() {
        // 只启动一个计时线程，避免倒计时加速
        if (timerStarted) {
            return;
        }
        // Set before the thread starts, so a second call, such as when onResume re-requests group
        // buying, cannot add another ticker and make the countdown run faster.
        timerStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread never touches views; it only posts what=1 messages to
                // countdownHandler, which updates the panel on the thread that created it. The
                // loop ends at the first check after countingDown becomes false.
                while (countingDown) {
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

    /**
     * Each message advances the time by one second before redrawing the four labels. Once all four
     * fields reach zero the countdown row is hidden. Example: 0 days 0:0:1 ticks to all zeros, and
     * the row disappears.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
			if (msg.what ==1){
            tick();
			binding.layoutGroupBuying.tvDays.setText(days +"天");
			binding.layoutGroupBuying.tvHours.setText(hours +":");
			binding.layoutGroupBuying.tvMinutes.setText(minutes +":");
			binding.layoutGroupBuying.tvSeconds.setText(seconds +"");
			if (days ==0 && hours ==0 && minutes ==0 && seconds ==0&&binding.layoutGroupBuying.llCountdown!=null){
	binding.layoutGroupBuying.llCountdown.setVisibility(View.GONE);
			}
        }}
    };

    /**
     * Borrows from the next larger unit when one drops below zero. Example: 1 day 0:0:0 becomes 0
     * days 23:59:59. When days would go below zero, countingDown is cleared and the thread stops
     * after its current iteration.
     */
    protected void tick() {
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
                    if (days < 0){
                        countingDown = false;
                    }
                }
            }
        }
    }

	/**
	 * 核实价格,展示价格
	 */
	protected void showPackageInfo(CheckOrderBean checkOrderBean) {
		if (checkOrderBean.getPackageInfo() != null) {
			packageInfo = checkOrderBean.getPackageInfo();
			binding.tvTitle.setText(packageInfo.getTitle());//课程包的名称
			ImageLoader.load(context, ApiUrls.BASE_URL + packageInfo.getVideo_cover_image(), binding.ivCover, R.drawable.video);//课程包的封面图
			binding.tvBalance.setText("余额：" +checkOrderBean.getUserGold());//余额
			binding.tvPrice.setText("价格：" +packageInfo.getIntegral());
			if (checkOrderBean.getUserGold() >= packageInfo.getIntegral()) {
				binding.tvBalance.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
				binding.btnSeekBuy.setClickable(true);
				binding.btnSeekBuy.setVisibility(View.VISIBLE);
			} else {
				binding.tvBalance.setTextColor(ResourceUtils.getColorById(R.color.red_lack));
				binding.btnSeekBuy.setClickable(false);
				binding.btnSeekBuy.setVisibility(View.GONE);
			}
			
		}
	}

    /**
     * 支付成功后的活动
     * 1，显示
     * 2，发送广播
     * 3，startactivity
     * 4，finish
     */
    protected void onPaySuccess(OrderBean orderBeans) {
        // The extra key chosen by buyType matches the key readIntentData read, so the result
        // screen receives the same item object along with the OrderBean. A null OrderBean only
        // shows a toast, and the screen stays open.
        if (orderBeans != null) {
            sendUpdateBroadcasts();//成功后,发送广播
            Intent intent = new Intent(context, PaymentSuecssltActivity.class);
			Bundle bundle = new Bundle();
			switch (buyType){
				case 0:
					if (isPackageBuy) {
						//课程包传递过来的实体类
						bundle.putSerializable("PackageData", packageData);
					} else {
						//课程传进来的实体类
						bundle.putSerializable("PackagePageList", packagePageList);
					}
					break;
				case 1:
					//套题传递过来的实体对象
					bundle.putSerializable("pageTest", pageTest);
					break;
				case 2:
					//传递过去参数的实体类
					bundle.putSerializable("BookData", bookData);
					break;
				case 4:
					//传递过去参数的实体类
					bundle.putSerializable("CoursePageList", coursePageList);
					break;
				default:
					break;
			}
            String category = SpUtils.getString(context, "seletecd_category");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("category", String.valueOf(category));
            map.put("package_title", itemTitle);
            MobclickAgent.onEvent(context, "event_exame_isbuy_success", map);
            bundle.putSerializable("OrderBean", orderBeans);  //传递支付结果
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } else {
            ToastUtils.showCustomToast(context, "支付失败，请重新支付");
        }
    }

    /**
     * 通知课程包列表更新
     */
    protected void sendUpdateBroadcasts() {
        //购买成功，刷新金币显示，刷新课程包列表
        Intent intent = new Intent("UPDATA_GOLD");
        sendBroadcast(intent);
        intent = new Intent("INTENT_ACTION_UPDATA_VIDEO_LIST");
        intent.putExtra("packageId", itemId);
        sendBroadcast(intent);
    }

	/**
	 * Filled from the RequstBargain callback of requestBulkPurchase.
	 */
	public void setBargainBean(BargainBean bargainBean) {
		this.bargainBean = bargainBean;
	}

	/**
	 * Stored after showGroupBuying runs; the payment handler and the bt_buy click read it.
	 */
	public void setBulkPurchasing(BulkPurchasing bulkPurchasing) {
		this.bulkPurchasing = bulkPurchasing;
	}

	/**
	 * 显示团购信息
	 */
    protected void showGroupBuying(BulkPurchasing bulkPurchasing) {
		// A null argument hides the panel. Otherwise the ids, the countdown, the cover and the
		// prices are filled from the reply's group buying.
		binding.layoutGroupBuying.llGroupBuying.setVisibility(bulkPurchasing != null ? View.VISIBLE : View.GONE);
		if (bulkPurchasing != null) {
			BulkPurchasing.GroupBuying groupBuying = bulkPurchasing.getGroupBuying();
			if (groupBuying != null) {
				groupBuyingId = groupBuying.getId();
				isHandouts = groupBuying.getIs_handouts();
				groupName = groupBuying.getGroup_name();
				startCountdown(bulkPurchasing.getNowTime(), groupBuying.getEnd_time());//开始倒计时
				binding.layoutGroupBuying.tvSellCount.setText("已售" + groupBuying.getSell_count()); // 销售数量
				String cover = groupBuying.getCover_img();
				if (!StringUtils.isEmpty(cover)) {
					// A relative cover path gets BASE_URL in front of it; a missing path passes an
					// empty string to ImageLoader together with the placeholder drawable.
					cover = ApiUrls.BASE_URL + cover;
				} else {
					cover = "";
				}
				ImageLoader.load(context, cover, binding.layoutGroupBuying.ivGroupCover, R.drawable.video); //封面图
				String title = groupBuying.getGroup_name();
				if (!StringUtils.isEmpty(title)) {
					binding.layoutGroupBuying.tvGroupName.setText(title); // 名称
				}
				//现价
				binding.layoutGroupBuying.tvSellingPrice.setText(StringUtils.formatNumber(String.valueOf(groupBuying.getSelling_price())));

				//原价
				binding.layoutGroupBuying.tvOriginalPrice.setText(StringUtils.formatNumber(String.valueOf(groupBuying.getOriginal_price())) + "元");
			}
			binding.layoutGroupBuying.tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中间横线
		}
			// Runs for both a shown and a hidden panel, so every completed group-buy request sets
			// networkView to type 4.
			binding.networkView.setErrorType(4);
    }

    @Override
    public void onClick(View view) {
        // bt_buy requires a logged-in user and stored group-buy data. It then records an analytics
        // event and opens GroupBuyingActivity with type 2 and the stored groupBuyingId.
        switch (view.getId()) {
            case R.id.btn_seek_buy:
                onBuyClicked();
                break;
            case R.id.btn_seek_recharge:
                openRecharge();
                break;
			case R.id.bt_buy:
				if (BaseApplication.getInstance().isLogin()) {
					if (bulkPurchasing == null) { return; }
					Map<String, String> map = new HashMap<>();
					map.put("type", "团购");
					map.put("category", BaseApplication.getInstance().getFirstCategory() + "、" + BaseApplication.getInstance().getSecondCategory());
					map.put("GroupPurchase", bulkPurchasing.getGroupBuying().getGroup_name());
					MobclickAgent.onEvent(this, "action_purchase_examiPoint", map);
					Intent intent = new Intent(this, GroupBuyingActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("groupBuyingId", groupBuyingId);
					startActivity(intent);
				} else {
					ToastUtils.showToastById(context, R.string.unlogin);
					IntentUtils.startSignInActivity(context);
				}
				break;
			default:
				break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("CHANGE_GOLD_VIDEOBALANCE");
        filter.addAction("UPDATA_VIDEO_BLANCE");
        registerReceiver(balanceReceiver, filter);
		binding.networkView.setOnRestListener(new OnResetListener() {
			@Override
			public void onReset() {
				binding.networkView.setErrorType(2);
				requestCheckOrder();
				requestBulkPurchase();
			}
		});
		getTitleBar().setTitle("结算");
        //读取intent获取的值
        readIntentData();
        initViews();
        requestCheckOrder();
		requestBulkPurchase();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_balance;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing countingDown lets the ticking thread exit after its current one-second sleep.
        unregisterReceiver(balanceReceiver);
        // 停止倒计时线程
        countingDown = false;
    }


    /**
     * 页面显示与消失，分别执行 onResume 与 onPause ；
     */
    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page session started in onResume.
        MobclickAgent.onPageEnd("充值购买");
        MobclickAgent.onPause(context);
    }

    /**
     * 页面显示与消失，分别执行 onResume 与 onPause ；
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("充值购买");
        MobclickAgent.onResume(context);
		// Both requests repeat on every resume, so the first display sends each one twice,
		// counting the calls in onCreate. A later group-buy reply resets the countdown fields from
		// fresh server times without starting another thread.
		requestCheckOrder();
		requestBulkPurchase();
    }
}
