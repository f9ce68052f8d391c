/*
 * Builds Glide requests that load a URL or a resource into an ImageView, optionally with one
 * drawable used both while loading and on failure, a fixed decode size, or a circle crop.
 * saveImage instead fetches a bitmap synchronously and inserts it into the device's image store.
 */
package com.cybevel.cloudinstitute.util.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views through Glide: plain, with a placeholder (shown while loading and on
 * failure), at a given size, or cropped to a circle for avatars; and saves an image to the
 * gallery.
 */
public class ImageLoader {

    public static void load(Context context, String url, ImageView view) {
        // Glide ties the request to the context's lifecycle, so a request made with an activity
        // stops when that activity is destroyed.
        Glide.with(context).load(url).into(view);
    }

    public static void load(Context context, String url, ImageView view, int placeholder) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
    }

    public static void load(Context context, String url, ImageView view, int placeholder, int width, int height) {
        // override decodes the image at width by height pixels rather than at the view's own size.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).override(width, height))
                .into(view);
    }

    public static void load(Context context, int resId, ImageView view) {
        Glide.with(context).load(resId).into(view);
    }

    /** An avatar, cropped to a circle. */
    public static void loadAvatar(Context context, String url, ImageView view) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    public static void loadAvatar(Context context, String url, ImageView view, int placeholder) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(view);
    }

    /** Downloads the image and adds it to the gallery; blocks, so it runs off the main thread. */
    public static void saveImage(Context context, String url) {
        try {
            // get waits for both the download and the decode, and Glide refuses to wait like this
            // on the main thread.
            Bitmap bitmap = Glide.with(context).asBitmap().load(url).submit().get();
            // The current time in milliseconds becomes the title, so successive saves get
            // different titles; the description is left null.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, String.valueOf(System.currentTimeMillis()), null);
        } catch (Exception e) {
            // Any failure, from the download to the insert, is only printed, and the caller is
            // never told.
            e.printStackTrace();
        }
    }
}
