/*
 * Runs the action bar shown under an exam question's analysis. It inflates the bar from a view
 * stub, spaces its buttons evenly once the bar has a measured width, and fetches the discussion
 * count and this question's collect state. Clicks go to collect toggling, the discussion screen,
 * error feedback, or the see-answer listener. `bind` must run first, because it sets the binding,
 * context, model and question that every other method reads. `answerVisible` and `containerWidth`
 * carry state between the click handler, the public setters and the layout pass.
 */
package com.cybevel.cloudinstitute.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewStubProxy;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.Checkboxte;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.Estimate;
import com.cybevel.cloudinstitute.data.InputData;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.cybevel.cloudinstitute.data.Reading;
import com.cybevel.cloudinstitute.databinding.FragmentDoChildLookingBtnBinding;
import com.cybevel.cloudinstitute.model.DoExameModel;
import com.cybevel.cloudinstitute.ui.activity.ErrorFeedBackActivity;
import com.cybevel.cloudinstitute.ui.activity.TestVipPrivateCoach;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;

import java.util.HashMap;

public class ExameActionController implements View.OnClickListener {
    /**
     * Question position given to `bind`; it is forwarded unchanged as the "index" extra when the
     * discussion screen opens.
     */
    protected int index;
    private Context context;
    private DoExameModel exameModel;
    private FragmentDoChildLookingBtnBinding binding;
    private DoExameBean exameBean;
    /**
     * Zero until the first layout pass has been measured; `measureAndLayout` uses zero to decide
     * whether it must wait for a layout pass.
     */
    private int containerWidth;
    /**
     * Stays -1 unless set; only the value 3 switches the collect and see-answer clicks to the
     * consolidate-error analytics events.
     */
    private int sourceType = -1;

    public interface SeeAnswerListener {
        void onSeeAnswerChanged(boolean visible);
    }

    private SeeAnswerListener seeAnswerListener;
    /**
     * Becomes true when the answer is revealed, either by a click or by `updateSeeAnswerButton`;
     * while true, see-answer clicks are ignored.
     */
    private boolean answerVisible;

