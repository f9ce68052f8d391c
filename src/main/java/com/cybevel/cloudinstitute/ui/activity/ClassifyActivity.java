/*
 * Shows two choices. A tap starts the screen for that kind of material and closes this one, so
 * backing out of the next screen skips it. The professional path passes schoolHasHeader on as it
 * came in and sets isFinish to true for the school chooser.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.databinding.ActivityClassifyLayoutBinding;

/**
 * 资料分类: a goods item is either public material (政治 / 英语 / 数学, picked on
 * PublicCourseActivity) or professional material (a school and major, picked on the school
 * chooser). The choice reaches the publish form through the events those screens post.
 */
public class ClassifyActivity extends DataBindingBaseActivity<ActivityClassifyLayoutBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getTitleBar().setTitle("资料分类");
        binding.publicCourseLayout.setOnClickListener(this);
        binding.professionalLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The click is forwarded to the base first. Ids not listed in the switch do nothing more
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.public_course_layout:
                startActivity(new Intent(this, PublicCourseActivity.class));
                finish();
                break;
            case R.id.professional_layout:
                Intent intent = new Intent(this, ChooseSignUpSchoolActivity.class);
                // False when the caller did not set it.
                intent.putExtra("schoolHasHeader", getIntent().getBooleanExtra("schoolHasHeader", false));
                intent.putExtra("isFinish", true);
                startActivity(intent);
                finish();
                break;
        }
    }
}
