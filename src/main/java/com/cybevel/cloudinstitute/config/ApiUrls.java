/*
 * Holds the server endpoints as public static strings. There is a root read from a resource when
 * the class initialises, several aliases of that root, final path constants, and full URLs built
 * by concatenating the root at initialisation. setBaseUrl uses reflection to swap the root prefix
 * of every public non-final field, so the final modifier alone decides which constants move.
 * Strings are immutable, so a caller that copied a URL before setBaseUrl still holds the old root.
 */
package com.cybevel.cloudinstitute.config;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The server's addresses. The root comes from the string resource api_root until setBaseUrl
 * chooses another one (the domain screen; the saved choice is applied at start). Paths under /api
 * answer requests, paths under /h5 are pages for the web view.
 * <p>
 * Constants that callers append to a root are final paths. The others are full URLs: they start
 * with the root, and setBaseUrl moves every one of them to the new root.
 */
public class ApiUrls {

    /** The server root, e.g. "http://127.0.0.1:18080", without a trailing "/". */
    public static String baseUrl = root(BaseApplication.getAppContext().getString(R.string.api_root));
    /**
     * BASE_URL through IMG_URL copy baseUrl and are non-final, so setBaseUrl gives each of them
     * newRoot plus an empty remainder, which keeps them equal to baseUrl. A new alias must follow
     * the same form.
     */
    public static String BASE_URL = baseUrl;
    public static String HOST = baseUrl;
    public static String IMAGE_BASE_URL = baseUrl;
    public static String imageBaseUrl = baseUrl;
    public static String IMAGE_HOST = baseUrl;
    public static String IMG_BASE_URL = baseUrl;
    public static String IMG_URL = baseUrl;

    /** An uploaded avatar is at BASE_URL + IMG_ROOT + IMG_DIR + its file name. */
    public static final String IMG_ROOT = "/api/img";
    public static final String IMG_DIR = "/avatar/";

    // Sign-in and account
    public static final String MODIFY_PASSWORD = "/api/modify_password";
    /**
     * Full URLs take baseUrl's value at class initialisation, which is always the resource root:
     * calling setBaseUrl initialises the class first and only then rewrites them.
     */
    public static String BIND_MOBILE = baseUrl + "/api/bind_mobile";
    public static String CHECK_EXTEND_INVITE_CODE = baseUrl + "/api/check_extend_invite_code";
    public static String CHECK_VALID_CODE = baseUrl + "/api/check_valid_code";
    public static String FAST_LOGIN = baseUrl + "/api/fast_login";
    public static String GET_PHONE_CODE = baseUrl + "/api/get_phone_code";
    public static String LOGIN = baseUrl + "/api/login";
    public static String LOGOUT = baseUrl + "/api/logout";
    public static String RETRIEVE_PASSWORD = baseUrl + "/api/retrieve_password";
    public static String SERVICE_AGREEMENT_URL = baseUrl + "/h5/service_agreement_url";
    public static String VERIFY_MOBILE = baseUrl + "/api/verify_mobile";
    /**
     * The letter case of a name decides nothing; wxOAuth is a full URL because it is non-final and
     * starts with the root.
     */
    public static String wxOAuth = baseUrl + "/api/wx_oauth";

