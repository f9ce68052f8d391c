/*
 * Shows one question's paged discussion thread and lets the signed-in user reply to, delete or
 * share a comment. onCreate reads whichever question object the intent carries, builds the views
 * and starts a load. requestComments posts the query through Volley; its listener builds or
 * updates the list header, then handleCommentResponse works out the page count and calls
 * showComments, which replaces or appends to commentList depending on isRefresh. Pull-down,
 * onResume, a sent reply, a delete and the UPDATA_COMMENT_LIST broadcast all restart at page 1,
 * while pull-up moves to the next page. selectedComment is the target of reply, delete and share.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.CommentAdapter2;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.listener.CommentActionListener;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.Checkboxte;
import com.cybevel.cloudinstitute.data.CollectQuestion;
import com.cybevel.cloudinstitute.data.CommentBaseBean;
import com.cybevel.cloudinstitute.data.CommentData;
import com.cybevel.cloudinstitute.data.Estimate;
import com.cybevel.cloudinstitute.data.InformationData;
import com.cybevel.cloudinstitute.data.InputData;
import com.cybevel.cloudinstitute.data.MsgPageBean;
import com.cybevel.cloudinstitute.data.PushBean;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.CommentListHeaderView;
import com.cybevel.cloudinstitute.view.QuestionDetailPopUpWindow;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own text watcher, click listener, row listener and CommentActionListener, so the
 * buttons, the reply box and the comment rows all route back into this one object and work on its
 * shared fields.
 */
public class CommentListNewActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, CommentActionListener {
    /**
     * 1-based page to request next. Every full reload resets it to 1, and only onPullUpToRefresh
     * raises it.
     */
    private int page = 1;
    /**
     * Sent as size in each request, then overwritten by the server's page size in
     * handleCommentResponse, so later requests use whatever the server reported.
     */
    private int pageSize = 10;// 页大小
    /**
     * Derived as ceil(totalRow / pageSize) in handleCommentResponse. Pull-up compares page against
     * it before moving on.
     */
    private int totalPages = 1;// 总页数
    private int totalRow = 0;
    boolean hasMoreData = true;// 是否还有更多数据
    /**
     * True makes the next result replace commentList; false makes it append as a further page.
     */
    private boolean isRefresh = true;
    /**
     * Set true once a response has been handled. While it is true, a missing list is ignored
     * instead of clearing the view again.
     */
    private boolean refreshFlag;// 刷新数据的标记
    /**
     * The same instance is given to CommentAdapter2, so it is changed in place and the adapter is
     * then notified.
     */
    private List<CommentData> commentList = new ArrayList<>();//全部评论
    private CommentAdapter2 adapter;
    private RelativeLayout centerAddLayout;
    private PullToRefreshListView pullListView;
    private ListView listView;
    /**
     * Read again before loads to choose between the list and the add layout. uid is read once in
     * onCreate and is what send and delete post.
     */
    private int userId;
    /**
     * Any of these question holders may be null. requestComments takes the first non-null one in
     * its own order to derive questionId.
     */
    private Checkboxte checkboxData;
    private Radioboxte radioBoxData;
    private InputData inputData;
    private Estimate estimate;
    private CollectQuestion collectQuestion;
    private InformationData informationData;
    private MsgPageBean.MsgData msgData;
    private PushBean pushBean;

    private JeaEmptyLayout errorLayout;
    private ImageView backButton;
    private TextView titleView;
    private TextView signUpButton;
    private TextView sendButton;
    /**
     * Built from the first response and added as the list header, then only updated. It occupies
     * list position 0.
     */
    private CommentListHeaderView headerView;
    private QuestionDetailPopUpWindow detailPopUpWindow;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Target of reply, delete and share. onItemClick and onCommentClick set it, and it stays set
     * after a reply is sent.
     */
    private CommentData selectedComment;
    private LinearLayout sendCommentLayout;
    private EditText commentEdit;
    private View lineView;
    private CustomDialog.Builder dialogBuilder;
    private int uid;
    /**
     * Keeps its last value when no question holder is present, and starts at 0.
     */
    private int questionId;
    private ShareModel shareModel;
    private ShareBean shareBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, but the receiver is called on the main thread, so
        // onReceive cannot run before onCreate finishes and errorLayout is set. onDestroy
        // unregisters it.
        IntentFilter filter = new IntentFilter("UPDATA_COMMENT_LIST");
        registerReceiver(updateReceiver, filter);

