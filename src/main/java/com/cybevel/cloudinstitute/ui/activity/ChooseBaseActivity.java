/*
 * Base screen for choosing one entry from an alphabetically indexed list with a live search
 * overlay. onCreate runs initModel, readIntentExtras and initViews in that order, so subclass
 * models and intent fields exist before createFragment, loadData and setItemClickListener use
 * them. initViews adds the search fragment and hides it, sets up the IndexableLayout with Pinyin
 * city-name conversion, and then loads data. Typing a non-blank keyword shows the search fragment,
 * and clearing the text hides it again; every keyword is passed to its filter. The default data is
 * the city_array string resource. Subclasses replace the data source, title, fragment, icon mode
 * and click handling.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.SchoolIndexAdapter;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.databinding.ActivityChooseSlidebarBinding;
import com.cybevel.cloudinstitute.ui.fragment.SearchFragment;
import com.cybevel.cloudinstitute.util.SimpleTextWatcher;
import com.cybevel.cloudinstitute.view.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.yokeyword.indexablerv.EntityWrapper;
import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;

/**
 * 选择基础Activity
 */
public class ChooseBaseActivity extends DataBindingBaseActivity<ActivityChooseSlidebarBinding> {
    /**
     * Search input; onClick clears the same field through the binding when the delete icon is
     * tapped.
     */
    private EditText searchEdit;
    protected IndexableLayout indexableLayout;
    /**
     * Progress overlay; it is hidden only when the adapter reports indexing finished, or by a
     * subclass's load-failure callback.
     */
    protected FrameLayout progressLayout;
    /**
     * Shared with subclasses, which refill it in their loadData and attach their own click
     * handling in setItemClickListener.
     */
    protected SchoolIndexAdapter citySearchAdapter;
    /**
     * Built by createFragment during initViews, and given the same entity list as the indexed list
     * once indexing completes.
     */
    protected SearchFragment searchFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_slidebar;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: subclass createFragment and loadData read fields set in
        // readIntentExtras, so extras must be read before initViews.
        initModel();
        readIntentExtras();
        initViews();
    }

    /**
     * Hook for subclasses to create their data models; it does nothing by default.
     */
    protected void initModel() {

    }

    /**
     * Hook for subclasses to read launch extras; it does nothing by default.
     */
    protected void readIntentExtras() {

    }

    private void initViews() {
        setupTitleBar();
        searchFragment = createFragment();
        // The fragment is added here and hidden in bindSearchInput. Both transactions are
        // committed and queued in that order.
        getSupportFragmentManager().beginTransaction().add(R.id.frameContainer, searchFragment).commit();
        indexableLayout = (IndexableLayout) findViewById(R.id.indexableLayout);
        progressLayout = (FrameLayout) findViewById(R.id.progress);
        searchEdit = (EditText) findViewById(R.id.editSchoolSearch);
        // Taps on the delete icon are handled by this activity's onClick below.
        binding.imgDelete.setOnClickListener(this);
        indexableLayout.setLayoutManager(new GridLayoutManager(this, 1));
        // Pinyin is set up with the city dictionary before any data reaches the adapter, so index
        // letters for Chinese names use that dictionary.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(this)));
        indexableLayout.setCompareMode(0);
        citySearchAdapter = new SchoolIndexAdapter(this);
        // Icons follow isIndexable(): they are shown by default and hidden in subclasses that
        // return false.
        citySearchAdapter.setShowIcon(isIndexable());
        indexableLayout.setAdapter(citySearchAdapter);
        // loadData runs before setItemClickListener. The click handler attaches to the adapter
        // created above whether the data arrives at once or later.
        loadData();
        indexableLayout.setOverlayStyle_Center();
        setItemClickListener();
        bindSearchInput();
    }

    protected String getTitleText() {
        return "";
    }

    protected SearchFragment createFragment() {
        return new SearchFragment();
    }

    private void bindSearchInput() {
        // Hidden at once so the indexed list shows until the user types something.
        getSupportFragmentManager().beginTransaction().hide(searchFragment).commit();
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                String keyword = editable.toString();
                // Whitespace-only text counts as empty and hides the fragment. The untrimmed
                // keyword is still passed to filter below.
                if (keyword.trim().length() > 0) {
                    if (searchFragment.isHidden()) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().show(searchFragment);
                        fragmentTransaction.commit();
                    }
                } else {
                    if (!searchFragment.isHidden()) {
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().hide(searchFragment);
                        fragmentTransaction.commit();
                    }
                }
                // The filter runs on every text change, including the change that hides the
                // fragment.
                searchFragment.filter(keyword);
            }
        });
    }

    protected void setupTitleBar() {
        TitleBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
            titleBar.setTitle(getTitleText());
        }
    }

    /**
     * Default source: one entity per city_array string, carrying only a name, with no id or URL.
     */
    protected void loadData() {
        final List<SearchBaseEntity> entities = new ArrayList<>();
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.city_array));
        for (String item : list) {
            SearchBaseEntity entity = new SearchBaseEntity();
            entity.setName(item);
            entities.add(entity);
        }
        // The search fragment gets its copy, and the overlay disappears, only when the adapter's
        // indexing callback fires.
        citySearchAdapter.setDatas(entities, new IndexableAdapter.IndexCallback<SearchBaseEntity>() {
            @Override
            public void onFinished(List<EntityWrapper<SearchBaseEntity>> datas) {
                searchFragment.setData(entities, isIndexable());
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    protected void setItemClickListener() {

    }

    /**
     * Default true. It feeds both the adapter's icon flag and, in this default loadData, the
     * search fragment's setData.
     */
    protected boolean isIndexable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgDelete:
                binding.editSchoolSearch.setText("");
                break;
            default:
                break;
        }
    }

}
