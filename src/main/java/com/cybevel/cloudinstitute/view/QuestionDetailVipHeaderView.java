/*
 * Builds the header of a question detail screen from an AskInfoData and handles taps on it. The
 * constructor reads the current user id, inflates the layout into this view, binds the child views
 * with this class as their click listener, and fills them in setData. onClick reads the user id
 * again, sends signed-out users to sign-in, and otherwise starts the matching activity. The follow
 * button calls doAttention or delAttention, POST requests that update the icon and the shared
 * askInfoData flag on a code of 1. Image preview works only after setFragmentPreView or
 * setActivityPreView has supplied a host.
 */
package com.cybevel.cloudinstitute.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.AskInfoData;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverImageScaleShow;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.ui.activity.AddMsgActivity;
import com.cybevel.cloudinstitute.ui.activity.AddQuestionActivity;
import com.cybevel.cloudinstitute.ui.activity.QuestionChersultActivity;
import com.cybevel.cloudinstitute.ui.activity.ToExamPoActivity;
import com.cybevel.cloudinstitute.ui.activity.UserHomeActivity;
import com.cybevel.cloudinstitute.util.DeliverImageScaler;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.util.img_preview.ImagePreviewHelper;

import java.util.HashMap;
import java.util.Map;

public class QuestionDetailVipHeaderView extends LinearLayout implements View.OnClickListener{
    private AskInfoData askInfoData;
    private Context mContext;
    /**
     * Current user's id. It is read in the constructor and read again on every click; setData
     * compares it with the question's author to choose between edit mode and follow mode.
     */
    private int uid;
    private TextView answer_count;
    private TextView user_name;
    private TextView content;
    private TextView iv_marke;
    private TextView tv_parse_txt;
    private ImageView avatar;
    private ImageView ask_img;
    private ImageView v_rect;
    private LinearLayout v_result_tag;
    private LinearLayout mLinearAnswer;
    private LinearLayout btn_attention;
    private ImageView iv_attention;
    private TextView tv_attention;
    /**
     * Preview hosts for the question image; onClick uses the fragment when both are set and
     * previews nothing when neither is set.
     */
    private AppCompatActivity mActivityPreView;
    private Fragment mFragmentPreview;
    private ImageView img_vip1;

    /**
     * Order matters: the layout must be inflated into this view before initView looks up children,
     * and initView must run before setData writes to them.
     */
    public QuestionDetailVipHeaderView(Context context, AskInfoData askInfoData) {
        super(context);
        this.mContext = context;
        this.askInfoData = askInfoData;
        uid = BaseApplication.getInstance().getUserId();
        LayoutInflater.from(context).inflate(R.layout.header_question_detail_vip_layout, this);
        initView();
        setData();
    }

