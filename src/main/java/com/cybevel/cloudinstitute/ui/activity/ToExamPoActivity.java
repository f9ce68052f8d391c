/*
 * Shows the detail page of one exam point. It reads the point id from the launching intent and
 * posts it, with the current user id, to the exam-point endpoint through the app's shared Volley
 * queue. From the response it fills header text, an HTML body in a WebView, two rating bars, a
 * mastery badge, a right-rate percentage and a tier of feedback text. The error layout tracks the
 * load: it is set to type 2 before the request, the callbacks switch it to 4, 3 or 1, and its
 * reset listener sends the same request again. Page timing goes to MobclickAgent in onResume and
 * onPause.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.ExamPointPage;
import com.cybevel.cloudinstitute.data.ExamPointPageBean;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ToExamPoActivity extends BaseActivity {

    private ImageView backButton;
    private RelativeLayout parseLayout;
    private TextView parseText;
    private WebView webView;
    private ImageView rateImage;
    private RatingBar ratingBar1;
    private RatingBar ratingBar2;
    private TextView titleText;
    private ProgressBar progressBar;
    private TextView zhangwoText;
    private TextView comint11Text;
    private TextView comint1Text;
    private TextView comint2Text;
    private TextView comint3Text;
    private TextView comint4Text;
    private TextView comint5Text;
    private TextView menuText;
    private JeaEmptyLayout errorLayout;
    private int userId;
    private int examPointId;
    /**
     * Assigned only from a response with code 1 and non-null data; the shop-row click reads its
     * shop id, so the row depends on a successful load.
     */
    private ExamPointPageBean pageBean;
    /**
     * Indexed directly by the zhangwo value from the response: 0, 1 and 2 pick these badges in
     * this order, and any other value leaves the badge as it was.
     */
    private int[] levelDrawables = {R.drawable.failing_to_master, R.drawable.basic_grasp, R.drawable.have_mastered};
    /**
     * Appended straight to getFilesDir()'s absolute path, with no separator added, to form the
     * WebView database and app-cache path.
     */
    private String cacheDirName = "app_cache_dirname";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_exam_po);

        // Without extras examPointId stays 0, and loadData still sends it because it only leaves
        // out negative ids.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            examPointId = bundle.getInt("id");
        }

        // Read once here; every later loadData call, including retries from the error layout,
        // sends this same value.
        userId = BaseApplication.getInstance().getUserId();

        // initViews must run first because the response callbacks write to the views and
        // errorLayout it looks up.
        initViews();
        loadData(examPointId);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.zhuce1_back);
        backButton.setOnClickListener(this);
        menuText = (TextView) findViewById(R.id.tv_menu1);
        parseLayout = (RelativeLayout) findViewById(R.id.rl_parse_66);
        parseLayout.setOnClickListener(this);
        parseText = (TextView) findViewById(R.id.tv_parse_14);

        ratingBar1 = (RatingBar) findViewById(R.id.rgb_menu1);
        ratingBar2 = (RatingBar) findViewById(R.id.rgb_menu2);

        rateImage = (ImageView) findViewById(R.id.iv_rate);
        webView = (WebView) findViewById(R.id.webview);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setBlockNetworkImage(false);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient());
        // With JavaScript enabled, the HTML body can call the methods of JavaScriptinterface
        // through the name "android".
        webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
        final String appCacheDir = this.getFilesDir().getAbsolutePath() + cacheDirName;
        // LOAD_CACHE_ELSE_NETWORK makes the WebView use any cached copy of a resource, even a
        // stale one, and go to the network only on a miss.
        webView.getSettings().setCacheMode(
                webView.getSettings().LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath(appCacheDir);
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setDrawingCacheEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Chooses the default zoom by exact screen density: 240 (high), xhigh and TV get FAR, 160
        // (medium) gets MEDIUM and 120 (low) gets CLOSE. Any other value, such as 480, falls back
        // to MEDIUM.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mDensity = dm.densityDpi;
        if (mDensity == 240) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == 160) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (mDensity == 120) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (mDensity == DisplayMetrics.DENSITY_TV) {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        comint1Text = (TextView) findViewById(R.id.tv_comint1);
        comint11Text = (TextView) findViewById(R.id.tv_comint11);
        comint2Text = (TextView) findViewById(R.id.tv_comint2);
        comint3Text = (TextView) findViewById(R.id.tv_comint3);
        comint4Text = (TextView) findViewById(R.id.tv_comint4);
        comint5Text = (TextView) findViewById(R.id.tv_comint5);
        zhangwoText = (TextView) findViewById(R.id.tv_zhangwolv);
        titleText = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.pg_cunstomelist);
        //错误视图
        errorLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
        // Type 2 stays until one of the loadData callbacks replaces it.
        errorLayout.setErrorType(2);
        errorLayout.setOnClickListener(this);
        // A reset reuses examPointId from the intent, so it repeats the original request
        // unchanged.
        errorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                loadData(examPointId);
            }
        });
    }

    /**
     * Sends id only when it is non-negative, and always sends uid. Code 1 with data sets type 4
     * and binds the page. Code 1 with null data, or any other code, sets type 3. A transport
     * failure sets type 1 and shows a toast. DefaultRetryPolicy2 replaces Volley's default retry
     * policy for this request.
     */
    private void loadData(int id) {
        final RequestQueue queue = BaseApplication.getRequestQueue();
        HashMap<String, String> params = new HashMap<>();
        if (id >= 0) {
            params.put("id", String.valueOf(id));
        }
        params.put("uid", String.valueOf(userId));
        GsonRequest<ExamPointPageBean> myReq = new GsonRequest<>(Request.Method.POST,
                ApiUrls.EXAM_POINT_PAGE,
                ExamPointPageBean.class, params,
                new Response.Listener<ExamPointPageBean>() {

                    @Override
                    public void onResponse(ExamPointPageBean arg0) {
                        if (arg0.getCode() == 1) {
                            if (arg0.getData() != null) {
                                // 成功加载数据
                                errorLayout.setErrorType(4);
                                // Stored before bindData so the shop row can find the shop id once
                                // the page is shown.
                                pageBean = arg0;
                                bindData(arg0);
                            } else {
                                errorLayout.setErrorType(3);
                            }
                        } else {
                            errorLayout.setErrorType(3);
                        }
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {
                errorLayout.setErrorType(1);
                ToastUtils.showCustomToast(ToExamPoActivity.this, "获取信息失败,请检查网络!");
            }
        });
        myReq.setRetryPolicy(new DefaultRetryPolicy2());
        queue.add(myReq);
    }
    /**
     * Only called after getData() was checked for null. getIntakeShop() is dereferenced directly,
     * so the response is expected to carry a shop.
     */
    protected void bindData(ExamPointPageBean arg0) {
        ExamPointPage pageValue = arg0.getData();
        arg0.getSum();

        menuText.setText(pageValue.getName());

        parseText.setText(arg0.getIntakeShop().getShop_name() + " >");

        // The body is an HTML string with a null base URL, so it is loaded without a page base for
        // relative links.
        webView.loadDataWithBaseURL(null, pageValue.getContent(),
                "text/html", "UTF-8", null);

        ratingBar1.setRating(pageValue.getRate());
        ratingBar2.setRating(pageValue.getDifficulty());

        // right_rate is treated as a fraction. For 0.75, the label shows
        // StringUtils.formatNumber("75.0") followed by "%", and the progress is set to 75. The int
        // cast truncates, so 0.759 also gives 75.
        float rank = arg0.getRight_rate();
        zhangwoText.setText(StringUtils.formatNumber(String.valueOf(rank * 100)) + "%");
        progressBar.setProgress((int) (arg0.getRight_rate() * 100));

        int zhangwo = arg0.getZhangwo();
        switch (zhangwo) {
            case 0:
                rateImage.setBackground(ResourceUtils.getDrawableById(levelDrawables[0]));
                break;
            case 1:
                rateImage.setBackground(ResourceUtils.getDrawableById(levelDrawables[1]));
                break;
            case 2:
                rateImage.setBackground(ResourceUtils.getDrawableById(levelDrawables[2]));
                break;
            default:
                break;
        }

        // Splits the rate into four tiers. A rate of 0 or below shows the idle message with the
        // count views hidden. (0, 0.6) and [0.6, 0.9) show the sum and error counts with different
        // wording, and 0.9 or above hides the counts. For example, 0.59 lands in the first count
        // tier and 0.6 in the second.
        if (rank != 0 && !(rank <= 0.0)) {
            if (0.0f < rank && rank < 0.6) {
                comint1Text.setText("天啦噜! 您做 ");
                comint11Text.setVisibility(View.VISIBLE);
                comint11Text.setText(String.valueOf(arg0.getSum()));
                comint2Text.setVisibility(View.VISIBLE);
                comint3Text.setVisibility(View.VISIBLE);
                comint3Text.setText(String.valueOf(arg0.getError()));
                comint4Text.setVisibility(View.VISIBLE);
                comint5Text.setText("再不努力就老了，多做练习巩固一下吧！");
            } else if (0.6 <= rank && rank < 0.9) {
                comint1Text.setText("进步看得见！ 您做 ");
                comint11Text.setVisibility(View.VISIBLE);
                comint11Text.setText(String.valueOf(arg0.getSum()));
                comint2Text.setVisibility(View.VISIBLE);
                comint3Text.setVisibility(View.VISIBLE);
                comint3Text.setText(String.valueOf(arg0.getError()));
                comint4Text.setVisibility(View.VISIBLE);
                comint5Text.setText("离胜利已经不远了，就两道题的事~");
            } else if (rank >= 0.9) {
                comint1Text.setText("官方发来贺电 ");
                // Every branch sets the visibility of each count view, because a retry can bind
                // again over views left visible by the previous data.
                comint11Text.setVisibility(View.GONE);
                comint2Text.setVisibility(View.GONE);
                comint3Text.setVisibility(View.GONE);
                comint4Text.setVisibility(View.GONE);
                comint5Text.setText("做题百发百中，你是怎么做到的~");
            }
        } else {
            comint1Text.setText("这个人比较懒");
            comint11Text.setVisibility(View.GONE);
            comint2Text.setVisibility(View.GONE);
            comint3Text.setVisibility(View.GONE);
            comint4Text.setVisibility(View.GONE);
            comint5Text.setText("点击“考点练习”，做题巩固一下吧~");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuce1_back:
                this.finish();
                break;
            case R.id.rl_parse_66:
                Intent intent = new Intent(this, BookHomeActivity.class);
                intent.putExtra("shop_id", pageBean.getIntakeShop().getId());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageEnd in onPause, so each start call has a matching
        // end call.
        MobclickAgent.onPageStart("涉及考点页面");
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("涉及考点页面");
        MobclickAgent.onPause(mContext);
    }
}
