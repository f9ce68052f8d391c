/*
 * Binds the share, collect, submit and answer-sheet buttons of an exam page to one click handler
 * and keeps the question currently on screen. setCurrentDoExameBean stores that question, derives
 * a question type from the user's answer and the correct answer, prepares share-circle data and
 * refreshes the collect button from the server. Sheet and submit clicks go to an
 * OnMenuClickListener, collect changes the server state behind a waiting dialog, and share fetches
 * share data before opening the share panel over the activity's decor view. The context must be an
 * Activity, and mMobType picks which statistics event a click logs.
 */
package com.cybevel.cloudinstitute.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.DeliverShareCircle;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.model.DoExameModel;
import com.cybevel.cloudinstitute.model.ShareCircleModel;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.util.CollectRewardHelper;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;

import java.util.HashMap;

public class ExameMenu implements View.OnClickListener {
    private Context mContext;

    private OnMenuClickListener mOnMenuClickListener;

    /**
     * Question shown on the page; while it is null, clicks on the registered buttons only show a
     * toast.
     */
    private DoExameBean mCurrentDoExameBean;

    private DoExameModel mDoExameModel;

    private TextView mCollectView;
    private View mSubmitView;
    private View mSheetView;
    private View mShareView;

    private Dialog waitingDialog;

    private ShareModel mShareModel;//分享
    private ShareBean shareBean;//分享的数据
    private DeliverShareCircle mDeliverCircle;
    /**
     * Sent as questionType with share requests: "0" when either answer is missing, "1" when the
     * user's answer equals the correct one, "2" otherwise.
     */
    private String mQuestionType = "0";
    /**
     * Used as keyId in share requests in place of the question id, but only while mIsShareNote is
     * true.
     */
    private int mNoteId;
    private boolean mIsShareNote = false;

    /**
     * Stays -1 unless setMobType is called, in which case no statistics events fire; 1 and 3
     * select the event names logged in onClick.
     */
    private int mMobType = -1;
    /**
     * The constructor's rootView parameter is only used to find the buttons; this field ends up
     * holding the activity's decor view, which is the anchor handed to mShareModel.show.
     */
    private View rootView;

    public ExameMenu(Context context, View rootView, boolean isBKTShareCircle, boolean isExersize) {
        this.mContext = context;
        mDoExameModel = new DoExameModel(context);
        // Throws ClassCastException when the context is not an Activity.
        Activity activity = (Activity) context;
        mShareView = rootView.findViewById(R.id.iv_share);
        mCollectView = (TextView) rootView.findViewById(R.id.tv_collect);
        mSubmitView = rootView.findViewById(R.id.tv_submit);
        mSheetView = rootView.findViewById(R.id.tv_sheet);
        // When isExersize is true the sheet and submit buttons are hidden; when it is false their
        // visibility stays as the layout defines it.
        if (isExersize) {
            mSheetView.setVisibility(isExersize ? View.GONE : View.VISIBLE);
            mSubmitView.setVisibility(isExersize ? View.GONE : View.VISIBLE);
        }
        mShareView.setOnClickListener(this);
        mCollectView.setOnClickListener(this);
        mSubmitView.setOnClickListener(this);
        mSheetView.setOnClickListener(this);
        waitingDialog = DialogHelper.getWaitDialog(activity, R.string.loading);
        // shareBean is still null at this point; the fetched bean is supplied later through
        // resetShareBean in getShareData.
        if (isBKTShareCircle) {
            mShareModel = new ShareCircleModel(activity, shareBean);
        } else {
            mShareModel = new ShareModel(activity, shareBean);
        }
        mShareModel.analytics("试题答题页", "action_share_test");
        this.rootView = activity.getWindow().getDecorView();
    }

    /**
     * setCompoundDrawables uses each drawable's current bounds, so the bounds are set to the
     * drawable's minimum size first, or the icon would not show at the right size.
     */
    private void setCollect(boolean isCollect) {
        if (isCollect) {
            Drawable top = ResourceUtils.getDrawableById(R.drawable.study_icon_collection2);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            mCollectView.setText("取消收藏");
            mCollectView.setCompoundDrawables(null, top, null, null);
        } else {
            Drawable top = ResourceUtils.getDrawableById(R.drawable.study_icon_collection);
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
            mCollectView.setCompoundDrawables(null, top, null, null);
            mCollectView.setText("收藏");
        }
    }

    /**
     * Asks the model to change the collect state of the current question. The model reports back
     * through addCollect or deCollect, and each of these hides the waiting dialog shown in onClick
     * before updating the button or showing a failure toast.
     */
    private void setCollectData() {
        mDoExameModel.getCollect(mCurrentDoExameBean.getId(), new DoExameModel.OnCollectListener() {
            @Override
            public void addCollect(boolean result) {
                waitingDialog.hide();
                if (result) {
                    setCollect(true);
                    // A successful collect also shows the reward helper.
                    new CollectRewardHelper(mContext).show();
                } else {
                    ToastUtils.showCustomToast(mContext, "收藏失败");
                }
            }

            @Override
            public void deCollect(boolean result) {
                waitingDialog.hide();
                if (result) {
                    setCollect(false);
                    ToastUtils.showCustomToast(mContext, "取消收藏");
                } else {
                    ToastUtils.showCustomToast(mContext, "取消收藏失败");
                }
            }
        });
    }

    public void analytics(String label, String event) {
        mShareModel.analytics(label, event);
    }

