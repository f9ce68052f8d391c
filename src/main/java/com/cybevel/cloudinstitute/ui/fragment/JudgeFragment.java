/*
 * Shows one true/false question on a read-only review screen. The screen holds the numbered HTML
 * title, an optional cover image, two restyled radio options with the correct one marked, the
 * correct and chosen answers as A/B, HTML explanations in WebViews, the test paper name and a list
 * of related test items. The question comes in through a constructor. onCreateView inflates the
 * layout, then calls initViews to look up and style the views, then calls bindData when a question
 * is present. bindData fills the header, bindAnswerInfo fills the answer area, and
 * markCorrectOption checks the right option and disables both. Answers are the strings "1" for
 * true and "0" for false, shown as A and B.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.QuestionChersultBean;
import com.cybevel.cloudinstitute.data.TestItems;
import com.cybevel.cloudinstitute.ui.activity.TestItemClickListener;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.DrawableUtil;
import com.cybevel.cloudinstitute.util.HtmlTextUtils;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.img_preview.ImagePreviewHelper;
import com.cybevel.cloudinstitute.view.CustomerScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断题
 */
@SuppressLint("ValidFragment")
public class JudgeFragment extends BaseFragment {

    /**
     * Zero-based index of the question. bindData shows position + 1 as the number, so 0 prints
     * "1.".
     */
    private int position;

    private View rootView;
    /**
     * Host activity, captured in onCreateView before initViews and bindData run. They use it for
     * the image loader, the layout inflater and the item click listeners.
     */
    private Context context;

    private RelativeLayout menuLayout1;
    private TextView typeLabel;
    private TextView secondaryLabel;

    private TextView titleText;
    private ImageView coverImage;

    private RadioGroup optionGroup;

    private LinearLayout bottomMenuLayout;
    private LinearLayout bottomLayout;
    private TextView answerText;
    private TextView myAnswerText;
    private RelativeLayout discussLayout;
    private RelativeLayout standpointLayout;
    private RelativeLayout explainLayout;
    private RelativeLayout itemsLayout;
    private RelativeLayout moreLayout;

    private TextView tipsText;

    private WebView standpointView;
    private WebView explainView;
    private TextView itemsEmptyText;
    private TextView testpaperText;
    private LinearLayout itemsContainer;

    private CustomerScrollView scrollView;

    private RadioButton trueOption;
    private RadioButton falseOption;

    /**
     * Question shown by this fragment. It is null when the no-arg constructor is used, and then
     * onCreateView skips bindData.
     */
    private QuestionChersultBean questionBean;
    /**
     * Set by bindAnswerInfo to "1" when the stored answer equals the user's answer and to "2"
     * otherwise. "0" is only its starting value.
     */
    String answerState;//对错
    /**
     * When true, initViews hides the top menu row and the bottom menu bar.
     */
    private boolean isPreview = false;

    /**
     * Leaves questionBean null, so the inflated layout is shown without question data.
     */
    public JudgeFragment() {
    }

    @SuppressLint("ValidFragment")
    public JudgeFragment(QuestionChersultBean bean) {
        this.questionBean = bean;
    }

    /**
     * Same as the one-argument constructor, but also sets preview mode, which initViews reads
     * once.
     */
    @SuppressLint("ValidFragment")
    public JudgeFragment(QuestionChersultBean bean, boolean isPreview) {
        this.questionBean = bean;
        this.isPreview = isPreview;
    }

