/*
 * Builds a DoExameChildFragment whose question page is a ShareInfoFactory that carries the share
 * action, title and chapter. newInstance stores everything in the arguments bundle, and
 * createQuestionFragment later reads action, titleName and chapterTitle back from it to build that
 * child page.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;

import com.cybevel.cloudinstitute.data.DoExameBean;

/**
 * The page of a practice question that belongs to a reading passage: the passage above, and below
 * it the question as a {@link ShareInfoFactory} page with the practice's share information.
 */
public class ResultShareInfoFactory extends DoExameChildFragment {

    public static ResultShareInfoFactory newInstance(String action, DoExameBean bean, String titleName, String chapterTitle,
                                                     int totalPage, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_key_do_exame_bean", bean);
        bundle.putInt("intent_key_position", position);
        bundle.putInt("intent_key_total_page", totalPage);
        // These three strings are only passed on; createQuestionFragment reads them from the
        // bundle, so any one left out reaches ShareInfoFactory as null.
        bundle.putString("action", action);
        bundle.putString("titleName", titleName);
        bundle.putString("chapterTitle", chapterTitle);
        ResultShareInfoFactory fragment = new ResultShareInfoFactory();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaseAnalysisFragment createQuestionFragment(DoExameBean doExameBean, int totalPage, int position) {
        return ShareInfoFactory.newInstance(getArguments().getString("action"), doExameBean,
                getArguments().getString("titleName"), getArguments().getString("chapterTitle"), totalPage, position);
    }
}
