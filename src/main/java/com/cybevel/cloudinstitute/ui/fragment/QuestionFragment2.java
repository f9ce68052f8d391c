package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.UserAskAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.UserAskData;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 提问: the questions a user asked ("userdata", else the signed-in user), page by page; a
 * question opens its detail page.
 */
public class QuestionFragment2 extends BaseListFragment<JsonObject, UserAskData> {

    public static QuestionFragment2 newInstance() {
        return newInstance(null);
    }

    public static QuestionFragment2 newInstance(UserData userData) {
        QuestionFragment2 fragment = new QuestionFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userdata", userData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setAdapter(new UserAskAdapter(context, getDataList(), R.layout.item_user_ask));
        loadData(false);
    }

    @Override
    public String getUrl() {
        return ApiUrls.BASE_URL + ApiUrls.userAskUrl;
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
        return new boolean[]{code == 1 || code == 20002, response == null || !response.has("askPage")};
    }

    @Override
    public List<UserAskData> parseList(JsonObject response) {
        return new Gson().fromJson(response.getAsJsonObject("askPage").get("list"), new TypeToken<List<UserAskData>>() {
        }.getType());
    }

    @Override
    public String getEmptyText() {
        return "还没有提问";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - getListView().getHeaderViewsCount();
        if (index < 0 || index >= getDataList().size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
        intent.putExtra("UserAskData", getDataList().get(index));
        startActivity(intent);
    }
}