    // Profile, addresses and follows
    public static final String ADD_USER_ADDRESS = "/api/add_user_address";
    /**
     * ADD_USER_ADDRESS and SAVE_USER_ADDRESS are paths, while UPDATE_ADDRESS and DELETE_ADDRESS
     * below are full URLs. Joining a root to a full URL would repeat the root, and a path used
     * alone has no host.
     */
    public static final String SAVE_USER_ADDRESS = "/api/save_user_address";
    public static String AUTH_STATUS = baseUrl + "/api/auth_status";
    public static String AUTH_SUBMIT = baseUrl + "/api/auth_submit";
    public static String DELETE_ADDRESS = baseUrl + "/api/delete_address";
    public static String FOLLOW_LIST = baseUrl + "/api/follow_list";
    public static String FOLLOW_USER = baseUrl + "/api/follow_user";
    public static String GET_USER_ADDRESS = baseUrl + "/api/get_user_address";
    public static String MAJOR_LIST = baseUrl + "/api/major_list";
    public static String SCHOOL_LIST = baseUrl + "/api/school_list";
    public static String totalCountUrl = baseUrl + "/api/total_count_url";
    public static String UPDATE_ADDRESS = baseUrl + "/api/update_address";
    public static String UPDATE_USER = baseUrl + "/api/update_user";
    public static String UPDATE_USER_INFO = baseUrl + "/api/update_user_info";
    public static String USER_INFO = baseUrl + "/api/user_info";
    public static String SAVE_USUALLY = baseUrl + "/api/save_usually";
    public static String UPDATE_VERSION = baseUrl + "/api/update_version";
    public static String USER_ADDRESS = baseUrl + "/api/user_address";
    public static String USER_AUTH_INFO = baseUrl + "/api/user_auth_info";
    public static String USER_HOME_URL = baseUrl + "/api/user_home_url";
    public static String userDynamicUrl = baseUrl + "/api/user_dynamic_url";
    public static String ZHIMA_RESULT = baseUrl + "/api/zhima_result";
    /**
     * Uploads go to this full URL, while stored avatars are read under IMG_ROOT + IMG_DIR; the two
     * prefixes are separate constants.
     */
    public static String UPLOAD_IMG = baseUrl + "/api/upload_img";

    // Exams, past papers and their comments
    public static final String addCollectUrl = "/api/add_collect_url";
    /**
     * A suffix such as Url or URL does not mark a full URL here: ANALYSIS_URL, addCollectUrl and
     * the other final constants of this group hold paths only.
     */
    public static final String ANALYSIS_URL = "/api/analysis_url";
    public static final String bookListUrl = "/api/book_list_url";
    public static final String categoryTreeUrl = "/api/category_tree_url";
    public static final String checkCollectUrl = "/api/check_collect_url";
    /**
     * COMMENT_LIST_PATH ("/api/comment_list_path") and COMMENT_LIST ("/api/comment_list") name
     * different endpoints, not one endpoint in two forms.
     */
    public static final String COMMENT_LIST_PATH = "/api/comment_list_path";
    public static final String deCollectUrl = "/api/de_collect_url";
    public static final String DELETE_ERROR_QUESTION = "/api/delete_error_question";
    public static final String ERROR_LIST = "/api/error_list";
    public static final String OVER_YEARS_TESTPAPER_LIST = "/api/over_years_testpaper_list";
    public static final String overYearsUrl = "/api/over_years_url";
    public static final String PATH = "/api/path";
    public static final String postAnswerUrl = "/api/post_answer_url";
    public static final String questionListUrl = "/api/question_list_url";
    public static final String SUBMIT_EXERCISE = "/api/submit_exercise";
    public static String ADD_EVALUATE_COMMENT = baseUrl + "/api/add_evaluate_comment";
    public static String ADD_MSG_URL = baseUrl + "/api/add_msg_url";
    public static String COMMENT_LIST = baseUrl + "/api/comment_list";
    public static String DELETE_COMMENT = baseUrl + "/api/delete_comment";
    /**
     * DELETE_COMMENT and DELETE_COMMENT_URL point to different paths.
     */
    public static String DELETE_COMMENT_URL = baseUrl + "/api/delete_comment_url";
    public static String DELETE_EVALUATE_COMMENT = baseUrl + "/api/delete_evaluate_comment";
    public static String ERROR_QUESTION_LIST = baseUrl + "/api/error_question_list";
    public static String EVALUATE_LIST = baseUrl + "/api/evaluate_list";
    public static String EVERYDAY_LEARNING = baseUrl + "/api/everyday_learning";
    public static String listAnswerUrl = baseUrl + "/api/list_answer_url";
    public static String OVER_YEAR_POPWINDOW = baseUrl + "/api/over_year_popwindow";
    public static String PAPER_COMMENT_LIST = baseUrl + "/api/paper_comment_list";
    public static String QUESTION_DETAIL_URL = baseUrl + "/api/question_detail_url";
    public static String SEND_COMMENT = baseUrl + "/api/send_comment";
    public static String SEND_FEEDBACK = baseUrl + "/api/send_feedback";
    public static String SMART_LEARNING_INFINITE = baseUrl + "/api/smart_learning_infinite";
    public static String SMART_LEARNING_LIST = baseUrl + "/api/smart_learning_list";
    public static String SMART_LEARNING_SUBMIT = baseUrl + "/api/smart_learning_submit";
    public static String TEST_PAPER_COMMENT_PRAISE = baseUrl + "/api/test_paper_comment_praise";
    public static String TEST_PAPER_COMMENT_PRAISE_CANCEL = baseUrl + "/api/test_paper_comment_praise_cancel";

