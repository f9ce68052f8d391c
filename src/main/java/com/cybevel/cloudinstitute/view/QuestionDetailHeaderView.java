/*
 * Renders the question header on a question detail screen and routes its taps. The constructor
 * inflates the layout, looks up every child view, wires the up-vote control to the stored comment
 * and fills the asker's section from the AskInfoData. The best-answer block is filled only when
 * setCommentData is later given a comment whose is_accept is 1. Taps either start an activity,
 * show an image preview, post a share event on the EventBus, or send a follow or unfollow request
 * through AttentionModel. That request's result comes back through
 * attentionOrCancelAttentionSuccess, which writes the new state into the shared askInfoData so the
 * next tap sends the opposite request.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.config.ConstantsHolder;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.AskCommentData;
import com.cybevel.cloudinstitute.data.AskInfoData;
import com.cybevel.cloudinstitute.data.DeliverImageScaleShow;
import com.cybevel.cloudinstitute.data.UpVoteLinkData;
import com.cybevel.cloudinstitute.event.QuestionDetailShareEvent;
import com.cybevel.cloudinstitute.model.ResultsModel.AttentionModel;
import com.cybevel.cloudinstitute.ui.activity.AddMsgActivity;
import com.cybevel.cloudinstitute.ui.activity.AddQuestionActivity;
import com.cybevel.cloudinstitute.ui.activity.ToExamPoActivity;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.DeliverImageScaler;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.img_preview.ImagePreviewHelper;

import de.greenrobot.event.EventBus;

/**
 * 提问详情问题部分控件
 *
 */
public class QuestionDetailHeaderView extends LinearLayout implements View.OnClickListener, AttentionModel.AttentionOrCancelAttentionListener {

    /**
     * Host context used for inflation, image loading and every startActivity call in onClick.
     */
    private Context mContext;
    /**
     * Asker's avatar; tapping it opens the asker's home page, as tapping the name does.
     */
    private ImageView avatar;
    /**
     * Question picture; hidden when the question has no small image, and tapping it opens the full
     * image in a preview.
     */
    private ImageView ask_img;
    //用户昵称
    private TextView user_name;
    //问题结果图标
    private ImageView v_rect;
    //认证教师或助理教师标志
    private TextView iv_marke;
    //评论人是否VIP
    private ImageView img_vip;
    //提问者是否VIP
    private ImageView img_vip1;
    //回答数量
    private TextView answer_count;
    //回答按钮布局
    private LinearLayout btn_answer;
    //当前用户ID
    private int uid;
    //分享
    private LinearLayout btn_share;
    //专业
    private TextView majorTView;
    /**
     * Follow or edit button; its icon, label, colour and clickability are set by
     * changeAttentOrEdit or changeAttentionOrEdit.
     */
    private LinearLayout btn_attention;
    //问题结果标签
    private TextView tv_parse_txt;
    //问题结果标签布局
    private LinearLayout v_result_tag;
    //问题闭锁图标
    private ImageView imgSuo;
    //关注或编辑图标
    private ImageView iv_attention;
    //问题简单描述
    private TextView content;
    /**
     * Label inside the follow or edit button.
     */
    private TextView tv_attention;
    /**
     * Shows the reward amount, or is hidden when the reward is zero or less.
     */
    private TextView tv_question_detail_coins;
    //等级
    private ImageView iv_grade;
    /**
     * Sends follow and unfollow requests and reports back to this view as the listener.
     */
    private AttentionModel mAttentionModel;
    //提问数据实体类
    private AskInfoData askInfoData;
    /* 最佳答案部分 */
    private LinearLayout mInclude_question_header;
    /**
     * Marker shown above the best-answer block; setCommentData shows and hides it together with
     * that block.
     */
    private TextView mTv_BestIndicator;
    //评论人的名字
    private TextView mTv_Username;
    //评论的内容
    private TextView mTv_Content;
    //认证老师标志或助理老师标志
    private TextView mTv_marke;
    //最佳答案标签
    private TextView mTv_Accept_Answer;
    //时间
    private TextView mTv_Time;
    //评论人头像
    private ImageView mImg_adavar;
    /**
     * Ask button inside the best-answer block; initView hides it and nothing in this class shows
     * it again.
     */
    private TextView mTv_Best_Ask;
    /**
     * Up-vote control of the best answer; its link data comes from mCommentData in initUpVote and
     * again in setBest.
     */
    private UpVoteView mUpVoteView;
    /**
     * Accepted answer shown in the best-answer block; it may be null, in which case that block
     * stays hidden.
     */
    private AskCommentData mCommentData;
    //预览的activity
    private AppCompatActivity mActivityPreView;
    //预览的fragment
    private Fragment mFragmentPreview;

