/*
 * Goods list from one reply: a status code and a GoodsBean that wraps an ArrayList of ListBean
 * rows. Each row is an item with title, cover image, college and professional text, order and
 * logistics ids, status ints, prices, stock and sold quantity. Reaching a row takes getGoods then
 * getList, and either step can give null when the reply leaves that level out.
 */
package com.cybevel.cloudinstitute.data;

import java.util.ArrayList;

/** Server data, Gson-mapped by field name: sold goods data. */
public class SoldGoodsData {
    private int code;
    private SoldGoodsData.GoodsBean goods;

    public int getCode() {
        return code;
    }

    public SoldGoodsData.GoodsBean getGoods() {
        return goods;
    }

    /** Item of SoldGoodsData. */
    public static class GoodsBean {
        private ArrayList<SoldGoodsData.GoodsBean.ListBean> list;

        public ArrayList<SoldGoodsData.GoodsBean.ListBean> getList() {
            return list;
        }

        /** Item of GoodsBean. */
        public static class ListBean {
            private String college_name;
            private String cover_img;
            private int goods_status;
            private int id;
            private String logistics_num;
            /**
             * Order and logistics ids are strings while the item id is an int, so those two are
             * compared as text.
             */
            private String order_id;
            private int order_status;
            /**
             * Both prices are doubles, so adding them can show small errors, such as
             * 0.30000000000000004 for 0.1 plus 0.2.
             */
            private double orig_price;
            private String professional;
            private double sale_price;
            private int sold_quantity;
            private int stock;
            private String title;

            public String getCollege_name() {
                return college_name;
            }

            public String getCover_img() {
                return cover_img;
            }

            public int getGoods_status() {
                return goods_status;
            }

            public int getId() {
                return id;
            }

            public String getLogistics_num() {
                return logistics_num;
            }

            public String getOrder_id() {
                return order_id;
            }

            public int getOrder_status() {
                return order_status;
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

            public int getSold_quantity() {
                return sold_quantity;
            }

            public int getStock() {
                return stock;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
