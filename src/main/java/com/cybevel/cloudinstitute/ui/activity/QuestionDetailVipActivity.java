/*
 * Shows one question with a paged list of its answers, loaded by POST through Volley, and lets the
 * user answer, reply to or delete an answer, delete the question, and share either one. The
 * question id comes from whichever of several intent extras is present, checked in a fixed order
 * that loadAskDetail and deleteAsk both repeat. Pull-down resets pageNum to 1 and sets
 * isRefreshing, so the next response replaces the list; pull-up raises pageNum and appends.
 * handleAskDetail keeps pageNum, totalPages, beginTime and pageLoaded consistent between calls.
 * Tapping a row stores currentComment, which the reply, send, delete and answer-share actions in
 * onClick then use.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.AskCommentVipAdapter;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.AskCommentData;
import com.cybevel.cloudinstitute.data.AskContentData;
import com.cybevel.cloudinstitute.data.AskDetailData;
import com.cybevel.cloudinstitute.data.AskInfoData;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.InformationData;
import com.cybevel.cloudinstitute.data.PushBean;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.UserAskData;
import com.cybevel.cloudinstitute.data.UserAttentionData;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.event.AddQuestionMsgUpgradeEvent;
import com.cybevel.cloudinstitute.event.QuestionDetailBuyBipEvent;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.QuestionDetailPopUpWindow;
import com.cybevel.cloudinstitute.view.QuestionDetailVipHeaderView;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionDetailVipActivity extends BaseActivity implements TextWatcher,View.OnClickListener,
        AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Sent as the "type" parameter of a share request: "2" shares the question and "3" shares the
     * selected answer.
     */
    private static final String POST_TYPE_QUESTION = "2";
    private static final String POST_TYPE_ANSWER = "3";

    private PullToRefreshListView refreshListView;
    private RelativeLayout addLayout;
    private ListView listView;
    private List<AskCommentData> commentList = new ArrayList<>();
    private AskCommentVipAdapter commentAdapter;
    private JeaEmptyLayout errorLayout;
    private ImageView moreButton;

    private PopupWindow popupWindow;
    private TextView signUpText;
    private TextView titleView;
    private View lineView;
    private EditText commentEdit;
    private TextView feedbackText;
    private ImageView shareButton;

    /**
     * pageNum is the 1-based page asked for next. totalPages starts at 1, so the first request
     * carries no beginTime; each response then recomputes it.
     */
    private int pageNum = 1;
    private int totalPages = 1;
    private int pageSize = 10;
    boolean hasMoreData = true;
    /**
     * Set true when a response carries a comment list, and cleared before every pull-up load. The
     * error branch of loadAskDetail also uses it to decide whether to build a fallback header.
     */
    private boolean pageLoaded;
    /**
     * When true, the next page shown replaces the adapter contents instead of being appended. It
     * starts true, so the first load clears the list.
     */
    private boolean isRefreshing = true;

    private int userId;
    /**
     * Cursor string taken from each detail response. It is sent back as "beginTime" only once
     * totalPages exceeds 1.
     */
    private String beginTime;
    private UserAttentionData userAttention;
    private UserAskData userAsk;
    private InformationData information;
    private AskContentData askContent;
    private QuestionDetailVipHeaderView headerView;

    private QuestionDetailPopUpWindow commentPopup;

    private ShareModel shareModel;
    private ShareBean shareBean;

    /**
     * Row last tapped in the list, set in onItemClick. Reply, send and delete all act on it, so
     * those actions need a row tapped first.
     */
    private AskCommentData currentComment;
    /**
     * Id of the tapped row. It stays 0 until a row is tapped, and in that case answer sharing
     * falls back to askId.
     */
    private int selectedCommentId;
    private RelativeLayout sendCommentLayout;
    private TextView sendButton;
    private PushBean pushBean;
    /**
     * Taken from the "askId" extra and left at 0 when the extra is absent. It is the last source
     * tried for the question id and the fallback key for sharing.
     */
    private int askId;
    private int totalRow;

    /**
     * Month-day hour:minute pattern, used only for the list's "last updated" label.
     */
    private SimpleDateFormat dateFormat =new SimpleDateFormat("MM-dd HH:mm");
    private String vipIntroducePath;
    private AskInfoData askInfo;
    private String shareChannel;
    private boolean assistant;
    private boolean isVip;
    private boolean isCertifiedTeacher;


    private String formatTime(long tick)
    {
        // A zero tick gives an empty label rather than formatting the epoch.
        if (0 == tick) {
            return "";
        }

        return dateFormat.format(new Date(tick));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);

        // With the window background cleared, only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        // Registered here and unregistered in onDestroy, so the two onEventMainThread handlers
        // receive events only while the activity exists.
        EventBus.getDefault().register(this);
        // shareBean is still null at this point. The real bean reaches the model later through
        // resetShareBean in requestShare.
        shareModel =new ShareModel(this,shareBean);
        askContent= (AskContentData) getIntent().getSerializableExtra("AskContentData");
        userAttention= (UserAttentionData) getIntent().getSerializableExtra("UserAttentionData");
        userAsk= (UserAskData) getIntent().getSerializableExtra("UserAskData");
        information= (InformationData) getIntent().getSerializableExtra("InformationData");
        pushBean= (PushBean) getIntent().getSerializableExtra("PushBean");
        // The extra is checked for null first because casting and unboxing a missing Integer into
        // the int field would throw.
        if (getIntent().getSerializableExtra("askId")!=null){
            askId= (Integer) getIntent().getSerializableExtra("askId");
        }
        // initViews must run first: the callbacks of the load started by initData use errorLayout,
        // listView and the adapter.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only event id 4 is handled; it shows the upgrade dialog with the Base the event carries,
     * when there is one. Other ids are ignored.
     */
    public void onEventMainThread(AddQuestionMsgUpgradeEvent event){
        if (event==null){
            return;
        }
        switch (event.getId()){
            case 4:
                Base base =event.getBase();
                if (base!=null) {
                    UpgradeDialogUtils.showUpgradeDialog(this, base);
                }
                break;
        }
    }

    /**
     * Code 1 opens the VIP page built from vipIntroducePath, so it does nothing until a detail
     * response has set that path.
     */
    public void onEventMainThread(QuestionDetailBuyBipEvent event) {
        switch (event.getCode()){
            case 1:
                openVipPage();
                break;
        }
    }

    private void initViews() {
        refreshListView = (PullToRefreshListView) findViewById(R.id.ll_tab11_lsv);
        addLayout = (RelativeLayout) findViewById(R.id.ll_center_add);
        // Loading further pages comes from scroll loading, not from a pull-up gesture.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);

        listView = refreshListView.getRefreshableView();
        ResourceUtils.setListDivider(listView);
        listView.setMinimumHeight((DensityUtil.dp2px(20.0F)));
        // A transparent selector removes the pressed highlight from rows.
        listView.setSelector(new ColorDrawable(0));
        listView.setVerticalScrollBarEnabled(false);
        listView.setFooterDividersEnabled(false);
        // Row clicks reach onItemClick, which adjusts for the header that loadAskDetail adds at
        // position 0.
        listView.setOnItemClickListener(this);
        addLayout.setOnClickListener(this);

        errorLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
        // The error layout is set to type 2 here and before each retry. A successful response sets
        // 4 and a network error sets 1.
        errorLayout.setErrorType(2);
        errorLayout.setOnClickListener(this);

        ImageView backButton = (ImageView) findViewById(R.id.zhuce1_back);
        backButton.setOnClickListener(this);

        titleView= (TextView) findViewById(R.id.tv_title);
        signUpText= (TextView) findViewById(R.id.iv_singup);
        signUpText.setVisibility(View.VISIBLE);
        // This title-bar button opens AddMsgActivity through onClick, for signed-in users only.
        signUpText.setText("回答");
        signUpText.setOnClickListener(this);
        titleView.setText("问题详情");
        moreButton= (ImageView) findViewById(R.id.tv_index);
        moreButton.setOnClickListener(this);

        shareButton= (ImageView) findViewById(R.id.iv_share);
        // The share icon starts hidden. Sharing is reached through the more popup or a row's
        // popup.
        shareButton.setVisibility(View.GONE);
        shareButton.setOnClickListener(this);

        sendCommentLayout= (RelativeLayout) findViewById(R.id.send_comment_layout);
        sendButton= (TextView) findViewById(R.id.btn_send);
        commentEdit= (EditText) findViewById(R.id.edit_comment);
        commentEdit.addTextChangedListener(this);
        sendButton.setOnClickListener(this);

        refreshListView.setOnRefreshListener(this);
        lineView =findViewById(R.id.line);
        // The adapter is built over commentList, so clear and addItems on the adapter act on the
        // rows shown.
        commentAdapter = new AskCommentVipAdapter(this, commentList, R.layout.item_discussions_vip_layout);
        listView.setAdapter(commentAdapter);
        // Retry after an error re-reads the user id and reloads from page 1 with isRefreshing set,
        // so the list is replaced rather than appended to.
        errorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                errorLayout.setErrorType(2);
                userId = BaseApplication.getInstance().getUserId();
                isRefreshing = true;
                pageNum = 1;
                loadAskDetail();
            }
        });
    }

    private void initData() {
        userId = BaseApplication.getInstance().getUserId();
        loadAskDetail();
    }

    /**
     * Builds the POST parameters and queues the request. The response updates role flags and the
     * header, then hands the comment page to handleAskDetail. The request always asks for 20 rows,
     * while totalPages is computed from the page size the server reports.
     */
    private void loadAskDetail() {
        RequestQueue mRequestQueue = BaseApplication.getRequestQueue();
        String url = ApiUrls.BASE_URL + ApiUrls.ASK_DETAIL;
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("page", String.valueOf(pageNum));
        parameters.put("pageSize", String.valueOf(20));
        parameters.put("uid", String.valueOf(userId));
        parameters.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        // No beginTime is sent while only one page is known, which is always the case on the first
        // load and after deleteComment resets totalPages.
        if (totalPages > 1) {
            parameters.put("beginTime", String.valueOf(beginTime));
        }
        // Question id precedence: userAttention.ask_id, askContent.id, userAsk.id,
        // information.key_id, pushBean.key_id, then the askId extra. The first non-null source
        // wins. With none of them and askId at 0, no "askId" parameter is sent. deleteAsk repeats
        // this order and must be kept in step with it.
        if (userAttention!=null){
            int userAttentionId=userAttention.getAsk_id();
            parameters.put("askId",String.valueOf(userAttentionId));
        }else if (askContent!=null){
            int askContentId=askContent.getId();
            parameters.put("askId",String.valueOf(askContentId));
        }else if(userAsk!=null){
            int askId=userAsk.getId();
            parameters.put("askId",String.valueOf(askId));
        }else if (information!=null){
            int informationId=information.getKey_id();
            parameters.put("askId",String.valueOf(informationId));
        }else if (pushBean!=null){
            parameters.put("askId", String.valueOf(pushBean.getKey_id()));
        }else if(askId!=0){
            parameters.put("askId",String.valueOf(askId));
        }
        GsonRequest<AskDetailData> request = new GsonRequest<>(Request.Method.POST, url,
                AskDetailData.class, parameters, new Response.Listener<AskDetailData>() {
            @Override
            public void onResponse(AskDetailData askDetailData) {
                // Success needs both code 1 and a non-null askInfo. Anything else falls to the
                // deleted-question check or the fallback branch.
                if (askDetailData.getCode() == 1 && askDetailData.getAskInfo()!=null) {
                    errorLayout.setErrorType(4);
                    askInfo = askDetailData.getAskInfo();
                    // The server's 1/other integer flags become booleans, exposed through the
                    // public getters at the bottom of the class.
                    if (askInfo.getMyIsVip() == 1) {
                        setVip(true);
                    } else {
                        setVip(false);
                    }

                    if (askInfo.getMyIsCertifiedTeacher() == 1) {
                        setCertifiedTeacher(true);
                    } else {
                        setCertifiedTeacher(false);
                    }

                    if (askInfo.getMyIsAssistant() == 1) {
                        setAssistant(true);
                    } else {
                        setAssistant(false);
                    }
                    // Stored for openVipPage, which does nothing until this is set.
                    vipIntroducePath = askInfo.getVipIntroducePath();

                    // The header is created and added only once. Later loads just update its
                    // content and count, so repeated refreshes do not stack headers above the
                    // list.
                    if (headerView == null) {
                        headerView = new QuestionDetailVipHeaderView(QuestionDetailVipActivity.this, askDetailData.getAskInfo());
                        headerView.setActivityPreView(QuestionDetailVipActivity.this);
                        listView.addHeaderView(headerView);
                    } else {
                        headerView.setContent(askInfo.getContent());
                        headerView.setCount(askInfo.getAsk_count());
                    }
                    handleAskDetail(askDetailData);
                } else if (askDetailData.getCode()==20004){
                    CustomDialog.showIndicateDialog(mContext,"提示","该问题已被删除");
                }else {
                    // For any other code, and only if an earlier page was loaded, the flags are
                    // re-read from the askInfo kept from that earlier response. A new header view
                    // is then added to addLayout, filling it.
                    if (pageLoaded) {
                        if (askInfo.getMyIsVip() == 1) {
                            setVip(true);
                        } else {
                            setVip(false);
                        }

                        if (askInfo.getMyIsCertifiedTeacher() == 1) {
                            setCertifiedTeacher(true);
                        } else {
                            setCertifiedTeacher(false);
                        }

                        if (askInfo.getMyIsAssistant() == 1) {
                            setAssistant(true);
                        } else {
                            setAssistant(false);
                        }
                        vipIntroducePath = askInfo.getVipIntroducePath();
                        QuestionDetailVipHeaderView noAnswerHeader = new QuestionDetailVipHeaderView(QuestionDetailVipActivity.this, askDetailData.getAskInfo());
                        noAnswerHeader.setActivityPreView(QuestionDetailVipActivity.this);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        addLayout.addView(noAnswerHeader, lp);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error switches the error layout to type 1, whose reset listener
                // retries from page 1.
                errorLayout.setErrorType(1);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        mRequestQueue.add(request);
    }

    /**
     * Stores the cursor, server page size and total row count, then derives totalPages. For
     * example, totalRow 45 with pageSize 20 gives ceil(2.25) = 3. The float cast matters: integer
     * division would give 2 and drop the last page. It ends by stopping both refresh indicators
     * for every response it handles.
     */
    protected void handleAskDetail(AskDetailData askDetailData) {
        beginTime = askDetailData.getBeginTime();
        List<AskCommentData> commentDataList = askDetailData.getAskMsgPage().getList();
        pageSize = askDetailData.getAskMsgPage().getPageSize();
        totalRow = askDetailData.getAskMsgPage().getTotalRow();
        // A null list leaves the rows already shown untouched; only when nothing was loaded yet is
        // the adapter told to redraw.
        if (commentDataList == null || commentDataList.size() < 0) {
            if (pageLoaded) {
                return;
            } else {
                pageLoaded = false;
                commentAdapter.notifyDataSetChanged();
            }
        } else {
            pageLoaded = true;
            totalPages = (int) Math.ceil((float) totalRow / pageSize);
            // With no rows at all, totalRow 0 gives 0 pages. This is forced to 1 so pageNum 1
            // still counts as valid and shows an empty list, while hasMoreData is cleared.
            if (totalPages == 0) {
                totalPages = 1;
                hasMoreData = false;
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
            }
            // A page inside the range is shown. A page past it, reached when pull-up steps beyond
            // the last page, adds nothing and clears hasMoreData.
            if (pageNum <= totalPages) {
                hasMoreData = true;
                showComments(commentDataList);
            } else {
                pageLoaded = false;
                hasMoreData = false;
            }
        }
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    /**
     * A null list swaps the list for addLayout. Otherwise the page either replaces the rows
     * (isRefreshing) or is appended to them, and the last-updated label is refreshed.
     */
    private void showComments(List<AskCommentData> dataList) {
        if (dataList == null) {
            setListVisible(true);
            return;
        }
        if (isRefreshing) {
            commentAdapter.clear();
        }
        commentAdapter.addItems(dataList);
        refreshUpdateTime();
    }

    private void refreshUpdateTime() {
        final String updatedAt =formatTime(System.currentTimeMillis());
        refreshListView.setLastUpdatedLabel(updatedAt);
    }

    /**
     * true shows addLayout and hides the list and error layout. false shows the list but leaves
     * the error layout's visibility as it was.
     */
    private void setListVisible(boolean visible) {
        if (visible) {
            addLayout.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        } else {
            addLayout.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefreshing = true;
        listView.setSelection(0);
        pageNum = 1;
        loadAskDetail();
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullDownRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefreshing = false;
        // pageLoaded is cleared so that only a response with a list sets it again.
        pageLoaded = false;
        if (pageNum > totalPages) {
            ToastUtils.showCustomToast(mContext, "已到达最后一页！");
            hasMoreData = false;
            refreshListView.setHasMoreData(hasMoreData);
        } else {
            pageNum++;
            loadAskDetail();
            refreshListView.onPullUpRefreshComplete();
        }
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also forwarded to shareModel, which handles those belonging to its share
        // flow.
        shareModel.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        int postId = 0;
        String postType = POST_TYPE_QUESTION;
        switch (mId) {
            case R.id.zhuce1_back:
                finish();
                return;
            case R.id.tv_index:
                showMorePopup();
                return;
            // Row popup delete: asks for confirmation, then calls deleteComment on currentComment.
            // The row popup is dismissed as soon as the dialog appears.
            case R.id.btn_delete_comment:
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setTitle(com.cybevel.cloudinstitute.R.string.prompt);
                builder.setMessage(com.cybevel.cloudinstitute.R.string.post_delete);
                builder.setPositiveButton(com.cybevel.cloudinstitute.R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteComment();
                                dialog.dismiss();
                            }
                        });
                builder.setNegativeButton(com.cybevel.cloudinstitute.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                commentPopup.dismiss();
                return;
            // Shares the tapped answer with type "3", or the question id when no row has been
            // tapped.
            case R.id.btn_share_comment:
                postId=selectedCommentId!=0?selectedCommentId:askId;
                postType = POST_TYPE_ANSWER;
                requestShare(String.valueOf(postId), postType);
                return;
            // Each channel button records a channel name in shareChannel and then shares the
            // question like the other breaking cases.
            case R.id.share_weixin:
                shareChannel="wechat";
                postId = askContent != null ? askContent.getId():askId;
                postType = POST_TYPE_QUESTION;
                break;
            case R.id.share_qq:
                shareChannel="qq";
                postId = askContent != null ? askContent.getId():askId;
                postType = POST_TYPE_QUESTION;
                break;
            case R.id.share_weibo:
                shareChannel="blog";
                postId = askContent != null ? askContent.getId():askId;
                postType = POST_TYPE_QUESTION;
                break;
            case R.id.share_qqzone:
                shareChannel="qzone";
                postId = askContent != null ? askContent.getId():askId;
                postType = POST_TYPE_QUESTION;
                break;
            case R.id.share_timeline:
                shareChannel="wcircle";
                postId = askContent != null ? askContent.getId():askId;
                postType = POST_TYPE_QUESTION;
                break;
            case R.id.copy_link:
                shareChannel="copyToClipboard";
                postId = askContent != null ? askContent.getId():askId;
                postType = POST_TYPE_QUESTION;
                break;
            case R.id.rl_share:
                postId = askContent != null ? askContent.getId():askId;
                postType = POST_TYPE_QUESTION;
                break;
            // Delete item of the more popup: after confirmation, deleteAsk removes the question
            // and closes this screen on success.
            case R.id.llayout02:
                CustomDialog.Builder builders = new CustomDialog.Builder(mContext);
                builders.setTitle("删除问题");
                builders.setMessage("删除问题后其他用户将不能继续作答。");
                builders.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builders.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteAsk();
                        dialog.dismiss();
                    }
                });
                builders.create().show();
                return;
            // Needs a signed-in user; otherwise the sign-in screen opens. The input bar and
            // divider are shown, the hint names the tapped row's author, and the keyboard and
            // focus move to the edit box.
            case R.id.btn_reply_comment:
                if (BaseApplication.getInstance().getUserId()>0) {
                    sendCommentLayout.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    commentEdit.setHint("回复@"+currentComment.getUser_name());
                    InputMethodManager inputManager = (InputMethodManager)commentEdit.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(commentEdit, 0);
                    inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.requestFocus();
                    commentPopup.dismiss();
                }else{
                    IntentUtils.startSignInActivity(this);
                }
                return;
            // The wait dialog is hidden in both callbacks of sendComment's request.
            case R.id.btn_send:
                showWaitDialog("正在发送...");
                sendComment();
                return;
            case R.id.iv_share:
                postId = askContent != null ? askContent.getId():askId;
                postType = POST_TYPE_QUESTION;
                break;
            // Passes the loaded askInfo to AddMsgActivity with image upload turned off. Signed-out
            // users go to sign-in instead.
            case R.id.iv_singup:
                if (BaseApplication.getInstance().getUserId()>0) {
                    Intent intent = new Intent(this, AddMsgActivity.class);
                    intent.putExtra("AskInfoData", askInfo);
                    intent.putExtra("contain_upload_img", false);
                    startActivity(intent);
                }else {
                    IntentUtils.startSignInActivity(this);
                }
                return;
            default:
                return;
        }
        // Only the question share cases reach this point
        requestShare(String.valueOf(postId), postType);
    }

    /**
     * Fetches share data for a question or answer id. "uid" is included only when signed in. The
     * wait dialog is hidden on every outcome. The share panel appears, anchored to the detail root
     * view, only for a non-null bean with code 1; every other result shows nothing.
     */
    private void requestShare(String key_id, String type) {
    	showWaitDialog();
    	
    	HashMap<String, String> params = new HashMap<String, String>();
        if (BaseApplication.getInstance().isLogin()) { 
        	params.put("uid", String.valueOf(userId));
        }
        params.put("type", type);
        params.put("keyId", key_id);
        final View anchor = findViewById(R.id.rl_question_detail);
        shareModel.requestShareData(params, new HttpUtil.ResponseCallback<ShareBean>() {

            @Override
            public void onResponse(ShareBean shareBean) {
                hideWaitDialog();
                if (shareBean != null && shareBean.getCode() == 1) {
                    // The fetched bean is kept on the activity and pushed into shareModel before
                    // show, so the panel uses this post's data.
                    QuestionDetailVipActivity.this.shareBean = shareBean;
                    shareModel.resetShareBean(QuestionDetailVipActivity.this.shareBean);
                    shareModel.show(anchor);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitDialog();

            }
        });

    }

    /**
     * Inflates the more menu, hiding llayout01 and showing the delete and share rows, which both
     * route to onClick. A new PopupWindow is built on every call, so it is not yet showing and the
     * drop-down branch always runs. It dims the screen to 0.7, and the dismiss listener restores
     * 1.
     */
    private void showMorePopup() {
        View contentView = View.inflate(mContext, R.layout.layout_parse_answer_view, null);
        RelativeLayout linearLayout= (RelativeLayout) contentView.findViewById(R.id.llayout01);
        linearLayout.setVisibility(View.GONE);
        RelativeLayout laytoutTab03 = (RelativeLayout) contentView.findViewById(R.id.llayout02);
        laytoutTab03.setVisibility(View.VISIBLE);
        RelativeLayout relativeLayout= (RelativeLayout) contentView.findViewById(R.id.rl_share);
        relativeLayout.setVisibility(View.VISIBLE);
        feedbackText = (TextView) laytoutTab03.findViewById(R.id.tv_error_feedback);
        feedbackText.setText("删除");
        laytoutTab03.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable, even a transparent one, together with outside touch lets a tap
        // outside close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setTouchable(true);
        int[] location=new int[2];
        moreButton.getLocationInWindow(location);

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // The horizontal offset is half of moreButton's layout width, and the vertical offset
            // is 18 pixels.
            popupWindow.showAsDropDown(moreButton,moreButton.getLayoutParams().width/2,18);
            backgroundAlpha(0.7f);

        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length()>0){
            sendButton.setBackground(ResourceUtils.getDrawableById(R.drawable.bg_button_pressed));
            sendButton.setTextColor(Color.WHITE);
        }else{
            sendButton.setBackground(ResourceUtils.getDrawableById(R.drawable.bg_button_normal));
            sendButton.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text2));
        }
    }

    /**
     * Deletes the whole question, using the same id precedence as loadAskDetail. Code 1 shows a
     * toast and finishes the activity. Other codes do nothing visible. A network error closes the
     * row popup, if one was created, and shows a failure toast.
     */
    private void deleteAsk(){
        RequestQueue mRequestQueue = BaseApplication.getRequestQueue();
        String url = ApiUrls.BASE_URL+ApiUrls.DELETE_ASK;
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("uid",String.valueOf(userId));
        if (userAttention!=null){
            int userAttentionId=userAttention.getAsk_id();
            parameters.put("askId",String.valueOf(userAttentionId));
        }else if (askContent!=null){
            int askContentId=askContent.getId();
            parameters.put("askId",String.valueOf(askContentId));
        }else if(userAsk!=null){
            int askId=userAsk.getId();
            parameters.put("askId",String.valueOf(askId));
        }else if (information!=null){
            int informationId=information.getKey_id();
            parameters.put("askId",String.valueOf(informationId));
        } else if (pushBean!=null){
            parameters.put("askId", String.valueOf(pushBean.getKey_id()));
        }else if(askId!=0){
            parameters.put("askId",String.valueOf(askId));
        }
        GsonRequest<Base> request = new GsonRequest<>(Request.Method.POST, url,
                Base.class, parameters, new Response.Listener<Base>() {
            @Override
            public void onResponse(Base base) {
                if (base.getCode()==1) {
                    ToastUtils.showSystemToast(QuestionDetailVipActivity.this, "删除成功");
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (commentPopup != null) {
                    commentPopup.dismiss();
                }
                ToastUtils.showSystemToast(QuestionDetailVipActivity.this, "删除失败");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        mRequestQueue.add(request);
    }

    /**
     * Deletes the tapped answer. "msgId" is sent only when a row has been tapped. On code 1 the
     * list reloads from page 1 in replace mode, so the deleted row disappears.
     */
    private void deleteComment(){
            RequestQueue mRequestQueue = BaseApplication.getRequestQueue();
            String url = ApiUrls.DELETE_ASK_MSG;
            Map<String, String> params = new HashMap<String, String>();
        if (currentComment!=null){
            params.put("msgId", String.valueOf(currentComment.getId()));
        }
            params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
            GsonRequest<Base> request = new GsonRequest<>(Request.Method.POST, url,
                    Base.class, params, new Response.Listener<Base>() {
                @Override
                public void onResponse(Base response) {
                    if (response.getCode() == 1) {
                        ToastUtils.showSystemToast(QuestionDetailVipActivity.this, "删除成功");
                        isRefreshing = true;
                        listView.setSelection(0);
                        // totalPages is reset to 1 so the reload omits beginTime, just like a
                        // first load.
                        totalPages=1;
                        pageNum = 1;
                        loadAskDetail();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    commentPopup.dismiss();
                    ToastUtils.showSystemToast(QuestionDetailVipActivity.this, "删除失败");

                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy2());
            mRequestQueue.add(request);
    }

    /**
     * Replies to currentComment. Both "askId" and "followId" come from that row, so a row must
     * have been tapped through onItemClick first.
     */
    private void sendComment(){
        if (commentEdit.getText().toString()!=null){
            RequestQueue mRequestQueue = BaseApplication.getRequestQueue();
            String url = ApiUrls.BASE_URL + ApiUrls.REPLY_ASK_MSG;
            Map<String, String> params = new HashMap<String, String>();
            params.put("askId", String.valueOf(currentComment.getAsk_id()));
            params.put("uid", String.valueOf(userId));
            params.put("content", commentEdit.getText().toString());
            params.put("followId", String.valueOf(currentComment.getId()));
            GsonRequest<Base> request = new GsonRequest<>(Request.Method.POST, url,
                    Base.class, params, new Response.Listener<Base>() {
                @Override
                public void onResponse(Base response) {
                    hideWaitDialog();
                    // On success the input bar and divider are hidden, the text is cleared, the
                    // keyboard is toggled, and page 1 is reloaded in replace mode to show the new
                    // reply.
                    if (response.getCode()==1) {
                        ToastUtils.showSystemToast(QuestionDetailVipActivity.this, "发送成功");
                        sendCommentLayout.setVisibility(View.GONE);
                        commentEdit.setText("");
                        InputMethodManager inputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        lineView.setVisibility(View.GONE);
                        isRefreshing = true;
                        pageNum = 1;
                        loadAskDetail();
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullDownRefreshComplete();
                        refreshListView.onPullDownRefreshComplete();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideWaitDialog();

                    ToastUtils.showCustomToast(mContext, "回复失败,请检查网络!");
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy2());
            mRequestQueue.add(request);
        }
    }

    /**
     * Only runs once vipIntroducePath is non-empty. The page URL is that path plus the user and
     * category as query parameters, for example path + "?uid=5&category_id=3".
     */
    private void openVipPage() {
        if (!(StringUtils.isEmpty(vipIntroducePath))) {
            String vipPageUrl = vipIntroducePath + "?uid=" + BaseApplication.getInstance().getUserId() + "&category_id=" + BaseApplication.getInstance().getCategoryId();
            CommonWebViewActivity.start(mContext, "VIP购买页", "VIP特权说明", vipPageUrl);
        }
    }

    /**
     * Position 0 is the header view added in loadAskDetail, so rows start at 1 and map to adapter
     * index i - 1 (i = 1 is the first answer). The row is stored for the reply, delete and share
     * actions. The popup is shown at the bottom of the detail root, and its buttons route to
     * onClick.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (i>0) {
            currentComment = commentAdapter.getItem(i - 1);
            selectedCommentId=currentComment.getId();
            if (BaseApplication.getInstance().getUserId() == currentComment.getUser_id()){
                commentPopup =new QuestionDetailPopUpWindow(this,this,2);
            }else{
                commentPopup =new QuestionDetailPopUpWindow(this,this,2);
            }
            commentPopup.showAtLocation((View) findViewById(R.id.rl_question_detail),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * The three role flags below are set from every successful detail response, and by the
     * fallback branch from the last one kept.
     */
    public void setAssistant(boolean assistant) {
        this.assistant = assistant;
    }

    public boolean isAssistant() {
        return assistant;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setCertifiedTeacher(boolean certifiedTeacher) {
        isCertifiedTeacher = certifiedTeacher;
    }

    public boolean isCertifiedTeacher() {
        return isCertifiedTeacher;
    }

    @Override
    protected void onResume() {
        super.onResume();
        userId = BaseApplication.getInstance().getUserId();
        refreshListView.doPullRefreshing(true, 500);
    }
}
