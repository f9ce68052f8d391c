/*
 * Shows one essential item: a header web view loaded from a detail URL, plus a like list and a
 * review notice in the header, with a comment list below it that the pull-to-list base activity
 * fills from the comment-list endpoint. onCreate reads the intent extras first, because the views
 * and the URL need essentialId. It then builds the views, then the adapter, whose first request
 * fills the list. Detail data arrives separately through the EssentialModel listener and sets the
 * like state and the review notice. EventBus events change comments, likes and counts in place,
 * and each change to the list item's counters is re-posted as an EssentialItemUpdateEvent.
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
import com.cybevel.cloudinstitute.data.DeliverEssentialComment;
import com.cybevel.cloudinstitute.data.EssentialDetailData;
import com.cybevel.cloudinstitute.data.EssentialListData;
import com.cybevel.cloudinstitute.data.TimelineLikeUserBean;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.event.DeleteCommentSuccessEvent;
import com.cybevel.cloudinstitute.event.EssentialItemUpdateEvent;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.event.NewCommentPraiseEvent;
import com.cybevel.cloudinstitute.event.NewPraiseBottomEvent;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.model.EssentialModel;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.EssentialDetailHeaderView;
import com.cybevel.cloudinstitute.view.EssentialReviewHeaderView;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.comment.CommentReplyView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves both as the comment adapter's click listener and as the callback for the detail load
 * started in initViews.
 */
