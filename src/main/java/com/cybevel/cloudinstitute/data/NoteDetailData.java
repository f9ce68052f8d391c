/*
 * Maps a note detail reply; only the status code has a getter, while the ask, message sum, top
 * list and top counts are stored without accessors.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

/** Server data, Gson-mapped by field name: note detail data. */
public class NoteDetailData {
    private int code;
    private TimelineDetailBean.AskBean ask;
    private int msgSum;
    private List<TimelineLikeUserBean> topPage;
    private int topState;
    private int topSum;

    public int getCode() {
        return code;
    }
}
