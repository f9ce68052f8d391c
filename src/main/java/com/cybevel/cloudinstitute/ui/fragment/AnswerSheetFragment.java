/*
 * Shows an exam answer sheet: a grid of question cells, a header that says how many questions are
 * still unanswered, and a submit button. On view creation it reads its arguments and fills the
 * grid from the hosting DoExameBaseActivity, or from the object cached under
 * "temp_test_paper_list" when the host is another activity. Tapping a question cell posts a
 * DoExameSetCurrentItemEvent with that question's position over EventBus. Submitting goes to the
 * host's onSubmitResult when there is an exam host, otherwise to the registered OnSubmitListener.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.DoExameSheetAdapter;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.databinding.FragmentDoExameAnswerSheetBinding;
import com.cybevel.cloudinstitute.databinding.FragmentDoExameAnswerSheetHeadBinding;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.event.DoExameSetCurrentItemEvent;
import com.cybevel.cloudinstitute.ui.activity.DoExameBaseActivity;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;
import com.cybevel.cloudinstitute.util.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class AnswerSheetFragment extends BaseBindingFragment<FragmentDoExameAnswerSheetBinding> {
    private FragmentDoExameAnswerSheetHeadBinding headBinding;
    /**
     * Set from the list size in setupSheet; the header shows totalCount minus answeredCount as the
     * unanswered number.
     */
    private int totalCount;
    private int answeredCount;
    /**
     * Chooses how the adapter groups the questions: groupBySection when true, prepareGroups
     * otherwise.
     */
    private boolean newWay;
    private boolean showLocalPosition;
    /**
     * When true, the submit button submits even if no question has been answered.
     */
    private boolean postNow;
    /**
     * Non-null only when onAttach saw a DoExameBaseActivity host; the null case selects the cache
     * as data source and the listener for submission.
     */
    private DoExameBaseActivity activity;
    /**
     * The same list object is passed to the adapter's constructor; setupSheet clears and refills
     * it, and the click handler looks up tapped cells in it by position.
     */
    private List<DoExameBean> items = new ArrayList<>();
    private DoExameSheetAdapter sheetAdapter;

    /**
     * Stores the values under the keys that onViewCreated reads back; "showLocalPosition" is left
     * out here, so it reads as false.
     */
    public static AnswerSheetFragment newInstance(int answeredCount,
                                                  boolean postNow, boolean newWay) {
        Bundle bundle = new Bundle();
        bundle.putInt("test_paper_answer_count", answeredCount);
        bundle.putBoolean("newWay", newWay);
        bundle.putBoolean("postNow", postNow);
        AnswerSheetFragment answerSheetFragment = new AnswerSheetFragment();
        answerSheetFragment.setArguments(bundle);
        return answerSheetFragment;
    }

    /**
     * Adds the extra flag to the bundle the three-argument factory has just attached with
     * setArguments.
     */
    public static AnswerSheetFragment newInstance(int answeredCount,
                                                  boolean postNow, boolean newWay,
                                                  boolean showLocalPosition) {
        AnswerSheetFragment answerSheetFragment = newInstance(
                answeredCount, postNow, newWay);
        answerSheetFragment.getArguments().putBoolean(
                "showLocalPosition", showLocalPosition);
        return answerSheetFragment;
    }

    /**
     * Inflates the header binding itself if setupSheet has not created one yet. Example: 20
     * questions with 7 answered gives "13", so the text reads that 13 questions are unanswered and
     * that uncoloured questions are the unanswered ones.
     */
    private void updateUnanswered(int answeredCount) {
        if (headBinding == null) {
            headBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_do_exame_answer_sheet_head, null, false);
        }

        this.answeredCount = answeredCount;

        // 未做
        String unanswered = String.valueOf(totalCount - answeredCount);
        headBinding.tvTip.setText("您还有");
        headBinding.tvTip.append(unanswered);
        headBinding.tvTip.append("道题未作答，未标颜色的题目表示未作答。");
    }

    /**
     * On a null or empty list it stops after storing the count, so no grid, header or submit
     * handler is set up.
     */
    private void setupSheet(int answeredCount,
                            ArrayList<DoExameBean> list) {
        this.answeredCount = answeredCount;
        if (list == null || list.size() == 0) {
            return;
        }

        items.clear();
        totalCount = list.size();
        List<DoExameBean> beanList;
        if (newWay) {
            // The grouped result, not the raw list, fills items, so click positions are looked up
            // in the grouped list.
            beanList = sheetAdapter.groupBySection(list);
        } else {
            beanList = sheetAdapter.prepareGroups(list);
        }
        items.addAll(beanList);

        sheetAdapter.setupGrid(binding.recyclerView);
        sheetAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The click position excludes the two header views added below, so the header
                // count is added back before asking for the view type.
                int viewType = baseQuickAdapter.getItemViewType(position + baseQuickAdapter.getHeaderLayoutCount());
                // Only cells with view type 100003 react to taps; every other cell type is
                // ignored.
                if (viewType == 100003) {
                    DoExameBean doExameBean = items.get(position);
                    DoExameSetCurrentItemEvent setCurrentItemEvent = new DoExameSetCurrentItemEvent();
                    setCurrentItemEvent.position = doExameBean.position;
                    EventBus.getDefault().post(setCurrentItemEvent);

                    // Outside the exam activity, the activity showing the sheet is closed once the
                    // event is posted; inside the exam activity it stays open.
                    if (activity == null) {
                        if (isAdded()) {
                            getActivity().finish();
                        }
                    }
                }
            }
        });
        // Always inflated here, replacing any binding updateUnanswered may have made earlier; the
        // updateUnanswered call below writes its text into this one.
        headBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_do_exame_answer_sheet_head, null, false);
        sheetAdapter.addHeaderView(headBinding.getRoot());
        // 头部下方的灰色分隔
        View header = new View(context);
        header.setBackgroundColor(getResources().getColor(R.color.colorLightGray));
        // An 8dp-tall, full-width grey strip placed as a second header under the tip text.
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(8.0F)));
        sheetAdapter.addHeaderView(header);

        updateUnanswered(answeredCount);

        //设置提交按钮的监听
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Takes the current count from the exam host before deciding, because the stored
                // value may be out of date.
                if (activity != null) {
                    AnswerSheetFragment.this.answeredCount = activity.getAnsweredCount();
                }
                // With postNow false and nothing answered, a toast saying no questions have been
                // done is shown instead of submitting.
                if (postNow || AnswerSheetFragment.this.answeredCount > 0) {
                    StatisticsUtil.onEvent("bkt_study_submitcard_click");
                    submit();
                }else{
                    ToastUtils.showCustomToast(context,"您还没有做题!");
                }

            }
        });
    }

    /**
     * With an exam host it calls onSubmitResult(true). Otherwise it calls the OnSubmitListener if
     * one was set; with neither, nothing happens.
     */
    private void submit() {
        if (activity != null) {
            answeredCount = activity.getAnsweredCount();
        }

        if (activity != null) {
            activity.onSubmitResult(true);
        } else {
            if (listener != null) {
                listener.onSubmit();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_do_exame_answer_sheet;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Hosts that are not a DoExameBaseActivity leave activity null.
     */
    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        if (a instanceof DoExameBaseActivity) {
            this.activity = (DoExameBaseActivity) a;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Missing keys read as false or 0; getArguments is non-null when the fragment came from
        // newInstance.
        newWay = getArguments().getBoolean("newWay");
        showLocalPosition = getArguments().getBoolean("showLocalPosition");
        postNow = getArguments().getBoolean("postNow");
        // The adapter must exist before setupSheet, which groups the list and sets up the grid
        // through it.
        sheetAdapter = new DoExameSheetAdapter(true, showLocalPosition, items);
        if (activity == null) {
            // A missing cache entry gives null, which setupSheet treats as an empty list.
            ArrayList<DoExameBean> beanList = (ArrayList<DoExameBean>) CacheManager.getInstance(context)
                    .getAsObject("temp_test_paper_list");

            setupSheet(getArguments().getInt("test_paper_answer_count"),
                    beanList);
        } else {
            setupSheet(activity.getAnsweredCount(), activity.getBeanList());
        }
    }


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * In the exam host, the sheet and count refresh only when the list has one item or the host's
     * current position is the last index. Example: 10 questions at position 9 refreshes; at
     * position 3 it does not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && activity != null) {
            ArrayList<DoExameBean> list = activity.getBeanList();
            int size = list.size();
            if (size == 1 || size - 1 == activity.getCurrentPosition()) {
                sheetAdapter.notifyDataSetChanged();

                updateUnanswered(activity.getAnsweredCount());
            }
        }
    }

    /**
     * Receives submissions when there is no exam host; set through setListener.
     */
    public interface OnSubmitListener {
        void onSubmit();
    }

    private OnSubmitListener listener;

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }
}
