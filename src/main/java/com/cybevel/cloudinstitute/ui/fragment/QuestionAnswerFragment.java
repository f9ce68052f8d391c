/*
 * Shows a finished open-answer question for review, following the same steps as the
 * multiple-choice screen but without options. onCreateView inflates the layout and initView looks
 * up the views and sets their default visibility. Only when a question was given to a constructor
 * does bindData run; it fills the header and cover image, then calls bindAnswer. bindAnswer loads
 * the reference answer, standpoint and explanation HTML into three script-enabled WebViews and
 * lists the test paper and test items. The question and the hideMenu flag come only from
 * constructors, and context is set in onCreateView before binding.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.QuestionChersultBean;
import com.cybevel.cloudinstitute.data.TestItems;
import com.cybevel.cloudinstitute.ui.activity.TestItemClickListener;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.HtmlTextUtils;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.img_preview.ImagePreviewHelper;
import com.cybevel.cloudinstitute.view.CustomerScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Constructor arguments live only in fields, so a fragment re-created through the no-argument
 * constructor has a null questionBean and nothing gets bound.
 */
public class QuestionAnswerFragment extends BaseFragment {

    /**
     * Activity captured in onCreateView and used for image loading, row inflation and test-item
     * listeners. It is null until the view exists.
     */
    private Context context;

    private TextView questionIndexText;
    private ImageView coverImage;
    private WebView answerWebView;
    private WebView standpointWebView;
    private WebView explainWebView;
    private TextView testitemsText;
    private TextView testpaperText;
    private RelativeLayout standpointLayout;
    private RelativeLayout explainLayout;
    private RelativeLayout testitemsLayout;
    private RelativeLayout clickLayout;
    private RelativeLayout discussLayout;
    private CustomerScrollView scrollView;
    private LinearLayout itemsContainer;
    private LinearLayout bottomLayout2;
    private RelativeLayout menuLayout;


    private TextView titleText;
    private TextView menuTwoText;
    private TextView tipsText;
    private QuestionChersultBean questionBean;
    private int index;
    private View rootView;
    private LinearLayout bottomLayout;

    /**
     * When true, initView hides the header menu and bottom bar. Only the two-argument constructor
     * sets it.
     */
    private boolean hideMenu = false;

    public QuestionAnswerFragment() {
    }

    public QuestionAnswerFragment(QuestionChersultBean questionBean) {
        this.questionBean = questionBean;
    }

    public QuestionAnswerFragment(QuestionChersultBean questionBean, boolean hide) {
        this.hideMenu = hide;
        this.questionBean = questionBean;
    }

    /**
     * Must run before bindData, which writes into every field assigned here.
     */
    private void initView(View v) {
        menuLayout = (RelativeLayout) v.findViewById(R.id.rl_menu1);
        bottomLayout = (LinearLayout) v
                .findViewById(R.id.ll_chersult__bottom_layout);
        // bottomLayout2 below has the same id as bottomLayout and is always hidden, so the bottom
        // bar ends up gone whether or not hideMenu is set.
        if (hideMenu) {
            menuLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            menuLayout.setVisibility(View.VISIBLE);
        }

        standpointLayout = (RelativeLayout) v.findViewById(R.id.rl_parse_11);
        explainLayout = (RelativeLayout) v.findViewById(R.id.rl_parse_22);
        testitemsLayout = (RelativeLayout) v.findViewById(R.id.rl_parse_33);
        titleText = (TextView) v.findViewById(R.id.tv_menu1);
        menuTwoText = (TextView) v.findViewById(R.id.tv_menu2);
        menuTwoText.setVisibility(View.GONE);
        tipsText = (TextView) v.findViewById(R.id.tv_tips);
        tipsText.setVisibility(View.GONE);
        clickLayout = (RelativeLayout) v.findViewById(R.id.rl_parse_66);
        clickLayout.setOnClickListener(this);
        clickLayout.setVisibility(View.GONE);
        // Reference-answer HTML view. Like the standpoint and explanation views, it has JavaScript
        // enabled and a JavaScriptinterface exposed as "android" to its page.
        answerWebView = (WebView) v.findViewById(R.id.tv_parse_14);
        answerWebView.getSettings().setJavaScriptEnabled(true);
        answerWebView.addJavascriptInterface(
                new JavaScriptinterface(getActivity()), "android");
        standpointWebView = (WebView) v.findViewById(R.id.tv_parse_6);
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
        coverImage = (ImageView) v.findViewById(R.id.iv_img);
        // Clicks reach onClick, which opens a preview of the first cover image.
        coverImage.setOnClickListener(this);
        scrollView = (CustomerScrollView) v.findViewById(R.id.sv_cd);
        itemsContainer = (LinearLayout) v.findViewById(R.id.ll_vi);
        discussLayout = (RelativeLayout) v
                .findViewById(R.id.rl_parse_discuss);
        discussLayout.setVisibility(View.GONE);
        bottomLayout2 = (LinearLayout) v
                .findViewById(R.id.ll_chersult__bottom_layout);
        bottomLayout2.setVisibility(View.GONE);

    }

