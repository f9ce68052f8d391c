/*
 * Shows a list of topics in three row kinds, chosen by each item's view type. Type 0 is a
 * full-width topic banner, type 1 is a text indicator row, and type 2 is a banner with margins.
 * getView inflates a layout only when no recycled view is passed in, builds the matching holder
 * when the view has no tag yet, and then binds the name, comment count and background image.
 * Tapping a banner image opens TopicDetailActivity with the topic id, the image and the item as
 * extras. Banner height is derived from a screen width that is read once when the adapter is
 * created.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.TopicListBean;
import com.cybevel.cloudinstitute.ui.activity.TopicDetailActivity;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;

import java.util.List;

public class TopicListAdapter extends BaseAdapter {
    /**
     * Kept by reference with no null check, so the constructor needs a non-null list for getCount
     * to work.
     */
    private List<TopicListBean.TopicListBeanInner> topics;
    private Context context;
    private LayoutInflater inflater;

    /**
     * The screen width is captured at construction. A later rotation or resize does not change
     * banner sizes for this adapter.
     */
    private int itemWidth = DensityUtil.getScreenWidth();

    public TopicListAdapter(List<TopicListBean.TopicListBeanInner> datas, Context ctx) {
        topics = datas;
        context = ctx;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int position) {
        return topics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The value has to be 0, 1 or 2 to match getViewTypeCount and the layouts chosen in
        // getView.
        return topics.get(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        Object holder = null;
        final TopicListBean.TopicListBeanInner item = topics.get(position);

        // Types 0 and 2 share the banner layout, and type 1 uses the indicator layout.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                case 2:
                    convertView = inflater.inflate(R.layout.item_topic_list, null);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_search_user_indicate, null);
                    break;
            }
        }

        // A recycled view already carries the holder built for its type, because the list recycles
        // views by type.
        if (convertView != null)
            holder = convertView.getTag();

        // Only freshly inflated views have no tag. Their child views are found once here and
        // cached in the holder.
        if (holder == null) {
            switch (viewType) {
                case 0:
                    holder = new TopicHolder();
                    ((TopicHolder) holder).title = (TextView) convertView.findViewById(R.id.item_tv_topic_name);
                    ((TopicHolder) holder).talks = (TextView) convertView.findViewById(R.id.item_tv_topic_talks);
                    ((TopicHolder) holder).background = (ImageView) convertView.findViewById(R.id.item_img_background);
                    ((TopicHolder) holder).shadow = convertView.findViewById(R.id.item_view_img_shadow);
                    convertView.setTag(holder);
                    break;
                case 1:
                    holder = new IndicateHolder();
                    ((IndicateHolder) holder).indicate = (TextView) convertView.findViewById(R.id.item_tv_indicate);
                    convertView.setTag(holder);
                    break;
                case 2:
                    holder = new TopicWithMarginHolder();
                    ((TopicWithMarginHolder) holder).title = (TextView) convertView.findViewById(R.id.item_tv_topic_name);
                    ((TopicWithMarginHolder) holder).talks = (TextView) convertView.findViewById(R.id.item_tv_topic_talks);
                    ((TopicWithMarginHolder) holder).background = (ImageView) convertView.findViewById(R.id.item_img_background);
                    ((TopicWithMarginHolder) holder).shadow = convertView.findViewById(R.id.item_view_img_shadow);
                    convertView.setTag(holder);
                    break;
            }
        }

        if (item != null) {
            switch (viewType) {
                case 0:
                    final String name = item.getName();
                    int counts = item.getMsg_count();
                    final int topicId = item.getId();
                    final String img = item.getImg();

                    // Width is the full screen width and height is about 3/8 of it, computed as
                    // width / 8 * 3 in integer math. For example, 1080 px gives 135 * 3 = 405 px,
                    // and 1000 px gives 125 * 3 = 375 px. The shadow and the background get the
                    // same params object, so both take the same size.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((TopicHolder) holder).background.getLayoutParams();
                    params.width = itemWidth;
                    params.height = itemWidth / 8 * 3;
                    ((TopicHolder) holder).shadow.setLayoutParams(params);
                    ((TopicHolder) holder).background.setLayoutParams(params);

                    // An empty name leaves the title text unchanged.
                    if (!StringUtils.isEmpty(name)) {
                        ((TopicHolder) holder).title.setText(name);
                    }

                    ((TopicHolder) holder).talks.setText(counts + "条评论");

                    ImageLoader.load(context, img, ((TopicHolder) holder).background, R.drawable.topic_detail_background);

                    ((TopicHolder) holder).background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The topic values were copied into final locals at bind time, so the
                            // click opens the topic shown when this row was last bound. Passing
                            // the item whole as an extra requires it to be Serializable or
                            // Parcelable.
                            Intent intent = new Intent(context, TopicDetailActivity.class);
                            intent.putExtra("topicId", topicId);
                            intent.putExtra("img", img);
                            intent.putExtra("topicListBeanItem", item);
                            context.startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    String text = item.getName();
                    // The indicator row shows the item's name. An empty name leaves the text
                    // unchanged.
                    if (!StringUtils.isEmpty(text))
                        ((IndicateHolder) holder).indicate.setText(text);
                    break;
                case 2:
                    final String name1 = item.getName();
                    int counts1 = item.getMsg_count();
                    final int topicId1 = item.getId();
                    final String img1 = item.getImg();

                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ((TopicWithMarginHolder)holder).background.getLayoutParams();
                    params1.width = itemWidth;
                    params1.height = itemWidth / 8 * 3;
                    // Type 2 differs from type 0 only in these margins: 15 px left and right, 8 px
                    // top and bottom, given in raw pixels.
                    params1.setMargins(15, 8, 15, 8);
                    ((TopicWithMarginHolder) holder).shadow.setLayoutParams(params1);
                    ((TopicWithMarginHolder) holder).background.setLayoutParams(params1);

                    if (!StringUtils.isEmpty(name1)) {
                        ((TopicWithMarginHolder) holder).title.setText(name1);
                    }

                    ((TopicWithMarginHolder) holder).talks.setText(counts1 + "条评论");

                    ImageLoader.load(context, img1, ((TopicWithMarginHolder) holder).background, R.drawable.topic_detail_background);

                    ((TopicWithMarginHolder) holder).background.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, TopicDetailActivity.class);
                            intent.putExtra("topicId", topicId1);
                            intent.putExtra("img", img1);
                            intent.putExtra("topicListBeanItem", item);
                            context.startActivity(intent);
                        }
                    });
                    break;
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Three types: 0 is a banner, 1 is an indicator and 2 is a banner with margins.
        return 3;
    }

    /**
     * Holders cache child lookups. TopicHolder and TopicWithMarginHolder have the same fields but
     * are separate classes, matched to types 0 and 2 by the casts in getView.
     */
    static class TopicHolder {
        TextView title;
        TextView talks;
        ImageView background;
        View shadow;
    }

    static class IndicateHolder {
        TextView indicate;
    }

    static class TopicWithMarginHolder {
        TextView title;
        TextView talks;
        ImageView background;
        View shadow;
    }
}
