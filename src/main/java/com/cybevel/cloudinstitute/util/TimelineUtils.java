/*
 * Sends like and follow requests to the server, shows a toast for each outcome, and on success
 * runs the caller's Callback, updates the list item in place and posts a TimelineUpdateItemEvent
 * on EventBus so other screens can refresh it. The like path runs praiseItem, then togglePraise,
 * then sendPraise, which picks the endpoint; the follow path runs followItem, then requestFollow.
 * Share cards are routed by their numeric type to a detail, purchase, web or main-tab screen, and
 * most types ask for sign-in first. Post text is turned into a SpannableStringBuilder whose
 * #topic# and [@id] tokens become tappable links.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.data.DeliverDynamicContentStyle;
import com.cybevel.cloudinstitute.data.FollowBean;
import com.cybevel.cloudinstitute.data.PackagePageList;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.data.TopicModelTemp;
import com.cybevel.cloudinstitute.event.MainIndexEvent;
import com.cybevel.cloudinstitute.event.SelectTabExamEvent;
import com.cybevel.cloudinstitute.event.TimelineUpdateItemEvent;
import com.cybevel.cloudinstitute.ui.activity.BalanceActivity;
import com.cybevel.cloudinstitute.ui.activity.BalanceExNewActivity;
import com.cybevel.cloudinstitute.ui.activity.CommonWebViewActivity;
import com.cybevel.cloudinstitute.ui.activity.ExamPointActivity;
import com.cybevel.cloudinstitute.ui.activity.ExamPointDetailsActivity;
import com.cybevel.cloudinstitute.ui.activity.GroupBuyingActivity;
import com.cybevel.cloudinstitute.ui.activity.MainActivity;
import com.cybevel.cloudinstitute.ui.activity.MyMembership;
import com.cybevel.cloudinstitute.ui.activity.OverYearsReadingQuestionsActivity;
import com.cybevel.cloudinstitute.ui.activity.RechargeGoldCoinActivity;
import com.cybevel.cloudinstitute.ui.activity.TestQuestionActivity;
import com.cybevel.cloudinstitute.ui.activity.TopicDetailActivity;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.ui.activity.VipBuyActivity;
import com.cybevel.cloudinstitute.util.analytics.EventTracker5;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * Stateless helpers; every method is static and reads the current user from BaseApplication at
 * call time.
 */
public class TimelineUtils {
    /**
     * 点赞的类型
     */
    public static class PraiseType {
        /**
         * Sent to the server as the "status" value; any value other than PRAISE_ON is treated as
         * an unlike by the toast in sendPraise and by the count update in praiseItem.
         */
        public static int PRAISE_ON = 1;//点赞
        public static int PRAISE_OFF = 0;//取消点赞
    }

    public static class FollowType {
        /**
         * Sent as the "type" value of the follow request; followItem changes local follow state
         * only for these two values.
         */
        public static int FOLLOW_ON = 1;//关注
        public static int FOLLOW_OFF = 2;//取消关注
    }

    /**
     * Runs only when the server reports success; failures show a toast and never reach the
     * callback.
     */
    public interface Callback<T> {
        void onSuccess(T result);
    }

    /**
     * 点赞动态，回答，笔记
     *
     * @param dTypew  动态类型，用来判断点赞的类型是笔记还是回答
     */
    public static void togglePraise(int dTypew ,int noteType,Context context, int itemId, int status, final Callback<Base> callback) {
        // Chooses the endpoint: 2 (note) when noteType is set or dTypew is 8, otherwise 1 (ask).
        // Example: noteType -1 and dTypew 3 give 1 and PRAISE_ASK; noteType 0 gives 2 whatever
        // dTypew is.
        int praiseType;
        if(noteType != -1){
            praiseType = 2;
        }else {
            if(dTypew == 8){
                praiseType = 2;
            }else{
                praiseType = 1;
            }
        }
        sendPraise(praiseType, context, itemId, status, callback);
    }

