/*
 * Unwraps a note response in which data gives the note count and show_note. show_note is one note
 * with its author, text, counts and flags.
 */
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
        /**
         * Of all show_note fields only user_id has a getter, so the rest cannot be read through
         * methods of this type.
         */
        private ExamPointNoteData.DataBean.ShowNoteBean show_note;

        public int getNote_count() {
            return note_count;
        }

        public ExamPointNoteData.DataBean.ShowNoteBean getShow_note() {
            return show_note;
        }

        /** Item of DataBean. */
        public static class ShowNoteBean {
            private String avatar;
            /**
             * commentCount is a String while praiseCount is an int, so the two counts arrive in
             * different forms.
             */
            private String commentCount;
            private String content;
            private String create_time;
            private int dtype;
            private int id;
            private String img_info;
            private String levels;
            private String nick_name;
            private String note_title;
            /**
             * dtype, note_type, showStatus and top_status are int codes with no meaning assigned
             * here.
             */
            private int note_type;
            private int praiseCount;
            private int showStatus;
            private int top_status;
            private int user_id;

            public int getUser_id() {
                return user_id;
            }
        }
    }
}
