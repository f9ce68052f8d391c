/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): one text run by the marquee view.
 */
package com.easefun.polyvsdk.marquee;

/**
 * A marquee text.
 */
public class PolyvMarqueeItem {

    private final String text;

    public PolyvMarqueeItem(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
