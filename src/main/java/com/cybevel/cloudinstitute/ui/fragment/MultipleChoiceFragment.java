/*
 * Shows a finished multiple-choice question for review. onCreateView inflates the layout and
 * initView looks up the views and sets their default visibility. Only when a question was passed
 * to a constructor do bindData and then bindAnswer fill the views. bindData builds one read-only
 * CheckBox per option, highlights by position the options named in the correct-answer string, then
 * disables them all. bindAnswer colours the learner's answer against the correct one and shows the
 * standpoint and explanation HTML, the test paper and the test items. The question and the
 * hideMenu flag arrive only through constructors, and context must be set in onCreateView before
 * any bind step runs.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Opts;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The lint suppression is needed because the class keeps constructors with arguments. Those
 * arguments live only in fields, not in a Bundle, so a fragment re-created through the no-argument
 * constructor has a null questionBean, and onCreateView then leaves its views unbound.
 */
@SuppressLint("ValidFragment")
public class MultipleChoiceFragment extends BaseFragment {
    /**
     * Activity captured in onCreateView. Image loading, row inflation and the test-item click
     * listeners all read it, so it is null until the view is created.
     */
    private Context context;
    private TextView titleText;
    private TextView menuTwoText;
    private TextView tipsText;
    private LinearLayout optsContainer;
    private TextView answerText;
    private TextView myAnswerText;
    /**
     * Result code written by bindAnswer. It starts at "0", then becomes "1" when the learner's
     * answer equals the correct one and "2" otherwise.
     */
    String answerStatus;
    private WebView standpointWebView;
    private WebView explainWebView;
    private TextView testitemsText;
    private TextView testpaperText;
    private RelativeLayout standpointLayout;
    private RelativeLayout explainLayout;
    private RelativeLayout testitemsLayout;
    private RelativeLayout clickLayout;
    private RelativeLayout discussLayout;
    private LinearLayout itemsContainer;

    private TextView questionIndexText;
    private ImageView coverImage;
    private LinearLayout bottomLayout2;
    private RelativeLayout menuLayout;
    private LinearLayout bottomLayout;
    /**
     * When true, initView hides the header menu and the bottom bar. Only the two-argument
     * constructor sets it.
     */
    private boolean hideMenu = false;

    /**
     * Question under review. Every bind step calls getQuestion() on it without a null check, so
     * onCreateView guards on this field before binding.
     */
    private QuestionChersultBean questionBean;

    private int index;

    public MultipleChoiceFragment() {
    }

    @SuppressLint("ValidFragment")
    public MultipleChoiceFragment(QuestionChersultBean questionBean) {
        this.questionBean = questionBean;
    }

    @SuppressLint("ValidFragment")
    public MultipleChoiceFragment(QuestionChersultBean questionBean, boolean hide) {
        this.hideMenu = hide;
        this.questionBean = questionBean;
    }

    /**
     * Inflated afresh on every onCreateView call, so rows and options added by the bind steps go
     * into new containers and do not pile up across view re-creations.
     */
    private View rootView;

    /**
     * Assigns every view field and sets default visibility. It must run before bindData and
     * bindAnswer, which write into these fields.
     */
    private void initView(View v) {
        bottomLayout = (LinearLayout) v
                .findViewById(R.id.ll_chersult__bottom_layout);
        standpointLayout = (RelativeLayout) v.findViewById(R.id.rl_parse_11);
        explainLayout = (RelativeLayout) v.findViewById(R.id.rl_parse_22);
        testitemsLayout = (RelativeLayout) v.findViewById(R.id.rl_parse_33);
        titleText = (TextView) v.findViewById(R.id.tv_menu1);
        menuLayout = (RelativeLayout) v.findViewById(R.id.rl_menu1);
        if (hideMenu) {
            menuLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
        }
        menuTwoText = (TextView) v.findViewById(R.id.tv_menu2);
        menuTwoText.setVisibility(View.GONE);
        tipsText = (TextView) v.findViewById(R.id.tv_tips);
        tipsText.setVisibility(View.GONE);
        optsContainer = (LinearLayout) v.findViewById(R.id.rl_opts);
        answerText = (TextView) v.findViewById(R.id.tv_parse_2);
        myAnswerText = (TextView) v.findViewById(R.id.tv_parse_4);
        // Clicks on this layout and on the cover image both reach onClick. Its switch handles only
        // iv_img and leaves every other id to super.onClick.
        clickLayout = (RelativeLayout) v.findViewById(R.id.rl_parse_66);
        clickLayout.setOnClickListener(this);
        clickLayout.setVisibility(View.GONE);
        coverImage = (ImageView) v.findViewById(R.id.iv_img);
        coverImage.setOnClickListener(this);

        standpointWebView = (WebView) v.findViewById(R.id.tv_parse_6);
        // JavaScript is enabled and a JavaScriptinterface is exposed under the name "android", so
        // script in the loaded standpoint HTML can call into it. The explanation view below gets
        // the same setup.
        standpointWebView.getSettings().setJavaScriptEnabled(true);
        standpointWebView.addJavascriptInterface(
                new JavaScriptinterface(getActivity()), "android");
        explainWebView = (WebView) v.findViewById(R.id.tv_parse_8);
        explainWebView.getSettings().setJavaScriptEnabled(true);
        explainWebView.addJavascriptInterface(new JavaScriptinterface(
                getActivity()), "android");
        testitemsText = (TextView) v.findViewById(R.id.tv_parse_10);
        testpaperText = (TextView) v.findViewById(R.id.tv_parse_12);

        questionIndexText = (TextView) v.findViewById(R.id.tv_tile1);
        itemsContainer = (LinearLayout) v.findViewById(R.id.ll_vi);
        discussLayout = (RelativeLayout) v
                .findViewById(R.id.rl_parse_discuss);
        discussLayout.setVisibility(View.GONE);
        // Same view id as bottomLayout, so both fields point at one view. Hiding it here leaves
        // the bottom bar gone whether or not hideMenu is set.
        bottomLayout2 = (LinearLayout) v
                .findViewById(R.id.ll_chersult__bottom_layout);
        bottomLayout2.setVisibility(View.GONE);

    }

