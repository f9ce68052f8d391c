/*
 * Shows one question and its paged list of replies, fetched by POST from the ask-detail endpoint
 * for the askId passed in the launching intent. loadAskDetail is the single loader. A code-1
 * response goes to renderDetail, which rebuilds the list header, copies the viewer's role and
 * follow state, and hands the page of comments to showComments. Other codes on the first page draw
 * the question inside the empty layout instead. Paging state (currentPage, isRefresh, isFirstPage,
 * totalPage, beginTime) is shared by pull-to-refresh, reply posting, comment deletion,
 * onActivityResult and onResume, which all set it before calling loadAskDetail. Clicks from the
 * header, both popups and the reply bar all arrive in onClick and are dispatched by view id.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.AskReplyAdapter;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.listener.CommentReplyListener;
import com.cybevel.cloudinstitute.listener.ConcernListener;
import com.cybevel.cloudinstitute.listener.EditListener;
import com.cybevel.cloudinstitute.listener.ParseTxtListener;
import com.cybevel.cloudinstitute.listener.ReplyListener;
import com.cybevel.cloudinstitute.listener.CommentLikeListener;
import com.cybevel.cloudinstitute.data.AddAskBean;
import com.cybevel.cloudinstitute.data.AskCommentData;
import com.cybevel.cloudinstitute.data.AskDetailData;
import com.cybevel.cloudinstitute.data.AskInfoData;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverImageScaleShow;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.data.UserLinkBean;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.network.ApiRequest;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.model.UserLinkModel;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.DeliverImageScaler;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.util.img_preview.ImagePreviewHelper;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.view.QuestionDetailPopUpWindow;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * VIP专享回答页面
 */
