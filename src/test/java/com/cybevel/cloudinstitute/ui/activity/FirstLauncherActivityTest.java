/*
 * Starts the app the way the launcher would, using the package's launch intent under the plain
 * rule rather than a signed-in one. The first test follows the first run through the subject
 * choice to the main screen, then opens the launcher again. The subject tapped during the first
 * run must make that second start go straight to the main screen. The second test loads every
 * activity class the manifest registers and checks that each one extends Activity.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The start: on a first install the launcher leads to the subject choice (without its back
 * button), choosing a subject opens the main screen, and the next start goes straight there;
 * every screen the manifest registers is built.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstLauncherActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.standIn();

    @Test
    public void firstStartChoosesSubjectThenLaterStartsOpenMainScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage gives the intent the home screen sends, with the main action
        // and the launcher category.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = AccountTestSupport.open(FirstLauncherActivity.class, launch);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so false proves the extra was put in as false and was not just left
        // out.
        assertFalse(next.getBooleanExtra("back", true));

        CategoryActivity choice = AccountTestSupport.open(CategoryActivity.class, next);
        // INVISIBLE, not GONE, so the back view still takes its place in the layout.
        assertEquals(View.INVISIBLE, choice.findViewById(R.id.zhuce1_back).getVisibility());
        // The list is final so the anonymous Callable can read it.
        final ListView subjects = choice.findViewById(R.id.list_view);
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return subjects.getCount() > 0;
            }
        });
        // The stand-in's first group of subjects, 会计类, lists 初级会计 (id 11) first.
        subjects.performItemClick(null, 0, 0);
        assertEquals(MainActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        assertTrue(choice.isFinishing());
        // Both the id and the name are now on the application instance, which still holds them
        // when the launcher is opened again below.
        assertEquals(11, BaseApplication.getInstance().getCategoryId());
        assertEquals("初级会计", BaseApplication.getInstance().getCategoryName());

        // The same launch intent now leads to MainActivity, so the state saved by the first run
        // changes where the launcher goes.
        Activity secondStart = AccountTestSupport.open(FirstLauncherActivity.class, launch);
        assertEquals(MainActivity.class.getName(), shadowOf(secondStart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void everyRegisteredScreenIsBuilt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES fills the activities array. A name with no class makes Class.forName
        // throw and fail the test, and the assertion message names the screen.
        for (ActivityInfo screen : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            assertTrue(screen.name, Activity.class.isAssignableFrom(Class.forName(screen.name)));
        }
    }
}
