/*
 * Describes a goods response with its goods, purchase state, order id and status, link and titles.
 * Goods is the only Serializable type here and is also reused by GoodsConfirmOrder, so it can be
 * serialized on its own while the wrapper cannot. Only Goods.user_id has a setter, and everything
 * else is read-only after parsing.
 */
package com.cybevel.cloudinstitute.data;

import java.io.Serializable;

/** Server data, Gson-mapped by field name: goods item bean. */
public class GoodsItemBean {
    private int code;
    private GoodsItemBean.Goods goods;
    /**
     * hasBuy and order_status are int codes, 0 when absent.
     */
    private int hasBuy;
    private String icon_url;
    private String link;
    /**
     * order_id is a String, so it is not limited to int range.
     */
    private String order_id;
    private int order_status;
    private String sub_title;
    private String title;

    public int getCode() {
        return code;
    }

    public GoodsItemBean.Goods getGoods() {
        return goods;
    }

    public int getHasBuy() {
        return hasBuy;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getLink() {
        return link;
    }

    public String getOrder_id() {
        return order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    /** Item of GoodsItemBean. */
    public static class Goods implements Serializable {
        private String cover_img;
        private String desc;
        private int id;
        /**
         * img_ids is one String kept as received; nothing here splits it.
         */
        private String img_ids;
        /**
         * is_del and status are int codes read as given, and nothing here filters on them.
         */
        private int is_del;
        /**
         * Prices and the transport fee are doubles, and no sum or rounding of them is computed in
         * this type.
         */
        private double orig_price;
        private double sale_price;
        private String seller_avatar;
        private String seller_name;
        private int sold_quantity;
        private int status;
        private String title;
        private double transport_fee;
        private int user_id;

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

        public int getIs_del() {
            return is_del;
        }

        public double getOrig_price() {
            return orig_price;
        }

        public double getSale_price() {
            return sale_price;
        }

        public String getSeller_avatar() {
            return seller_avatar;
        }

        public String getSeller_name() {
            return seller_name;
        }

        public int getSold_quantity() {
            return sold_quantity;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public double getTransport_fee() {
            return transport_fee;
        }

        public int getUser_id() {
            return user_id;
        }

        /**
         * Changes only this in-memory copy of the user id.
         */
        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
