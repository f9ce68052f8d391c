package com.cybevel.cloudinstitute.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.CategoryChild;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.ArrayList;

/**
 * Saves the user's chosen subjects on the server as their usual categories, so that they follow
 * the account to other devices.
 */
public class SaveUsuallyModel {
    private Context context;

    public interface SaveUsuallyListener {
        void saveUsuallySuccess();

        void saveUsuallyFailure();
    }

    public SaveUsuallyModel(Context context) {
        this.context = context;
    }

    /**
     * 保存常用分类id
     */
    public void saveUsually(ArrayList<CategoryChild> categories, final SaveUsuallyListener listener) {
        StringBuilder ids = new StringBuilder();
        for (CategoryChild child : categories) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(child.getId());
        }
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("category_ids", ids.toString());
        HttpUtil.post(ApiUrls.SAVE_USUALLY, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base base) {
                if (base != null && base.getCode() == 1) {
                    listener.saveUsuallySuccess();
                } else {
                    listener.saveUsuallyFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.saveUsuallyFailure();
            }
        });
    }
}
