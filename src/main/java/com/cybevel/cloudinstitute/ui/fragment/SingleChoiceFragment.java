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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * 单选题
 */
@SuppressLint("ValidFragment")
public class SingleChoiceFragment extends BaseFragment {

    /**
     * Zero-based index of the question. bindData shows position + 1 as the number, so 0 prints
     * "1.".
     */
    private int position;

    private View rootView;
    /**
     * Host activity, captured in onCreateView before initViews and bindData run. They use it for
     * the image loader, the inflater and the item click listeners.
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
    private RelativeLayout parseLayout;
    private TextView answerText;
    private TextView myAnswerText;
    private RelativeLayout discussLayout;
    private RelativeLayout moreLayout;
    private RelativeLayout standpointLayout;
    private RelativeLayout explainLayout;
    private RelativeLayout itemsLayout;

    private TextView tipsText;

    private WebView standpointView;
    private WebView explainView;
    private TextView itemsEmptyText;
    private TextView testpaperText;
    private LinearLayout itemsContainer;
    /**
     * Button that markCorrectOption marks as correct. On a fresh fragment it stays null when the
     * answer letter matches no child.
     */
    private RadioButton checkedOption;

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
    public SingleChoiceFragment() {
    }

    @SuppressLint("ValidFragment")
    public SingleChoiceFragment(QuestionChersultBean bean) {
        this.questionBean = bean;
    }

    /**
     * Same as the one-argument constructor, but also sets preview mode, which initViews reads
     * once.
     */
    @SuppressLint("ValidFragment")
    public SingleChoiceFragment (QuestionChersultBean bean, boolean isPreview) {
        this.questionBean = bean;
        this.isPreview = isPreview;
    }
    
