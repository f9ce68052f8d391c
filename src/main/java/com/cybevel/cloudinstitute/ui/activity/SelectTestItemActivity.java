/*
 * Lets the user choose a category before posting a question, then submits it. onCreate lists the
 * top-level categories as radio buttons. Checking one shows its children in a
 * CategoryItemFragment. At start, the button whose subtree holds the stored category id is
 * checked. The onSelect callback stores the picked category, and the submit button sends it with
 * the content and image passed in the intent. A successful post broadcasts ADD_QUESTION and FINISH
 * and closes the screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.Category;
import com.cybevel.cloudinstitute.data.CategoryChild;
import com.cybevel.cloudinstitute.data.CategoryChildList;
import com.cybevel.cloudinstitute.data.CategoryData;
import com.cybevel.cloudinstitute.model.CategoryModel;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.ui.fragment.CategoryItemFragment;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.DefaultRetryPolicy2;
import com.cybevel.cloudinstitute.view.TestItemCustomView;

import java.util.HashMap;
import java.util.Map;

public class SelectTestItemActivity extends BaseFragmentActivity implements View.OnClickListener, TestItemCustomView.OnTestItemSelect {

    private ImageView backButton;
    private TextView titleView;
    private TextView submitButton;
    private ScrollView scrollView;
    private RadioGroup categoryGroup;

    private CategoryData categoryData;

    private int userId;
    private int selectedId;
    /**
     * Set only by onSelect; submitQuestion will not send while it is null.
     */
    private Category selectedCategory;

    /**
     * Question text and image come from the content and img extras; img starts empty, but the
     * extra overwrites it and is null when absent.
     */
    private String content;
    private String img = "";

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    private void submitQuestion() {
        // Without a picked category no request is built, and a toast asks the user to choose one.
        if (selectedCategory != null) {
            RequestQueue queue = BaseApplication.getRequestQueue();
            Map<String, String> params = new HashMap<>();
            // The question is keyed by the user id and the picked category's id, and testitemsId
            // is fixed at 0 on this screen.
            params.put("uid", String.valueOf(userId));
            params.put("categoryId", String.valueOf(selectedCategory.getId()));
            params.put("content", content);
            params.put("img", img);
            params.put("testitemsId", "0");
            GsonRequest<Base> request = new GsonRequest<>(Request.Method.POST, ApiUrls.ADD_QUESTION_URL, Base.class, params, new Response.Listener<Base>() {
                @Override
                public void onResponse(Base response) {
                    int code = response.getCode();
                    // The dialog is hidden before the code is checked, so a code other than 1
                    // closes it silently and keeps the screen open.
                    hideWaitDialog();
                    if (code == 1) {
                        // ADD_QUESTION is broadcast first, then FINISH, before this screen
                        // finishes.
                        Intent intent = new Intent("ADD_QUESTION");
                        sendBroadcast(intent);
                        Intent intent2 = new Intent("FINISH");
                        sendBroadcast(intent2);
                        ToastUtils.showSystemToast(SelectTestItemActivity.this, "发送成功");
                        finish();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideWaitDialog();
                    ToastUtils.showCustomToast(mContext, "获取信息失败,请检查网络!");
                }
            });
            request.setRetryPolicy(new DefaultRetryPolicy2());
            // The dialog is shown before queueing so that whichever callback runs has a dialog to
            // hide.
            showWaitDialog("正在提交.....");
            queue.add(request);
        }else {
            ToastUtils.showCustomToast(this,"请选择考点");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhuce1_back:
                finish();
                break;
            case R.id.iv_singup:
                submitQuestion();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_test_item);
        userId = BaseApplication.getInstance().getUserId();
        // The preselected id is only the application's stored category id, with no cid extra as in
        // SelectBookTestItemActivity.
        selectedId = BaseApplication.getInstance().getCategoryId();
        img = getIntent().getStringExtra("img");
        content = getIntent().getStringExtra("content");
        backButton = (ImageView) findViewById(R.id.zhuce1_back);
        submitButton = (TextView) findViewById(R.id.iv_singup);//提交按钮
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("选择类目");
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.category_list);
        categoryGroup = new RadioGroup(this);

        categoryData = CategoryModel.getCategoryData(this);
        // The inner loops skip any category or second-level entry whose child list is null.
        if (categoryData != null && categoryData.getCategoryList() != null) {
            int size = categoryData.getCategoryList().size();
            for (int i = 0; i < size; i++) {
                RadioButton bt = new RadioButton(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bt.setLayoutParams(layoutParams);
                bt.setButtonDrawable(null);
                bt.setText(categoryData.getCategoryList().get(i).getName());
                bt.setTextColor(Color.BLACK);
                bt.setPadding(15, 15, 15, 15);
                bt.setGravity(Gravity.CENTER);
                bt.setTextSize(14);
                bt.setButtonDrawable(new StateListDrawable());
                bt.setBackground(ResourceUtils.getDrawableById(R.drawable.selector_list_item));
                categoryGroup.addView(bt, i);
                // Button index equals list index here because no placeholder row is added, e.g.
                // checking the third button shows the children of list entry 2.
                categoryGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        View radioButton = group.findViewById(checkedId);
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        CategoryItemFragment itemFragment = new CategoryItemFragment(SelectTestItemActivity.this,
                                categoryData.getCategoryList().get(group.indexOfChild(radioButton)).getChildList());
                        ft.replace(R.id.content, itemFragment);
                        ft.commitAllowingStateLoss();
                    }
                });

                // Every third-level id under category i is compared with selectedId; a match
                // checks this button and fills R.id.content with the category's second-level list.
                int size1 = categoryData.getCategoryList().get(i).getChildList() == null ? 0 : categoryData.getCategoryList().get(i).getChildList().size();
                for (int j = 0; j < size1; j++) {
                    int size2 = categoryData.getCategoryList().get(i).getChildList().get(j).getChildList() == null ? 0 : categoryData.getCategoryList().get(i).getChildList().get(j).getChildList().size();
                    for (int k = 0; k < size2; k++) {
                        if (selectedId == categoryData.getCategoryList().get(i).getChildList().get(j).getChildList().get(k).getId()) {
                            categoryGroup.check(bt.getId());
                            fragmentManager = getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            CategoryItemFragment itemFragment = new CategoryItemFragment(this,categoryData.getCategoryList().get(i).getChildList());
                            fragmentTransaction.replace(R.id.content, itemFragment).commitAllowingStateLoss();
                        }
                    }
                }

            }
            scrollView.addView(categoryGroup);
        }
    }

    @Override
    public void onSelect(Category category) {
        // Storing the pick is all this does; the user still has to press submit to send the
        // question.
        selectedCategory = category;
    }

    @Override
    public void onSelect1(CategoryChild categoryChild) {

    }
}
