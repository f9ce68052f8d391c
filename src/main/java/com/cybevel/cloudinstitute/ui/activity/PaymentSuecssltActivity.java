/*
 * Shows the screen after a successful purchase and tells the rest of the app to refresh. onCreate
 * reads the purchased item from intent extras and sets sourceType, itemId, itemTitle and the
 * button label from whichever extra is present. It then builds the views, posts EventBus events
 * and broadcasts, requests share data, and posts a timeline or web-view refresh. sourceType and
 * buttonText drive both initViews and the main button's dispatch in onClick, so the selection
 * chain must run before initViews. Share data arrives asynchronously; when the server accepts it,
 * a PaySuccessDialog opens.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.easefun.polyvsdk.demo.IjkVideoActicity;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.BookData;
import com.cybevel.cloudinstitute.data.CoursePageList;
import com.cybevel.cloudinstitute.data.GoodsItemBean;
import com.cybevel.cloudinstitute.data.OrderBean;
import com.cybevel.cloudinstitute.data.OrderData;
import com.cybevel.cloudinstitute.data.PackageData;
import com.cybevel.cloudinstitute.data.PackagePageList;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.event.AnyEventType;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.event.ExamPaySuccessEvent;
import com.cybevel.cloudinstitute.event.TimelineUpdateItemEvent;
import com.cybevel.cloudinstitute.event.UpdateGoodsDetailEvent;
import com.cybevel.cloudinstitute.event.UpdateOverYearsItemEvnet;
import com.cybevel.cloudinstitute.event.VideoListRefreshEvent;
import com.cybevel.cloudinstitute.event.WebViewRefreshEvent;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.PaySuccessDialog;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class PaymentSuecssltActivity extends BaseActivity {

	private ImageView backButton, resultImage;
	private TextView titleView, examNameView, orderNameView;
	private LinearLayout rootView;
	private Button buyButton;

	/**
	 * Default label, kept when no later branch in onCreate replaces it, for example for a
	 * PackagePageList purchase alone.
	 */
	private String buttonText = "即刻学习";

	private String orderId;
	private String groupName;
	private String isHandouts;
	private OrderData.OrderEntity orderData;

	/**
	 * Value 3 is never assigned; when no extra matches, the int default 0 applies and the screen
	 * behaves as a package purchase.
	 */
	private int sourceType; // 0：套餐，1：历年真题，2：电子课本，4：同步课程，5：订单，6：商品
	private PageTest pageTest;
	private PackageData packageData;
	private PackagePageList packagePageList;
	private BookData bookData;
	private GoodsItemBean.Goods goodsBean;
	private OrderBean orderBean;
	private CoursePageList coursePageList;
	/**
	 * String id of the chosen item; sendUpdateBroadcast decides between a targeted and a broad
	 * refresh from it.
	 */
	private String itemId;
	private String itemTitle;
	private Base base;

	private ShareModel shareModel;
	private ShareBean shareBean;
	private String shareUrl = "";
	private String subtitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_result);

		// Must come first, since every check below reads the fields it fills.
		readIntentExtras();
		EventBus.getDefault().post(new AnyEventType(6000));

		// Each block below overwrites itemId, itemTitle and sourceType, so when several extras are
		// present the last matching block wins; e.g. a BookData plus a goodsBean ends with
		// sourceType 6 and label 确认.
		if (packageData != null) {
			itemId = String.valueOf(packageData.getPackageInfo().getId());
			itemTitle = packageData.getPackageInfo().getTitle();
			buttonText = "即刻学习";
			sourceType = 0;
		}

		if (pageTest != null) {
			itemId = String.valueOf(pageTest.getId());
			itemTitle = pageTest.getName();
			buttonText = "马上答题";
			sourceType = 1;
		}

		// Sets no buttonText, so the label left by an earlier block or the field default is kept.
		if (packagePageList != null) {
			itemId = String.valueOf(packagePageList.getId());
			itemTitle = packagePageList.getTitle();
			sourceType = 0;
		}

		if (bookData != null) {
			itemId = String.valueOf(bookData.getId());
			itemTitle = bookData.getBook_name();
			sourceType = 2;
			buttonText = "即刻学习";
		}

		if (coursePageList != null) {
			itemId = String.valueOf(coursePageList.getCourse_id());
			itemTitle = coursePageList.getCourseTitle();
			buttonText = "观看视频";
			sourceType = 4;
		}

		// An order counts only when all three strings are non-empty; orderId "88" gives itemId
		// "88" and groupName as the title.
		if (!StringUtils.isEmpty(orderId) && !StringUtils.isEmpty(groupName) && !StringUtils.isEmpty(isHandouts)) {
			itemId = String.valueOf(orderId);
			itemTitle = groupName;
			sourceType = 5;
			buttonText = "完成";
		}

		if (goodsBean != null) {
			itemId =String.valueOf(goodsBean.getId());
			itemTitle =goodsBean.getTitle();
			sourceType = 6;
			buttonText = "确认";
		}

		if (packageData == null && pageTest == null && packagePageList == null && bookData != null && coursePageList != null && orderData != null && goodsBean == null&&orderBean==null) {
			finish();
		}
		// The shareBean field is still null here; onShareDataLoaded passes the fetched bean in
		// later through resetShareBean.
		shareModel =new ShareModel(this,shareBean);
		// initViews reads sourceType, buttonText and the extras, and sendUpdateBroadcast reads
		// itemId, so both follow the selection chain.
		initViews();
		sendUpdateBroadcast();

		requestShareData();

		ExamPaySuccessEvent examPaySuccessEvent = new ExamPaySuccessEvent();
		EventBus.getDefault().post(examPaySuccessEvent);

		Intent intent = getIntent();
		//支付成功后更新时间轴
		int id = intent.getIntExtra("timeline_id", 0);
		// A missing extra gives 0 and posts nothing; a positive id such as 15 updates that
		// timeline item through a bean carrying only the id, while a negative id such as -1 only
		// refreshes the H5 detail page.
		if (id != 0) {
			if (id > 0) {
				TimelineUpdateItemEvent event = new TimelineUpdateItemEvent();
				TimelineDataBean.TimelineBean timelineBean = new TimelineDataBean.TimelineBean();
				timelineBean.setId(id);
				event.timelineBean = timelineBean;
				EventBus.getDefault().post(event);
			} else {
				//只刷新h5详情
				WebViewRefreshEvent webViewRefreshEvent = new WebViewRefreshEvent();
				EventBus.getDefault().post(webViewRefreshEvent);
			}

		}
	}

	/**
	 * Copies each known extra into its field; an absent key leaves null, and a key holding another
	 * type makes the cast throw ClassCastException. With no intent or no extras, every field stays
	 * null.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}

		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}

		base = (Base) bundle.get("base");
		// Receives whatever was stored under "base", which is null when that key is absent.
		UpgradeDialogUtils.showUpgradeDialog(PaymentSuecssltActivity.this, base);
		packageData = (PackageData) bundle.get("PackageData");
		orderBean=(OrderBean) bundle.get("OrderBean");
		pageTest = (PageTest) bundle.get("pageTest");
		packagePageList = (PackagePageList) bundle.get("PackagePageList");
		bookData = (BookData) bundle.get("BookData");
		goodsBean=(GoodsItemBean.Goods) bundle.get("goodsBean");
		coursePageList = (CoursePageList) bundle.get("CoursePageList");
		orderId = (String) bundle.get("orderId");
		groupName = (String) bundle.get("group_name");
		isHandouts = (String) bundle.get("is_handouts");
		orderData = (OrderData.OrderEntity) bundle.get("orderData");
	}

	/**
	 * Accepts share data only when its code is 1; a null bean or another code shows no dialog. The
	 * bean is stored and pushed into shareModel before the dialog opens, and any exception in
	 * these steps is printed and swallowed.
	 */
	private void onShareDataLoaded(ShareBean shareBean) {
		if (shareBean != null && shareBean.getCode() == 1) {
			try {
				this.shareBean = shareBean;
				shareModel.resetShareBean(this.shareBean);
				new PaySuccessDialog(mContext, shareBean).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A positive numeric id such as "123" posts UpdateOverYearsItemEvnet(123) and broadcasts
	 * INTENT_ACTION_UPDATA_VIDEO_LIST with packageId "123"; a null, empty, non-numeric or
	 * non-positive id instead posts the general past-year and video-list refresh events.
	 */
	private void sendUpdateBroadcast() {
		if (StringUtils.isEmpty(itemId) || !StringUtils.isNumeric(itemId) || !StringUtils.isPositiveNumber(itemId)) {
			ExamOverYearsRefreshEvent event = new ExamOverYearsRefreshEvent();
			EventBus.getDefault().post(event);

			VideoListRefreshEvent videoListRefreshEvent = new VideoListRefreshEvent();
			EventBus.getDefault().post(videoListRefreshEvent);
		} else {
			UpdateOverYearsItemEvnet updateOverYearsItemEvnet = new UpdateOverYearsItemEvnet(Integer.valueOf(itemId));
			EventBus.getDefault().post(updateOverYearsItemEvnet);
			Intent intent = new Intent("INTENT_ACTION_UPDATA_VIDEO_LIST");
			intent.putExtra("packageId", itemId);
			sendBroadcast(intent);
		}
	}

	/**
	 * Binds the views and fills them from the state chosen in onCreate; only sourceType 0 replaces
	 * the layout's title.
	 */
	private void initViews() {
		rootView = findViewById(R.id.rootview);
		backButton = findViewById(R.id.login1_back);
		backButton.setOnClickListener(this);
		titleView = findViewById(R.id.tv_title);
		if (sourceType == 0) {
			titleView.setText("解锁考点");
		}

		buyButton = findViewById(R.id.btn_seek_buy);
		buyButton.setOnClickListener(this);
        // An orderData extra forces the label to 完成, whatever buttonText holds.
        if(orderData!=null){
            buyButton.setText("完成");
        }else{
            buyButton.setText(buttonText);
        }

		examNameView = findViewById(R.id.tv_exam_name);
		examNameView.setText("购买成功");

		resultImage = findViewById(R.id.pic_result);
		resultImage.setOnClickListener(this);

		ImageView payMethodView = findViewById(R.id.iv_pay);
		payMethodView.setBackground(ResourceUtils.getDrawableById(R.drawable.icon_ye));

		orderNameView = findViewById(R.id.tv_order_name);
		// Product name by priority: orderBean, then orderData, then goodsBean, then groupName,
		// which prints as "null" when it is unset.
		if(orderBean!=null){
			orderNameView.setText("产品名称: "+orderBean.getProductName());
		}else{
			if(orderData!=null){
				orderNameView.setText("产品名称: "+orderData.getDetailName());
			}else {
				if(goodsBean!=null){
					orderNameView.setText("产品名称: "+goodsBean.getTitle());
				}else{
					orderNameView.setText("产品名称: "+groupName);
				}

			}
		}
		// INVISIBLE hides the name but keeps its space in the layout.
		orderNameView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login1_back:
			finish();
			break;

		case R.id.btn_update_vip:
			int uid = BaseApplication.getInstance().getUserId();
			int categoryId = BaseApplication.getInstance().getCategoryId();
			// Example: uid 42 and category 7 give baseUrl + vipPrivilegeUrl +
			// "?uid=42&category_id=7".
			String url = ApiUrls.baseUrl + ApiUrls.vipPrivilegeUrl + "?uid=" + uid + "&category_id=" + categoryId;
			CommonWebViewActivity.start(mContext, "VIP购买页", "VIP特权说明", url);
			break;

		case R.id.btn_seek_buy:
			// Dispatches on sourceType; cases 1 and 4 dereference pageTest and coursePageList,
			// which holds because those values are assigned only when that extra is non-null.
			// Value 3 and other values do nothing here.
			switch (sourceType) {
			case 0:
				finishActivity();
				break;
			case 1:
				openReadingQuestions();
				break;
			case 2:
				sendExamPointUpdate();
				break;
			case 4:
				openVideoCourse();
				break;
			case 5:
				// Order purchases refresh the exam-point index by broadcast and the past-year list
				// by event before closing.
				mContext.sendBroadcast(new Intent("UPDATA_EXAMPOINT_INDEX"));
				EventBus.getDefault().post(new ExamOverYearsRefreshEvent());
				finish();
				break;
			 case 6:
				 EventBus.getDefault().post(new UpdateGoodsDetailEvent());
				 finish();
				 break;
			default:
				break;
			}
			// finish() above does not return from this method, so this check still runs: for an
			// orderData with is_handouts "1" it opens SelectAddress with the order id and detail
			// name.
			if(orderData!=null&&isHandouts.equals("1")){
				Intent intent= new Intent(mContext, SelectAddress.class);
				intent.putExtra("orderId",orderData.getId());
				intent.putExtra("group_name",orderData.getDetailName());
				startActivity(intent);
			}
			finish();
			break;
		case R.id.pic_result:
			// url is the local declared in the btn_update_vip case; the cases share one switch
			// scope, so it is assigned afresh here with the user id appended to shareUrl.
			url = shareUrl + "?uid=" + String.valueOf(BaseApplication.getInstance().getUserId());
			CommonWebViewActivity.start(mContext, "", "分享有奖", url);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the video player with the course id passed as a string under courseId, then closes
	 * this screen.
	 */
	private void openVideoCourse() {
		Intent intent = new Intent(mContext, IjkVideoActicity.class);
		Bundle bundle = new Bundle();
		bundle.putString("courseId", String.valueOf(coursePageList.getCourse_id()));
		intent.putExtras(bundle);
		mContext.startActivity(intent);
		finish();
	}

	/**
	 * Tells receivers of UPDATA_EXAMPOINT_INDEX to refresh after an e-textbook purchase, then
	 * closes.
	 */
	private void sendExamPointUpdate() {
		Intent intent = new Intent("UPDATA_EXAMPOINT_INDEX");
		mContext.sendBroadcast(intent);
		finish();
	}

	/**
	 * Opens the past-year paper with testpaperId as a string, applies the in/out transition, then
	 * closes.
	 */
	private void openReadingQuestions() {
		Intent intent = new Intent(mContext, OverYearsReadingQuestionsActivity.class);
		intent.putExtra("testpaperId", String.valueOf(pageTest.getId()));
		startActivity(intent);
		overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
		finish();
	}

	private void finishActivity() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Umeng page tracking: onPageEnd pairs with onPageStart in onResume under the same TAG.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(mContext);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(mContext);
	}

	private void requestShareData() {
		HashMap<String, String> requestCode = new HashMap<String, String>();
		requestCode.put("type", "4");//支付完成后是4
		// Error responses are ignored, so a failed request shows no dialog and no message.
		shareModel.requestShareData(requestCode, new HttpUtil.ResponseCallback<ShareBean>() {
			@Override
			public void onResponse(ShareBean jsonBean) {
				handleShareData(jsonBean);
			}

			public void handleShareData(ShareBean shareBean) {
				// The reply can arrive after the screen has closed, so share data is handled only
				// while the activity is alive.
				if (ActivityUtils.isActivityAlive(PaymentSuecssltActivity.this)) {
					onShareDataLoaded(shareBean);
				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		});

	}
}
