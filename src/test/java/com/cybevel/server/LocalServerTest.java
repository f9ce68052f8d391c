package com.cybevel.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The backend stand-in answers from what it stores: posts show up in lists, sign-in checks the
 * password, answers are graded and gold purchases need the gold.
 */
public class LocalServerTest {

    private LocalServer server;

    @Before
    public void startServer() {
        server = LocalServer.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JsonObject post(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        out.close();
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    @Test
    public void postedDynamicShowsInTheFeed() throws Exception {
        assertEquals(1, post("submitUrl", "uid", "1", "categoryId", "11", "type", "5", "content", "今天做完了第一章",
                "img_info", "[]").get("code").getAsInt());

        JsonObject feed = post("timelineUrl", "uid", "2", "categoryId", "11", "page", "1");
        JsonObject first = feed.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("今天做完了第一章", first.get("content").getAsString());
        assertEquals("学员小明", first.get("nick_name").getAsString());
    }

    @Test
    public void signInRefusesWrongPasswordAndUnknownAccount() throws Exception {
        assertEquals(30003, post("LOGIN", "account", "13800000000", "password", "654321").get("code").getAsInt());
        assertEquals(30004, post("LOGIN", "account", "13811112222", "password", "123456").get("code").getAsInt());
    }

    @Test
    public void submittedPaperIsGradedAndWrongAnswersGoToTheErrorBook() throws Exception {
        JsonObject result = post("postAnswerUrl", "uid", "1", "testpaper_id", "1", "checked_time", "90",
                "answer_data", "[{\"id\":1,\"check\":\"B\"},{\"id\":2,\"check\":\"AB\"}]");
        assertEquals(1, result.get("rightCount").getAsInt());
        assertEquals(1, result.get("errorCount").getAsInt());

        JsonObject errors = post("ERROR_QUESTION_LIST", "uid", "1", "type", "0", "chapter_id", "1");
        assertEquals(1, errors.getAsJsonObject("collectQuestion").getAsJsonArray("list").size());
    }

    @Test
    public void buyingWithTooLittleGoldIsRefused() throws Exception {
        post("SIGN_IN", "uid", "1");
        JsonObject order = post("BUY_PACKAGE", "uid", "1", "packageId", "2", "unitType", "1");
        assertEquals(10030, order.get("code").getAsInt());
        assertFalse(post("EXAM_POINT_PAGE", "uid", "1", "id", "3").get("isUnlock").getAsBoolean());
    }
}