    // Exam points, books and notes
    public static final String BOOK_PACKAGE_PAGE = "/api/book_package_page";
    public static final String COLLECT_CHAPTERS = "/api/collect_chapters";
    /**
     * COLLECT_TESTITEMS is a final path, while COLLECT_TEST_ITEM below is a full URL with a
     * different path.
     */
    public static final String COLLECT_TESTITEMS = "/api/collect_testitems";
    public static String BOOK_PAGE_URL = baseUrl + "/api/book_page_url";
    public static String COLLECT_TEST_ITEM = baseUrl + "/api/collect_test_item";
    public static String DEL_COLLECT_TEST_ITEM = baseUrl + "/api/del_collect_test_item";
    public static String EXAM_POINT_LEARNING_QUESTIONS = baseUrl + "/api/exam_point_learning_questions";
    public static String EXAM_POINT_LEARNING_SUBMIT = baseUrl + "/api/exam_point_learning_submit";
    public static String EXAM_POINT_LIST = baseUrl + "/api/exam_point_list";
    public static String EXAM_POINT_PAGE = baseUrl + "/api/exam_point_page";
    public static String examPointContentUrl = baseUrl + "/api/exam_point_content_url";
    public static String HAVE_EX_LIST_URL = baseUrl + "/api/have_ex_list_url";
    public static String LOCK_STATUS = baseUrl + "/api/lock_status";
    public static String NOTE_COMMENT_PRAISE = baseUrl + "/api/note_comment_praise";
    public static String NOTE_COMMENT_PRAISE_CANCEL = baseUrl + "/api/note_comment_praise_cancel";
    public static String NOTE_COMMENT_REPLY = baseUrl + "/api/note_comment_reply";
    public static String NOTE_COMMENT_URL = baseUrl + "/api/note_comment_url";
    public static String NOTE_COMMIT = baseUrl + "/api/note_commit";
    public static String NOTE_DELETE = baseUrl + "/api/note_delete";
    public static String NOTE_DETAIL = baseUrl + "/api/note_detail";
    public static String NOTE_LIST = baseUrl + "/api/note_list";
    public static String NOTE_SHOW = baseUrl + "/api/note_show";
    public static String NOTE_UPDATE = baseUrl + "/api/note_update";
    public static String PACKAGE_HEAD = baseUrl + "/api/package_head";
    public static String PAGE_TESTITEMS = baseUrl + "/api/page_testitems";
    public static String REVIEW_EX_LIST_URL = baseUrl + "/api/review_ex_list_url";
    public static String SAVE_CONTINUE_STUDY = baseUrl + "/api/save_continue_study";
    /**
     * A non-final page under /h5, like this one, moves with the root just as the /api URLs do.
     */
    public static String STRENGTHEN_PAGE = baseUrl + "/h5/strengthen_page";
    public static String STUDY_PLAN_LIST = baseUrl + "/api/study_plan_list";
    public static String STUDY_REPORT_URL = baseUrl + "/h5/study_report_url";

