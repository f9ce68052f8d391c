/*
 * Shows a discussion screen whose only page is a CommentDetailFragment inside a ViewPager.
 * readIntentExtras pulls eight serializable objects from the intent, and initViews hands all of
 * them to CommentDetailFragment.newInstance, storing the fragment in the pages list. The pager's
 * adapter serves pages by index and always reports one page, so pages must hold the fragment
 * before the pager asks for it. The only click handled is the back button, which closes the
 * activity.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.data.Checkboxte;
import com.cybevel.cloudinstitute.data.CollectQuestion;
import com.cybevel.cloudinstitute.data.Estimate;
import com.cybevel.cloudinstitute.data.InformationData;
import com.cybevel.cloudinstitute.data.InputData;
import com.cybevel.cloudinstitute.data.PushBean;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.cybevel.cloudinstitute.data.Reading;
import com.cybevel.cloudinstitute.ui.fragment.CommentDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *vip辅导
 */

public class TestVipPrivateCoach extends BaseFragmentActivity {
    private ImageView backButton;
    /**
     * Holds this same activity, assigned in onCreate.
     */
    private Context context;
    private ViewPager viewPager;
    private Reading reading;
    private InputData inputData;
    private Estimate estimate;
    private Radioboxte radioboxte;
    private Checkboxte checkboxte;
    private CollectQuestion collectQuestion;
    private InformationData informationData;
    private PushBean pushBean;
    private boolean isFirstLaunch = false;
    private boolean isResumed = false;
    /**
     * Backing list for the pager adapter; initViews puts the single fragment at index 0.
     */
    private List<BaseFragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_private_coach);
        context = this;
        // The extras are read before initViews, because initViews builds the fragment from these
        // fields.
        readIntentExtras();
        initViews();
    }

    /**
     * Each key is cast to its own type, and a missing key leaves that field null, which is still
     * passed to the fragment. The keys are case-sensitive, for example "InformationData" and
     * "PushBean", and must match the sender.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        reading = (Reading) intent.getSerializableExtra("reading");
        inputData = (InputData) intent.getSerializableExtra("inputdata");
        estimate = (Estimate) intent.getSerializableExtra("estimate");
        radioboxte = (Radioboxte) intent.getSerializableExtra("radioboxte");
        checkboxte = (Checkboxte) intent.getSerializableExtra("checkboxte");
        collectQuestion = (CollectQuestion) intent.getSerializableExtra("collectQuestion");
        informationData = (InformationData) intent.getSerializableExtra("InformationData");
        pushBean = (PushBean) intent.getSerializableExtra("PushBean");
    }

    private void initViews() {
        TextView titleTextView = (TextView) findViewById(R.id.tv_title1);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText("讨论");
        backButton = (ImageView) findViewById(R.id.login1_back);
        // The click goes to this activity's onClick, where the back button's id finishes the
        // activity.
        backButton.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_content_center);
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        // The adapter is set before the fragment is added to pages; getItem reads pages only when
        // the pager requests page 0.
        PrivateCoachPagerAdapter pagerAdapter = new PrivateCoachPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The eight extras are passed in a fixed order that has to match the parameter order of
        // newInstance.
        CommentDetailFragment commentDetailFragment = CommentDetailFragment.newInstance(reading, inputData, estimate, radioboxte, checkboxte, collectQuestion, informationData, pushBean);
        pages.add(commentDetailFragment);
        viewPager.setOffscreenPageLimit(1);//只放了1个fragment
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back button is handled; clicks from any other view are ignored.
        switch (id) {
            case R.id.login1_back:
                this.finish();
                break;
        }
    }

    /**
     * A fixed one-page adapter: getCount is always 1, and getItem returns the stored fragment
     * instead of creating a new one.
     */
    public class PrivateCoachPagerAdapter extends FragmentPagerAdapter {
        public PrivateCoachPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }
    }

}
