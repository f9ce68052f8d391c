/*
 * Binds one question record per row through the base adapter's view holder. Each row shows the
 * answer count, the follower count, the content text and the formatted creation time.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.UserAskData;
import com.cybevel.cloudinstitute.util.StringUtils;

import java.util.List;

public class UserAskAdapter extends BaseListAdapter<UserAskData> {

    public UserAskAdapter(Context context, List<UserAskData> mList,
                                 int itemLayoutResId) {
        super(context, mList, itemLayoutResId);
    }

    @Override
    public void convert(CommonViewHolder holder, UserAskData data) {
        // Each count is appended after a fixed label, so a count of 3 shows as "回答：3".
        holder.setText(R.id.answer_count, "回答：" + data.getAsk_count());
        holder.setText(R.id.attention_count, "关注：" + data.getAttentionCount());
        holder.setText(R.id.content, data.getContent());
        holder.setText(R.id.attention_time, StringUtils.formatTime(data.getCreate_time()));
    }
}
