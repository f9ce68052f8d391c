/*
 * Lets the user pick subjects from the children of one top-level category. The group comes from
 * the "categorychildlist" extra if present, or else from the first group CategoryModel returns.
 * Either way, setupAdapter fills childList and wires row taps. In single-choice mode a tap commits
 * at once: it stores the choice in BaseApplication, preferences and the cache, posts refresh
 * events, opens MainActivity and finishes. In multiple-choice mode taps only toggle rows, and the
 * save button commits them through saveSelection. The handlers share the state held in fields: the
 * group, the row list, the choice mode, the chosen names and the first-install flag.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.CategoryCheckAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.Category;
import com.cybevel.cloudinstitute.data.CategoryChild;
import com.cybevel.cloudinstitute.data.CategoryChildList;
import com.cybevel.cloudinstitute.data.CategoryData;
import com.cybevel.cloudinstitute.databinding.ActivitySelectedBinding;
import com.cybevel.cloudinstitute.event.CloseSelectedCategoryEvent;
import com.cybevel.cloudinstitute.event.EssentialListFreshEvent;
import com.cybevel.cloudinstitute.event.ExamOverYearsRefreshEvent;
import com.cybevel.cloudinstitute.event.SelectedCategoryIdEvent;
import com.cybevel.cloudinstitute.event.TimelineRefreshEvent;
import com.cybevel.cloudinstitute.model.CategoryModel;
import com.cybevel.cloudinstitute.model.EssentialModel;
import com.cybevel.cloudinstitute.model.SaveUsuallyModel;
import com.cybevel.cloudinstitute.model.UpdateCategoryModel;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.analytics.EventTracker2;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择科目
 */

