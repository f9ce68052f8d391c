/*
 * Builds a PolyvLivePlaybackEntity by chaining three blocking requests inside one task given to
 * getData: channel JSON, then live status, then the first page of record files. Each stage starts
 * only from the previous stage's success callback. Failures and reconnect notices at every stage
 * go to the same PolyvLivePlaybackListener. The entity's playType records which branch finished
 * the chain. Each stage reports its NetUtil through a NetUtilGetListener, and the instance keeps
 * those so shutdown can stop the request in progress.
 */
package com.easefun.polyvsdk.live.chat.playback.api;

import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLiveChannelJsonEntity;
import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLivePlaybackEntity;
import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLiveRecordFilesEntity;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLiveChannelJsonListener;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLivePlaybackListener;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLiveRecordFilesListener;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLive_StatusListener;
import com.easefun.polyvsdk.live.chat.util.NetUtil;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH1;
import com.easefun.polyvsdk.live.chat.util.NetUtilGetListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

/**
 * Description :创建回放的信息类
 */
public class PolyvLivePlayback extends NetUtilApiH1 {
    /**
     * The three NetUtil fields are filled as the chain advances and cleared only in shutdown; a
     * later stage's field being set means the chain got that far.
     */
    private NetUtil netUtil_channelJson;
    private NetUtil netUtil_live_Status;
    private NetUtil netUtil_recordFiles;

    public PolyvLivePlayback() {
    }

    /**
     * Stops only the NetUtil of the furthest stage reached, checked from last to first, since
     * stages run one after another. If no stage has reported yet, the shared executor is stopped
     * directly. The fields and executorService are nulled afterwards, so a second call finds
     * nothing to stop, and the pending runnable is removed from the inherited handler.
     */
    @Override
    protected void shutdown(boolean isMainThread) {
        if (netUtil_recordFiles != null) {
            netUtil_recordFiles.shutdown(executorService, isMainThread);
        } else if (netUtil_live_Status != null) {
            netUtil_live_Status.shutdown(executorService, isMainThread);
        } else if (netUtil_channelJson != null) {
            netUtil_channelJson.shutdown(executorService, isMainThread);
        } else {
            if (executorService != null) {
                executorService.shutdownNow();
            }
        }
        netUtil_recordFiles = null;
        netUtil_live_Status = null;
        netUtil_channelJson = null;

        executorService = null;

        handler.removeCallbacks(runnable);
    }

    /**
     * Null-safe forwarder used by all three stages, so a reconnect at any stage is reported the
     * same way.
     */
    private void callReconnect(final PolyvLivePlaybackListener listener, final long millis) {
        if (listener != null) {
            listener.reconnect(millis);
        }
    }