    /**
     * Unlike the multiple-choice screen, bindData calls bindAnswer itself, so onCreateView calls
     * only bindData.
     */
    private void bindData() {
        questionIndexText.setText((index + 1) + ".");
        HtmlTextUtils.setHtmlParagraphText(questionIndexText, questionBean.getQuestion()
                .getPic_title());
        // Only the first cover image is loaded, from ApiUrls.baseUrl with its stored path
        // appended. An empty list hides the image view.
        if (questionBean.getQuestion().getCoverImg().size() > 0) {
            coverImage.setVisibility(View.VISIBLE);
            ImageLoader.load(context, ApiUrls.baseUrl + questionBean.getQuestion().getCoverImg().get(0), coverImage, R.drawable.img_bg);
        } else {
            coverImage.setVisibility(View.GONE);
        }
        titleText.setText("问答题");

        bindAnswer();
    }

    /**
     * Reached only through bindData, which onCreateView calls only with a non-null questionBean.
     * The steps after the first block dereference questionBean without checking it again.
     */
    private void bindAnswer() {
        if (questionBean != null) {
            String markedAnswer = questionBean.getQuestion().getPic_answer();
            // An empty pic_answer leaves answerWebView with nothing loaded. Unlike the standpoint
            // and explanation sections, its container is not hidden.
            if (!StringUtils.isEmpty(markedAnswer)) {
                answerWebView.loadData(markedAnswer, "text/html; charset=UTF-8",
                        "utf-8");
            }
        }
        // Standpoint and explanation HTML are loaded only when non-empty; otherwise their sections
        // are hidden.
        if (!StringUtils.isEmpty(questionBean.getQuestion()
                .getStandpoint())) {
            standpointLayout.setVisibility(View.VISIBLE);
            standpointWebView.loadData(questionBean.getQuestion().getStandpoint(),
                    "text/html; charset=UTF-8", "utf-8");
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
        // Falls back to a fixed placeholder when the test paper is null or its name is empty.
        if (questionBean.getQuestion().getTestpaper() != null && !StringUtils
                .isEmpty(questionBean.getQuestion().getTestpaper().getName())) {
            testpaperText.setText(questionBean.getQuestion().getTestpaper()
                    .getName());
        } else {
            testpaperText.setText("无");
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        List<TestItems> list = questionBean.getQuestion().getTestitemsList();
        // With no list, the single getTestitems() entry is shown as text, or the section is hidden
        // when that entry or its name is missing. With a list, one clickable row per entry is
        // inflated.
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
                View view = inflater.inflate(R.layout.view_parse_item4, null);
                int id = list.get(i).getId();
                TextView text = (TextView) view.findViewById(R.id.tv_parse_txt);
                text.setText(list.get(i).getName());

                // Each row gets zero height with weight 1 and a 10dp top margin. Its click goes to
                // a TestItemClickListener built from that entry's id.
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
     * BaseFragment's handling runs first. Each level of the question is null-checked because the
     * cover-image listener is attached even when nothing is bound.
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
                                // The preview gets the stored entry without the ApiUrls.baseUrl
                                // prefix used for the thumbnail.
                                ImagePreviewHelper.show(QuestionAnswerFragment.this, url, coverImage);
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
        // Set before bindData, which passes context to ImageLoader, LayoutInflater and
        // TestItemClickListener.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_chersult_input, container,
                false);
        initView(rootView);
        // With no question supplied, the views keep the defaults set by initView.
        if (questionBean != null) {
            bindData();
        }
        return rootView;
    }
}
