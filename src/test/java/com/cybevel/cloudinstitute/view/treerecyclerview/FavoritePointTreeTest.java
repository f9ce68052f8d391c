package com.cybevel.cloudinstitute.view.treerecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.CategoryListData;
import com.cybevel.cloudinstitute.data.Chapter;
import com.cybevel.cloudinstitute.model.FavoritePointModel.ExamTreeItemParent;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.view.treerecyclerview.base.BaseItem;
import com.cybevel.cloudinstitute.view.treerecyclerview.factory.ItemFactory;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.BaseRecyclerAdapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.TreeRecyclerAdapter;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.TreeRecyclerViewType;
import com.cybevel.cloudinstitute.view.treerecyclerview.wapper.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The favourite exam points' tree as FavoritePointActivity builds it: the first subject opens with
 * its chapters, a tap on another subject opens it, and a tap on a chapter hands the chapter on.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritePointTreeTest {

    @Test
    public void subjectsOpenAndChaptersAreHandedOn() {
        List<CategoryListData> categories = new Gson().fromJson("["
                + "{\"parentName\":\"会计\",\"name\":\"初级\",\"chapterList\":[{\"id\":1,\"title\":\"第一章\",\"countCollect\":2}]},"
                + "{\"parentName\":\"药学\",\"name\":\"专业知识\",\"chapterList\":[{\"id\":3,\"title\":\"第一章\",\"countCollect\":1}]}]",
                new TypeToken<List<CategoryListData>>() {
                }.getType());
        TreeRecyclerAdapter adapter = new TreeRecyclerAdapter();
        final Chapter[] tapped = new Chapter[1];
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(ViewHolder viewHolder, BaseItem item, int position) {
                tapped[0] = (Chapter) item.getData();
            }
        });
        adapter.setType(TreeRecyclerViewType.EXPAND_SHOW_FIRST);
        adapter.setDatas(ItemFactory.createItemList(categories, ExamTreeItemParent.class));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        AccountTestSupport.lay(list);
        assertEquals(3, adapter.getItemCount());

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AccountTestSupport.lay(list);
        assertEquals(4, adapter.getItemCount());
        TextView count = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.child_count);
        assertEquals("共2考点", count.getText().toString());

        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(tapped[0] != null);
        assertEquals(3, tapped[0].getId());
    }
}
