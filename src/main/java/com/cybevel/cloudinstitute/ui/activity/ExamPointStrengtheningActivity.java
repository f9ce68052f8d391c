/*
 * Copies chapterId into the id extra as text, then runs the base practice and retitles it.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

/**
 * 强化练习: the exam-point practice again for the exam point given as "chapterId".
 */
public class ExamPointStrengtheningActivity extends ExamPointLearningActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate so the base finds the id already there. A missing chapterId
        // becomes "0".
        getIntent().putExtra("id", String.valueOf(getIntent().getIntExtra("chapterId", 0)));
        super.onCreate(savedInstanceState);
        setTitle("强化练习");
    }
}
