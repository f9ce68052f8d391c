/*
 * Sizes an image view from the width and height of its source image. It reads both values, the
 * layout params and the view from a DeliverImageScaleShow. The result must fit within three fifths
 * of the screen width or one third of the screen height, keeps the image's aspect ratio, and is
 * set back on the view.
 */
package com.cybevel.cloudinstitute.util;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.cybevel.cloudinstitute.data.DeliverImageScaleShow;

public class DeliverImageScaler {

    public static void applyImageScale(DeliverImageScaleShow data) {
        float imgWidth = data.getImgWidth();
        float imgHeight = data.getImgHeight();

        ViewGroup.LayoutParams layoutParams = data.getLayoutParams();
        ImageView imageView = data.getImageView();

        float maxWidth = DensityUtil.getScreenWidth() * 3 / 5;
        float maxHeight = DensityUtil.getScreenHeight() * 1 / 3;
        // This ratio is computed before the zero check, but it is only used inside the branch that
        // has both dimensions non-zero.
        float scale = imgWidth / imgHeight;
        if (imgWidth != 0 && imgHeight != 0) {
            // Landscape images are fitted to the max width, others to the max height
            if (imgWidth > imgHeight) {
                layoutParams.width = (int) maxWidth;
                // For example, on a 1080-wide screen maxWidth is 648, so an 800x400 image (scale
                // 2) becomes 648x324.
                layoutParams.height = (int) (maxWidth / scale);
            } else {
                layoutParams.width = (int) (scale * maxHeight);
                layoutParams.height = (int) maxHeight;
            }
        } else {
            // If either dimension is unknown (zero), the view gets the whole bounding box.
            layoutParams.width = (int) maxWidth;
            layoutParams.height = (int) maxHeight;
        }
        imageView.setLayoutParams(layoutParams);
    }
}
