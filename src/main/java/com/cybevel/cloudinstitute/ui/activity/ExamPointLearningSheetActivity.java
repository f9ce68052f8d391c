package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.event.DoExameFinishEvent;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Answer sheet of an exam point's practice ("id": the exam point). It submits to the same
 * endpoint as the practice screen and opens the result.
 */
public class ExamPointLearningSheetActivity extends DoExameSheetBaseActivity {

    @Override
    public void submitAnswers(HashMap<String, String> params, final List<DoExameBean> paperList, int subjectCount) {
        HttpUtil.request(ApiUrls.EXAM_POINT_LEARNING_SUBMIT, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                if (response != null && response.getCode() == 1) {
                    EventBus.getDefault().post(new DoExameFinishEvent());
                    finish();
                    Intent intent = new Intent(context, ExamPointLearningResultActivity.class);
                    intent.putExtra("intent_key_do_exame_bean", (Serializable) paperList);
                    intent.putExtra("base", response);
                    intent.putExtra("testitemsId", getIntent().getStringExtra("id"));
                    startActivity(intent);
                } else {
                    ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitDialog();
            }
        });
    }
}
