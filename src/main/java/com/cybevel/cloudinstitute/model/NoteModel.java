/*
 * Wraps the note HTTP calls: reply to a note comment, delete, load a detail, show the notes for a
 * question, create and update. Each method takes uid and category id from BaseApplication, builds
 * an HttpParamsMap, sends it through HttpUtil, and turns the response code into one success or
 * failure call on that operation's listener. The category parameter key differs by endpoint:
 * category_id for reply, delete, detail and update, and categoryId for show and commit.
 * getShowNote may answer from the AppManager cache without any request. Only replyNoteComment
 * shows toasts and posts a ReplyCommentSuccessEvent.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.data.DeliverNoteComment;
import com.cybevel.cloudinstitute.data.DeliverPublishNote;
import com.cybevel.cloudinstitute.data.DeliverUpdateNote;
import com.cybevel.cloudinstitute.data.ExamPointNoteData;
import com.cybevel.cloudinstitute.data.NoteDetailData;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.util.AppManager;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

/**
 * 笔记相关业务
 */

public class NoteModel {
    /**
     * Sent as limit, and only by getNoteDetail.
     */
    private static final int LIMIT = 10;

    /**
     * 回复新笔记评论
     */
    public void replyNoteComment(DeliverNoteComment deliverNoteComment, final ReplyNoteCommentListener listener) {
        // The reply always targets note_id. follow_id is added only when it is greater than 0, so
        // 0 or a negative value leaves the key out entirely.
        final BaseApplication application = BaseApplication.getInstance();
        HttpParamsMap map = new HttpParamsMap();
        int uid = BaseApplication.getInstance().getUserId();
        int category_id = BaseApplication.getInstance().getCategoryId();
        map.put("uid", String.valueOf(uid));
        map.put("category_id", String.valueOf(category_id));
        String content = deliverNoteComment.getContent();
        int noteId = deliverNoteComment.getNote_id();
        int follow_id = deliverNoteComment.getFollow_id();

        // Empty content leaves the key out rather than sending an empty value.
        if (!StringUtils.isEmpty(content)) {
            map.put("content", content);
        }
        map.put("note_id", String.valueOf(noteId));
        if (follow_id > 0) {
            map.put("follow_id", String.valueOf(follow_id));
        }

        HttpUtil.request(ApiUrls.NOTE_COMMENT_REPLY, map, new HttpUtil.ResponseCallback<BaseCodeMsg>() {
            @Override
            public void onResponse(BaseCodeMsg baseCodeMsg) {
                String msg;
                // A null body and a non-1 code share the failure branch and the same toast. On
                // success the listener runs before ReplyCommentSuccessEvent is posted.
                if (baseCodeMsg != null && 1 == baseCodeMsg.getCode()) {
                    listener.replyNoteCommentSuccess();
                    msg = "发布成功！";
                    EventBus.getDefault().post(new ReplyCommentSuccessEvent());
                } else {
                    listener.replyNoteCommentFailure();
                    msg = "请求出错！";
                }
                ToastUtils.showCustomToast(application, msg);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure gets its own network-error toast, separate from the
                // request-error toast used for bad codes.
                listener.replyNoteCommentFailure();
                ToastUtils.showCustomToast(application, "网络出错！");
            }
        });
    }

