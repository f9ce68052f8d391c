/*
 * Covers the exam point tree at two levels. Whole screens run against the backend: a content
 * fragment for subject 11 inside a bare FragmentActivity, and StudyFragment for subject 12. Single
 * rows are bound directly through BaseRecyclerAdapter to check what a reused row shows. row climbs
 * from a text view to the row that holds it, so taps reach the row's own listener. bindInTurn
 * binds one inflated row to each item in order, leaving the last item's state on screen. Practice
 * posted before a screen is hosted feeds that screen's mastered count.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.BookPackageBean;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.PackagePageList;
import com.cybevel.cloudinstitute.model.ExamPointModel.ExamPointSecondItem;
import com.cybevel.cloudinstitute.model.ExamPointModel.ExamPointTreeParent;
import com.cybevel.cloudinstitute.model.ExamPointModel.ExamPointTreeSecondItem;
import com.cybevel.cloudinstitute.ui.fragment.ExamPointContentFragment;
import com.cybevel.cloudinstitute.ui.fragment.StudyFragment;
import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.factory.ItemFactory;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.BaseRecyclerAdapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/**
 * A subject's exam-point tree from the stand-in's book: a free package opens its exam points, a
 * paid one the purchase screen; a package counts the exam points mastered; a chapter's mock exam asks the questions of all its exam points.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamPointTreeTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /** The tree row that shows the text. */
    private static View row(View text) {
        // The walk stops when the parent is the RecyclerView itself, so the view returned is its
        // direct child, the whole row. If the text sits outside any RecyclerView, the walk runs
        // off the top of the tree and throws.
        View row = text;
        ViewParent parent = row.getParent();
        while (!(parent instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) parent;
            parent = row.getParent();
        }
        return row;
    }

    @Test
    public void packagesOpenTheirPointsOrThePurchase() throws Exception {
        FragmentActivity activity = AccountTestSupport.open(FragmentActivity.class);
        // commitNow attaches the fragment at once, so its view exists before the text is searched
        // for.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ExamPointContentFragment.newInstance(11)).commitNow();
        // Waiting for 资产 marks the tree as drawn before either package row is looked up.
        AccountTestSupport.waitForText(activity.getWindow().getDecorView(), "资产");

        row(AccountTestSupport.findText(activity.getWindow().getDecorView(), "会计概述")).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamPointDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The package id arrives as a String extra, so getStringExtra and the string "1" are
        // compared.
        assertEquals("1", next.getStringExtra("id"));

        row(AccountTestSupport.findText(activity.getWindow().getDecorView(), "资产")).performClick();
        // getNextStartedActivity takes intents off a queue, so this call returns the second tap's
        // start, not the first one's.
        assertEquals(BalanceExNewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chapterMockExamAsksTheChapterQuestions() throws Exception {
        // Subject 中级会计 (12): its book is sectioned, in chapters of packages.
        BaseApplication.getInstance().setCategoryId(12);
        FragmentActivity activity = AccountTestSupport.host(new StudyFragment());
        AccountTestSupport.waitForText(activity.getWindow().getDecorView(), "第一章 财务报告与计量");
        // findViewById is called on this chapter's row, so the tap hits this chapter's mock exam
        // button and no other chapter's.
        row(AccountTestSupport.findText(activity.getWindow().getDecorView(), "第一章 财务报告与计量")).findViewById(R.id.tv_module_exam).performClick();
        // The captured intent opens the exam activity, so it receives exactly the extras the
        // chapter row put in.
        ExamPointModuleActivity exam = AccountTestSupport.open(ExamPointModuleActivity.class, shadowOf(activity).getNextStartedActivity());
        AccountTestSupport.waitForQuestions(exam);
        // A TreeSet drops repeats and sorts the ids, so the check passes whatever the order or
        // duplication of the questions.
        TreeSet<Integer> asked = new TreeSet<>();
        for (DoExameBean question : exam.getBeanList()) {
            asked.add(question.getId());
        }
        // Those of exam points 6 and 7, of the chapter's packages 5 and 6.
        assertEquals(new TreeSet<>(Arrays.asList(11, 12)), asked);
    }

    @Test
    public void packageRowCountsMasteredPoints() throws Exception {
        // Practice for exam points 1 and 2 is posted before the fragment is hosted, so its first
        // load already counts both. The row must then read 掌握考点2/2.
        AccountTestSupport.post("EXAM_POINT_LEARNING_SUBMIT", "uid", "1", "testitemsId", "1", "my_data", "[{\"id\":1,\"check\":\"B\"}]");
        AccountTestSupport.post("EXAM_POINT_LEARNING_SUBMIT", "uid", "1", "testitemsId", "2", "my_data", "[{\"id\":2,\"check\":\"ABC\"}]");
        FragmentActivity activity = AccountTestSupport.host(ExamPointContentFragment.newInstance(11));
        AccountTestSupport.waitForText(activity.getWindow().getDecorView(), "掌握考点2/2");
    }

    /** One row of the item's layout, bound in turn to each of the items as a reused row is. */
    private static View bindInTurn(List<BaseItem> items) {
        // The adapter holds every item, but only one ViewHolder is made, from item 0's layout, so
        // all the items must share that layout.
        BaseRecyclerAdapter<BaseItem> adapter = new BaseRecyclerAdapter<>();
        adapter.setDatas(items);
        // A freshly opened FragmentActivity supplies the inflater's context, and inflating with a
        // null root leaves the row detached.
        ViewHolder row = new ViewHolder(LayoutInflater.from(AccountTestSupport.open(FragmentActivity.class))
                .inflate(items.get(0).getLayoutId(), null));
        // Binding every position into the same holder mimics one recycled row. Any field that a
        // later bind does not reset keeps the earlier item's value.
        for (int i = 0; i < items.size(); i++) {
            adapter.onBindViewHolder(row, i);
        }
        return row.itemView;
    }

    @Test
    public void packageTitleWithChapterSignBeforeOrdinalIsShown() throws Exception {
        // Only title is present in the JSON; every other field is left as Gson leaves absent
        // fields, so binding must cope with them being unset.
        PackagePageList data = new Gson().fromJson("{\"title\":\"章节练习第2套\"}", PackagePageList.class);
        // Both item classes bind the same data, and in each the title, with 章 before 第, must come
        // out unchanged.
        for (Class<? extends BaseItem> type : Arrays.asList(ExamPointSecondItem.class, ExamPointTreeSecondItem.class)) {
            View row = bindInTurn(ItemFactory.createItemList(Collections.singletonList(data), type));
            assertEquals("章节练习第2套", ((TextView) row.findViewById(R.id.tv_menu1)).getText().toString());
        }
    }

    @Test
    public void reusedChapterRowShowsNoMockExamOfTheChapterBefore() throws Exception {
        Gson gson = new Gson();
        // The first chapter sets showModuleTest and the second does not. After the second bind the
        // button must be GONE, so binding has to clear the visibility that the first bind set.
        View row = bindInTurn(ItemFactory.createItemList(Arrays.asList(
                gson.fromJson("{\"title\":\"第一章\",\"showModuleTest\":true}", BookPackageBean.class),
                gson.fromJson("{\"title\":\"第二章\"}", BookPackageBean.class)), ExamPointTreeParent.class));
        assertEquals(View.GONE, row.findViewById(R.id.tv_module_exam).getVisibility());
    }
}
