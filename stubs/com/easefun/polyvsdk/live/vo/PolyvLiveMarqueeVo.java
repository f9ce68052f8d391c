/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): the marquee a channel asks for.
 */
package com.easefun.polyvsdk.live.vo;

/**
 * Kind of marquee and the text it runs.
 */
public class PolyvLiveMarqueeVo {

    public final String type;
    public final String content;

    public PolyvLiveMarqueeVo(String type, String content) {
        this.type = type;
        this.content = content;
    }
}
