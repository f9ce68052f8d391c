/*
 * Shipping details from one reply: a status code, a title, the receiver's name and telephone, and
 * the address split into province, city, region and location. It also carries the logistics name
 * and number, an order status and the user id, all read-only once parsed.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: send goods info. */
public class SendGoodsInfo {
    private int code;
    private String title;
    private String receiver;
    /**
     * Kept as a string, so leading zeros and symbols in the number survive parsing.
     */
    private String telephone;
    private String province;
    private String city;
    private String region;
    private String location;
    private String logist_name;
    private String logist_no;
    private int order_status;
    private int user_id;

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getLocation() {
        return location;
    }

    public String getLogist_name() {
        return logist_name;
    }

    public String getLogist_no() {
        return logist_no;
    }

    public int getOrder_status() {
        return order_status;
    }

    public int getUser_id() {
        return user_id;
    }
}
