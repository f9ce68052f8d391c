/*
 * Starts DragImagePreviewActivity for one picture or for a list, with a scale-up animation from
 * where the picture sits on screen. For a list, the caller turns addresses into UserViewInfo
 * objects, computeBounds fills each one's screen rectangle from the RecyclerView, and startPreview
 * sends the addresses and start index in the intent. The Rect inside each UserViewInfo is the
 * state the two steps share, so computeBounds must run before startPreview for the animation to
 * start at the thumbnail.
 */
package com.cybevel.cloudinstitute.util.img_preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cybevel.cloudinstitute.ui.activity.DragImagePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens pictures in the full-screen preview, growing out of the thumbnail that was tapped: one
 * picture, or a list of pictures starting at the tapped one.
 */
public class ImagePreviewHelper {

    /** Previews the picture at url, growing out of its thumbnail. */
    public static void show(Activity activity, String url, ImageView thumbnail) {
        Intent intent = new Intent(activity, DragImagePreviewActivity.class);
        // A single picture travels under the "img" extra rather than as a list.
        intent.putExtra("img", url);
        // The coordinates are relative to the thumbnail, so 0, 0 with its width and height grows
        // the screen from its whole area; a thumbnail not yet laid out has size 0, and the screen
        // then grows from a point.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(thumbnail, 0, 0, thumbnail.getWidth(),
                thumbnail.getHeight());
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    public static void show(Fragment fragment, String url, ImageView thumbnail) {
        // The fragment must be attached, since getActivity gives null otherwise.
        show(fragment.getActivity(), url, thumbnail);
    }

    /** The pictures at the addresses, in order, with no place on screen yet. */
    public static ArrayList<UserViewInfo> toUserViewInfos(List<String> urls) {
        ArrayList<UserViewInfo> infos = new ArrayList<>();
        for (String url : urls) {
            infos.add(new UserViewInfo(url));
        }
        return infos;
    }

    /**
     * Reads where each picture's thumbnail (the view with imageId in the list's item) lies on the
     * screen; pictures scrolled out of sight keep an empty place.
     *
     * @param firstVisibleItem the list position of the first picture
     */
    public static void computeBounds(RecyclerView.LayoutManager manager, ArrayList<UserViewInfo> infos, int firstVisibleItem,
                                     int imageId) {
        for (int i = 0; i < infos.size(); i++) {
            // The pictures are taken to sit at consecutive list positions: with firstVisibleItem
            // 3, infos[0] is read at position 3 and infos[2] at position 5. findViewByPosition
            // gives null for a position that is not laid out, and that picture's Rect then stays
            // as it was, including any value from an earlier call.
            View item = manager.findViewByPosition(firstVisibleItem + i);
            View image = item == null ? null : item.findViewById(imageId);
            if (image != null) {
                // Writes straight into the info's Rect in window coordinates, clipped to what is
                // visible, so a half-hidden thumbnail yields only its visible part.
                image.getGlobalVisibleRect(infos.get(i).getBounds());
            }
        }
    }

    /** Previews the pictures from the one at position, growing out of its thumbnail's place. */
    public static void startPreview(Activity activity, ArrayList<UserViewInfo> infos, int position) {
        ArrayList<String> urls = new ArrayList<>();
        for (UserViewInfo info : infos) {
            urls.add(info.getUrl());
        }
        Intent intent = new Intent(activity, DragImagePreviewActivity.class);
        // The whole list goes along with the index, so the preview can reach the other pictures.
        intent.putExtra("urlList", urls);
        intent.putExtra("position", position);
        // position must be a valid index into infos, or get throws.
        Rect bounds = infos.get(position).getBounds();
        // The decor view's origin is the window's, so the window coordinates from computeBounds
        // put the start of the animation on the thumbnail; an empty Rect makes it start from a
        // point at the top left.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(activity.getWindow().getDecorView(),
                bounds.left, bounds.top, bounds.width(), bounds.height());
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }
}
