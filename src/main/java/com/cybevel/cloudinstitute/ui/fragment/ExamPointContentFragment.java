/*
 * Shows the exam-point tab for one category: a header with pass-rate progress and a task dot, an
 * info bar for the current book, and a pull-to-refresh tree list of that book's packages. When the
 * view is created it binds the views, builds the models and asks BookModel for the book page, with
 * this fragment as the listener. Success or failure stops the refresh indicators and posts an
 * empty-layout event, and success also renders the list. EventBus events, registered from onCreate
 * to onDestroy, trigger reloads, header updates, book switches and the achievement dialog. The
 * categoryId and currentBook fields are shared by these paths: a book-switch event replaces both,
 * and later reloads use the new category.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.data.BookData;
import com.cybevel.cloudinstitute.data.BookPackageBean;
import com.cybevel.cloudinstitute.data.BookPageData;
import com.cybevel.cloudinstitute.data.ExamPointContentBean;
import com.cybevel.cloudinstitute.data.PackagePageList;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.databinding.HeaderExampointViewBinding;
import com.cybevel.cloudinstitute.databinding.FragmentExampointContentBinding;
import com.cybevel.cloudinstitute.databinding.FragmentExamPointContentHeaderBinding;
import com.cybevel.cloudinstitute.event.ExamPointEven;
import com.cybevel.cloudinstitute.event.ExamPointRefreshEvent;
import com.cybevel.cloudinstitute.event.GraspExamPointEvent;
import com.cybevel.cloudinstitute.event.MobClickEvent;
import com.cybevel.cloudinstitute.event.UpdateDrawerStatusEvent;
import com.cybevel.cloudinstitute.event.UpdateExamPointContentHeaderEvent;
import com.cybevel.cloudinstitute.event.UpdateExamPointEmptyLayoutEvent;
import com.cybevel.cloudinstitute.event.UpdateMainTabDotEvent;
import com.cybevel.cloudinstitute.model.BookModel;
import com.cybevel.cloudinstitute.model.ExamPointModel.ExamPointTreeParent;
import com.cybevel.cloudinstitute.model.ExamPointModel.ExamPointTreeSecondItem;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.ui.activity.BalanceExNewActivity;
import com.cybevel.cloudinstitute.ui.activity.ExamPointDetailsActivity;
import com.cybevel.cloudinstitute.ui.activity.MyMembership;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.decoration.ExamPointItemDecoration;
import com.cybevel.cloudinstitute.view.dialog.FirstAchievementDialog;
import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.factory.ItemFactory;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.BaseRecyclerAdapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.TreeRecyclerAdapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.TreeRecyclerViewType;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ExamPointContentFragment extends BaseBindingFragment<FragmentExampointContentBinding> implements BookModel.LoadBookPageListener, BaseRecyclerAdapter.OnItemClickLitener, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    private FirstAchievementDialog achievementDialog;//首次考点成就弹窗
    /**
     * Category sent with every loadBookPage request. It starts as the value from the arguments and
     * is replaced by the selected book's category when an UpdateExamPointContentHeaderEvent
     * switches books.
     */
    private int categoryId;
    private FragmentExamPointContentHeaderBinding headerBinding;
    private HeaderExampointViewBinding bookInfoBinding;
    private BookModel bookModel;
    private ShareModel shareModel;
    private RecyclerView bookRecyclerView;
    /**
     * Book named in the achievement dialog. It is set by header events and by updateContentHeader,
     * and stays null until one arrives, so no dialog is shown before then.
     */
    private BookData currentBook;

    /**
     * The category id goes into the arguments bundle so that onCreate can read it back, including
     * after the fragment is recreated.
     */
    public static ExamPointContentFragment newInstance(int categoryId) {
        ExamPointContentFragment fragment = new ExamPointContentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exampoint_content;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the argument is absent.
        categoryId = getArguments().getInt("categoryId", 0);
        // Registration lasts from onCreate until the unregister in onDestroy, so the
        // onEventMainThread handlers below can run at any point in that span.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The order matters: loadBookPage needs the bookModel from initModels, and its callbacks
        // use the refresh view and recycler that initViews sets up.
        initViews();
        initModels();
        loadBookPage();
    }

    /**
     * The position is zero-based and shown one-based, so position 2 out of 5 books displays "3/5".
     */
    private void updateBookInfo(BookData bookData, int position, int bookSize) {
        bookInfoBinding.bookNameText.setText(bookData.getBook_name());
        bookInfoBinding.bookPositionText.setText((position + 1) + "/" + bookSize);
        bookInfoBinding.testItemsCountText.setText("/" + bookData.getBookTestitemsCount());
        bookInfoBinding.masterCountText.setText("" + bookData.getMasterTestitemsCount());
        bookInfoBinding.learnCountText.setText(bookData.getLearn_count() + "人");
    }

    /**
     * The local currentBook shadows the field, which is left unchanged here. When the page has no
     * book, the method returns before making the list visible.
     */
    private void renderBookPage(BookPageData pageData) {
        BookData currentBook = pageData.getBook();
        if (currentBook == null) {
            return;
        }
        binding.refreshRecyclerView.setVisibility(View.VISIBLE);
        List<BookPackageBean> bookPackageBean = pageData.getBook().getRlBookPackageList();
        if (pageData.getBook() != null) {
            // When is_section is 1, the top-level package list becomes expandable
            // ExamPointTreeParent items. Otherwise the entries of packagePage become flat
            // ExamPointTreeSecondItem rows.
            if (pageData.getBook().getIs_section() == 1) {
                // A null or empty package list leaves whatever adapter is already attached in
                // place.
                if (bookPackageBean != null && bookPackageBean.size() > 0) {
                    binding.refreshRecyclerView.onPullDownRefreshComplete();
                    binding.refreshRecyclerView.onPullUpRefreshComplete();
                    List result = ItemFactory.createItemList(bookPackageBean, ExamPointTreeParent.class);
                    TreeRecyclerAdapter adapter = new TreeRecyclerAdapter();
                    adapter.setType(TreeRecyclerViewType.EXPAND_SHOW_FIRST);
                    adapter.setDatas(result);
                    adapter.setOnItemClickListener(this);
                    bookRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // The decoration is added only while no adapter is attached, which is the
                    // first successful render. Later renders replace the adapter without adding
                    // another decoration.
                    if (bookRecyclerView.getAdapter() == null) {
                        bookRecyclerView.addItemDecoration(new ExamPointItemDecoration(activity));
                    }
                    bookRecyclerView.setAdapter(adapter);
                }
            } else {
                // A missing package page or an empty list only stops the refresh indicators, so
                // the previous list stays on screen.
                if (pageData.getBook().getPackagePage() == null || pageData.getBook().getPackagePage().getList().size() <= 0) {
                    binding.refreshRecyclerView.onPullDownRefreshComplete();
                    binding.refreshRecyclerView.onPullUpRefreshComplete();
                } else {
                    binding.refreshRecyclerView.onPullDownRefreshComplete();
                    binding.refreshRecyclerView.onPullUpRefreshComplete();
                    List result = ItemFactory.createItemList(pageData.getBook().getPackagePage().getList(), ExamPointTreeSecondItem.class);
                    TreeRecyclerAdapter adapter = new TreeRecyclerAdapter();
                    adapter.setType(TreeRecyclerViewType.EXPAND_SHOW_FIRST);
                    adapter.setDatas(result);
                    adapter.setOnItemClickListener(this);
                    bookRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    if (bookRecyclerView.getAdapter() == null) {
                        bookRecyclerView.addItemDecoration(new ExamPointItemDecoration(activity));
                    }
                    bookRecyclerView.setAdapter(adapter);
                }
            }

        }
    }

    /**
     * Chooses the current book by matching the saved "bookId" preference against the list, falling
     * back to the first book. The list must be non-empty, which the caller checks. For example,
     * with bookId 0 every iteration takes the else branch, so currentBook is the first book and
     * position is 0. If the third book matches, the first two iterations set the first book, then
     * the third sets currentBook and position 2, shown as "3/n". With no match the first book is
     * kept and position stays 0.
     */
    private void updateContentHeader(ExamPointContentBean contentBean, List<BookData> bookList) {
        int allSum = contentBean.getAllsum();
        int allMySum = contentBean.getAllMySum();
        int passRate = contentBean.getPassRate();
        int bookId = SpUtils.getInt(activity, "bookId");

        int position = 0;
        for (BookData book : bookList) {
            if (bookId > 0 && bookId == book.getId()) {
                currentBook = book;
                // indexOf returns the index of the first element equal to book.
                position = bookList.indexOf(book);
                break;
            } else {
                currentBook = bookList.get(0);
            }
        }
        ExamPointContentBean.UserMission userMission = contentBean.getUserMission();
        // The header task dot and the main-tab dot always agree. A missing mission or a prompt of
        // 0 hides both, and any other prompt value shows both.
        if (userMission != null) {
            if (userMission.getPrompt() == 0) {
                headerBinding.taskDot.setVisibility(View.GONE);
                EventBus.getDefault().post(new UpdateMainTabDotEvent(false));
            } else {
                headerBinding.taskDot.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new UpdateMainTabDotEvent(true));
            }
        } else {
            headerBinding.taskDot.setVisibility(View.GONE);
            EventBus.getDefault().post(new UpdateMainTabDotEvent(false));
        }
        // The pass rate from the server is used directly as the progress value.
        headerBinding.passRateProgress.setProgress(passRate);
        headerBinding.allSumText.setText(String.valueOf("/" + allSum));
        headerBinding.mySumText.setText(String.valueOf(allMySum));

        // These lines fill the same fields as updateBookInfo, using the book and position chosen
        // by the loop above.
        bookInfoBinding.bookNameText.setText(currentBook.getBook_name());
        bookInfoBinding.bookPositionText.setText((position + 1) + "/" + bookList.size());
        bookInfoBinding.testItemsCountText.setText("/" + currentBook.getBookTestitemsCount());
        bookInfoBinding.masterCountText.setText("" + currentBook.getMasterTestitemsCount());
        bookInfoBinding.learnCountText.setText(currentBook.getLearn_count() + "人");
    }

    /**
     * 调用成就弹窗
     */
    private void showAchievementDialog(final String packageName, final String bookName) {
        // This uses the application's category id, not the categoryId field. The request carries
        // type "13" and that id as keyId.
        int categoryId = BaseApplication.getInstance().getCategoryId();
        final HashMap<String, String> map = new HashMap<>();
        map.put("type", "13");
        map.put("keyId", String.valueOf(categoryId));
        shareModel.requestShareData(map, new HttpUtil.ResponseCallback<ShareBean>() {
            // Helper of the anonymous callback, reached through onResponse. The dialog is shown
            // only when the activity is still alive and the response code is 1. The share bean is
            // reset before the dialog is built with the package and book names.
            public void onShareResponse(ShareBean response) {
                if (ActivityUtils.isActivityAlive(activity)) {
                    if (response != null && response.getCode() == 1) {
                        shareModel.resetShareBean(response);
                        achievementDialog = new FirstAchievementDialog(activity, response, packageName, bookName);
                        achievementDialog.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            @Override
            public void onResponse(ShareBean response) {
                onShareResponse(response);
            }
        });
    }

    private void initModels() {
        bookModel = new BookModel();
        shareModel = new ShareModel(getActivity(), new ShareBean());
    }

    private void loadBookPage() {
        // The result comes back through loadBookPageSuccess or loadBookPageFailure.
        bookModel.loadBookPage(categoryId, this);
    }

    private void initViews() {
        // The two included layouts are bound to their own typed bindings, which the header and
        // book-info updates write to.
        headerBinding = DataBindingUtil.bind(binding.headerLayout.getRoot());
        bookInfoBinding = DataBindingUtil.bind(binding.bookInfoLayout.getRoot());
        // This is the RecyclerView inside the pull-to-refresh wrapper. renderBookPage sets its
        // layout manager, decoration and adapter.
        bookRecyclerView = binding.refreshRecyclerView.getRefreshableView();
        binding.refreshRecyclerView.setOnRefreshListener(this);
        bookInfoBinding.switchBookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("bkt_study_testingcentre_tab_switchbook_click");
                // Posts an UpdateDrawerStatusEvent for another subscriber to act on.
                EventBus.getDefault().post(new UpdateDrawerStatusEvent());
            }
        });
        headerBinding.taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("bkt_study_testingcentre_tabtask_click");
                // Users who are not logged in get a toast and the sign-in screen. Logged-in users
                // open MyMembership.
                if (!BaseApplication.getInstance().isLogin()) {
                    ToastUtils.showToastById(getActivity(), R.string.unlogin);
                    IntentUtils.startSignInActivity(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), MyMembership.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // A pull-down reloads the whole book page for the current categoryId.
        loadBookPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void loadBookPageFailure() {
        // Both indicators are stopped, and the empty layout is requested through an event for
        // another subscriber to show.
        binding.refreshRecyclerView.onPullDownRefreshComplete();
        binding.refreshRecyclerView.onPullUpRefreshComplete();
        EventBus.getDefault().post(new UpdateExamPointEmptyLayoutEvent(true));
    }

    @Override
    public void loadBookPageSuccess(BookPageData pageData, int errCount) {
        binding.refreshRecyclerView.onPullDownRefreshComplete();
        binding.refreshRecyclerView.onPullUpRefreshComplete();
        // The empty layout is cleared before rendering. renderBookPage stops the indicators again
        // on its own paths.
        EventBus.getDefault().post(new UpdateExamPointEmptyLayoutEvent(false));
        renderBookPage(pageData);
    }

    @Override
    public void onItemClick(ViewHolder viewHolder, BaseItem data, int position) {
        // Assumes the data of every clicked tree item is a PackagePageList, whichever item class
        // was used to build it.
        PackagePageList packagePageList = (PackagePageList) data.getData();
        StatisticsUtil.onEvent("bkt_study_testingcentre_tab_chapterslist_click");
        // A package with PackageBuyed of 1 opens its details. Any other value leads to the
        // purchase flow.
        if (packagePageList.getPackageBuyed() == 1) {
            //如果购买了该考点
            String title = packagePageList.getTitle();
            // Saves the "isElite" preference according to whether the title contains "精华", before
            // the details screen opens.
            if (title.contains("精华")) {
                SpUtils.putBoolean(activity, "isElite", true);
            } else {
                SpUtils.putBoolean(activity, "isElite", false);
            }
            Intent intent = new Intent(getActivity(), ExamPointDetailsActivity.class);
            intent.putExtra("id", String.valueOf(packagePageList.getId()));
            intent.putExtra("titleName", String.valueOf(packagePageList.getTitle()));
            startActivity(intent);
        } else {
            // An unbought package requires login. This path returns early, so the transition
            // animation at the end is skipped.
            if (!BaseApplication.getInstance().isLogin()) {
                ToastUtils.showToastById(getActivity(), R.string.unlogin);
                IntentUtils.startSignInActivity(getActivity());
                return;
            }
            HashMap<String, String> eventMap = new HashMap<>();
            // The analytics category joins the first and second category names with "、".
            eventMap.put("category", BaseApplication.getInstance().getFirstCategory() + "、" + BaseApplication.getInstance().getSecondCategory());
            eventMap.put("packageName", packagePageList.getTitle());
            MobclickAgent.onEvent(getActivity(), "action_unclock_exampoint", eventMap);
            // Stores the purchase label under "recharge_amount" before the purchase screen starts.
            SpUtil.putString(getActivity(), "recharge_amount", "recharge_amount", "考点购买");
            int categoryId = BaseApplication.getInstance().getCategoryId();
            Intent intent = new Intent(getActivity(), BalanceExNewActivity.class);
            Bundle bundle = new Bundle();
            // The whole package bean is passed as a Serializable, together with the application's
            // category id.
            bundle.putSerializable("PackagePageList", packagePageList);
            bundle.putInt("categoryId", categoryId);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
        // Runs after either screen starts, but not on the login-redirect path.
        getActivity().overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
    }


    //--------------------------- EventBus --------------------------------
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //更新考点内容
    public void onEventMainThread(ExamPointEven event) {
        // A refresh flag triggers a reload. Any page data carried by the event is also handled:
        // code 1 renders it directly and code 20002 hides the list. Both actions can happen for
        // the same event.
        if (event.isRefresh()) {
            loadBookPage();
        }
        if (event.getBookPageData() != null) {
            if (event.getBookPageData().getCode() == 1) {
                renderBookPage(event.getBookPageData());
            } else if (event.getBookPageData().getCode() == 20002) {
                binding.refreshRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 刷新考点tab
     *
     * @param event
     */
    public void onEventMainThread(ExamPointRefreshEvent event) {
        // Reloads when either flag is set.
        if (event.isResult() || event.isLogin()) {
            loadBookPage();
        }
    }

    //显示首次考点成就分享弹窗
    public void onEventMainThread(GraspExamPointEvent event) {
        // currentBook must already be set by a header event, because it supplies the book name for
        // the dialog.
        if (event != null && currentBook != null) {
            showAchievementDialog(event.getPackageName(), currentBook.getBook_name());
        }
    }

    public void onEventMainThread(MobClickEvent event) {
        if (event != null) {
            //考点列表展开统计
            StatisticsUtil.onEvent("bkt_study_testingcentre_tab_chapterslist_unfold_click");
        }
    }

    //用于更新考点头部信息
    public void onEventMainThread(UpdateExamPointContentHeaderEvent event) {
        // With a content bean and a non-empty book list, this is a full header update. Otherwise,
        // when a book is present, it is a book switch: the info bar shows the event's position and
        // count, categoryId takes the book's category, and a pull-down refresh is started after
        // 500 ms so that onPullDownToRefresh reloads the page for the new category.
        if (event != null) {
            ExamPointContentBean contentBean = event.getExamPointContentBean();
            List<BookData> bookList = event.getList();
            // The field is overwritten with the event's book even when that book is null. In the
            // full-update branch, updateContentHeader replaces it again.
            currentBook = event.getBookData();
            if (contentBean != null && bookList != null && bookList.size() > 0) {
                updateContentHeader(contentBean, bookList);
            } else {
                if (currentBook != null) {
                    updateBookInfo(currentBook, event.getPosition(), event.getItemCount());
                    categoryId = currentBook.getCategory_id();
                    binding.refreshRecyclerView.doPullRefreshing(false, 500L);
                }
            }
        }
    }
}
