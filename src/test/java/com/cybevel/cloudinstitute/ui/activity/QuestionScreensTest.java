/*
 * Opens the Q&A activities for user 1 against the local test backend and polls their decor views
 * for the text the backend returns. Some tests also recreate a screen through an
 * ActivityController and check that the content comes back. Others seed state first, with a direct
 * backend post or by marking the session user VIP, before the screen is opened.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.UserData;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Q&A pages against the backend stand-in: a question with its answers, the user's own
 * questions, the favourite exam points' chapters opening their points, the VIP ask closed to a
 * member who is not VIP, and the VIP zone listing only the questions asked there.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void questionShowsWithItsAnswers() throws Exception {
        // The question id is passed as the string "103", not as an int extra.
        QuestionDetailActivity activity = AccountTestSupport.open(QuestionDetailActivity.class,
                new Intent().putExtra("askId", "103"));
        AccountTestSupport.waitForText(activity.getWindow().getDecorView(), "借贷记账法里“有借必有贷，借贷必相等”怎么理解？");
    }

    @Test
    public void authorsEditButtonOpensTheEditorWithoutFollowing() throws Exception {
        QuestionDetailActivity activity = AccountTestSupport.open(QuestionDetailActivity.class,
                new Intent().putExtra("askId", "103"));
        AccountTestSupport.waitForText(activity.getWindow().getDecorView(), "借贷记账法里“有借必有贷，借贷必相等”怎么理解？");
        // The question's author taps this button here, and the screen starts the editor instead of
        // sending a follow.
        activity.findViewById(R.id.btn_attention).performClick();
        // waitForStart polls until the activity starts another one and returns that intent.
        Intent edit = AccountTestSupport.waitForStart(activity);
        assertEquals(AddQuestionActivity.class.getName(), edit.getComponent().getClassName());
        // A follow request, had one gone out, has reached the stand-in by now.
        Thread.sleep(1000);
        // Posts to user_attention_url, which lists the followed questions, and checks the raw
        // answer text for the question's wording.
        assertFalse(AccountTestSupport.post("user_attention_url", "uid", "1").contains("借贷记账法"));
    }

    @Test
    public void questionOfEachTypeShowsAfterItsNumberAndSurvivesRecreation() throws Exception {
        // Titles of question ids 1 to 4 in order, one for each question type. Each starts with
        // "1.", the number the screen shows before the question.
        String[] titles = {"1.下列各项中，属于企业流动资产的是（ ）。", "1.下列各项中，属于会计要素的有（ ）。",
                "1.企业的资产总额一定等于负债与所有者权益之和。（ ）", "1.简述会计的基本职能。"};
        for (int i = 0; i < titles.length; i++) {
            // Each question gets its own controller, so one screen's recreation cannot affect the
            // next.
            ActivityController<QuestionChersultActivity> screen = Robolectric.buildActivity(QuestionChersultActivity.class,
                    new Intent().putExtra("questionId", i + 1)).setup();
            AccountTestSupport.waitForText(screen.get().getWindow().getDecorView(), titles[i]);
            // Recreation must not throw. The new instance is destroyed straight away without
            // checking its text again.
            screen.recreate().destroy();
        }
    }

    @Test
    public void myQuestionsAreListed() throws Exception {
        MyAskAndAttention activity = AccountTestSupport.open(MyAskAndAttention.class);
        AccountTestSupport.waitForText(activity.getWindow().getDecorView(), "借贷记账法里“有借必有贷，借贷必相等”怎么理解？");
    }

    @Test
    public void anotherUsersAnswersSurviveRecreation() throws Exception {
        // Gson builds a UserData with only an id and a nickname, which is all the screen gets as
        // its extra.
        UserData teacher = new Gson().fromJson("{\"id\":2,\"nick_name\":\"李老师\"}", UserData.class);
        ActivityController<UserAnswerActivity> screen = Robolectric.buildActivity(UserAnswerActivity.class,
                new Intent().putExtra("userdata", teacher)).setup();
        // 李老师 answered question 103; the list shows the question answered.
        String answered = "借贷记账法里“有借必有贷，借贷必相等”怎么理解？";
        AccountTestSupport.waitForText(screen.get().getWindow().getDecorView(), answered);
        // After recreate, screen.get() returns the new instance, so the second wait reads the
        // recreated view tree.
        screen.recreate();
        AccountTestSupport.waitForText(screen.get().getWindow().getDecorView(), answered);
        screen.destroy();
    }

    @Test
    public void favouriteExamPointShowsUnderItsChapterWhichOpens() throws Exception {
        // Collecting exam point 1 first makes sure the favourites screen has a chapter to list.
        AccountTestSupport.post("COLLECT_TEST_ITEM", "uid", "1", "testitemsId", "1");
        FavoritePointActivity activity = AccountTestSupport.open(FavoritePointActivity.class);
        AccountTestSupport.waitForText(activity.getWindow().getDecorView(), "第一章 会计概述");

        View row = AccountTestSupport.findText(activity.getWindow().getDecorView(), "第一章 会计概述");
        // Climbs from the matched text view to the direct child of rl_errorexam, which is the row
        // whose click opens the details. The loop assumes the text sits inside that container.
        while (row.getParent() != activity.findViewById(R.id.rl_errorexam)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent details = AccountTestSupport.waitForStart(activity);
        assertEquals(FavoriteExamPoDetails.class.getName(), details.getComponent().getClassName());
        // The details screen gets the chapter id as a string extra.
        assertEquals("1", details.getStringExtra("id"));
    }

    @Test
    public void vipAskIsClosedToOthers() throws Exception {
        VipPrivateZone activity = AccountTestSupport.open(VipPrivateZone.class);
        activity.findViewById(R.id.btn_add_ask1).performClick();
        // The latest dialog is the one the click opened, since nothing else in this test shows a
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(AccountTestSupport.findText(dialog.getWindow().getDecorView(), "您需要申请成为vip后才可以提问哦"));
    }

    @Test
    public void vipZoneListsOnlyVipQuestions() throws Exception {
        // The session user is marked VIP before the ask screen opens, so the send is allowed.
        BaseApplication.getInstance().getUser().setIsVip(1);
        AddQuestionVipActivity ask = AccountTestSupport.open(AddQuestionVipActivity.class);
        ((EditText) ask.findViewById(R.id.et_content)).setText("VIP老师，长期股权投资怎么复习？");
        ask.getTitleBar().getRightTitleTextView().performClick();
        // The ask screen finishes once the question is sent, so waiting for that stands in for
        // waiting on the request.
        AccountTestSupport.waitForFinish(ask);

        VipPrivateZone zone = AccountTestSupport.open(VipPrivateZone.class);
        AccountTestSupport.waitForText(zone.getWindow().getDecorView(), "VIP老师，长期股权投资怎么复习？");
        // findText returns null when the text is absent. A question from outside the VIP zone must
        // not be listed.
        assertNull(AccountTestSupport.findText(zone.getWindow().getDecorView(), "坏账准备什么时候用备抵法？"));
    }
}
