/*
 * Drives a paged exam screen: it loads a question list, shows one question per page plus, outside
 * analysis mode, a final answer sheet page, and tracks which questions have been answered. Data
 * flows from requestData through the CSS load to the onRetry hook, then through loadBeanList,
 * assignPositions, showListData and setupPages into ExamePagerAdapter, which builds a fragment for
 * each question. Answer changes arrive as DoExameEvent posts on EventBus and update answeredMap,
 * which the counts, the submit dialog and the automatic submit on the sheet page all read.
 * beanList, answeredMap, currentPosition and currentBean are shared by the pager listener, the
 * menu callbacks and removeBean, and must be kept in step. Subclasses choose the mode, fragments,
 * submit action and other options through the overridable hooks.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityDoExameBinding;
import com.cybevel.cloudinstitute.databinding.TitlebarPointBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.CssCommonBean;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.DoExameLearningBean;
import com.cybevel.cloudinstitute.data.DoExameListBean;
import com.cybevel.cloudinstitute.data.LockStatusData;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.event.DoExameEvent;
import com.cybevel.cloudinstitute.event.DoExameFinishEvent;
import com.cybevel.cloudinstitute.event.DoExameSetCurrentItemEvent;
import com.cybevel.cloudinstitute.event.SeeButtonEvent;
import com.cybevel.cloudinstitute.model.LockStatusModel;
import com.cybevel.cloudinstitute.ui.fragment.AnswerSheetFragment;
import com.cybevel.cloudinstitute.ui.fragment.BaseAnalysisFragment;
import com.cybevel.cloudinstitute.ui.fragment.ChildAnalysisFragment;
import com.cybevel.cloudinstitute.ui.fragment.DoExameChildFragment;
import com.cybevel.cloudinstitute.ui.fragment.ExamAnalysisFragment;
import com.cybevel.cloudinstitute.ui.fragment.ShareInfoFactory;
import com.cybevel.cloudinstitute.util.ExamBeanUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.TimeUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.util.HtmlRenderer;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.cybevel.cloudinstitute.util.ExamRecordManager;
import com.cybevel.cloudinstitute.view.ExameMenu;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 做题页面公用的基类
 */
public abstract class DoExameBaseActivity extends DataBindingBaseActivity<ActivityDoExameBinding> {
    /**
     * Binding for the custom title view inflated in onCreate; it holds the question indicator and
     * the paper name written by updateTitle.
     */
    private TitlebarPointBinding titleBinding;
    private ExameMenu menu;
    protected int currentPosition;
    /**
     * Full height in pixels (55dp) of the bottom layout, which shrinks toward zero as the last
     * question is swiped toward the answer sheet.
     */
    private int maxPageHeight;
    private String testPaperName;
    /**
     * Elapsed exam time in milliseconds; each timer tick adds 1000 unless the screen is paused.
     */
    protected int elapsedMillis = 0;
    /**
     * downX and upX record the swipe start and end in dispatchTouchEvent; screenWidth is set only
     * in analysis mode, where that swipe check runs.
     */
    private float downX;
    private float upX;
    private int screenWidth;
    private DoExameBean currentBean;
    private boolean shareHidden;
    /**
     * Turned on in setupPages when the first fragment in the manager implements ShareInfoFactory;
     * after that, page changes update the see-answer icon.
     */
    private boolean seeButtonEnabled;
    private Handler handler = new Handler();
    protected DoExameListBean.TestPaperBean testPaper;
    /**
     * Answered questions keyed by question id: an entry exists only while the question has an
     * answer, so its size is the answered count used by checkAllAnswered, the submit dialog and
     * countAnswers.
     */
    protected ArrayMap<Integer, DoExameBean> answeredMap = new ArrayMap();
    /**
     * Questions in page order; this same list object is handed to the pager adapter, so it is
     * cleared and refilled in place and never replaced.
     */
    protected ArrayList<DoExameBean> beanList = new ArrayList();

