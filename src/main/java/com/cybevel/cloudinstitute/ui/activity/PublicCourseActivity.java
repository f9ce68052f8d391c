/*
 * Lets the user pick one of three public-material options. Each tap marks its radio as selected,
 * posts a SelectPublicCourseEvent carrying 1, 2 or 3 on the default EventBus for any subscriber,
 * and closes the screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.databinding.ActivityPublicCourseBinding;
import com.cybevel.cloudinstitute.event.SelectPublicCourseEvent;

import de.greenrobot.event.EventBus;

/**
 * 公共资料
 */

public class PublicCourseActivity extends DataBindingBaseActivity<ActivityPublicCourseBinding> {

    /**
     * Supplies this screen's layout to the base class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_public_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The option number is the only data passed: 1, 2 and 3 match option one, two and three in
        // order. finish follows straight after posting, so the selected radio is not kept for a
        // later visit.
        binding.optionOneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.optionOneRadio.setBackgroundResource(R.drawable.icon_choice_radio_select);
                EventBus.getDefault().post(new SelectPublicCourseEvent(1));
                finish();
            }
        });

        binding.optionTwoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.optionTwoRadio.setBackgroundResource(R.drawable.icon_choice_radio_select);
                EventBus.getDefault().post(new SelectPublicCourseEvent(2));
                finish();
            }
        });

        binding.optionThreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.optionThreeRadio.setBackgroundResource(R.drawable.icon_choice_radio_select);
                EventBus.getDefault().post(new SelectPublicCourseEvent(3));
                finish();
            }
        });

    }
}
