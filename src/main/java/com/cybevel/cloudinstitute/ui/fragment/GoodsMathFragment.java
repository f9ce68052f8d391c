/*
 * Narrows the goods list to label type 3 by sending labelType together with the current category
 * and user ids, and takes all other list behaviour from GoodsListFragment.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.HashMap;

/**
 * Goods list with label_type 3 (数学).
 */
public class GoodsMathFragment extends GoodsListFragment {
    /**
     * Fixed at 3 and read only by getParams.
     */
    private int labelType = 3;

    @Override
    public HashMap<String, String> getParams() {
        int categoryId = BaseApplication.getInstance().getCategoryId();
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("label_type", String.valueOf(labelType));
        params.put("category_id", String.valueOf(categoryId));
        params.put("uid", String.valueOf(userId));
        return params;
    }
}