    // 计时器
    private Runnable timerTask = new Runnable() {
        @Override
        public void run() {
            if (!paused) {
                elapsedMillis += 1000;
                String format = TimeUtils.formatDuration(elapsedMillis);
                binding.timerText.setText(format);
            }
            startTimer();
        }
    };

    // viewpager 数据适配器
    private ExamePagerAdapter pagerAdapter;
    /**
     * Set in onPause and cleared in onResume, so time spent in the background is not counted.
     */
    private boolean paused = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_do_exame;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the shared event records and the exam record manager so this screen starts
        // without entries from an earlier one.
        EventTracker.records.clear();
        ExamRecordManager.getInstance().clear();
        // Registration is needed for the onEventMainThread handlers below; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // 2: 加载中
        binding.errorLayout.setErrorType(2);
        // 禁用抽屉布局
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        this.testPaperName = this.getIntent().getStringExtra("test_paper_name");
        maxPageHeight = DensityUtil.dp2px(55.0F);
        this.menu = new ExameMenu(this, getWindow().getDecorView(), true, isAnalysisMode());

        // -1 is the base default meaning no type, so the menu is told a type only when a subclass
        // supplies one.
        int mobType = this.getMobType();
        if (mobType != -1) {
            this.menu.setMobType(mobType);
        }
        titleBinding = DataBindingUtil.inflate(this.getLayoutInflater(), R.layout.titlebar_point, null, false);
        this.getTitleBar().setTitle(titleBinding.getRoot());
        this.getTitleBar().setVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        // The share click runs the prepareShare hook first, then lets the menu fetch the share
        // data; returning null leaves the share bean to the menu.
        this.getTitleBar().setOnShareButtonListener(new TitleBar.OnShareButtonListener() {
            @Override
            public ShareBean onClick() {
                prepareShare();
                menu.getShareData();
                return null;
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // 解析模式下不调整底部布局
                if (isAnalysisMode()) {
                    return;
                }
                // The last question's index is size - 1 and the answer sheet's is size. For
                // example, with maxPageHeight 165px and an offset of 0.4, the bottom bar becomes
                // 165 * 0.6 = 99px. Offsets of exactly 0 or 1 are skipped.
                int size = beanList.size();
                if (size - 1 == position || size == position) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.bottomLayout.getLayoutParams();
                    if (positionOffset < 1 && positionOffset > 0) {
                        lp.height = (int) (maxPageHeight * (1 - positionOffset));
                        binding.bottomLayout.requestLayout();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The answer sheet page has index size and no question behind it, so the
                // bean-related updates are skipped there.
                if (beanList.size() > position) {
                    currentBean = beanList.get(position);
                    menu.setCurrentDoExameBean(currentBean);
                    currentPosition = position;
                    updateTitle();
                    refreshShareButton();

                    if (seeButtonEnabled) {
                        // 切换查看答案按钮的图标
                        updateSeeButtonIcon(currentBean.isSeeButtonChecked);
                    }
                }

                if (!isAnalysisMode()) {
                    // On the answer sheet page the share button is hidden, and after 400ms
                    // checkAllAnswered submits automatically if every question has an answer.
                    if (beanList.size() == position) {
                        getTitleBar().getShareButton().setVisibility(View.GONE);
                        getTitleBar().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 检查是否全部作答
                                checkAllAnswered();
                            }
                        }, 400);
                    } else {
                        getTitleBar().getShareButton().setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        menu.setOnMenuClickListener(new ExameMenu.OnMenuClickListener() {
            @Override
            public void post() {
                // Submitting with nothing answered is refused unless the subclass saves progress
                // before submitting, in which case the list is cached under a fixed key first.
                if (answeredMap.size() == 0 && !isSaveBeforeSubmit()) {
                    ToastUtils.showCustomToast(context, "您还没有做题!");
                    return;
                }

                if (isSaveBeforeSubmit()) {
                    // 把当前完成的题目进度先保存
                    CacheManager.getInstance(context).put("temp_test_paper_list", beanList);
                }
                onSubmitResult(false);
            }

            @Override
            public void delete() {

            }

            @Override
            public void enterCard() {
                // The list is cached before leaving. getPostParams receives the intent before it
                // is started, so an override can fill it in; the base returns null params.
                CacheManager.getInstance(context).put("temp_test_paper_list", beanList);
                Intent i = new Intent();
                HashMap<String, String> params = getPostParams(i);
                i.putExtra("test_paper_answer_count", getAnsweredCount());
                i.putExtra("testpage_post_params", params);
                startActivity(i);
            }

            @Override
            public void questionSetting() {
                onQuestionSetting();
            }
        });

        // Analysis mode requests no data here and hides the timer; otherwise the error layout's
        // reset action retries requestData.
        if (isAnalysisMode()) {
            this.screenWidth = DensityUtil.getScreenWidth();
            hideTimerView();
        } else {
            binding.errorLayout.setOnRestListener(new OnResetListener() {
                @Override
                public void onReset() {
                    requestData();
                }
            });
            requestData();
        }

        // The argument means hide, so the share button starts hidden until refreshShareButton
        // decides.
        setShareButtonVisible(true);
        refreshShareButton();
        if (isAnalysisMode()) {
            binding.bottomLayout.setVisibility(View.GONE);
        }
    }

    //隐藏计时器并锁定抽屉布局
    private void hideTimerView() {
        binding.timerText.setVisibility(View.GONE);
        lockDrawer();
    }

    /**
     * Does nothing when the drawer is disabled. Otherwise it keeps the drawer locked closed and
     * makes the back key close the right drawer; returning false lets the key event continue to
     * other handlers.
     */
    private void lockDrawer() {

        if (!isDrawerEnabled()) {
            return;
        }
        binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        binding.drawerLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    binding.drawerLayout.closeDrawer(Gravity.RIGHT, true);
                }

                return false;
            }
        });
    }

    /**
     * 跳转到指定题目
     */
    private void showPosition(int position) {
        // Every fragment is removed and the removal is executed at once, so that
        // notifyDataSetChanged, which makes the adapter report POSITION_NONE, rebuilds all pages
        // from beanList. This method does not move the pager, so callers follow it with
        // setCurrentItem. Any exception, such as a position outside beanList, silently skips the
        // remaining steps.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        try {
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                for (Fragment f : fragments) {
                    if (ft != null && f != null) {
                        ft.remove(f);
                    }
                }

                if (ft != null) {
                    ft.commitAllowingStateLoss();
                }
                fragmentManager.executePendingTransactions();
            }
            pagerAdapter.notifyDataSetChanged();
            this.currentPosition = position;
            if (this.beanList.size() > 0) {
                this.currentBean = this.beanList.get(position);
                this.menu.setCurrentDoExameBean(this.currentBean);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置ViewPager分页
     */
    private void setupPages(DoExameListBean bean) {
        // Requires a non-empty beanList, which showListData guarantees, because the first question
        // becomes currentBean.
        updateTitle();

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        this.testPaper = bean.getTestpaper();

        this.currentBean = this.beanList.get(0);
        this.menu.setCurrentDoExameBean(this.currentBean);

        // The adapter is created once and later loads reuse it through showPosition(0). The
        // see-answer button is wired only on first creation, and only when the first fragment can
        // supply share info.
        if (this.pagerAdapter == null) {

            this.pagerAdapter = new ExamePagerAdapter(fragmentManager, this.beanList);
            binding.viewPager.setAdapter(this.pagerAdapter);
            List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
            if (fragments != null && fragments.size() > 0 && fragments.get(0) instanceof ShareInfoFactory) {
                seeButtonEnabled = true;
                binding.seeAnswerButton.setVisibility(View.VISIBLE);
                binding.seeAnswerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // mobType 1 and 3 log different analytics events; any other type logs
                        // nothing before the toggle.
                        int mobType = getMobType();
                        if (mobType == 1) {
                            StatisticsUtil.onEvent("bkt_study_practisetestingcentre_seeanswer_click");
                        } else if (mobType == 3) {
                            StatisticsUtil.onEvent("bkt_study_consolidateerror_seeanswer_click");
                        }
                        // The toggle is stored on the question itself, so each page keeps its own
                        // state; the event lets fragments react and the icon follows.
                        currentBean.isSeeButtonChecked = !currentBean.isSeeButtonChecked;
                        SeeButtonEvent event = new SeeButtonEvent();
                        event.currentDoExameBean = currentBean;
                        EventBus.getDefault().post(event);
                        updateSeeButtonIcon(currentBean.isSeeButtonChecked);
                    }
                });
            }
        } else {
            this.showPosition(0);
        }

        binding.viewPager.setCurrentItem(currentPosition, false);
        refreshShareButton();
    }

    private void updateSeeButtonIcon(boolean isChecked) {
        // setCompoundDrawables uses the drawable's bounds, so they must be set first or the icon
        // may not appear; it is placed above the text.
        Drawable drawableLeft = ResourceUtils.getDrawableById(isChecked ? R.drawable.study_icon_see2 : R.drawable.study_icon_see1);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        binding.seeAnswerButton.setCompoundDrawables(null, drawableLeft, null, null);
    }

    /**
     * 刷新分享按钮的显隐状态
     */
    private void refreshShareButton() {
        // While shareHidden is set, the button is hidden and no other check runs.
        if (this.shareHidden) {
            setShareButtonVisible(true);
            return;
        }

        if (this.currentBean == null) {
            return;
        }

        DoExameListBean.TestPaperBean testpaper = this.currentBean.getTestpaper();
        if (testpaper != null) {
            if (testpaper.getType() == 6) {
                this.setShareButtonVisible(true);
            } else {
                this.setShareButtonVisible(false);
            }
        }

        // The flag means hide: an empty list hides the share button and a non-empty one shows it.
        this.setShareButtonVisible(this.beanList.size() != 0 ? false : true);
    }

    private void updateTitle() {
        if (beanList.size() > 0) {
            // Shows the 1-based position over the total; for example, currentPosition 2 of 10
            // questions gives "(3/10)". With an empty list, the previous indicator text stays.
            String indicator = "(" + (currentPosition + 1) + "/" + beanList.size() + ")";
            titleBinding.indicatorText.setText(indicator);
        }
        titleBinding.titleText.setText(testPaperName);
    }

    private void checkAllAnswered() {
        // Equal counts mean every question has an answer, and then submit runs with autoSubmit
        // true. 0 of 0 also counts as equal.
        if (answeredMap.size() == beanList.size()) {
            onSubmitResult(true);
        }
    }

    /**
     * 设置ViewPager数据
     */
    public void loadBeanList(DoExameListBean bean) {
        // A null bean does nothing. A bean with no data or an empty list shows the no-data state
        // and clears the current question, the answers and the list. Only a non-empty list gets
        // positions assigned and is shown.
        if (bean != null) {

            List<DoExameBean> list = null;
            DoExameListBean.DataBean data = bean.getData();
            if (data != null) {
                list = data.getList();
            }

            if (data == null || list == null || list.size() == 0) {
                // 3: 无数据
                binding.errorLayout.setErrorType(3);
                this.menu.setCurrentDoExameBean(null);
                this.currentBean = null;
                this.answeredMap.clear();
                this.beanList.clear();
                return;
            }
        }
        if (bean == null) {
            return;
        }
        this.assignPositions(bean);
        this.showListData(bean);
    }

    public void recordEvent(String option, String value) {
        menu.analytics(option, value);
    }

    public void loadLearningData(DoExameLearningBean bean) {
        // Wraps the learning list and code in a DoExameListBean so learning data takes the same
        // loading path.
        DoExameListBean.DataBean data = new DoExameListBean.DataBean();
        data.setList(bean.getList());

        DoExameListBean listBean = new DoExameListBean();
        listBean.setCode(bean.getCode());
        listBean.setData(data);
        loadBeanList(listBean);
    }

    public void removeBean(DoExameBean bean) {
        // Positions after the removed question shift down by one to keep matching list indexes;
        // the removed bean's own position is unchanged, so it can still be read below. For
        // example, removing position 4 shows position 3, while removing position 0 or 1 shows
        // position 0.
        for (DoExameBean b : this.beanList) {
            if (b.position > bean.position) {
                b.position--;
            }
        }
        int position = bean.position;
        this.beanList.remove(bean);
        this.answeredMap.remove(bean.getId());
        this.showPosition(position <= 1 ? 0 : position - 1);
        binding.viewPager.setCurrentItem(this.currentPosition, false);
        updateTitle();
    }

    /**
     * Despite the method name, true hides the button and false shows it.
     */
    public void setShareButtonVisible(boolean hide) {
        getTitleBar().getShareButton().setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 提交确认
     */
    public void confirmSubmit(boolean params, final SubmitListener listener) {
        // The dialog is skipped when the caller forces it or when every question of a non-empty
        // paper is answered; otherwise the confirm button calls the listener.
        if (params || (this.getAnsweredCount() == this.getTotalCount() && this.getTotalCount() > 0)) {
            listener.onConfirm();
            return;
        }

        CustomDialog.Builder builder = new CustomDialog.Builder(this.context);
        builder.setTitle("确定要交卷？");
        builder.setPositiveButton(R.string.confirm,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        listener.onConfirm();
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();

        TextView view = builder.getMessageView();

        // The dialog message gets the unanswered count in the result colour; for example, 10
        // questions with 7 answered gives "您还有 3 道题未作答" with the 3 coloured.
        String indicator = String.valueOf(getUnansweredCount());
        ForegroundColorSpan color = new ForegroundColorSpan(ResourceUtils.getColorById(R.color.c_result_right));
        SpannableString sp = new SpannableString(indicator);
        sp.setSpan(color, 0, indicator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        view.setText("您还有 ");
        view.append(sp);
        view.append(" 道题未作答");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded so the menu can handle the screens it started.
        this.menu.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Removing the callback stops the self-rescheduling timer loop.
        handler.removeCallbacks(timerTask);
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
    }

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
    }

    /**
     * A null event is ignored. Type 4 questions count as answered when their text answer is
     * non-empty; other questions count as answered when any option is checked. Clearing an answer
     * removes the entry, so counts drop again.
     */
    public void onEventMainThread(DoExameEvent event) {
        if (event == null) {
            return;
        }
        int id = event.bean.getId();
        if (event.bean.getType() == 4) {
            if (TextUtils.isEmpty(event.bean.getMyanswer())) {
                answeredMap.remove(id);
            } else {
                answeredMap.put(id, event.bean);
            }

            return;
        }

        boolean done = false;
        for (DoExameBean.OptsBean bean : event.bean.getOpts()) {
            if (bean.checked) {
                done = true;
            }
        }

        if (done) {
            answeredMap.put(id, event.bean);
        } else {
            answeredMap.remove(id);
        }
    }

    public void onEventMainThread(DoExameFinishEvent event) {
        finish();
    }

    /**
     * Negative positions are ignored; a valid one moves the pager with its default smooth scroll.
     */
    public void onEventMainThread(DoExameSetCurrentItemEvent event) {
        if (event.position < 0) {
            return;
        }
        DoExameBaseActivity.this.binding.viewPager.setCurrentItem(event.position);
    }

    public interface SubmitListener {
        void onConfirm();
    }

    /**
     * Shows the loading state, and once HtmlRenderer reports the CSS loaded, onRetry runs. The
     * base onRetry is empty, so loading the questions is left to an override.
     */
    public void requestData() {
        binding.errorLayout.setErrorType(2);
        HtmlRenderer.getInstance().loadCss(this, new HtmlRenderer.OnCssLoadedListener() {
            @Override
            public void onCssLoaded(CssCommonBean bean) {
                onRetry();
            }
        });
    }

    /**
     * Null data or an empty list returns without changing the loading state. Otherwise the list is
     * copied into beanList in place so the adapter sees it.
     */
    protected void showListData(final DoExameListBean bean) {
        if (bean == null) {
            return;
        }

        DoExameListBean.DataBean data = bean.getData();
        if (data == null) {
            return;
        }

        List<DoExameBean> list = data.getList();
        if (list == null || list.size() <= 0) {
            return;
        }

        this.beanList.clear();
        this.beanList.addAll(list);

        // In analysis mode, pages are built only after the lock-status request calls onAfter; the
        // success and failure callbacks do nothing here, so onAfter alone lets the screen
        // continue.
        if (isAnalysisMode()) {
            binding.errorLayout.setErrorType(2);
            LockStatusModel.getLockStatus(getBeanList(), new LockStatusModel.LoadLockListener() {
                @Override
                public void loadLockSuccess(LockStatusData data) {

                }

                @Override
                public void loadLockFailure() {

                }

                @Override
                public void onAfter() {
                    // 4: 隐藏
                    binding.errorLayout.setErrorType(4);
                    setupPages(bean);
                }
            });
        } else {
            binding.errorLayout.setErrorType(4);
            setupPages(bean);
        }
    }

    /**
     * Hook for a custom single-question fragment; returning null makes the adapter use
     * BaseAnalysisFragment.
     */
    protected BaseAnalysisFragment createFragment(DoExameBean bean, int count, int position) {
        return null;
    }


    protected HashMap<String, String> getPostParams(Intent intent) {
        return null;
    }

    /**
     * -1 means no type, so onCreate skips menu.setMobType and the see-answer click logs no event.
     */
    protected int getMobType() {
        return -1;
    }

    /**
     * Schedules one tick after one second; the tick then reschedules itself.
     */
    protected void startTimer() {
        handler.postDelayed(timerTask, 1000L);
    }

    /**
     * Called with true by the automatic check on the answer sheet and with false from the menu's
     * submit; the base does nothing.
     */
    public void onSubmitResult(boolean autoSubmit) {
    }

    public boolean isAnalysisMode() {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only on the last question, in analysis mode with the drawer enabled, a horizontal swipe
        // of at least a fifth of the screen opens or closes the right drawer. For example, with
        // width 1080 the threshold is 216; a swipe from 900 to 600 (300) opens it, and one from
        // 200 to 500 (-300) closes it. The event always goes on to super.
        if (this.isAnalysisMode() && this.isDrawerEnabled()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = event.getX();
                    break;
                case MotionEvent.ACTION_UP:
                    this.upX = event.getX();
                    if (this.currentPosition == this.getBeanList().size() - 1) {
                        float builder = (this.downX - this.upX);
                        float space = (float) (this.screenWidth / 5);
                        if (builder >= space) {
                            binding.drawerLayout.openDrawer(Gravity.RIGHT, true);
                        } else if (builder < 0) {
                            if (builder < -space) {
                                binding.drawerLayout.closeDrawer(Gravity.RIGHT, true);
                            }
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isDefaultPositionMark() {
        return false;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public ArrayList<DoExameBean> getBeanList() {
        return beanList;
    }

    /**
     * The difference between the list size and the answered entries; it assumes every answered id
     * belongs to a listed question.
     */
    public int getUnansweredCount() {
        return beanList.size() - answeredMap.size();
    }

    public int getAnsweredCount() {
        return answeredMap.size();
    }

    public int getTotalCount() {
        return beanList.size();
    }

    public boolean isSaveBeforeSubmit() {
        return false;
    }

    /**
     * Sets each question's position to its list index, which removeBean and the fragments rely on.
     * Type 3 questions get exactly two generated options, "正确" with opt "1" and "错误" with opt "0",
     * which replace any options they had.
     */
    protected void assignPositions(DoExameListBean bean) {
        DoExameListBean.DataBean data = bean.getData();
        if (data == null) {
            return;
        }

        List<DoExameBean> list = data.getList();
        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            DoExameBean doExameBean = list.get(i);
            doExameBean.position = i;

            switch (doExameBean.getType()) {
                case 3:
                    DoExameBean.OptsBean sure = new DoExameBean.OptsBean();
                    sure.setPic_title("正确");
                    sure.setOpt("1");

                    DoExameBean.OptsBean panic = new DoExameBean.OptsBean();
                    panic.setPic_title("错误");
                    panic.setOpt("0");

                    List<DoExameBean.OptsBean> opts = new ArrayList<DoExameBean.OptsBean>();
                    opts.add(sure);
                    opts.add(panic);
                    doExameBean.setOpts(opts);
                    break;
            }
        }
    }

    /**
     * true starts a tick loop; false only hides the timer text and does not stop a loop already
     * running.
     */
    public void toggleTimer(boolean open) {
        if (open) {
            startTimer();
        } else {
            binding.timerText.setVisibility(View.GONE);
        }
    }

    /**
     * Compares each answered question's answer string with pic_answer exactly, skipping entries
     * where either is empty. For example, answers "A"/"A", "B"/"C" and ""/"D" give 1 right and 1
     * wrong; true returns right, false returns wrong.
     */
    public int countAnswers(boolean power) {
        int right = 0;

        int error = 0;
        Iterator iterator = this.answeredMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            DoExameBean bean = (DoExameBean) entry.getValue();

            String myanswer = bean.getMyanswer();
            String answer = bean.getPic_answer();
            if (TextUtils.isEmpty(myanswer) || TextUtils.isEmpty(answer)) {
                continue;
            }

            if (answer.equals(myanswer)) {
                right++;
            } else {
                error++;
            }
        }

        return power ? right : error;
    }

    /**
     * -1 means no dynamic type, so putFragmentArgs adds no dynamicType argument.
     */
    protected int getDynamicType() {
        return -1;
    }

    /**
     * 是否开启抽屉
     */

    public boolean isDrawerEnabled() {
        // When false, lockDrawer and the swipe handling in dispatchTouchEvent do nothing.
        return true;
    }

    /**
     * Read only in analysis mode, where putFragmentArgs passes it to each question fragment.
     */
    public boolean isShowAnalysis() {
        return true;
    }

    protected void prepareShare() {

    }

    /** Hooks a screen answers for itself; the base answers false. */
    public boolean isSmartLearning() {
        return false;
    }

    public boolean isDailyPractice() {
        return false;
    }

    public boolean isPastPaper() {
        return false;
    }

    public boolean isReviewMode() {
        return false;
    }

    public boolean isShowMyAnswer() {
        return false;
    }

    public boolean isSingleQuestion() {
        return false;
    }

    public boolean shouldCacheQuestions() {
        return false;
    }

    public boolean showShareButton() {
        return false;
    }

    public boolean showCollectButton() {
        return false;
    }

    public boolean showFeedbackButton() {
        return false;
    }

    public boolean showAnswerSheet() {
        return false;
    }

    /**
     * This and isSheetExtraEnabled are passed, together with isSaveBeforeSubmit, to the answer
     * sheet fragment when the adapter creates it.
     */
    public boolean isSheetOptionEnabled() {
        return false;
    }

    public boolean isSheetExtraEnabled() {
        return false;
    }

    /**
     * Called by the menu's question-setting action; the base does nothing.
     */
    public void onQuestionSetting() {

    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty title is ignored; otherwise it replaces the paper name in the custom title view
        // and does not call the superclass.
        if (!TextUtils.isEmpty(title)) {
            this.testPaperName = title.toString();
            updateTitle();
        }
    }

    public DoExameBean getCurrentBean() {
        return this.currentBean;
    }

    protected DoExameChildFragment createPracticeFragment(DoExameBean bean, int count, int position) {
        return null;
    }

    protected void onRetry() {
    }

    /**
     * Builds one fragment per question, plus an answer sheet page at the end outside analysis
     * mode. It shares the activity's beanList and reads the activity's hooks when creating each
     * page.
     */
    private class ExamePagerAdapter extends FragmentPagerAdapter {
        private List<DoExameBean> beans;
        int pendingRefresh;

        public ExamePagerAdapter(FragmentManager fragmentManager, List<DoExameBean> list) {
            super(fragmentManager);
            this.beans = list;
        }

        /**
         * Assumes each newInstance factory attached an arguments bundle, since the values are
         * written into it directly.
         */
        private void putFragmentArgs(Fragment fragment) {
            fragment.getArguments().putBoolean("intent_key_default_position_mark", isDefaultPositionMark());

            if (isAnalysisMode()) {
                fragment.getArguments().putSerializable("intent_key_default_analysis_display", isShowAnalysis());
            }

            if (getDynamicType() > -1) {
                fragment.getArguments().putInt("dynamicType", getDynamicType());
            }
        }

        @Override
        public int getCount() {
            // Outside analysis mode there is one extra page at index size for the answer sheet.
            return isAnalysisMode() ? this.beans.size() : this.beans.size() + 1;
        }

        @Override
        public Fragment getItem(int position) {//获取当前选中的试题及填充内容
            int count = this.beans.size();
            if (position == this.beans.size()) {
                return AnswerSheetFragment.newInstance(0, isSaveBeforeSubmit(), isSheetOptionEnabled(), isSheetExtraEnabled());
            }

            DoExameBean bean = this.beans.get(position);
            if (isAnalysisMode()) {
                // The paper name comes from the activity's paper, but a question's own paper, if
                // present, overrides it.
                String testPaperName = "";
                if (testPaper != null) {
                    testPaperName = testPaper.getName();
                }

                DoExameListBean.TestPaperBean testPaper = bean.getTestpaper();
                if (testPaper != null) {
                    testPaperName = testPaper.getName();
                }

                if (ExamBeanUtils.hasChildQuestions(bean)) {
                    ChildAnalysisFragment analysisFragment = ChildAnalysisFragment.newInstance(testPaperName, bean, count, position);
                    this.putFragmentArgs(analysisFragment);
                    return analysisFragment;
                }

                ExamAnalysisFragment analysisFragment = ExamAnalysisFragment.newInstance(testPaperName, bean, count, position);
                this.putFragmentArgs(analysisFragment);
                return analysisFragment;
            }

            // Questions with child questions use the subclass fragment when createPracticeFragment
            // returns one, and DoExameChildFragment otherwise.
            if (ExamBeanUtils.hasChildQuestions(bean)) {
                DoExameChildFragment f = createPracticeFragment(bean, count, position);
                if (f == null) {
                    f = DoExameChildFragment.newInstance(bean, count, position);
                }

                putFragmentArgs(f);
                return f;
            }

            BaseAnalysisFragment fragment = createFragment(bean, count, position);
            if (fragment == null) {
                fragment = BaseAnalysisFragment.newInstance(bean, count, position);
            }
            putFragmentArgs(fragment);
            return fragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // After a refresh, the next getCount() calls return POSITION_NONE so the pager drops
            // and recreates every page; later calls return the default answer.
            if (pendingRefresh > 0) {
                pendingRefresh--;
                return POSITION_NONE;
            }

            return super.getItemPosition(object);
        }

        @Override
        public void notifyDataSetChanged() {
            // Records how many pages must be treated as changed before the pager asks for their
            // positions.
            pendingRefresh = getCount();
            super.notifyDataSetChanged();
        }
    }
}
