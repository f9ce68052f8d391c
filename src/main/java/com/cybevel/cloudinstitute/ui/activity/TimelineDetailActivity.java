/*
 * Shows one timeline post in detail: a header with author info, text, media, share card and like
 * list sits above a pull-to-refresh list of comments, with a reply bar and a menu for deleting
 * one's own post. onCreate reads the post id and an optional list bean from the intent, inflates
 * and wires the header, then starts two separate requests. loadDetail fetches the post, which
 * bindDetail and bindAskData put into the header, while the base list's overridden hooks (getUrl,
 * getParams, parseResponse, checkResponse, parseList) fetch and parse comment pages. askBean and
 * timelineDetailBean stay null until the detail response arrives, so delete, follow-button updates
 * and like counting depend on it. EventBus handlers for comment deletion, likes, replies, login
 * and follow changes patch the shared comment list and counters in place; the subscription starts
 * in onCreate and ends in onDestroy.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.CommentAdapter;
import com.cybevel.cloudinstitute.adapter.FullyGridLayoutManager;
import com.cybevel.cloudinstitute.adapter.GridImageShowAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BasePullToListViewActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverDynamicContentStyle;
import com.cybevel.cloudinstitute.data.DeliverImageScaleShow;
import com.cybevel.cloudinstitute.data.DeliverTimeLineDetailComment;
import com.cybevel.cloudinstitute.data.FileWidthHeightData;
import com.cybevel.cloudinstitute.data.TimeLineNewDataBean;
import com.cybevel.cloudinstitute.data.TimelineDataBean;
import com.cybevel.cloudinstitute.data.TimelineDetailBean;
import com.cybevel.cloudinstitute.data.TimelineLikeUserBean;
import com.cybevel.cloudinstitute.data.TimelineUpdatingCommentBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.event.DeleteCommentSuccessEvent;
import com.cybevel.cloudinstitute.event.DeleteDynamicSuccessEvent;
import com.cybevel.cloudinstitute.event.LoginSuccessEvent;
import com.cybevel.cloudinstitute.event.NewCommentPraiseEvent;
import com.cybevel.cloudinstitute.event.PraiseBottomSuccessEvent;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.event.TimelineUpdateItemEvent;
import com.cybevel.cloudinstitute.test.VideoPlayingActivity;
import com.cybevel.cloudinstitute.util.DelayTask;
import com.cybevel.cloudinstitute.util.DeliverImageScaler;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.TimeLineHelper;
import com.cybevel.cloudinstitute.util.TimelineUtils;
import com.cybevel.cloudinstitute.util.analytics.EventTracker5;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.util.img_preview.ImagePreviewHelper;
import com.cybevel.cloudinstitute.util.img_preview.UserViewInfo;
import com.cybevel.cloudinstitute.view.ShareDeletePopWindow;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.UserInfoView;
import com.cybevel.cloudinstitute.view.comment.CommentReplyView;
import com.cybevel.cloudinstitute.view.comment.CommentUpVoteListView;
import com.cybevel.cloudinstitute.view.decoration.SpacesItemDecoration;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.listener.OnResetListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimelineDetailActivity extends BasePullToListViewActivity implements CommentAdapter.OnCommentClickListener {

    protected ImageView mSingleImage, mImageVideoPlay;
    protected RecyclerView mMultiList;
    protected CommentReplyView commentReplyView;
    protected CommentUpVoteListView upVoteListView;
    protected GridImageShowAdapter picAdapter;
    /**
     * Post handed in by the caller under "timeline_bean". It is null when the screen was opened
     * with only an id; then follow requests go by dynamicId and reply counts are not broadcast.
     */
    protected TimeLineNewDataBean.DataBean.ListBean dataBean;
    protected ShareDeletePopWindow mPopWindow;
    protected View deleteView;
    /**
     * Title-bar index view that opens the share/delete popup. It stays hidden until bindDetail
     * finds that the viewer wrote the post.
     */
    protected View tvAction;
    /**
     * Last detail response, with askBean as its ask part. Both stay null until loadDetail
     * succeeds. The comment-count and like handlers read and update the counters kept here.
     */
    protected TimelineDetailBean timelineDetailBean;
    protected TimelineDetailBean.AskBean askBean;
    protected CommentAdapter commentAdapter;
    protected RelativeLayout mRelativeLayout;
    protected ImageView mImageLock, mImageShareLink;
    protected TextView mTextView, mTextPoint;
    protected View empty;
    private View headerView;
    private TextView content, date;
    protected TextView typeName;
    /**
     * Time the popup was last dismissed, used to ignore menu taps that come within 200 ms of it.
     */
    private long lastMenuClickTime;
    /**
     * Comment most recently tapped for a reply, set by onItemClick2.
     */
    protected TimelineUpdatingCommentBean.AskMsgPageBean.ListBean selectedCommentBean;
    protected UserInfoView infoView;
    /**
     * Refreshed from isFollowVisible() on every bindAskData call. Because the default
     * isFollowVisible returns this same field, it stays true unless a subclass overrides the hook.
     */
    private boolean isFollowShow = true;
    /**
     * Viewer's like state on this post. It comes from the detail response, is changed by
     * updatePraise and is compared with TimelineUtils.PraiseType.PRAISE_ON.
     */
    protected int topState;
    /**
     * User id read once in onCreate. bindDetail compares the post author with it to decide whether
     * the delete controls appear.
     */
    private int type_uid;

    // 分享商品的布局
    public View ll_buy_goods;
    public ImageView iv_goods_cover;
    public TextView tv_goods_name, tv_sale_price, tv_orig_price;
    /**
     * Post id from the intent extra "askId", 0 when absent. loadDetail, getParams and the follow
     * fallback send it as askId, and getTargetId returns it.
     */
    private int dynamicId;

    /**
     * The isRegistered check avoids a second register call, which EventBus rejects with an
     * exception.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Counterpart of registerEventBus, called from onDestroy.
     */
    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_timeline_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        getTitleBar().setVisibility(View.VISIBLE);
        // Subscribes before any request starts, so replies, likes and logins posted while the
        // screen is open reach the handlers below.
        registerEventBus();
        // readIntent must run before getTargetId and the dataBean check below, because both use
        // the fields it sets.
        readIntent();
        setTitle("");
        type_uid = BaseApplication.getInstance().getUserId();
        commentReplyView = (CommentReplyView) findViewById(R.id.commentReplyTimeLine);
        DeliverTimeLineDetailComment deliverTimeLineDetailComment = new DeliverTimeLineDetailComment();
        deliverTimeLineDetailComment.setMainId(getTargetId());
        // When no post came with the intent, the reply view gets no deliver here at all. It gets
        // one only when a comment is tapped in onItemClick2.
        if (dataBean != null) {
            deliverTimeLineDetailComment.setListBean(dataBean);
            commentReplyView.setTimeLineDetailDeliver(deliverTimeLineDetailComment, false);
        }
        commentReplyView.setActivity(this);
        commentReplyView.setCommentType(getCommentType());
        // The header is inflated without a parent and added as the list's first row. List
        // positions therefore count it: the header is position 0 and the first comment is position
        // 1.
        headerView = getLayoutInflater().inflate(R.layout.activity_timeline_detail_header, null);
        upVoteListView = (CommentUpVoteListView) headerView.findViewById(R.id.commentUpVoteList);
        upVoteListView.setCommentType(getCommentType());
        mMultiList = (RecyclerView) headerView.findViewById(R.id.recyclerMultiple);
        mSingleImage = (ImageView) headerView.findViewById(R.id.imgOnly);
        mImageVideoPlay = (ImageView) headerView.findViewById(R.id.imgVideoPlay);
        infoView = (UserInfoView) headerView.findViewById(R.id.view_user_info);
        empty = headerView.findViewById(R.id.relEmpty);
        content = (TextView) headerView.findViewById(R.id.tv_content);
        date = (TextView) headerView.findViewById(R.id.tv_data);
        mTextPoint = (TextView) headerView.findViewById(R.id.tv_share_point);
        typeName = infoView.getTypeNameTView();

        // 添加链接商品
        ll_buy_goods = headerView.findViewById(R.id.ll_buy_goods);
        iv_goods_cover = (ImageView) headerView.findViewById(R.id.iv_goods_cover);
        tv_goods_name = (TextView) headerView.findViewById(R.id.tv_goods_name);
        tv_sale_price = (TextView) headerView.findViewById(R.id.tv_sale_price);
        tv_orig_price = (TextView) headerView.findViewById(R.id.tv_orig_price);

        mRelativeLayout = (RelativeLayout) headerView.findViewById(R.id.relShareType);
        mImageLock = (ImageView) headerView.findViewById(R.id.imgShareLock);
        mTextView = (TextView) headerView.findViewById(R.id.tvShareType);
        mImageShareLink = (ImageView) headerView.findViewById(R.id.imgShareLink);
        ListView listView = getListView();
        ResourceUtils.setListDivider(listView);
        // On older Android versions ListView only accepted headers before setAdapter, so this
        // comes before setAdapter below.
        if (listView != null) {
            listView.addHeaderView(headerView);
        }
        // Retrying from the error state reloads only the post detail, not the comments.
        statusView.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                loadDetail();
            }
        });
        // Keyboard visibility switches the reply bar between its tap prompt and its input mode.
        KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.KeyboardListener() {

            @Override
            public void onKeyboardShow() {
                EventTracker5.onEvent("bkt_community_dynamic_details_comment_click");
                commentReplyView.showClickOrInput(false);
            }

            @Override
            public void onKeyboardHide() {
                commentReplyView.showClickOrInput(true);
            }
        });
        // The adapter shows the base class's data list. The event handlers below edit
        // getDataList() and then notify this adapter, so they change what it displays.
        commentAdapter = new CommentAdapter(mContext, getDataList(), R.layout.activity_timeline_detail_item);
        commentAdapter.setCommentType(getCommentType());
        commentAdapter.setListener(this);
        setAdapter(commentAdapter);
        // Comments and detail are requested at the same time, and either can finish first. That is
        // why updateEmptyView and updateCommentEmpty both set the empty view.
        requestData(false);
        loadDetail();
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentReplyView.clearStatus(false, true);
            }
        });
        tvAction = getTitleBar().getIndexView();
        mPopWindow = new ShareDeletePopWindow(this, tvAction);
        // Dismissing the popup restores the full window brightness that was dimmed when the menu
        // opened, and records the time for the check below.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
                lastMenuClickTime = System.currentTimeMillis();
            }
        });
        getTitleBar().setOnMenuButtonListener(new TitleBar.OnIndexButtonListener() {
            @Override
            public void onClick() {
                long currTime = System.currentTimeMillis();
                // Taps within 200 ms of the popup closing are ignored, so the tap that closes it
                // by touching the menu button does not reopen it at once. Example: dismissed at
                // t=1000 and tapped at t=1150 gives 150, which is not above 200, so nothing
                // happens.
                if (currTime - lastMenuClickTime > 200) {
                    EventTracker5.onEvent("bkt_community_dynamic_details_index_icon_click");
                    backgroundAlpha(0.7f);
                    mPopWindow.show();
                }
            }
        });
        // Stays hidden until bindDetail learns that the post belongs to the viewer. Together with
        // deleteView below, this keeps delete out of reach before the detail has loaded.
        tvAction.setVisibility(View.GONE);
        mPopWindow.setOnMenuClickListener(new ShareDeletePopWindow.OnDeleteClickListener() {
            @Override
            public void delete() {
                EventTracker5.onEvent("bkt_community_dynamic_details_delete_click");
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setTitle(getDeleteTitle());
                builder.setMessage(getDeleteMessage());
                // Subclasses change what confirming does through onDeleteConfirmed, and the texts
                // through getDeleteTitle and getDeleteMessage.
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDeleteConfirmed();
                        dialog.dismiss();
                    }
                });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        deleteView = mPopWindow.getDeleteView();
        deleteView.setVisibility(View.GONE);
        // Runs last, after every view and listener above exists, so subclasses can use them.
        setupExtra();
    }

    /**
     * Empty hook for subclasses.
     */
    protected void setupExtra() {
    }

    /**
     * The default returns the field, so the assignment in bindAskData keeps it true. A subclass
     * returns false to hide the follow button.
     */
    protected boolean isFollowVisible() {
        return isFollowShow;
    }

    /**
     * Comment type given to the reply view, the like list and the comment adapter. It is 1 unless
     * a subclass overrides it.
     */
    protected int getCommentType() {
        return 1;
    }

    protected int getTargetId() {
        return dynamicId;
    }

    protected String getDeleteTitle() {
        return "";
    }

    protected String getDeleteMessage() {
        return "删除后将无法继续查看该动态及评论，您确定要删除吗？";
    }

    protected void onDeleteConfirmed() {
        deleteDynamic();
    }

    /**
     * Needs askBean from a loaded detail; without it the request goes out with no askId and the
     * success event carries id 0. On code 1 it posts DeleteDynamicSuccessEvent with the deleted id
     * and finishes. Any other code, a null body or a network error only shows a toast. onAfter
     * hides the wait dialog opened at the start.
     */
    private void deleteDynamic() {
        showWaitDialog("");
        int uid = BaseApplication.getInstance().getUserId();
        HttpParamsMap map = new HttpParamsMap();
        map.put("uid", String.valueOf(uid));
        int askId;
        if (askBean != null) {
            askId = askBean.getId();
            map.put("askId", String.valueOf(askId));
        } else {
            askId = 0;
        }
        // Copied into a final local so the anonymous callback can capture it.
        final int deletedId = askId;
        HttpUtil.request(ApiUrls.TIMELINE_DELETE, map, new HttpUtil.ResponseCallback<Base>() {
            public void handleResponse(Base base) {
                if (base != null && base.getCode() == 1) {
                    ToastUtils.showCustomToast(mContext, "");
                    EventBus.getDefault().post(new DeleteDynamicSuccessEvent(deletedId));
                    finish();
                    return;
                }
                ToastUtils.showCustomToast(mContext, "");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showCustomToast(mContext, "");
            }

            @Override
            public void onResponse(Base response) {
                handleResponse(response);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Removes the first comment with the deleted id from the shared list and lowers the detail's
     * comment count by one, e.g. 5 becomes 4. hideCommentEmpty receives true while comments remain
     * and false at zero. The scan stops at the first null entry. The method returns right after
     * removing, so the loop never moves on over the changed list.
     */
    public void onEventMainThread(DeleteCommentSuccessEvent eventDeliver) {
        // The cast expects the base class to keep the comments in an ArrayList.
        ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> dataSet = (ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean>) getDataList();
        if (null == dataSet) {
            return;
        }
        int id = eventDeliver.getDeleteId();
        for (TimelineUpdatingCommentBean.AskMsgPageBean.ListBean commentBean : dataSet) {
            if (commentBean == null) {
                return;
            }
            if (commentBean.getId() == id) {
                dataSet.remove(commentBean);
                commentAdapter.notifyDataSetChanged();
                if (timelineDetailBean != null) {
                    int commentSum = timelineDetailBean.getCommentSum() - 1;
                    timelineDetailBean.setCommentSum(commentSum);
                    upVoteListView.updateCommentCount(commentSum);
                    upVoteListView.hideCommentEmpty(commentSum != 0);
                }
                return;
            }
        }
    }

    /**
     * After login the uid sent with every request changes, so both the detail and the comment list
     * are fetched again.
     */
    public void onEventMainThread(LoginSuccessEvent deliver) {
        loadDetail();
        requestData(false);
    }

    /**
     * Applies a like or unlike to one comment locally. A like adds one to top_count and sets
     * parise_status to 1; an unlike subtracts one and sets 0. Example: top_count 3 with isLike
     * true becomes 4. Only the matching row is redrawn, and the scan stops at a null entry.
     */
    public void onEventMainThread(NewCommentPraiseEvent eventDeliver) {
        int id = eventDeliver.getPraiseId();
        int type = eventDeliver.isLike() ? 1 : 0;
        List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> commentDap = getDataList();
        if (commentDap == null) {
            return;
        }
        int commentSize = commentDap.size();
        for (int i = 0; i < commentSize; i++) {
            TimelineUpdatingCommentBean.AskMsgPageBean.ListBean groupBean = commentDap.get(i);
            if (groupBean == null) {
                return;
            }
            if (groupBean.getId() == id) {
                int num = groupBean.getTop_count();
                if (type != 0) {
                    num++;
                } else {
                    num--;
                }
                groupBean.setTop_count(num);
                groupBean.setParise_status(type);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Like on the post from the bottom bar; updatePraise rebuilds the like list and its total.
     */
    public void onEventMainThread(PraiseBottomSuccessEvent eventDeliver) {
        updatePraise(eventDeliver.getLike(), eventDeliver.getUser());
    }

    /**
     * Refreshes the comments at once and again after 1000 ms, scrolls to position 1 (the first row
     * under the header) and clears the reply bar. The delayed step also raises the detail's
     * comment count by one. When the screen came with a list bean, it also raises that bean's
     * commentCount and posts a TimelineUpdateItemEvent carrying both forms of the post, which this
     * activity receives too.
     */
    public void onEventMainThread(ReplyCommentSuccessEvent event) {
        requestData(false);
        getListView().setSelection(1);
        commentReplyView.clearStatus(true, false);
        new DelayTask().start(1000, new DelayTask.TaskListener() {

            @Override
            public void onFinish() {
                requestData(false);
                if (timelineDetailBean != null) {
                    int commentSum = timelineDetailBean.getCommentSum() + 1;
                    timelineDetailBean.setCommentSum(commentSum);
                    upVoteListView.updateCommentCount(commentSum);
                }
                updateEmptyView();
                if (dataBean != null) {
                    TimelineUpdateItemEvent eventTimeline = new TimelineUpdateItemEvent();
                    // A count that cannot be parsed falls back to 1. For example, "7" becomes "8",
                    // but a null count string becomes "1".
                    int count = 1;
                    try {
                        count = Integer.parseInt(dataBean.getCommentCount()) + 1;
                    } catch (Exception e) {
                    }
                    dataBean.setCommentCount("" + count);
                    eventTimeline.timeNewLineBean = dataBean;
                    // toTimelineBean may return null; the event's timelineBean is then not set
                    // here.
                    TimelineDataBean.TimelineBean bean = TimeLineHelper.toTimelineBean(dataBean);
                    if (bean != null) {
                        eventTimeline.timelineBean = bean;
                    }
                    EventBus.getDefault().post(eventTimeline);
                }
            }
        });
    }

    /**
     * Acts only when the detail has loaded and the post belongs to someone else. The follow button
     * is then shown when the event's bean has follow false and hidden otherwise. The local
     * dataBean shadows the field of the same name.
     */
    public void onEventMainThread(TimelineUpdateItemEvent event) {
        TimelineDataBean.TimelineBean dataBean = event.timelineBean;
        int uid = BaseApplication.getInstance().getUserId();
        boolean isOther = askBean != null && askBean.getUser_id() != uid;
        if (isOther) {
            infoView.getFollowButton().setVisibility(!dataBean.follow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Any key press first closes an open share/delete popup; the key is still handed to super
     * afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (null != mPopWindow && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 子类实现类
     */
    protected String getRequestUrl() {
        return ApiUrls.TIMELINE_COMMENT_LIST;
    }

    /**
     * 关注
     */
    protected void followUser() {
        // When not logged in, it shows a toast, opens sign-in and sends nothing. With a list bean
        // from the intent the follow goes through followItem; otherwise requestFollow uses the
        // post id. In both cases only success hides the follow button.
        if (!BaseApplication.getInstance().isLogin()) {
            ToastUtils.showToastById(mContext, R.string.unlogin);
            IntentUtils.startSignInActivity(mContext);
            return;
        }
        if (dataBean != null) {
            TimelineUtils.followItem(mContext, false, TimelineUtils.FollowType.FOLLOW_ON, dataBean, new TimelineUtils.Callback() {
                @Override
                public void onSuccess(Object data) {
                    infoView.getFollowButton().setVisibility(View.GONE);
                }
            });
        } else {
            TimelineUtils.requestFollow(mContext, dynamicId, TimelineUtils.FollowType.FOLLOW_ON, new TimelineUtils.Callback() {
                @Override
                public void onSuccess(Object data) {
                    infoView.getFollowButton().setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Reads askBean without a null check, so it relies on bindAskData being reached through
     * bindDetail, which checks it first. Type 8 shows the goods card and hides the generic share
     * row and the share title. Any other type shows the share row with a title, label and icon and
     * hides the goods card. No share info hides all three.
     */
    protected void bindShareInfo() {
        final TimelineDataBean.ShareInfoBean info = askBean.getShareInfo();
        if (info != null) {
            int linkType = info.getType();
            String linkTitle = info.getTitle();
            mRelativeLayout.setVisibility(View.VISIBLE);
            if (linkType == 8) { // 分享类型为商品

                // 显示商品布局
                ll_buy_goods.setVisibility(View.VISIBLE);
                mTextPoint.setVisibility(View.GONE);

                // This row was made visible a few lines above and is hidden again for goods
                // shares.
                mRelativeLayout.setVisibility(View.GONE);

                //添加进入商品详情触发的动作
                ll_buy_goods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventTracker5.onEvent("bkt_community_dynamic_details_sharecommodity_click");
                        // The goods id goes to the merchandise screen as the string extra
                        // "goods_id".
                        Intent intent = new Intent(mContext, MerchandiseDetailActivity.class);
                        intent.putExtra("goods_id", String.valueOf(info.getKey_id()));
                        mContext.startActivity(intent);
                    }
                });

                // 商品名称
                tv_goods_name.setText(linkTitle);

                // 商品摘要
                TimelineDataBean.ShareInfoSummaryBean shareSummary = info.getShareSummary();
                if (shareSummary != null) {
                    String img = shareSummary.getImg();
                    String price = shareSummary.getPrice();
                    String sale = shareSummary.getSale();
                    // A price that is null or cannot be parsed falls back to 0. Prices are printed
                    // as doubles, so "20" shows as 20.0 and "19.9" as 19.9.
                    double aa = 0;
                    try {
                        aa = Double.parseDouble(price);
                    } catch (Exception e) {
                    }

                    double bb = 0;
                    try {
                        bb = Double.parseDouble(sale);
                    } catch (Exception e) {
                    }
                    // The cover path is relative and gets ApiUrls.BASE_URL in front.
                    ImageLoader.load(mContext, ApiUrls.BASE_URL + img, iv_goods_cover);
                    tv_sale_price.setText(bb + "");
                    tv_orig_price.setText(aa + "");
                    // setFlags replaces every paint flag, so anti-aliasing is set again together
                    // with strike-through.
                    tv_orig_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                }
            } else { // 其他分享类型

                info.getUnlock();
                mTextPoint.setText(linkTitle);
                mTextPoint.setVisibility(View.VISIBLE);

                // 隐藏商品布局
                ll_buy_goods.setVisibility(View.GONE);

                // The lock icon is always hidden in this branch.
                mImageLock.setVisibility(View.GONE);
                mRelativeLayout.setVisibility(View.VISIBLE);
                mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the row passes the share info to
                        // TimelineUtils.handleShareByType.
                        TimelineUtils.handleShareByType(2, mContext, info);
                    }
                });
                String linkName = "";
                // The icon starts as icon_center. Types 1, 2, 4 and 5 pick their own icons, while
                // 3, 9, 10 and any other type keep the default.
                int resId = R.drawable.icon_center;
                switch (linkType) {
                    case 1:
                        linkName = "";
                        resId = R.drawable.icon_book;
                        break;
                    case 2:
                        linkName = "";
                        resId = R.drawable.icon_chapter;
                        break;
                    case 3:
                        linkName = "";
                        break;
                    case 4:
                        linkName = "";
                        resId = R.drawable.icon_papers;
                        break;
                    case 5:
                        linkName = "";
                        resId = R.drawable.icon_questions;
                        break;
                    case 9:
                        linkName = "";
                        break;
                    case 10:
                        linkName = "";
                        break;
                }
                mTextView.setText(linkName);
                mImageShareLink.setImageResource(resId);
            }
        } else {
            mRelativeLayout.setVisibility(View.GONE);
            mTextPoint.setVisibility(View.GONE);

            // 隐藏商品布局
            ll_buy_goods.setVisibility(View.GONE);
        }

        typeName.setText((askBean.isAskShare()) ? "" : "");
    }

    /**
     * Protected so subclasses can read other extras. Absent extras leave dynamicId at 0 and
     * dataBean null.
     */
    protected void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            dynamicId = intent.getIntExtra("askId", 0);
            dataBean = (TimeLineNewDataBean.DataBean.ListBean) intent.getSerializableExtra("timeline_bean");
        }
    }

    /**
     * Puts the status view into state 2 while loading. A null body or a code other than 1 sets
     * state 1, except code 20002, which sets a not-found text and state 3. A network error sets
     * state 1, and code 1 goes on to bindDetail.
     */
    protected void loadDetail() {
        statusView.setErrorType(2);
        int uid = BaseApplication.getInstance().getUserId();
        int cid = BaseApplication.getInstance().getCategoryId();
        HttpParamsMap map = new HttpParamsMap();
        map.put("uid", String.valueOf(uid));
        map.put("askId", String.valueOf(dynamicId));
        map.put("vtype", String.valueOf(1));
        map.put("categoryId", String.valueOf(cid));
        HttpUtil.request(ApiUrls.TIMELINE_DETAIL, map, new HttpUtil.ResponseCallback<TimelineDetailBean>() {
            public void handleResponse(TimelineDetailBean response) {
                if (response == null || response.getCode() != 1) {
                    int state = 1;
                    if (response != null && response.getCode() == 20002) {
                        statusView.setNoDataContent("动态找不到了");
                        state = 3;
                    }
                    statusView.setErrorType(state);
                    return;
                }
                bindDetail(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                statusView.setErrorType(1);
            }

            @Override
            public void onResponse(TimelineDetailBean response) {
                handleResponse(response);
            }
        });
    }

    /**
     * Stores the response before checking askBean, so timelineDetailBean is set even when the ask
     * part is missing and the status becomes 1. Otherwise the status becomes 4, the like state
     * goes to the reply bar, and the delete controls appear only when type_uid equals the author
     * id.
     */
    private void bindDetail(TimelineDetailBean response) {
        timelineDetailBean = response;
        askBean = timelineDetailBean.getAsk();
        if (askBean == null) {
            statusView.setErrorType(1);
            return;
        }
        upVoteListView.setLikeListId(askBean.getId());
        statusView.setErrorType(4);
        topState = timelineDetailBean.getTopState();
        commentReplyView.setLikeStatus(topState);
        boolean isSelf = type_uid == askBean.getUser_id();
        /******删除的布局*********/
        tvAction.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        deleteView.setVisibility(isSelf ? View.VISIBLE : View.GONE);

        bindAskData();
    }

    /**
     * 显示图片，绑定用户信息等
     */
    protected void bindAskData() {
        // The follow button shows only when following is enabled, follow_state is 0 and the author
        // is not the viewer. After that it fills, in order: user info, content styled from
        // getAtsUserList and getTopic_list, the empty view, the comment count, the formatted date,
        // the media, the like list and the share card.
        final int uid = BaseApplication.getInstance().getUserId();
        isFollowShow = isFollowVisible();
        if (isFollowShow) {
            infoView.getFollowButton().setVisibility(askBean.getFollow_state() == 0 && askBean.getUser_id() != uid ? View.VISIBLE : View.GONE);
            infoView.getFollowButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker5.onEvent("bkt_community_dynamic_details_followbutton_click");
                    followUser();
                }
            });
        } else {
            infoView.getFollowButton().setVisibility(View.GONE);
        }
        infoView.setDynamicType(2);
        infoView.setData(askBean);
        DeliverDynamicContentStyle deliverDynamicContentStyle = DeliverDynamicContentStyle.createDeliver(content, askBean.getContent(), askBean.getAtsUserList(), askBean.getTopic_list());
        deliverDynamicContentStyle.setmDynamicType(2);
        TimelineUtils.renderDynamicContent(deliverDynamicContentStyle);

        // The comment list may not have arrived yet, so this only reflects the rows present at
        // this moment.
        updateEmptyView();
        upVoteListView.updateCommentCount(timelineDetailBean.getCommentSum());
        String timeStamp = StringUtils.formatTime(askBean.getCreate_time());
        date.setText(timeStamp);
        bindMedia();
        updateLikeList();
        bindShareInfo();
    }

    protected void updateLikeList() {
        upVoteListView.updateStretchListView(timelineDetailBean.getTopPage());
    }

    /**
     * The empty placeholder shows whenever the shared comment list is null or has no rows. It does
     * not look at the server's comment count.
     */
    protected void updateEmptyView() {
        List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> commentList = getDataList();
        int size = (commentList != null) ? commentList.size() : 0;
        empty.setVisibility((size > 0) ? View.GONE : View.VISIBLE);
    }

    /**
     * Parses askBean.getImg_info() as a JSON list of FileWidthHeightData. One entry hides the grid
     * and sizes the single image from its width and height; the play icon shows when
     * getVideo_info() parses to a non-empty list. Two or more entries fill the 3-column grid. Zero
     * entries, or one entry with an empty path, end with the single image hidden. An empty
     * img_info returns before any visibility change.
     */
    private void bindMedia() {
        final FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mMultiList.setLayoutManager(manager);
        mMultiList.addItemDecoration(new SpacesItemDecoration(8, 16));
        String infoStr = askBean.getImg_info();
        if (StringUtils.isEmpty(infoStr)) {
            return;
        }
        Gson gson = new Gson();
        final ArrayList<FileWidthHeightData> infos = gson.fromJson(infoStr, new TypeToken<List<FileWidthHeightData>>() {
        }.getType());
        int size = infos.size();
        if (size > 0) {
            if (size == 1) {
                mMultiList.setVisibility(View.GONE);
                // 获取视频的信息
                String videoInfo = askBean.getVideo_info();
                ArrayList<FileWidthHeightData> videos = null;
                if (!StringUtils.isEmpty(videoInfo)) {
                    videos = new Gson().fromJson(videoInfo, new TypeToken<List<FileWidthHeightData>>() {
                    }.getType());
                }
                int videoSize = 0;
                if (null != videos) {
                    videoSize = videos.size();
                    if (videoSize > 0) {
                        mImageVideoPlay.setVisibility(View.VISIBLE);
                    } else {
                        mImageVideoPlay.setVisibility(View.GONE);
                    }
                } else {
                    mImageVideoPlay.setVisibility(View.GONE);
                }
                final String imgUrl = infos.get(0).getPath();
                if (!StringUtils.isEmpty(imgUrl)) {
                    mSingleImage.setVisibility(View.VISIBLE);
                    FileWidthHeightData data = infos.get(0);
                    DeliverImageScaleShow deliverImageScaleShow = DeliverImageScaleShow.createDeliver(data.getHeight(), data.getWidth(), (RelativeLayout.LayoutParams) mSingleImage.getLayoutParams(), mSingleImage);
                    DeliverImageScaler.applyImageScale(deliverImageScaleShow);
                    if (videoSize > 0) {
                        // The first image becomes the reply bar's video cover only when the post
                        // has a video.
                        commentReplyView.setCoverPath(imgUrl);
                    }
                    ImageLoader.load(mContext, imgUrl, mSingleImage);
                    final ArrayList<FileWidthHeightData> videoList = videos;
                    mSingleImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventTracker5.onEvent("bkt_community_dynamic_details_picture_click");
                            // A tap plays the first video when there is one, and otherwise opens a
                            // preview of the single image.
                            if ((null != videoList) && videoList.size() > 0) {
                                String url = videoList.get(0).getPath();
                                // Relative video paths get BASE_URL in front. A path that
                                // StringUtils.isEmpty reports as empty is passed on unchanged.
                                final String mUrl = StringUtils.isEmpty(url) ? url : (ApiUrls.BASE_URL + url);
                                EventTracker5.onEvent("bkt_community_dynamic_details_video_click");
                                VideoPlayingActivity.start(mContext, imgUrl, mUrl, dynamicId);
                            } else {
                                ImagePreviewHelper.show(TimelineDetailActivity.this, imgUrl, mSingleImage);
                            }
                        }
                    });
                    return;
                }
            } else {
                mMultiList.setVisibility(View.VISIBLE);
                mSingleImage.setVisibility(View.GONE);
                picAdapter = new GridImageShowAdapter(this, R.layout.item_img, infos);
                mMultiList.setAdapter(picAdapter);
                // The preview path list is built once here. Bounds are computed at tap time from
                // the grid's first visible position and the R.id.imgItem view of each cell.
                final ArrayList previewImages = TimeLineHelper.toPathList(infos);
                picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        EventTracker5.onEvent("bkt_community_dynamic_details_picture_click");
                        ArrayList<UserViewInfo> userViewInfos = ImagePreviewHelper.toUserViewInfos(previewImages);
                        int firstVisibleItem = manager.findFirstVisibleItemPosition();
                        ImagePreviewHelper.computeBounds(manager, userViewInfos, firstVisibleItem, R.id.imgItem);
                        ImagePreviewHelper.startPreview(TimelineDetailActivity.this, userViewInfos, position);
                    }
                });
                return;
            }
        } else {
            mMultiList.setVisibility(View.GONE);
        }
        mSingleImage.setVisibility(View.GONE);
    }

    /**
     * A like puts the user (avatar and id) at the front of the like list and adds 1 to topSum. An
     * unlike removes the first entry with the user's id and subtracts 1 only if such an entry was
     * found. Example: topSum 5 with 3 likers becomes 6 and 4 entries after a like, 4 and 2 after
     * an unlike by a listed user, and stays 5 for an unlisted user. A null list counts as empty.
     */
    protected void updatePraise(int type, User user) {
        topState = type;
        int index = 0;
        List<TimelineLikeUserBean> dataSet = timelineDetailBean.getTopPage();
        if (dataSet == null) {
            dataSet = new ArrayList<>();
        }
        List<TimelineLikeUserBean> results = new ArrayList<>();
        if (topState == TimelineUtils.PraiseType.PRAISE_ON) {
            TimelineLikeUserBean info = new TimelineLikeUserBean();
            info.setAvatar(user.getAvatar());
            info.setUserId(user.getId());
            results.add(info);
            results.addAll(dataSet);
            index = 1;
        } else {
            for (TimelineLikeUserBean info : dataSet) {
                if (info.getUserId() == user.getId()) {
                    // break follows the removal right away, so iteration never continues over the
                    // changed list.
                    dataSet.remove(info);
                    index = -1;
                    break;
                }
            }
            results.addAll(dataSet);
        }
        timelineDetailBean.setTopSum(timelineDetailBean.getTopSum() + index);
        timelineDetailBean.setTopPage(results);
        updateLikeList();
    }

    /**
     * Switches the reply bar to a reply to the tapped comment. The deliver carries the comment id
     * as followId, the post id as mainId and the commenter's name; the list then scrolls to the
     * tapped position.
     */
    @Override
    public void onItemClick2(TimelineUpdatingCommentBean.AskMsgPageBean.ListBean listBean, int position) {
        selectedCommentBean = listBean;
        if (selectedCommentBean != null) {
            EventTracker5.onEvent("bkt_community_dynamic_details_commenttext_click");
            int commitId = selectedCommentBean.getId();
            String commitName = selectedCommentBean.getUser_name();

            DeliverTimeLineDetailComment deliverTimeLineDetailComment = new DeliverTimeLineDetailComment();
            deliverTimeLineDetailComment.setFollowId(commitId);
            deliverTimeLineDetailComment.setMainId(getTargetId());
            deliverTimeLineDetailComment.setToUserName(commitName);
            commentReplyView.setTimeLineDetailDeliver(deliverTimeLineDetailComment, true);
            EventTracker5.onEvent("bkt_dynamicdetailsreview_reply_click");
            getListView().setSelection(position);
        }
    }

    /**
     * countComments adds the rows already in the list to the incoming page. Example: 0 shown and 0
     * incoming shows the empty view and tells the like list there are no comments.
     */
    protected void updateCommentEmpty(ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> datas) {
        if (countComments(datas) > 0) {
            upVoteListView.hideCommentEmpty(true);
            empty.setVisibility(View.GONE);
        } else {
            upVoteListView.hideCommentEmpty(false);
            empty.setVisibility(View.VISIBLE);
        }
    }

    protected int countComments(ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> datas) {
        List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> dataSet = getDataList();
        int dataSize = (dataSet != null) ? dataSet.size() : 0;
        dataSize += (datas != null ? datas.size() : 0);
        return dataSize;
    }

    /**
     * Comment request parameters: viewer uid, post id and category; no page number is added here.
     */
    @Override
    public HashMap<String, String> getParams() {
        HttpParamsMap map = new HttpParamsMap();
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        map.put("askId", String.valueOf(dynamicId));
        map.put("categoryId", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        return map;
    }

    @Override
    public String getUrl() {
        return getRequestUrl();
    }

    /**
     * Returns false, which turns caching off for the comment list.
     */
    @Override
    public boolean isCacheEnabled() {
        return false;
    }

    @Override
    public Object parseResponse(String data) {
        return parseComments(data);
    }

    @Override
    public boolean[] checkResponse(Object object) {
        return checkResult((TimelineUpdatingCommentBean) object);
    }

    public TimelineUpdatingCommentBean parseComments(String data) {
        Gson gson = new Gson();
        TimelineUpdatingCommentBean bean = gson.fromJson(data, TimelineUpdatingCommentBean.class);
        return bean;
    }

    /**
     * The first flag is true for a body with code 1 or code 20002, the same code loadDetail treats
     * as a missing post. The second flag is always false.
     */
    public boolean[] checkResult(TimelineUpdatingCommentBean response) {
        boolean[] result = new boolean[2];
        result[0] = (response != null) && ((response.getCode() == 1) || (response.getCode() == 20002));
        result[1] = false;
        return result;
    }

    @Override
    public List parseList(Object data_object) {
        return extractComments((TimelineUpdatingCommentBean) data_object);
    }

    /**
     * Returns null when the response has no data part. Otherwise it updates the empty views from
     * the page and sets the adapter's expand states for its rows before returning them.
     */
    public List<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> extractComments(TimelineUpdatingCommentBean data) {
        TimelineUpdatingCommentBean.AskMsgPageBean detail = data.getData();
        if (detail == null) {
            return null;
        }
        ArrayList<TimelineUpdatingCommentBean.AskMsgPageBean.ListBean> results = detail.getList();
        updateCommentEmpty(results);
        if (null != commentAdapter) {
            commentAdapter.initExpandStates(results);
        }
        return results;
    }
}