    /**
     * Looks up every view in the inflated layout and sets its starting visibility. It must run
     * before bindData, which writes into these fields. The tips text, secondary label, more row
     * and discussion row always start hidden here.
     */
    private void initViews(View view) {
        coverImage = (ImageView) view.findViewById(R.id.iv_img);
        // The cover image is the only view whose click onClick handles. The more row also
        // registers this fragment as its listener but has no case there.
        coverImage.setOnClickListener(this);
        menuLayout1 = (RelativeLayout) view.findViewById(R.id.rl_menu1);
        bottomMenuLayout = (LinearLayout) view.findViewById(R.id.ll_chersult__bottom_layout);
        if (isPreview) {
            menuLayout1.setVisibility(View.GONE);
            bottomMenuLayout.setVisibility(View.GONE);
        } else {
            menuLayout1.setVisibility(View.VISIBLE);
        }
        standpointLayout = (RelativeLayout) view.findViewById(R.id.rl_parse_11);
        explainLayout = (RelativeLayout) view.findViewById(R.id.rl_parse_22);
        itemsLayout = (RelativeLayout) view.findViewById(R.id.rl_parse_33);
        typeLabel = (TextView) view.findViewById(R.id.tv_menu1);
        secondaryLabel = (TextView) view.findViewById(R.id.tv_menu2);
        secondaryLabel.setVisibility(View.GONE);
        tipsText = (TextView) view.findViewById(R.id.tv_tips);
        tipsText.setVisibility(View.GONE);
        // This id is the same one looked up as bottomMenuLayout above, so that bar ends GONE
        // whether or not isPreview is set.
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_chersult__bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        answerText = (TextView) view.findViewById(R.id.tv_parse_2);
        myAnswerText= (TextView) view.findViewById(R.id.tv_parse_4);
        moreLayout = (RelativeLayout) view.findViewById(R.id.rl_parse_66);
        moreLayout.setOnClickListener(this);
        moreLayout.setVisibility(View.GONE);
        standpointView = (WebView) view.findViewById(R.id.tv_parse_6);
        // Both WebViews run JavaScript and expose a JavaScriptinterface under the name "android",
        // which scripts in the loaded HTML can call.
        standpointView.getSettings().setJavaScriptEnabled(true);
        standpointView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
        explainView = (WebView) view.findViewById(R.id.tv_parse_8);
        explainView.getSettings().setJavaScriptEnabled(true);
        explainView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");
        itemsEmptyText = (TextView) view.findViewById(R.id.tv_parse_10);
        testpaperText = (TextView) view.findViewById(R.id.tv_parse_12);
        optionGroup = (RadioGroup) view.findViewById(R.id.frg_vote);
        titleText = (TextView) view.findViewById(R.id.tv_tile1);
        scrollView = (CustomerScrollView) view.findViewById(R.id.sv_cd);
        itemsContainer = (LinearLayout) view.findViewById(R.id.ll_vi);
        trueOption = (RadioButton) view.findViewById(R.id.estimate_true);
        // Both fixed options get the same look through styleOption before any answer is marked.
        styleOption(trueOption);
        falseOption = (RadioButton) view.findViewById(R.id.estimate_false);
        styleOption(falseOption);
        discussLayout = (RelativeLayout) view.findViewById(R.id.rl_parse_discuss);
        discussLayout.setVisibility(View.GONE);
    }

    /**
     * Replaces the radio circle with a transparent drawable so only the text and background show.
     * It applies the checkbox text colour list only when that resource resolves, and sets a
     * background selector built from the default and selected drawables. markCorrectOption later
     * overrides the background and text colour of the correct option.
     */
    private void styleOption(RadioButton optionView) {
        // 去掉单选框默认样式
        optionView.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        ColorStateList colorStateList = ResourceUtils.getColorStateListById(R.color.checkbox_text_selector);
        if (colorStateList != null) {
            optionView.setTextColor(colorStateList);
        }
        optionView.setBackground(DrawableUtil.createSelector(ResourceUtils.getDrawableById(R.drawable.default_state),
                ResourceUtils.getDrawableById(R.drawable.selected_state)));
    }

