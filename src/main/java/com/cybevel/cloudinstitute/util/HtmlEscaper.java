/*
 * Escapes the characters that matter in HTML and strips emoji from text before it is sent. Each
 * does this in a single pass that copies into a StringBuilder sized to the input.
 */
package com.cybevel.cloudinstitute.util;

/**
 * Makes typed text safe to send to the server, which shows posts in web pages: the characters
 * that mean something in HTML are written as entities, and emoji can be left out.
 */
public class HtmlEscaper {

    /** The text with &amp;, &lt;, &gt;, " and ' written as HTML entities; null stays null. */
    public static String escape(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        // Each char is replaced on its own, so "a<b" becomes "a&lt;b". Entities already in the
        // text are escaped again: "&lt;" becomes "&amp;lt;".
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&#39;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    /** The text without emoji (characters outside the basic plane, and the symbol ranges). */
    public static String filterEmoji(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(text.length());
        // The index moves by code point, so a surrogate pair is read and skipped as one character:
        // in "hi" followed by a face emoji, the emoji is supplementary and both of its chars are
        // dropped.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            // U+FE0F is the emoji presentation selector and U+200D the zero-width joiner; they are
            // removed along with the emoji so no invisible marks are left behind.
            boolean emoji = Character.isSupplementaryCodePoint(cp) || (cp >= 0x2600 && cp <= 0x27BF)
                    || cp == 0xFE0F || cp == 0x200D;
            if (!emoji) {
                out.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