public class EssentialDetailActivity extends BasePullToListViewActivity
        implements CommentAdapter.OnCommentClickListener, EssentialModel.EssentialDetailListener {
    /**
     * Sent as pageSize in getParams on each comment-list request.
     */
    private final static int ESSENTIAL_DETAIL_PAGE_SIZE = 15;

    private CommentReplyView commentReplyView;

    private CommentAdapter adapter;
    private EssentialDetailHeaderView detailHeaderView;
    private EssentialReviewHeaderView reviewHeaderView;

    private EssentialListData.DataBean.ListBean essentialItem;
    /**
     * readIntentArgs overwrites this with the id extra, or -1 when the extra is absent, before
     * anything reads it.
     */
    private int essentialId = 1;
    private boolean essentialIsReview;
    private String detailUrl;
    /**
     * Set from the detail response and pushed to the reply bar; bottom-bar like events update the
     * bar directly and leave this field unchanged.
     */
    private int likeStatus = 0;
    /**
     * Total row count from the latest comment page, decremented locally on delete so the header
     * count changes without a reload.
     */
    private int commentCount;

    /**
     * Stays null until detail data arrives, so updateLikeUsers ignores like events until then.
     */
    private List<TimelineLikeUserBean> likeUsers;

    /**
     * 将阅读内容中的点赞列表转换为时间轴点赞中的列表
     */
    private List<TimelineLikeUserBean> toLikeUsers(List<EssentialDetailData.DataBean.EssentialPraiseBean> essentialPraise) {
        // Null input gives an empty list and null entries are skipped, so the header always
        // receives a non-null list.
        ArrayList<TimelineLikeUserBean> bottomLikeUsers = new ArrayList<TimelineLikeUserBean>();
        if (essentialPraise == null) {
            return bottomLikeUsers;
        }
        for (EssentialDetailData.DataBean.EssentialPraiseBean item : essentialPraise) {
            if (item == null) {
                continue;
            }
            TimelineLikeUserBean likeUser = new TimelineLikeUserBean();
            String userImg = item.getUser_img();
            int userId = item.getUser_id();
            likeUser.setAvatar(userImg);
            likeUser.setUserId(userId);

            bottomLikeUsers.add(likeUser);
        }
        return bottomLikeUsers;
    }

    /**
     * 更新点赞状态
     */
    private void updateLikeUsers(int isLike, int essentialId, User user) {
        // A like event that comes before detail data is dropped, since there is no list to edit
        // yet.
        if (likeUsers == null) {
            return;
        }

        // 1 appends an entry, even an empty one when user is null. Any other value removes the
        // first entry whose userId matches, the empty one (id 0) when user is null.
        if (isLike == 1) {
            TimelineLikeUserBean likeUser = new TimelineLikeUserBean();
            if (user != null) {
                likeUser.setAvatar(user.getAvatar());
                likeUser.setUserId(user.getId());
            }
            likeUsers.add(likeUser);
        } else {
            // Removing inside the for-each works only because the loop breaks right after; another
            // iteration would throw ConcurrentModificationException.
            for (TimelineLikeUserBean likeUser : likeUsers) {
                if (likeUser == null) {
                    continue;
                }
                if (likeUser.getUserId() == (user != null ? user.getId() : 0)) {
                    likeUsers.remove(likeUser);
                    break;
                }
            }
        }
        // The list is pushed to the header even when no entry matched.
        detailHeaderView.setLikeList(likeUsers);
    }

    /**
     * The item travels as an extra that readIntentArgs reads back with getSerializableExtra; if it
     * is null, no count events are ever posted.
     */
    public static void start(Context context, int id, EssentialListData.DataBean.ListBean essentialItem) {
        Intent intent = new Intent(context, EssentialDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("essentialItem", essentialItem);
        context.startActivity(intent);
    }

    /**
     * 显示详情数据中的点赞信息
     */
    private void applyDetailData(EssentialDetailData detailData) {
        // With no data block the like state stays as it was, but the review notice is still
        // evaluated, and it is then hidden.
        if (detailData.getData() != null) {
            likeStatus = detailData.getData().getIsParise();
            commentReplyView.setLikeStatus(likeStatus);
            likeUsers = toLikeUsers(detailData.getData().getEssential_praise());
            detailHeaderView.setLikeList(likeUsers);
        }

        //根据审核状态显示
        updateReviewHeader(detailData);
    }

    /**
     * 根据审核状态显示
     */
    private void updateReviewHeader(EssentialDetailData essentialDetailData) {
        EssentialDetailData.DataBean dataBean = essentialDetailData.getData();
        if (dataBean != null) {
            // Only audit status 0 with non-empty introduce text shows the notice; other statuses
            // and missing data fall through to GONE.
            int statusType = dataBean.getAudit_status();
            String content = dataBean.getIntroduce();
            //审核状态为审核中并且理由 不为空时显示
            if (statusType == 0) {
                if (!StringUtils.isEmpty(content)) {
                    reviewHeaderView.setVisibility(View.VISIBLE);
                    reviewHeaderView.setReviewContent(content);
                }
                // Status 0 with empty text also returns here, so the notice's visibility is left
                // as it was.
                return;
            }
        }
        reviewHeaderView.setVisibility(View.GONE);
    }


    private void readIntentArgs() {
        Intent intent = getIntent();
        // Falls back to -1 when the extra is missing, and that value then goes into both the
        // detail URL and the request params.
        essentialId = intent.getIntExtra("id", -1);
        essentialItem = (EssentialListData.DataBean.ListBean) intent.getSerializableExtra("essentialItem");
        if (essentialItem != null) {
            int auditStatus = essentialItem.getAudit_status();
            // Status 0 sets essentialIsReview, which initViews passes to the reply bar.
            if (auditStatus == 0) {
                essentialIsReview = true;
            }
        }

        int userId = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();


        // Built once, before initViews loads it; uid and category are read now, and
        // LoginSuccessEvent reloads this same string without rebuilding it.
        detailUrl = ApiUrls.ESSENTIAL_DETAIL + "?id=" + essentialId + "&uid=" + userId + "&category_id=" + categoryId + "&appKey=AUTO";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timeline_detail;
    }

    private void initAdapter() {
        // The adapter shares the base activity's data list, so the delete handler's removal from
        // getDataList changes what the adapter shows.
        adapter = new CommentAdapter(this, getDataList(), R.layout.activity_timeline_detail_item);
        adapter.setCommentType(7);
        adapter.setListener(this);
        setAdapter(adapter);
        // Requests the first comment page; the response comes back through the parse and check
        // overrides below.
        requestData(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        // Must run before initViews, which reads essentialId, essentialItem and detailUrl;
        // initViews must run before initAdapter, whose response handling touches detailHeaderView
        // and commentReplyView.
        readIntentArgs();
        initViews();
        initAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * 注册事件总线
     */
    private void registerEventBus() {
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if a subscriber registers twice, so the isRegistered check makes a
            // repeated call harmless; onDestroy unregisters with the same guard.
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 反注册事件总线
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {
        TitleBar titleBar = getTitleBar();
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE, View.INVISIBLE, View.GONE, View.GONE);
        reviewHeaderView = (EssentialReviewHeaderView) findViewById(R.id.reviewHeaderView);
        commentReplyView = (CommentReplyView) findViewById(R.id.commentReplyTimeLine);
        commentReplyView.setCommentType(7);
        commentReplyView.setActivity(this);
        if (essentialItem != null) {
            commentReplyView.setEssentialItem(essentialItem);
        }
        commentReplyView.setEssentialIsReview(essentialIsReview);

        detailHeaderView = new EssentialDetailHeaderView(this);
        detailHeaderView.setLikeListId(essentialId);
        detailHeaderView.setWebViewActivity(this);
        ListView lv = getListView();
        ResourceUtils.setListDivider(lv);
        if (lv != null) {
            // The header is added here, before initAdapter sets the adapter, which older ListView
            // versions require.
            lv.addHeaderView(detailHeaderView);
        }

        if (!StringUtils.isEmpty(detailUrl)) {
            detailHeaderView.loadWebViewUrl(detailUrl);
        }

        KeyboardUtil.setKeyboardListener(this,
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

        // The reply target starts as a plain comment on the essential, with no message id and the
        // flag false; onItemClick2 switches it to a reply with the flag true.
        DeliverEssentialComment deliverComment = new DeliverEssentialComment();
        deliverComment.setEssential_id(essentialId);
        commentReplyView.setEssentialDeliver(deliverComment, false);

        // Detail data loads apart from the comment list; the result returns through
        // loadEssentialDetailSuccess or loadEssentialDetailFailure.
        new EssentialModel().loadEssentialDetail(essentialId, this);
    }

    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap paramsMap = new HttpParamsMap();
        paramsMap.put("id", String.valueOf(essentialId));
        // The uid is read on every request, unlike detailUrl, so comment pages use the current
        // login.
        paramsMap.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        paramsMap.put("pageSize", String.valueOf(ESSENTIAL_DETAIL_PAGE_SIZE));
        return paramsMap;
    }

    @Override
    public Object parseResponse(String response) {
        return parseCommentBean(response);
    }

    public List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> extractComments(TimelineUpdatingCommentBean commentBean) {
        // A null bean or null data returns null and leaves commentCount and the header unchanged.
        if (commentBean == null) return null;
        TimelineUpdatingCommentBean.AskMsgPageBean data = commentBean.getData();
        if (data == null) return null;
        // Every parsed page resets the count and the reply target, so a pending reply to a
        // specific comment is dropped when the list reloads.
        commentCount = data.getTotalRow();
        if (detailHeaderView != null) {
            detailHeaderView.setCommentCount(commentCount);
        }
        DeliverEssentialComment deliver = new DeliverEssentialComment();
        deliver.setEssential_id(essentialId);
        commentReplyView.setEssentialDeliver(deliver, false);

        return data.getList();
    }

    @Override
    public List parseList(Object object) {
        return extractComments((TimelineUpdatingCommentBean) object);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    public boolean[] checkCommentResponse(TimelineUpdatingCommentBean resultData) {
        // Code 1 or 20002 counts as success; the second element is always false.
        boolean isSuccess = resultData != null &&
                (resultData.getCode() == 1 || resultData.getCode() == 20002);
        return new boolean[]{isSuccess, false};
    }

    @Override
    public boolean[] checkResponse(Object object) {
        return checkCommentResponse((TimelineUpdatingCommentBean) object);
    }

    @Override
    public void onItemClick2(TimelineUpdatingCommentBean.AskMsgPageBean.ListBean item, int position) {
        if (item != null) {
            // Tapping a comment aims the reply bar at that comment's id and author, with the flag
            // true, and scrolls the list to the tapped position.
            int essentialMsgId = item.getId();
            item.getUser_id();
            String toUserName = item.getUser_name();
            DeliverEssentialComment deliverComment = new DeliverEssentialComment();
            deliverComment.setEssential_id(essentialId);
            deliverComment.setMsg_id(essentialMsgId);
            if (!StringUtils.isEmpty(toUserName)) {
                deliverComment.setToUserName(toUserName);
            }
            commentReplyView.setEssentialDeliver(deliverComment, true);
            getListView().setSelection(position);
        }
    }

    @Override
    public String getUrl() {
        return ApiUrls.ESSENTIAL_COMMENT_LIST;
    }

    public TimelineUpdatingCommentBean parseCommentBean(String response) {
        Gson gson = new Gson();
        // Gson returns null for a null or empty response, which checkCommentResponse treats as
        // failure; malformed JSON throws JsonSyntaxException.
        TimelineUpdatingCommentBean TimelineUpdatingCommentBean = gson.fromJson(response, TimelineUpdatingCommentBean.class);
        return TimelineUpdatingCommentBean;
    }

    public void onEventMainThread(ReplyCommentSuccessEvent event) {
        // Reloads comments from the server instead of inserting the reply locally, then clears the
        // reply bar and scrolls to position 1, the first row after the header.
        requestData(false);
        //清除回复内容
        commentReplyView.clearStatus(true, false);
        getListView().setSelection(1);

        if (essentialItem != null) {
            EssentialItemUpdateEvent itemUpdateEvent = new EssentialItemUpdateEvent();
            // Raises the list item's message count by one, for example 4 to 5, and re-posts the
            // item so other screens can refresh it.
            int commentCount = essentialItem.getMsg_count();
            essentialItem.setMsg_count(commentCount + 1);
            itemUpdateEvent.setItem(essentialItem);
            EventBus.getDefault().post(itemUpdateEvent);
        }
    }

    public void onEventMainThread(DeleteCommentSuccessEvent event) {
        //清除评论内容
        ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> commentList = (ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean>) getDataList();
        if (commentList == null) {
            return;
        }
        // The event's id is compared with comment ids; the first match is removed, the shared list
        // refreshed and the header count lowered, for example 12 to 11.
        int deletePosition = event.getDeleteId();
        for (TimelineUpdatingCommentBean.AskMsgPageBean.ListBean item : commentList) {
            if (item == null) {
                continue;
            }
            if (item.getId() == deletePosition) {
                commentList.remove(item);
                adapter.notifyDataSetChanged();

                commentCount--;
                detailHeaderView.setCommentCount(commentCount);
                break;
            }
        }

        // The item's message count is lowered whether or not a matching comment was found in the
        // loaded page.
        if (essentialItem != null) {
            EssentialItemUpdateEvent itemUpdateEvent = new EssentialItemUpdateEvent();
            int commentCount = essentialItem.getMsg_count();
            essentialItem.setMsg_count(commentCount - 1);
            itemUpdateEvent.setItem(essentialItem);
            EventBus.getDefault().post(itemUpdateEvent);
        }
    }

    public void onEventMainThread(NewPraiseBottomEvent event) {
        // The reply bar gets the raw value, and updateLikeUsers treats only 1 as a like.
        int isLike = event.getLike();
        int essentialId = event.getPraiseId();
        User user = event.getUser();
        commentReplyView.setLikeStatus(isLike);
        updateLikeUsers(isLike, essentialId, user);
    }

    public void onEventMainThread(LoginSuccessEvent event) {
        // Reloads the same detail URL after login.
        if (!StringUtils.isEmpty(detailUrl)) {
            detailHeaderView.loadWebViewUrl(detailUrl);
        }
    }

    /**
     * 点赞或取消点赞
     */
    public void onEventMainThread(NewCommentPraiseEvent event) {
        int msgId = event.getPraiseId();
        boolean isLike = event.isLike();
        int isParise = isLike ? 1 : 0;

        List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> commentList = getDataList();
        if (commentList == null) {
            return;
        }
        int len = commentList.size();
        TimelineUpdatingCommentBean.AskMsgPageBean.ListBean item;
        int topCount;
        // Finds the loaded comment with the event's id and moves its top count by one (3 becomes 4
        // on like, 2 on unlike). It stores status 1 or 0 and refreshes only that row; a null entry
        // ends the scan.
        for (int i = 0; i < len; i++) {
            item = commentList.get(i);
            if (item == null) {
                return;
            }
            if (item.getId() == msgId) {
                topCount = item.getTop_count();
                if (isLike) {
                    topCount++;
                } else {
                    topCount--;
                }
                item.setTop_count(topCount);
                item.setParise_status(isParise);
                notifyItemChanged(i);
                break;
            }
        }

    }

    @Override
    public void loadEssentialDetailFailure() {

    }

    @Override
    public void loadEssentialDetailSuccess(EssentialDetailData essentialDetailData) {
        // Each successful detail load counts as a view: the browse count rises by one, for example
        // 10 to 11, and the item is re-posted.
        applyDetailData(essentialDetailData);
        if (essentialItem != null) {
            EssentialItemUpdateEvent itemUpdateEvent = new EssentialItemUpdateEvent();
            int urlFrom = essentialItem.getBrowse_count();
            essentialItem.setBrowse_count(urlFrom + 1);
            itemUpdateEvent.setItem(essentialItem);
            EventBus.getDefault().post(itemUpdateEvent);
        }
    }
}
