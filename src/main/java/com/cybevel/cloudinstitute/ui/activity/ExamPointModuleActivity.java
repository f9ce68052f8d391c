package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

/**
 * 模拟考试 of a chapter ("chapterId"), answered on the exam-point practice screen.
 */
public class ExamPointModuleActivity extends ExamPointLearningActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("id", String.valueOf(getIntent().getIntExtra("chapterId", 0)));
        super.onCreate(savedInstanceState);
        setTitle("模拟考试");
    }
}
