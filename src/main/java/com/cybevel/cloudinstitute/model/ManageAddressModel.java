/*
 * Wraps three address requests for the current user: deleting one address, listing the addresses
 * and updating one. Each method adds the user id from BaseApplication to its parameters, sends one
 * HTTP request and maps the reply onto its own callback interface. On a network error the failure
 * callback receives null.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.UserAddressBean;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class ManageAddressModel {

    public interface DelUserAddressCallBack{

        void delUserAddressSucced(Base b);
        void delUserAddressFaild(Base b);
    }

    public interface UpdateUserAddressCallBack{
        void updateSucced(Base b);
        void updateFaild(Base b);
    }


    /**
     * Any non-null response goes to delUserAddressSucced whatever its code, so the callback has to
     * read the code itself. delUserAddressFaild is reached only through a network error, and then
     * with null.
     */
    public void delAddress(int addressId, final DelUserAddressCallBack delUserAddressCallBack) {
        int uid = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(uid));
        params.put("address_id", String.valueOf(addressId));
        HttpUtil.request(ApiUrls.DELETE_ADDRESS, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                delUserAddressCallBack.delUserAddressFaild(null);
            }

            @Override
            public void onResponse(Base base) {
                if (base!=null){
                    delUserAddressCallBack.delUserAddressSucced(base);
                }
            }
        });
    }

    public interface GetUserAddressCallBack{
        void getUserAddressSucced(UserAddressBean userAddressBean);
        void getUserAddressFaild(UserAddressBean userAddressBean);
    }
    public void getUserAddress( final GetUserAddressCallBack getUserAddressCallBack) {
        int uid = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(uid));
        HttpUtil.request(ApiUrls.USER_ADDRESS, params, new HttpUtil.ResponseCallback<UserAddressBean>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getUserAddressCallBack.getUserAddressFaild(null);
            }

            @Override
            public void onResponse(UserAddressBean userAddressBean) {
                // getUserAddressSucced is called only when the code is 1 and the address list
                // holds at least one entry. A code of 1 with an empty list calls neither method of
                // the callback.
                if (userAddressBean.getCode()==1){
                    if (userAddressBean.getAddress_list().size()>0 ) {
                        getUserAddressCallBack.getUserAddressSucced(userAddressBean);
                    }
                }
            }
        });
    }

    /**
     * The caller builds params with the fields to change, and uid is put into that same map, so
     * the map passed in is altered and carries the uid if it is reused. As in delAddress, any
     * non-null response goes to updateSucced whatever its code.
     */
    public void updateAddress(HttpParamsMap params, final UpdateUserAddressCallBack updateUserAddressCallBack) {
        int uid = BaseApplication.getInstance().getUserId();
        params.put("uid",String.valueOf(uid));
        HttpUtil.request(ApiUrls.UPDATE_ADDRESS, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                updateUserAddressCallBack.updateFaild(null);
            }

            @Override
            public void onResponse(Base base) {
                if (base!=null){
                    updateUserAddressCallBack.updateSucced(base);
                }

            }
        });
    }
}
