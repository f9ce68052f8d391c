/*
 * Shows a paged list of comments on one test paper, with a header holding the paper's title and
 * comment count and a reply box for adding a comment. The activity fills the hooks of its
 * pull-to-refresh list base class: getUrl and getParams build the request, while parseResponse,
 * checkResponse and parseList turn the JSON into rows. parseCommentList also updates state shared
 * with the event handlers: beginTime, isComment, totalCount, the header and the reply box's
 * visibility. onCreate must read the intent before building views, because canComment sets the
 * reply box's first visibility. Views must exist before the first request, because parsing writes
 * to replyView and headerView. EventBus handlers keep the rows and counts in step after deletes,
 * likes and new replies.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.CommentAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BasePullToListViewActivity;
import com.cybevel.cloudinstitute.data.DeliverTestPaperComment;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean.AskMsgPageBean;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean.AskMsgPageBean.TestPaper;
import com.cybevel.cloudinstitute.event.BoughtCommentSucceedEvent;
import com.cybevel.cloudinstitute.event.DeleteCommentSuccessEvent;
import com.cybevel.cloudinstitute.event.DiscussNumChangeEvent;
import com.cybevel.cloudinstitute.event.NewCommentPraiseEvent;
import com.cybevel.cloudinstitute.event.RefreshCommentEvent;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.PaperCommentHeaderView;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.comment.CommentReplyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentPaperListActivity extends BasePullToListViewActivity {

    //传值
    private boolean canComment = true;
    /**
     * Taken from the "testpaperId" extra and -1 when absent; only a positive value is sent as
     * testpaper_id.
     */
    private int testPaperId;

    private PaperCommentHeaderView headerView;
    private CommentAdapter adapter;

    /**
     * Replaced by totalRow on every parsed page and lowered by one locally when a comment is
     * deleted, so the header and DiscussNumChangeEvent show the same number.
     */
    private int totalCount;

    //分页加载的时间戳
    private String beginTime;
    //是否评论过
    private int isComment;

    /**
     * Shown only while canComment is true and the server reports is_comment 0.
     */
    private CommentReplyView replyView;


    /**
     * Reads canComment at setup, so it must run after readIntent.
     */
    private void initViews() {
        TitleBar bar = getTitleBar();
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
            bar.setTitle("用户评论");
        }
        //包含评论框控件
        replyView = (CommentReplyView) findViewById(R.id.commentReplyTimeLine);
        replyView.setActivity(CommentPaperListActivity.this);
        replyView.setCommentType(5);
        replyView.setVisibility(canComment ? View.VISIBLE : View.GONE);
        // While isComment is not 1, keyboard show and hide switch the reply box between its input
        // state and its click state.
        KeyboardUtil.setKeyboardListener(CommentPaperListActivity.this, new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardHide() {
                if (isComment != 1) {
                    replyView.showClickOrInput(false);
                }
            }

            @Override
            public void onKeyboardShow() {
                if (isComment != 1) {
                    replyView.showClickOrInput(true);
                }
            }
        });

        headerView = new PaperCommentHeaderView(this);
        ListView listView = getListView();
        // The header is added before the adapter is set, because older Android ListViews reject
        // headers added afterwards.
        listView.addHeaderView(headerView);

        // The adapter is backed by the base class's own data list, so removing an item from
        // getDataList() removes the shown row once the adapter is notified.
        adapter = new CommentAdapter(this, getDataList(), R.layout.activity_timeline_detail_item);
        adapter.setCommentType(5);
        setAdapter(adapter);
    }

    private void registerEventBus() {
        // Guards against a second registration, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            testPaperId = intent.getIntExtra("testpaperId", -1);
            canComment = intent.getBooleanExtra("canComment", true);
        }
    }

    @Override
    public Object parseResponse(String json) {
        return parseBean(json);
    }

    @Override
    public List parseList(Object object) {
        return parseCommentList((TimelineUpdatingCommentBean) object);
    }

    /**
     * Returns null when the response has no data block, so no rows are added. Otherwise it records
     * the page cursor and comment flag. For example, with canComment true and is_comment 0, the
     * box is shown and bound to this paper; with is_comment 1, it is hidden.
     */
    public List<AskMsgPageBean.ListBean> parseCommentList(TimelineUpdatingCommentBean resp) {
        AskMsgPageBean datas = resp.getData();
        if (datas == null) {
            return null;
        }
        beginTime = datas.getBegin_time();
        isComment = datas.getIs_comment();
        //如果不能评论，就把评论框隐藏
        if (canComment && isComment == 0) {
            replyView.setVisibility(View.VISIBLE);
            DeliverTestPaperComment comment = new DeliverTestPaperComment();
            comment.setTestPaperId(testPaperId);
            replyView.setTestPaperDeliver(comment);
        } else {
            replyView.setVisibility(View.GONE);
        }
        TestPaper testPaper = datas.getTestpaper();
        if (testPaper != null) {
            String title = testPaper.getName();
            headerView.setTitleName(title);
        }
        // Uses the server's total rather than the rows loaded so far, so the header stays right
        // when only page one is shown.
        totalCount = datas.getTotalRow();
        headerView.setCommentCount(totalCount);
        List<AskMsgPageBean.ListBean> dataList = datas.getList();
        return dataList;
    }

    @Override
    public boolean[] checkResponse(Object object) {
        return checkResponse((TimelineUpdatingCommentBean) object);
    }

    public TimelineUpdatingCommentBean parseBean(String json) {
        Gson gson = new Gson();
        TimelineUpdatingCommentBean datas = gson.fromJson(json, TimelineUpdatingCommentBean.class);
        return datas;
    }

    public boolean[] checkResponse(TimelineUpdatingCommentBean response) {
        // Codes 1 and 20002 both count as success; any other code, or a null body, fails.
        boolean isSuccess = response != null && (response.getCode() == 1
                || response.getCode() == 20002);
        // Only the first flag is set, so the second one stays at Java's default of false.
        boolean[] res = new boolean[2];
        res[0] = isSuccess;
        return res;
    }

    @Override
    public String getUrl() {
        return ApiUrls.PAPER_COMMENT_LIST;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> params = null;
        int uid = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        params = new HttpParamsMap();
        int page = getPage();
        params.put("page", String.valueOf(page));
        params.put("uid", String.valueOf(uid));
        params.put("category_id", String.valueOf(categoryId));
        if (testPaperId > 0) {
            params.put("testpaper_id", String.valueOf(testPaperId));
        }
        // Later pages resend the begin_time from the previous response so paging stays anchored.
        // Page 1 omits it, so a refresh starts fresh, and page 2 sends the value parsed from page
        // 1.
        if (page > 1 && !StringUtils.isEmpty(beginTime)) {
            params.put("begin_time", beginTime);
        }
        return params;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timeline_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the first request, so events posted while loading are not
        // missed.
        registerEventBus();
        readIntent();
        initViews();
        requestData(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * After a delete, the user may comment again, so isComment is reset to 0 and the box's
     * visibility follows canComment alone. The matching row is then removed. For example,
     * totalCount 5 becomes 4 and is pushed to the header and other listeners.
     */
    public void onEventMainThread(DeleteCommentSuccessEvent event) {
        if (canComment) {
            replyView.setVisibility(View.VISIBLE);
        } else {
            replyView.setVisibility(View.GONE);
        }
        //把是否评论赋为0
        isComment = 0;
        replyView.clearStatus(true, true);
        EventBus.getDefault().post(new BoughtCommentSucceedEvent());
        EventBus.getDefault().post(new RefreshCommentEvent(1));
        ArrayList<AskMsgPageBean.ListBean> dataList = (ArrayList<AskMsgPageBean.ListBean>) getDataList();
        if (dataList == null) {
            return;
        }
        int size = dataList.size();
        int deleteId = event.getDeleteId();
        //删除对应数据
        for (Object o : dataList) {
            // A null entry ends the handler at once, skipping the reply box rebinding below.
            if (o == null) {
                return;
            }
            AskMsgPageBean.ListBean item = (AskMsgPageBean.ListBean) o;
            if (item.getId() == deleteId) {
                // The loop breaks right after the removal, so the for-each never advances over the
                // changed list.
                dataList.remove(item);
                adapter.notifyDataSetChanged();

                totalCount -= 1;
                headerView.setCommentCount(totalCount);
                EventBus.getDefault().post(new DiscussNumChangeEvent(totalCount));
                // size was taken before the removal, so 1 means the list is now empty and the
                // status view switches state.
                if (size == 1) {
                    statusView.setErrorType(3);
                }
                break;
            }
        }
        // Binds the reply box to this paper again, so a new comment can be posted after the
        // delete.
        DeliverTestPaperComment comment = new DeliverTestPaperComment();
        comment.setTestPaperId(testPaperId);
        replyView.setTestPaperDeliver(comment);
    }

    /**
     * Finds the row with the event's id and adjusts its like count by one. For example, a
     * top_count of 7 becomes 8 with status 1 on a like, or 6 with status 0 on an unlike.
     */
    public void onEventMainThread(NewCommentPraiseEvent event) {
        int praiseId = event.getPraiseId();
        int isLike = event.isLike() ? 1 : 0;
        List<AskMsgPageBean.ListBean> datas = getDataList();
        if (datas == null)
            return;
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            AskMsgPageBean.ListBean item = datas.get(i);
            if (item == null) {
                return;
            }
            if (item.getId() == praiseId) {
                int topCount = item.getTop_count();
                if (isLike != 0) {
                    topCount += 1;
                } else {
                    topCount -= 1;
                }
                item.setTop_count(topCount);
                item.setParise_status(isLike);
                // Passes the row index so only that item is redrawn; a null entry earlier in the
                // list stops the search.
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * 评论成功后
     */
    public void onEventMainThread(ReplyCommentSuccessEvent event) {
        // Uses a different second flag from the delete handler's clearStatus(true, true) call.
        replyView.clearStatus(true, false);
        //滚动到首页
        getListView().setSelection(0);

        EventBus.getDefault().post(new RefreshCommentEvent(-1));
        EventBus.getDefault().post(new BoughtCommentSucceedEvent());

        // Asks the server for data again, so the new comment and the updated totals come from the
        // server rather than local edits.
        requestData(false);
    }
}
