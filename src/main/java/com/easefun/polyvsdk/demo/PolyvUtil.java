/*
 * Supplies BaseApplication's context to the SDK's mount-info loader, so a caller needs no Context
 * and passes only its callback.
 */
package com.easefun.polyvsdk.demo;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.easefun.polyvsdk.PolyvDevMountInfo;

/**
 * Readies the video SDK for the course screens.
 */
public class PolyvUtil {

    /** Reads the device's storage places for the SDK, then tells the callback on the main thread. */
    public static void initPolyvCilent(PolyvDevMountInfo.OnLoadCallback callback) {
        PolyvDevMountInfo.getInstance().init(BaseApplication.getAppContext(), callback);
    }
}
