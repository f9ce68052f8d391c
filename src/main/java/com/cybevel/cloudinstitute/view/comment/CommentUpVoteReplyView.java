/*
 * Renders the footer under a single comment: a like checkbox with its count, a reply label that
 * takes no input, the creation time, and a delete link shown to the author. setData fills mBean
 * from a comment bean, and setCommentType stores mCommentType and hides controls for certain
 * types. The click handler reads both fields when it calls NewPraiseCommentModel or
 * DeleteCommentModel. Liking and deleting require a signed-in user (id > 0); otherwise the sign-in
 * screen opens. Deletion is confirmed in a dialog, and a wait dialog stays up until the model
 * reports back through deleteCommentSuccess or deleteCommentFailure.
 */
package com.cybevel.cloudinstitute.view.comment;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.model.DeleteCommentModel;
import com.cybevel.cloudinstitute.model.NewPraiseCommentModel;
import com.cybevel.cloudinstitute.util.analytics.EventTracker5;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;

/**
 * <pre>
 *     desc   : 点赞回复数量View
 * </pre>
 */

public class CommentUpVoteReplyView extends RelativeLayout implements View.OnClickListener,
        DeleteCommentModel.DeleteCommentListener, NewPraiseCommentModel.NewCommentPraiseListener {

    /**
     * Comment type codes passed to the models; types 1 and 3 also select the tracking events sent
     * in onClick.
     */
    private static final int COMMENT_DYNAMIC_TYPE = 1;
    private static final int COMMENT_TALK_TYPE = 3;
    private static final int COMMENT_NOTE_TYPE = 2;
    private static final int COMMENT_NOTICE_TYPE = 4;
    private static final int COMMENT_TEST_PAPER_TYPE = 5;

    private Context mContext;
    private CheckBox mCheckUpVote;
    private CheckBox mCheckReply;
    private TextView mTvDelete;
    private TextView mTvTime;

    /**
     * Comment currently shown; it stays null until setData, and while null, liking sends nothing
     * and deletion is refused.
     */
    private TimelineUpdatingCommentBean.AskMsgPageBean.ListBean mBean;
    /**
     * Created on the first delete and reused for later ones.
     */
    private WaitDialog mDeleteDialog;
    private int mCommentType = COMMENT_DYNAMIC_TYPE;
    private int mMobType = -1;

    public CommentUpVoteReplyView(Context context) {
        this(context, null);
    }

    public CommentUpVoteReplyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentUpVoteReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private String builderMessage() {
        String message = "确定要删除这条评论？";
        return message;
    }

    private String builderTitle() {
        String title = "提示";
        return title;
    }

    private void deleteComment() {
        // deleteComment is only reached after isCanDelete has confirmed a bean exists, so the 0
        // fallback is not used from the dialog path.
        int commentId = mBean != null ? mBean.getId() : 0;
        if (mDeleteDialog == null) {
            mDeleteDialog = DialogHelper.getWaitDialog(mContext, "正在删除...");
        }
        // The wait dialog appears before the request and is dismissed only by deleteCommentSuccess
        // or deleteCommentFailure.
        mDeleteDialog.show();
        DeleteCommentModel.deleteComment(mCommentType, commentId, this);
    }

    private void hideDialog() {
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.dismiss();
        }
    }

    private void initView() {
        View root = inflate(mContext, R.layout.include_updating_footer, this);
        mCheckUpVote = (CheckBox) root.findViewById(R.id.cb_like);
        mCheckReply = (CheckBox) root.findViewById(R.id.checkCommentCount);
        mTvDelete = (TextView) root.findViewById(R.id.tvCommentDelete);
        mTvTime = (TextView) root.findViewById(R.id.tv_data);

        mCheckReply.setText("回复");
        // The reply label is display-only here, so it takes neither clicks nor focus.
        mCheckReply.setClickable(false);
        mCheckReply.setFocusable(false);
        mCheckUpVote.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
    }

    /**
     * Only the author may delete, checked by comparing the signed-in user id with the bean's
     * user_id.
     */
    private boolean isCanDelete() {
        if (mBean == null) {
            return false;
        }
        return BaseApplication.getInstance().getUserId() == mBean.getUser_id() ? true : false;
    }

    private void praiseComment() {
        int commentId = 0;
        boolean isPraise = false;
        if (mBean != null) {
            commentId = mBean.getId();
            // Status 0 means not yet liked, so the request likes; any other status sends false,
            // e.g. status 1 requests an unlike.
            isPraise = mBean.getParise_status() == 0;
        }
        // A missing bean, or an id that is not positive, sends no request.
        if (commentId > 0) {
            NewPraiseCommentModel.praiseComment(mCommentType, commentId, isPraise, this);
        }
    }

    private void showDeleteDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
        builder.setTitle(builderTitle());
        builder.setMessage(builderMessage());
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Ownership is checked again on confirm; for another user's comment a toast is
                // shown instead of deleting.
                if (isCanDelete()) {
                    deleteComment();
                } else {
                    ToastUtils.showCustomToast(mContext, "只能删除自己的评论呦");
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Success and failure both only dismiss the wait dialog.
     */
    @Override
    public void deleteCommentFailure() {
        hideDialog();
    }

    @Override
    public void deleteCommentSuccess(int commentId) {
        hideDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_like:
                if (mCommentType == COMMENT_DYNAMIC_TYPE) {
                    EventTracker5.onEvent("bkt_dynamicdetailsreview_commentlike_click");
                } else if (mCommentType == COMMENT_TALK_TYPE) {
                    EventTracker5.onEvent("bkt_discuss_commentlike_click");
                }
                // For a guest, the box the click just toggled is unchecked again so it doesn't
                // look liked, and the sign-in screen opens.
                if (BaseApplication.getInstance().getUserId() > 0) {
                    praiseComment();
                } else {
                    mCheckUpVote.setChecked(false);
                    IntentUtils.startSignInActivity(mContext);
                }
                break;
            case R.id.tvCommentDelete:
                if (mCommentType == COMMENT_DYNAMIC_TYPE) {
                    EventTracker5.onEvent("bkt_dynamicdetailsreview_delete_click");
                } else if (mCommentType == COMMENT_TALK_TYPE) {
                    EventTracker5.onEvent("bkt_discuss_delete_click");
                }
                if (BaseApplication.getInstance().getUserId() > 0) {
                    showDeleteDialog();
                } else {
                    IntentUtils.startSignInActivity(mContext);
                }
                break;
        }
    }

    @Override
    public void praiseFailure() {
    }

    @Override
    public void praiseSuccess(BaseCodeMsg baseCodeMsg) {
    }

    public void setCommentType(int commentType) {
        mCommentType = commentType;
        // Types 5, 6 and 8 hide like and reply, and type 9 also hides delete. Any other type
        // leaves visibility unchanged, so controls hidden by an earlier call stay hidden.
        if (mCommentType == COMMENT_TEST_PAPER_TYPE
                || mCommentType == 6
                || mCommentType == 8) {
            mCheckReply.setVisibility(View.GONE);
            mCheckUpVote.setVisibility(View.GONE);
        } else if (mCommentType == 9) {
            mCheckUpVote.setVisibility(View.GONE);
            mCheckReply.setVisibility(View.GONE);
            mTvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * A null bean is ignored and the previously shown data stays.
     */
    public void setData(TimelineUpdatingCommentBean.AskMsgPageBean.ListBean bean) {
        if (bean == null) {
            return;
        }
        mBean = bean;

        String timeStr = mBean.getCreate_time();
        // The raw time is shown after StringUtils.formatTime; an empty value leaves the old text.
        if (!StringUtils.isEmpty(timeStr)) {
            String dateStr = StringUtils.formatTime(timeStr);
            mTvTime.setText(dateStr);
        }

        int praiseStatus = mBean.getParise_status();
        int praiseCount = mBean.getTop_count();
        // A positive count shows as the number, e.g. 3 shows "3"; zero or less shows the like
        // label instead.
        if (praiseCount > 0) {
            mCheckUpVote.setText(String.valueOf(praiseCount));
        } else {
            mCheckUpVote.setText("点赞");
        }

        // Only status 1 checks the box; every other value leaves it unchecked.
        if (praiseStatus == 1) {
            mCheckUpVote.setChecked(true);
        } else {
            mCheckUpVote.setChecked(false);
        }
        // This resets delete visibility from ownership alone, so for type 9 setCommentType must
        // run after setData to keep delete hidden.
        mTvDelete.setVisibility(isCanDelete() ? View.VISIBLE : View.GONE);
    }
}
