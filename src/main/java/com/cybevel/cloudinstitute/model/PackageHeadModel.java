/*
 * Sends the caller's uid and packageId strings to the package head endpoint and passes the
 * caller's untyped callback straight to HttpUtil.request.
 */
package com.cybevel.cloudinstitute.model;

import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class PackageHeadModel {
    public void getPackageHead(String uid, String packageId, HttpUtil.ResponseCallback callback) {
        HttpParamsMap map = new HttpParamsMap();
        map.put("uid", uid);
        map.put("packageId", packageId);
        HttpUtil.request(ApiUrls.PACKAGE_HEAD, map, callback);
    }
}
