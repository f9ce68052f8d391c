/*
 * Asks the server on open whether the user's practice is unlimited and shows the matching text;
 * the start button opens SmartLearningActivity and closes this page. While registered on EventBus,
 * between onCreate and onDestroy, a RefreshSmartLearningSettingEvevt runs the same request again,
 * so the text follows a later payment.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.databinding.ActivitySmartLearningSettingBinding;
import com.cybevel.cloudinstitute.event.RefreshSmartLearningSettingEvevt;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

/**
 * Smart practice settings: whether the user practises without limit (a bought study plan) or
 * pays gold per practice, and the button that starts a practice. A payment refreshes it.
 */
public class SmartLearningSettingActivity extends DataBindingBaseActivity<ActivitySmartLearningSettingBinding> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_smart_learning_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("智能练习");
        EventBus.getDefault().register(this);
        binding.btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, SmartLearningActivity.class));
                // Finishing here means going back from the practice does not return to this page.
                finish();
            }
        });
        loadInfinite();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread, so the request can be started and the view later
     * updated from it.
     */
    public void onEventMainThread(RefreshSmartLearningSettingEvevt event) {
        loadInfinite();
    }

    private void loadInfinite() {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        HttpUtil.request(ApiUrls.SMART_LEARNING_INFINITE, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                // Only code 1 changes the text; any other code, a null response or an error leaves
                // whatever text the view already shows.
                if (response != null && response.getCode() == 1) {
                    // An infinite value of 1 picks exams_smart_infinite; any other value picks
                    // exams_smart_gold.
                    binding.tvInfinite.setText(response.getInfinite() == 1 ? R.string.exams_smart_infinite : R.string.exams_smart_gold);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }
}
