/*
 * Checks the mention picker. SearchUserActivity loads the users the signed-in user follows.
 * Clicking a row ends the screen with RESULT_OK and the picked user as a serializable UserModel
 * under "data".
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.cybevel.cloudinstitute.R;
import com.shuyu.textutillib.model.UserModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Mentioning someone in a post: the users one follows are offered and the one picked goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void pickedFollowedUserIsReturned() throws Exception {
        SearchUserActivity activity = AccountTestSupport.open(SearchUserActivity.class);
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two followed users are expected from the server data.
                return list.getAdapter().getCount() == 2;
            }
        });
        // Builds the second row's view straight from the adapter rather than from the laid-out
        // list, so the click works even before the list draws its children. The click listener
        // sits on the row's inner content layout.
        list.getAdapter().getView(1, null, list).findViewById(R.id.linear_item_search_content).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        UserModel user = (UserModel) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        // User id 2 is the second followed user in the loaded list.
        assertEquals("2", user.getUser_id());
        assertEquals("李老师", user.getUser_name());
    }
}
