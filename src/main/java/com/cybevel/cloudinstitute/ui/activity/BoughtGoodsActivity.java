/*
 * Reuses SoldGoodsActivity's goods list for bought goods, with its own URL, title and adapter mode
 * 2, and reloads with requestData(false) on a SoldGoodsStatusRefresh event.
 */
package com.cybevel.cloudinstitute.ui.activity;

import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.event.SoldGoodsStatusRefresh;

/**
 * 我买到的商品
 */

public class BoughtGoodsActivity extends SoldGoodsActivity {

    @Override
    public String getUrl() {
        return ApiUrls.BOUGHT_GOODS_URL;
    }

    public void onEventMainThread(SoldGoodsStatusRefresh event) {
        if (event != null) {
            requestData(false);
        }
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // goodsAdapter exists only after super.initAdapter(), so the mode can be set only here.
        goodsAdapter.setMode(2);
    }

    @Override
    protected String getTitleText() {
        return "买到的资料";
    }
}
