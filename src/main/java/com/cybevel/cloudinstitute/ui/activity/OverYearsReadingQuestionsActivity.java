/*
 * Loads a paper with DoExameModel.getList and shows its name, question count and suggested time.
 * The same price check decides both the start button's label and what a click does. The loaded
 * bean is kept in paper, and only a click after a usable response acts: it either sends the user
 * to BalanceActivity to buy the paper, or caches the whole bean under a key built from the paper
 * id and hands that key to OverYearsActivity. The error layout's reset listener reruns the same
 * load.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.DoExameListBean;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.cloudinstitute.databinding.ActivityOverYearsReadingBinding;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.model.DoExameModel;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * The start page of a past paper ("testpaperId"; "continue" to go on with saved answers): the
 * paper's name, its number of questions and time, and the button that starts it. The questions
 * are kept in the cache for the answering screen. A paper with a price that is not bought yet
 * offers its purchase instead.
 */
public class OverYearsReadingQuestionsActivity extends DataBindingBaseActivity<ActivityOverYearsReadingBinding> {
    private String testpaperId;
    private DoExameListBean paper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_over_years_reading;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("开始答题");
        testpaperId = getIntent().getStringExtra("testpaperId");
        binding.errorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                loadPaper();
            }
        });
        binding.btnStart.setOnClickListener(this);
        loadPaper();
    }

    private void loadPaper() {
        binding.errorLayout.setErrorType(2);
        new DoExameModel(this).getList(testpaperId, new HttpUtil.ResponseCallback<DoExameListBean>() {
            @Override
            public void onResponse(DoExameListBean response) {
                if (response == null || response.getCode() != 1 || response.getTestpaper() == null) {
                    binding.errorLayout.setErrorType(3);
                    return;
                }
                // paper is set only for a usable response, so a click while loading or after an
                // error does nothing.
                paper = response;
                binding.errorLayout.setErrorType(4);
                DoExameListBean.TestPaperBean testPaper = response.getTestpaper();
                binding.tvPaperName.setText(testPaper.getName());
                // A missing data block or list counts as 0 questions; a list of 25 shows "共25题
                // 建议用时" followed by the answer time and "分钟".
                int count = response.getData() == null || response.getData().getList() == null ? 0 : response.getData().getList().size();
                binding.tvPaperInfo.setText("共" + count + "题  建议用时" + testPaper.getAnswer_time() + "分钟");
                // A paper must be bought when it has a price (integral above 0) and isBuy is 0; a
                // free or already bought paper starts, or continues when the "continue" extra is
                // true.
                boolean forSale = testPaper.getIntegral() > 0 && testPaper.getIsBuy() == 0;
                binding.btnStart.setText(forSale ? "购买试卷（" + testPaper.getIntegral() + "学金币）"
                        : getIntent().getBooleanExtra("continue", false) ? "继续答题" : "开始答题");
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                binding.errorLayout.setErrorType(1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.btn_start || paper == null) {
            return;
        }
        DoExameListBean.TestPaperBean testPaper = paper.getTestpaper();
        // This is the same test as the label's, so for the loaded paper the button's text and its
        // action always agree.
        if (testPaper.getIntegral() > 0 && testPaper.getIsBuy() == 0) {
            PageTest pageTest = new PageTest();
            pageTest.setId(Integer.parseInt(testpaperId));
            pageTest.setName(testPaper.getName());
            // The purchase goes through BalanceActivity with the paper's id and name in a
            // PageTest, and this screen closes.
            SpUtil.putString(this, "recharge_amount", "recharge_amount", "试卷购买");
            Intent intent = new Intent(this, BalanceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("pageTest", pageTest);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
            return;
        }
        // The whole paper, questions included, goes through CacheManager rather than the intent,
        // and OverYearsActivity gets only the key: id "12" gives "testpaper_12".
        String cacheKey = "testpaper_" + testpaperId;
        CacheManager.getInstance(this).put(cacheKey, paper);
        Intent intent = new Intent(this, OverYearsActivity.class);
        intent.putExtra("testpaperId", testpaperId);
        intent.putExtra("continue", getIntent().getBooleanExtra("continue", false));
        intent.putExtra("testpageid_cache_key", cacheKey);
        intent.putExtra("test_paper_name", testPaper.getName());
        startActivity(intent);
        overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
        finish();
    }
}