    /**
     * The question data is expected to be non-null for the taps that read it, because onClick
     * reads askInfoData without a null check in several branches.
     */
    public QuestionDetailHeaderView(Context context,
                                    AskInfoData askInfoData,
                                    AskCommentData commentData) {
        super(context);
        this.mContext = context;
        this.askInfoData = askInfoData;
        mCommentData = commentData;
        mAttentionModel = new AttentionModel(mContext);
        uid = BaseApplication.getInstance().getUserId();
        // Inflation must come before initView, because every findViewById there looks in the views
        // added by this call.
        LayoutInflater.from(context).inflate(R.layout.header_question_detail_layout, this);
        // initView must run before initUpVote and setData, since both use the views it assigns to
        // fields.
        initView();
        initUpVote();
        setData();
    }

    /**
     * 取消关注
     */
    private void delAttention() {
        // The false flag asks AttentionModel to cancel the follow; the outcome arrives in
        // attentionOrCancelAttentionSuccess.
        if (askInfoData != null) {
            mAttentionModel.doAttention(false, askInfoData.getId(), this);
        }
    }

    private void initAskImg() {
        if (askInfoData != null) {
            // An empty small-image path means there is no picture, so the image view is collapsed
            // rather than loaded.
            if (!askInfoData.getSmall_img().equals("")) {
                ask_img.setVisibility(VISIBLE);
                // Sizes the image view from the stored height and width before loading, so the
                // layout does not jump when the bitmap arrives.
                DeliverImageScaleShow deliverImageScaleShow = DeliverImageScaleShow.createDeliver(askInfoData.getImg_height(), askInfoData.getImg_width(), (LinearLayout.LayoutParams) ask_img.getLayoutParams(), ask_img);
                DeliverImageScaler.applyImageScale(deliverImageScaleShow);
                // Relative image paths are joined onto the shared image base URL, and img_bg is
                // shown until the load finishes.
                ImageLoader.load(mContext, ApiUrls.imageBaseUrl + askInfoData.getSmall_img(), ask_img, R.drawable.img_bg);
            } else
                ask_img.setVisibility(GONE);
        }
    }

    /**
     * 初始化点赞数据对象
     */
    private void initUpVote() {
        // Without a comment there is nothing to up-vote, so the control is left unlinked.
        if (mCommentData != null) {
            int commentId = mCommentData.getId();
            // setBest builds the same link data again, so the control stays tied to the current
            // comment after setCommentData.
            UpVoteLinkData upVoteLinkData = new UpVoteLinkData(true, commentId, mCommentData);
            mUpVoteView.setUpVoteViewLink(upVoteLinkData);
        }
    }

