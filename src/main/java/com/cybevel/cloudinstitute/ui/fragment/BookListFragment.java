/*
 * Shows a paged list of books for the hosting activity's shop, optionally filtered by a category
 * that the user picks on a selection screen. onCreateView wires the views and calls reload, which
 * resets to page 1 and posts the list request. The response handler switches the empty placeholder
 * on or off and passes the data to onBookListLoaded. That method computes the page count, fills
 * the shared bookList through showBooks, and installs the pull-to-refresh and row-click listeners.
 * Returning from the selection screen with result 200 stores the new category, updates the
 * breadcrumb text and reloads from page 1.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.BookListAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.BookListBean;
import com.cybevel.cloudinstitute.data.BookListData;
import com.cybevel.cloudinstitute.data.BookListDetails;
import com.cybevel.cloudinstitute.data.TreeBean;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.ui.activity.BookDetailsAcctivity;
import com.cybevel.cloudinstitute.ui.activity.BookHomeActivity;
import com.cybevel.cloudinstitute.ui.activity.SelectBookTestItemActivity;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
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

public class BookListFragment extends BaseFragment {
	private View rootView;
	private TextView categoryText, selectedText;
	/*
	 * 图书列表内容
	 */
	private PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Set by onBookListLoaded and by the pull-up handler; it reaches the list widget only when the
	 * pull-up handler finds the last page passed.
	 */
	boolean mHasMoreData = true;
	private RelativeLayout ll_center_add;
	private JeaEmptyLayout mJeaEmptyLayout;
	/**
	 * While true, an empty response shows the empty placeholder. Once any list has been shown or
	 * the user has paged, an empty response leaves the current rows in place.
	 */
	private boolean mFirstLoad = true;// 第一次加载
	/**
	 * showBooks reads this flag: true replaces bookList, false appends to it.
	 */
	private boolean mIsRefresh = true;// 是否刷新
   /**
    * categoryId filters requests only when positive. selectedCategoryId is the deepest id from the
    * category-tree response and is passed to the detail screen.
    */
   private int categoryId,
			selectedCategoryId;

	private int userId;
   /**
    * Produces the month-day hour:minute label shown as the last refresh time.
    */
   private SimpleDateFormat dateFmt = new SimpleDateFormat(
			"MM-dd HH:mm");
	/**
	 * The adapter is built over this same list, so it is cleared and refilled in place and then
	 * followed by notifyDataSetChanged.
	 */
	private List<BookListDetails> bookList = new ArrayList<BookListDetails>();
	/**
	 * 1-based page number sent as the "page" parameter on each request.
	 */
	private int page = 1;
	/**
	 * Equals ceil(totalRow / pageSize) and is raised to 1 when that comes out as 0.
	 */
	private int maxPage;
	private BookListAdapter adapter;
	private BookHomeActivity activity;
	private Context context;
	private int totalRow;
	private int pageSize;

	public static String TAG = "e";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragmen_favorit_ex1, container, false);
		// The cast needs the host to be a BookHomeActivity; otherwise it throws
		// ClassCastException. The activity is kept for getShopId in loadBooks.
		activity = (BookHomeActivity) getActivity();
		context = activity;
		initViews(rootView);
		// The first request is sent before the view is returned, so views must already be bound by
		// initViews.
		reload();
		return rootView;
	}

	private String formatTime(long time) {
		// A time of 0 gives an empty label instead of the epoch.
		if (0 == time) {
			return "";
		}
		return dateFmt.format(new Date(time));
	}

	/**
	 * Posts the category id to the tree endpoint and, on code 1, writes a breadcrumb such as "A>B"
	 * or "A>B>C" and records the deepest id. The error listener is empty, so a failed request
	 * leaves the text unchanged.
	 */
	private void loadCategoryName(int categoryId) {
		RequestQueue mQueue = BaseApplication.getRequestQueue();
		HashMap<String, String> params = new HashMap<>();
		if(categoryId>0){
			params.put("category_id", String.valueOf(categoryId));
		}
		Response.Listener<TreeBean> treeListener = new Response.Listener<TreeBean>() {
			public void handleTreeResponse(TreeBean bean) {
				if (bean.getCode() == 1 && bean != null) {
					String categoryTxt = "";
					// Example: names A and B with an empty third name give "A>B", and
					// selectedCategoryId takes the second-level id instead of the third.
					if (StringUtils.isEmpty(bean.getThird_category_name())) {
						categoryTxt = bean.getFirst_category_name() + ">"
								+ bean.getSecond_category_name();
						selectedCategoryId = bean.getSecond_category_id();
					} else {
						categoryTxt = bean.getFirst_category_name() + ">"
								+ bean.getSecond_category_name() + ">"
								+ bean.getThird_category_name();
						selectedCategoryId = bean.getThird_category_id();
					}
					categoryText.setText(categoryTxt);
				}
			}

			public void onResponse(TreeBean response) {
				handleTreeResponse(response);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

			}
		};
		GsonRequest<TreeBean> gsonRequest = new GsonRequest<TreeBean>(
				Request.Method.POST, ApiUrls.baseUrl + ApiUrls.categoryTreeUrl,
				TreeBean.class, params, treeListener, errorListener);
		gsonRequest.setRetryPolicy(new DefaultRetryPolicy2());
		mQueue.add(gsonRequest);
	}

	private void initViews(View view) {
		categoryText = (TextView) view.findViewById(R.id.tv_book_category);


		selectedText = (TextView) view.findViewById(R.id.tv_book_selected);
		selectedText.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.ll_tab11_lsv);
		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.ll_tab11_lsv);
		// Paging is triggered by scrolling to the end, not by a pull-up gesture.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		listView = refreshListView.getRefreshableView();
		ResourceUtils.setListDivider(listView);
		listView.setMinimumHeight(DensityUtil.dp2px(20.0F));
		// A ColorDrawable of 0 is fully transparent, so tapped rows show no highlight.
		listView.setSelector(new ColorDrawable(0));
		listView.setVisibility(View.VISIBLE);
		listView.setVerticalScrollBarEnabled(false);
		listView.setFooterDividersEnabled(false);

		ll_center_add = (RelativeLayout) view.findViewById(R.id.ll_center_add);
		ll_center_add.setOnClickListener(this);

		((TextView) view.findViewById(R.id.tv_empty)).setText("考点集为空");

		// At this point mJeaEmptyLayout is not assigned yet, so setEmptyVisible looks it up
		// through rootView.
		setEmptyVisible(false);
		mJeaEmptyLayout = (JeaEmptyLayout) view
				.findViewById(R.id.error_layout);
		mJeaEmptyLayout.setErrorType(2);
		mJeaEmptyLayout.setOnClickListener(this);
	}

	/**
	 * A null list is ignored. The adapter is created once, on the first non-null list; later calls
	 * only notify it.
	 */
	private void showBooks(List<BookListDetails> list) {
		if (list == null) {
			return;
		}
		if (mIsRefresh) {
			bookList.clear();
		}
		bookList.addAll(list);
		if (adapter == null) {
			adapter = new BookListAdapter(context,
					bookList, R.layout.view_book_menu1);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		updateRefreshTime();
	}


	/**
	 * 设置界面数据是否为空
	 *
	 * @param visible
	 */
	private void setEmptyVisible(boolean visible) {
		// Each view is looked up lazily so the method works even before initViews has assigned all
		// three fields.
		if (ll_center_add == null) {
			ll_center_add = (RelativeLayout) rootView
					.findViewById(R.id.ll_center_add);
		}
		if (refreshListView == null) {
			refreshListView = (PullToRefreshListView) rootView
					.findViewById(R.id.ll_tab11_lsv);
		}
		if (mJeaEmptyLayout == null) {
			mJeaEmptyLayout = (JeaEmptyLayout) rootView
					.findViewById(R.id.error_layout);
		}
		// true shows only the empty placeholder; false hides it and shows both the list and the
		// status layout.
		if (visible) {
			ll_center_add.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.GONE);
			mJeaEmptyLayout.setVisibility(View.GONE);
		} else {
			ll_center_add.setVisibility(View.GONE);
			refreshListView.setVisibility(View.VISIBLE);
			mJeaEmptyLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the current user id again so the request carries the logged-in user. mIsRefresh is
	 * left as it is.
	 */
	private void reload() {
		page = 1;
		userId = BaseApplication.getInstance().getUserId();
		loadBooks();
	}

	/**
	 * Sends page, shop_id, uid and, when positive, category_id. Only a code-1 response with a
	 * non-empty list reaches onBookListLoaded.
	 */
	private void loadBooks() {
		RequestQueue mQueue = BaseApplication.getRequestQueue();
		HashMap<String, String> params = new HashMap<>();
		params.put("page", String.valueOf(page));
		params.put("shop_id", String.valueOf(activity.getShopId()));
		if(categoryId>0){
			params.put("category_id", String.valueOf(categoryId));
		}
		params.put("uid", String.valueOf(userId));
		Response.Listener<BookListBean> listener = new Response.Listener<BookListBean>() {
			public void handleBookListResponse(BookListBean body) {
				mJeaEmptyLayout.setErrorType(4);
				if (body.getCode() == 1 && body.getData() != null && body.getData().getList().size()>0) {//有数据情况下
						setEmptyVisible(false);
						onBookListLoaded(body.getData());
				} else {//空数据情况下
					// Example: after page 1 has rendered, an empty page 3 response changes nothing
					// on screen, because mFirstLoad is already false.
					if (mFirstLoad) {
						setEmptyVisible(true);
					}
				}
			}

			@Override
			public void onResponse(BookListBean o) {
				handleBookListResponse(o);
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mJeaEmptyLayout.setErrorType(1);
			}
		};
		GsonRequest<BookListBean> gsonRequest = new GsonRequest<BookListBean>(
				Request.Method.POST,
				ApiUrls.baseUrl + ApiUrls.bookListUrl, BookListBean.class,
				params, listener, errorListener);
		gsonRequest.setRetryPolicy(new DefaultRetryPolicy2());
		mQueue.add(gsonRequest);
	}
	private void updateRefreshTime() {
		String mDate = formatTime(System.currentTimeMillis());
		refreshListView.setLastUpdatedLabel(mDate);
	}

	/**
	 * Called only with a non-empty list from the response handler. It also re-registers the
	 * refresh and click listeners on every successful load.
	 */
	protected void onBookListLoaded(BookListData data) {
		mJeaEmptyLayout.setErrorType(4);
		List<BookListDetails> list = data.getList();
		pageSize = data.getPageSize();
		totalRow = data.getTotalRow();
		if (list != null && list.size() >= 0) {
			mFirstLoad = false;
			// Example: totalRow 45 and pageSize 20 give ceil(2.25) = 3. totalRow 0 gives 0, which
			// the next branch raises to 1.
			maxPage = (int) Math.ceil((float) totalRow
					/ pageSize);
			if (maxPage == 0) {
				maxPage = 1;
				mHasMoreData = false;
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
			}
			// Rows from a page past maxPage are dropped and not shown.
			if (page <= maxPage) {
				mHasMoreData = true;
				showBooks(list);
			} else {
				mFirstLoad = false;
				mHasMoreData = false;
			}
			refreshListView.onPullDownRefreshComplete();
			refreshListView.onPullUpRefreshComplete();
		} else {
			if (!mFirstLoad) {
				mFirstLoad = false;
				adapter.notifyDataSetChanged();
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
			}
		}
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resetting to page 1 with mIsRefresh true makes the next showBooks
						// replace the whole list.
						mIsRefresh = true;
						listView.setSelection(0);
						page = 1;
						loadBooks();
						refreshListView.onPullDownRefreshComplete();
						refreshListView.onPullDownRefreshComplete();

					}

					// 上拉加载下一页
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsRefresh = false;
						mFirstLoad = false;
						// page holds the last page requested. Example: with maxPage 3 and page 3,
						// a pull-up requests page 4; the next pull-up sees 4 > 3 and shows the
						// last-page toast.
						if (page > maxPage) {
							ToastUtils.showCustomToast(getActivity(),
									"已到达最后一页！");
							mHasMoreData = false;
							refreshListView.setHasMoreData(mHasMoreData);
						} else {
							page++;
							loadBooks();
							refreshListView.onPullUpRefreshComplete();
						}
						adapter.notifyDataSetChanged();
					}

				});
		updateRefreshTime();
		// position indexes bookList directly, and the same selectedCategoryId is sent for every
		// book.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),BookDetailsAcctivity.class);
				intent.putExtra("bookId",bookList.get(position).getId());
				intent.putExtra("category_id",selectedCategoryId);
				intent.putExtra("bookName",bookList.get(position).getBook_name());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.in_trans,R.anim.out_trans);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the startActivityForResult call in onClick, and 200 is the result
		// this screen accepts.
		if (requestCode == 0 && resultCode == 200) {
			if(data == null) {
				return ;
			}
			Bundle extras = data.getExtras();
			int categoryId = 0;
			if (extras != null) {
				// Both the local and the field get c_id. The local decides the breadcrumb; the
				// field filters the following requests.
				categoryId = (int) extras.get("c_id");
				this.categoryId = (int) extras.get("c_id");
			}
			if(categoryId>0)
			{
				loadCategoryName(categoryId);
			}
			else {
				categoryText.setText("全部");
			}
			// The paging flags are reset so the filtered response replaces the rows, and an empty
			// result shows the placeholder.
			page = 1;
			mFirstLoad = true;
			mIsRefresh = true;
			loadBooks();
		}

	}

	@Override
	public void onClick(View v) {
		// Only tv_book_selected is handled. Clicks on the empty and status layouts also reach this
		// method but match no case.
		switch (v.getId()) {

			case R.id.tv_book_selected:
				Intent it = new Intent(getActivity(), SelectBookTestItemActivity.class);
				it.putExtra("type",1);
				startActivityForResult(it, 0);
				getActivity().overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
