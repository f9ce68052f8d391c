/*
 * Unwraps a goods detail response into goods, one item with its college, cover, description,
 * label, prices, stock and transport fee. Its GoodsBean is a separate type from
 * GoodsItemBean.Goods and GoodsListData's ListBean. A field change in one of these types does not
 * reach the others.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: goods detail data. */
public class GoodsDetailData {
    private int code;
    private GoodsDetailData.GoodsBean goods;

    public int getCode() {
        return code;
    }

    public GoodsDetailData.GoodsBean getGoods() {
        return goods;
    }

    /** Item of GoodsDetailData. */
    public static class GoodsBean {
        private int college_id;
        private String college_name;
        private String cover_img;
        private String desc;
        /**
         * label_type is an int code with no meaning assigned here.
         */
        private int label_type;
        /**
         * orig_price, sale_price and transport_fee are doubles as received; no rounding or
         * currency handling is done here.
         */
        private double orig_price;
        private String professional;
        private double sale_price;
        /**
         * stock is an int read as given, and no check against it happens in this type.
         */
        private int stock;
        private String title;
        private double transport_fee;

        public int getCollege_id() {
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

        public int getLabel_type() {
            return label_type;
        }

        public double getOrig_price() {
            return orig_price;
        }

        public String getProfessional() {
            return professional;
        }

        public double getSale_price() {
            return sale_price;
        }

        public int getStock() {
            return stock;
        }

        public String getTitle() {
            return title;
        }

        public double getTransport_fee() {
            return transport_fee;
        }
    }
}
