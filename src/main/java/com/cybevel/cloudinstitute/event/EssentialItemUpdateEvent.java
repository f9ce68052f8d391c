/*
 * Mutable holder for one EssentialListData.DataBean.ListBean; setItem stores the reference itself,
 * so the subscriber sees the very object the poster holds.
 */
package com.cybevel.cloudinstitute.event;

import com.cybevel.cloudinstitute.data.EssentialListData;

/** EventBus event: essential item update. */
public class EssentialItemUpdateEvent {
    private EssentialListData.DataBean.ListBean item;

    public EssentialListData.DataBean.ListBean getItem() {
        return item;
    }

    public void setItem(EssentialListData.DataBean.ListBean item) {
        this.item = item;
    }
}
