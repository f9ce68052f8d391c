/*
 * Loads the current category's questions page by page and opens a question's detail page from
 * either a row click or the adapter's own ask callback. Each request carries the category, the
 * user and the page size, and the answer is parsed into AskIndexData, whose ask page supplies the
 * rows. The adapter receives this fragment twice, through setFragment and as its click listener,
 * before it is installed and the first load runs.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.cybevel.cloudinstitute.adapter.AskAnswerAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.AskContentData;
import com.cybevel.cloudinstitute.data.AskIndexData;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailActivity;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * The community's questions (问答) of the current category, newest first; a question opens its
 * detail page.
 */
public class QuestionFragment extends BaseListFragment implements AskAnswerAdapter.OnAskClickListener {

    @Override
    public Object parseResponse(String response) {
        return new Gson().fromJson(response, AskIndexData.class);
    }

    @Override
    public boolean[] checkStatus(Object response) {
        AskIndexData data = (AskIndexData) response;
        // Codes 1 and 20002 are accepted, and the second flag is always false whatever the page
        // holds.
        return new boolean[]{data != null && (data.getCode() == 1 || data.getCode() == 20002), false};
    }

    @Override
    public List parseList(Object response) {
        AskIndexData.AskPageBean page = ((AskIndexData) response).getAskPage();
        // A missing ask page yields null rather than an empty list.
        return page == null ? null : page.getList();
    }

    @Override
    public String getUrl() {
        return ApiUrls.ASK_INDEX;
    }

    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap params = new HttpParamsMap();
        params.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        // pagesize comes from the base class's getPageSize, so the server pages at the same size
        // the base class uses.
        params.put("pagesize", String.valueOf(getPageSize()));
        return params;
    }

    @Override
    public String getEmptyText() {
        return "暂无问答";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AskAnswerAdapter adapter = new AskAnswerAdapter(context, getDataList());
        adapter.setFragment(this);
        adapter.setOnAskClickListener(this);
        setAdapter(adapter);
        loadData(false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Row clicks and the adapter's ask callback both end in onAskClick, so they open the same
        // detail page; the row's item is cast to AskContentData.
        onAskClick((AskContentData) parent.getItemAtPosition(position));
    }

    @Override
    public void onAskClick(AskContentData askContent) {
        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
        // The whole question object is passed as the "AskContentData" extra.
        intent.putExtra("AskContentData", askContent);
        startActivity(intent);
    }
}
