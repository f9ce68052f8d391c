/*
 * Provides a bottom bar for writing replies and comments on several kinds of content, with
 * optional like and share toggles. A host screen sets the comment type, then calls one of the
 * set…Deliver methods. That call loads the main id, the follow id and a request object, restores
 * any saved draft and shows or hides the keyboard. Typing is copied into a draft map keyed by the
 * follow id, or else by the main id, so switching between reply targets keeps unfinished text. The
 * commit button sends the filtered text to a model chosen by the comment type, while a wait dialog
 * stays up until that model's callback closes it. The like and share toggles also branch on the
 * comment type, and a successful like is posted through EventBus.
 */
package com.cybevel.cloudinstitute.view.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.data.DeliverAddMsg;
import com.cybevel.cloudinstitute.data.DeliverEssentialComment;
import com.cybevel.cloudinstitute.data.DeliverNewPraise;
import com.cybevel.cloudinstitute.data.DeliverNoteComment;
import com.cybevel.cloudinstitute.data.DeliverNoticeComment;
import com.cybevel.cloudinstitute.data.DeliverTestPaperComment;
import com.cybevel.cloudinstitute.data.DeliverTimeLineDetailComment;
import com.cybevel.cloudinstitute.data.EssentialListData;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.event.PraiseBottomSuccessEvent;
import com.cybevel.cloudinstitute.model.AddMsgModel;
import com.cybevel.cloudinstitute.model.EssentialModel;
import com.cybevel.cloudinstitute.model.NewCommentReplyModel;
import com.cybevel.cloudinstitute.model.NewPraiseCommentModel;
import com.cybevel.cloudinstitute.model.NoteModel;
import com.cybevel.cloudinstitute.model.NoticeCommentModel;
import com.cybevel.cloudinstitute.model.ResultsModel.EvaluateListModel;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.util.HtmlEscaper;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.SimpleTextWatcher;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimelineUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.ClickLogger;
import com.cybevel.cloudinstitute.util.analytics.EventTracker5;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Implements one listener interface per backend model, so this view can be passed straight in as
 * the callback of each submit request.
 */
public class CommentReplyView extends RelativeLayout implements View.OnClickListener, AddMsgModel.AddMsgListener, EssentialModel.EssentialCommentListener, NewCommentReplyModel.CommentReplyListener, NoteModel.ReplyNoteCommentListener, NoticeCommentModel.OnCommentChangeListener, EvaluateListModel.AddCommentListener
{
    /**
     * Sent unchanged as the questionType parameter of every share-data request.
     */
    private static final String QUESTION_TYPE = "0";
    /**
     * Feed item used by the like toggle; it is replaced only when setTimeLineDetailDeliver
     * receives a non-null item, so an earlier item stays in use otherwise.
     */
    private TimeLineNewDataBean.DataBean.ListBean mListBean;
    /**
     * Comment types compared against mCommentType; types 5 and 6 are also handled, but as bare
     * numbers without named constants.
     */
    private static final int COMMENT_DYNAMIC_TYPE = 1;
    private static final int COMMENT_NOTE_TYPE = 2;
    private static final int COMMENT_TALK_TYPE = 3;
    private static final int COMMENT_NOTICE_TYPE = 4;
    private static final int COMMENT_ESSENTIAL_TYPE = 7;
    private static final int COMMENT_VIP_TYPE = 8;
    private EditText mEditText;
    private TextView mTvCommit;
    private CheckBox mCheckShare;
    private CheckBox mCheckPraise;
    private Context mContext;
    private Activity mActivity;
    /**
     * Stays at type 1 until setCommentType is called, so an unconfigured view commits, shares and
     * likes as the dynamic type.
     */
    private int mCommentType = COMMENT_DYNAMIC_TYPE;
    /**
     * Id of the specific comment being replied to, 0 when replying to the main item; it takes
     * priority over mMainId as the draft key.
     */
    private int mCurrentFollowId;
    /**
     * Id of the item being commented on; it is also used as the share keyId and the like target.
     */
    private int mMainId;
    /**
     * A value of 1 means liked; the like toggle treats any other value as not liked.
     */
    private int mLike;
    private boolean mEssentialIsReview;
    /**
     * Created anew on each commit and closed through hideWaitDialog.
     */
    private WaitDialog mWaitDialog;
    /**
     * Unsent drafts keyed by follow id or main id; both kinds of id share this one map.
     */
    private HashMap<Integer, String> mReplyMap = new HashMap<>();
    //精华评论实体
    private DeliverEssentialComment mDeliverEssential;
    //新讨论实体类
    private DeliverAddMsg mDeliverTalk;
    //公告评论实体
    private DeliverNoticeComment mDeliverNotice;
    //测试评论
    private DeliverTestPaperComment mDeliverTestPaper;
    //VIP购买评论
    private DeliverTestPaperComment mDeliverVipBuy;
    //时间线
    private DeliverTimeLineDetailComment mDeliverTimeLineDetail;
    /**
     * Last share data received; it is handed to each new ShareModel and replaced when a response
     * with code 1 arrives.
     */
    private ShareBean mShareBean;
    private ShareModel mShareModel;
    private View mRootView;
    private String mCoverPath;
    private RelativeLayout mRelInput;
    private RelativeLayout mRelClick;
    /**
     * Optional list item attached to essential-type like requests.
     */
    private EssentialListData.DataBean.ListBean mEssentialItem;

