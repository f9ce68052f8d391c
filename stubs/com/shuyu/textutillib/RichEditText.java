/*
 * Stand-in for textutillib's RichEditText: an EditText that keeps the users (@name) and topics
 * (#name#) put into its text.
 */
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts "@name " for a user and "#name# " for a topic at the cursor, in colour, and lists the
 * users and topics whose text is still in the content.
 */
public class RichEditText extends EditText {
    private static final int MENTION_COLOR = Color.parseColor("#4F7BC8");
    private final List<UserModel> users = new ArrayList<>();
    private final List<TopicModel> topics = new ArrayList<>();

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the user's "@name " at the cursor.
     */
    public void resolveAtResult(UserModel user) {
        users.add(user);
        insert("@" + user.getUser_name());
    }

    /**
     * Puts the topic's "#name# " at the cursor.
     */
    public void resolveTopicResult(TopicModel topic) {
        topics.add(topic);
        insert("#" + topic.getTopicName() + "#");
    }

    private void insert(String text) {
        Editable editable = getText();
        int start = Math.max(getSelectionStart(), 0);
        editable.insert(start, text + " ");
        editable.setSpan(new ForegroundColorSpan(MENTION_COLOR), start, start + text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * The text with each put-in user's "@name" written as "[@id]".
     */
    public String getRealText() {
        String text = getText().toString();
        for (UserModel user : getRealUserList()) {
            text = text.replace("@" + user.getUser_name(), "[@" + user.getUser_id() + "]");
        }
        return text;
    }

    /**
     * The users put in whose "@name" is still in the text.
     */
    public List<UserModel> getRealUserList() {
        List<UserModel> real = new ArrayList<>();
        String text = getText().toString();
        for (UserModel user : users) {
            if (text.contains("@" + user.getUser_name()) && !real.contains(user)) {
                real.add(user);
            }
        }
        return real;
    }

    /**
     * The topics put in whose "#name#" is still in the text.
     */
    public List<TopicModel> getRealTopicList() {
        List<TopicModel> real = new ArrayList<>();
        String text = getText().toString();
        for (TopicModel topic : topics) {
            if (text.contains("#" + topic.getTopicName() + "#") && !real.contains(topic)) {
                real.add(topic);
            }
        }
        return real;
    }
}
