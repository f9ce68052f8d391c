/*
 * Hosts a two-page pager (exam points, then past papers) with tabs, plus a drawer list of the
 * current subject's books. Page selection arrives either directly through the public viewPager or
 * through a broadcast receiver that lives from onCreate to onDestroy; when no pager exists, the
 * wanted page waits in pendingPage until onViewCreated applies it. onViewCreated also builds the
 * book list, joins the event bus and runs loadBooks, which chains two requests and posts the
 * summary and the books to the exam-point page. A book click stores the choice, closes the drawer
 * and posts the book, and onDestroyView clears viewPager and leaves the bus.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.ExamPointContentAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.data.BookData;
import com.cybevel.cloudinstitute.data.BookPageData;
import com.cybevel.cloudinstitute.data.ExamPointContentBean;
import com.cybevel.cloudinstitute.databinding.FragmentExameNewBinding;
import com.cybevel.cloudinstitute.event.UpdateDrawerStatusEvent;
import com.cybevel.cloudinstitute.event.UpdateExamPointContentHeaderEvent;
import com.cybevel.cloudinstitute.model.BookModel;
import com.cybevel.cloudinstitute.model.ExamPointContentModel;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.indicator.view.indicator.IndicatorViewPagerHelper;
import com.indicator.view.indicator.slidebar.ScrollBar;
import com.indicator.view.indicator.transition.TabTextStyler;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 学习: the study tab, a pager of the current subject's exam points (page 0) and past papers
 * (page 1). The main screen selects a page through viewPager; the home shortcuts, which may open
 * the tab before its pager exists, select one with the "EXAMEPO_CHANGED" or "OYEARS_CHANGED"
 * broadcast. The subject's books sit in a drawer that 切换书本 opens (UpdateDrawerStatusEvent);
 * the exam-point page's book header is filled from here (UpdateExamPointContentHeaderEvent).
 */
public class StudyFragment extends BaseBindingFragment<FragmentExameNewBinding> {
    /**
     * Public so the main screen can switch pages; it is null whenever the fragment has no view,
     * which the broadcast receiver relies on.
     */
    public ViewPager viewPager;
    /**
     * Rebuilt on each onViewCreated; index 0 is the exam-point page and index 1 the past-papers
     * page, in the same order as titles.
     */
    private Fragment[] pages;
    private int[] titles = {R.string.study_exam_point, R.string.study_over_years};
    private LayoutInflater inflater;
    /**
     * Filled only by loadBooks and shared with bookAdapter; pickBook indexes into it by adapter
     * position.
     */
    private final List<BookData> books = new ArrayList<>();
    private ExamPointContentAdapter bookAdapter;
    /**
     * A value of -1 means no page is waiting; the receiver sets it when no pager exists, and
     * onViewCreated applies it once.
     */
    private int pendingPage = -1;

