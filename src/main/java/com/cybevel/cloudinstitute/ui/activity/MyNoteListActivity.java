/*
 * Loads and shows notes from the note-list endpoint for the signed-in user, narrowed by an exam
 * point or question id taken from the intent. The list is reloaded whenever a note is added or
 * deleted. The overrides give BasePullToListViewActivity what it needs: the URL and parameters, a
 * parser and acceptance check for the response, and the rows and empty text. EventBus registration
 * in onCreate and removal in onDestroy limit the two reload handlers to the screen's lifetime.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;

import com.cybevel.cloudinstitute.adapter.ExamPointNoteAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BasePullToListViewActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.event.AddNoteSuccessEvent;
import com.cybevel.cloudinstitute.event.DeleteNoteSuccessEvent;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * A list of notes under the caller's "title": the notes of an exam point ("testitems_id") or of a
 * question ("question_id") that their authors show, or else the user's own notebook. A note
 * opens its note page.
 */
public class MyNoteListActivity extends BasePullToListViewActivity {
    private int testItemsId;
    private int questionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A missing extra reads as 0, which getParams treats as no filter; with neither id the
        // request carries only uid.
        testItemsId = getIntent().getIntExtra("testitems_id", 0);
        questionId = getIntent().getIntExtra("question_id", 0);
        setTitle(getIntent().getStringExtra("title"));
        ExamPointNoteAdapter adapter = new ExamPointNoteAdapter(this, getDataList());
        setAdapter(adapter);
        getListView().setOnItemClickListener(adapter);
        requestData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getUrl() {
        return ApiUrls.NOTE_LIST;
    }

    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        if (testItemsId > 0) {
            params.put("testitems_id", String.valueOf(testItemsId));
        }
        if (questionId > 0) {
            params.put("question_id", String.valueOf(questionId));
        }
        return params;
    }

    @Override
    public Object parseResponse(String response) {
        return new Gson().fromJson(response, TimeLineNewDataBean.class);
    }

    @Override
    public boolean[] checkResponse(Object response) {
        TimeLineNewDataBean data = (TimeLineNewDataBean) response;
        // Codes 1 and 20002 both count as accepted, and a null bean fails; the second flag is
        // always false here.
        return new boolean[]{data != null && (data.getCode() == 1 || data.getCode() == 20002), false};
    }

    @Override
    public List parseList(Object response) {
        TimeLineNewDataBean.DataBean data = ((TimeLineNewDataBean) response).getData();
        // A response without a data block gives a null list rather than an empty one.
        return data == null ? null : data.getList();
    }

    @Override
    public String getEmptyText() {
        return "暂无笔记";
    }

    /**
     * Adding and deleting a note both rerun the same request onCreate made, so changes made on
     * other screens show here.
     */
    public void onEventMainThread(AddNoteSuccessEvent event) {
        requestData(false);
    }

    public void onEventMainThread(DeleteNoteSuccessEvent event) {
        requestData(false);
    }
}