    // Questions and answers
    public static final String ACCEPT_ANSWER = "/api/accept_answer";
    public static final String ADD_ASK_MSG = "/api/add_ask_msg";
    public static final String ADD_ATTENTION = "/api/add_attention";
    public static final String ASK_DETAIL = "/api/ask_detail";
    /**
     * ATTENTION_ADD and ADD_ATTENTION are separate paths with their words swapped, and so are
     * ATTENTION_CANCEL and CANCEL_ATTENTION.
     */
    public static final String ATTENTION_ADD = "/api/attention_add";
    public static final String ATTENTION_ASK = "/api/attention_ask";
    public static final String ATTENTION_CANCEL = "/api/attention_cancel";
    public static final String CANCEL_ATTENTION = "/api/cancel_attention";
    public static final String CANCEL_ATTENTION_ASK = "/api/cancel_attention_ask";
    public static final String DELETE_ASK = "/api/delete_ask";
    public static final String myAnswersUrl = "/api/my_answers_url";
    public static final String PRAISE_ASK_MSG = "/api/praise_ask_msg";
    public static final String REPLY_ASK_MSG = "/api/reply_ask_msg";
    public static final String REPLY_COMMENT = "/api/reply_comment";
    public static final String userAskUrl = "/api/user_ask_url";
    public static final String userAttentionUrl = "/api/user_attention_url";
    /**
     * vipPrivateCoach is a final path, while vipPrivateZone below is a full URL.
     */
    public static final String vipPrivateCoach = "/api/vip_private_coach";
    /**
     * Asking a question goes through full URLs such as ADD_QUESTION_URL and addAsk, while most
     * answer and attention actions above are final paths, so the two sets are built differently
     * where they are used.
     */
    public static String ADD_QUESTION_URL = baseUrl + "/api/add_question_url";
    public static String addAsk = baseUrl + "/api/add_ask";
    public static String ASK_INDEX = baseUrl + "/api/ask_index";
    public static String ASK_PRAISE_LIST = baseUrl + "/api/ask_praise_list";
    public static String DELETE_ASK_MSG = baseUrl + "/api/delete_ask_msg";
    public static String PRAISE_ASK = baseUrl + "/api/praise_ask";
    public static String submitUrl = baseUrl + "/api/submit_url";
    public static String VIP_ASK_LIST = baseUrl + "/api/vip_ask_list";
    public static String vipPrivateZone = baseUrl + "/api/vip_private_zone";

    // Community posts
    public static String correlationTopicUrl = baseUrl + "/api/correlation_topic_url";
    public static String DYNAMIC_COMMENT_PRAISE = baseUrl + "/api/dynamic_comment_praise";
    public static String DYNAMIC_COMMENT_PRAISE_CANCEL = baseUrl + "/api/dynamic_comment_praise_cancel";
    public static String homeTopicUrl = baseUrl + "/api/home_topic_url";
    public static String NOTE_PRAISE_LIST = baseUrl + "/api/note_praise_list";
    public static String PRAISE_NOTE = baseUrl + "/api/praise_note";
    public static String publishNoteUrl = baseUrl + "/api/publish_note_url";
    public static String TALK_COMMENT_PRAISE = baseUrl + "/api/talk_comment_praise";
    public static String TALK_COMMENT_PRAISE_CANCEL = baseUrl + "/api/talk_comment_praise_cancel";
    public static String TIMELINE_COMMENT_LIST = baseUrl + "/api/timeline_comment_list";
    public static String TIMELINE_DELETE = baseUrl + "/api/timeline_delete";
    public static String TIMELINE_DETAIL = baseUrl + "/api/timeline_detail";
    public static String TOPIC_DETAIL = baseUrl + "/api/topic_detail";
    public static String timelineUrl = baseUrl + "/api/timeline_url";
    public static String topicListUrl = baseUrl + "/api/topic_list_url";

