/*
 * Shows explanations for the last smart-practice paper, read from the cache under
 * "temp_test_paper_list". The extra "is_all" chooses between all questions (1, the default) and
 * wrong answers only (0), and "position" gives the starting question. In wrong-only mode,
 * questions answered correctly or missing either answer are removed before the list is wrapped
 * with code 1 and passed to loadBeanList. The redo and new-practice buttons both relaunch
 * SmartLearningActivity, finish this screen, and post FinishEvent type 1.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.DoExameListBean;
import com.cybevel.cloudinstitute.data.FinishEvent;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 智能练习解析
 */
public class SmartLearningAnalysisActivity extends DoExameBaseActivity {

    private int showMode;// 0 只看错题 1 全部解析
    private int initialPosition;// 默认选中项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<DoExameBean> beanList = (List<DoExameBean>) CacheManager.getInstance(context).getAsObject("temp_test_paper_list");
        showMode = getIntent().getIntExtra("is_all", 1);
        initialPosition = getIntent().getIntExtra("position", 0);
        setTitle(showMode == 1 ? "全部解析" : "错误解析");
        binding.errorLayout.setErrorType(4);
        binding.redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSeeButtonIcon(true);
            }
        });
        binding.newPracticeButton.setVisibility(View.VISIBLE);
        binding.newPracticeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSeeButtonIcon(false);
            }
        });
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
            }
        });
        recordEvent("试题解析页", "action_share_smart_learning");
        // Example: with five questions where only the 2nd and 4th were answered wrongly, the other
        // three are removed. The i-- and length-- steps keep the index on the element that moved
        // into the removed slot. Unanswered questions, whose answer is null, are removed too.
        if (showMode == 0) {
            if (beanList != null) {
                int length = beanList.size();
                for (int i = 0; i < length; i++) {
                    DoExameBean bean = beanList.get(i);
                    String myAnswer = bean.getMyanswer();
                    String answer = bean.getPic_answer();
                    if (myAnswer == null || answer == null || myAnswer.equals(answer)) {
                        beanList.remove(bean);
                        i--;
                        length--;
                    }
                }
            }
        }
        DoExameListBean.DataBean data = new DoExameListBean.DataBean();
        data.setList(beanList);
        DoExameListBean bean = new DoExameListBean();
        bean.setCode(1);//成功
        bean.setData(data);
        // The starting index is set before loadBeanList so the base class can use it. In
        // wrong-only mode it indexes the filtered list.
        currentPosition = initialPosition;
        loadBeanList(bean);
    }

    /**
     * true asks SmartLearningActivity to redo the cached paper with cleared answers, and false
     * asks it to fetch a new paper from the server. After finishing, FinishEvent type 1 is posted
     * to any subscribers.
     */
    private void updateSeeButtonIcon(final boolean isShowSetting) {
        Intent intent = new Intent();
        intent.putExtra("intent_key_smart_learning_again", isShowSetting);
        intent.setClass(this, getTargetClass(intent));
        startActivity(intent);
        overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
        finish();
        FinishEvent finishEvent = new FinishEvent();
        finishEvent.type = 1;
        EventBus.getDefault().post(finishEvent);
    }

    /**
     * Ignores the intent and always returns SmartLearningActivity.
     */
    public Class getTargetClass(Intent intent) {
        return SmartLearningActivity.class;
    }

    @Override
    public boolean isSmartLearning() {
        return true;
    }

    @Override
    public boolean isAnalysisMode() {
        return true;
    }

    @Override
    protected void onResume() {
        // Page tracking for "查看解析" is paired: it starts in onResume and ends in onPause.
        super.onResume();
        MobclickAgent.onPageStart("查看解析");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("查看解析");
        MobclickAgent.onPause(this);
    }
}
