/*
 * Variant of MyAnswersFragment that adds "type" 1 to the parent's request params and reports page
 * type 1 with its own title and empty text.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import com.cybevel.cloudinstitute.data.UserData;

import java.util.HashMap;

/**
 * 课间讨论: a user's messages in the discussions of exam questions, shown as the answers list with
 * the discussion page type.
 */
public class AnswerFragment extends MyAnswersFragment {

    /**
     * A public no-argument constructor is kept so the system can create the fragment again.
     */
    public AnswerFragment() {
    }

    public AnswerFragment(UserData userData) {
        super(userData);
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = super.getParams();
        // put replaces any "type" already in the map built by the parent.
        params.put("type", "1");
        return params;
    }

    @Override
    protected int getPageType() {
        return 1;
    }

    @Override
    protected String getPageName() {
        return "我的课间讨论";
    }

    @Override
    public String getEmptyText() {
        return "您还没有课间讨论记录";
    }
}
