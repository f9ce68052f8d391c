/*
 * Lists the comments for one group-buying order using the paging machinery of BaseListFragment,
 * which this class feeds with the URL, request parameters, JSON parsing and a status check.
 * onViewCreated registers with EventBus, reads the order id, then wires up the host activity's
 * shared reply view and starts the first load. Each parsed page updates shared state: the begin
 * time for later pages, whether the user has already commented, the pay time and the total count.
 * That state decides whether the reply box is shown, and the count is posted as a TabNameEvent.
 * EventBus handlers reload the list after replies and evaluations, and remove a deleted comment
 * locally.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.CommentAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.DeliverTestPaperComment;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.event.BoughtCommentSucceedEvent;
import com.cybevel.cloudinstitute.event.DeleteCommentSuccessEvent;
import com.cybevel.cloudinstitute.event.EvluateListEvnet;
import com.cybevel.cloudinstitute.event.GroupBuyEvnet;
import com.cybevel.cloudinstitute.event.RefreshCommentEvent;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.event.TabNameEvent;
import com.cybevel.cloudinstitute.ui.activity.GroupBuyingActivity;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.comment.CommentReplyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class GroupBuyingCommentFragment extends BaseListFragment {
    private int totalRow;
    private CommentAdapter commentAdapter;
    private String beginTime;
    private String payTime;
    private int groupBuyingId;
    private int isComment;
    private CommentReplyView commentReplyView;


    private void initViews(View convertView) {
        // The host must be a GroupBuyingActivity, otherwise this cast throws. The reply view
        // belongs to that activity, and the copy in this layout is hidden.
        GroupBuyingActivity activity = (GroupBuyingActivity) getActivity();
        commentReplyView = activity.getCommentReplyView();
        CommentReplyView commentReplyLineTime = (CommentReplyView) convertView.findViewById(R.id.commentReplyTimeLine);
        commentReplyLineTime.setVisibility(View.GONE);
        // Comment type 6 is set on both the reply view and the adapter.
        commentReplyView.setCommentType(6);
        KeyboardUtil.setKeyboardListener(getActivity(), new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardHide() {
                // Keyboard changes switch the reply view between input and click mode only while
                // the user has not commented (isComment is 0).
                if (isComment == 0)
                    commentReplyView.showClickOrInput(false);
            }

            @Override
            public void onKeyboardShow() {
                if (isComment == 0)
                    commentReplyView.showClickOrInput(true);
            }
        });
        ResourceUtils.setListDivider(getListView());
        commentAdapter = new CommentAdapter(context, getDataList(), R.layout.activity_timeline_detail_item);
        commentAdapter.setCommentType(6);
        setAdapter(commentAdapter);
        loadData(false);
    }

    public static GroupBuyingCommentFragment newInstance(int groupingId) {
        Bundle bundle = new Bundle();
        bundle.putInt("group_buying_id", groupingId);
        GroupBuyingCommentFragment fragment = new GroupBuyingCommentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timeline_detail;
    }

    @Override
    public List parseList(Object obj) {
        List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> dataList;
        TimelineUpdatingCommentBean timelineUpdatingCommentBean = (TimelineUpdatingCommentBean) obj;
        dataList = extractCommentList(timelineUpdatingCommentBean);
        return dataList;

    }

    /**
     * Returns null when the response has no page. Otherwise it records the begin time and comment
     * flag for later use.
     */
    public List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> extractCommentList(TimelineUpdatingCommentBean timelineUpdatingCommentBean) {
        TimelineUpdatingCommentBean.AskMsgPageBean page = timelineUpdatingCommentBean.getData();
        if (page == null) {
            return null;
        }
        beginTime = page.getBegin_time();
        isComment = page.getIs_comment();
        TimelineUpdatingCommentBean.AskMsgPageBean.GroupBuying groupBuying = page.getGroup_buying();
        // Without a group_buying object, payTime keeps its previous value.
        if (groupBuying != null)
            payTime = groupBuying.getPay_time();
        // The reply box is hidden when the order has no pay time or when the user has already
        // commented (for example, isComment 1). Otherwise it is shown and given a deliver object
        // that carries this order's id.
        if (StringUtils.isEmpty(payTime) || isComment != 0) {
            commentReplyView.setVisibility(View.GONE);
        } else {
            commentReplyView.setVisibility(View.VISIBLE);
            DeliverTestPaperComment comment = new DeliverTestPaperComment();
            comment.setGroupingId(groupBuyingId);
            commentReplyView.setTestPaperDeliver(comment);
        }
        totalRow = page.getTotalRow();
        EventBus.getDefault().post(new TabNameEvent(totalRow));
        return page.getList();
    }

    @Override
    public Object parseResponse(String response) {
        return parseCommentBean(response);
    }

    @Override
    public boolean[] checkStatus(Object response) {
        return isResponseSuccessful((TimelineUpdatingCommentBean) response);
    }

    public boolean[] isResponseSuccessful(TimelineUpdatingCommentBean response) {
        // Codes 1 and 20002 both count as success, and a null response counts as failure. The
        // second element is always false.
        return new boolean[]{response != null && (response.getCode() == 1 || response.getCode() == 20002), false};
    }

    public TimelineUpdatingCommentBean parseCommentBean(String response) {
        Gson gson = new Gson();
        // Gson maps the JSON onto TimelineUpdatingCommentBean and throws on malformed JSON.
        return gson.fromJson(response, TimelineUpdatingCommentBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.GROUP_BUYING_COMMENT_LIST;
    }

    @Override
    public String getEmptyText() {
        return "暂无评论";
    }

    @Override
    public HashMap<String, String> getParams() {
        int uid = BaseApplication.getInstance().getUserId();
        int page = getPage();
        HttpParamsMap httpParams = new HttpParamsMap();
        httpParams.put("page", String.valueOf(page));
        httpParams.put("uid", String.valueOf(uid));
        // The order id is sent only when it is positive, so a missing argument (0) omits it.
        if (groupBuyingId > 0)
            httpParams.put("group_buying_id", String.valueOf(groupBuyingId));
        // begin_time is sent only for page 2 onward, so later pages use the begin time recorded
        // from the earlier response.
        if (page > 1 && !StringUtils.isEmpty(beginTime))
            httpParams.put("begin_time", beginTime);
        return httpParams;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    public void onEventMainThread(EvluateListEvnet evnet) {
        if (evnet != null)
            loadData(false);
    }

    public void onEventMainThread(DeleteCommentSuccessEvent event) {
        // After a delete the user may comment again, so the flag is reset and the reply box is
        // shown and cleared. A count of totalRow - 1 is posted at once, before the list is
        // searched.
        isComment = 0;
        commentReplyView.setVisibility(View.VISIBLE);
        commentReplyView.clearStatus(false, true);
        int count = totalRow - 1;
        EventBus.getDefault().post(new TabNameEvent(count));
        // Assumes the base class holds its data in an ArrayList.
        ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> commentList = (ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean>) getDataList();
        if (commentList == null)
            return;
        // The size is taken before removal, so a value of 1 means the list is now empty.
        int listSize = commentList.size();
        int id = event.getDeleteId();
        for (TimelineUpdatingCommentBean.AskMsgPageBean.ListBean comment : commentList) {
            // A null entry ends the handler, which also skips re-attaching the deliver object
            // below.
            if (comment == null)
                return;
            if (comment.getId() == id) {
                // The loop breaks right after remove, so the for-each iterator is never advanced
                // after the list changes, which would otherwise throw
                // ConcurrentModificationException.
                commentList.remove(comment);
                commentAdapter.notifyDataSetChanged();
                // totalRow itself is decremented only when a matching comment was found, and the
                // new count is posted along with the refresh events.
                totalRow--;
                EventBus.getDefault().post(new TabNameEvent(totalRow));
                EventBus.getDefault().post(new BoughtCommentSucceedEvent());
                EventBus.getDefault().post(new RefreshCommentEvent(1));
                GroupBuyEvnet buyEvnet = new GroupBuyEvnet();
                buyEvnet.setType(0);
                EventBus.getDefault().post(buyEvnet);
                if (listSize == 1) {
                    emptyLayout.setErrorType(3);
                }
                break;
            }
        }
        // Re-attaches a deliver object for this order so that the next reply goes to it.
        DeliverTestPaperComment comment = new DeliverTestPaperComment();
        comment.setGroupingId(groupBuyingId);
        commentReplyView.setTestPaperDeliver(comment);
    }

    public void onEventMainThread(ReplyCommentSuccessEvent event) {
        // The list scrolls to the top and totalRow + 1 is posted right away. totalRow itself
        // changes only when the reload parses a new total.
        commentReplyView.clearStatus(true, false);
        getListView().setSelection(0);
        int count = totalRow + 1;
        EventBus.getDefault().post(new TabNameEvent(count));
        loadData(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration comes before initViews, and arguments are read first because initViews
        // starts loadData, whose getParams needs groupBuyingId.
        registerEventBus();
        readArguments();
        initViews(view);
    }

    public void readArguments() {

        // Defaults to 0 when the argument is absent.
        groupBuyingId = getArguments().getInt("group_buying_id");
    }
}
