package com.cybevel.cloudinstitute.util;

import com.cybevel.cloudinstitute.data.NoteDetailData;
import com.cybevel.cloudinstitute.data.TimelineDetailBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Turns the server's note answers into the timeline beans that the timeline screens show.
 */
public class NoteConverter {

    /** The note's detail as a post's detail: the note is the ask and its messages the comments. */
    public static TimelineDetailBean toDetailBean(NoteDetailData data) {
        Gson gson = new Gson();
        JsonObject json = gson.toJsonTree(data).getAsJsonObject();
        json.add("commentSum", json.get("msgSum"));
        return gson.fromJson(json, TimelineDetailBean.class);
    }
}
