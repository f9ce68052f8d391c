/*
 * Gives the HTML images in a TextView a real size and tap handling. ViewImageGetter is the getter
 * passed to the HTML parser: it returns an empty LoadedDrawable at once and fills it when Glide
 * delivers the bitmap, then sets the text again so layout picks up the new size. refresh runs on
 * the finished text and lays a click span over every ImageSpan. absolute turns relative sources
 * into full URLs for both.
 */
package com.cybevel.cloudinstitute.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.cybevel.cloudinstitute.config.ApiUrls;

/**
 * The images of HTML text in a TextView: they are loaded from the server (paths get the image
 * root in front), drawn at most as wide as the view, and open the full-screen preview when tapped.
 */
class HtmlImageHelper {

    /** Makes every image of the view's text open the preview when tapped. */
    static void refresh(TextView textView) {
        CharSequence text = textView.getText();
        // Text that is not Spannable cannot take new spans, so it is left unchanged.
        if (!(text instanceof Spannable)) {
            return;
        }
        Spannable spannable = (Spannable) text;
        for (ImageSpan span : spannable.getSpans(0, spannable.length(), ImageSpan.class)) {
            // Each call lays a new span over each image's range; spans added by earlier calls
            // stay.
            spannable.setSpan(new HtmlTextUtils.ImageClickSpan(textView.getContext(), absolute(span.getSource())),
                    spannable.getSpanStart(span), spannable.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // LinkMovementMethod is what passes taps on the text to its click spans, so the images
        // react only once it is set.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    static String absolute(String source) {
        // Sources that StringUtils judges relative get the image root in front; full URLs pass
        // through unchanged.
        return StringUtils.isRelativePath(source) ? ApiUrls.IMAGE_BASE_URL + source : source;
    }

    /** Gives each image a drawable that shows the picture once it has been loaded. */
    static class ViewImageGetter implements Html.ImageGetter {
        private final TextView textView;

        ViewImageGetter(TextView textView) {
            this.textView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // The drawable is returned before loading ends, with empty bounds, so the image takes
            // no room until it arrives.
            final LoadedDrawable drawable = new LoadedDrawable();
            Glide.with(textView.getContext()).asBitmap().load(absolute(source)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // This is the space inside the padding: a 600 px view with 20 px padding on
                    // each side leaves 560, so a 1120 x 800 image becomes 560 x 400. Before layout
                    // the width is 0, and the image keeps its own size.
                    int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    if (maxWidth > 0 && width > maxWidth) {
                        height = height * maxWidth / width;
                        width = maxWidth;
                    }
                    drawable.picture = new BitmapDrawable(textView.getResources(), resource);
                    // The picture's bounds set where it draws, while the outer drawable's bounds
                    // are what the ImageSpan measures in layout.
                    drawable.picture.setBounds(0, 0, width, height);
                    drawable.setBounds(0, 0, width, height);
                    // Setting the same text again lays the lines out around the picture's size.
                    textView.setText(textView.getText());
                }
            });
            return drawable;
        }
    }

    /** Empty until its picture arrives. */
    private static class LoadedDrawable extends BitmapDrawable {
        /**
         * Set by the load callback on the main thread; until then draw paints nothing.
         */
        private Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }
    }
}
