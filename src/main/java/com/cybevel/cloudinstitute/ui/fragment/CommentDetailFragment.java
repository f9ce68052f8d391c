/*
 * Lists the comments on one question or article and lets the user reply to them. The question id
 * comes from whichever argument object is present and is used both as the question_id request
 * parameter for ApiUrls.COMMENT_LIST and as the reply target. The overrides parseResponse,
 * checkStatus and parseList turn the JSON reply into a TimelineUpdatingCommentBean, a pair of
 * status flags and the comment list. EventBus handlers keep the loaded list in step with deletes,
 * likes and new replies; the fragment registers in onViewCreated and unregisters in onDestroy.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.CommentAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Checkboxte;
import com.cybevel.cloudinstitute.data.CollectQuestion;
import com.cybevel.cloudinstitute.data.DeliverAddMsg;
import com.cybevel.cloudinstitute.data.Estimate;
import com.cybevel.cloudinstitute.data.InformationData;
import com.cybevel.cloudinstitute.data.InputData;
import com.cybevel.cloudinstitute.data.PushBean;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.cybevel.cloudinstitute.data.Reading;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean.AskMsgPageBean;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean.AskMsgPageBean.ListBean;
import com.cybevel.cloudinstitute.event.DeleteCommentSuccessEvent;
import com.cybevel.cloudinstitute.event.DiscussNumChangeEvent;
import com.cybevel.cloudinstitute.event.NewCommentPraiseEvent;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.util.DelayTask;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.EventTracker;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.CommentListHeaderView;
import com.cybevel.cloudinstitute.view.comment.CommentReplyView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class CommentDetailFragment extends BaseListFragment implements CommentAdapter.OnCommentClickListener {

    private InformationData informationData;
    /**
     * The server's comment total, lowered by one for each deletion event, and kept equal to the
     * header and to each DiscussNumChangeEvent posted.
     */
    private int totalCount;
    /**
     * Stays 0 when readArguments finds no source object.
     */
    private int questionId; // 提交评论有用到
    private CommentAdapter commentAdapter;
    private int questionType; // 问题的类型
    private String questionTitle;
    protected CommentReplyView replyView;
    private CommentListHeaderView headerView;

    /**
     * Any of the objects may be null; readArguments takes the question id from the first non-null
     * one in its own order.
     */
    public static CommentDetailFragment newInstance(Reading reading,
                                                    InputData inputData, Estimate estimate, Radioboxte radioboxte,
                                                    Checkboxte checkboxte, CollectQuestion collectQuestion,
                                                    InformationData informationData, PushBean pb) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("reading", reading);
        bundle.putSerializable("inputData", inputData);
        bundle.putSerializable("estimate", estimate);
        bundle.putSerializable("radioboxte", radioboxte);
        bundle.putSerializable("checkboxte", checkboxte);
        bundle.putSerializable("collectQuestion", collectQuestion);
        bundle.putSerializable("informationData", informationData);
        bundle.putSerializable("pushBean", pb);
        CommentDetailFragment fragment = new CommentDetailFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * The order is: information data, push bean, radio question, collected question, checkbox
     * question, input question, estimate, reading. A push key that is not numeric makes
     * Integer.parseInt throw NumberFormatException. With no arguments or no source object,
     * questionId keeps its previous value.
     */
    private void readArguments() {
        Bundle b=getArguments();
        if(b!=null){
            informationData=(InformationData) b
                    .getSerializable("informationData");
            Reading reading = (Reading) b.getSerializable("reading");
            InputData inputData = (InputData) b.getSerializable("inputData");
            Estimate estimate = (Estimate) b.getSerializable("estimate");
            Radioboxte radioboxte = (Radioboxte) b.getSerializable("radioboxte");
            Checkboxte checkboxte = (Checkboxte) b.getSerializable("checkboxte");
            CollectQuestion collectQuestion = (CollectQuestion) b.getSerializable("collectQuestion");
            PushBean pb = (PushBean) b.getSerializable("pushBean");
            if (informationData != null){
                questionId = informationData.getKey_id();
            }else if (pb != null){
                questionId = Integer.parseInt(pb.getKey_id());
            }else if (radioboxte != null){
                questionId = radioboxte.getId();
            }else if (collectQuestion != null){
                questionId = collectQuestion.getQuestion_id();
            }else if(checkboxte != null){
                questionId = checkboxte.getId();
            }else if (inputData != null){
                questionId = inputData.getId();
            }else if (estimate != null){
                questionId = estimate.getId();
            }else if (reading != null){
                questionId = reading.getId();
            }else{
                return;
            }

        }
    }

    /**
     * Passes true to setmReturnType only when the comments belong to an InformationData item.
     */
    private CommentListHeaderView createHeaderView() {
        headerView = new CommentListHeaderView(context);
        if(informationData != null){
            headerView.setmReturnType(true);
        }
        return headerView;
    }

    /**
     * A null bean or null data gives a null list. Otherwise it stores the total, broadcasts it,
     * and refreshes the header. If the reply has no question block, it keeps the type and title
     * from the last reply that had one.
     */
    public List<ListBean> getCommentList(TimelineUpdatingCommentBean bean) { //评论详情的列表
        if (bean == null) {
            return null;
        }
        AskMsgPageBean askMsgPageBean = bean.getData();
        if (askMsgPageBean == null) {
            return null;
        }

        totalCount=askMsgPageBean.getTotalRow();
        EventBus.getDefault().post(new DiscussNumChangeEvent(totalCount));
        AskMsgPageBean.Question question = askMsgPageBean.getQuestion();
        if (question != null) {
            questionType = question.getType();
            questionTitle = question.getTitle();
        }
        if (headerView != null) {
            headerView.setData(totalCount, questionType, questionTitle);
        }
        return askMsgPageBean.getList();
    }

    @Override
    public List parseList(Object o) {
        return getCommentList((TimelineUpdatingCommentBean) o);
    }

    /**
     * Turns a tapped comment into the reply target. A first_id of 0 or less falls back to the
     * comment's own id. For example, comment 42 with first_id 0 yields first_id "42" and followId
     * 42, so replies thread under it. The list then scrolls to that row.
     */
    @Override
    public void onItemClick2(ListBean bean, int position) {
        if (bean != null) {
            EventTracker.onEvent("bkt_community_dynamic_details_commenttext_click");

            int id = bean.getId();
            int toUserId = bean.getUser_id();
            String toUserName = bean.getUser_name();
            int firstId = bean.getFirst_id();
            if (firstId <= 0) {
                firstId = bean.getId();
            }


            DeliverAddMsg deliverAddMsg = new DeliverAddMsg();
            deliverAddMsg.setQuestionId(questionId);
            deliverAddMsg.setFirst_id(String.valueOf(firstId));
            deliverAddMsg.setFollowId(id);
            deliverAddMsg.setTo_user_id(toUserId);


            if (!StringUtils.isEmpty(toUserName)) {
                deliverAddMsg.setTo_user_name(toUserName);
            }
            replyView.setTalkDeliver(deliverAddMsg, true);

            EventTracker.onEvent("bkt_discuss_reply_click");
            getListView().setSelection(position);
        }
    }

    @Override
    public Object parseResponse(String response) {
        return parseBean(response);

    }

    /**
     * The default reply target has only the question id, so a reply typed before any comment is
     * tapped goes to the question itself. Showing the keyboard switches the reply view to input
     * mode, and hiding it switches back.
     */
    public void initViews(View rootView) {
        replyView = (CommentReplyView)rootView.findViewById(R.id.commentReplyTimeLine);
        replyView.setActivity(getActivity());
        replyView.setCommentType(3);

        DeliverAddMsg deliverAddMsg = new DeliverAddMsg();
        deliverAddMsg.setQuestionId(questionId);
        replyView.setTalkDeliver(deliverAddMsg, false);

        KeyboardUtil.setKeyboardListener(getActivity(),
                new KeyboardUtil.KeyboardListener() {
                    @Override
                    public void onKeyboardShow() {
                        replyView.showClickOrInput(false);
                    }

                    @Override
                    public void onKeyboardHide() {
                        replyView.showClickOrInput(true);
                    }
                });
        headerView = createHeaderView();
        ListView lv=getListView();
        ResourceUtils.setListDivider(lv);
        if(lv!=null){
            // The header is added before setAdapter runs in onViewCreated, which older ListView
            // versions require.
            lv.addHeaderView(headerView);//添加头部
        }
        if (headerView!=null){
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Tapping the header clears the reply state, dropping any comment chosen as
                    // the reply target.
                    replyView.clearStatus(false, true);
                }
            });
        }
    }

    /**
     * The first flag is true for codes 1 or 20002. The second flag is always false here, and a
     * null bean leaves both false.
     */
    public  boolean[] checkStatus(TimelineUpdatingCommentBean bean){
        boolean[] status = {false,false};
        if (bean != null){
            status[0] = bean.getCode() == 1 || bean.getCode() == 20002;
            status[1] = false;
        }
        return status;
    }

    @Override
    public boolean[] checkStatus(Object o) {
        return checkStatus((TimelineUpdatingCommentBean) o);
    }

    /**
     * Gson maps the JSON onto TimelineUpdatingCommentBean; malformed JSON makes fromJson throw.
     */
    public TimelineUpdatingCommentBean parseBean(String response){
        Gson gson= new Gson();
        TimelineUpdatingCommentBean bean = gson.fromJson(response,TimelineUpdatingCommentBean.class);
        return bean;

    }

    @Override
    public String getUrl() {
        return ApiUrls.COMMENT_LIST;
    }


    /**
     * Sends the user id, the question id and the category id held by BaseApplication, all as
     * strings.
     */
    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap params = new HttpParamsMap();
        int userId = BaseApplication.getInstance().getUserId();
        int categoryId = BaseApplication.getInstance().getCategoryId();
        params.put("uid", String.valueOf(userId));

        params.put("question_id", String.valueOf(questionId));
        params.put("category_id", String.valueOf(categoryId));
        return params;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timeline_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Removes the first comment whose id matches, lowers the total, and updates the header and
     * listeners. It stops at the first null entry. Returning right after the removal also keeps
     * the for-each loop from running over a list it has just changed.
     */
    @SuppressWarnings("unchecked")
    public void onEventMainThread(DeleteCommentSuccessEvent event) { //删除的地方修改数据
        ArrayList<ListBean> list = (ArrayList<ListBean>) getDataList();
        if (list == null) {
            return;
        }
        int deleteId = event.getDeleteId();
        for (ListBean bean : list) {
            if (bean == null) {
                return;
            }
            int id = bean.getId();
            if (id == deleteId) {
                list.remove(bean);
                commentAdapter.notifyDataSetChanged();
                totalCount--;
                // 重置
                headerView.setData(totalCount, questionType, questionTitle);
                EventBus.getDefault().post(new DiscussNumChangeEvent(totalCount));
                return;
            }
        }
    }

    /**
     * A like raises top_count by one and an unlike lowers it; for example 5 becomes 6 or 4. Only
     * the matching row is redrawn. The scan stops at the first null entry.
     */
    public void onEventMainThread(NewCommentPraiseEvent event) {//点赞事件
        int id = event.getPraiseId();
        int status = event.isLike() ? 1 : 0;
        List<ListBean> list = getDataList();
        if (list == null) {
            return;
        }
        int n = list.size();
        for (int i = 0; i < n; i++) {
            ListBean b = list.get(i);
            if (b == null) {
                return;
            }
            int tid = b.getId();
            if (tid == id) {
                int c = b.getTop_count();
                if (status != 0) {
                    c++;
                } else {
                    c--;
                }
                b.setTop_count(c);
                b.setParise_status(status);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * After a reply is posted, it clears the reply view, scrolls to the top and reloads the list
     * after 1000 ms.
     */
    public void onEventMainThread(ReplyCommentSuccessEvent event) { //评论成功以后返回点
        replyView.clearStatus(true, false);
        getListView().setSelection(0);
        DelayTask delay = new DelayTask();
        delay.start(1000L, new DelayTask.TaskListener() {

            @Override
            public void onFinish() {
                loadData(false);
            }
        });
    }


    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        // readArguments must run before initViews, which puts questionId into the default reply
        // target. It must also run before loadData, whose request parameters include questionId.
        super.onViewCreated(view, savedInstanceState);
        registerEventBus();
        readArguments();
        initViews(view);

        // The adapter is built on the fragment's own data list, which the event handlers change in
        // place.
        commentAdapter = new CommentAdapter(context, getDataList(),
                R.layout.activity_timeline_detail_item);
        commentAdapter.setCommentType(3);
        commentAdapter.setListener(this);
        setAdapter(commentAdapter);
        loadData(false);
    }
}
