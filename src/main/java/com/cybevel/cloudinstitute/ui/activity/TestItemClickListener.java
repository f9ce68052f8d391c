/*
 * Click listener that starts ToExamPoActivity with its id as the int extra "id", using the context
 * it was built with.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Opens the exam point (test item) that a row of a question's analysis names.
 */
public class TestItemClickListener implements View.OnClickListener {
    /**
     * Each listener keeps its own id, so every row it is set on opens its own exam point.
     */
    private final int id;
    private final Context context;

    public TestItemClickListener(int id, Context context) {
        this.id = id;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, ToExamPoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
