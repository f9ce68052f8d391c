/*
 * Lists the questions asked on one exam point, loaded page by page through VipPrivateCoachModel:
 * pulling down reloads from page 1, and scrolling to the end loads the next page. load() sets the
 * page and hands a request to the model, and loadSuccess() or loadFailure() come back here.
 * loadSuccess() fills the shared asks list, which the adapter from createAdapter() draws. The
 * beginTime carried by each answer is sent with the next request. Subclasses replace only the
 * adapter and reach the same asks list.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.AskPageAdapter;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.data.AskPage;
import com.cybevel.cloudinstitute.data.DeliverQuestionDetail;
import com.cybevel.cloudinstitute.data.QuestionAskPage;
import com.cybevel.cloudinstitute.data.TestitemsAskBean;
import com.cybevel.cloudinstitute.model.VipPrivateCoachModel;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;
import com.lee.pullrefresh.ui.PullToRefreshBase;
import com.lee.pullrefresh.ui.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 问大家: the questions asked on one exam point ("testItemId"), titled "shareTopTitle", page by
 * page; a question opens its detail page.
 */
public class AskListActivity extends BaseActivity implements VipPrivateCoachModel.VipPrivateCoachLoadDataListener,
        PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    /**
     * Created here and shared by reference with the adapter, so it is changed in place and never
     * replaced. It is protected so that subclass adapters can be built over the same list.
     */
    protected final ArrayList<AskPage> asks = new ArrayList<>();
    private final VipPrivateCoachModel model = new VipPrivateCoachModel();
    private PullToRefreshListView refreshView;
    private JeaEmptyLayout emptyLayout;
    private BaseAdapter adapter;
    private int testItemId;
    /**
     * Page numbers start at 1, and a refresh always resets to 1.
     */
    private int page = 1;
    /**
     * Null for the first request. After that it holds the value from the last answer and is sent
     * back with every later request.
     */
    private String beginTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_pull_list);
        testItemId = getIntent().getIntExtra("testItemId", 0);
        String title = getIntent().getStringExtra("shareTopTitle");
        ((TitleBar) findViewById(R.id.title_bar)).setTitle(title == null ? "问大家" : title);
        emptyLayout = (JeaEmptyLayout) findViewById(R.id.error_layout);
        refreshView = (PullToRefreshListView) findViewById(R.id.pull_to_refresh);
        // Pulling up does not load. Only scrolling to the end of the list asks for the next page.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(true);
        refreshView.setOnRefreshListener(this);
        // This is the overridable hook. Whatever adapter it returns must draw from asks, because
        // only asks is updated and notified.
        adapter = createAdapter();
        refreshView.getRefreshableView().setAdapter(adapter);
        refreshView.getRefreshableView().setOnItemClickListener(this);
        load(true);
    }

    protected BaseAdapter createAdapter() {
        return new AskPageAdapter(this, asks);
    }

    private void load(boolean refresh) {
        // Example: after pages 1 and 2 have loaded, scrolling asks for page 3, while a pull-down
        // asks for page 1 again.
        page = refresh ? 1 : page + 1;
        model.loadData(new DeliverQuestionDetail(refresh, testItemId, page, beginTime), this);
    }

    @Override
    public void loadSuccess(TestitemsAskBean result, boolean refresh) {
        // Both completions are called because either gesture may have started this load.
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        QuestionAskPage askPage = result.getAskPage();
        // The list is cleared only when the answer arrives, so the old rows stay visible while a
        // reload is in flight.
        if (refresh) {
            asks.clear();
        }
        // An answer with no page or no list keeps the current rows and leaves the has-more flag as
        // it was.
        if (askPage != null && askPage.getList() != null) {
            asks.addAll(askPage.getList());
            refreshView.setHasMoreData(!askPage.isLastPage());
        }
        beginTime = result.getBeginTime();
        adapter.notifyDataSetChanged();
        // The empty view is decided from the whole list, not from the last page. A load-more that
        // adds no rows therefore keeps the earlier rows showing.
        if (asks.isEmpty()) {
            emptyLayout.setNoDataContent("还没有人提问");
            emptyLayout.setErrorType(3);
        } else {
            emptyLayout.setErrorType(4);
        }
    }

    @Override
    public void loadFailure() {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();
        // The asks list is left as it was.
        emptyLayout.setErrorType(1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        load(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, QuestionDetailActivity.class);
        // The ask id is sent as text and the exam point as an int.
        intent.putExtra("askId", String.valueOf(asks.get(position).getId()));
        intent.putExtra("testitemsId", testItemId);
        startActivity(intent);
    }
}
