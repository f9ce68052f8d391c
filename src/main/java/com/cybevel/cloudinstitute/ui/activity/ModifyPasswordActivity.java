/*
 * Lets a signed-in user change their password using three fields: old password, new password and
 * confirmation. Watchers on the fields toggle the clear icons and a length tip, and the save
 * button does nothing until the last-edited new or confirm field holds 6 to 14 characters.
 * Submitting checks connectivity, copies the field texts into members, validates them locally,
 * shows a wait dialog and posts the user id with the old, new and repeated password to the
 * modify-password endpoint. On code 1 the session is logged out, the sign-in screen is started and
 * this screen finishes; any other code only shows a toast. initViews must run after
 * setContentView, because the watchers and onClick dereference the views it looks up.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.network.ApiRequest;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.SimpleTextWatcher;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {
    private ImageView clearOldIcon;
    private ImageView clearPasswordIcon;
    private ImageView clearConfirmIcon;

    private TextView saveButton;
    private TextView tipText;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    /**
     * Written by both passwordWatcher and confirmWatcher, so whichever of the two fields changed
     * last decides it. It starts false, so save is ignored until one of them has been edited to a
     * valid length.
     */
    private boolean passwordValid;

    /**
     * Shows the old-password clear icon only while that field holds text. INVISIBLE rather than
     * GONE keeps the icon's space reserved in the layout.
     */
    private final TextWatcher oldPasswordWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearOldIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    };

    /**
     * Keeps the length tip and passwordValid in step with the new-password field, and toggles that
     * field's clear icon.
     */
    private final TextWatcher passwordWatcher = new SimpleTextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Stores the CharSequence given before the edit. afterTextChanged measures this stored
            // reference, not the Editable passed to it.
            text = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = newPasswordEdit.getSelectionStart();
            selectionEnd = newPasswordEdit.getSelectionEnd();
            // Valid length is 6 to 14 inclusive. With 5 characters the tip shows and passwordValid
            // is false; 6 or 14 hide the tip; 15 shows it again.
            if (text.length() < 6 || text.length() > 14) {
                tipText.setVisibility(View.VISIBLE);
                passwordValid = false;
            } else {
                tipText.setVisibility(View.GONE);
                passwordValid = true;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearPasswordIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    };

    /**
     * Applies the same 6-to-14 length rule to the confirm field. It writes to the same tipText and
     * passwordValid as passwordWatcher.
     */
    private final TextWatcher confirmWatcher = new SimpleTextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            text = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = newPasswordEdit.getSelectionStart();
            selectionEnd = newPasswordEdit.getSelectionEnd();
            if (text.length() < 6 || text.length() > 14) {
                tipText.setVisibility(View.VISIBLE);
                passwordValid = false;
            } else {
                tipText.setVisibility(View.GONE);
                passwordValid = true;
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearConfirmIcon.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    };

    /**
     * Looks up every view and wires the listeners. The activity itself is the click listener for
     * back, save and the three clear icons, and onClick dispatches on view id.
     */
    private void initViews() {
        ImageView backImage = (ImageView) findViewById(R.id.iv_modify_back);
        backImage.setOnClickListener(this);
        saveButton = (TextView) findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.tv_tip);

        clearOldIcon = (ImageView) findViewById(R.id.iv_clear_old);
        clearPasswordIcon = (ImageView) findViewById(R.id.iv_clear_password);
        clearConfirmIcon = (ImageView) findViewById(R.id.iv_confirm_clear_password);
        clearOldIcon.setOnClickListener(this);
        clearPasswordIcon.setOnClickListener(this);
        clearConfirmIcon.setOnClickListener(this);

        oldPasswordEdit = (EditText) findViewById(R.id.et_old_pwd);
        newPasswordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirm_password);
        oldPasswordEdit.addTextChangedListener(oldPasswordWatcher);
        newPasswordEdit.addTextChangedListener(passwordWatcher);
        confirmPasswordEdit.addTextChangedListener(confirmWatcher);
    }

    /**
     * The network check comes first, so nothing is read or validated while offline. The field
     * texts are copied into members here because requestModify reads the members, not the views.
     */
    private void submitModify() {
        if (!checkNetwork()) {
            LogUtil.log(TAG, "prepareForLogin");
            return;
        }
        oldPassword = oldPasswordEdit.getText().toString();
        newPassword = newPasswordEdit.getText().toString();
        confirmPassword = confirmPasswordEdit.getText().toString();
        // The wait dialog appears only after local validation passes. hideWaitDialog dismisses it
        // in both callbacks of requestModify.
        if (validateInputs()) {
            _waitDialog = DialogHelper.getWaitDialog(this, R.string.progress_modify_pwd);
            _waitDialog.show();
            requestModify();
        }
    }

    /**
     * Shows the no-internet toast and returns false when NetworkUtils reports no available
     * network.
     */
    private boolean checkNetwork() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToastById(this, R.string.tip_no_internet);
            return false;
        }
        return true;
    }

    /**
     * Builds a form with uid, oldpwd, pwd and rpwd. rpwd repeats the confirm field, which
     * validateInputs has already required to equal pwd.
     */
    private void requestModify() {
        String url = ApiUrls.BASE_URL + ApiUrls.MODIFY_PASSWORD;
        final int userId = BaseApplication.getInstance().getUserId();
        ApiRequest request = new ApiRequest();
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("uid", String.valueOf(userId));
        requestMap.put("oldpwd", String.valueOf(oldPassword));
        requestMap.put("pwd", String.valueOf(newPassword));
        requestMap.put("rpwd", String.valueOf(confirmPassword));
        request.setRequest(url, requestMap);
        request.execute(new ApiRequest.ApiCallback() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    LogUtil.log(TAG, response.toString());
                    // The dialog is hidden before parsing, so it closes even if Gson fails. Any
                    // exception during parsing or handling is caught and only printed.
                    hideWaitDialog();
                    UserInfo userInfo = new Gson().fromJson(response.toString(), UserInfo.class);
                    if (userInfo == null) {
                        return;
                    }
                    // Code 1 logs the session out, starts the sign-in screen and finishes this
                    // one. Codes 0 and 30014 each get their own toast, and any other code gets a
                    // generic failure toast.
                    switch (userInfo.getCode()) {
                        case 1://成功
                            ToastUtils.showCustomToast(mContext, "修改密码成功!");
                            BaseApplication.getInstance().logout();
                            IntentUtils.startSignInActivity(ModifyPasswordActivity.this);
                            finish();
                            break;
                        case 0:
                            ToastUtils.showCustomToast(mContext, "您输入的密码有误,请重试!");
                            break;
                        case 30014://原密码错误
                            ToastUtils.showCustomToast(mContext, "原密码错误!");
                            break;

                        default:
                            ToastUtils.showCustomToast(mContext, "修改密码失败,请稍后重试!");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, whatever its cause, closes the dialog and is reported with the
                // same no-network toast.
                hideWaitDialog();
                ToastUtils.showCustomToast(mContext, "当前无可用的网络连接!");
            }
        });
    }

    /**
     * Checks in order that old, new and confirm are non-empty, then that new equals confirm. The
     * first failure shows its toast and returns false. Length is not checked here; that rule
     * reaches save only through passwordValid.
     */
    private boolean validateInputs() {
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showCustomToast(mContext, "原密码不能为空!");
            return false;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showCustomToast(mContext, "密码不能为空!");
            return false;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            ToastUtils.showCustomToast(mContext, "确认密码不能为空!");
            return false;
        }
        if (!newPassword.equals(confirmPassword)) {
            ToastUtils.showCustomToast(mContext, "两次新密码不一致!");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Each clear icon empties its own field and focuses it. Clearing fires that field's
        // watcher, whose onTextChanged hides the icon again.
        switch (v.getId()) {
            case R.id.iv_clear_old:
                oldPasswordEdit.getText().clear();
                oldPasswordEdit.requestFocus();
                break;
            case R.id.iv_clear_password:
                newPasswordEdit.getText().clear();
                newPasswordEdit.requestFocus();
                break;
            case R.id.iv_confirm_clear_password:
                confirmPasswordEdit.getText().clear();
                confirmPasswordEdit.requestFocus();
                break;
            case R.id.iv_modify_back:
                finish();
                break;
            case R.id.tv_save:
                // While passwordValid is false, taps on save are ignored without any message.
                if (passwordValid) {
                    submitModify();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify);

        // Drops the window background and sets translucent status and navigation bars, so the
        // layout can draw behind the system bars.
        getWindow().setBackgroundDrawable(null);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume: the page end and the session pause are reported to the Umeng agent
        // under this activity's TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(mContext);
    }
}
