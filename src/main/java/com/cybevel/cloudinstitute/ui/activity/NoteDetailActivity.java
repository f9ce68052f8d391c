/*
 * Shows one note with its comments and likes on the timeline detail screen, keyed by the "note_id"
 * intent extra. loadDetail asks NoteModel for the note, and getNoteDetailSuccess turns the reply
 * into a TimelineDetailBean. It then decides from the author id whether the delete option shows,
 * and binds the content and share row. Comment pages are requested with getRequestUrl and
 * getParams and unpacked by extractComments, which keeps the last comment id and begin time as the
 * cursor for the next page. A deleted note is announced with DeleteNoteSuccessEvent, and a
 * DeleteCommentSuccessEvent removes the matching comment from the list shown here.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.NoteDetailData;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.data.TimelineDetailBean;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.event.DeleteCommentSuccessEvent;
import com.cybevel.cloudinstitute.event.DeleteNoteSuccessEvent;
import com.cybevel.cloudinstitute.model.NoteModel;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.NoteConverter;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimelineUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NoteDetailActivity extends TimelineDetailActivity implements NoteModel.GetNoteDetailListener, NoteModel.DeleteNoteCommentListener {
    /**
     * Created lazily in loadDetail; the delete request started from onDeleteConfirmed reuses the
     * same instance.
     */
    private NoteModel noteModel;
    /**
     * 笔记ID
     */
    private int noteId;
    /**
     * Copied from the ask bean in applyAskBean; bindShareInfo uses these as share key ids, and
     * deleteNoteSuccess sends testItemId with its event.
     */
    private int questionId;
    private int testItemId;
    /**
     * Paging cursor made of the id of the last comment of the newest page and the server's begin
     * time; getParams sends both only for pages after the first.
     */
    private int beginId;
    private String beginTime;

    private void registerEventBus() {
        if (noteModel == null) {
            return;
        }
        noteModel = new NoteModel();
    }

    @Override
    protected String getDeleteTitle() {
        return "删除笔记";
    }

    @Override
    protected String getDeleteMessage() {
        return "删除后将无法继续查看该笔记及评论，您确定要删除吗？";
    }

    @Override
    protected void onDeleteConfirmed() {
        // Deletion goes through unregisterEventBus, which shows the wait dialog and asks NoteModel
        // to delete this note by noteId; the outcome comes back in deleteNoteSuccess or
        // deleteNoteFailure.
        unregisterEventBus();
    }

    private void unregisterEventBus() {
        showWaitDialog("");
        noteModel.deleteComment(this, noteId);
    }

    @Override
    protected int getCommentType() {
        return 2;
    }

    @Override
    protected int getTargetId() {
        return noteId;
    }

    @Override
    protected String getRequestUrl() {
        return ApiUrls.NOTE_COMMENT_URL;
    }


    /**
     * Updates the cursor from a fetched page: the begin time comes from the page data, and beginId
     * becomes the id of the list's last entry. For example, a page whose last comment has id 345
     * makes the next request send begin_id=345. A null or empty list keeps the previous beginId.
     */
    private void saveCommentPaging(TimelineUpdatingCommentBean commentBean, ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> list) {
        TimelineUpdatingCommentBean.AskMsgPageBean askMsgPageBean = commentBean.getData();
        if (askMsgPageBean != null) {
            this.beginTime = askMsgPageBean.getBegin_time();
        }
        if (list == null) {
            return;
        }
        int count = list.size();
        if (count >= 1) {
            NoteDetailActivity.this.beginId = list.get(count - 1).getId();
        }
    }

    @Override
    public void setupExtra() {
        // The like list is keyed by the note id, so noteId must already have been read from the
        // intent.
        upVoteListView.setLikeListId(noteId);
        commentReplyView.setActivity(this);
    }

    @Override
    public boolean isFollowVisible() {
        return false;
    }

    @Override
    public List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> extractComments(TimelineUpdatingCommentBean commentBean) {
        TimelineUpdatingCommentBean.AskMsgPageBean askMsgPageBean = commentBean.getData();
        // A response without page data yields null and skips both the cursor update and the
        // empty-state update.
        if (askMsgPageBean == null) {
            return null;
        }
        ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> list = askMsgPageBean.getList();
        // The cursor is stored before the list is returned, so the next getParams call already
        // sees it.
        saveCommentPaging(commentBean, list);
        updateCommentEmpty(list);
        return list;
    }

    @Override
    public void loadDetail() {
        // Puts the status view into its loading state before the request; both the success and
        // failure callbacks set it again.
        statusView.setErrorType(2);
        if (noteModel == null) {
            noteModel = new NoteModel();
        }
        // The reply arrives in getNoteDetailSuccess or getNoteDetailFailure.
        noteModel.getNoteDetail(this, noteId);
    }

    /**
     * Copies top status, test item id and question id into fields, and reports whether the
     * logged-in user wrote the note by comparing user ids. A null bean returns false and leaves
     * the fields as they were.
     */
    private boolean applyAskBean(TimelineDetailBean.AskBean askBean) {
        boolean self = false;
        if (askBean != null) {
            topState = askBean.getTop_status();
            testItemId = askBean.getTestitems_id();
            questionId = askBean.getQuestion_id();
            int userId = BaseApplication.getInstance().getUserId();
            int askUserId = askBean.getUser_id();
            if (askUserId == userId) {
                self = true;
            }
        }
        return self;
    }

    @Override
    public void getNoteDetailSuccess(NoteDetailData data) {
        int code = data.getCode();
        // Only code 1 carries a note. Code 20002 shows a "note not found" message and 30008 a
        // "made private by the author" message, both as no-data states. Any other code shows the
        // error state.
        if (code == 1) {
            timelineDetailBean = NoteConverter.toDetailBean(data);
            boolean isSelf = false;
            TimelineDetailBean.AskBean askBean = null;
            if (timelineDetailBean != null) {
                askBean = timelineDetailBean.getAsk();
                isSelf = applyAskBean(askBean);
            }
            // Delete visibility is set before the null check, so a note without ask data still
            // hides the delete option.
            setDeleteVisible(isSelf);
            this.askBean = askBean;
            // A converted note without ask data counts as an error rather than as empty content.
            if (this.askBean == null) {
                statusView.setErrorType(1);
                return;
            }
            commentReplyView.setLikeStatus(this.askBean.getTop_status());
            statusView.setErrorType(4);
            bindAskData();
        } else if (code == 20002) {
            statusView.setNoDataContent("笔记找不到了");
            statusView.setErrorType(3);
        } else if (code == 30008) {
            statusView.setNoDataContent("笔记已被作者设置为私有");
            statusView.setErrorType(3);
        } else {
            statusView.setErrorType(1);
        }
    }

    @Override
    public void getNoteDetailFailure() {
        statusView.setErrorType(1);
    }

    /**
     * Shows the title bar's index view and the popup's delete entry only for the author. The popup
     * may not exist yet; then only the title bar changes.
     */
    private void setDeleteVisible(boolean self) {
        getTitleBar().getIndexView().setVisibility(self ? View.VISIBLE : View.GONE);
        if (mPopWindow == null) {
            return;
        }
        View deleteView = mPopWindow.getDeleteView();
        if (deleteView == null) {
            return;
        }
        if (self) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }
    }

    @Override
    public void deleteNoteSuccess() {
        ToastUtils.showSystemToast(mContext, "删除成功");
        // The event carries the test item id taken from the loaded note, which stays 0 if the note
        // never loaded.
        DeleteNoteSuccessEvent event = new DeleteNoteSuccessEvent();
        event.testItemId = testItemId;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void deleteNoteFailure() {
        hideWaitDialog();
        ToastUtils.showSystemToast(mContext, "删除失败,请检查网络");
    }

    @Override
    public void followUser() {
        // Following requires login. It uses dataBean when present, otherwise it requests
        // by noteId. On success the follow button is hidden.
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(mContext, R.string.unlogin);
            IntentUtils.startSignInActivity(mContext);
            return;
        }
        if (dataBean != null) {
            TimelineUtils.followItem(mContext, false, TimelineUtils.FollowType.FOLLOW_ON, dataBean, new TimelineUtils.Callback() {
                @Override
                public void onSuccess(Object extraData) {
                    infoView.getFollowButton().setVisibility(View.GONE);
                }
            });
        } else {
            TimelineUtils.requestFollow(mContext, noteId, TimelineUtils.FollowType.FOLLOW_ON, new TimelineUtils.Callback() {
                @Override
                public void onSuccess(Object extraData) {
                    infoView.getFollowButton().setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        setTitle("笔记详情");
        registerEventBus();
    }

    @Override
    public void readIntent() {
        super.readIntent();
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // A missing extra leaves noteId at 0.
        this.noteId = intent.getIntExtra("note_id", 0);
    }

    @Override
    public HashMap<String, String> getParams() {
        // Every page sends the note id, the current category id and a page size of 10.
        HttpParamsMap paramsMap = new HttpParamsMap();
        paramsMap.put("note_id", String.valueOf(noteId));
        paramsMap.put("category_id", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        paramsMap.put("limit", String.valueOf(10));
        // Page 1 sends no cursor. Later pages add begin_id when a comment id was stored and
        // begin_time when it is non-empty; for example, page 2 after a page ending with id 345
        // sends begin_id=345 plus the stored time.
        if (getPage() > 1) {
            if (beginId > 0) {
                paramsMap.put("begin_id", String.valueOf(beginId));
            }
            if (!StringUtils.isEmpty(beginTime)) {
                paramsMap.put("begin_time", beginTime);
            }
        }
        return paramsMap;
    }

    @Override
    public void onEventMainThread(DeleteCommentSuccessEvent event) {
        if (event == null) {
            return;
        }
        // Removes the deleted comment from the shown list and lowers the comment count by one, so
        // 12 becomes 11 in both the detail bean and the like bar.
        ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> list = (ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean>) getDataList();
        if (list == null) {
            return;
        }
        int deleteId = event.getDeleteId();
        for (TimelineUpdatingCommentBean.AskMsgPageBean.ListBean listBean : list) {
            // A null entry ends the scan without removing anything.
            if (listBean == null) {
                return;
            }
            if (listBean.getId() == deleteId) {
                list.remove(listBean);
                commentAdapter.notifyDataSetChanged();
                int commentCount = timelineDetailBean.getCommentSum() - 1;
                timelineDetailBean.setCommentSum(commentCount);
                upVoteListView.updateCommentCount(commentCount);
                // Leaving the loop right after remove keeps the for-each iterator from throwing
                // ConcurrentModificationException.
                break;
            }
        }
    }

    @Override
    public void bindShareInfo() {
        mImageLock.setVisibility(View.GONE);
        if (askBean != null) {
            mRelativeLayout.setVisibility(View.VISIBLE);
            int noteType = askBean.getNote_type();
            String noteTitle = askBean.getNote_title();
            mTextPoint.setText(noteTitle);
            mTextPoint.setVisibility(View.VISIBLE);
            ll_buy_goods.setVisibility(View.GONE);
            final TimelineDataBean.ShareInfoBean shareInfo = new TimelineDataBean.ShareInfoBean();
            // Note type 0 shares the test item as type 3, and type 1 shares the question as type
            // 5; any other type leaves the share info unset.
            if (noteType == 0) {
                shareInfo.setKey_id(testItemId);
                shareInfo.setType(3);
            } else if (noteType == 1) {
                shareInfo.setKey_id(questionId);
                shareInfo.setType(5);
            }
            mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimelineUtils.handleShare(mContext, shareInfo);
                }
            });
            // Type 1 uses the questions icon; every other type keeps the center icon.
            int linkIconId = R.drawable.icon_center;
            switch (noteType) {
                case 1:
                    linkIconId = R.drawable.icon_questions;
                    break;
            }
            mTextView.setText("分享笔记");
            mImageShareLink.setImageResource(linkIconId);
        } else {
            // Without note data the share row, the point text and the goods row are all hidden.
            mRelativeLayout.setVisibility(View.GONE);
            mTextPoint.setVisibility(View.GONE);
            ll_buy_goods.setVisibility(View.GONE);
        }
        typeName.setText("分享笔记：");
    }
}
