/*
 * A bottom sheet with an album choice and a cancel choice; either tap closes it, and only the
 * album choice opens the PictureSelector image gallery for the activity held in the field. The
 * constructor stores that activity, and initCameraAndPhoto or initCameraAndPhotoCrop may replace
 * it before a tap, so the result goes to whichever activity was set last.
 */
package com.cybevel.cloudinstitute.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.cybevel.cloudinstitute.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * The bottom sheet that asks where a picture comes from. The picked picture reaches the given
 * activity's onActivityResult under PictureConfig.CHOOSE_REQUEST (188). This build has no camera,
 * so the picture is picked from the album.
 */
public class QuickOptionDialog1 extends Dialog implements View.OnClickListener {
    /**
     * Receives the gallery's result; set by the constructor and overwritten by initCameraAndPhoto.
     */
    private Activity activity;

    public QuickOptionDialog1(Activity activity) {
        super(activity, R.style.MyDialogStyle);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_option1);
        // Bottom gravity with full width and wrapping height makes the dialog sit as a sheet
        // across the foot of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /** The picture goes back to the activity; crop asks for a cropped one, which the album does not make. */
    public void initCameraAndPhoto(Activity activity, boolean crop) {
        this.activity = activity;
    }

    /** As initCameraAndPhoto, for a picture to be cropped (an avatar). */
    public void initCameraAndPhotoCrop(Activity activity) {
        initCameraAndPhoto(activity, true);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the gallery starts closes the sheet whichever button was tapped, so
        // cancel needs nothing more.
        dismiss();
        if (v.getId() == R.id.tv_album) {
            PictureSelector.create(activity).openGallery(PictureMimeType.ofImage()).forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }
}
