/*
 * Stand-in for PictureSelector's LocalMedia: a picked file.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * A picked file: its path, the path of its compressed copy, and its kind and MIME type.
 */
public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;
    private boolean compressed;
    private int mimeType;
    private String pictureType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /**
     * The selector does not crop, so no media is cut and none has a cut path.
     */
    public boolean isCut() {
        return false;
    }

    /**
     * Always null here, while the library's LocalMedia gives the path of the cropped copy when
     * cropping is turned on.
     */
    public String getCutPath() {
        return null;
    }

    /**
     * The kind, as PictureMimeType numbers it (1 for images).
     */
    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * The MIME type, e.g. "image/jpeg".
     */
    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }
}