    // Essentials
    public static String addEssentialCommentUrl = baseUrl + "/api/add_essential_comment_url";
    public static String COMMIT_ESSENTIAL = baseUrl + "/api/commit_essential";
    public static String ESSENTIAL_ALL_URL = baseUrl + "/api/essential_all_url";
    public static String ESSENTIAL_COMMENT_LIST = baseUrl + "/api/essential_comment_list";
    public static String ESSENTIAL_COMMENT_PRAISE = baseUrl + "/api/essential_comment_praise";
    /**
     * ESSENTIAL_DETAIL is an /h5 page, while essentialDetailUrl below is a separate /api endpoint.
     */
    public static String ESSENTIAL_DETAIL = baseUrl + "/h5/essential_detail";
    public static String ESSENTIAL_PRAISE = baseUrl + "/api/essential_praise";
    public static String ESSENTIAL_WEEKLY_URL = baseUrl + "/api/essential_weekly_url";
    public static String essentialDetailUrl = baseUrl + "/api/essential_detail_url";
    public static String essentialListUrl = baseUrl + "/api/essential_list_url";
    public static String hasEssentialModuleUrl = baseUrl + "/api/has_essential_module_url";

    // Shop and orders
    public static final String PURCHASE_HISTORY = "/api/purchase_history";
    public static final String userOrder = "/api/user_order";
    public static String BOUGHT_GOODS_URL = baseUrl + "/api/bought_goods_url";
    public static String BOUGHT_ORDER_URL = baseUrl + "/api/bought_order_url";
    /**
     * boughtOrderUrl holds the same string as BOUGHT_ORDER_URL but in its own field. setBaseUrl
     * rewrites both, but setting one by hand leaves the other unchanged.
     */
    public static String boughtOrderUrl = baseUrl + "/api/bought_order_url";
    public static String CONFIRM_ORDER_URL = baseUrl + "/api/confirm_order_url";
    public static String confirmGoodsUrl = baseUrl + "/api/confirm_goods_url";
    public static String deleteGoodsUrl = baseUrl + "/api/delete_goods_url";
    public static String DELIVERY_LIST = baseUrl + "/api/delivery_list";
    public static String GOODS_LIST = baseUrl + "/api/goods_list";
    public static String goodsDetailUrl = baseUrl + "/api/goods_detail_url";
    public static String goodsItemUrl = baseUrl + "/api/goods_item_url";
    public static String goodsMsgUrl = baseUrl + "/api/goods_msg_url";
    public static String groundingGoodsUrl = baseUrl + "/api/grounding_goods_url";
    public static String INTEGRAL_EXCHANGE_INFO_URL = baseUrl + "/api/integral_exchange_info_url";
    public static String INTEGRAL_EXCHANGE_URL = baseUrl + "/api/integral_exchange_url";
    public static String MY_PUBLISH_GOODS = baseUrl + "/api/my_publish_goods";
    public static String PUBLISH_GOODS = baseUrl + "/api/publish_goods";
    public static String refreshGoodsUrl = baseUrl + "/api/refresh_goods_url";
    public static String sendGoodsInfoUrl = baseUrl + "/api/send_goods_info_url";
    public static String sendGoodsUrl = baseUrl + "/api/send_goods_url";
    public static String SOLD_GOODS_LIST = baseUrl + "/api/sold_goods_list";
    public static String soldGoodsUrl = baseUrl + "/api/sold_goods_url";
    public static String SUBMIT_GOODS_MSG = baseUrl + "/api/submit_goods_msg";
    public static String undercarriageUrl = baseUrl + "/api/undercarriage_url";

