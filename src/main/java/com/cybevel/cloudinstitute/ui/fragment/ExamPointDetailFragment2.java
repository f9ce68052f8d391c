/*
 * Shows one exam point as a page inside a pager: it loads the point's data and its notes through
 * model classes, then fills the title, rating bars, correct rate, HTML content, question list,
 * note list and bottom buttons. A point that is elite (is_elite 1) and not unlocked gets a child
 * purchase fragment instead of its content. EventBus events from other screens (notes, questions,
 * payments, login, timeline edits) trigger reloads, filtered so only the page for the matching
 * test item and only while it is visible reacts. The strengthen flag is written back into the
 * arguments bundle so the strengthen section can be restored when the view is recreated. Opening a
 * page, either the pager's default one or one that becomes visible, posts a continue-study record
 * for the logged-in user.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.AskPageAdapter;
import com.cybevel.cloudinstitute.adapter.ExamPointNoteAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.data.AskPage;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverUpdateNote;
import com.cybevel.cloudinstitute.data.ExamPointNoteData;
import com.cybevel.cloudinstitute.data.ExamPointPage;
import com.cybevel.cloudinstitute.data.ExamPointPageBean;
import com.cybevel.cloudinstitute.data.QuestionAskPage;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.databinding.FragmentExaminationPointDetailWebExplainBinding;
import com.cybevel.cloudinstitute.databinding.FragmentExaminationPointDetailWebDetailBinding;
import com.cybevel.cloudinstitute.databinding.FragmentExaminationPointDetailBinding;
import com.cybevel.cloudinstitute.databinding.IncludeCustomAskEveryoneBinding;
import com.cybevel.cloudinstitute.event.AddNoteSuccessEvent;
import com.cybevel.cloudinstitute.event.AddQuestionEvent;
import com.cybevel.cloudinstitute.event.DeleteNoteSuccessEvent;
import com.cybevel.cloudinstitute.event.DeleteQuestionEvent;
import com.cybevel.cloudinstitute.event.GraspEvent;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.event.MarrowPaySuccessEvent;
import com.cybevel.cloudinstitute.event.PlancePaySuccessEvent;
import com.cybevel.cloudinstitute.event.TimelineUpdateItemEvent;
import com.cybevel.cloudinstitute.model.ExamPointDetailModel;
import com.cybevel.cloudinstitute.model.NoteModel;
import com.cybevel.cloudinstitute.ui.activity.AddQuestionActivity;
import com.cybevel.cloudinstitute.ui.activity.AskListActivity;
import com.cybevel.cloudinstitute.ui.activity.BalanceQuintessenceExActivity;
import com.cybevel.cloudinstitute.ui.activity.CommonWebViewActivity;
import com.cybevel.cloudinstitute.ui.activity.ExamPointFeedBackActivity;
import com.cybevel.cloudinstitute.ui.activity.ExamPointLearningActivity;
import com.cybevel.cloudinstitute.ui.activity.ExamPointStrengtheningActivity;
import com.cybevel.cloudinstitute.ui.activity.MyNoteListActivity;
import com.cybevel.cloudinstitute.ui.activity.PublishNoteDynamicActivity;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailActivity;
import com.cybevel.cloudinstitute.util.AppManager;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.util.NoteConverter;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.CenteredImageSpan;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class ExamPointDetailFragment2 extends BaseBindingFragment<FragmentExaminationPointDetailBinding> {

    /**
     * Indexed by the mastery level from the page bean (getZhangwo); levels outside 0..2 fall back
     * to index 0 before lookup, so the array never sees an out-of-range index.
     */
    private static final int[] masteryIcons = {
            R.drawable.icon_not_mastered,
            R.drawable.icon_already_mastered3,
            R.drawable.icon_already_mastered2
    };

    private int testItemId;
    private String title;
    private String chapterTitle;
    private int packageId;
    /**
     * Width in pixels of the bottom button row; stays 0 until the first global layout pass, which
     * is how adjustButtonLayout knows whether to wait for layout.
     */
    private int buttonAreaWidth;
    /**
     * Local mirror of the server's collect state, set from the page bean and flipped only after
     * the server confirms a toggle.
     */
    private boolean isCollected;
    private ExamPointNoteAdapter noteAdapter;
    /**
     * The same list instance is handed to the note adapter, so clear/addAll here change what the
     * adapter shows without passing a new list.
     */
    private ArrayList<TimeLineNewDataBean.DataBean.ListBean> noteList = new ArrayList<>();
    /**
     * Set true only when the featured note belongs to the logged-in user; it decides whether
     * publishNote opens in edit mode with the first note's data.
     */
    private boolean hasOwnNote;
    private IncludeCustomAskEveryoneBinding questionBinding;
    private IncludeCustomAskEveryoneBinding noteBinding;
    /**
     * Replaced on every loadPageData call; toggleCollect uses whichever instance was created last,
     * and onViewCreated always creates one before any click listener can fire.
     */
    private ExamPointDetailModel detailModel;
    /**
     * Holds the last bean whose code was 1; stays null until a successful load, and click or
     * payment handlers check it before reading strengthen or elite fields.
     */
    private ExamPointPageBean pageBean;
    /**
     * True when the strengthen section is shown but not yet opened (open_strengthen != 1); saved
     * into the arguments so it outlives the view.
     */
    private boolean showStrengthen;
    private int fragmentIndex;

    /**
     * Everything goes into the arguments bundle, which is the only source for testItemId,
     * packageId, fragmentIndex and the default position once the view is created.
     */
    public static ExamPointDetailFragment2 newInstance(int index, int defaultIndex, int testItemId, int size, int packageId) {
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_index", index);
        bundle.putInt("DEFAULT_POSITION", defaultIndex);
        bundle.putInt("INTENT_KEY_TEST_ITEM_ID", testItemId);
        bundle.putInt("size", size);
        bundle.putInt("packageId", packageId);
        ExamPointDetailFragment2 fragment = new ExamPointDetailFragment2();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_examination_point_detail;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    public String getTitle() {
        return title;
    }

    public int getFragmentIndex() {
        return fragmentIndex;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering happens only here, not in onDestroyView, so a fragment whose view was torn
        // down by the pager keeps receiving events; the handlers guard with isAdded and isVisible
        // for that reason.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stores the flag in the arguments because they survive view destruction; onViewCreated
        // reads it back as "strengthen".
        getArguments().putBoolean("strengthen", showStrengthen);
    }

    public void onEventMainThread(AddNoteSuccessEvent event) {
        // Several pages of the pager are registered at once, so the test item id check keeps every
        // other page from reloading for a note it does not own.
        if (null == event || !isAdded() || !isVisible() || event.testItemId != testItemId) {
            return;
        }

        loadNotes(false);
    }

    public void onEventMainThread(AddQuestionEvent event) {
        // The question event carries the id as a String, so the int id is converted before
        // comparing; a null testItemId in the event would throw here.
        if (null == event || !isAdded() || !isVisible() || !event.testItemId.equals(String.valueOf(testItemId))) {
            return;
        }

        loadPageData(false);
    }

    public void onEventMainThread(DeleteNoteSuccessEvent event) {
        if (null == event || !isAdded() || !isVisible() || event.testItemId != testItemId) {
            return;
        }

        // The deleted note may have been the user's own, so edit mode is cleared before the
        // reload; showNotes sets it again if the featured note still belongs to the user.
        hasOwnNote = false;

        loadNotes(false);
    }

    public void onEventMainThread(DeleteQuestionEvent event) {
        if (null == event || !isAdded() || !isVisible() || event.testItemId != testItemId) {
            return;
        }

        loadPageData(false);
    }

    public void onEventMainThread(GraspEvent event) {
        if (null == event || !isAdded() || !isVisible() || event.testItemId != testItemId) {
            return;
        }

        loadPageData(false);
    }

    /**
     * Login changes ownership and unlock state, so both the page and the notes are reloaded
     * without using the cache flag.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        if (null == event || !isAdded() || !isVisible()) {
            return;
        }

        loadPageData(false);

        loadNotes(false);
    }

    public void onEventMainThread(MarrowPaySuccessEvent event) {
        // Reloads only when the shown page is an elite point that is still locked; pages that are
        // free or already unlocked, or have no loaded bean, ignore the payment.
        if (null == event || !isAdded() || !isVisible() || pageBean == null || pageBean.getData().getIs_elite() != 1 || pageBean.isUnlock()) {
            return;
        }

        loadPageData(false);
    }

    public void onEventMainThread(PlancePaySuccessEvent event) {
        if (null == event || !isAdded() || !isVisible()) {
            return;
        }

        // 清除AppManager中缓存的数据
        AppManager.getInstance().clearCache();

        loadPageData(false);
    }

    // 时间轴列表部分item发生变化后，刷新相应位置item的数据
    public void onEventMainThread(TimelineUpdateItemEvent event) {
        // Unlike the other handlers there is no visibility or item check here; an edit is applied
        // to any page whose note list holds the same entry or an entry with the same id.
        TimeLineNewDataBean.DataBean.ListBean timeNewLineBean = event.timeNewLineBean;

        if (noteList == null || noteList.size() <= 0) {
            return;
        }

        int size = noteList.size();

        if (timeNewLineBean != null) {
            for (int i = 0; i < size; i++) {
                TimeLineNewDataBean.DataBean.ListBean listBean = noteList.get(i);

                if (listBean == null) {
                    continue;
                }

                // If the event carries the very object in the list, its fields are already
                // updated, so only the row is redrawn and the scan stops.
                if (listBean == timeNewLineBean) { // 数据是同一个引用，只要刷新对应的item显示
                    refreshItem(i);
                    return;
                }

                if (listBean.getId() != timeNewLineBean.getId()) {
                    continue;
                }

                // Only follow state, praise count, comment count and top status are copied; an
                // empty comment count from the event leaves the old value in place.
                listBean.setIs_follow(timeNewLineBean.getIs_follow());
                listBean.setPraiseCount(timeNewLineBean.getPraiseCount());

                String commentCount = timeNewLineBean.getCommentCount();
                if (!StringUtils.isEmpty(commentCount)) {
                    listBean.setCommentCount(commentCount);
                }

                listBean.setTop_status(timeNewLineBean.getTop_status());

                // The loop continues after a match, so every entry sharing the id is updated and
                // redrawn.
                refreshItem(i);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPageEnd("考点学习详情页");
        MobclickAgent.onPause(context);
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onPageStart("考点学习详情页");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Same write as onDestroyView, so the flag is in the arguments even when the state is
        // saved without the view being destroyed first.
        getArguments().putBoolean("strengthen", showStrengthen);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // onViewCreated can run again on the same instance after the pager recreates the view, and
        // EventBus rejects a second registration, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        testItemId = getArguments().getInt("INTENT_KEY_TEST_ITEM_ID");
        packageId = getArguments().getInt("packageId");

        // Source type 4 matches the source passed to the question adapter; the adapter also gets
        // this fragment so its rows can call back into it.
        noteAdapter = new ExamPointNoteAdapter(context, noteList);
        noteAdapter.setShowExamPoint(false);
        noteAdapter.setSourceType(4);
        noteAdapter.setFragment(this);

        fragmentIndex = getArguments().getInt("fragment_index");

        questionBinding = binding.questionSection;

        noteBinding = binding.noteSection;

        questionBinding.tvTitle.setText("问大家");

        questionBinding.tvAction.setText("提问");

        questionBinding.tvEmpty.setText("此刻你想问什么...");

        // setCompoundDrawables draws nothing unless bounds are set, so the icon's bounds are taken
        // from its minimum size.
        Drawable question = ResourceUtils.getDrawableById(R.drawable.icon_question);
        question.setBounds(0, 0, question.getMinimumWidth(), question.getMinimumHeight());
        questionBinding.tvAction.setCompoundDrawables(question, null, null, null);

        bindClickListeners();

        // Both loads ask for cached data on first creation; event-driven reloads later pass false.
        loadPageData(true);

        loadNotes(true);

        // The pager's default page never gets a visible-hint call while attached, so it records
        // the continue-study entry here instead.
        if (fragmentIndex == getArguments().getInt("DEFAULT_POSITION")) {
            saveContinueRecord();
        }

        // 布局完成后记录底部按钮区域的宽度
        binding.llBottomButtons.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.llBottomButtons.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                buttonAreaWidth = binding.llBottomButtons.getWidth();
            }
        });

        // pageBean is non-null here only when this instance loaded data before its view was
        // recreated; in that case the strengthen section and margins are set up again from the
        // saved flag.
        if (getArguments().getBoolean("strengthen") && pageBean != null) {
            setupStrengthen(pageBean);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager shows its first page before the page is attached; onViewCreated records that
        // one.
        if (isVisibleToUser && isAdded()) {
            saveContinueRecord();
        }
    }

    /**
     * When the row width is still 0 the layout is deferred to the next global layout pass;
     * otherwise margins are applied right away.
     */
    public void adjustButtonLayout(final boolean showExtraButton) {
        if (buttonAreaWidth == 0) {
            binding.llBottomButtons.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    binding.llBottomButtons.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    layoutButtons(showExtraButton);
                }
            });
        } else {
            layoutButtons(showExtraButton);
        }
    }

    /**
     * Converts a data index to a ListView child index: with 1 header, first visible 3 and last 8,
     * data index 4 becomes position 5, which is on screen, so child 2 is rebound in place through
     * the adapter's getView with index 4.
     */
    private void refreshItem(int position) {
        int first = noteBinding.listView.getFirstVisiblePosition();
        int last = noteBinding.listView.getLastVisiblePosition();

        int headerCount = noteBinding.listView.getHeaderViewsCount();
        position += headerCount;
        if (position >= first && position <= last) {

            View view = noteBinding.listView.getChildAt(position - first);
            noteAdapter.getView(position - headerCount, view, noteBinding.listView);
        }
    }

    /**
     * The view's layout params must be LinearLayout params, so the view has to sit directly in a
     * LinearLayout or the cast fails.
     */
    private void setLeftMargin(View view, int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = margin;
        view.requestLayout();
    }

    /**
     * Puts a 15dp margin around the WebView, turns on JavaScript and DOM storage, and loads the
     * HTML string directly instead of a URL.
     */
    private void loadHtmlContent(WebView page, String html) {
        int margin = DensityUtil.dp2px(15.0F);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) page.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        page.requestLayout();

        final WebSettings settings = page.getSettings();

        settings.setJavaScriptEnabled(true);
        // Network images stay blocked until onPageFinished, so text is laid out first and images
        // load afterwards.
        settings.setBlockNetworkImage(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, mixed content is blocked by default, so compatibility mode is chosen
            // to let HTTP resources load inside the page.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        page.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // The WebSettings object was captured as final so the client can unblock images
                // once the page is done.
                settings.setBlockNetworkImage(false);

                // Measuring with UNSPECIFIED specs after loading lets the WebView recompute its
                // content height once the HTML is in.
                view.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
            }
        });

        // Exposes JavaScriptinterface to the page script under the name "android".
        page.addJavascriptInterface(new JavaScriptinterface(context), "android"); //添加js监听 这样html就能调用客户端

        // A null base URL means the HTML has no origin of its own, so relative links in it cannot
        // resolve against a server.
        page.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Replaces the note list with the converted data, caches the raw data per test item, shows the
     * total count and switches the action label between edit and add by comparing the featured
     * note's author with the logged-in user.
     */
    private void showNotes(ExamPointNoteData data) {
        ArrayList<TimeLineNewDataBean.DataBean.ListBean> temp = NoteConverter.convert(data);

        if (null == data || temp == null) {
            return;
        }

        noteList.clear();
        noteList.addAll(temp);

        // An empty converted list hides both the list and the "more" row and skips the cache and
        // label updates.
        if (noteList == null || noteList.size() <= 0) {
            noteBinding.listView.setVisibility(View.GONE);

            noteBinding.llMore.setVisibility(View.GONE);

            return;
        }

        ExamPointNoteData.DataBean dataBean = data.getData();
        if (dataBean != null) {
            // 缓存笔记数据
            AppManager.getInstance().saveNoteData(testItemId, data);

            // Data is cached only when there is at least one note; the count shown is the server's
            // note_count, not the list size.
            int count = dataBean.getNote_count();
            noteBinding.tvCount.setText("(" + count + ")");

            ExamPointNoteData.DataBean.ShowNoteBean showNoteBean = dataBean.getShow_note();
            if (showNoteBean != null) {
                int userId = showNoteBean.getUser_id();
                int currentId = BaseApplication.getInstance().getUid();

                // The action label changes only for a logged-in user; a logged-out user keeps the
                // layout's default label.
                if (currentId > 0) {
                    if (userId == currentId) {
                        hasOwnNote = true;
                        noteBinding.tvAction.setText("编辑笔记");
                    } else {
                        noteBinding.tvAction.setText("添加笔记");
                    }
                }
            }
        }

        noteBinding.tvEmpty.setVisibility(View.GONE);
        noteBinding.listView.setVisibility(View.VISIBLE);
        // The adapter and click listener are set on every successful load; the adapter is the same
        // object, holding the refreshed list.
        noteBinding.listView.setAdapter(noteAdapter);
        noteBinding.listView.setOnItemClickListener(noteAdapter);
    }

    /**
     * Each HTML part is shown only when non-empty; its ViewStub is inflated once and then reused
     * on reloads.
     */
    private void showPageContent(ExamPointPage pageData) {
        String content = pageData == null ? "" : pageData.getContent();

        if (!StringUtils.isEmpty(content)) {
            if (!binding.contentStub.isInflated()) {
                binding.contentStub.getViewStub().inflate();
            }

            // getBinding is valid only after inflate, which the check above guarantees.
            FragmentExaminationPointDetailWebDetailBinding page = (FragmentExaminationPointDetailWebDetailBinding) binding.contentStub.getBinding();
            WebView contentPage = page.webView;

            loadHtmlContent(contentPage, content);
        }

        String analysisContent = pageData.getAnalysis_content(); // 考点学习解析
        if (!StringUtils.isEmpty(analysisContent)) {
            if (!binding.analysisStub.isInflated()) {
                binding.analysisStub.getViewStub().inflate();
            }
            FragmentExaminationPointDetailWebExplainBinding page = (FragmentExaminationPointDetailWebExplainBinding) binding.analysisStub.getBinding();
            WebView analysisPage = page.webView;
            loadHtmlContent(analysisPage, analysisContent);
        }
    }

    /**
     * A code other than 1 shows the error state and leaves pageBean as it was; otherwise the bean
     * is cached per test item and either the purchase fragment or the full page is shown.
     */
    private void showPageBean(final ExamPointPageBean bean) {
        if (bean.getCode() != 1) {
            binding.pageLayout.setErrorType(1);
            return;
        }

        pageBean = bean;

        binding.pageLayout.setErrorType(4);

        ExamPointPage pageData = bean.getData();
        AppManager.getInstance().savePageBean(testItemId, bean);
        // 是否精华考点
        int examClass = pageData.getIs_elite();
        int examRight = bean.getZhangwo(); // 掌握程度
        float rightRate = bean.getRight_rate(); // 正确率

        boolean show = false;

        // && binds tighter than ||, so the test reads is_elite 0, or is_elite 1 and unlocked; an
        // elite locked point (1, false) and any other is_elite value give false.
        if (examClass == 0 || examClass == 1
                && bean.isUnlock()) {
            show = true;
        }

        // Returning here leaves title, ratings and buttons untouched for locked points; only the
        // purchase fragment fills the area.
        if (!show) {
            showBuyFragment();
            return;
        }

        chapterTitle = bean.getChapterTitle();

        // 标题
        title = pageData.getName();
        if (!StringUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }

        // 标题右侧显示掌握程度图标
        int typeIndex = examRight < 0 || examRight > 2 ? 0 : examRight;
        // The icon span is set on a single space and appended after two spaces, so the icon sits
        // at the end of the title text set above.
        CenteredImageSpan imageSpan = new CenteredImageSpan(context,
                masteryIcons[typeIndex]);
        SpannableString spanString = new SpannableString(" ");
        spanString.setSpan(imageSpan, 0, spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.tvTitle.append("  ");
        binding.tvTitle.append(spanString);

        binding.rateBar.setRating(pageData.getRate());

        binding.difficultyBar.setRating(pageData.getDifficulty());

        // The server rate is a fraction: 0.756 becomes about 75.6 before formatting, then a 12dp
        // normal-style "%" is appended; a negative rate leaves the field as it was.
        float rate = rightRate * 100;

        if (rate >= 0) {
            binding.tvRightRate.setText(StringUtils.formatNumber(String.valueOf(rate)));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
            SpannableString numString = new SpannableString("%");
            numString.setSpan(sizeSpan, 0, numString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan style = new StyleSpan(android.graphics.Typeface.NORMAL); //正常
            numString.setSpan(style, 0, numString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.tvRightRate.append(numString);
        }

        // The content, questions, practice button and strengthen section are filled before the
        // purchase fragment is removed, so the page is ready when the overlay goes.
        showPageContent(pageData);

        showQuestions(bean);

        setupPracticeButton(bean);

        setupStrengthen(bean);

        // 收藏
        isCollected = bean.isCollect();
        updateCollectButton(bean.isCollect());

        hideBuyFragment();
    }

    /**
     * Fills the question section from the bean's ask page; when the ask page is missing nothing in
     * the section changes.
     */
    private void showQuestions(ExamPointPageBean bean) {
        QuestionAskPage questionAskPage = bean.getQuestionAskPage();
        if (questionAskPage == null) {
            return;
        }

        final ArrayList<AskPage> askList = questionAskPage.getList();

        if (askList != null && askList.size() > 0) {
            AskPageAdapter adapter = new AskPageAdapter(getActivity(), askList);
            adapter.setFragment(this);
            adapter.setSource(4);
            questionBinding.listView.setAdapter(adapter);

            questionBinding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    StatisticsUtil.onEvent("bkt_study_studytestingcentre_question_seemorecomment_click");

                    // The click handler reads the same list given to the adapter, so position maps
                    // straight to an item because the question list is given no headers here.
                    int askId = askList.get(position).getId();

                    Intent intent = new Intent(context, QuestionDetailActivity.class);
                    intent.putExtra("testitemsId", testItemId);
                    intent.putExtra("askId", String.valueOf(askId));
                    startActivity(intent);
                }
            });

            int count = questionAskPage.getTotalRow();
            questionBinding.tvCount.setText("(" + count + ")");

            questionBinding.tvEmpty.setVisibility(View.GONE);

            questionBinding.listView.setVisibility(View.VISIBLE);

            return;
        }

        // With no questions only the "more" row is hidden; the empty hint from onViewCreated stays
        // visible.
        questionBinding.llMore.setVisibility(View.GONE);
    }

    /**
     * Puts the page into the loading state, then asks the model for this test item in this
     * package; needCache is passed through and the result lands in showPageBean.
     */
    private void loadPageData(boolean needCache) {
        binding.pageLayout.setErrorType(2);

        detailModel = new ExamPointDetailModel();

        detailModel.loadCustomListData(needCache, testItemId, packageId, new ExamPointDetailModel.LoadCustomListListener() {
            @Override
            public void loadCustomListFailure() {
                // isDestroyed exists only from API 17, so on older devices the callback goes ahead
                // even when the activity is gone.
                if (Build.VERSION.SDK_INT >= 17 && (getActivity() == null || getActivity().isDestroyed())) {
                    return;
                }

                binding.pageLayout.setErrorType(1);
            }

            @Override
            public void loadCustomListSuccess(ExamPointPageBean data) {
                if (Build.VERSION.SDK_INT >= 17 && (getActivity() == null || getActivity().isDestroyed())) {
                    return;
                }

                showPageBean(data);
            }
        });
    }

    /**
     * Decides from four server flags whether the strengthen button shows; when it does not, the
     * bottom row is laid out for two buttons, otherwise for three with the tip shown while not
     * opened.
     */
    private void setupStrengthen(ExamPointPageBean bean) {
        int appClient = bean.getDisplay_strengthen_role();
        int displayStrengthen = bean.getDisplay_strengthen();
        int existsStrengthen = bean.getExists_strengthen();
        int openStrengthen = bean.getOpen_strengthen();

        // Shown when the role flag is 1, or when the role flag is 0 and both display and exists
        // are 1; role 0 with either flag 0 hides it.
        boolean noStrengthen = appClient == 0 && displayStrengthen == 1 && existsStrengthen == 1;

        boolean secondStrengthen = appClient == 1;

        if (!noStrengthen && !secondStrengthen) {
            adjustButtonLayout(false);
            return;
        }

        binding.llStrengthen.setVisibility(View.VISIBLE);
        binding.strengthenTip.setVisibility(openStrengthen == 1 ? View.GONE : View.VISIBLE);

        showStrengthen = openStrengthen != 1;

        adjustButtonLayout(true);
    }

    /**
     * The trailing true and testItemId go to the model with the cache flag; a failure only clears
     * edit mode and keeps the last list on screen.
     */
    private void loadNotes(boolean needCache) {
        NoteModel travel = new NoteModel();
        travel.getShowNote(needCache, new NoteModel.GetShowNoteListener() {
            @Override
            public void getNoteSuccess(ExamPointNoteData data) {
                showNotes(data);
            }

            @Override
            public void getNoteFailure() {
                hasOwnNote = false;
            }
        }, true, testItemId);
    }

    /**
     * Picks one of four behaviours: no questions makes the button gray and unclickable; logged out
     * sends the user to sign in; locked starts the balance practice only for elite points;
     * unlocked starts learning.
     */
    private void setupPracticeButton(ExamPointPageBean bean) {
        if (bean.getQuestionSize() <= 0) {
            binding.llPractice.setClickable(false);
            binding.llPractice.setBackgroundResource(R.drawable.new_button_common_gray);
            binding.tvPractice.setText("暂无练习");
            binding.tvPractice.setTextColor(Color.WHITE);
            ResourceUtils.setDrawableRight(binding.tvPractice, Color.WHITE);
        } else {
            binding.llPractice.setClickable(true);

            ExamPointPage page = bean.getData();
            final int examClass = page == null ? 0 : page.getIs_elite();

            // Once the logged-out listener is set it stays until the next load, because the method
            // returns before any other listener is attached.
            if (BaseApplication.getInstance().getUid() <= 0) {
                binding.llPractice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.startSignInActivity(context);
                    }
                });

                return;
            }

            if (!bean.isUnlock()) {
                binding.tvPractice.setText("考点练习");

                binding.llPractice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a locked point that is not elite the click does nothing; only
                        // is_elite 1 opens the balance practice screen.
                        if (examClass == 1) {
                            if (BaseApplication.getInstance().isLogin()) {
                                Intent intent = new Intent(context, BalanceQuintessenceExActivity.class);
                                intent.putExtra("testitems_id", testItemId);
                                startActivity(intent);
                            } else {
                                ToastUtils.showToastById(getActivity(), R.string.unlogin);
                                IntentUtils.startSignInActivity(getActivity());
                            }
                        }
                    }
                });
            } else {
                binding.tvPractice.setText("考点练习");
                ResourceUtils.setDrawableRight(binding.tvPractice, R.drawable.icon_btn_next);
                binding.tvPractice.setCompoundDrawablePadding(0);

                binding.llPractice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startLearning();
                        StatisticsUtil.onEvent("bkt_study_studytestingcentre_practise_click");
                    }
                });

            }
        }
    }

    /**
     * The drawable goes on top of the text and needs explicit bounds for setCompoundDrawables to
     * draw it.
     */
    private void updateCollectButton(boolean collect) {
        Drawable left = ResourceUtils.getDrawableById(
                collect
                        ? R.drawable.study_icon_collection2
                        : R.drawable.study_icon_collection);

        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());

        binding.tvCollect.setCompoundDrawables(null, left, null, null);
        binding.tvCollect.setText(collect ? "取消收藏" : "收藏");
    }

    /**
     * Spreads the buttons evenly using the feedback button's width for all of them: with a 360px
     * row and 80px buttons, three buttons give (360-240)/4 = 30px margins, two give (360-160)/3 =
     * 66px after integer division.
     */
    private void layoutButtons(boolean showStrengthen) {
        buttonAreaWidth = binding.llBottomButtons.getWidth();
        int buttonWidth = binding.tvFeedback.getWidth();

        if (showStrengthen) {
            int margin = (buttonAreaWidth - buttonWidth * 3) / 4;
            setLeftMargin(binding.tvCollect, margin);
            setLeftMargin(binding.tvFeedback, margin);
            setLeftMargin(binding.llStrengthen, margin);
        } else {
            int margin = (buttonAreaWidth - buttonWidth * 2) / 3;
            setLeftMargin(binding.tvCollect, margin);
            setLeftMargin(binding.tvFeedback, margin);
        }
    }

    /**
     * Does nothing for logged-out users; otherwise posts the test item, package and uid to the
     * continue-study endpoint and stores the test item id locally.
     */
    private void saveContinueRecord() {
        if (!BaseApplication.getInstance().isLogin()) {
            return;
        }

        HttpParamsMap params = new HttpParamsMap();

        params.put("testitems_id", String.valueOf(testItemId));
        params.put("package_id", String.valueOf(packageId));
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUid()));

        // The request is sent with a null callback, so its response is not looked at here.
        HttpUtil.sendRequest(ApiUrls.SAVE_CONTINUE_STUDY, params, null);

        SpUtils.putInt(context, "ContinueTestitems_id", testItemId);
    }

    /**
     * Adds the purchase fragment under the "buy" tag only if none is there yet, so repeated loads
     * do not stack copies.
     */
    private void showBuyFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ExamPointBuyFragment fragment = (ExamPointBuyFragment) fm.findFragmentByTag("buy");
        if (fragment == null) {
            ft.replace(R.id.fl_buy_marrow, ExamPointBuyFragment.newInstance(testItemId),
                    "buy");
            // commitAllowingStateLoss lets the commit happen from a network callback that arrives
            // after the state was saved, instead of throwing.
            ft.commitAllowingStateLoss();
        }
    }

    private void hideBuyFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ExamPointBuyFragment fragment = (ExamPointBuyFragment) fm.findFragmentByTag("buy");
        if (fragment != null) {
            ft.remove(fragment);
            ft.commitAllowingStateLoss();

            // The container's views are cleared as well, so nothing from the removed fragment
            // stays on screen before the removal runs.
            binding.flBuyMarrow.removeAllViews();
        }
    }

    /**
     * Wires the note, question, collect, feedback and strengthen actions; every action that needs
     * an account first checks login and otherwise opens sign-in.
     */
    private void bindClickListeners() {
        noteBinding.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BaseApplication.getInstance().getUid() > 0) {
                    publishNote();
                } else {
                    IntentUtils.startSignInActivity(getActivity());
                }

                StatisticsUtil.onEvent("bkt_study_studytestingcentre_note_add_click");
            }
        });

        noteBinding.llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getInstance().getUid() > 0) {
                    Intent intent = new Intent(context, MyNoteListActivity.class);
                    intent.putExtra("title", "全部笔记");
                    intent.putExtra("testitems_id", testItemId);
                    context.startActivity(intent);
                } else {
                    IntentUtils.startSignInActivity(getActivity());
                }

                StatisticsUtil.onEvent("bkt_study_studytestingcentre_note_seemore_click");
            }
        });

        questionBinding.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getInstance().getUid() > 0) {
                    Intent intent = new Intent(context, AddQuestionActivity.class);
                    intent.putExtra("id", String.valueOf(testItemId));
                    // Started for a result with request code 900; the new question itself reaches
                    // this page through AddQuestionEvent.
                    startActivityForResult(intent, 900);
                } else {
                    IntentUtils.startSignInActivity(getActivity());
                }

                StatisticsUtil.onEvent("bkt_study_studytestingcentre_question_add_click");
            }
        });

        questionBinding.llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseApplication.getInstance().getUid() > 0) {
                    Intent intent = new Intent(context, AskListActivity.class);
                    intent.putExtra("testItemId", testItemId);

                    if (!StringUtils.isEmpty(title)) {
                        intent.putExtra("shareTopTitle", title);
                    }

                    context.startActivity(intent);
                } else {
                    IntentUtils.startSignInActivity(getActivity());
                }

                StatisticsUtil.onEvent("bkt_study_studytestingcentre_question_seemore_click");
            }
        });

        binding.tvCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("bkt_study_studytestingcentre_collect_click");

                if (BaseApplication.getInstance().isLogin()) {
                    toggleCollect();
                } else {
                    IntentUtils.startSignInActivity(getActivity());
                }
            }
        });

        binding.tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExamPointFeedBackActivity.class);
                intent.putExtra("testitemsId", testItemId);
                context.startActivity(intent);

                StatisticsUtil.onEvent("bkt_study_studytestingcentre_errorrecovery_click");
            }
        });

        binding.tvStrengthen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps until a page bean has loaded, since startStrengthening reads its
                // flags.
                if (pageBean == null) {
                    return;
                }

                startStrengthening();
            }
        });
    }

    /**
     * Sends the opposite of the current state; only a response with code 1 updates the field and
     * the button, so a failed request leaves both as they were.
     */
    private void toggleCollect() {
        final boolean collect = !isCollected;

        detailModel.collect(collect, testItemId, new ExamPointDetailModel.CollectListener() {
            @Override
            public void collectFailure() {
                ToastUtils.showCustomToast(getActivity(), "收藏失败,请检查网络");
            }

            @Override
            public void collectSuccess(Base response) {
                String message = "收藏失败,请稍后重试";

                if (response.getCode() == 1) {

                    isCollected = collect;
                    updateCollectButton(collect);

                    message = collect ? "已成功收藏" : "已取消收藏";

                    ToastUtils.showCustomToast(context, message);
                    return;
                }

                ToastUtils.showCustomToast(getActivity(), message);
            }
        });

    }

    /**
     * Passes the test item id as a String plus the title and chapter title when present;
     * logged-out users get a toast and the sign-in screen.
     */
    private void startLearning() {
        if (BaseApplication.getInstance().isLogin()) {
            Intent intent = new Intent(getActivity(), ExamPointLearningActivity.class);
            intent.putExtra("id", String.valueOf(testItemId));

            if (!StringUtils.isEmpty(title)) {
                intent.putExtra("titleName", title);
            }

            if (!StringUtils.isEmpty(chapterTitle)) {
                intent.putExtra("chapterTitle", chapterTitle);
            }

            startActivity(intent);
        } else {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
        }
    }

    /**
     * The strengthen screen opens when the role flag is 1 or when display, exists and open are all
     * 1; otherwise the purchase web page is opened with the user's uid in the query.
     */
    private void startStrengthening() {
        int userId = BaseApplication.getInstance().getUid();
        if (userId <= 0) {
            IntentUtils.startSignInActivity(getActivity());

            return;
        }

        boolean opened = false;

        int appClient = pageBean.getDisplay_strengthen_role();
        int displayStrengthen = pageBean.getDisplay_strengthen();
        int existsStrengthen = pageBean.getExists_strengthen();
        int openStrengthen = pageBean.getOpen_strengthen();

        if (appClient == 1) {
            opened = true;
        }

        if (displayStrengthen == 1 && existsStrengthen == 1 && openStrengthen == 1) {
            opened = true;
        }

        if (!opened) { // 未开通时打开网页
            // The query string is fixed apart from the uid, which comes from the logged-in user
            // checked above.
            String url = ApiUrls.STRENGTHEN_PAGE + "?spitem_id=1&appKey=AUTO&uid="
                    + userId + "&id=2&main=1";
            CommonWebViewActivity.start(context, "", "", url);

            return;
        }

        Intent intent = new Intent(getActivity(), ExamPointStrengtheningActivity.class);

        ExamPointPage page = pageBean.getData();
        // The page id is passed as chapterId; with no page data nothing starts.
        if (page != null) {
            intent.putExtra("chapterId", page.getId());
            startActivity(intent);
        }
    }

    /**
     * Opens the note editor for this test item; when the user already owns a note, the first list
     * entry is sent along as the note to edit.
     */
    private void publishNote() {
        Intent intent = new Intent(context, PublishNoteDynamicActivity.class);
        intent.putExtra("testitems_id", testItemId);
        intent.putExtra("shareType", 1);
        if (!StringUtils.isEmpty(title)) {
            intent.putExtra("shareTitle", title);
        }

        // 是否编辑笔记
        intent.putExtra("isEditNote", hasOwnNote);

        // Edit mode assumes the user's own note is first in noteList; with an empty list the
        // editor gets the edit flag but no note data.
        if (hasOwnNote) {
            // 传递需要编辑的笔记动态
            DeliverUpdateNote deliverUpdateNote = new DeliverUpdateNote();

            if (noteList != null && noteList.size() > 0) {
                TimeLineNewDataBean.DataBean.ListBean listBean = noteList.get(0);

                if (listBean != null) {
                    // 图片信息
                    String img_info = listBean.getImg_info();
                    // 文字内容
                    String ask_title = listBean.getAsk_title();
                    int showStatus = listBean.getShowStatus();
                    // 编辑动态id
                    int note_id = listBean.getId();

                    // Empty image info or text is left unset rather than passed as empty strings;
                    // show status and note id are always copied.
                    if (!StringUtils.isEmpty(img_info)) {
                        deliverUpdateNote.setImg(img_info);
                    }

                    if (!StringUtils.isEmpty(ask_title)) {
                        deliverUpdateNote.setContent(ask_title);
                    }

                    deliverUpdateNote.setShowStatus(showStatus);
                    deliverUpdateNote.setNote_id(note_id);

                    intent.putExtra("deliverUpdateNote", deliverUpdateNote);
                }
            }
        }

        startActivity(intent);
    }

}
