/*
 * Starts EverydayLearningActivity and finishes at once, so it never shows itself and back returns
 * to the screen that opened it.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cybevel.cloudinstitute.base.BaseActivity;

/**
 * Entry of the daily practice from the menus and the membership tasks: opens today's practice.
 */
public class EverydayLearningGoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, EverydayLearningActivity.class));
        finish();
    }
}
