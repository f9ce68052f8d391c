/*
 * Shows a reading passage in a web view above a question fragment placed in a child container, and
 * keeps the passage scroll and the question header offset in step across sibling pages of the same
 * test paper. onViewCreated reads the bean, position and page count that newInstance put into the
 * arguments, adds the child question fragment, loads the HTML and starts listening. Scrolling on
 * the visible page is posted on the EventBus, and hidden siblings apply it and record it in
 * DoExameReadPositionManager. restoreScrollPosition reads that record back once the header is laid
 * out, and EventBus registration lasts from onViewCreated to onDestroyView.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.DoExameDragEvent;
import com.cybevel.cloudinstitute.data.DoExameReadPosition;
import com.cybevel.cloudinstitute.data.DoExameScrollEvent;
import com.cybevel.cloudinstitute.databinding.ActivityDoExameChildReadBinding;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.DoExameReadPositionManager;
import com.cybevel.cloudinstitute.util.HtmlRenderer;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.view.webview.VideoEnabledWebView;

import de.greenrobot.event.EventBus;

public class DoExameChildFragment extends BaseBindingFragment<ActivityDoExameChildReadBinding> {
    /**
     * Read only in onViewCreated, so setMobType must be called before the view is created for the
     * header and child fragment to receive it; -1 means none was set.
     */
    protected int mobType = -1;
    protected DoExameBean doExameBean;
    protected int position;

    /**
     * Packs the bean, page index and total page count into the arguments bundle; onViewCreated
     * reads them back under the same keys, so the keys must stay in sync.
     */
    public static DoExameChildFragment newInstance(DoExameBean bean, int dataSize, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_do_exame_bean", bean);
        bundle.putInt("intent_key_position", position);
        bundle.putInt("intent_key_total_page", dataSize);
        DoExameChildFragment fragment = new DoExameChildFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Hook for subclasses; returning null, as here, makes onViewCreated fall back to
     * BaseAnalysisFragment.newInstance.
     */
    protected BaseAnalysisFragment createQuestionFragment(DoExameBean doExameBean, int totalPage, int position) {
        return null;
    }

    /**
     * When a subclass returns true, onViewCreated builds an ExamAnalysisFragment instead of
     * calling createQuestionFragment.
     */
    public boolean isAnalysisMode() {
        return false;
    }

    public void setMobType(int mobType) {
        this.mobType = mobType;
    }

    public int getMobType() {
        return mobType;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    int scrollTop = 0;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The arguments bundle outlives the view, so the value stored under "top" is still there
        // when the view is rebuilt.
        getArguments().putInt("top", scrollTop);
        // Pairs with the register call in onViewCreated, so no event reaches this fragment while
        // its binding views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新HeaderView位置
     */
    public void onEventMainThread(DoExameDragEvent dragEvent) {
        // Events from other test papers, and events carrying this page's own question id, are
        // ignored, so a page never re-applies its own drag.
        if (dragEvent.testPaperId != doExameBean.getTestpaper_id()) {
            return;
        }
        if (dragEvent.questionId == doExameBean.getId()) {
            return;
        }
        int top = dragEvent.topHeight;
        // -1 means no header height was sent, so the offset is left as it is; the value, -1
        // included, is still saved as the paper's header height, with -1 passed for the scroll
        // value.
        if (dragEvent.topHeight != -1) {
            binding.questionHeader.setOffset(dragEvent.topHeight);
        }
        DoExameReadPositionManager manager = DoExameReadPositionManager.getInstance();
        manager.savePosition(dragEvent.testPaperId, top, -1);
    }

    public void onEventMainThread(DoExameScrollEvent dragEvent) {
        if (dragEvent.testPaperId != doExameBean.getTestpaper_id()) {
            return;
        }
        if (dragEvent.questionId == doExameBean.getId()) {
            return;
        }
        int scrollY = dragEvent.scrollY;
        // The visible page is the one posting scroll events, so only hidden siblings copy the
        // position and the page under the user's finger is never moved by its own broadcast.
        if (this.getUserVisibleHint()) {
            return;
        }
        binding.webView.setScrollY(dragEvent.scrollY);
        DoExameReadPositionManager manager = DoExameReadPositionManager.getInstance();
        // Records scrollY for the paper with -1 passed for the header height.
        manager.savePosition(dragEvent.testPaperId, -1, scrollY);
    }

    private void restoreScrollPosition() {
        DoExameReadPositionManager manager = DoExameReadPositionManager.getInstance();
        final DoExameReadPosition readPosition = manager.getReadPosition(doExameBean.getTestpaper_id());
        // Nothing is restored when the manager has no entry for this test paper or the header view
        // is missing.
        if (binding.questionHeader == null || readPosition == null) {
            return;
        }
        // Defers until the header's next global layout so the offset and scroll are applied to
        // measured views; the listener removes itself first so it runs only once.
        binding.questionHeader.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                binding.questionHeader.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Both -1 and 0 leave the header at its laid-out offset; for example a saved
                // height of 120 is applied, a saved 0 is not.
                if (readPosition.topHeight != -1 && readPosition.topHeight != 0) {
                    binding.questionHeader.setOffset(readPosition.topHeight);
                }
                if (binding.webView.getScrollY() != readPosition.scrollY) {
                    binding.webView.setScrollY(readPosition.scrollY);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        getArguments().putInt("top", scrollTop);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        doExameBean = (DoExameBean) getArguments().getSerializable("intent_key_do_exame_bean");
        position = getArguments().getInt("intent_key_position");
        int mobType = getMobType();

        binding.questionHeader.setMobType(mobType);
        binding.questionHeader.setDoExameBean(doExameBean);

        int dataSize = getArguments().getInt("intent_key_total_page");

        String tag = "tag_" + position;
        FragmentManager fragmentManager = getChildFragmentManager();
        // A fragment already registered under "tag_" plus the position, for example one restored
        // by the child fragment manager, is reused, so the transaction only runs when none exists.
        BaseAnalysisFragment fragment = (BaseAnalysisFragment) fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            if (isAnalysisMode()) {
                // getString returns null when the caller added no test paper name, because
                // newInstance here never puts that key.
                fragment = ExamAnalysisFragment.newInstance(getArguments().getString("intent_key_test_paper_name"), doExameBean, dataSize, position);
                fragment.setMobType(mobType);
                // The analysis display flag defaults to true and the position mark flag to false
                // when absent; both are copied into the child's own arguments before it is
                // attached.
                boolean defaultAnalysisDisplay = getArguments().getBoolean("intent_key_default_analysis_display", true);
                fragment.getArguments().putBoolean("intent_key_default_analysis_display", defaultAnalysisDisplay);
            } else {
                fragment = createQuestionFragment(doExameBean, dataSize, position);
                if (fragment == null) {
                    fragment = BaseAnalysisFragment.newInstance(doExameBean, dataSize, position);
                }
                fragment.setMobType(mobType);
            }
            boolean defaultPositionMark = getArguments().getBoolean("intent_key_default_position_mark", false);
            fragment.getArguments().putBoolean("intent_key_default_position_mark", defaultPositionMark);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_layout, fragment, tag);
            // commitNow performs the replace synchronously instead of queuing it.
            transaction.commitNow();
        }
        // With no read test paper, HtmlRenderer is given an empty string.
        String content = "";
        DoExameBean.ReadTestPaperBean readTestpaper = doExameBean.getReadTestpaper();
        if (readTestpaper != null) {
            content = readTestpaper.getPic_name();
        }
        String htmlContent = HtmlRenderer.getInstance().render(content);
        WebSettings ws = binding.webView.getSettings();
        ws.setJavaScriptEnabled(true);//启用js
        ws.setBlockNetworkImage(false);
        ws.setDisplayZoomControls(false);
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高渲染的优先级
        ws.setAppCacheEnabled(true);

        binding.webView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
        // Two line breaks are appended after the rendered passage; scripts in it reach the
        // JavaScript interface under the name "android".
        binding.webView.loadData(htmlContent + "<br/><br/>", "text/html; charset=UTF-8", "utf-8");
        // Scrolls are broadcast with this page's paper and question ids so siblings can filter
        // them; only the page the user sees posts, matching the visibility check in the scroll
        // handler.
        binding.webView.setOnScrollChangeListener(new VideoEnabledWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(WebView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 只有当前可见的页面才同步滚动位置
                if (getUserVisibleHint()) {
                    DoExameScrollEvent scrollEvent = new DoExameScrollEvent();
                    scrollEvent.testPaperId = doExameBean.getTestpaper_id();
                    scrollEvent.questionId = doExameBean.getId();
                    scrollEvent.scrollY = scrollY;
                    EventBus.getDefault().post(scrollEvent);
                }
            }
        });
        // Applies the saved header offset and scroll for this test paper once the header has been
        // laid out.
        restoreScrollPosition();

        // Sets the header offset to 60 dp in pixels while the soft keyboard is shown and to 59 dp
        // when it hides.
        KeyboardUtil.setKeyboardListener(getActivity(), new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardShow() {
                binding.questionHeader.setOffset(DensityUtil.dp2px(60.0F));
            }

            @Override
            public void onKeyboardHide() {
                binding.questionHeader.setOffset(DensityUtil.dp2px(59.0F));
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_do_exame_child_read;
    }
}