    private final BroadcastReceiver pageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only the two actions, so anything other than OYEARS_CHANGED is
            // EXAMEPO_CHANGED and selects page 0.
            int page = "OYEARS_CHANGED".equals(intent.getAction()) ? 1 : 0;
            if (viewPager == null) {
                pendingPage = page;
            } else {
                viewPager.setCurrentItem(page);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("EXAMEPO_CHANGED");
        filter.addAction("OYEARS_CHANGED");
        // Registered on the activity in onCreate and removed in onDestroy, so broadcasts arrive
        // both before the view exists and after it is gone.
        getActivity().registerReceiver(pageReceiver, filter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exame_new;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewPager = binding.viewPager;
        inflater = LayoutInflater.from(activity);
        pages = new Fragment[]{ExamPointContentFragment.newInstance(BaseApplication.getInstance().getCategoryId()),
                OverYearsTestFragment.newInstance()};
        ScrollBar scrollBar = new ScrollBar(activity, ResourceUtils.getColorById(R.color.c_new_yellow_end), DensityUtil.dp2px(3.0F));
        scrollBar.setWidth(DensityUtil.dp2px(16.0F));
        binding.indicator.setScrollBar(scrollBar);
        int textColor = ResourceUtils.getColorById(R.color.black);
        // Both colours are black, so selected and unselected tabs differ only in text size, 20
        // against 16.
        binding.indicator.setOnTransitionListener(new TabTextStyler().setColors(textColor, textColor).setSizes(20.0F, 16.0F));
        IndicatorViewPagerHelper pagerHelper = new IndicatorViewPagerHelper(binding.indicator, binding.viewPager);
        pagerHelper.setAdapter(new StudyTabAdapter(getChildFragmentManager()));
        // The waiting page is applied only after the adapter is set, because the pager has no
        // pages to select before then; resetting it to -1 keeps a later view from jumping again.
        if (pendingPage >= 0) {
            viewPager.setCurrentItem(pendingPage);
            pendingPage = -1;
        }

        bookAdapter = new ExamPointContentAdapter(activity, R.layout.view_book_item, books);
        bookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.btn_change_book) {
                    pickBook(position);
                }
            }
        });
        binding.bookList.setLayoutManager(new LinearLayoutManager(activity));
        binding.bookList.setAdapter(bookAdapter);
        EventBus.getDefault().register(this);
        // Registration here pairs with unregister in onDestroyView, so drawer events only reach a
        // fragment that has a binding.
        loadBooks();
    }

    /** Loads the subject's exam-point summary, then its books, and hands both to the exam-point page. */
    private void loadBooks() {
        final int categoryId = BaseApplication.getInstance().getCategoryId();
        String uid = String.valueOf(BaseApplication.getInstance().getUserId());
        new ExamPointContentModel(activity).loadData(uid, String.valueOf(categoryId), new HttpUtil.ResponseCallback<ExamPointContentBean>() {
            @Override
            public void onResponse(final ExamPointContentBean content) {
                // The book request starts only after the summary arrives, so the header event
                // always carries both; content is final so this inner listener can use it.
                new BookModel().loadBookPage(categoryId, new BookModel.LoadBookPageListener() {
                    @Override
                    public void loadBookPageSuccess(BookPageData response, int categoryId) {
                        // An empty or missing list keeps the books already shown and posts
                        // nothing; failures of either request leave everything as it was.
                        if (response.getBookList() != null && !response.getBookList().isEmpty()) {
                            books.clear();
                            books.addAll(response.getBookList());
                            bookAdapter.notifyDataSetChanged();
                            EventBus.getDefault().post(new UpdateExamPointContentHeaderEvent(content, books));
                        }
                    }

                    @Override
                    public void loadBookPageFailure() {
                    }
                });
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /** The chosen book becomes the one studied (kept as "bookId") and the exam-point page shows it. */
    private void pickBook(int position) {
        BookData book = books.get(position);
        // The choice is stored through SpUtils under "bookId", and the rows are redrawn afterward.
        SpUtils.putInt(activity, "bookId", book.getId());
        bookAdapter.notifyDataSetChanged();
        binding.drawerLayout.closeDrawer(Gravity.RIGHT);
        // This form of the event carries the chosen book, its position and the list size instead
        // of the summary.
        EventBus.getDefault().post(new UpdateExamPointContentHeaderEvent(book, position, books.size()));
    }

    public void onEventMainThread(UpdateDrawerStatusEvent event) {
        binding.drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the pager sends later broadcasts to pendingPage instead of to a view that no
        // longer exists.
        viewPager = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(pageReceiver);
        super.onDestroy();
    }

    private class StudyTabAdapter extends IndicatorViewPagerHelper.FragmentAdapter {

        StudyTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Always 2, the length of both pages and titles.
            return pages.length;
        }

        @Override
        public Fragment getFragment(int position) {
            return pages[position];
        }

        @Override
        public View getTabView(int position, View view, ViewGroup parent) {
            // A recycled tab view is reused, and only its text is reset.
            if (view == null) {
                view = inflater.inflate(R.layout.notice_tab_top, parent, false);
            }
            ((TextView) view.findViewById(R.id.tab_text)).setText(titles[position]);
            return view;
        }
    }
}
