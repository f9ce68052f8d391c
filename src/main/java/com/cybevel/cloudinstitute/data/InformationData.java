/*
 * Holds one information entry: its text, title, image and link, the sending user's id, name and
 * avatar, and several int flags and type codes. It is Serializable, and every field is a String or
 * an int, so an instance serializes with no further work. There are no setters; all values come
 * from deserialization.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: information data. */
public class InformationData implements Serializable {
    private String content;
    /**
     * Kept as the raw string; nothing here parses it as a date.
     */
    private String create_time;
    private int from_user_id;
    private String from_user_img;
    private String from_user_name;
    private String img;
    /**
     * The is-prefixed fields are ints, not booleans, so compare them with numbers.
     */
    private int isAssistant;
    private int isCertifiedTeacher;
    private int isDynamic;
    private int isVip;
    /**
     * An int that reads as 0 when the key is missing, which looks the same as a 0 that was sent.
     */
    private int key_id;
    private int look_detail_type;
    private int status;
    private String title;
    private int type;
    private String url;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getFrom_user_id() {
        return from_user_id;
    }

    public String getFrom_user_img() {
        return from_user_img;
    }

    public String getFrom_user_name() {
        return from_user_name;
    }

    public String getImg() {
        return img;
    }

    public int getIsAssistant() {
        return isAssistant;
    }

    public int getIsCertifiedTeacher() {
        return isCertifiedTeacher;
    }

    public int getIsDynamic() {
        return isDynamic;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getKey_id() {
        return key_id;
    }

    public int getLook_detail_type() {
        return look_detail_type;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