    private void initView() {
        avatar = (ImageView) findViewById(R.id.avatar);
        //提问图片
        ask_img = (ImageView) findViewById(R.id.ask_img);
        //用户姓名
        user_name = (TextView) findViewById(R.id.user_name1);
        //问题结果图标
        v_rect = (ImageView) findViewById(R.id.v_rect);
        //认证教师或者助理老师
        iv_marke = (TextView) findViewById(R.id.iv_marke1);
        //问题来源文字
        tv_parse_txt = (TextView) findViewById(R.id.tv_parse_txt);
        //问题闭锁标志
        imgSuo = (ImageView) findViewById(R.id.imgSuo);
        // The lock icon starts hidden and nothing in this class shows it.
        imgSuo.setVisibility(View.GONE);
        //答案数量
        answer_count = (TextView) findViewById(R.id.answer_count);
        //回答按钮布局
        btn_answer = (LinearLayout) findViewById(R.id.linearAnswer);
        //关注按钮
        btn_attention = (LinearLayout) findViewById(R.id.btn_attention);
        //分享按钮
        btn_share = (LinearLayout) findViewById(R.id.btn_share);
        //结果标签布局
        v_result_tag = (LinearLayout) findViewById(R.id.v_result_tag);
        //问题描述
        content = (TextView) findViewById(R.id.content1);
        iv_attention = (ImageView) findViewById(R.id.iv_attention);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        //悬赏多少积分
        tv_question_detail_coins = (TextView) findViewById(R.id.tv_question_detail_coins);
        //等级
        iv_grade = (ImageView) findViewById(R.id.iv_grade);

        /* 最佳答案部分 */
        mInclude_question_header = (LinearLayout) findViewById(R.id.include_question_header);
        mTv_BestIndicator = (TextView) findViewById(R.id.tv_best_indicator);
        mTv_Username = (TextView) findViewById(R.id.user_name);
        mTv_Content = (TextView) findViewById(R.id.content);
        mTv_marke = (TextView) findViewById(R.id.iv_marke);
        mTv_Accept_Answer = (TextView) findViewById(R.id.tv_accept_answer);
        mTv_Time = (TextView) findViewById(R.id.tv_time);
        mImg_adavar = (ImageView) findViewById(R.id.iv_avatar);

        majorTView = (TextView) findViewById(R.id.tv_major);

        img_vip = (ImageView) findViewById(R.id.img_vip);
        img_vip1 = (ImageView) findViewById(R.id.img_vip1);

        mTv_Best_Ask = (TextView) findViewById(R.id.tv_answer_detail_ask);
        // The best answer's ask button is hidden in this header.
        mTv_Best_Ask.setVisibility(View.GONE);
        mUpVoteView = (UpVoteView) findViewById(R.id.upvoteView);


        // All these views share this class as their listener, and onClick tells them apart by view
        // id.
        btn_answer.setOnClickListener(this);
        btn_attention.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        ask_img.setOnClickListener(this);
        v_result_tag.setOnClickListener(this);
        // 跳转到用户主页
        avatar.setOnClickListener(this);
        user_name.setOnClickListener(this);
        // The best-answer avatar opens the answerer's home page, not the asker's.
        mImg_adavar.setOnClickListener(this);
    }

