/*
 * Submits answer-sheet parameters to SMART_LEARNING_SUBMIT. On a reply with code 1 and a non-null
 * result, it posts DoExameFinishEvent, finishes, and opens SmartLearningResultActivity with the
 * reply; any other outcome shows a network toast.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.SmartLearningPostBean;
import com.cybevel.cloudinstitute.event.DoExameFinishEvent;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class SmartLearningSheetActivity extends DoExameSheetBaseActivity {

    @Override
    public void submitAnswers(HashMap<String, String> params, List<DoExameBean> beanList, int rightCount) {
        HttpUtil.request(ApiUrls.SMART_LEARNING_SUBMIT,
                params, new HttpUtil.ResponseCallback<SmartLearningPostBean>() {

                    @Override
                    public void onResponse(SmartLearningPostBean response) {
                        // The result must be non-null because SmartLearningResultActivity reads
                        // the rate and counts from it straight away.
                        if (response != null && response.getCode() == 1 && response.getResult() != null) {
                            EventBus.getDefault().post(new DoExameFinishEvent());
                            finish();

                            Intent intent = new Intent(context, SmartLearningResultActivity.class);
                            intent.putExtra("intent_key_smart_learning_result", response);
                            startActivity(intent);
                        } else {
                            // 提示
                            ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Unlike SmartLearningActivity, every error here gets a toast, including
                        // those HttpUtil reports as handled.
                        ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // The wait dialog is closed in onAfter.
                        hideWaitDialog();
                    }

                });
    }
}
