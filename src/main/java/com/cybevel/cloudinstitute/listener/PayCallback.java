/*
 * Four entry points: an order as PayInfo, a raw parameter map, a VIP purchase, and a request for
 * an auth code by int type.
 */
package com.cybevel.cloudinstitute.listener;

import com.cybevel.cloudinstitute.data.PayInfo;

import java.util.HashMap;

/** Payments that a web page starts through the JavaScript bridge. */
public interface PayCallback {

    void onPay(PayInfo payInfo);

    void onCommonPay(HashMap<String, String> params);

    void vipToBuying(PayInfo payInfo);

    void onGetAuthCode(int type);
}