    private void setData() {
        if (askInfoData != null) {
            String collegeName = askInfoData.getCollege_name();
            String majorName = askInfoData.getMajor_name();
            String subject = askInfoData.getSecond_category();
            // The subject line is hidden only when all three of college, major and subject are
            // empty.
            if (TextUtils.isEmpty(majorName) && TextUtils.isEmpty(collegeName) && TextUtils.isEmpty(subject)) {
                majorTView.setVisibility(View.GONE);
                majorTView.setText("");
            } else {
                majorTView.setVisibility(View.VISIBLE);
                StringBuffer buffer = new StringBuffer(20);
                // College takes priority over subject. For example, college "A" with major "B"
                // gives "报考A - B", while an empty college with subject "C" gives "学科:C".
                if (!TextUtils.isEmpty(collegeName)) {
                    buffer.append("报考");
                    buffer.append(collegeName);
                    if (!TextUtils.isEmpty(majorName)) {
                        buffer.append(" - ");
                        buffer.append(majorName);
                    }
                } else if (!TextUtils.isEmpty(subject)) {
                    buffer.append("学科:");
                    buffer.append(subject);
                } else {
                    // Reached when only the major is set: with no college the major is never
                    // shown, so the line is hidden and left with empty text.
                    majorTView.setVisibility(View.GONE);
                }
                majorTView.setText(buffer);
            }
            int coins = askInfoData.getReward_gold();
            // A reward of zero or less hides the reward label instead of showing "悬赏0".
            if (coins > 0) {
                tv_question_detail_coins.setText("悬赏" + coins);
            } else {
                tv_question_detail_coins.setVisibility(View.GONE);
            }
            //用户姓名
            String userName = StringUtils.formatName(askInfoData.getUser_name());
            user_name.setText(userName);
            //设置用户等级
            int level = askInfoData.getLevel();
            // Levels from 0 to LEVEL_ICONS.length - 1 pick their icon from
            // ConstantsHolder.LEVEL_ICONS.
            iv_grade.setImageResource(level < ConstantsHolder.LEVEL_ICONS.length ? ConstantsHolder.LEVEL_ICONS[level] : level);
            // Teachers and assistants show a role badge in place of the level icon.
            if (askInfoData.getIsAssistant() == 1 || askInfoData.getIsCertifiedTeacher() == 1) {
                iv_grade.setVisibility(View.GONE);
            } else {
                iv_grade.setVisibility(View.VISIBLE);
            }
            //添加文字信息
            String contentText = askInfoData.getContent();
            if (!StringUtils.isEmpty(contentText)) {
                content.setVisibility(View.VISIBLE);
                content.setText(contentText);
            } else {
                content.setVisibility(View.GONE);
            }
            // The closing bracket is joined to the count before conversion, so a count of 3
            // produces "(3)".
            String answer = "(" + String.valueOf(askInfoData.getAsk_count() + ")");
            answer_count.setText(answer);
            //获取用户头像
            ImageLoader.load(mContext, ApiUrls.imageBaseUrl + askInfoData.getUser_img(), avatar);
            //初始化图片
            initAskImg();

            //判断提示标签是否可见
            if (askInfoData.getTestitems_id() != 0) {
                v_result_tag.setVisibility(View.VISIBLE);
                tv_parse_txt.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
                tv_parse_txt.setText("来自考点 :" + askInfoData.getTestitemsName());
            } else {
                v_result_tag.setVisibility(View.GONE);
            }
            //判断是否显示关注图标或编辑图标
            changeAttentOrEdit(askInfoData);
            // A test-point name wins over a test-paper name and picks the group icon. When both
            // names are empty the tag is hidden, even if the id check above had shown it.
            if (!TextUtils.isEmpty(askInfoData.getTestitemsName())) {
                v_result_tag.setVisibility(View.VISIBLE);
                tv_parse_txt.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
                tv_parse_txt.setText("来自考点:" + askInfoData.getTestitemsName());
                v_rect.setBackground(ResourceUtils.getDrawableById(R.drawable.ic_group));
            } else if (!TextUtils.isEmpty(askInfoData.getTestpaperName())) {
                v_rect.setBackground(ResourceUtils.getDrawableById(R.drawable.icon_form_questions));
                v_result_tag.setVisibility(View.VISIBLE);
                tv_parse_txt.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
                tv_parse_txt.setText("来自试题:" + askInfoData.getTestpaperName());
            } else
                v_result_tag.setVisibility(View.GONE);
            // The certified-teacher check comes first, so a user flagged as both teacher and
            // assistant is shown as a teacher. VIP styling applies only when neither role is set.
            if (askInfoData.getIsCertifiedTeacher() == 1) {
                user_name.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
                iv_marke.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
                iv_marke.setTextColor(ResourceUtils.getColorById(R.color.white));
                iv_marke.setText("认证教师");
                img_vip1.setVisibility(View.GONE);
            } else if (askInfoData.getIsAssistant() == 1) {
                user_name.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
                iv_marke.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
                iv_marke.setTextColor(ResourceUtils.getColorById(R.color.white));
                iv_marke.setText("助理教师");
                img_vip1.setVisibility(View.GONE);
            } else {
                // Any VIP value of 1 or more counts as VIP.
                if (askInfoData.getIsVip() >= 1) {
                    user_name.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
                    iv_marke.setBackground(null);
                    iv_marke.setText("");
                    img_vip1.setVisibility(View.VISIBLE);
                } else {
                    user_name.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
                    iv_marke.setBackground(null);
                    iv_marke.setText("");
                    img_vip1.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 切换关注或编辑图标
     *
     * @param askInfoData
     */
    public void changeAttentOrEdit(AskInfoData askInfoData) {
        // The author sees an edit button and everyone else sees a follow button. The comparison
        // uses the uid cached at construction, while setEditStatus re-reads it first.
        if (askInfoData.getUser_id() == uid) {
            iv_attention.setImageResource(R.drawable.icon_answer_edit);
            tv_attention.setText("编辑");
            // The edit button is clickable only when editStatus is 1. Otherwise it is greyed out
            // and does not respond to taps.
            if (askInfoData.getEditStatus() == 1) {
                btn_attention.setClickable(true);
                btn_attention.setBackgroundColor(ResourceUtils.getColorById(R.color.white));
                tv_attention.setTextColor(ResourceUtils.getColorById(R.color.transparent_black_tip));
            } else {
                btn_attention.setClickable(false);
                btn_attention.setBackgroundColor(ResourceUtils.getColorById(R.color.text_light_gray));
                tv_attention.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
            }
        } else {
            // Viewers who are not the author get only a filled or empty follow icon. The label,
            // clickability and colours stay as they were.
            if (askInfoData.getIsAttention() == 1) {
                iv_attention.setImageResource(R.drawable.icon_collection2);
            } else
                iv_attention.setImageResource(R.drawable.icon_collection);
        }
    }

    /**
     * 切换关注或编辑图标
     *
     * @param isAttention
     * @param isEditStatus
     */
    public void changeAttentionOrEdit(boolean isAttention, boolean isEditStatus) {
        // In this method greyColor holds the label's text colour and contentText holds the
        // button's background colour. Every branch starts from white and overrides only what
        // differs.
        int iconRes = R.drawable.icon_answer_edit;
        int greyColor = R.color.tab_main_text_gray;
        int contentText = R.color.white;
        boolean isEnable = true;
        String attentionText = "";
        //当前为关注状态
        if (isAttention) {
            attentionText = "关注";
            if (isEditStatus) {
                iconRes = R.drawable.icon_collection2;
            } else {
                iconRes = R.drawable.icon_collection;
            }
        } else {
            //当前为编辑状态
            if (isEditStatus) {
                attentionText = "编辑";
                contentText = R.color.transparent_black_tip;
            } else {
                attentionText = "编辑";
                greyColor = R.color.tab_main_text_gray;
                contentText = R.color.text_light_gray;
                isEnable = false;
            }
        }
        tv_attention.setText(attentionText);
        btn_attention.setClickable(isEnable);
        btn_attention.setBackgroundColor(ResourceUtils.getColorById(contentText));
        tv_attention.setTextColor(ResourceUtils.getColorById(greyColor));
        iv_attention.setImageResource(iconRes);
    }

    /**
     * 改变headerView上点赞数字
     */
    public void changeHeaderUpvote() {
        // The control shows the word "点赞" while there are no votes. Any other text must be a
        // decimal integer, because it is parsed with Integer.valueOf.
        String currentNum = mUpVoteView.getUpVoteText();
        if (currentNum.equals("点赞")) {
            mUpVoteView.setUpVoteText("1");
        } else {
            // For example, "4" becomes "5"; the icon then switches to the voted image whichever
            // branch ran.
            int miEtrics = Integer.valueOf(currentNum);
            miEtrics++;
            mUpVoteView.setUpVoteText(miEtrics + "");
        }
        mUpVoteView.setUpVoteImg(R.drawable.icon_fabulous2);
    }

    /**
     * 关注某个问题
     */
    public void doAttention() {
        // The true flag asks AttentionModel to follow the question, and this view receives the
        // result as its listener.
        if (askInfoData != null) {
            mAttentionModel.doAttention(true, askInfoData.getId(), this);
        }
    }

    public AskCommentData getCommentData() {
        return mCommentData;
    }

    @Override
    public void onClick(View v) {
        // The user id is re-read on every tap, so signing in after the header was built is taken
        // into account.
        uid = BaseApplication.getInstance().getUserId();
        Intent intent;
        switch (v.getId()) {
            case R.id.linearAnswer:
                uid = BaseApplication.getInstance().getUserId();
                // Only a signed-in user (id above 0) can answer. Otherwise the sign-in screen
                // opens and no intent is started.
                if (uid > 0) {
                    intent = new Intent(mContext, AddMsgActivity.class);
                    intent.putExtra("AskInfoData", askInfoData);
                    // Opens the answer composer for this question, with the extra telling it that
                    // no image upload is included.
                    intent.putExtra("contain_upload_img", false);
                } else {
                    IntentUtils.startSignInActivity(mContext);
                    return;
                }
                break;
            case R.id.avatar:
            // The avatar and the name share one branch, and both open the asker's home page.
            case R.id.user_name1:
                intent = new Intent(mContext, UserHomeActivity.class);
                int user_id = askInfoData.getUser_id();
                intent.putExtra("uid", user_id);
                break;
            case R.id.ask_img:
                if (askInfoData != null) {
                    String originalImgUrl = askInfoData.getImg();
                    if (!StringUtils.isEmpty(originalImgUrl)) {
                        // A fragment host is preferred over an activity host. If neither was set
                        // through the setters, the tap does nothing.
                        if (mFragmentPreview != null) {
                            ImagePreviewHelper.show(mFragmentPreview, originalImgUrl, ask_img);
                        } else if (mActivityPreView != null) {
                            ImagePreviewHelper.show(mActivityPreView, originalImgUrl, ask_img);
                        }
                    }
                }
                // Returns instead of breaking because the preview has already been shown and there
                // is no intent to start.
                return;
            case R.id.btn_share:
                // This view does no sharing itself; it only posts an event for a subscriber
                // elsewhere to handle.
                EventBus.getDefault().post(new QuestionDetailShareEvent());
                return;
            // When signed in, a viewer other than the author first follows or unfollows depending on
            // the current isAttention value (0 follows, 1 unfollows). It then opens the question editor only when
            // editStatus is 1. Otherwise no screen is opened.
            case R.id.btn_attention:
                uid = BaseApplication.getInstance().getUserId();
                if (uid > 0) {
                    if (askInfoData.getUser_id() != uid && askInfoData.getIsAttention() == 0) {
                        // Only one follow request is sent per tap. Its result updates isAttention,
                        // so the next tap sends the opposite request.
                        doAttention();
                    } else if (askInfoData.getUser_id() != uid && askInfoData.getIsAttention() == 1) {
                        delAttention();
                    }
                    if (askInfoData.getEditStatus() == 1) {
                        //跳转到编辑界面
                        intent = new Intent(mContext, AddQuestionActivity.class);
                        intent.putExtra("AskInfoData", askInfoData);
                    } else
                        return;
                } else {
                    IntentUtils.startSignInActivity(mContext);
                    return;
                }
                break;
            case R.id.v_result_tag:
                //跳转到考点页
                intent = new Intent(mContext, ToExamPoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", askInfoData.getTestitems_id());
                intent.putExtras(bundle);
                break;
            case R.id.iv_avatar:
                // The best-answer avatar only navigates when a comment is present.
                if (mCommentData != null) {
                    intent = new Intent(mContext, UserHomeActivity.class);
                    //跳转到用户主页
                    int userId = mCommentData.getUser_id();
                    intent.putExtra("uid", userId);
                } else
                    return;
                break;
            default:
                return;
        }
        // Only reached by branches that assigned an intent; every other branch returns earlier.
        mContext.startActivity(intent);
    }

    /**
     * 设置预览的activity
     *
     * @param activity
     */
    public void setActivityPreView(AppCompatActivity activity) {
        mActivityPreView = activity;
    }

    /**
     * 设置最佳答案的值
     */
    public void setBest() {
        // Fills the best-answer block from mCommentData. It is called from setCommentData when
        // is_accept is 1 and does nothing without a comment.
        if (mCommentData != null) {
            int commentId = mCommentData.getId();
            UpVoteLinkData upVoteLinkData = new UpVoteLinkData(true, commentId, mCommentData);
            mUpVoteView.setUpVoteViewLink(upVoteLinkData);
            String userName = mCommentData.getUser_name();
            mTv_Username.setText(userName);
            String content;
            // A non-zero to_user_id marks a reply, which gets a grey "@name" prefix in front of
            // the black answer text. Html.fromHtml turns the font tags into colour spans.
            if (mCommentData.getTo_user_id() != 0) {
                content = "<font color=\"#c8c8c8\"> @" + mCommentData.getTo_user_name() + "  </font><font color=\"#000000\">" + mCommentData.getContent() + "</font>";
            } else {
                content = "<font color=\"#000000\">" + mCommentData.getContent() + "</font>";
            }
            mTv_Content.setText(Html.fromHtml(content));
            mTv_Accept_Answer.setVisibility(View.VISIBLE);
            mTv_Accept_Answer.setText("最佳答案");
            mTv_Accept_Answer.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
            mTv_Accept_Answer.setBackground(null);
            mTv_Time.setText(StringUtils.formatTime(mCommentData.getCreate_time()));
            // A status of 0 draws the answer text in grey, and any other status uses the other
            // colour.
            if (mCommentData.getStatus() == 0) {
                mTv_Content.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
            } else {
                mTv_Content.setTextColor(ResourceUtils.getColorById(R.color.linchartset));
            }
            // Uses the same role order as the asker's badge in setData: teacher first, then
            // assistant, then VIP (1 or more), then plain.
            if (mCommentData.getIsCertifiedTeacher() == 1) {
                mTv_Username.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
                mTv_marke.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
                mTv_marke.setTextColor(ResourceUtils.getColorById(R.color.white));
                mTv_marke.setText("认证教师");
                img_vip.setVisibility(View.GONE);
            } else if (mCommentData.getIsAssistant() == 1) {
                mTv_Username.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
                mTv_marke.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
                mTv_marke.setTextColor(ResourceUtils.getColorById(R.color.white));
                mTv_marke.setText("助理教师");
                img_vip.setVisibility(View.GONE);
            } else {
                if (mCommentData.getIsVip() >= 1) {
                    mTv_Username.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
                    mTv_marke.setBackground(null);
                    mTv_marke.setText("");
                    img_vip.setVisibility(View.VISIBLE);
                } else {
                    mTv_Username.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
                    mTv_marke.setBackground(null);
                    mTv_marke.setText("");
                    img_vip.setVisibility(View.GONE);
                }
            }
            ImageLoader.load(mContext, ApiUrls.imageBaseUrl + mCommentData.getUser_img(), mImg_adavar);
        }
    }

    public void setCommentData(AskCommentData commentData) {
        mCommentData = commentData;
        if (mCommentData != null) {
            int isAccept = mCommentData.getIs_accept();
            // An is_accept of 1 shows and fills the best-answer block, and 0 hides it. Any other
            // value leaves the block as it was.
            switch (isAccept) {
                case 1: //有最佳答案
                    mInclude_question_header.setVisibility(View.VISIBLE);
                    mTv_BestIndicator.setVisibility(VISIBLE);
                    setBest();
                    break;
                case 0:
                    mInclude_question_header.setVisibility(View.GONE);
                    mTv_BestIndicator.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        } else {
            // A null comment hides the block; mCommentData is then null, so the best-answer avatar
            // tap does nothing.
            mInclude_question_header.setVisibility(View.GONE);
            mTv_BestIndicator.setVisibility(GONE);
        }
    }

    public void setContent(AskInfoData askInfoData) {
        // Replaces the stored question, so later taps and setEditStatus use the new data. Only the
        // description text is refreshed here.
        this.askInfoData = askInfoData;
        String contentText = askInfoData.getContent();
        if (!StringUtils.isEmpty(contentText)) {
            content.setVisibility(View.VISIBLE);
            content.setText(contentText);
        } else {
            content.setVisibility(View.GONE);
        }
    }

    public void setCount(int count){
        // The bracket is joined to the count before conversion, so a count of 12 displays "(12)".
        String answer = "(" + String.valueOf(count + ")");
        answer_count.setText(answer);
    }

    /**
     * 根据编辑状态切换关注或编辑按钮
     *
     * @param askInfoData
     */
    public void setEditStatus(AskInfoData askInfoData) {
        this.askInfoData = askInfoData;
        // Re-reads the user id before comparing, so a sign-in that happened after construction
        // picks the right layout.
        uid = BaseApplication.getInstance().getUserId();
        if (askInfoData.getUser_id() == uid) {
            if (askInfoData.getEditStatus() == 1) {
                changeAttentionOrEdit(false, true);
            } else {
                changeAttentionOrEdit(false, false);
            }
        } else {
            if (askInfoData.getIsAttention() == 1) {
                changeAttentionOrEdit(true, true);
            } else
                changeAttentionOrEdit(true, false);
        }
    }

    /**
     * 设置预览的fragment
     *
     * @param fragment
     */
    public void setFragmentPreView(Fragment fragment) {
        mFragmentPreview = fragment;
    }

    public void setHeaderViewListener(View.OnClickListener listener) {
        // Attaches the listener only while the best-answer block is visible, so it must be called
        // after setCommentData has shown that block.
        if (mInclude_question_header != null && mInclude_question_header.getVisibility() == View.VISIBLE) {
            mInclude_question_header.setOnClickListener(listener);
        }
    }

    @Override
    public void attentionOrCancelAttentionSuccess(int type) {
        // A type of 1 means followed, and 0 means not followed. Any other type leaves resId at 0.
        int resId = 0;
        if (type == 1) {
            resId = R.drawable.icon_collection2;
        } else if (type == 0) {
            resId = R.drawable.icon_collection;
        }
        // Storing the type here lets the next btn_attention tap in onClick send the opposite
        // request.
        askInfoData.setIsAttention(type);
        iv_attention.setImageResource(resId);
    }
}
