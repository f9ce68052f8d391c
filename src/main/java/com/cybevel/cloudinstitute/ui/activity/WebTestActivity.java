/*
 * Opens a typed address in CommonWebViewActivity once the text passes two checks.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityWebTestBinding2;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.util.ToastUtils;

public class WebTestActivity extends DataBindingBaseActivity<ActivityWebTestBinding2> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_test;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Empty text and text not starting with http each get a toast. Anything else opens
        // unchanged, including https addresses, since they also start with http.
        binding.btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = binding.etUrl.getText().toString();

                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showCustomToast(context, "不能为空");
                } else if (!url.startsWith("http")) {
                    ToastUtils.showCustomToast(context, "要加http://");
                } else {
                    CommonWebViewActivity.start(context, "", "test", url);
                }
            }
        });
    }
}