    /**
     * 点赞
     *
     * @param type    1--uid,askId,status  2--categoryId,uid,note_id,status
     */
    private static void sendPraise(int type, final Context context, int itemId
            , final int status, final Callback<Base> callback) {
        // Read at request time, so the like is sent for whichever user is logged in when the tap
        // happens.
        int uid = BaseApplication.getInstance().getUserId();
        String url = "";
        HttpParamsMap paramsMap = new HttpParamsMap();
        // togglePraise only passes 1 or 2; type 1 keys the item as askId, type 2 as note_id and
        // also adds the current categoryId.
        if (type == 1) {
            paramsMap.put("uid", String.valueOf(uid));
            paramsMap.put("askId", String.valueOf(itemId));
            paramsMap.put("status", String.valueOf(status));
        } else if (type == 2) {
            paramsMap.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
            paramsMap.put("uid", String.valueOf(uid));
            paramsMap.put("note_id", String.valueOf(itemId));
            paramsMap.put("status", String.valueOf(status));
        }
        if (type == 1) {
            url = ApiUrls.PRAISE_ASK;//帖子点赞
        } else if (type == 2) {
            url = ApiUrls.PRAISE_NOTE;//笔记点赞
        }
        HttpUtil.request(url, paramsMap, new HttpUtil.ResponseCallback<BaseCodeMsg>() {
            @Override
            public void onResponse(BaseCodeMsg response) {
                // A null body counts as a network error, and the callback is not run.
                if (response != null) {
                    Base b = new Base();
                    b.setCode(response.getCode());
                    // Only the code is copied into Base, so callers get no other field from the
                    // response.
                    if (b.getCode() == 1) {//SUCCESS
                        // Success wording follows the requested status, not anything the server
                        // returns.
                        ToastUtils.showCustomToast(context, status == PraiseType.PRAISE_ON ? "点赞成功" : "已取消点赞");
                        callback.onSuccess(b);
                    } else if (response.getCode() == 20003) {
                        ToastUtils.showCustomToast(context, "已点赞");
                    } else {
                        ToastUtils.showFailToast(context, "请稍后再试");
                    }
                } else {
                    ToastUtils.showFailToast(context, "网络错误");
                }
            }

            @Override
            public void onAfter() {
                // No extra cleanup; it only defers to the base callback.
                super.onAfter();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure shows the same toast as a null body.
                ToastUtils.showFailToast(context, "网络错误");
            }
        });
    }

    /**
     * Passes dType 0, which matches neither analytics branch, so share taps from here log no
     * event.
     */
    public static void handleShare(Context context, TimelineDataBean.ShareInfoBean shareInfo) {
        handleShareByType(0, context, shareInfo);
    }

