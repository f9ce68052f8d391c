package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.ChangeDomainAdapter;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.ActivityChangeDomainBinding;
import com.cybevel.cloudinstitute.event.ChangeDomainEvent;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.event.ExamPointRefreshEvent;
import com.cybevel.cloudinstitute.event.HomeFragmentRefreshEvent;
import com.cybevel.cloudinstitute.event.TabVipFragmentRefreshEvent;
import com.cybevel.cloudinstitute.event.TimelineRefreshEvent;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChangeDomainActivity extends DataBindingBaseActivity<ActivityChangeDomainBinding> {

    /**
     * Preset entries offered in the list. Some carry a "|" and a label after the host, and each
     * string goes into its row map under "domain" exactly as written.
     */
    private List<String> domainOptions = Arrays.asList("prod.example|正式", "203.0.113.10|预上线", "staging.example",
            "192.168.2.150:8083", "192.168.2.150:8081", "192.168.2.125:8080", "192.168.2.144:7772", "192.168.2.88:8080");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_domain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("修改API域名测试");
        binding.domainInput.setText(ApiUrls.baseUrl.replace("http://", ""));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        List<HashMap<String, String>> list = new ArrayList<>();
        for (String domain : domainOptions) {
            HashMap<String, String> map = new HashMap<>();
            map.put("check", ApiUrls.baseUrl.equals("http://" + domain) ? "" : null);
            map.put("domain", domain);
            list.add(map);
        }
        // The adapter receives the input view itself, so it works on the field directly rather
        // than through a callback.
        ChangeDomainAdapter adapter = new ChangeDomainAdapter(binding.domainInput, R.layout.activity_change_domain_item, list);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The soft keyboard is hidden only once scrolling settles (idle state), not on
                // every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KeyboardUtils.hideSoftInput(context);
                }
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String domain = binding.domainInput.getText().toString().trim();
                // Trimmed input of length 0 or 1 counts as failure. For example, " a " shows
                // "Failure!!", while "ab" is accepted.
                if (!TextUtils.isEmpty(domain) && domain.length() > 1) {
                    // These refresh events go out before the base URL changes below. A subscriber
                    // that reloads straight away on the posting thread would still read the old
                    // URL.
                    EventBus.getDefault().post(new HomeFragmentRefreshEvent());
                    EventBus.getDefault().post(new ExamOverYearsRefreshEvent());
                    EventBus.getDefault().post(new ExamPointRefreshEvent());
                    EventBus.getDefault().post(new TabVipFragmentRefreshEvent());
                    EventBus.getDefault().post(new TimelineRefreshEvent());
                    String domainUrl = "http://" + domain;
                    ApiUrls.setBaseUrl(domainUrl);
                    ToastUtils.showSystemToast(context, "Successful!!");
                    ChangeDomainEvent changeDomainEvent = new ChangeDomainEvent();
                    changeDomainEvent.domain = domainUrl;
                    EventBus.getDefault().post(changeDomainEvent);
                    // The full URL, scheme included, is saved under "domain", matching the value
                    // carried by the ChangeDomainEvent.
                    SpUtils.put(context, "domain", domainUrl);
                    finish();
                } else {
                    ToastUtils.showSystemToast(context, "Failure!!");
                }
            }
        });
    }

}
