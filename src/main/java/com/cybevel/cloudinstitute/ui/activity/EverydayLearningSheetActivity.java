/*
 * Replaces the base's submit step. It posts the prepared params to SUBMIT_EXERCISE. A
 * TestResultBean with code 1 has its answered list and grading packed into an intent for
 * EverydayLearningResultActivity, which openResult() starts. A null response or any other code
 * goes to fail().
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;

import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.TestResultBean;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Answer sheet of the daily practice. It submits to the same endpoint as the practice screen and
 * opens the result.
 */
public class EverydayLearningSheetActivity extends PracticeSheetActivity {

    @Override
    public void submitAnswers(HashMap<String, String> params, final List<DoExameBean> paperList, int subjectCount) {
        HttpUtil.request(ApiUrls.HOST + ApiUrls.SUBMIT_EXERCISE, params, new SubmitCallback<TestResultBean>("获取信息失败,请检查网络!") {
            @Override
            public void onResponse(TestResultBean response) {
                // A null response and any code other than 1 are handled the same way.
                if (response != null && response.getCode() == 1) {
                    Intent intent = new Intent(context, EverydayLearningResultActivity.class);
                    // The list goes as one Serializable extra, so the cast relies on the base
                    // passing a serializable list.
                    intent.putExtra("intent_key_do_exame_bean", (Serializable) paperList);
                    intent.putExtra("TestResultBean", response);
                    openResult(intent);
                } else {
                    fail();
                }
            }
        });
    }
}
