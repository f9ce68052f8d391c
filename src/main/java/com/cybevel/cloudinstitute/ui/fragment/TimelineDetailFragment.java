/*
 * Shows one timeline post as a WebView header above its comment list, with a reply bar for
 * commenting and liking. newInstance packs the post id, page URL and comment count into the
 * arguments. onViewCreated reads them, builds the header and reply bar, attaches a CommentAdapter
 * and starts the first load. Gson parses each response into a TimelineUpdatingCommentBean, and
 * extractCommentList pushes the comment total, like list and like status into the header and reply
 * bar while returning the comments. Event-bus handlers then patch counts and likes in place, or
 * reload after a reply.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.CommentAdapter;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.DeliverNoticeComment;
import com.cybevel.cloudinstitute.data.TimelineLikeUserBean;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.event.DeleteCommentSuccessEvent;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.event.NewCommentPraiseEvent;
import com.cybevel.cloudinstitute.event.NewPraiseBottomEvent;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.CommonDetailHeaderView;
import com.cybevel.cloudinstitute.view.comment.CommentReplyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 动态详情
 */
@SuppressLint("ValidFragment")
public class TimelineDetailFragment extends BaseListFragment implements CommentAdapter.OnCommentClickListener {
    private CommonDetailHeaderView headerView; //头部
    private int announId;
    /**
     * Reply bar at the bottom. Its deliver object is set to the post after each load and to a
     * comment when one is tapped.
     */
    private CommentReplyView replyView;
    private String url;
    /**
     * Like users shown in the header. The list is rebuilt on every load and edited in place by
     * updateLikeList.
     */
    private List<TimelineLikeUserBean> likeUsers;
    /**
     * Starts from the count argument, is replaced by the server total on each load and is lowered
     * by one when a comment is deleted.
     */
    private int commentCount;
    private CommentAdapter commentAdapter;

    public static TimelineDetailFragment newInstance(int announId, String url, int count) {
        Bundle args = new Bundle();
        args.putInt("announ_id", announId);
        // The URL is stored only when non-empty, and readArguments applies the same check, so url
        // stays null otherwise.
        if (!StringUtils.isEmpty(url)) {
            args.putString("url", url);
        }
        args.putInt("count", count);

        TimelineDetailFragment fragment = new TimelineDetailFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timeline_detail;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. readArguments must run before initCommentView, which uses announId
        // and url, and initCommentView adds the header before initAdapter attaches the adapter.
        registerEventBus();
        readArguments(); //获取参数
        initCommentView(view);//评论View相关
        initAdapter();
        pullListView.setPullRefreshEnabled(false);
        loadData(false);
    }

    protected void initAdapter() {
        commentAdapter = new CommentAdapter(context, getDataList(), R.layout.activity_timeline_detail_item);
        // Type 4 matches the type given to the reply bar in initCommentView.
        commentAdapter.setCommentType(4); //动态
        commentAdapter.setListener(this); //监听
        setAdapter(commentAdapter);
    }

    /**
     * 初始化评论相关View
     */
    private void initCommentView(View view) {
        //初始化评论输入框
        replyView = (CommentReplyView) view.findViewById(R.id.commentReplyTimeLine);
        replyView.setCommentType(4);
        replyView.setActivity(getActivity());
        // The reply bar receives false when the soft keyboard shows and true when it hides,
        // switching between its two display modes.
        KeyboardUtil.setKeyboardListener(getActivity(), new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardShow() {
                replyView.showClickOrInput(false);
            }

            @Override
            public void onKeyboardHide() {
                replyView.showClickOrInput(true);
            }
        });

        //头部
        headerView = new CommonDetailHeaderView(getActivity());
        headerView.setWebViewActivity(getActivity());
        headerView.setLikeListId(announId);

        ListView listView = getListView();
        ResourceUtils.setListDivider(listView);

        // The header is attached only when a list view exists, but it loads its page either way.
        if (listView != null) {
            listView.addHeaderView(headerView);
        }

