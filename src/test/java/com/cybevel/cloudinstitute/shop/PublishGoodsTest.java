/*
 * Fills in and submits the goods publishing form with Robolectric, signed in as user 1. The form()
 * helper opens PostTradeActivity, types a title and description, and hands it a picked picture
 * through onActivityResult, so no picker opens. The tests then check these things: a published
 * item appears in another user's search with its price and an uploaded image; missing fields are
 * refused by toast; the picture grid keeps its add cell in step with its adapter; the school row
 * returns a chosen college; and picking again keeps the earlier picture. Files come from a
 * TemporaryFolder, so each test starts with an empty directory.
 */
package com.cybevel.cloudinstitute.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.cloudinstitute.ui.activity.PostTradeActivity;
import com.cybevel.cloudinstitute.ui.activity.PublishSuccessActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Rule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * A goods item with title, description, picture and price is published and goes on sale; a form
 * without a title or a price is refused with the form's message.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishGoodsTest {
    /**
     * Every test runs as the signed-in user with uid 1.
     */
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    /**
     * A fresh directory for each test, removed afterwards, which holds the picture files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The form with title, description and a picture picked from the phone. */
    private PostTradeActivity form(String title) throws Exception {
        File photo = folder.newFile("book.png");
        // Gives the picked file fixed, non-empty content.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        PostTradeActivity form = AccountTestSupport.open(PostTradeActivity.class);
        ((EditText) form.findViewById(R.id.editTitle)).setText(title);
        ((EditText) form.findViewById(R.id.editDesc)).setText("九成新，无笔记。");
        LocalMedia picture = new LocalMedia();
        picture.setPath(photo.getPath());
        // The compressed path points at the same file, so the form has no separate compressed copy
        // to find.
        picture.setCompressPath(photo.getPath());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(picture);
        // Delivers the picture as the selector's result: CHOOSE_REQUEST with RESULT_OK and the
        // list under EXTRA_RESULT_SELECTION.
        form.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        return form;
    }

    @Test
    public void publishedGoodsGoOnSale() throws Exception {
        PostTradeActivity form = form("中级会计 教材");
        ((EditText) form.findViewById(R.id.tv_selling_price)).setText("30");
        // The price is confirmed through the view tagged 完成 on the form's keyboard view before
        // publishing.
        form.findViewById(R.id.keyboard_view).findViewWithTag("完成").performClick();
        form.findViewById(R.id.btn_publish).performClick();
        // Publishing finishes the form, and only then is the success page's intent read.
        AccountTestSupport.waitForFinish(form);
        Intent success = shadowOf(form).getNextStartedActivity();
        assertEquals(PublishSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("中级会计 教材", success.getStringExtra("title"));
        // User 2 searches category 11 for the keyword, so the item is checked as others see it.
        String list = AccountTestSupport.post("GOODS_LIST", "uid", "2", "category_id", "11", "keyword", "中级会计");
        // The image path under /api/img/u shows that the picture was uploaded with the item; the
        // list text is the failure message.
        assertTrue(list, list.contains("\"sale_price\":\"30\"") && list.contains("/api/img/u"));
    }

    @Test
    public void titleAndPriceAreRequired() throws Exception {
        PostTradeActivity form = form("");
        form.findViewById(R.id.btn_publish).performClick();
        // The toast is read right after the click, so the check runs without waiting; a missing
        // title is reported first.
        assertEquals("商品标题不能为空", AccountTestSupport.toastText());

        ((EditText) form.findViewById(R.id.editTitle)).setText("中级会计 教材");
        form.findViewById(R.id.btn_publish).performClick();
        // With a title present, the missing price is the next message.
        assertEquals("请输入商品售价", AccountTestSupport.toastText());
    }

    /**
     * Taking one picture out of a full grid (5) leaves four and brings the add cell back: the grid
     * is told of both, so what it was told matches the adapter's cells.
     */
    @Test
    public void deletingFromAFullGridBringsBackTheAddCell() throws Exception {
        PostTradeActivity form = AccountTestSupport.open(PostTradeActivity.class);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Five empty files fill the grid, which then shows no add cell.
        for (int i = 0; i < 5; i++) {
            LocalMedia picture = new LocalMedia();
            picture.setPath(folder.newFile("book" + i + ".png").getPath());
            picked.add(picture);
        }
        form.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        RecyclerView grid = (RecyclerView) form.findViewById(R.id.recycler_view);
        // Lays the grid out so its first child exists to be clicked.
        AccountTestSupport.lay(grid);
        // Starts at the adapter's count and follows each removal and insertion the grid is told
        // of.
        final int[] told = {grid.getAdapter().getItemCount()};
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                told[0] -= itemCount;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told[0] += itemCount;
            }
        });
        grid.getChildAt(0).findViewById(R.id.del_img).performClick();
        AccountTestSupport.lay(grid);
        // Four pictures plus the add cell make 5 again; the observer saw one removed and one
        // inserted: 5 − 1 + 1 = 5.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals(5, told[0]);
        // Position 4 is the add cell, whose delete button stays invisible.
        assertEquals(View.INVISIBLE, grid.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.del_img).getVisibility());
    }

    /** Under the main category 79 the school row picks a college, which the form then shows. */
    @Test
    public void schoolRowPicksTheCollege() throws Exception {
        // The school row works only under main category 79, so it is set before the form opens.
        BaseApplication.getInstance().setMainCategoryId(79);
        PostTradeActivity form = AccountTestSupport.open(PostTradeActivity.class);
        form.findViewById(R.id.relSchool).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The school row opens its pick with request code 5.
        assertEquals(5, pick.requestCode);
        SearchBaseEntity college = new SearchBaseEntity();
        college.setId(3);
        college.setName("广州大学");
        // Returns the college under searchBaseReturn, which the form reads into college_text.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("searchBaseReturn", college));
        assertEquals("广州大学", ((TextView) form.findViewById(R.id.college_text)).getText().toString());
    }

    /** Picking more pictures starts from the one picked before, which stays on the form. */
    @Test
    public void pickingAgainKeepsTheEarlierPicture() throws Exception {
        PostTradeActivity form = form("中级会计 教材");
        File second = folder.newFile("notes.png");
        // Writes a real 4×4 PNG, so the second picture is a decodable image.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", second);
        RecyclerView grid = (RecyclerView) form.findViewById(R.id.recycler_view);
        AccountTestSupport.lay(grid);
        // With one picture in the grid, child 1 is the add cell, which opens the picture selector.
        grid.getChildAt(1).findViewById(R.id.img_dynamic_upload).performClick();
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        ShadowActivity pick = shadowOf(picker);
        // Answers the activity that the selector started with the file's Uri, so the selector
        // builds its own result.
        pick.receiveResult(pick.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(second)));
        // Hands the selector's result code and intent back to the form, as if it had just closed.
        form.onActivityResult(PictureConfig.CHOOSE_REQUEST, pick.getResultCode(), pick.getResultIntent());
        // The earlier picture, the new one and the add cell make 3.
        assertEquals(3, grid.getAdapter().getItemCount());
    }
}
