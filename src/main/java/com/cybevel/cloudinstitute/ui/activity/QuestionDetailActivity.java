/*
 * Shows one question's detail screen: a header with the question and its accepted answer, a paged
 * list of answers, a reply input, and share and delete actions. onCreate reads intent extras,
 * resolves the question id, builds the models and views, then refreshData calls loadData, which
 * asks QuestionDetailModel for a page; the model reports back through loadSuccess or loadFailure.
 * Which answer a reply, delete or share acts on is decided by the shared fields selectedComment
 * and replyToComment. EventBus is registered in onCreate and unregistered in onDestroy, and
 * several of its event handlers reload the first page.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.AskCommentAdapter;
import com.cybevel.cloudinstitute.databinding.LayoutParseAnswerViewBinding;
import com.cybevel.cloudinstitute.databinding.ActivityQuestionDetailBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.AskCommentData;
import com.cybevel.cloudinstitute.data.AskContentData;
import com.cybevel.cloudinstitute.data.AskDetailData;
import com.cybevel.cloudinstitute.data.AskInfoData;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverQuestionDetail;
import com.cybevel.cloudinstitute.data.InformationData;
import com.cybevel.cloudinstitute.data.PushBean;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.UserAskData;
import com.cybevel.cloudinstitute.data.UserAttentionData;
import com.cybevel.cloudinstitute.event.AddMsgEvent;
import com.cybevel.cloudinstitute.event.AddQuestionMsgUpgradeEvent;
import com.cybevel.cloudinstitute.event.DeleteQuestionEvent;
import com.cybevel.cloudinstitute.event.KnowledgeUpdateItemEvent;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.event.QuestionDetailBestAnswerEvent;
import com.cybevel.cloudinstitute.event.QuestionDetailShareEvent;
import com.cybevel.cloudinstitute.event.UpVoteEvent;
import com.cybevel.cloudinstitute.event.UpdataMsgListEvent;
import com.cybevel.cloudinstitute.model.QuestionDetailModel;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.QuestionDetailHeaderView;
import com.cybevel.cloudinstitute.view.QuestionDetailPopUpWindow;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is itself the callback for model results, clicks, text changes, list taps and
 * pull-to-refresh, so all of these share the fields below.
 */
