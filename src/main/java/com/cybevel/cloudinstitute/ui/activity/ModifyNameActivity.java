/*
 * Edits the user's nickname, starting from the "name" extra. A TextWatcher keeps nameValid up to
 * date: below 2 characters it is false, and past 16 it trims back the text. It also shows or hides
 * the clear button. Save needs both validateName (network, non-empty, changed, pattern) and
 * nameValid before submitName posts uid and nickname to UPDATE_USER_INFO. On code 1 it returns
 * result 300 with the Base object and the new name; code 20003 keeps the screen open with a red
 * hint.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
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
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.SimpleTextWatcher;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 类描述：修改昵称
 *
 */
public class ModifyNameActivity extends BaseActivity {

    private TextView hintText;
    private EditText nameEdit;
    private ImageView clearButton;
    /**
     * nickname is the raw untrimmed text captured in validateName and sent by submitName;
     * originalName is the intent value compared against it.
     */
    private String nickname, originalName;
    /**
     * Written only by nameWatcher.
     */
    private boolean nameValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_name);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setBackgroundDrawable(null);

        originalName = getIntent().getStringExtra("name");
       initViews();
    }

    private void initViews() {
        TextView saveText = (TextView) findViewById(R.id.tv_save);
        saveText.setOnClickListener(this);
         hintText = (TextView) findViewById(R.id.tv_hint_text);
         ((ImageView) findViewById(R.id.iv_modify_back)).setOnClickListener(this);
         nameEdit = (EditText) findViewById(R.id.et_modify_name);
        // The watcher is attached before the prefilled text is set, so that setText already
        // updates nameValid and the clear button for the original name.
        nameEdit.addTextChangedListener(nameWatcher);
         clearButton = (ImageView) findViewById(R.id.iv_clear_name);
         clearButton.setOnClickListener(this);
        if (!StringUtils.isEmpty(originalName)) {
            nameEdit.setText(originalName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear_name: //清空按钮
                // Clearing fires the watcher with length 0, which shows the minimum-length toast
                // and sets nameValid to false.
                nameEdit.getText().clear();
                nameEdit.requestFocus();
                break;
            case R.id.iv_modify_back://返回
                finish();
                break;
            case R.id.tv_save: // 完成提交
                // validateName runs first and can toast or even finish the screen; nameValid then
                // adds the watcher's verdict.
                if (validateName() && nameValid) {
                    _waitDialog = DialogHelper.getWaitDialog(ModifyNameActivity.this,R.string.progress_modify_pwd);
                    _waitDialog.show();
                    if (nickname.length() > 16 || nickname.length() < 2) {
                        ToastUtils.showCustomToast(ModifyNameActivity.this, "请检查输入格式是否有误");
                        return;
                    }
                    submitName();
                }
                break;
        }
    }

    /**
     * Checks run in order, and each failure stops the rest: network, then empty, then unchanged,
     * then the pattern. An unchanged name closes the screen with no request and returns false.
     */
    private boolean validateName() {
        nickname = nameEdit.getText().toString();
        // 检查网络
        if (!checkNetwork()) {
            return false;
        }
        if (StringUtils.isEmpty(nickname)) {
            ToastUtils.showCustomToast(mContext, "请输入昵称!");
            return false;
        }
        if (nickname.equals(originalName)) {
            finish();
            return false;
        }

        // Allows 2 to 12 characters, each a CJK ideograph or a letter, digit or underscore: "ab_1"
        // passes, while "a" and "名字!" fail. This is stricter than the watcher's 16, so a
        // 14-character name passes the watcher but fails here.
        if (nickname.matches( "[\u4E00-\u9FA5\\w]{2,12}" )) {
            return true;
        } else {
            ToastUtils.showCustomToast(mContext, "请输入符合规则的昵称!");
            return false;
        }
    }

    /**
     * 检查网络是否可用
     */
    private boolean checkNetwork() {
        // When no network is available, shows the no-internet string resource and stops.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToastById(this, R.string.tip_no_internet);
            return false;
        }

        return true;
    }

    /**
     * 提交新昵称
     */
    private void submitName() {
        String url = ApiUrls.UPDATE_USER_INFO;
        int userId = BaseApplication.getInstance().getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(userId));
        params.put("nickname", nickname);
        // Both callbacks hide the wait dialog that onClick opened, before anything else.
        HttpUtil.post(url, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base base) {
                hideWaitDialog();
                switch (base.getCode()) {
                    case 0: // 失败
                        ToastUtils.showCustomToast(mContext, "修改失败,请重试!");
                        break;
                    case 1: // 成功
                        ToastUtils.showRewardToast(ModifyNameActivity.this, "修改成功", base);
                        // 传回结果
                        Intent intent = new Intent();
                        // The caller reads the Base object and the new name from result 300.
                        intent.putExtra("Base", base);
                        intent.putExtra("name", nickname);
                        setResult(300, intent);
                        finish();
                        break;

                    case 20003: // 昵称已存在
                        // The screen stays open so the user can pick another name in place.
                        hintText.setText("昵称已存在，你更适合一个特别的名字");
                        hintText.setTextColor(ResourceUtils.getColorById(R.color.liji_material_red_500));
                        break;

                    default:
                        ToastUtils.showCustomToast(mContext, "修改失败,请稍后重试!");
                        break;
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideWaitDialog();
                ToastUtils.showCustomToast(mContext, "当前无可用的网络连接!");
            }
        });
    }

    /**
     * The cursor range is captured in afterTextChanged so the overflow branch knows which
     * characters to delete.
     */
    private int selectionStart, selectionEnd;
    /**
     * 检验昵称长度监听
     */
    private final TextWatcher nameWatcher = new SimpleTextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = nameEdit.getSelectionStart();
            selectionEnd = nameEdit.getSelectionEnd();

            if (s.length() < 2 || s.length() > 16) {
                if (s.length() <= 16) {
                    ToastUtils.showCustomToast(mContext, "昵称字数至少为2个！");

                    nameValid = false; // 用户名不合法
                    return;
                } else {
                    ToastUtils.showCustomToast(mContext, "昵称字数已经超过了限制！");
                    if (selectionStart - 1 > 0) {
                        //字数大于16个
                        s.delete(selectionStart - 1, selectionEnd);
                    }
                }
            }

            nameValid = true; // 用户名合法
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Hides the clear button when the text is empty and shows it otherwise.
            clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
        }
    };

    /**
     * Starts the Umeng page record under TAG; onPause ends it in the same pairing.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); //统计页
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mContext);
    }
}
