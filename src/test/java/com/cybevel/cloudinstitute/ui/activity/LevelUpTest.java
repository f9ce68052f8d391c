/*
 * Builds up user 3's experience with direct POSTs to just below the next level, then taps
 * check-in. The test polls every dialog shown for the level-reached text, since another dialog
 * opens too and the level-up one need not be the latest.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.app.Dialog;

import com.cybevel.cloudinstitute.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * The level-up dialog: a reward that carries the new user over the next level's experience (50)
 * shows the level reached.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(3, "13700000000");

    @Test
    public void checkInThatCrossesALevelShowsTheNewLevel() throws Exception {
        // 45 experience earned before: the gift (20), nickname (5), avatar (10) and a past paper (10).
        AccountTestSupport.post("BIG_PACKAGE_GETTING_URL", "uid", "3");
        AccountTestSupport.post("UPDATE_USER", "uid", "3", "nickname", "升级学员", "avatar", "/api/img/avatar9.png");
        AccountTestSupport.post("postAnswerUrl", "uid", "3", "testpaper_id", "1");
        // Three GET_GOLD claims, in the fixed order 9, 8 and 4, follow the actions posted above.
        for (String type : new String[]{"9", "8", "4"}) {
            AccountTestSupport.post("GET_GOLD", "uid", "3", "type", type);
        }

        // The check-in (+5).
        AccountTestSupport.checkInButton().performClick();
        // The check-in's share dialog follows, so the level-up dialog is looked for among all shown.
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getShownDialogs keeps dialogs that have already been dismissed, so isShowing
                // excludes them.
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && AccountTestSupport.findText(dialog.getWindow().getDecorView(), "恭喜升级为LV2") != null) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
