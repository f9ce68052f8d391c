/*
 * Specialises the dynamic composer for sharing a subject, chapter, exam point, paper or question
 * into the circle, with images and drafts turned off. onCreate reads the share fields from the
 * intent, fills the content and share card, then asks DynamicModel for a related topic. A
 * successful lookup stores topicName and topicId. submitDynamic later puts topicName before the
 * content when the topic box is checked. The content is rebuilt with mentions, escaped, and sent
 * together with the share id, type and a plain-text title.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.DeliverDynamic;
import com.cybevel.cloudinstitute.data.ShareCorrelationData;
import com.cybevel.cloudinstitute.model.DynamicModel;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.HtmlEscaper;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareCircleDynamicActivity extends NewDynamicActivity implements DynamicModel.LoadShareCorrelationListener {
    /**
     * Set to -1 when absent; passed unchanged both to the topic lookup and to the sent dynamic.
     */
    private int shareId;
    /**
     * Also -1 when absent. Values above 0 show a share card, and 1 to 6 choose its layout and
     * label.
     */
    private int shareType;
    private String shareTitle;
    private int examCount = 0;
    /**
     * Pre-fill text, used only when shareType is 4.
     */
    private String realShareContent;
    /**
     * Set only by a successful topic lookup. While null, nothing is put before the content on
     * submit.
     */
    private String topicName;
    private int topicId;

    @Override
    protected boolean isTopicSelectable() {
        return true;
    }

    @Override
    protected boolean isImageAllowed() {
        return false;
    }

    @Override
    protected boolean isDraftEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        // Type 6 gets its own title; every other type, including -1, uses the circle title.
        return shareType == 6 ? "分享干货" : "分享至考友圈";
    }

    /**
     * Valid if any of the three is present, so a share with a title can be sent with no text and
     * no media.
     */
    @Override
    public boolean isContentValid(String content) {
        return !StringUtils.isEmpty(shareTitle) ||
                !StringUtils.isEmpty(content) ||
                mediaList.size() > 0;
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            shareId = intent.getIntExtra("shareId", -1);
            shareType = intent.getIntExtra("shareType", -1);
            shareTitle = intent.getStringExtra("shareTitle");
            examCount = intent.getIntExtra("examCount", 0);
            realShareContent = intent.getStringExtra("realShareContent");
        }
    }

    private void showShareSource() {
        if (shareType > 0) {
            mBinding.layoutTopic.llTopic.setVisibility(View.VISIBLE);
            mBinding.layoutTopic.cbTopic.setChecked(true);

            mBinding.layoutShare.rlShareNormal.setVisibility(View.VISIBLE);

            // Type 1 shows only the plain text of the parsed title, while the others keep the
            // Spanned formatting. Type 2 switches to the chapter card with a count, so examCount
            // 12 shows 12 followed by the exam-point suffix. Type 6 reuses the exam-point label
            // and icon but forces the normal card.
            switch (shareType) {
                case 1:
                    // 科目
                    Spanned sSubject = Html.fromHtml("科目：" + shareTitle);
                    mBinding.layoutShare.tvShareTitle.setText(sSubject.toString());
                    mBinding.layoutShare.ivShareIcon.setImageResource(R.drawable.icon_book);
                    break;
                case 2:
                    // 章节
                    Spanned sChapter = Html.fromHtml("章节：" + shareTitle);
                    mBinding.layoutShare.rlShareNormal.setVisibility(View.GONE);
                    mBinding.layoutShare.rlShareChapter.setVisibility(View.VISIBLE);
                    mBinding.layoutShare.tvChapterTitle.setText(sChapter);
                    mBinding.layoutShare.tvExamCount.setText(examCount + "个考点");
                    mBinding.layoutShare.ivChapterIcon.setImageResource(R.drawable.icon_chapter);
                    break;
                case 3:
                    // 考点
                    Spanned sCenter = Html.fromHtml("考点：" + shareTitle);
                    mBinding.layoutShare.tvShareTitle.setText(sCenter);
                    mBinding.layoutShare.ivShareIcon.setImageResource(R.drawable.icon_center);
                    break;
                case 4:
                    // 试卷
                    Spanned sPaper = Html.fromHtml("试卷：" + shareTitle);
                    mBinding.layoutShare.tvShareTitle.setText(sPaper);
                    mBinding.layoutShare.ivShareIcon.setImageResource(R.drawable.icon_papers);
                    break;
                case 5:
                    // 试题
                    Spanned sQuestion = Html.fromHtml("试题：" + shareTitle);
                    mBinding.layoutShare.tvShareTitle.setText(sQuestion);
                    mBinding.layoutShare.ivShareIcon.setImageResource(R.drawable.icon_questions);
                    break;
                case 6:
                    mBinding.layoutShare.rlShareNormal.setVisibility(View.VISIBLE);
                    mBinding.layoutShare.rlShareChapter.setVisibility(View.GONE);
                    Spanned sShareCenter = Html.fromHtml("考点：" + shareTitle);
                    mBinding.layoutShare.tvShareTitle.setText(sShareCenter);
                    mBinding.layoutShare.ivShareIcon.setImageResource(R.drawable.icon_center);
                    break;
            }
        }
    }

    private void fillShareContent() {
        // Pre-fills only for papers and moves the cursor to the end so typing continues after the
        // text.
        if (shareType == 4 && !StringUtils.isEmpty(realShareContent)) {
            mBinding.etContent.setText(realShareContent);
            if (realShareContent.length() > 0) {
                mBinding.etContent.setSelection(realShareContent.length());
            }
        }
    }

    private void initViews() {
        fillShareContent();
        showShareSource();
    }

    @Override
    protected void submitDynamic() {
        showWaitDialog("正在提交...");

        // This trimmed text is escaped only to test emptiness and validity. The content actually
        // sent is rebuilt later from getContentWithUsers.
        String referenceContent = mBinding.etContent.getText().toString().trim();
        String title = HtmlEscaper.escape(referenceContent);
        String refer = this.imagesJson;
        ArrayList<UserModel> userList = (ArrayList<UserModel>) mBinding.etContent.getRealUserList();
        String userIds = getUserIds(userList);
        String topicIds = getTopicIds((ArrayList) mBinding.etContent.getRealTopicList());

        // When the text, the image JSON and the share title are all empty, the dialog is closed
        // and nothing is sent.
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(refer) && StringUtils.isEmpty(shareTitle)) {
            hideWaitDialog();
            return;
        }

        if (NetworkUtils.isNetworkAvailable()) {
            if (!isContentValid(title)) {
                hideWaitDialog();
                return;
            }

            String referenceContentx = getContentWithUsers(userList);
            String content = HtmlEscaper.escape(referenceContentx);

            // Joined with no separator, so topic T and content hello are sent as Thello.
            if (mBinding.layoutTopic.cbTopic.isChecked() && !StringUtils.isEmpty(topicName)) {
                // 将话题拼接在内容前面
                content = topicName + content;
            }

            // The title is parsed as HTML and sent as plain text; an empty title becomes an empty
            // string. This local shadows the field for the rest of the method.
            Spanned spanTitle = null;
            if (!StringUtils.isEmpty(shareTitle)) {
                spanTitle = Html.fromHtml(shareTitle);
            }
            String shareTitle = spanTitle != null ? spanTitle.toString() : "";
            DeliverDynamic dynamic = DeliverDynamic.createInstance(content, refer, userIds, topicIds, shareId, shareType, shareTitle);
            mDynamicModel.sendDynamic(dynamic, this);
        } else {
            hideWaitDialog();
            ToastUtils.showCustomToast(this, getResources().getString(R.string.error_network_request));
        }
    }

    @Override
    protected void setContentHint() {
        // Paper shares keep their pre-filled text and get no hint.
        if (shareType != 4)
            mBinding.etContent.setHint("说点什么吧~");
    }

    @Override
    public void loadShareCorrelationFailure() {
        // Hides the topic row; topicName stays null, so nothing is put before the content.
        mBinding.layoutTopic.llTopic.setVisibility(View.GONE);
    }

    @Override
    public void loadShareCorrelationSuccess(ShareCorrelationData data) {
        mBinding.layoutTopic.llTopic.setVisibility(View.VISIBLE);
        // A reply without a topic also hides the row.
        ShareCorrelationData.TopicBean topic = data.getTopic();
        if (topic != null) {
            topicName = topic.getName();
            topicId = topic.getId();

            String topicStr = "参与话题：" + topicName;
            mBinding.layoutTopic.tvTopic.setText(topicStr);
            SpannableStringBuilder style = new SpannableStringBuilder(topicStr);

            // 话题名按字面匹配
            Pattern pattern = Pattern.compile(Pattern.quote(topicName));
            // Gives every literal occurrence of the name inside the label its own clickable span.
            // Normally that is one span just after the prefix.
            final Matcher matcher = pattern.matcher(topicStr);
            while (matcher.find()) {
                style.setSpan(new ClickableSpan() {
                                  @Override
                                  public void onClick(View widget) {
                                      // Reads topicId when tapped and passes it as a string extra.
                                      Context context = widget.getContext();
                                      Intent intent = new Intent(context, TopicDetailActivity.class);
                                      intent.putExtra("topicId", topicId + "");
                                      context.startActivity(intent);
                                  }

                                  @Override
                                  public void updateDrawState(@NonNull TextPaint ds) {
                                      super.updateDrawState(ds);
                                      ds.setColor(Color.parseColor("#79adea"));
                                      ds.setUnderlineText(false);    //去掉下划线
                                      ds.clearShadowLayer();
                                  }
                              },
                        matcher.start(),
                        matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Replaces the plain label set earlier with the styled one. The link movement method
            // is what lets the spans receive taps.
            mBinding.layoutTopic.tvTopic.setText(style);
            mBinding.layoutTopic.tvTopic.setMovementMethod(LinkMovementMethod.getInstance());

        } else {
            mBinding.layoutTopic.llTopic.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Share fields must be read first, because initViews and the topic lookup both depend on
        // shareType and shareId.
        readIntent();
        initViews();
        mDynamicModel.loadCorrelationTopic(shareId, shareType, this);
    }
}
