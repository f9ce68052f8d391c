/*
 * Serializable, immutable holder of three strings: img, sale and price.
 */
package com.cybevel.cloudinstitute.event;

import java.io.Serializable;

/** EventBus event: publish success. */
public class PublishSuccessEvent implements Serializable {
    private String img;
    private String price;
    private String sale;

    /**
     * Arguments come in the order img, sale, price, so swapping sale and price at a call site
     * still compiles.
     */
    public PublishSuccessEvent(String img, String sale, String price) {
        this.img = img;
        this.sale = sale;
        this.price = price;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getSale() {
        return sale;
    }
}
