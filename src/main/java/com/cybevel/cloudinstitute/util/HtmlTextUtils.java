/*
 * Renders HTML question text into TextViews. The raw string goes through `HtmlPreprocessor`, then
 * `HtmlFormatter` turns it into spans, with images loaded through a getter bound to the target
 * view, and finally `HtmlImageHelper.refresh` runs on that view. The paragraph variant appends its
 * result after existing text, and `ImageClickSpan` opens a tapped image in a full preview.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.cybevel.cloudinstitute.ui.activity.DragImagePreviewActivity;

public class HtmlTextUtils {
    public static void setHtmlText(TextView textView, String text) {
        String html = HtmlPreprocessor.preprocess(text);
        Spanned spanned = HtmlFormatter.toSpanned(html, new HtmlImageHelper.ViewImageGetter(textView));

        // The content replaces any earlier text, so repeated calls on one view do not
        // accumulate text.
        if (textView.getTextSize() > 0) {
            // A positive text size picks the SPANNABLE buffer; otherwise the default buffer type
            // is used.
            textView.setText(spanned, TextView.BufferType.SPANNABLE);
        } else {
            textView.setText(spanned);
        }
        // Runs after the text is set, so it acts on the spans just placed in the view.
        HtmlImageHelper.refresh(textView);
    }

    /**
     * Strips one outer `<p>…</p>` pair only when both tags are present, so "<p>A</p>" becomes "A".
     * This keeps the paragraph from adding a line break after the prefix text. Null text passes
     * straight through to the preprocessor.
     */
    public static void setHtmlParagraphText(TextView textView, String text) {
        if (text != null && text.startsWith("<p>") && text.endsWith("</p>")) {
            text = text.substring("<p>".length(),
                    text.length() - "</p>".length());
        }
        String html = HtmlPreprocessor.preprocess(text);
        Spanned spanned = HtmlFormatter.toSpanned(html,
                new HtmlImageHelper.ViewImageGetter(textView));
        // Appended after the number or option letter the callers set first.
        if (textView.getTextSize() > 0) {
            textView.append(spanned);
        } else {
            textView.setText(spanned);
        }
        HtmlImageHelper.refresh(textView);
    }

    /**
     * Holds the context and image path from construction and opens a single-image preview of that
     * path when tapped.
     */
    public static class ImageClickSpan extends ClickableSpan {

        private Context context;
        private String imagePath;

        public ImageClickSpan(Context context, String imagePath) {
            this.context = context;
            this.imagePath = imagePath;
        }

        @Override
        public void onClick(View widget) {
            DragImagePreviewActivity.launchSingle(context, imagePath);
        }
    }
}
