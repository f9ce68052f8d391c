/*
 * Uses a bare Activity as host, sets HTML into a TextView through HtmlTextUtils and acts on the
 * resulting spans. The first test clicks the image span and checks that the started intent's img
 * extra is the src prefixed with ApiUrls.BASE_URL. It then opens DragImagePreviewActivity from
 * that intent and presses back. The second test sets text twice on one view and checks that the
 * second call fully replaces the first.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.util.HtmlTextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Image preview: an image in a question's HTML text opens the full-screen preview of that image,
 * which leaves on back.
 */
@RunWith(RobolectricTestRunner.class)
public class DragImagePreviewActivityTest {

    @Test
    public void imageInHtmlTextOpensItsPreview() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView title = new TextView(host);
        HtmlTextUtils.setHtmlParagraphText(title, "<p>如图所示<img src=\"/api/img/q1.png\"/></p>");
        Spanned text = (Spanned) title.getText();
        // The image is the only ClickableSpan in this text, so index 0 is its span.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(title);

        Intent started = shadowOf(host).getNextStartedActivity();
        // A relative src becomes BASE_URL plus the path. For example, "/api/img/q1.png" becomes
        // BASE_URL + "/api/img/q1.png".
        assertEquals(ApiUrls.BASE_URL + "/api/img/q1.png", started.getStringExtra("img"));

        DragImagePreviewActivity preview = Robolectric.buildActivity(DragImagePreviewActivity.class, started).setup().get();
        // A single image gives the pager exactly one page.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.view_pager)).getAdapter().getCount());
        preview.onBackPressed();
        // Running a second of main-looper time lets delayed work started by onBackPressed happen
        // before isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(preview.isFinishing());
    }

    @Test
    public void htmlTextSetAgainReplacesTheOldText() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView option = new TextView(host);
        HtmlTextUtils.setHtmlText(option, "库存现金");
        HtmlTextUtils.setHtmlText(option, "应收账款<img src=\"/api/img/q1.png\"/>");
        Spanned text = (Spanned) option.getText();
        // The image becomes one object-replacement character, U+FFFC, after the text, and nothing
        // of "库存现金" remains.
        assertEquals("应收账款\uFFFC", text.toString());
        // Exactly one clickable span means no span from the first call was kept.
        assertEquals(1, text.getSpans(0, text.length(), ClickableSpan.class).length);
    }
}
