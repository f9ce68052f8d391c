/*
 * Renders a finished test's result screen once showResult receives a TestResultCommonBean. It
 * builds a TestResultModel first, then the answer-sheet grid, the knowledge-point error tree and
 * the share bar, and then fills in the score band, progress bar, rate, count and time texts. A
 * 100% rate swaps the score block for an inflated ranking header. Many public methods are hooks
 * with fixed defaults (tab selection, share click, share texts, score labels, grouping mode), and
 * clicks on the sheet and on the analysis buttons go through onTabSelected. The screen registers
 * with EventBus while it lives and closes on a FinishEvent of type 1.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.DoExameSheetAdapter;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.ErrorCategory;
import com.cybevel.cloudinstitute.data.FinishEvent;
import com.cybevel.cloudinstitute.data.OneTreeItemParent;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.TestResultCommonBean;
import com.cybevel.cloudinstitute.databinding.ActivityTestResultsBinding;
import com.cybevel.cloudinstitute.databinding.LayoutResultCorrect100Binding;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.model.TestResultModel;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimeUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.treerecyclerview.factory.ItemFactory;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.TreeRecyclerAdapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.TreeRecyclerViewType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TestResultActivity extends DataBindingBaseActivity<ActivityTestResultsBinding> {
    /**
     * Three score labels, indexed 0 to 2 by the correct-rate band chosen in showResult, and
     * returned by the default getScoreLabels.
     */
    protected static final String[] scoreLabels = new String[]{"不及格", "及格", "优秀"};
    protected static final String[] resultLabels = new String[]{"未掌握", "基本\n掌握", "已掌握"};
    /**
     * Holds the position of the tapped answer-sheet item, or 0 after either analysis button; it is
     * set before onTabSelected runs and read back through getSelectedIndex.
     */
    private int selectedIndex;
    private ShareModel shareModel;
    private ShareBean shareBean;
    private TestResultModel testResultModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test_results;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("测试结果");

        // Paired with the unregister in onDestroy, so the activity stops getting FinishEvent once
        // it is destroyed.
        EventBus.getDefault().register(this);

        // Both buttons go to onClick, which resets selectedIndex and picks tab 1 or tab 0.
        binding.tvError.setOnClickListener(this);
        binding.tvAll.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // shareModel is assigned only in setupShareBar, which runs inside showResult, so this
        // forwarding relies on a result having been shown.
        shareModel.onActivityResult(requestCode, resultCode, data);
        getTitleBar().setShareActivityResult(requestCode, resultCode, data);
    }

    /**
     * The greenrobot EventBus calls this method on the main thread because of its name; event
     * types other than 1 are ignored.
     */
    public void onEventMainThread(FinishEvent event) {
        if (event.type == 1) {
            finish();
        }
    }

    public void showResult(TestResultCommonBean resultBean) {
        // The model has to exist before setupShareBar, because fetchShareInfo reads the share info
        // from it.
        testResultModel = new TestResultModel(this, resultBean);
        // 初始化答题卡
        setupAnswerSheet(resultBean.getSheetList());
        // 初始化知识点错误分布
        showErrorCategories(resultBean.getErrorCategoryList());
        // 初始化分享组件
        setupShareBar();

        // The fraction becomes a percentage, for example 0.735 gives 73.5. That falls in the 60 to
        // 80 band, so the second label is shown in the orange colour.
        float correctRate = resultBean.getCorrectRate() * 100;
        String defeatRate = resultBean.getDefeatRate();
        String rightCount = String.valueOf(resultBean.getRightCount());
        String noAnswerCount = String.valueOf(resultBean.getNoAnswerCount());
        int total = resultBean.getTotal();
        final String[] scoreLabels = getScoreLabels();
        // The bands are: below 60, label 0 in red; 60 up to but not including 80, label 1; 80 up
        // to but not including 100, label 2 in green; 100 or more hides the score block and shows
        // the ranking header.
        int color = 0;
        if (correctRate < 60) {
            color = R.color.c_red_1;
            showScoreLevel(scoreLabels[0], color);
        } else if (60 <= correctRate && correctRate < 80) {
            color = R.color.tab_main_text_orange2;
            showScoreLevel(scoreLabels[1], color);
        } else if (correctRate >= 80 && correctRate < 100) {
            color = R.color.c_green_result;
            showScoreLevel(scoreLabels[2], color);
        } else if (correctRate >= 100) {
            // 满分时隐藏成绩色块
            binding.scoreLayout.setVisibility(View.GONE);

            // 最佳成绩特殊显示
            showUserRanking(resultBean);
        }

        // A 0% rate is drawn as 2 on the 0 to 100 scale. Any other rate is cut to an int, so 73.5
        // draws as 73.
        final float value = correctRate == 0 ? 2 : correctRate;
        binding.progressView.setMaxProgress(100);
        binding.progressView.setProgress((int) value);
        binding.progressView.hideProgress();

        // The text is formatted to two decimals, so 73.5 becomes "73.50".
        binding.correctRateText.setText("正确率" + String.format("%.2f", correctRate) + "%");
        // A null or empty defeat rate hides this line; otherwise the raw string is shown as given.
        if (TextUtils.isEmpty(defeatRate)) {
            binding.defeatRateText.setVisibility(View.GONE);
        } else {
            binding.defeatRateText.setText("击败了" + defeatRate + "的考生");
        }
        binding.answerCountText.setText("答对" + rightCount + "/" + total + "题 未答" + noAnswerCount + "题");

        int recommendTime = resultBean.getRecommendTime();
        int finishTime = resultBean.getFinishTime();
        // The time line appears only when a recommended time is set. Both values are multiplied by
        // 1000 in int arithmetic before TimeUtils.formatDuration is called.
        if (recommendTime != 0) {
            binding.timeText.setVisibility(View.VISIBLE);
            String text = "用时:" + TimeUtils.formatDuration(finishTime * 1000) + " 建议用时:" + TimeUtils.formatDuration(recommendTime * 1000);
            binding.timeText.setText(text);
        }
    }

    /**
     * 答题卡展示
     */
    private void setupAnswerSheet(List<DoExameBean> list) {
        // A null list leaves the sheet unset, while an empty list still builds the adapter and
        // grid.
        if (list == null)
            return;
        // items is the adapter's backing list. It is filled after construction, and the click
        // handler indexes it by the same position.
        final List<DoExameBean> items = new ArrayList<>();
        final DoExameSheetAdapter adapter = new DoExameSheetAdapter(true, isWrongOnlyMode(), items);
        adapter.setShowAnswer(true);
        // With the default isShowingAll of true, items are grouped by section; otherwise
        // prepareGroups decides the grouping.
        items.addAll(isShowingAll() ? adapter.groupBySection(list) : adapter.prepareGroups(list));
        adapter.setupGrid(binding.answerSheetRecycler);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // position does not count header rows, so the header count is added back to query
                // the view type. Only type 100003 items react, storing their own position and
                // opening tab 1.
                if (adapter1.getItemViewType(adapter1.getHeaderLayoutCount() + position) == 100003) {
                    final DoExameBean data = items.get(position);
                    selectedIndex = data.position;
                    TestResultActivity.this.onTabSelected(1);
                }
            }
        });
    }

    /**
     * 知识点错误分布
     */
    private void showErrorCategories(List<ErrorCategory> errorCategories) {
        // A null or empty list hides the title, list, divider and header together and skips
        // building the tree.
        if (errorCategories == null || errorCategories.size() == 0) {
            binding.errorCategoryTitle.setVisibility(View.GONE);
            binding.errorCategoryRecycler.setVisibility(View.GONE);
            binding.errorCategoryDivider.setVisibility(View.GONE);
            binding.errorCategoryHeader.setVisibility(View.GONE);
            return;
        }
        // Each category becomes a tree item of class OneTreeItemParent, shown fully expanded
        // (SHOW_ALL) in a 6-column grid.
        final List treeItems = ItemFactory.createItemList(errorCategories, OneTreeItemParent.class);
        final TreeRecyclerAdapter treeRecyclerAdapter = new TreeRecyclerAdapter<>();
        treeRecyclerAdapter.setType(TreeRecyclerViewType.SHOW_ALL);
        treeRecyclerAdapter.setDatas(treeItems);
        binding.errorCategoryRecycler.setLayoutManager(new GridLayoutManager(this, 6));
        binding.errorCategoryRecycler.setItemAnimator(new DefaultItemAnimator());
        binding.errorCategoryRecycler.setAdapter(treeRecyclerAdapter);
    }


    /**
     * color is a resource id: the text colour gets the resolved value, while the progress view
     * receives the id itself.
     */
    private void showScoreLevel(String label, int color) {
        binding.levelText.setText(label);
        binding.levelText.setTextColor(ResourceUtils.getColorById(color));
        binding.progressView.setColor(color);
    }

    /**
     * 初始化响应用户的分享按钮点击响应
     */
    private void setupShareBar() {
        final TitleBar titleBar = getTitleBar();
        // The share listener is attached only when isShareDisabled is false. It opens shareModel
        // anchored to the title bar on click, so shareModel has to be created by then.
        titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        titleBar.setIsCircle(false);
        if (!isShareDisabled()) {
            titleBar.setOnShareButtonListener(new TitleBar.OnShareButtonListener() {
                @Override
                public ShareBean onClick() {
                    shareModel.show(titleBar);
                    return null;
                }
            });
        }
        // The share info is fetched before createShareModel, because the default ShareModel is
        // built around shareBean.
        shareBean = fetchShareInfo();
        shareModel = createShareModel();
        final String[] tags = getShareTexts();
        // setupShareBar reads entries 0 and 1, so any getShareTexts override must return at least
        // two strings; the default is two empty ones.
        shareModel.analytics(tags[0], tags[1]);
    }

    /**
     * This inflates a view stub, which can only be done once, so it should run only one time per
     * screen. It is reached only when the rate is 100% or more.
     */
    private void showUserRanking(TestResultCommonBean resultBean) {
        binding.userRankingStub.getViewStub().inflate();
        final LayoutResultCorrect100Binding headerBinding
                = (LayoutResultCorrect100Binding) binding.userRankingStub.getBinding();
        if (resultBean != null) {
            String avatar = resultBean.getUserAvatar();
            // A valid avatar path that is not an http URL is made absolute by prefixing
            // IMAGE_BASE_URL, so "a/b.png" becomes IMAGE_BASE_URL plus "a/b.png".
            if (!StringUtils.isHttpUrl(avatar)
                    && StringUtils.isValid(avatar)) {
                avatar = ApiUrls.IMAGE_BASE_URL + avatar;
            }
            ImageLoader.load(context, avatar, headerBinding.avatarImage);
        }
        headerBinding.userNameText.setText(resultBean.getUserName());
        String defeatRate = resultBean.getDefeatRate();
        // When a defeat rate exists, it is shown in its own colour between two fixed strings. The
        // result text is enlarged to 19, and it and the avatar are pushed down by 45dp and 80dp.
        if (!TextUtils.isEmpty(defeatRate)) {
            headerBinding.defeatText.setVisibility(View.VISIBLE);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(ResourceUtils.getColorById(R.color.c_defeat_text));
            SpannableString boldSpan = new SpannableString(defeatRate);
            boldSpan.setSpan(redSpan, 0, defeatRate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            headerBinding.defeatText.setText("您击败了");
            headerBinding.defeatText.append(boldSpan);
            headerBinding.defeatText.append("考生");
            headerBinding.resultText.setTextSize(19);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerBinding.resultText.getLayoutParams();
            lp.topMargin = DensityUtil.dp2px(45);
            headerBinding.resultText.requestLayout();
            lp = (RelativeLayout.LayoutParams) headerBinding.avatarImage.getLayoutParams();
            lp.topMargin = DensityUtil.dp2px(80);
            headerBinding.avatarImage.requestLayout();
        }
    }

    /**
     * The default ShareModel wraps the shareBean current at call time, which setupShareBar has
     * already fetched.
     */
    public ShareModel createShareModel() {
        return new ShareModel(this, shareBean);
    }

    /**
     * Hook for showing the chosen analysis tab, index 1 from the all-analysis button or a sheet
     * tap and index 0 from the error button; it does nothing by default.
     */
    public void onTabSelected(int index) {
        // Do nothing here.
    }

    /**
     * Hook for the five share buttons routed from onClick; it does nothing by default.
     */
    public void onShareClicked() {
        // Do nothing here.
    }

    public boolean isShareDisabled() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each analysis button logs its own statistics event, resets selectedIndex to 0 and then
        // opens its tab. Any id not listed is ignored after the base handling.
        switch (v.getId()) {
            case R.id.tv_all:
                StatisticsUtil.onEvent("bkt_study_practisetestingcentre_result_allanalysis_click");
                selectedIndex = 0;
                onTabSelected(1);
                break;
            case R.id.tv_error:
                StatisticsUtil.onEvent("bkt_study_practisetestingcentre_result_erroranalysis_click");
                selectedIndex = 0;
                onTabSelected(0);
                break;
            case R.id.share_weixin1:
            case R.id.share_timeline1:
            case R.id.share_qq1:
            case R.id.share_qqzone1:
            case R.id.share_weibo1:
                onShareClicked();
                break;
            default:
                break;
        }
    }

    /**
     * Selects section grouping for the answer sheet in setupAnswerSheet.
     */
    public boolean isShowingAll() {
        return true;
    }

    public String[] getScoreLabels() {
        return scoreLabels;
    }

    /**
     * Passed to DoExameSheetAdapter as its second constructor flag.
     */
    public boolean isWrongOnlyMode() {
        return false;
    }

    public ShareModel getShareModel() {
        return shareModel;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Reads from testResultModel, so it can only be called after showResult has built the model.
     */
    public ShareBean fetchShareInfo() {
        return testResultModel.getShareInfo();
    }

    public String[] getShareTexts() {
        return new String[]{"", ""};
    }
}
