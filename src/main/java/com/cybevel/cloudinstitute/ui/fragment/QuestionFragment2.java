/*
 * Binds UserQuestionListFragment to a user's asked questions: the user-ask address, the "askPage"
 * key, UserAskData rows and the UserAskAdapter layout.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.widget.BaseAdapter;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.UserAskAdapter;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.UserAskData;
import com.cybevel.cloudinstitute.data.UserData;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 提问: the questions a user asked ("userdata", else the signed-in user), page by page; a
 * question opens its detail page.
 */
public class QuestionFragment2 extends UserQuestionListFragment<UserAskData> {

    public QuestionFragment2() {
        // The anonymous TypeToken subclass keeps the List<UserAskData> element type, which Gson
        // needs in order to build typed rows.
        super(ApiUrls.userAskUrl, "askPage", new TypeToken<List<UserAskData>>() {
        }.getType(), "还没有提问", "UserAskData");
    }

    public static QuestionFragment2 newInstance() {
        // A null user makes getParams fall back to the signed-in user's id.
        return newInstance(null);
    }

    public static QuestionFragment2 newInstance(UserData userData) {
        return withUser(new QuestionFragment2(), userData);
    }

    @Override
    protected BaseAdapter newAdapter() {
        return new UserAskAdapter(context, getDataList(), R.layout.item_user_ask);
    }
}
