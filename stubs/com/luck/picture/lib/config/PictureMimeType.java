/*
 * Stand-in for PictureSelector's PictureMimeType: the kinds of media.
 */
package com.luck.picture.lib.config;

/**
 * Media kinds as numbers: 1 image, 2 video, 3 audio.
 */
public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofAudio() {
        return 3;
    }

    /**
     * The kind of a MIME type such as "image/jpeg": 2 for video/..., 3 for audio/..., else 1.
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
