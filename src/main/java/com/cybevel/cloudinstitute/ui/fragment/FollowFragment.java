/*
 * All loading and paging come from UserQuestionListFragment; this class passes it the URL, the
 * page key "attentionPage", the Gson list type, the empty text and a name, and supplies the
 * adapter.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.widget.BaseAdapter;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.UserAttentionAdapter;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.UserAttentionData;
import com.cybevel.cloudinstitute.data.UserData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 关注: the questions a user follows ("userdata", else the signed-in user), page by page; a
 * question opens its detail page.
 */
public class FollowFragment extends UserQuestionListFragment<UserAttentionData> {

    public FollowFragment() {
        // The anonymous TypeToken subclass keeps the full type List<UserAttentionData>, which Gson
        // needs to build the list items as that class despite erasure.
        super(ApiUrls.userAttentionUrl, "attentionPage", new TypeToken<List<UserAttentionData>>() {
        }.getType(), "还没有关注的问题", "UserAttentionData");
    }

    public static FollowFragment newInstance() {
        return newInstance(null);
    }

    public static FollowFragment newInstance(UserData userData) {
        // withUser attaches the given user to the fragment; the no-argument newInstance passes
        // null.
        return withUser(new FollowFragment(), userData);
    }

    @Override
    protected BaseAdapter newAdapter() {
        // The adapter works over the base class's data list with the item_user_ask row.
        return new UserAttentionAdapter(context, getDataList(), R.layout.item_user_ask);
    }
}
