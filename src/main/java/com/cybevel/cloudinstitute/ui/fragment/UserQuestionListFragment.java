/*
 * A shared list of one user's questions, configured through the constructor with an address, a
 * page key, a row type, an empty-list text and a detail extra key. Each answer is first parsed
 * into a plain JsonObject; checkStatus reads the code and the page key from it, then parseList
 * turns that page's "list" into typed rows using listType. Subclasses supply only the adapter and
 * a no-argument constructor, and withUser attaches the user to show.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * The questions of a user ("userdata", else the signed-in user), page by page, from one URL whose
 * answer holds the page under one key; a question opens its detail page under one extra.
 */
public abstract class UserQuestionListFragment<T extends Serializable> extends BaseListFragment<JsonObject, T> {

    private final String urlPath;
    private final String pageKey;
    /**
     * Needed because T is erased at run time; Gson uses it to build T rows.
     */
    private final Type listType;
    private final String emptyText;
    private final String extraKey;

    protected UserQuestionListFragment(String urlPath, String pageKey, Type listType, String emptyText, String extraKey) {
        this.urlPath = urlPath;
        this.pageKey = pageKey;
        this.listType = listType;
        this.emptyText = emptyText;
        this.extraKey = extraKey;
    }

    /**
     * Stores the user even when it is null, so fragments built this way always have arguments, and
     * getParams then falls back to the signed-in user.
     */
    static <F extends UserQuestionListFragment<?>> F withUser(F fragment, UserData userData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("userdata", userData);
        fragment.setArguments(bundle);
        return fragment;
    }

    protected abstract BaseAdapter newAdapter();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setAdapter(newAdapter());
        loadData(false);
    }

    @Override
    public String getUrl() {
        return ApiUrls.BASE_URL + urlPath;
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
        // A null answer, or one without "code", counts as code 0 and fails.
        int code = response == null || !response.has("code") ? 0 : response.get("code").getAsInt();
        // The second flag is true when the page key is absent from the answer.
        return new boolean[]{code == 1 || code == 20002, response == null || !response.has(pageKey)};
    }

    @Override
    public List<T> parseList(JsonObject response) {
        // Expects the page object to hold a "list" array.
        return new Gson().fromJson(response.getAsJsonObject(pageKey).get("list"), listType);
    }

    @Override
    public String getEmptyText() {
        return emptyText;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header rows: with one header, position 3 becomes index 2 and position
        // 0 becomes -1, which is ignored along with any index past the data.
        int index = position - getListView().getHeaderViewsCount();
        if (index < 0 || index >= getDataList().size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
        // The row is passed under extraKey, which QuestionFragment2 sets to "UserAskData".
        intent.putExtra(extraKey, getDataList().get(index));
        startActivity(intent);
    }
}
