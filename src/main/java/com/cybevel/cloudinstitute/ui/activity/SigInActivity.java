/*
 * Drives the sign-in screen in one of two modes chosen by the "logintype" intent extra: SMS-code
 * quick login (0) or account and password login (1), plus a Tencent SDK login from either mode.
 * Text watchers check the account and code fields as the user types and enable or grey out the
 * login button, while onClick sends the code, submits, shows the invite code row or switches mode
 * by relaunching this activity with the other extra. Network work goes to ForgetAndRegisterModel,
 * LoginModel and WxOAuthModel, which report back through the listener methods this class
 * implements. A successful login flows through handleLoginData or response, which persist the
 * user, bind the push alias, upload cached categories, post refresh events on EventBus and finish
 * with RESULT_OK. onCreate must run readIntent before initViews, because the mode set there
 * decides what initViews prefills.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverUpdateUser;
import com.cybevel.cloudinstitute.data.LoginData;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.data.VerifyBean;
import com.cybevel.cloudinstitute.databinding.ActivitySiginBinding;
import com.cybevel.cloudinstitute.event.ChangedStateEvent;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.event.ExamPointEven;
import com.cybevel.cloudinstitute.event.ExamPointRefreshEvent;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.event.SMSErrorEvent;
import com.cybevel.cloudinstitute.event.UpdateExamPointHeaderEvent;
import com.cybevel.cloudinstitute.event.WebViewRefreshEvent;
import com.cybevel.cloudinstitute.model.DDNModel;
import com.cybevel.cloudinstitute.model.ForgetAndRegisterModel;
import com.cybevel.cloudinstitute.model.LoginModel;
import com.cybevel.cloudinstitute.model.MemberInfoModel;
import com.cybevel.cloudinstitute.model.SaveUsuallyModel;
import com.cybevel.cloudinstitute.model.UMAliasAndTagModel;
import com.cybevel.cloudinstitute.model.WxOAuthModel;
import com.cybevel.cloudinstitute.util.ChannelUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.SimpleTextWatcher;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.AnalyticsHelper;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class SigInActivity extends DataBindingBaseActivity<ActivitySiginBinding> implements ForgetAndRegisterModel.BindMobileListener,
        ForgetAndRegisterModel.ForgetGetCodeInter, ForgetAndRegisterModel.RegistInter,
        ForgetAndRegisterModel.VerifyPhoneListener, LoginModel.LoginListener, MemberInfoModel.UpdateUserListener,
        SaveUsuallyModel.SaveUsuallyListener {

    /**
     * 快捷登录页面
     */
    private static final int LOGIN_TYPE_QUICK = 0;
    /**
     * 账号密码登录页面
     */
    private static final int LOGIN_TYPE_ACCOUNT_PASSWORD = 1;
    //会话有效时是否先注销再重新登录qq
    private static boolean isLoggingOutQq;

    /**
     * Set in qqLogin just before a login starts; QqLoginListener.onComplete reads it to store the
     * returned openid and access token in the SDK.
     */
    private Tencent tencent;
    /**
     * A new listener is created on every qqLogin call; onActivityResult hands the SDK result to
     * whichever listener is current, and it is null before the first Tencent login attempt.
     */
    private SigInActivity.QqLoginListener qqListener;

    private ForgetAndRegisterModel forgetAndRegisterModel;
    /**
     * Holds the account text captured by sendVerifyCode, a quick-login submit or
     * submitAccountLogin; handleLoginData and response save it under "user_mobile", which
     * initViews reads back to prefill the field next time.
     */
    private String mobile;
    /**
     * Only submitAccountLogin assigns this, so after a quick or Tencent login it keeps whatever an
     * earlier account submit left, or null; handleLoginData saves it and saveUserInfo copies it
     * into the User when non-empty.
     */
    private String password;
    /**
     * Assigned only when the quick-login button is pressed, so sendVerifyCode forwards whatever
     * the last submit left here, null before any submit.
     */
    private String inviteCode;
    private String qqAccessToken;

    /**
     * True only after the account watcher saw 11 characters that pass RegexUtils.isMobileSimple,
     * or when initViews prefilled a saved mobile; sendVerifyCode refuses to request a code while
     * it is false.
     */
    private boolean mobileValid;
    private boolean passwordVisible;
    private boolean inviteCodeVisible;
    /**
     * Limits checkExtendInviteCode to one call each time the invite code grows to four characters;
     * the watcher resets it whenever the text drops below four.
     */
    private boolean inviteCodeChecked;

    /**
     * Built on each successful code request; resetTimerCount does nothing while it is still null.
     */
    private LoginCountDownTimer countDownTimer;
    /**
     * This class's own dialog, shown by sendVerifyCode and closed by dismissProgress or the error
     * branches of verifyPhoneBean; the login flows assign the inherited super.waitDialog instead.
     */
    private WaitDialog waitDialog;

    /**
     * Lets a prefilled saved password be wiped exactly once, on the first keyboard show, password
     * tap, clear tap or visibility toggle; after that the field keeps whatever the user types.
     */
    private boolean firstPasswordClear = true;

    /**
     * Password stored under "userPassWordAccount"; initViews uses it to prefill the password field
     * in account mode.
     */
    private String savedPassword;
    /**
     * Defaults to quick login; readIntent overwrites it from the "logintype" extra before any view
     * is set up.
     */
    private int loginType = LOGIN_TYPE_QUICK;

    /**
     * Collects account, password and channel for LoginModel.login; as a field, repeated submits
     * overwrite the same keys rather than building a new map.
     */
    private HttpParamsMap loginParams = new HttpParamsMap();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sigin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so the check keeps
        // onCreate from failing if the activity is already registered; the matching unregister
        // happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initViews reads loginType, which readIntent sets, and bindClickListeners attaches the
        // text watchers only after initViews has prefilled the fields, so that prefill does not
        // fire them.
        initModel();
        readIntent();
        initViews();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Tencent SDK turn the returned intent into an onComplete, onError or onCancel
        // call on the current qqListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
            }
        }
    }

    @Override
    public void resetTimerCount(boolean timerCount) {
        // Cancelling before start makes a running countdown begin again from the full 60 seconds;
        // nothing happens when no timer has been built yet or when the flag is false.
        if (timerCount && countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    public void dismissProgress(boolean dismiss) {
        // Only closes this class's own waitDialog, the one sendVerifyCode shows.
        if (dismiss) {
            if (waitDialog != null && waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        }
    }

    @Override
    public void bindMobileCallBack(int result) {
        // Any result other than 1 outlines the invite code row in red and shows its error text; 1
        // restores the grey outline and hides the error.
        if (result != 1) {
            binding.llInviteCode.setBackgroundResource(R.drawable.ellplise_login_red);
            binding.tvInviteCodeError.setVisibility(View.VISIBLE);
        } else {
            binding.llInviteCode.setBackgroundResource(R.drawable.ellplise_login_gray);
            binding.tvInviteCodeError.setVisibility(View.GONE);
        }
    }

    @Override
    public void verifyPhoneBean(VerifyBean verifyBean) {
        if (verifyBean != null) {
            int mCode = verifyBean.getCode();
            String key = verifyBean.getKey();
            // Codes 1 and 10002 go on to request the SMS code, 10003 reports a bad phone format, 0
            // and -1 report a request error; any other code falls through without changing the
            // screen.
            switch (mCode) {
                case 1:
                case 10002:
                    if (loginType == LOGIN_TYPE_QUICK) {
                        // Reads the field again rather than the mobile field, so the number on
                        // screen now is the one the code is sent to; nothing is requested in
                        // account mode or for an empty field.
                        String mobile = binding.etUsername.getText().toString().trim();
                        if (!StringUtils.isEmpty(mobile)) {
                            // The key returned by the verify step is passed on with the same type
                            // 4 that sendVerifyCode used for verifyCode.
                            forgetAndRegisterModel.getPhoneCode(4, mobile, "", key, this);
                        }
                    }
                    break;
                case 10003:
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    // The phone format error is shown in the password error label, while the
                    // username row is the one outlined in red.
                    binding.tvPasswordError.setVisibility(View.VISIBLE);
                    binding.tvPasswordError.setText("手机号格式错误!");
                    binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_red);
                    break;
                case 0:
                case -1:
                    if (waitDialog != null && waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    binding.tvPasswordError.setVisibility(View.VISIBLE);
                    binding.tvPasswordError.setText("请求错误!");
                    binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_red);
                    break;
            }
        }
    }

    @Override
    public void getPhoneCodeSuccess(String mobile, String code) {
        // Each success builds a fresh 60-second timer ticking once a second; onTick shows whole
        // seconds left, for example 42500 ms remaining gives "42s".
        countDownTimer = new LoginCountDownTimer(60 * 1000, 1000);
        countDownTimer.start();
    }

    @Override
    public void loginSuccess(LoginData loginData) {
        int errCode = loginData.getCode();
        // The dialog is hidden before the switch so every outcome, success or failure, closes it.
        hideWaitDialog();
        switch (errCode) {
            case 1:
                // Only code 1 counts as success; everything else below clears the stored user so
                // no half-set login remains.
                handleLoginData(loginData);
                break;
            // Each known failure code shows its own toast and marks the field it concerns: 30003
            // and 30014 the password row, 30004 the username row, 30023 only a toast; unknown
            // codes get a generic toast and a red password row.
            case 30003:
                BaseApplication.getInstance().clearUser();
                ToastUtils.showCustomToast(context, "用户名或密码错误");
                binding.llPassword.setBackgroundResource(R.drawable.ellplise_login_red);
                binding.tvPasswordError.setVisibility(View.VISIBLE);
                binding.tvPasswordError.setText("用户名或密码错误");
                break;
            case 30004:
                BaseApplication.getInstance().clearUser();
                ToastUtils.showCustomToast(context, "用户不存在");
                binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_red);
                break;
            case 30014:
                BaseApplication.getInstance().clearUser();
                ToastUtils.showCustomToast(context, "密码错误");
                binding.llPassword.setBackgroundResource(R.drawable.ellplise_login_red);
                break;
            case 30023:
                BaseApplication.getInstance().clearUser();
                ToastUtils.showCustomToast(context, "该账号还未设置登录密码");
                break;
            default:
                BaseApplication.getInstance().clearUser();
                ToastUtils.showCustomToast(context, "登陆失败，请检查用户名密码");
                binding.llPassword.setBackgroundResource(R.drawable.ellplise_login_red);
                break;
        }
    }

    @Override
    public void loginFailure() {
        // Called when the request itself fails rather than returning an error code, so the message
        // points at the network.
        hideWaitDialog();
        ToastUtils.showToastById(context, R.string.tip_login_error_for_network);
    }

    @Override
    public void response(int code) {
        // Only code 1 is acted on. Unlike handleLoginData this path saves no User, does not call
        // initDDNModel and shows no success toast, but it also runs finishAfterLogin, so the login
        // state event and the phone binding check happen here too.
        if (code == 1) {
            SpUtils.putString(this, "user_mobile", mobile);
            //友盟消息推送与用户ID绑定
            addPushAlias();
            //保存常用分类id
            saveUsuallyCategories();

            postLoginEvents();

            updateMemberInfo();

            MobclickAgent.onEvent(this, "action_successfully_login", "登录成功");
            hideWaitDialog();

            // finish() does not return early, so finishAfterLogin still posts its events and may
            // start the phone binding screen after the result has been set.
            finishWithResult();

            finishAfterLogin();
        }
    }

    /**
     * The outcome of uploading cached categories is ignored; login carries on either way.
     */
    @Override
    public void saveUsuallySuccess() {

    }

    @Override
    public void saveUsuallyFailure() {

    }

    /**
     * The result of the member info update sent after login is ignored.
     */
    @Override
    public void updateUserSuccess(Base base) {

    }

    @Override
    public void updateUserFailure() {

    }

    /**
     * Inner, not static, so its callbacks can reach binding and drive the send-code label during
     * the countdown.
     */
    class LoginCountDownTimer extends CountDownTimer {

        private LoginCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends the label turns black, reads "发送验证码" again and can be tapped
            // again.
            binding.tvSendCode.setTextColor(ResourceUtils.getColorById(R.color.black));
            binding.tvSendCode.setText("发送验证码");
            binding.tvSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickable is turned off on every tick, so taps on the label are ignored while the
            // countdown runs.
            binding.tvSendCode.setClickable(false);
            binding.tvSendCode.setTextColor(ResourceUtils.getColorById(R.color.c_grey_4));
            binding.tvSendCode.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * In quick mode the phone is judged by length: empty resets to neutral; 1 to 10 characters is
     * never valid but turns red only when the first digit is not '1', so "2" is red at once while
     * "138" stays grey; 11 characters go through RegexUtils.isMobileSimple. In account mode the
     * watcher only clears the error once the field is emptied.
     */
    private final TextWatcher accountWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String text = s.toString();

            if (loginType == LOGIN_TYPE_QUICK) {
                if (s.length() < 1) {
                    binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_gray);
                    binding.tvUsernameError.setVisibility(View.INVISIBLE);
                    mobileValid = false;
                    binding.tvSendCode.setTextColor(ResourceUtils.getColorById(R.color.c_grey_4));
                } else if (s.length() >= 1 && s.length() < 11) {
                    if (s.charAt(0) != '1') {
                        binding.tvUsernameError.setVisibility(View.VISIBLE);
                        binding.tvUsernameError.setText("手机号错误");
                        binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_red);
                    } else {
                        binding.tvUsernameError.setVisibility(View.INVISIBLE);
                        binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_gray);
                    }
                    mobileValid = false;
                    binding.tvSendCode.setTextColor(ResourceUtils.getColorById(R.color.c_grey_4));
                } else if (s.length() >= 11) {
                    // The length filter caps the quick-mode field at 11, so this branch only ever
                    // sees exactly 11 characters; mobileValid becomes true only when the pattern
                    // matches.
                    if (!RegexUtils.isMobileSimple(s)) {
                        binding.tvUsernameError.setVisibility(View.VISIBLE);
                        binding.tvUsernameError.setText("手机号错误");
                        mobileValid = false;
                        binding.tvSendCode.setTextColor(ResourceUtils.getColorById(R.color.c_grey_4));
                        binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_red);
                    } else {
                        binding.tvUsernameError.setVisibility(View.INVISIBLE);
                        binding.tvSendCode.setTextColor(ResourceUtils.getColorById(R.color.black));
                        mobileValid = true;
                        binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_gray);
                    }
                }
            } else if (loginType == LOGIN_TYPE_ACCOUNT_PASSWORD) {
                if (StringUtils.isEmpty(text)) {
                    binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_gray);
                    binding.tvUsernameError.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit in both modes: the clear icon shows for any text and the login
            // button state is recomputed from both fields.
            boolean isTextEmpty = TextUtils.isEmpty(s);
            binding.ivClearUsername.setVisibility(isTextEmpty ? View.GONE : View.VISIBLE);
            updateLoginButtonState();
        }
    };

    private final TextWatcher passwordWatcher = new SimpleTextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The eye icon exists only in account mode; emptying the field also drops any red
            // outline and error text left by a failed attempt.
            boolean isTextEmpty = TextUtils.isEmpty(s);
            binding.ivClearPassword.setVisibility(isTextEmpty ? View.GONE : View.VISIBLE);
            if (loginType == LOGIN_TYPE_ACCOUNT_PASSWORD) {
                binding.ivDisplayPassword.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            } else {
                binding.ivDisplayPassword.setVisibility(View.GONE);
            }
            if (isTextEmpty) {
                binding.llPassword.setBackgroundResource(R.drawable.ellplise_login_gray);
                binding.tvPasswordError.setVisibility(View.INVISIBLE);
            }
            updateLoginButtonState();
        }
    };

    /**
     * Active only in quick mode. Typing "1234" triggers one server check, typing on to "12345"
     * does not check again, and deleting back to "123" resets the flag so the next four-character
     * value is checked again.
     */
    private final TextWatcher inviteCodeWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);

            String text = s.toString();

            if (loginType == LOGIN_TYPE_QUICK) {
                if (StringUtils.isEmpty(text)) {
                    binding.ivClearInviteCode.setVisibility(View.GONE);
                } else {
                    binding.ivClearInviteCode.setVisibility(View.VISIBLE);
                }
                if (s.length() < 4) {
                    binding.llInviteCode.setBackgroundResource(R.drawable.ellplise_login_gray);
                    binding.tvInviteCodeError.setVisibility(View.GONE);
                    inviteCodeChecked = false;
                } else if (s.length() >= 4 && !inviteCodeChecked) {
                    forgetAndRegisterModel.checkExtendInviteCode(s.toString(), SigInActivity.this);
                    inviteCodeChecked = true;
                }
            }
        }
    };

    /**
     * 初始化数据模型
     */
    private void initModel() {
        // The model keeps this activity as its context; the watchers and click handlers all use
        // this single instance.
        forgetAndRegisterModel = new ForgetAndRegisterModel(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives quick login; a value other than 0 or 1 matches neither branch
            // of the mode setup.
            loginType = intent.getIntExtra("logintype", LOGIN_TYPE_QUICK);
            updateViewForLoginType();
        }
    }

    private void updateViewForLoginType() {
        // Filters go on first: quick mode allows an 11-character phone and a 5-character code,
        // account mode 30 and 20 characters.
        applyInputFilters(loginType);
        SpannableString hintPhone = null, hintPassword = null;
        if (loginType == LOGIN_TYPE_QUICK) {
            binding.tvLoginTitle.setText("快捷登录");
            binding.tvForgetPassword.setText("邀请码");
            // Quick mode uses numeric keyboards for the phone, the code and the invite code.
            binding.etUsername.setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.etInvitationCode.setInputType(InputType.TYPE_CLASS_NUMBER);
            binding.llSendCode.setVisibility(View.VISIBLE);
            binding.ivDisplayPassword.setVisibility(View.GONE);
            binding.tvQuickLogin.setText("账号密码登录");
            hintPassword = new SpannableString("输入验证码");
            hintPhone = new SpannableString("输入手机号");
            ResourceUtils.setDrawableLeft(binding.etUsername, R.drawable.icon_login_phone);
            ResourceUtils.setDrawableLeft(binding.tvQuickLogin, R.drawable.icon_login_account);
            ResourceUtils.setViewMargins(binding.ivClearUsername, 0, 0, 0, 0);
            ResourceUtils.setViewMargins(binding.ivClearPassword, 0, 0, DensityUtil.dp2px(17.0F), 0);
        } else if (loginType == LOGIN_TYPE_ACCOUNT_PASSWORD) {
            binding.tvLoginTitle.setText("账号密码登录");
            // Account mode allows text so an email can be typed; masking is applied after the
            // input type is set, so the password field ends up hidden.
            binding.etUsername.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            binding.etInvitationCode.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            binding.etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
            binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            binding.tvForgetPassword.setText("找回密码");
            hintPassword = new SpannableString("输入密码");
            hintPhone = new SpannableString("输入手机号或者邮箱");
            binding.llSendCode.setVisibility(View.GONE);
            binding.ivDisplayPassword.setVisibility(View.INVISIBLE);
            binding.tvQuickLogin.setText("快捷登录");
            ResourceUtils.setDrawableLeft(binding.etUsername, R.drawable.icon_login_emial);
            ResourceUtils.setDrawableLeft(binding.tvQuickLogin, R.drawable.icon_login_quick);
            ResourceUtils.setViewMargins(binding.ivClearUsername, 0, 0, DensityUtil.dp2px(17.0F), 0);
            ResourceUtils.setViewMargins(binding.ivClearPassword, 0, 0, DensityUtil.dp2px(10.0F), 0);
        }
        // Both hints are set after the branches, so each mode needs to have filled hintPassword
        // and hintPhone.
        binding.etPassword.setHint(new SpannedString(hintPassword));
        binding.etUsername.setHint(new SpannedString(hintPhone));
    }

    /**
     * 初始化页面
     */
    private void initViews() {
        TitleBar titleBar = getTitleBar();
        ImageView indexView = titleBar.getIndexView();
        indexView.setImageDrawable(ResourceUtils.getDrawableById(R.drawable.icon_login_close));
        titleBar.setOnMenuButtonListener(new TitleBar.OnIndexButtonListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The title bar items are all hidden; the close icon set on the index view is only seen if
        // they are shown later.
        titleBar.setVisibility(View.GONE, View.GONE, View.GONE, View.GONE);

        binding.etUsername.setFocusable(true);
        binding.etUsername.setFocusableInTouchMode(true);
        //默认获取焦点
        binding.etUsername.requestFocus();
        binding.etUsername.findFocus();
        binding.tvInviteCodeError.setVisibility(View.GONE);
        binding.llInviteCode.setVisibility(View.GONE);
        // The text watchers are not attached yet, so setting the saved mobile here runs no
        // validation; mobileValid and the send-code colour are therefore set by hand, with no
        // regex check on the saved value.
        String mobile = SpUtils.getString(this, "user_mobile");
        savedPassword = SpUtils.getString(this, "userPassWordAccount");
        if (!StringUtils.isEmpty(mobile)) {
            binding.ivClearUsername.setVisibility(View.VISIBLE);
            binding.etUsername.setText(mobile);
            binding.tvSendCode.setTextColor(ResourceUtils.getColorById(R.color.black));
            mobileValid = true;
        } else {
            binding.ivClearUsername.setVisibility(View.GONE);
            binding.tvSendCode.setTextColor(ResourceUtils.getColorById(R.color.c_grey_4));
            mobileValid = false;
        }
        // Prefilling the saved password also fires no watcher, so the login button is turned
        // orange and clickable by hand when both account and password are present.
        if (loginType == LOGIN_TYPE_ACCOUNT_PASSWORD) {
            if (!StringUtils.isEmpty(savedPassword)) {
                binding.etPassword.setText(savedPassword);
                binding.ivClearPassword.setVisibility(View.VISIBLE);
                binding.ivDisplayPassword.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(savedPassword) && !StringUtils.isEmpty(mobile)) {
                binding.btnLogin.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_login_button_orange));
                binding.btnLogin.setClickable(true);
            }
        }
        // Moves the cursor to the end of any prefilled account text.
        binding.etUsername.setSelection(binding.etUsername.getText().length());

        // The keyboard's Done action on the password field calls submitAccountLogin directly,
        // whatever the mode.
        binding.etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitAccountLogin();
                    return true;
                }
                return false;
            }
        });

        // The header slides away while the keyboard is open and back when it closes; in account
        // mode the first keyboard opening also wipes a prefilled saved password once.
        KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.KeyboardListener() {

            @Override
            public void onKeyboardShow() {
                slideView(binding.llHeader, true);
                if (loginType == LOGIN_TYPE_ACCOUNT_PASSWORD && !StringUtils.isEmpty(savedPassword) && firstPasswordClear) {
                    binding.etPassword.getText().clear();
                    firstPasswordClear = false;
                }
            }

            @Override
            public void onKeyboardHide() {
                slideView(binding.llHeader, false);
            }
        });
    }

    /**
     * Attaching the watchers here, after initViews, is what keeps the prefilled text from
     * triggering them.
     */
    private void bindClickListeners() {
        binding.tvForgetPassword.setOnClickListener(this);
        binding.tvWechatLogin.setOnClickListener(this);
        binding.tvSendCode.setOnClickListener(this);
        binding.btnLogin.setOnClickListener(this);
        binding.tvQuickLogin.setOnClickListener(this);
        binding.tvSiginAgreement.setOnClickListener(this);
        binding.ivClearUsername.setOnClickListener(this);
        binding.ivClearPassword.setOnClickListener(this);
        binding.ivDisplayPassword.setOnClickListener(this);
        binding.tvForgetPassword.setOnClickListener(this);
        binding.ivClearInviteCode.setOnClickListener(this);
        binding.etUsername.addTextChangedListener(accountWatcher);
        binding.etPassword.addTextChangedListener(passwordWatcher);
        binding.etInvitationCode.addTextChangedListener(inviteCodeWatcher);

        // Taps on the input fields are only logged for analytics, apart from the password field,
        // which may also wipe a saved password.
        binding.etUsername.setOnClickListener(this);
        binding.etPassword.setOnClickListener(this);
        binding.etInvitationCode.setOnClickListener(this);
        binding.llPassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_clear_username:
                // Clearing a field fires its watcher, which resets the outline, the error text and
                // the login button.
                binding.etUsername.getText().clear();
                binding.etUsername.requestFocus();
                break;
            case R.id.iv_clear_password:
                binding.etPassword.getText().clear();
                binding.etPassword.requestFocus();
                // After a manual clear the saved-password wipe must not run again, or it would
                // erase what the user types next.
                firstPasswordClear = false;
                break;
            case R.id.iv_clear_invite_code:
                binding.etInvitationCode.getText().clear();
                binding.etInvitationCode.requestFocus();
                break;
            case R.id.tv_send_code:
                sendVerifyCode();
                break;
            case R.id.iv_display_password:
                AnalyticsHelper.onEvent("bkt_accountpasswordlogin_displayciphericons_click");
                // HideReturnsTransformationMethod shows the text in plain form and
                // PasswordTransformationMethod masks it again; the flag records which one is
                // active.
                if (!passwordVisible) {
                    binding.etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    binding.ivDisplayPassword.setBackground(ResourceUtils.getDrawableById(R.drawable.login_open_your_eyes));
                    passwordVisible = true;
                } else {
                    binding.etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    binding.ivDisplayPassword.setBackground(ResourceUtils.getDrawableById(R.drawable.login_close_your_eyes));
                    passwordVisible = false;
                }
                // A prefilled saved password is wiped in the same click, so the toggle only ever
                // reveals text the user typed.
                if (!StringUtils.isEmpty(savedPassword) && firstPasswordClear) {
                    binding.etPassword.getText().clear();
                    binding.etPassword.requestFocus();
                    firstPasswordClear = false;
                }
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                CharSequence charSequence = binding.etPassword.getText();
                if (charSequence != null) {
                    Selection.setSelection((Spannable) charSequence, charSequence.length());
                }
                break;
            case R.id.btn_login:
                // The quick-login submit reads the phone, code and invite code into fields,
                // validates them and sends them to fastLoginMobile with this activity as listener.
                if (loginType == LOGIN_TYPE_QUICK) {
                    AnalyticsHelper.onEvent("bkt_quicklogin_enterthebikaotibutton_click");
                    mobile = binding.etUsername.getText().toString().trim();
                    String verifyCode = binding.etPassword.getText().toString().trim();
                    inviteCode = binding.etInvitationCode.getText().toString().trim();
                    if (validateInput()) {
                        if (loginType == LOGIN_TYPE_QUICK) {
                            MobclickAgent.onEvent(context, "action_regist_commit", "注册");
                            forgetAndRegisterModel.fastLoginMobile(mobile, verifyCode, inviteCode, this);
                        }
                    }
                } else {
                    AnalyticsHelper.onEvent("bkt_accountpasswordlogin_enterthebikaotibutton_click");
                    submitAccountLogin();
                }
                break;
            case R.id.tv_wechat_login:
                // The view with id tv_wechat_login starts the Tencent authorization through
                // qqLogin.
                qqLogin();
                break;
            case R.id.tv_quick_login:
                // Switching mode relaunches this activity with the opposite extra and finishes the
                // current one, so each instance keeps one mode for its whole life.
                intent = new Intent(this, SigInActivity.class);
                if (loginType == LOGIN_TYPE_ACCOUNT_PASSWORD) {
                    AnalyticsHelper.onEvent("bkt_accountpasswordlogin_quicklogin_click");
                    intent.putExtra("logintype", LOGIN_TYPE_QUICK);
                    startActivity(intent);
                    finish();
                } else {
                    AnalyticsHelper.onEvent("bkt_quicklogin_accountpasswordlogin_click");
                    intent.putExtra("logintype", LOGIN_TYPE_ACCOUNT_PASSWORD);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_forget_password:
                // In quick mode this label reads "邀请码" and toggles the invite code row; hiding the
                // row clears the code, which lets the watcher reset inviteCodeChecked.
                if (loginType == LOGIN_TYPE_QUICK) {
                    AnalyticsHelper.onEvent("bkt_quicklogin_Invitationcode_click");
                    if (!inviteCodeVisible) {
                        binding.llInviteCode.setVisibility(View.VISIBLE);
                        inviteCodeVisible = true;
                    } else {
                        binding.llInviteCode.setVisibility(View.GONE);
                        binding.etInvitationCode.getText().clear();
                        inviteCodeVisible = false;
                    }
                } else {
                    AnalyticsHelper.onEvent("bkt_accountpasswordlogin_retrievethepassword_click");
                    // In account mode the same label reads "找回密码" and opens RetrievePassword with
                    // PasswordService 1, finishing this screen.
                    intent = new Intent(this, RetrievePassword.class); //找回密码界面
                    intent.putExtra("PasswordService", 1);
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.tv_sigin_agreement:
                AnalyticsHelper.onEvent(loginType == LOGIN_TYPE_QUICK ? "bkt_quicklogin_serviceagreement_click" : "bkt_accountpasswordlogin_serviceagreement_click");
                CommonWebViewActivity.start(this, "", "服务协议页", ApiUrls.SERVICE_AGREEMENT_URL, true);
                break;

            case R.id.et_username:
                AnalyticsHelper.onEvent(loginType == LOGIN_TYPE_QUICK ? "bkt_quicklogin_mobilephonenumberinputbox_click" : "bkt_accountpasswordlogin_mobilephonenumberinputbox_click");
                break;
            case R.id.et_password:
                if (loginType == LOGIN_TYPE_QUICK) {
                    AnalyticsHelper.onEvent("bkt_quicklogin_verifyingcodeinputbox_click");
                } else {
                    AnalyticsHelper.onEvent("bkt_accountpasswordlogin_cipherinputbox_click");
                    // The first tap on a prefilled password in account mode wipes it once, so the
                    // user enters the password afresh.
                    if (!StringUtils.isEmpty(savedPassword) && firstPasswordClear) {
                        binding.etPassword.getText().clear();
                        binding.etPassword.requestFocus();
                        firstPasswordClear = false;
                    }
                }
                break;
            case R.id.et_invitation_code:
                AnalyticsHelper.onEvent("bkt_quicklogin_Invitingcodeinputbox_click");
                break;
        }
    }

    /**
     * 根据用户输入的手机号和密码改变登录按钮的背景
     */
    private void updateLoginButtonState() {
        // Quick mode needs a matching phone and a code of exactly 5 characters: "13800138000" with
        // "1234" stays grey and with "12345" turns orange. Account mode needs a phone or email
        // plus any non-empty password.
        String password = binding.etPassword.getText().toString().trim();
        String phone = binding.etUsername.getText().toString().trim();
        if (loginType == LOGIN_TYPE_QUICK) {
            if (!StringUtils.isEmpty(phone) && RegexUtils.isMobileSimple(phone) &&
                    !StringUtils.isEmpty(password) && (password.length() == 5)) {
                binding.btnLogin.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_login_button_orange));
                binding.btnLogin.setClickable(true);
            } else {
                binding.btnLogin.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_login_button_gray));
                binding.btnLogin.setClickable(false);
            }
        } else if (loginType == LOGIN_TYPE_ACCOUNT_PASSWORD) {
            if (!StringUtils.isEmpty(phone) && (RegexUtils.isMobileSimple(phone) ||
                    RegexUtils.isEmail(phone)) &&
                    !StringUtils.isEmpty(password)) {
                binding.btnLogin.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_login_button_orange));
                binding.btnLogin.setClickable(true);
            } else {
                binding.btnLogin.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_login_button_gray));
                binding.btnLogin.setClickable(false);
            }
        }
    }

    /**
     * 设置输入过滤器，根据登录类型限制输入长度。
     *
     * @param loginType 登录类型
     */
    public void applyInputFilters(int loginType) {
        // Each call replaces the whole filter array; for example a 12th digit typed in quick mode
        // is dropped by the 11-character filter.
        if (loginType == LOGIN_TYPE_QUICK) {
            binding.etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            binding.etUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (loginType == LOGIN_TYPE_ACCOUNT_PASSWORD) {
            binding.etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            binding.etUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        }
    }

    /**
     * 验证用户输入的正确性，并弹出错误提示
     *
     * @return boolean
     */
    public boolean validateInput() {
        String phone = binding.etUsername.getText().toString().trim();
        String pwd = binding.etPassword.getText().toString().trim();

        // An empty code or password, or an empty account, returns false without any message; those
        // cases mostly arrive through the keyboard Done path, because the login button stays
        // disabled for them.
        if (StringUtils.isEmpty(pwd)) {
            return false;
        }

        if (StringUtils.isEmpty(phone)) {
            return false;
        }

        if (TextUtils.isEmpty(phone)) {
            binding.tvUsernameError.setVisibility(View.VISIBLE);
            binding.tvUsernameError.setText("手机号不能为空");
            binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_red);
            return false;
        }

        // 账号密码登录时邮箱也是合法账号
        if (!RegexUtils.isMobileSimple(phone)
                && (loginType == LOGIN_TYPE_QUICK || !RegexUtils.isEmail(phone))) {
            binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_red);
            binding.tvUsernameError.setVisibility(View.VISIBLE);
            if (loginType == LOGIN_TYPE_QUICK) {
                binding.tvUsernameError.setText("手机号错误");
            } else {
                binding.tvUsernameError.setText("用户名错误");
            }
            return false;
        }

        if (loginType == LOGIN_TYPE_ACCOUNT_PASSWORD) {
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showCustomToast(context, "密码不能为空!");
                binding.llPassword.setBackgroundResource(R.drawable.ellplise_login_red);
                binding.etPassword.requestFocus();
                return false;
            }
        } else {
            if (TextUtils.isEmpty(pwd)) {
                ToastUtils.showCustomToast(context, "验证码不能为空!");
                binding.llPassword.setBackgroundResource(R.drawable.ellplise_login_red);
                binding.etPassword.requestFocus();
                return false;
            }
        }

        if (loginType == LOGIN_TYPE_ACCOUNT_PASSWORD) {
            if (StringUtils.isEmpty(phone)) {
                return true;
            }
            if (RegexUtils.isMobileSimple(phone)) {
                return true;
            }
            if (RegexUtils.isEmail(phone)) {
                return true;
            } else {
                ToastUtils.showCustomToast(context, "请输入正确的手机号或邮箱");
                binding.tvUsernameError.setText("手机号或者邮箱格式错误");
                return false;
            }

        } else {
            if (StringUtils.isEmpty(phone)) {
                return true;
            }
            if (RegexUtils.isMobileSimple(phone)) {
                return true;
            } else {
                ToastUtils.showCustomToast(context, "请输入正确的手机号");
                binding.tvUsernameError.setText("手机号错误");
                binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_red);
                return false;
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // A code is only requested when mobileValid is true; otherwise the phone row turns red
        // with an error.
        AnalyticsHelper.onEvent("bkt_quicklogin_sendauthenticationcode_click");
        if (mobileValid) {
            binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_gray);
            binding.tvUsernameError.setVisibility(View.INVISIBLE);
            mobile = binding.etUsername.getText().toString().trim();
            if (loginType == LOGIN_TYPE_QUICK) {
                // Passes this activity as listener, so the result arrives in verifyPhoneBean,
                // which then asks for the SMS code and, on success, starts the countdown.
                forgetAndRegisterModel.verifyCode("4", mobile, inviteCode, this);
            }
            MobclickAgent.onEvent(context, "action_get_smscode", "获取短信验证码");
            // The dialog stays up until dismissProgress or an error branch of verifyPhoneBean
            // closes it.
            waitDialog = DialogHelper.getWaitDialog(this, "正在加载中...");
            waitDialog.show();
        } else {
            binding.tvUsernameError.setVisibility(View.VISIBLE);
            binding.tvUsernameError.setText("手机号错误");
            binding.llUsername.setBackgroundResource(R.drawable.ellplise_login_red);
        }
    }

    /**
     * 滑动内容View，空出输入框的位置
     *
     * @param view   用于计算滑动距离的view
     * @param isOpen 键盘是否打开
     */
    private void slideView(View view, boolean isOpen) {
        float from;
        float to;
        // The distance is the header height less 6dp; a 200 px header at density 3 gives 200 - 18
        // = 182, so llContent moves from 0 to -182 when the keyboard opens and back when it
        // closes.
        int slideLength = view.getHeight() - DensityUtil.dp2px(6.0F);

        if (isOpen) {
            from = 0;
            to = -slideLength;
        } else {
            from = -slideLength;
            to = 0;
        }

        // llContent is the view moved; the view passed in is only used to measure the distance.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.llContent, "translationY", from, to);
        animator.setDuration(100);
        animator.start();
    }

    //qq授权登录
    private void qqLogin() {
        // Uses the inherited super.waitDialog, which the listener callbacks close through
        // hideWaitDialog.
        super.waitDialog = DialogHelper.getWaitDialog(context, R.string.progress_login);
        super.waitDialog.show();
        AnalyticsHelper.onEvent(loginType == LOGIN_TYPE_QUICK ? "bkt_quicklogin_qqlogin_click"
                : "bkt_accountpasswordlogin_qqlogin_click");
        tencent = BaseApplication.getInstance().getTencent();
        qqListener = new QqLoginListener();
        // Both branches for a valid session log out before logging in, so a fresh authorization
        // always runs; isLoggingOutQq is only ever set to false here.
        if (!tencent.isSessionValid()) {
            tencent.login(this, "all", qqListener);
            isLoggingOutQq = false;
        } else {
            if (isLoggingOutQq) {
                tencent.logout(this);
                tencent.login(this, "all", qqListener);
                isLoggingOutQq = false;
            } else {
                tencent.logout(this);
                tencent.login(this, "all", qqListener);
            }
        }
    }

    //QQ 授权登录回调
    private class QqLoginListener implements IUiListener {

        @Override
        public void onCancel() {
            hideWaitDialog();
            ToastUtils.showCustomToast(context, "授权取消!");
        }

        @Override
        public void onComplete(Object response) {
            // The result is read as a JSON object; the openid, access token and expiry are stored
            // in the SDK before the token is sent to the app server.
            JSONObject object = (JSONObject) response;
            String openID = object.optString("openid");
            tencent.setOpenId(openID);
            tencent.setAccessToken(object.optString("access_token"), object.optString("expires_in"));
            qqAccessToken = object.optString("access_token");
            tencent.getQQToken();
            // 用授权token进行登录或注册
            new WxOAuthModel().accessWxOAuth(SigInActivity.this, qqAccessToken, new WxOAuthModel.AccessWxOauthListener() {
                @Override
                public void accessWxOAuthSuccess(LoginData loginData) {
                    hideWaitDialog();
                    // Only code 1 is handled: a user without a bound phone is sent to the phone
                    // binding screen and the session is then saved through handleLoginData; other
                    // codes just close the dialog.
                    if (loginData != null && loginData.getCode() == 1) {
                        if (!StringUtils.isBindPhone()) {
                            IntentUtils.startAssociatedPhoneActivity(context);
                        }
                        handleLoginData(loginData);
                    }
                }

                @Override
                public void accessWxOAuthFailure() {
                    hideWaitDialog();
                    ToastUtils.showCustomToast(context, "登录失败!");
                }
            });
        }

        @Override
        public void onError(UiError error) {
            hideWaitDialog();
            ToastUtils.showCustomToast(context, "授权出错!");
        }
    }

    /**
     * Saves the prefs and the User first; addPushAlias and updateMemberInfo then read user state
     * back from BaseApplication, so saveUserInfo must run before them.
     */
    private void handleLoginData(LoginData loginData) {
        SpUtils.putString(this, "user_mobile", mobile);
        SpUtils.putString(this, "userPassWordAccount", password);
        saveUserInfo(loginData);
        initDDNModel();
        //友盟消息推送与用户ID绑定
        addPushAlias();
        //保存常用分类id
        saveUsuallyCategories();

        postLoginEvents();

        updateMemberInfo();

        MobclickAgent.onEvent(this, "action_successfully_login", "登录成功");

        hideWaitDialog();
        ToastUtils.showCustomToast(context, "登录成功!");
        // The whole sequence ends in finishWithResult, which hands RESULT_OK back to the screen
        // that opened sign-in.
        finishWithResult();
    }

    /**
     * 保存用户信息
     *
     * @param loginData 登陆数据
     */
    private void saveUserInfo(LoginData loginData) {
        // Builds a fresh User from the returned bean, copying each string only when non-empty; if
        // the bean is null an empty User is still stored and the app is marked logged in.
        LoginData.UserBean userBean = loginData.getUser();
        User user = new User();
        if (userBean != null) {
            int id = userBean.getId();
            // The user id is passed to analytics and to crash reporting, with nick and real name
            // as extra crash data, so later reports carry the account.
            MobclickAgent.onProfileSignIn(String.valueOf(id));
            user.setId(id);
            //崩溃统计中记录用户信息
            CrashReport.setUserId(String.valueOf(id));
            CrashReport.putUserData(context, "nickName", userBean.getNick_name());
            CrashReport.putUserData(context, "realName", userBean.getReal_name());
            SpUtils.putInt(this, "userUid", id);
            String collegeName = userBean.getCollege_name();
            if (!StringUtils.isEmpty(collegeName)) {
                user.setCollege_name(collegeName);
                SpUtils.putString(this, "college_name", collegeName);
            }
            String majorName = userBean.getMajor_name();
            if (!StringUtils.isEmpty(majorName)) {
                user.setMajor_name(majorName);
                SpUtils.putString(this, "majorName", majorName);
            }
            String nickName = userBean.getNick_name();
            if (!StringUtils.isEmpty(nickName)) {
                user.setNick_name(nickName);
            }
            String birthday = userBean.getBirthday();
            if (!StringUtils.isEmpty(birthday)) {
                user.setBirthday(birthday);
            }
            String mobile = userBean.getMobile();
            if (!StringUtils.isEmpty(mobile)) {
                user.setMobile(mobile);
            }
            String avatar = userBean.getAvatar();
            if (!StringUtils.isEmpty(avatar)) {
                // The server sends a relative avatar path, which is prefixed with ApiUrls.IMG_URL.
                user.setAvatar(ApiUrls.IMG_URL + avatar);
            }
            int sex = userBean.getSex();
            user.setSex(sex);
            int userGold = userBean.getUserGold();
            user.setUserGold(userGold);
            user.setIs_phd(userBean.isIs_phd());
            int wxOrQq = userBean.getIs_wechat_or_qq();
            user.setIs_wechat_or_qq(wxOrQq);
            String levels = userBean.getLevels();
            if (!StringUtils.isEmpty(levels)) {
                user.setLevels(levels);
            }
            String token = userBean.getCybevel_token();
            if (!StringUtils.isEmpty(token)) {
                user.setCybevel_token(token);
            }
            LoginData.UserBean.StudyPlanBean studyPlanBean = userBean.getStudy_plan();
            if (studyPlanBean != null) {
                String planName = studyPlanBean.getPlan_name();
                int planId = studyPlanBean.getId();
                // The plan id is kept only when the plan has a name; a missing plan or name stores
                // "" and 0.
                if (!StringUtils.isEmpty(planName)) {
                    user.setPlanName(planName);
                    user.setPlanId(planId);
                } else {
                    user.setPlanName("");
                    user.setPlanId(0);
                }
            } else {
                user.setPlanName("");
                user.setPlanId(0);
            }
            user.setRememberMe(true);
            if (!StringUtils.isEmpty(password)) {
                user.setPassword(password);
            }
        }
        BaseApplication.getInstance().setLoggedIn(true);
        BaseApplication.getInstance().updateUser(user);
    }

    //通知登录状态变化后结束页面
    private void finishAfterLogin() {
        // Posts ChangedStateEvent(9001) and a web view refresh, then sends users without a bound
        // phone to the phone binding screen before finishing.
        EventBus.getDefault().post(new ChangedStateEvent(9001));
        EventBus.getDefault().post(new WebViewRefreshEvent());
        if (!StringUtils.isBindPhone()) {
            IntentUtils.startAssociatedPhoneActivity(context);
        }
        finish();
    }

    /**
     * 登录成功后发送刷新事件
     */
    private void postLoginEvents() {
        // Tells other screens to refresh after login; the year refresh carries category change
        // code 10, and both exam point events are flagged as logged in.
        EventBus.getDefault().post(new LoginSuccessEvent());
        ExamOverYearsRefreshEvent examOverYearsEvent = new ExamOverYearsRefreshEvent();
        examOverYearsEvent.setCategoryChangeCode(10);
        EventBus.getDefault().post(examOverYearsEvent);
        ExamPointRefreshEvent examPointEvent = new ExamPointRefreshEvent();
        examPointEvent.setLogin(true);
        EventBus.getDefault().post(examPointEvent);
        UpdateExamPointHeaderEvent examPointHeaderEvent = new UpdateExamPointHeaderEvent();
        examPointHeaderEvent.setLogin(true);
        EventBus.getDefault().post(examPointHeaderEvent);
        EventBus.getDefault().post(new ExamPointEven());
        EventBus.getDefault().post(new WebViewRefreshEvent());
    }

    //保存常用分类id
    private void saveUsuallyCategories() {
        SaveUsuallyModel saveUsuallyModel = new SaveUsuallyModel(this);
        // The cached lists are stored as raw ArrayList objects; each present list is uploaded on
        // its own call and a missing one is skipped.
        ArrayList nCategoryList = (ArrayList) CacheManager.getInstance(this).getAsObject("selectedCategoryList");
        if (nCategoryList != null)
            saveUsuallyModel.saveUsually(nCategoryList, this);
        ArrayList sCategoryList = (ArrayList) CacheManager.getInstance(this).getAsObject("selectedSingleCategory");
        if (sCategoryList != null)
            saveUsuallyModel.saveUsually(sCategoryList, this);
    }

    //用户根据个人信息 更新用户信息
    private void updateMemberInfo() {
        MemberInfoModel model = new MemberInfoModel();
        DeliverUpdateUser deliverUpdateUser = new DeliverUpdateUser();
        // Identity type and sex are always sent as -1; college and major are added only when the
        // stored user has them.
        deliverUpdateUser.setIdentityType(-1);
        deliverUpdateUser.setSex(-1);
        User user = BaseApplication.getInstance().getUser();
        String majorName = "", CollegeName = "";
        if (user != null) {
            majorName = user.getMajor_name();
            CollegeName = user.getCollege_name();
        }
        if (!StringUtils.isEmpty(CollegeName)) {
            deliverUpdateUser.setCollegeName(CollegeName);
        }
        if (!StringUtils.isEmpty(majorName)) {
            deliverUpdateUser.setMajorName(majorName);
        }
        model.updateUser(deliverUpdateUser, this);
    }

    //初始设置 DDN SDK
    private void initDDNModel() {
        // Built and initialized after each login that goes through handleLoginData, using this
        // activity as context.
        DDNModel ddnModel = new DDNModel(this);
        ddnModel.initDDNModelProxy();
    }

    //添加别名 userId
    private void addPushAlias() {
        // Binds the current user id as push alias with type "AUTO", so pushes can target this
        // account.
        PushAgent mPushAgent = PushAgent.getInstance(context);
        int userId = BaseApplication.getInstance().getUserId();
        UMAliasAndTagModel aliasModel = new UMAliasAndTagModel(mPushAgent);
        aliasModel.addAlias(String.valueOf(userId), "AUTO");
    }

    //登录成功后 结束当前页面 回到用户上一个界面
    //requestCode 0登录成功 默认是 0
    private void finishWithResult() {
        // Reports success to the caller with BUNDLE_KEY_REQUEST_CODE 0 in the result intent, then
        // finishes.
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_KEY_REQUEST_CODE", 0);
        setResult(RESULT_OK, intent);
        finish();
    }

    //提交账号密码登录
    private void submitAccountLogin() {
        // Fields are read before the network check so that a later successful login saves exactly
        // what was submitted.
        mobile = binding.etUsername.getText().toString().trim();
        password = binding.etPassword.getText().toString().trim();
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToastById(context, R.string.tip_no_internet);
            return;
        }
        if (validateInput()) {
            if (!StringUtils.isEmpty(mobile)) {
                loginParams.put("account", mobile);
            }
            if (!StringUtils.isEmpty(password)) {
                loginParams.put("password", password);
            }
            // The distribution channel goes with every account login request.
            String channel = ChannelUtils.getChannel(context);
            loginParams.put("channel", channel);
            super.waitDialog = DialogHelper.getWaitDialog(this, R.string.progress_login);
            super.waitDialog.show();
            loginWithParams(loginParams);
            MobclickAgent.onEvent(this, "test_login");
        }
    }

    //Login
    private void loginWithParams(HttpParamsMap loginParams) {
        // A new LoginModel is created per request; its replies arrive in loginSuccess or
        // loginFailure.
        new LoginModel().login(loginParams, this);
    }

    //收到短信错误事件时标红密码输入框
    public void onEventMainThread(SMSErrorEvent smsErrorEvent) {
        if (smsErrorEvent != null) {
            binding.llPassword.setBackgroundResource(R.drawable.ellplise_login_red);
            binding.tvPasswordError.setVisibility(View.VISIBLE);
        }
    }
}
