/*
 * Exercises the live-video SDK's API classes, its report sender, its video view and its JSON
 * entity parsers. A LiveServer is started before each test and set as the JVM's HTTP and HTTPS
 * proxy. Conscrypt is turned off, so the SDK's own requests reach this server through the JDK's
 * stack. Each listener adds one line to got, and next() waits for the next line, so assertions
 * read answers in the order the calls were made. Failures go through fail, which records the code
 * and message as a line, so an expected error is asserted the same way as a success.
 */
package com.easefun.polyvsdk.live;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
import com.easefun.polyvsdk.live.chat.linkmic.api.entity.PolyvJoinResponseEntity;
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
import com.easefun.polyvsdk.live.report.BeaconSender;
import com.easefun.polyvsdk.live.video.PolyvIjkPlayerView;
import com.easefun.polyvsdk.live.video.PolyvLiveVideoView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live-video SDK's calls, each through its own class, against the platform stand-in
 * (stubs/com/cybevel/liveserver) as the JVM's http and https proxy; ids are the seed's.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LiveSdkTest {
    /**
     * A new server per test, so requests and stored reports from one test do not carry over into
     * the next.
     */
    private LiveServer server;
    /** What the listeners got, in order. */
    private final List<String> got = new CopyOnWriteArrayList<String>();

    @Before
    public void setUp() {
        server = LiveServer.start(0);
        // Proxying turns on only after the server is started, so no request is routed to it before
        // it can answer.
        server.proxy(true);
    }

    @After
    public void tearDown() throws IOException {
        // Proxying is turned off before the server stops, so no request is routed to a server that
        // is gone.
        server.proxy(false);
        server.stop();
    }

    /** Waits for the next listener call; gives what it got. */
    private String next() throws Exception {
        // Waits for one entry more than are already present. For example, with two lines recorded,
        // n is 3, it waits for size 3 or more, and it returns index 2.
        final int n = got.size() + 1;
        AccountTestSupport.waitFor(() -> got.size() >= n);
        return got.get(n - 1);
    }

    /**
     * Records failures as text. For example, code 8003 with message "response code is 404" becomes
     * "fail 8003 response code is 404".
     */
    private void fail(String message, int code) {
        got.add("fail " + code + " " + message);
    }

    @Test
    public void chatHistoryBadwordsAndQuiz() throws Exception {
        new PolyvChatHistory().getChatHistory("100001", "v22", 0, 1, new PolyvChatHistoryListener() {
            public void success(List<PolyvChatMessage> messages) {
                // The line is the message count, the first message's content field and its
                // fromSelf flag, giving "2 Thanks! true" here.
                got.add(messages.size() + " " + messages.get(0).json.optString("content") + " " + messages.get(0).fromSelf);
            }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        assertEquals("2 Thanks! true", next());
        new PolyvChatBadword().getBadwordList("u7c01", "100001", new PolyvChatBadwordListener() {
            public void success(List<String> badwords) { got.add(badwords.toString()); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        // The bad-word list is checked through List.toString, so both the order and the separators
        // must match.
        assertEquals("[cheat, leaked paper, answer key]", next());
        new PolyvChatQuiz().hasQuiz("100002", new PolyvChatQuizListener() {
            public void success(boolean hasQuiz) { got.add("quiz " + hasQuiz); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        assertEquals("quiz false", next());
    }

    @Test
    public void microphoneAndLinkMicUsers() throws Exception {
        new PolyvMicrophoneStatus().getMicrophoneStatus("100001", new PolyvMicrophoneStatusListener() {
            // The entity's type and status joined by a space, giving "video open".
            public void success(PolyvMicrophoneStatusEntity status) { got.add(status.type + " " + status.status); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        assertEquals("video open", next());
        PolyvOnlineLinkMicUsers users = new PolyvOnlineLinkMicUsers();
        users.getOnlineAndLinkMicUsers("100001", 60000, 0, new PolyvOnlineLinkMicUsersListener() {
            public void success(PolyvOnlineLinkMicUsersEntity entity) {
                // The line is the count followed by nick:status for each user. A user with an
                // empty status ends with a bare colon.
                StringBuilder text = new StringBuilder().append(entity.count);
                for (PolyvOnlineLinkMicUsersEntity.OnlineLinkMicUser user : entity.onlineLinkMicUsers) {
                    text.append(' ').append(user.nick).append(':').append(user.status);
                }
                got.add(text.toString());
            }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        }, null);
        assertEquals("3 Teacher Li: Fang:join Xiaoming:wait", next());
        // The users object keeps a schedule. It is shut down after the first answer so it does not
        // call the listener past the end of the test.
        users.shutdownSchedule();
    }

    @Test
    public void channelPlaybackRecordsRestrictionAndStatus() throws Exception {
        new PolyvLiveChannelJson().getChannelJson("u7c01", "100001", new PolyvLiveChannelJsonListener() {
            // The channel's name and its playback address, which comes from the seeded channel's
            // m3u8 record.
            public void success(PolyvLiveChannelJsonEntity channel) { got.add(channel.name + " " + channel.playbackUrl); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        assertEquals("Essay writing, session 3 http://record.live.example/100001/ses-102.m3u8", next());
        new PolyvLivePlayback().getLivePlayback("app1", "secret1", "u7c01", "100001", new PolyvLivePlaybackListener() {
            public void success(PolyvLivePlaybackEntity playback) { got.add(playback.playType + " " + playback.channelJsonEntity.title); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        assertEquals("14 Essay writing, session 2", next());
        new PolyvLiveRecordFiles().getRecordFiles("app1", "secret1", "100001", 1, new PolyvLiveRecordFilesListener() {
            // Uses the second record, index 1, so both the count and the order of records are
            // checked.
            public void success(PolyvLiveRecordFilesEntity records) { got.add(records.data.contents.size() + " " + records.data.contents.get(1).videoPoolId); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        assertEquals("2 vp101", next());
        new PolyvLiveRestrict().getLiveRestrict("u7c01", "100002", new PolyvLiveRestrictListener() {
            // Only canWatch is recorded, and the error code is ignored.
            public void success(boolean canWatch, String errorCode) { got.add("watch " + canWatch); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        assertEquals("watch true", next());
        // This status call takes the stream name rather than the channel id.
        new PolyvLiveStatus().getLiveStatus("s100001", new PolyvLiveStatusNorListener() {
            public void success(boolean isLive) { got.add("live " + isLive); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        assertEquals("live false", next());
        new PolyvLive_Status().getLive_Status("100002", new PolyvLive_StatusNorListener() {
            // This variant answers both whether the channel is live and whether it runs in slide
            // mode.
            public void success(boolean isLive, boolean isPpt) { got.add("live " + isLive + " ppt " + isPpt); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        assertEquals("live true ppt true", next());
    }

    @Test
    public void slidesDocumentAndChannelMessage() throws Exception {
        new PolyvLivePPTContent().getPPTContent("ses-102", "100001", false, new PolyvLivePPTContentListener() {
            // The slide count and the first slide's pageId from its raw JSON.
            public void success(List<PolyvLivePPTContentEntity> slides) { got.add(slides.size() + " page " + slides.get(0).json.optInt("pageId")); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        assertEquals("1 page 3", next());
        new PolyvLiveOneJson().getPPTPictures(501, new PolyvLiveOneJsonListener() {
            // The document's fileName is read from its raw JSON.
            public void success(PolyvLiveOneJsonEntity document) { got.add(document.json.optString("fileName")); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        assertEquals("essay-structure.pptx", next());
        new PolyvLiveMessage().getLiveType("100002", new PolyvLiveMessageListener() {
            // Records the slide flag and the channel's name from the message's result.
            public void success(boolean isPpt, PolyvLiveMessageEntity message) { got.add(isPpt + " " + message.result.name); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        assertEquals("true Logic drills (live)", next());
    }

    @Test
    public void reportReachesThePlatform() throws Exception {
        BeaconSender.sendReport("pid7", Collections.singletonList("loading uid=u7c01 cid=100001"));
        // The server keeps each report as the pid and the line joined by a space. The list is
        // polled because the sender posts asynchronously.
        AccountTestSupport.waitFor(() -> server.reports.contains("pid7 loading uid=u7c01 cid=100001"));
    }

    @Test
    public void videoViewLoadsTheChannelAndReachesThePlayer() throws Exception {
        // The view's first child is the player, read after setLivePlay.
        final PolyvLiveVideoView view = new PolyvLiveVideoView(RuntimeEnvironment.getApplication());
        view.setLivePlay("u7c01", "100002");
        final PolyvIjkPlayerView player = (PolyvIjkPlayerView) view.getChildAt(0);
        // The player ends in its error state in this test, after it has been handed the stream's
        // address, so the data source can be checked once that state is reached.
        AccountTestSupport.waitFor(() -> player.getCurrentState() == PolyvIjkPlayerView.STATE_ERROR);
        assertEquals("http://pull.live.example/live/s100002.flv", player.getMediaPlayer().getDataSource());
        // Destroying the view releases the player, so it does not outlive the test.
        view.destroy();
    }

    @Test
    public void unknownChannelIsToldToTheListener() throws Exception {
        new PolyvLiveChannelJson().getChannelJson("u7c01", "999999", new PolyvLiveChannelJsonListener() {
            public void success(PolyvLiveChannelJsonEntity channel) { got.add(channel.name); }
            public void fail(String message, int code) { LiveSdkTest.this.fail(message, code); }
        });
        // Channel 999999 is unknown to the server, whose 404 reaches the listener as code 8003.
        assertEquals("fail 8003 response code is 404", next());
    }

    /** Started while offline, the view loads the channel again when the network comes back. */
    @Test
    public void videoViewStartedOfflinePlaysOnceTheNetworkIsBack() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // The connected network info is saved so it can be put back after the view has started
        // offline.
        NetworkInfo connected = manager.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(manager);
        // A null active network makes the view start offline.
        network.setActiveNetworkInfo(null);
        final PolyvLiveVideoView view = new PolyvLiveVideoView(app);
        view.setLivePlay("u7c01", "100002");
        final Intent back = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // The broadcast is only sent after the view has registered for connectivity changes; sent
        // earlier, it would reach no receiver.
        AccountTestSupport.waitFor(() -> shadowOf(app).hasReceiverForIntent(back));
        // The network is restored before the broadcast, so the view finds itself connected when it
        // handles it.
        network.setActiveNetworkInfo(connected);
        app.sendBroadcast(back);
        final PolyvIjkPlayerView player = (PolyvIjkPlayerView) view.getChildAt(0);
        // Both the player and its data source are polled, since the channel is loaded only after
        // the broadcast.
        AccountTestSupport.waitFor(() -> player.getMediaPlayer() != null && player.getMediaPlayer().getDataSource() != null);
        assertEquals("http://pull.live.example/live/s100002.flv", player.getMediaPlayer().getDataSource());
        view.destroy();
    }

    /** A record whose m3u8 copy is null plays back from its plain file. */
    @Test
    public void recordWithoutM3u8CopyPlaysBackThePlainFile() throws Exception {
        // Parsed directly with no server. The m3u8 field is JSON null, so playbackUrl must fall
        // back to the plain record file.
        PolyvLiveChannelJsonEntity channel = PolyvLiveChannelJsonEntity.jsonToObject("{\"channelId\": 100001,"
                + " \"recordFileUrl\": \"http://record.live.example/100001/ses-102.mp4\", \"recordFileM3u8Url\": null}");
        assertEquals("http://record.live.example/100001/ses-102.mp4", channel.playbackUrl);
    }

    /** The teacher comes in after thirty-nine viewers and still heads the list. */
    @Test
    public void teacherHeadsALongUserList() throws Exception {
        JSONArray users = new JSONArray();
        // i runs from 1 to 39, which gives 39 viewers. The teacher is appended as the 40th entry,
        // matching count 40.
        for (int i = 1; i < 40; i++) {
            users.put(new JSONObject().put("uid", "sock-v" + i).put("userId", "v" + i).put("nick", "Viewer " + i).put("userType", "student"));
        }
        users.put(new JSONObject().put("uid", "sock-t1").put("userId", "t1").put("nick", "Teacher Li").put("userType", "teacher"));
        // The second argument is an empty link-mic list, so the order comes only from the user
        // list and the user types.
        PolyvOnlineLinkMicUsersEntity entity = PolyvOnlineLinkMicUsersEntity.jsonToObject(
                new JSONObject().put("count", 40).put("userlist", users).toString(), "[]", null);
        assertEquals("Teacher Li", entity.onlineLinkMicUsers.get(0).nick);
    }

    /** A join response completes the avatar path as the other link-mic messages do. */
    @Test
    public void joinResponseAvatarGetsTheStaticHost() throws Exception {
        // The pic path "/assets/a.png" is relative, and parsing must put the static host in front
        // of it.
        assertEquals("http://livestatic.videocc.net/assets/a.png", PolyvJoinResponseEntity.jsonToObject(
                "{\"roomId\":\"100001\",\"value\":\"1\",\"user\":{\"nick\":\"Fang\",\"pic\":\"/assets/a.png\"}}").user.pic);
    }
}
