package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.cybevel.cloudinstitute.data.DoExameBean;

import java.util.ArrayList;

/**
 * Result of an exam point's practice: the answered questions ("intent_key_do_exame_bean")
 * marked right, wrong or unanswered. The analysis opens on those questions.
 */
public class ExamPointLearningResultActivity extends PracticeResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String titleName = getIntent().getStringExtra("titleName");
        if (titleName != null) {
            setTitle(titleName);
        }
        beanList = (ArrayList<DoExameBean>) getIntent().getSerializableExtra("intent_key_do_exame_bean");
        showMarkedResult("考点练习");
    }
}
