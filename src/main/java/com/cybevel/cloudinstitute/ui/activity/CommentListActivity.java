/*
 * Shows the discussion comments for one question or article, fetched page by page from the server,
 * and lets a signed-in user reply to a comment, delete their own, or open a separate screen to
 * post a new one. onCreate reads the item object passed in the intent, builds the pull-to-refresh
 * list and loads data; loadCommentList posts the paging parameters and hands each response to
 * handleCommentResult, which computes page totals and merges rows through updateCommentList. The
 * shared fields currentPage, totalPages and isRefresh decide which page is requested and whether
 * rows replace or extend the list.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.blankj.utilcode.util.KeyboardUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.CommentAdapter2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.Checkboxte;
import com.cybevel.cloudinstitute.data.CollectQuestion;
import com.cybevel.cloudinstitute.data.CommentBaseBean;
import com.cybevel.cloudinstitute.data.CommentData;
import com.cybevel.cloudinstitute.data.DeliverAddMsg;
import com.cybevel.cloudinstitute.data.Estimate;
import com.cybevel.cloudinstitute.data.InformationData;
import com.cybevel.cloudinstitute.data.InputData;
import com.cybevel.cloudinstitute.data.PushBean;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.cybevel.cloudinstitute.data.Reading;
import com.cybevel.cloudinstitute.databinding.ActivityCommentListBinding;
import com.cybevel.cloudinstitute.listener.CommentActionListener;
import com.cybevel.cloudinstitute.model.AddMsgModel;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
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

/**
 * 题目评论列表
 */

