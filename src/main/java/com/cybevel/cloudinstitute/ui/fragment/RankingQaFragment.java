/*
 * Shows the question-and-answer leaderboard. onViewCreated builds the header, adds it above the
 * list, wires the rules text, go button and retry, then starts loadKnow through a RankingModel. A
 * successful response fills the star user, the user's own row, the shared answerList and a share
 * bitmap. buildShareBitmap is static and is also called by the learning leaderboard: it fills a
 * share layout and packages the link data into a ShareBitmapBean.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.RankingAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.data.KnowBean;
import com.cybevel.cloudinstitute.data.LearningBean;
import com.cybevel.cloudinstitute.data.RankingBean;
import com.cybevel.cloudinstitute.data.ShareBitmapBean;
import com.cybevel.cloudinstitute.databinding.FragmentRankingLearnBinding2;
import com.cybevel.cloudinstitute.databinding.FragmentRankingLearnItemBinding;
import com.cybevel.cloudinstitute.databinding.FragmentRankingQalistHeaderBinding;
import com.cybevel.cloudinstitute.event.MainIndexEvent;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.model.RankingModel;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.TimeUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.http.callback.ResponseCallback;
import com.cybevel.cloudinstitute.view.dialog.LearnStarRulesDialog;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class RankingQaFragment extends BaseBindingFragment<FragmentRankingLearnBinding2> {
    private RankingAdapter answerAdapter;
    private FragmentRankingQalistHeaderBinding headerBinding;
    private JeaEmptyLayout emptyLayout;
    private RankingModel rankingModel;
    /**
     * The same list instance the adapter holds; it is refilled in place.
     */
    private List<RankingBean> answerList = new ArrayList<>();
    /**
     * Null until a successful load; read through getShareBitmap.
     */
    ShareBitmapBean shareBitmap;

    public static RankingQaFragment newInstance() {
        Bundle bundle = new Bundle();
        RankingQaFragment fragment = new RankingQaFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Fetches the answer ranking. Error type 4 is set on success, and type 1 on a network error or
     * a code other than 1.
     */
    private void loadKnow() {
        rankingModel.getKnow(new ResponseCallback<KnowBean>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                emptyLayout.setErrorType(1);
            }

            @Override
            public void onResponse(final KnowBean response) {
                if (response != null && response.getCode() == 1) {
                    emptyLayout.setErrorType(4);
                    // Overrides the listener set in onViewCreated, so the rules dialog now gets
                    // this response's rule instead of null.
                    headerBinding.rulesText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LearnStarRulesDialog dialog = new LearnStarRulesDialog(context, response.getRule());
                            dialog.show();
                        }
                    });
                    KnowBean.StarOfKnowBean starOfKnowBean = response.getStarOfKnow();
                    // The star user's avatar and name are set only when both levels of the
                    // response are present; otherwise the header keeps its layout defaults.
                    if (starOfKnowBean != null) {
                        RankingBean knowRankingBean = starOfKnowBean.getStarOfKnowUser();
                        if (knowRankingBean != null) {
                            ImageLoader.load(context, knowRankingBean.getImage(), headerBinding.starAvatarImage);
                            headerBinding.starNameText.setText(knowRankingBean.getNickname());
                        }
                    }
                    final RankingBean myKnowBean = response.getMyKnow();
                    if (myKnowBean != null) {
                        // Same rule as the learning ranking: the own row is filled when
                        // getIsCertifiedTeacher is 0 and hidden otherwise.
                        if (BaseApplication.getInstance().getUser().getIsCertifiedTeacher() == 0) {
                            FragmentRankingLearnItemBinding itemBinding = headerBinding.myRankingLayout.rankingItem;
                            RankingModel.setRandItem(true, myKnowBean, itemBinding.rankView, itemBinding.nameView,
                                    itemBinding.avatarView, itemBinding.countView);
                        } else {
                            headerBinding.myRankingLayout.rankingItem.itemLayout.setVisibility(View.GONE);
                        }
                    }
                    List<RankingBean> rankingBeanList = response.getKnowList();
                    // An empty or missing list leaves the previous rows in place.
                    if (rankingBeanList != null && rankingBeanList.size() > 0) {
                        answerList.clear();
                        answerList.addAll(rankingBeanList);
                        answerAdapter.notifyDataSetChanged();
                    }
                    LearningBean.ShareBean shareBean = response.getShare();
                    View shareView = LayoutInflater.from(context).inflate(R.layout.view_share_know, null);
                    // Type 2 selects the answered-times wording in the shared builder.
                    shareBitmap = buildShareBitmap(shareView, shareBean, myKnowBean, 2);
                } else {
                    emptyLayout.setErrorType(1);
                }
            }
        });
    }

    /**
     * Fills the given share layout and wraps its link data into a new ShareBitmapBean. It returns
     * null when either the share data or the view is null. Missing user data shows N, so a ranking
     * of 5 gives 第5名 and a null bean gives 第N名. Type 1 writes the mastered-points text, type 2 the
     * answered-times text, and any other type leaves that view as inflated.
     */
    public static ShareBitmapBean buildShareBitmap(View shareView, LearningBean.ShareBean shareBean, RankingBean myKnowBean, int type) {
        if (shareBean == null || shareView == null) {
            return null;
        }
        TextView titleText = (TextView) shareView.findViewById(R.id.tv_learning_list_name);
        TextView dateText = (TextView) shareView.findViewById(R.id.tv_learning_time_quantum);
        TextView rankingText = (TextView) shareView.findViewById(R.id.tv_leerning_list_grade);
        TextView testerText = (TextView) shareView.findViewById(R.id.tv_learning_reples);
        ImageView imageView = (ImageView) shareView.findViewById(R.id.rouondimg_learning_list_header);

        String startTime = shareBean.getLastStartTime();
        String endTime = shareBean.getLastEndTime();
        String dateString = TimeUtils.formatDate(startTime) + " - " + TimeUtils.formatDate(endTime);
        dateText.setText(dateString);
        titleText.setText(shareBean.getNickname());
        rankingText.setText("第" + (myKnowBean != null ? myKnowBean.getRanking() : "N") + "名");
        if (type == 1) {
            testerText.setText("掌握" + (myKnowBean != null ? myKnowBean.getTesting() : "N") + "个考点");
        } else if (type == 2) {
            testerText.setText("参与回答" + (myKnowBean != null ? myKnowBean.getTesting() : "N") + "次");
        }
        // The avatar is loaded with the share view's own context, because this static method has
        // no fragment context.
        ImageLoader.load(imageView.getContext(), shareBean.getImage(), imageView);

        ShareBitmapBean bitmapBean = new ShareBitmapBean();
        bitmapBean.setShareUrl(shareBean.getLink());
        bitmapBean.setIconUrl(shareBean.getIconUrl());
        bitmapBean.setLinkShowTitle(shareBean.getTitle());
        bitmapBean.setSinaIconUrl(shareBean.getSinaIconUrl());
        bitmapBean.setShowTitle(shareBean.getTitle());
        bitmapBean.setCode(1);
        bitmapBean.setShareId("0");
        bitmapBean.setShowSubtitle(shareBean.getSubtitle());
        // The populated view is handed to the bean last, after all its text and image calls have
        // been made.
        bitmapBean.setBitmapThread(shareView);
        return bitmapBean;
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
     * Releases the bitmap held by the share bean, if one was built.
     */
    public void recycleShareBitmap() {
        if (shareBitmap != null) {
            shareBitmap.recycle();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.fragment_ranking_qalist_header, null, false);
        emptyLayout = binding.emptyLayout;
        headerBinding.rulesText.getPaint().setUnderlineText(true);
        headerBinding.rulesText.getPaint().setAntiAlias(true);
        headerBinding.rulesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until loadKnow succeeds, the rules dialog opens with a null rule.
                LearnStarRulesDialog dialog = new LearnStarRulesDialog(context, null);
                dialog.show();
            }
        });
        binding.listView.addHeaderView(headerBinding.getRoot());
        answerAdapter = new RankingAdapter(context, answerList, R.layout.fragment_ranking_learn_item);
        binding.listView.setAdapter(answerAdapter);
        headerBinding.goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.onEvent(context, "action_raking_qa_send_to_answer");
                // 去回答
                if (SpUtils.getBoolean(context, "hasEssential", false)) {
                    EventBus.getDefault().post(new MainIndexEvent(3, 3));
                } else {
                    EventBus.getDefault().post(new MainIndexEvent(3, 2));
                }
                getActivity().finish();
            }
        });
        emptyLayout = binding.emptyLayout;
        // A retry sets error type 2 and reloads, the same state that is set before the first load.
        emptyLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                emptyLayout.setErrorType(2);
                loadKnow();
            }
        });
        emptyLayout.setErrorType(2);

        // Created before loadKnow, which uses it at once.
        rankingModel = new RankingModel();
        loadKnow();
    }
}
