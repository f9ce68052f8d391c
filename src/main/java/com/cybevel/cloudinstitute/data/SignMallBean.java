/*
 * Menu data from one reply: button and introduction texts, a status code, and a list of
 * SignMallData entries. Each entry has a link path, icon, name, skip flag, skip text and type, all
 * returned as parsed.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: sign mall bean. */
public class SignMallBean {
    private String button_text;
    private int code;
    private String introduce_text;
    private ArrayList<SignMallBean.SignMallData> list;

    public String getButton_text() {
        return button_text;
    }

    public int getCode() {
        return code;
    }

    public String getIntroduce_text() {
        return introduce_text;
    }

    public ArrayList<SignMallBean.SignMallData> getList() {
        return list;
    }

    /** Item of SignMallBean. */
    public static class SignMallData {
        private String link_path;
        private String menu_icon;
        private String menu_name;
        /**
         * Both skip_flag and type stay raw ints, and nothing here says which values mean what, so
         * code that switches on them depends on the server's numbering.
         */
        private int skip_flag;
        private String skip_txt;
        private int type;

        public String getLink_path() {
            return link_path;
        }

        public String getMenu_icon() {
            return menu_icon;
        }

        public String getMenu_name() {
            return menu_name;
        }

        public int getSkip_flag() {
            return skip_flag;
        }

        public String getSkip_txt() {
            return skip_txt;
        }

        public int getType() {
            return type;
        }
    }
}
