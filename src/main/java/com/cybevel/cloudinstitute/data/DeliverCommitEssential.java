/*
 * Carries an id, title, content and image-info string. It is either filled at once by the
 * four-argument constructor or built empty and set field by field.
 */
package com.cybevel.cloudinstitute.data;

public class DeliverCommitEssential {



    /**
     * Lets the object be created with nothing set and then filled through setters.
     */
    public DeliverCommitEssential(){

    }

    private String title;
    private String content;
    private int id;
    private String imgInfo;

    /**
     * Parameter order is id, title, content, imgInfo. Swapping title and content still compiles
     * without complaint, since both are String.
     */
    public DeliverCommitEssential(int id, String title, String content, String imgInfo) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.imgInfo = imgInfo;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getImgInfo() {
        return imgInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgInfo(String imgInfo) {
        this.imgInfo = imgInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
