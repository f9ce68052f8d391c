/*
 * Starts PictureSelector's image-only gallery with a limit on how many can be picked and the
 * images already chosen.
 */
package com.cybevel.cloudinstitute.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Opens the picture picker; the picked images come back to the activity's onActivityResult under
 * PictureConfig.CHOOSE_REQUEST.
 */
public class ImagePickerUtil {

    /** Lets the user pick up to maxCount images. */
    public static void selectImages(Activity activity, int maxCount, List<LocalMedia> selected) {
        // The selected list is passed as the current choice, so the picker opens with those images
        // already chosen; maxCount caps the total.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxCount)
                .selectionMedia(selected)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
