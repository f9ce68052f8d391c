/*
 * Runs ExamPointLearningActivity unchanged and only replaces the title once the base has set up.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

/**
 * 模拟考试 of a chapter ("chapterId", asked for with no exam point), answered on the exam-point
 * practice screen.
 */
public class ExamPointModuleActivity extends ExamPointLearningActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("模拟考试");
    }
}
