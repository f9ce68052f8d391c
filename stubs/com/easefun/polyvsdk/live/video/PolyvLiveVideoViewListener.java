/*
 * Stand-in for the live-video SDK (com.easefun.polyvsdk): listener types of the live and advert players.
 */
package com.easefun.polyvsdk.live.video;

import com.easefun.polyvsdk.live.vo.PolyvLiveChannelVO;

/**
 * Holder of the player listener types.
 */
public final class PolyvLiveVideoViewListener {

    private PolyvLiveVideoViewListener() {
    }

    /**
     * Told each second of an advert's countdown, and when the advert ends.
     */
    public interface OnAdvertisementCountDownListener {
        void onCountDown(int secondsLeft);

        void onEnd(PolyvLiveChannelVO.ADMatter adMatter);
    }

    /**
     * Told when an image advert is to be shown, and when an advert is clicked.
     */
    public interface OnAdvertisementOutListener {
        void onOut(PolyvLiveChannelVO.ADMatter adMatter);

        void onClick(PolyvLiveChannelVO.ADMatter adMatter);
    }

    /**
     * Told when an advert is about to end, so the stream can be loaded.
     */
    public interface OnRemindCallbackListener {
        void callback();
    }

    /**
     * Told when the advert layer closes.
     */
    public interface OnAuxiliaryPlayEndListener {
        /**
         * @param continuePlay true when the stream was already loaded during the advert
         */
        void onEnd(boolean continuePlay);
    }
}
