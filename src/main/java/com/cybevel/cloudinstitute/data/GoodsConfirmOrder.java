/*
 * Joins a goods item with a user address in one order confirmation response.
 */
package com.cybevel.cloudinstitute.data;

/** Server data, Gson-mapped by field name: goods confirm order. */
public class GoodsConfirmOrder {
    private int code;
    private GoodsItemBean.Goods goods;
    private UserAddressBean.UserAddress user_address;

    public int getCode() {
        return code;
    }

    public GoodsItemBean.Goods getGoods() {
        return goods;
    }

    public UserAddressBean.UserAddress getUser_address() {
        return user_address;
    }

    /**
     * The only setter, so the address can be swapped in place while goods stays as parsed.
     */
    public void setUser_address(UserAddressBean.UserAddress user_address) {
        this.user_address = user_address;
    }
}
