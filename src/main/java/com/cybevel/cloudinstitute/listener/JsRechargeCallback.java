/*
 * Takes no arguments; the page only signals that recharging should start.
 */
package com.cybevel.cloudinstitute.listener;

/** Opens the gold recharge page when a web page asks for it through the JavaScript bridge. */
public interface JsRechargeCallback {

    void toRecharge();
}
