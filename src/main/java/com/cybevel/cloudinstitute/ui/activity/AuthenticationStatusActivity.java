/*
 * Shows the result of identity verification and routes the user onward. A positive status extra is
 * shown directly. Otherwise the stored record is fetched: with no record, the blank form opens. If
 * a record exists, its status is kept and a second request decides between showing the status view
 * and reopening AuthenticationActivity filled with the record. The status field drives both the
 * texts shown and what the action button does, so it must be set before showStatusView and onClick
 * use it.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.ActivityAuthenticationStatusBinding2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.data.UserAuthInfoBean;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class AuthenticationStatusActivity extends DataBindingBaseActivity<ActivityAuthenticationStatusBinding2> {
    /**
     * Values 0, 1 and 2 select the view and the button behaviour; any other value shows nothing
     * and makes the button do nothing.
     */
    private int status;
    private UserAuthInfoBean.UserAuthInfoDataBean userAuthInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication_status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a positive value, such as the 1 sent by AuthenticationNextActivity, skips loading.
        // A value of 0, which is also the default when the extra is missing, starts the server
        // lookup.
        status = getIntent().getIntExtra("status", 0);
        if (status > 0) {
            showStatusView();
            binding.emptyLayout.setErrorType(4);
        } else {
            loadUserAuthInfo();
        }

        binding.btnAction.setOnClickListener(this);
        // The reset action of the empty layout simply retries the lookup.
        binding.emptyLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                loadUserAuthInfo();
            }
        });
    }

    /**
     * Sets the empty layout to type 2 while the request runs; network errors and missing or
     * unexpected responses set it to type 1.
     */
    private void loadUserAuthInfo() {
        binding.emptyLayout.setErrorType(2);
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(userId));
        HttpUtil.post(ApiUrls.USER_AUTH_INFO, params, new HttpUtil.ResponseCallback<UserAuthInfoBean>() {
            @Override
            public void onResponse(UserAuthInfoBean response) {
                handleResult(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                binding.emptyLayout.setErrorType(1);
            }

            private void handleResult(UserAuthInfoBean response) {
                if (response != null) {
                    int code = response.getCode();
                    // Stored before the code is checked, so later steps and the modify extra can
                    // use it.
                    userAuthInfo = response.getUserAuthInfo();
                    if (code == 1) {
                        // The record's own status replaces the value from the intent before
                        // loadAuthStatus decides what to show.
                        status = userAuthInfo.getStatus();
                        loadAuthStatus();
                    } else if (userAuthInfo == null || code == 20002) {
                        // nothing submitted yet, open the form
                        Intent intent = new Intent(AuthenticationStatusActivity.this, AuthenticationActivity.class);
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                        finish();
                    } else {
                        binding.emptyLayout.setErrorType(1);
                    }
                } else {
                    binding.emptyLayout.setErrorType(1);
                }
            }
        });
    }

    /**
     * Second request: code 1 shows the view for the status already taken from the record. Any
     * other code reopens the form with the record as the modify extra, so the user can correct the
     * data and resubmit.
     */
    private void loadAuthStatus() {
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(userId));
        HttpUtil.post(ApiUrls.AUTH_STATUS, params, new HttpUtil.ResponseCallback<BaseCodeMsg>() {
            @Override
            public void onResponse(BaseCodeMsg response) {
                handleResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                binding.emptyLayout.setErrorType(1);
            }

            private void handleResult(BaseCodeMsg response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        showStatusView();
                        binding.emptyLayout.setErrorType(4);
                    } else {
                        Intent intent = new Intent(mContext, AuthenticationActivity.class);
                        intent.putExtra("modify", userAuthInfo);
                        startActivity(intent);
                        // Passing no transition animation makes the switch to the form look like a
                        // replacement of this screen.
                        overridePendingTransition(0, 0);
                        finish();
                    }
                } else {
                    binding.emptyLayout.setErrorType(1);
                }
            }
        });
    }

    /**
     * Case 0 confirms the submission, case 1 confirms verification, and case 2 shows a failure
     * with the record's remark as the tip, or an empty tip if there is no record.
     */
    private void showStatusView() {
        switch (status) {
            case 0:
                binding.ivStatus.setImageResource(R.drawable.pay_sucess);
                binding.btnAction.setText("我知道了");
                binding.tvTip.setText("我们将会在5个工作日内审核完成，请留意消息");
                binding.tvStatus.setText("提交成功");
                setTitle("提交成功");
                break;
            case 1:
                binding.ivStatus.setImageResource(R.drawable.pay_sucess);
                binding.btnAction.setText("发布商品");
                binding.tvTip.setText("赶紧去发布商品吧");
                binding.tvStatus.setText("认证成功");
                setTitle("认证成功");
                // Case 1 also saves verification locally. The key joins the user id and a suffix,
                // so user 42 gives "42auth_status", stored as true, and the cached user gets
                // shop_enter_status 1.
                String key = String.valueOf(BaseApplication.getInstance().getUserId()) + "auth_status";
                SpUtils.putBoolean(mContext, key, true);
                User user = BaseApplication.getInstance().getUser();
                if (user != null) {
                    user.setShop_enter_status(1);
                    BaseApplication.getInstance().updateUser(user);
                }
                break;
            case 2:
                binding.ivStatus.setImageResource(R.drawable.pay_error);
                binding.btnAction.setText("修改资料");
                binding.tvTip.setText(userAuthInfo != null ? userAuthInfo.getRemark() :"");
                binding.tvStatus.setText("审核失败");
                setTitle("审核失败");
                break;
        }
    }

    /**
     * The button action follows the same status: 0 just closes, 1 opens PostTradeActivity, and 2
     * reopens the form with the record for editing. Each of these three cases also closes this
     * screen.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (status) {
            case 0:
                finish();
                break;
            case 1:
                Intent intent = new Intent(this, PostTradeActivity.class);
                startActivity(intent);
                finish();
                break;
            case 2:
                Intent intentModify = new Intent(this, AuthenticationActivity.class);
                intentModify.putExtra("modify", userAuthInfo);
                startActivity(intentModify);
                finish();
                break;
        }
    }
}
