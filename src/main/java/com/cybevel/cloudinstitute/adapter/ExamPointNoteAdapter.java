/*
 * Binds timeline items into item_exam_point_note rows and routes taps on them to detail pages. The
 * setters store display flags, a row cap, the source type and a fragment, and convert reads them
 * on every bind, so a change shows on the next redraw. Praise and follow taps require a sign-in,
 * call TimelineUtils, and redraw the whole list on success. openDetail is shared by the comment
 * count and by onItemClick, which acts only when this adapter is the list's item click listener.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.DeliverDynamicContentStyle;
import com.cybevel.cloudinstitute.data.FileWidthHeightData;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.ui.activity.NoteDetailActivity;
import com.cybevel.cloudinstitute.ui.activity.TimelineDetailActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.TimelineUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.view.UserInfoView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Rows of a timeline: posts and notes with their author, text, first picture, shared item, time
 * and the praise and comment counts. A tap on a row (or on its comment count) opens its detail
 * page, a note's note page.
 */
public class ExamPointNoteAdapter extends BaseListAdapter<TimeLineNewDataBean.DataBean.ListBean> implements AdapterView.OnItemClickListener {
    private boolean headerVisible = true;
    private boolean footerVisible = true;
    private boolean followVisible = true;
    private boolean hasHeader;
    private boolean showExamPoint = true;
    private int sourceType;
    private Fragment fragment;
    private AdapterView.OnItemClickListener commentClickListener;
    /**
     * Starts unbounded; getCount takes the smaller of this and the list size, so with 3 set and 10
     * items only 3 rows are made.
     */
    private int maxCount = Integer.MAX_VALUE;

    public ExamPointNoteAdapter(Context context, List<TimeLineNewDataBean.DataBean.ListBean> list) {
        super(context, list, R.layout.item_exam_point_note);
    }

