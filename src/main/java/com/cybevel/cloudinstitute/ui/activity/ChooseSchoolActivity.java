/*
 * Chooses a school and returns the tapped entity to the caller as "searchBaseReturn" with
 * RESULT_OK. The list comes from the "schoolListCache" entry when it holds at least one college;
 * otherwise SchoolListModel fetches it and reports back through loadSchoolSuccess or
 * loadSchoolFailure. A successful fetch is cached for one day and then shown by showSchoolList,
 * which turns each college into a SearchBaseEntity with name, id and logo URL. When the
 * "schoolHasHeader" extra is true, a "全部学校" header row with id 0 is added above the list.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cybevel.cloudinstitute.data.CollegeListData;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.model.SchoolListModel;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.cache.CacheManager;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

/**
 * 选择学校Activity
 */
public class ChooseSchoolActivity extends ChooseBaseActivity implements SchoolListModel.LoadSchoolListListener {
    private SchoolListModel schoolModel;
    /**
     * Read from "schoolHasHeader" and defaults to false. When true, showSchoolList adds the "全部学校"
     * header row.
     */
    private boolean hasHeader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Only delegates. The base onCreate runs initModel, readIntentExtras and initViews, and
        // through initViews loadData.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initModel() {
        // The base initModel is empty, so not calling super loses nothing.
        schoolModel = new SchoolListModel();
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            hasHeader = intent.getBooleanExtra("schoolHasHeader", false);
        }
    }

    @Override
    protected String getTitleText() {
        return "选择学校";
    }

    @Override
    protected void loadData() {
        // A missing cache entry, a null college list or an empty one all lead to a fresh request.
        boolean hasLoadCollageData = false;
        CollegeListData collegeListData = (CollegeListData) CacheManager.getInstance(this).getAsObject("schoolListCache");
        if (collegeListData != null) {
            ArrayList<CollegeListData.CollegesBean> collegesBeanArrayList = collegeListData.getColleges();
            if (collegesBeanArrayList != null && collegesBeanArrayList.size() > 0) {
                showSchoolList(collegeListData);
                hasLoadCollageData = true;
            }
        }
        if (hasLoadCollageData) {
            return;
        }
        schoolModel.loadSchoolList(this);
    }

    @Override
    protected void setItemClickListener() {
        citySearchAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SearchBaseEntity>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, SearchBaseEntity entity) {
                Intent intent;
                // Both branches build an empty intent. Every click returns the entity, including
                // rows with a negative original position, unlike the courier screen, which ignores
                // those.
                if (originalPosition >= 0) {
                    intent = new Intent();
                } else {
                    intent = new Intent();
                }
                intent.putExtra("searchBaseReturn", entity);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void loadSchoolFailure() {
        progressLayout.setVisibility(View.GONE);
        // On failure the overlay is removed and a toast is shown; the list stays empty.
        ToastUtils.showCustomToast(this, "请求数据失败，请检查网络");
    }

    @Override
    public void loadSchoolSuccess(CollegeListData schoolListData) {
        // 24 * 3600 = 86,400 seconds, one day.
        CacheManager.getInstance(this).put("schoolListCache", schoolListData, 24 * 3600);
        showSchoolList(schoolListData);
    }

    private void showSchoolList(CollegeListData collegeListData) {
        ArrayList<CollegeListData.CollegesBean> collageList = collegeListData.getColleges();
        // With a null list nothing is indexed and the progress overlay stays visible.
        if (collageList != null) {
            final ArrayList<SearchBaseEntity> entities = new ArrayList<>();
            for (CollegeListData.CollegesBean item : collageList) {
                SearchBaseEntity entity = new SearchBaseEntity();
                String collegeName = item.getName();
                if (!StringUtils.isEmpty(collegeName)) {
                    entity.setName(collegeName);
                }
                // The id is copied for every college. A blank name or logo leaves that field
                // unset, but the entity is still added.
                entity.setId(item.getId());
                String collegeImage = item.getLogo_path();
                if (!StringUtils.isEmpty(collegeImage)) {
                    entity.setUrl(collegeImage);
                }
                entities.add(entity);
            }
            citySearchAdapter.setDatas(entities, new IndexableAdapter.IndexCallback<SearchBaseEntity>() {
                @Override
                public void onFinished(List<EntityWrapper<SearchBaseEntity>> datas) {
                    // Search results use the indexable presentation (true), matching the inherited
                    // isIndexable.
                    searchFragment.setData(entities, true);
                    progressLayout.setVisibility(View.GONE);
                }
            });
            // The header adapter is added after the data. Each call to showSchoolList adds one
            // header.
            if (hasHeader) {
                SimpleHeaderAdapter<SearchBaseEntity> headerEntity = new SimpleHeaderAdapter<>(citySearchAdapter, "*", "全部学校", createHeaderEntities());
                indexableLayout.addHeaderAdapter(headerEntity);
            }
        }
    }

    /**
     * Builds the single "全部学校" header row, flagged as a header with id 0, so it is told apart from
     * real colleges.
     */
    private ArrayList<SearchBaseEntity> createHeaderEntities() {
        ArrayList<SearchBaseEntity> entities = new ArrayList<>();
        SearchBaseEntity searchBaseEntity = new SearchBaseEntity();
        searchBaseEntity.setHeader(true);
        searchBaseEntity.setId(0L);
        searchBaseEntity.setName("全部学校");
        entities.add(searchBaseEntity);
        return entities;
    }

}