    /**
     * The appId and appSecret are used only by the record-files stage, which is reached only when
     * the status stage reports isLive true. The same reconnectCount is applied to every stage.
     */
    public void getLivePlayback(final String appId, final String appSecret, final String userId, final String channelId, final int reconnectCount, final PolyvLivePlaybackListener listener) {
        getData(new Runnable() {
            @Override
            public void run() {
                PolyvLiveChannelJson.syncGetChannelJson(userId, channelId, reconnectCount, new PolyvLiveChannelJsonListener() {
                    @Override
                    public void fail(String code, int what) {
                        callOnFail(listener, code, what);
                    }

                    @Override
                    public void reconnect(long millis) {
                        callReconnect(listener, millis);
                    }

                    @Override
                    public void success(final PolyvLiveChannelJsonEntity channelJsonEntity) {
                        // Created before the status call so both status branches fill in the same
                        // object.
                        final PolyvLivePlaybackEntity playbackEntity = new PolyvLivePlaybackEntity(channelJsonEntity);

                        PolyvLive_Status.syncGetLive_Status(channelJsonEntity, reconnectCount, new PolyvLive_StatusListener() {
                            @Override
                            public void fail(String code, int what) {
                                callOnFail(listener, code, what);
                            }

                            @Override
                            public void reconnect(long millis) {
                                callReconnect(listener, millis);
                            }

                            @Override
                            public void success(boolean isLive, boolean isLiving, boolean isLowLatency) {
                                // Copied in both branches, so isLiving is always set before
                                // success is delivered.
                                playbackEntity.isLiving = isLiving;

                                // When isLive is false the chain ends here with no record-file
                                // lookup: playType is 12 when isLowLatency is true and 11
                                // otherwise, and liveMessageEntity is cleared.
                                if (!isLive) {
                                    playbackEntity.playType = isLowLatency ? 12 : 11;
                                    playbackEntity.liveMessageEntity = null;

                                    callOnSuccess(listener, new NetUtilOnListener() {
                                        @Override
                                        public void on() {
                                            listener.success(playbackEntity);
                                        }
                                    });
                                } else {
                                    // Only page 1 is requested, so a playback URL that appears on
                                    // a later page is never matched below.
                                    PolyvLiveRecordFiles.syncGetRecordFiles(appId, appSecret, channelId, 1, reconnectCount, new PolyvLiveRecordFilesListener() {
                                        @Override
                                        public void fail(String code, int what) {
                                            callOnFail(listener, code, what);
                                        }

                                        @Override
                                        public void reconnect(long millis) {
                                            callReconnect(listener, millis);
                                        }

                                        @Override
                                        public void success(PolyvLiveRecordFilesEntity recordFilesEntity) {
                                            playbackEntity.recordFilesEntity = recordFilesEntity;

                                            boolean isTitle = false;
                                            // Linear scan for the first entry whose url equals the
                                            // channel's playbackUrl; that entry overwrites the
                                            // channel's title, vid, bitrate and record session id.
                                            // myBr must hold a decimal integer, as
                                            // Integer.parseInt throws otherwise.
                                            for (PolyvLiveRecordFilesEntity.Content content : recordFilesEntity.data.contents) {
                                                if (channelJsonEntity.playbackUrl.equals(content.url)) {
                                                    channelJsonEntity.title = content.title;
                                                    channelJsonEntity.vid = content.videoPoolId;
                                                    channelJsonEntity.bitrate = Integer.parseInt(content.myBr);
                                                    channelJsonEntity.recordFileSessionId = content.channelSessionId;
                                                    isTitle = true;
                                                    break;
                                                }
                                            }
                                            // Covers both no match and a matched entry with a null
                                            // title, so the entity always ends up with a title
                                            // when name is set.
                                            if (channelJsonEntity.title == null) {
                                                channelJsonEntity.title = channelJsonEntity.name;
                                            }
                                            // playType 14 requires a record session id, whether
                                            // set by the loop or already present, plus either a
                                            // match or a liveType other than "alone". For example,
                                            // with liveType "alone", no matching url and a null
                                            // session id, the else branch sets 13.
                                            if (channelJsonEntity.recordFileSessionId != null
                                                    && (isTitle || !"alone".equals(channelJsonEntity.liveType))) {
                                                //回放可用
                                                playbackEntity.playType = 14;

                                                callOnSuccess(listener, new NetUtilOnListener() {
                                                    @Override
                                                    public void on() {
                                                        listener.success(playbackEntity);
                                                    }
                                                });
                                            } else {
                                                playbackEntity.playType = 13;

                                                callOnSuccess(listener, new NetUtilOnListener() {
                                                    @Override
                                                    public void on() {
                                                        listener.success(playbackEntity);
                                                    }
                                                });
                                            }
                                        }
                                    }, new NetUtilGetListener() {
                                        @Override
                                        public void get(NetUtil netUtil) {
                                            // Captured for shutdown; being the last stage, it
                                            // takes priority there.
                                            PolyvLivePlayback.this.netUtil_recordFiles = netUtil;
                                        }
                                    });
                                }
                            }
                        }, new NetUtilGetListener() {
                            @Override
                            public void get(NetUtil netUtil) {
                                // Captured for shutdown; used only while no record-files NetUtil
                                // exists.
                                PolyvLivePlayback.this.netUtil_live_Status = netUtil;
                            }
                        });
                    }
                }, new NetUtilGetListener() {
                    @Override
                    public void get(NetUtil netUtil) {
                        // First NetUtil captured; shutdown uses it only if neither later stage has
                        // started.
                        PolyvLivePlayback.this.netUtil_channelJson = netUtil;
                    }
                });
            }
        });
    }

    /**
     * Convenience overload with a reconnect count of 1 for every stage.
     */
    public void getLivePlayback(final String appId, final String appSecret, final String userId, final String channelId, final PolyvLivePlaybackListener listener) {
        getLivePlayback(appId, appSecret, userId, channelId, 1, listener);
    }
}
