/*
 * Shows a pick list in a RecyclerView, filters it by the typed text and returns the picked entry
 * to the host activity. setData and onViewCreated may run in either order, because each builds the
 * adapter through showData only once both the entries and the binding exist. filter goes to the
 * adapter's Filter, and the no-result line follows SearchBaseEvent from the bus the fragment joins
 * between onCreate and onDestroy.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.SearchSchoolAdapter;
import com.cybevel.cloudinstitute.base.BaseBindingFragment;
import com.cybevel.cloudinstitute.data.SearchBaseEntity;
import com.cybevel.cloudinstitute.databinding.FragmentSearchSchoolBinding;
import com.cybevel.cloudinstitute.event.SearchBaseEvent;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The search results over a pick list (schools, majors, ...): the list's entries whose pinyin
 * starts with, or whose name holds, the typed text. A picked entry goes back to the host as its
 * result under "searchBaseReturn"; subclasses do more with it.
 */
public class SearchFragment extends BaseBindingFragment<FragmentSearchSchoolBinding> {
    private SearchSchoolAdapter adapter;
    /**
     * Stays null until setData runs; onViewCreated uses this to tell whether the data arrived
     * before the view.
     */
    private ArrayList<SearchBaseEntity> entities;
    private boolean showIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_school;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (entities != null) {
            showData();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The entries to search in; showIcon shows their pictures. They may come before the fragment
     * has its view (a list read from the cache), and are shown once it has.
     */
    public void setData(List<SearchBaseEntity> entities, boolean showIcon) {
        // The entries are copied, so later changes to the caller's list do not reach the adapter,
        // and a null list throws here.
        this.entities = new ArrayList<SearchBaseEntity>(entities);
        this.showIcon = showIcon;
        if (binding != null) {
            showData();
        }
    }

    private void showData() {
        // A new adapter is made on each call, so calling setData again replaces both the list and
        // any filter already applied.
        adapter = new SearchSchoolAdapter(getActivity(), entities, new SearchSchoolAdapter.OnSchoolClickListener() {
            @Override
            public void onItemClick(int position, SearchBaseEntity data) {
                onItemSelected(position, data);
            }
        });
        adapter.setShowIcon(showIcon);
        binding.recyclerView.setAdapter(adapter);
    }

    public void filter(String keyword) {
        // Typing before the data has arrived does nothing, and the keyword is not kept for later.
        if (adapter != null) {
            adapter.getFilter().filter(keyword);
        }
    }

    public void onItemSelected(int position, SearchBaseEntity bean) {
        Intent intent = new Intent();
        intent.putExtra("searchBaseReturn", bean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /** Shows the no-result line when the filter matched nothing. */
    public void onEventMainThread(SearchBaseEvent event) {
        // The bus subscription outlasts the view, so an event can arrive while there is no
        // binding.
        if (binding != null) {
            binding.tvNoResult.setVisibility(event.isShowIndicate() ? View.VISIBLE : View.GONE);
        }
    }
}
