/*
 * Receives the URL of the report the page wants shown.
 */
package com.cybevel.cloudinstitute.listener;

/** Shows the weekly study report when a web page asks for it through the JavaScript bridge. */
public interface JsWeeklyCallback {

    void showWeekly(String url);
}
