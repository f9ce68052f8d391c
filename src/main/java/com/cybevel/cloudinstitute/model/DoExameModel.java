/*
 * Backs the exam-answering screen: it fetches a paper's questions, builds and submits the answer
 * form, asks before saving progress, and tracks per-question favorite state. Favorite state lives
 * in two SparseBooleanArrays keyed by question id. checkCollect fills them from the server once
 * per question, and the toggle in getCollect(int, OnCollectListener) chooses add or remove from
 * the cached value, so a question never checked reads as not collected and gets an add request.
 * Every request goes through HttpUtil with the current user id from BaseApplication, and results
 * arrive asynchronously through the passed callbacks or OnCollectListener.
 */
package com.cybevel.cloudinstitute.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.CollectBean;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.DoExameListBean;
import com.cybevel.cloudinstitute.data.Mydata;
import com.cybevel.cloudinstitute.data.PostExamBean;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 做题页模型
 */

public class DoExameModel {
    Context mContext;

    //按题目 id 缓存是否收藏以及是否已查询过收藏状态
    public SparseBooleanArray isCollectMap = new SparseBooleanArray();
    /**
     * An entry becomes true only after a check response with code 1; until then get returns false
     * for the id, so checkCollect keeps asking the server.
     */
    public SparseBooleanArray isCheckedCollectMap = new SparseBooleanArray();

    /**
     * These are working copies for the question last loaded by getCollectMapBy. The callbacks
     * keep their own values for their question and write them to the maps with saveCollectMapBy.
     */
    private boolean isCollect;
    private boolean isCheckedCollect;

    public DoExameModel(Context context) {
        this.mContext = context;
    }

    /**
     * Prepends ApiUrls.baseUrl to the relative url and sends questionId plus the current user id.
     * The check, add and remove calls all go through here and differ only in url and callback.
     */
    private void getCollect(String url, int questionId,
                            HttpUtil.ResponseCallback<CollectBean> responseCallback) {
        int uid = BaseApplication.getInstance().getUserId();
        url = ApiUrls.baseUrl + url;
        HashMap<String, String> params = new HashMap<>();
        params.put("questionId", String.valueOf(questionId));
        params.put("uid", String.valueOf(uid));
        HttpUtil.request(url, params, responseCallback);
    }

    /**
     * SparseBooleanArray.get returns false for a missing key, so a question seen for the first
     * time loads as not collected and not checked.
     */
    private void getCollectMapBy(int id) {
        Boolean isCollect = isCollectMap.get(id);
        this.isCollect = (isCollect != null) ? isCollect :false;

        Boolean isCheckedCollect = isCheckedCollectMap.get(id);
        this.isCheckedCollect = (isCheckedCollect != null) ? isCheckedCollect :false;
    }

    private void saveCollectMapBy(int id, boolean isCollect, boolean isCheckedCollect) {
        isCollectMap.put(id, isCollect);
        isCheckedCollectMap.put(id, isCheckedCollect);
    }

