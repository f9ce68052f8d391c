/*
 * Sets an optional title and puts the answered questions into the base class's beanList. The base
 * then shows them marked under 考点练习. The event is posted only for a non-empty package name from
 * the server's answer.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.event.GraspExamPointEvent;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * Result of an exam point's practice: the answered questions ("intent_key_do_exame_bean")
 * marked right, wrong or unanswered. The analysis opens on those questions. When the server's
 * answer ("base") says the practice mastered a package for the first time, the exam-point tab is
 * told (GraspExamPointEvent), which offers the achievement's share.
 */
public class ExamPointLearningResultActivity extends PracticeResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String titleName = getIntent().getStringExtra("titleName");
        // Without the extra, the title the base set stays.
        if (titleName != null) {
            setTitle(titleName);
        }
        beanList = (ArrayList<DoExameBean>) getIntent().getSerializableExtra("intent_key_do_exame_bean");
        showMarkedResult("考点练习");
        Base base = (Base) getIntent().getSerializableExtra("base");
        // TextUtils.isEmpty covers both a null name and an empty one. A missing base extra also
        // posts nothing.
        if (base != null && !TextUtils.isEmpty(base.getFirstGraspPackageName())) {
            EventBus.getDefault().post(new GraspExamPointEvent(base.getFirstGraspPackageName()));
        }
    }
}
