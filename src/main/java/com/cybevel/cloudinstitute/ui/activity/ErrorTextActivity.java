/*
 * Shows the current user's wrong-answer questions for one chapter on the shared exam screen, with
 * the timer off. It fetches up to 5000 entries, converts each into a DoExameBean and hands the
 * list to loadBeanList as if it were a successful exam response. A delete button in the title bar
 * asks for confirmation, deletes the current question on the server and removes it locally. When
 * no questions remain, the screen closes. The error layout's reset and onCreate both request data
 * again.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.DoExameListBean;
import com.cybevel.cloudinstitute.data.ErrorTextBean;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ErrorTextActivity extends DoExameBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns the exam timer off for this review screen.
        toggleTimer(false);
        mDataBinding.errorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                requestData();
            }
        });
        requestData();
        getTitleBar().setOnOtherButtonListener(R.drawable.icon_delete1, new TitleBar.OnOtherButtonListener() {

            @Override
            public void onClick() {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("确定删除该题吗？");
                // The positive slot is labelled cancel and only dismisses. The negative slot,
                // labelled confirm, performs the delete.
                builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        checkAllAnswered();
                        dialog.dismiss();
                    }
                });
                CustomDialog customDialog = builder.create();
                customDialog.show();
                // Colours are applied through the builder after show().
                builder.setLeftTextColor(R.color.c_vallue_integration);
                builder.setRightTextColor(R.color.tab_main_text1);
            }
        });
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // Refreshing also re-reads the chapter and title from the intent and re-fetches the list.
        updateTitle();
    }

    /**
     * These overrides set the inherited screen to review and analysis mode with the user's answers
     * shown, analysis text hidden and the drawer disabled.
     */
    @Override
    public boolean isReviewMode() {
        return true;
    }

    @Override
    public boolean isShowMyAnswer() {
        return true;
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

    private void updateTitle() {
        String chapterId = getIntent().getStringExtra("chapterId");
        getIntent().getStringExtra("type");
        String titleName = getIntent().getStringExtra("titleName");
        setTitle(titleName);
        int uid = BaseApplication.getInstance().getUserId();

        HashMap<String, String> keyValues = new HashMap<>();
        // A missing extra becomes the string "null" here, because String.valueOf is given a null
        // String.
        keyValues.put("chapter_id", String.valueOf(chapterId));
        keyValues.put("uid", String.valueOf(uid));
        // Both this request and the delete send the same type value, 0 here, from an overridable
        // method.
        keyValues.put("type",String.valueOf(refreshShareButton()));
        // A single page this large fetches the whole list at once.
        keyValues.put("page_size", "5000");

        HttpUtil.sendRequest(ApiUrls.ERROR_QUESTION_LIST, keyValues, new HttpUtil.ResponseCallback<ErrorTextBean>() {

            @Override
            public void onResponse(ErrorTextBean response) {
                loadErrorText(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed fetch switches the error layout to type 1, whose reset calls
                // requestData again.
                mDataBinding.errorLayout.setErrorType(1);
            }
        });
    }

    public int refreshShareButton(){
        return 0;
    }

    @Override
    public boolean isShowAnalysis() {
        return false;
    }

    @Override
    public boolean isAnalysisMode() {
        return true;
    }

    private void loadErrorText(ErrorTextBean base) {
        List<DoExameBean> doExames = new ArrayList<>();
        for (ErrorTextBean.CollectQuestionBean.ListBean listBean : base.getCollectQuestion().getList()) {
            // Entries that are null, or that have no question, are skipped, so the result can be
            // shorter than the server list.
            if (null == listBean)
                continue;
            DoExameBean doExameBean = new DoExameBean();
            ErrorTextBean.CollectQuestionBean.ListBean.QuestionBean question = listBean.getQuestion();
            if (null == question)
                continue;
            doExameBean.setId(question.getId());
            doExameBean.setMyanswer(question.getMyanswer());
            doExameBean.setOpts(question.getOpts());
            doExameBean.setCoverImg(question.getCoverImg());
            doExameBean.setCreate_time(question.getCreate_time());
            doExameBean.setPic_explain(question.getPic_explain());
            doExameBean.setPic_answer(question.getPic_answer());
            doExameBean.setPic_title(question.getPic_title());
            doExameBean.setMark(question.getMark());
            doExameBean.setType(question.getType());
            doExameBean.setTestpaper_pid(question.getTestpaper_pid());
            doExameBean.setTestpaper_id(question.getTestpaper_id());
            doExameBean.setStatus(question.getStatus());
            doExameBean.setPic_standpoint(question.getPic_standpoint());
            doExameBean.setTestitemsList(listBean.getTestitemsList());
            doExameBean.setType_name(question.getType_name());
            // Reading-passage data is attached only when a parent test paper id exists, for
            // example when testpaper_pid is 7.
            if (doExameBean.getTestpaper_pid() > 0) {
                DoExameBean.ReadTestPaperBean readTestPaperBean = new DoExameBean.ReadTestPaperBean();
                readTestPaperBean.setId(question.getTestpaper_id());
                readTestPaperBean.setPic_name(question.getReadPicTitle());
                doExameBean.setReadTestpaper(readTestPaperBean);
            }
            DoExameListBean.TestPaperBean testPaperBean = new DoExameListBean.TestPaperBean();
            testPaperBean.setName(listBean.getTestpaperName());
            testPaperBean.setType(question.getTestpaper_type());
            doExameBean.setTestpaper(testPaperBean);
            doExames.add(doExameBean);
            // This is set after the bean is added to the list, but the list holds the same object,
            // so the shop data is still included.
            DoExameBean.IntakeShopBean intakeShopBean = new DoExameBean.IntakeShopBean();
            intakeShopBean.setId(question.getShopId());
            intakeShopBean.setShop_name(question.getShopName());
            doExameBean.setIntakeShop(intakeShopBean);
        }
        DoExameListBean bean = new DoExameListBean();
        DoExameListBean.DataBean dataBean = new DoExameListBean.DataBean();
        dataBean.setList(doExames);
        // Code 1 marks the wrapper as a success for loadBeanList. An empty server list yields an
        // empty data list.
        bean.setCode(1);
        bean.setData(dataBean);
        loadBeanList(bean);

    }

    /**
     * 删除当前错题
     */
    private void checkAllAnswered() {
        // Targets whatever question is current when confirm is pressed. With no current question,
        // nothing is sent.
        DoExameBean currentBean = getCurrentBean();
        if (currentBean == null)
            return;
        String url = ApiUrls.BASE_URL + ApiUrls.DELETE_ERROR_QUESTION;
        int uid = BaseApplication.getInstance().getUserId();
        HashMap<String, String> keyValues = new HashMap<>();
        keyValues.put("questionId", String.valueOf(currentBean.getId()));
        keyValues.put("uid", String.valueOf(uid));
        keyValues.put("type",String.valueOf(refreshShareButton()));
        showWaitDialog(R.string.progress_postdata);
        HttpUtil.sendRequest(url, keyValues, new HttpUtil.ResponseCallback<Base>() {

            @Override
            public void onResponse(Base response) {
                handleDeleteResult(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showCustomToast(mContext, "删除失败,请稍后重试");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitDialog();
            }
        });
    }

    private void handleDeleteResult(Base base) {
        // Only code 1 counts as deleted. A null or other code shows the failure toast and leaves
        // the list unchanged.
        if (base != null && 1 == base.getCode()) {
            ToastUtils.showCustomToast(mContext, "删除成功");
            removeBean(getCurrentBean());
            // For example, deleting the only remaining question leaves a count of 0 and closes the
            // screen.
            if (getTotalCount() == 0) {
                finish();
            }
        } else {
            ToastUtils.showCustomToast(mContext, "删除失败,请稍后重试");
        }
    }

}
