package com.cybevel.server;

import static org.junit.Assert.assertEquals;

import com.cybevel.cloudinstitute.ui.activity.AccountTestSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The backend stand-in answers from what it stores: answers are graded and the wrong ones go to
 * the error book.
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
        return JsonParser.parseString(AccountTestSupport.post(server, path, kv)).getAsJsonObject();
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
}
