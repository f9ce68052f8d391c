/*
 * Shows an announcement or news detail screen: it reads a link, type, id and count from the
 * launching intent, titles the bar by type, and hosts a TimelineDetailFragment built from those
 * extras in the content container. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy, so while alive any posted UpdateTitleBarEvent replaces the title on
 * the main thread. readIntentExtras must run before initTitle and showContentFragment, since both
 * read the fields it fills.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityCybevelToplineBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.event.UpdateTitleBarEvent;
import com.cybevel.cloudinstitute.ui.fragment.TimelineDetailFragment;
import com.cybevel.cloudinstitute.view.TitleBar;

import de.greenrobot.event.EventBus;

public class CybevelNoticeActivity extends DataBindingBaseActivity<ActivityCybevelToplineBinding> {

    private int type;
    private String url;
    private int announId;
    private int count;
    /**
     * Kept as a field so the event handler can retitle the bar after onCreate.
     */
    private TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cybevel_topline;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        readIntentExtras();
        initTitle();
        showContentFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initTitle() {
        titleBar = getTitleBar();
        titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        String title;
        switch (type) {
            case 1:
                title = "公告详情";
                break;
            case 2:
                title = "资讯详情";
                break;
            // Any other type, including the 0 default for a missing extra, returns early and
            // leaves the title unset.
            default:
                return;
        }
        setTitle(title);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            // Missing int extras fall back to 0 and a missing url stays null, and the fragment
            // receives those values unchanged.
            type = intent.getIntExtra("type", 0);
            announId = intent.getIntExtra("announ_id", 0);
            count = intent.getIntExtra("count", 0);
        }
    }

    private void showContentFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        TimelineDetailFragment webViewFragment = TimelineDetailFragment.newInstance(announId, url, count);
        // replace rather than add, so a recreated activity shows one fragment in the container.
        transaction.replace(R.id.content_layout, webViewFragment);
        transaction.commit();
    }

    public void onEventMainThread(UpdateTitleBarEvent event) {
        if (event != null) {
            String title = event.getTitle();
            titleBar.setTitle(title);
        }
    }
}
