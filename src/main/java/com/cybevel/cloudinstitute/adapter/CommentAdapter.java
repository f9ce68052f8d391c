/*
 * Binds comment rows. Each row gets user info, the comment text with its reply target, and an
 * up-vote/reply bar, and each child view is given the current comment type. Expand state for every
 * row is kept in one SparseBooleanArray keyed by list position. initExpandStates fills it, and
 * each CommentAllContentView reads it. The adapter listens to each row's expandable text, writes
 * the new state back under the position stored in that view's tag, and logs an analytics event.
 * Row taps go to an optional OnCommentClickListener.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.CommentCommonContentData;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.util.analytics.EventTracker5;
import com.cybevel.cloudinstitute.view.ExpandableTextView;
import com.cybevel.cloudinstitute.view.UserInfoView;
import com.cybevel.cloudinstitute.view.comment.CommentAllContentView;
import com.cybevel.cloudinstitute.view.comment.CommentUpVoteReplyView;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> implements ExpandableTextView.OnExpandStateChangeListener {

    /**
     * Shared with every row's content view. It holds the inverse of the last reported isExpanded,
     * so true means not expanded.
     */
    private SparseBooleanArray expandStates;
    private OnCommentClickListener listener;

    /**
     * Defaults to 1. It chooses the analytics tokens, and only types 1 and 3 produce an event.
     */
    private int commentType = 1;

    public CommentAdapter(Context context, List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> items, int layoutId) {
        super(context, items, layoutId);
        initExpandStates(items);
    }

    /**
     * Picks one of four tokens from isExpand and commentType. For example, true with type 3 gives
     * the discuss "whole" token, and false with type 1 gives the review "open" token. Any other
     * type returns before EventTracker5 is called, so nothing is logged.
     */
    private void trackExpandClick(boolean isExpand) {
        String eventToken = "";
        if (isExpand) {
            if (commentType == 1) {
                eventToken = "bkt_dynamicdetailsreview_whole_click";
            } else if (commentType == 3) {
                eventToken = "bkt_discuss_whole_click";
            } else {
                return;
            }
        } else {
            if (commentType == 1) {
                eventToken = "bkt_dynamicdetailsreview_open_click";
            } else if (commentType == 3) {
                eventToken = "bkt_discuss_open_click";
            } else {
                return;
            }
        }
        EventTracker5.onEvent(eventToken);
    }

    public void setCommentType(int type) {
        this.commentType = type;
    }

    public void setListener(OnCommentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(CommonViewHolder holder, final TimelineUpdatingCommentBean.AskMsgPageBean.ListBean bean) {
        if (bean == null) {
            return;
        }
        // Final so that the click callback reports the position this row had at bind time, and the
        // expand view's tag stores that same position.
        final int position = holder.getPosition();
        int uid = bean.getUser_id();
        int to_uid = bean.getTo_user_id();
        String to_content = bean.getTo_content();
        String content = bean.getContent();
        String nickname = bean.getTo_user_name();
        UserInfoView userInfoView = (UserInfoView) holder.getView(R.id.userInfoView);
        // The user info view is null-checked. The other child views are cast and used directly, so
        // the layout must contain them.
        if (userInfoView != null) {
            userInfoView.getFollowButton().setVisibility(View.GONE);
            userInfoView.setData(bean);
            userInfoView.setCommentType(commentType);
        }
        CommentCommonContentData contentData = new CommentCommonContentData(content, to_content, to_uid, uid, nickname);
        CommentAllContentView allContentView = (CommentAllContentView) holder.getView(R.id.commentAllView);
        // Passing the shared map together with the position lets the content view look up this
        // row's own expand state each time the row is rebound.
        allContentView.setData(contentData, expandStates, position);
        allContentView.setCommentType(commentType);
        allContentView.getMyExpandView().setOnExpandStateChangeListener(this);
        // onExpandStateChanged uses this tag to map the TextView back to a position. It must be an
        // Integer or the cast there fails.
        allContentView.getMyExpandView().setTag(position);
        CommentUpVoteReplyView commentUpVoteReplyView = (CommentUpVoteReplyView) holder.getView(R.id.commentUpVoteReply);
        commentUpVoteReplyView.setData(bean);
        commentUpVoteReplyView.setCommentType(commentType);
        holder.getConvertView().setTag(R.string.tag_key, bean);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick2(bean, position);
                }
            }
        });
    }

    /**
     * 初始化
     */
    public void initExpandStates(List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> data) {
        expandStates = new SparseBooleanArray();
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            expandStates.put(i, true);
        }
    }

    @Override
    public void onExpandStateChanged(TextView textView, boolean isExpanded) {
        // Stores !isExpanded, so a row reported as expanded is saved as false, which matches the
        // all-true starting state.
        int position = (int) textView.getTag();
        expandStates.put(position, !isExpanded);
        trackExpandClick(isExpanded);
    }

    public interface OnCommentClickListener {
        void onItemClick2(TimelineUpdatingCommentBean.AskMsgPageBean.ListBean item, int position);
    }
}
