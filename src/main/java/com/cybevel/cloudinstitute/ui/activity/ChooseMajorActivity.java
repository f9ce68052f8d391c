/*
 * Chooses a major within the college named in the launch intent, with an optional "全部专业" header
 * row and an optional "跳过" title button. readIntentExtras reads the category, college name and
 * flags, and saves a non-empty college name under "college_name". loadData reuses "majorListCache"
 * only when "lastCollegeName" matches the current college; otherwise it requests the list from
 * MajorListModel. A successful fetch caches the list for one day and records which college it
 * belongs to. A tap saves the major name and posts CollegeAndMajorChangeEvent. It then either
 * opens CategoryActivity (isFinish) or returns the entity as "searchBaseReturn", and closes.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.data.CategoryChildList;
import com.cybevel.cloudinstitute.data.MajorListData;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.event.CollegeAndMajorChangeEvent;
import com.cybevel.cloudinstitute.model.MajorListModel;
import com.cybevel.cloudinstitute.ui.fragment.MajorSelectFragment;
import com.cybevel.cloudinstitute.ui.fragment.SearchFragment;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.cybevel.cloudinstitute.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

/**
 * 选择专业Activity
 */
public class ChooseMajorActivity extends ChooseBaseActivity implements MajorListModel.GetMajorListListener {
    private MajorListModel majorModel;
    private String collegeName;
    /**
     * Set from the "schoolHasHeader" extra; when true, showMajorList adds the "全部专业" header row.
     */
    private boolean hasHeader;
    /**
     * Category passed through unchanged to the fragment, CategoryActivity or the result intent.
     */
    private CategoryChildList categoryChild;
    /**
     * Set from "isFinish". When true, a selection opens CategoryActivity instead of returning a
     * result to the caller.
     */
    private boolean finishOnSelect;
    /**
     * Set from "isShowSkip"; controls whether the title bar shows the "跳过" button.
     */
    private boolean showSkip = false;