    /**
     * dType selects the analytics event name (1 and 2 log different events, any other value logs
     * none); shareInfo.getType() selects the target screen.
     */
    public static void handleShareByType(int dType, Context context, TimelineDataBean.ShareInfoBean shareInfo) {
        // shareInfo is dereferenced at once, so it must not be null.
        int type = shareInfo.getType();
        int keyId = shareInfo.getKey_id();
        boolean isUnlock = shareInfo.getUnlock(); // 是否解锁
        String title = shareInfo.getTitle(); // 名称
        int userId=BaseApplication.getInstance().getUserId();

        // 用于分享的地址
        String url = shareInfo.getUrl();

        // 如果是分组购买，用于保存分组购买的类型
        int group_type = shareInfo.getGroup_type();

        // 除这些类型外都需要先登录
        if (type != -1 && type != 1 && type != 7 && type != 9 && type != 12 && type != 13 && type != 16
                && !BaseApplication.getInstance().isLogin()) {
            // Only types -1, 1, 7, 9, 12, 13 and 16 open without a login; any other type, such as
            // 4, sends a logged-out user to sign-in and stops.
            IntentUtils.startSignInActivity(context);
            return;
        }

        // There is no default branch; a type not listed here does nothing.
        switch (type) {
            case 1: { // 图书
                if (dType == 1) {
                    EventTracker5.onEvent("bkt_community_dynamic_sharebook_click");
                } else if (dType == 2) {
                    EventTracker5.onEvent("bkt_community_dynamic_details_sharebook_click");
                }
                // Opens no screen itself; it only asks the exam tab to be selected through
                // EventBus.
                EventBus.getDefault().post(new SelectTabExamEvent());
                break;
            }
            case 2: { // 章节
                if (dType == 1) {
                    EventTracker5.onEvent("bkt_community_dynamic_sharechapter_click");
                } else if (dType == 2) {
                    EventTracker5.onEvent("bkt_community_dynamic_details_sharechapter_click");
                }
                // An unlocked chapter opens its detail page directly; a locked one goes to the
                // purchase screen.
                if (isUnlock) { // 本地已购买
                    Intent chapterIntent = new Intent(context, ExamPointDetailsActivity.class);
                    chapterIntent.putExtra("id", String.valueOf(keyId));
                    chapterIntent.putExtra("titleName", title);
                    // The id extra is a String here, while the practice and question cases pass
                    // int extras.
                    context.startActivity(chapterIntent);
                }else{
                // Builds the item for the purchase screen; keyId is also put under "categoryId",
                // and timeline_id goes along with it.
                PackagePageList packagePageList = new PackagePageList();
                packagePageList.setPackageBuyed(1);
                    packagePageList.setTitle(title);
                    packagePageList.setId(keyId);
                    packagePageList.setShareLock(false);
                    // Writes a purchase label to preferences under recharge_amount before the
                    // balance screen starts.
                    SpUtil.putString(context, "recharge_amount", "recharge_amount", "考点购买");
                    Intent intent_Essence = new Intent(context, BalanceExNewActivity.class);
                    Bundle bundle_Essence = new Bundle();
                    bundle_Essence.putSerializable("PackagePageList", packagePageList);
                    bundle_Essence.putInt("categoryId", keyId);
                    bundle_Essence.putInt("timeline_id",shareInfo.timeline_id);
                    intent_Essence.putExtras(bundle_Essence);
                    context.startActivity(intent_Essence);
                }
                break;
            }
            case 3:
            // Types 3 and 6 open the same practice screen, always at index 0.
            case 6: { // 练习考点
                if (dType == 1) {
                    EventTracker5.onEvent("bkt_community_dynamic_sharepractisetestingcentre_click");
                } else if (dType == 2) {
                    EventTracker5.onEvent("bkt_community_dynamic_details_sharepractisetestingcentre_click");
                }
                Intent practiceIntent = new Intent(context, ExamPointActivity.class);
                practiceIntent.putExtra("id", keyId);
                practiceIntent.putExtra("index", 0);
                context.startActivity(practiceIntent);
                break;
            }
            case 4: {
                // 分享试卷
                if (dType == 1) {
                    EventTracker5.onEvent("bkt_community_dynamic_shareatestpaper_click");
                } else if (dType == 2) {
                    EventTracker5.onEvent("bkt_community_dynamic_details_shareatestpaper_click");
                }

                // Same unlocked/locked split as the chapter case, but with the test-paper reader
                // and BalanceActivity, and "试卷购买" as the stored label.
                if (isUnlock){
                    Intent intent = new Intent(context, OverYearsReadingQuestionsActivity.class);
                    intent.putExtra("testpaperId", String.valueOf(keyId));
                    context.startActivity(intent);
                }else{
                    PageTest pageTest=new PageTest();
                    pageTest.setId(keyId);
                    pageTest.setName(title);
                    SpUtil.putString(context, "recharge_amount", "recharge_amount", "试卷购买");
                    Intent intent = new Intent(context, BalanceActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("pageTest", pageTest);
                    bundle.putInt("timeline_id",shareInfo.timeline_id);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
            }
            case 5: {
                // 分享题目
                if (dType == 1) {
                    EventTracker5.onEvent("bkt_community_dynamic_sharesubject_click");
                } else if (dType == 2) {
                    EventTracker5.onEvent("bkt_community_dynamic_details_sharesubject_click");
                }
                // qid is put as an int, so the receiving screen must read an int extra.
                Intent intent = new Intent(context, TestQuestionActivity.class);
                intent.putExtra("qid", keyId);
                intent.putExtra("title", title);
                context.startActivity(intent);
                break;
            }
            case 7: {
                // 分享话题
                Intent intent = new Intent(context, TopicDetailActivity.class);
                intent.putExtra("topicId", keyId);
                context.startActivity(intent);
                break;
            }
            case -1: {
                // 分享H5页面
                CommonWebViewActivity.start(context, "", "", url);
                break;
            }
            case 9: {
                // 跳转到主页面的指定标签
                Intent intent = new Intent(context, MainActivity.class);
                // EventBus posts are not sticky, so only subscribers already registered when this
                // runs receive the tab switch; startActivity returns before the new screen exists.
                context.startActivity(intent);
                MainIndexEvent mainIndexEvent = new MainIndexEvent();
                // Tab 2, child 2; type 12 below uses tab 2, child 1.
                mainIndexEvent.index = 2;
                mainIndexEvent.childIndex=2;
                EventBus.getDefault().post(mainIndexEvent);
                break;
            }
            case 10: {
                // 弹出提示信息
                CustomDialog.Builder builder = new CustomDialog.Builder (context);
                builder.setTitle("温馨提示");
                builder.setMessage(shareInfo.getMsg());
                builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                CustomDialog backLoginDialog = builder.create();
                builder.setRightTextColor(R.color.tab_main_text_orange1);
                backLoginDialog.show();
                break;
            }
            case 11: {
                // 跳转到充值金币页面
                Intent intent = new Intent(context, RechargeGoldCoinActivity.class);
                context.startActivity(intent);
                break;
            }
            case 12: {
                // 跳转到主页面的指定标签
                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
                MainIndexEvent mainIndexEvent = new MainIndexEvent();
                mainIndexEvent.index = 2;
                mainIndexEvent.childIndex = 1;
                EventBus.getDefault().post(mainIndexEvent);
                break;
            }
            case 13: {
                // 打开分享有奖页面
                CommonWebViewActivity.start(context, "","分享有奖", ApiUrls.BASE_URL+ApiUrls.SHARE_REWARD+"?uid="+String.valueOf(userId));
                break;
            }
            case 14: {
                // 跳转会员中心页面
                Intent intent = new Intent(context, MyMembership.class);
                context.startActivity(intent);
                // When launched from the web view screen, that screen is finished so Back from the
                // membership page skips it.
                if(context instanceof CommonWebViewActivity){
                    AppCompatActivity appCompatActivity= (AppCompatActivity) context;
                    appCompatActivity.finish();
                }
                break;
            }
            case 15: {
                // 跳转到拼团详情页面
                Intent intent = new Intent(context, GroupBuyingActivity.class);
                // group_type comes from the share info and is put as the "type" extra next to the
                // group id.
                intent.putExtra("type", group_type);
                intent.putExtra("groupBuyingId", keyId);
                context.startActivity(intent);
                break;
            }
            case 16: {

                Intent intent = new Intent(context, MainActivity.class);
                context.startActivity(intent);
                // The "hasEssential" preference picks the child tab under tab 3: 4 when true, 3
                // when false or absent.
                boolean hasNavigation = SpUtils.getBoolean(context, "hasEssential", false);
                if (hasNavigation) {
                    MainIndexEvent mainIndexEvent = new MainIndexEvent();
                    mainIndexEvent.index = 3;
                    mainIndexEvent.childIndex = 4;
                    EventBus.getDefault().post(mainIndexEvent);
                } else {
                    MainIndexEvent mainIndexEvent = new MainIndexEvent();
                    mainIndexEvent.index = 3;
                    mainIndexEvent.childIndex = 3;
                    EventBus.getDefault().post(mainIndexEvent);
                }
                break;
                // 跳转到主页面的指定标签
            }
            case 17: {
                // 跳转至会员购买页面
               VipBuyActivity.start(context,keyId,url);
                break;
            }
            // This is the last case, so control leaves the switch after it.
            case 18:{
                // 跳转至用户详情页面
                UserHomeActivity.start(context, keyId);;
            }
        }
    }

    /**
     * Every occurrence of "#name#" in body gets a ClickableSpan on sb at the same indices. Because
     * the indices come from body, sb must still match body when this runs. Example: topic name
     * "#Java#" loses its hashes to become "Java", and each "#Java#" in the text is linked.
     */
    private static void linkTopics(int dType, ArrayList<TopicModelTemp> topics, String body, SpannableStringBuilder sb, final int topicId_) {
        // A null topic list links nothing.
        int len = topics == null ? 0 : topics.size();
        for (int i = 0; i < len; i++) {
            TopicModelTemp topicModel = topics.get(i);
            final String topicName = topicModel.getTopicName();
            final String topicId = topicModel.getTopicId();
            String name1 = topicName;
            // Stripping '#' lets a name stored with or without hashes build the same pattern.
            if (name1.contains("#")) {
                name1 = name1.replaceAll("#", "");
            }
            // Pattern.quote makes regex characters in a topic name match literally.
            Pattern p1 = Pattern.compile("#" + Pattern.quote(name1) + "#");
            Matcher mat = p1.matcher(body);
            while (mat.find()) {
                // A new span is made for each match, so each link carries its own topicId.
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (dType == 1) {
                            EventTracker5.onEvent("bkt_community_dynamic_topic_click");
                        } else if (dType == 2) {
                            EventTracker5.onEvent("bkt_community_dynamic_details_topic_click");
                        }
                        // With an empty id a tap only logs the event.
                        if (StringUtils.isEmpty(topicId)) {
                            return;
                        }
                        int topicId_int = Integer.parseInt(topicId);
                        // A tap on the topic already on screen (topicId_) does nothing instead of
                        // opening the same page again.
                        if (topicId_int == topicId_) {
                            return;
                        }
                        Context context = widget.getContext();
                        Intent intent1 = new Intent(context, TopicDetailActivity.class);
                        intent1.putExtra("topicId", topicId_int);
                        context.startActivity(intent1);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        // Link color, with no underline or shadow, matching the at-user links.
                        ds.setColor(Color.parseColor("#4C7DB4"));// 设置超链接文字颜色
                        ds.setUnderlineText(false);// 去掉下划线
                        ds.clearShadowLayer();
                    }
                }, mat.start(), mat.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static void linkAtUsers(int dType, List<TimelineDataBean.TimelineBean.AtUser> ats, String body, SpannableStringBuilder sb, String split) {
        // Only digit ids match; a token such as "[@abc]" stays as plain text.
        Pattern p = Pattern.compile("\\[@\\d+\\]");
        Matcher mat = p.matcher(body);
        int offset = 0;
        while (mat.find()) {
            String tempItem = mat.group();
            // Removes '@', '[' and ']', leaving just the digits.
            String name = tempItem.replaceAll("[@\\[\\]]", "");
            int from = mat.start();
            int to = mat.end();
            try {
                // A digit run too long for an int throws here, and the empty catch leaves that
                // token unchanged.
                final int userId = Integer.parseInt(name);
                ClickableSpan cs = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (dType == 1) {
                            EventTracker5.onEvent("bkt_community_dynamic_at_remind_click");
                        } else if (dType == 2) {
                            EventTracker5.onEvent("bkt_community_dynamic_details_at_remind_click");
                        }
                        Context context = widget.getContext();
                        Intent intent1 = new Intent(context, UserHomeActivity.class);
                        intent1.putExtra("uid", userId);
                        context.startActivity(intent1);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#4C7DB4"));// 设置超链接文字颜色
                        ds.setUnderlineText(false);// 去掉下划线
                        ds.clearShadowLayer();
                    }
                };
                // An id with no entry in ats leaves the raw token and the offset as they are. A
                // null ats list throws inside the try, so every token stays raw.
                for (TimelineDataBean.TimelineBean.AtUser item : ats) {
                    if (item.getId() == userId) {
                        String nickName = "@" + item.getNick_name();
                        from += offset;
                        to += offset;
                        // Example: token "[@12]" (5), nick "@Bob" (4), split " " (1): the offset
                        // grows by 4 - 5 + 1 = 0.
                        offset += nickName.length() - tempItem.length() + split.length();
                        sb.setSpan(cs, from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The separator after the nick name keeps the next text apart from the
                        // link.
                        sb.replace(from, to, nickName + split);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null when there is no TextView or no content, and hides the view when the content is
     * empty. Topics are linked before at-users because linkAtUsers edits sb, and linkTopics takes
     * its positions from the unedited text.
     */
    public static SpannableStringBuilder renderDynamicContent(DeliverDynamicContentStyle deliverDynamicContentStyle) {
        SpannableStringBuilder sb = null;
        TextView contentTv = deliverDynamicContentStyle.getTextView();
        String dynamicContent = deliverDynamicContentStyle.getContent();
        int dType = deliverDynamicContentStyle.getmDynamicType();
        int topicId_ = deliverDynamicContentStyle.getTopicId();
        List<TimelineDataBean.TimelineBean.AtUser> at = deliverDynamicContentStyle.getAt();
        ArrayList<TopicModelTemp> topicModels = deliverDynamicContentStyle.getTopicModels();

        if (contentTv != null) {
            if (!StringUtils.isEmpty(dynamicContent)) {
                contentTv.setVisibility(View.VISIBLE);
                sb = new SpannableStringBuilder(dynamicContent);
                //convert topic
                linkTopics(dType, topicModels, dynamicContent, sb, topicId_);
                //convert at
                linkAtUsers(dType, at, dynamicContent, sb, " ");

                // LinkMovementMethod is what makes ClickableSpan taps work; setting it also makes
                // the TextView clickable and long-clickable, so the next two lines turn those back
                // off.
                contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                contentTv.setClickable(false);
                contentTv.setLongClickable(false);
                contentTv.setText(sb);
                contentTv.append(" ");
            } else {
                contentTv.setVisibility(View.GONE);
            }
        }
        return sb;
    }

    /**
     * Follows or unfollows userId for the current user; codes 1 and 10001 both count as success.
     */
    public static void requestFollow(final Context context, int userId, final int type, final Callback<FollowBean> callback) {
        int uid = BaseApplication.getInstance().getUserId();
        HttpParamsMap paramsMap = new HttpParamsMap();
        paramsMap.put("uid", String.valueOf(uid));
        paramsMap.put("attentionUserId", String.valueOf(userId));
        paramsMap.put("type", String.valueOf(type));
        HttpUtil.request(ApiUrls.FOLLOW_USER, paramsMap, new HttpUtil.ResponseCallback<FollowBean>() {
            @Override
            public void onResponse(FollowBean response) {
                if (response != null) {
                    if (response.getCode() == 1 || response.getCode() == 10001) {//SUCCESS
                        // Code 10001 gets the short wording and code 1 the full one; FOLLOW_OFF
                        // picks the unfollow wording and any other type the follow wording.
                        ToastUtils.showSuccessToast(context, response.getCode() == 10001 ? (type == FollowType.FOLLOW_OFF ? "已取消" : "已关注") : (type == FollowType.FOLLOW_OFF ? "已取消关注" : "成功关注"));
                        // Sent on every successful response so any receiver of this action can
                        // react to the change.
                        context.sendBroadcast(new Intent("ERROETEXT_CHANGED"));
                        callback.onSuccess(response);
                    } else {
                        ToastUtils.showFailToast(context, "请稍后再试");
                    }
                } else {
                    ToastUtils.showFailToast(context, "网络错误");
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showFailToast(context, "网络错误");
            }
        });
    }

    /**
     * Same as the five-argument form with no extra callback.
     */
    public static void praiseItem(final Context context, boolean userHome, int type, TimeLineNewDataBean.DataBean.ListBean item) {
        praiseItem(context, userHome, type, item, null);
    }

    /**
     * 点赞动态
     */
    public static void praiseItem(final Context context, final boolean userHome, final int type, final TimeLineNewDataBean.DataBean.ListBean item, final Callback<Base> callback2) {
        // A null item sends no request.
        if (item == null) {
            return;
        }
        // type is passed on as the like status, so PRAISE_ON likes and any other value unlikes;
        // togglePraise picks the endpoint from the item's dtype and note_type.
        togglePraise(item.getDtype(),item.getNote_type(),context, item.getId(), type, new TimelineUtils.Callback() {
            @Override
            public void onSuccess(Object result) {
                if (callback2 != null) {
                    callback2.onSuccess((Base) result);
                }
                TimelineUpdateItemEvent timelineUpdateItemEvent = new TimelineUpdateItemEvent();
                timelineUpdateItemEvent.userHome = userHome;
                // callback2 has already run by this point, but with no logged-in user the item is
                // not changed and no event is posted.
                if (BaseApplication.getInstance().getUser() == null) {//未登录
                    return;
                }
                // The count is changed locally by one, not reloaded from the server. Example: 5
                // with PRAISE_ON becomes 6 and top_status becomes 1; with any other type it
                // becomes 4 and top_status becomes 0.
                if (type == TimelineUtils.PraiseType.PRAISE_ON) {
                    item.setPraiseCount(item.getPraiseCount() + 1);
                    item.setTop_status(1);
                } else {
                    item.setTop_status(0);
                    item.setPraiseCount(item.getPraiseCount() - 1);
                }
                timelineUpdateItemEvent.timeNewLineBean = item;
                // The event carries both the changed item and its converted older-model form, so
                // listeners of either model can update.
                TimelineDataBean.TimelineBean timelineBean = TimeLineHelper.toTimelineBean(item);
                timelineUpdateItemEvent.timelineBean = timelineBean;
                EventBus.getDefault().post(timelineUpdateItemEvent);
            }
        });
    }

    /**
     * Same as the five-argument form with no extra callback.
     */
    public static void followItem(final Context context, boolean userHome, final int type, final TimeLineNewDataBean.DataBean.ListBean item) {
        followItem(context, userHome, type, item, null);
    }

    /**
     * 关注某人
     *
     * @param userHome 是否为用户详情页面
     */
    public static void followItem(final Context context, final boolean userHome, final int type, final TimeLineNewDataBean.DataBean.ListBean item, final Callback callback) {
        // A null item sends no request.
        if (item == null) {
            return;
        }
        // The request targets the item's author, not the item.
        TimelineUtils.requestFollow(context, item.getUser_id(), type, new TimelineUtils.Callback<FollowBean>() {
            @Override
            public void onSuccess(FollowBean result) {

                if (callback != null) {
                    callback.onSuccess(result);
                }
                TimelineUpdateItemEvent timelineUpdateItemEvent = new TimelineUpdateItemEvent();
                timelineUpdateItemEvent.timeNewLineBean = item;
                TimelineDataBean.TimelineBean timelineBean = TimeLineHelper.toTimelineBean(item);
                // If the conversion gives null, the event carries only the new-model item.
                if (timelineBean != null) {
                    if (type == TimelineUtils.FollowType.FOLLOW_ON) {
                        timelineBean.setFollow(true);
                    } else if (type == TimelineUtils.FollowType.FOLLOW_OFF) {
                        timelineBean.setFollow(false);
                    }
                    timelineUpdateItemEvent.timelineBean = timelineBean;
                }
                // Any type other than the two FollowType values leaves the item's follow fields
                // unchanged.
                if (type == TimelineUtils.FollowType.FOLLOW_ON) {
                    item.setIs_follow(1);
                    item.localIsFollow = true;
                } else if (type == TimelineUtils.FollowType.FOLLOW_OFF) {
                    item.setIs_follow(0);
                    item.localIsFollow = false;
                }
                // Lets listeners tell whether the change came from the user home page.
                timelineUpdateItemEvent.userHome = userHome;
                EventBus.getDefault().post(timelineUpdateItemEvent);
            }
        });
    }
}
