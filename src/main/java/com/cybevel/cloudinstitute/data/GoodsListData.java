/*
 * Unwraps a goods list response into goods.list. Each entry has an id, title, cover, college,
 * professional, price and sold quantity.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: goods list data. */
public class GoodsListData {
    private int code;
    private GoodsListData.GoodsBean goods;

    public int getCode() {
        return code;
    }

    public GoodsListData.GoodsBean getGoods() {
        return goods;
    }

    /** Item of GoodsListData. */
    public static class GoodsBean {
        /**
         * Declared as ArrayList rather than List, so the parser builds an ArrayList and callers
         * can use its methods without a cast.
         */
        private ArrayList<GoodsListData.GoodsBean.ListBean> list;

        /**
         * Null when goods has no list key, so check it before iterating.
         */
        public ArrayList<GoodsListData.GoodsBean.ListBean> getList() {
            return list;
        }

        /** Item of GoodsBean. */
        public static class ListBean {
            private String college_name;
            private String cover_img;
            /**
             * id is the only identifier on an entry.
             */
            private int id;
            private String professional;
            /**
             * sale_price is a double and sold_quantity an int, both read as given.
             */
            private double sale_price;
            private int sold_quantity;
            private String title;

            public String getCollege_name() {
                return college_name;
            }

            public String getCover_img() {
                return cover_img;
            }

            public int getId() {
                return id;
            }

            public String getProfessional() {
                return professional;
            }

            public double getSale_price() {
                return sale_price;
            }

            public int getSold_quantity() {
                return sold_quantity;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
