/*
 * Uses BaseListFragment without type arguments, so every hook takes Object and casts it to
 * UserRelation. newInstance puts uid and type in the arguments; onViewCreated reads them, sets the
 * adapter and then starts the first load, so getParams sees them.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.UserRelationAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.UserRelation;
import com.cybevel.cloudinstitute.data.UserRelationBean;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * A user's fans (type 0) or the users they follow (type 1), on the user's home page. The server
 * tells them apart by its "type" 1 (fans) or 2 (follows), as UserRelationActivity asks.
 */
public class FollowListFragment extends BaseListFragment {
    /**
     * Both are zero until onViewCreated reads them from the arguments.
     */
    private int uid;
    private int type;

    public static FollowListFragment newInstance(int uid, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        bundle.putInt("type", type);
        FollowListFragment fragment = new FollowListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public Object parseResponse(String response) {
        return new Gson().fromJson(response, UserRelation.class);
    }

    @Override
    public boolean[] checkStatus(Object response) {
        UserRelation relation = (UserRelation) response;
        boolean success = relation != null && (relation.getCode() == 1 || relation.getCode() == 20002);
        // Code 1 or 20002 counts as success; the second flag, for empty, is always false here.
        return new boolean[]{success, false};
    }

    @Override
    public List parseList(Object response) {
        UserRelationBean data = ((UserRelation) response).getData();
        // A reply without data gives a null list rather than an empty one.
        return data == null ? null : data.getList();
    }

    @Override
    public String getUrl() {
        return ApiUrls.FOLLOW_LIST;
    }

    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(uid));
        // The page's type is shifted by one for the server: 0 (fans) sends "1" and 1 (follows)
        // sends "2".
        params.put("type", String.valueOf(type + 1));
        int loginUserId = BaseApplication.getInstance().getUserId();
        // watchUid is sent only when the list belongs to someone else, so a signed-in user 7
        // viewing user 12 sends watchUid 7.
        if (loginUserId != uid) {
            params.put("watchUid", String.valueOf(loginUserId));
        }
        return params;
    }

    @Override
    public String getEmptyText() {
        return type == 0 ? "暂无粉丝" : "暂无关注";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before loadData so that the first request carries them.
        uid = getArguments().getInt("uid");
        type = getArguments().getInt("type");
        setAdapter(new UserRelationAdapter(context, getDataList(), R.layout.item_relation_list));
        loadData(false);
    }
}
