/*
 * Shows an exam answer-sheet screen. It reads the request parameters and question count from the
 * launching intent and the question list from the cache, then hosts an AnswerSheetFragment set up
 * by two overridable flags. When the fragment reports a submit, it shows a wait dialog and passes
 * all three values to the subclass's submitAnswers.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.databinding.FragmentDoExameAnswerSheetContentBinding;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.ui.fragment.AnswerSheetFragment;
import com.cybevel.cloudinstitute.util.cache.CacheManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class DoExameSheetBaseActivity extends DataBindingBaseActivity<FragmentDoExameAnswerSheetContentBinding> {

    /**
     * Passed to AnswerSheetFragment.newInstance. A subclass returns true to turn answer checking
     * on; the default leaves it off. isScoreShown works the same way for the score display.
     */
    public boolean isAnswerCheckEnabled() {
        return false;
    }

    public boolean isScoreShown() {
        return false;
    }

    /**
     * Called from the fragment's submit callback after the wait dialog is already showing; nothing
     * here closes that dialog, so the implementation has to.
     */
    public abstract void submitAnswers(HashMap<String, String> postParams,
                                       final List<DoExameBean> paperList, int subjectCount);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_do_exame_answer_sheet_content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("答题卡");

        // If the extras are missing, postParams is null and subjectCount is 0.
        final HashMap<String, String> postParams = (HashMap<String, String>) getIntent().getSerializableExtra("testpage_post_params");
        final int subjectCount = getIntent().getIntExtra("test_paper_answer_count", 0);
        final ArrayList<DoExameBean> paperList = (ArrayList<DoExameBean>) CacheManager.getInstance(mContext).getAsObject("temp_test_paper_list");
        AnswerSheetFragment answerSheetFragment = AnswerSheetFragment.newInstance(subjectCount,
                false, isAnswerCheckEnabled(), isScoreShown());
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.fl_content, answerSheetFragment);
        // commitAllowingStateLoss skips the IllegalStateException that commit throws once the
        // activity's state has been saved.
        t.commitAllowingStateLoss();

        answerSheetFragment.setListener(new AnswerSheetFragment.OnSubmitListener() {
            @Override
            public void onSubmit() {
                showWaitDialog(R.string.progress_postdata);
                submitAnswers(postParams, paperList, subjectCount);
            }
        });
    }
}