    /**
     * Does nothing without a model or a question. Otherwise the button is reset to "not collected"
     * and disabled until the server answers, so a tap cannot act on the previous question's state;
     * only the isCollect callback enables it again.
     */
    public void checkCollect() {
        if (mDoExameModel == null || mCurrentDoExameBean == null) {
            return;
        }
        setCollect(false);
        mCollectView.setEnabled(false);
        mDoExameModel.checkCollect(mCurrentDoExameBean.getId(), new DoExameModel.OnCollectListener() {
            @Override
            public void isCollect(boolean result, boolean isCollect) {
                super.isCollect(result, isCollect);
                setCollect(isCollect);
                mCollectView.setEnabled(true);
            }
        });
    }

    public int getMobType() {
        return mMobType;
    }

    /**
     * Builds the share request: relaId is the note id when sharing a note, otherwise the question
     * id, or 0 when there is no question. keyId is sent only when relaId is positive, and uid only
     * when the user is logged in. Example: a logged-in user sharing question 42 answered correctly
     * sends uid, type "1", keyId "42" and questionType "1".
     */
    public void getShareData() {
        int userId = BaseApplication.getInstance().getUserId();
        int relaId;
        if (mIsShareNote) {
            relaId = mNoteId;
        } else {
            relaId = mCurrentDoExameBean != null ? mCurrentDoExameBean.getId() : 0;
        }

        HashMap<String, String> map = new HashMap<>();
        if (BaseApplication.getInstance().isLogin()) {
            map.put("uid", String.valueOf(userId));
        }
        map.put("type", mIsShareNote ? "16" : "1");
        if (relaId > 0) {
            map.put("keyId", String.valueOf(relaId));
        }
        map.put("questionType", mQuestionType);
        mShareModel.requestShareData(map, new HttpUtil.ResponseCallback<ShareBean>() {
            @Override
            public void onResponse(ShareBean response) {
                // Only a response with code 1 opens the share panel; any other result leaves it
                // closed.
                if (response != null && response.getCode() == 1) {
                    shareBean = response;
                    if (mDeliverCircle != null) {
                        // Attaches the share-circle data built in setCurrentDoExameBean to the
                        // fresh bean before it replaces the share model's bean.
                        shareBean.setDeliver(mDeliverCircle);
                    }
                    mShareModel.resetShareBean(shareBean);
                    mShareModel.show(rootView);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * The host activity must forward its own onActivityResult here so the share model receives
     * results from the screens it launches.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mShareModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // With no current question, every registered button stops here, so the model and the
        // listener never receive a null question.
        if (mCurrentDoExameBean == null && v.getId() != R.id.tv_delete && v.getId() != R.id.tv_share) {
            ToastUtils.showSystemToast(mContext, "暂无内容");
            return;
        }
        switch (v.getId()) {
            case R.id.tv_sheet:
                if (mMobType == 1) {
                    StatisticsUtil.onEvent("bkt_study_practisetestingcentre_card_click");
                }
                // setOnMenuClickListener must have been called before the sheet or submit button
                // is tapped.
                mOnMenuClickListener.enterCard();
                break;
            case R.id.tv_collect:
                if (mMobType == 1) {
                    StatisticsUtil.onEvent("bkt_study_practisetestingcentre_collect_click");
                } else if (mMobType == 3) {
                    StatisticsUtil.onEvent("bkt_study_consolidateerror_collect_click");
                }
                // The dialog shown here is hidden in the addCollect or deCollect callback of
                // setCollectData.
                waitingDialog.show();
                setCollectData();
                break;
            case R.id.tv_submit:
                if (mMobType == 1) {
                    StatisticsUtil.onEvent("bkt_study_practisetestingcentre_submitcard_click");
                }
                mOnMenuClickListener.post();
                break;
            case R.id.iv_share:
                getShareData();
                break;
        }
    }

    /**
     * A null question is stored but returns early, which leaves the previous question type and
     * share-circle data in place. Example of the type: answers "B" and "A" give "2", equal answers
     * give "1", and an empty answer on either side keeps "0". After the share data is set up,
     * checkCollect refreshes the button for the new question.
     */
    public void setCurrentDoExameBean(DoExameBean mCurrentDoExameBean) {
        this.mCurrentDoExameBean = mCurrentDoExameBean;
        if (mCurrentDoExameBean == null) {
            return;
        }
        String userAnswer = mCurrentDoExameBean.getMyanswer();
        String answer = mCurrentDoExameBean.getPic_answer();
        String type = "0";
        if (!TextUtils.isEmpty(userAnswer) && !TextUtils.isEmpty(answer)) {
            type = answer.equals(userAnswer) ? "1" : "2";
        }
        setShareQuestionType(type);
        setShareCircleDeliver(DeliverShareCircle.createInstance(mCurrentDoExameBean.getId(), 5, mCurrentDoExameBean.getPic_title(), 0));
        checkCollect();
    }

    public void setIsShareNote(boolean isShareNote) {
        this.mIsShareNote = isShareNote;
    }

    public void setMobType(int mobType) {
        this.mMobType = mobType;
    }

    public void setNoteId(int noteId) {
        this.mNoteId = noteId;
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        this.mOnMenuClickListener = onMenuClickListener;
    }

    public void setShareCircleDeliver(DeliverShareCircle item) {
        this.mDeliverCircle = item;
    }

    public void setShareQuestionType(String questionType) {
        this.mQuestionType = questionType;
    }

    /**
     * Callbacks for the host screen; the sheet button calls enterCard and the submit button calls
     * post.
     */
    public interface OnMenuClickListener {
        void enterCard();

        void post();

        void delete();

        void questionSetting();
    }
}
