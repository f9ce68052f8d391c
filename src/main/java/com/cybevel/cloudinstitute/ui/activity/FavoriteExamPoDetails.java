/*
 * Shows the favorited test items of one chapter in a pull-to-refresh list and opens a tapped item
 * in ExamPointActivity. Start-up reads the chapter id and title from the intent. loadTestitemIds
 * then posts to the collect-testitems endpoint with a page size of 10000 to gather the item ids.
 * handleIdsResponse stores those ids and calls loadPage, and handlePageResponse works out the page
 * count and passes the page's items to showItems. The fields page, refreshing, pageCount and
 * hasMore are shared by these callbacks and by the refresh listener, which reloads page one on
 * pull-down and the next page on scroll-up.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.TestItemAdapter2;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.PageCollectData;
import com.cybevel.cloudinstitute.data.PageCollectTestitem;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteExamPoDetails extends BaseActivity {

	private ImageView backView;
	private JeaEmptyLayout emptyLayout;
	private TextView titleView;
	private PullToRefreshListView refreshView;
	private ListView listView;
	/**
	 * 1-based page number sent with both requests; pull-down resets it to 1 and pull-up advances
	 * it.
	 */
	private int page = 1;
	boolean hasMore = true;
	/**
	 * True on the first load and after pull-down, so showItems replaces the list; pull-up sets it
	 * false so the next page is appended.
	 */
	private boolean refreshing = true;
	private TestItemAdapter2 adapter;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
	private String titleName;
	private int chapterId;
	private int pageSize;
	private int totalRow;
	private int pageCount;
	private boolean hasData;
	/**
	 * Item list of the latest response, overwritten by both the id response and the page response.
	 */
	private List<PageCollectTestitem> responseItems;
	/**
	 * Backing list handed to the adapter; showItems changes it in place and then only notifies the
	 * adapter, so it is never reassigned.
	 */
	private List<PageCollectTestitem> listItems = new ArrayList<>();
	private int uid;
	/**
	 * Ids of all favorited items in the chapter, filled by handleIdsResponse and sent to the exam
	 * screen when an item is tapped.
	 */
	private List<Integer> allTestitemIds;
	private List<Integer> shownTestitemIds = new ArrayList<>();


	private String formatTime(long timeStamp) {
		// A zero timestamp yields an empty label instead of a formatted time.
		if (0 == timeStamp) {
			return "";
		}
		return dateFormat.format(new Date(timeStamp));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.zhuce1_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_point_details);

		uid = BaseApplication.getInstance().getUserId();
		backView = (ImageView) findViewById(R.id.zhuce1_back);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		refreshView = (PullToRefreshListView) findViewById(R.id.ll_tab22_lsv);
		// More items load by scrolling to the end of the list, not by pulling up past it.
		refreshView.setPullLoadEnabled(false);
		refreshView.setScrollLoadEnabled(true);
		listView = refreshView.getRefreshableView();
		ResourceUtils.setListDivider(listView);
		listView.setMinimumHeight(DensityUtil.dp2px(20.0F));
		listView.setSelector(new ColorDrawable(0));
		listView.setVerticalScrollBarEnabled(false);
		emptyLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
		emptyLayout.setErrorType(2);
		emptyLayout.setOnClickListener(this);
		// Tapping retry on the empty layout sets it back to state 2 and restarts the whole chain
		// from the id request.
		emptyLayout.setOnRestListener(new OnResetListener() {
			@Override
			public void onReset() {
				emptyLayout.setErrorType(2);
				loadTestitemIds();
			}
		});
		// The id extra is expected as a String; a missing extra, a non-String value or a
		// non-numeric string is caught and leaves chapterId at 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			try {
				chapterId = Integer.valueOf((String) extras.get("id"));
				titleName = (String) extras.get("titleName");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Without a title or a non-zero chapter id there is nothing to query, so the activity asks
		// to close.
		if ((titleName == null) || (chapterId == 0)) {
			finish();
		}
		titleView.setText(titleName);
		loadTestitemIds();
	}

	/**
	 * 加载该页的题目的ID
	 */
	private void loadTestitemIds() {
		RequestQueue requestQueue = BaseApplication.getRequestQueue();
		Map<String, String> params = new HashMap<String, String>();
		// A negative chapter id leaves the parameter out of the request.
		if (chapterId >= 0) {
			params.put("chapterId", String.valueOf(chapterId));
		}
		params.put("page", String.valueOf(page));
		// With a page size of 10000, one response carries up to 10000 items, and their ids become
		// allTestitemIds.
		params.put("pageSize", String.valueOf(10000));
		params.put("uid", String.valueOf(uid));
		GsonRequest<PageCollectData> request = new GsonRequest<PageCollectData>(
				Request.Method.POST, ApiUrls.BASE_URL + ApiUrls.COLLECT_TESTITEMS,
				PageCollectData.class, params,
				new Response.Listener<PageCollectData>() {

					@Override
					public void onResponse(PageCollectData response) {
						// Only a success code with a non-empty list moves on to the page request;
						// any other reply sets the empty layout to state 3.
						if ((response.getCode() == 1)
								&& (response.getPageCollectTestitems() != null)
								&& (response.getPageCollectTestitems()
										.getList().size() > 0)) {
							emptyLayout
									.setErrorType(4);
							handleIdsResponse(response);
						} else {
							emptyLayout
									.setErrorType(3);
						}
					}
				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						emptyLayout.setErrorType(1);
						ToastUtils.showCustomToast(mContext, "获取信息失败,请检查网络!");
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy2());
		requestQueue.add(request);
	}

	/**
	 * 加载该页题目
	 */
	private void loadPage() {
		RequestQueue requestQueue = BaseApplication.getRequestQueue();
		Map<String, String> params = new HashMap<String, String>();
		if (chapterId >= 0) {
			params.put("chapterId", String.valueOf(chapterId));
		}
		// No pageSize is sent here, so the page length comes from the server and is read back in
		// handlePageResponse.
		params.put("page", String.valueOf(page));
		params.put("uid", String.valueOf(uid));
		GsonRequest<PageCollectData> request = new GsonRequest<PageCollectData>(
				Request.Method.POST, ApiUrls.BASE_URL + ApiUrls.COLLECT_TESTITEMS,
				PageCollectData.class, params,
				new Response.Listener<PageCollectData>() {

					@Override
					public void onResponse(PageCollectData response) {
						// State 4 is set for every successful reply, even when the list is empty
						// and nothing new is shown.
						emptyLayout.setErrorType(4);
						if ((response.getCode() == 1)
								&& (response.getPageCollectTestitems() != null)
								&& (response.getPageCollectTestitems()
										.getList().size() > 0)) {
							handlePageResponse(response);
						}
					}
				},

				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						emptyLayout.setErrorType(1);
						ToastUtils.showCustomToast(mContext, "获取信息失败,请检查网络!");
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy2());
		requestQueue.add(request);
	}

	/**
	 * 显示题目列表
	 * 
	 * @param mList
	 * @param allIds
	 */
	private void showItems(List<PageCollectTestitem> mList,
			List<Integer> allIds) {
		if (mList == null) {
			return;
		}
		// refreshing decides between replacing the list (first load or pull-down) and appending
		// the next page.
		if (refreshing) {
			listItems.clear();
		}
		if ((shownTestitemIds != null) || (shownTestitemIds.size() >= 0)) {
			shownTestitemIds.clear();
		}
		listItems.addAll(mList);
		// shownTestitemIds is rebuilt from allIds on each call, so it holds the full id set rather
		// than only the visible items.
		shownTestitemIds.addAll(allIds);
		LogUtil.debug("loadListData", "mList=" + mList.size());
		// The adapter is created on the first call over listItems; later calls change listItems in
		// place and only notify it.
		if (adapter == null) {
			adapter = new TestItemAdapter2(this, listItems,
					R.layout.view_home_menu6, allIds);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		updateRefreshTime();
	}

	/**
	 * 记录所有题目的ID,然后加载题目
	 */
	protected void handleIdsResponse(PageCollectData response) {
		responseItems = response
				.getPageCollectTestitems().getList();
		// A fresh list replaces the previous ids on each id response and keeps the response order.
		allTestitemIds = new ArrayList<>();
		for (int i = 0; i < responseItems.size(); i++) {
			allTestitemIds.add(responseItems.get(i).getTestitems_id());
		}
		loadPage();
	}

	/**
	 * 显示返回的题目并设置刷新和点击监听
	 */
	protected void handlePageResponse(PageCollectData response) {
		responseItems = response
				.getPageCollectTestitems().getList();
		// pageSize and totalRow come from this page response and give the page count below.
		pageSize = response.getPageCollectTestitems().getPageSize();
		totalRow = response.getPageCollectTestitems().getTotalRow();
		if ((responseItems == null) || (responseItems.size() < 0)) {
			if (!hasData) {
				hasData = false;
				adapter.notifyDataSetChanged();
				refreshView.onPullDownRefreshComplete();// 通知控件完成刷新
				refreshView.onPullUpRefreshComplete();// 通知控件停止上啦
			}
		} else {
			hasData = true;
			// Pages are rounded up: for example, 25 rows at 10 per page give ceil(2.5) = 3 pages.
			pageCount = (int) Math.ceil((float) totalRow / (float) pageSize);
			// With no rows, the count is held at 1 so that page 1 still falls within range.
			if (pageCount == 0) {
				pageCount = 1;
				refreshView.onPullDownRefreshComplete();// 通知控件完成刷新
				refreshView.onPullUpRefreshComplete();// 通知控件停止上啦
			}
			// Only a page within the count is displayed; a page past the end marks the list as
			// having no more data.
			if (page <= pageCount) {
				hasMore = true;
				showItems(responseItems, allTestitemIds);
			} else {
				hasData = false;
				this.hasMore = false;
			}
			refreshView.onPullDownRefreshComplete();// 通知控件完成刷新
			refreshView.onPullUpRefreshComplete();// 通知控件停止上啦
		}
		// Both listeners are set again after every page response, each time replacing the previous
		// ones.
		refreshView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down goes back to page 1 and sets refreshing, so the reply replaces
						// the list instead of appending to it.
						refreshing = true;
						listView.setSelection(0);
						page = 1;
						loadPage();
						FavoriteExamPoDetails.this.refreshView.onPullDownRefreshComplete();// 通知控件完成刷新
						FavoriteExamPoDetails.this.refreshView.onPullDownRefreshComplete();// 通知控件完成刷新
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshing = false;
						hasData = false;
						// Pull-up stops once page has passed pageCount; otherwise it requests the
						// next page. For example, with pageCount 3 and page 3, the next pull-up
						// asks for page 4 and the one after that reports no more data.
						if (page > pageCount) {
							hasMore = false;
							FavoriteExamPoDetails.this.refreshView.setHasMoreData(hasMore);
						} else {
							page++;
							loadPage();
							FavoriteExamPoDetails.this.refreshView.onPullUpRefreshComplete();// 通知控件完成上啦
						}
						adapter.notifyDataSetChanged();
					}
				});
		updateRefreshTime();
		// 列表点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opening an item needs a login; otherwise the user is sent to sign-in.
				if (BaseApplication.getInstance().isLogin()) {
					Intent intent = new Intent(mContext,
							ExamPointActivity.class);
					intent.putExtra("id", listItems.get(position).getId());
					// The full id list, the tapped position and the id count go along to the exam
					// screen. The cast holds because handleIdsResponse builds an ArrayList.
					intent.putIntegerArrayListExtra("testitemsIdList",
							(ArrayList<Integer>) allTestitemIds);
					intent.putExtra("index", position);
					if (allTestitemIds != null) {
						intent.putExtra("examCount", allTestitemIds.size());
					}
					// A preference records whether the tapped item is the last one in the loaded
					// list, compared by id.
					int curId = listItems.get(position).getId();
					int lastId = listItems.get(listItems.size() - 1).getId();
					SpUtil.putBoolean(FavoriteExamPoDetails.this, "isLast_Ponint",
							"isLast_Ponint", curId == lastId);
					startActivity(intent);
					overridePendingTransition(R.anim.in_trans,
							R.anim.out_trans);
				} else {
					ToastUtils.showToastById(mContext, R.string.unlogin);
					IntentUtils.startSignInActivity(mContext);
				}
			}
		});
	}

	// 更新刷新时间
	private void updateRefreshTime() {
		// Stamps the pull-to-refresh header with the current time in MM-dd HH:mm form.
		String str = formatTime(System.currentTimeMillis());
		refreshView.setLastUpdatedLabel(str);
	}

}