    @Override
    protected void initModel() {
        // The base initModel is empty, so not calling super loses nothing.
        majorModel = new MajorListModel();
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // Extras are read only when the bundle exists. Otherwise flags stay false, and
            // category and college stay null.
            if (bundle != null) {
                categoryChild = (CategoryChildList) bundle.get("categorychildlist");
                collegeName = intent.getStringExtra("college_name");
                hasHeader = intent.getBooleanExtra("schoolHasHeader", false);
                finishOnSelect = intent.getBooleanExtra("isFinish", false);
                showSkip = intent.getBooleanExtra("isShowSkip", false);
            }
            // Saved only when non-empty, so an earlier stored college is not overwritten by a
            // blank one.
            if (!StringUtils.isEmpty(collegeName)) {
                SpUtils.put(this, "college_name", collegeName);
            }
        }
    }

    @Override
    protected String getTitleText() {
        return "选择就读专业";
    }

    @Override
    protected SearchFragment createFragment() {
        // createFragment runs after readIntentExtras, so the fragment receives the real flag and
        // category.
        MajorSelectFragment fragment = new MajorSelectFragment();
        fragment.setParams(finishOnSelect, categoryChild);
        return fragment;
    }

    @Override
    protected void loadData() {
        boolean hasLoadMajorData = false;
        MajorListData majorListData = (MajorListData) CacheManager.getInstance(this).getAsObject("majorListCache");
        if (majorListData != null) {
            String lastCollegeName = SpUtils.get(this, "lastCollegeName");
            // The cache is used only when both names are non-empty and equal. For example, majors
            // cached for college A are ignored when this screen opens for college B, and B's list
            // is fetched instead.
            if (!StringUtils.isEmpty(lastCollegeName) && !StringUtils.isEmpty(collegeName)
                    && lastCollegeName.equals(collegeName)) {
                ArrayList<MajorListData.MajorBean> majorBeanArrayList = (ArrayList) majorListData.getMajor();
                if (majorBeanArrayList != null && majorBeanArrayList.size() > 0) {
                    showMajorList(majorListData);
                    hasLoadMajorData = true;
                }
            }
        }
        if (hasLoadMajorData) {
            return;
        }
        // With no college name there is nothing to request, so the method returns without loading.
        if (StringUtils.isEmpty(collegeName)) {
            return;
        }
        majorModel.getMajorList(collegeName, this);
    }

    @Override
    protected void setItemClickListener() {
        citySearchAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SearchBaseEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, SearchBaseEntity entity) {
                Intent intent;
                // In forward mode the chosen major and category go to CategoryActivity. Otherwise
                // an empty intent carries them back as the result.
                if (finishOnSelect) {
                    intent = new Intent(ChooseMajorActivity.this, CategoryActivity.class);
                } else {
                    intent = new Intent();
                }
                if (categoryChild != null) {
                    intent.putExtra("categorychildlist", categoryChild);
                }
                if (entity != null) {
                    intent.putExtra("searchBaseReturn", entity);
                    String majorName = entity.getName();
                    if (!StringUtils.isEmpty(majorName)) {
                        SpUtils.put(ChooseMajorActivity.this, "majorName", majorName);
                    }
                }
                // Only one of the two paths runs: forward mode starts the next screen, while
                // result mode reports RESULT_OK to the caller.
                if (finishOnSelect) {
                    startActivity(intent);
                } else {
                    setResult(Activity.RESULT_OK, intent);
                }
                // The change event is posted in both modes, carrying the college from the intent
                // and the tapped major's name.
                CollegeAndMajorChangeEvent event = new CollegeAndMajorChangeEvent();
                event.setCollegeName(collegeName);
                event.setMajorName(entity.getName());
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    @Override
    public void getMajorListFailure() {
        progressLayout.setVisibility(View.GONE);
        ToastUtils.showCustomToast(this, "请求数据失败，请检查网络");
    }

    @Override
    public void getMajorListSuccess(MajorListData majorListData) {
        // 24 * 3600 = 86,400 seconds, one day.
        CacheManager.getInstance(this).put("majorListCache", majorListData, 24 * 3600);
        // Saved with the cache, so this key names the college whose majors the cache holds.
        SpUtils.put(this, "lastCollegeName", collegeName);
        showMajorList(majorListData);
    }

    private void showMajorList(MajorListData majorListData) {
        ArrayList<MajorListData.MajorBean> majorBeanArrayList = (ArrayList) majorListData.getMajor();
        if (majorBeanArrayList != null) {
            final ArrayList<SearchBaseEntity> entities = new ArrayList<>();
            for (MajorListData.MajorBean item : majorBeanArrayList) {
                SearchBaseEntity entity = new SearchBaseEntity();
                String majorName = item.getMajor_name();
                if (!StringUtils.isEmpty(majorName)) {
                    entity.setName(majorName);
                }
                // The id is copied for every major, even when its name is blank and left unset.
                entity.setId(item.getId());
                entities.add(entity);
            }
            citySearchAdapter.setDatas(entities, new IndexableAdapter.IndexCallback<SearchBaseEntity>() {
                @Override
                public void onFinished(List<EntityWrapper<SearchBaseEntity>> datas) {
                    // Search results use the non-indexable presentation (false), matching the
                    // overridden isIndexable.
                    searchFragment.setData(entities, false);
                    progressLayout.setVisibility(View.GONE);
                }
            });
            // The header adapter is added after the data. Each call to showMajorList adds its own
            // header.
            if (hasHeader) {
                SimpleHeaderAdapter<SearchBaseEntity> headerEntity = new SimpleHeaderAdapter<>(citySearchAdapter, "*", "全部专业", createHeaderEntities());
                indexableLayout.addHeaderAdapter(headerEntity);
            }
        }
    }

    /**
     * Builds the single "全部专业" header row, flagged as a header and given id 0, so it is told apart
     * from real majors.
     */
    private ArrayList<SearchBaseEntity> createHeaderEntities() {
        ArrayList<SearchBaseEntity> entities = new ArrayList<>();
        SearchBaseEntity searchBaseEntity = new SearchBaseEntity();
        searchBaseEntity.setHeader(true);
        searchBaseEntity.setId(0L);
        searchBaseEntity.setName("全部专业");
        entities.add(searchBaseEntity);
        return entities;
    }

    /**
     * Returns false, so the adapter hides icons; majors carry no image URL.
     */
    @Override
    protected boolean isIndexable() {
        return false;
    }

    @Override
    protected void setupTitleBar() {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            // "跳过" goes straight to CategoryActivity with only the category: no major is saved and
            // no change event is posted.
            if (showSkip) {
                titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
                titleBar.setRight("跳过");
                titleBar.setOnRightButtonListener(new TitleBar.OnRightButtonListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(ChooseMajorActivity.this, CategoryActivity.class);
                        if (categoryChild != null) {
                            intent.putExtra("categorychildlist", categoryChild);
                        }
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
            }
            titleBar.setTitle(getTitleText());
        }
    }

}