public class ExameVipReply extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Log tag passed to LogUtil when a reply is chosen, on the assistant badge and on reply
     * failures.
     */
    private String tag = ExameVipReply.class.getSimpleName();

    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private JeaEmptyLayout emptyLayout;
    private EditText replyEdit;
    private Button saveButton;
    private LinearLayout replyLayout;

    /**
     * Viewer's user id, read in onCreate and again on LoginSuccessEvent. It is sent with each
     * detail request and compared with the question author's id to hide the follow control.
     */
    private int uid;
    /**
     * Read from the "askId" extra. onCreate calls finish when it is null, and every request uses
     * it as the question key.
     */
    private String askId;
    /**
     * When true, showComments empties commentList before appending the new page. Pull-up sets it
     * false so pages accumulate, and every reset-to-page-one path sets it back to true.
     */
    private boolean isRefresh = true;
    /**
     * One-based page number sent as "page". Values above 1 also add beginTime to the request.
     */
    private int currentPage = 1;
    private AskInfoData askInfo;
    /**
     * From the "type" extra. 1 selects test-item labels and opens ToExamPoActivity; any other
     * value selects test-paper labels and QuestionChersultActivity.
     */
    private int type;

    //回复评论的ID
    private int replyToId;
    /**
     * Id of the last comment tapped in the list, set in onItemClick. In onClick, 0 shares the
     * question with type "2"; any other value shares that comment with type "3".
     */
    private int shareCommentId;
    /**
     * Copied from each successful detail response and sent with every reply as "testitemsId".
     */
    private int testitemsId;

    /**
     * Set to false when a reply is aimed at a comment, both from the adapter listener and from the
     * comment popup.
     */
    boolean isReplyToAsk = true;

    private ImageView backIcon;
    private TextView rightText;
    private TextView deleteText;
    private ImageView indexIcon;
    private ImageView shareIcon;
    /**
     * Rebuilt from scratch on each call to showMorePopup.
     */
    private PopupWindow popupWindow;

    //VIP部分
    private boolean isVip;
    /**
     * The three role flags describe the viewer, not the question author, and are set from each
     * detail response. They read false until the first response arrives and are exposed through
     * the public isXUser methods.
     */
    private boolean isAssistant;
    private boolean isCertifiedTeacher;
    private String vipIntroducePath;

    //刷新用的标识
    boolean hasMoreData = true;
    /**
     * Together with pageSize, used in renderDetail to derive totalPage.
     */
    private int totalRow;
    //共几页
    private int totalPage;
    /**
     * Server page size from the last response. It is the divisor in the totalPage calculation.
     */
    private int pageSize;
    //是不是第一页
    private boolean isFirstPage = true;

    //回复内容
    String replyContent = "";

    /**
     * Backing list handed to AskReplyAdapter on creation. It is changed in place, so
     * notifyDataSetChanged is enough for the adapter to see new pages.
     */
    private List<AskCommentData> commentList = new ArrayList<>();
    private AskReplyAdapter commentAdapter;
    private ApiRequest apiRequest;
    private ShareModel shareModel;
    private QuestionDetailPopUpWindow detailPopup;
    private Context context;
    private CheckBox followCheckBox;
    private TextView followText;
    /**
     * Set in onItemClick and read by the comment popup's reply and delete actions, which therefore
     * expect a row to have been tapped first.
     */
    private AskCommentData selectedComment;

    /**
     * Taken from each response and sent back for pages after the first, so later pages are
     * requested with the value the server returned.
     */
    private String beginTime;
    /**
     * 0 or 1 from the server, also updated locally by follow and cancelFollow. The header, the
     * empty layout and onClick all use it to choose between following and unfollowing.
     */
    private int isAttention;
    /**
     * Question id from the ask info, passed as the "id" extra to AddQuestionVipActivity.
     */
    private int questionId;

    private LinearLayout headerView;
    private TextView markText;
    private ShareBean shareBean;
    private RelativeLayout resultTagLayout;
    /**
     * Header currently attached to the list. It is kept so the next renderDetail can remove it
     * before adding a freshly inflated one.
     */
    private LinearLayout addedHeaderView;

    /**
     * 时间格式化
     *
     * @param elapsedTime ms
     * @return String
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Returns an empty string for 0. Otherwise it formats in the device's default time zone with
     * the shared MM-dd HH:mm pattern. For example, a time of 3 March 14:05 gives "03-03 14:05". It
     * is only called with the current time, for the refresh label.
     */
    private String formatTime(long elapsedTime) {
        if (0 == elapsedTime) {
            return "";
        }
        return dateFormat.format(new Date(elapsedTime));
    }

    /**
     * 渲染内容(无图片)
     *
     * @param askDetailData
     * @param contentTxtTv
     */
    private void showAskContent(AskDetailData askDetailData, TextView contentTxtTv) {
        // When the response or its ask info is missing, or the text is empty, the view is hidden
        // rather than left blank.
        if (askDetailData == null || askDetailData.getAskInfo() == null) {
            contentTxtTv.setVisibility(View.GONE);
            return;
        }
        String content = askDetailData.getAskInfo().getContent();
        if (StringUtils.isEmpty(content)) {
            contentTxtTv.setVisibility(View.GONE);
        } else {
            contentTxtTv.setVisibility(View.VISIBLE);
            contentTxtTv.setText(content);
        }
    }

    /**
     * 渲染图片
     *
     * @param askInfoData 答疑数据
     * @param contentImg  详情页的图片
     */
    private void showAskImage(AskInfoData askInfoData, ImageView contentImg) {
        // With no ask info the image view's visibility is left unchanged. An empty image path
        // hides it.
        if (askInfoData == null) {
            return;
        }
        String ask_img = askInfoData.getImg();
        if (!StringUtils.isEmpty(ask_img)) {
            contentImg.setVisibility(View.VISIBLE);
            // The cast requires the image's parent to be a LinearLayout; any other layout params
            // throw ClassCastException. The server-reported height and width are handed to the
            // scaler together with these params and the view before the image is loaded.
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) contentImg.getLayoutParams();
            //调整图片大小
            DeliverImageScaleShow deliverImageScaler = DeliverImageScaleShow.createDeliver(
                    askInfoData.getImg_height(), askInfoData.getImg_width(), imageParams, contentImg);
            DeliverImageScaler.applyImageScale(deliverImageScaler);
            // The server returns a relative path, so BASE_URL is prefixed. The same full URL is
            // used for loading and for the tap-to-preview.
            final String imageUrl = ApiUrls.BASE_URL + ask_img;
            ImageLoader.load(this, imageUrl, contentImg);
            //添加对图片的点击放大查看
            contentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePreviewHelper.show(ExameVipReply.this, imageUrl, contentImg);
                }
            });
        } else {
            contentImg.setVisibility(View.GONE);
        }
    }

    /**
     * 获取问题详情
     */
    private void loadAskDetail(String askId) {

        // Parameters are askId, page, uid and the app's current category_id. beginTime is added
        // only for pages beyond the first, so a page-one request always starts fresh.
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        HashMap<String, String> params = new HashMap<>();
        params.put("askId", String.valueOf(askId));
        params.put("page", String.valueOf(currentPage));
        params.put("uid", String.valueOf(uid));
        //需要根据类别更新数据
        params.put("category_id", String.valueOf(BaseApplication.getInstance().getCategoryId()));

        if (currentPage > 1) {
            params.put("beginTime", String.valueOf(beginTime));
        }
        // GsonRequest parses the whole body into AskDetailData. Both listeners run on the main
        // thread, which is why they touch views directly.
        GsonRequest<AskDetailData> askDetailRequest = new GsonRequest<>(Request.Method.POST, ApiUrls.BASE_URL + ApiUrls.ASK_DETAIL, AskDetailData.class, params, new Response.Listener<AskDetailData>() {
            @Override
            public void onResponse(AskDetailData askDetailData) {
                // Success switches the empty layout's state and stores askInfo before renderDetail
                // runs. Later clicks on edit read this field.
                if (askDetailData.getCode() == 1) {
                    emptyLayout.setErrorType(4);
                    askInfo = askDetailData.getAskInfo();
                    renderDetail(askDetailData);
                } else {
                    // Non-success codes are handled only while isFirstPage is true. In that case
                    // the response's role, follow and question fields are copied and the empty
                    // layout itself is filled with the question, author and listeners; on later
                    // pages the response is ignored.
                    if (isFirstPage) {
                        //用于判断是不是VIP用户
                        isVip = askDetailData.getAskInfo().getMyIsVip() == 1;
                        beginTime = askDetailData.getBeginTime();
                        isCertifiedTeacher = askDetailData.getMyIsCertifiedTeacher() == 1;
                        isAssistant = askDetailData.getAskInfo().getMyIsAssistant() == 1;
                        vipIntroducePath = askDetailData.getAskInfo().getVipIntroducePath();
                        isAttention = askDetailData.getIsAttention();
                        questionId = askDetailData.getAskInfo().getQuestion_id();
                        askInfo = askDetailData.getAskInfo();
                        // Final copy so the anonymous listeners below can read the response after
                        // this method returns.
                        final AskDetailData detail = askDetailData;
                        emptyLayout.setErrorType(11);
                        emptyLayout.setTitleContent1(askDetailData.getAskInfo().getContent());
                        emptyLayout.setAnswerName1(askDetailData.getAskInfo().getUser_name());
                        emptyLayout.setAnswerHeader1(ApiUrls.BASE_URL + askDetailData.getAskInfo().getUser_img());
                        emptyLayout.setChecked(isAttention);
                        emptyLayout.setIv_marke(askDetailData);
                        if (type == 1) {
                            emptyLayout.setTv_parse_txt(askDetailData.getAskInfo().getTestitemsName(), context);
                            emptyLayout.setV_rect(ResourceUtils.getDrawableById(R.drawable.ic_group));
                        } else {
                            emptyLayout.setTv_parse_txt1(askDetailData.getTestpaperName(), context);
                            emptyLayout.setV_rect(ResourceUtils.getDrawableById(R.drawable.icon_form_questions));
                        }
                        // The author of the question gets no follow control in the empty layout.
                        if (askInfo.getUser_id() == uid) {
                            emptyLayout.hideCheck(true);
                        } else {
                            emptyLayout.hideCheck(false);
                        }
                        emptyLayout.setEditStatus(askInfo.getEditStatus());
                        emptyLayout.setOnEditListener(new EditListener() {
                            @Override
                            public void onEdit() {
                                // Reads the askInfo field at click time, so editing opens only
                                // while the latest loaded status is 1.
                                if (askInfo.getEditStatus() == 1) {
                                    Intent intent = new Intent(ExameVipReply.this, AddQuestionActivity.class);
                                    intent.putExtra("AskInfoData", askInfo);
                                    startActivity(intent);
                                }
                            }
                        });
                        emptyLayout.setOnReplyListener(new ReplyListener() {
                            @Override
                            public void onReply() {
                                goAnswer();

                            }
                        });
                        emptyLayout.setOnConcernListener(new ConcernListener() {
                            @Override
                            public void onConcern() {
                                // The same toggle as the header's follow row in onClick: 0
                                // follows, anything else unfollows.
                                if (isAttention == 0) {
                                    follow();
                                } else {
                                    cancelFollow();
                                }
                            }
                        });
                        emptyLayout.setOnParseTxtListener(new ParseTxtListener() {
                            @Override
                            public void onParseTxt() {
                                if (type == 1) {
                                    Intent it = new Intent(context, ToExamPoActivity.class);
                                    Bundle b = new Bundle();//创建一个Bundle对象
                                    b.putInt("id", detail.getTestitemsId());//将数据放进b中这里的put根据数据类型（int、String等）而定
                                    it.putExtras(b);//将b放进Intent中
                                    context.startActivity(it);
                                } else {
                                    Intent it = new Intent(context, QuestionChersultActivity.class);
                                    Bundle b = new Bundle();//创建一个Bundle对象
                                    b.putInt("questionId", detail.getQuestionId());//将数据放进b中这里的put根据数据类型（int、String等）而定
                                    it.putExtras(b);//将b放进Intent中
                                    context.startActivity(it);
                                }

                            }
                        });
                        // The avatar and the name both open the author's home page with the
                        // author's user id.
                        emptyLayout.getIv_answer_header51().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, UserHomeActivity.class);
                                intent.putExtra("uid", detail.getAskInfo().getUser_id());
                                context.startActivity(intent);
                            }
                        });
                        emptyLayout.getTv_answer_name51().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, UserHomeActivity.class);
                                intent.putExtra("uid", detail.getAskInfo().getUser_id());
                                context.startActivity(intent);
                            }
                        });
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {//CALL BACK..加载失败
                // On network failure currentPage keeps whatever value the caller set before the
                // request.
                emptyLayout.setErrorType(1);
                ToastUtils.showCustomToast(context, "获取信息失败,请检查网络!");
            }
        });
        //网络请求添加到线程请求池
        askDetailRequest.setRetryPolicy(new DefaultRetryPolicy2());
        // The request uses the app's DefaultRetryPolicy2 and goes on the shared queue from
        // BaseApplication; every request in this activity is sent the same way.
        requestQueue.add(askDetailRequest);
    }

    /**
     * Asks the share service for share data for a key id. onClick passes type "2" with the
     * question id, or "3" with a comment id. On code 1 the bean is stored, pushed into ShareModel
     * and the share UI is shown anchored to the page root. Errors and other codes show nothing.
     */
    private void requestShare(String id, final String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("keyId", id);
        final View anchor = findViewById(R.id.ll_exam_reply);

        shareModel.requestShareData(map, new HttpUtil.ResponseCallback<ShareBean>() {
            @Override
            public void onResponse(ShareBean obj) {
                ShareBean shareBean = (ShareBean) obj;
                if (shareBean != null && shareBean.getCode() == 1) {
                    ExameVipReply.this.shareBean = shareBean;
                    shareModel.resetShareBean(ExameVipReply.this.shareBean);
                    shareModel.show(anchor);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * A null page sets the empty layout's state and leaves the current list untouched. Otherwise
     * the page replaces the list when isRefresh is set, or is appended to it during pull-up. The
     * adapter is created on first use and only notified afterwards.
     */
    private void showComments(List<AskCommentData> comments) {
        if (comments == null) {
            emptyLayout.setErrorType(3);
            return;
        }
        if (isRefresh) {
            commentList.clear();
        }
        commentList.addAll(comments);
        if (commentAdapter == null) {
            commentAdapter = new AskReplyAdapter(this, commentList);
            listView.setAdapter(commentAdapter);
        } else {
            commentAdapter.notifyDataSetChanged();
        }
        // Listeners are reattached on every call, so the adapter always has them once it exists.
        setCommentListeners();
        updateRefreshTime();
    }

    /**
     * 系统键盘
     *
     * @param show
     */
    private void toggleKeyboard(final boolean show) {
        // Runs 100 ms later on a Handler tied to the calling thread's looper, which here is the
        // main thread. toggleSoftInput flips the keyboard's current state rather than forcing it
        // on, and showing also moves focus to the reply box.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (show) {
                    mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    replyEdit.setFocusable(true);
                    replyEdit.requestFocus();
                } else {
                    mgr.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
                }
            }
        };
        handler.postDelayed(runnable, 100);
    }

    /**
     * Registers this activity with the default EventBus so that onEventMainThread receives
     * LoginSuccessEvent. Called in onCreate and undone in onDestroy.
     */
    private void registerEventBus() {
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }


    /**
     * Reads the String "askId" and the Integer "type" extras. Without extras both keep their
     * defaults, null and 0.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            askId = (String) extras.get("askId");
            type = (Integer) extras.get("type");
        }
    }

    private void setCommentListeners() {
        commentAdapter.setReplyListener(new CommentReplyListener() {
            @Override
            public void onReplyClick(AskCommentData comment) {
                LogUtil.debug(tag, comment.getContent());
                replyToId = comment.getId();
                isReplyToAsk = false;
                setReplyVisible(true);
                replyEdit.setText("");
                replyEdit.setHint("@" + comment.getUser_name());
            }
        });
        commentAdapter.setLikeListener(new CommentLikeListener() {
            @Override
            public void onLikeClick(AskCommentData comment, int position) {
                likeComment(comment, position);
            }
        });
    }


    /**
     * 初始化控件
     */
    private void initViews() {

        // Each clickable view registers this activity, so onClick sees every tap and dispatches by
        // id.
        backIcon = (ImageView) findViewById(R.id.zhuce1_back);
        backIcon.setOnClickListener(this);

        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setOnClickListener(this);

        shareIcon = (ImageView) findViewById(R.id.iv_share);
        shareIcon.setOnClickListener(this);

        indexIcon = (ImageView) findViewById(R.id.tv_index);
        indexIcon.setOnClickListener(this);
        pullRefreshList = (PullToRefreshListView) findViewById(R.id.ll_tab11_lsv);
        // Loading by pulling up is off and loading by scrolling is on. Either way the next page
        // goes through the pull-up callback that renderDetail installs.
        pullRefreshList.setPullLoadEnabled(false);
        pullRefreshList.setScrollLoadEnabled(true);
        listView = pullRefreshList.getRefreshableView();
        ResourceUtils.setListDivider(listView);
        // A transparent selector and no scrollbar keep rows from highlighting or showing edge
        // shading when scrolled.
        listView.setMinimumHeight(DensityUtil.dp2px(20));
        //去除滚动条上下选中的阴影
        listView.setSelector(new ColorDrawable(0));
        //取消滚动条（顶部不拉伸）
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnItemClickListener(this);

        emptyLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
        // Initial empty-layout state shown until the first response replaces it. Clicking the
        // layout falls through to onClick's default branch.
        emptyLayout.setErrorType(2);
        emptyLayout.setOnClickListener(this);

        replyEdit = (EditText) findViewById(R.id.am_et_msg);
        saveButton = (Button) findViewById(R.id.am_b_save);
        saveButton.setOnClickListener(this);

        // Reply bar shown and hidden only through setReplyVisible, which also toggles the
        // keyboard.
        replyLayout = (LinearLayout) findViewById(R.id.am_ll_liuyan);
    }

    /**
     * Inflates a small menu, hides its top section and shows the body, relabelled 删除, plus the
     * share row. Both rows route to onClick: the body opens delete confirmation and the share row
     * calls requestShare for the question.
     */
    private void showMorePopup() {
        View popunwindwow = View.inflate(context, R.layout.layout_parse_answer_view, null);
        RelativeLayout layoutTop = (RelativeLayout) popunwindwow.findViewById(R.id.llayout01);
        layoutTop.setVisibility(View.GONE);
        RelativeLayout body = (RelativeLayout) popunwindwow.findViewById(R.id.llayout02);
        body.setVisibility(View.VISIBLE);
        RelativeLayout layout3 = (RelativeLayout) popunwindwow.findViewById(R.id.rl_share);
        layout3.setVisibility(View.VISIBLE);

        deleteText = (TextView) body.findViewById(R.id.tv_error_feedback);
        deleteText.setText("删除");
        body.setOnClickListener(this);
        layout3.setOnClickListener(this);

        // A new PopupWindow is built on every call. It is focusable and dismissed by outside
        // touches; its transparent background is what lets outside touches dismiss it.
        popupWindow = new PopupWindow(popunwindwow, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setTouchable(true);
        int[] location = new int[2];
        indexIcon.getLocationInWindow(location);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // Drops below indexIcon, offset sideways by half the icon's layout width and 18 pixels
            // down. The window is dimmed to 0.7 alpha and restored to 1 by the dismiss listener.
            popupWindow
                    .showAsDropDown(indexIcon, indexIcon.getLayoutParams().width / 2, 18);
            backgroundAlpha(0.7f);
        }
    }

    /**
     * 删除问题方法
     */
    private void deleteQuestion() {
        // Sends uid, plus askId only when askInfo has loaded. Code 1 shows a toast and closes the
        // activity; other codes give no feedback, and network errors show 删除失败.
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        HashMap<String, String> param = new HashMap<>();
        param.put("uid", String.valueOf(uid));
        if (askInfo != null) {
            param.put("askId", String.valueOf(askInfo.getId()));
        }
        GsonRequest<Base> request = new GsonRequest<>(Request.Method.POST, ApiUrls.BASE_URL + ApiUrls.DELETE_ASK,
                Base.class, param, new Response.Listener<Base>() {

            @Override
            public void onResponse(Base baseResult) {
                if (baseResult.getCode() == 1) {
                    ToastUtils.showCustomToast(ExameVipReply.this, "删除成功");
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {//CALL BACK..加载失败
                ToastUtils.showCustomToast(ExameVipReply.this, "删除失败");
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        requestQueue.add(request);
    }

    /**
     * Deletes the selected comment by id. Success resets to page one, scrolls to the top and
     * reloads so the list no longer contains it. Failure closes the comment popup and shows a
     * toast.
     */
    private void deleteComment() {
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        HashMap<String, String> params = new HashMap<>();
        if (selectedComment != null) {
            params.put("msgId", String.valueOf(selectedComment.getId()));
        }
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        GsonRequest<Base> request = new GsonRequest<>(Request.Method.POST, ApiUrls.DELETE_ASK_MSG, Base.class, params, new Response.Listener<Base>() {
            @Override
            public void onResponse(Base baseResult) {
                if (baseResult.getCode() == 1) {
                    ToastUtils.showCustomToast(context, "删除成功");
                    isRefresh = true;
                    listView.setSelection(0);
                    currentPage = 1;
                    loadAskDetail(askId);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {//CALL BACK..加载失败
                detailPopup.dismiss();
                ToastUtils.showCustomToast(context, "删除失败");

            }
        });

        request.setRetryPolicy(new DefaultRetryPolicy2());
        requestQueue.add(request);
    }


    /**
     * validate input and send reply
     */
    private void submitReply() {
        // Login is checked first, then non-empty text. Only after both pass is the text copied
        // into replyContent, which postReply reads.
        if (BaseApplication.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(replyEdit.getText())) {
                replyContent = replyEdit.getText().toString();
            } else {
                Toast.makeText(this, "请输入内容后在留言", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            ToastUtils.showToastById(context, R.string.unlogin);
            IntentUtils.startSignInActivity(context);
            return;
        }
        postReply();
    }

    /**
     * post reply to server
     */
    private void postReply() {
        // _waitDialog comes from BaseActivity and is shown until either callback runs. uid is sent
        // only when positive.
        _waitDialog = DialogHelper.getWaitDialog(this, "正在回复中...");
        _waitDialog.show();
        int uid = BaseApplication.getInstance().getUserId();
        HashMap<String, String> params = new HashMap<>();
        if (uid > 0) {
            params.put("uid", String.valueOf(uid));
        }
        params.put("content", String.valueOf(replyContent));
        // followId carries replyToId, which is the id of the last comment chosen for reply, or 0
        // if none has been chosen.
        params.put("followId", String.valueOf(replyToId));
        params.put("testitemsId", String.valueOf(testitemsId));
        params.put("askId", String.valueOf(askId));
        RequestQueue requestQueue = BaseApplication.getRequestQueue();

        GsonRequest<AddAskBean> addAskRequest = new GsonRequest<>(Request.Method.POST,
                ApiUrls.BASE_URL + ApiUrls.ADD_ASK_MSG, AddAskBean.class, params, new Response.Listener<AddAskBean>() {
            @Override
            public void onResponse(AddAskBean addAskBean) {
                _waitDialog.dismiss();
                // Code 1 reloads page one and hides the reply bar. Any other code keeps the bar
                // open with its text, so the user can shorten it and resend.
                if (addAskBean.getCode() == 1) {
                    ToastUtils.showCustomToast(context, "评论成功!");
                    refreshAfterReply();
                } else {
                    ToastUtils.showCustomToast(context, "提交失败，请检查内容是否超过字数限制");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {//CALL BACK..加载失败
                hideWaitDialog();
                LogUtil.info(tag, "onErrorResponse" + error.toString());
                ToastUtils.showCustomToast(context, "提交反馈失败,请检查网络!");
            }
        });
        addAskRequest.setRetryPolicy(new DefaultRetryPolicy2());
        requestQueue.add(addAskRequest);
    }

    /**
     * Resets paging so the reloaded first page replaces the list and the new reply appears, then
     * hides the reply bar and keyboard.
     */
    private void refreshAfterReply() {
        isRefresh = true;
        listView.setSelection(0);
        currentPage = 1;
        loadAskDetail(askId);
        setReplyVisible(false);
    }

    /**
     * Sets the pull-to-refresh label to the current time in MM-dd HH:mm form.
     */
    private void updateRefreshTime() {
        String time = formatTime(System.currentTimeMillis());
        pullRefreshList.setLastUpdatedLabel(time);
    }

    /**
     * 取消关注方法
     */
    private void cancelFollow() {
        // Logged-out users are sent to sign-in instead. On code 1 the empty layout, the
        // isAttention field and the header's checkbox and label all switch to not-following. The
        // header views exist only after renderDetail, hence the null check.
        if (BaseApplication.getInstance().isLogin()) {
            apiRequest = new ApiRequest();
            String url = ApiUrls.BASE_URL + ApiUrls.CANCEL_ATTENTION;
            HashMap<String, String> params = new HashMap<>();
            params.put("askId", String.valueOf(askId));
            params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
            apiRequest.request(url, params);
            apiRequest.setCallback(new ApiRequest.ApiCallback() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void onResponse(JSONObject apiResult) {
                    int code = apiResult.optInt("code");
                    if (code == 1) {
                        emptyLayout.setChecked(0);
                        isAttention = 0;
                        if (followCheckBox != null && followText != null) {
                            followCheckBox.setChecked(false);
                            followText.setText("关注");
                        }
                        ToastUtils.showCustomToast(context, "取消关注！");
                    }

                }
            });
        } else {
            ToastUtils.showToastById(context, R.string.unlogin);
            IntentUtils.startSignInActivity(context);
        }
    }

    /**
     * 关注方法
     */
    private void follow() {
        // The mirror of cancelFollow using HttpUtil with a parsed Base. On code 1 the same three
        // places switch to following and a reward toast is shown. isUpgrade 1 also opens the
        // upgrade dialog.
        if (BaseApplication.getInstance().isLogin()) {
            apiRequest = new ApiRequest();
            String url = ApiUrls.BASE_URL + ApiUrls.ADD_ATTENTION;
            HttpParamsMap httpParamsMap = new HttpParamsMap();
            httpParamsMap.put("askId", String.valueOf(askId));
            httpParamsMap.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
            HttpUtil.post(url, httpParamsMap, new HttpUtil.ResponseCallback<Base>() {
                @Override
                public void onResponse(Base obj) {
                    Base base = (Base) obj;
                    int code = base.getCode();
                    int isUpgrade = base.getIsUpgrade();
                    if (code == 1) {
                        emptyLayout.setChecked(1);
                        isAttention = 1;
                        if (followCheckBox != null && followText != null) {
                            followCheckBox.setChecked(true);
                            followText.setText("已关注");
                        }
                        ToastUtils.showRewardToast(context, "关注成功！", base);
                        if (isUpgrade == 1) {
                            UpgradeDialogUtils.show(ExameVipReply.this, base);
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        } else {
            ToastUtils.showToastById(context, R.string.unlogin);
            IntentUtils.startSignInActivity(context);
        }
    }

    /**
     * Opens the VIP answer screen with request code 0. onActivityResult reloads page one when that
     * screen returns result code 900 with data.
     */
    private void goAnswer() {
        //判断是否登录
        if (BaseApplication.getInstance().isLogin()) {
            // Both ids go as strings; questionId is whatever the last detail response provided, 0
            // before any response.
            Intent ask_intent = new Intent(context, AddQuestionVipActivity.class);
            ask_intent.putExtra("id", String.valueOf(questionId));
            ask_intent.putExtra("askId", String.valueOf(askId));
            ((Activity) context).startActivityForResult(ask_intent, 0);
            ((Activity) context).overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
        } else {
            ToastUtils.showToastById(context, R.string.unlogin);
            IntentUtils.startSignInActivity(context);
        }
    }

    /**
     * Sends the comment id and the viewer id. On code 1 the adapter updates the like count for
     * that row. A UserLinkBean of viewer id and comment id, marked as clicked, is then added to
     * UserLinkModel, and the model's whole list is saved as JSON under "USER_LINK_STRING".
     */
    protected void likeComment(final AskCommentData comment, final int position) {
        apiRequest = new ApiRequest();
        String url = ApiUrls.BASE_URL + ApiUrls.PRAISE_ASK_MSG;
        HttpParamsMap httpParamsMap = new HttpParamsMap();
        httpParamsMap.put("msgId", String.valueOf(comment.getId()));
        httpParamsMap.put("uid",
                String.valueOf(BaseApplication.getInstance().getUserId()));
        HttpUtil.post(url, httpParamsMap, new HttpUtil.ResponseCallback<Base>() {

            @Override
            public void onResponse(Base obj) {
                Base base = (Base) obj;
                int code = base.getCode();
                int isUpgrade = base.getIsUpgrade();
                if (code == 1) {
                    commentAdapter.refreshLikeCount(position, listView);
                    ToastUtils.showCustomToast(context, "点赞成功");
                    if (isUpgrade == 1) {
                        UpgradeDialogUtils.show(ExameVipReply.this, base);
                    }
                    //通过Gson保存点赞信息
                    int toId = comment.getId();
                    int selfId = BaseApplication.getInstance().getUserId();
                    UserLinkBean userLinkBean = new UserLinkBean(selfId, toId);
                    userLinkBean.setClick(true);
                    UserLinkModel.addUserLinkBean(userLinkBean);
                    Gson gson = new Gson();
                    String usersString = gson.toJson(UserLinkModel.getmUsers());
                    SpUtils.putString(ExameVipReply.this.context, "USER_LINK_STRING", usersString);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Called only for code-1 responses. It copies testitemsId and beginTime, inflates a new header
     * for the question, sets the role and follow fields, adds the header to the list, works out
     * the page count and then hands comments to showComments.
     */
    protected void renderDetail(AskDetailData askDetailData) {
        //更新部分视图
        testitemsId = askDetailData.getTestitemsId();
        beginTime = askDetailData.getBeginTime();
        final List<AskCommentData> comments = askDetailData.getAskMsgPage().getList();

        // A fresh header is inflated on every load, including each pull-up page. The previous one
        // is swapped out further down so only one is attached.
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_exam_vip_answerheader2, null);
        //头部内容
        TextView askContent = (TextView) headerView.findViewById(R.id.tv_empty_title5);
        //问题图片
        ImageView askImage = (ImageView) headerView.findViewById(R.id.img_exam_vip_header);
        showAskImage(askDetailData.getAskInfo(), askImage);
        showAskContent(askDetailData, askContent);
        TextView answerName = (TextView) headerView.findViewById(R.id.tv_answer_name5);
        answerName.setText(askDetailData.getAskInfo().getUser_name());
        //问题作者头像
        ImageView answerHeader = (ImageView) headerView.findViewById(R.id.iv_answer_header5);//头像
        //头像姓名点击事件
        final AskDetailData detail = askDetailData;
        // The author's name and avatar both open the author's home page, as in the empty layout.
        answerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("uid", detail.getAskInfo().getUser_id());
                context.startActivity(intent);
            }
        });
        answerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, UserHomeActivity.class);
                intent.putExtra("uid", detail.getAskInfo().getUser_id());
                context.startActivity(intent);
            }
        });

        String faceImageUrl = ApiUrls.BASE_URL + askDetailData.getAskInfo().getUser_img();//头像
        ImageLoader.loadAvatar(context, faceImageUrl, answerHeader);

        TextView allAnswer = (TextView) headerView.findViewById(R.id.tv_menu1);//全部回答
        // The total shown comes from the server's message count, not from the size of the loaded
        // list.
        allAnswer.setText("全部回答(" + askDetailData.getMsgTotalCount() + ")");
        //回答
        RelativeLayout learningTxt = (RelativeLayout) headerView.findViewById(R.id.rl_learning);
        //关注
        RelativeLayout frovateTxt = (RelativeLayout) headerView.findViewById(R.id.rl_frovate);
        //编辑
        LinearLayout editTxt = (LinearLayout) headerView.findViewById(R.id.ll_edit);
        //认证标识
        markText = (TextView) headerView.findViewById(R.id.iv_marke);
        //颜色标识
        ImageView vRect = (ImageView) headerView.findViewById(R.id.v_rect);
        //考点解析标
        resultTagLayout = (RelativeLayout) headerView.findViewById(R.id.v_result_tag);
        // Final copy for the listener. The type check runs at click time and picks the same two
        // targets as the empty layout's parse listener.
        final AskDetailData finalAskDetailData = askDetailData;
        resultTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    //解析考点
                    Intent it = new Intent(context, ToExamPoActivity.class);
                    Bundle b = new Bundle();//创建一个Bundle对象
                    b.putInt("id", finalAskDetailData.getTestitemsId());//将数据放进b中这里的put根据数据类型（int、String等）而定
                    it.putExtras(b);//将b放进Intent中
                    context.startActivity(it);
                } else {
                    Intent it = new Intent(context, QuestionChersultActivity.class);
                    Bundle b = new Bundle();//创建一个Bundle对象
                    b.putInt("questionId", finalAskDetailData.getQuestionId());//将数据放进b中这里的put根据数据类型（int、String等）而定
                    it.putExtras(b);//将b放进Intent中
                    context.startActivity(it);
                }
            }
        });

        //题型标志
        TextView parseText = (TextView) headerView.findViewById(R.id.tv_parse_txt);

        // Edit, answer and follow rows in the header all route to onClick by id.
        editTxt.setOnClickListener(this);
        learningTxt.setOnClickListener(this);
        frovateTxt.setOnClickListener(this);

        followCheckBox = (CheckBox) headerView.findViewById(R.id.ch_frovate);
        followText = (TextView) headerView.findViewById(R.id.tv_frovate);
        // isAttention and questionId are refreshed from every successful load, so follow toggles
        // and goAnswer use the latest server values.
        isAttention = askDetailData.getIsAttention();
        questionId = askDetailData.getAskInfo().getQuestion_id();

        //用于判断是不是VIP用户
        isVip = askDetailData.getAskInfo().getMyIsVip() == 1;
        isCertifiedTeacher = askDetailData.getMyIsCertifiedTeacher() == 1;
        isAssistant = askDetailData.getAskInfo().getMyIsAssistant() == 1;
        // Badges come from the author's flags, with priority certified teacher, then assistant,
        // then any VIP level of 1 or more, then plain. The plain case clears the background so a
        // reused view keeps no old badge.
        vipIntroducePath = askDetailData.getAskInfo().getVipIntroducePath();
        //判断用户身份，分别给与不同的标识区分
        if (askDetailData.getAskInfo().getIsCertifiedTeacher() == 1) {
            answerName.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
            markText.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
            markText.setTextColor(ResourceUtils.getColorById(R.color.white));
            markText.setText("认证教师");
        } else if (askDetailData.getAskInfo().getIsAssistant() == 1) {
            answerName.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
            markText.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
            markText.setTextColor(ResourceUtils.getColorById(R.color.white));
            markText.setText("助理教师");
            LogUtil.info(tag, "助理教师");
        } else if (askDetailData.getAskInfo().getIsVip() >= 1) {
            answerName.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
            markText.setBackground(ResourceUtils.getDrawableById(R.drawable.icon_vip_answer));
            markText.setText("");
        } else {
            answerName.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
            markText.setBackground(null);
            markText.setText("");
        }

        //显示考点解析
        if (type == 1) {
            // The source tag is hidden when the relevant name is empty. type 1 labels it 来自考点 with
            // the test-item name, and other types label it 来自试题 with the test-paper name.
            if (TextUtils.isEmpty(askDetailData.getAskInfo().getTestitemsName())) {
                resultTagLayout.setVisibility(View.GONE);
            } else {
                resultTagLayout.setVisibility(View.VISIBLE);
                parseText.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
                parseText.setText("来自考点:" + askDetailData.getAskInfo().getTestitemsName());
                vRect.setBackground(ResourceUtils.getDrawableById(R.drawable.ic_group));
            }
        } else {
            if (TextUtils.isEmpty(askDetailData.getTestpaperName())) {
                resultTagLayout.setVisibility(View.GONE);
            } else {
                resultTagLayout.setVisibility(View.VISIBLE);
                parseText.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
                parseText.setText("来自试题:" + askDetailData.getTestpaperName());
                vRect.setBackground(ResourceUtils.getDrawableById(R.drawable.icon_form_questions));
            }
        }

        // If a header is attached, the one stored from the previous render is removed first. The
        // new one is added as not selectable, so it occupies list position 0.
        if (listView.getHeaderViewsCount() != 0) {
            listView.removeHeaderView(addedHeaderView);
        }
        addedHeaderView = headerView;
        listView.addHeaderView(addedHeaderView, null, false);


        // Both values come from the message page of this response and feed the page count below.
        pageSize = askDetailData.getAskMsgPage().getPageSize();
        totalRow = askDetailData.getAskMsgPage().getTotalRow();

        // A null list only finishes the refresh indicators, and only when not on the first page;
        // the adapter must already exist in that case.
        if (comments == null || comments.size() < 0) {
            if (!isFirstPage){
                isFirstPage = false;
                commentAdapter.notifyDataSetChanged();
                pullRefreshList.onPullDownRefreshComplete();
                pullRefreshList.onPullUpRefreshComplete();
            }

        } else {
            isFirstPage = true;
            // totalPage is ceil(totalRow / pageSize) in float. For example, 23 rows at 10 per page
            // gives 3. Zero rows gives 0, which is raised to 1 so page one still renders. With
            // pageSize 0 and no rows, 0/0 is NaN, which casts to 0 and is also raised to 1.
            totalPage = (int) Math.ceil((float) totalRow / (float) pageSize);
            if (totalPage == 0) {
                totalPage = 1;
                pullRefreshList.onPullDownRefreshComplete();
                pullRefreshList.onPullUpRefreshComplete();
            }

            // A page within range is shown. Past the end nothing is appended and hasMoreData goes
            // false. For example, with totalPage 3, a pull-up from page 3 asks for page 4, so this
            // branch rejects it.
            if (currentPage <= totalPage) {
                hasMoreData = true;
                showComments(comments);
            } else {
                isFirstPage = false;
                hasMoreData = false;
            }
            //无论怎样都要添加
            pullRefreshList.onPullDownRefreshComplete();
            pullRefreshList.onPullUpRefreshComplete();
        }
        // The listener is replaced on every render. Pull-down resets to page one and reloads.
        // Pull-up turns off list clearing and asks for the next page; once currentPage is past
        // totalPage it only shows the last-page toast and tells the view there is no more data.
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                listView.setSelection(0);
                currentPage = 1;
                loadAskDetail(askId);

                // The indicators are completed right after the request is queued, not when its
                // response arrives.
                pullRefreshList.onPullDownRefreshComplete();
                pullRefreshList.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                isRefresh = false;
                isFirstPage = false;

                if (currentPage > totalPage) {
                    ToastUtils.showCustomToast(context, "已到达最后一页！");
                    hasMoreData = false;
                    pullRefreshList.setHasMoreData(hasMoreData);
                } else {
                    // Incrementing before loading means a failed request leaves currentPage one
                    // ahead. The next pull-up then asks for the page after it.
                    currentPage++;
                    loadAskDetail(askId);
                    pullRefreshList.onPullUpRefreshComplete();
                }
                if (commentAdapter != null) {
                    commentAdapter.notifyDataSetChanged();
                }
            }
        });
        updateRefreshTime();
    }

    /**
     * The only place the reply bar's visibility changes. The keyboard follows it after a short
     * delay.
     */
    protected void setReplyVisible(boolean flag) {
        replyLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        toggleKeyboard(flag);
    }

    //----------VIP相关的代码块--------

    /**
     * 判断是否是VIP用户
     */
    public boolean isVipUser() {
        // Viewer-role getters return what the last detail response said, and false before the
        // first response.
        return isVip;
    }

    /**
     * 判断是否是助理用户
     */
    public boolean isAssistantUser() {
        return isAssistant;
    }

    /**
     * 判断是否是认证用户
     */
    public boolean isCertifiedUser() {
        // True when the last response marked the viewer as a certified teacher.
        return isCertifiedTeacher;
    }

    /**
     * 打开vip页面，
     */
    //需要页面的url
    public void openVipPage() {
        // Does nothing when no intro path was returned. Otherwise uid and category_id are appended
        // as a query string and the page opens in CommonWebViewActivity. The path is expected to
        // carry no query string of its own.
        if (!StringUtils.isEmpty(vipIntroducePath)) {
            String urlGiveAnswer = vipIntroducePath + "?uid=" + BaseApplication.getInstance().getUserId() + "&category_id=" + BaseApplication.getInstance().getCategoryId();
            CommonWebViewActivity.start(this.context, "VIP购买页", "VIP特权说明", urlGiveAnswer);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ShareModel receives every result first. After that, only request code 0 from goAnswer
        // with result code 900 and non-null data triggers a page-one reload.
        shareModel.onActivityResult(requestCode, resultCode, data);
        //提交回答成功，刷新页面
        if (requestCode == 0 && resultCode == 900 && data != null) {
            isRefresh = true;
            currentPage = 1;
            loadAskDetail(askId);
        }
    }

    /**
     * The defaults share the question with type "2". Only the comment popup's share button may
     * switch to the selected comment with type "3".
     */
    @Override
    public void onClick(View v) {
        String id = String.valueOf(askId);
        String type = "2";
        switch (v.getId()) {
            case R.id.am_b_save:
                submitReply();
                break;
            case R.id.zhuce1_back:
                finish();
                break;
            //删除问题
            case R.id.llayout02:
                // Deleting the question asks for confirmation first. The reply bar is hidden as
                // soon as the dialog opens.
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle("删除问题");
                builder.setMessage("删除问题后其他用户将不能继续作答。");
                builder.setNegativeButton(R.string.cancel,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton(R.string.confirm,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteQuestion();
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
                setReplyVisible(false);
                break;
            case R.id.iv_share:
            case R.id.rl_share:
                requestShare(id, type);
                break;

            //分享问题
            case R.id.btn_share_comment:
                if (shareCommentId == 0) {
                    id = String.valueOf(askId);
                    type = "2";
                } else {
                    id = String.valueOf(shareCommentId);
                    type = "3";
                }
                requestShare(id, type);
                break;
            // This path checks for a positive user id rather than the login flag. It then aims the
            // reply at the selected comment exactly as the adapter's reply listener does.
            case R.id.btn_reply_comment:
                //留言
                if (BaseApplication.getInstance().getUserId() > 0) {
                    detailPopup.dismiss();
                    replyToId = selectedComment.getId();
                    isReplyToAsk = false;
                    setReplyVisible(true);
                    replyEdit.setText("");
                    replyEdit.setHint("@" + selectedComment.getUser_name());
                } else {
                    IntentUtils.startSignInActivity(this);
                }

                break;
            case R.id.btn_delete_comment:
                // The confirm dialog is shown and the comment popup closed straight away;
                // deleteComment runs only on confirm.
                CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
                dialogBuilder.setTitle(R.string.prompt);
                dialogBuilder.setMessage(R.string.post_delete);
                dialogBuilder.setPositiveButton(R.string.confirm,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteComment();
                                dialog.dismiss();
                            }
                        });
                dialogBuilder.setNegativeButton(R.string.cancel,
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                dialogBuilder.create().show();
                detailPopup.dismiss();

                break;
            case R.id.rl_learning:
            case R.id.tv_right:
                goAnswer();
                break;

            case R.id.tv_index://弹出popupWindow
                showMorePopup();
                break;
            // Same follow toggle as the empty layout's concern listener.
            case R.id.rl_frovate://关注
                if (isAttention == 0) {
                    follow();
                } else {
                    cancelFollow();
                }
                break;
            //编辑问题
            case R.id.ll_edit:
                // Unlike the empty layout's edit listener, this opens the editor without checking
                // editStatus.
                Intent intent = new Intent(this, AddQuestionActivity.class);
                intent.putExtra("AskInfoData", askInfo);
                startActivity(intent);
                break;
            default:
                // Any other registered view, including the empty layout, only hides the reply bar
                // and keyboard.
                setReplyVisible(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_point_vip_reply);
        registerEventBus();
        // shareBean is still null here; requestShare fills it later and passes it to ShareModel
        // with resetShareBean.
        shareModel = new ShareModel(this, shareBean);

        // context must be set before any request, because every toast and intent here reads this
        // field.
        context = this;
        readIntentExtras();
        uid = BaseApplication.getInstance().getUserId();
        if (askId == null) {
            finish();
        }
        initViews();
        loadAskDetail(askId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances registerEventBus from onCreate so events stop reaching this activity once it is
        // destroyed.
        unregisterEventBus();
    }

    /**
     * EventBus calls this on the main thread after a login. The new uid is picked up and the
     * current page reloaded, without resetting the paging fields.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        uid = BaseApplication.getInstance().getUserId();
        loadAskDetail(askId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because the header from renderDetail occupies position 0, so the comment
        // at index i is list row i + 1. The tapped comment also becomes the share target.
        selectedComment = commentAdapter.getComment(position - 1);
        shareCommentId = selectedComment.getId();

        if (BaseApplication.getInstance().getUserId() == selectedComment.getUser_id()) {
            detailPopup = new QuestionDetailPopUpWindow(ExameVipReply.this, ExameVipReply.this, 2);
        } else {
            detailPopup = new QuestionDetailPopUpWindow(ExameVipReply.this, ExameVipReply.this, 2);
        }
        // The popup is built with this activity as its click listener, so its share, reply and
        // delete buttons arrive in onClick. It is shown at the bottom centre of the page root.
        detailPopup.showAtLocation(findViewById(R.id.ll_exam_reply), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads page 1 as a refresh, replacing the list. On first start this follows
        // the load already made in onCreate.
        isRefresh = true;
        currentPage = 1;
        loadAskDetail(askId);
    }

}
