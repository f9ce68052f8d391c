/*
 * One method opens a share dialog for a ShareBean, the other shares it through the channel named
 * by the type string.
 */
package com.cybevel.cloudinstitute.listener;

import com.cybevel.cloudinstitute.data.ShareBean;

/** Share requests that a web page makes through the JavaScript bridge. */
public interface JsShareCallback {

    void showShareDialog(ShareBean shareBean);

    void startShareWith(String type, ShareBean shareBean);
}
