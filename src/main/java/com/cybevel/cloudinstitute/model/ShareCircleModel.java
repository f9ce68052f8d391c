/*
 * Adds nothing to ShareModel but its own type: the constructor hands the activity and the share
 * data straight to the parent.
 */
package com.cybevel.cloudinstitute.model;

import android.app.Activity;

import com.cybevel.cloudinstitute.data.ShareBean;

/**
 * The share panel of content that can also go to the app's community circle: the share carries
 * the item to post there (its DeliverShareCircle), set by the screen before the panel opens.
 */
public class ShareCircleModel extends ShareModel {

    public ShareCircleModel(Activity activity, ShareBean shareBean) {
        super(activity, shareBean);
    }
}
