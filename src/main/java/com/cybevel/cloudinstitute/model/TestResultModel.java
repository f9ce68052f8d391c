/*
 * Builds a ShareBean with only the title and subtitle filled, from the result held since
 * construction. The context argument is not kept.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;

import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.TestResultCommonBean;

/**
 * The share content of a result screen, written from the result: the kind of practice, the
 * right answers and the rate.
 */
public class TestResultModel {
    private final TestResultCommonBean result;

    public TestResultModel(Context context, TestResultCommonBean result) {
        this.result = result;
    }

    public ShareBean getShareInfo() {
        // Without a share type name, the generic word for practice is used; e.g. 8 right out of 10
        // reads "我在练习中答对了8/10题".
        String name = result.getShareTypeName() == null ? "练习" : result.getShareTypeName();
        String title = "我在" + name + "中答对了" + result.getRightCount() + "/" + result.getTotal() + "题";
        ShareBean bean = new ShareBean();
        bean.setShowTitle(title);
        // The rate is a fraction: 0.8567 becomes "85.67", with two decimals. String.format uses
        // the default locale, so some locales print a comma as the decimal mark.
        bean.setShowSubtitle("正确率" + String.format("%.2f", result.getCorrectRate() * 100) + "%");
        return bean;
    }
}