    /**
     * 删除笔记评论
     */
    public void deleteComment(final DeleteNoteCommentListener listener, int noteId) {
        // Sends the given id as note_id to NOTE_DELETE. Only code 1 is success; there is no toast
        // or event, so the caller must give any feedback.
        HttpParamsMap params = new HttpParamsMap();
        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        params.put("uid", String.valueOf(uid));
        params.put("category_id", String.valueOf(categoryId));
        params.put("note_id", String.valueOf(noteId));
        HttpUtil.request(ApiUrls.NOTE_DELETE, params, new HttpUtil.ResponseCallback<BaseCodeMsg>() {

            @Override
            public void onResponse(BaseCodeMsg baseCodeMsg) {
                if (baseCodeMsg != null && 1 == baseCodeMsg.getCode()) {
                    listener.deleteNoteSuccess();
                } else {
                    listener.deleteNoteFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.deleteNoteFailure();
            }
        });
    }

    /**
     * 获取笔记详情
     */
    public void getNoteDetail(final GetNoteDetailListener listener, int noteId) {
        HttpParamsMap params = new HttpParamsMap();
        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        params.put("uid", String.valueOf(uid));
        params.put("category_id", String.valueOf(categoryId));
        params.put("note_id", String.valueOf(noteId));
        params.put("limit", String.valueOf(LIMIT));
        HttpUtil.request(ApiUrls.NOTE_DETAIL, params, new HttpUtil.ResponseCallback<NoteDetailData>() {

            @Override
            public void onResponse(NoteDetailData noteDetailData) {
                // Any non-null body is passed to success without checking its code, so
                // getNoteDetailSuccess may receive a server error payload.
                if (noteDetailData != null) {
                    listener.getNoteDetailSuccess(noteDetailData);
                } else {
                    listener.getNoteDetailFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.getNoteDetailFailure();
            }
        });
    }

    /**
     * 获取笔记接口
     */
    public void getShowNote(boolean isCache, final GetShowNoteListener listener,
                            boolean isTestItems, int questionId) {
        // When isCache is true and a cached entry with non-null data exists for this questionId,
        // the listener is called synchronously and no request is made. Otherwise the callback
        // arrives later from HttpUtil.
        ExamPointNoteData noteData = AppManager.getInstance().getExamPointNote(questionId);
        if (isCache && noteData != null && noteData.getData() != null) {
            listener.getNoteSuccess(noteData);
            return;
        }
        // This method reads the AppManager cache but does not store the fetched result in it.
        HttpParamsMap map = new HttpParamsMap();
        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        map.put("uid", String.valueOf(uid));
        map.put("categoryId", String.valueOf(categoryId));
        // The same questionId is used for the cache lookup and for the request; isTestItems only
        // chooses whether it is sent as testitems_id or question_id.
        String questionKey = isTestItems ? "testitems_id" : "question_id";
        map.put(questionKey, String.valueOf(questionId));

        HttpUtil.request(ApiUrls.NOTE_SHOW, map, new HttpUtil.ResponseCallback<ExamPointNoteData>() {
            @Override
            public void onResponse(ExamPointNoteData examPointNoteData) {
                if (examPointNoteData != null) {
                    int code = examPointNoteData.getCode();
                    // Both 1 and 20002 are treated as success and passed to getNoteSuccess. Any
                    // other code, or a null body, falls through to getNoteFailure.
                    if (1 == code || 20002 == code) {
                        listener.getNoteSuccess(examPointNoteData);
                        return;
                    }
                }
                listener.getNoteFailure();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.getNoteFailure();
            }
        });

    }

    /**
     * 创建笔记
     */
    public void commitNote(final CommitNoteListener listener, DeliverPublishNote note) {
        // Fields are read from DeliverPublishNote. The question and test item ids are sent only
        // when positive, so both, one or neither may appear in the request.
        int testItemsId = note.getTestItemsId();
        int questionId = note.getQuestionId();
        String content = note.getContent();
        String img = note.getImg();
        int showStatus = note.getShowStatus();

        int uid = BaseApplication.getInstance().getUserId();
        int category_id = BaseApplication.getInstance().getCategoryId();
        HttpParamsMap map = new HttpParamsMap();
        map.put("uid", String.valueOf(uid));
        map.put("categoryId", String.valueOf(category_id));
        if (!StringUtils.isEmpty(content)) {
            map.put("content", content);
        }
        if (!StringUtils.isEmpty(img)) {
            map.put("img_info", img);
        }
        // show_status is always sent, even when it is 0.
        map.put("show_status", String.valueOf(showStatus));
        if (questionId > 0) {
            map.put("question_id", String.valueOf(questionId));
        }
        if (testItemsId > 0) {
            map.put("testitems_id", String.valueOf(testItemsId));
        }
        HttpUtil.request(ApiUrls.NOTE_COMMIT, map, new HttpUtil.ResponseCallback<BaseCodeMsg>() {

            @Override
            public void onResponse(BaseCodeMsg baseCodeMsg) {
                if (baseCodeMsg != null) {
                    int code = baseCodeMsg.getCode();
                    // Codes 1 and 20001 both count as success, and the code is passed on so the
                    // caller can tell them apart.
                    if (1 == code || 20001 == code) {
                        listener.commitNoteSuccess(code);
                        return;
                    }
                }
                listener.commitNoteFailure();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.commitNoteFailure();
            }
        });
    }

    /**
     * 更新笔记内容
     */
    public void updateNote(DeliverUpdateNote note, final UpdateNoteListener listener) {
        // note_id and show_status are always sent. content and img_info are added only when
        // non-empty, so an empty value leaves the key out instead of clearing it.
        HttpParamsMap params = new HttpParamsMap();
        int noteId = note.getNote_id();
        int showStatus = note.getShowStatus();
        String content = note.getContent();
        String img = note.getImg();
        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        params.put("uid", String.valueOf(uid));
        params.put("category_id", String.valueOf(categoryId));
        params.put("note_id", String.valueOf(noteId));
        params.put("show_status", String.valueOf(showStatus));
        if (!StringUtils.isEmpty(content)) {
            params.put("content", content);
        }
        if (!StringUtils.isEmpty(img)) {
            params.put("img_info", img);
        }

        HttpUtil.request(ApiUrls.NOTE_UPDATE, params, new HttpUtil.ResponseCallback<BaseCodeMsg>() {

            @Override
            public void onResponse(BaseCodeMsg notifyMessage) {
                if (notifyMessage != null) {
                    int code = notifyMessage.getCode();
                    // Only code 1 is success, so updateNoteSuccess always receives 1.
                    if (1 == code) {
                        listener.updateNoteSuccess(code);
                        return;
                    }
                }
                listener.updateNoteFailure();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.updateNoteFailure();
            }
        });
    }


    /**
     * Each operation's listener gets exactly one of its two methods per call, from the response,
     * the error or, for getShowNote, the cache.
     */
    public interface CommitNoteListener {
        void commitNoteSuccess(int code);

        void commitNoteFailure();
    }

    public interface GetShowNoteListener {
        void getNoteSuccess(ExamPointNoteData data);

        void getNoteFailure();
    }

    public interface UpdateNoteListener {
        void updateNoteSuccess(int code);

        void updateNoteFailure();
    }

    public interface GetNoteDetailListener {
        void getNoteDetailSuccess(NoteDetailData data);

        void getNoteDetailFailure();
    }

    public interface DeleteNoteCommentListener {
        void deleteNoteSuccess();

        void deleteNoteFailure();
    }

    public interface ReplyNoteCommentListener {
        void replyNoteCommentSuccess();

        void replyNoteCommentFailure();
    }


}