    /**
     * Asks the server to unfollow this question for the current uid; only a response code of 1
     * changes the icon and sets isAttention to 0, so a failed or rejected request leaves the
     * button in its followed state.
     */
    private void delAttention() {
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("askId", String.valueOf(askInfoData.getId()));
        params.put("uid", String.valueOf(uid));
        GsonRequest<Base> request = new GsonRequest<>(com.android.volley.Request.Method.POST, ApiUrls.BASE_URL + ApiUrls.ATTENTION_CANCEL, Base.class, params, new Response.Listener<Base>() {
            @Override
            public void onResponse(Base base) {
                if (base.getCode() == 1) {
                    ToastUtils.showSuccessToast(mContext, "取消成功");
                    iv_attention.setImageResource(R.drawable.icon_collection);
                    askInfoData.setIsAttention(0);
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are silently ignored here, so the view keeps its previous state.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        requestQueue.add(request);
    }

    /**
     * An empty small_img hides the image. Otherwise the stored image height and width are scaled
     * into the view's layout params before loading, and the relative path is prefixed with
     * BASE_URL, with img_bg shown as the placeholder.
     */
    private void initAskImg(AskInfoData askInfoData) {
        if (askInfoData.getSmall_img().equals("")){
            ask_img.setVisibility(View.GONE);
        }else {
            ask_img.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) ask_img.getLayoutParams();
            DeliverImageScaleShow deliver = DeliverImageScaleShow.createDeliver(askInfoData.getImg_height(), askInfoData.getImg_width(), ll, ask_img);
            DeliverImageScaler.applyImageScale(deliver);
            ImageLoader.load(mContext,ApiUrls.BASE_URL +askInfoData.getSmall_img(),ask_img,R.drawable.img_bg);

        }
    }

    /**
     * Hides the text view when the question has no content instead of showing an empty line.
     */
    private void initContent() {
        String content = askInfoData.getContent();
        if (StringUtils.isEmpty(content)) {
            this.content.setVisibility(View.GONE);
        } else {
            this.content.setVisibility(View.VISIBLE);
            this.content.setText(content);
        }
    }

    private void initView() {
        avatar = (ImageView) findViewById(R.id.avatar);
        ask_img = (ImageView) findViewById(R.id.ask_img);
        v_rect = (ImageView) findViewById(R.id.v_rect);
        user_name = (TextView) findViewById(R.id.user_name);
        iv_marke = (TextView) findViewById(R.id.iv_marke);
        tv_parse_txt = (TextView) findViewById(R.id.tv_parse_txt);
        answer_count = (TextView) findViewById(R.id.answer_count);
        mLinearAnswer = (LinearLayout) findViewById(R.id.linearAnswer);
        btn_attention = (LinearLayout) findViewById(R.id.btn_attention);
        v_result_tag = (LinearLayout) findViewById(R.id.v_result_tag);
        content = (TextView) findViewById(R.id.content);
        iv_attention = (ImageView) findViewById(R.id.iv_attention);
        tv_attention = (TextView) findViewById(R.id.tv_attention);
        img_vip1 = (ImageView) findViewById(R.id.img_vip1);
        mLinearAnswer.setOnClickListener(this);
        btn_attention.setOnClickListener(this);
        ask_img.setOnClickListener(this);
        v_result_tag.setOnClickListener(this);
        avatar.setOnClickListener(this);
        user_name.setOnClickListener(this);
    }

    /**
     * With a null askInfoData nothing is filled and the layout defaults stay.
     */
    private void setData() {
        if (askInfoData != null) {
            user_name.setText(askInfoData.getUser_name());
            initContent();
            int count = askInfoData.getAsk_count();
            // The count is shown in brackets, for example 3 becomes "(3)"; setCount uses the same
            // format for later updates.
            answer_count.setText("(" + count + ")");
            ImageLoader.loadAvatar(mContext, ApiUrls.BASE_URL + askInfoData.getUser_img(), avatar);
            initAskImg(askInfoData);
            // When the viewer wrote the question, the follow button turns into an edit button.
            // editStatus 1 gives it the white, enabled look, and any other value gives it the grey
            // look. Other users instead see a filled or outline follow icon taken from
            // isAttention.
            if (askInfoData.getUser_id() == uid) {
                //指向自己的问题
                iv_attention.setImageResource(R.drawable.icon_answer_edit);
                tv_attention.setText("编辑");
                if (askInfoData.getEditStatus() == 1) {
                    btn_attention.setBackgroundColor(ResourceUtils.getColorById(R.color.white));
                    tv_attention.setTextColor(ResourceUtils.getColorById(R.color.transparent_black_tip));
                } else {
                    btn_attention.setBackgroundColor(ResourceUtils.getColorById(R.color.text_light_gray));
                    tv_attention.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_gray));
                }
            } else {
                if (askInfoData.getIsAttention() == 1) {
                    iv_attention.setImageResource(R.drawable.icon_collection2);
                } else {
                    iv_attention.setImageResource(R.drawable.icon_collection);
                }
            }
            // A test item name takes priority over a test paper name; only when both are empty is
            // the source tag hidden.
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
            } else {
                v_result_tag.setVisibility(View.GONE);
            }
            // Badge priority is certified teacher, then assistant, then VIP (isVip of 1 or more),
            // then none; each branch sets the name colour and badge text.
            if (askInfoData.getIsCertifiedTeacher() == 1) {
                user_name.setTextColor(ResourceUtils.getColorById(R.color.warning_text_red));
                iv_marke.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_red));
                iv_marke.setTextColor(ResourceUtils.getColorById(R.color.white));
                iv_marke.setText("认证教师");
            } else if (askInfoData.getIsAssistant() == 1) {
                user_name.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
                iv_marke.setBackground(ResourceUtils.getDrawableById(R.drawable.ellplise_green));
                iv_marke.setTextColor(ResourceUtils.getColorById(R.color.white));
                iv_marke.setText("助理教师");
            } else if (askInfoData.getIsVip()>=1) {
                user_name.setTextColor(ResourceUtils.getColorById(R.color.c_vallue_integration));
                iv_marke.setBackground(null);
                iv_marke.setText("");
                img_vip1.setVisibility(VISIBLE);
                // The VIP branch returns early, so the statement after the chain, which hides
                // img_vip1, runs only for the other three cases.
                return;
            } else {
                user_name.setTextColor(ResourceUtils.getColorById(R.color.text_nomarl));
                iv_marke.setBackground(null);
                iv_marke.setText("");
            }
                img_vip1.setVisibility(GONE);
        }
    }

    /**
     * Mirror of delAttention for following. On a code of 1 it shows a reward toast and fills the
     * icon, then sets isAttention to 1. When the response also reports isUpgrade 1, the upgrade
     * dialog is shown as well.
     */
    public void doAttention() {
        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("askId", String.valueOf(askInfoData.getId()));
        params.put("uid", String.valueOf(uid));
        GsonRequest<Base> request = new GsonRequest<>(com.android.volley.Request.Method.POST, ApiUrls.BASE_URL + ApiUrls.ATTENTION_ADD, Base.class, params, new Response.Listener<Base>() {
            @Override
            public void onResponse(Base base) {
                if (base.getCode() == 1) {
                    if (base.getCode() == 1) {
                        ToastUtils.showRewardToast(mContext, "关注成功！", base);
                    }
                    if (base.getIsUpgrade() == 1) {
                        UpgradeDialogUtils.showUpgradeDialog(mContext, base);
                    }
                    iv_attention.setImageResource(R.drawable.icon_collection2);
                    askInfoData.setIsAttention(1);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy2());
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {
        // Reading the id again means a sign-in that happens after the header was built is seen
        // here; the code treats any uid above 0 as signed in.
        uid = BaseApplication.getInstance().getUserId();
        // Every case either assigns intent and breaks, or returns, so startActivity at the end
        // always has an intent to start.
        Intent intent;
        switch (v.getId()) {
            case R.id.linearAnswer:
                if (uid > 0) {
                    intent = new Intent(mContext, AddMsgActivity.class);
                    intent.putExtra("AskInfoData", askInfoData);
                } else {
                    IntentUtils.startSignInActivity(mContext);
                    return;
                }
                break;
            case R.id.btn_attention:
                if (uid > 0) {
                    // For other users' questions the click toggles following based on the current
                    // isAttention flag; the viewer's own question skips both calls.
                    if (askInfoData.getUser_id() != uid && askInfoData.getIsAttention() == 0) {
                        this.doAttention();
                    } else if (askInfoData.getUser_id() != uid && askInfoData.getIsAttention() == 1) {
                        this.delAttention();
                    }
                    // Independently of the toggle above, an editStatus of 1 opens the question
                    // editor with the full AskInfoData; any other value ends the click here.
                    if (askInfoData.getEditStatus() == 1) {
                        intent = new Intent(mContext, AddQuestionActivity.class);
                        intent.putExtra("AskInfoData", askInfoData);
                    } else {
                        return;
                    }
                } else {
                    IntentUtils.startSignInActivity(mContext);
                    return;
                }
                break;
            case R.id.ask_img:
                //提问图片
                if (askInfoData != null) {
                    String img = askInfoData.getImg();
                    if (!StringUtils.isEmpty(img)) {
                        // The fragment host is checked first; a missing host or an empty full-size
                        // image path leaves the tap with no effect.
                        if (mFragmentPreview != null) {
                            ImagePreviewHelper.show(mFragmentPreview, img, ask_img);
                        } else if (mActivityPreView != null) {
                            ImagePreviewHelper.show(mActivityPreView, img, ask_img);
                        }
                    }
                }
                // Preview needs no activity launch, so the method returns here instead of
                // breaking.
                return;
            case R.id.avatar:
            case R.id.user_name:
                //查看用户主页
                intent = new Intent(mContext, UserHomeActivity.class);
                // The avatar and the name both open the author's home page, keyed by the author's
                // user id rather than the viewer's uid.
                intent.putExtra("uid", askInfoData.getUser_id());
                break;
            case R.id.v_result_tag:
                //考点显示
                if (!TextUtils.isEmpty(askInfoData.getTestitemsName())) {
                    intent = new Intent(mContext, ToExamPoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", askInfoData.getTestitems_id());
                    intent.putExtras(bundle);
                } else if (!TextUtils.isEmpty(askInfoData.getTestpaperName())) {
                    //试题显示
                    intent = new Intent(mContext, QuestionChersultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("questionId", askInfoData.getQuestion_id());
                    intent.putExtras(bundle);
                } else {
                    return;
                }
                break;
            default:
                return;
        }
        mContext.startActivity(intent);
    }

    public void setActivityPreView(AppCompatActivity activity) {
        this.mActivityPreView = activity;
    }

    /**
     * Updates both the model and the view. An empty string, or a null askInfoData, hides the
     * content text view; with a null askInfoData nothing is stored.
     */
    public void setContent(String content) {
        if (askInfoData != null) {
            askInfoData.setContent(content);
            if (!StringUtils.isEmpty(content)) {
                this.content.setVisibility(View.VISIBLE);
                this.content.setText(content);
                return;
            }
        }
        this.content.setVisibility(View.GONE);
    }

    /**
     * Only the displayed count changes; askInfoData's ask count is not updated.
     */
    public void setCount(int count) {
        answer_count.setText("(" + String.valueOf(count) + ")");
    }

    public void setFragmentPreView(Fragment fragment) {
        this.mFragmentPreview = fragment;
    }
}