    /**
     * Looks up views and sets their starting visibility; it must run before bindData writes to
     * them. optionGroup is only looked up here, and createOptions adds its buttons later.
     */
    private void initViews(View view) {
        coverImage = (ImageView) view.findViewById(R.id.iv_img);
        coverImage.setOnClickListener(this);
        menuLayout1 = view.findViewById(R.id.rl_menu1);
        bottomMenuLayout = view.findViewById(R.id.ll_chersult__bottom_layout);
        if (isPreview) {
            menuLayout1.setVisibility(View.GONE);
            bottomMenuLayout.setVisibility(View.GONE);
        } else {
            menuLayout1.setVisibility(View.VISIBLE);
        }
        standpointLayout = (RelativeLayout) view.findViewById(R.id.rl_parse_11);
        explainLayout = (RelativeLayout) view.findViewById(R.id.rl_parse_22);
        itemsLayout = (RelativeLayout) view.findViewById(R.id.rl_parse_33);
        typeLabel = view.findViewById(R.id.tv_menu1);
        tipsText = view.findViewById(R.id.tv_tips);
        tipsText.setVisibility(View.GONE);
        secondaryLabel = (TextView) view.findViewById(R.id.tv_menu2);
        secondaryLabel.setVisibility(View.GONE);
        // This id is the same one looked up as bottomMenuLayout above, so that bar ends GONE in
        // both modes.
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_chersult__bottom_layout);
        bottomLayout.setVisibility(View.GONE);
        parseLayout = (RelativeLayout) view.findViewById(R.id.rl_parse);
        answerText = (TextView) view.findViewById(R.id.tv_parse_2);
        myAnswerText= (TextView) view.findViewById(R.id.tv_parse_4);
        moreLayout = (RelativeLayout) view.findViewById(R.id.rl_parse_66);
        moreLayout.setVisibility(View.GONE);
        moreLayout.setOnClickListener(this);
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
        titleText = view.findViewById(R.id.tv_tile1);
        itemsContainer = view.findViewById(R.id.ll_vi);
        discussLayout = (RelativeLayout) view.findViewById(R.id.rl_parse_discuss);
        discussLayout.setVisibility(View.GONE);
    }

    /**
     * Order matters here: createOptions must add the buttons before markCorrectOption looks them
     * up by index. It needs questionBean and its question to be non-null.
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
        typeLabel.setText("单选题");
        // 选项部分的动态生成
        createOptions();
        bindAnswerInfo();
        markCorrectOption();
    }

    /**
     * Fills the answer section, HTML explanations, test paper name and related items. For example,
     * answer "B" with myanswer "C" gives red text and answerState "2". A null myanswer also gives
     * "2", because String.equals returns false for null.
     */
    private void bindAnswerInfo() {
        answerState = "0";
        if (questionBean.getQuestion().getAnswer().equals(questionBean.getQuestion().getMyanswer())) {
            myAnswerText.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
            answerState = "1";
        } else {
            myAnswerText.setTextColor(ResourceUtils.getColorById(R.color.red));
            answerState = "2";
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
        // Letters are shown exactly as stored. An empty user answer shows "未作答" and an empty
        // correct answer shows "无".
        myAnswerText.setText(StringUtils.isEmpty(questionBean.getQuestion().getMyanswer())? "未作答" : questionBean.getQuestion().getMyanswer());
        answerText.setText(StringUtils.isEmpty(questionBean.getQuestion().getAnswer())? "无" : questionBean.getQuestion().getAnswer());
        // Falls back to "无" when there is no test paper or its name is empty.
        if(questionBean.getQuestion().getTestpaper() != null && !StringUtils.isEmpty(questionBean.getQuestion().getTestpaper().getName())) {
            testpaperText.setText(questionBean.getQuestion().getTestpaper().getName());
        } else {
            testpaperText.setText("无");
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        List<TestItems> testItemsList = questionBean.getQuestion().getTestitemsList();
        // For a non-empty list, one view_parse_item4 row per item is appended to itemsContainer.
        // Each row gets a 10 dp top margin and a click listener carrying the item's id. Rows go
        // after anything the container already holds.
        if (testItemsList != null && !testItemsList.isEmpty()) {
            itemsEmptyText.setVisibility(View.GONE);
            for (int i = 0; i < testItemsList.size(); i++) {
                //生成布局
                View itemLayout = layoutInflater.inflate(R.layout.view_parse_item4, null);
                int id = testItemsList.get(i).getId();
                TextView textView = (TextView) itemLayout.findViewById(R.id.tv_parse_txt);
                textView.setText(testItemsList.get(i).getName());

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
     * 生成选项控件列表，每个选项的内容从 question.getOpts() 中获取
     */
    private void createOptions() {
        // Each Opts entry becomes one RadioButton appended in list order, so the first entry is
        // child 0, which answer A selects. An empty list adds no buttons.
        List<Opts> opts = questionBean.getQuestion().getOpts();
        int topBottom = DensityUtil.dp2px(10f);
        int left = DensityUtil.dp2px(10f);
        int right = DensityUtil.dp2px(15f);
        int topMargin = DensityUtil.dp2px(20f);
        for (int i=0; i<opts.size(); i++) {
            RadioButton radioButton = new RadioButton(getActivity());
            // The option letter and a dot are written first, then HtmlTextUtils renders the
            // option's HTML title into the same button.
            radioButton.setText(opts.get(i).getOpt() + ".");
            HtmlTextUtils.setHtmlParagraphText(radioButton, opts.get(i).getPic_title());
            radioButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Padding is 10 dp on the left, top and bottom and 15 dp on the right. Each button has
            // a 20 dp top margin and fills the group's width.
            radioButton.setPadding(left, topBottom, right, topBottom);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 去掉单选框默认样式
            radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams.setMargins(0, topMargin, 0, 0);
            radioButton.setLayoutParams(layoutParams);
            // Text colours come from the checkbox selector list when it resolves. The background
            // is a selector of the default and selected drawables, and markCorrectOption overrides
            // both for the right answer.
            ColorStateList colorStateList = getActivity().getResources().getColorStateList(R.color.checkbox_text_selector);
            if (colorStateList != null) {
                radioButton.setTextColor(colorStateList);
            }
            radioButton.setBackground(DrawableUtil.createSelector(ResourceUtils.getAppContext().getResources().getDrawable(R.drawable.default_state),
                    ResourceUtils.getAppContext().getResources().getDrawable(R.drawable.selected_state)));
            optionGroup.addView(radioButton);
        }
    }

    /**
     * 标记正确答案
     */
    private void markCorrectOption() {
        String correctAnswer = questionBean.getQuestion().getAnswer();
        if (correctAnswer.equals("A")) { // 第一个选项正确
            checkedOption = (RadioButton) optionGroup.getChildAt(0);
        } else if (correctAnswer.equals("B")) { // 第二个选项正确
            checkedOption = (RadioButton) optionGroup.getChildAt(1);
        } else if (correctAnswer.equals("C")) { // 第三个选项正确
            checkedOption = (RadioButton) optionGroup.getChildAt(2);
        } else if (correctAnswer.equals("D")) { // 第四个选项正确
            checkedOption = (RadioButton) optionGroup.getChildAt(3);
        } else if (correctAnswer.equals("E")) { // 第五个选项正确
            checkedOption = (RadioButton) optionGroup.getChildAt(4);
        } else if (correctAnswer.equals("F")) { // 第六个选项正确
            checkedOption = (RadioButton) optionGroup.getChildAt(5);
        } else if (correctAnswer.equals("G")) { // 第七个选项正确
            checkedOption = (RadioButton) optionGroup.getChildAt(6);
        } else if (correctAnswer.equals("H")) { // 第八个选项正确
            checkedOption = (RadioButton) optionGroup.getChildAt(7);
        } else if (correctAnswer.equals("I")) { // 第九个选项正确
            checkedOption = (RadioButton) optionGroup.getChildAt(8);
        }

        // The correct button is checked and gets the correct-answer background and green text.
        if (checkedOption != null) {
            checkedOption.setChecked(true);
            checkedOption.setBackground(ResourceUtils.getDrawableById(R.drawable.choose_the_right));
            checkedOption.setTextColor(ResourceUtils.getColorById(R.color.tab_main_text_green));
        }

        // All options are disabled whether or not one was marked.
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
     * Passes every click to BaseFragment first, then handles only the cover image. The more row
     * registers this fragment too but has no case here.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Each missing piece, from the bean down to an empty first path, ends the case without
            // opening the preview.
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
                // The preview receives the stored path as it is; bindData adds IMAGE_BASE_URL only
                // when loading the thumbnail.
                String imgUrl = question.getCoverImg().get(0);
                if (StringUtils.isEmpty(imgUrl)) {
                    break;
                }
                ImagePreviewHelper.show(this, imgUrl, coverImage);
                break;
        }
    }

    /**
     * Stores the activity as context before initViews and bindData, since both use it. Without a
     * question, the layout is returned with no options built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_chersult_onechoice, container, false);
        initViews(rootView);
        if (questionBean != null) {
            bindData();
        }
        return rootView;
    }

}