    /**
     * Fills the header, cover image and options. The option steps must keep this order: addOptions
     * creates the children that markCorrectOptions addresses by position, and disableOptions then
     * freezes them.
     */
    private void bindData() {
        questionIndexText.setText((index + 1) + ".");
        HtmlTextUtils.setHtmlParagraphText(questionIndexText, questionBean.getQuestion()
                .getPic_title());
        titleText.setText("多选题");
        // Only the first cover image is shown, loaded from ApiUrls.baseUrl with its stored path
        // appended. An empty list hides the image view instead.
        if (questionBean.getQuestion().getCoverImg().size() > 0) {
            coverImage.setVisibility(View.VISIBLE);
            ImageLoader.load(context, ApiUrls.baseUrl + questionBean.getQuestion().getCoverImg().get(0), coverImage, R.drawable.img_bg);
        } else {
            coverImage.setVisibility(View.GONE);
        }

        addOptions();
        markCorrectOptions();
        disableOptions(optsContainer);
    }

    /**
     * Runs after bindData. markCorrectOptions has already called indexOf on the correct answer
     * there, so that answer is non-null by the time it is compared here.
     */
    private void bindAnswer() {
        answerStatus = "0";
        // Plain string equality, so the letters must match in the same order. For example, a
        // learner answer "CA" against a correct "AC" is coloured red and scored "2". A missing
        // learner answer also compares unequal and goes red.
        if (questionBean.getQuestion().getAnswer()
                .equals(questionBean.getQuestion().getMyanswer())) {
            myAnswerText.setTextColor(ResourceUtils
                    .getColorById(R.color.tab_main_text_green));
            answerStatus = "1";
        } else {
            myAnswerText.setTextColor(ResourceUtils.getColorById(R.color.red));
            answerStatus = "2";
        }
        // Standpoint HTML is loaded into its WebView only when non-empty; otherwise the whole
        // standpoint section is hidden. The explanation below follows the same rule.
        if (!StringUtils.isEmpty(questionBean.getQuestion()
                .getStandpoint())) {
            standpointLayout.setVisibility(View.VISIBLE);
            String stands = questionBean.getQuestion().getStandpoint();
            standpointWebView.loadData(stands, "text/html; charset=UTF-8",
                    "utf-8");
        } else {
            standpointLayout.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(questionBean.getQuestion().getExplain())) {
            explainLayout.setVisibility(View.VISIBLE);
            explainWebView.loadData(questionBean.getQuestion().getExplain(),
                    "text/html; charset=UTF-8", "utf-8");
        } else {
            explainLayout.setVisibility(View.GONE);
        }
        // An empty learner answer shows a fixed not-answered caption, and an empty correct answer
        // shows a fixed placeholder.
        myAnswerText.setText(StringUtils.isEmpty(questionBean.getQuestion()
                .getMyanswer()) ? "未作答" : questionBean.getQuestion()
                .getMyanswer());
        answerText.setText(StringUtils.isEmpty(questionBean.getQuestion()
                .getAnswer()) ? "无" : questionBean.getQuestion().getAnswer());
        // The test paper name falls back to the same placeholder when the test paper is null or
        // its name is empty.
        if (questionBean.getQuestion().getTestpaper() != null && !StringUtils
                .isEmpty(questionBean.getQuestion().getTestpaper().getName())) {
            testpaperText.setText(questionBean.getQuestion().getTestpaper()
                    .getName());
        } else {
            testpaperText.setText("无");
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        List<TestItems> list = questionBean.getQuestion().getTestitemsList();
        // Handles two shapes of test-item data. With no list, the single getTestitems() entry is
        // shown as plain text, or the whole section is hidden when that entry or its name is
        // missing too. With a list, one clickable row per entry is inflated instead.
        if (list == null || list.isEmpty()) {
            testitemsText.setVisibility(View.VISIBLE);
            if (questionBean.getQuestion().getTestitems() == null || StringUtils
                    .isEmpty(questionBean.getQuestion().getTestitems().getName())) {
                testitemsLayout.setVisibility(View.GONE);
            } else {
                testitemsText.setText(questionBean.getQuestion().getTestitems()
                        .getName());
            }
        } else {
            testitemsText.setVisibility(View.GONE);
            for (int i = 0; i < list.size(); i++) {
                // Each row gets zero height with weight 1 and a 10dp top margin. Its click goes to
                // a TestItemClickListener built from that entry's id and the activity context.
                View view = inflater.inflate(R.layout.view_parse_item4, null);
                int id = list.get(i).getId();
                TextView text = (TextView) view.findViewById(R.id.tv_parse_txt);
                text.setText(list.get(i).getName());

                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                linearParams.setMargins(0, DensityUtil.dp2px(10.0F), 0, 0);
                view.setLayoutParams(linearParams);
                itemsContainer.addView(view);
                view.setOnClickListener(new TestItemClickListener(id, context));
            }
        }
    }

    /**
     * Creates one CheckBox per option in list order, so child i of optsContainer stands for
     * opts[i]. markCorrectOptions relies on that ordering.
     */
    private void addOptions() {
        List<Opts> opts = questionBean.getQuestion().getOpts();
        int pTop = DensityUtil.dp2px(10.0F);
        int pLeft = DensityUtil.dp2px(10.0F);
        int pRight = DensityUtil.dp2px(15.0F);
        int topMargin = DensityUtil.dp2px(20.0F);
        CheckBox checkBox;
        for (int i = 0; i < opts.size(); i++) {
            checkBox = new CheckBox(getActivity());
            // The text starts as the option letter followed by a dot; it is then handed, together
            // with the option's pic_title, to HtmlTextUtils.
            checkBox.setText(opts.get(i).getOpt() + ".");
            HtmlTextUtils.setHtmlParagraphText(checkBox, opts.get(i).getPic_title());
            checkBox.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Padding is 10dp left, top and bottom and 15dp right. Each option is placed 20dp
            // below the previous one.
            checkBox.setPadding(pLeft, pTop, pRight, pTop);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // A transparent button drawable hides the tick box, so selection shows only through
            // the background selector and the text colour list set below.
            checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            linearParams.setMargins(0, topMargin, 0, 0);
            checkBox.setLayoutParams(linearParams);
            // If no colour state list comes back for the resource, the CheckBox keeps its default
            // text colour.
            ColorStateList csl = ResourceUtils
                    .getColorStateListById(R.color.checkbox_text_selector);
            if (csl != null) {
                checkBox.setTextColor(csl);
            }
            checkBox.setBackground(DrawableUtil.createSelector(
                    ResourceUtils.getDrawableById(R.drawable.default_state),
                    ResourceUtils.getDrawableById(R.drawable.selected_state)
            ));
            optsContainer.addView(checkBox);
        }
    }

    /**
     * Maps each letter A to J found in the correct answer to the option at the same position,
     * where A is child 0 and J is child 9. Each such option is marked checked, with the
     * choose_the_right background and green text. Matching is a case-sensitive substring test, so
     * "ACD" or "A,C,D" both mark children 0, 2 and 3. Letters after J are not looked at.
     */
    private void markCorrectOptions() {
        String answer = questionBean.getQuestion().getAnswer();
        if (answer.indexOf("A") >= 0) {
            CheckBox checkBox = (CheckBox) optsContainer.getChildAt(0);
            checkBox.setChecked(true);
            checkBox.setBackground(ResourceUtils
                    .getDrawableById(R.drawable.choose_the_right));
            checkBox.setTextColor(ResourceUtils
                    .getColorById(R.color.tab_main_text_green));
        }

        if (answer.indexOf("B") >= 0) {
            CheckBox checkBox = (CheckBox) optsContainer.getChildAt(1);
            checkBox.setChecked(true);
            checkBox.setBackground(ResourceUtils
                    .getDrawableById(R.drawable.choose_the_right));
            checkBox.setTextColor(ResourceUtils
                    .getColorById(R.color.tab_main_text_green));
        }

        if (answer.indexOf("C") >= 0) {
            CheckBox checkBox = (CheckBox) optsContainer.getChildAt(2);
            checkBox.setChecked(true);
            checkBox.setBackground(ResourceUtils
                    .getDrawableById(R.drawable.choose_the_right));
            checkBox.setTextColor(ResourceUtils
                    .getColorById(R.color.tab_main_text_green));
        }

        if (answer.indexOf("D") >= 0) {
            CheckBox checkBox = (CheckBox) optsContainer.getChildAt(3);
            checkBox.setChecked(true);
            checkBox.setBackground(ResourceUtils
                    .getDrawableById(R.drawable.choose_the_right));
            checkBox.setTextColor(ResourceUtils
                    .getColorById(R.color.tab_main_text_green));
        }

        if (answer.indexOf("E") >= 0) {
            CheckBox checkBox = (CheckBox) optsContainer.getChildAt(4);
            checkBox.setChecked(true);
            checkBox.setBackground(ResourceUtils
                    .getDrawableById(R.drawable.choose_the_right));
            checkBox.setTextColor(ResourceUtils
                    .getColorById(R.color.tab_main_text_green));
        }

        if (answer.indexOf("F") >= 0) {
            CheckBox checkBox = (CheckBox) optsContainer.getChildAt(5);
            checkBox.setChecked(true);
            checkBox.setBackground(ResourceUtils
                    .getDrawableById(R.drawable.choose_the_right));
            checkBox.setTextColor(ResourceUtils
                    .getColorById(R.color.tab_main_text_green));
        }

        if (answer.indexOf("G") >= 0) {
            CheckBox checkBox = (CheckBox) optsContainer.getChildAt(6);
            checkBox.setChecked(true);
            checkBox.setBackground(ResourceUtils
                    .getDrawableById(R.drawable.choose_the_right));
            checkBox.setTextColor(ResourceUtils
                    .getColorById(R.color.tab_main_text_green));
        }

        if (answer.indexOf("H") >= 0) {
            CheckBox checkBox = (CheckBox) optsContainer.getChildAt(7);
            checkBox.setChecked(true);
            checkBox.setBackground(ResourceUtils
                    .getDrawableById(R.drawable.choose_the_right));
            checkBox.setTextColor(ResourceUtils
                    .getColorById(R.color.tab_main_text_green));
        }

        if (answer.indexOf("I") >= 0) {
            CheckBox checkBox = (CheckBox) optsContainer.getChildAt(8);
            checkBox.setChecked(true);
            checkBox.setBackground(ResourceUtils
                    .getDrawableById(R.drawable.choose_the_right));
            checkBox.setTextColor(ResourceUtils
                    .getColorById(R.color.tab_main_text_green));
        }

        if (answer.indexOf("J") >= 0) {
            CheckBox checkBox = (CheckBox) optsContainer.getChildAt(9);
            checkBox.setChecked(true);
            checkBox.setBackground(ResourceUtils
                    .getDrawableById(R.drawable.choose_the_right));
            checkBox.setTextColor(ResourceUtils
                    .getColorById(R.color.tab_main_text_green));
        }

    }

    // 禁用所有选项
    public void disableOptions(LinearLayout optsContainers) {
        // Clears checked on every child and disables it, so the learner cannot toggle options.
        // Correct options stay distinguished only by the background and text colour that
        // markCorrectOptions set directly in place of the selectors. Every child must be a
        // CheckBox because of the cast.
        for (int i = 0; i < optsContainers.getChildCount(); i++) {
            ((CheckBox) optsContainers.getChildAt(i)).setChecked(false);
            optsContainers.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * BaseFragment's handling runs first. Each level of the question is null-checked because
     * initView attaches the cover-image listener even when no question is bound.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_img:
                if (questionBean != null) {
                    QuestionChersultBean.QuestionBean questionBeanDetail = questionBean.getQuestion();
                    if (questionBeanDetail != null) {
                        ArrayList<String> imgArr = questionBeanDetail.getCoverImg();
                        if (imgArr != null && imgArr.size() > 0) {
                            String url = imgArr.get(0);
                            if (!StringUtils.isEmpty(url)) {
                                // The preview receives the list entry as stored, without the
                                // ApiUrls.baseUrl prefix that bindData adds when loading the
                                // thumbnail.
                                ImagePreviewHelper.show(MultipleChoiceFragment.this, url, coverImage);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before binding, since bindData and bindAnswer pass context to ImageLoader,
        // LayoutInflater and TestItemClickListener.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_chersult_multiplechoice,
                container, false);
        initView(rootView);
        // With no question supplied, for example after re-creation through the no-argument
        // constructor, the layout keeps the defaults set by initView.
        if (questionBean != null) {
            bindData();
            bindAnswer();
        }
        return rootView;
    }
}
