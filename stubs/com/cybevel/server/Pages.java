/*
 * Local stand-in for the app's server: the app's own web pages (the ApiUrls constants that open
 * in CommonWebViewActivity), written as small HTML pages from the store.
 */
package com.cybevel.server;

import com.cybevel.server.LocalServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/** One small HTML page per web-page route, filled from the stored items the query points at. */
final class Pages {

    private Pages() {
    }

    static String page(Routes routes, String name, Request q) {
        Store store = routes.store();
        JsonObject user = routes.user(q);
        StringBuilder body = new StringBuilder();
        String title;
        switch (name) {
            case "ESSENTIAL_DETAIL": {
                JsonObject e = store.find("essentials", q.i("id"));
                if (e == null) {
                    return html("精要", "<p>内容不存在</p>");
                }
                title = Store.text(e.get("title"));
                para(body, Store.text(e.get("introduce")).replaceAll("<[^>]*>", ""));
                para(body, Store.text(e.get("content")));
                break;
            }
            case "NOTICE_DETAIL":
                return itemPage(store.find("notices", q.i("id")), "公告", "title", "create_time", "content");
            case "STRENGTHEN_PAGE":
                return itemPage(store.find("testitems", q.i("id", "spitem_id")), "考点强化", "name", "content", "analysis_content");
            case "STUDY_REPORT_URL": {
                title = "学习报告";
                int all = 0, right = 0;
                for (JsonObject a : store.where("answers", "user_id", user == null ? 0 : Routes.id(user))) {
                    all++;
                    right += a.get("right").getAsBoolean() ? 1 : 0;
                }
                para(body, "已做题 " + all + " 道，答对 " + right + " 道，正确率 " + (all == 0 ? 0 : right * 100 / all) + "%");
                para(body, "已完成试卷 " + store.where("results", "user_id", user == null ? 0 : Routes.id(user)).size() + " 套");
                break;
            }
            case "COUPON_URL":
                title = "我的优惠券";
                para(body, "学金币余额：" + (user == null ? 0 : user.get("userGold").getAsInt()));
                para(body, "暂无可用优惠券");
                break;
            case "MEMBER_LEVEL_RULE":
                title = "等级规则";
                for (JsonObject l : store.all("levels")) {
                    para(body, "Lv" + Routes.id(l) + " " + Store.text(l.get("name")) + "：经验 " + l.get("experience").getAsInt()
                            + "，学金币购买享" + l.get("discountGold").getAsInt() + "折");
                }
                break;
            case "vipPrivilegeUrl": {
                title = "VIP特权";
                List<JsonObject> gbs = store.where("groupbuyings", "category_id", q.s("category_id", "categoryId"));
                for (JsonObject gb : gbs.isEmpty() ? store.all("groupbuyings") : gbs) {
                    para(body, Store.text(gb.get("group_name")) + "：" + Store.text(gb.get("content")) + " ￥" + Store.text(gb.get("selling_price")));
                }
                para(body, "在线支付暂不可用");
                break;
            }
            case "INVITE_SHARE":
            case "inviteShareUrl": {
                title = "邀请好友";
                int uid = user == null ? 0 : Routes.id(user);
                para(body, "我的邀请码：" + uid);
                para(body, "已邀请 " + store.where("users", "extend_invite_code", uid).size() + " 位好友");
                break;
            }
            case "SHARE_REWARD":
            case "SHARE_REWARD_PATH": {
                title = "分享有礼";
                int shared = 0;
                for (JsonObject s : store.where("shares", "user_id", user == null ? 0 : Routes.id(user))) {
                    shared += s.has("shared") ? 1 : 0;
                }
                para(body, "已分享 " + shared + " 次");
                break;
            }
            case "shareAchievementsUrl": {
                title = "我的成就";
                int uid = user == null ? 0 : Routes.id(user);
                para(body, (user == null ? "" : Store.text(user.get("nick_name"))) + " 已完成 "
                        + store.where("results", "user_id", uid).size() + " 套试卷");
                break;
            }
            default: {
                JsonArray text = store.config.getAsJsonObject("pages").getAsJsonArray(name);
                title = text.get(0).getAsString();
                para(body, text.get(1).getAsString());
            }
        }
        return html(title, body.toString());
    }

    /** The item's title field over two paragraphs of its fields; a "not found" page under missingTitle without it. */
    private static String itemPage(JsonObject item, String missingTitle, String titleField, String first, String second) {
        if (item == null) {
            return html(missingTitle, "<p>内容不存在</p>");
        }
        StringBuilder body = new StringBuilder();
        para(body, Store.text(item.get(first)));
        para(body, Store.text(item.get(second)));
        return html(Store.text(item.get(titleField)), body.toString());
    }

    private static void para(StringBuilder body, String text) {
        body.append("<p>").append(escape(text)).append("</p>\n");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + escape(title) + "</title></head>\n<body><h3>" + escape(title) + "</h3>\n" + body + "</body></html>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