public class QuestionDetailActivity extends DataBindingBaseActivity<ActivityQuestionDetailBinding> implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener,
        QuestionDetailModel.DeleteCommentListener, QuestionDetailModel.DeleteQuestionListener,
        QuestionDetailModel.LoadDataListener, QuestionDetailModel.ReplyAnswerListener,
        PullToRefreshBase.OnRefreshListener<ListView> {
    private ListView listView;
    /**
     * Popup anchored under the title bar's tvIndex, offering only the delete-question action; it
     * is rebuilt on each showDeletePopup call.
     */
    private PopupWindow deletePopup;

    private AskCommentAdapter commentAdapter;
    /**
     * One-based page number: reset to 1 on refresh, raised by one on load-more, and lowered again
     * by loadFailure when above 1.
     */
    private int pageIndex = 1;
    private ShareBean shareBean;

    //头部的数据
    private QuestionDetailHeaderView headerView;
    //集合
    private List<AskCommentData> comments = new ArrayList<>();
    /**
     * Recreated on every row or header tap by createPopUpWindow; its buttons call back into
     * onClick.
     */
    private QuestionDetailPopUpWindow popUpWindow;
    /**
     * Parsed from the "askId" string extra; used as the last fallback for questionId and the share
     * key, and overwritten by deleteQuestion.
     */
    private int askId;
    /**
     * Id of the answer currently set as the reply target; it is also handed to the adapter through
     * setMode.
     */
    private int commentId;
    //选中的回答
    private AskCommentData selectedComment;
    /**
     * Header answer chosen as the reply target; when set, sendReply, showReplyInput and
     * deleteComment use it over selectedComment.
     */
    private AskCommentData replyToComment;
    /**
     * Id of the tapped answer, used by the answer-share action; when it is 0 the share falls back
     * to askId.
     */
    private int selectedCommentId;
    private AskContentData askContent;
    /**
     * Value returned by the last successful load and sent back with every page request; it is null
     * before the first success.
     */
    private String beginTime;
    private QuestionDetailModel questionDetailModel;
    private ShareModel shareModel;

    private boolean isLastPage;

    /**
     * Id sent with every load request; it stays 0 if no intent source provides one.
     */
    private int questionId;

    private boolean isWenda;
    private UserAttentionData attentionData;
    private UserAskData userAskData;
    private InformationData informationData;
    private PushBean pushBean;

    /**
     * Replaced on each successful load and passed to the header, the adapter and AddMsgActivity.
     */
    private AskInfoData askInfo;

    /**
     * Wires the title bar, list, reply box and error layout to this activity; the list's adapter
     * wraps the shared comments list, so every change to comments must be followed by
     * notifyDataSetChanged.
     */
    private void initViews() {
        if (isWenda) {
            binding.titleBar.tvTitle.setText("问答");
        }

        // Pull-up loading is off and scroll loading is on, so the next page is requested through
        // onPullUpToRefresh when the list is scrolled to its end.
        binding.llTab11Lsv.setPullLoadEnabled(false);
        binding.llTab11Lsv.setScrollLoadEnabled(true);

        listView = binding.llTab11Lsv.getRefreshableView();
        ResourceUtils.setListDivider(listView);
        listView.setMinimumHeight(DensityUtil.dp2px(20f));
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setVerticalScrollBarEnabled(false); // 取消滚动条
        listView.setFooterDividersEnabled(false);//不显示footview的分割线
        listView.setOnItemClickListener(this);

        binding.rlShare.setOnClickListener(this);

        // The error layout uses numeric states: 2 here and on reset, 4 after a successful load, 1
        // after a failed one.
        binding.errorLayout.setErrorType(2);

        binding.errorLayout.setOnClickListener(this);
        binding.titleBar.zhuce1Back.setOnClickListener(this);
        binding.titleBar.ivSingup.setOnClickListener(this);
        binding.titleBar.tvTitle.setText("问答详情");
        binding.titleBar.ivSingup.setVisibility(View.GONE);
        binding.titleBar.tvIndex.setOnClickListener(this);
        binding.titleBar.ivShare.setVisibility(View.VISIBLE);
        binding.titleBar.ivShare.setOnClickListener(this);
        binding.editComment.addTextChangedListener(this);
        binding.btnSend.setOnClickListener(this);

        binding.llTab11Lsv.setOnRefreshListener(this);
        commentAdapter = new AskCommentAdapter(this, comments, R.layout.item_discussions_vip_layout);
        listView.setAdapter(commentAdapter);

        // Tapping the error layout's reset puts it back into state 2 and reloads from page 1.
        binding.errorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                binding.errorLayout.setErrorType(2);
                refreshData();
            }
        });

    }

    /**
     * Any subset of the serializable extras may be present, and absent ones stay null. The "askId"
     * extra is read as a string and parsed with Integer.valueOf, so a non-numeric value throws
     * NumberFormatException.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            askContent = (AskContentData) intent.getSerializableExtra("AskContentData");
            attentionData = (UserAttentionData) intent.getSerializableExtra("UserAttentionData");
            userAskData = (UserAskData) intent.getSerializableExtra("UserAskData");
            informationData = (InformationData) intent.getSerializableExtra("InformationData");
            pushBean = (PushBean) intent.getSerializableExtra("PushBean");
            isWenda = intent.getBooleanExtra("title_is_wenda", false);

            // 从extras中读取askId
            Bundle bundle = intent.getExtras();
            String askIdBundle = "";
            if (bundle != null) {
                askIdBundle = bundle.getString("askId");
            }
            if (!StringUtils.isEmpty(askIdBundle)) {//判断askId这个字符串
                askId = Integer.valueOf(askIdBundle);
            }
        }
    }

    /**
     * The first non-null source wins, in this order: attention, ask content, user ask,
     * information, push, then the parsed askId. For example, with both attentionData and
     * askContent present, attentionData's ask_id is used.
     */
    private void resolveAskId() {
        if (attentionData != null) {
            questionId = attentionData.getAsk_id();
        } else if (askContent != null) {
            questionId = askContent.getId();
        } else if (userAskData != null) {
            questionId = userAskData.getId();
        } else if (informationData != null) {
            questionId = informationData.getKey_id();
        } else if (pushBean != null) {
            // The push key id arrives as a string and is parsed, so it must be numeric.
            questionId = Integer.valueOf(pushBean.getKey_id());
        } else if (askId != 0) {
            questionId = askId;
        }
    }

    private void initModels() {
        // shareBean has not been assigned yet, so the model starts with null; shareQuestion later
        // supplies a real bean through resetShareBean.
        shareModel = new ShareModel(this, shareBean);
        questionDetailModel = new QuestionDetailModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the first load means events posted while that load is running still
        // reach this activity.
        EventBus.getDefault().register(this);

        // The extras must be read before resolveAskId, and refreshData must come last because it
        // needs questionDetailModel, listView and the adapter.
        initIntentData();
        resolveAskId();
        initModels();
        initViews();
        refreshData();
    }

    @Override
    protected boolean needsBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_question_detail;
    }

    /**
     * Switches the send button between its pressed and normal style by length alone, so
     * whitespace-only text looks sendable even though sendReply trims it and refuses it.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            binding.btnSend.setBackground(ResourceUtils.getDrawableById(R.drawable.bg_button_pressed));
            binding.btnSend.setTextColor(Color.WHITE);
        } else {
            binding.btnSend.setBackground(ResourceUtils.getDrawableById(R.drawable.bg_button_normal));
            binding.btnSend.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text2));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tagObject = view.getTag(R.string.tag_key);
        if (position <= 0 || !(tagObject instanceof AskCommentData)) {
            return;
        }
        //弹出操作窗口
        replyToComment = null;
        selectedComment = (AskCommentData) tagObject;
        int userId = selectedComment.getUser_id();
        selectedCommentId = selectedComment.getId();
        createPopUpWindow(userId);
        popUpWindow.showAtLocation(binding.rlQuestionDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    //创建弹出窗口
    private void createPopUpWindow(int userId) {
        if (BaseApplication.getInstance().getUserId() == userId) {
            popUpWindow = new QuestionDetailPopUpWindow(this, this, 3);
        } else {
            popUpWindow = new QuestionDetailPopUpWindow(this, this, 1);
        }
    }

    //设置回复评论
    private void setReplyComment(AskCommentData acceptMsg) {
        headerView.setCommentData(acceptMsg);
        replyToComment = acceptMsg;
        commentId = replyToComment.getId();
        commentAdapter.setMode(commentId);
        bindHeaderListener();
    }

    //点击头部时弹出操作窗口
    public void bindHeaderListener() {
        if (headerView != null) {
            headerView.setHeaderViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedComment = null;
                    replyToComment = headerView.getCommentData();
                    commentId = replyToComment.getId();
                    if (replyToComment != null) {
                        int userId = replyToComment.getUser_id();
                        selectedCommentId = replyToComment.getId();
                        createPopUpWindow(userId);
                        popUpWindow.showAtLocation(binding.rlQuestionDetail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
            });
        }
    }

    //初始化头部视图
    private void initHeader(AskDetailData data) {
        //获取采纳的评论
        AskCommentData acceptMsg = data.getAcceptMsg();
        headerView = new QuestionDetailHeaderView(this, askInfo, acceptMsg);
        headerView.setActivityPreView(this);
        if (acceptMsg != null) {
            setReplyComment(acceptMsg);
        }

        listView.addHeaderView(headerView);
    }

    /**
     * Later loads reuse the existing header and only update its content, count and edit state.
     */
    private void refreshHeader(AskDetailData data) {
        headerView.setContent(askInfo);
        headerView.setCount(askInfo.getAsk_count());
        headerView.setEditStatus(askInfo);
        //获取采纳的回复
        AskCommentData acceptMsg = data.getAcceptMsg();
        if (acceptMsg != null) {
            setReplyComment(acceptMsg);
        }
    }

    //加载显示回答数据
    protected void showComments(AskDetailData data, boolean isClear) {
        List<AskCommentData> replays = data.getAskMsgPage().getList();
        if (replays == null || 0 > replays.size()) {
            return;
        }
        if (isClear) {
            comments.clear();
        }
        comments.addAll(replays);
        commentAdapter.notifyDataSetChanged();
        binding.llTab11Lsv.onPullDownRefreshComplete();
        binding.llTab11Lsv.onPullUpRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(false);
    }

    public void  refreshData() {
        loadData(true);
    }

    /**
     * With isClear the request is for page 1. Otherwise the page is raised by one, for example
     * from 2 to 3, unless the last load reported the last page; then a toast is shown, no request
     * is sent, and the list is told there is no more data.
     */
    private void loadData(boolean isClear) {
        if (isClear) {
            pageIndex = 1;
        } else {
            pageIndex++;
            if (isLastPage) {
                ToastUtils.showCustomToast(context, "已到达最后一页！");
                binding.llTab11Lsv.setHasMoreData(false);
                return;
            }
        }

        // The request carries the refresh flag, the resolved question id, the page and the
        // beginTime from the previous success.
        DeliverQuestionDetail params = new DeliverQuestionDetail(isClear, questionId, pageIndex,
                beginTime);
        questionDetailModel.loadData(params, this);
    }

    /**
     * 加载删除问题失败
     */
    @Override
    public void loadDeleteQuestionFailure() {
        if (popUpWindow != null && popUpWindow.isShowing()) {
            popUpWindow.dismiss();
        }
        ToastUtils.showSystemToast(this, "删除失败");
    }

    /**
     * 加载删除问题成功
     */
    @Override
    public void loadDeleteQuestionSuccess(Base base) {
        if (popUpWindow != null && popUpWindow.isShowing()) {
            popUpWindow.dismiss();
        }
        if (base.getCode() == 1) {
            ToastUtils.showSystemToast(this, "删除成功");
            int testItemsId = getIntent().getIntExtra("testitemsId", -1);
            if (testItemsId > 0) {
                //带有题目id时发送删除题目的事件
                DeleteQuestionEvent deleteQuestionEvent = new DeleteQuestionEvent();
                deleteQuestionEvent.testItemId = testItemsId;
                EventBus.getDefault().post(deleteQuestionEvent);
            } else {
                //否则发送刷新消息的事件
                EventBus.getDefault().post(new AddMsgEvent());
            }

            finish();
        }
    }

    /**
     * 加载数据失败
     */
    @Override
    public void loadFailure() {
        binding.errorLayout.setErrorType(1);
        binding.llTab11Lsv.onPullDownRefreshComplete();
        binding.llTab11Lsv.onPullUpRefreshComplete();
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * 加载数据成功
     */
    @Override
    public void loadSuccess(AskDetailData data, boolean isClear) {
        int code = data.getCode();

        if (code == 1) {//请求数据成功
            askInfo = data.getAskInfo();
            beginTime = data.getBeginTime();
            isLastPage = data.getAskMsgPage().isLastPage();
            if (askInfo != null) {
                refreshEditStatus();
                if (headerView == null) {
                    initHeader(data);
                } else {
                    refreshHeader(data);
                }
                commentAdapter.setAskInfo(askInfo);
            }
            showComments(data, isClear);
        } else if (code == 20004) {
            showConfirmDialog("提示", "该问题已被删除", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }, null);
        }
    }

    //刷新页面编辑状态
    private void refreshEditStatus() {
        //是否可删除
        if (askInfo.getDelStatus() == 1) {
            binding.titleBar.tvIndex.setVisibility(View.VISIBLE);
        } else {
            binding.titleBar.tvIndex.setVisibility(View.GONE);
        }
        binding.titleBar.ivShare.setVisibility(View.GONE);

        binding.errorLayout.setErrorType(4);
    }

    //显示确认对话框
    public void showConfirmDialog(String title, String message, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onClickListener1) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        if (onClickListener != null) {
            builder.setPositiveButton(R.string.confirm, onClickListener);
        }
        if (onClickListener1 != null) {
            builder.setNegativeButton(R.string.cancel, onClickListener1);
        }
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareModel.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0 && resultCode == 700 && data != null) {
            Bundle it = data.getExtras();
            Base updateBase = (Base) it.getSerializable("Base");
            if (updateBase != null) {
                UpgradeDialogUtils.showUpgradeDialog(context, updateBase);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_singup == id) {//问答补充
            Intent intent = new Intent(this, AddMsgActivity.class);
            intent.putExtra("AskInfoData", askInfo);
            startActivityForResult(intent, 0);
        } else if (R.id.zhuce1_back == id) {
            finish();
        } else if (R.id.btn_reply_comment == id) {
            // Replying needs a logged-in user, meaning a user id above 0; otherwise the sign-in
            // screen opens.
            if (BaseApplication.getInstance().getUserId() > 0) {
                showReplyInput();
            } else {
                IntentUtils.startSignInActivity(this);
            }
        } else if (R.id.iv_share == id || R.id.rl_share == id) {
            shareToCommunity();
        } else if (R.id.tv_index == id) {//显示删除问题提示框
            showDeletePopup();
        } else if (R.id.btn_delete_comment == id) {
            //删除回答
            showConfirmDialog("提示", "取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteComment();
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // The answer popup is closed as soon as the confirm dialog is shown.
            popUpWindow.dismiss();
        } else if (R.id.btn_send == id) {
            //发送回复
            sendReply();
        } else if (R.id.btn_share_comment == id) {
            //分享回答
            shareModel.analytics("回答", "action_share_answerCommunity");

            // Answer shares use type "3" with the tapped answer's id, falling back to askId when
            // that id is 0; question shares in shareToCommunity use type "2".
            shareQuestion(String.valueOf(selectedCommentId != 0 ? selectedCommentId : askId), "3");

        } else if (R.id.llayout02 == id) {

            // llayout02 is the delete row inside the delete popup built by showDeletePopup.
            showConfirmDialog("删除问题", "删除问题后其他用户将不能继续作答。", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteQuestion();
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        }
    }

    //显示删除popup
    private void showDeletePopup() {
        // 一个自定义的布局，作为显示的内容
        LayoutParseAnswerViewBinding parseAnswerViewBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.layout_parse_answer_view, null, false);

        parseAnswerViewBinding.llayout01.setVisibility(View.GONE);
        parseAnswerViewBinding.llayout02.setVisibility(View.VISIBLE);
        parseAnswerViewBinding.rlShare.setVisibility(View.GONE);
        parseAnswerViewBinding.tvErrorFeedback.setText("删除");
        parseAnswerViewBinding.ivErrorFeedback.setImageResource(R.drawable.icon_delete1);
        parseAnswerViewBinding.llayout02.setOnClickListener(this);
        parseAnswerViewBinding.rlShare.setOnClickListener(this);

        // 创建宽高自适应内容的PopupWindow对象
        deletePopup = new PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的内容view
        deletePopup.setContentView(parseAnswerViewBinding.getRoot());
        // 设置PopupWindow的背景
        deletePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow是否能响应点击事件
        deletePopup.setTouchable(true);

        int[] location = new int[2];
        binding.titleBar.tvIndex.getLocationInWindow(location);
        deletePopup.setFocusable(true);
        deletePopup.setOutsideTouchable(true);
        deletePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

        if (deletePopup.isShowing()) {
            deletePopup.dismiss();
        }

        // Showing is skipped while the activity is finishing.
        if (!isFinishing()) {
            deletePopup.showAsDropDown(binding.titleBar.tvIndex, binding.titleBar.tvIndex.getLayoutParams().width / 2, 18);
            backgroundAlpha(0.7f);
        }
    }

    /**
     * 回复回答，发送回复内容到服务器
     */
    private void sendReply() {
        String content = binding.editComment.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showSystemToast(this, "发送内容不能为空！");
            return;
        }

        showWaitDialog("正在发送...");

        int askId = 0;
        int commentAskId = 0;
        if (selectedComment != null) {
            askId = selectedComment.getAsk_id();
            commentAskId = selectedComment.getId();
        }

        int commentId = askId;
        int comId = commentAskId;

        if (replyToComment != null) {
            commentId = replyToComment.getAsk_id();
            comId = replyToComment.getId();
        }

        questionDetailModel.replyAnswer(commentId, comId, content, this);
    }

    /**
     * 回复回答失败
     */
    @Override
    public void replyFailure() {
        hideWaitDialog();
        ToastUtils.showCustomToast(context,"回复失败,请检查网络!");
    }

    /**
     * 回复回答成功
     */
    @Override
    public void replySuccess(Base base) {
        hideWaitDialog();
        if (base.getCode() == 1) {
            ToastUtils.showSystemToast(this, "发送成功");
            binding.sendCommentLayout.setVisibility(View.GONE);
            binding.editComment.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            binding.line.setVisibility(View.GONE);
            refreshData();
        }
    }

    /**
     * 显示回复输入框
     */
    public void showReplyInput() {
        binding.sendCommentLayout.setVisibility(View.VISIBLE);
        if (binding.line != null) {
            binding.line.setVisibility(View.VISIBLE);
        }

        String name = "";
        if (selectedComment != null) {//选定的评论
            name = selectedComment.getUser_name();
        }

        if (replyToComment != null) {
            name = replyToComment.getUser_name();
        }

        DensityUtil.setSoftInputVisible(this, binding.editComment, true); //显示键盘
        binding.editComment.setHint("回复@" + name);
        popUpWindow.dismiss();
    }

    /**
     * 删除评论失败
     */
    @Override
    public void loadDeleteCommentFailure() {
        if (popUpWindow != null && popUpWindow.isShowing()) {
            popUpWindow.dismiss();
        }
        ToastUtils.showSystemToast(this, "删除失败");
    }

    /**
     * 删除评论成功
     */
    @Override
    public void loadDeleteCommentSuccess(Base base) {
        if (popUpWindow != null && popUpWindow.isShowing()) {
            popUpWindow.dismiss();
        }
        if (base.getCode() == 1) {
            ToastUtils.showSystemToast(this, "删除成功");
            EventBus.getDefault().post(new AddMsgEvent());
            refreshData();
        }
    }

    //删除评论
    private void deleteComment() {
        // A list-row selection is deleted, or after a header tap the header's answer.
        int askMsgId = 0;
        if (selectedComment != null) {
            askMsgId = selectedComment.getId();
        } else if (replyToComment != null) {
            askMsgId = replyToComment.getId();
        }
        // askMsgId stays 0 when neither field is set.
        questionDetailModel.deleteComment(askMsgId, this);
    }

    //删除问题
    private void deleteQuestion() {
        if (attentionData != null) {
            askId = attentionData.getAsk_id();
        } else if (askContent != null) {
            askId = askContent.getId();
        } else if (userAskData != null) {
            askId = userAskData.getId();
        } else if (informationData != null) {
            askId = informationData.getKey_id();
        } else if (pushBean != null) {
            askId = Integer.valueOf(pushBean.getKey_id());
        }
        questionDetailModel.deleteQuestion(askId, this);
    }

    //请求分享数据并显示分享面板
    private void shareQuestion(String keyID, String type) {

        if (popUpWindow != null && popUpWindow.isShowing()) {
            popUpWindow.dismiss();
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("keyId", keyID);

        final View shareView = findViewById(R.id.rl_question_detail);
        shareModel.requestShareData(map, new HttpUtil.ResponseCallback<ShareBean>() {
            public void handleShareBean(ShareBean shareBean) {
                if (shareBean != null && shareBean.getCode() == 1) {
                    QuestionDetailActivity.this.shareBean = shareBean;
                    shareModel.resetShareBean(QuestionDetailActivity.this.shareBean);
                    if (hasWindowFocus()) {
                        shareModel.show(shareView);
                    }
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(ShareBean response) {
                handleShareBean(response);
            }
        });
    }

    //点赞成功
    public void onEventMainThread(UpVoteEvent event) {
        if (event != null) {
            switch (event.getCode()) {
                case 2:
                    headerView.changeHeaderUpvote();
                    break;
                case 1:
                    refreshData();
                    break;
            }
        }
    }

    /**
     * 更新事件:最佳回复
     **/
    public void onEventMainThread(QuestionDetailBestAnswerEvent event) {
        if (event != null) {
            int id = event.getId();
            switch (id) {
                case 1://最佳回复
                    refreshData();
                    break;
            }
        }
    }

    /**
     * 消息列表更新，刷新数据
     */
    public void onEventMainThread(UpdataMsgListEvent event) {
        if (event != null) {
            int id = event.getId();
            switch (id) {
                case 1:
                case 2:

                    refreshData();
                    if (askContent != null) {
                        KnowledgeUpdateItemEvent eventItem = new KnowledgeUpdateItemEvent();
                        int count = askContent.getAsk_count() + 1;
                        askContent.setAsk_count(count);
                        eventItem.askContentData = askContent;
                        EventBus.getDefault().post(eventItem);
                    }

                    break;
            }
        }
    }

    /**
     * 登录成功刷新数据
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        refreshData();
    }

    /**
     * 显示升级对话框
     * @param event 携带升级信息
     **/
    public void onEventMainThread(AddQuestionMsgUpgradeEvent event) {
        if (event != null) {
            int id = event.getId();
            switch (id) {
                case 1:
                    Base base = event.getBase();
                    if (base != null) {
                        UpgradeDialogUtils.showUpgradeDialog(this, base);
                    }
                    break;
            }
        }
    }

    /**
     * 分享事件
     **/
    public void onEventMainThread(QuestionDetailShareEvent event) {
        shareToCommunity();
    }

    /**
     * 分享问题
     **/
    private void shareToCommunity() {
        shareModel.analytics("问题", "action_share_answerCommunity");
        int askId = 0;
        String keyID = null;
        if (attentionData != null) {
            askId = attentionData.getAsk_id();
            keyID = String.valueOf(askId);
        } else if (askContent != null) {
            askId = askContent.getId();
            keyID = String.valueOf(askId);
        } else if (userAskData != null) {
            askId = userAskData.getId();
            keyID = String.valueOf(askId);
        } else if (informationData != null) {
            askId = informationData.getKey_id();
            keyID = String.valueOf(askId);
        } else if (pushBean != null) {
            keyID = String.valueOf(pushBean.getKey_id());
        } else if (this.askId != 0) {
            askId = this.askId;
            keyID = String.valueOf(askId);
        }

        shareQuestion(keyID, "2");

        if (deletePopup != null && deletePopup.isShowing()) {
            deletePopup.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate, so the destroyed activity stops
        // receiving events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
