package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.ui.activity.NoteDetailActivity;
import com.cybevel.cloudinstitute.ui.activity.TimelineDetailActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.TimelineUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.List;

/**
 * Rows of notes and posts (timeline items): the author with a follow button, the exam point of a
 * note, the text, and praise and comment counts. A row opens the note (dtype 8) or the post.
 */
public class ExamPointNoteAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    private static final int DTYPE_NOTE = 8;

    private final Context context;
    private final List<TimeLineNewDataBean.DataBean.ListBean> items;
    private boolean showExamPoint = true;
    private boolean headerVisible = true;
    private boolean footerVisible = true;
    private boolean followVisible = true;
    private boolean hasHeader;
    private int sourceType;
    private int type;
    private Fragment fragment;
    private View.OnClickListener commentClickListener;
    private View.OnClickListener clickListener;

    public ExamPointNoteAdapter(Context context, List<TimeLineNewDataBean.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    /** Whether a note shows the exam point it belongs to. */
    public void setShowExamPoint(boolean showExamPoint) {
        this.showExamPoint = showExamPoint;
    }

    /** The page the rows are shown on (4: an exam point's page). */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The kind of list (1: the community feed). */
    public void setType(int type) {
        this.type = type;
    }

    /** Whether the author line shows. */
    public void setHeaderVisible(boolean headerVisible) {
        this.headerVisible = headerVisible;
    }

    /** Whether the praise and comment line shows. */
    public void setFooterVisible(boolean footerVisible) {
        this.footerVisible = footerVisible;
    }

    public void setFollowVisible(boolean followVisible) {
        this.followVisible = followVisible;
    }

    /** The list has one header view above the rows, so list positions are one ahead. */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /** Told of a tap on a row's comment count. */
    public void setOnCommentClickListener(View.OnClickListener listener) {
        this.commentClickListener = listener;
    }

    /** Told of a tap on a row's author. */
    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exam_point_note, parent, false);
        }
        final TimeLineNewDataBean.DataBean.ListBean item = items.get(position);

        View header = convertView.findViewById(R.id.ll_note_header);
        header.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
        header.setOnClickListener(clickListener);
        ImageLoader.loadAvatar(context, ApiUrls.IMG_BASE_URL + item.getAvatar(), (ImageView) convertView.findViewById(R.id.iv_note_avatar));
        ((TextView) convertView.findViewById(R.id.tv_note_nick_name)).setText(item.getNick_name());
        ((TextView) convertView.findViewById(R.id.tv_note_time)).setText(item.getCreate_time());

        TextView follow = (TextView) convertView.findViewById(R.id.tv_note_follow);
        boolean own = item.getUser_id() == BaseApplication.getInstance().getUserId();
        follow.setVisibility(followVisible && !own ? View.VISIBLE : View.GONE);
        follow.setText(item.getIs_follow() == 1 ? "已关注" : "+关注");
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                int followType = item.getIs_follow() == 1 ? TimelineUtils.FollowType.FOLLOW_OFF : TimelineUtils.FollowType.FOLLOW_ON;
                TimelineUtils.followItem(context, false, followType, item, new TimelineUtils.Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        notifyDataSetChanged();
                    }
                });
            }
        });

        TextView examPoint = (TextView) convertView.findViewById(R.id.tv_note_exam_point);
        boolean showTitle = showExamPoint && item.getDtype() == DTYPE_NOTE && item.getNote_title() != null && item.getNote_title().length() > 0;
        examPoint.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        examPoint.setText(item.getNote_title());
        ((TextView) convertView.findViewById(R.id.tv_note_content)).setText(item.getAsk_title());

        convertView.findViewById(R.id.ll_note_footer).setVisibility(footerVisible ? View.VISIBLE : View.GONE);
        TextView praise = (TextView) convertView.findViewById(R.id.tv_note_praise);
        praise.setText((item.getTop_status() == 1 ? "已赞 " : "赞 ") + item.getPraiseCount());
        praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkLogin()) {
                    return;
                }
                int praiseType = item.getTop_status() == 1 ? TimelineUtils.PraiseType.PRAISE_OFF : TimelineUtils.PraiseType.PRAISE_ON;
                TimelineUtils.praiseItem(context, false, praiseType, item);
            }
        });
        TextView comment = (TextView) convertView.findViewById(R.id.tv_note_comment);
        comment.setText("评论 " + (item.getCommentCount() == null ? "0" : item.getCommentCount()));
        comment.setOnClickListener(commentClickListener);
        return convertView;
    }

    private boolean checkLogin() {
        if (BaseApplication.getInstance().isLogin()) {
            return true;
        }
        ToastUtils.showToastById(context, R.string.unlogin);
        IntentUtils.startSignInActivity(context);
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = hasHeader ? position - 1 : position;
        if (index < 0 || index >= getCount()) {
            return;
        }
        TimeLineNewDataBean.DataBean.ListBean item = items.get(index);
        Intent intent;
        if (item.getDtype() == DTYPE_NOTE) {
            intent = new Intent(context, NoteDetailActivity.class);
            intent.putExtra("note_id", item.getId());
        } else {
            intent = new Intent(context, TimelineDetailActivity.class);
            intent.putExtra("askId", item.getId());
            intent.putExtra("timeline_bean", item);
        }
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
}
