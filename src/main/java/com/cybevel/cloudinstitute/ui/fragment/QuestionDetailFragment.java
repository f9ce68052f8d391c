/*
 * Shows one question read-only. onCreateView inflates the reading layout, and initViews binds the
 * views and prepares the WebView with JavaScript and a bridge object. showQuestion runs only when
 * a question bean was supplied: it renders the paper name as HTML and swaps a type-specific child
 * fragment into the content frame. The bean passed to the one-argument constructor is the only
 * state these steps share, and showQuestion depends on initViews having bound the views first.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.data.QuestionChersultBean;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;

public class QuestionDetailFragment extends BaseFragment {
    private WebView webView;
    private TextView menuText;
    private TextView menuCountText;
    private LinearLayout bottomLayout;

    /**
     * Set only by the one-argument constructor; when it is null, onCreateView skips showQuestion
     * and the question area stays empty.
     */
    private QuestionChersultBean questionBean;
    private FrameLayout contentLayout;
    private View rootView;

    public QuestionDetailFragment() {
    }

    public QuestionDetailFragment(QuestionChersultBean questionBean) {
        this.questionBean = questionBean;
    }

    private void initViews(View view) {
        webView = (WebView) view.findViewById(R.id.test_title);
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript

        webSettings.setJavaScriptEnabled(true);
        // Exposes a JavaScriptinterface bound to the host activity to page script under the name
        // android; it is added before showQuestion loads any content, so the loaded page can reach
        // it.
        webView.addJavascriptInterface(new JavaScriptinterface(getActivity()), "android");

        menuText = (TextView) view.findViewById(R.id.tv_menu);
        menuCountText = (TextView) view.findViewById(R.id.tv_menu_count);
        contentLayout = (FrameLayout) view.findViewById(R.id.content_layout);

        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_chersult__bottom_layout);
        // The bottom bar stays hidden for every question type shown here.
        bottomLayout.setVisibility(View.GONE);
    }

    private void showQuestion() {
        String title = questionBean.getQuestion().getReadTestpaper().getName();
        // Two line breaks are appended so the paper name is followed by blank space in the
        // rendered HTML.
        webView.loadData(title+"<br/><br/>", "text/html; charset=UTF-8", "utf-8");
        BaseFragment fragment = null;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Each type from 1 to 4 sets the header label, hides the count text and replaces the
        // content frame with a fragment built from the same bean and true; any other type adds no
        // fragment and commits an empty transaction.
        switch (questionBean.getQuestion().getType()) {
            //单选
            case 1:
                menuText.setText("单选题");
                menuCountText.setVisibility(View.GONE);
                fragment = new SingleChoiceFragment(questionBean, true);
                transaction.replace(R.id.content_layout, fragment);
                break;
            //多选
            case 2:
                menuText.setText("多选题");
                menuCountText.setVisibility(View.GONE);
                fragment = new MultipleChoiceFragment(questionBean, true);
                transaction.replace(R.id.content_layout, fragment);
                break;
            //判断
            case 3:
                menuText.setText("判断题");
                menuCountText.setVisibility(View.GONE);
                fragment = new JudgeFragment(questionBean, true);
                transaction.replace(R.id.content_layout, fragment);
                break;
            //问答
            case 4:
                menuText.setText("问答题");
                menuCountText.setVisibility(View.GONE);
                fragment = new QuestionAnswerFragment(questionBean, true);
                transaction.replace(R.id.content_layout, fragment);
                break;
        }
        // commitAllowingStateLoss lets the replacement go through even after state has been saved,
        // at the cost of the change not being kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reading, container, false);

        initViews(rootView);
        if (questionBean != null) {
            showQuestion();
        }

        return rootView;
    }
}
