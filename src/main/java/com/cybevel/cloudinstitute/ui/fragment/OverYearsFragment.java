/*
 * Lists past exam papers for the host shop, filtered by a category, through BaseListFragment's
 * loading flow. This class feeds that flow with the URL, parameters, Gson parsing, status flags
 * and row extraction. The category starts from the application's saved choice and can be changed
 * on the selection screen (result code 100). The new category is then sent on each reload, and its
 * breadcrumb text is fetched separately. An ExamOverYearsRefreshEvent also scrolls to the top and
 * reloads. For a logged-in user, tapping a paper opens the result screen or the question screen
 * depending on its done state; otherwise the user is sent to sign in.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.PageTestAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.cloudinstitute.data.PageTestBean;
import com.cybevel.cloudinstitute.data.TreeBean;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.ui.activity.BookHomeActivity;
import com.cybevel.cloudinstitute.ui.activity.OverYearsReadingQuestionsActivity;
import com.cybevel.cloudinstitute.ui.activity.OverYearsResultActivity;
import com.cybevel.cloudinstitute.ui.activity.SelectBookTestItemActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 历年真题
 */

public class OverYearsFragment extends BaseListFragment {
    private TextView categoryText;
    private TextView selectedText;
    /**
     * 0 stands for all categories; getParams maps any non-positive value to 0.
     */
    private int categoryId = 0;
    private PageTestAdapter adapter;
    /**
     * Set in onAttach and read by getParams for the shop id.
     */
    private BookHomeActivity activity;

    /**
     * Writes "first>second" or "first>second>third" into the breadcrumb, depending on whether the
     * third name is empty. There is no response-code check here, and errors leave the text
     * unchanged.
     */
    private void loadCategoryName(int categoryId) {
        HashMap<String, String> params = new HashMap<>();
        if (categoryId > 0) {
            params.put("category_id", String.valueOf(categoryId));
        }
        HttpUtil.request(ApiUrls.baseUrl + ApiUrls.categoryTreeUrl, params, new HttpUtil.ResponseCallback<TreeBean>() {
            public void handleTreeResponse(TreeBean bean) {
                String categoryTxt = "";
                if (StringUtils.isEmpty(bean.getThird_category_name())) {
                    categoryTxt = bean.getFirst_category_name() + ">"
                            + bean.getSecond_category_name();
                } else {
                    categoryTxt = bean.getFirst_category_name() + ">"
                            + bean.getSecond_category_name() + ">"
                            + bean.getThird_category_name();
                }
                categoryText.setText(categoryTxt);
            }

            @Override
            public void onResponse(TreeBean response) {
                handleTreeResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Assumes getPageTestpaper() is non-null.
     */
    public List<PageTest> toPageTests(PageTestBean bean) {
        return bean.getPageTestpaper().getList();
    }

    @Override
    public List parseList(Object o) {
        return toPageTests((PageTestBean) o);
    }

    @Override
    public Object parseResponse(String s) {
        return parsePageTestBean(s);
    }

    public boolean[] checkStatus(PageTestBean o) {
        boolean isSuccess = o != null && (o.getCode() == 1 || o.getCode() == 20002);
        // The second flag is true when the bean is null or its paper page is null. Example: a
        // non-null bean with no paper page gives {isSuccess, true}.
        return new boolean[]{isSuccess, o != null && o.getPageTestpaper() == null || o == null};
    }

    @Override
    public boolean[] checkStatus(Object o) {
        return checkStatus((PageTestBean) o);
    }

    public PageTestBean parsePageTestBean(String json) {
        Gson gson = new Gson();
        PageTestBean pageTestBean = gson.fromJson(json, PageTestBean.class);
        return pageTestBean;
    }

    @Override
    public String getUrl() {
        return ApiUrls.baseUrl + ApiUrls.overYearsUrl;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frgment_over_refresh;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BookHomeActivity; any other context fails the cast at attach time.
        activity = (BookHomeActivity) context;
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        // Example: -1 becomes 0, so categoryId is always sent.
        if (categoryId <= 0) {
            categoryId = 0;
        }
        map.put("categoryId", String.valueOf(categoryId));
        map.put("shopId", String.valueOf(activity.getShopId()));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        return map;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView.
        EventBus.getDefault().register(this);
        categoryText = (TextView) view.findViewById(R.id.tv_book_category);
        selectedText = (TextView) view.findViewById(R.id.tv_book_selected);
        selectedText.setOnClickListener(this);
        //获取选择的科目
        categoryId = BaseApplication.getInstance().getCategoryId();
        adapter = new PageTestAdapter(getActivity(), getDataList(), 0);
        setAdapter(adapter);
        loadData(false);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_book_selected:
                Intent it = new Intent(getActivity(), SelectBookTestItemActivity.class);
                it.putExtra("type", 0);
                // The current filter is passed on so the selection screen can start from it.
                it.putExtra("cid",categoryId);
                startActivityForResult(it, 0);
                //进入时动画
                getActivity().overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This screen accepts result code 100 on request code 0.
        if (requestCode == 0 && resultCode == 100) {
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            int categoryId = 0;
            // Without extras the id stays 0 and the breadcrumb shows all categories.
            if (extras != null) {
                categoryId = (int) extras.get("c_id");
            }
            this.categoryId = categoryId;
            if (categoryId > 0) {
                loadCategoryName(categoryId);
            } else {
                categoryText.setText("全部");
            }
            // Scrolls to the top before reloading so the new filter's first rows are visible.
            getListView().setSelection(0);
            this.loadData(false);
        }
    }

    public void onEventMainThread(ExamOverYearsRefreshEvent event) {
        getListView().setSelection(0);
        this.loadData(false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if (BaseApplication.getInstance().isLogin()) {
            // userDone 2 or 3 opens the result screen, 0 starts the paper, and 1 reopens it with
            // "continue" set. Any other value does nothing. position is used with no header
            // offset.
            switch (adapter.getPageTest(position).getUserDone()) {
                case 2:
                case 3:
                    Intent intent = new Intent(getActivity(), OverYearsResultActivity.class);
                    intent.putExtra("testpaperId", String.valueOf(((PageTest) getDataList().get(position)).getId()));
                    getActivity().startActivity(intent);
                    break;
                case 0:
                    Intent intent0 = new Intent(getActivity(), OverYearsReadingQuestionsActivity.class);
                    intent0.putExtra("testpaperId", String.valueOf(((PageTest) getDataList().get(position)).getId()));
                    startActivity(intent0);
                    getActivity().overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                    break;
                case 1:
                    Intent intent1 = new Intent(getActivity(), OverYearsReadingQuestionsActivity.class);
                    intent1.putExtra("continue", true);
                    intent1.putExtra("testpaperId", String.valueOf(((PageTest) getDataList().get(position)).getId()));
                    startActivity(intent1);
                    getActivity().overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                    break;
            }
        } else {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
