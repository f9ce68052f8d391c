/*
 * onCreate picks the target. testItemId comes from the "id" extra and is replaced by the exam
 * point of an AskInfoData when that is positive. send builds a DeliverExamPointAddAnswer and
 * passes it to ExamPointContentModel when testItemId is set, or to DynamicModel when it is not.
 * Both models report back through the listener methods here, which all lead to published or
 * failed. Only the exam-point path posts an AddQuestionEvent carrying the id.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.AddAskBean;
import com.cybevel.cloudinstitute.data.AskInfoData;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverExamPointAddAnswer;
import com.cybevel.cloudinstitute.databinding.ActivityAddAskBinding;
import com.cybevel.cloudinstitute.event.AddQuestionEvent;
import com.cybevel.cloudinstitute.model.DynamicModel;
import com.cybevel.cloudinstitute.model.ExamPointContentModel;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.TitleBar;

import de.greenrobot.event.EventBus;

/**
 * Asks a question, with a reward of the user's gold: on the exam point "id" (as text) when given,
 * else in the community's Q&amp;A. "AskInfoData" gives a question to start from: its text and its
 * exam point.
 */
public class AddQuestionActivity extends DataBindingBaseActivity<ActivityAddAskBinding> implements
        DynamicModel.AddQuestionAddAskListener, ExamPointContentModel.CommitAddAnswerAskListener {
    /**
     * null selects the community Q&A, a value selects that exam point. The text is passed
     * unchanged into the request and the event.
     */
    private String testItemId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_ask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提问");
        testItemId = getIntent().getStringExtra("id");
        AskInfoData askInfo = (AskInfoData) getIntent().getSerializableExtra("AskInfoData");
        if (askInfo != null) {
            binding.etContent.setText(askInfo.getContent());
            // Example: "id" = "5" with an AskInfoData whose testitems id is 8 gives "8"; with a
            // testitems id of 0, "5" stays.
            if (askInfo.getTestitems_id() > 0) {
                testItemId = String.valueOf(askInfo.getTestitems_id());
            }
        }
        getTitleBar().setRight(getString(R.string.publish_qa));
        getTitleBar().setOnRightButtonListener(new TitleBar.OnRightButtonListener() {
            @Override
            public void onClick() {
                send();
            }
        });
    }

    private void send() {
        String content = binding.etContent.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showCustomToast(this, "问题内容不能为空！");
            return;
        }
        String rewardText = binding.etReward.getText().toString().trim();
        // Blank gives 0 and "30" gives 30. Text that is not a whole int, such as "3.5", makes
        // parseInt throw NumberFormatException.
        int reward = StringUtils.isEmpty(rewardText) ? 0 : Integer.parseInt(rewardText);
        showWaitDialog("正在发布...");
        // The same object serves both paths; on the community path it carries a null testItemId.
        DeliverExamPointAddAnswer deliver = new DeliverExamPointAddAnswer(testItemId, content, null, reward);
        if (testItemId != null) {
            new ExamPointContentModel(this).commitAddAnswerAsk(deliver, this);
        } else {
            new DynamicModel(this).addAsk(deliver, this);
        }
    }

    /**
     * The dialog is closed before the toast. The event is posted only on the exam-point path, and
     * the screen closes in both cases.
     */
    private void published() {
        hideWaitDialog();
        ToastUtils.showCustomToast(this, "发布成功！");
        if (testItemId != null) {
            AddQuestionEvent event = new AddQuestionEvent();
            event.testItemId = testItemId;
            EventBus.getDefault().post(event);
        }
        finish();
    }

    private void failed() {
        hideWaitDialog();
        // The models' failure callbacks carry no reason, so one message names both possible
        // causes.
        ToastUtils.showCustomToast(this, "发布失败，学金币不足或网络出错");
    }

    @Override
    public void addQuestionAddAskSuccess(Base response) {
        published();
    }

    @Override
    public void addQuestionAddAskFailure() {
        failed();
    }

    @Override
    public void commitAddAnswerAskSuccess(AddAskBean response) {
        published();
    }

    @Override
    public void commitAddAnswerAskFailure() {
        failed();
    }
}
