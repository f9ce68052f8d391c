/*
 * Collects a goods listing's fields for publishing. Apart from id, every value is a String,
 * including the prices, stock and transport fee, so no numeric parsing or checking happens here.
 * Three getters turn a null field into an empty string, while every other getter returns null for
 * a field that was never set.
 */
package com.cybevel.cloudinstitute.data;

/**
 * 发布商品信息中需要传输的数据
 */
public class GoodsDataDeliver {

    private String college_id;
    private String college_name;
    private String cover_img;
    private String desc;
    private int id;
    private String img_ids;
    private String lable_type;
    private String orig_price;
    private String professional;

    public String getCollege_id() {
        return college_id;
    }

    public String getCollege_name() {
        return college_name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getImg_ids() {
        return img_ids;
    }

    /**
     * Returns "" instead of null, so callers can concatenate or compare without a null check.
     * setLable_type(null) still stores null; only this getter converts it.
     */
    public String getLable_type() {
        if (lable_type == null) {
            return "";
        }
        return lable_type;
    }

    public String getOrig_price() {
        return orig_price;
    }

    /**
     * Follows the same null-to-empty rule as getLable_type, so a professional that was never set
     * reads back as "".
     */
    public String getProfessional() {
        if (professional == null) {
            return "";
        }
        return professional;
    }

    /**
     * Has no null guard, unlike getStock, so an unset sale_price returns null.
     */
    public String getSale_price() {
        return sale_price;
    }

    /**
     * An unset stock comes back as "", never null, while the stored field itself can still be
     * null.
     */
    public String getStock() {
        if (stock == null) {
            return "";
        }
        return stock;
    }

    public String getTel() {
        return tel;
    }

    public String getTitle() {
        return title;
    }

    public String getTransport_fee() {
        return transport_fee;
    }

    public void setCollege_id(String college_id) {
        this.college_id = college_id;
    }

    public void setCollege_name(String college_name) {
        this.college_name = college_name;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_ids(String img_ids) {
        this.img_ids = img_ids;
    }

    public void setLable_type(String lable_type) {
        this.lable_type = lable_type;
    }

    public void setOrig_price(String orig_price) {
        this.orig_price = orig_price;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransport_fee(String transport_fee) {
        this.transport_fee = transport_fee;
    }

    /**
     * Declared after the accessors. Java allows fields anywhere in the class body, so the getters
     * and setters above still compile against them.
     */
    private String sale_price;
    private String stock;
    private String tel;
    private  String title;
    private String transport_fee;

}
