/*
 * Lists the user's favorited exam points as an expandable tree grouped by category and opens
 * FavoriteExamPoDetails for a chosen chapter. onCreate reads the current category id, builds the
 * views, requests the chapter tree and registers with EventBus. refreshData, loadChapters and
 * showCategories run in that order, and the last moves groups that match the current category to
 * the top before building tree items. A chapter can be opened by a tap in the tree or by a
 * FavoritePointEvent on the bus. Both paths check login and pass the chapter id and title as
 * strings.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.CategoryListData;
import com.cybevel.cloudinstitute.data.Chapter;
import com.cybevel.cloudinstitute.data.PageChapterBean;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.event.FavoritePointEvent;
import com.cybevel.cloudinstitute.model.FavoritePointModel.ExamTreeItemParent;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.factory.ItemFactory;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.BaseRecyclerAdapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.TreeRecyclerAdapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.TreeRecyclerViewType;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoritePointActivity extends BaseActivity {

	private ImageView backView;
	private TextView titleView;
	private TextView signupView;
	private JeaEmptyLayout emptyLayout;
	private TextView emptyTextView;
	private RelativeLayout addLayout;
	private RecyclerView examListView;
	/**
	 * Page number sent with the chapter request; refreshData sets it to 1.
	 */
	private int page;
	private int uid;
	/**
	 * Category of the current user, used to move matching groups to the top of the tree.
	 */
	private int categoryId;

	private void initViews() {
		addLayout = (RelativeLayout) findViewById(R.id.ll_center_add);
		addLayout.setOnClickListener(this);
		emptyLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
		emptyLayout.setOnClickListener(this);
		backView = (ImageView) findViewById(R.id.zhuce1_back);
		backView.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("收藏考点");
		examListView = (RecyclerView) findViewById(R.id.rl_errorexam);
		// A six-span grid layout manager hosts the tree rows.
		examListView.setLayoutManager(new GridLayoutManager(this, 6));
		examListView.setItemAnimator(new DefaultItemAnimator());
		signupView = (TextView) findViewById(R.id.iv_singup);
		signupView.setOnClickListener(this);
		emptyTextView = (TextView) findViewById(R.id.tv_empty);
		emptyTextView.setText("您没有收藏过考点");
		signupView.setVisibility(View.GONE);
	}

	private void refreshData() {
		page = 1;
		uid = BaseApplication.getInstance().getUserId();
		emptyLayout.setErrorType(2);
		// Without a positive user id no request is made, and the empty layout stays in state 2.
		if (uid > 0) {
			loadChapters();
		}
	}

	/**
	 * 获取收藏考点的目录
	 */
	private void loadChapters() {
		RequestQueue requestQueue = BaseApplication.getRequestQueue();
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", String.valueOf(page));
		params.put("uid", String.valueOf(uid));
		GsonRequest<PageChapterBean> request = new GsonRequest<PageChapterBean>(
				Request.Method.POST, ApiUrls.BASE_URL + ApiUrls.COLLECT_CHAPTERS,
				PageChapterBean.class, params,
				new Response.Listener<PageChapterBean>() {
					
					@Override
					public void onResponse(PageChapterBean response) {
						// A success code with at least one category fills the tree; any other
						// reply shows the no-favorites message in the restyled empty layout.
						if ((response.getCode() == 1)
								&& (response.getCategoryList() != null)
								&& (response.getCategoryList().size() > 0)) {
							emptyLayout
									.setErrorType(4);
							showCategories(response.getCategoryList());
						} else {
							emptyLayout.setNoDataContent("您没有收藏过考点");
							emptyLayout.setErrorType(3);
							adjustEmptyLayout();
						}
					}
				},

				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// When HttpUtil.handleError returns false, the error was not handled
						// there, so a generic network toast is shown.
						if (!HttpUtil.handleError(error)) {
							ToastUtils.showCustomToast(mContext, "获取信息失败,请检查网络!");
						}
						emptyLayout.setErrorType(4);
					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy2());
		requestQueue.add(request);
	}

	/**
	 * Restyles the no-data view: hides its icon, gives its parent a white background, and moves
	 * the content from the center to 76dp below the top, centered horizontally. The cast requires
	 * the content view to sit inside a RelativeLayout.
	 */
	private void adjustEmptyLayout() {
		emptyLayout.setIconVisibility(View.GONE);
		View contentView = emptyLayout.getLLContentView();
		((View) contentView.getParent())
				.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentView
				.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Adding CENTER_IN_PARENT with an anchor of 0 clears that rule, so the top margin takes
		// effect.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		params.topMargin = DensityUtil.dp2px(76.0F);
		// requestLayout applies the changed layout params.
		contentView.requestLayout();
	}

	/**
	 * 显示考点列表
	 * 
	 * @param categories
	 */
	protected void showCategories(ArrayList<CategoryListData> categories) {
		emptyLayout.setErrorType(4);
		examListView.setVisibility(View.VISIBLE);
		// 将当前专业对应的目录移到最前面
		for (int i = 0; i < categories.size(); i++) {
			if ((categories.get(i).getChapterList() != null)
					&& (categories.get(i).getChapterList().size() > 0)) {
				for (int j = 0; j < categories.get(i).getChapterList().size(); j++) {
					if (categoryId == categories.get(i).getChapterList()
							.get(j).getCategory_id()) {
						CategoryListData data = categories.get(i);
						categories.remove(i);
						categories.add(0, data);
						// break leaves only the inner search; the outer loop goes on to the next
						// group.
						break;
					}
				}
			} else if ((categories.get(i).getRlBookPackageList() != null)
					&& (categories.get(i).getRlBookPackageList().size() > 0)) {
				for (int j = 0; j < categories.get(i).getRlBookPackageList()
						.size(); j++) {
					if (categoryId == categories.get(i).getRlBookPackageList()
							.get(j).getCategory_id()) {
						CategoryListData data = categories.get(i);
						categories.remove(i);
						categories.add(0, data);
						break;
					}
				}
			}
		}
		// ItemFactory turns each category into an ExamTreeItemParent tree item.
		List<BaseItem> list = ItemFactory.createItemList(categories,
				ExamTreeItemParent.class);
		TreeRecyclerAdapter treeAdapter = new TreeRecyclerAdapter();
		treeAdapter
				.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickLitener() {

					@Override
					public void onItemClick(ViewHolder viewHolder,
							BaseItem item, int position) {
						if (BaseApplication.getInstance().isLogin()) {// 已经登录
							// Clicked tree items are expected to carry a Chapter as data; its id
							// and title are sent as strings, and FavoriteExamPoDetails parses the
							// id back to an int.
							Chapter chapter = (Chapter) item.getData();
							LogUtil.log(chapter.toString());
							Intent intent = new Intent(mContext,
									FavoriteExamPoDetails.class);
							intent.putExtra("id", String.valueOf(chapter
									.getId()));
							intent.putExtra("titleName",
									String.valueOf(chapter.getTitle()));
							startActivity(intent);
							overridePendingTransition(R.anim.in_trans,
									R.anim.out_trans);
						} else {
							ToastUtils.showToastById(
									FavoritePointActivity.this,
									R.string.unlogin);
							IntentUtils
									.startSignInActivity(FavoritePointActivity.this);
						}
					}
				});
		// The adapter gets the EXPAND_SHOW_FIRST type before its data is set.
		treeAdapter.setType(TreeRecyclerViewType.EXPAND_SHOW_FIRST);
		treeAdapter.setDatas(list);
		examListView.setAdapter(treeAdapter);
		// The explicit notify is skipped while the list is scrolling and computing layout, because
		// RecyclerView rejects data changes during layout; setAdapter has already bound the new
		// items.
		if ((examListView.getScrollState() != 0)
				&& examListView.isComputingLayout()) {
			return;
		}
		treeAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.zhuce1_back:
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_error_list_layout);
		
		categoryId = BaseApplication.getInstance().getCategoryId();
		initViews();
		refreshData();
		// Registering lets FavoritePointEvent posts reach onEventMainThread until onDestroy
		// unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers FavoritePointEvent here on the main thread; it opens the same details
	 * screen as a tree tap, using the event's id and title.
	 */
	public void onEventMainThread(FavoritePointEvent event) {
		if (event != null) {
			if (BaseApplication.getInstance().isLogin()) {// 已经登录
				Intent intent = new Intent(mContext,
						FavoriteExamPoDetails.class);
				intent.putExtra("id", String.valueOf(event.getId()));
				intent.putExtra("titleName",
						String.valueOf(event.getTitle()));
				startActivity(intent);
				overridePendingTransition(R.anim.in_trans,
						R.anim.out_trans);
			} else {
				ToastUtils.showToastById(FavoritePointActivity.this,
						R.string.unlogin);
				IntentUtils
						.startSignInActivity(FavoritePointActivity.this);
			}
		}
	}

}
