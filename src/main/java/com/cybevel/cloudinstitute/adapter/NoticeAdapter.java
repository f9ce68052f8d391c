/*
 * Shows notice headlines with a red dot while unread, and opens a notice when it is tapped. Read
 * state lives in shared preferences under "read_ids", as ids each followed by a comma. bindContent
 * reads that string to pick the dot. The click handler appends the id, switches the dot, starts
 * CybevelNoticeActivity and logs a tracking event.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.NoticeListData;
import com.cybevel.cloudinstitute.ui.activity.CybevelNoticeActivity;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.util.SpUtils;

import java.util.List;

public class NoticeAdapter extends BaseListAdapter<NoticeListData.NoticeListBean> {
    private Context context;
    private List list;
    public NoticeAdapter(Context context, List list, int itemLayoutId) {
        super(context, list, itemLayoutId);
        this.context = context;
        this.list = list;
    }

    @Override
    public void convert(CommonViewHolder holder, final NoticeListData.NoticeListBean bean) {
        bindContent(holder,bean);
        bindItemClick(holder,bean);
    }
    private void bindContent(CommonViewHolder holder, NoticeListData.NoticeListBean bean){
        holder.setText(R.id.item_tv_notice_title,bean.getTitle());
        String idStr = String.valueOf(bean.getId());
        String readIds = SpUtils.getString(context,"read_ids","");
        // read ids are stored comma-separated, so match whole entries only
        if (!("," + readIds).contains("," + idStr + ",")){
            holder.setImageResource(R.id.iv_dot,R.drawable.mainnotice_dot_red);
        }else {
            holder.setImageResource(R.id.iv_dot,R.drawable.mainnotice_dot_normal);
        }
    }

    private void bindItemClick(final CommonViewHolder holder, final NoticeListData.NoticeListBean bean){
        RelativeLayout root = (RelativeLayout) holder.getView(R.id.ll_item_content);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String readIds = SpUtils.getString(context,"read_ids","");
                // The same whole-entry test keeps an id from being appended twice when the notice
                // is tapped again.
                if (!("," + readIds).contains("," + bean.getId() + ",")){
                    StringBuilder builder = new StringBuilder(readIds);
                    // Each id is written followed by a comma, which keeps the stored format the
                    // check above depends on.
                    builder.append(bean.getId()).append(",");
                    String newStr = builder.toString();
                    SpUtils.putString(context,"read_ids",newStr);
                    // The dot is changed on this holder directly, without a notify call, so the
                    // row updates at once.
                    holder.setImageResource(R.id.iv_dot,R.drawable.mainnotice_dot_normal);
                }
                Intent intent = new Intent(context, CybevelNoticeActivity.class);
                intent.putExtra("announ_id",bean.getId());
                intent.putExtra("type",bean.getType());
                intent.putExtra("url",bean.getUrl());
                intent.putExtra("count",bean.getComment_sum());
                context.startActivity(intent);
                // The tracking event fires on every tap, whether or not the notice was already
                // read.
                EventTracker.onEvent(context,"bkt_homepaget_leadheadline_click");
            }
        });
    }
}
