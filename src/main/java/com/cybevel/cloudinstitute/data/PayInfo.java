/*
 * Gathers what a payment needs before it is sent. The constructor fixes the item id, pay type,
 * buyer mobile and nickname, and callers then add a discount, group name and selling price through
 * setters.
 */
package com.cybevel.cloudinstitute.data;

/** What a payment is for: the item id, the pay type and the buyer details. */
public class PayInfo {
    private DiscountInfo discount;
    private String groupName;
    /**
     * Has no setter and is not set by the constructor, so it stays 0 on objects made with that
     * constructor.
     */
    private int groupType;
    private String id;
    private String mobile;
    private String nickname;
    private int payType;
    /**
     * A float, so a price such as 19.9 is held only approximately.
     */
    private float sellingPrice;

    public PayInfo(String id, int payType, String mobile, String nickname) {
        this.id = id;
        this.payType = payType;
        this.mobile = mobile;
        this.nickname = nickname;
    }

    public void setDiscount(DiscountInfo discount) {
        this.discount = discount;
    }

    public DiscountInfo getDiscount() {
        return discount;
    }

    public String getGroupName() {
        return groupName;
    }

    public float getSellingPrice() {
        return sellingPrice;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPayType() {
        return payType;
    }

    public void setSellingPrice(float sellingPrice) {
        this.sellingPrice = sellingPrice;
    }
}
