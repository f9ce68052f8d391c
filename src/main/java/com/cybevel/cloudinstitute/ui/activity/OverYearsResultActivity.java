/*
 * Fetches the paper's question list again by id and puts it into the inherited beanList, numbering
 * each question by its place. PracticeResultActivity then marks and shows the result, titled with
 * the paper's name.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.data.DoExameListBean;
import com.cybevel.cloudinstitute.model.DoExameModel;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * Result of a past paper ("testpaperId"): the paper's questions as the server has the user's
 * last answers to them, marked right, wrong or unanswered. The analysis opens on those questions.
 */
public class OverYearsResultActivity extends PracticeResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new DoExameModel(this).getList(getIntent().getStringExtra("testpaperId"), new HttpUtil.ResponseCallback<DoExameListBean>() {
            @Override
            public void onResponse(DoExameListBean response) {
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    beanList.addAll(response.getData().getList());
                }
                // A response without questions still shows a result with an empty list, and both
                // success and failure end in showPaperResult.
                showPaperResult(response == null ? null : response.getTestpaper());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showPaperResult(null);
            }
        });
    }

    private void showPaperResult(DoExameListBean.TestPaperBean testPaper) {
        for (int i = 0; i < beanList.size(); i++) {
            // position records each question's index; the third question gets 2.
            beanList.get(i).position = i;
        }
        // Without a paper, the share title falls back to the general "历年真题".
        showMarkedResult(testPaper == null ? "历年真题" : testPaper.getName());
    }
}
