/*
 * Carries an image's height and width together with an ImageView and its layout params, all set at
 * once by createDeliver and then only read.
 */
package com.cybevel.cloudinstitute.data;

import android.view.ViewGroup;
import android.widget.ImageView;

/** Server data, Gson-mapped by field name: deliver image scale show. */
public class DeliverImageScaleShow {
    private ImageView imageView;
    private float imgHeight;
    private float imgWidth;
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Takes height before width and widens both ints to float, so 300 and 400 read back as 300.0f
     * and 400.0f; as floats, a ratio such as 300f/400f gives 0.75 instead of the 0 that integer
     * division would give.
     */
    public static DeliverImageScaleShow createDeliver(int imgHeight, int imgWidth, ViewGroup.LayoutParams layoutParams,
                                                      ImageView imageView) {
        DeliverImageScaleShow deliver = new DeliverImageScaleShow();
        deliver.imgHeight = imgHeight;
        deliver.imgWidth = imgWidth;
        deliver.layoutParams = layoutParams;
        deliver.imageView = imageView;
        return deliver;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public float getImgHeight() {
        return imgHeight;
    }

    public float getImgWidth() {
        return imgWidth;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }
}
