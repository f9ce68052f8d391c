/*
 * Parses HTML into a Spanned through Html.fromHtml, with the given image getter and no tag
 * handler, so tags the reader does not know are ignored.
 */
package com.cybevel.cloudinstitute.util;

import android.text.Html;
import android.text.Spanned;

/**
 * Reads HTML into styled text, its images drawn by the given getter.
 */
class HtmlFormatter {

    @SuppressWarnings("deprecation")
    static Spanned toSpanned(String html, Html.ImageGetter imageGetter) {
        return Html.fromHtml(html, imageGetter, null);
    }
}
