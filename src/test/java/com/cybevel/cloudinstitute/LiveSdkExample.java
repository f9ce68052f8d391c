/*
 * Fires fourteen SDK requests, a report and a player setup in one go, then waits until all of them
 * have answered. Each listener calls print exactly once, whether it succeeds or fails, and print
 * bumps the shared told counter. The wait compares that counter with 14, checks that the server
 * holds a report and that the player reached its error state; after that come the extra prints,
 * then destroy, proxy reset and server stop, in that order.
 */
package com.cybevel.cloudinstitute;

import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.cybevel.liveserver.LiveServer;
import com.easefun.polyvsdk.live.chat.PolyvChatMessage;
import com.easefun.polyvsdk.live.chat.api.PolyvChatBadword;
import com.easefun.polyvsdk.live.chat.api.PolyvChatHistory;
import com.easefun.polyvsdk.live.chat.api.PolyvChatQuiz;
import com.easefun.polyvsdk.live.chat.api.listener.PolyvChatBadwordListener;
import com.easefun.polyvsdk.live.chat.api.listener.PolyvChatHistoryListener;
import com.easefun.polyvsdk.live.chat.api.listener.PolyvChatQuizListener;
import com.easefun.polyvsdk.live.chat.linkmic.api.PolyvMicrophoneStatus;
import com.easefun.polyvsdk.live.chat.linkmic.api.PolyvOnlineLinkMicUsers;
import com.easefun.polyvsdk.live.chat.linkmic.api.entity.PolyvMicrophoneStatusEntity;
import com.easefun.polyvsdk.live.chat.linkmic.api.entity.PolyvOnlineLinkMicUsersEntity;
import com.easefun.polyvsdk.live.chat.linkmic.api.listener.PolyvMicrophoneStatusListener;
import com.easefun.polyvsdk.live.chat.linkmic.api.listener.PolyvOnlineLinkMicUsersListener;
import com.easefun.polyvsdk.live.chat.playback.api.PolyvLiveChannelJson;
import com.easefun.polyvsdk.live.chat.playback.api.PolyvLivePlayback;
import com.easefun.polyvsdk.live.chat.playback.api.PolyvLiveRecordFiles;
import com.easefun.polyvsdk.live.chat.playback.api.PolyvLiveRestrict;
import com.easefun.polyvsdk.live.chat.playback.api.PolyvLiveStatus;
import com.easefun.polyvsdk.live.chat.playback.api.PolyvLive_Status;
import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLiveChannelJsonEntity;
import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLivePlaybackEntity;
import com.easefun.polyvsdk.live.chat.playback.api.entity.PolyvLiveRecordFilesEntity;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLiveChannelJsonListener;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLivePlaybackListener;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLiveRecordFilesListener;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLiveRestrictListener;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLiveStatusNorListener;
import com.easefun.polyvsdk.live.chat.playback.api.listener.PolyvLive_StatusNorListener;
import com.easefun.polyvsdk.live.chat.ppt.api.PolyvLiveMessage;
import com.easefun.polyvsdk.live.chat.ppt.api.PolyvLiveOneJson;
import com.easefun.polyvsdk.live.chat.ppt.api.PolyvLivePPTContent;
import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveMessageEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLiveOneJsonEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.entity.PolyvLivePPTContentEntity;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveMessageListener;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLiveOneJsonListener;
import com.easefun.polyvsdk.live.chat.ppt.api.listener.PolyvLivePPTContentListener;
import com.easefun.polyvsdk.live.video.PolyvIjkPlayerView;
import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;
import com.easefun.polyvsdk.live.report.BeaconSender;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The README's live-video SDK example, not a test: starts the video platform's stand-in, makes it
 * the JVM's http and https proxy, makes each call of the SDK once with ids of its seed and prints
 * what each listener receives.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LiveSdkExample {
    /**
     * Atomic because the listeners may run on the SDK's own threads while the test thread reads
     * the count in the wait.
     */
    private final AtomicInteger told = new AtomicInteger();

    /**
     * Writes "call -> value", e.g. "has quiz -> true", using the value's toString, then counts the
     * line.
     */
    private void print(String call, Object what) {
        System.out.println(call + " -> " + what);
        told.incrementAndGet();
    }

    /**
     * Runs through JUnit so that Robolectric's runner supplies the Android classes; nothing is
     * asserted, and the printed output is the result.
     */
    @Test
    public void run() throws Exception {
        // Port 0 is passed, so the port is not fixed; the SDK's calls reach the server through the
        // proxy setting made next.
        LiveServer server = LiveServer.start(0);
        // Must come before the first SDK call so that every call is routed to this server.
        server.proxy(true);
        // Every id passed below comes from the server's seed data; a changed seed changes what
        // these calls print.
        new PolyvChatHistory().getChatHistory("100001", "v22", 0, 9, new PolyvChatHistoryListener() {
            public void success(List<PolyvChatMessage> messages) {
                JSONArray list = new JSONArray();
                // Each message's json goes into one JSONArray, whose toString prints all of them
                // as a single JSON array.
                for (PolyvChatMessage m : messages) list.put(m.json);
                print("chat history", list);
            }
            // Fail branches print too, so a failed call still counts toward the 14.
            public void fail(String message, int code) { print("chat history failed", code + " " + message); }
        });
        // badwords is a List<String>, printed in List's own [a, b] form.
        new PolyvChatBadword().getBadwordList("u7c01", "100001", new PolyvChatBadwordListener() {
            public void success(List<String> badwords) { print("banned words", badwords); }
            public void fail(String message, int code) { print("banned words failed", code + " " + message); }
        });
        new PolyvChatQuiz().hasQuiz("100001", new PolyvChatQuizListener() {
            public void success(boolean hasQuiz) { print("has quiz", hasQuiz); }
            public void fail(String message, int code) { print("has quiz failed", code + " " + message); }
        });
        new PolyvMicrophoneStatus().getMicrophoneStatus("100001", new PolyvMicrophoneStatusListener() {
            public void success(PolyvMicrophoneStatusEntity status) { print("microphone", status); }
            public void fail(String message, int code) { print("microphone failed", code + " " + message); }
        });
        // Kept in a final local so the listener can reach it and shut its schedule down.
        final PolyvOnlineLinkMicUsers users = new PolyvOnlineLinkMicUsers();
        users.getOnlineAndLinkMicUsers("100001", 60000, 0, new PolyvOnlineLinkMicUsersListener() {
            // The schedule is shut down right after the first success is printed; a second success
            // would print again and carry told past 14, and the equality check in the wait would
            // then never hold.
            public void success(PolyvOnlineLinkMicUsersEntity entity) { print("online and link-mic users", entity); users.shutdownSchedule(); }
            public void fail(String message, int code) { print("online and link-mic users failed", code + " " + message); }
        }, null);
        new PolyvLiveChannelJson().getChannelJson("u7c01", "100001", new PolyvLiveChannelJsonListener() {
            public void success(PolyvLiveChannelJsonEntity channel) { print("channel JSON", channel); }
            public void fail(String message, int code) { print("channel JSON failed", code + " " + message); }
        });
        new PolyvLivePlayback().getLivePlayback("app1", "secret1", "u7c01", "100001", new PolyvLivePlaybackListener() {
            // The entity's playType and isLiving are printed by name, followed by the nested
            // channel entity's own text.
            public void success(PolyvLivePlaybackEntity playback) { print("playback", "playType " + playback.playType + " living " + playback.isLiving + " " + playback.channelJsonEntity); }
            public void fail(String message, int code) { print("playback failed", code + " " + message); }
        });
        new PolyvLiveRecordFiles().getRecordFiles("app1", "secret1", "100001", 1, new PolyvLiveRecordFilesListener() {
            public void success(PolyvLiveRecordFilesEntity records) {
                StringBuilder text = new StringBuilder();
                // Each record becomes "title url; ", so two records give "T1 U1; T2 U2; " with a
                // trailing separator.
                for (PolyvLiveRecordFilesEntity.Content c : records.data.contents) text.append(c.title).append(" ").append(c.url).append("; ");
                print("record files", text);
            }
            public void fail(String message, int code) { print("record files failed", code + " " + message); }
        });
        new PolyvLiveRestrict().getLiveRestrict("u7c01", "100001", new PolyvLiveRestrictListener() {
            // Quotes mark where errorCode starts and ends, so an empty or blank code still shows.
            public void success(boolean canWatch, String errorCode) { print("restriction", "canWatch " + canWatch + " errorCode '" + errorCode + "'"); }
            public void fail(String message, int code) { print("restriction failed", code + " " + message); }
        });
        new PolyvLiveStatus().getLiveStatus("s100002", new PolyvLiveStatusNorListener() {
            public void success(boolean isLive) { print("stream status", "live " + isLive); }
            public void fail(String message, int code) { print("stream status failed", code + " " + message); }
        });
        new PolyvLive_Status().getLive_Status("100001", new PolyvLive_StatusNorListener() {
            public void success(boolean isLive, boolean isPpt) { print("channel live status", "live " + isLive + " ppt " + isPpt); }
            public void fail(String message, int code) { print("channel live status failed", code + " " + message); }
        });
        new PolyvLivePPTContent().getPPTContent("ses-102", "100001", true, new PolyvLivePPTContentListener() {
            public void success(List<PolyvLivePPTContentEntity> slides) {
                JSONArray list = new JSONArray();
                // Built like the chat history: each slide's json goes into one JSONArray.
                for (PolyvLivePPTContentEntity s : slides) list.put(s.json);
                print("slide content", list);
            }
            public void fail(String message, int code) { print("slide content failed", code + " " + message); }
        });
        new PolyvLiveOneJson().getPPTPictures(501, new PolyvLiveOneJsonListener() {
            public void success(PolyvLiveOneJsonEntity document) { print("slide JSON", document.json); }
            public void fail(String message, int code) { print("slide JSON failed", code + " " + message); }
        });
        new PolyvLiveMessage().getLiveType("100001", new PolyvLiveMessageListener() {
            public void success(boolean isPpt, PolyvLiveMessageEntity message) { print("channel message", "ppt " + isPpt + " " + message); }
            public void fail(String message, int code) { print("channel message failed", code + " " + message); }
        });
        // Not counted by told, since nothing prints here; the wait checks its arrival in
        // server.reports instead.
        BeaconSender.sendReport("pid-example", Collections.singletonList("loading uid=u7c01 cid=100001 cost=800"));
        // Built on the Robolectric application context; its first child is expected to be the ijk
        // player view, and the cast below throws if it is not.
        final PolyvLiveVideoView view = new PolyvLiveVideoView(RuntimeEnvironment.getApplication());
        final PolyvIjkPlayerView player = (PolyvIjkPlayerView) view.getChildAt(0);
        // Starts the request chain whose outcome the wait watches through the player's state.
        view.setLivePlay("u7c01", "100002");
        // All three must hold at once: told exactly 14, a report on the server, and the player in
        // STATE_ERROR, which it reaches here because it cannot decode under Robolectric.
        AccountTestSupport.waitFor(() -> told.get() == 14 && !server.reports.isEmpty() && player.getCurrentState() == PolyvIjkPlayerView.STATE_ERROR);
        // Prints after the wait take told to 15 and 16, which no longer matters.
        print("report received by the platform", server.reports);
        print("video view", "player got " + player.getMediaPlayer().getDataSource() + ", state " + player.getCurrentState() + " (error: the player cannot decode here)");
        // Destroyed first, while the server is still there to answer.
        view.destroy();
        // Undone before stop, so nothing later in this JVM is routed to a stopped server.
        server.proxy(false);
        server.stop();
    }
}
