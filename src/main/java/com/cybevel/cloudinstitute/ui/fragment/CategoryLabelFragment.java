/*
 * Builds the request parameters for a goods list filtered by label: a fixed label type of 1 plus
 * the current category id and user id, both read from the application on every call.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;

import java.util.HashMap;

public class CategoryLabelFragment extends GoodsListFragment {

    private int labelType = 1;

    @Override
    public HashMap<String, String> getParams() {
        int categoryId = BaseApplication.getInstance().getCategoryId();
        int userId = BaseApplication.getInstance().getUserId();
        HashMap<String, String> map = new HttpParamsMap();
        map.put("label_type", String.valueOf(labelType));
        map.put("category_id", String.valueOf(categoryId));
        map.put("uid", String.valueOf(userId));
        return map;
    }

}