    /**
     * The cast requires the view's parent to be a LinearLayout; any other parent makes the cast
     * throw ClassCastException.
     */
    private void setLeftMargin(View view, int margin) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = margin;
        view.requestLayout();
    }

    /**
     * The model decides whether to add or remove the collection and reports the outcome through
     * `addCollect` or `deCollect`. The button label and icon change only on success; a failure
     * just shows a toast.
     */
    private void toggleCollect() {
        exameModel.getCollect(exameBean.getId(), new DoExameModel.OnCollectListener() {
            @Override
            public void addCollect(boolean success) {
                if (success) {
                    updateCollectButton(true);
                    new CollectRewardHelper(context).show();
                } else {
                    ToastUtils.showCustomToast(context, "收藏失败");
                }
            }

            @Override
            public void deCollect(boolean success) {
                if (success) {
                    updateCollectButton(false);
                    ToastUtils.showCustomToast(context, "取消收藏");
                } else {
                    ToastUtils.showCustomToast(context, "取消收藏失败");
                }
            }
        });
    }

    /**
     * Attaches a typed payload carrying only the question id, chosen by question type. Types 2 and
     * 6 both send a checkbox payload; any other type sends no payload but still gets the common
     * extras. `selectIndex` travels as the "type" extra, and the discussion click passes 1. The
     * context must be an Activity, or the transition cast throws.
     */
    private void startExameActivity(int selectIndex) {
        Intent intent = new Intent(context, TestVipPrivateCoach.class);
        int id = exameBean.getId();
        switch (exameBean.getType()) {
            case 1:
                // 单选
                Radioboxte radioboxte = new Radioboxte();
                radioboxte.setId(id);
                intent.putExtra("radioboxte", radioboxte);
                break;
            case 2:
            case 6:
                // 多选
                Checkboxte checkboxte = new Checkboxte();
                checkboxte.setId(id);
                intent.putExtra("checkboxte", checkboxte);
                break;
            case 3:
                // 判断
                Estimate estimate = new Estimate();
                estimate.setId(id);
                intent.putExtra("estimate", estimate);
                break;
            case 4:
                // 填空
                InputData inputData = new InputData();
                inputData.setId(id);
                intent.putExtra("inputdata", inputData);
                break;
            case 5:
                // 阅读
                Reading reading = new Reading();
                reading.setId(id);
                intent.putExtra("reading", reading);
                break;
        }
        intent.putExtra("id", String.valueOf(exameBean.getId()));
        intent.putExtra("titleName", exameBean.getPic_title());
        intent.putExtra("index", index);
        intent.putExtra("type", selectIndex);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
    }

    /**
     * Gives the bar equal gaps, using the error-correction button's width for every button. With a
     * 900px bar and 200px buttons, three buttons get (900-600)/4 = 75px each and two get
     * (900-400)/3 = 166px, since the division is integer. The last button's gap is the leftover
     * right margin. Storing the width here lets later calls lay out at once instead of waiting.
     */
    private void layoutActionButtons(boolean hasSeeAnswer) {
        containerWidth = binding.llActions.getWidth();
        int itemWidth = binding.tvErrorCorrection.getWidth();

        int gap;
        if (hasSeeAnswer) {
            gap = (containerWidth - 3 * itemWidth) / 4;
            setLeftMargin(binding.tvCollect, gap);
            setLeftMargin(binding.tvErrorCorrection, gap);
            setLeftMargin(binding.tvSee, gap);
        } else {
            gap = (containerWidth - 2 * itemWidth) / 3;
            setLeftMargin(binding.tvCollect, gap);
            setLeftMargin(binding.tvErrorCorrection, gap);
        }

    }

    /**
     * A reply with code 1 puts its data into the discussion label. Other codes and network errors
     * leave the label unchanged.
     */
    private void loadAnalysis() {
        HashMap<String, String> params = new HashMap<>();
        params.put("questionId", String.valueOf(exameBean.getId()));
        HttpUtil.request(ApiUrls.BASE_URL + ApiUrls.ANALYSIS_URL, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                handleBase(response);
            }

            public void handleBase(Base response) {
                // A null reply or any code other than 1 is ignored.
                if (response != null && response.getCode() == 1) {
                    setDiscussCount(response.getData());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Bounds must be set before `setCompoundDrawables`, which does not size drawables itself.
     */
    private void updateCollectButton(boolean collected) {
        if (collected) {
            Drawable drawable = ResourceUtils.getDrawableById(R.drawable.study_icon_collection2);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            binding.tvCollect.setText("取消收藏");
            binding.tvCollect.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = ResourceUtils.getDrawableById(R.drawable.study_icon_collection);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            binding.tvCollect.setCompoundDrawables(null, drawable, null, null);
            binding.tvCollect.setText("收藏");
        }
    }

    /**
     * Call once per stub. The stub must be inflated before `getBinding` returns the inflated
     * layout, and a ViewStub can only be inflated once. The binding has to exist before listeners
     * are attached and before the layout, network and collect-state steps that read it.
     */
    public FragmentDoChildLookingBtnBinding bind(DoExameBean exameBean, int index, View itemView, ViewStubProxy stubBinding) {
        this.exameBean = exameBean;
        this.index = index;
        this.context = itemView.getContext();
        this.exameModel = new DoExameModel(context);

        itemView.setVisibility(View.VISIBLE);
        stubBinding.getViewStub().inflate();
        this.binding = (FragmentDoChildLookingBtnBinding) stubBinding.getBinding();
        binding.llDiscuss.setOnClickListener(this);
        binding.tvErrorCorrection.setOnClickListener(this);
        binding.tvCollect.setOnClickListener(this);
        binding.tvSee.setOnClickListener(this);

        // Lays out for two buttons at first; `setSeeAnswerListener` later switches to three.
        measureAndLayout(false);
        loadAnalysis();
        checkCollectState();
        return binding;
    }

    /**
     * Read only in click handling, so it can be set at any time after construction.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Needs `bind` to have run, since it touches the binding. If the bar has not been measured
     * yet, this queues another one-shot layout listener, this time for three buttons.
     */
    public void setSeeAnswerListener(SeeAnswerListener seeAnswerListener) {
        binding.tvSee.setVisibility(View.VISIBLE);
        measureAndLayout(true);
        this.seeAnswerListener = seeAnswerListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_collect:
                // Source type 3 sends the consolidate-error event; every other value sends the
                // practice event.
                if (sourceType == 3) {
                    StatisticsUtil.onEvent("bkt_study_consolidateerror_collect_click");
                } else {
                    StatisticsUtil.onEvent("bkt_study_practisetestingcentre_analysis_note_collect_click");
                }
                toggleCollect();
                break;
            case R.id.ll_discuss:
                StatisticsUtil.onEvent("bkt_study_practisetestingcentre_analysis_note_discuss_click");
                startExameActivity(1);
                break;
            case R.id.tv_error_correction:
                StatisticsUtil.onEvent("bkt_study_practisetestingcentre_analysis_note_errorrecovery_click");
                Intent intent = new Intent(context, ErrorFeedBackActivity.class);
                intent.putExtra("questionId", String.valueOf(exameBean.getId()));
                context.startActivity(intent);
                break;
            case R.id.tv_see:
                if (sourceType == 3) {
                    StatisticsUtil.onEvent("bkt_study_consolidateerror_seeanswer_click");
                }
                // The event above is still sent, but once the answer is shown, further taps change
                // nothing. Only `updateSeeAnswerButton(false)` makes the button active again.
                if (answerVisible) return;
                // Without a listener, a tap neither reveals the answer nor changes the icon.
                if (seeAnswerListener != null) {
                    answerVisible = !answerVisible;
                    updateSeeAnswerButton(answerVisible);
                    seeAnswerListener.onSeeAnswerChanged(answerVisible);
                }
                break;
        }
    }

    /**
     * Also writes `answerVisible`, so outside callers can reset or restore the state. It makes the
     * button visible whichever icon is chosen.
     */
    public void updateSeeAnswerButton(boolean seen) {
        this.answerVisible = seen;
        binding.tvSee.setVisibility(View.VISIBLE);
        Drawable drawable;
        if (seen) {
            drawable = ResourceUtils.getDrawableById(R.drawable.study_icon_see2);
        } else {
            drawable = ResourceUtils.getDrawableById(R.drawable.study_icon_see1);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        binding.tvSee.setCompoundDrawables(null, drawable, null, null);
    }

    public boolean isAnswerVisible() {
        return answerVisible;
    }

    public void checkCollectState() {
        // The null checks make this a no-op before `bind` has run.
        if (exameModel != null && exameBean != null) {
            // Shows the uncollected state and disables the button until the reply arrives. The
            // callback below is the only place it is enabled again.
            updateCollectButton(false);
            binding.tvCollect.setEnabled(false);
            exameModel.checkCollect(exameBean.getId(), new DoExameModel.OnCollectListener() {
                @Override
                public void isCollect(boolean success, boolean isCollect) {
                    super.isCollect(success, isCollect);
                    updateCollectButton(isCollect);
                    binding.tvCollect.setEnabled(true);
                }
            });
        }
    }

    /**
     * Renders as, for example, "讨论 (12)" for a count of 12.
     */
    public void setDiscussCount(int count) {
        binding.tvDiscuss.setText("讨论 (" + count + ")");
    }

    /**
     * A zero width means no layout pass has been measured yet. In that case the listener removes
     * itself on the first global layout and lays out once with the real width. After that, calls
     * lay out immediately.
     */
    public void measureAndLayout(boolean hasSeeAnswer) {
        if (containerWidth == 0) {
            ViewTreeObserver observer = binding.llActions.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    binding.llActions.getViewTreeObserver()
                            .removeOnGlobalLayoutListener(this);
                    layoutActionButtons(hasSeeAnswer);
                }
            });
        }else{
            layoutActionButtons(hasSeeAnswer);
        }
    }
}
