/*
 * Lets the user type feedback and an optional contact, then posts both to the server. onCreate
 * wires the views and attaches the text watcher, which keeps a live count against a 250-character
 * limit and sets overLimit, the flag submitFeedback checks before sending. Tapping the submit view
 * opens a confirmation dialog whose confirm button calls submitFeedback. That method shows a wait
 * dialog and queues a Volley POST; on a success code it shows a toast, posts an EventBus event and
 * closes the screen 1.5 seconds later through scheduleFinish. Analytics page tracking brackets
 * each resume and pause.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.event.AddQuestionMsgUpgradeEvent;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.view.ContainsEmojiEditText;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 提交反馈
 */

public class FeadActivity extends BaseActivity {
    private ImageView backImage;
    private ContainsEmojiEditText contentEdit;
    private TextView submitView, countView;
    /**
     * Set by the text watcher whenever the content passes 250 characters; while true,
     * submitFeedback returns without sending and without any message.
     */
    private boolean overLimit;
    private AutoCompleteTextView usernameEdit;

    /**
     * 反馈提交
     */
    private void submitFeedback() {
        // Both values are trimmed, so content made only of spaces becomes an empty string before
        // the emptiness check.
        String content = contentEdit.getText().toString().trim();
        String contact = usernameEdit.getText().toString().trim();
        // The length check runs before the emptiness check, so over-long content is dropped
        // silently; the red colouring set by the watcher is the only sign.
        if (overLimit) {
            return;
        }
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showBlueToast("反馈内容不能为空");
            return;
        }
        // Kept in _waitDialog so that hideWaitDialog in both the success and the error callback
        // can close it.
        _waitDialog = DialogHelper.getWaitDialog(this, "正在提交...");
        _waitDialog.show();

        int userId = BaseApplication.getInstance().getUserId();
        Map<String, String> map = new HashMap<>();
        // uid is sent only for a positive user id, so feedback from a user without an id goes
        // without that field.
        if (userId > 0) {
            map.put("uid", String.valueOf(userId));
        }
        // contact is optional and is left out of the form when blank.
        if (!StringUtils.isEmpty(contact)) {
            map.put("contact", String.valueOf(contact));
        }
        map.put("content", String.valueOf(content));
        // Device and app details go with every submission: the SDK string, a fixed app version
        // "1.4.1", the device model, and type always "0".
        map.put("sys_version", Build.VERSION.SDK);
        map.put("app_version", "1.4.1");
        map.put("device_type", Build.MODEL);
        map.put("type", String.valueOf(0));

        RequestQueue queue = BaseApplication.getRequestQueue();
        // The form map becomes the POST parameters, and the JSON reply is parsed into Base.
        GsonRequest<Base> request = new GsonRequest<Base>(com.android.volley.Request.Method.POST, ApiUrls.BASE_URL + ApiUrls.FEEDBACK,
                Base.class, map, new Response.Listener<Base>() {
            @Override
            public void onResponse(Base base) {
                hideWaitDialog();
                // Only code 1 counts as success; any other code, like a network error below, shows
                // the same failure toast, which points the user to the length limit.
                if (base.getCode() == 1) {
                    ToastUtils.showRewardToast(mContext, "反馈成功", base);
                    // Broadcasts an AddQuestionMsgUpgradeEvent carrying 6 and the response, so
                    // EventBus subscribers receive the result.
                    EventBus.getDefault().post(new AddQuestionMsgUpgradeEvent(6, base));
                    scheduleFinish();
                } else {
                    ToastUtils.showFailToast(mContext, "反馈失败，请检查内容是否超过字数限制！");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideWaitDialog();
                ToastUtils.showFailToast(mContext, "反馈失败，请检查内容是否超过字数限制！");
            }
        });
        // Replaces Volley's default retry policy with the app's own before the request is queued.
        request.setRetryPolicy(new DefaultRetryPolicy2());
        queue.add(request);
    }

    /**
     * Closes the activity 1500 ms after a successful submission, so the success toast is visible
     * while the screen is still open; each call builds its own one-thread scheduled executor.
     */
    protected void scheduleFinish() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                FeadActivity.this.finish();
            }
        };
        new ScheduledThreadPoolExecutor(1).schedule(task, 1500, TimeUnit.MILLISECONDS);
    }

    /**
     * Keeps countView in the form "n/250" and recolours text and counter. Example: typing the
     * 251st character shows "251/250", turns both red and sets overLimit; deleting one character
     * restores text_0 and gray_light and clears the flag.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence text;
        private int selectionStart, selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            text = s;
            LogUtil.log("FeedActivityaaaa111111111111", "s=" + s + "start=" + start + "count=" + count + "after=" + after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            countView.setText(s.length() + "/" + 250);
            LogUtil.log("FeedActivityaaaa22222222222", "s=" + s + "start=" + start + "before=" + before + "count=" + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = contentEdit.getSelectionStart();
            selectionEnd = contentEdit.getSelectionEnd();
            if (text.length() > 250) {
                contentEdit.setTextColor(Color.RED);
                countView.setTextColor(Color.RED);
                overLimit = true;
            } else {
                contentEdit.setTextColor(ResourceUtils.getColorById(R.color.text_0));
                countView.setTextColor(ResourceUtils.getColorById(R.color.gray_light));
                overLimit = false;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The back image closes the screen at once; the submit view only asks for confirmation,
        // and submitFeedback runs after the user confirms.
        switch (v.getId()) {
            case R.id.zhuce1_back:
                finish();
                break;
            case R.id.iv_singup:
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("您确定要提交反馈？");
                // Confirm starts the submission and then dismisses this dialog; the wait dialog
                // shown by submitFeedback takes its place.
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitFeedback();
                        dialog.dismiss();

                    }
                });

                builder.create().show();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fead);
        // Removing the window background leaves only the layout's own background to draw.
        getWindow().setBackgroundDrawable(null);
        backImage = (ImageView) findViewById(R.id.zhuce1_back);
        backImage.setOnClickListener(this);
        contentEdit = (ContainsEmojiEditText) findViewById(R.id.et_tab11_lsv);
        // The watcher is attached in onCreate, before any typing, so the counter and overLimit
        // follow every edit.
        contentEdit.addTextChangedListener(textWatcher);
        countView = (TextView) findViewById(R.id.tv_total);
        submitView = (TextView) findViewById(R.id.iv_singup);
        submitView.setOnClickListener(this);
        usernameEdit = (AutoCompleteTextView) findViewById(R.id.et_username);
    }

    /**
     * Ends the page and session tracking started in onResume, with TAG as the page name.
     */
    @Override
    public void onPause() {
        super.onPause();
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
