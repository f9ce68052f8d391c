package com.cybevel.cloudinstitute.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.cybevel.cloudinstitute.data.ExamPointPageBean;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * A paid exam point stays locked, its content withheld, while the user owns no purchase of its
 * package; ordering it without the gold is refused (10030) and leaves it locked.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPointLockTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private ExamPointPageBean loadPage() throws Exception {
        final ExamPointPageBean[] box = new ExamPointPageBean[1];
        new ExamPointDetailModel().loadCustomListData(false, 3, 2, new ExamPointDetailModel.LoadCustomListListener() {
            @Override
            public void loadCustomListSuccess(ExamPointPageBean pages) {
                box[0] = pages;
            }

            @Override
            public void loadCustomListFailure() {
            }
        });
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return box[0] != null;
            }
        });
        return box[0];
    }

    @Test
    public void lockedUntilBoughtWithOwnGold() throws Exception {

        ExamPointPageBean page = loadPage();
        assertFalse(page.isUnlock());
        assertEquals("", page.getData().getContent());

        String order = AccountTestSupport.post("ORDER", "packageId", "2", "uid", "1", "unitType", "1");
        assertEquals(10030, JsonParser.parseString(order).getAsJsonObject().get("code").getAsInt());
        assertFalse(loadPage().isUnlock());
    }
}