    // Payments, membership and wallet
    public static final String BUY_COURSE = "/api/buy_course";
    public static final String CHECK_ORDER = "/api/check_order";
    /**
     * CHECK_ORDER and checkOrderUrl are both final, but their paths differ.
     */
    public static final String checkOrderUrl = "/api/check_order_url";
    public static final String GOLD_BALANCE = "/api/gold_balance";
    public static final String GROUP_PURCHASE_URL = "/api/group_purchase_url";
    /**
     * MEMBER_LEVEL_RULE and vipPrivilegeUrl are /h5 pages kept as final paths, so unlike
     * COUPON_URL they need the root joined in front before the web view can open them.
     */
    public static final String MEMBER_LEVEL_RULE = "/h5/member_level_rule";
    public static final String vipPrivilegeUrl = "/h5/vip_privilege_url";
    public static final String WX_ACTIVITY_PAY = "/api/wx_activity_pay";
    public static final String WX_GOLD_ACTIVITY_PAY = "/api/wx_gold_activity_pay";
    public static final String WX_GROUP_BUYING_PAY = "/api/wx_group_buying_pay";
    /**
     * The payment URLs from here on are full URLs, while BUY_COURSE, CHECK_ORDER and the WX_
     * constants above are final paths.
     */
    public static String alipayUrl = baseUrl + "/api/alipay_url";
    public static String BARGAIN_SHARE_URL = baseUrl + "/api/bargain_share_url";
    public static String BARGAIN_URL = baseUrl + "/api/bargain_url";
    public static String BOOK_ORDER = baseUrl + "/api/book_order";
    public static String BUY_BOOK = baseUrl + "/api/buy_book";
    public static String BUY_PACKAGE = baseUrl + "/api/buy_package";
    public static String BUY_TESTPAPER = baseUrl + "/api/buy_testpaper";
    public static String buyOrder = baseUrl + "/api/buy_order";
    public static String CASH_PROFIT_LOG = baseUrl + "/api/cash_profit_log";
    public static String CASH_WITHDRAW_SELECT = baseUrl + "/api/cash_withdraw_select";
    public static String COUPON_URL = baseUrl + "/h5/coupon_url";
    public static String GROUP_BUYING_COMMENT_LIST = baseUrl + "/api/group_buying_comment_list";
    public static String ORDER = baseUrl + "/api/order";
    public static String PACKAGE_ORDER = baseUrl + "/api/package_order";
    public static String POST_WITHDRAW = baseUrl + "/api/post_withdraw";
    public static String SUBMIT_ORDER_URL = baseUrl + "/api/submit_order_url";
    public static String TEST_ORDER = baseUrl + "/api/test_order";
    public static String VIP_BUY_COMMENT_LIST = baseUrl + "/api/vip_buy_comment_list";
    public static String WITHDRAW_LIST = baseUrl + "/api/withdraw_list";
    public static String wxPayUrl = baseUrl + "/api/wx_pay_url";

    // Notices, news and the home screen
    public static final String AD_URL = "/api/ad_url";
    public static final String advertisementPath = "/api/advertisement_path";
    public static final String INFORMATION_LIST = "/api/information_list";
    public static final String shortCutPath = "/api/short_cut_path";
    /**
     * APP_OPEN_URL is a full URL, unlike the final ad, news and shortcut paths above it.
     */
    public static String APP_OPEN_URL = baseUrl + "/api/app_open_url";
    public static String BIG_PACKAGE_GETTING_URL = baseUrl + "/api/big_package_getting_url";
    public static String BIG_PACKAGE_IS_GET_URL = baseUrl + "/api/big_package_is_get_url";
    public static String NOTICE_CLASSIFY_LIST = baseUrl + "/api/notice_classify_list";
    public static String NOTICE_COMMENT_ADD = baseUrl + "/api/notice_comment_add";
    public static String NOTICE_COMMENT_DELETE = baseUrl + "/api/notice_comment_delete";
    public static String NOTICE_COMMENT_PRAISE = baseUrl + "/api/notice_comment_praise";
    public static String NOTICE_COMMENT_PRAISE_CANCEL = baseUrl + "/api/notice_comment_praise_cancel";
    /**
     * NOTICE_DETAIL is a page under /h5, while the notice list and comment endpoints around it are
     * under /api.
     */
    public static String NOTICE_DETAIL = baseUrl + "/h5/notice_detail";
    public static String NOTICE_LIST = baseUrl + "/api/notice_list";
    public static String NOTICE_PAGE_LIST = baseUrl + "/api/notice_page_list";
    public static String NOTICE_PRAISE = baseUrl + "/api/notice_praise";
    public static String NOTICE_PRAISE_CANCEL = baseUrl + "/api/notice_praise_cancel";
    public static String welfareUrl = baseUrl + "/api/welfare_url";

