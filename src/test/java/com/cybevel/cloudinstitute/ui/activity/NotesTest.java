/*
 * Writes notes on exam point 1 as user 1 and reads them back. The first test reads through
 * MyNoteListActivity, and the second goes straight to the backend's note_detail call. Saving is
 * asynchronous, so each test waits for the success toast before reading.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.DeliverUpdateNote;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * Notes: a note written on an exam point is stored and listed with that exam point's notes.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    @Test
    public void noteIsListedWithItsExamPoint() throws Exception {
        PublishNoteDynamicActivity composer = AccountTestSupport.open(PublishNoteDynamicActivity.class,
                new Intent().putExtra("testitems_id", 1));
        ((EditText) composer.findViewById(R.id.etContent)).setText("会计主体不等于法律主体");
        // The title bar's right text is the send button.
        composer.getTitleBar().getRightTitleTextView().performClick();
        AccountTestSupport.waitForToast("发表笔记成功");

        final MyNoteListActivity notes = AccountTestSupport.open(MyNoteListActivity.class,
                new Intent().putExtra("testitems_id", 1));
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two entries are the note just written plus one more the backend already lists
                // for exam point 1. The list fills asynchronously, so its size is polled.
                return notes.getDataList().size() == 2;
            }
        });
    }

    @Test
    public void editedNoteStoresRelativeImagePaths() throws Exception {
        // The picture path is absolute, built on ApiUrls.BASE_URL. The test checks that saving an
        // edit strips that prefix and stores only /api/img/a.jpg.
        String img = "[{\"path\":\"" + ApiUrls.BASE_URL + "/api/img/a.jpg\",\"width\":40,\"height\":30}]";
        // The old note is created straight through the backend, and its id is read from the JSON
        // answer so that the editor can target it.
        int noteId = JsonParser.parseString(AccountTestSupport.post("note_commit", "uid", "1", "category_id", "11",
                "testitems_id", "1", "content", "旧笔记", "img_info", img)).getAsJsonObject().get("id").getAsInt();
        // isEditNote switches the composer into edit mode, and DeliverUpdateNote carries the
        // note's id, exam point, text and current picture JSON.
        PublishNoteDynamicActivity composer = AccountTestSupport.open(PublishNoteDynamicActivity.class,
                new Intent().putExtra("testitems_id", 1).putExtra("isEditNote", true)
                        .putExtra("deliverUpdateNote", new DeliverUpdateNote(noteId, 1, "旧笔记", img)));
        // The upload ends with no new pictures: the note's own pictures are committed.
        composer.onUploadSuccess("[]", "");
        AccountTestSupport.waitForToast("修改笔记成功");

        // note_detail returns img_info as a JSON string inside data, so it is parsed a second time
        // below to reach the path.
        String stored = JsonParser.parseString(AccountTestSupport.post("note_detail", "uid", "1", "note_id", String.valueOf(noteId)))
                .getAsJsonObject().getAsJsonObject("data").get("img_info").getAsString();
        assertEquals("/api/img/a.jpg", JsonParser.parseString(stored).getAsJsonArray().get(0).getAsJsonObject().get("path").getAsString());
    }
}
