/*
 * Merges a user's saved answers for one test paper into a question list the caller already holds.
 * get sends testpaperId, a fixed status of 0 and the current user id to listAnswerUrl by HTTP GET.
 * The caller then passes the parsed ListAnswerBean and the question list to setTestPaper.
 * setTestPaper writes each answer into the question with the same id, checks the chosen options,
 * records answered questions in the caller's map and returns the index to open first.
 */
package com.cybevel.cloudinstitute.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.DoExameListBean;
import com.cybevel.cloudinstitute.data.ListAnswerBean;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

public class GetListAnswerModel {
    public void get(String examId, HttpUtil.ResponseCallback<ListAnswerBean> callback) {
        HashMap<String, String> params = new HttpParamsMap();
        params.put("testpaperId", examId);
        params.put("status", String.valueOf(0));
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        HttpUtil.get(ApiUrls.listAnswerUrl, params, callback);
    }

    /**
     * Each answer is compared with each question by id, so a duplicate answer overwrites myanswer
     * while the option checks from both remain; checked flags are set but never cleared. A null
     * json, data, data body or question list, or an empty answer list, returns 0 with nothing
     * changed.
     */
    public int setTestPaper(ArrayMap<Integer, DoExameBean> notSubmitQuestionId, DoExameListBean data, ListAnswerBean json) {
        if (json == null || data == null) return 0;
        List<ListAnswerBean.AnswerListBean> answer = json.getAnswerList();
        if (answer == null || answer.size() == 0) return 0;

        DoExameListBean.DataBean dataBean = data.getData();
        if (dataBean == null) return 0;
        List<DoExameBean> exams = dataBean.getList();
        if (exams == null) {
            return 0;
        }

        int firstUnAnswer = -1;
        for (int i = 0; i < exams.size(); i++) {
            DoExameBean exam = exams.get(i);
            if (exam == null) continue;

            for (ListAnswerBean.AnswerListBean ans : answer) {
                if (ans == null) continue;

                String answerStr = ans.getAnswer();
                int questionId = ans.getQuestion_id();

                if (exam.getId() == questionId) {
                    exam.setMyanswer(answerStr);

                    List<DoExameBean.OptsBean> opts = exam.getOpts();
                    for (DoExameBean.OptsBean optsBean : opts) {
                        if (optsBean == null) continue;
                        if (!TextUtils.isEmpty(answerStr) && !TextUtils.isEmpty(optsBean.getOpt())) {
                            // Matching is by substring, so the answer "AC" checks options "A" and
                            // "C" but not "B".
                            if (answerStr.contains(optsBean.getOpt())) {
                                optsBean.checked = true;
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(answerStr)) {
                        notSubmitQuestionId.put(exam.getId(), exam);
                    }
                }

            }

            //判断有没有没作答的题目，没作答直接定位等待做的这道题
            if (firstUnAnswer == -1 && TextUtils.isEmpty(exam.getMyanswer())) {
                // Example: questions 5, 7 and 9 with answer "AB" for 5, "" for 7 and none for 9
                // (no earlier answer) give 1, because question 7 is the first with an empty
                // myanswer after the merge.
                firstUnAnswer = i;
            }
        }

        if (firstUnAnswer == -1) {
            //说明所有题目都作答了
            firstUnAnswer = 0;
        }

        return firstUnAnswer;
    }
}
