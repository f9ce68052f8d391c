/*
 * Four separate requests, each carrying the page's raw values: a URL, a parameter map, a vote
 * number or a string.
 */
package com.cybevel.cloudinstitute.listener;

import java.util.HashMap;

/** Page actions that a web page asks for through the JavaScript bridge. */
public interface JsPageCallback {

    void loadUrlOnUi(String url);

    void postAppData(HashMap<String, String> params);

    void submitVote(int vote);

    void startLoopService(String s);
}
