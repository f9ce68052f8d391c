package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.UserAttentionAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.UserAttentionData;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 关注: the questions a user follows ("userdata", else the signed-in user), page by page; a
 * question opens its detail page.
 */
public class FollowFragment extends BaseListFragment<JsonObject, UserAttentionData> {

    public static FollowFragment newInstance() {
        return newInstance(null);
    }

    public static FollowFragment newInstance(UserData userData) {
        FollowFragment fragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userdata", userData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setAdapter(new UserAttentionAdapter(context, getDataList(), R.layout.item_user_ask));
        loadData(false);
    }

    @Override
    public String getUrl() {
        return ApiUrls.BASE_URL + ApiUrls.userAttentionUrl;
    }

    @Override
    public HashMap<String, String> getParams() {
        UserData userData = (UserData) getArguments().getSerializable("userdata");
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(userData != null ? userData.getId() : BaseApplication.getInstance().getUserId()));
        return params;
    }

    @Override
    public JsonObject parseResponse(String response) {
        return new Gson().fromJson(response, JsonObject.class);
    }

    @Override
    public boolean[] checkStatus(JsonObject response) {
        int code = response == null || !response.has("code") ? 0 : response.get("code").getAsInt();
        return new boolean[]{code == 1 || code == 20002, response == null || !response.has("attentionPage")};
    }

    @Override
    public List<UserAttentionData> parseList(JsonObject response) {
        return new Gson().fromJson(response.getAsJsonObject("attentionPage").get("list"), new TypeToken<List<UserAttentionData>>() {
        }.getType());
    }

    @Override
    public String getEmptyText() {
        return "还没有关注的问题";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - getListView().getHeaderViewsCount();
        if (index < 0 || index >= getDataList().size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
        intent.putExtra("UserAttentionData", getDataList().get(index));
        startActivity(intent);
    }
}
