/*
 * A page is built through newInstance or createArguments, which put the question, its position and
 * the page count in the arguments. onCreateView inflates the shared layout, and onViewCreated
 * reads the arguments and fills it in. A type 4 question gets a text field whose every edit is
 * saved into the bean and posted; any other type gets a DoExameOptionAdapter on the options list.
 * Either way an AnalysisController is kept, which a subclass uses to lock answering when the
 * analysis shows; setMobType has to be called before the view is created for its value to reach
 * the adapter.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.DoExameOptionAdapter;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.databinding.FragmentDoChildLookingBinding;
import com.cybevel.cloudinstitute.event.DoExameEvent;
import com.cybevel.cloudinstitute.util.HtmlTextUtils;

import de.greenrobot.event.EventBus;

/**
 * One question page of the answering screen: the question and its options, or for a question
 * answered in words (type 4) a text field. A chosen option or typed answer is posted as a
 * DoExameEvent. Below the question a subclass can open the analysis and the action row.
 */
public class BaseAnalysisFragment extends BaseFragment {
    protected Context mContext;
    /**
     * Kept as the generic binding; onViewCreated casts it to FragmentDoChildLookingBinding, which
     * matches the layout inflated here.
     */
    protected ViewDataBinding dataBinding;
    protected DoExameBean doExameBean;
    protected int position;
    /**
     * Stays -1 unless setMobType is called, and is handed to the option adapter as its entrance.
     */
    protected int mobType = -1;
    protected AnalysisController analysisController;

    public static BaseAnalysisFragment newInstance(DoExameBean bean, int totalPage, int position) {
        BaseAnalysisFragment fragment = new BaseAnalysisFragment();
        fragment.setArguments(createArguments(bean, totalPage, position));
        return fragment;
    }

    /**
     * The keys must match those ChildAnalysisFragment.newInstance writes, since both kinds of page
     * read the same arguments.
     */
    protected static Bundle createArguments(DoExameBean bean, int totalPage, int position) {
        Bundle args = new Bundle();
        args.putSerializable("intent_key_do_exame_bean", bean);
        args.putInt("intent_key_position", position);
        args.putInt("intent_key_total_page", totalPage);
        return args;
    }

    public void setMobType(int mobType) {
        this.mobType = mobType;
    }

    /** Whether the page shows the question's notes. */
    public boolean isNoteEnabled() {
        return false;
    }

    /** Whether the question is numbered by its place in the list rather than by its mark. */
    public boolean isDefaultPositionMark() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_do_child_looking, container, false);
        return dataBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        doExameBean = (DoExameBean) getArguments().getSerializable("intent_key_do_exame_bean");
        position = getArguments().getInt("intent_key_position");
        FragmentDoChildLookingBinding page = (FragmentDoChildLookingBinding) dataBinding;

        // The list position is 0-based, so position 2 with an empty mark shows "3. " before the
        // title, while a mark of "3-1" shows "3-1. " unless isDefaultPositionMark is true.
        String number = isDefaultPositionMark() || TextUtils.isEmpty(doExameBean.getMark())
                ? String.valueOf(position + 1) : doExameBean.getMark();
        page.tvType.setText(doExameBean.getType_name());
        HtmlTextUtils.setHtmlText(page.tvTitle, number + ". " + doExameBean.getPic_title());

        if (doExameBean.getType() == 4) {
            page.etAnswer.setVisibility(View.VISIBLE);
            // The saved answer is set before the watcher is added, so filling the field does not
            // post an event.
            page.etAnswer.setText(doExameBean.getMyanswer());
            page.etAnswer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The trimmed text is written into the same bean the page shows and the whole
                    // bean is posted on every keystroke.
                    doExameBean.setMyanswer(s.toString().trim());
                    DoExameEvent event = new DoExameEvent();
                    event.bean = doExameBean;
                    EventBus.getDefault().post(event);
                }
            });
            // A null adapter makes the controller lock the text field itself.
            analysisController = new AnalysisController(null, page.etAnswer);
        } else {
            DoExameOptionAdapter adapter = new DoExameOptionAdapter(mContext, false, position, doExameBean,
                    doExameBean.getOpts(), R.layout.item_exame_option);
            adapter.setMode(doExameBean.getType());
            adapter.setEntrance(mobType);
            page.lvOptions.setAdapter(adapter);
            // The adapter holds the options and also handles their clicks.
            page.lvOptions.setOnItemClickListener(adapter);
            analysisController = new AnalysisController(adapter, page.lvOptions);
        }
    }

    /** Shows HTML text in a web view of the page. */
    protected void loadHtml(WebView webView, String html) {
        // JavaScript is turned on, and the HTML is loaded as text/html in utf-8 with no base URL.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Switches the question between answering and showing its analysis: with the analysis shown
     * the options only show the right answer and take no more choices.
     */
    public static class AnalysisController {
        /**
         * Null for a type 4 question, in which case answerView is the text field.
         */
        private final DoExameOptionAdapter adapter;
        private final View answerView;

        AnalysisController(DoExameOptionAdapter adapter, View answerView) {
            this.adapter = adapter;
            this.answerView = answerView;
        }

        /**
         * With true the option adapter turns read-only, or the text field is disabled; false
         * undoes either.
         */
        public void setAnalysisVisible(boolean visible) {
            if (adapter != null) {
                adapter.setReadOnly(visible);
            } else {
                answerView.setEnabled(!visible);
            }
        }

        /** The listener hears a single choice made; the pager then stays on the question. */
        public void setOnAnalysisReadyListener(ExamAnalysisFragment.OnAnalysisReadyListener listener) {
            // For a type 4 question there is no adapter, so the listener is not kept.
            if (adapter != null) {
                adapter.setListener(listener);
            }
        }
    }
}
