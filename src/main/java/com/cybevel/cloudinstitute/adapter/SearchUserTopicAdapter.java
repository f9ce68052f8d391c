/*
 * Backs a list of topic search results with two row kinds, using the same layouts as the user
 * search list. A negative id marks a label row, and an id of zero or more marks a content row.
 * getView reuses or inflates the layout for the row's kind, caches its child views in a holder
 * stored as the tag, and binds the row. A content row with a positive id returns a TopicModel to
 * the hosting SearchUserActivity and finishes it. An id of zero turns the row into an add entry
 * that posts an AddTopicEvent on the default EventBus.
 */
package com.cybevel.cloudinstitute.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.SearchUserTopicData;
import com.cybevel.cloudinstitute.event.AddTopicEvent;
import com.cybevel.cloudinstitute.ui.activity.SearchUserActivity;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.shuyu.textutillib.model.TopicModel;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class SearchUserTopicAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SearchUserTopicData.DataBean> topics;

    public SearchUserTopicAdapter(Context context, ArrayList<SearchUserTopicData.DataBean> topics) {
        this.context = context;
        this.topics = topics;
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The mapping is the reverse of the user adapter's: here kind 1 is a content row. For
        // example, id -1 gives 0, while id 0 and id 12 both give 1.
        int id = topics.get(position).getId();
        if (id >= 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        Object holder = null;
        View view = convertView;
        final SearchUserTopicData.DataBean topic = topics.get(position);
        if (view == null) {
            switch (type) {
                case 0:
                    view = inflater.inflate(R.layout.item_search_user_indicate, null);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.item_search_user_content, null);
                    break;
            }
        }
        if (view != null) {
            holder = view.getTag();
        }
        // Holder lookup runs once per inflated view. A recycled view comes back through getTag
        // with the holder of its own kind, because the list recycles views by view type.
        if (holder == null) {
            switch (type) {
                case 0:
                    holder = new TopicIndicateHolder();
                    if (view != null) {
                        ((TopicIndicateHolder) holder).indicateView = (TextView) view.findViewById(R.id.item_tv_indicate);
                        view.setTag(holder);
                    }
                    break;
                case 1:
                    holder = new TopicContentHolder();
                    if (view != null) {
                        ((TopicContentHolder) holder).contentLayout = (LinearLayout) view.findViewById(R.id.linear_item_search_content);
                        ((TopicContentHolder) holder).nicknameView = (TextView) view.findViewById(R.id.tv_search_user_nickname);
                        ((TopicContentHolder) holder).headerView = (ImageView) view.findViewById(R.id.img_search_user_header);
                        view.setTag(holder);
                    }
                    break;
            }
        }
        if (topic != null) {
            switch (type) {
                case 0:
                    String indicateName = topic.getName();
                    if (!StringUtils.isEmpty(indicateName)) {
                        ((TopicIndicateHolder) holder).indicateView.setText(indicateName);
                    }
                    break;
                case 1:
                    final String name = topic.getName();
                    if (!StringUtils.isEmpty(name)) {
                        ((TopicContentHolder) holder).nicknameView.setText(name);
                    }
                    int id = topic.getId();
                    // The header image's visibility is set in both branches because content rows
                    // are recycled between existing topics and the add entry. A positive id hides
                    // the image and an id of zero shows it again.
                    if (id > 0) {
                        ((TopicContentHolder) holder).headerView.setVisibility(View.GONE);
                        ((TopicContentHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String topicId = "" + topic.getId();
                                String tName = topic.getName();
                                // The name loses its first and last characters to form the topic
                                // name, so a six-character name keeps characters 1 through 4. A
                                // one-character name makes substring throw.
                                String topicName = tName.substring(1, tName.length() - 1);
                                TopicModel topicModel = new TopicModel(topicName, topicId);
                                Intent intent = new Intent();
                                intent.putExtra("data", topicModel);
                                ((SearchUserActivity) context).setResult(Activity.RESULT_OK, intent);
                                ((SearchUserActivity) context).finish();
                            }
                        });
                    } else if (id == 0) {
                        ((TopicContentHolder) holder).headerView.setVisibility(View.VISIBLE);
                        TopicContentHolder contentHolder = (TopicContentHolder) holder;
                        // This cast requires the header image's parent in the content layout to be
                        // a LinearLayout. Both dimensions switch to wrap the add icon at its own
                        // size.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentHolder.headerView.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        contentHolder.headerView.setLayoutParams(params);
                        contentHolder.headerView.setImageResource(R.drawable.icon_topic_add);
                        ((TopicContentHolder) holder).contentLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                int len = name.length();
                                // The first four characters of the name are skipped and the rest
                                // becomes the topic text, so a ten-character name leaves six. A
                                // name shorter than four characters makes substring throw.
                                String topicContent = name.substring(4, len);
                                if (!StringUtils.isEmpty(topicContent)) {
                                    int contentLen = topicContent.length();
                                    // Text of 1 to 32 characters is posted as a new topic, and
                                    // longer text shows a toast instead. Empty text does nothing
                                    // because of the check above.
                                    if (contentLen > 0 && contentLen <= 32) {
                                        EventBus.getDefault().post(new AddTopicEvent(topicContent));
                                    } else {
                                        ToastUtils.showCustomToast(context, "话题不能超过30个字");
                                    }
                                }
                            }
                        });
                    }
                    break;
            }
        }
        return view;
    }

    private static class TopicContentHolder {
        LinearLayout contentLayout;
        TextView nicknameView;
        ImageView headerView;
    }

    private static class TopicIndicateHolder {
        TextView indicateView;
    }
}
