/*
 * Holds one purchased order as plain get/set state, with a list of nested OrderDetailListData
 * lines beneath it. Every accessor reads or writes its field directly with no checks, so any field
 * that is never set stays at its Java default.
 */
package com.cybevel.cloudinstitute.data;

import java.util.List;

public class BoughtOrderData {
    private String coverImg;
    private String id;
    private int integral;
    private int invite_count;
    /**
     * Unlike every other int here, this one starts at 1 rather than 0, so an object whose value is
     * never set still reads as that case. Only setIs_vip_group changes it.
     */
    private int is_vip_group = 1; //默认为是vip邀请拼团
    /**
     * The list is stored and returned by reference: the one passed to setOrderDetailList is the
     * same one getOrderDetailList hands back. It is null until set, so test it before iterating.
     */
    private List<OrderDetailListData> orderDetailList;
    private int orderType;
    /**
     * Kept as the string it was given; nothing here parses or checks its format.
     */
    private String pay_time;
    /**
     * A double with no rounding applied here; any display formatting is left to callers.
     */
    private double price;
    private String vip_group_url;

    public String getCoverImg() {
        return coverImg;
    }

    public String getId() {
        return id;
    }

    public int getIntegral() {
        return integral;
    }

    public int getInvite_count() {
        return invite_count;
    }

    public int getIs_vip_group() {
        return is_vip_group;
    }

    public List<OrderDetailListData> getOrderDetailList() {
        return orderDetailList;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getPay_time() {
        return pay_time;
    }

    public double getPrice() {
        return price;
    }

    public String getVip_group_url() {
        return vip_group_url;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public void setInvite_count(int invite_count) {
        this.invite_count = invite_count;
    }

    public void setIs_vip_group(int is_vip_group) {
        this.is_vip_group = is_vip_group;
    }

    public void setOrderDetailList(List<OrderDetailListData> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setVip_group_url(String vip_group_url) {
        this.vip_group_url = vip_group_url;
    }

    /**
     * One line of the order. It is static, so it can be built without an outer BoughtOrderData
     * instance. Its ids are int fields that read 0 when never set, which a caller cannot tell
     * apart from a real 0.
     */
    public static class OrderDetailListData {
        private String detail_name;
        private int detail_type;
        private int group_buying_id;
        private int hadMsg;
        private int id;
        private int package_id;
        private int testpaper_id;

        public String getDetail_name() {
            return detail_name;
        }

        public int getDetail_type() {
            return detail_type;
        }

        public int getGroup_buying_id() {
            return group_buying_id;
        }

        public int getHadMsg() {
            return hadMsg;
        }

        public int getId() {
            return id;
        }

        public int getPackage_id() {
            return package_id;
        }

        public int getTestpaper_id() {
            return testpaper_id;
        }

        public void setDetail_name(String detail_name) {
            this.detail_name = detail_name;
        }

        public void setDetail_type(int detail_type) {
            this.detail_type = detail_type;
        }

        public void setGroup_buying_id(int group_buying_id) {
            this.group_buying_id = group_buying_id;
        }

        public void setHadMsg(int hadMsg) {
            this.hadMsg = hadMsg;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPackage_id(int package_id) {
            this.package_id = package_id;
        }

        public void setTestpaper_id(int testpaper_id) {
            this.testpaper_id = testpaper_id;
        }
    }

}
