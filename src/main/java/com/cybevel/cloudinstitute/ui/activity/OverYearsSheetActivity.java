/*
 * Posts the answers to the answer URL. On code 1 it caches the answered questions, opens
 * OverYearsResultActivity through openResult and posts ExamOverYearsRefreshEvent. The wait dialog
 * and a failed request are handled by SubmitCallback.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;

import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.PostExamBean;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * Answer sheet of a past paper. It hands in the paper as the answering screen does and opens the
 * result.
 */
public class OverYearsSheetActivity extends PracticeSheetActivity {

    @Override
    public void submitAnswers(final HashMap<String, String> params, final List<DoExameBean> paperList, int subjectCount) {
        HttpUtil.request(ApiUrls.baseUrl + ApiUrls.postAnswerUrl, params, new SubmitCallback<PostExamBean>("网络连接失败,请重试") {
            @Override
            public void onResponse(PostExamBean response) {
                if (response != null && response.getCode() == 1) {
                    // The answered list is cached under "temp_test_paper_list", the same key
                    // PracticeResultActivity writes before it opens the analysis.
                    CacheManager.getInstance(context).put("temp_test_paper_list", (java.io.Serializable) paperList);
                    Intent intent = new Intent(context, OverYearsResultActivity.class);
                    // The result screen loads the paper again by this id, so testpaper_id must be
                    // among the posted params.
                    intent.putExtra("testpaperId", params.get("testpaper_id"));
                    intent.putExtra("base", response);
                    intent.putExtra("isHasAnswerRedEnvelopes", response.isHasAnswerRedEnvelopes());
                    intent.putExtra("isHasAuthorizationBinding", response.isHasAuthorizationBinding());
                    openResult(intent);
                    EventBus.getDefault().post(new ExamOverYearsRefreshEvent());
                } else {
                    // Any other code leaves the sheet open, because openResult is not called, so
                    // the answers can be submitted again.
                    ToastUtils.showCustomToast(context, "提交失败，请重新提交");
                }
            }
        });
    }
}
