/*
 * Stand-in for PictureSelector's PictureSelectionModel: the options of one pick.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * How many images may be picked (one unless told otherwise), then forResult starts the pick.
 */
public class PictureSelectionModel {
    private final Activity activity;
    private int maxSelectNum = 1;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * Starts the pick; its result comes back to the activity under requestCode.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(PictureSelectorActivity.EXTRA_MAX_SELECT_NUM, maxSelectNum);
        activity.startActivityForResult(intent, requestCode);
    }
}
