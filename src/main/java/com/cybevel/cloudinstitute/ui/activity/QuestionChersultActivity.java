/*
 * Shows the analysis of one question: it posts the question id and current user id to the API and
 * puts a fragment chosen from the response into R.id.content. onCreate reads questionId (default
 * 0) and the user id before initViews, because initViews ends by calling loadQuestion, which
 * builds its parameters from them. The success listener picks the fragment type and
 * showQuestionFragment builds and commits it.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.base.BaseFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.QuestionChersultBean;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.ui.fragment.SingleChoiceFragment;
import com.cybevel.cloudinstitute.ui.fragment.JudgeFragment;
import com.cybevel.cloudinstitute.ui.fragment.QuestionAnswerFragment;
import com.cybevel.cloudinstitute.ui.fragment.MultipleChoiceFragment;
import com.cybevel.cloudinstitute.ui.fragment.QuestionDetailFragment;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;

import java.util.HashMap;
import java.util.Map;

public class QuestionChersultActivity extends BaseFragmentActivity {

	private TextView titleView;
	private ImageView backButton;
	private int questionId;
	private int uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question_chersult);
		questionId = getIntent().getIntExtra("questionId", 0);
		uid = BaseApplication.getInstance().getUserId();
		initViews();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.zhuce1_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("题目解析");
		loadQuestion();
	}
	
	/** 加载并显示 想要的Fragment 根据获取到的 type */
	private void showQuestionFragment(int type, QuestionChersultBean bean) {
		// Types 1 to 4 are question types and 5 is the paper detail view; any other type commits
		// an empty transaction and shows nothing.
		BaseFragment fragment = null;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (type) {
		case 1:	// 单项选择题
			fragment = new SingleChoiceFragment(bean);
			transaction.replace(R.id.content, fragment);
			break;
		case 2:	// 多项选择题
			fragment = new MultipleChoiceFragment(bean);
			transaction.replace(R.id.content, fragment);
			break;
		case 3:	// 判断题
			fragment = new JudgeFragment(bean);
			transaction.replace(R.id.content, fragment);
			break;
		case 4:	// 问答题
			fragment = new QuestionAnswerFragment(bean);
			transaction.replace(R.id.content, fragment);
			break;
		case 5: // 试卷
			fragment = new QuestionDetailFragment(bean);
			transaction.replace(R.id.content, fragment);
			break;
		}
		// The response can arrive after the activity has saved its state, where a plain commit
		// would throw IllegalStateException.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 网络请求 加载所对应的内容
	 */
	private void loadQuestion() {
		// All parameters go as POST form fields; GsonRequest parses the reply into
		// QuestionChersultBean.
		String url = ApiUrls.BASE_URL + ApiUrls.PATH;
		RequestQueue requestQueue = BaseApplication.getRequestQueue();
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(questionId));
		params.put("uid", String.valueOf(uid));

		GsonRequest<QuestionChersultBean> request = new GsonRequest<QuestionChersultBean>(Method.POST, url,
				QuestionChersultBean.class, params, new Response.Listener<QuestionChersultBean>() {

					@Override
					public void onResponse(QuestionChersultBean bean) {
						// Nothing is shown unless code is 1 and a question is present.
						if (bean.getCode() == 1) {
							if (bean.getQuestion() != null) {
								// A non-null read-paper field wins over the question type, so such
								// a response always shows the paper view (type 5).
								if (bean.getQuestion().getReadTestpaper() == null) {
									// 测试真题字段为null，检查题型 "type": 1 单项选择 2 多项选择 3 判断 4 问答
									switch (bean.getQuestion().getType()) {
									case 1:
										// 单项选择
										showQuestionFragment(1, bean);
										break;
									case 2:
										// 多项选择
										showQuestionFragment(2, bean);
										break;
									case 3:
										// 判断
										showQuestionFragment(3, bean);
										break;
									case 4:
										// 问答
										showQuestionFragment(4, bean);
										break;
									}
								} else {
									// 测试真题字段不为null，加载试卷详情
									showQuestionFragment(5, bean);
								}	
							}
						}
					}

				}, new Response.ErrorListener() {

					// Request errors are ignored, which leaves the content area empty.
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		request.setRetryPolicy(new DefaultRetryPolicy2());
		requestQueue.add(request);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled; it closes the screen.
		switch (v.getId()) {
		case R.id.zhuce1_back:// 返回键
			finish();
			break;

		default:
			break;
		}

	}
}
