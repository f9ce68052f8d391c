/*
 * The extras choose between two send paths. onCreate reads AskInfoData and a questionId, picks the
 * title and wires the title bar's right button to send. send trims and checks the text, shows the
 * wait dialog, then does one of two things. It either hands a DeliverAddMsg to AddMsgModel, which
 * reports back through the listener methods here. Or it posts the answer parameters directly
 * through HttpUtil and, on success, sends an UpdataMsgListEvent.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.AddAskBean;
import com.cybevel.cloudinstitute.data.AskInfoData;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.Checkboxte;
import com.cybevel.cloudinstitute.data.CollectQuestion;
import com.cybevel.cloudinstitute.data.DeliverAddMsg;
import com.cybevel.cloudinstitute.data.Estimate;
import com.cybevel.cloudinstitute.data.InformationData;
import com.cybevel.cloudinstitute.data.MsgPageBean;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.cybevel.cloudinstitute.data.Reading;
import com.cybevel.cloudinstitute.databinding.ActivityAddmsgBinding;
import com.cybevel.cloudinstitute.event.UpdataMsgListEvent;
import com.cybevel.cloudinstitute.model.AddMsgModel;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

/**
 * Writes a message: with "AskInfoData" an answer to that question (the question's page then
 * loads again); otherwise a discussion message on the exam question given by the first extra
 * present ("Radioboxte", "checkboxte", "estimate", "reading", "InformationData",
 * "collectQuestion", "msgData").
 */
public class AddMsgActivity extends DataBindingBaseActivity<ActivityAddmsgBinding> implements AddMsgModel.AddMsgListener {
    /**
     * Non-null selects answer mode and supplies the testitems and ask ids sent with the answer.
     */
    private AskInfoData askInfo;
    /**
     * 0 when no known extra is present; a discussion message is then sent with question id 0.
     */
    private int questionId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_addmsg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        askInfo = (AskInfoData) getIntent().getSerializableExtra("AskInfoData");
        questionId = questionIdOf(getIntent().getExtras());
        setTitle(askInfo != null ? "回答" : "讨论");
        getTitleBar().setRight(getString(R.string.publish_qa));
        getTitleBar().setOnRightButtonListener(new TitleBar.OnRightButtonListener() {
            @Override
            public void onClick() {
                send();
            }
        });
    }

    /**
     * Keys are tried in order and the first value of a known type wins; a key holding some other
     * type is passed over. Example: extras with both "estimate" (an Estimate with id 12) and
     * "msgData" give 12. The check is on the value's type, not the key, so an Estimate stored
     * under "reading" still yields its id.
     */
    private static int questionIdOf(Bundle extras) {
        if (extras == null) {
            return 0;
        }
        String[] keys = {"Radioboxte", "checkboxte", "estimate", "reading", "InformationData", "collectQuestion", "msgData"};
        for (String key : keys) {
            Serializable value = extras.getSerializable(key);
            if (value instanceof Radioboxte) {
                return ((Radioboxte) value).getId();
            } else if (value instanceof Checkboxte) {
                return ((Checkboxte) value).getId();
            } else if (value instanceof Estimate) {
                return ((Estimate) value).getId();
            } else if (value instanceof Reading) {
                return ((Reading) value).getId();
            } else if (value instanceof InformationData) {
                return ((InformationData) value).getKey_id();
            } else if (value instanceof CollectQuestion) {
                return ((CollectQuestion) value).getQuestion_id();
            } else if (value instanceof MsgPageBean.MsgData) {
                return ((MsgPageBean.MsgData) value).getQuestion_id();
            }
        }
        return 0;
    }

    private void send() {
        // Trimmed, so text of only spaces counts as empty and is refused before any dialog is
        // shown.
        String content = binding.etContent.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showCustomToast(this, "发送内容不能为空！");
            return;
        }
        showWaitDialog("正在发送...");
        if (askInfo == null) {
            // Only questionId and content vary; the other arguments are passed as constants. The
            // wait dialog is closed by addMsgSuccess or addMsgFailure.
            AddMsgModel.addMsg(DeliverAddMsg.createDeliver(questionId, content, 0, 0, null, 0), this);
            return;
        }
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("content", content);
        params.put("followId", "0");
        params.put("testitemsId", String.valueOf(askInfo.getTestitems_id()));
        params.put("askId", String.valueOf(askInfo.getId()));
        // The full URL is built by joining BASE_URL and the path.
        HttpUtil.post(ApiUrls.BASE_URL + ApiUrls.ADD_ASK_MSG, params, new HttpUtil.ResponseCallback<AddAskBean>() {
            @Override
            public void onResponse(AddAskBean response) {
                // Only code 1 posts the event and closes the screen. Any other code keeps the
                // screen, with its text, open for another try.
                if (response.getCode() == 1) {
                    ToastUtils.showCustomToast(context, "发布成功！");
                    EventBus.getDefault().post(new UpdataMsgListEvent(1));
                    finish();
                } else {
                    ToastUtils.showCustomToast(context, "请求出错！");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showCustomToast(context, "网络出错！");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitDialog();
            }
        });
    }

    @Override
    public void addMsgSuccess(Base response) {
        hideWaitDialog();
        finish();
    }

    @Override
    public void addMsgFailure() {
        hideWaitDialog();
    }
}
