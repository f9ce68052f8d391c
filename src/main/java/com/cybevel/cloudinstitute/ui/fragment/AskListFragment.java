/*
 * BaseListFragment supplies the loading and the list; this class fills its hooks with the URL, the
 * params, Gson parsing into InformationBaseData, the status check and the list to show.
 * onViewCreated sets an InformationAdapter over the base's data list before it starts the first
 * load.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.InformationAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.InformationBaseData;
import com.cybevel.cloudinstitute.data.InformationData;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * The message centre's notices tab (通知): the system notices sent to the user (information of
 * type 0), newest first; each may open its page or the community.
 */
public class AskListFragment extends BaseListFragment<InformationBaseData, InformationData> {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built over the list getDataList returns, before the first load is asked
        // for.
        setAdapter(new InformationAdapter(context, getDataList(), R.layout.item_information_system));
        loadData(false);
    }

    @Override
    public String getUrl() {
        return ApiUrls.HOST + ApiUrls.INFORMATION_LIST;
    }

    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap params = new HttpParamsMap();
        params.put("type", "0");
        // Notices are asked for by the signed-in user's id and the current category id.
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        return params;
    }

    @Override
    public InformationBaseData parseResponse(String response) {
        return new Gson().fromJson(response, InformationBaseData.class);
    }

    @Override
    public boolean[] checkStatus(InformationBaseData response) {
        // Code 1 or 20002 counts as success; a null response or any other code does not.
        boolean success = response != null && (response.getCode() == 1 || response.getCode() == 20002);
        // Empty when any level is null or the list has no items, so a code 1 reply with an empty
        // list returns {true, true}.
        boolean empty = response == null || response.getData() == null || response.getData().getList() == null
                || response.getData().getList().isEmpty();
        return new boolean[]{success, empty};
    }

    @Override
    public List<InformationData> parseList(InformationBaseData response) {
        return response.getData().getList();
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.information_notice_empty);
    }
}
