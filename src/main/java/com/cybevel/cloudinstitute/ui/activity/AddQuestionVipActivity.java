/*
 * Keeps anyone for whom getFlagF() returns false from reaching the form, then reads an optional
 * question id that chooses between a new question and a follow-up, and wires the title bar's right
 * button to send(). send() checks the text, shows a wait dialog and posts it through a fresh
 * VipAddAskModel. The model answers on one of the two listener pairs implemented here, and every
 * one of them hides the dialog. A new question only closes the screen on success, a follow-up also
 * sets the result, and both failures share failed().
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.AddAskBean;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverCommitVipAddAsk;
import com.cybevel.cloudinstitute.databinding.ActivityAddAskVipBinding;
import com.cybevel.cloudinstitute.model.VipAddAskModel;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.TitleBar;

/**
 * Asks the VIP tutors a question, or with "id" (the question's id, as text) a follow-up question
 * on it, answered with result 900. Open to VIP members only.
 */
public class AddQuestionVipActivity extends DataBindingBaseActivity<ActivityAddAskVipBinding> implements
        VipAddAskModel.CommitAddQuestionVipListener, VipAddAskModel.CommitVipAddAskListener {
    /**
     * Null means a new question. It is set once in onCreate and read by send() to choose the
     * request and the model method.
     */
    private String questionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ask_vip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked before anything else, so the title bar is never wired for a refused user. The
        // return stops onCreate right after finish().
        if (!BaseApplication.getInstance().getFlagF()) {
            ToastUtils.showCustomToast(this, "VIP会员才能提问");
            finish();
            return;
        }
        questionId = getIntent().getStringExtra("id");
        setTitle(questionId == null ? "VIP提问" : "追问");
        getTitleBar().setRight(getString(R.string.publish_qa));
        getTitleBar().setOnRightButtonListener(new TitleBar.OnRightButtonListener() {
            @Override
            public void onClick() {
                send();
            }
        });
    }

    private void send() {
        // Trimmed, so text made only of spaces counts as empty and is refused before any dialog is
        // shown.
        String content = binding.etContent.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showCustomToast(this, "问题内容不能为空！");
            return;
        }
        // Only the listener callbacks hide this dialog, so it stays up until the model answers one
        // way or the other.
        showWaitDialog("正在发布...");
        VipAddAskModel model = new VipAddAskModel();
        // The follow-up passes the question id and the new question passes null in its place. Each
        // request goes to its own model method and comes back on its own listener pair.
        if (questionId == null) {
            model.commitAddQuestinVip(new DeliverCommitVipAddAsk(0, null, content, null), this);
        } else {
            model.commitVipAddAsk(new DeliverCommitVipAddAsk(2, questionId, content, null), this);
        }
    }

    /**
     * Shared by both failure callbacks. The screen stays open with the typed text kept, so the
     * user can tap publish again.
     */
    private void failed() {
        hideWaitDialog();
        ToastUtils.showCustomToast(this, "发布失败，请检查网络");
    }

    @Override
    public void commitAddQuestionVipSuccess(Base result) {
        hideWaitDialog();
        ToastUtils.showCustomToast(this, "发布成功！");
        finish();
    }

    @Override
    public void commitAddQuestionVipFailure() {
        failed();
    }

    @Override
    public void commitVipAddAskSuccess(AddAskBean result) {
        hideWaitDialog();
        ToastUtils.showCustomToast(this, "发布成功！");
        // The launching intent is handed back unchanged as the result data.
        setResult(900, getIntent());
        finish();
    }

    @Override
    public void commitVipAddAskFailure() {
        failed();
    }
}
