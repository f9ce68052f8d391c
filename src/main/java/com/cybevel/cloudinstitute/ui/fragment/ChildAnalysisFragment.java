/*
 * Subclass of DoExameChildFragment that only adds a factory and sets the analysis mode.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;

import com.cybevel.cloudinstitute.data.DoExameBean;

/**
 * The analysis page of a question that belongs to a reading passage: the passage above, the
 * question's analysis below.
 */
public class ChildAnalysisFragment extends DoExameChildFragment {

    /**
     * Writes the same argument keys as BaseAnalysisFragment.createArguments, plus the paper name.
     */
    public static ChildAnalysisFragment newInstance(String testPaperName, DoExameBean bean, int totalPage, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_test_paper_name", testPaperName);
        bundle.putSerializable("intent_key_do_exame_bean", bean);
        bundle.putInt("intent_key_position", position);
        bundle.putInt("intent_key_total_page", totalPage);
        ChildAnalysisFragment fragment = new ChildAnalysisFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean isAnalysisMode() {
        return true;
    }
}
