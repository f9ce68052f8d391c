/*
 * Collects a new password for the phone number passed in the launching intent and sends it through
 * ForgetAndRegisterModel. When the model reports success, it runs the post-login steps. A text
 * watcher tracks whether the field is empty and whether it has reached six characters. From that
 * it shows or hides the clear and eye icons and enables or greys out the save button. The button
 * and the keyboard done key both go through submitPassword. The model answers asynchronously in
 * response(), which saves the password, posts EventBus refreshes, uploads profile and category
 * data, and closes with RESULT_OK.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivitySetpasswordBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverUpdateUser;
import com.cybevel.cloudinstitute.event.ChangedStateEvent;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.event.ExamPointEven;
import com.cybevel.cloudinstitute.event.ExamPointRefreshEvent;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.event.UpdateExamPointHeaderEvent;
import com.cybevel.cloudinstitute.event.WebViewRefreshEvent;
import com.cybevel.cloudinstitute.model.ForgetAndRegisterModel;
import com.cybevel.cloudinstitute.model.MemberInfoModel;
import com.cybevel.cloudinstitute.model.SaveUsuallyModel;
import com.cybevel.cloudinstitute.model.UMAliasAndTagModel;
import com.cybevel.cloudinstitute.util.analytics.EventTracker3;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.SimpleTextWatcher;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SetPassword extends DataBindingBaseActivity<ActivitySetpasswordBinding> implements ForgetAndRegisterModel.RegistInter, MemberInfoModel.UpdateUserListener, SaveUsuallyModel.SaveUsuallyListener {
    /**
     * Used when the intent has no PasswordService extra; any other value selects the
     * set-login-password texts and tracking names.
     */
    private static final int PASSWORD_FOR_RETRIEVAL = 1;        // 用于找回密码

    /**
     * Toggled only by the eye icon in onClick, so it always matches the transformation method
     * currently applied.
     */
    private boolean passwordVisible;

    /**
     * Recomputed after every edit and combined with inputEmpty in updateSubmitButton.
     */
    private boolean passwordValid;
    /**
     * Starts true so the untouched field counts as empty.
     */
    private boolean inputEmpty = true;        // 输入框内容是否为空
    private ForgetAndRegisterModel forgetModel;
    private int passwordService = PASSWORD_FOR_RETRIEVAL;
    /**
     * Finishing is requested when this is missing; otherwise it is sent with the password on
     * submit.
     */
    private String userPhone;
    /**
     * Captured at submit time because response() saves this same value later, after the
     * asynchronous reply.
     */
    private String password;

    /**
     * The framework calls onTextChanged before afterTextChanged for the same edit, so inputEmpty
     * is already current when updateSubmitButton reads it.
     */
    private final TextWatcher passwordWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Counts raw characters, spaces included. Five characters keep the button gray and a
            // sixth enables it. Six spaces also enable it, but submitPassword trims them to empty
            // and returns.
            passwordValid = s.length() >= 6;
            updateSubmitButton();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            inputEmpty = TextUtils.isEmpty(s);
            mBinding.ivClearPassword.setVisibility(inputEmpty ? View.INVISIBLE : View.VISIBLE);
            mBinding.ivDisplayPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setpassword;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Swaps between plain and masked display and swaps the eye drawable to match.
            case R.id.iv_display_password:
                if (!passwordVisible) {
                    // 密码可见，眼睛睁开
                    mBinding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mBinding.ivDisplayPassword.setBackground(ResourceUtils.getDrawableById(R.drawable.login_open_your_eyes));
                    passwordVisible = true;
                } else {
                    mBinding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mBinding.ivDisplayPassword.setBackground(ResourceUtils.getDrawableById(R.drawable.login_close_your_eyes));
                    passwordVisible = false;
                }

                // Puts the cursor back at the end after the display swap; the Spannable check
                // guards the cast.
                CharSequence text = mBinding.etPassword.getText();
                if (text instanceof Spannable) {
                    Spannable spanText = (Spannable) text;
                    Selection.setSelection(spanText, text.length());
                }
                break;
            case R.id.et_password:
                // 统计事件
                EventTracker3.onEvent(
                        passwordService == PASSWORD_FOR_RETRIEVAL ? "bkt_retrievethepassword_cipherinputbox_click"
                                : "bkt_settingtheloginpassword_cipherinputbox_click");
                break;
            // Clearing fires the watcher, which hides both icons and greys out the button. Focus
            // is requested again so typing can resume.
            case R.id.iv_clear_password:
                mBinding.etPassword.getText().clear();
                mBinding.etPassword.requestFocus();
                break;
            case R.id.btn_login:
                submitPassword();
                break;
        }
    }

    private void bindListeners() {
        mBinding.ivClearPassword.setOnClickListener(this);
        mBinding.ivDisplayPassword.setOnClickListener(this);
        mBinding.btnLogin.setOnClickListener(this);
        mBinding.etPassword.addTextChangedListener(passwordWatcher);
        mBinding.etPassword.setOnClickListener(this);
    }

    /**
     * Mode 1 gets the retrieve-password title and save-new-password label; every other mode falls
     * to the set-login-password texts.
     */
    private void updateTexts(int passwordService) {
        switch (passwordService) {
            case PASSWORD_FOR_RETRIEVAL:        // 用于找回密码
                mBinding.tvTitle.setText("找回密码");
                mBinding.btnLogin.setText("保存新密码");
                break;
            default:
                mBinding.tvTitle.setText("设置登录密码");
                mBinding.btnLogin.setText("保存密码");
                break;
        }
    }

    /**
     * Builds a from/to pair from the view height less 6 dp. For example, a 300 px view with 6 dp
     * at 18 px gives shift -282, so [0, -282] on show and [-282, 0] on hide.
     */
    private void animateKeyboardView(View keyboardView, boolean show) {
        float pixel = 6.0F;

        int shift = -keyboardView.getHeight() + DensityUtil.dp2px(pixel);
        float[] translate;
        if (show) {
            translate = new float[]{0, shift};
        } else {
            translate = new float[]{shift, 0};
        }
    }

    /**
     * A null intent leaves the retrieval mode and a null phone number.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        passwordService = intent.getIntExtra("PasswordService", PASSWORD_FOR_RETRIEVAL);
        userPhone = intent.getStringExtra("UserPhone");

        // finish() only schedules closing, so the method still goes on to set the mode texts.
        if (StringUtils.isEmpty(userPhone)) {
            finish();
        }

        updateTexts(passwordService);
    }

    /**
     * Besides hiding the title bar, prepares the password field: focus, a length cap, the done
     * action and keyboard callbacks.
     */
    private void setupTitleBar() {
        TitleBar title = getTitleBar();
        title.getIndexView().setImageDrawable(ResourceUtils.getDrawableById(R.drawable.icon_login_close));
        title.setOnMenuButtonListener(new TitleBar.OnIndexButtonListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        title.setVisibility(View.GONE, View.GONE, View.GONE, View.GONE);

        mBinding.etPassword.setFocusable(true);
        mBinding.etPassword.setFocusableInTouchMode(true);
        mBinding.etPassword.requestFocus();
        mBinding.etPassword.findFocus();

        // With this cap and the six-character rule, accepted lengths run from 6 to 30.
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        mBinding.etPassword.setFilters(filters);

        // The done key reaches submitPassword without going through the button's clickable state.
        // That is why submitPassword repeats its own emptiness check.
        mBinding.etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPassword();
                    return true;
                }
                return false;
            }
        });

        KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardShow() {
                animateKeyboardView(mBinding.layoutContent, true);
            }

            @Override
            public void onKeyboardHide() {
                animateKeyboardView(mBinding.layoutContent, false);
            }
        });
    }

    private void createModel() {
        forgetModel = new ForgetAndRegisterModel(this);
    }

    /**
     * Orange and clickable only when the field is non-empty and at least six characters long;
     * otherwise gray and not clickable.
     */
    private void updateSubmitButton() {
        if (!inputEmpty && passwordValid) {
            mBinding.btnLogin.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_login_button_orange));
            mBinding.btnLogin.setClickable(true);
        } else {
            mBinding.btnLogin.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_login_button_gray));
            mBinding.btnLogin.setClickable(false);
        }

    }

    /**
     * Logs a tracking event first. It then returns silently on trimmed-empty text, and shows a
     * toast and stops when there is no network. Only when both checks pass is the request sent.
     */
    private void submitPassword() {
        // 统计事件
        EventTracker3.onEvent(
                passwordService == PASSWORD_FOR_RETRIEVAL ? "bkt_retrievethepassword_cipherinputbox_click"
                        : "bkt_settingtheloginpassword_savepasswordbutton_click");

        password = mBinding.etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(password))
            return;

        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToastById(mContext, R.string.tip_no_internet);
            return;
        }

        requestRetrievePassword();
    }

    private void requestRetrievePassword() {
        // Sends the phone and password with a fixed integer argument. The outcome arrives later
        // through response(int).
        forgetModel.retrievePassword(userPhone, password, 5, this);
    }

    /**
     * Registers the current user id as a push alias of type AUTO; user id 42 becomes the alias
     * string 42.
     */
    private void addPushAlias() {
        PushAgent pushAgent = PushAgent.getInstance(mContext);
        int userId = BaseApplication.getInstance().getUserId();
        UMAliasAndTagModel model = new UMAliasAndTagModel(pushAgent);
        model.addAlias(String.valueOf(userId), "AUTO");
    }

    /**
     * Hands RESULT_OK, with request code 0 in the extras, back to the activity that started this
     * one for a result.
     */
    private void setResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_REQUEST_CODE", 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens the phone-association screen when the stored user has no mobile number, then closes
     * this screen.
     */
    private void postLoginEvents() {
        EventBus.getDefault().post(new ChangedStateEvent(9001));
        EventBus.getDefault().post(new WebViewRefreshEvent());
        if (StringUtils.isEmpty(BaseApplication.getInstance().getUser().getMobile()))
            IntentUtils.startAssociatedPhoneActivity(mContext);
        finish();
    }

    /**
     * Announces login success, then tells the exam listing, exam point, header and web view
     * subscribers to reload, in this posting order.
     */
    private void postRefreshEvents() {
        EventBus.getDefault().post(new LoginSuccessEvent());    // 登录成功
        ExamOverYearsRefreshEvent oEvent = new ExamOverYearsRefreshEvent();
        oEvent.setCategoryChangeCode(10);
        EventBus.getDefault().post(oEvent);
        ExamPointRefreshEvent fEvent = new ExamPointRefreshEvent();
        fEvent.setLogin(true);
        EventBus.getDefault().post(fEvent);

        UpdateExamPointHeaderEvent euEvent = new UpdateExamPointHeaderEvent();
        euEvent.setLogin(true);
        EventBus.getDefault().post(euEvent);
        EventBus.getDefault().post(new ExamPointEven());

        EventBus.getDefault().post(new WebViewRefreshEvent());
    }

    /**
     * Uploads each cached category list that exists. A missing cache entry casts to null and its
     * upload is skipped. Results go to the empty saveUsually callbacks.
     */
    private void saveUsuallyCategories() {
        SaveUsuallyModel usuallyModel = new SaveUsuallyModel(this);
        ArrayList bookmarks = (ArrayList) CacheManager.getInstance(this).getAsObject("selectedCategoryList");
        if (bookmarks != null)
            usuallyModel.saveUsually(bookmarks, this);

        ArrayList usuallySelectedCategory = (ArrayList) CacheManager.getInstance(this).getAsObject("selectedSingleCategory");
        if (usuallySelectedCategory != null)
            usuallyModel.saveUsually(usuallySelectedCategory, this);
    }

    /**
     * Sends -1 for identity type and sex. College and major names are added only when shared
     * preferences hold non-empty values.
     */
    private void updateMemberInfo() {
        MemberInfoModel memberInfoModel = new MemberInfoModel();
        DeliverUpdateUser user = new DeliverUpdateUser();
        user.setIdentityType(-1);
        user.setSex(-1);
        String college = SpUtils.getString(mContext, "college_name");
        String major = SpUtils.getString(mContext, "majorName");
        if (!StringUtils.isEmpty(college))
            user.setCollegeName(college);
        if (!StringUtils.isEmpty(major))
            user.setMajorName(major);
        memberInfoModel.updateUser(user, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The model is created before any listener can trigger a submit, and readIntent runs
        // before field setup so the mode texts are in place.
        createModel();
        readIntent();
        setupTitleBar();

        bindListeners();
    }

    @Override
    public void response(int resultCode) {
        // Only code 1 is handled. Any other code leaves the screen open with no message.
        if (resultCode == 1) {
            // Stores the same trimmed password that was sent.
            SpUtils.putString(this, "userPassWordAccount", password);
            addPushAlias();
            saveUsuallyCategories();
            postRefreshEvents();
            updateMemberInfo();

            // 统计用户登录数量
            MobclickAgent.onEvent(mContext, "action_successfully_login", "登录成功");

            // Both this call and setResultAndFinish call finish(). The screen closes once the main
            // thread returns, after the result is set.
            postLoginEvents();

            hideWaitDialog();

            // 将结果返回
            setResultAndFinish();
        }
    }

    /**
     * Reply to the updateMemberInfo request sent from response(); the outcome is ignored.
     */
    @Override
    public void updateUserSuccess(Base data) {

    }

    @Override
    public void updateUserFailure() {

    }

    /**
     * Replies to the category uploads from saveUsuallyCategories; the outcome is ignored.
     */
    @Override
    public void saveUsuallySuccess() {
    }

    @Override
    public void saveUsuallyFailure() {
    }
}
