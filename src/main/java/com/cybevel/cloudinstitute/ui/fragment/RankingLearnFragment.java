/*
 * Shows the learning leaderboard. onViewCreated builds a header binding, attaches it above the
 * list, wires the empty layout's retry and starts loadLearning through a RankingModel. A
 * successful response fills the shared rankingList, the user's own row, a countdown to the period
 * end, the rules dialog, a once-per-period star dialog, a share bitmap and the three gift packages
 * in the header. bindPackage and setPackageAnimation turn each package's get and receive flags
 * into a badge and a header image, and a claim click calls back into the model. The lifecycle
 * methods cancel the timer, recycle animators and dismiss the star dialog, and they rely on
 * onViewCreated having set the header binding.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.RankingAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.LearningBean;
import com.cybevel.cloudinstitute.data.RankingBean;
import com.cybevel.cloudinstitute.data.ShareBitmapBean;
import com.cybevel.cloudinstitute.databinding.FragmentRankingLearnBinding2;
import com.cybevel.cloudinstitute.databinding.FragmentRankingLearnItemBinding;
import com.cybevel.cloudinstitute.databinding.FragmentRankingLearnHeaderBinding;
import com.cybevel.cloudinstitute.event.MainIndexEvent;
import com.cybevel.cloudinstitute.event.TimelineRefreshEvent;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.model.RankingModel;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.TimeUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.callback.ResponseCallback;
import com.cybevel.cloudinstitute.view.dialog.BigPackageGettingDialog;
import com.cybevel.cloudinstitute.view.dialog.LearnStarDialog;
import com.cybevel.cloudinstitute.view.dialog.LearnStarRulesDialog;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class RankingLearnFragment extends BaseBindingFragment<FragmentRankingLearnBinding2> {
    private RankingAdapter learningAdapter;
    private JeaEmptyLayout emptyLayout;
    private RankingModel rankingModel;
    private FragmentRankingLearnHeaderBinding headerBinding;
    private CountDownTimer countDownTimer;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same instance.
     */
    private List<RankingBean> rankingList = new ArrayList<>();
    /**
     * Kept so share results can be forwarded to it and so it can be dismissed along with the view.
     */
    private LearnStarDialog starDialog;
    /**
     * Built after each successful load and null until then; callers read it through
     * getShareBitmap.
     */
    ShareBitmapBean shareBitmap;

    /**
     * Resizes a badge to 55 by 20 dp and makes its text white. It returns the same view so callers
     * can keep styling it. The cast requires the badge's parent to be a FrameLayout.
     */
    private TextView styleBadge(TextView textView) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = DensityUtil.dp2px(55.0F);
        layoutParams.height = DensityUtil.dp2px(20.0F);
        textView.setLayoutParams(layoutParams);
        textView.setTextColor(ResourceUtils.getColorById(R.color.white));
        return textView;
    }

    /**
     * Maps one package's flags to its badge. A get of 1 shows a disabled grey claimed badge.
     * Otherwise a receive of 0 leaves the badge untouched. Any other case shows a red clickable
     * badge, which is labelled and wired for claiming only when get is 0. In every branch the
     * position also selects the static or active header image through setPackageAnimation. For
     * example, get 0 and receive 1 at position 2 gives the active ship image and a claim button.
     */
    private void bindPackage(final int position, LearningBean.PackageBean packageBean, ImageView gifImageView, final TextView textView) {
        int get = packageBean.getGet();
        int receive = packageBean.getReceive();
        if (get == 1) {
            TextView button = styleBadge(textView);
            button.setText("已领取");
            button.setBackgroundResource(R.color.tab_main_text_gray);
            button.setEnabled(false);
            setPackageAnimation(false, position);
        } else {
            if (receive == 0) {
                setPackageAnimation(false, position);
            } else {
                final TextView button = styleBadge(textView);
                button.setBackgroundResource(R.drawable.red_button);
                button.setClickable(true);
                if (get == 0) {
                    setPackageAnimation(true, position);
                    button.setText("领取");
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showWaitDialog("正在领取...");
                            // The claim is sent for this package's position; the wait dialog shown
                            // above is hidden in onAfter however the request ends.
                            rankingModel.receivePackage(position, new ResponseCallback<Base>() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    ToastUtils.showFailToast(context, "领取失败！");
                                }

                                @Override
                                public void onResponse(Base response) {
                                    // Only a code of 1 counts as success; anything else, including
                                    // a null body, shows the same failure toast as a network
                                    // error.
                                    if (response != null && response.getCode() == 1) {
                                        EventTracker.onEvent(context, "action_raking_learning_receive_award", String.valueOf(position));
                                        // The reward dialog appears only while the host activity
                                        // is alive, but the badge update and the refresh event
                                        // happen either way.
                                        if (ActivityUtils.isActivityAlive(context)) {
                                            BigPackageGettingDialog.show(context, response);
                                        }
                                        button.setText("已领取");
                                        button.setBackgroundResource(R.color.tab_main_text_gray);
                                        button.setClickable(false);
                                        TimelineRefreshEvent refreshEvent = new TimelineRefreshEvent();
                                        // Posts a TimelineRefreshEvent so other subscribers can
                                        // refresh after a successful claim.
                                        EventBus.getDefault().post(refreshEvent);
                                    } else {
                                        ToastUtils.showFailToast(context, "领取失败！");
                                    }
                                }

                                @Override
                                public void onAfter() {
                                    super.onAfter();
                                    hideWaitDialog();
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Positions 0, 1 and 2 map to the cat, house and ship header images. True picks the second
     * drawable and false the first. Any other position changes nothing.
     */
    private void setPackageAnimation(boolean isActivity, int position) {
        switch (position) {
            case 0:
                if (isActivity) {
                    headerBinding.catImage.setImageResource(R.drawable.anim_cat2);
                } else {
                    headerBinding.catImage.setImageResource(R.drawable.anim_cat1);
                }
                break;
            case 1:
                if (isActivity) {
                    headerBinding.houseImage.setImageResource(R.drawable.anim_house2);
                } else {
                    headerBinding.houseImage.setImageResource(R.drawable.anim_house1);
                }
                break;
            case 2:
                if (isActivity) {
                    headerBinding.shipImage.setImageResource(R.drawable.anim_ship2);
                } else {
                    headerBinding.shipImage.setImageResource(R.drawable.anim_ship1);
                }
                break;
        }
    }

    /**
     * Creates the fragment with an empty argument bundle; all displayed data comes from
     * loadLearning.
     */
    public static RankingLearnFragment newInstance() {
        Bundle bundle = new Bundle();
        RankingLearnFragment fragment = new RankingLearnFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches the learning ranking and drives the whole screen from one response. Error type 1 is
     * set on a network error or on a code other than 1, and type 4 on success.
     */
    private void loadLearning() {
        rankingModel.getLearning(new ResponseCallback<LearningBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyLayout.setErrorType(1);
            }

            @Override
            public void onResponse(final LearningBean response) {
                if (response != null && response.getCode() == 1) {
                    emptyLayout.setErrorType(4);
                    List<RankingBean> rankingBeanList = response.getLearningList();
                    // An empty or missing list keeps whatever rows were shown before instead of
                    // clearing them.
                    if (rankingBeanList != null && rankingBeanList.size() > 0) {
                        rankingList.clear();
                        rankingList.addAll(rankingBeanList);
                        learningAdapter.notifyDataSetChanged();
                    }
                    final RankingBean myLearningBean = response.getMyLearning();
                    if (myLearningBean != null) {
                        // The user's own row is filled only when getIsCertifiedTeacher returns 0;
                        // otherwise that row is hidden.
                        if (BaseApplication.getInstance().getUser().getIsCertifiedTeacher() == 0) {
                            FragmentRankingLearnItemBinding itemBinding = headerBinding.myRankingLayout.rankingItem;
                            RankingModel.setRandItem(true, myLearningBean, itemBinding.rankView, itemBinding.nameView,
                                    itemBinding.avatarView, itemBinding.countView);
                        } else {
                            headerBinding.myRankingLayout.rankingItem.itemLayout.setVisibility(View.GONE);
                        }
                    }
                    String startTime = response.getStartTime();
                    // The duration comes from the start and end times as computed by TimeUtils,
                    // and the timer ticks once per second over it.
                    final long durationMillis = TimeUtils.getDurationMillis(response.getEndTime(), startTime);
                    countDownTimer = new CountDownTimer(durationMillis, 1000) {
                        long remaining = durationMillis;

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The text is updated only while the fragment is visible; ticks that
                            // arrive while it is hidden are skipped entirely, including the update
                            // to remaining.
                            if (isVisible()) {
                                remaining = millisUntilFinished;
                                String dhms = TimeUtils.formatCountdown(remaining);
                                headerBinding.countdownText.setText(dhms);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }
                    };
                    countDownTimer.start();
                    // Replaces any earlier listener, so the rules dialog always shows the rule
                    // text from the latest response.
                    headerBinding.rulesText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LearnStarRulesDialog dialog = new LearnStarRulesDialog(context, response.getRule());
                            dialog.show();
                        }
                    });
                    LearningBean.StarOfStudyBean beanStarOfStudy = response.getStarOfStudy();
                    // 用户学习之星
                    if (beanStarOfStudy != null && beanStarOfStudy.getIsStarOfStudy() == 1) {
                        // LEARN_STAR stores the last end time for which the star dialog was
                        // handled, so the dialog comes up once per period. A stored value equal to
                        // getLastEndTime does nothing, while a new period end triggers the dialog
                        // again.
                        String key = SpUtils.getString(context, "LEARN_STAR");
                        if (TextUtils.isEmpty(key) || !key.equals(response.getLastEndTime())) {
                            // Returns early, before the key is saved, once the fragment has left
                            // its activity; the dialog can then still come up on a later load.
                            if (isDetached()) {
                                return;
                            }
                            if (getActivity() == null) {
                                return;
                            }

                            if (ActivityUtils.isActivityAlive(context)) {
                                starDialog = new LearnStarDialog(context, response);
                                starDialog.show();
                            }
                            // The key is saved even when the activity was not alive and the dialog
                            // was skipped.
                            SpUtils.putString(context, "LEARN_STAR", response.getLastEndTime());
                        }
                    }
                    // 分享
                    LearningBean.ShareBean learningShareBean = response.getShare();
                    View shareView = LayoutInflater.from(context).inflate(R.layout.view_share_learning, null);
                    // Type 1 makes the shared builder write the mastered-points wording; the
                    // result is null when the response has no share data.
                    shareBitmap = RankingQaFragment.buildShareBitmap(shareView, learningShareBean, myLearningBean, 1);

                    List<LearningBean.PackageBean> packageBeanList = response.getPackageX();
                    // Packages are bound only when exactly three arrive, one per header slot in
                    // the order cat, house, ship; any other count leaves the badges as they were.
                    if (packageBeanList != null && packageBeanList.size() == 3) {
                        for (int i = 0; i < packageBeanList.size(); i++) {
                            LearningBean.PackageBean packageBean = packageBeanList.get(i);
                            if (i == 0) {
                                bindPackage(i, packageBean, headerBinding.catImage, headerBinding.catReceiveText);
                            } else if (i == 1) {
                                bindPackage(i, packageBean, headerBinding.houseImage, headerBinding.houseReceiveText);
                            } else if (i == 2) {
                                bindPackage(i, packageBean, headerBinding.shipImage, headerBinding.shipReceiveText);
                            }
                        }
                    }
                    // 礼包动画
                    rankingModel.stopAnimators(headerBinding.catImage, headerBinding.houseImage);
                    // Animators on the cat and house images are stopped before new ones are set up
                    // on the container and all three images.
                    rankingModel.setObjectAnimator(headerBinding.packageContainer, headerBinding.catImage, headerBinding.houseImage, headerBinding.shipImage);
                } else {
                    emptyLayout.setErrorType(1);
                }
            }
        });
    }

    /**
     * Forwards a share activity result to the star dialog, if one was created, so it can finish
     * its own share flow.
     */
    public void onShareResult(int requestCode, int resultCode, Intent data) {
        if (starDialog != null) {
            starDialog.setShareActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ranking_learn;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    public ShareBitmapBean getShareBitmap() {
        return shareBitmap;
    }

    /**
     * Releases the bitmap held by the share bean, if one was built; getShareBitmap still returns
     * that same bean afterwards.
     */
    public void recycleShareBitmap() {
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing to the header after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // rankingModel is set only in onViewCreated, so this check skips animator cleanup for a
        // fragment destroyed before its view was built.
        if (rankingModel != null) {
            rankingModel.recycleAnimators(headerBinding.catImage, headerBinding.houseImage, headerBinding.shipImage);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the star dialog from outliving the view it was shown over.
        if (starDialog != null) {
            starDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The header is inflated with no parent and added with addHeaderView before setAdapter,
        // the order that older ListView versions require.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_ranking_learn_header, null, false);
        headerBinding.rulesText.getPaint().setUnderlineText(true);
        headerBinding.rulesText.getPaint().setAntiAlias(true);
        binding.listView.addHeaderView(headerBinding.getRoot());
        learningAdapter = new RankingAdapter(context, rankingList, R.layout.fragment_ranking_learn_item);
        binding.listView.setAdapter(learningAdapter);
        headerBinding.myRankingLayout.titleText.setText("掌握考点");
        headerBinding.goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent(context, "action_raking_learning_send_to_learning");
                MainIndexEvent event = new MainIndexEvent();
                // Index 2 is posted to MainIndexEvent subscribers and the host activity then goes
                // back, so the posted target is what the user returns to. The cast requires the
                // context to be an Activity.
                event.index = 2;
                EventBus.getDefault().post(event);
                ((Activity) context).onBackPressed();
            }
        });
        emptyLayout = binding.emptyLayout;
        // A retry sets error type 2 and reloads; type 2 is also set just below, before the first
        // load.
        emptyLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                emptyLayout.setErrorType(2);
                loadLearning();
            }
        });
        emptyLayout.setErrorType(2);

        // The model must exist before loadLearning runs, because loadLearning uses it immediately.
        rankingModel = new RankingModel();
        loadLearning();
        // Runs once after the first layout pass, removing itself first, and copies the measured
        // cat image width to the house image so both slots match.
        headerBinding.catImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerBinding.catImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                float imgWidth = headerBinding.catImage.getWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerBinding.houseImage.getLayoutParams();
                layoutParams.width = (int) imgWidth;
                headerBinding.houseImage.setLayoutParams(layoutParams);
                headerBinding.houseImage.requestLayout();
            }
        });
    }
}
