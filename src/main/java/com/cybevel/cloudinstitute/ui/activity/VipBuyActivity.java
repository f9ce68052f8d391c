/*
 * Shows the VIP purchase page: a web page in the list header and, below it, the comments posted
 * about a group buying offer, with a reply box for eligible users. start puts the offer id, the
 * url and the keyboard flag into the intent. onCreate reads them, builds the adapter that triggers
 * the first request, and then sets up the title, reply view and header. Each comment response also
 * carries the purchase and comment status, the total count and a begin time; getCommentList stores
 * these in fields that drive the reply box, the header count and the next page's request. EventBus
 * events keep the list, the count and the reply box in step after a delete or a reply.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.CommentAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BasePullToListViewActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.DeliverTestPaperComment;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.event.DeleteCommentSuccessEvent;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.event.WebViewRefreshEvent;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.CommonDetailHeaderView;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.comment.CommentReplyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipBuyActivity extends BasePullToListViewActivity {

    private String beginTime;
    private String url;
    private boolean showKeyboard;
    private int totalCount;
    private int categoryId;
    private int groupBuyingId;
    private int buyStatus;
    private int isComment;

    private CommentReplyView commentReplyView;
    private CommentAdapter commentAdapter;
    private CommonDetailHeaderView headerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timeline_detail;
    }

    /**
     * Same as the four-argument form with showKeyboard false.
     */
    public static void start(Context context, int groupBuyingId, String url) {
        start(context, false, groupBuyingId, url);
    }

    public static void start(Context context, boolean showKeyboard, int groupBuyingId, String url) {
        Intent intent = new Intent(context, VipBuyActivity.class);
        intent.putExtra("group_buying_id", groupBuyingId);
        intent.putExtra("showKeyBoard", showKeyboard);
        // An empty url is not put in the intent, so the url extra reads back as null.
        if (!StringUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        // Extras must be read before initAdapter, because its first request builds its parameters
        // from groupBuyingId and categoryId.
        readIntentExtras();
        initAdapter();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Pulls the categoryId value out of the url's &-separated parameters, and returns 0 when the
     * url is empty, has no categoryId, or its value isn't an integer. Example:
     * "a?x=1&categoryId=5&y=2" splits into "a?x=1", "categoryId=5" and "y=2"; the second part
     * splits on = into "categoryId" and "5", giving 5.
     */
    private int parseCategoryId(String url) {
        if (StringUtils.isEmpty(url)) {
            return 0;
        }
        int categoryId = 0;
        if (url.contains("categoryId")) {
            String[] params = url.split("&");
            for (String param : params) {
                if (param.contains("categoryId")) {
                    String[] keyValues = param.split("=");
                    int value = 0;
                    if (keyValues.length > 0) {
                        try {
                            // A segment with no = yields a single element, so index 1 throws; the
                            // catch turns that, like a non-numeric value, into 0.
                            value = Integer.valueOf(keyValues[1]);
                        } catch (Exception e) {
                            value = 0;
                            e.printStackTrace();
                        }
                        categoryId = value;
                        break;
                    }
                }
            }
        }

        return categoryId;
    }

    private void initAdapter(){
        commentAdapter = new CommentAdapter(this, getDataList(), R.layout.activity_timeline_detail_item);
        // Comment type 8 is the same value given to the reply view in initViews.
        commentAdapter.setCommentType(8);
        setAdapter(commentAdapter);
        requestData(false);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            showKeyboard = intent.getBooleanExtra("showKeyBoard", false);
            url = intent.getStringExtra("url");
            groupBuyingId = intent.getIntExtra("group_buying_id", 0);
            categoryId = parseCategoryId(url);
        }
    }

    /**
     * 注册EventBus事件
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 解注册EventBus事件
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {
        TitleBar titleBar = getTitleBar();
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle("VIP购买");
        titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);

        commentReplyView = (CommentReplyView) findViewById(R.id.commentReplyTimeLine);
        commentReplyView.setCommentType(8);
        commentReplyView.setActivity(this);
        DeliverTestPaperComment comment = new DeliverTestPaperComment();
        // The reply view receives the group buying id through this deliver object, along with the
        // keyboard flag.
        comment.setGroupingId(groupBuyingId);
        commentReplyView.setVipBuyDeliver(comment, showKeyboard);

        // Passes true to the reply view when the soft keyboard shows and false when it hides.
        KeyboardUtil.setKeyboardListener( this,
                new KeyboardUtil.KeyboardListener() {

                    @Override
                    public void onKeyboardHide() {
                        commentReplyView.showClickOrInput(false);
                    }

                    @Override
                    public void onKeyboardShow() {
                        commentReplyView.showClickOrInput(true);
                    }
                });

        headerView = new CommonDetailHeaderView(this);
        headerView.setWebViewActivity(this);
        headerView.hideLikeView();
        headerView.showCommentMargin(false);
        ListView listView = getListView();
        ResourceUtils.setListDivider(listView);
        if (listView != null) {
            listView.addHeaderView(headerView);
        }
        // The web page is loaded only when a url came in.
        if(!StringUtils.isEmpty(url)) {
            headerView.loadWebViewUrl(url);
        }
    }

    private void updateCommentVisibility() {
            // The reply box is visible only for buy status 1 with is_comment 0; any other pair,
            // such as 1 and 1, hides it.
            if (buyStatus == 1 && isComment == 0) {
                commentReplyView.setVisibility(View.VISIBLE);
            } else {
                commentReplyView.setVisibility(View.GONE);
            }
    }


    @Override
    public Object parseResponse(String response) {
        TimelineUpdatingCommentBean commentBean = parseComment(response);
        return commentBean;
    }

    public List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> getCommentList(TimelineUpdatingCommentBean commentBean) {
        if (commentBean == null) {
            return null;
        }
        TimelineUpdatingCommentBean.AskMsgPageBean askMsgPageBean = commentBean.getData();
        if (askMsgPageBean == null) {
            return null;
        }
        // Every page response overwrites these fields, so the reply box and the header count
        // follow the latest response, and beginTime is ready for the next page's request.
        buyStatus = askMsgPageBean.getBuy_status();
        isComment = askMsgPageBean.getIs_comment();
        beginTime = askMsgPageBean.getBegin_time();
        totalCount = askMsgPageBean.getTotalRow();
        headerView.setCommentCount(totalCount);
        updateCommentVisibility();
        List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> commentList = askMsgPageBean.getList();
        return commentList;
    }

    @Override
    public List parseList(Object data) {
        return getCommentList((TimelineUpdatingCommentBean) data);
    }

    public TimelineUpdatingCommentBean parseComment(String response) {
        return new Gson().fromJson(response, TimelineUpdatingCommentBean.class);
    }

    public boolean[] checkComment(TimelineUpdatingCommentBean commentBean) {
        // Codes 1 and 20002 count as success; the second flag is always false.
        boolean success = commentBean != null && (commentBean.getCode() == 1 ||
                commentBean.getCode() == 20002);
        return new boolean[]{success, false};
    }

    @Override
    public boolean[] checkResponse(Object data) {
        return checkComment((TimelineUpdatingCommentBean) data);
    }

    @Override
    public String getUrl() {
        return ApiUrls.VIP_BUY_COMMENT_LIST;
    }

    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap params = new HttpParamsMap();
        int userId = BaseApplication.getInstance().getUserId();
        int loginCategoryId = BaseApplication.getInstance().getCategoryId();
        params.put("uid", String.valueOf(userId));
        // A category id from the url takes priority; when it is 0, for example because the url has
        // no categoryId, the logged-in user's category is sent instead.
        params.put("category_id", String.valueOf(categoryId > 0 ? categoryId : loginCategoryId));
        if (groupBuyingId > 0) {
            params.put("group_buying_id", String.valueOf(groupBuyingId));
        }
        // Pages after the first also send the beginTime stored from the previous response, when
        // there is one.
        if (getPage() > 1 && !StringUtils.isEmpty(beginTime)) {
            params.put("beginTime", beginTime);
        }
        return params;
    }



    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    public void onEventMainThread(DeleteCommentSuccessEvent event) {
        // After a delete, the reply box is shown again.
        commentReplyView.setVisibility(View.VISIBLE);

        ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> commentList = (ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean>) getDataList();
        if (commentList == null) {
            return;
        }
        int deleteId = event.getDeleteId();
        // Scans until the first null entry or the comment whose id matches the deleted id; that
        // comment is removed, the count drops by one and the header updates. Breaking right after
        // the removal stops the loop from stepping on over the changed list.
        for (TimelineUpdatingCommentBean.AskMsgPageBean.ListBean comment : commentList) {
            if (comment == null) {
                break;
            }
            if (comment.getId() == deleteId) {
                commentList.remove(comment);
                commentAdapter.notifyDataSetChanged();
                totalCount--;
                headerView.setCommentCount(totalCount);
                break;
            }
        }
    }

    public void onEventMainThread(ReplyCommentSuccessEvent event) {
        // After a successful reply, the list reloads, the reply box is hidden and cleared, and the
        // view jumps back to the top.
        boolean clearBlankStatus = true;
        boolean collectText = false;
        requestData(false);
        commentReplyView.setVisibility(View.GONE);
        commentReplyView.clearStatus(clearBlankStatus, collectText);
        getListView().setSelection(0);
    }


    public void onEventMainThread(WebViewRefreshEvent event){
        // Reloads the header page from the url read at start.
        if (event!=null){
            headerView.loadWebViewUrl(url);
        }
    }
}
