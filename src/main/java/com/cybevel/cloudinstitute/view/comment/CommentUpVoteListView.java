/*
 * Shows the like section of a detail page: one horizontal row of liker avatars trimmed to what
 * fits, the total like count, a comment count with an empty hint, and an optional paper title.
 * Callers configure it through setLikeListId, setCommentType and the hide and show methods, then
 * feed data through updateStretchListView and updateCommentCount. The id and type must be set
 * before the 'all' label is tapped, because clickMore reads them to build the intent for
 * UserRelationActivity. hideLikeAll must come before updateStretchListView, because that method
 * rechecks mIsShowLikeAll on every call.
 */
package com.cybevel.cloudinstitute.view.comment;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.LikeUserAdapter;
import com.cybevel.cloudinstitute.data.TimelineLikeUserBean;
import com.cybevel.cloudinstitute.ui.activity.UserRelationActivity;
import com.cybevel.cloudinstitute.util.analytics.EventTracker5;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.view.StretchedListView;

import java.util.List;

/**
 * <pre>
 *     desc   : 点赞列表
 * </pre>
 */

public class CommentUpVoteListView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;
    private TextView mTvAll;
    private RelativeLayout mRelCommentRoot;
    private StretchedListView mStretchListView;
    private TextView mTvUpVoteEmpty;
    private TextView mTvUpVoteCount;
    private TextView mTvCommentCount;
    private RelativeLayout mRelLikeAbout;
    private RelativeLayout mRelStretch;
    private RelativeLayout mRelPaperTitle;
    private TextView mTvPaperTitle;
    private ImageView mImgRight;
    private TextView mTvCommentEmpty;

    /**
     * Id of the note or question whose likers are listed; clickMore does nothing while it is zero
     * or negative.
     */
    private int mLikeListId;
    /**
     * The value 2 selects the note form of the intent; any other value sends the id as askId.
     */
    private int mCommentType;
    /**
     * Only the value 1 makes a tap on the 'all' label send the tracking event; it starts at -1.
     */
    private int mMobType = -1;
    /**
     * Cleared by hideLikeAll, so later calls to updateStretchListView keep the 'all' label hidden
     * even when the list overflows.
     */
    private boolean mIsShowLikeAll = true;

    public CommentUpVoteListView(Context context) {
        this(context, null);
    }

    public CommentUpVoteListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentUpVoteListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    /**
     * Opens UserRelationActivity for the full liker list, passing the id as note_id when
     * mCommentType is 2 and as askId otherwise. A non-positive id returns early.
     */
    private void clickMore() {
        if (mLikeListId <= 0) {
            return;
        }
        Intent intent = null;
        if (mCommentType == 2) {
            intent = new Intent(mContext, UserRelationActivity.class);
            intent.putExtra("relation_type", 2);
            intent.putExtra("note_id", mLikeListId);
            intent.putExtra("relation_type", 3);
        } else {
            intent = new Intent(mContext, UserRelationActivity.class);
            intent.putExtra("relation_type", 2);
            intent.putExtra("askId", mLikeListId);
        }
        mContext.startActivity(intent);
    }

    private void initView() {
        View root = inflate(mContext, R.layout.view_upvote_list, this);
        mTvAll = (TextView) root.findViewById(R.id.tvUpVoteAll);
        mRelCommentRoot = (RelativeLayout) root.findViewById(R.id.relComment);
        mStretchListView = (StretchedListView) root.findViewById(R.id.stretchUpVoteList);
        // The avatars are laid out in a single horizontal row, which is what the width-based count
        // in updateStretchListView assumes.
        mStretchListView.setOrientation(LinearLayout.HORIZONTAL);
        mTvUpVoteEmpty = (TextView) root.findViewById(R.id.tvUpVoteEmpty);
        mTvUpVoteCount = (TextView) root.findViewById(R.id.tvUpVoteCount);
        mTvCommentCount = (TextView) root.findViewById(R.id.tvCommentCount);
        mRelLikeAbout = (RelativeLayout) root.findViewById(R.id.relUpVoteAbout);
        mRelStretch = (RelativeLayout) root.findViewById(R.id.relStretchList);
        mRelPaperTitle = (RelativeLayout) root.findViewById(R.id.relPaperTitle);
        mTvPaperTitle = (TextView) root.findViewById(R.id.tvPaperTitle);
        mImgRight = (ImageView) root.findViewById(R.id.imgRight);
        mTvCommentEmpty = (TextView) root.findViewById(R.id.tvCommentEmpty);
        // Only the title row and the 'all' label are given click handling, and both route to
        // onClick.
        mRelPaperTitle.setOnClickListener(this);
        mTvAll.setOnClickListener(this);
    }

    /**
     * Passing true hides the 'no comments' hint and false shows it; updateCommentCount passes
     * count != 0.
     */
    public void hideCommentEmpty(boolean isShowEmpty) {
        mTvCommentEmpty.setVisibility(isShowEmpty ? View.GONE : View.VISIBLE);
    }

    public void hideLikeAll() {
        mIsShowLikeAll = false;
        mTvAll.setVisibility(View.GONE);
    }

    /**
     * Hides both the like header and the avatar row, while the comment block stays visible.
     */
    public void hideLikeList() {
        mRelLikeAbout.setVisibility(View.GONE);
        mRelStretch.setVisibility(View.GONE);
    }

    public void hideRightArrow() {
        mImgRight.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // A tap on the 'all' label logs an event when mMobType is 1 and then opens the full liker
        // list.
        switch (v.getId()) {
            case R.id.tvUpVoteAll:
                if (mMobType == 1) {
                    EventTracker5.onEvent("bkt_community_dynamic_details_likeall_click");
                }
                clickMore();
                break;
            case R.id.relPaperTitle:
                break;
        }
    }

    public void setCommentType(int commentType) {
        mCommentType = commentType;
    }

    public void setLikeListId(int likeListId) {
        mLikeListId = likeListId;
    }

    public void setPaperTitle(String title) {
        if (StringUtils.isEmpty(title)) {
            return;
        }
        mTvPaperTitle.setText(title);
    }

    /**
     * Changes only the top margin of the comment block: 5 px when shown, 0 otherwise. The cast
     * requires the block's layout params to be LinearLayout params. setLayoutParams is called
     * again so the new margin is applied in a relayout.
     */
    public void showCommentMargin(boolean show) {
        LinearLayout.LayoutParams commentLp;
        if (show) {
            commentLp = (LinearLayout.LayoutParams) mRelCommentRoot.getLayoutParams();
            commentLp.setMargins(0, 5, 0, 0);
        } else {
            commentLp = (LinearLayout.LayoutParams) mRelCommentRoot.getLayoutParams();
            commentLp.setMargins(0, 0, 0, 0);
        }
        mRelCommentRoot.setLayoutParams(commentLp);
    }

    public void showPaperTitle() {
        mRelPaperTitle.setVisibility(View.VISIBLE);
    }

    /**
     * For example, count 0 shows the text "0" with the empty hint visible, and count 3 shows "3"
     * with the hint hidden.
     */
    public void updateCommentCount(int count) {
        mTvCommentCount.setText(String.valueOf(count) + "");
        hideCommentEmpty(count != 0);
    }

    /**
     * A null list leaves the row as it was; otherwise a new adapter is built on each call.
     */
    public void updateStretchListView(List<TimelineLikeUserBean> list) {
        if (list == null) {
            return;
        }
        // The number of avatars shown is limited to what fits in one row. For example, at 400 px
        // wide, no padding and density 2: (400 - 32) / 60 = 6 avatars. Before its first layout the
        // row is taken as wide as the screen.
        int rowWidth = mStretchListView.getWidth() > 0 ? mStretchListView.getWidth() : DensityUtil.getScreenWidth();
        int stretchWidth = rowWidth - 32;
        stretchWidth = stretchWidth - mStretchListView.getPaddingLeft() - mStretchListView.getPaddingRight();
        // Each avatar slot counts as 30 dp. Integer division drops a partial slot, e.g. 250 px
        // over 60 px gives 4.
        int photoWidth = DensityUtil.dp2px(30f);
        int realCount = stretchWidth / photoWidth;
        int size = list.size();
        // When the list overflows, it is cut to realCount, and the 'all' label offers the full
        // list unless hideLikeAll was called.
        if (size > realCount) {
            // subList returns a view backed by the list passed in, so the adapter shares that
            // list's storage.
            list = list.subList(0, realCount);
            mStretchListView.setVisibility(View.VISIBLE);
            if (mIsShowLikeAll) {
                mTvAll.setVisibility(View.VISIBLE);
            } else {
                mTvAll.setVisibility(View.GONE);
            }
            mTvUpVoteEmpty.setVisibility(View.GONE);
        } else {
            mTvAll.setVisibility(View.GONE);
            // With no likers, the empty hint takes the place of the avatar row.
            if (size <= 0) {
                mStretchListView.setVisibility(View.GONE);
                mTvUpVoteEmpty.setVisibility(View.VISIBLE);
            } else {
                mStretchListView.setVisibility(View.VISIBLE);
                mTvUpVoteEmpty.setVisibility(View.GONE);
            }
        }
        LikeUserAdapter userAdapter = new LikeUserAdapter(mContext, list);
        mStretchListView.setAdapter(userAdapter);
        // The count shown is the list size before trimming, e.g. 10 likers with room for 6 avatars
        // still reads 10.
        mTvUpVoteCount.setText(size + "");
    }
}