        setContentView(R.layout.activity_comment_list);

        Intent intent = getIntent();
        // Each extra is null when the caller did not put it in the intent.
        inputData = (InputData) intent.getSerializableExtra("inputdata");
        estimate = (Estimate) intent.getSerializableExtra("estimate");
        radioBoxData = (Radioboxte) intent.getSerializableExtra("radioboxte");
        checkboxData = (Checkboxte) intent.getSerializableExtra("checkboxte");
        collectQuestion = (CollectQuestion) intent.getSerializableExtra("collectQuestion");
        informationData = (InformationData) intent.getSerializableExtra("InformationData");
        pushBean = (PushBean) intent.getSerializableExtra("PushBean");
        msgData = (MsgPageBean.MsgData) intent.getSerializableExtra("msgData");
        uid = BaseApplication.getInstance().getUserId();

        initViews();
        // onResume runs next and also requests page 1, without the sign-in check that loadComments
        // makes.
        loadComments();
    }

    /**
     * A time of 0 gives an empty label. Any other millisecond value is shown as month-day
     * hour:minute in the device time zone.
     */
    private String formatTime(long time) {
        if (0 == time) {
            return "";
        }
        return dateFormat.format(new Date(time));
    }

    /**
     * Asks the server for share data for keyId and type. Only a response with code 1 is kept and
     * shown, anchored to the R.id.line view. Other codes and errors do nothing.
     */
    private void shareComment(String keyId, String type) {
        final HashMap<String, String> shareParams = new HashMap<>();
        shareParams.put("type", type);
        shareParams.put("keyId", keyId);
        final View anchor = findViewById(R.id.line);
        shareModel.requestShareData(shareParams, new HttpUtil.ResponseCallback<ShareBean>() {
            @Override
            public void onResponse(ShareBean response) {
                onShareData(response);
            }

            public void onShareData(ShareBean response) {
                if (response != null && response.getCode() == 1) {
                    shareBean = response;
                    // initViews created shareModel while shareBean was still null, so the fresh
                    // bean is pushed into it before show.
                    shareModel.resetShareBean(shareBean);
                    shareModel.show(anchor);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Null input always empties the list. Otherwise the list is cleared only when isRefresh is
     * true, and the new rows are then appended. Example: with isRefresh false and 10 rows shown, a
     * page of 10 gives 20 rows.
     */
    private void showComments(List<CommentData> Comments) {
        if (Comments == null) {
            commentList.clear();
        }

        if (isRefresh) {
            commentList.clear();
        }

        if (Comments != null) {
            commentList.addAll(Comments);
        }

        // The adapter is created on the first call and bound to commentList; later calls only
        // notify it.
        if (adapter == null) {
            adapter = new CommentAdapter2(mContext, commentList, R.layout.item_discussions_layout);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        updateRefreshTime();
    }

    /**
     * True shows only centerAddLayout, which loadComments uses when no user is signed in. False
     * shows the list together with errorLayout. If initViews has not found a view yet, it is
     * looked up here.
     */
    private void showEmptyLayout(boolean showAddLayout) {
        if (centerAddLayout == null) {
            centerAddLayout = (RelativeLayout) findViewById(R.id.ll_center_add);
        }
        if (pullListView == null) {
            pullListView = (PullToRefreshListView) findViewById(R.id.ll_tab11_lsv);
        }
        if (errorLayout == null) {
            errorLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
        }
        if (showAddLayout) {
            centerAddLayout.setVisibility(View.VISIBLE);
            pullListView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        } else {
            centerAddLayout.setVisibility(View.GONE);
            pullListView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after setContentView, since every view is found by id.
     */
    private void initViews() {
        shareModel = new ShareModel(this, shareBean);
        pullListView = (PullToRefreshListView) findViewById(R.id.ll_tab11_lsv);
        centerAddLayout = (RelativeLayout) findViewById(R.id.ll_center_add);

        pullListView.setPullLoadEnabled(false);
        pullListView.setScrollLoadEnabled(true);
        listView = pullListView.getRefreshableView();
        ResourceUtils.setListDivider(listView);
        listView.setMinimumHeight(DensityUtil.dp2px(20));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setVerticalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(false);
        listView.setOnItemClickListener(this);
        centerAddLayout.setOnClickListener(this);
        errorLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);

        // Error type 2 is set before loading, and handleCommentResponse sets type 4 once any
        // response is handled.
        errorLayout.setErrorType(2);

        errorLayout.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.zhuce1_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        signUpButton = (TextView) findViewById(R.id.iv_singup);
        signUpButton.setVisibility(View.VISIBLE);
        signUpButton.setOnClickListener(this);
        titleView.setText("课间讨论");
        signUpButton.setText("参与讨论");
        signUpButton.setOnClickListener(this);
        sendCommentLayout = (LinearLayout) findViewById(R.id.send_comment_layout);
        sendButton = (TextView) findViewById(R.id.btn_send);
        commentEdit = (EditText) findViewById(R.id.edit_comment);
        commentEdit.addTextChangedListener(this);
        sendButton.setOnClickListener(this);
        lineView = findViewById(R.id.line);

        // set a listener to be invoked when the list should be refreshed.
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starts over at page 1 in replace mode. The completion calls run right away, not
                // when the response arrives, and handleCommentResponse calls them again later.
                isRefresh = true;
                listView.setSelection(0);
                page = 1;
                requestComments();
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                refreshFlag = false;
                // page is the last page already requested. Example: with totalPages 3 and page 3,
                // page 4 is requested; that response finds page past totalPages and clears
                // hasMoreData, and the next pull-up gets the last-page toast.
                if (page > totalPages) {
                    ToastUtils.showCustomToast(mContext, "已到达最后一页！");
                    hasMoreData = false;
                    pullListView.setHasMoreData(hasMoreData);
                } else {
                    page++;
                    requestComments();
                    pullListView.onPullUpRefreshComplete();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * A user id above 0 shows the list and sends a request. Otherwise only the add layout is shown
     * and nothing is requested.
     */
    private void loadComments() {
        userId = BaseApplication.getInstance().getUserId();
        if (userId > 0) {
            showEmptyLayout(false);
            requestComments();

        } else {
            showEmptyLayout(true);
        }
    }

    /**
     * Posts question_id, page, size and category_id. Volley delivers the listener on the main
     * thread, where it updates the header and then hands the response to handleCommentResponse.
     */
    private void requestComments() {
        RequestQueue queue = BaseApplication.getRequestQueue();
        Map<String, String> params = new HashMap<>();
        // Precedence is InformationData, PushBean, Radioboxte, CollectQuestion, Checkboxte,
        // InputData, Estimate, then MsgData.
        if(informationData != null){
           questionId = informationData.getKey_id();
        }else if(pushBean != null){
            // Integer.parseInt throws NumberFormatException when key_id is not a decimal integer,
            // before any request is queued.
            questionId = Integer.parseInt(pushBean.getKey_id());
        }else if(radioBoxData != null) {
            questionId = radioBoxData.getId();
        }else if(collectQuestion != null){
            questionId = collectQuestion.getQuestion_id();
        }else if(checkboxData != null){
            questionId = checkboxData.getId();
        }else if(inputData != null){
            questionId = inputData.getId();
        }else if(estimate != null){
            questionId = estimate.getId();
        }else if(msgData != null){
            questionId = msgData.getQuestion_id();
        }
        params.put("question_id", String.valueOf(questionId));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(pageSize));
        params.put("category_id", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        GsonRequest<CommentBaseBean> request = new GsonRequest<>(Request.Method.POST,  ApiUrls.COMMENT_LIST, CommentBaseBean.class, params, new Response.Listener<CommentBaseBean>() {
            @Override
            public void onResponse(CommentBaseBean response) {
                // A code-1 response with at least one row takes the same path as every other code
                // except 20004. Each builds the header once and only updates it afterward.
                if (response.getCode() == 1&&response.getData() != null&&response.getData().getList().size()>0) {
                    showEmptyLayout(false);
                    if (headerView != null) {
                        headerView.setData(response);
                    } else {
                        headerView = new CommentListHeaderView(CommentListNewActivity.this, response);
                        // Only one holder is handed to the header: a Radioboxte first, otherwise
                        // the checkboxData value whenever a Checkboxte, Estimate or InputData is
                        // present.
                        if (radioBoxData != null) {
                            headerView.setRadioboxte(radioBoxData);
                        } else if (checkboxData != null||estimate!=null||inputData!=null) {
                            headerView.setmCheckBoxData(checkboxData);
                        }
                        // setmReturnType(true) is called only when the question came as
                        // InformationData or MsgData.
                        if (informationData != null || msgData != null) {
                            headerView.setmReturnType(true);
                        }
                        listView.addHeaderView(headerView);
                    }
                } else if (response.getCode()==20004) {
                    dialogBuilder = new CustomDialog.Builder(mContext);
                    dialogBuilder.setTitle("提示");
                    dialogBuilder.setMessage("该提问已被删除");
                    dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialogBuilder.create().show();
                    return;
                } else {
                    showEmptyLayout(false);
                    if (headerView != null) {
                        headerView.setData(response);
                    } else {
                        headerView = new CommentListHeaderView(CommentListNewActivity.this, response);
                        if (radioBoxData != null) {
                            headerView.setRadioboxte(radioBoxData);
                        } else if (checkboxData != null||estimate!=null||inputData!=null) {
                            headerView.setmCheckBoxData(checkboxData);
                        }
                        if (informationData != null || msgData != null) {
                            headerView.setmReturnType(true);
                        }
                        listView.addHeaderView(headerView);
                    }
                }
                handleCommentResponse(response);
            }
        }, new Response.ErrorListener() {
            // A failed request leaves the list, the header and the pull indicators unchanged.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        queue.add(request);
    }

    /**
     * Stamps the pull header with the current time; showComments calls it after each update.
     */
    private void updateRefreshTime() {
        String lastUpdate = formatTime(System.currentTimeMillis());
        pullListView.setLastUpdatedLabel(lastUpdate);
    }

    /**
     * 监听评论列表更新的广播
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("UPDATA_COMMENT_LIST")) {
                LogUtil.info(TAG, "INTENT_ACTION_UPDATA_COMMENT_LIST");
                commentList.clear();
                page = 1;
                errorLayout.setErrorType(2);
                refreshFlag = true;
                loadComments();
            }
        }
    };

    /**
     * 用户删除自己的评论
     */
    private void deleteComment() {

        RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> params = new HashMap<>();

        if (collectQuestion != null) {
            params.put("question_id", String.valueOf(collectQuestion.getQuestion_id()));
        } else if (radioBoxData != null) {
            params.put("question_id", String.valueOf(radioBoxData.getId()));
        } else if (checkboxData != null) {
            params.put("question_id", String.valueOf(checkboxData.getId()));
        }
        if (selectedComment != null) {
            params.put("id", String.valueOf(selectedComment.getId()));
        }
        params.put("uid", String.valueOf(uid));
        GsonRequest<Base> request = new GsonRequest<>(Request.Method.POST, ApiUrls.DELETE_COMMENT, Base.class, params, new Response.Listener<Base>() {
            @Override
            public void onResponse(Base resultBase) {
                // On code 1 the list reloads from page 1 in replace mode and scrolls to the top.
                // Other codes give no feedback.
                if (resultBase.getCode() == 1) {
                    ToastUtils.showSystemToast(CommentListNewActivity.this, "删除成功");
                    isRefresh = true;
                    listView.setSelection(0);
                    page = 1;
                    requestComments();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // onClick already dismissed the pop-up before the confirm dialog, so this only
                // shows the failure toast in practice.
                detailPopUpWindow.dismiss();
                ToastUtils.showSystemToast(CommentListNewActivity.this, "删除失败");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        queue.add(request);
    }

    /**
     * A reply needs a target chosen through onCommentClick or the pop-up. Without one, nothing is
     * sent and the wait dialog is never shown.
     */
    private void sendComment() {
        if (commentEdit.getText().toString() == null || selectedComment == null) {
            return;
        }
        showWaitDialog("正在发送...");
        RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> params = new HashMap<>();
        // Unlike requestComments, only three holders are checked here before falling back to the
        // selected comment's own question id.
        if (collectQuestion != null) {
            params.put("question_id", String.valueOf(collectQuestion.getQuestion_id()));
        } else if (radioBoxData != null) {
            params.put("question_id", String.valueOf(radioBoxData.getId()));
        } else if (checkboxData != null) {
            params.put("question_id", String.valueOf(checkboxData.getId()));
        } else if (selectedComment != null) {
            params.put("question_id", String.valueOf(selectedComment.getQuestion_id()));
        }
        // followId, to_user_id, to_user_name and first_id are all taken from the comment being
        // replied to.
        params.put("followId", String.valueOf(selectedComment.getId()));
        params.put("to_user_id", String.valueOf(selectedComment.getUser_id()));
        params.put("to_user_name", selectedComment.getUser_name());
        params.put("first_id", String.valueOf(selectedComment.getFirst_id()));
        params.put("uid", String.valueOf(uid));
        params.put("content", commentEdit.getText().toString());

        GsonRequest<Base> request = new GsonRequest<>(Request.Method.POST, ApiUrls.SEND_COMMENT, Base.class, params, new Response.Listener<Base>() {
            @Override
            public void onResponse(Base resultBase) {
                // On success the reply bar is hidden, the text cleared and the keyboard toggled
                // off at once. The wait dialog stays up until the delayed handler message fires.
                if (resultBase.getCode() == 1) {
                    sendCommentLayout.setVisibility(View.GONE);
                    commentEdit.setText("");
                    lineView.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    notifyCommentSent();
                } else {
                    // Any code other than 1 only closes the dialog and keeps the typed text.
                    hideWaitDialog();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                hideWaitDialog();
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        queue.add(request);
    }

    /**
     * Posts message 1 with a 2000 ms delay. The handler then closes the wait dialog, shows a toast
     * and reloads page 1.
     */
    protected void notifyCommentSent() {
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Built without a Looper argument, so it binds to the thread that creates the activity, the
     * main thread, and handleMessage runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    hideWaitDialog();
                    ToastUtils.showSystemToast(CommentListNewActivity.this, "发送成功");
                    // Resets page and totalPages to their starting values, as onResume does,
                    // before reloading in replace mode.
                    userId = BaseApplication.getInstance().getUserId();
                    isRefresh = true;
                    page = 1;
                    totalPages = 1;
                    requestComments();
                    break;
            }
        }
    };

    /**
     * handle CommentResponse
     *
     * @param response response
     */
    protected void handleCommentResponse(CommentBaseBean response) {
        List<CommentData> Comments = null;
        errorLayout.setErrorType(4);

        // pageSize and totalRow come from the server. A null response or null data clears the list
        // through showComments(null) and completes both indicators here, because the refreshFlag
        // check below then returns early.
        if (response != null && response.getData() != null) {
            Comments = response.getData().getList();
            pageSize = response.getData().getPageSize();
            totalRow = response.getData().getTotalRow();
        } else {
            refreshFlag = true;

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            showComments(null);
            pullListView.onPullDownRefreshComplete();
            pullListView.onPullUpRefreshComplete();
        }

        // Only a null list enters this branch, since a list size is never below zero. If
        // refreshFlag is already true the view is left alone; otherwise the list is cleared once
        // and refreshFlag set.
        if (Comments == null || Comments.size() < 0) {

            if (refreshFlag) {
                return;
            }

            refreshFlag = true;

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            showComments(Comments);
            // showComments has just created the adapter if it was missing, so it is non-null here.
            adapter.notifyDataSetChanged();
        } else {
            refreshFlag = true;

            // Float division rounded up: 23 rows at 10 per page gives 2.3, so 3 pages, and 20 rows
            // gives exactly 2. A pageSize of 0 makes 0/0 NaN, which casts to 0, while n/0 is
            // infinity, which casts to Integer.MAX_VALUE.
            totalPages = (int) Math.ceil((float) totalRow / pageSize);

            // No rows at all still counts as one page, with nothing more to load.
            if (totalPages == 0) {
                totalPages = 1;
                hasMoreData = false;
                pullListView.onPullDownRefreshComplete();
                pullListView.onPullUpRefreshComplete();
            }

            // A page within range is shown, appended or replacing as isRefresh says. A page past
            // the end shows nothing, clears hasMoreData and leaves refreshFlag false.
            if (page <= totalPages) {
                hasMoreData = true;
                showComments(Comments);
            } else {
                refreshFlag = false;
                hasMoreData = false;
            }
        }

        // Both indicators are completed whichever branch ran, except the early return, whose path
        // completed them already.
        pullListView.onPullDownRefreshComplete();
        pullListView.onPullUpRefreshComplete();
    }

    @Override
    public void onCommentClick(CommentData comment) {
        selectedComment = comment;
        sendCommentLayout.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        commentEdit.setHint("回复@" + comment.getUser_name());
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEdit, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            sendButton.setBackground(ResourceUtils.getDrawableById(R.drawable.bg_button_pressed));
            sendButton.setTextColor(Color.WHITE);
        } else {
            sendButton.setBackground(ResourceUtils.getDrawableById(R.drawable.bg_button_normal));
            sendButton.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text2));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete_comment:
                // The pop-up closes as soon as the confirm dialog opens. The delete request is
                // sent only on confirm.
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setTitle(R.string.prompt);
                builder.setMessage(R.string.post_delete);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteComment();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                detailPopUpWindow.dismiss();
                break;
            case R.id.btn_reply_comment:
                // Replying needs a signed-in user. Otherwise the sign-in screen opens and the
                // pop-up stays open.
                if (BaseApplication.getInstance().getUserId() > 0) {
                    sendCommentLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    commentEdit.setHint("回复@" + selectedComment.getUser_name());
                    InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentEdit, 0);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.requestFocus();
                    detailPopUpWindow.dismiss();
                } else {
                    IntentUtils.startSignInActivity(this);
                    return;
                }
                break;
            case R.id.btn_send:
                sendComment();
                break;
            case R.id.btn_share_comment:
                // Type 3 here and 2 for iv_share. Both use the selected comment's question id as
                // keyId.
                shareComment(String.valueOf(selectedComment.getQuestion_id()), "3");
                break;
            case R.id.iv_share:
                shareComment(String.valueOf(selectedComment.getQuestion_id()), "2");
                break;
            case R.id.iv_singup:
                // Opens AddMsgActivity with the question holders as extras and contain_upload_img
                // set to false.
                Intent intent = new Intent(this, AddMsgActivity.class);
                intent.putExtra("Radioboxte",radioBoxData);
                intent.putExtra("checkboxte", checkboxData);
                intent.putExtra("msgData",msgData);
                intent.putExtra("collectQuestion", collectQuestion);
                intent.putExtra("contain_upload_img", false);
                startActivity(intent);
                break;
            case R.id.zhuce1_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(updateReceiver);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if (position > 0) {
            selectedComment = adapter.getItem(position - 1);
            if (BaseApplication.getInstance().getUserId() == selectedComment.getUser_id()) {
                detailPopUpWindow = new QuestionDetailPopUpWindow(CommentListNewActivity.this, CommentListNewActivity.this, 0);
            } else {
                detailPopUpWindow = new QuestionDetailPopUpWindow(CommentListNewActivity.this, CommentListNewActivity.this, 2);
            }
            detailPopUpWindow.showAtLocation((View) findViewById(R.id.rl_question_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart in onResume so the two calls pair
        // up.
        MobclickAgent.onPageEnd("课间讨论");
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = BaseApplication.getInstance().getUserId();
        isRefresh = true;
        page = 1;
        totalPages = 1;
        requestComments();
        MobclickAgent.onPageStart("课间讨论");
        MobclickAgent.onResume(mContext);
    }
}
