/*
 * Second step of verification: the user authorizes through the Alipay SDK's AuthUtils, and once an
 * auth code comes back the server is asked for the Zhima result of the current user. A successful
 * response opens AuthenticationStatusActivity with the outcome. It then posts a FinishEvent of
 * type 2 so that AuthenticationActivity closes, and finishes this screen, leaving neither form on
 * the back stack.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.pay.demo.AuthUtils;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.ActivityAuthorizedBinding2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.listener.AuthCallback;
import com.cybevel.cloudinstitute.data.FinishEvent;
import com.cybevel.cloudinstitute.data.ZhimaBean;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

public class AuthenticationNextActivity extends DataBindingBaseActivity<ActivityAuthorizedBinding2> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authorized;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding.btnAuthorize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startZhimaAuth();
            }
        });
        binding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The wait dialog shown here stays up across the SDK call and the follow-up request. It is
     * hidden on an empty code, on SDK failure, and at the end of the request or on its error.
     */
    private void startZhimaAuth() {
        showWaitDialog("");
        AuthUtils authUtils = new AuthUtils(mContext, true);
        authUtils.setType(1);
        authUtils.authV2(new AuthCallback() {
            @Override
            public void onShowAuthCode(String authCode) {
                // The code itself is not sent to the server; a non-empty code only signals that
                // the result can now be queried for this user.
                if (!TextUtils.isEmpty(authCode)) {
                    fetchZhimaResult();
                } else {
                    hideWaitDialog();
                }
            }

            @Override
            public void onFailed() {
                hideWaitDialog();
            }
        });
    }

    private void fetchZhimaResult() {
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(userId));
        HttpUtil.post(ApiUrls.ZHIMA_RESULT, params, new HttpUtil.ResponseCallback<ZhimaBean>() {
            @Override
            public void onResponse(ZhimaBean response) {
                handleResult(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showSystemToast(mContext, "请求失败,请检查网络!");
                hideWaitDialog();
            }

            private void handleResult(ZhimaBean response) {
                if (response != null && response.getCode() == 1) {
                    Intent intent = new Intent(AuthenticationNextActivity.this, AuthenticationStatusActivity.class);
                    // Any result other than 1 is passed as status 0, so from here the status
                    // screen only ever gets 1 or 0. With 0, that screen loads the record from the
                    // server instead of showing a view directly.
                    intent.putExtra("status", response.getResult() == 1 ? 1 : 0);
                    startActivity(intent);
                    FinishEvent finishEvent = new FinishEvent();
                    finishEvent.type = 2;
                    EventBus.getDefault().post(finishEvent);
                    finish();
                } else {
                    ToastUtils.showSystemToast(mContext, "请求失败,请检查网络!");
                    hideWaitDialog();
                }
            }
        });
    }
}
