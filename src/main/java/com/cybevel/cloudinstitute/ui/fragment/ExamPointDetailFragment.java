/*
 * Shows the exam-point packages of one book in a pull-to-refresh grid and sends each tap to either
 * the package detail screen or the purchase screen. onCreateView reads the user id and category
 * from BaseApplication and the book id from the fragment arguments, builds the views, then calls
 * loadData. loadData posts a single request, and its response goes to showBookData. showBookData
 * picks a tree layout when the book is sectioned or a flat list otherwise, and builds a new
 * adapter each time. onResume and a pull-down both repeat the same request, and page stays at 1
 * here, so each load asks for the first page and ends the pull-down indicator.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.BookPageData;
import com.cybevel.cloudinstitute.data.PackagePageList;
import com.cybevel.cloudinstitute.model.ExamPointModel.ExamPointSecondItem;
import com.cybevel.cloudinstitute.model.ExamPointModel.ExamPointTreeParent;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.ui.activity.BalanceExNewActivity;
import com.cybevel.cloudinstitute.ui.activity.ExamPointDetailsActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.factory.ItemFactory;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.BaseRecyclerAdapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.TreeRecyclerAdapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.TreeRecyclerViewType;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

public class ExamPointDetailFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickLitener, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private View fragmentView;
    private RecyclerView recyclerView;
    private RelativeLayout emptyContainer;
    /**
     * Re-read from BaseApplication in onCreateView and onResume, so it follows the app-wide
     * category rather than any fragment argument.
     */
    private int categoryId;
    private PullToRefreshRecyclerView refreshLayout;
    /**
     * Taken from the "id" argument; sent as the bookId form field only when non-negative.
     */
    private int bookId;
    private int page = 1;
    private int uid;
    /**
     * Stays true, so an error response or a request failure always reveals the empty container.
     */
    private boolean showEmptyOnError = true;

    /**
     * Stores the value under the "id" key, and onCreateView reads it back into bookId, so callers
     * must pass a book id despite the parameter name.
     */
    public static ExamPointDetailFragment newInstance(int cateId) {
        ExamPointDetailFragment fragment = new ExamPointDetailFragment();
        Bundle args = new Bundle();
        args.putInt("id", cateId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run before loadData, because both response callbacks use refreshLayout and
     * emptyContainer. The RecyclerView is the one owned by the pull-to-refresh wrapper, given a
     * grid manager with a span count of 6.
     */
    private void initViews(View view) {
        refreshLayout = (PullToRefreshRecyclerView) view.findViewById(R.id.rv_bookpackage_detail);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = refreshLayout.getRefreshableView();
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 6));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        emptyContainer = (RelativeLayout) view.findViewById(R.id.ll_center_add);
    }

    /**
     * getIs_section decides the data shape. When it is 1, the book's package list is wrapped as
     * ExamPointTreeParent tree nodes; any other value wraps the paged package list as flat
     * ExamPointSecondItem rows. An empty or null list shows the empty container and returns before
     * the adapter is touched, so the previously attached adapter stays in place but hidden.
     */
    private void showBookData(BookPageData bookPageData) {
        List listItems;
        TreeRecyclerAdapter adapter;
        if (bookPageData.getBook().getIs_section() == 1) {
            // A null list and a list of size 0 are treated the same way.
            if (bookPageData.getBook().getRlBookPackageList() == null || bookPageData.getBook().getRlBookPackageList().size() <= 0) {
                emptyContainer.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                return;
            } else {
                emptyContainer.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
            listItems = ItemFactory.createItemList(bookPageData.getBook().getRlBookPackageList(), ExamPointTreeParent.class);
            adapter = new TreeRecyclerAdapter();
        } else {
            if (bookPageData.getBook().getPackagePage() == null || bookPageData.getBook().getPackagePage().getList().size() <= 0) {
                emptyContainer.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                return;
            } else {
                emptyContainer.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
            listItems = ItemFactory.createItemList(bookPageData.getBook().getPackagePage().getList(), ExamPointSecondItem.class);
            adapter = new TreeRecyclerAdapter();
        }
        // A fresh adapter is attached on every successful response, so expansion state and scroll
        // position start over after each reload.
        adapter.setType(TreeRecyclerViewType.EXPAND_SHOW_FIRST);
        adapter.setDatas(listItems);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only toggles the empty container; unlike showBookData, it leaves refreshLayout as it was.
     */
    private void setEmptyVisible(boolean visible) {
        emptyContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_exampoint_detail, null);
        // uid and categoryId come from the shared application state. bookId needs the arguments
        // set by newInstance, since getArguments() returns null for a fragment created without
        // them.
        uid = BaseApplication.getInstance().getUserId();
        categoryId = BaseApplication.getInstance().getCategoryId();
        bookId = getArguments().getInt("id");
        initViews(fragmentView);
        // onResume also calls loadData, so the first display of the fragment sends two identical
        // requests.
        loadData(categoryId);
        return fragmentView;
    }

    /**
     * Casts the item data to PackagePageList, so every row the adapter reports must wrap one. A
     * logged-in user whose package has getPackageBuyed equal to 1 goes to ExamPointDetailsActivity
     * with the id as a string and the title. Any other value opens BalanceExNewActivity with the
     * whole PackagePageList serialized. A logged-out user gets a toast and the sign-in screen.
     */
    @Override
    public void onItemClick(ViewHolder holder, BaseItem item, int position) {
        Intent intent;
        PackagePageList packagePageList = (PackagePageList) item.getData();
        if (BaseApplication.getInstance().isLogin()) {
            if (packagePageList.getPackageBuyed() == 1) {
                intent = new Intent(getActivity(), ExamPointDetailsActivity.class);
                intent.putExtra("id", String.valueOf(packagePageList.getId()));
                intent.putExtra("titleName", packagePageList.getTitle());
                startActivity(intent);
            } else {
                intent = new Intent(getActivity(), BalanceExNewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PackagePageList", packagePageList);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
            // Called after startActivity so the custom enter and exit animations apply to
            // whichever screen was just opened.
            getActivity().overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
        } else {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up a category chosen elsewhere while this fragment was paused, before refetching.
        categoryId = BaseApplication.getInstance().getCategoryId();
        loadData(categoryId);
    }

    /**
     * Sends form parameters by POST. category_id and bookId are added only when non-negative, so a
     * cateId of -1 sends no category filter. isHadElite is always "1", and uid is whatever was
     * read in onCreateView.
     */
    protected void loadData(int cateId) {
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        HashMap<String, String> params = new HashMap<>();
        if (cateId >= 0)
            params.put("category_id", String.valueOf(cateId));
        if (bookId >= 0)
            params.put("bookId", String.valueOf(bookId));
        params.put("page", String.valueOf(page));
        params.put("uid", String.valueOf(uid));
        params.put("isHadElite", "1");

        GsonRequest<BookPageData> bookPageRequest = new GsonRequest<>(Request.Method.POST,
                ApiUrls.BASE_URL + ApiUrls.BOOK_PACKAGE_PAGE, BookPageData.class, params,
                new Response.Listener<BookPageData>() {
                    @Override
                    public void onResponse(BookPageData bookPageData) {
                        // Code 1 renders the data. Code 20002 shows the empty container and hides
                        // the list. Any other code only reveals the empty container, leaving the
                        // list visibility unchanged.
                        if (bookPageData.getCode() == 1) {
                            showBookData(bookPageData);
                            // page chooses which indicator to end: page 1 ends the pull-down, and
                            // any later page would end the pull-up.
                            if (page == 1)
                                refreshLayout.onPullDownRefreshComplete();
                            else
                                refreshLayout.onPullUpRefreshComplete();
                        } else if (bookPageData.getCode() == 20002) {
                            emptyContainer.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            if (showEmptyOnError)
                                setEmptyVisible(true);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The indicator is ended before the empty view is shown, so a failed pull-down
                // does not leave the spinner running.
                if (page == 1)
                    refreshLayout.onPullDownRefreshComplete();
                else
                    refreshLayout.onPullUpRefreshComplete();
                if (showEmptyOnError)
                    setEmptyVisible(true);
            }
        });

        // Volley retry policy: 20000 ms initial timeout, one retry, and a backoff multiplier of
        // 1.0.
        bookPageRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                1, 1.0f));
        requestQueue.add(bookPageRequest);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
        // Uses categoryId as last read in onResume or onCreateView.
        loadData(categoryId);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {

    }
}