        headerView.loadWebViewUrl(url);
    }

    /**
     * 获取参数
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            announId = args.getInt("announ_id");
            String url = args.getString("url");
            if (!StringUtils.isEmpty(url)) {
                this.url = url;
            }
            commentCount = args.getInt("count");
        }
    }

    @Override
    public List parseList(Object data) {
        // The base class hands in the object returned by parseResponse, so this cast holds as long
        // as parseJson is the parser used.
        TimelineUpdatingCommentBean timelineUpdatingCommentBean = (TimelineUpdatingCommentBean) data;

        return extractCommentList(timelineUpdatingCommentBean);
    }

    /**
     * 从评论数据对象中提取出评论列表
     *
     * @param data 数据对象
     * @return 评论列表
     */
    public List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> extractCommentList(
            TimelineUpdatingCommentBean data) {
        // Besides returning the comments, this updates the header's comment count and like list.
        // It also points the reply bar back at the post itself (flag false) with the server's like
        // status. A missing data block returns null before any of that happens.
        TimelineUpdatingCommentBean.AskMsgPageBean timelineUpdatingComment = data.getData();
        if (timelineUpdatingComment == null) {
            return null;
        }
        //评论次数
        commentCount = timelineUpdatingComment.getTotalRow();
        if (headerView != null) {
            headerView.setCommentCount(commentCount);
        }

        //点赞列表
        likeUsers = convertPraiseList(timelineUpdatingComment.getPariseList());
        headerView.setLikeList(likeUsers);

        //评论列表输入
        DeliverNoticeComment deliverNoticeComment = new DeliverNoticeComment();
        deliverNoticeComment.setAnnounceId(announId);
        replyView.setNoticeDeliver(deliverNoticeComment, false);
        int status = timelineUpdatingComment.getAnnoun_parise_status();
        replyView.setLikeStatus(status);

        return timelineUpdatingComment.getList();
    }

    /**
     * 转换成点赞用户列表
     */
    private List<TimelineLikeUserBean> convertPraiseList(
            ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.PraiseBean> praiseList) {
        // A null praise list stays null, and updateLikeList then skips its work. Null entries are
        // skipped, and only the avatar and user id are copied.
        if (praiseList == null) {
            return null;
        }
        ArrayList<TimelineLikeUserBean> likeList = new ArrayList<>();
        for (TimelineUpdatingCommentBean.AskMsgPageBean.PraiseBean praiseBean : praiseList) {
            if (praiseBean == null) {
                continue;
            }

            TimelineLikeUserBean likeUserBean = new TimelineLikeUserBean();
            String avatar = praiseBean.getAvatar();
            int id = praiseBean.getId();
            likeUserBean.setAvatar(avatar);
            likeUserBean.setUserId(id);

            likeList.add(likeUserBean);
        }

        return likeList;
    }

    @Override
    public Object parseResponse(String response) {
        return parseJson(response);
    }

    public boolean[] parseStatus(TimelineUpdatingCommentBean data) {
        // Success needs a parsed response with code 1 or 20002. The second flag is always false.
        boolean success = data != null && (data.getCode() == 1 || data.getCode() == 20002);
        boolean hasMore = false;
        return new boolean[]{success, hasMore};
    }

    @Override
    public boolean[] checkStatus(Object data) {
        TimelineUpdatingCommentBean response = (TimelineUpdatingCommentBean) data;
        return parseStatus(response);
    }

    /**
     * 解析数据
     */
    public TimelineUpdatingCommentBean parseJson(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, TimelineUpdatingCommentBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.TIMELINE_COMMENT_LIST;
    }

    @Override
    public HashMap<String, String> getParams() {
        // The request carries the signed-in user id from the application together with the post
        // id.
        int memberId = BaseApplication.getInstance().getUserId();
        HttpParamsMap httpParams = new HttpParamsMap();
        httpParams.put("uid", String.valueOf(memberId));
        httpParams.put("announ_id", String.valueOf(announId));
        return httpParams;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // releaseWebView is also called in onDestroyView, which runs before onDestroy when the
        // view is torn down, so it can run twice.
        unregisterEventBus();
        if (headerView != null) {
            headerView.releaseWebView();
        }
    }

    @Override
    public void onDestroyView() {
        if (headerView != null) {
            headerView.releaseWebView();
        }
        super.onDestroyView();
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    /** No empty page over the notice: with no comments the header says so itself. */
    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    public void onEventMainThread(NewCommentPraiseEvent event) {
        // Finds the comment whose id matches the event and moves its like count by one. For
        // example, 3 becomes 4 on a like and 2 on an unlike. It then stores status 1 or 0 and
        // redraws only that row, and a null entry stops the scan early.
        int praiseId = event.getPraiseId();
        boolean like = event.isLike();
        int status = like ? 1 : 0;
        List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> dataList = getDataList();
        if (dataList == null) {
            return;
        }
        int size = dataList.size();
        for (int i = 0; i < size; i++) {
            TimelineUpdatingCommentBean.AskMsgPageBean.ListBean listBean = dataList.get(i);
            if (listBean == null) {
                return;
            }
            if (listBean.getId() == praiseId) {
                //更新数目
                int count = listBean.getTop_count();
                if (like) {
                    count++;
                } else {
                    count--;
                }
                listBean.setTop_count(count);
                //更新点赞状态
                listBean.setParise_status(status);
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void onEventMainThread(NewPraiseBottomEvent event) {
        int status = event.getLike();
        int praiseId = event.getPraiseId();
        User user = event.getUser();
        // Updates the bottom bar's like state, then adds or removes the user in the header's like
        // list.
        replyView.setLikeStatus(status);
        updateLikeList(status, praiseId, user);
    }

    public void onEventMainThread(ReplyCommentSuccessEvent event) {
        // After a reply, the bar is cleared, the list scrolls to the top and the comments are
        // loaded again from the server.
        pullListView.setPullRefreshEnabled(false);
        replyView.clearStatus(true, false);
        ListView listView = getListView();
        listView.setSelection(0);
        loadData(false);
    }

    public void onEventMainThread(DeleteCommentSuccessEvent event) {
        // Removes the first comment with the deleted id, then lowers the count shown in the header
        // by one, for example from 5 to 4. A null entry ends the search without removing anything.
        List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> list = getDataList();
        if (list == null) {
            return;
        }
        int deleteId = event.getDeleteId();
        Iterator<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> iterator =
                list.iterator();
        while (iterator.hasNext()) {
            TimelineUpdatingCommentBean.AskMsgPageBean.ListBean listBean = iterator.next();
            if (listBean == null) {
                return;
            }
            if (listBean.getId() == deleteId) {
                iterator.remove(); //移除对象
                commentAdapter.notifyDataSetChanged();
                commentCount--;
                headerView.setCommentCount(commentCount);
                break;
            }
        }
    }

    @Override
    public void onItemClick2(TimelineUpdatingCommentBean.AskMsgPageBean.ListBean data, int position) {
        // Tapping a comment turns the reply bar into a reply to that comment's author. The deliver
        // object carries the comment id, author id and post id, plus the author name when it is
        // non-empty, and flag true is passed where extractCommentList passes false. The list then
        // scrolls to the tapped position.
        if (data != null) {
            int id = data.getId();
            int userId = data.getUser_id();
            String userName = data.getUser_name();
            DeliverNoticeComment deliverNoticeComment = new DeliverNoticeComment();
            deliverNoticeComment.setAtUserId(userId);
            deliverNoticeComment.setMsgId(id);
            deliverNoticeComment.setAnnounceId(announId);
            if (!StringUtils.isEmpty(userName)) {
                deliverNoticeComment.setToUserName(userName);
            }
            //更新大部分的状态
            replyView.setNoticeDeliver(deliverNoticeComment, true);
            ListView listView = getListView();
            listView.setSelection(position);
        }
    }

    /**
     * 登录成功
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        // After sign-in, the header page is loaded again from the same url used at creation.
        if (headerView != null) {
            headerView.loadWebViewUrl(url);
        }
    }

    /**
     * 更新点赞用户列表
     */
    private void updateLikeList(int praise, int praiseId, User user) {
        if (likeUsers == null) {
            return;
        }

        // Status 1 adds a new like user, and any other status removes the event's user by id. The
        // header is redrawn in both cases.
        if (praise != 1) { //从点赞列表中删除数据
            // With no user, the removal branch removes nothing. The loop removes through the list and
            // not the iterator, which is why it breaks at once after the removal.
            Iterator<TimelineLikeUserBean> iterator = likeUsers.iterator();
            while (iterator.hasNext()) {
                TimelineLikeUserBean likeUser = iterator.next();
                if (likeUser == null) {
                    continue;
                }
                int userId = likeUser.getUserId();
                if (user != null && userId == user.getId()) {
                    //移除用户
                    likeUsers.remove(likeUser);
                    break;
                }
            }
        } else {
            //新建一个点赞用户
            TimelineLikeUserBean likeUser = new TimelineLikeUserBean();
            // Without a user, the added entry keeps its default avatar and id.
            if (user != null) {
                //设置头像url
                String avatarUrl = user.getAvatar();
                likeUser.setAvatar(avatarUrl);
                //设置用户id
                likeUser.setUserId(user.getId());
            }
            likeUsers.add(likeUser);
        }

        //刷新列表
        headerView.setLikeList(likeUsers);
    }
}