    /**
     * Reports favorite state through isCollect(success, collected). Once a question has a cached
     * successful check, the answer comes straight from the maps with success true and no request
     * is made; otherwise the server is asked and the result cached.
     */
    public void checkCollect(final int questionId, final OnCollectListener onCollectListener) {
        getCollectMapBy(questionId);

        if (isCheckedCollect) {
            onCollectListener.isCollect(true, isCollect);
            return;
        }

        getCollect(ApiUrls.checkCollectUrl, questionId, new HttpUtil.ResponseCallback<CollectBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onCollectListener.isCollect(false, false);

                // A failed request records not collected but keeps the stored checked flag, so the
                // next call asks the server again.
                saveCollectMapBy(questionId, false, isCheckedCollectMap.get(questionId));
            }

            @Override
            public void onResponse(CollectBean response) {
                boolean collect;
                // Starts from the stored flag so that a rejected response leaves it as it was.
                boolean checked = isCheckedCollectMap.get(questionId);
                if (response != null && response.getCode() == 1) {
                    int status = response.getIsCollect();
                    // Any nonzero status counts as collected, e.g. 0 gives false and 1 gives true.
                    collect = status == 0 ? false : true;
                    onCollectListener.isCollect(true, collect);

                    // Marking the question checked makes later checkCollect calls answer from the
                    // cache.
                    checked = true;
                } else {
                    collect = false;
                    onCollectListener.isCollect(false, collect);
                }
                saveCollectMapBy(questionId, collect, checked);
            }
        });
    }

    /**
     * Toggles the favorite. The cached state, not the server, decides between remove and add, so
     * without an earlier checkCollect the state reads false and an add request is sent.
     */
    public void getCollect(final int questionId, final OnCollectListener listener) {
        getCollectMapBy(questionId);

        String deCollectUrl = ApiUrls.deCollectUrl;
        String addCollectUrl = ApiUrls.addCollectUrl;
        if (isCollect) {
            getCollect(deCollectUrl, questionId, new HttpUtil.ResponseCallback<CollectBean>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network errors only notify the listener; the cache keeps its previous value.
                    listener.deCollect(false);
                }

                @Override
                public void onResponse(CollectBean response) {
                    // The question stays collected unless the server confirms removal with code 1.
                    boolean collect = true;
                    if (response != null && response.getCode() == 1) {
                        collect = false;
                        listener.deCollect(true);
                    } else {
                        listener.deCollect(false);
                    }
                    saveCollectMapBy(questionId, collect, isCheckedCollectMap.get(questionId));
                }
            });
        } else {
            getCollect(addCollectUrl, questionId, new HttpUtil.ResponseCallback<CollectBean>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.addCollect(false);
                }

                @Override
                public void onResponse(CollectBean response) {
                    boolean collect = false;
                    // Code 20003 is accepted alongside 1 as a successful add, and both leave the
                    // question marked collected.
                    if (response != null && (response.getCode() == 1 || response.getCode() == 20003)) {
                        collect = true;
                        listener.addCollect(true);
                    } else {
                        listener.addCollect(false);
                    }
                    // The checked flag is carried over unchanged; only the collected flag follows
                    // the toggle.
                    saveCollectMapBy(questionId, collect, isCheckedCollectMap.get(questionId));
                }
            });
        }
    }

    /**
     * Asks for the whole paper in one page by sending page_size 10000 with the paper id and the
     * current user id; the caller's callback receives the parsed list.
     */
    public void getList(String testPaperId,
                        HttpUtil.ResponseCallback<DoExameListBean> responseCallback) {
        int uid = BaseApplication.getInstance().getUserId();
        HashMap<String, String> params = new HashMap<>();
        params.put("testpaper_id", testPaperId);
        params.put("page_size", "10000");
        params.put("uid", String.valueOf(uid));
        HttpUtil.request(ApiUrls.baseUrl + ApiUrls.questionListUrl, params, responseCallback);
    }

    /**
     * Builds the submit form: paper id, user id, optional elapsed time, and answer_data, a JSON
     * array holding one Mydata per question in the map.
     */
    public HashMap<String, String> getPostParams(String testPaperId, int countTime,
                                                 ArrayMap<Integer, DoExameBean> exameHashMap) {
        HashMap<String, String> params = new HashMap<>();
        params.put("testpaper_id", testPaperId);
        // A negative countTime leaves out checked_time; otherwise it is integer-divided by 1000,
        // e.g. 65900 becomes "65".
        if (countTime >= 0) {
            params.put("checked_time", String.valueOf(countTime / 1000));
        }
        // 取出uid标识
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        List<Mydata> mydatas = new ArrayList<>();
        for (Map.Entry<Integer, DoExameBean> entry : exameHashMap.entrySet()) {
            DoExameBean questionBean = entry.getValue();
            Mydata mydata;
            // Type 4 sends the typed answer only when it is non-empty; an empty type 4 answer
            // falls through to the option loop below.
            if (questionBean.getType() == 4 && !TextUtils.isEmpty(questionBean.getMyanswer())) {// 简答题
                mydata = new Mydata();
                mydata.setId(questionBean.getId());
                mydata.setCheck(questionBean.getMyanswer());
            } else {// 选择题和判断题
                String opts = "";
                // Concatenates the opt strings of checked options in list order, e.g. A and C
                // checked give "AC". With nothing checked the string is empty, so unanswered
                // questions are still included.
                for (DoExameBean.OptsBean opt : questionBean.getOpts()) {
                    if (opt.checked) {
                        opts += opt.getOpt();
                    }
                }
                mydata = new Mydata();
                mydata.setId(questionBean.getId());
                mydata.setCheck(opts);
            }
            mydatas.add(mydata);
        }
        String toJson = new Gson().toJson(mydatas);
        params.put("answer_data", toJson);
        return params;
    }

    // 提交答题结果，isStop 为 true 时附带 is_stop 参数
    public void postOpt(boolean isStop, final String testPaperId, final int countTime,
                        final ArrayMap<Integer, DoExameBean> exameHashMap,
                        final HttpUtil.ResponseCallback<PostExamBean> responseCallback) {
        HashMap<String, String> postParams = getPostParams(testPaperId,
                countTime, exameHashMap);
        if (isStop) {
            postParams.put("is_stop", "1");
        }
        HttpUtil.request(ApiUrls.baseUrl + ApiUrls.postAnswerUrl, postParams, responseCallback);
    }

    /**
     * 保存答题进度
     */
    public void saveProgress(final Context contxt, final String testPaperId,
                             final int countTime, final ArrayMap<Integer, DoExameBean> exameHashMap,
                             final HttpUtil.ResponseCallback<PostExamBean> callBack) {

        // Only the positive button submits, posting the answers with isStop true under a wait
        // dialog; the negative button just closes the dialog.
        CustomDialog.Builder builder = new CustomDialog.Builder(contxt);
        builder.setTitle("退出并保存进度");
        builder.setMessage("下次进来可继续答题");
        builder.setPositiveButton("确定退出",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // contxt is cast to Activity for the wait dialog, so this method needs an
                        // Activity context.
                        final WaitDialog _waitDialog = DialogHelper.getWaitDialog((Activity) contxt, R.string.progress_postdata);
                        _waitDialog.show();
                        postOpt(true, testPaperId, countTime,
                                exameHashMap,
                                new HttpUtil.ResponseCallback<PostExamBean>() {
                                    @Override
                                    public void onAfter() {
                                        super.onAfter();
                                        _waitDialog.dismiss();
                                    }

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // Results are only forwarded; the caller decides what
                                        // success or failure means.
                                        callBack.onErrorResponse(error);
                                    }

                                    @Override
                                    public void onResponse(PostExamBean response) {
                                        callBack.onResponse(response);
                                    }
                                });
                        // The confirm dialog closes right after the request is queued, without
                        // waiting for the reply.
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("继续答题",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        CustomDialog dialog = builder.create();
        builder.setLeftTextColor(R.color.c_vallue_integration);
        builder.setRightTextColor(R.color.tab_main_text1);
        builder.setMessageColor(R.color.tab_main_text1);
        builder.setMessageTextSize(14);
        builder.setTitleColor(R.color.tab_main_text1);
        dialog.show();
    }

    /**
     * 收藏接口回调
     */
    public static abstract class OnCollectListener {
        /**
         * 检查是否收藏
         *
         * @param isCollect <pre>
         *                                 进行了isSuccess = true 还得判断isCollect ，具体情况需定义
         *                                 </pre>
         */
        public void isCollect(boolean isSuccess, boolean isCollect) {

        }

        /**
         * 添加收藏回调
         */
        public void addCollect(boolean isSuccess) {

        }

        /**
         * 取消收藏回调
         */
        public void deCollect(boolean isSuccess) {

        }
    }

}
