/*
 * Shows the header above a comment list for one test question: an inflated CommentUpVoteListView
 * displays the question title, prefixed with a bracketed type label, together with the comment
 * count. The two-argument constructor takes the question from the CommentBaseBean once and fills
 * the header straight away. The one-argument form leaves the header empty until setData(int, int,
 * String) is called. Tapping the title row either finishes the hosting activity or opens
 * QuestionChersultActivity for the question, chosen by mReturnType, which has to be set before the
 * tap.
 */
package com.cybevel.cloudinstitute.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.Checkboxte;
import com.cybevel.cloudinstitute.data.CommentBaseBean;
import com.cybevel.cloudinstitute.data.CommentListData;
import com.cybevel.cloudinstitute.data.Estimate;
import com.cybevel.cloudinstitute.data.InputData;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.cybevel.cloudinstitute.ui.activity.QuestionChersultActivity;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.view.comment.CommentUpVoteListView;

public class CommentListHeaderView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout mRelTitlePaper;
    private Checkboxte mCheckBoxData; // 多选
    private String mTitle;
    private int mType;
    private CommentBaseBean mCommentBaseBean;
    private Radioboxte mRadioBoxData;
    private InputData mInputData;
    private Estimate mEstimate;
    private Context mContext;
    private CommentUpVoteListView mCommentUpVoteList;
    private CommentBaseBean.Question mQuestion;

    /**
     * False by default, so a title tap finishes the activity; setmReturnType(true) switches the
     * tap to opening the question instead.
     */
    private boolean mReturnType = false;

    public CommentListHeaderView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.comment_list_header_layout, this);
        initView();
    }

    public CommentListHeaderView(Context context, CommentBaseBean paper) {
        super(context);
        mContext = context;
        // mQuestion is read only here, and setData(CommentBaseBean) uses it rather than the
        // question inside the bean passed later, so a later call with another bean keeps this
        // question's title.
        mQuestion = paper.getQuestion();
        mCommentBaseBean = paper;
        LayoutInflater.from(context).inflate(R.layout.comment_list_header_layout, this);
        initView();
        setData(paper);
    }

    private void initView() {
        mRelTitlePaper = (RelativeLayout) findViewById(R.id.relPaperTitle);
        mCommentUpVoteList = (CommentUpVoteListView) findViewById(R.id.commentUpVoteTestPaper);
        mRelTitlePaper.setOnClickListener(this);

        // This header shows the question title and never the like list.
        mCommentUpVoteList.showPaperTitle();
        mCommentUpVoteList.hideLikeList();
    }

    /**
     * 设置评论的相关问题题目
     */
    private void setTypeTitle(String title, int type) {
        // Types 1, 2, 3, 4 and 6 get a label prefix; any other type, such as 5, matches no case
        // and leaves the title on screen unchanged.
        switch (type) {
            case 1:
                mCommentUpVoteList.setPaperTitle("[单选题]" + title);
                break;
            case 2:
                mCommentUpVoteList.setPaperTitle("[多选题]" + title);
                break;
            case 3:
                mCommentUpVoteList.setPaperTitle("[判断题]" + title);
                break;
            case 4:
                mCommentUpVoteList.setPaperTitle("[问答题]" + title);
                break;
            case 6:
                mCommentUpVoteList.setPaperTitle("[不定项选择]" + title);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        switch (vId) {
            case R.id.relPaperTitle:
                if (!mReturnType) { // 需要返回试卷
                    ((Activity) mContext).finish();
                } else {
                    // 跳转到试题
                    Intent intent = new Intent(mContext, QuestionChersultActivity.class);
                    // mCommentBaseBean is assigned only in the two-argument constructor, so this
                    // branch relies on the header having been built that way.
                    intent.putExtra("questionId", mCommentBaseBean.getQuestion().getId());
                    mContext.startActivity(intent);
                }
                break;
        }
    }

    public void setCommentCount(int commentCount) {
        mCommentUpVoteList.updateCommentCount(commentCount);
    }

    @SuppressLint("SetTextI18n")
    public void setData(int totalCount, int type, String title) {
        // The title is written at most once: after a call has stored a positive type and a
        // non-empty title, later calls only refresh the count. Example: setData(5, 2, "A") shows
        // "[多选题]A", and a following setData(8, 1, "B") keeps that title and shows 8.
        boolean setTitle = false; // 是否已设置过一次title
        if (mType > 0 && !StringUtils.isEmpty(mTitle)) {
            setTitle = true;
        }
        if (!setTitle) {
            // The type is stored even when the title is empty, and because mTitle stays empty, a
            // later call that brings a title can still set both.
            mType = type;
            if (!StringUtils.isEmpty(title)) {
                mTitle = title;
                setTypeTitle(mTitle, type);
            }
        }

        mCommentUpVoteList.updateCommentCount(totalCount);
    }

    @SuppressLint("SetTextI18n")
    public void setData(CommentBaseBean paper) {
        // When there is no question, nothing is updated, not even the count.
        if (mQuestion != null) {
            mTitle = mQuestion.getTitle();

            if (!StringUtils.isEmpty(mTitle)) {
                setTypeTitle(mTitle, mQuestion.getType());
            }

            // 设置评论数据
            if (paper != null) {
                CommentListData data = paper.getData();
                if (data != null) {
                    // The count is the total row count of the bean's comment data; a null bean or
                    // null data falls through to show 0.
                    int totalCount = data.getTotalRow();
                    mCommentUpVoteList.updateCommentCount(totalCount);
                    return;
                }
            }
            mCommentUpVoteList.updateCommentCount(0);
        }
    }

    public void setRadioboxte(Radioboxte radioboxte) {
        this.mRadioBoxData = radioboxte;
    }

    public void setmCheckBoxData(Checkboxte mCheckBoxData) {
        this.mCheckBoxData = mCheckBoxData;
    }

    public void setmReturnType(boolean mReturnType) {
        this.mReturnType = mReturnType;
    }
}