public class CategoryActivity extends DataBindingBaseActivity<ActivitySelectedBinding>
        implements SaveUsuallyModel.SaveUsuallyListener{

    private CategoryCheckAdapter categoryAdapter;
    /**
     * The group whose children are listed. It comes from the intent extra or is the first group
     * from CategoryModel, and is null until one of those succeeds.
     */
    private CategoryChildList selectedChildList;
    /**
     * Created empty in initData before either load path, because setupAdapter appends to it with
     * addAll.
     */
    private List<CategoryChild> childList;
    /**
     * True when the group's is_multiple_choice is 1. It decides whether a tap commits immediately
     * or waits for the save button, and it is also passed to the adapter.
     */
    private boolean multipleChoice = false;
    private String parentName;
    private String childName;
    /**
     * Read in setupAdapter with a default of true. While it is true, saveCategory and
     * saveSelection send the first-selection analytics event.
     */
    private boolean firstInstall;
    /**
     * The first third-level entry of the first row, used only as an extra analytics value.
     */
    private Category thirdLevelCategory;

    /**
     * A null child or empty app key stores nothing and sends no event. Otherwise the key is saved,
     * CATEGORY_SELECTED is set, and the tracked event name ends in the lowercased key.
     */
    private void saveSelectedCategory(CategoryChild child) {
        if (child != null) {
            String appKey = child.getApp_key();
            if (!StringUtils.isEmpty(appKey)) {
                SpUtils.putString(this, "selected_app_key", appKey);
                SpUtils.putBoolean(mContext, "CATEGORY_SELECTED", true);

                // 埋点 选择科目后各科目的统计
                EventTracker2.onEvent("bkt_selectionoftesttypes_" + appKey.toLowerCase());
            }
        }
    }

    private void saveFirstInstall(boolean firstInstall) {
        // Stored in the "first_install" preference file under the key of the same name.
        SpUtil.putBoolean(this, "first_install", "first_install", firstInstall);
    }

    /**
     * 从上一个页面中获取数据
     */
    private boolean loadSelectedFromIntent(JeaEmptyLayout errorLayout) {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // The extra must be a CategoryChildList or absent, because this cast would throw
                // on any other type.
                selectedChildList = (CategoryChildList) bundle.get("categorychildlist");
                if (selectedChildList != null) {
                    if (selectedChildList.getIs_multiple_choice() == 1) {
                        multipleChoice = true;
                        binding.tvSave.setVisibility(View.VISIBLE);
                    } else {
                        multipleChoice = false;
                        binding.tvSave.setVisibility(View.GONE);
                    }
                    errorLayout.setErrorType(4);
                    setupAdapter();
                    return true;
                }
            }
        }
        return false;
    }

    private void initViews() {
        binding.zhuce1Back.setOnClickListener(this);
        binding.tvTitle.setText("选择科目");
        binding.tvSave.setText("保存选择");
        binding.tvSave.setOnClickListener(this);
        binding.listView.setDivider(ResourceUtils.getDrawableById(R.drawable.list_divider_left));
        binding.listView.setDividerHeight(1);
    }

    /**
     * Runs on every row tap in both modes. The shared part records names and the main category.
     * Only single-choice mode goes on to set the category id, name and multiple flag, start
     * MainActivity and finish.
     */
    private void saveCategory(CategoryChild child) {
        if (firstInstall) {
            trackSelectedCategory();
        }
        saveFirstInstall(false);

        final BaseApplication application = BaseApplication.getInstance();
        application.saveCategories(parentName, childName);

        // The tapped child's parent_id replaces the main category id that loadCategories set from
        // the group.
        int mainCategoryId = child.getParent_id();
        application.setMainCategoryId(mainCategoryId);
        String mainCategoryName = child.getParentName();
        if (!StringUtils.isEmpty(mainCategoryName)) {
            application.setMainCategoryName(mainCategoryName);
        }

        // In multiple-choice mode nothing more happens here, and the commit waits for the save
        // button.
        if (!multipleChoice) {
            int categoryId = child.getId();
            String categoryName = child.getName();

            application.setCategoryId(categoryId);

            if (!StringUtils.isEmpty(categoryName)) {
                childName = categoryName;
                application.setCategoryName(categoryName);
            }

            application.setMultiple(child.getParentIsMultipleChoice() == 1);

            Intent intent = new Intent(mContext, MainActivity.class);
            startActivity(intent);
            // Subscribers to CloseSelectedCategoryEvent get it before this screen finishes.
            EventBus.getDefault().post(new CloseSelectedCategoryEvent());
            finish();
        }
    }

    /**
     * 获取科目数据
     */
    private void loadCategories(final JeaEmptyLayout errorLayout) {
        // The "continue" extra, default false, and the error layout are handed to CategoryModel,
        // which reports back through the callback.
        Intent intent = getIntent();
        boolean isContinue = intent != null ? intent.getBooleanExtra("continue", false) : false;
        new CategoryModel(isContinue, mContext, errorLayout).get(new CategoryModel.CallBack() {
            @Override
            public void onResponse(boolean isContinue, CategoryData categoryData) {
                // Only the first group is used. A null or empty list leaves the screen without
                // rows or an adapter.
                List<CategoryChildList> childLists = categoryData.getCategoryList();
                if (childLists != null && childLists.size() > 0) {
                    selectedChildList = childLists.get(0);
                    if (selectedChildList != null) {
                        int id = selectedChildList.getId();
                        // The group id is stored as the main category id as soon as data arrives,
                        // before any tap.
                        BaseApplication.getInstance().setMainCategoryId(id);
                        if (selectedChildList.getIs_multiple_choice() == 1) {
                            multipleChoice = true;
                            binding.tvSave.setVisibility(View.VISIBLE);
                            binding.saveDivider.setVisibility(View.VISIBLE);
                        } else {
                            multipleChoice = false;
                            binding.tvSave.setVisibility(View.GONE);
                            binding.saveDivider.setVisibility(View.GONE);
                        }
                    }
                    setupAdapter();
                }
            }
        });
    }

    /**
     * 根据一些条件决定返回按钮的显示与否
     */
    private void handleBackButton() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean back = intent.getBooleanExtra("back", true);
            if (!back) {
                binding.zhuce1Back.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.zhuce1Back.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        childList = new ArrayList<>();
        JeaEmptyLayout errorLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
        if (!loadSelectedFromIntent(errorLayout)) {
            loadCategories(errorLayout);
        }
    }

    /**
     * With no group or no children, this returns before any adapter is created, so categoryAdapter
     * stays null. Rows are appended, so calling it a second time would list each child twice.
     */
    private void setupAdapter(){
        if (selectedChildList != null) {
            List<CategoryChild> childs = selectedChildList.getChildList();
            if(childs == null || childs.size() <= 0){
                return;
            }
            childList.addAll(childs);
            CategoryChild child = childList.get(0);
            if(child != null){
                ArrayList<Category> thirdList = child.getChildList();
                if (thirdList != null && thirdList.size() > 0) {
                    thirdLevelCategory = thirdList.get(0);
                }
            }

            // Defaults to true when the flag has never been written, so the first run is tracked.
            firstInstall = SpUtil.getBoolean(this, "first_install", "first_install", true);

            categoryAdapter = new CategoryCheckAdapter(mContext, multipleChoice, childList,
                    R.layout.activity_category_item);
            binding.listView.setAdapter(categoryAdapter);
            binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The parent name is refreshed from the group on each tap, before saveCategory
                    // uses it.
                    parentName = selectedChildList.getName();
                    CategoryChild childList1 = childList.get(position);
                    if (childList1 != null) {
                        // Toggles the row flag between 1 and 0, so a row at 1 becomes 0. In
                        // single-choice mode the tapped row is saved either way.
                        if (childList1.isSelected() == 1) {
                            childList1.setSelected(0);
                        } else {
                            childList1.setSelected(1);
                        }
                        categoryAdapter.notifyDataSetChanged();

                        // In single-choice mode this has already started MainActivity and called
                        // finish(). finish() does not stop execution, so the block below still
                        // runs in this handler.
                        saveCategory(childList1);

                        if (!multipleChoice) {
                            saveSelectedCategory(childList1);
                            postRefreshEvents();

                            // 缓存选中的二级目录
                            ArrayList<CategoryChild> categoryList = new ArrayList<CategoryChild>();
                            categoryList.add(childList1);
                            CacheManager.getInstance(CategoryActivity.this).put("selectedCategoryList", categoryList);

                            // Results come back through saveUsuallySuccess and saveUsuallyFailure,
                            // which this activity leaves empty.
                            SaveUsuallyModel saveModel = new SaveUsuallyModel(CategoryActivity.this);
                            saveModel.saveUsually(categoryList, CategoryActivity.this);
                            CategoryModel model = new CategoryModel(CategoryActivity.this);
                            model.setSelectedCategory(categoryList);
                        }
                    }
                }
            });
        }
    }

    /**
     * 切换科目后发送刷新事件
     * */
    private void postRefreshEvents() {
        SelectedCategoryIdEvent event = new SelectedCategoryIdEvent();
        event.code = 2;
        event.msg = childName;
        EventBus.getDefault().post(event);

        EssentialModel.hasEssentialModule();
        EssentialListFreshEvent event1;
        event1 = new EssentialListFreshEvent();
        EventBus.getDefault().post(event1);

        TimelineRefreshEvent event2 = new TimelineRefreshEvent();
        EventBus.getDefault().post(event2);
        ExamOverYearsRefreshEvent event3 = new ExamOverYearsRefreshEvent();
        event3.setCategoryChangeCode(10);
        EventBus.getDefault().post(event3);

        UpdateCategoryModel.updateCategory();
    }

    /**
     * Commits the multi-choice selection taken from the adapter. A null adapter or an empty
     * selection only shows a toast. The first selected child becomes the current category, while
     * the whole list is cached, saved through both models and stored as JSON. After that it posts
     * refresh and close events, opens MainActivity and finishes.
     */
    private void saveSelection() {
        ArrayList<CategoryChild> selectedCategoryList = null;
        if (categoryAdapter != null) {
            selectedCategoryList = categoryAdapter.getSelectedChildren();
        }
        if (selectedCategoryList != null && selectedCategoryList.size() > 0) {
            if (firstInstall) {
                trackSelectedCategory();
            }
            CacheManager.getInstance(this).put("selectedCategoryList", selectedCategoryList);
            SaveUsuallyModel saveModel = new SaveUsuallyModel(this);
            saveModel.saveUsually(selectedCategoryList, this);
            CategoryModel model = new CategoryModel(this);
            model.setSelectedCategory(selectedCategoryList);
            // The first child in the adapter's selected list sets the current category id, name,
            // app key and main category.
            CategoryChild child = selectedCategoryList.get(0);
            if (child != null) {
                saveSelectedCategory(child);
                int categoryId = child.getId();
                String categoryName = child.getName();
                BaseApplication.getInstance().setCategoryId(categoryId);
                if (!StringUtils.isEmpty(categoryName)) {
                    childName = categoryName;
                    BaseApplication.getInstance().setCategoryName(categoryName);
                }

                int mainCategoryId = child.getParent_id();
                BaseApplication.getInstance().setMainCategoryId(mainCategoryId);
                String mainCategoryName = child.getParentName();
                if (!StringUtils.isEmpty(mainCategoryName)) {
                    parentName = mainCategoryName;
                    BaseApplication.getInstance().setMainCategoryName(mainCategoryName);
                }

                // The multiple flag follows the choice mode of the selected child's parent.
                if (child.getParentIsMultipleChoice() == 1) {
                    BaseApplication.getInstance().setMultiple(true);
                } else {
                    BaseApplication.getInstance().setMultiple(false);
                }
            }
            // The Gson JSON of the selected list is kept in preferences under
            // "selectedCategoryJson".
            String gJson = new Gson().toJson(selectedCategoryList);
            if (!StringUtils.isEmpty(gJson)) {
                SpUtils.putString(this, "selectedCategoryJson", gJson);
            }
            postRefreshEvents();
            EventBus.getDefault().post(new CloseSelectedCategoryEvent());
            Intent i = new Intent(this, MainActivity.class);
            startActivity(i);
            finish();
        } else {
            ToastUtils.showBlueToast("请选择要考试的科目");
        }
    }

    /**
     * Sends the first-selection event with the first- and second-level names. The third level is
     * added only when setupAdapter found one. Null names go into the HashMap as null values.
     */
    public void trackSelectedCategory() {
        HashMap<String, String> eventParamMap = new HashMap<>();
        eventParamMap.put("一级类目", parentName);
        eventParamMap.put("二级类目", childName);
        if (thirdLevelCategory != null) {
            eventParamMap.put("三级类目", thirdLevelCategory.getName());
        }
        MobclickAgent.onEvent(mContext, "action_selected_subjectx_first", eventParamMap);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selected;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /** The layout has its own title row, whose back button follows "back". */
    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title row's back view closes the screen, and the save view commits a multi-choice
        // selection.
        switch (v.getId()) {
            case R.id.zhuce1_back:
                finish();
                break;
            case R.id.tv_save:
                saveSelection();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs last, so the title row's listeners and texts are set before loading
        // decides the save button's visibility.
        handleBackButton();
        initViews();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the same analytics page name that onResume starts, so each visit is timed as one
        // page.
        MobclickAgent.onPageEnd("选择二级类目");
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("选择二级类目");
        MobclickAgent.onResume(mContext);
    }

    @Override
    public void saveUsuallySuccess() {

    }

    @Override
    public void saveUsuallyFailure() {

    }
}
