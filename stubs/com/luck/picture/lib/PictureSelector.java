/*
 * Stand-in for PictureSelector: picks local images through the system picker and previews them.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the selector for an activity; the activity receives the picked images in
 * onActivityResult and reads them with obtainMultipleResult.
 */
public final class PictureSelector {
    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Starts choosing media of the PictureMimeType kind; only images are offered.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        // The mimeType argument is ignored, so only images are ever offered, while the library
        // offers video, audio or all media when asked for those kinds.
        return new PictureSelectionModel(activity);
    }

    /**
     * Shows the images full screen, from the one at position.
     */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_PREVIEW, new ArrayList<>(medias));
        intent.putExtra(PictureSelectorActivity.EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    /**
     * The images picked, from the selector's result; empty when there are none.
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Serializable result = data == null ? null : data.getSerializableExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        return result == null ? new ArrayList<LocalMedia>() : (ArrayList<LocalMedia>) result;
    }
}
