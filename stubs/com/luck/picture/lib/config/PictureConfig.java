/*
 * Stand-in for PictureSelector's PictureConfig: the request code and the result extra.
 */
package com.luck.picture.lib.config;

/**
 * Constants shared by the selector and its callers.
 */
public final class PictureConfig {
    /** The request code callers start the selector with. */
    public static final int CHOOSE_REQUEST = 188;
    /** The result extra holding the picked LocalMedia list. */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
