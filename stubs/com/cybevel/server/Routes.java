/*
 * Local stand-in for the app's server: the route table and its handlers. Every answer is
 * computed from the store and the request. Paths are "/api/" + the app's ApiUrls constant name;
 * the last path segment is matched without regard to case or underscores.
 */
package com.cybevel.server;

import com.cybevel.server.LocalServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * One table maps each path to a spec: a handler kind and its arguments. Generic kinds (list,
 * all, get, add, update, del, comments, comment, delcomment, mark, users, page) serve the routes
 * that work alike; the rest name a method of their own in {@link #special}.
 */
final class Routes {

    static final String IMG_DIR = "/api/img/";

    static final int OK = 1, NO_GOLD = 10030, NO_DATA = 20002, EXISTS = 20003, MISSING = 20004,
            BAD_PARAM = 30001, WRONG_PASSWORD = 30003, NO_USER = 30004, BAD_SMS = 30006,
            NOT_LOGGED_IN = 30007, ACCOUNT_EXISTS = 30011, OLD_PASSWORD = 30014, NO_PASSWORD = 30023;

    /** Ids of the item a request points at, by the names the app sends them under. */
    private static final String ASK_ID = "askId|id|ask_id|announ_id|dynamicId|timeline_id";

    private final Store store;
    private final Map<String, String[]> table = new LinkedHashMap<String, String[]>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Random random = new Random();
    /** Root of the request being answered (calls are serialised on the store). */
    private String root = "";

    Routes(Store store) {
        this.store = store;
        // Sign-in and account
        r("LOGIN", "login");
        r("FAST_LOGIN", "fastLogin");
        r("GET_PHONE_CODE", "smsCode");
        r("VERIFY_MOBILE", "verifyMobile");
        r("CHECK_VALID_CODE", "checkCode");
        r("BIND_MOBILE", "bindMobile");
        r("CHECK_EXTEND_INVITE_CODE", "inviteCode");
        r("RETRIEVE_PASSWORD", "retrievePassword");
        r("MODIFY_PASSWORD", "modifyPassword");
        r("LOGOUT", "logout");
        r("wxOAuth", "unavailable", "WeChat sign-in");
        r("SERVICE_AGREEMENT_URL", "page");
        // Profile
        r("USER_INFO", "userInfo");
        r("UPLOAD_IMG", "upload");
        r("UPDATE_USER", "updateUser");
        r("UPDATE_USER_INFO", "updateUser");
        r("USER_ADDRESS", "addresses");
        r("GET_USER_ADDRESS", "addresses");
        r("ADD_USER_ADDRESS", "add", "addresses");
        r("UPDATE_ADDRESS", "update", "addresses", "address_id|id", "receiver>receiver", "telephone>telephone", "province>province",
                "city>city", "region>region", "location>location");
        r("DELETE_ADDRESS", "del", "addresses", "address_id|id");
        r("SAVE_USER_ADDRESS", "orderAddress");
        r("AUTH_SUBMIT", "authSubmit");
        r("AUTH_STATUS", "authInfo");
        r("USER_AUTH_INFO", "authInfo");
        r("ZHIMA_RESULT", "unavailable", "Credit check");
        r("FOLLOW_USER", "mark", "follow_user", "attentionUserId", "type", "10001");
        r("FOLLOW_LIST", "followList");
        r("MAJOR_LIST", "all", "majors", "major", "college_name=college_name");
        r("SCHOOL_LIST", "all", "colleges", "colleges");
        r("SAVE_USUALLY", "ok");
        r("UPDATE_VERSION", "version");
        r("totalCountUrl", "totals");
        r("userDynamicUrl", "userHome");
        // Exams and past papers
        r("bookListUrl", "list", "books", "data", "category_id|categoryId=category_id", "shop_id|shopId=shop_id");
        r("categoryTreeUrl", "tree");
        r("OVER_YEAR_POPWINDOW", "paperFilter");
        r("OVER_YEARS_TESTPAPER_LIST", "paperList");
        r("overYearsUrl", "list", "testpapers", "pageTestpaper", "categoryId|category_id=category_id", "shopId|shop_id=shop_id");
        r("questionListUrl", "paperQuestions");
        r("QUESTION_DETAIL_URL", "question", "data");
        r("PATH", "question", "question");
        r("postAnswerUrl", "submitPaper");
        r("listAnswerUrl", "savedAnswers");
        r("EVERYDAY_LEARNING", "everyday");
        r("SUBMIT_EXERCISE", "gradeExercise");
        r("SMART_LEARNING_LIST", "smartList");
        r("SMART_LEARNING_SUBMIT", "gradeSmart");
        r("SMART_LEARNING_INFINITE", "infinite");
        r("ERROR_LIST", "errorChapters");
        r("ERROR_QUESTION_LIST", "errorQuestions");
        r("DELETE_ERROR_QUESTION", "deleteError");
        r("checkCollectUrl", "mark", "collect_question", "questionId", "check");
        r("addCollectUrl", "mark", "collect_question", "questionId", "on");
        r("deCollectUrl", "mark", "collect_question", "questionId", "off");
        r("ANALYSIS_URL", "discussCount");
        r("COMMENT_LIST", "questionComments");
        r("COMMENT_LIST_PATH", "questionComments");
        r("ADD_MSG_URL", "questionMsg");
        r("SEND_COMMENT", "comment", "question", "question_id|questionId");
        r("DELETE_COMMENT", "delcomment", "id|msg_id");
        r("DELETE_COMMENT_URL", "delcomment", "id|msg_id");
        r("PAPER_COMMENT_LIST", "evaluations", "data");
        r("ADD_EVALUATE_COMMENT", "evaluate");
        r("EVALUATE_LIST", "evaluations", "data.msg_list");
        r("DELETE_EVALUATE_COMMENT", "delcomment", "msg_id|id");
        r("TEST_PAPER_COMMENT_PRAISE", "mark", "praise_comment", "msg_id", "on");
        r("TEST_PAPER_COMMENT_PRAISE_CANCEL", "mark", "praise_comment", "msg_id", "off");
        r("SEND_FEEDBACK", "add", "feedback");
        r("FEEDBACK", "feedback");
        // Exam points
        r("BOOK_PAGE_URL", "bookPage");
        r("BOOK_PACKAGE_PAGE", "bookPage");
        r("PACKAGE_HEAD", "get", "packages", "data", "packageId|id");
        r("PAGE_TESTITEMS", "packageTestitems");
        r("SAVE_CONTINUE_STUDY", "continueStudy");
        r("EXAM_POINT_PAGE", "examPoint");
        r("EXAM_POINT_LIST", "examPoint");
        r("examPointContentUrl", "examPointSummary");
        r("EXAM_POINT_LEARNING_QUESTIONS", "examPointQuestions");
        r("EXAM_POINT_LEARNING_SUBMIT", "gradeExamPoint");
        r("LOCK_STATUS", "lockStatus");
        r("COLLECT_TEST_ITEM", "mark", "collect_testitems", "testitemsId|testitems_id", "on");
        r("DEL_COLLECT_TEST_ITEM", "mark", "collect_testitems", "testitemsId|testitems_id", "off");
        r("COLLECT_CHAPTERS", "collectChapters");
        r("COLLECT_TESTITEMS", "collectedTestitems");
        r("HAVE_EX_LIST_URL", "grasped", "1");
        r("REVIEW_EX_LIST_URL", "grasped", "0");
        r("STUDY_PLAN_LIST", "studyPlans");
        r("STRENGTHEN_PAGE", "page");
        r("STUDY_REPORT_URL", "page");
        // Notes
        r("NOTE_COMMIT", "add", "notes", "categoryId|category_id>category_id", "testitems_id|testitemsId>testitems_id",
                "question_id|questionId>question_id", "show_status|showStatus>show_status", "img_info|img>img_info");
        r("publishNoteUrl", "add", "notes", "categoryId|category_id>category_id", "testitems_id|testitemsId|testItemsId>testitems_id",
                "question_id|questionId>question_id", "show_status|showStatus>show_status", "img_info|img>img_info");
        r("NOTE_UPDATE", "update", "notes", "note_id|id", "content>content", "img_info|img>img_info", "show_status|showStatus>show_status");
        r("NOTE_DELETE", "del", "notes", "note_id|id");
        r("NOTE_DETAIL", "noteDetail");
        r("NOTE_LIST", "noteList");
        r("NOTE_SHOW", "noteShow");
        r("PRAISE_NOTE", "mark", "praise_note", "note_id", "status");
        r("NOTE_PRAISE_LIST", "users", "praise_note", "note_id");
        r("NOTE_COMMENT_URL", "comments", "note", "data", "note_id");
        r("NOTE_COMMENT_REPLY", "comment", "note", "note_id");
        r("NOTE_COMMENT_PRAISE", "mark", "praise_comment", "msg_id", "on");
        r("NOTE_COMMENT_PRAISE_CANCEL", "mark", "praise_comment", "msg_id", "off");
        // Questions and answers (asks); posts of the community are asks too (dtype 1)
        r("ASK_INDEX", "askIndex");
        r("VIP_ASK_LIST", "askIndex", "vip:=1");
        r("vipPrivateZone", "askIndex", "vip:=1");
        r("vipPrivateCoach", "askIndex");
        r("ASK_DETAIL", "askDetail");
        r("addAsk", "addAsk");
        r("ADD_QUESTION_URL", "addAsk");
        r("submitUrl", "addAsk");
        r("DELETE_ASK", "del", "asks", ASK_ID);
        r("TIMELINE_DELETE", "del", "asks", ASK_ID);
        r("ADD_ASK_MSG", "comment", "ask", ASK_ID);
        r("REPLY_ASK_MSG", "comment", "ask", ASK_ID);
        r("REPLY_COMMENT", "comment", "ask", ASK_ID);
        r("NOTICE_COMMENT_ADD", "comment", "ask", ASK_ID);
        r("DELETE_ASK_MSG", "delcomment", "msgId|msg_id|id");
        r("NOTICE_COMMENT_DELETE", "delcomment", "msg_id|msgId|id");
        r("PRAISE_ASK", "mark", "praise_ask", ASK_ID, "status");
        r("PRAISE_ASK_MSG", "mark", "praise_comment", "msgId|msg_id", "flip");
        r("ASK_PRAISE_LIST", "users", "praise_ask", ASK_ID);
        r("ATTENTION_ADD", "mark", "attention_ask", ASK_ID, "on");
        r("ATTENTION_ASK", "mark", "attention_ask", ASK_ID, "on");
        r("ATTENTION_CANCEL", "mark", "attention_ask", ASK_ID, "off");
        r("CANCEL_ATTENTION_ASK", "mark", "attention_ask", ASK_ID, "off");
        r("myAnswersUrl", "myAnswers");
        r("ACCEPT_ANSWER", "acceptAnswer");
        r("userAskUrl", "list", "-asks", "askPage", "uid=user_id", "dtype:=2");
        r("userAttentionUrl", "attentions");
        // Community
        r("timelineUrl", "feed");
        r("TIMELINE_DETAIL", "timelineDetail");
        r("TIMELINE_COMMENT_LIST", "comments", "ask", "data", ASK_ID);
        r("DYNAMIC_COMMENT_PRAISE", "mark", "praise_comment", "msg_id", "on");
        r("DYNAMIC_COMMENT_PRAISE_CANCEL", "mark", "praise_comment", "msg_id", "off");
        r("TALK_COMMENT_PRAISE", "mark", "praise_comment", "msg_id", "on");
        r("TALK_COMMENT_PRAISE_CANCEL", "mark", "praise_comment", "msg_id", "off");
        r("topicListUrl", "topicList");
        r("TOPIC_DETAIL", "topicDetail");
        r("homeTopicUrl", "all", "topics", "topicList", "categoryId|category_id=category_id");
        r("correlationTopicUrl", "correlationTopic");
        // Essentials
        r("ESSENTIAL_ALL_URL", "essentials");
        r("COMMIT_ESSENTIAL", "add", "essentials", "categoryId|category_id>category_id", "imgInfo|img_info>img_info", "type:=1",
                "weekly:=0", "audit_status:=0", "ranking:=0", "browse_count:=0");
        r("ESSENTIAL_WEEKLY_URL", "list", "-essentials", "data", "categoryId|category_id=category_id", "weekly:=1", "audit_status:=1");
        r("essentialListUrl", "list", "-essentials", "data", "audit_status:=1");
        r("essentialDetailUrl", "essentialDetail");
        r("hasEssentialModuleUrl", "hasEssential");
        r("ESSENTIAL_COMMENT_LIST", "comments", "essential", "data", "id|essential_id");
        r("addEssentialCommentUrl", "comment", "essential", "essential_id|id");
        r("ESSENTIAL_PRAISE", "mark", "praise_essential", "essential_id|id", "flip");
        r("ESSENTIAL_COMMENT_PRAISE", "mark", "praise_comment", "msg_id", "flip");
        r("ESSENTIAL_DETAIL", "page");
        // Notices, messages, home
        r("NOTICE_CLASSIFY_LIST", "all", "noticeclasses", "data.anncla_list", "categoryId|category_id=category_id");
        r("NOTICE_LIST", "list", "-notices", "data.ann_list", "classify_id=classify_id");
        r("NOTICE_PAGE_LIST", "list", "-notices", "data.ann_list", "classify_id=classify_id");
        r("NOTICE_PRAISE", "mark", "praise_notice", "announ_id|id", "on");
        r("NOTICE_PRAISE_CANCEL", "mark", "praise_notice", "announ_id|id", "off");
        r("NOTICE_COMMENT_PRAISE", "mark", "praise_comment", "msg_id", "on");
        r("NOTICE_COMMENT_PRAISE_CANCEL", "mark", "praise_comment", "msg_id", "off");
        r("NOTICE_DETAIL", "page");
        r("INFORMATION_LIST", "information");
        r("AD_URL", "all", "banners", "adImgList", "type=type", "categoryId|category_id=category_id");
        r("advertisementPath", "all", "banners", "adImgList", "type=type", "categoryId|category_id=category_id");
        r("shortCutPath", "shortcuts");
        r("welfareUrl", "welfare");
        r("APP_OPEN_URL", "appOpen");
        r("BIG_PACKAGE_IS_GET_URL", "bigPackage");
        r("BIG_PACKAGE_GETTING_URL", "bigPackage");
        r("VIDEO_INDEX", "list", "courses", "coursePage", "categoryId|category_id=category_id");
        // Rankings, and what the app's web pages post and vote (messages, sharing and video areas)
        r("RANKING_LEARNING", "ranking", "learning");
        r("RANKING_KNOW", "ranking", "know");
        r("RANKING_RECEIVE_PACKAGE", "rankingPackage");
        r("POST_APP", "add", "app_posts");
        r("VOTE", "vote");
        // Categories
        r("CATEGORY_URL", "categories");
        r("CHILD_CATEGORY_URL", "childCategories");
        r("UPDATE_CATEGORY", "ok");
        // Gold, levels, tasks
        r("SIGN_IN", "checkIn");
        r("TASK_LIST", "tasks");
        r("GET_GOLD", "claimTask");
        r("USER_LEVEL", "level");
        r("GOLD_BALANCE", "goldBalance");
        r("PURCHASE_HISTORY", "goldLog");
        r("INTEGRAL_EXCHANGE_INFO_URL", "integralInfo");
        r("INTEGRAL_EXCHANGE_URL", "integralExchange");
        // Buying with gold
        r("CHECK_ORDER", "checkOrder");
        r("checkOrderUrl", "checkOrder");
        r("ORDER", "buy", "package", "packageId|package_id");
        r("PACKAGE_ORDER", "buy", "package", "packageId|package_id");
        r("BUY_PACKAGE", "buy", "package", "packageId|package_id");
        r("buyOrder", "buy", "package", "packageId|package_id");
        r("SUBMIT_ORDER_URL", "buy", "package", "packageId|package_id");
        r("BUY_TESTPAPER", "buy", "testpaper", "testpaperId|testpaper_id");
        r("TEST_ORDER", "buy", "testpaper", "testpaperId|testpaper_id");
        r("BUY_BOOK", "buy", "book", "bookId|book_id");
        r("BOOK_ORDER", "buy", "book", "bookId|book_id");
        r("BUY_COURSE", "buy", "course", "courseId|course_id");
        r("BOUGHT_ORDER_URL", "boughtOrders");
        r("boughtOrderUrl", "boughtOrders");
        r("userOrder", "userOrder");
        // Money: payment and withdrawal are not available
        r("wxPayUrl", "wxPrepay");
        r("alipayUrl", "unavailable", "Payment");
        r("WX_ACTIVITY_PAY", "wxPrepay");
        r("WX_GOLD_ACTIVITY_PAY", "wxPrepay");
        r("WX_GROUP_BUYING_PAY", "wxPrepay");
        r("POST_WITHDRAW", "unavailable", "Withdrawal");
        r("CASH_PROFIT_LOG", "cashLog");
        r("CASH_WITHDRAW_SELECT", "withdrawInfo");
        r("WITHDRAW_LIST", "list", "-withdrawals", "withdraw", "uid=user_id");
        r("GROUP_PURCHASE_URL", "groupBuying");
        r("BARGAIN_URL", "bargain");
        r("BARGAIN_SHARE_URL", "ok");
        r("GROUP_BUYING_COMMENT_LIST", "evaluations", "data");
        r("VIP_BUY_COMMENT_LIST", "evaluations", "data");
        r("COUPON_URL", "page");
        r("MEMBER_LEVEL_RULE", "page");
        r("vipPrivilegeUrl", "page");
        // Second-hand goods
        r("GOODS_LIST", "list", "-goods", "goods", "category_id|categoryId=category_id", "label_type==label_type", "keyword~title", "status:=1");
        r("MY_PUBLISH_GOODS", "list", "-goods", "goods", "uid=user_id");
        r("PUBLISH_GOODS", "publishGoods");
        r("DELIVERY_LIST", "all", "logistics", "logistics_list");
        r("goodsDetailUrl", "get", "goods", "goods", "goods_id|id");
        r("goodsItemUrl", "goodsItem");
        r("goodsMsgUrl", "comments", "goods", "data", "goods_id");
        r("SUBMIT_GOODS_MSG", "goodsComment");
        r("undercarriageUrl", "update", "goods", "goods_id", "status:=0");
        r("groundingGoodsUrl", "update", "goods", "goods_id", "status:=1");
        r("refreshGoodsUrl", "update", "goods", "goods_id", "create_time:=now");
        r("deleteGoodsUrl", "del", "goods", "goods_id");
        r("CONFIRM_ORDER_URL", "confirmGoods");
        r("BOUGHT_GOODS_URL", "goodsOrders", "buyer");
        r("SOLD_GOODS_LIST", "goodsOrders", "seller");
        r("soldGoodsUrl", "goodsOrders", "seller");
        r("sendGoodsUrl", "sendGoods");
        r("confirmGoodsUrl", "update", "orders", "order_id", "order_status:=3");
        r("sendGoodsInfoUrl", "get", "orders", "", "order_id");
        // Sharing
        r("SHARE_DATA", "shareData");
        r("SHARE_SUCCESS", "shareSuccess");
        r("shareImgUrl", "shareImg");
        r("FOLLOW_REWARD_URL", "page");
        r("INVITE_SHARE", "page");
        r("inviteShareUrl", "page");
        r("SHARE_REWARD", "page");
        r("SHARE_REWARD_PATH", "page");
        r("shareAchievementsUrl", "page");
        r("CONTACT_US", "page");
        r("CONTACT_US_URL", "page");
    }

    private void r(String name, String... spec) {
        String[] full = new String[spec.length + 1];
        full[0] = name;
        System.arraycopy(spec, 0, full, 1, spec.length);
        String[] before = table.put(key(name), full);
        if (before != null && !before[1].equals(spec[0])) {
            throw new IllegalStateException("two routes for " + name);
        }
    }

    private static String key(String segment) {
        return segment.replace("_", "").replace("-", "").toLowerCase();
    }

    /** The answer to the request: a JsonObject, an HTML String, or null for an unknown path. */
    Object handle(Request q) {
        String seg = q.path.substring(q.path.lastIndexOf('/') + 1);
        String[] spec = table.get(key(seg));
        if (spec == null) {
            return null;
        }
        synchronized (store) {
            root = q.root;
            return run(q, spec);
        }
    }

    private Object run(Request q, String[] spec) {
        String kind = spec[1];
        switch (kind) {
            case "list":
                return list(q, spec[2], spec[3], tail(spec, 4));
            case "all":
                return all(q, spec[2], spec[3], tail(spec, 4));
            case "get":
                return get(q, spec[2], spec[3], spec[4]);
            case "add":
                return add(q, spec[2], tail(spec, 3));
            case "update":
                return update(q, spec[2], spec[3], tail(spec, 4));
            case "del":
                return del(q, spec[2], spec[3]);
            case "comments":
                return comments(q, spec[2], spec[3], spec[4]);
            case "comment":
                return comment(q, spec[2], spec[3]);
            case "delcomment":
                return del(q, "comments", spec[2]);
            case "mark":
                return mark(q, spec[2], spec[3], spec[4], spec.length > 5 ? Integer.parseInt(spec[5]) : EXISTS);
            case "users":
                return markUsers(q, spec[2], spec[3]);
            case "page":
                return Pages.page(this, spec[0], q);
            case "ok":
                return code(OK);
            case "unavailable":
                return code(0, spec[2] + " is not available on this server");
            default:
                return special(kind, q, spec);
        }
    }

    private static String[] tail(String[] a, int from) {
        String[] out = new String[Math.max(0, a.length - from)];
        System.arraycopy(a, Math.min(from, a.length), out, 0, out.length);
        return out;
    }

    // ---------------------------------------------------------------- generic handlers

    private JsonObject list(Request q, String coll, String container, String[] filters) {
        boolean newest = coll.startsWith("-");
        String name = newest ? coll.substring(1) : coll;
        List<JsonObject> items = filter(store.all(name), q, filters);
        if (newest) {
            Collections.reverse(items);
        }
        return reply(container, page(name, items, q));
    }

    private JsonObject all(Request q, String coll, String key, String[] filters) {
        JsonArray out = new JsonArray();
        for (JsonObject o : filter(store.all(coll), q, filters)) {
            out.add(view(coll, o, uid(q)));
        }
        JsonObject r = code(OK);
        put(r, key, out);
        return r;
    }

    private JsonObject get(Request q, String coll, String key, String idParams) {
        JsonObject item = store.find(coll, q.i(idParams.split("\\|")));
        if (item == null) {
            return code(MISSING);
        }
        JsonObject v = view(coll, item, uid(q));
        if (key.isEmpty()) {
            JsonObject r = merged(v);
            r.addProperty("code", OK);
            return r;
        }
        JsonObject r = code(OK);
        put(r, key, v);
        return r;
    }

    /** Stores every parameter but uid; "a|b>f" stores the first of a, b under f. */
    private JsonObject add(Request q, String coll, String[] renames) {
        JsonObject u = user(q);
        if (u == null) {
            return code(NOT_LOGGED_IN);
        }
        JsonObject item = q.paramsAsJson();
        item.remove("uid");
        item.remove("id");
        assign(item, q, renames);
        item.addProperty("user_id", id(u));
        JsonObject saved = store.add(coll, item);
        if ("notes".equals(coll) && !saved.has("show_status")) {
            saved.addProperty("show_status", 1);
        }
        if ("goods".equals(coll)) {
            saved.addProperty("status", 1);
        }
        return o("code", OK, "id", id(saved));
    }

    private JsonObject update(Request q, String coll, String idParams, String[] assignments) {
        JsonObject item = store.find(coll, q.i(idParams.split("\\|")));
        JsonObject refused = refusal(q, item);
        if (refused != null) {
            return refused;
        }
        assign(item, q, assignments);
        return code(OK);
    }

    /** Why the request's user may not change the item (missing, not signed in, another's), or null. */
    private JsonObject refusal(Request q, JsonObject item) {
        JsonObject u = user(q);
        if (item == null) {
            return code(MISSING);
        }
        if (u == null || !owner(item, u)) {
            return code(u == null ? NOT_LOGGED_IN : BAD_PARAM);
        }
        return null;
    }

    private void assign(JsonObject item, Request q, String[] assignments) {
        for (String a : assignments) {
            int fixed = a.indexOf(":=");
            if (fixed > 0) {
                String value = a.substring(fixed + 2);
                set(item, a.substring(0, fixed), "now".equals(value) ? Store.now() : value.matches("-?\\d+") ? (Object) Integer.valueOf(value) : value);
                continue;
            }
            String[] pf = a.split(">");
            String value = q.s(pf[0].split("\\|"));
            if (!value.isEmpty()) {
                item.addProperty(pf[1], value);
            }
        }
    }

    private JsonObject del(Request q, String coll, String idParams) {
        JsonObject item = store.find(coll, q.i(idParams.split("\\|")));
        JsonObject refused = refusal(q, item);
        if (refused != null) {
            return refused;
        }
        store.remove(coll, item);
        return code(OK);
    }

    private static boolean owner(JsonObject item, JsonObject u) {
        return !item.has("user_id") || num(item, "user_id") == id(u);
    }

    /** Comments of one kind on one target, newest first. */
    private JsonObject comments(Request q, String kind, String container, String idParams) {
        int target = q.i(idParams.split("\\|"));
        List<JsonObject> items = commentsOn(kind, target);
        Collections.reverse(items);
        JsonObject r = reply(container, page("comments", items, q));
        r.addProperty("count", items.size());
        return r;
    }

    private List<JsonObject> commentsOn(String kind, int target) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : store.where("comments", "kind", kind)) {
            if (c.get("target_id").getAsInt() == target) {
                out.add(c);
            }
        }
        return out;
    }

    private JsonObject comment(Request q, String kind, String idParams) {
        JsonObject u = user(q);
        if (u == null) {
            return code(NOT_LOGGED_IN);
        }
        String content = q.s("content");
        int target = q.i(idParams.split("\\|"));
        if (content.isEmpty() || target <= 0) {
            return code(BAD_PARAM);
        }
        int follow = q.i("followId", "follow_id", "msg_id", "parent_id", "first_id");
        JsonObject to = follow > 0 ? store.find("comments", follow) : null;
        int toUser = q.i("to_user_id", "at_user_id");
        if (toUser == 0 && to != null) {
            toUser = to.get("user_id").getAsInt();
        }
        JsonObject toUserObj = store.find("users", toUser);
        JsonObject c = store.add("comments", o("kind", kind, "target_id", target, "user_id", id(u), "content", content,
                "follow_id", follow, "first_id", q.i("first_id") > 0 ? q.i("first_id") : follow, "to_user_id", toUser,
                "to_user_name", toUserObj == null ? q.s("to_user_name") : Store.text(toUserObj.get("nick_name"))));
        // The author of the post, note or question and the user replied to hear of it: an answer in
        // 回答 (私教 for a VIP question), a comment or reply in @我的.
        JsonObject item = "ask".equals(kind) ? store.find("asks", target) : "note".equals(kind) ? store.find("notes", target) : null;
        if (item != null) {
            int type = num(item, "dtype") != 2 ? 2 : num(item, "vip") == 1 ? 4 : 3;
            message(num(item, "user_id"), id(u), type, 2, target, Store.text(item.get("content")), content);
            if (toUser != num(item, "user_id")) {
                message(toUser, id(u), type, 2, target, Store.text(item.get("content")), content);
            }
        }
        return o("code", OK, "id", id(c), "data", id(c));
    }

    /**
     * Stores an unread message for the user from the sender, as the message centre reads it: its
     * type is its tab (0 通知, 1 消息, 2 @我的, 3 回答, 4 私教), key_id the item it opens.
     */
    private void message(int to, int from, int type, int isDynamic, int keyId, String title, String content) {
        if (to > 0 && to != from) {
            store.add("information", o("to_uid", to, "type", type, "isDynamic", isDynamic, "key_id", keyId, "title", title,
                    "content", content, "img", "", "url", "", "status", 0, "look_detail_type", 0, "from_user_id", from));
        }
    }

    /**
     * Sets or clears the user's mark on a target. Modes: on, off, flip, check (no change),
     * status (param status 1 = on) and type (param type 1 = on, 2 = off). An unchanged "on"
     * answers {@code already}.
     */
    private JsonObject mark(Request q, String kind, String idParams, String mode, int already) {
        JsonObject u = user(q);
        int target = q.i(idParams.split("\\|"));
        if (u == null && !"check".equals(mode)) {
            return code(NOT_LOGGED_IN);
        }
        int uid = u == null ? 0 : id(u);
        if (target <= 0 || ("follow_user".equals(kind) && target == uid)) {
            return code(BAD_PARAM);
        }
        boolean was = store.marked(kind, target, uid);
        boolean want;
        switch (mode) {
            case "on": want = true; break;
            case "off": want = false; break;
            case "flip": want = !was; break;
            case "status": want = q.i("status") == 1; break;
            case "type": want = q.i("type") != 2; break;
            default: want = was;
        }
        int result = OK;
        if (want != was) {
            if (want) {
                store.marks(kind + ":" + target).add(uid);
                praisedOrFollowed(kind, target, u);
            } else {
                store.marks(kind + ":" + target).remove(uid);
            }
        } else if (!"check".equals(mode) && (want || already != EXISTS)) {
            result = already;
        }
        int state = want ? 1 : 0;
        if ("follow_user".equals(kind) && want && store.marked(kind, uid, target)) {
            state = 2;
        }
        return o("code", result, "isCollect", state, "attentionStatus", state, "status", state,
                "count", store.count(kind, target));
    }

    /** Tells the author of a question's answer that it was praised (消息), and a user of a new fan (通知). */
    private void praisedOrFollowed(String kind, int target, JsonObject u) {
        JsonObject c = "praise_comment".equals(kind) ? store.find("comments", target) : null;
        JsonObject ask = c != null && "ask".equals(Store.text(c.get("kind"))) ? store.find("asks", num(c, "target_id")) : null;
        if (ask != null && num(ask, "dtype") == 2) {
            message(num(c, "user_id"), id(u), 1, 0, id(ask), Store.text(ask.get("content")), "赞了你的回答：" + Store.text(c.get("content")));
        }
        if ("follow_user".equals(kind)) {
            message(target, id(u), 0, 0, 0, "新粉丝", Store.text(u.get("nick_name")) + " 关注了你");
        }
    }

    /** Users who set the mark on the target, as a UserRelation page. */
    private JsonObject markUsers(Request q, String kind, String idParams) {
        List<JsonObject> users = new ArrayList<JsonObject>();
        for (int id : store.marks(kind + ":" + q.i(idParams.split("\\|")))) {
            JsonObject u = store.find("users", id);
            if (u != null) {
                users.add(u);
            }
        }
        return reply("data", page("relations", users, q));
    }

    private List<JsonObject> filter(List<JsonObject> items, Request q, String[] filters) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        synchronized (store) {
            outer:
            for (JsonObject o : items) {
                for (String f : filters) {
                    int contains = f.indexOf('~');
                    if (contains > 0) {
                        // "param~field": the field holds the parameter's text.
                        String words = q.s(f.substring(0, contains));
                        if (!words.isEmpty() && !Store.text(o.get(f.substring(contains + 1))).contains(words)) {
                            continue outer;
                        }
                        continue;
                    }
                    int fixed = f.indexOf(":=");
                    // "param=field" takes 0 and -1 as no filter; "param==field" takes them as values.
                    boolean exact = f.contains("==");
                    String field = fixed > 0 ? f.substring(0, fixed) : f.substring(f.lastIndexOf('=') + 1);
                    String value = fixed > 0 ? f.substring(fixed + 2) : q.s(f.substring(0, f.indexOf('=')).split("\\|"));
                    if (value.isEmpty() || (!exact && (value.equals("0") || value.equals("-1")))) {
                        continue;
                    }
                    if (!Store.text(o.get(field)).equals(value)) {
                        continue outer;
                    }
                }
                out.add(o);
            }
        }
        return out;
    }

    /** One page of the items as the app asks for it (page / pageNum, pageSize / pagesize / page_size / size / limit). */
    private JsonObject page(String coll, List<JsonObject> items, Request q) {
        int size = q.i("pageSize", "pagesize", "page_size", "size", "limit");
        size = size > 0 ? size : 10;
        int page = Math.max(1, q.i("page", "pageNum", "pageNumber"));
        int total = items.size();
        int from = Math.min((page - 1) * size, total);
        int to = Math.min(from + size, total);
        JsonArray list = new JsonArray();
        for (JsonObject o : items.subList(from, to)) {
            list.add("relations".equals(coll) ? relation(o, uid(q)) : view(coll, o, uid(q)));
        }
        return o("list", list, "pageNumber", page, "pageSize", size, "totalRow", total,
                "totalPage", (total + size - 1) / size, "firstPage", page == 1, "lastPage", to >= total);
    }

    /** Envelope with the page under the container path ("" = at the top); 20002 when it is empty. */
    private static JsonObject reply(String container, JsonObject page) {
        JsonObject r = code(page.getAsJsonArray("list").size() == 0 ? NO_DATA : OK);
        if (container.isEmpty()) {
            for (Map.Entry<String, JsonElement> e : page.entrySet()) {
                r.add(e.getKey(), e.getValue());
            }
        } else {
            put(r, container, page);
        }
        return r;
    }

    // ---------------------------------------------------------------- views of stored items

    /** Items that show their author's name and picture. */
    private static final List<String> AUTHORED = java.util.Arrays.asList("asks", "notes", "comments", "essentials", "goods", "plain");

    /** A copy of the item with its author's fields, counters and the viewer's marks. */
    JsonObject view(String coll, JsonObject item, int viewer) {
        JsonObject v = item.deepCopy();
        int id = v.has("id") ? id(v) : 0;
        if (v.has("user_id") && AUTHORED.contains(coll)) {
            author(v, num(v, "user_id"));
        }
        switch (coll) {
            case "asks": {
                int comments = commentsOn("ask", id).size();
                int praise = store.count("praise_ask", id);
                setAll(v, praise, "praiseCount", "top_count", "topSum");
                setAll(v, comments, "commentCount", "ask_count", "msg_count", "commentSum");
                v.addProperty("attentionCount", store.count("attention_ask", id));
                v.addProperty("top_status", store.marked("praise_ask", id, viewer) ? 1 : 0);
                v.addProperty("is_follow", store.marked("follow_user", num(v, "user_id"), viewer) ? 1 : 0);
                v.addProperty("follow_state", v.get("is_follow").getAsInt());
                v.addProperty("isAttention", store.marked("attention_ask", id, viewer) ? 1 : 0);
                v.addProperty("attentionCount", store.count("attention_ask", id));
                v.addProperty("note_type", -1);
                v.addProperty("showStatus", 1);
                v.addProperty("ask_title", Store.text(v.get("content")));
                v.addProperty("small_img", Store.text(v.get("img")));
                JsonObject ti = store.find("testitems", num(v, "testitems_id"));
                v.addProperty("testitemsName", ti == null ? "" : Store.text(ti.get("name")));
                JsonArray topics = new JsonArray();
                for (String t : Store.text(v.get("topic_ids")).split(",")) {
                    JsonObject topic = t.matches("\\d+") ? store.find("topics", Integer.parseInt(t)) : null;
                    if (topic != null) {
                        topics.add(o("id", id(topic), "name", topic.get("name"), "topicId", String.valueOf(id(topic)), "topicName", topic.get("name")));
                    }
                }
                v.add("topic_list", topics);
                // a shared item (exam point, paper, goods ...) as the post's share card
                if (num(v, "shareType") > 0) {
                    JsonObject share = o("type", num(v, "shareType"), "key_id", num(v, "shareId"), "title", Store.text(v.get("shareTitle")),
                            "unlock", true, "timeline_id", id);
                    if (!Store.text(v.get("shareSummary")).isEmpty()) {
                        share.add("shareSummary", JsonParser.parseString(Store.text(v.get("shareSummary"))));
                    }
                    v.add("shareInfo", share);
                }
                List<JsonObject> answers = commentsOn("ask", id);
                if (!answers.isEmpty()) {
                    v.add("bestAskMsg", view("comments", answers.get(0), viewer));
                }
                break;
            }
            case "notes": {
                setAll(v, store.count("praise_note", id), "praiseCount", "top_count", "topSum");
                setAll(v, commentsOn("note", id).size(), "commentCount", "msgSum", "commentSum");
                v.addProperty("top_status", store.marked("praise_note", id, viewer) ? 1 : 0);
                v.addProperty("dtype", 8);
                v.addProperty("ask_title", Store.text(v.get("content")));
                JsonObject ti = store.find("testitems", num(v, "testitems_id"));
                v.addProperty("note_title", ti == null ? "" : Store.text(ti.get("name")));
                v.addProperty("showStatus", num(v, "show_status"));
                break;
            }
            case "comments": {
                v.addProperty("top_count", store.count("praise_comment", id));
                v.addProperty("parise_status", store.marked("praise_comment", id, viewer) ? 1 : 0);
                v.addProperty("is_zan", store.marked("praise_comment", id, viewer));
                v.addProperty(Store.text(v.get("kind")) + "_id", v.get("target_id").getAsInt());
                v.addProperty("msg_id", id);
                v.addProperty("status", 1);
                JsonObject to = store.find("comments", v.get("follow_id").getAsInt());
                v.addProperty("to_content", to == null ? "" : Store.text(to.get("content")));
                break;
            }
            case "essentials": {
                v.addProperty("praise_count", store.count("praise_essential", id));
                v.addProperty("isParise", store.marked("praise_essential", id, viewer) ? 1 : 0);
                v.addProperty("msg_count", commentsOn("essential", id).size());
                v.addProperty("audit_time", Store.text(v.get("create_time")));
                JsonArray praise = new JsonArray();
                for (int uid : store.marks("praise_essential:" + id)) {
                    JsonObject u = store.find("users", uid);
                    praise.add(o("user_id", uid, "user_name", u.get("nick_name"), "user_img", u.get("avatar")));
                }
                v.add("essential_praise", praise);
                break;
            }
            case "topics": {
                int count = 0;
                for (JsonObject a : store.all("asks")) {
                    if (("," + Store.text(a.get("topic_ids")) + ",").contains("," + id + ",")) {
                        count++;
                    }
                }
                v.addProperty("msg_count", count);
                break;
            }
            case "information": {
                JsonObject from = store.find("users", num(v, "from_user_id"));
                if (from != null) {
                    v.add("from_user_name", from.get("nick_name"));
                    v.add("from_user_img", from.get("avatar"));
                }
                break;
            }
            case "notices":
                v.addProperty("comment_sum", commentsOn("ask", id).size());
                v.addProperty("praise_count", store.count("praise_notice", id));
                v.addProperty("url", root + "/api/NOTICE_DETAIL?id=" + id);
                break;
            case "goods":
                int sold = 0;
                for (JsonObject order : store.where("orders", "target_id", id)) {
                    sold += "goods".equals(Store.text(order.get("kind"))) ? 1 : 0;
                }
                v.addProperty("sold_quantity", sold);
                v.addProperty("goods_status", num(v, "status"));
                v.add("seller_name", v.get("nick_name"));
                v.add("seller_avatar", v.get("avatar"));
                break;
            case "packages": {
                List<JsonObject> points = store.where("testitems", "package_id", id);
                v.addProperty("packageBuyed", owns(viewer, "package", item) ? 1 : 0);
                v.addProperty("shareLock", false);
                v.addProperty("testitemsCount", points.size());
                v.addProperty("packageTestitemsCount", points.size());
                v.addProperty("graspTestitemsCount", graspedOf(viewer, points, true).size());
                int elite = 0;
                for (JsonObject ti : points) {
                    elite += num(ti, "is_elite");
                }
                v.addProperty("testitemsEssenceCount", elite);
                break;
            }
            case "testitems":
                v.addProperty("testitemsBuyStatus", owns(viewer, "package", store.find("packages", v.get("package_id").getAsInt())) ? 1 : 0);
                v.addProperty("testitemsName", Store.text(v.get("name")));
                v.addProperty("testitems_id", id);
                break;
            case "testpapers":
                v.addProperty("userDone", doneBy(viewer, id) == 1 ? 2 : progress(viewer, id) != null ? 1 : 0);
                v.addProperty("buyStatus", owns(viewer, "testpaper", item) ? 1 : 0);
                v.addProperty("isBuy", owns(viewer, "testpaper", item) ? 1 : 0);
                break;
            case "books":
                v.addProperty("bookTestitemsCount", store.where("testitems", "book_id", id).size());
                v.addProperty("masterTestitemsCount", graspedIn(viewer, id, true).size());
                break;
            case "courses":
                v.addProperty("buyStatus", owns(viewer, "course", item) ? 1 : 0);
                break;
            case "users":
                return userData(item);
            default:
                break;
        }
        return v;
    }

    private int doneBy(int uid, int paper) {
        for (JsonObject r : store.where("results", "testpaper_id", paper)) {
            if (r.get("user_id").getAsInt() == uid) {
                return 1;
            }
        }
        return 0;
    }

    private void author(JsonObject v, int userId) {
        JsonObject u = store.find("users", userId);
        if (u == null) {
            return;
        }
        String[][] names = {{"nick_name", "nick_name"}, {"user_name", "nick_name"}, {"avatar", "avatar"}, {"user_img", "avatar"},
                {"levels", "levels"}, {"level", "level"}, {"isVip", "isVip"}, {"isCertifiedTeacher", "isCertifiedTeacher"},
                {"isAssistant", "isAssistant"}, {"college_name", "college_name"}, {"major_name", "major_name"},
                {"second_category", "second_category"}};
        for (String[] n : names) {
            if (!v.has(n[0])) {
                v.add(n[0], u.get(n[1]));
            }
        }
    }

    /** The user as the profile screens read it (UserData / LoginData.user): no password. */
    JsonObject userData(JsonObject u) {
        JsonObject v = u.deepCopy();
        v.remove("password");
        v.remove("cybevel_token");
        int id = id(u);
        v.addProperty("dynamicCount", store.where("asks", "user_id", id).size());
        v.addProperty("fansCount", store.count("follow_user", id));
        v.addProperty("followerCount", store.targets("follow_user", id).size());
        v.addProperty("attenAskCount", store.targets("attention_ask", id).size());
        return v;
    }

    /** A UserRelation row: the user and the viewer's follow status (0 none, 1 following, 2 mutual). */
    private JsonObject relation(JsonObject u, int viewer) {
        int id = id(u);
        int status = store.marked("follow_user", id, viewer) ? (store.marked("follow_user", viewer, id) ? 2 : 1) : 0;
        return o("userId", id, "uid", id, "nickname", u.get("nick_name"), "nick_name", u.get("nick_name"), "avatar", u.get("avatar"),
                "college_name", u.get("college_name"), "major_name", u.get("major_name"), "second_category", u.get("second_category"),
                "levels", u.get("levels"), "isVip", u.get("isVip"), "isCertifiedTeacher", u.get("isCertifiedTeacher"),
                "isAssistant", u.get("isAssistant"), "status", status);
    }

    // ---------------------------------------------------------------- special handlers

    private Object special(String kind, Request q, String[] spec) {
        JsonObject u = user(q);
        int uid = u == null ? 0 : id(u);
        switch (kind) {
            // ------------------------------------------------ sign-in
            case "login": {
                JsonObject a = byMobile(q.s("account", "mobile"));
                if (a == null) {
                    return code(NO_USER);
                }
                if (Store.text(a.get("password")).isEmpty()) {
                    return code(NO_PASSWORD);
                }
                if (!Store.text(a.get("password")).equals(q.s("password"))) {
                    return code(WRONG_PASSWORD);
                }
                return signedIn(a);
            }
            case "smsCode": {
                String mobile = q.s("mobile");
                if (!mobile.matches("1\\d{10}")) {
                    return code(10003);
                }
                String sms = String.format("%05d", random.nextInt(100000));
                synchronized (smsCodes) {
                    smsCodes.put(mobile, sms);
                }
                System.out.println("[backend stand-in] SMS code for " + mobile + ": " + sms);
                return code(OK);
            }
            case "verifyMobile":
                return q.s("mobile").matches("1\\d{10}")
                        ? o("code", OK, "key", Long.toHexString(random.nextLong()), "registered", byMobile(q.s("mobile")) != null ? 1 : 0)
                        : code(10003);
            case "checkCode":
                return code(smsOk(q) ? OK : BAD_SMS);
            case "fastLogin": {
                if (!smsOk(q)) {
                    return code(BAD_SMS);
                }
                JsonObject a = byMobile(q.s("mobile"));
                if (a == null) {
                    String m = q.s("mobile");
                    a = store.add("users", o("mobile", m, "password", "", "nick_name", "用户" + m.substring(m.length() - 4), "avatar", "",
                            "sex", 0, "birthday", "", "identity_type", 0, "college_name", "", "major_name", "", "second_category", "",
                            "levels", q.s("startLevel"), "level", q.i("startLevel"), "experience", 0, "isVip", 0, "isCertifiedTeacher", 0, "isAssistant", 0,
                            "userGold", 0, "integral", 0, "balance", "0.00", "balanceFrozen", "0.00", "is_phd", false,
                            "is_wechat_or_qq", 0, "restInviteCount", 0, "rewardsStatus", 0, "appKey", "AUTO", "real_name", "",
                            "extend_invite_code", q.s("extend_invite_code")));
                    // The inviter whose code the new user gave gains an invite.
                    JsonObject inviter = store.find("users", q.i("extend_invite_code"));
                    if (inviter != null) {
                        inviter.addProperty("restInviteCount", num(inviter, "restInviteCount") + 1);
                    }
                }
                return signedIn(a);
            }
            case "bindMobile": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                if (!smsOk(q)) {
                    return code(BAD_SMS);
                }
                JsonObject other = byMobile(q.s("mobile"));
                if (other != null && id(other) != uid) {
                    return code(ACCOUNT_EXISTS);
                }
                u.addProperty("mobile", q.s("mobile"));
                return code(OK);
            }
            case "inviteCode":
                return code(store.find("users", q.i("extend_invite_code")) != null ? OK : BAD_PARAM);
            case "retrievePassword": {
                JsonObject a = byMobile(q.s("mobile"));
                if (a == null) {
                    return code(NO_USER);
                }
                if (q.s("password").length() < 6) {
                    return code(30002);
                }
                a.addProperty("password", q.s("password"));
                return signedIn(a);
            }
            case "modifyPassword": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                if (!Store.text(u.get("password")).equals(q.s("oldpwd"))) {
                    return code(OLD_PASSWORD);
                }
                if (q.s("pwd").length() < 6 || !q.s("pwd").equals(q.s("rpwd"))) {
                    return code(0);
                }
                u.addProperty("password", q.s("pwd"));
                return code(OK);
            }
            case "feedback": {
                // Guests may send feedback too (the app leaves the uid out for them).
                JsonObject item = q.paramsAsJson();
                item.remove("uid");
                item.addProperty("user_id", uid);
                store.add("feedback", item);
                return code(OK);
            }
            case "logout":
                if (u != null) {
                    u.addProperty("cybevel_token", "");
                }
                return code(OK);
            // ------------------------------------------------ profile
            case "userInfo":
                return u == null ? code(NO_USER) : o("code", OK, "user", userData(u));
            case "upload":
                return upload(q);
            case "updateUser": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                String nick = q.s("nickname", "nick_name");
                if (!nick.isEmpty() && !nick.equals(Store.text(u.get("nick_name")))) {
                    for (JsonObject other : store.where("users", "nick_name", nick)) {
                        if (id(other) != uid) {
                            return code(EXISTS);
                        }
                    }
                    u.addProperty("nick_name", nick);
                    record(uid, 9);
                }
                if (!q.s("avatar").isEmpty()) {
                    u.addProperty("avatar", q.s("avatar"));
                    record(uid, 8);
                }
                assign(u, q, new String[]{"collegeName|college_name>college_name", "majorName|major_name>major_name",
                        "birthday>birthday", "identityType|identity_type>identity_type", "sex>sex"});
                return code(OK);
            }
            case "addresses": {
                List<JsonObject> mine = store.where("addresses", "user_id", uid);
                JsonObject chosen = store.find("addresses", q.i("address_id"));
                JsonObject r = o("code", mine.isEmpty() ? NO_DATA : OK, "address_list", views("addresses", mine, uid));
                if (chosen != null || !mine.isEmpty()) {
                    r.add("userAddress", chosen != null ? chosen : mine.get(0));
                }
                return r;
            }
            case "orderAddress": {
                JsonObject order = store.find("orders", q.i("orderId", "order_id"));
                if (order == null) {
                    return code(MISSING);
                }
                assign(order, q, new String[]{"receiver>receiver", "telephone>telephone", "province>province", "city>city",
                        "region>region", "location>location"});
                return code(OK);
            }
            case "authSubmit": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                for (JsonObject old : store.where("auths", "user_id", uid)) {
                    store.remove("auths", old);
                }
                store.add("auths", o("user_id", uid, "real_name", q.s("real_name"), "mobile", q.s("mobile"), "id_no", q.s("id_no"),
                        "id_img", q.s("imgs"), "status", 0, "remark", ""));
                return code(OK);
            }
            case "authInfo": {
                List<JsonObject> auth = store.where("auths", "user_id", uid);
                return auth.isEmpty() ? code(NO_DATA) : o("code", OK, "userAuthInfo", auth.get(0));
            }
            case "followList": {
                // uid is the user whose list is shown; watchUid the viewer when it is another user
                int viewer = q.i("watchUid") > 0 ? q.i("watchUid") : uid;
                List<JsonObject> users = new ArrayList<JsonObject>();
                List<Integer> ids = q.i("type") == 1 ? new ArrayList<Integer>(store.marks("follow_user:" + uid))
                        : store.targets("follow_user", uid);
                for (int id : ids) {
                    users.add(store.find("users", id));
                }
                q.params.put("uid", String.valueOf(viewer));
                return reply("data", page("relations", users, q));
            }
            case "version":
                return merged(store.config.getAsJsonObject("appVersion"));
            case "totals": {
                // unread messages by type, as the message centre's tabs count them; recentType is the newest one's
                int[] unread = new int[5];
                int recent = 0;
                for (JsonObject m : store.where("information", "to_uid", uid)) {
                    if (num(m, "status") == 0 && num(m, "type") >= 0 && num(m, "type") < 5) {
                        unread[num(m, "type")]++;
                        recent = num(m, "type");
                    }
                }
                return o("code", OK, "sysMsgCount", unread[0], "askAttentionCount", unread[1], "testpaperMsgCount", unread[2],
                        "askMsgCount", unread[3], "vipAskMsgCount", unread[4], "recentType", recent);
            }
            case "userHome": {
                // uid is the user whose page is shown, suid the viewer
                JsonObject who = u;
                if (who == null) {
                    return code(MISSING);
                }
                int whoId = id(who);
                int viewer = q.i("suid");
                q.params.put("uid", String.valueOf(viewer));
                List<JsonObject> asks = store.where("asks", "user_id", whoId);
                Collections.reverse(asks);
                int status = whoId == viewer ? -1 : relation(who, viewer).get("status").getAsInt();
                // the answer carries the user: a success also when the user has posted nothing
                JsonObject r = code(OK);
                put(r, "msgPage", page("asks", asks, q));
                JsonObject data = userData(who);
                set(r, "user", data);
                set(r, "attStatus", status);
                set(r, "attentionStatus", status);
                set(r, "askCount", asks.size());
                set(r, "dynamicCount", data.get("dynamicCount"));
                set(r, "fansCount", data.get("fansCount"));
                set(r, "attsCount", data.get("followerCount"));
                set(r, "attenAskCount", data.get("attenAskCount"));
                set(r, "msgCount", asks.size());
                return r;
            }
            // ------------------------------------------------ exams
            case "tree": {
                JsonObject cat = store.find("categories", q.i("category_id", "categoryId"));
                if (cat == null) {
                    return code(MISSING);
                }
                JsonObject parent = store.find("categories", cat.get("parent_id").getAsInt());
                List<JsonObject> papers = store.where("testpapers", "category_id", id(cat));
                List<JsonObject> thirds = store.where("categories", "parent_id", id(cat));
                JsonObject r = o("code", OK, "first_category_name", parent == null ? "" : parent.get("name"),
                        "second_category_id", id(cat), "second_category_name", cat.get("name"),
                        "third_category_id", thirds.isEmpty() ? 0 : id(thirds.get(0)),
                        "third_category_name", thirds.isEmpty() ? "" : thirds.get(0).get("name"));
                r.add("pageTestpaper", page("testpapers", papers, q));
                return r;
            }
            case "paperFilter": {
                JsonArray types = new JsonArray();
                JsonArray subjects = new JsonArray();
                types.add(o("id", 0, "name", "全部"));
                subjects.add(o("id", 0, "name", "全部"));
                for (JsonObject t : store.all("papertypes")) {
                    types.add(t);
                }
                for (JsonElement c : views("categories", store.where("categories", "parent_id", q.i("categoryId", "category_id")), uid)) {
                    subjects.add(c);
                }
                return o("code", OK, "typeList", types, "categoryList", subjects);
            }
            case "paperList": {
                int subject = q.i("category_id", "categoryId");
                int type = q.i("type");
                List<JsonObject> papers = new ArrayList<JsonObject>();
                for (JsonObject p : store.all("testpapers")) {
                    boolean inSubject = subject <= 0 || num(p, "category_id") == subject || num(p, "third_category_id") == subject;
                    if (inSubject && (type <= 0 || num(p, "type") == type)) {
                        papers.add(p);
                    }
                }
                return reply("pageTestpaper", page("testpapers", papers, q));
            }
            case "paperQuestions": {
                JsonObject paper = store.find("testpapers", q.i("testpaper_id", "testpaperId"));
                if (paper == null) {
                    return code(MISSING);
                }
                boolean bought = owns(uid, "testpaper", paper);
                List<JsonObject> qs = bought ? store.where("questions", "testpaper_id", id(paper)) : new ArrayList<JsonObject>();
                return o("code", bought && qs.isEmpty() ? NO_DATA : OK, "data", o("list", questions(qs, uid)),
                        "testpaper", o("id", id(paper), "name", paper.get("name"), "type", paper.get("type"),
                                "integral", price(paper), "isBuy", bought ? 1 : 0, "answer_time", qs.size() * 2));
            }
            case "question": {
                JsonObject one = store.find("questions", q.i("id", "questionId", "question_id"));
                return one == null ? code(NO_DATA) : o("code", OK, spec[2], question(one, uid));
            }
            case "submitPaper":
                return submitPaper(q, u);
            case "savedAnswers": {
                JsonObject p = progress(uid, q.i("testpaperId", "testpaper_id"));
                return p == null ? code(NO_DATA) : o("code", OK, "answerList", p.get("answerList"));
            }
            case "everyday": {
                List<JsonObject> qs = store.where("questions", "category_id", q.i("category_id", "categoryId"));
                int n = store.config.get("everydaySize").getAsInt();
                if (!qs.isEmpty()) {
                    Collections.rotate(qs, java.time.LocalDate.now().getDayOfYear() % qs.size());
                }
                List<JsonObject> today = qs.subList(0, Math.min(n, qs.size()));
                return o("code", today.isEmpty() ? NO_DATA : OK, "list", questions(today, uid), "infinite", 0);
            }
            case "gradeExercise": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                JsonObject g = grade(q, uid, "exercise", 0);
                // The practice's questions come as q_ids; those not answered count as blank.
                int asked = q.s("q_ids").isEmpty() ? 0 : q.s("q_ids").split(",").length;
                if (asked > g.get("total").getAsInt()) {
                    g.addProperty("blank", g.get("blank").getAsInt() + asked - g.get("total").getAsInt());
                    g.addProperty("total", asked);
                    g.addProperty("rate", g.get("right").getAsInt() * 100 / asked);
                }
                record(uid, 2);
                return result(g, u);
            }
            case "smartList": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                int cost = store.config.get("smartLearningGold").getAsInt();
                if (gold(u) < cost) {
                    return code(NO_GOLD);
                }
                List<JsonObject> qs = store.where("questions", "category_id", q.i("categoryId", "category_id"));
                if (qs.isEmpty()) {
                    return code(NO_DATA);
                }
                final int viewer = uid;
                Collections.sort(qs, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return rank(a, viewer) - rank(b, viewer);
                    }
                });
                spend(u, cost, "智能练习");
                return o("code", OK, "list", questions(qs.subList(0, Math.min(qs.size(), store.config.get("smartLearningSize").getAsInt())), uid),
                        "infinite", 0);
            }
            case "gradeSmart": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                JsonObject g = grade(q, uid, "smart", 0);
                record(uid, 3);
                return o("code", OK, "result", o("right_count", g.get("right"), "error_count", g.get("wrong"),
                        "not_count", g.get("blank"), "right_rate", g.get("rate").getAsInt() / 100f), "errorCategoryList", new JsonArray());
            }
            case "infinite":
                return o("code", OK, "infinite", 0);
            case "errorChapters": {
                boolean collected = q.i("type") == 1;
                List<Integer> ids = store.targets(collected ? "collect_question" : "error_question", uid);
                return chapters(ids, "questions", "testpaper_id", "testpapers", "name");
            }
            case "errorQuestions": {
                boolean collected = q.i("type") == 1;
                int paper = q.i("chapter_id", "chapterId");
                JsonArray list = new JsonArray();
                for (int qid : store.targets(collected ? "collect_question" : "error_question", uid)) {
                    JsonObject question = store.find("questions", qid);
                    if (question != null && (paper <= 0 || question.get("testpaper_id").getAsInt() == paper)) {
                        JsonObject view = question(question, uid);
                        JsonObject p = store.find("testpapers", question.get("testpaper_id").getAsInt());
                        view.addProperty("testpaper_type", p == null ? 0 : p.get("type").getAsInt());
                        view.addProperty("shopId", p == null ? 0 : p.get("shop_id").getAsInt());
                        view.addProperty("shopName", "");
                        list.add(o("id", qid, "question", view, "testitemsList", view.get("testitemsList"),
                                "testpaperName", p == null ? "" : p.get("name")));
                    }
                }
                return o("code", list.size() == 0 ? NO_DATA : OK, "collectQuestion", o("list", list));
            }
            case "deleteError": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                store.marks((q.i("type") == 1 ? "collect_question:" : "error_question:") + q.i("questionId", "question_id")).remove(uid);
                return code(OK);
            }
            case "discussCount":
                return o("code", OK, "data", commentsOn("question", q.i("questionId", "question_id")).size());
            case "questionMsg": {
                // A message in a question's discussion; the app's Base reads the new message's id as data.
                JsonObject r = comment(q, "question", "question_id|questionId");
                if (r.has("id")) {
                    r.add("data", r.get("id"));
                }
                return r;
            }
            case "questionComments": {
                int qid = q.i("question_id", "questionId");
                JsonObject r = comments(q, "question", "data", "question_id|questionId");
                JsonObject question = store.find("questions", qid);
                if (question != null) {
                    r.add("question", o("id", qid, "title", question.get("pic_title"), "type", question.get("type")));
                }
                return r;
            }
            case "evaluate":
                // A paper's id wins over a group buying's, as the app sends them.
                return comment(q, q.i("testpaper_id") > 0 ? "testpaper" : "group", "testpaper_id|group_buying_id");
            case "evaluations": {
                // Reviews of a paper or of a group buying (both numbered from 1), whether the user
                // wrote one, and for a group buying the group with the pay time of the user's order.
                boolean paper = q.i("testpaper_id", "testpaperId") > 0;
                String ids = paper ? "testpaper_id|testpaperId" : "group_buying_id|groupBuyingId";
                int target = q.i(ids.split("\\|"));
                JsonObject r = comments(q, paper ? "testpaper" : "group", spec[2], ids);
                JsonObject data = r.getAsJsonObject("data");
                int mine = 0;
                for (JsonObject c : commentsOn(paper ? "testpaper" : "group", target)) {
                    mine += num(c, "user_id") == uid ? 1 : 0;
                }
                data.addProperty("is_comment", mine > 0 ? 1 : 0);
                JsonObject gb = paper ? null : store.find("groupbuyings", target);
                if (gb != null) {
                    gb = gb.deepCopy();
                    gb.addProperty("categoryName", Store.text(store.find("categories", gb.get("category_id").getAsInt()).get("name")));
                    gb.add("pay_time", JsonNull.INSTANCE);
                    for (JsonObject order : store.where("orders", "group_buying_id", target)) {
                        if (num(order, "user_id") == uid && num(order, "pay_status") == 1) {
                            gb.add("pay_time", order.get("create_time"));
                        }
                    }
                    data.add("group_buying", gb);
                    data.addProperty("buy_status", gb.get("pay_time").isJsonNull() ? 0 : 1);
                }
                if ("data.msg_list".equals(spec[2])) {
                    // The group buying's page, shown with or without reviews.
                    data.add("total_count", r.get("count"));
                    data.add("user_msg", JsonNull.INSTANCE);
                    r.addProperty("code", gb != null ? OK : num(r, "code"));
                }
                return r;
            }
            // ------------------------------------------------ exam points
            case "bookPage": {
                JsonObject book = store.find("books", q.i("bookId", "book_id"));
                if (book == null) {
                    List<JsonObject> books = store.where("books", "category_id", q.i("categoryId", "category_id"));
                    book = books.isEmpty() ? null : books.get(0);
                }
                if (book == null) {
                    return code(NO_DATA);
                }
                JsonObject b = view("books", book, uid);
                // The request's pageSize counts books (one is shown); the book's packages all come with it.
                List<JsonObject> packages = store.where("packages", "book_id", id(book));
                b.add("packagePage", o("list", views("packages", packages, uid), "totalRow", packages.size(), "firstPage", true,
                        "lastPage", true));
                // A sectioned book's chapters, each with its packages.
                JsonArray chapters = new JsonArray();
                for (JsonObject ch : store.where("chapters", "book_id", id(book))) {
                    chapters.add(o("id", id(ch), "title", ch.get("title"), "showModuleTest", true,
                            "packageList", views("packages", store.where("packages", "chapter_id", id(ch)), uid)));
                }
                b.add("rlBookPackageList", chapters);
                // The subject's books: those of the book's category and of its child categories.
                List<JsonObject> subject = new ArrayList<JsonObject>();
                for (JsonObject bk : store.all("books")) {
                    JsonObject cat = store.find("categories", num(bk, "category_id"));
                    if (num(bk, "category_id") == num(book, "category_id") || cat != null && num(cat, "parent_id") == num(book, "category_id")) {
                        subject.add(bk);
                    }
                }
                return o("code", OK, "book", b, "bookList", views("books", subject, uid));
            }
            case "packageTestitems": {
                int pkg = q.i("packageId", "package_id");
                // graspType 2, the only one the app sends, is the package's whole list.
                List<JsonObject> items = store.where("testitems", "package_id", pkg);
                JsonObject pg = page("testitems", items, q);
                JsonArray wrapped = new JsonArray();
                JsonArray ids = new JsonArray();
                for (JsonElement e : pg.getAsJsonArray("list")) {
                    JsonObject ti = e.getAsJsonObject();
                    JsonObject g = grasp(uid, id(ti));
                    wrapped.add(o("rightIf", g == null ? 0 : g.get("rate").getAsInt() >= 60 ? 1 : 2, "testitems", ti));
                    ids.add(id(ti));
                }
                pg.add("testitemsList", wrapped);
                pg.add("testitemsIdList", ids);
                JsonObject r = o("code", wrapped.size() == 0 ? NO_DATA : OK, "pageTestitems", pg);
                for (JsonObject c : store.where("continue", "user_id", uid)) {
                    if (c.get("package_id").getAsInt() == pkg) {
                        r.add("continueTestitems", o("package_id", pkg, "testitem_id", c.get("testitem_id")));
                    }
                }
                return r;
            }
            case "continueStudy": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                int pkg = q.i("package_id", "packageId");
                for (JsonObject c : store.where("continue", "user_id", uid)) {
                    if (c.get("package_id").getAsInt() == pkg) {
                        store.remove("continue", c);
                    }
                }
                store.add("continue", o("user_id", uid, "package_id", pkg, "testitem_id", q.i("testitems_id", "testitemsId")));
                return code(OK);
            }
            case "examPoint": {
                JsonObject ti = store.find("testitems", q.i("id", "testitemsId", "testitems_id"));
                if (ti == null) {
                    return code(MISSING);
                }
                JsonObject pkg = store.find("packages", ti.get("package_id").getAsInt());
                boolean unlocked = owns(uid, "package", pkg);
                JsonObject data = view("testitems", ti, uid);
                if (!unlocked) {
                    data.addProperty("content", "");
                    data.addProperty("analysis_content", "");
                }
                JsonObject g = grasp(uid, id(ti));
                List<JsonObject> asks = store.where("asks", "testitems_id", id(ti));
                JsonObject askPage = page("asks", asks, q);
                return o("code", OK, "data", data, "chapterTitle", pkg == null ? "" : pkg.get("title"),
                        "collect", store.marked("collect_testitems", id(ti), uid), "unlock", unlocked,
                        "sum", g == null ? 0 : g.get("total"), "error", g == null ? 0 : g.get("total").getAsInt() - g.get("right").getAsInt(),
                        "right_rate", g == null ? 0 : g.get("rate"), "zhangwo", g == null ? 0 : g.get("rate").getAsInt() >= 60 ? 1 : 0,
                        "questionSize", questionsOf(id(ti)).size(), "questionAskPage", askPage,
                        "intakeShop", o("id", ti.get("book_id"), "shop_name", ""), "exists_strengthen", 0, "open_strengthen", 0,
                        "display_strengthen", 0, "display_strengthen_role", 0);
            }
            case "examPointSummary": {
                List<JsonObject> items = store.where("testitems", "category_id", q.i("categoryId", "category_id"));
                int mine = graspedOf(uid, items, true).size();
                // prompt: the tasks whose gold waits to be claimed (the check-in until it is claimed today)
                int ready = 0;
                for (JsonObject t : store.all("tasks")) {
                    ready += taskState(uid, t) == 1 ? 1 : 0;
                }
                return o("code", OK, "allsum", items.size(), "allMySum", mine,
                        "passRate", items.isEmpty() ? 0 : mine * 100 / items.size(), "userMission", o("prompt", ready));
            }
            case "examPointQuestions": {
                List<JsonObject> qs = questionsOf(q.i("id", "testitemsId"));
                // A chapter's mock exam names no exam point: it asks the questions of all exam points of the chapter's packages.
                for (JsonObject pkg : q.i("id", "testitemsId") > 0 ? new ArrayList<JsonObject>() : store.where("packages", "chapter_id", q.i("chapterId"))) {
                    for (JsonObject ti : store.where("testitems", "package_id", id(pkg))) {
                        for (JsonObject qn : questionsOf(id(ti))) {
                            if (!qs.contains(qn)) {
                                qs.add(qn);
                            }
                        }
                    }
                }
                return o("code", qs.isEmpty() ? NO_DATA : OK, "list", questions(qs, uid), "infinite", 0);
            }
            case "gradeExamPoint": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                int item = q.i("testitemsId", "testitems_id");
                JsonObject g = grade(q, uid, "exampoint", 0);
                JsonObject old = grasp(uid, item);
                if (old != null) {
                    store.remove("grasps", old);
                }
                store.add("grasps", o("user_id", uid, "testitems_id", item, "right", g.get("right"), "total", g.get("total"), "rate", g.get("rate")));
                record(uid, 3);
                // The package whose exam points this practice has made all mastered, the first time it happens.
                JsonObject ti = store.find("testitems", item);
                JsonObject pkg = ti == null ? null : store.find("packages", num(ti, "package_id"));
                List<JsonObject> pkgItems = pkg == null ? new ArrayList<JsonObject>() : store.where("testitems", "package_id", id(pkg));
                boolean first = pkg != null && graspedOf(uid, pkgItems, true).size() == pkgItems.size() && store.marks("grasp_package:" + id(pkg)).add(uid);
                return o("code", OK, "rightCount", g.get("right"), "errorCount", g.get("wrong"), "hasAnswerRedEnvelopes", false,
                        "hasAuthorizationBinding", false, "isUpgrade", 0, "firstGraspPackageName", first ? pkg.get("title") : JsonNull.INSTANCE);
            }
            case "lockStatus": {
                JsonArray out = new JsonArray();
                for (String s : q.s("testitemsIdList").split(",")) {
                    JsonObject ti = s.matches("\\d+") ? store.find("testitems", Integer.parseInt(s)) : null;
                    if (ti != null) {
                        boolean open = owns(uid, "package", store.find("packages", ti.get("package_id").getAsInt()));
                        out.add(o("testitems_id", id(ti), "is_lock", open ? 0 : 1, "is_elite", ti.get("is_elite")));
                    }
                }
                return o("code", out.size() == 0 ? NO_DATA : OK, "lock_status", out);
            }
            case "collectChapters":
                return chapters(store.targets("collect_testitems", uid), "testitems", "package_id", "packages", "title");
            case "collectedTestitems": {
                int pkg = q.i("chapterId", "chapter_id");
                List<JsonObject> items = new ArrayList<JsonObject>();
                for (int id : store.targets("collect_testitems", uid)) {
                    JsonObject ti = store.find("testitems", id);
                    if (ti != null && (pkg <= 0 || ti.get("package_id").getAsInt() == pkg)) {
                        items.add(ti);
                    }
                }
                return collectPage(items, q, uid);
            }
            case "grasped": {
                List<JsonObject> items = store.where("testitems", "book_id", q.i("bookId", "book_id"));
                return collectPage(graspedOf(uid, items, "1".equals(spec[2])), q, uid);
            }
            case "studyPlans": {
                JsonArray plans = new JsonArray();
                for (JsonObject p : store.all("users")) {
                    if (p.has("study_plan") && !plans.contains(p.get("study_plan"))) {
                        plans.add(p.get("study_plan"));
                    }
                }
                return o("code", OK, "data", plans);
            }
            // ------------------------------------------------ notes
            case "noteDetail": {
                JsonObject note = store.find("notes", q.i("note_id", "id"));
                if (note == null) {
                    return code(NO_DATA);
                }
                if (num(note, "show_status") == 0 && num(note, "user_id") != uid) {
                    return code(30008);
                }
                JsonObject v = view("notes", note, uid);
                return o("code", OK, "ask", v, "data", v, "msgSum", v.get("commentSum"), "commentSum", v.get("commentSum"),
                        "topSum", v.get("topSum"), "topState", v.get("top_status"), "topPage", markUsers(q, "praise_note", "note_id|id").getAsJsonObject("data").get("list"));
            }
            case "noteList": {
                // the shown notes of an exam point or a question, else the viewer's own notes
                int testitems = q.i("testitems_id", "testitemsId");
                int question = q.i("question_id", "questionId");
                List<JsonObject> items = new ArrayList<JsonObject>();
                for (JsonObject n : store.all("notes")) {
                    boolean match = testitems > 0 ? num(n, "testitems_id") == testitems
                            : question > 0 ? num(n, "question_id") == question : num(n, "user_id") == uid;
                    if (match && (num(n, "show_status") == 1 || num(n, "user_id") == uid)) {
                        items.add(n);
                    }
                }
                Collections.reverse(items);
                return reply("data", page("notes", items, q));
            }
            case "noteShow": {
                List<JsonObject> shown = new ArrayList<JsonObject>();
                for (JsonObject n : filter(store.all("notes"), q, new String[]{"categoryId|category_id=category_id",
                        "testitemsId|testitems_id=testitems_id", "questionId|question_id=question_id"})) {
                    if (num(n, "show_status") == 1 || num(n, "user_id") == uid) {
                        shown.add(n);
                    }
                }
                // The note shown is the user's own one, else the first one shown to everyone.
                JsonObject show = shown.isEmpty() ? null : shown.get(0);
                for (JsonObject n : shown) {
                    if (num(n, "user_id") == uid) {
                        show = n;
                    }
                }
                return o("code", shown.isEmpty() ? NO_DATA : OK, "data", o("note_count", shown.size(),
                        "show_note", show == null ? JsonNull.INSTANCE : view("notes", show, uid)));
            }
            // ------------------------------------------------ asks and community
            case "askIndex": {
                // the VIP lists: only the questions asked through the VIP route (vip:=1)
                List<String> filters = new ArrayList<String>(java.util.Arrays.asList("categoryId|category_id=category_id",
                        "testitemsId|testitems_id=testitems_id", "dtype:=2"));
                filters.addAll(java.util.Arrays.asList(tail(spec, 2)));
                JsonObject r = list(q, "-asks", "askPage", filters.toArray(new String[0]));
                r.addProperty("beginTime", "");
                r.addProperty("myIsVip", u == null ? 0 : u.get("isVip").getAsInt());
                r.addProperty("myIsAssistant", u == null ? 0 : u.get("isAssistant").getAsInt());
                r.addProperty("myIsCertifiedTeacher", u == null ? 0 : u.get("isCertifiedTeacher").getAsInt());
                r.addProperty("vipIntroducePath", q.root + "/api/vipPrivilegeUrl");
                return r;
            }
            case "askDetail": {
                JsonObject ask = store.find("asks", q.i(ASK_ID.split("\\|")));
                if (ask == null) {
                    return code(MISSING);
                }
                JsonObject info = view("asks", ask, uid);
                info.addProperty("myIsVip", u == null ? 0 : u.get("isVip").getAsInt());
                info.addProperty("myIsAssistant", u == null ? 0 : u.get("isAssistant").getAsInt());
                info.addProperty("myIsCertifiedTeacher", u == null ? 0 : u.get("isCertifiedTeacher").getAsInt());
                info.addProperty("delStatus", id(ask) > 0 && ask.get("user_id").getAsInt() == uid ? 1 : 0);
                info.addProperty("editStatus", info.get("delStatus").getAsInt());
                info.addProperty("vipIntroducePath", q.root + "/api/vipPrivilegeUrl");
                List<JsonObject> answers = commentsOn("ask", id(ask));
                JsonObject ti = store.find("testitems", num(ask, "testitems_id"));
                return o("code", OK, "askInfo", info, "askMsgPage", page("comments", answers, q), "isAttention", info.get("isAttention"),
                        "msgTotalCount", answers.size(), "beginTime", "", "questionId", info.has("question_id") ? info.get("question_id") : 0,
                        "testitemsId", ti == null ? 0 : id(ti), "testpaperName", "", "myIsCertifiedTeacher", info.get("myIsCertifiedTeacher"));
            }
            case "addAsk": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                int reward = q.i("rewardGold");
                if (reward > 0 && gold(u) < reward) {
                    return code(NO_GOLD);
                }
                boolean post = !q.s("img_info", "video_info", "topicList", "shareId").isEmpty()
                        || (q.s("testitemsId", "testitems_id", "questionId").replace("0", "").isEmpty() && reward == 0 && q.i("type") != 0);
                JsonObject r = add(q, "asks", new String[]{"categoryId|category_id>category_id", "testitemsId|testitems_id>testitems_id",
                        "questionId|question_id>question_id", "rewardGold>reward_gold", "topicList>topic_ids"});
                JsonObject ask = store.find("asks", r.get("id").getAsInt());
                ask.addProperty("dtype", post ? 1 : 2);
                // the VIP composer asks through add_ask (the constant addAsk) alone
                ask.addProperty("vip", "addAsk".equals(spec[0]) ? 1 : 0);
                for (String at : Store.text(ask.get("at")).split(",")) {
                    message(at.matches("\\d+") ? Integer.parseInt(at) : 0, uid, 2, 1, id(ask), Store.text(ask.get("content")), "");
                }
                if (reward > 0) {
                    spend(u, reward, "提问悬赏");
                }
                if (post) {
                    record(uid, 10);
                }
                return r;
            }
            case "attentions": {
                // The questions the user follows, newest follow first.
                List<JsonObject> followed = new ArrayList<JsonObject>();
                for (int askId : store.targets("attention_ask", q.i("uid"))) {
                    JsonObject ask = store.find("asks", askId);
                    if (ask != null) {
                        JsonObject v = view("asks", ask, uid);
                        v.addProperty("ask_id", askId);
                        followed.add(v);
                    }
                }
                Collections.reverse(followed);
                return reply("attentionPage", page("plain", followed, q));
            }
            case "acceptAnswer": {
                // The asker accepts an answer: the reward of the question goes to its author.
                JsonObject c = store.find("comments", q.i("msgId", "msg_id"));
                JsonObject ask = c == null ? null : store.find("asks", c.get("target_id").getAsInt());
                if (ask == null || u == null || num(ask, "user_id") != uid || num(ask, "reward_status") == 1) {
                    return code(BAD_PARAM);
                }
                c.addProperty("is_accept", 1);
                ask.addProperty("reward_status", 1);
                JsonObject answerer = store.find("users", c.get("user_id").getAsInt());
                if (answerer != null && num(ask, "reward_gold") > 0) {
                    award(answerer, num(ask, "reward_gold"), 0, 0, "回答被采纳");
                }
                return code(OK);
            }
            case "myAnswers": {
                List<JsonObject> mine = new ArrayList<JsonObject>();
                // type 1: the user's messages in the discussions of exam questions.
                if ("1".equals(q.s("type"))) {
                    for (JsonObject c : store.where("comments", "kind", "question")) {
                        JsonObject question = store.find("questions", c.get("target_id").getAsInt());
                        if (c.get("user_id").getAsInt() == uid && question != null) {
                            mine.add(o("id", id(c), "askId", 0, "content", c.get("content"), "msgContent", c.get("content"),
                                    "create_time", c.get("create_time"), "msgCreateTime", c.get("create_time"), "question_id", id(question),
                                    "question_title", question.get("pic_title"), "question_type", question.get("type")));
                        }
                    }
                    Collections.reverse(mine);
                    return o("code", mine.isEmpty() ? NO_DATA : OK, "msgPage", o("msgPage", page("plain", mine, q).get("list")));
                }
                for (JsonObject c : store.where("comments", "kind", "ask")) {
                    JsonObject ask = store.find("asks", c.get("target_id").getAsInt());
                    if (c.get("user_id").getAsInt() == uid && ask != null) {
                        JsonObject question = store.find("questions", num(ask, "question_id"));
                        mine.add(o("id", id(c), "askId", id(ask), "askContent", ask.get("content"), "content", c.get("content"),
                                "msgContent", c.get("content"), "create_time", ask.get("create_time"), "msgCreateTime", c.get("create_time"),
                                "question_id", question == null ? 0 : id(question), "question_title", question == null ? "" : question.get("pic_title"),
                                "question_type", question == null ? 0 : question.get("type")));
                    }
                }
                Collections.reverse(mine);
                return o("code", mine.isEmpty() ? NO_DATA : OK, "msgPage", o("msgPage", page("plain", mine, q).get("list")));
            }
            case "feed": {
                // sel_type 1: only the posts and notes of the users the viewer follows
                boolean followed = q.i("sel_type") == 1;
                List<JsonObject> items = new ArrayList<JsonObject>();
                for (JsonObject a : filter(store.all("asks"), q, new String[]{"categoryId|category_id=category_id"})) {
                    if (!followed || store.marked("follow_user", num(a, "user_id"), uid)) {
                        items.add(view("asks", a, uid));
                    }
                }
                for (JsonObject n : filter(store.all("notes"), q, new String[]{"categoryId|category_id=category_id", "show_status:=1"})) {
                    if (!followed || store.marked("follow_user", num(n, "user_id"), uid)) {
                        items.add(view("notes", n, uid));
                    }
                }
                Collections.sort(items, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return Store.text(b.get("create_time")).compareTo(Store.text(a.get("create_time")));
                    }
                });
                return reply("data", page("plain", items, q));
            }
            case "timelineDetail": {
                JsonObject ask = store.find("asks", q.i(ASK_ID.split("\\|")));
                if (ask == null) {
                    return code(NO_DATA);
                }
                JsonObject v = view("asks", ask, uid);
                // the users mentioned as "[@id]" in the text, by the "at" ids sent with the post
                JsonArray ats = new JsonArray();
                for (String at : Store.text(ask.get("at")).split(",")) {
                    JsonObject mentioned = at.matches("\\d+") ? store.find("users", Integer.parseInt(at)) : null;
                    if (mentioned != null) {
                        ats.add(o("id", id(mentioned), "nick_name", mentioned.get("nick_name")));
                    }
                }
                v.add("atsUserList", ats);
                v.addProperty("askShare", false);
                return o("code", OK, "ask", v, "commentSum", v.get("commentCount"), "topSum", v.get("praiseCount"),
                        "topState", v.get("top_status"), "topPage", markUsers(q, "praise_ask", ASK_ID).getAsJsonObject("data").get("list"));
            }
            case "topicList": {
                List<JsonObject> topics = filter(store.all("topics"), q, new String[]{"category_id|categoryId=category_id"});
                JsonObject r = reply("", page("topics", topics, q));
                r.add("topicList", r.get("list"));
                for (JsonObject t : topics) {
                    if (t.get("newest").getAsInt() == 1) {
                        r.add("newest", view("topics", t, uid));
                    }
                }
                return r;
            }
            case "correlationTopic": {
                // the topic a share of this category takes part in: the category's newest topic
                for (JsonObject t : filter(store.all("topics"), q, new String[]{"categoryId|category_id=category_id"})) {
                    if (num(t, "newest") == 1) {
                        return o("code", OK, "topic", view("topics", t, uid));
                    }
                }
                return code(NO_DATA);
            }
            case "topicDetail": {
                JsonObject topic = store.find("topics", q.i("topicId", "topic_id", "id"));
                if (topic == null) {
                    return o("code", MISSING);
                }
                List<JsonObject> asks = new ArrayList<JsonObject>();
                for (JsonObject a : store.all("asks")) {
                    if (("," + Store.text(a.get("topic_ids")) + ",").contains("," + id(topic) + ",")) {
                        asks.add(a);
                    }
                }
                Collections.reverse(asks);
                return o("code", OK, "topic", view("topics", topic, uid), "msg", page("asks", asks, q));
            }
            case "essentials": {
                // the reviewed articles, and the viewer's own still under review
                List<JsonObject> items = new ArrayList<JsonObject>();
                for (JsonObject e : filter(store.all("essentials"), q, new String[]{"categoryId|category_id=category_id"})) {
                    if (num(e, "audit_status") == 1 || num(e, "user_id") == uid) {
                        items.add(e);
                    }
                }
                Collections.reverse(items);
                return reply("data", page("essentials", items, q));
            }
            case "essentialDetail": {
                JsonObject e = store.find("essentials", q.i("id", "essential_id"));
                if (e == null) {
                    return code(MISSING);
                }
                e.addProperty("browse_count", e.get("browse_count").getAsInt() + 1);
                return o("code", OK, "data", view("essentials", e, uid));
            }
            case "hasEssential": {
                List<JsonObject> es = filter(store.all("essentials"), q, new String[]{"category_id|categoryId=category_id", "audit_status:=1"});
                return o("code", OK, "data", o("count", es.size(), "list", views("essentials", es, uid)));
            }
            case "information": {
                // the user's messages of the tab's type (0 is the notices' type), newest first; those listed are read
                List<JsonObject> mine = filter(store.where("information", "to_uid", uid), q, new String[]{"type==type"});
                Collections.reverse(mine);
                JsonObject r = reply("data", page("information", mine, q));
                for (JsonElement m : r.getAsJsonObject("data").getAsJsonArray("list")) {
                    store.find("information", id(m.getAsJsonObject())).addProperty("status", 1);
                }
                return r;
            }
            case "shortcuts":
                return o("code", OK, "list", store.all("shortcuts"), "button_text", "签到",
                        "introduce_text", "每日签到领" + store.config.get("checkInGold").getAsInt() + "学金币");
            case "welfare":
                return o("code", OK, "information", store.config.get("welfare"));
            case "appOpen":
                if (u != null) {
                    record(uid, 0);
                }
                return code(OK);
            case "bigPackage": {
                // The new-user gift, claimed once: experience and points (gold comes only from
                // check-in and tasks).
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                boolean claimed = done(uid, "claims", BIG_PACKAGE, false) > 0;
                if (!spec[0].contains("GETTING")) {
                    return o("code", OK, "isGet", claimed ? 1 : 0);
                }
                if (claimed) {
                    return o("code", EXISTS, "msg", o("message", "大礼包已领取"));
                }
                store.add("claims", o("user_id", uid, "type", BIG_PACKAGE, "day", Store.today()));
                JsonObject gift = store.config.getAsJsonObject("bigPackage");
                return award(u, 0, gift.get("experience").getAsInt(), gift.get("integral").getAsInt(), "新手大礼包");
            }
            // ------------------------------------------------ categories
            case "categories": {
                JsonArray tree = categoryTree(0);
                return o("code", tree.size() == 0 ? NO_DATA : OK, "categoryList", tree, "hasSelected", 0);
            }
            case "childCategories": {
                JsonArray out = new JsonArray();
                for (JsonObject c : store.where("categories", "parent_id", q.i("parentId", "parent_id"))) {
                    out.add(o("id", id(c), "name", c.get("name"), "isUsuallyCategory", 0));
                }
                return o("code", out.size() == 0 ? NO_DATA : OK, "childCategoryList", out, "hasSelected", 0);
            }
            // ------------------------------------------------ gold, tasks, levels
            case "checkIn": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                if (done(uid, "claims", 1, true) > 0) {
                    return code(EXISTS);
                }
                record(uid, 1);
                store.add("claims", o("user_id", uid, "type", 1, "day", Store.today()));
                JsonObject r = award(u, store.config.get("checkInGold").getAsInt(), store.config.get("checkInExperience").getAsInt(), 0, "每日签到");
                r.addProperty("checkInCount", done(uid, "claims", 1, false));
                return r;
            }
            case "tasks": {
                JsonArray out = new JsonArray();
                for (JsonObject t : store.all("tasks")) {
                    int type = t.get("missionType").getAsInt();
                    boolean daily = t.get("daily").getAsBoolean();
                    int current = Math.min(done(uid, "actions", type, daily), t.get("totalCount").getAsInt());
                    boolean claimed = done(uid, "claims", type, daily) > 0;
                    JsonObject v = t.deepCopy();
                    v.addProperty("currentCount", type == 1 ? (claimed ? 1 : 0) : current);
                    v.addProperty("isGet", taskState(uid, t));
                    v.addProperty("checkInCount", done(uid, "claims", 1, false));
                    v.addProperty("isRandom", 0);
                    v.addProperty("changeGoldToExperience", false);
                    out.add(v);
                }
                return o("code", OK, "data", out);
            }
            case "claimTask": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                int type = q.i("type");
                for (JsonObject t : store.where("tasks", "missionType", type)) {
                    boolean daily = t.get("daily").getAsBoolean();
                    if (done(uid, "claims", type, daily) > 0) {
                        return code(EXISTS);
                    }
                    if (type == 1 || done(uid, "actions", type, daily) < t.get("totalCount").getAsInt()) {
                        return code(NO_DATA);
                    }
                    store.add("claims", o("user_id", uid, "type", type, "day", Store.today()));
                    return award(u, t.get("addGoldValue").getAsInt(), t.get("addExperienceValue").getAsInt(),
                            t.get("addIntegralValue").getAsInt(), Store.text(t.get("name")));
                }
                return code(BAD_PARAM);
            }
            case "level": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                int exp = u.get("experience").getAsInt();
                JsonObject cur = levelOf(exp);
                JsonObject next = store.find("levels", id(cur) + 1);
                int base = cur.get("experience").getAsInt();
                int top = next == null ? base : next.get("experience").getAsInt();
                return o("code", OK, "currentLevelId", id(cur), "currentLevelName", cur.get("name"),
                        "nextLevelName", next == null ? "" : next.get("name"), "totalExperience", exp, "nextExperience", top,
                        "currentPercentAndroid", next == null ? 100 : (exp - base) * 100 / Math.max(1, top - base),
                        "additionExperience", 0, "discountGold", cur.get("discountGold").getAsInt() / 10.0, "isMaxLevel", next == null ? 1 : 0);
            }
            case "goldBalance":
                return o("code", OK, "userGold", u == null ? 0 : gold(u), "pageGoldActivity", page("goldactivities", store.all("goldactivities"), q));
            case "goldLog": {
                List<JsonObject> log = filter(store.where("gold_log", "user_id", uid), q, new String[]{"type=type"});
                Collections.reverse(log);
                for (JsonObject entry : log) {
                    entry.add("payTime", entry.get("create_time"));
                }
                return reply("orderPage", page("gold_log", log, q));
            }
            case "integralInfo":
                return u == null ? code(NOT_LOGGED_IN) : o("code", OK, "surplusVallue", u.get("integral"),
                        "divisor", store.config.get("integralPerGold"), "ruleRemark", new JsonArray());
            case "integralExchange": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                int integral = q.i("integral");
                int divisor = store.config.get("integralPerGold").getAsInt();
                if (integral <= 0 || integral % divisor != 0) {
                    return code(BAD_PARAM);
                }
                if (u.get("integral").getAsInt() < integral) {
                    return code(NO_DATA);
                }
                u.addProperty("integral", u.get("integral").getAsInt() - integral);
                award(u, integral / divisor, 0, 0, "积分兑换");
                return o("code", OK, "surplusVallue", u.get("integral"));
            }
            // ------------------------------------------------ buying with gold
            case "checkOrder": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                JsonObject[] t = target(q);
                if (t == null) {
                    return code(MISSING);
                }
                JsonObject cur = levelOf(u.get("experience").getAsInt());
                JsonObject ti = store.find("testitems", q.i("testitemsId", "testitems_id"));
                JsonObject info = view(t[1].get("coll").getAsString(), t[0], uid);
                info.addProperty("title", Store.text(t[0].has("title") ? t[0].get("title") : t[0].has("name") ? t[0].get("name")
                        : t[0].has("book_name") ? t[0].get("book_name") : t[0].get("courseTitle")));
                info.addProperty("integral", price(t[0]));
                // The app prices the item as integral * discountGold / 10: the level's discount in
                // tenths (10 = no discount), as buy charges it; the level and order answers send it
                // as a fraction (0.9), which the app multiplies by 10 to show 9折.
                return o("code", OK, "userGold", gold(u), "discountGold", cur.get("discountGold"), "levelsName", cur.get("name"),
                        "userLevels", id(cur), "packageInfo", info, "testitems", ti == null ? JsonNull.INSTANCE : o("name", ti.get("name"), "rate", ti.get("rate")));
            }
            case "buy":
                return buy(q, u, spec[2]);
            case "boughtOrders": {
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject order : store.where("orders", "user_id", uid)) {
                    // Orders still waiting for a payment are not purchases.
                    if (!"goods".equals(Store.text(order.get("kind"))) && num(order, "pay_status") == 1) {
                        mine.add(o("id", String.valueOf(id(order)), "coverImg", "", "integral", order.get("price"), "invite_count", 0,
                                "is_vip_group", 0, "orderType", order.get("orderType"), "pay_time", order.get("create_time"),
                                "price", 0, "vip_group_url", "", "orderDetailList", Store.array(java.util.Arrays.asList(o("id", order.get("target_id"),
                                        "detail_name", order.get("title"), "detail_type", order.get("orderType"), "group_buying_id", 0, "hadMsg", 0,
                                        "package_id", "package".equals(Store.text(order.get("kind"))) ? order.get("target_id") : new com.google.gson.JsonPrimitive(0),
                                        "testpaper_id", "testpaper".equals(Store.text(order.get("kind"))) ? order.get("target_id") : new com.google.gson.JsonPrimitive(0))))));
                    }
                }
                Collections.reverse(mine);
                return reply("orderPage", page("plain", mine, q));
            }
            case "userOrder": {
                JsonObject order = store.find("orders", q.i("orderId", "order_id"));
                if (order == null || order.get("user_id").getAsInt() != q.i("userId", "uid")) {
                    return code(MISSING);
                }
                return o("code", OK, "order", o("id", id(order), "detailName", order.get("title"), "pay_status", order.get("pay_status")));
            }
            case "cashLog": {
                // The user's cash income: the goods of theirs sold in paid orders, newest first.
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject order : store.where("orders", "kind", "goods")) {
                    JsonObject g = store.find("goods", order.get("target_id").getAsInt());
                    if (g != null && g.get("user_id").getAsInt() == uid && num(order, "pay_status") == 1) {
                        rows.add(o("earnings_name", "出售 " + Store.text(order.get("title")), "create_time", order.get("create_time"), "money", order.get("price")));
                    }
                }
                Collections.reverse(rows);
                JsonObject r = reply("earningsLogPage", page("plain", rows, q));
                set(r, "balance", u == null ? "0.00" : u.get("balance"));
                set(r, "balanceFrozen", u == null ? "0.00" : u.get("balanceFrozen"));
                return r;
            }
            case "withdrawInfo": {
                JsonArray warm = new JsonArray();
                warm.add("提现暂不可用");
                return o("code", OK, "balance", u == null ? 0 : (int) Double.parseDouble(Store.text(u.get("balance"))), "rate", "0",
                        "warm_t", warm, "has_authorization_binding", false);
            }
            case "groupBuying": {
                List<JsonObject> gbs = filter(store.all("groupbuyings"), q, new String[]{"categoryId|category_id=category_id"});
                if (gbs.isEmpty()) {
                    return code(NO_DATA);
                }
                JsonObject gb = gbs.get(0).deepCopy();
                int sold = 0;
                for (JsonObject order : store.where("orders", "target_id", id(gb))) {
                    // Group buyings are paid by WeChat; an order counts once its payment is confirmed.
                    sold += "wxpay".equals(Store.text(order.get("kind"))) && num(order, "pay_status") == 1 ? 1 : 0;
                }
                gb.addProperty("sell_count", sold);
                gb.addProperty("total_comment", commentsOn("group", id(gb)).size());
                gb.addProperty("categoryName", Store.text(store.find("categories", gb.get("category_id").getAsInt()).get("name")));
                gb.addProperty("testitemsCount", store.where("testitems", "category_id", gb.get("category_id").getAsInt()).size());
                return o("code", OK, "nowTime", Store.now(), "groupBuying", gb);
            }
            case "bargain": {
                JsonObject gb = store.find("groupbuyings", q.i("groupBuyingId", "group_buying_id"));
                if (gb == null) {
                    return code(MISSING);
                }
                return o("code", OK, "bargain", false, "groupBuyingMap", o("discount", o("subtract", 0), "bargainPrice", "0.00",
                        "sellingPrice", gb.get("selling_price"), "totalPrice", gb.get("selling_price")),
                        "share", o("title", gb.get("group_name"), "subtitle", gb.get("content"), "link", q.root + "/api/vipPrivilegeUrl?category_id=" + gb.get("category_id"),
                                "callbackId", id(gb), "iconUrl", gb.get("cover_img"), "sinaIconUrl", gb.get("cover_img")));
            }
            // ------------------------------------------------ goods
            case "goodsItem": {
                JsonObject g = store.find("goods", q.i("goods_id", "id"));
                if (g == null) {
                    return code(MISSING);
                }
                JsonObject order = null;
                for (JsonObject o : store.where("orders", "target_id", id(g))) {
                    if ("goods".equals(Store.text(o.get("kind"))) && o.get("user_id").getAsInt() == uid) {
                        order = o;
                    }
                }
                return o("code", OK, "goods", view("goods", g, uid), "hasBuy", order == null ? 0 : 1, "order_id", order == null ? 0 : id(order),
                        "order_status", order == null ? 0 : order.get("order_status"), "title", g.get("title"), "sub_title", g.get("desc"),
                        "icon_url", g.get("cover_img"), "link", "");
            }
            case "confirmGoods": {
                JsonObject g = store.find("goods", q.i("goods_id"));
                if (g == null) {
                    return code(MISSING);
                }
                List<JsonObject> addr = store.where("addresses", "user_id", uid);
                return o("code", OK, "goods", view("goods", g, uid), "user_address", addr.isEmpty() ? JsonNull.INSTANCE : addr.get(0));
            }
            case "goodsComment": {
                // The app reads the answer as a Base, whose data is a number: no comment object.
                JsonObject r = comment(q, "goods", "goods_id");
                r.remove("data");
                return r;
            }
            case "publishGoods": {
                // A goods id edits the user's own item; without one a new item goes on the shelf.
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                JsonObject g = q.i("goods_id") > 0 ? store.find("goods", q.i("goods_id")) : null;
                if (q.i("goods_id") > 0 && (g == null || !owner(g, u))) {
                    return code(g == null ? MISSING : BAD_PARAM);
                }
                if (g == null) {
                    g = store.add("goods", o("user_id", uid, "category_id", q.i("categoryId", "category_id"), "status", 1, "is_del", 0));
                }
                assign(g, q, new String[]{"title>title", "desc>desc", "cover_img>cover_img", "img_ids>img_ids", "sale_price>sale_price",
                        "orig_price>orig_price", "transport_fee>transport_fee", "stock>stock", "lable_type|label_type>label_type",
                        "college_id>college_id", "college_name>college_name", "professional>professional"});
                return o("code", OK, "data", id(g));
            }
            case "sendGoods": {
                // Only the seller of the goods sends an order that waits for delivery.
                JsonObject order = store.find("orders", q.i("order_id"));
                JsonObject g = order == null ? null : store.find("goods", order.get("target_id").getAsInt());
                if (g == null) {
                    return code(MISSING);
                }
                if (u == null || !owner(g, u) || num(order, "order_status") != 1) {
                    return code(u == null ? NOT_LOGGED_IN : BAD_PARAM);
                }
                assign(order, q, new String[]{"logist_no>logist_no", "logist_name>logist_name", "order_status:=2"});
                return code(OK);
            }
            case "wxPrepay": {
                // Opens an order that waits for WeChat to confirm the payment; no confirmation
                // ever reaches this server, so the order stays unpaid and nothing is credited.
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                JsonObject order = store.add("orders", o("user_id", uid, "kind", "wxpay", "target_id",
                        q.i("goldActivityId", "groupBuyingId", "activityId", "goods_id"), "group_buying_id", q.i("groupBuyingId"), "pay_status", 0));
                JsonObject prepay = o("appid", "wx-stand-in", "partnerid", "0", "prepayid", "prepay" + id(order),
                        "noncestr", Long.toHexString(random.nextLong()), "timestamp", System.currentTimeMillis() / 1000,
                        "sign", "");
                // Goods checkouts read the prepay fields as paramMap, the others as resultMap.
                return o("code", OK, "orderId", String.valueOf(id(order)), "isHandouts", 0, "resultMap", prepay, "paramMap", prepay);
            }
            case "goodsOrders": {
                boolean seller = "seller".equals(spec[2]);
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonObject order : store.where("orders", "kind", "goods")) {
                    JsonObject g = store.find("goods", order.get("target_id").getAsInt());
                    if (g != null && (seller ? g.get("user_id").getAsInt() : order.get("user_id").getAsInt()) == uid) {
                        JsonObject row = view("goods", g, uid);
                        row.addProperty("order_id", id(order));
                        row.add("order_status", order.get("order_status"));
                        row.add("logistics_num", order.get("logist_no"));
                        row.addProperty("goods_status", g.get("status").getAsInt());
                        rows.add(row);
                    }
                }
                return reply("goods", page("plain", rows, q));
            }
            // ------------------------------------------------ sharing
            case "shareData": {
                JsonObject share = store.add("shares", o("user_id", uid, "type", q.i("type"), "key_id", q.i("keyId", "key_id")));
                String title = shareTitle(q.i("type"), q.i("keyId", "key_id"));
                String url = q.root + "/api/SHARE_REWARD?uid=" + uid + "&shareId=" + id(share);
                // Type 11 is the home screen's exam count-down of the subject keyId: the days left
                // to its exam date.
                JsonObject subject = q.i("type") == 11 ? store.find("categories", q.i("keyId", "key_id")) : null;
                long days = subject == null || !subject.has("exam_date") ? 0 : java.time.temporal.ChronoUnit.DAYS.between(
                        java.time.LocalDate.now(), java.time.LocalDate.parse(subject.get("exam_date").getAsString()));
                return o("code", OK, "shareId", id(share), "shareUrl", url, "showTitle", title, "showSubtitle", "一起来学习吧",
                        "linkShowTitle", title, "iconUrl", "/api/img/share.png", "sinaIconUrl", "/api/img/share.png",
                        "wxTimelineTitle", title, "wxCoverPath", "/api/img/share.png", "examCountdown", days);
            }
            case "shareSuccess": {
                JsonObject share = store.find("shares", q.i("shareId"));
                if (share == null) {
                    return code(MISSING);
                }
                share.addProperty("platformCode", q.s("platformCode"));
                share.addProperty("shared", 1);
                return o("code", OK, "isUpgrade", 0);
            }
            // ------------------------------------------------ rankings and web page votes
            case "ranking":
                return ranking(u, "learning".equals(spec[2]), q);
            case "rankingPackage": {
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                int position = q.i("position");
                if (position < 0 || position >= PACKAGE_STEPS.length) {
                    return code(BAD_PARAM);
                }
                if (done(uid, "claims", RANKING_PACKAGE + position, false) > 0) {
                    return code(EXISTS, "礼包已领取");
                }
                if (mastered(uid) < PACKAGE_STEPS[position]) {
                    return code(NO_DATA, "还未达到领取条件");
                }
                store.add("claims", o("user_id", uid, "type", RANKING_PACKAGE + position, "day", Store.today()));
                return award(u, 0, 10 * (position + 1), 5 * (position + 1), "学习榜礼包");
            }
            case "vote":
                if (u == null) {
                    return code(NOT_LOGGED_IN);
                }
                if (!store.where("votes", "user_id", uid).isEmpty()) {
                    return code(EXISTS, "您已经投过票了");
                }
                store.add("votes", o("user_id", uid, "vote", q.i("vote")));
                return code(OK);
            case "shareImg":
                return o("code", OK, "img", "/api/img/share_" + q.s("tag") + ".png", "url", "/api/img/share_" + q.s("tag") + ".png");
            default:
                throw new IllegalStateException("no handler " + kind);
        }
    }

    // ---------------------------------------------------------------- helpers of the handlers

    /** Claim types of the new-user gift and of the learning ranking's packages (these plus 0 to 2). */
    private static final int BIG_PACKAGE = 100, RANKING_PACKAGE = 200;
    /** Exam points to master for each of the learning ranking's three packages. */
    private static final int[] PACKAGE_STEPS = {1, 3, 5};

    /** Exam points the user has mastered (a grasp of 60 % or more). */
    private int mastered(int uid) {
        int n = 0;
        for (JsonObject g : store.where("grasps", "user_id", uid)) {
            n += g.get("rate").getAsInt() >= 60 ? 1 : 0;
        }
        return n;
    }

    /**
     * The learning ranking (exam points mastered, this week) or the Q&A ranking (answers given): every
     * user with a count above 0 in order, the asking user's own row (ranking 0 when not in the list),
     * the share of the ranking, and for learning the week's times, the three packages and the star.
     */
    private JsonObject ranking(JsonObject u, boolean learning, Request q) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject p : store.all("users")) {
            int count = 0;
            if (learning) {
                count = mastered(id(p));
            } else {
                for (JsonObject c : store.where("comments", "user_id", id(p))) {
                    count += "ask".equals(Store.text(c.get("kind"))) ? 1 : 0;
                }
            }
            rows.add(o("uid", id(p), "nickname", p.get("nick_name"), "image", p.get("avatar"), "testing", count, "ranking", 0));
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("testing").getAsInt() - a.get("testing").getAsInt();
            }
        });
        JsonArray list = new JsonArray();
        JsonObject mine = null;
        for (JsonObject row : rows) {
            if (row.get("testing").getAsInt() > 0) {
                row.addProperty("ranking", list.size() + 1);
                list.add(row);
            }
            if (u != null && row.get("uid").getAsInt() == id(u)) {
                mine = row;
            }
        }
        java.time.LocalDate monday = java.time.LocalDate.now().with(java.time.DayOfWeek.MONDAY);
        String start = monday + " 00:00:00", end = monday.plusWeeks(1) + " 00:00:00", lastStart = monday.minusWeeks(1) + " 00:00:00";
        String title = learning ? "学习榜" : "问答榜";
        JsonObject share = o("nickname", u == null ? "" : u.get("nick_name"), "image", u == null ? "" : u.get("avatar"),
                "lastStartTime", lastStart, "lastEndTime", start, "title", title, "subtitle", "一起来学习吧",
                "link", q.root + "/api/SHARE_REWARD?uid=" + (u == null ? 0 : id(u)), "iconUrl", "/api/img/share.png",
                "sinaIconUrl", "/api/img/share.png");
        String rule = learning ? "按本周掌握的考点数排名，掌握考点越多排名越高；掌握1、3、5个考点可分别领取礼包。"
                : "按回答问题的次数排名，回答越多排名越高。";
        JsonObject r = o("code", OK, "rule", rule, "share", share);
        if (learning) {
            r.add("learningList", list);
            r.add("myLearning", mine);
            // The app counts down from startTime to endTime: the server's time now to the week's end.
            r.addProperty("startTime", Store.now());
            r.addProperty("endTime", end);
            r.addProperty("lastEndTime", start);
            JsonArray packages = new JsonArray();
            int count = u == null ? 0 : mastered(id(u));
            for (int i = 0; i < PACKAGE_STEPS.length; i++) {
                boolean got = u != null && done(id(u), "claims", RANKING_PACKAGE + i, false) > 0;
                packages.add(o("receive", count >= PACKAGE_STEPS[i] ? 1 : 0, "get", got ? 1 : 0));
            }
            r.add("packageX", packages);
            r.add("starOfStudy", o("isStarOfStudy", mine != null && mine.get("ranking").getAsInt() == 1 ? 1 : 0));
        } else {
            r.add("knowList", list);
            r.add("myKnow", mine);
            r.add("starOfKnow", o("starOfKnowUser", list.size() > 0 ? list.get(0) : null));
        }
        return r;
    }

    private JsonObject signedIn(JsonObject a) {
        a.addProperty("cybevel_token", Long.toHexString(random.nextLong()));
        JsonObject user = userData(a);
        user.add("cybevel_token", a.get("cybevel_token"));
        return o("code", OK, "user", user);
    }

    private boolean smsOk(Request q) {
        synchronized (smsCodes) {
            String sent = smsCodes.get(q.s("mobile"));
            return sent != null && sent.equals(q.s("validCode", "valid_code", "code"));
        }
    }

    private JsonObject byMobile(String mobile) {
        List<JsonObject> found = store.where("users", "mobile", mobile);
        return mobile.isEmpty() || found.isEmpty() ? null : found.get(0);
    }

    private JsonObject upload(Request q) {
        byte[] data = null;
        String name = q.s("fileName");
        if (!q.files.isEmpty()) {
            data = q.files.values().iterator().next();
        } else {
            String b64 = q.s("img", "image", "file", "base64", "avatar");
            if (!b64.isEmpty()) {
                data = Base64.getMimeDecoder().decode(b64.substring(b64.indexOf(',') + 1));
            }
        }
        if (data == null || data.length == 0) {
            return code(BAD_PARAM);
        }
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : data[1] == 'P' ? "png" : "jpg";
        String file;
        String dir = q.s("dir").isEmpty() ? "" : q.s("dir") + "/";
        synchronized (store.files) {
            file = "u" + (store.files.size() + 1) + "." + ext;
            store.files.put(dir + file, data);
        }
        String path = IMG_DIR + dir + file;
        return o("code", OK, "path", path, "img", path, "url", path, "data", path, "name", file);
    }

    /** Bytes of an uploaded image ("name_s.ext" is its thumbnail), or null. */
    byte[] image(String name) {
        synchronized (store.files) {
            byte[] b = store.files.get(name);
            return b != null ? b : store.files.get(name.replace("_s.", "."));
        }
    }

    private JsonArray categoryTree(int parent) {
        JsonArray out = new JsonArray();
        for (JsonObject c : store.where("categories", "parent_id", parent)) {
            JsonObject v = c.deepCopy();
            JsonObject p = store.find("categories", parent);
            v.add("childList", categoryTree(id(c)));
            if (p != null) {
                v.add("parentName", p.get("name"));
                v.addProperty("parentIsMultipleChoice", p.has("is_multiple_choice") ? p.get("is_multiple_choice").getAsInt() : 0);
            }
            out.add(v);
        }
        return out;
    }

    /**
     * The items of itemColl named by ids, counted by their chapter (parentField, a row of coll), in
     * one group per subject (the items' category) named with its parent subject.
     */
    private JsonObject chapters(List<Integer> ids, String itemColl, String parentField, String coll, String titleField) {
        Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
        Map<Integer, Integer> subjects = new LinkedHashMap<Integer, Integer>();
        for (int id : ids) {
            JsonObject item = store.find(itemColl, id);
            if (item != null) {
                int parent = item.get(parentField).getAsInt();
                counts.put(parent, counts.containsKey(parent) ? counts.get(parent) + 1 : 1);
                subjects.put(parent, num(item, "category_id"));
            }
        }
        Map<Integer, JsonArray> bySubject = new LinkedHashMap<Integer, JsonArray>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            JsonObject c = store.find(coll, e.getKey());
            int subject = subjects.get(e.getKey());
            if (!bySubject.containsKey(subject)) {
                bySubject.put(subject, new JsonArray());
            }
            bySubject.get(subject).add(o("id", e.getKey(), "title", c == null ? "" : c.get(titleField), "countCollect", e.getValue()));
        }
        if (bySubject.isEmpty()) {
            return code(NO_DATA);
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<Integer, JsonArray> g : bySubject.entrySet()) {
            JsonObject cat = store.find("categories", g.getKey());
            JsonObject parent = cat == null ? null : store.find("categories", num(cat, "parent_id"));
            groups.add(o("id", g.getKey(), "name", cat == null ? "" : cat.get("name"), "parentName", parent == null ? "" : parent.get("name"),
                    "title", "", "countChapter", g.getValue().size(), "chapterList", g.getValue(), "rlBookPackageList", new JsonArray()));
        }
        return o("code", OK, "categoryList", groups);
    }

    private JsonObject collectPage(List<JsonObject> items, Request q, int uid) {
        JsonObject pg = page("testitems", items, q);
        for (JsonElement e : pg.getAsJsonArray("list")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject g = grasp(uid, id(v));
            v.addProperty("errorCount", g == null ? 0 : g.get("total").getAsInt() - g.get("right").getAsInt());
            v.addProperty("graspStatus", g == null ? 0 : g.get("rate").getAsInt() >= 60 ? 1 : 2);
            v.addProperty("days", 0);
        }
        JsonObject r = reply("pageCollectTestitems", pg);
        r.add("testitems", pg);
        return r;
    }

    private JsonObject grasp(int uid, int testitem) {
        return usersRow("grasps", uid, "testitems_id", testitem);
    }

    /** The first row of coll of the user whose field is value, or null. */
    private JsonObject usersRow(String coll, int uid, String field, int value) {
        for (JsonObject row : store.where(coll, "user_id", uid)) {
            if (row.get(field).getAsInt() == value) {
                return row;
            }
        }
        return null;
    }

    /** The items the user has learned: graspedOnly = rate ≥ 60, otherwise those still to review. */
    private List<JsonObject> graspedOf(int uid, List<JsonObject> items, boolean graspedOnly) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject ti : items) {
            JsonObject g = grasp(uid, id(ti));
            if (g != null && (g.get("rate").getAsInt() >= 60) == graspedOnly) {
                out.add(ti);
            }
        }
        return out;
    }

    private List<JsonObject> graspedIn(int uid, int book, boolean graspedOnly) {
        return graspedOf(uid, store.where("testitems", "book_id", book), graspedOnly);
    }

    private List<JsonObject> questionsOf(int testitem) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject qn : store.all("questions")) {
            if (qn.getAsJsonArray("testitems_ids").contains(new com.google.gson.JsonPrimitive(testitem))) {
                out.add(qn);
            }
        }
        return out;
    }

    /** Wrong answers first, then questions not yet answered, then the rest. */
    private int rank(JsonObject question, int uid) {
        int id = id(question);
        return store.marked("error_question", id, uid) ? 0 : lastAnswer(uid, id) == null ? 1 : 2;
    }

    private JsonArray questions(List<JsonObject> qs, int uid) {
        JsonArray out = new JsonArray();
        for (JsonObject qn : qs) {
            out.add(question(qn, uid));
        }
        return out;
    }

    /** A question as DoExameBean and QuestionChersultBean read it; the answer is part of it. */
    private JsonObject question(JsonObject qn, int uid) {
        JsonObject v = qn.deepCopy();
        v.remove("testitems_ids");
        int id = id(qn);
        JsonObject paper = store.find("testpapers", qn.get("testpaper_id").getAsInt());
        v.add("answer", qn.get("pic_answer"));
        v.add("explain", qn.get("pic_explain"));
        v.add("standpoint", qn.get("pic_standpoint"));
        v.add("coverImg", new JsonArray());
        v.addProperty("testpaper_pid", 0);
        v.add("testpaper", paper == null ? JsonNull.INSTANCE : o("id", id(paper), "name", paper.get("name"), "type", paper.get("type")));
        v.add("intakeShop", paper == null ? JsonNull.INSTANCE : o("id", paper.get("shop_id"), "shop_name", ""));
        JsonArray items = new JsonArray();
        for (JsonElement e : qn.getAsJsonArray("testitems_ids")) {
            JsonObject ti = store.find("testitems", e.getAsInt());
            if (ti != null) {
                int notes = store.where("notes", "testitems_id", id(ti)).size();
                items.add(o("id", id(ti), "name", ti.get("name"), "is_elite", ti.get("is_elite"), "note_count", notes, "show_note", notes > 0 ? 1 : 0));
            }
        }
        v.add("testitemsList", items);
        v.add("testitems", items.size() > 0 ? items.get(0) : JsonNull.INSTANCE);
        JsonObject last = lastAnswer(uid, id);
        v.addProperty("myanswer", last == null ? "" : Store.text(last.get("answer")));
        v.addProperty("is_correct", last == null ? -1 : last.get("right").getAsBoolean() ? 1 : 0);
        int all = 0, right = 0;
        for (JsonObject a : store.where("answers", "question_id", id)) {
            all++;
            right += a.get("right").getAsBoolean() ? 1 : 0;
        }
        v.addProperty("accuracy", all == 0 ? 0 : right / (float) all);
        v.addProperty("status", store.marked("collect_question", id, uid) ? 1 : 0);
        return v;
    }

    private JsonObject lastAnswer(int uid, int question) {
        JsonObject last = null;
        for (JsonObject a : store.where("answers", "question_id", question)) {
            if (a.get("user_id").getAsInt() == uid) {
                last = a;
            }
        }
        return last;
    }

    /**
     * Grades the [{id, check}] answers (answer_data, my_data or myData) against the stored ones,
     * stores each answer and keeps wrong questions in the user's error book.
     */
    private JsonObject grade(Request q, int uid, String source, int paper) {
        String raw = q.s("answer_data", "my_data", "myData");
        JsonArray given = raw.isEmpty() ? new JsonArray() : JsonParser.parseString(raw).getAsJsonArray();
        int right = 0, wrong = 0, blank = 0;
        JsonArray sheet = new JsonArray();
        for (JsonElement e : given) {
            JsonObject a = e.getAsJsonObject();
            JsonObject qn = store.find("questions", a.get("id").getAsInt());
            String check = a.has("check") ? Store.text(a.get("check")).trim() : "";
            if (qn == null) {
                continue;
            }
            if (check.isEmpty()) {
                blank++;
                continue;
            }
            boolean ok = sorted(check).equals(sorted(Store.text(qn.get("pic_answer")).trim()));
            if (ok) {
                right++;
                store.marks("error_question:" + id(qn)).remove(uid);
            } else {
                wrong++;
                store.marks("error_question:" + id(qn)).add(uid);
            }
            store.add("answers", o("user_id", uid, "question_id", id(qn), "answer", check, "right", ok, "source", source, "testpaper_id", paper));
            sheet.add(o("id", id(qn), "myanswer", check, "pic_answer", qn.get("pic_answer"), "is_correct", ok ? 1 : 0));
        }
        int total = right + wrong + blank;
        return o("right", right, "wrong", wrong, "blank", blank, "total", total, "rate", total == 0 ? 0 : right * 100 / total, "sheet", sheet);
    }

    private static String sorted(String answer) {
        if (!answer.matches("[A-Za-z]+")) {
            return answer;
        }
        char[] c = answer.toUpperCase().toCharArray();
        java.util.Arrays.sort(c);
        return new String(c);
    }

    private JsonObject result(JsonObject g, JsonObject u) {
        return o("code", OK, "rightCount", g.get("right"), "errorCount", g.get("wrong"), "noAnswerCount", g.get("blank"),
                "total", g.get("total"), "correctRate", g.get("rate").getAsInt() / 100f, "defeatRate", "", "finishTime", 0,
                "recommendTime", 0, "userName", u.get("nick_name"), "userAvatar", u.get("avatar"), "sheetList", g.get("sheet"),
                "errorCategoryList", new JsonArray(), "isUpgrade", 0);
    }

    private JsonObject submitPaper(Request q, JsonObject u) {
        if (u == null) {
            return code(NOT_LOGGED_IN);
        }
        int uid = id(u);
        JsonObject paper = store.find("testpapers", q.i("testpaper_id", "testpaperId"));
        if (paper == null) {
            return code(MISSING);
        }
        JsonObject old = progress(uid, id(paper));
        if (old != null) {
            store.remove("progress", old);
        }
        if (q.i("is_stop") == 1) {
            JsonArray saved = new JsonArray();
            String raw = q.s("answer_data");
            for (JsonElement e : raw.isEmpty() ? new JsonArray() : JsonParser.parseString(raw).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                saved.add(o("question_id", a.get("id"), "answer", a.has("check") ? a.get("check") : new com.google.gson.JsonPrimitive("")));
            }
            store.add("progress", o("user_id", uid, "testpaper_id", id(paper), "answerList", saved, "use_time", q.i("checked_time")));
            return o("code", OK, "useTime", q.i("checked_time"), "hasAnswerRedEnvelopes", false, "hasAuthorizationBinding", false);
        }
        JsonObject g = grade(q, uid, "paper", id(paper));
        store.add("results", o("user_id", uid, "testpaper_id", id(paper), "right", g.get("right"), "total", g.get("total"),
                "rate", g.get("rate"), "use_time", q.i("checked_time")));
        record(uid, paper.get("type").getAsInt() == 1 ? 4 : 3);
        JsonObject r = result(g, u);
        r.addProperty("useTime", q.i("checked_time"));
        r.addProperty("hasAnswerRedEnvelopes", false);
        r.addProperty("hasAuthorizationBinding", false);
        return r;
    }

    private JsonObject progress(int uid, int paper) {
        return usersRow("progress", uid, "testpaper_id", paper);
    }

    /** Records one of the user's actions of a task type (missionType) for today. */
    private void record(int uid, int type) {
        store.add("actions", o("user_id", uid, "type", type, "day", Store.today()));
    }

    /** How often the user did the action (or claimed the task), today only or ever. */
    private int done(int uid, String coll, int type, boolean today) {
        int n = 0;
        for (JsonObject a : store.where(coll, "user_id", uid)) {
            if (a.get("type").getAsInt() == type && (!today || Store.today().equals(Store.text(a.get("day"))))) {
                n++;
            }
        }
        return n;
    }

    private JsonObject levelOf(int experience) {
        JsonObject cur = store.all("levels").get(0);
        for (JsonObject l : store.all("levels")) {
            if (l.get("experience").getAsInt() <= experience) {
                cur = l;
            }
        }
        return cur;
    }

    /** A task's gold for the user: 2 claimed, 1 waiting to be claimed (the check-in until claimed), 0 not earned yet. */
    private int taskState(int uid, JsonObject t) {
        int type = t.get("missionType").getAsInt();
        boolean daily = t.get("daily").getAsBoolean();
        if (done(uid, "claims", type, daily) > 0) {
            return 2;
        }
        return type == 1 || done(uid, "actions", type, daily) >= t.get("totalCount").getAsInt() ? 1 : 0;
    }

    /** Adds earned gold and experience, logs the gold and reports a level-up. */
    private JsonObject award(JsonObject u, int gold, int exp, int integral, String why) {
        int before = id(levelOf(u.get("experience").getAsInt()));
        u.addProperty("userGold", gold(u) + gold);
        u.addProperty("integral", u.get("integral").getAsInt() + integral);
        u.addProperty("experience", u.get("experience").getAsInt() + exp);
        JsonObject level = levelOf(u.get("experience").getAsInt());
        int after = id(level);
        u.addProperty("levels", String.valueOf(after));
        u.addProperty("level", after);
        // The gold account: type 2 is income, type 1 spending (the app's 消费记录 asks for type 1).
        store.add("gold_log", o("user_id", id(u), "type", 2, "name", why, "earnings_name", why, "earningsName", why, "gold", gold,
                "getGold", gold, "money", String.valueOf(gold), "fee", "0"));
        return o("code", OK, "addGoldValue", gold, "addExperienceValue", exp, "addIntegralValue", integral, "addExperienceAdditionalValue", 0,
                "additionExperienceValue", 0, "discountGoldValue", level.get("discountGold").getAsInt() / 10.0,
                "upgradeGoldValue", 0, "currentLevel", after,
                "isUpgrade", after > before ? 1 : 0);
    }

    private void spend(JsonObject u, int gold, String why) {
        u.addProperty("userGold", gold(u) - gold);
        store.add("gold_log", o("user_id", id(u), "type", 1, "name", why, "earnings_name", why, "earningsName", why, "gold", -gold,
                "getGold", -gold, "money", String.valueOf(-gold), "fee", "0"));
    }

    private static int gold(JsonObject u) {
        return u.get("userGold").getAsInt();
    }

    private static final String[][] BUYABLE = {{"package", "packages", "packageId|package_id"}, {"testpaper", "testpapers", "testpaperId|testpaper_id"},
            {"book", "books", "bookId|book_id"}, {"course", "courses", "courseId|course_id"}};

    /** The item an order request points at and its kind ({item, {kind, coll}}); a test item stands for its package. */
    private JsonObject[] target(Request q) {
        for (String[] b : BUYABLE) {
            JsonObject item = store.find(b[1], q.i(b[2].split("\\|")));
            if (item != null) {
                return new JsonObject[]{item, o("kind", b[0], "coll", b[1])};
            }
        }
        JsonObject ti = store.find("testitems", q.i("testitemsId", "testitems_id"));
        if (ti != null) {
            return new JsonObject[]{store.find("packages", ti.get("package_id").getAsInt()), o("kind", "package", "coll", "packages")};
        }
        return null;
    }

    private static int price(JsonObject item) {
        return item.has("integral") ? item.get("integral").getAsInt() : 0;
    }

    /** Free items, bought items and packages of a bought book are the user's. */
    private boolean owns(int uid, String kind, JsonObject item) {
        if (item == null) {
            return false;
        }
        if (price(item) == 0) {
            return true;
        }
        for (JsonObject order : store.where("orders", "user_id", uid)) {
            String k = Store.text(order.get("kind"));
            int t = order.get("target_id").getAsInt();
            if ((k.equals(kind) && t == id(item)) || ("package".equals(kind) && k.equals("book") && t == item.get("book_id").getAsInt())) {
                return true;
            }
        }
        return false;
    }

    /** Buys the item with gold: 20003 when it is already the user's, 10030 when the gold is short. */
    private JsonObject buy(Request q, JsonObject u, String kind) {
        if (u == null) {
            return code(NOT_LOGGED_IN);
        }
        String coll = null;
        String ids = null;
        for (String[] b : BUYABLE) {
            if (b[0].equals(kind)) {
                coll = b[1];
                ids = b[2];
            }
        }
        JsonObject item = store.find(coll, q.i(ids.split("\\|")));
        if (item == null) {
            return code(MISSING);
        }
        if (owns(id(u), kind, item)) {
            return code(EXISTS);
        }
        int discount = levelOf(u.get("experience").getAsInt()).get("discountGold").getAsInt();
        int cost = price(item) * discount / 10;
        // inviteCountType 1: paid with the package's share_num invites instead of gold.
        boolean invites = "1".equals(q.s("inviteCountType"));
        int need = num(item, "share_num");
        if (invites && (need <= 0 || num(u, "restInviteCount") < need)) {
            return code(BAD_PARAM, "邀请注册数不足");
        }
        if (!invites && gold(u) < cost) {
            return code(NO_GOLD);
        }
        String title = Store.text(item.has("title") ? item.get("title") : item.has("name") ? item.get("name")
                : item.has("book_name") ? item.get("book_name") : item.get("courseTitle"));
        if (invites) {
            u.addProperty("restInviteCount", num(u, "restInviteCount") - need);
            cost = 0;
        } else {
            spend(u, cost, "购买 " + title);
        }
        JsonObject order = store.add("orders", o("user_id", id(u), "kind", kind, "target_id", id(item), "price", cost, "title", title,
                "orderType", java.util.Arrays.asList("package", "testpaper", "book", "course").indexOf(kind) + 1, "pay_status", 1));
        return o("code", OK, "orderId", id(order), "productName", title, "discountGoldValue", discount / 10.0, "addGoldValue", 0,
                "addExperienceValue", 0, "addIntegralValue", 0, "additionExperienceValue", 0, "currentLevel",
                levelOf(u.get("experience").getAsInt()).get("id"), "upgradeGoldValue", 0, "isUpgrade", 0, "userGold", gold(u));
    }

    private String shareTitle(int type, int key) {
        JsonObject item = store.find("asks", key);
        JsonObject paper = store.find("testpapers", key);
        JsonObject ti = store.find("testitems", key);
        if (type == 3 && ti != null) {
            return Store.text(ti.get("name"));
        }
        if (paper != null && (type == 1 || type == 2)) {
            return Store.text(paper.get("name"));
        }
        return item != null ? Store.text(item.get("content")) : "一起来备考";
    }

    /** The envelope with the fields of the object. */
    private static JsonObject merged(JsonObject fields) {
        JsonObject r = code(OK);
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        return r;
    }

    private JsonArray views(String coll, List<JsonObject> items, int uid) {
        JsonArray out = new JsonArray();
        for (JsonObject o : items) {
            out.add(view(coll, o, uid));
        }
        return out;
    }

    // ---------------------------------------------------------------- small JSON tools

    Store store() {
        return store;
    }

    JsonObject user(Request q) {
        return store.find("users", q.i("uid", "userId"));
    }

    private int uid(Request q) {
        JsonObject u = user(q);
        return u == null ? 0 : id(u);
    }

    static int id(JsonObject o) {
        return o.get("id").getAsInt();
    }

    /** A whole-number field of an item, 0 when it is missing or not a number. */
    static int num(JsonObject o, String field) {
        String t = Store.text(o.get(field));
        return t.matches("-?\\d{1,9}") ? Integer.parseInt(t) : 0;
    }

    static JsonObject code(int code) {
        return o("code", code, "msg", code == OK ? "ok" : "error " + code);
    }

    static JsonObject code(int code, String msg) {
        return o("code", code, "msg", msg);
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            set(j, (String) kv[i], kv[i + 1]);
        }
        return j;
    }

    private static void setAll(JsonObject j, int value, String... keys) {
        for (String k : keys) {
            j.addProperty(k, value);
        }
    }

    @SuppressWarnings("unchecked")
    static void set(JsonObject j, String k, Object v) {
        if (v == null) {
            j.add(k, JsonNull.INSTANCE);
        } else if (v instanceof JsonElement) {
            j.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            j.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            j.addProperty(k, (Boolean) v);
        } else if (v instanceof List) {
            j.add(k, Store.array((List<JsonObject>) v));
        } else {
            j.addProperty(k, v.toString());
        }
    }

    /** Puts the value at a dotted path ("data.ann_list"), making the objects on the way. */
    private static void put(JsonObject root, String path, JsonElement value) {
        String[] parts = path.split("\\.");
        JsonObject at = root;
        for (int i = 0; i < parts.length - 1; i++) {
            if (!at.has(parts[i]) || !at.get(parts[i]).isJsonObject()) {
                at.add(parts[i], new JsonObject());
            }
            at = at.getAsJsonObject(parts[i]);
        }
        at.add(parts[parts.length - 1], value);
    }

}
