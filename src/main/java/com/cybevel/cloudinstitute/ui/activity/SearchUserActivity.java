/*
 * Loads either the signed-in user's follows or the current category's topics once, keeps them in a
 * full list, and rebuilds a shown list from it whenever the search text changes or a load ends.
 * onCreate picks the mode from the "type" extra, binds the matching adapter to the shown list and
 * starts the matching request. Both the success and the error callbacks call showMatches, so the
 * label row appears even when nothing loads. The page registers on EventBus in onCreate and
 * unregisters in onDestroy, which is what lets an AddTopicEvent close it.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.widget.BaseAdapter;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.SearchUserAdapter;
import com.cybevel.cloudinstitute.adapter.SearchUserTopicAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.SearchUserData;
import com.cybevel.cloudinstitute.data.SearchUserTopicData;
import com.cybevel.cloudinstitute.data.TopicListBean;
import com.cybevel.cloudinstitute.data.UserRelation;
import com.cybevel.cloudinstitute.data.UserRelationBean;
import com.cybevel.cloudinstitute.databinding.ActivitySearchUserBinding;
import com.cybevel.cloudinstitute.event.AddTopicEvent;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.pictrueandtext.RichEditTextWatcher;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Picks someone to mention ("type" 0: the users one follows) or a topic ("type" 1: the topics of
 * the current category, or a new one named by the search text). The search text narrows the
 * list; a picked user or topic goes back in the result's "data".
 */
public class SearchUserActivity extends DataBindingBaseActivity<ActivitySearchUserBinding> {
    public static final int TYPE_USER = 0;
    public static final int TYPE_TOPIC = 1;

    private int type;
    /**
     * allUsers and allTopics hold everything loaded and are only appended to, by the request
     * callbacks; users and topics are the shown lists, refilled in place by showMatches and never
     * replaced, so the lists handed to the adapters stay the ones being refilled.
     */
    private final List<SearchUserData.AttentionUserBean> allUsers = new ArrayList<SearchUserData.AttentionUserBean>();
    private final List<SearchUserTopicData.DataBean> allTopics = new ArrayList<SearchUserTopicData.DataBean>();
    private final ArrayList<SearchUserData.AttentionUserBean> users = new ArrayList<SearchUserData.AttentionUserBean>();
    private final ArrayList<SearchUserTopicData.DataBean> topics = new ArrayList<SearchUserTopicData.DataBean>();
    /**
     * Typed as BaseAdapter because either adapter may sit here; showMatches needs nothing from it
     * but notifyDataSetChanged.
     */
    private BaseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Every check compares with TYPE_TOPIC only, so any value other than 1, or a missing
        // extra, gives the user mode.
        type = getIntent().getIntExtra("type", TYPE_USER);
        setTitle(type == TYPE_TOPIC ? "选择话题" : "选择提醒的人");
        // The adapter is set before the text watcher and the load are started, because both reach
        // showMatches, which calls adapter.notifyDataSetChanged.
        adapter = type == TYPE_TOPIC ? new SearchUserTopicAdapter(this, topics) : new SearchUserAdapter(this, users);
        binding.listView.setAdapter(adapter);
        // Filters again after every edit; before a load has finished this filters an empty full
        // list and shows only the label rows.
        binding.editSearch.addTextChangedListener(new RichEditTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                showMatches();
            }
        });
        if (type == TYPE_TOPIC) {
            loadTopics();
        } else {
            loadUsers();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadUsers() {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        // Type "2" asks for the users the uid follows, the same value FollowListFragment sends for
        // follows; with page 1 and pageSize 100, follows past the first 100 are never loaded and
        // so cannot be found.
        params.put("type", "2");
        params.put("page", "1");
        params.put("pageSize", "100");
        HttpUtil.request(ApiUrls.FOLLOW_LIST, params, new HttpUtil.ResponseCallback<UserRelation>() {
            @Override
            public void onResponse(UserRelation response) {
                // A null response, data or list adds nothing, but showMatches still runs so the
                // label row is shown.
                if (response != null && response.getData() != null && response.getData().getList() != null) {
                    for (UserRelationBean.UserRelationData user : response.getData().getList()) {
                        // Each relation is turned into the row type SearchUserAdapter shows,
                        // keeping only id, nickname and avatar.
                        allUsers.add(new SearchUserData.AttentionUserBean(user.getUserId(), user.getNickname(), user.getAvatar()));
                    }
                }
                showMatches();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showMatches();
            }
        });
    }

    private void loadTopics() {
        HttpParamsMap params = new HttpParamsMap();
        params.put("category_id", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        params.put("page", "1");
        params.put("pageSize", "100");
        HttpUtil.request(ApiUrls.topicListUrl, params, new HttpUtil.ResponseCallback<TopicListBean>() {
            @Override
            public void onResponse(TopicListBean response) {
                if (response != null && response.getTopicList() != null) {
                    for (TopicListBean.TopicListBeanInner topic : response.getTopicList()) {
                        // Names are stored wrapped in '#', so a topic named "abc" is kept as
                        // "#abc#" and the search text is matched against the wrapped form; typing
                        // "#a" matches it, while "a#" does not.
                        allTopics.add(new SearchUserTopicData.DataBean(topic.getId(), "#" + topic.getName() + "#"));
                    }
                }
                showMatches();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                showMatches();
            }
        });
    }

    /** Lists what contains the search text, under a label row; for topics a new one leads. */
    private void showMatches() {
        // The text is trimmed; an empty text is contained in every name, so every loaded entry is
        // shown.
        String text = binding.editSearch.getText().toString().trim();
        if (type == TYPE_TOPIC) {
            topics.clear();
            if (!text.isEmpty()) {
                // Id 0 marks the row that creates a new topic, named by the label plus the text,
                // so searching "abc" puts "新建话题abc" first, then the label row with id -1, then the
                // matches.
                topics.add(new SearchUserTopicData.DataBean(0, "新建话题" + text));
            }
            topics.add(new SearchUserTopicData.DataBean(-1, "热门话题"));
            for (SearchUserTopicData.DataBean topic : allTopics) {
                if (topic.getName().contains(text)) {
                    topics.add(topic);
                }
            }
        } else {
            users.clear();
            // The label row always comes first, with id 0 and no avatar; users with a null name
            // are skipped because contains cannot be called on null.
            users.add(new SearchUserData.AttentionUserBean(0, "我关注的人", null));
            for (SearchUserData.AttentionUserBean user : allUsers) {
                if (user.getName() != null && user.getName().contains(text)) {
                    users.add(user);
                }
            }
        }
        // Notified once, after the whole shown list has been rebuilt.
        adapter.notifyDataSetChanged();
    }

    /** A new topic is put in by the composer; this page closes. */
    public void onEventMainThread(AddTopicEvent event) {
        finish();
    }
}