    /** Shows at most this many rows. */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        return Math.min(maxCount, super.getCount());
    }

    /** Whether a row shows its author. */
    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    /** Whether a row shows its praise and comment counts. */
    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    /** Whether a row offers to follow its author. */
    public void setFollowVisible(boolean followVisible) {
        this.followVisible = followVisible;
    }

    /** The list has a header view above the rows, which shifts the clicked positions by one. */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /** Whether a note row names its exam point. */
    public void setShowExamPoint(boolean showExamPoint) {
        this.showExamPoint = showExamPoint;
    }

    /** Where the list is shown, as the author views count it (1 community, 4 exam point notes). */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** The fragment that opens the detail pages, when the list is in one. */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Hears a tap on a row's comment count as a tap on the row. */
    public void setOnCommentClickListener(AdapterView.OnItemClickListener listener) {
        this.commentClickListener = listener;
    }

    @Override
    public void convert(CommonViewHolder holder, final TimeLineNewDataBean.DataBean.ListBean item) {
        // Captured by the comment listener made in this same bind, so a tap reports the position
        // this view now shows.
        final int position = holder.getPosition();
        UserInfoView infoView = holder.getView(R.id.userInfoView);
        infoView.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
        // sourceType stays 0 until setSourceType is called.
        infoView.setDynamicType(sourceType);
        infoView.setData(item);
        bindFollow(infoView.getFollowButton(), item);

        TextView title = holder.getView(R.id.tv_note_title);
        String noteTitle = item.getNote_title();
        // The exam point title shows only when enabled and non-empty; setText still runs, so a
        // reused row never keeps an old title in a hidden view that later turns visible.
        title.setVisibility(showExamPoint && !StringUtils.isEmpty(noteTitle) ? View.VISIBLE : View.GONE);
        title.setText(noteTitle);

        TextView content = holder.getView(R.id.tv_content);
        DeliverDynamicContentStyle style = DeliverDynamicContentStyle.createDeliver(content, item.getAsk_title(), null, null);
        // Dynamic type 1 is set on the style before the shared timeline renderer draws the post
        // text into the view.
        style.setmDynamicType(1);
        TimelineUtils.renderDynamicContent(style);

        ImageView image = holder.getView(R.id.imgOnly);
        // img_info holds a JSON list of files; only the first path is shown, and an empty result
        // hides the image view.
        String imgUrl = firstImage(item.getImg_info());
        image.setVisibility(StringUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(imgUrl)) {
            // A path that StringUtils counts as relative is joined to ApiUrls.BASE_URL; other URLs
            // load as given, with img_bg as the placeholder.
            ImageLoader.load(context, StringUtils.isRelativePath(imgUrl) ? ApiUrls.BASE_URL + imgUrl : imgUrl, image, R.drawable.img_bg);
        }

        TextView share = holder.getView(R.id.tvShareType);
        final TimelineDataBean.ShareInfoBean shareInfo = item.getShareInfo();
        // Items without share info hide the share label, and only items with it get a new text and
        // click listener.
        share.setVisibility(shareInfo == null ? View.GONE : View.VISIBLE);
        if (shareInfo != null) {
            share.setText(shareInfo.getTitle());
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TimelineUtils.handleShareByType(1, context, shareInfo);
                }
            });
        }

        holder.setText(R.id.tv_data, StringUtils.formatTime(item.getCreate_time()));

        holder.getView(R.id.ll_footer).setVisibility(footerVisible ? View.VISIBLE : View.GONE);
        TextView praise = holder.getView(R.id.checkPraise);
        // A count above 0 shows as the number, otherwise the praise label. top_status 1 marks the
        // item as praised and selects the view.
        praise.setText(item.getPraiseCount() > 0 ? String.valueOf(item.getPraiseCount()) : context.getString(R.string.praise_community));
        praise.setSelected(item.getTop_status() == 1);
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-out user is sent to sign in and nothing reaches the server.
                if (!BaseApplication.getInstance().isLogin()) {
                    IntentUtils.startSignInActivity(context);
                    return;
                }
                // Toggles: an item already praised (top_status 1) is unpraised, and any other
                // value praises it.
                int type = item.getTop_status() == 1 ? TimelineUtils.PraiseType.PRAISE_OFF : TimelineUtils.PraiseType.PRAISE_ON;
                TimelineUtils.praiseItem(context, false, type, item, new TimelineUtils.Callback<com.cybevel.cloudinstitute.data.Base>() {
                    @Override
                    public void onSuccess(com.cybevel.cloudinstitute.data.Base result) {
                        // Redraws all rows from the current items once the call succeeds.
                        notifyDataSetChanged();
                    }
                });
            }
        });
        TextView comment = holder.getView(R.id.checkComment);
        String commentCount = item.getCommentCount();
        // An empty count or "0" shows the comment label instead of a number.
        comment.setText(StringUtils.isEmpty(commentCount) || "0".equals(commentCount) ? context.getString(R.string.comment_community) : commentCount);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentClickListener != null) {
                    // The listener gets a null parent and the adapter position as both position
                    // and id; the detail page then opens either way.
                    commentClickListener.onItemClick(null, v, position, position);
                }
                openDetail(item);
            }
        });
    }

    private void bindFollow(final TextView followView, final TimeLineNewDataBean.DataBean.ListBean item) {
        // Either the server's is_follow of 1 or the item's localIsFollow counts as followed.
        boolean followed = item.getIs_follow() == 1 || item.localIsFollow;
        // getUserId is 0 when signed out, so then the button shows for every author; it never
        // shows on the user's own items.
        boolean self = item.getUser_id() == BaseApplication.getInstance().getUserId();
        followView.setVisibility(followVisible && !followed && !self ? View.VISIBLE : View.GONE);
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseApplication.getInstance().isLogin()) {
                    IntentUtils.startSignInActivity(context);
                    return;
                }
                // This path only follows; the button is hidden once the item counts as followed,
                // so no unfollow is offered here.
                TimelineUtils.followItem(context, false, TimelineUtils.FollowType.FOLLOW_ON, item, new TimelineUtils.Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private static String firstImage(String imgInfo) {
        // An empty string or an empty JSON array gives "" without parsing.
        if (StringUtils.isEmpty(imgInfo) || "[]".equals(imgInfo)) {
            return "";
        }
        // Gson turns the JSON into FileWidthHeightData entries; JSON that does not parse throws
        // out of convert.
        List<FileWidthHeightData> infos = new Gson().fromJson(imgInfo, new TypeToken<List<FileWidthHeightData>>() {
        }.getType());
        return infos == null || infos.isEmpty() ? "" : infos.get(0).getPath();
    }

    /** Opens the note page of a note, else the post's detail page. */
    private void openDetail(TimeLineNewDataBean.DataBean.ListBean item) {
        Intent intent;
        // dtype 8 marks a note, which opens by note_id; any other item opens by askId and carries
        // the whole item as timeline_bean.
        if (item.getDtype() == 8) {
            intent = new Intent(context, NoteDetailActivity.class);
            intent.putExtra("note_id", item.getId());
        } else {
            intent = new Intent(context, TimelineDetailActivity.class);
            intent.putExtra("askId", item.getId());
            intent.putExtra("timeline_bean", item);
        }
        // The fragment starts the page when one was set; otherwise the adapter's context does.
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a header row, list position 1 is item 0, and position 0 (the header) gives -1,
        // which is ignored.
        int index = hasHeader ? position - 1 : position;
        // Bounded by getCount, so positions past maxCount or past the data open nothing.
        if (index >= 0 && index < getCount()) {
            openDetail(getItem(index));
        }
    }
}
