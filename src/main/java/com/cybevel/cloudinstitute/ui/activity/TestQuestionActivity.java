/*
 * Shows a single exam question, fetched by the id passed in the launching intent, through the
 * shared exam screen of DoExameBaseActivity. The timer is switched off, and the mode overrides set
 * one question, review and analysis mode, no analysis display and no drawer. onRetry requests the
 * question detail and wraps the one returned DoExameBean in a one-item DoExameListBean, so that
 * the base class's list loader can show it. Failures are shown through the error layout, whose
 * reset action calls requestData again.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.DoExamQuestionBean;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.DoExameListBean;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestQuestionActivity extends DoExameBaseActivity {
    /**
     * Taken from the "qid" extra and sent as the "id" request parameter; it stays 0 when the extra
     * is missing.
     */
    private int questionId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toggleTimer(false);
        questionId = getIntent().getIntExtra("qid", 0);
        setTitle(getIntent().getStringExtra("title"));
        // The error layout's reset calls requestData again, so a failed load can be retried from
        // the same screen.
        binding.errorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                requestData();
            }
        });
        requestData();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        HashMap<String, String> maps = new HashMap<>();
        maps.put("id", String.valueOf(questionId));
        HttpUtil.request(ApiUrls.QUESTION_DETAIL_URL, maps, new HttpUtil.ResponseCallback<DoExamQuestionBean>() {
            @Override
            public void onResponse(DoExamQuestionBean bean) {
                // Code 1 is the success path: the question goes into a one-item list inside a
                // DataBean, and the wrapper's own code is set to 1, so the list-based loadBeanList
                // path can show it.
                if (bean.getCode() == 1) {
                    // Wrap the single question into a one-item list
                    DoExameListBean doExameListBean = new DoExameListBean();
                    DoExameListBean.DataBean data = new DoExameListBean.DataBean();
                    List<DoExameBean> list = new ArrayList<>();
                    list.add(bean.getData());
                    doExameListBean.setCode(1);
                    data.setList(list);
                    doExameListBean.setData(data);
                    loadBeanList(doExameListBean);
                } else if (20002 == bean.getCode()) {
                    binding.errorLayout.setErrorType(3);
                } else {
                    binding.errorLayout.setErrorType(1);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                binding.errorLayout.setErrorType(1);
            }
        });
    }

    /**
     * These flags fix the base screen's mode: no drawer, one question, review and analysis mode
     * on, and analysis display off.
     */
    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    @Override
    public boolean isSingleQuestion() {
        return true;
    }

    @Override
    public boolean isReviewMode() {
        return true;
    }

    @Override
    public boolean isShowAnalysis() {
        return false;
    }

    @Override
    public boolean isAnalysisMode() {
        return true;
    }
}
