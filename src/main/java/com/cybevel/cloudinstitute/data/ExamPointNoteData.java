package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: exam point note data. */
public class ExamPointNoteData {
    private int code;
    private ExamPointNoteData.DataBean data;

    public int getCode() {
        return code;
    }

    public ExamPointNoteData.DataBean getData() {
        return data;
    }

    /** Item of ExamPointNoteData. */
    public static class DataBean {
        private int note_count;
        private ExamPointNoteData.DataBean.ShowNoteBean show_note;

        public int getNote_count() {
            return note_count;
        }

        public ExamPointNoteData.DataBean.ShowNoteBean getShow_note() {
            return show_note;
        }

        /** Item of DataBean. */
        public static class ShowNoteBean {
            private int user_id;

            public int getUser_id() {
                return user_id;
            }
        }
    }
}
