/*
 * Lays out hot topics as tiles sized from the screen width. Each tile shows its image, a name
 * ending in "#", a comment count when there is one, and opens TopicDetailActivity on click.
 * convert sets the tile's layout params on every bind, so the size holds for recycled rows as
 * well.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.HomeTopicData;
import com.cybevel.cloudinstitute.ui.activity.TopicDetailActivity;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class TopicAdapter extends BaseListAdapter<HomeTopicData.TopicListBean> {

    public TopicAdapter(Context context, List<HomeTopicData.TopicListBean> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, final HomeTopicData.TopicListBean topic) {
        RoundedImageView imageView = (RoundedImageView) holder.getView(R.id.imgHomeTopicItem);
        String img = topic.getImg();
        // With no image URL nothing is loaded, and the view keeps whatever image it had before.
        if (!StringUtils.isEmpty(img)) {
            ImageLoader.load(context, img, imageView, R.drawable.topic_detail_background);
        }

        // Each tile is half of the screen width minus 40dp, and its height keeps a 224:120 ratio.
        // Example: a 1080 px screen at density 3 gives (1080 - 120) / 2 = 480 px wide and 480 /
        // 1.8667 ≈ 257 px high.
        double width = (DensityUtil.getScreenWidth() - DensityUtil.dp2px(40f)) / 2.0;
        double height = width / (224 / 120f);
        View itemView = holder.getConvertView();
        // The cast requires the row to sit in an AbsListView and to already carry layout params.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) itemView.getLayoutParams();
        params.width = (int) width;
        params.height = (int) height;
        itemView.setLayoutParams(params);

        TextView nameView = (TextView) holder.getView(R.id.tvHomeTopicItem);
        TextView msgCountView = (TextView) holder.getView(R.id.tvHomeTopicItemMsgCount);
        // The name is cut to fit 20 px less than the tile width, with an ellipsis at the end.
        String topicName = (String) TextUtils.ellipsize(topic.getName(), nameView.getPaint()
                , (float) width - 20, TextUtils.TruncateAt.END);
        // "#" is added only when it is missing, so it is never doubled; after truncation it comes
        // after the ellipsis.
        if (!topicName.endsWith("#")){
            topicName = topicName + "#";
        }
        nameView.setText(topicName);

        int msgCount = topic.getMsg_count();

        // A count of zero or less hides the label.
        if (msgCount > 0) {
            msgCountView.setText(msgCount + "评论");
            msgCountView.setVisibility(View.VISIBLE);
        } else {
            msgCountView.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TopicDetailActivity.class);
                intent.putExtra("topicId", topic.getId());
                intent.putExtra("type", true);
                context.startActivity(intent);

                // Logged after the activity is started, on every tap.
                EventTracker.onEvent(context, "bkt_homepaget_hottopic_click");
            }
        });
    }
}