    /**
     * Fills the header and question body, then the answer area, then marks the correct option. It
     * needs questionBean and its question to be non-null and the views from initViews to be in
     * place.
     */
    private void bindData() {
        // The number is written first, then HtmlTextUtils renders the HTML title into the same
        // view.
        titleText.setText((position + 1) + ".");
        HtmlTextUtils.setHtmlParagraphText(titleText, questionBean.getQuestion().getPic_title());
        // Only the first cover image path is used. It is prefixed with IMAGE_BASE_URL and loaded
        // with img_bg as the placeholder; an empty list hides the image view.
        if (questionBean.getQuestion().getCoverImg().size() > 0) {
            coverImage.setVisibility(View.VISIBLE);
            ImageLoader.load(context, ApiUrls.IMAGE_BASE_URL + questionBean.getQuestion().getCoverImg().get(0), coverImage, R.drawable.img_bg);
        } else {
            coverImage.setVisibility(View.GONE);
        }
        // 顶部标签
        typeLabel.setText("判断题");
        bindAnswerInfo();
        markCorrectOption();
    }

    /**
     * Fills the answer section. It colours the user's answer, maps both answers to letters, loads
     * the standpoint and explanation HTML, sets the test paper name and builds the related test
     * items list.
     */
    private void bindAnswerInfo() {
        answerState = "0";
        // An exact string match decides the colour. Answer "1" with myanswer "1" gives green and
        // answerState "1". A myanswer of "0" or null gives red and "2", because String.equals
        // returns false for null.
        if (questionBean.getQuestion().getAnswer().equals(questionBean.getQuestion().getMyanswer())) {
            myAnswerText.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
            answerState = "1";
        } else {
            myAnswerText.setTextColor(ResourceUtils.getColorById(R.color.red));
            answerState = "2";
        }
        // "1" maps to A and "0" maps to B. An empty user answer shows "未作答", and any other
        // non-empty value leaves the text as the layout set it. The correct answer uses the same
        // mapping, with "无" when it is empty.
        if (!TextUtils.isEmpty(questionBean.getQuestion().getMyanswer())) {
            if (questionBean.getQuestion().getMyanswer().equals("1")) {
                myAnswerText.setText("A");
            } else if (questionBean.getQuestion().getMyanswer().equals("0")) {
                myAnswerText.setText("B");
            }
        } else {
            myAnswerText.setText("未作答");
        }
        if (!TextUtils.isEmpty(questionBean.getQuestion().getAnswer())) {
            if (questionBean.getQuestion().getAnswer().equals("1")) {
                answerText.setText("A");
            } else if (questionBean.getQuestion().getAnswer().equals("0")) {
                answerText.setText("B");
            }
        } else {
            answerText.setText("无");
        }
        if (!TextUtils.isEmpty(questionBean.getQuestion().getMyanswer())) {
            if (questionBean.getQuestion().getMyanswer().equals("1")) {
                myAnswerText.setText("A");
            } else if (questionBean.getQuestion().getMyanswer().equals("0")) {
                myAnswerText.setText("B");
            }
        } else {
            myAnswerText.setText("未作答");
        }
        if (!TextUtils.isEmpty(questionBean.getQuestion().getAnswer())) {
            if (questionBean.getQuestion().getAnswer().equals("1")) {
                answerText.setText("A");
            } else if (questionBean.getQuestion().getAnswer().equals("0")) {
                answerText.setText("B");
            }
        } else {
            answerText.setText("无");
        }
        // Each HTML section is shown only when its text is non-empty. loadData renders the string
        // directly as UTF-8 HTML in the WebView.
        if (!StringUtils.isEmpty(questionBean.getQuestion().getStandpoint())) {
            standpointLayout.setVisibility(View.VISIBLE);
            // 加载html格式的字符串
            standpointView.loadData(questionBean.getQuestion().getStandpoint(), "text/html; charset=UTF-8", "utf-8");
        } else {
            standpointLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(questionBean.getQuestion().getExplain())) {
            explainLayout.setVisibility(View.VISIBLE);
            explainView.loadData(questionBean.getQuestion().getExplain(), "text/html; charset=UTF-8", "utf-8");
        } else {
            explainLayout.setVisibility(View.GONE);
        }
        // Falls back to "无" when there is no test paper or its name is empty.
        if(questionBean.getQuestion().getTestpaper() != null && !StringUtils.isEmpty(questionBean.getQuestion().getTestpaper().getName())) {
            testpaperText.setText(questionBean.getQuestion().getTestpaper().getName());
        } else {
            testpaperText.setText("无");
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        List<TestItems> testItemsList = questionBean.getQuestion().getTestitemsList();
        // For a non-empty list, one view_parse_item4 row per item is appended to itemsContainer.
        // Each row gets a 10 dp top margin and a click listener that carries the item's id and the
        // context. Rows are added after anything the container already holds.
        if (testItemsList != null && !testItemsList.isEmpty()) {
            itemsEmptyText.setVisibility(View.GONE);
            for (int i = 0; i < testItemsList.size(); i++) {
                View itemLayout = layoutInflater.inflate(R.layout.view_parse_item4, null);
                int id = testItemsList.get(i).getId();
                TextView textView = (TextView) itemLayout.findViewById(R.id.tv_parse_txt);
                textView.setText(testItemsList.get(i).getName());

                // The row height is 0 with weight 1, so each row's size comes from the container's
                // weight distribution.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        0, 1.0f);
                layoutParams.setMargins(0, DensityUtil.dp2px(10f), 0, 0);
                itemLayout.setLayoutParams(layoutParams);
                itemsContainer.addView(itemLayout);
                itemLayout.setOnClickListener(new TestItemClickListener(id, context));
            }
        } else {
            // With no list, the name of a single test item is shown in the empty-text view. If
            // that name is missing too, the whole items section is hidden.
            itemsEmptyText.setVisibility(View.VISIBLE);
            if (questionBean.getQuestion().getTestitems() != null
                    && !StringUtils.isEmpty(questionBean.getQuestion().getTestitems().getName())) {
                itemsEmptyText.setText(questionBean.getQuestion().getTestitems().getName());
            } else {
                itemsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 标记正确答案
     * 设置正确答案选项的背景、字体颜色、禁止点击
     */
    private void markCorrectOption() {
        // Only "1" and "0" are matched. Any other value leaves both options unchecked, but they
        // are still disabled below.
        String correctAnswer = questionBean.getQuestion().getAnswer();
        if (correctAnswer.equals("1")) { // 正确
            trueOption.setChecked(true);
            trueOption.setBackground(ResourceUtils.getDrawableById(R.drawable.choose_the_right));
            trueOption.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
        } else if (correctAnswer.equals("0")) { // 错误
            falseOption.setChecked(true);
            falseOption.setBackground(ResourceUtils.getDrawableById(R.drawable.choose_the_right));
            falseOption.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
        }
        disableOptions(optionGroup);
    }

    /**
     * Disables every direct child of the group, so no option can be tapped. With no children the
     * loop does nothing.
     */
    public void disableOptions(RadioGroup radioGroup) {
        for (int i=0; i<radioGroup.getChildCount(); i++) {
            radioGroup.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Passes every click to BaseFragment first, then handles only the cover image.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Each missing piece, from the bean down to an empty first path, ends the case without
            // opening the preview. The preview receives the stored path as it is; bindData adds
            // IMAGE_BASE_URL only when loading the thumbnail.
            case R.id.iv_img:
                // 点击查看大图
                if (questionBean == null) {
                    break;
                }
                QuestionChersultBean.QuestionBean question = questionBean.getQuestion();
                if (question == null) {
                    break;
                }
                ArrayList<String> coverImgList = question.getCoverImg();
                if (coverImgList == null
                        || coverImgList.size() <= 0) {
                    break;
                }
                String imgUrl = coverImgList.get(0);
                if (StringUtils.isEmpty(imgUrl)) {
                    break;
                }
                ImagePreviewHelper.show(this, imgUrl, coverImage);
                break;
        }
    }

    /**
     * Stores the activity as context before initViews and bindData, since both use it. Without a
     * question, the layout is returned with only the styling from initViews.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_chersult_estimate, container, false);
        initViews(rootView);
        if (questionBean != null) {
            bindData();
        }
        return rootView;
    }
}
