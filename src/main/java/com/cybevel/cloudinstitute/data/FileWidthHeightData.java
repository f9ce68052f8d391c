/*
 * Describes one image by a width, height and order number given at construction, plus a path and
 * an md5String set afterwards. The class is Serializable.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/**
 * 图片数据
 */
public class FileWidthHeightData implements Serializable {
    /**
     * Package-private fields, so other classes in this package can read and write them without the
     * accessors.
     */
    String path;
    String md5String;
    int orderNumber;

    int width; //手机中图片的宽度
    int height; //手机中图片的高度

    /**
     * The only constructor, so path and md5String start null until their setters run.
     */
    public FileWidthHeightData(int width, int height, int orderNumber) {
        this.width = width;
        this.height = height;
        this.orderNumber = orderNumber;
    }

    public int getHeight() {
        return height;
    }

    public String getMd5String() {
        return md5String;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public String getPath() {
        return path;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMd5String(String md5String) {
        this.md5String = md5String;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Prints only width and height: width 640 and height 480 give {width:640, height:480}. path,
     * md5String and orderNumber are left out.
     */
    @Override
    public String toString() {
        return "{" +
                "width:" + width +
                ", height:" + height +
                '}';
    }
}
