/*
 * Hosts StudyFragment with user 1 signed in. The @Before step waits until the position "1/2" shows
 * and the first book is named, so every test starts on the first of two books. One test opens the
 * book drawer, drawing frames until it is open, picks the second book through its title's row, and
 * expects that book's first chapter and "2/2". The other practises two exam points through
 * ExamPointLearningActivity and its result screen, and expects a FirstAchievementDialog naming the
 * mastered package.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.ExamPointLearningActivity;
import com.cybevel.cloudinstitute.ui.activity.ExamPointLearningResultActivity;
import com.cybevel.cloudinstitute.view.dialog.FirstAchievementDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The study tab's exam-point page: its book header, the drawer of the subject's books that
 * 切换书本 opens, and the achievement shared when a practice masters a package the first time.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyFragmentTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /**
     * The host window's decor view, so text inside both the fragment and its drawer can be found
     * from one root.
     */
    private View screen;

    /** The study tab, once its exam-point page shows the first of the subject's two books. */
    @Before
    public void openStudyTab() throws Exception {
        FragmentActivity host = AccountTestSupport.host(new StudyFragment());
        screen = host.getWindow().getDecorView();
        AccountTestSupport.waitForText(screen, "1/2");
        assertEquals("初级会计实务考点精讲", ((TextView) screen.findViewById(R.id.book_name_text)).getText().toString());
    }

    @Test
    public void switchBookShowsTheChosenBook() throws Exception {
        screen.findViewById(R.id.switch_book_layout).performClick();
        // The drawer slides in as frames are drawn.
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // A canvas the size of the screen. Each poll draws one frame into it, which advances the
        // drawer's slide until it reports open.
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        AccountTestSupport.waitFor(() -> {
            screen.draw(frame);
            return drawer.isDrawerOpen(Gravity.RIGHT);
        });
        // The change button sits in the row two levels above the title text, so the lookup climbs
        // two parents. Changing the row's layout depth breaks this step.
        View row = (View) AccountTestSupport.findText(screen, "经济法基础考点精讲").getParent().getParent();
        row.findViewById(R.id.btn_change_book).performClick();
        // Waiting for a chapter of the new book shows the switch has loaded before the header is
        // read.
        AccountTestSupport.waitForText(screen, "总论");
        assertEquals("经济法基础考点精讲", ((TextView) screen.findViewById(R.id.book_name_text)).getText().toString());
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.book_position_text)).getText().toString());
    }

    @Test
    public void masteringAPackageOffersTheAchievement() throws Exception {
        // Package 1 (第一章 会计概述) holds exam points 1 and 2; the second practice masters it.
        practise("2");
        // Point 2 is practised before point 1. The dialog is expected only after the second
        // practice, when both points of package 1 are done.
        practise("1");
        FirstAchievementDialog dialog = (FirstAchievementDialog) AccountTestSupport.waitForDialog(FirstAchievementDialog.class);
        assertEquals("第一章 会计概述", ((TextView) dialog.findViewById(R.id.tv_package_name)).getText().toString());
    }

    /** Answers the exam point's first question right, hands the practice in and opens its result. */
    private void practise(String id) throws Exception {
        ExamPointLearningActivity practice = AccountTestSupport.open(ExamPointLearningActivity.class, new Intent().putExtra("id", id));
        AccountTestSupport.waitForQuestions(practice);
        // Chooses the first question's answer from its pic_answer, so that question is answered
        // right.
        AccountTestSupport.choose(practice, 0, practice.getBeanList().get(0).getPic_answer());
        // The result screen is opened with the intent handIn returns, so the hand-in data reaches
        // it as the app would pass it.
        AccountTestSupport.open(ExamPointLearningResultActivity.class, AccountTestSupport.handIn(practice));
    }
}
