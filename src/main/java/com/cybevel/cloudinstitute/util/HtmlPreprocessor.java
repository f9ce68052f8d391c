/*
 * Normalises text with two string replacements before HTML parsing.
 */
package com.cybevel.cloudinstitute.util;

/**
 * Readies server text for Android's HTML reader: no text is empty text, and line breaks that the
 * reader would drop become &lt;br/&gt;.
 */
class HtmlPreprocessor {

    static String preprocess(String text) {
        if (text == null) {
            return "";
        }
        // CRLF is folded first, so "a\r\nb" yields "a<br/>b" with no stray \r; a lone \r is left
        // as it is.
        return text.replace("\r\n", "\n").replace("\n", "<br/>");
    }
}