    /**
     * Both shorter constructors chain to the three-argument one, so initView runs once for every
     * construction path.
     */
    public CommentReplyView(Context context)
    {
        this(context, null);
    }

    public CommentReplyView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CommentReplyView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initView runs after super, so the children exist before any setter is called.
        initView();
    }

    private void initView()
    {
        // Inflating with this as root attaches the layout as children of this RelativeLayout.
        View view = inflate(mContext, R.layout.view_comment_reply, this);
        mEditText = (EditText) view.findViewById(R.id.editReplyComment);
        mTvCommit = (TextView) view.findViewById(R.id.tvReplyCommit);
        mCheckShare = (CheckBox) view.findViewById(R.id.checkReplyShare);

        // The button is only needed for its click listener, so it stays a local variable.
        Button btnReplyComment = (Button) view.findViewById(R.id.btnReplyComment);
        mRelInput = (RelativeLayout) view.findViewById(R.id.relEdit);
        mRelClick = (RelativeLayout) view.findViewById(R.id.relUpVote);
        mCheckPraise = (CheckBox) view.findViewById(R.id.checkUpVote);

        mCheckShare.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);
        btnReplyComment.setOnClickListener(this);
        mCheckPraise.setOnClickListener(this);

        mEditText.setOnClickListener(this);
        // Every text change, including those caused by setText inside this class, writes the
        // trimmed text into the draft map. Example: with mMainId 12 and mCurrentFollowId 0, typing
        // " hi " stores 12 -> "hi"; with both ids at 0 nothing is stored.
        mEditText.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                super.afterTextChanged(s);
                String content = s.toString().trim();
                if (mCurrentFollowId > 0)
                {
                    mReplyMap.put(mCurrentFollowId, content);
                } else if (mMainId > 0)
                {
                    mReplyMap.put(mMainId, content);
                }

                // Keeps the commit button in step with the box after each change.
                setTvCommitClickAble();
            }
        });
    }

    /**
     * 提交回复
     */
    private void commitReply()
    {
        //用户没登陆则跳转登录界面
        if (BaseApplication.getInstance().getUserId() <= 0)
        {
            // Returns before any dialog is shown, so no wait dialog is opened for a signed-out
            // user.
            IntentUtils.startSignInActivity(mContext);
            return;
        }

        String touristReplyContent = mEditText.getText().toString().trim();

        // The filtered text, not the raw text, is what gets sent.
        String replyContent = HtmlEscaper.filterEmoji(touristReplyContent);

        //发布内容都为空格  即没有内容
        if (StringUtils.isEmpty(replyContent))
        {
            // Tells the two empty cases apart: an empty raw text means nothing was typed, while a
            // non-empty raw text with an empty filtered text means the filter removed everything,
            // so the emoji toast appears instead.
            if (StringUtils.isEmpty(touristReplyContent))
            {
                ToastUtils.showCustomToast(mContext, "发布内容不能为空");
            } else
            {
                ToastUtils.showCustomToast(mContext, "暂不支持表情！");
            }
            return;
        }

        // The dialog is shown before the type dispatch. Each branch that stops for a missing
        // request object closes it again, and the model listener callbacks close it on success or
        // failure.
        mWaitDialog = DialogHelper.getWaitDialog(mContext, "正在提交...");
        mWaitDialog.show();

        if (mCommentType == COMMENT_DYNAMIC_TYPE)
        {
            // Dynamic replies need no request object; the type and both ids are passed directly.
            NewCommentReplyModel.replyComment(mCommentType, mMainId, mCurrentFollowId, replyContent, CommentReplyView.this);
        }

        //重新设置发送实体
        else if (mCommentType == COMMENT_NOTE_TYPE)
        {
            // A fresh request object is built on each commit from the current ids instead of being
            // kept in a field.
            DeliverNoteComment deliverNoteComment = new DeliverNoteComment();
            if (!StringUtils.isEmpty(replyContent))
            {
                deliverNoteComment.setContent(replyContent);
            }
            deliverNoteComment.setFollow_id(mCurrentFollowId);
            deliverNoteComment.setNote_id(mMainId);

            NoteModel model = new NoteModel();
            model.replyNoteComment(deliverNoteComment, CommentReplyView.this);
        }

        //讨论内容回复
        else if (mCommentType == COMMENT_TALK_TYPE)
        {
            // Talk, notice, test and VIP replies reuse the object passed to their setter, so a
            // commit without that setter call ends here with the dialog closed.
            if (mDeliverTalk == null)
            {
                hideWaitDialog();
                return;
            }

            // The object is changed in place, and clearStatus may already have reset its
            // reply-target fields.
            mDeliverTalk.setContent(replyContent);
            AddMsgModel.addMsg(mDeliverTalk, CommentReplyView.this);
        }

        //公告内容回复
        else if (mCommentType == COMMENT_NOTICE_TYPE)
        {
            if (mDeliverNotice == null)
            {
                hideWaitDialog();
                return;
            }

            mDeliverNotice.setContent(replyContent);
            NoticeCommentModel.addComment(mDeliverNotice, CommentReplyView.this);
        }

        //测试回复 / VIP购买回复
        else if (mCommentType == 5 || mCommentType == 6 || mCommentType == COMMENT_VIP_TYPE)
        {
            DeliverTestPaperComment deliverTestPaper;
            if (mCommentType != COMMENT_VIP_TYPE)
            {
                if (mDeliverTestPaper == null)
                {
                    hideWaitDialog();
                    return;
                }

                deliverTestPaper = mDeliverTestPaper;
                deliverTestPaper.setContent(replyContent);
            } else
            {
                if (mDeliverVipBuy == null)
                {
                    hideWaitDialog();
                    return;
                }

                deliverTestPaper = mDeliverVipBuy;
                deliverTestPaper.setContent(replyContent);
            }

            EvaluateListModel.addComment(deliverTestPaper, CommentReplyView.this);
        }

        //精华评论回复
        else if (mCommentType == 7)
        {
            if (mDeliverEssential == null)
            {
                hideWaitDialog();
                return;
            }
            // msg_id is overwritten with the current follow id, which clearStatus sets to 0, so a
            // reply made after clearStatus targets the main essential item.
            mDeliverEssential.setMsg_id(mCurrentFollowId);
            mDeliverEssential.setContent(replyContent);
            EssentialModel.addMsg(mDeliverEssential, CommentReplyView.this);
        }
    }

    //接口回调文件

    @Override
    public void addMsgSuccess(Base body)
    {
        // Every model callback here, success or failure, only closes the wait dialog; the edit
        // text and the stored draft are left as they were.
        hideWaitDialog();
    }

    @Override
    public void addMsgFailure()
    {
        hideWaitDialog();
    }

    @Override
    public void replySuccess()
    {
        hideWaitDialog();
    }

    @Override
    public void replyFailure()
    {
        hideWaitDialog();
    }

    @Override
    public void replyNoteCommentSuccess()
    {
        hideWaitDialog();
    }

    @Override
    public void replyNoteCommentFailure()
    {
        hideWaitDialog();
    }

    @Override
    public void addNoticeCommentSuccess(BaseCodeMsg body)
    {
        hideWaitDialog();
    }

    @Override
    public void addNoticeCommentFailure()
    {
        hideWaitDialog();
    }

    @Override
    public void loadAddCommentSuccess()
    {
        hideWaitDialog();
    }

    @Override
    public void loadAddCommentFailure()
    {
        hideWaitDialog();
    }

    @Override
    public void addEssentialCommentSuccess()
    {
        hideWaitDialog();
    }

    @Override
    public void addEssentialCommentFailure()
    {
        hideWaitDialog();
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        // Login state is read once per click for the input-button branch; the commit and like
        // paths check the user id themselves.
        boolean isLogin = BaseApplication.getInstance().isLogin();
        String eventId;
        switch (id)
        {
            // Tracking runs before commitReply, so a release event is recorded even when the
            // commit is then rejected for empty text or a missing login.
            case R.id.tvReplyCommit:
                if (mCommentType == 1)
                {
                    eventId = "bkt_dynamicdetailsreview_release_click";
                    EventTracker5.onEvent(eventId);
                } else if (mCommentType == 6)
                {
                    eventId = "bkt_grouppurchasecomments_release_click";
                    EventTracker5.onEvent(eventId);
                } else if (mCommentType == 5)
                {
                    eventId = "bkt_testpaperpurchasereview_release_click";
                    EventTracker5.onEvent(eventId);
                } else if (mCommentType == 3)
                {
                    eventId = "bkt_discuss_release_click";
                    EventTracker5.onEvent(eventId);
                }
                commitReply();
                break;
            // For type 7 the share tap is logged through ClickLogger instead of EventTracker5;
            // types other than 1 and 7 log nothing.
            case R.id.checkReplyShare:
                if (mCommentType == 1)
                {
                    EventTracker5.onEvent("bkt_dynamicdetailsreview_share_click");
                } else if (mCommentType == 7)
                {
                    ClickLogger.logClick("bkt_community_communitydetails_sharingicons_click");
                }
                getShareData();
                break;
            // The feed item comes from setTimeLineDetailDeliver and is null unless that setter was
            // given one.
            case R.id.checkUpVote:
                if (mCommentType == 1)
                {
                    EventTracker5.onEvent("bkt_dynamicdetailsreview_dynamiclike_click");
                }
                praiseBottom(mListBean);
                break;

            //点击EditText
            case R.id.btnReplyComment:
                // Types 1, 2, 3, 4 and 7 require a signed-in user with a bound phone before the
                // input opens; otherwise the sign-in or phone-binding screen opens instead. Types
                // 5, 6 and any other value open the input directly.
                if (mCommentType == COMMENT_DYNAMIC_TYPE)
                {
                    EventTracker5.onEvent("bkt_dynamicdetailsreview_commentinputbox_click");
                    if (isLogin)
                    {
                        if (StringUtils.isBindPhone())
                        {
                            // clearStatus(false, true) resets the reply target to the main item,
                            // restores its draft and shows the input row with the keyboard.
                            clearStatus(false, true);
                        } else
                        {
                            IntentUtils.startAssociatedPhoneActivity(mContext);
                        }
                    } else
                    {
                        IntentUtils.startSignInActivity(mContext);
                    }
                } else if (mCommentType == COMMENT_NOTE_TYPE)
                {
                    if (isLogin)
                    {
                        if (StringUtils.isBindPhone())
                        {
                            clearStatus(false, true);
                        } else
                        {
                            IntentUtils.startAssociatedPhoneActivity(mContext);
                        }
                    } else
                    {
                        IntentUtils.startSignInActivity(mContext);
                    }
                } else if (mCommentType == 6)
                {
                    clearStatus(false, true);
                    EventTracker5.onEvent("bkt_grouppurchasecomments_commentinputbox_click");
                } else if (mCommentType == 5)
                {
                    clearStatus(false, true);
                    EventTracker5.onEvent("bkt_testpaperpurchasereview_commentinputbox_click");
                } else if (mCommentType == COMMENT_TALK_TYPE)
                {
                    if (isLogin)
                    {
                        if (StringUtils.isBindPhone())
                        {
                            clearStatus(false, true);
                        } else
                        {
                            IntentUtils.startAssociatedPhoneActivity(mContext);
                        }
                    } else
                    {
                        IntentUtils.startSignInActivity(mContext);
                    }

                    // The discuss tracking event fires after the login check, whatever its
                    // outcome.
                    EventTracker5.onEvent("bkt_discuss_commentinputbox_click");

                }
                //公告输入
                else if (mCommentType == COMMENT_NOTICE_TYPE)
                {
                    if (isLogin)
                    {
                        if (StringUtils.isBindPhone())
                        {
                            clearStatus(false, true);
                        } else
                        {
                            IntentUtils.startAssociatedPhoneActivity(mContext);
                        }
                    } else
                    {
                        IntentUtils.startSignInActivity(mContext);
                    }
                }
                //精华点击 输入
                else if (mCommentType == COMMENT_ESSENTIAL_TYPE)
                {
                    ClickLogger.logClick("bkt_community_communitydetails_commentinputbox_click");
                    if (isLogin)
                    {
                        if (StringUtils.isBindPhone())
                        {
                            clearStatus(false, true);
                        } else
                        {
                            IntentUtils.startAssociatedPhoneActivity(mContext);
                        }
                    } else
                    {
                        IntentUtils.startSignInActivity(mContext);
                    }
                }
                //vip购买点击 输入
                else
                {
                    // Reached for type 8 and for any value not matched above.
                    clearStatus(false, true);
                }
                break;
        }
    }

    /**
     * Makes the commit text clickable and black only when the trimmed box is non-empty; otherwise
     * it is gray and unclickable.
     */
    private void setTvCommitClickAble()
    {
        if (!StringUtils.isEmpty(mEditText.getText().toString().trim()))
        {
            mTvCommit.setClickable(true);
            mTvCommit.setTextColor(ResourceUtils.getColorById(R.color.black));
        } else
        {
            mTvCommit.setClickable(false);
            mTvCommit.setTextColor(ResourceUtils.getColorById(R.color.gray));
        }
    }

    /**
     * The two rows exclude each other: true shows the collapsed row with like and share, false
     * shows the text input.
     */
    public void showClickOrInput(boolean isClick)
    {
        if (isClick)
        {
            mRelInput.setVisibility(View.GONE);
            mRelClick.setVisibility(VISIBLE);
        } else
        {
            mRelInput.setVisibility(View.VISIBLE);
            mRelClick.setVisibility(GONE);
        }

    }


    public void setTimeLineDetailDeliver(DeliverTimeLineDetailComment deliverTimeLineDetail, boolean isShow)
    {
        // The stored object is only read here for its ids, target name and feed item; commits for
        // the dynamic type use the ids, not this object.
        mDeliverTimeLineDetail = deliverTimeLineDetail;
        mMainId = mDeliverTimeLineDetail.getMainId();
        mCurrentFollowId = mDeliverTimeLineDetail.getFollowId();
        TimeLineNewDataBean.DataBean.ListBean listBean = deliverTimeLineDetail.getListBean();
        if (listBean != null)
        {
            mListBean = listBean;
        }

        startKeyBoard(deliverTimeLineDetail.getToUserName(), isShow);
    }

    /**
     * 开启输入框输入状态
     *
     * @param deliverEssentialComment 发表精华类
     */
    public void setEssentialDeliver(DeliverEssentialComment deliverEssentialComment, boolean isShow)
    {
        // The essential id becomes the main id and msg_id becomes the follow id; together they
        // drive both the draft key and the reply target in commitReply.
        mDeliverEssential = deliverEssentialComment;
        mMainId = mDeliverEssential.getEssential_id();
        mCurrentFollowId = mDeliverEssential.getMsg_id();
        startKeyBoard(mDeliverEssential.getToUserName(), isShow);
    }

    /**
     * 开启输入框输入状态
     */
    public void setTalkDeliver(DeliverAddMsg deliverAddMsg, boolean isShow)
    {
        // The follow id and question id of the talk object become the reply target and the main
        // id.
        mDeliverTalk = deliverAddMsg;
        mCurrentFollowId = mDeliverTalk.getFollowId();
        mMainId = mDeliverTalk.getQuestionId();
        startKeyBoard(deliverAddMsg.getTo_user_name(), isShow);
    }

    public void setNoticeDeliver(DeliverNoticeComment deliverNoticeComment, boolean isShow)
    {
        mDeliverNotice = deliverNoticeComment;
        // For notices the at-user id serves as the follow id, so drafts for a notice reply are
        // keyed by that user id.
        mCurrentFollowId = mDeliverNotice.getAtUserId();
        mMainId = mDeliverNotice.getAnnounceId();
        startKeyBoard(deliverNoticeComment.getToUserName(), isShow);
    }

    /**
     * 设置测试实体类
     */
    public void setTestPaperDeliver(DeliverTestPaperComment deliverTestPaperComment)
    {
        mDeliverTestPaper = deliverTestPaperComment;
        int testPaperId = mDeliverTestPaper.getTestPaperId();
        int groupingId = mDeliverTestPaper.getGroupingId();
        // The test paper id is preferred as the main id; a value of 0 or less falls back to the
        // grouping id. Example: testPaperId 0 and groupingId 45 give mMainId 45.
        if (testPaperId > 0)
        {
            mMainId = testPaperId;
        } else
        {
            mMainId = groupingId;
        }
        // The follow id is forced to 0, so test comments always target the main item and use its
        // draft.
        mCurrentFollowId = 0;
        // Always shows the keyboard, through the one-argument overload.
        startKeyBoard(deliverTestPaperComment.getToUserName());
    }

    /**
     * 设置VIP购买 评论
     */
    public void setVipBuyDeliver(DeliverTestPaperComment deliverVipBuy, boolean isShow)
    {
        mDeliverVipBuy = deliverVipBuy;
        // VIP comments are keyed by grouping id only.
        mMainId = mDeliverVipBuy.getGroupingId();
        mCurrentFollowId = 0;
        startKeyBoard(deliverVipBuy.getToUserName(), isShow);
    }

    /**
     * 显示软键盘
     */
    private void startKeyBoard(String toUserName)
    {
        //打开键盘
        startKeyBoard(toUserName, true);
    }

    /**
     * Shows or hides the keyboard, then fills the box. A non-empty draft under the follow id wins,
     * and the main-id draft is tried only when the follow id is absent from the map. Example: with
     * map {12 -> "abc"}, follow id 0 and main id 12, the box gets "abc" with the cursor at 3.
     */
    private void startKeyBoard(String toUserName, boolean isShow)
    {
        DensityUtil.setSoftInputVisible(mContext, mEditText, isShow);
        // If the follow id is present but its draft is empty, the main-id draft is not consulted
        // and the box is cleared.
        if (isContainId(mCurrentFollowId))
        {
            String tempString = mReplyMap.get(mCurrentFollowId);
            if (!StringUtils.isEmpty(tempString))
            {
                int length = tempString.length();
                mEditText.setText(tempString);
                mEditText.setSelection(length);
                return;
            }
        } else if (isContainId(mMainId))
        {
            String tempString = mReplyMap.get(mMainId);
            if (!StringUtils.isEmpty(tempString))
            {
                int length = tempString.length();
                mEditText.setText(tempString);
                mEditText.setSelection(length);
                return;
            }
        }

        // setText fires the text watcher, which stores an empty draft under the current key, so
        // that key is present in the map afterwards.
        mEditText.setText("");
        if (!StringUtils.isEmpty(toUserName))
        {
            // With a target name the hint names that user; otherwise a generic prompt is shown.
            mEditText.setHint("@" + toUserName);
        } else
        {
            mEditText.setHint("请输入评论...");
        }

    }

    private boolean isContainId(int id)
    {
        return mReplyMap.containsKey(id);
    }

    /**
     * 隐藏等待框
     */
    private void hideWaitDialog()
    {
        // Does nothing when no dialog has been created yet or it is already closed, so callbacks
        // can call it without checking.
        if (mWaitDialog != null && mWaitDialog.isShowing())
        {
            mWaitDialog.dismiss();
        }
    }

    public void setCommentType(int commentType)
    {
        mCommentType = commentType;
        // Only hides the like and share toggles for types 3, 5, 6 and 8; it never makes them
        // visible again, so a later call with another type leaves them hidden.
        if (commentType == 3 || commentType == 5 || commentType == 6 || commentType == 8)
        {
            mCheckPraise.setVisibility(GONE);
            mCheckShare.setVisibility(GONE);
        }
    }

    public void setActivity(Activity activity)
    {
        // Required for sharing, because getShareData returns without doing anything while this is
        // null.
        mActivity = activity;
    }

    public void setCoverPath(String coverPath)
    {
        // Passed to setWxCoverPath on each share bean received.
        mCoverPath = coverPath;
    }

    private void getShareData()
    {
        // Builds the share-data request from the comment type, user id and main id, then shows the
        // share panel once a response with code 1 arrives.
        if (mActivity == null)
        {
            return;
        }

        // Items still under review cannot be shared; the flag comes from setEssentialIsReview.
        if (mEssentialIsReview)
        {
            ToastUtils.showCustomToast(mContext, "内容审核中，不支持分享");
            return;
        }

        // A new ShareModel is created on every tap, seeded with the previous share bean, and kept
        // so that onActivityResult can forward results to it.
        mShareModel = new ShareModel(mActivity, mShareBean);
        mRootView = mActivity.getWindow().getDecorView();

        //提交数据
        int userId = BaseApplication.getInstance().getUserId();
        int keyId = 0;
        if (mMainId > 0)
        {
            keyId = mMainId;
        }

        HashMap<String, String> map = new HashMap<>();
        String type;

        // Only types 1, 2, 4 and 7 add a type parameter; other types send the request without one.
        // Example: type 2 with mMainId 30 and a signed-in user sends type 20, uid, keyId 30 and
        // questionType.
        if (mCommentType == COMMENT_DYNAMIC_TYPE)
        {
            type = "19";
            map.put("type", type);
        } else if (mCommentType == COMMENT_NOTE_TYPE)
        {
            type = "20";
            map.put("type", type);
        } else if (mCommentType == COMMENT_NOTICE_TYPE)
        {
            type = "8";
            map.put("type", type);
        } else if (mCommentType == COMMENT_ESSENTIAL_TYPE)
        {
            type = "21";
            map.put("type", type);
        }

        if (BaseApplication.getInstance().isLogin())
        {
            map.put("uid", String.valueOf(userId));
        }
        // keyId is left out when the main id is 0 or negative.
        if (keyId > 0)
        {
            map.put("keyId", String.valueOf(keyId));
        }
        map.put("questionType", QUESTION_TYPE);

        mShareModel.requestShareData(map, new HttpUtil.ResponseCallback<ShareBean>()
        {
            @Override
            public void onResponse(ShareBean response)
            {
                // Responses that are null or carry a code other than 1 are dropped without any
                // message.
                if (response != null && response.getCode() == 1)
                {
                    mShareBean = response;
                    mShareBean.setWxCoverPath(mCoverPath);
                    mShareModel.resetShareBean(mShareBean);
                    mShareModel.show(mRootView);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error)
            {
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Forwards results only after a share has been started in this view.
        if (mShareModel != null)
        {
            mShareModel.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 清除状态--保存内容之前内容      or    不保存内容，干掉内容
     *
     * @param isKeepReplyContent 是否保留回复内容
     * @param isShowKeyBoard     是否显示键盘
     */
    public void clearStatus(boolean isKeepReplyContent, boolean isShowKeyBoard)
    {
        //打开键盘
        if (isShowKeyBoard)
        {
            DensityUtil.setSoftInputVisible(mContext, mEditText, true);
        }
        //隐藏键盘
        else
        {
            DensityUtil.setSoftInputVisible(mContext, mEditText, false);
        }

        //显示什么输入
        showClickOrInput(!isShowKeyBoard);

        // Resetting the follow id makes the main id both the draft key and the reply target for
        // the next commit.
        mCurrentFollowId = 0;

        // The shared talk and notice objects lose their reply-target fields, so the next commit
        // with them posts a top-level comment.
        if (mDeliverTalk != null)
        {
            mDeliverTalk.setFirst_id("");
            mDeliverTalk.setFollowId(0);
            mDeliverTalk.setTo_user_name("");
            mDeliverTalk.setTo_user_id(0);
        }
        if (mDeliverNotice != null)
        {
            mDeliverNotice.setMsgId(0);
            mDeliverNotice.setAtUserId(0);
        }

        // When content is not kept, a non-empty main-id draft goes back into the box and the
        // method ends; when content is kept, the main-id draft is blanked. Both remaining paths
        // then clear the box and reset the hint.
        if (!isKeepReplyContent)
        {
            if (isContainId(mMainId))
            {
                String tempString = mReplyMap.get(mMainId);

                if (!StringUtils.isEmpty(tempString))
                {
                    int length = tempString.length();
                    mEditText.setText(tempString);
                    mEditText.setSelection(length);
                    return;
                }
            }

        } else
        {
            if (isContainId(mMainId))
            {
                mReplyMap.put(mMainId, "");
            }
        }
        // This setText also passes through the text watcher, which writes an empty draft under the
        // main id when that id is positive.
        mEditText.setText("");
        mEditText.setHint("请输入评论...");
    }

    /**
     * 设置点赞状态
     */
    public void setLikeStatus(int like)
    {
        mLike = like;
        // Only a value of 1 checks the toggle; any other value unchecks it.
        mCheckPraise.setChecked(mLike == 1);
    }

    /**
     * 点赞底部
     */
    private void praiseBottom(TimeLineNewDataBean.DataBean.ListBean listBean)
    {
        //未登录则跳转登录界面
        int userId = BaseApplication.getInstance().getUserId();
        if (userId <= 0)
        {
            // A CheckBox toggles itself before the click listener runs, so it is unchecked again
            // here for signed-out users.
            mCheckPraise.setChecked(false);
            IntentUtils.startSignInActivity(mContext);
            return;
        }

        final User user = BaseApplication.getInstance().getUser();

        // Notice and essential likes use the notice object when present, otherwise the essential
        // one, and send nothing when neither is set. mLike == 0 asks for a like and anything else
        // for an unlike; mLike itself is not updated on this path.
        if (mCommentType == 4 || mCommentType == 7)
        {
            if (mDeliverNotice != null)
            {
                int announceId = mDeliverNotice.getAnnounceId();
                DeliverNewPraise praiseComment = new DeliverNewPraise(user, mCommentType, announceId, mLike == 0);
                NewPraiseCommentModel.praiseCommentBottom(praiseComment);
            } else if (mDeliverEssential != null)
            {
                int essential_id = mDeliverEssential.getEssential_id();
                DeliverNewPraise praiseComment = new DeliverNewPraise(user, mCommentType, essential_id, mLike == 0);
                if (mEssentialItem != null)
                {
                    praiseComment.setEssentialListBean(mEssentialItem);
                }
                NewPraiseCommentModel.praiseCommentBottom(praiseComment);
            }
        } else
        {
            // The requested state is the opposite of mLike: a liked item (1) sends PRAISE_OFF, and
            // anything else sends PRAISE_ON.
            final int finalLike = mLike == 1 ? TimelineUtils.PraiseType.PRAISE_OFF : TimelineUtils.PraiseType.PRAISE_ON;
            if (listBean != null)
            {
                // With a feed item, the item-based call is used, and its success callback records
                // the new state.
                TimelineUtils.praiseItem(mContext, false, finalLike, listBean, new TimelineUtils.Callback<Base>()
                {
                    @Override
                    public void onSuccess(Base body)
                    {
                        dealWithPraiseCallBack(user, finalLike);
                    }
                });
            } else
            {
                // Without a feed item, only the note (2) and dynamic (1) types send a toggle, and
                // other types return without a request. Notes pass forumlist_id 1 while dynamic
                // keeps -1, and a non-positive main id becomes target 0.
                int targetId = 0;
                int forumlist_id = -1;
                TimelineUtils.Callback<Base> callback = null;
                if (mMainId > 0)
                {
                    targetId = mMainId;
                }

                //笔记点赞
                if (mCommentType == 2)
                {
                    forumlist_id = 1;
                    callback = new TimelineUtils.Callback<Base>()
                    {
                        @Override
                        public void onSuccess(Base body)
                        {
                            dealWithPraiseCallBack(user, finalLike);
                        }
                    };
                }
                //动态点赞
                else if (mCommentType == 1)
                {
                    callback = new TimelineUtils.Callback<Base>()
                    {
                        @Override
                        public void onSuccess(Base body)
                        {
                            dealWithPraiseCallBack(user, finalLike);
                        }
                    };

                } else
                {
                    return;
                }

                TimelineUtils.togglePraise(0, forumlist_id, mContext, targetId, finalLike, callback);
            }
        }
    }

    /**
     * 统一处理  点赞 回调
     *
     * @param user  点赞人
     * @param like 点赞类型
     */
    private void dealWithPraiseCallBack(User user, int like)
    {
        // Only a like value of 1 is stored as liked; every other value stores 0.
        mLike = like == 1 ? 1 : 0;

        // The event carries the new state and the user who acted, and is posted on the default
        // EventBus for subscribers elsewhere.
        PraiseBottomSuccessEvent event = new PraiseBottomSuccessEvent(like, user);

        //发送事件
        EventBus.getDefault().post(event);
    }

    public void setEssentialItem(EssentialListData.DataBean.ListBean essentialItem)
    {
        // Attached to essential-type like requests in praiseBottom when set.
        mEssentialItem = essentialItem;
    }

    public void setEssentialIsReview(boolean essentialIsReview)
    {
        // When true, the share toggle shows a toast and sends no request.
        mEssentialIsReview = essentialIsReview;
    }
}
