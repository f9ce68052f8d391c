/*
 * Shows a paged list of past exam papers that can be filtered by paper type and by subject through
 * two drop-down popups. onViewCreated fetches the popup choices, builds the first request
 * parameters from the application's category and user ids, registers for EventBus events and loads
 * the list. A filter change arrives as an ExamOverYearPopwindowRefresh event, which rewrites the
 * shared requestParams map and reloads. A category-switch event with code 10 instead resets the
 * filters and refetches the popup choices, and the success callback then rebuilds the parameters
 * and reloads. Responses are parsed with Gson and checked by status code, and tapping a paper
 * opens the reading or result screen according to its done state.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.PageTestAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.OverYearPopwindowData;
import com.cybevel.cloudinstitute.data.PageTest;
import com.cybevel.cloudinstitute.data.PageTestBean;
import com.cybevel.cloudinstitute.data.PageTestpaper;
import com.cybevel.cloudinstitute.event.ExamOverYearPopwindowRefresh;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.event.UpdateOverYearsItemEvnet;
import com.cybevel.cloudinstitute.model.OverYearPopwindowModel;
import com.cybevel.cloudinstitute.ui.activity.OverYearsReadingQuestionsActivity;
import com.cybevel.cloudinstitute.ui.activity.OverYearsResultActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.OverYearsPopWindow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * @desc 历年真题
 */
public class OverYearsTestFragment extends BaseListFragment implements OverYearPopwindowModel.LoadOverYearPopwindowListener {

    private RelativeLayout testTypeLayout, subjectLayout;
    private TextView testTypeText, subjectText;
    /**
     * Subject id the list is filtered on. It is set from the application in initRequestParams,
     * replaced by a subject choice, and reset on a category switch; updateRequestParams compares
     * it with the application's current id.
     */
    private int categoryId;
    private int initialCategoryId;//初始的所属科目id
    private LinearLayout indicateLayout;

    /**
     * Sent as type until a type choice replaces it; a category switch puts it back to 0.
     */
    private int typeId = 0;//初始时全部试卷的 类型id
    private OverYearPopwindowModel popwindowModel;
    /**
     * Choices shown by the type popup. applyPopwindowData clears and refills this list rather than
     * replacing it, so each new popup receives the fragment's own list object.
     */
    private ArrayList<OverYearPopwindowData.TypeListBean> typeList;
    private ArrayList<OverYearPopwindowData.TypeListBean> categoryList;
    /**
     * The map getParams hands out for every list request. initRequestParams builds it once and
     * updateRequestParams rebuilds it, so the next load uses the latest filter.
     */
    private HashMap<String, String> requestParams = new HashMap<>();

