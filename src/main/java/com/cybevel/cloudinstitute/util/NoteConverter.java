/*
 * Both methods go through Gson's JSON tree. A note bean is serialised, one field is copied under
 * the name the timeline bean expects, and the tree is read back into that bean. Fields whose JSON
 * names match carry over, and the rest keep their defaults.
 */
package com.cybevel.cloudinstitute.util;

import com.cybevel.cloudinstitute.data.ExamPointNoteData;
import com.cybevel.cloudinstitute.data.NoteDetailData;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDetailBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Turns the server's note answers into the timeline beans that the timeline screens show.
 */
public class NoteConverter {

    /** The note's detail as a post's detail: the note is the ask and its messages the comments. */
    public static TimelineDetailBean toDetailBean(NoteDetailData data) {
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(data).getAsJsonObject();
        // Copies msgSum into commentSum; msgSum stays in the tree, and Gson skips it if the target
        // class has no such field.
        json.add("commentSum", json.get("msgSum"));
        return gson.fromJson(json, TimelineDetailBean.class);
    }

    /**
     * The note shown for the exam point as a one-item list (its text as the item's title); null
     * without data, and an empty list when no note is shown.
     */
    public static ArrayList<TimeLineNewDataBean.DataBean.ListBean> convert(ExamPointNoteData data) {
        // Missing data gives null, while a missing note gives an empty list, so callers can tell
        // the two apart.
        if (data == null || data.getData() == null) {
            return null;
        }
        ArrayList<TimeLineNewDataBean.DataBean.ListBean> list = new ArrayList<>();
        ExamPointNoteData.DataBean.ShowNoteBean note = data.getData().getShow_note();
        if (note != null) {
            Gson gson = new Gson();
            JsonObject item = gson.toJsonTree(note).getAsJsonObject();
            // The note's content is copied to ask_title so the item shows it as its title; the
            // content field stays as well.
            item.add("ask_title", item.get("content"));
            list.add(gson.fromJson(item, TimeLineNewDataBean.DataBean.ListBean.class));
        }
        return list;
    }
}