public class CommentListActivity extends DataBindingBaseActivity<ActivityCommentListBinding> implements TextWatcher, View
        .OnClickListener, AdapterView.OnItemClickListener, CommentActionListener, AddMsgModel.AddMsgListener {
    /**
     * Recomputed on every loadCommentList call from the intent's item objects; sendComment works
     * out its own local id instead.
     */
    private int questionId;
    private int currentUserId;

    /**
     * Item objects read from the intent, any of which may be null; each method that needs a
     * question id takes it from the first non-null one in its own order of checks, and those
     * orders differ between methods.
     */
    private CollectQuestion collectQuestion;
    private Radioboxte radioBoxData;
    private Checkboxte checkBoxData;
    private InputData inputData;
    private Estimate estimate;
    private Reading reading;
    /**
     * Target of a reply or deletion, set by onItemClick or onCommentClick; sendComment sends
     * nothing while this is null.
     */
    private CommentData selectedComment;
    private InformationData informationData;//资讯类;
    private PullToRefreshListView pullRefreshListView;
    private LinearLayout sendCommentLayout;
    private AddMsgModel addMsgModel;

    /**
     * Derived in handleCommentResult as ceil(totalRow / pageSize), never below 1; pull-up loading
     * stops once currentPage goes past it.
     */
    private int totalPages = 1;
    /**
     * The page the next request asks for. Starts at 1 so the first request asks for page 1.
     */
    private int currentPage = 1;
    /**
     * Sent to the server as "size", then replaced by the page size the server reports back.
     */
    private int pageSize = 10;

    private int totalRow;
    private boolean hasNoData;
    /**
     * Passed to the list's setHasMoreData when pull-up reaches past the last page;
     * handleCommentResult also sets it.
     */
    boolean hasMoreData = true;

    /**
     * True means the next result replaces the whole list (page 1); false means it is appended
     * after the existing rows (pull-up).
     */
    private boolean isRefresh = true;

    private ListView commentListView;
    private CommentAdapter2 commentAdapter;

    /**
     * Backing list the adapter is built on; it is changed in place so notifyDataSetChanged is
     * enough to show new rows.
     */
    private List<CommentData> commentList = new ArrayList<>();

    /**
     * Gives month-day and 24-hour time without a year; used only for the list's last-updated
     * label.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private TextView signUpView;//参与讨论按钮
    private View lineView;// 分割线

    private ImageView backButton;//返回按钮
    private TextView titleView;//标题

    private TextView sendButton;// 发送按钮
    private RelativeLayout centerAddLayout;  //未登录时显示的布局
    private EditText commentEdit; //回复评论编辑框

    private JeaEmptyLayout errorLayout;

    private CommentListHeaderView headerView;

    /**
     * Built anew on each item click; onClick and both deleteComment callbacks dismiss it, so it
     * must exist before those run.
     */
    private QuestionDetailPopUpWindow popUpWindow;

    private CustomDialog.Builder dialogBuilder;

    /**
     * A time of 0 yields an empty label instead of the formatted epoch start.
     */
    private String formatTime(long time) {
        if (0 == time) {
            return "";
        }
        return dateFormat.format(new Date(time));
    }

    /**
     * Clears the list for a null input or a refresh, then appends the new rows. For example, a
     * refresh with 10 rows leaves 10, and a following pull-up with 10 more leaves 20.
     */
    private void updateCommentList(List<CommentData> list) {
        if (list == null) {
            commentList.clear();
        }
        if (isRefresh) {
            commentList.clear();
        }

        if (list != null) {
            commentList.addAll(list);
        }
        // The adapter is created once, on the first call, over commentList; later calls only
        // notify it of the in-place changes.
        if (commentAdapter == null) {
            commentAdapter = new CommentAdapter2(context, commentList, R.layout.item_discussions_layout);
            commentListView.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        updateRefreshTime();
    }

    /**
     * 是否显示中间的提示布局（显示时隐藏列表）
     *
     * @param isLoading true 时显示提示布局
     */
    private void showEmptyView(boolean isLoading) {
        // Views are looked up lazily so this works even if initViews has not yet assigned them.
        if (centerAddLayout == null) {
            centerAddLayout = (RelativeLayout) findViewById(R.id.ll_center_add);
        }
        if (pullRefreshListView == null) {
            pullRefreshListView = (PullToRefreshListView) findViewById(R.id.ll_tab11_lsv);
        }
        if (errorLayout == null) {
            errorLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
        }
        // The prompt layout and the list are mutually exclusive; in the false case both the list
        // and the error layout become visible.
        if (isLoading) {
            centerAddLayout.setVisibility(View.VISIBLE);
            pullRefreshListView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        } else {
            centerAddLayout.setVisibility(View.GONE);
            pullRefreshListView.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initAddMsgModel() {
        addMsgModel = new AddMsgModel();

    }

    /**
     * Extra keys are case-sensitive and must match what the launching screen put into the intent.
     */
    private void readIntentExtras() {
        reading = (Reading) getIntent().getSerializableExtra("reading");
        inputData = (InputData) getIntent().getSerializableExtra("inputdata");
        estimate = (Estimate) getIntent().getSerializableExtra("estimate");
        radioBoxData = (Radioboxte) getIntent().getSerializableExtra("radioboxte");
        checkBoxData = (Checkboxte) getIntent().getSerializableExtra("checkboxte");
        collectQuestion = (CollectQuestion) getIntent().getSerializableExtra("collectQuestion");
        informationData = (InformationData) getIntent().getSerializableExtra("InformationData");
        pushBean = (PushBean) getIntent().getSerializableExtra("PushBean");
    }

    /**
     * Every listener is this activity, so all clicks, item taps and text changes end up in its own
     * callbacks.
     */
    private void bindListeners() {
        commentListView.setOnItemClickListener(this);
        centerAddLayout.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        signUpView.setOnClickListener(this);
        signUpView.setOnClickListener(this);
        commentEdit.addTextChangedListener(this);
        sendButton.setOnClickListener(this);
    }

    /**
     * Pull-down refresh stays on, while loading further pages is driven by scrolling to the
     * bottom, which reaches onPullUpToRefresh.
     */
    private void initViews() {
        pullRefreshListView = (PullToRefreshListView) findViewById(R.id.ll_tab11_lsv);
        centerAddLayout = (RelativeLayout) findViewById(R.id.ll_center_add);

        pullRefreshListView.setPullLoadEnabled(false);
        pullRefreshListView.setScrollLoadEnabled(true);

        commentListView = pullRefreshListView.getRefreshableView();
        ResourceUtils.setListDivider(commentListView);

        commentListView.setMinimumHeight(DensityUtil.dp2px(20.0F));

        // A transparent selector removes the default row highlight when a row is pressed.
        commentListView.setSelector(new ColorDrawable(0));
        commentListView.setVerticalScrollBarEnabled(false);
        commentListView.setFooterDividersEnabled(false);
        errorLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
        errorLayout.setErrorType(2);
        backButton = (ImageView) findViewById(R.id.zhuce1_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        signUpView = (TextView) findViewById(R.id.iv_singup);
        signUpView.setVisibility(View.VISIBLE);
        titleView.setText("课间讨论");
        signUpView.setText("参与讨论");


        sendCommentLayout = (LinearLayout) findViewById(R.id.send_comment_layout);
        sendButton = (TextView) findViewById(R.id.btn_send);
        commentEdit = (EditText) findViewById(R.id.edit_comment);
        lineView = findViewById(R.id.line);
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to page 1 and replace mode before loading. The refresh indicator is ended
                // at once, before the response arrives, and handleCommentResult ends it again
                // later.
                isRefresh = true;
                commentListView.setSelection(0);
                currentPage = 1;
                loadCommentList();
                pullRefreshListView.onPullDownRefreshComplete();
                pullRefreshListView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                hasNoData = false;
                // Example with totalRow 25 and pageSize 10, so totalPages is 3: starting at page
                // 1, pulls request pages 2, 3 and then 4. Page 4 exceeds totalPages, so
                // handleCommentResult drops its rows, and the next pull shows the last-page toast.
                if (currentPage > totalPages) {
                    ToastUtils.showCustomToast(context,
                            "已到达最后一页！");
                    hasMoreData = false;
                    pullRefreshListView.setHasMoreData(hasMoreData);
                } else {
                    // The page number is raised before the request, so currentPage always names
                    // the page just asked for.
                    currentPage++;
                    loadCommentList();
                    pullRefreshListView.onPullUpRefreshComplete();
                }
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
            }
        });
        bindListeners();
    }

    /**
     * Only a positive user id counts as signed in; otherwise the sign-in prompt replaces the list
     * and no request is made here.
     */
    private void loadInitialData() {
        currentUserId = BaseApplication.getInstance().getUserId();
        if (currentUserId > 0) {
            showEmptyView(false);
            loadCommentList();
        } else {
            showEmptyView(true);
        }
    }


    /**
     * Builds the POST parameters question_id, page, size and category_id, then queues a request
     * whose response drives the header and the list.
     */
    private void loadCommentList() {
        RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> params = new HashMap<>();
        // Priority order is information, push, radio box, collected question, check box, input,
        // estimate and reading. If none is set, questionId keeps its previous value, 0 on the
        // first call.
        if (informationData != null) {
            questionId = informationData.getKey_id();
        } else if (pushBean != null) {
            // The push item carries its key as a string, so a non-numeric key makes parseInt throw
            // NumberFormatException.
            questionId = Integer.parseInt(pushBean.getKey_id());
        } else if (radioBoxData != null) {
            questionId = radioBoxData.getId();
        } else if (collectQuestion != null) {
            questionId = collectQuestion.getQuestion_id();
        } else if (checkBoxData != null) {
            questionId = checkBoxData.getId();
        } else if (inputData != null) {
            questionId = inputData.getId();
        } else if (estimate != null) {
            questionId = estimate.getId();
        } else if (reading != null) {
            questionId = reading.getId();
        }
        params.put("question_id", String.valueOf(questionId));
        // The page value sent here is currentPage. Callers that want the first page set
        // currentPage to 1 before calling.
        params.put("page", String.valueOf(currentPage));
        params.put("size", String.valueOf(pageSize));
        params.put("category_id", String.valueOf(BaseApplication.getInstance().getCategoryId()));

        String url = ApiUrls.BASE_URL + ApiUrls.COMMENT_LIST_PATH;
        final GsonRequest<CommentBaseBean> request = new GsonRequest<>(Request.Method.POST,
                url, CommentBaseBean.class, params, new Response.Listener<CommentBaseBean>() {
            @Override
            public void onResponse(CommentBaseBean response) {
                // Code 1 with a non-empty list and any other code except 20004 take the same path:
                // show the list, then create or update the header.
                if (response.getCode() == 1 && response.getData() != null && response.getData().getList() != null
                        && response.getData().getList().size() > 0) {
                    showEmptyView(false);
                    if (headerView != null) {
                        headerView.setData(response);
                    } else {
                        // The header is built and added once, so later responses only refresh it
                        // with setData; it takes adapter position 0, which onItemClick allows for.
                        headerView = new CommentListHeaderView(CommentListActivity.this, response);

                        if (radioBoxData != null) {
                            headerView.setRadioboxte(radioBoxData);
                        } else if (checkBoxData != null || estimate != null || inputData != null) {
                            headerView.setmCheckBoxData(checkBoxData);
                        }
                        if (informationData != null) {
                            headerView.setmReturnType(true);
                        }
                        commentListView.addHeaderView(headerView);
                    }
                } else if (response.getCode() == 20004) {
                    dialogBuilder = new CustomDialog.Builder(context);
                    dialogBuilder.setTitle("提示");
                    dialogBuilder.setMessage("该提问已被删除");
                    dialogBuilder.setPositiveButton(R.string.confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    dialogBuilder.create().show();
                    return;
                } else {
                    showEmptyView(false);
                    if (headerView != null) {
                        headerView.setData(response);
                    } else {
                        headerView = new CommentListHeaderView(CommentListActivity.this, response);

                        if (radioBoxData != null) {
                            headerView.setRadioboxte(radioBoxData);
                        } else if (checkBoxData != null || estimate != null || inputData != null) {
                            headerView.setmCheckBoxData(checkBoxData);
                        }
                        if (informationData != null) {
                            headerView.setmReturnType(true);
                        }
                        commentListView.addHeaderView(headerView);
                    }
                }
                handleCommentResult(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        queue.add(request);
    }


    /**
     * Stamps the refresh header with the current time each time the list contents change.
     */
    private void updateRefreshTime() {
        String string = formatTime(System.currentTimeMillis());
        pullRefreshListView.setLastUpdatedLabel(string);
    }

    /**
     * Sends the selected comment's id with the current user id. On code 1 it dismisses the popup
     * and reloads from page 1 in replace mode; other success codes leave the popup open.
     */
    private void deleteComment() {
        int uid = BaseApplication.getInstance().getUserId();
        RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> params = new HashMap<>();
        if (selectedComment != null) {
            params.put("id", String.valueOf(selectedComment.getId()));
        }
        params.put("uid", String.valueOf(uid));

        String url = ApiUrls.DELETE_COMMENT_URL;
        final GsonRequest<Base> request = new GsonRequest<>(Request.Method.POST,
                url, Base.class, params, new Response.Listener<Base>() {
            @Override
            public void onResponse(Base response) {
                if (response.getCode() == 1) {
                    popUpWindow.dismiss();
                    ToastUtils.showSystemToast(CommentListActivity.this,
                            "删除成功");
                    isRefresh = true;
                    commentListView.setSelection(0);
                    currentPage = 1;
                    loadCommentList();
                }
            }
        }, new Response.ErrorListener() {
            // A network error still dismisses the popup, then reports the failure with a toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                popUpWindow.dismiss();
                ToastUtils.showSystemToast(CommentListActivity.this,
                        "删除失败");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        queue.add(request);
    }

    /**
     * Sends the trimmed text as a reply to selectedComment through AddMsgModel, with results
     * coming back to addMsgSuccess or addMsgFailure.
     */
    private void sendComment() {
        String comment = commentEdit.getText().toString().trim();

        // Sends only non-empty text that replies to a selected comment.
        if (!StringUtils.isEmpty(comment) &&
                selectedComment != null) {
            // Priority order is collected question, radio box, check box, estimate, reading, input
            // and information; the id stays 0 when none of these seven is set.
            int questionId = 0;
            if (collectQuestion != null) {
                questionId = collectQuestion.getQuestion_id();
            } else if (radioBoxData != null) {
                questionId = radioBoxData.getId();
            } else if (checkBoxData != null) {
                questionId = checkBoxData.getId();
            } else if (estimate != null) {
                questionId = estimate.getId();
            } else if (reading != null) {
                questionId = reading.getId();
            } else if (inputData != null) {
                questionId = inputData.getId();
            } else if (informationData != null) {
                questionId = informationData.getKey_id();
            }
            // The reply carries the selected comment's id, its recipient id and name, and its
            // first_id as the thread root.
            DeliverAddMsg addMsg = DeliverAddMsg.createDeliver(questionId, comment, selectedComment.getId(),
                    selectedComment.getTo_user_id(), selectedComment.getTo_user_name(), selectedComment
                            .getFirst_id());
            AddMsgModel.addMsg(addMsg, this);
        }
    }

    /**
     * Posts message 1 with a 2000 ms delay; the handler then finishes the send flow.
     */
    protected void postRefreshMessage() {
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessageDelayed(msg, 2000);
    }

    /**
     * Handler() without a Looper binds to the thread that creates the activity, so handleMessage
     * runs on the UI thread and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The wait dialog is hidden here rather than in addMsgSuccess, so it stays up
                    // through the 2 s delay.
                    hideWaitDialog();
                    ToastUtils.showSystemToast(CommentListActivity.this, "发送成功");
                    currentUserId = BaseApplication.getInstance().getUserId();
                    isRefresh = true;
                    // Reset so loadCommentList asks for the first page.
                    totalPages = 1;
                    currentPage = 1;
                    loadCommentList();
                    break;
            }
        }
    };
    private PushBean pushBean;

    /**
     * Turns a list response into page totals and list updates. A null response or null data clears
     * the list, while a present list is merged only when currentPage is within totalPages.
     */
    protected void handleCommentResult(CommentBaseBean response) {
        errorLayout.setErrorType(4);
        List<CommentData> list = null;
        if (response == null || response.getData() == null) {
            hasNoData = true;
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
            updateCommentList(null);
            pullRefreshListView.onPullDownRefreshComplete();
            pullRefreshListView.onPullUpRefreshComplete();
        } else {
            list = response.getData().getList();
            // Page size and total row count come from the server, overriding the local defaults.
            pageSize = response.getData().getPageSize();
            totalRow = response.getData().getTotalRow();
        }
        if (list == null || list.size() < 0) {
            hasNoData = true;
            if (commentAdapter != null) {
                commentAdapter.notifyDataSetChanged();
            }
            updateCommentList(list);
        } else {
            hasNoData = true;
            // Example: totalRow 23 and pageSize 10 give ceil(2.3) = 3 pages. A totalRow of 0 gives
            // 0, which is raised to 1 with hasMoreData false.
            totalPages = (int) Math.ceil((float) totalRow / (float) pageSize);
            if (totalPages == 0) {
                totalPages = 1;
                hasMoreData = false;
                pullRefreshListView.onPullDownRefreshComplete();
                pullRefreshListView.onPullUpRefreshComplete();
            }
            // A page past the end leaves its rows out of the list and marks that no more data
            // exists.
            if (currentPage > totalPages) {
                hasNoData = false;
                hasMoreData = false;
            } else {
                hasMoreData = true;
                updateCommentList(list);
            }
        }
        // Both indicators are ended on every path, so neither pull-down nor scroll loading stays
        // spinning after a response.
        pullRefreshListView.onPullDownRefreshComplete();
        pullRefreshListView.onPullUpRefreshComplete();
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

        InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEdit, 0);
    }

    @Override
    public void addMsgFailure() {
        hideWaitDialog();
        String commitError = getResources().getString(R.string.commit_error);
        ToastUtils.showSystemToast(context, commitError);
    }

    @Override
    public void addMsgSuccess(Base data) {
        sendCommentLayout.setVisibility(View.GONE);
        commentEdit.setText("");
        lineView.setVisibility(View.GONE);
        KeyboardUtils.hideSoftInput(this);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        postRefreshMessage();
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
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    protected boolean isTranslucent() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回
            case R.id.zhuce1_back:
                finish();
                return;
            //回复评论
            case R.id.btn_reply_comment:
                // Reply needs a signed-in user; selectedComment is already set because this button
                // lives in the popup opened by onItemClick.
                if (BaseApplication.getInstance().getUserId() > 0) {
                    sendCommentLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    commentEdit.setHint("回复@" + selectedComment.getUser_name());
                    InputMethodManager imm = (InputMethodManager) commentEdit.getContext().getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentEdit, 0);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.requestFocus();
                } else {
                    IntentUtils.startSignInActivity(this);
                    return;
                }
                break;
            //删除自己评论
            case R.id.btn_delete_comment:
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle(R.string.prompt);
                builder.setMessage(R.string.post_delete);
                builder.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The delete request is queued before the dialog closes; its own
                                // callbacks dismiss the popup.
                                deleteComment();
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                break;
            //发送评论
            case R.id.btn_send:
                sendComment();
                return;
            //参与讨论
            case R.id.iv_singup:
                //未登录 跳到登录页面
                if (BaseApplication.getInstance().getUserId() > 0) {
                    //打开发表评论页面
                    Intent intent = new Intent(this, AddMsgActivity.class);
                    // These keys must match what AddMsgActivity reads, and they differ in case
                    // from the keys readIntentExtras uses.
                    intent.putExtra("Radioboxte", radioBoxData);
                    intent.putExtra("checkboxte", checkBoxData);
                    intent.putExtra("estimate", estimate);
                    intent.putExtra("reading", reading);
                    intent.putExtra("InformationData", informationData);
                    intent.putExtra("collectQuestion", collectQuestion);
                    startActivity(intent);
                    return;
                } else {
                    IntentUtils.startSignInActivity(this);
                    return;
                }
            // Any other view, including the prompt and error layouts registered in bindListeners,
            // returns here and does nothing.
            default:
                return;
        }
        popUpWindow.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAddMsgModel();
        readIntentExtras();
        initViews();
        loadInitialData();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i > 0) {
            selectedComment = commentAdapter.getItem(i - 1);
            int uid = BaseApplication.getInstance().getUserId();
            if (uid == selectedComment.getUser_id()) {
                popUpWindow = new QuestionDetailPopUpWindow(this, this, 0);
            } else {
                popUpWindow = new QuestionDetailPopUpWindow(this, this, 2);
            }
            popUpWindow.showAtLocation((View) findViewById(R.id.rl_question_detail),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd("课间讨论");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentUserId = BaseApplication.getInstance().getUserId();
        isRefresh = true;
        totalPages = 1;
        currentPage = 1;
        loadCommentList();
        //友盟统计
        MobclickAgent.onPageStart("课间讨论");
        MobclickAgent.onResume(context);
    }
}