    /**
     * 弹出列表的数据
     */
    private void loadPopwindowLists() {
        popwindowModel = new OverYearPopwindowModel();
        // Change code 0 makes the success callback only fill the popup lists, without rebuilding
        // parameters or reloading.
        popwindowModel.loadOverYearWindowLists(this, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_over_year;
    }

    /**
     * 给两个按钮添加点击事件
     */
    private void bindClickListeners() {
        // Both layouts route to this fragment's onClick, which tells them apart by view id.
        testTypeLayout.setOnClickListener(this);
        subjectLayout.setOnClickListener(this);
    }

    private void initViews(View view) {
        testTypeText = (TextView) view.findViewById(R.id.tv_test_type);
        subjectText = (TextView) view.findViewById(R.id.tv_exam_subject);
        testTypeLayout = (RelativeLayout) view.findViewById(R.id.rel_test_type);
        subjectLayout = (RelativeLayout) view.findViewById(R.id.rel_exam_subject);
        indicateLayout = (LinearLayout) view.findViewById(R.id.linear_over_year_indicate);

        bindClickListeners();
    }

    @Override
    public String getEmptyText() {
        return "找不到符合条件的试卷";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 加载筛选菜单内容
        loadPopwindowLists();
        initLists();
        initViews(view);

        // Built before the first loadData, so the first request already carries type 0, the user
        // id and, if not negative, the category id.
        initRequestParams();

        initialCategoryId = BaseApplication.getInstance().getCategoryId();
        // The check avoids registering the same instance twice when the view is created again; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        setAdapter(new PageTestAdapter(getActivity(), getDataList(), 1));
        loadData(false);
    }

    private void initRequestParams() {
        int userId = BaseApplication.getInstance().getUserId();
        categoryId = BaseApplication.getInstance().getCategoryId();
        // A negative category id leaves category_id out of the first request.
        if (categoryId >= 0) {
            requestParams.put("category_id", String.valueOf(categoryId));
        }
        requestParams.put("type", String.valueOf(typeId));
        requestParams.put("uid", String.valueOf(userId));
    }

    private void initLists() {
        typeList = new ArrayList<>();
        categoryList = new ArrayList<>();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("历年真题");
    }

    /**
     * 筛选条件改变后刷新列表
     */
    public void onEventMainThread(ExamOverYearPopwindowRefresh refresh) {
        // True when the event comes from the paper-type popup, false for the subject popup.
        boolean type = refresh.isTestType();
        OverYearPopwindowData.TypeListBean typeListBean = refresh.getTypeListBean();
        // With a null bean the titles and parameters stay as they are, but the list is still
        // reloaded below.
        if (typeListBean != null) {
            int greenColor = ResourceUtils.getColorById(R.color.linchartset);
            String typeName = typeListBean.getName();
            int id = typeListBean.getId();
            TextView textView = null;
            if (type) {
                typeId = id;
                // The "all" choice restores the placeholder title instead of showing its own name.
                if ("全部".equals(typeName)) {
                    testTypeText.setText("试卷类型");
                } else {
                    testTypeText.setText(typeName);
                }
                textView = testTypeText;
            } else {
                categoryId = id;
                if ("全部".equals(typeName)) {
                    subjectText.setText("考试科目");
                } else {
                    subjectText.setText(typeName);
                }
                textView = subjectText;
            }

            textView.setTextColor(greenColor);
            // A type choice becomes type and a subject choice becomes category_id. For example,
            // type id 3 with a stored and application category of 5 gives category_id 5 and type
            // 3.
            updateRequestParams(type, id, 0);
        }
        restartLoading();
    }

    public void onEventMainThread(ExamOverYearsRefreshEvent event) {
        // Events can still arrive when the fragment is not attached; returning early keeps the
        // handler away from views and the list.
        if(!isAdded()){
            return;
        }
        int changeCode = event.getCategoryChangeCode();
        // 切换了考试类别时重新加载筛选列表
        if (changeCode == 10) {
            categoryId = BaseApplication.getInstance().getCategoryId();
            typeId = 0;
            resetTitleTexts();
            popwindowModel.loadOverYearWindowLists(this, changeCode);
        } else {
            // Any other code reloads with the parameters unchanged.
            restartLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the two filter layouts open a popup; any other id returns after the base class has
        // handled the click.
        boolean testOrSubject = false;
        switch (v.getId()) {
            case R.id.rel_test_type:
                testOrSubject = true;
                break;
            case R.id.rel_exam_subject:
                testOrSubject = false;
                break;
            default:
                return;
        }

        // A final copy is needed so the anonymous dismiss listener can read it.
        final boolean testType = testOrSubject;
        int greenColor = ResourceUtils.getColorById(R.color.c_register_code_on);
        OverYearsPopWindow popWindow = null;
        if (testOrSubject) {
            //试卷类型弹框效果
            String testTypeName = testTypeText.getText().toString().trim();
            testTypeText.setTextColor(greenColor);
            // The popup gets the title text currently shown together with the list filled by
            // applyPopwindowData.
            popWindow = new OverYearsPopWindow(getActivity(), true, testTypeName, typeList);
            indicateLayout.setBackgroundResource(R.drawable.topic_choice2left);
        } else {
            //所属科目弹框效果
            String subjectName = subjectText.getText().toString().trim();
            subjectText.setTextColor(greenColor);
            popWindow = new OverYearsPopWindow(getActivity(), false, subjectName, categoryList);
            indicateLayout.setBackgroundResource(R.drawable.topic_choice2right);
        }
        //关闭之后的效果
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置点击后箭头方向重置成向下
                Drawable drawable = ResourceUtils.getDrawableById(R.drawable.icon_arrow4_sel);
                // setCompoundDrawables draws a drawable only within bounds set beforehand, so the
                // bounds come from its intrinsic minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                if (testType) {
                    testTypeText.setCompoundDrawables(null, null, drawable, null);
                    testTypeText.setCompoundDrawablePadding(5);
                } else {
                    subjectText.setCompoundDrawables(null, null, drawable, null);
                    subjectText.setCompoundDrawablePadding(5);
                }
                int indyColor = ResourceUtils.getColorById(R.color.white);
                indicateLayout.setBackgroundColor(indyColor);
                int textCorlor = ResourceUtils.getColorById(R.color.linchartset);
                testTypeText.setTextColor(textCorlor);
                subjectText.setTextColor(textCorlor);
            }
        });

        //下拉箭头修改
        Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow4_pre);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (testType) {
            testTypeText.setCompoundDrawables(null, null, drawable, null);
            testTypeText.setCompoundDrawablePadding(5);
        } else {
            subjectText.setCompoundDrawables(null, null, drawable, null);
            subjectText.setCompoundDrawablePadding(5);
        }
        //显示弹框
        popWindow.showAsDropDown(indicateLayout);
    }

    @Override
    public Object parseResponse(String result) {
        // Returns a PageTestBean, which checkStatus and parseList cast back; any other type there
        // would throw ClassCastException.
        return parseBean(result);
    }

    @Override
    public boolean[] checkStatus(Object bean) {
        return checkResponse((PageTestBean) bean);
    }

    @Override
    public List parseList(Object bean) {
        return getTestList((PageTestBean) bean);
    }

    @Override
    public String getUrl() {
        return ApiUrls.BASE_URL + ApiUrls.OVER_YEARS_TESTPAPER_LIST;
    }

    /**
     * 解析返回的json
     */
    public PageTestBean parseBean(String jsonStr) {
        Gson gson = new Gson();
        // Malformed JSON makes Gson throw, and empty input yields null, which checkResponse
        // reports as invalid.
        PageTestBean bean = gson.fromJson(jsonStr, PageTestBean.class);
        return bean;
    }

    /**
     * 返回真题列表
     */
    public List<PageTest> getTestList(PageTestBean bean) {
        // A missing page object gives null rather than an empty list.
        PageTestpaper pageTestpaper = bean.getPageTestpaper();
        if (pageTestpaper != null) {
            return pageTestpaper.getList();
        } else {
            return null;
        }
    }

    /**
     * 检查返回数据是否有效
     */
    public boolean[] checkResponse(PageTestBean bean) {
        // Codes 1 and 20002 both count as success; a null bean or any other code is invalid.
        boolean isValid = (bean != null)
                && (bean.getCode() == 1 || bean.getCode() == 20002);
        // noMoreData is true only for a non-null bean without a page object. For example, code
        // 20002 with no page gives {true, true}.
        boolean noMoreData = bean != null && bean.getPageTestpaper() == null;
        return new boolean[]{isValid, noMoreData};
    }

    @Override
    public HashMap<String, String> getParams() {
        // The live map is returned, so later changes in updateRequestParams affect the next
        // request without calling this again.
        return requestParams;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Logged-out users get a toast and the sign-in screen instead.
        if (BaseApplication.getInstance().isLogin()) {
            List<PageTest> tests = getDataList();
            // Ignores a tap on a position the list no longer holds, for example after a reload
            // made it shorter.
            if (tests == null || tests.size() <= position) {
                return;
            }

            PageTest item = tests.get(position);
            if (item == null) {
                return;
            }
            int tesPaperId = item.getId();
            Intent intent;
            // userDone picks the screen. 0 starts fresh, 1 adds the continue flag, and 2 or 3 open
            // the result screen; any other value does nothing.
            switch (item.getUserDone()) {
                case 0: //全新做题
                    intent = new Intent(getActivity(), OverYearsReadingQuestionsActivity.class);
                    intent.putExtra("testpaperId", String.valueOf(tesPaperId));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                    break;
                case 1: //继续做题
                    intent = new Intent(getActivity(), OverYearsReadingQuestionsActivity.class);
                    intent.putExtra("continue", true);
                    intent.putExtra("testpaperId", String.valueOf(tesPaperId));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
                    break;
                case 2:
                case 3:
                    intent = new Intent(getActivity(), OverYearsResultActivity.class);
                    intent.putExtra("testpaperId", String.valueOf(tesPaperId));
                    getActivity().startActivity(intent);
                    break;
            }
        } else {
            ToastUtils.showToastById(getActivity(), R.string.unlogin);
            IntentUtils.startSignInActivity(getActivity());
        }
    }

    @Override
    public void loadOverYearPopwindowFailure() {
    }

    @Override
    public void loadOverYearPopwindowSuccess(OverYearPopwindowData data, int categoryCode) {
        // The popup lists are refreshed on every success. Only code 10 also rebuilds the
        // parameters with type 0 and reloads the list.
        applyPopwindowData(data);
        if (categoryCode == 10) {
            updateRequestParams(true, 0, categoryCode);
            restartLoading();
        }
    }

    /**
     * 重建请求参数
     */
    private void updateRequestParams(boolean isTestType, int value, int chanageCode) {
        // Read fresh on each call, so a category switch made elsewhere in the app is picked up.
        int newCategoryId = BaseApplication.getInstance().getCategoryId();
        int userId = BaseApplication.getInstance().getUserId();
        // The map is cleared first so keys from the previous filter do not carry over; uid is
        // dropped when the user id is 0 or less.
        requestParams.clear();
        if (userId > 0) {
            requestParams.put("uid", String.valueOf(userId));
        }
        if (isTestType) {
            // For a type choice, category_id takes the application's id when the change code is 10
            // or the stored id already matches it, otherwise the earlier subject choice. For
            // example, stored 4, application 2 and code 0 give 4.
            requestParams.put("category_id",
                    chanageCode == 10 || categoryId == newCategoryId ?
                    String.valueOf(newCategoryId) : String.valueOf(categoryId)
            );
            requestParams.put("type", String.valueOf(value));
        } else {
            // For a subject choice, the chosen id becomes category_id and the current typeId is
            // kept.
            requestParams.put("category_id", String.valueOf(value));
            requestParams.put("type", String.valueOf(typeId));
        }
    }

    /**
     * 更新弹出列表的数据
     */
    private void applyPopwindowData(OverYearPopwindowData data) {
        ArrayList<OverYearPopwindowData.TypeListBean> newTypeList = data.getTypeList();
        ArrayList<OverYearPopwindowData.TypeListBean> newCateList = data.getCategoryList();
        // A null or empty list from the server keeps the previous choices instead of clearing
        // them.
        if (newTypeList != null && newTypeList.size() > 0) {
            typeList.clear();
            typeList.addAll(newTypeList);
        }
        if (newCateList != null && newCateList.size() > 0) {
            categoryList.clear();
            categoryList.addAll(newCateList);
        }
    }

    private void resetTitleTexts() {
        testTypeText.setText("试卷类型");
        subjectText.setText("考试科目");
    }

    private void restartLoading() {
        // Scrolls back to the first row before loading, so the new filter's results are seen from
        // the top.
        MobclickAgent.onPageStart("历年真题");
        getListView().setSelection(0);
        loadData(false);
    }

    //购买后更新对应试卷的状态
    public void onEventMainThread(UpdateOverYearsItemEvnet event) {
        // The event's packageId is matched against paper ids; 0 means there is nothing to update.
        int intExtraId = event.packageId;
        LogUtil.log("intExtraId=" + intExtraId);
        if (intExtraId != 0) {
            // Only the first row with a matching id is marked as bought and redrawn, and then the
            // method returns.
            for (int i = 0; i < getDataList().size(); i++) {
                PageTest item = (PageTest) getDataList().get(i);
                int id = item.getId();
                LogUtil.log("tempId=" + id);
                if (id == intExtraId) {
                    item.setIsBuy(1);
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    public static OverYearsTestFragment newInstance() {
        OverYearsTestFragment fragment = new OverYearsTestFragment();
        return fragment;
    }
}
