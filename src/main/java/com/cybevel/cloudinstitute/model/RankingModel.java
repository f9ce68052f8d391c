/*
 * Three parts share one class: static row filling for either ranking, three POSTs that carry the
 * user id and category, and a list of running animators. setObjectAnimator adds to that list, and
 * stopAnimators or recycleAnimators take entries out. The animators repeat without end, so the
 * screen must call recycleAnimators when it goes away.
 */
package com.cybevel.cloudinstitute.model;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.KnowBean;
import com.cybevel.cloudinstitute.data.LearningBean;
import com.cybevel.cloudinstitute.data.RankingBean;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.util.http.callback.ResponseCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The rankings: the learning ranking (exam points mastered, with three reward packages) and the
 * Q&A ranking (answers given), one row of either, and the bobbing of the reward packages.
 */
public class RankingModel {
    /**
     * Every animator started by setObjectAnimator, kept so that it can be cancelled later. The
     * list is filled on the UI thread by the posted runnable.
     */
    private final List<ObjectAnimator> animators = new ArrayList<>();

    /**
     * Fills one ranking row. The user's own row says "未上榜" when the user has no place yet.
     */
    public static void setRandItem(boolean isMine, RankingBean bean, TextView rankView, TextView nameView, ImageView avatarView,
                                   TextView countView) {
        // A ranking of 0 or below means no place. Only the user's own row turns that into text;
        // other rows show the number as it is.
        if (isMine && bean.getRanking() <= 0) {
            rankView.setText("未上榜");
        } else {
            rankView.setText(String.valueOf(bean.getRanking()));
        }
        nameView.setText(bean.getNickname());
        ImageLoader.loadAvatar(avatarView.getContext(), bean.getImage(), avatarView);
        // The count column shows getTesting() for both rankings.
        countView.setText(String.valueOf(bean.getTesting()));
    }

    /**
     * The caller's callback goes straight to HttpUtil, so the caller handles nulls, codes and
     * errors itself.
     */
    public void getLearning(ResponseCallback<LearningBean> callback) {
        HttpUtil.post(ApiUrls.RANKING_LEARNING, userParams(), callback);
    }

    public void getKnow(ResponseCallback<KnowBean> callback) {
        HttpUtil.post(ApiUrls.RANKING_KNOW, userParams(), callback);
    }

    /** Claims the reward package at the given position (0 to 2) of the learning ranking. */
    public void receivePackage(int position, ResponseCallback<Base> callback) {
        // The position is added to the shared user parameters; e.g. position 1 sends uid,
        // categoryId and position=1.
        HttpParamsMap params = userParams();
        params.put("position", String.valueOf(position));
        HttpUtil.post(ApiUrls.RANKING_RECEIVE_PACKAGE, params, callback);
    }

    private HttpParamsMap userParams() {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        return params;
    }

    /** Makes the package images bob up and down, one after the other, once the container is laid out. */
    public void setObjectAnimator(View container, final ImageView... images) {
        // Posting to the container runs the loop on the UI thread, after the work already queued
        // there, layout included.
        container.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < images.length; i++) {
                    // Each cycle lifts the image by 6 dp and brings it back. dp2px converts to
                    // pixels, so the lift looks the same on screens of any density.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(images[i], "translationY", 0, -DensityUtil.dp2px(6.0F), 0);
                    animator.setDuration(1200);
                    // Delays step by 400 ms: the first image starts at once, the second after 400
                    // ms and the third after 800 ms, which gives the one-after-another wave.
                    animator.setStartDelay(i * 400L);
                    // These animators never end on their own, so they must be cancelled through
                    // stopAnimators or recycleAnimators.
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.start();
                    animators.add(animator);
                }
            }
        });
    }

    /** Stops the bobbing of the given images. */
    public void stopAnimators(ImageView... images) {
        // An iterator is used so entries can be removed while the list is walked, without a
        // ConcurrentModificationException.
        Iterator<ObjectAnimator> iterator = animators.iterator();
        while (iterator.hasNext()) {
            ObjectAnimator animator = iterator.next();
            for (ImageView image : images) {
                if (animator.getTarget() == image) {
                    animator.cancel();
                    // Cancel leaves the image wherever it was in its bob, so the offset is reset
                    // to put it back at its layout position.
                    image.setTranslationY(0);
                    // Each animator has a single target, so the search moves on to the next
                    // animator after the first match.
                    iterator.remove();
                    break;
                }
            }
        }
    }

    /** Stops every animation and lets go of them. */
    public void recycleAnimators(ImageView... images) {
        // First resets the given images to rest, then cancels whatever is left, including
        // animators on images that were not passed in.
        stopAnimators(images);
        for (Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }
}