    // Web pages: data a page posts through the app, votes
    public static String POST_APP = baseUrl + "/api/post_app";
    public static String VOTE = baseUrl + "/api/vote";

    // Video
    public static final String VIDEO_INDEX = "/api/video_index";

    // Sharing
    public static final String INVITE_SHARE = "/h5/invite_share";
    /**
     * Despite its name, inviteShareUrl is a final path like INVITE_SHARE, not a full URL.
     */
    public static final String inviteShareUrl = "/h5/invite_share_url";
    public static final String SHARE_DATA = "/api/share_data";
    public static final String SHARE_REWARD = "/h5/share_reward";
    public static final String SHARE_REWARD_PATH = "/h5/share_reward_path";
    public static final String SHARE_SUCCESS = "/api/share_success";
    public static final String shareAchievementsUrl = "/h5/share_achievements_url";
    /**
     * FOLLOW_REWARD_URL is an /h5 page kept as a full URL, unlike the final /h5 share paths above.
     */
    public static String FOLLOW_REWARD_URL = baseUrl + "/h5/follow_reward_url";
    public static String shareImgUrl = baseUrl + "/api/share_img_url";

    // Ranking
    public static String RANKING_LEARNING = baseUrl + "/api/ranking_learning";
    public static String RANKING_KNOW = baseUrl + "/api/ranking_know";
    public static String RANKING_RECEIVE_PACKAGE = baseUrl + "/api/ranking_receive_package";

    // Check-in, gold and levels
    public static final String GET_GOLD = "/api/get_gold";
    /**
     * The check-in, gold and level constants are final paths; TASK_LIST is the group's only full
     * URL.
     */
    public static final String SIGN_IN = "/api/sign_in";
    public static final String USER_LEVEL = "/api/user_level";
    public static String TASK_LIST = baseUrl + "/api/task_list";

    // Subjects, contact and feedback
    public static final String FEEDBACK = "/api/feedback";
    /**
     * The subject lists are full URLs while FEEDBACK is a final path; SEND_FEEDBACK in the exam
     * group is a separate full URL.
     */
    public static String CATEGORY_URL = baseUrl + "/api/category_url";
    public static String CHILD_CATEGORY_URL = baseUrl + "/api/child_category_url";
    public static String UPDATE_CATEGORY = baseUrl + "/api/update_category";
    public static String CONTACT_US = baseUrl + "/h5/contact_us";
    /**
     * CONTACT_US and CONTACT_US_URL are separate pages with different paths.
     */
    public static String CONTACT_US_URL = baseUrl + "/h5/contact_us_url";

    /**
     * Moves the root and every full URL to the given root, e.g. "http://127.0.0.1:18080". Paths
     * start with "/", so a trailing "/" of the root is dropped.
     */
    public static void setBaseUrl(String url) {
        String newRoot = root(url);
        // Read before the loop because the loop rewrites baseUrl itself and getFields returns
        // fields in no set order. Reading it again mid-loop would cut the later fields at the new
        // root's length.
        int oldLength = baseUrl.length();
        try {
            // getFields yields only public fields, which here are the class's own, since it
            // extends Object. Every public non-final field must be a String that starts with the
            // current baseUrl: another type throws ClassCastException, and a shorter string throws
            // StringIndexOutOfBoundsException.
            for (Field field : ApiUrls.class.getFields()) {
                if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, newRoot + ((String) field.get(null)).substring(oldLength));
                }
            }
        } catch (IllegalAccessException e) {
            // The fields are public.
            throw new IllegalStateException(e);
        }
    }

    private static String root(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
