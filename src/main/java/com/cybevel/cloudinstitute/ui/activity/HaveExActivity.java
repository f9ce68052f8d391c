/*
 * Shows a paged list of test items for one exam. The list comes from one of two endpoints, chosen
 * by the "type" extra. The class fills in the base class hooks for URL, params, Gson parsing,
 * result flags and list extraction. While items are extracted, their ids are appended to
 * testitemIds. That same list object is handed to the adapter and sent with every item click. A
 * ReviewExEvent whose type is 1 clears those ids and reloads from the top.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.TestItemAdapter2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.OtherPullToListViewActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.PageCollectData;
import com.cybevel.cloudinstitute.data.PageCollectTestitem;
import com.cybevel.cloudinstitute.data.PageCollectTestitemBean;
import com.cybevel.cloudinstitute.event.ReviewExEvent;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HaveExActivity extends OtherPullToListViewActivity {

    /**
     * Stays 0 when the "id" extra is missing or unparsable, and parseIntent then finishes the
     * activity.
     */
    private int examId;
    private String titleName,type;

    //intent 传参
    private void parseIntent(Intent in) {
        Bundle b = in.getExtras();
        if (b != null) {
            try {
                // The extra must be a numeric String. A non-String or non-numeric value throws,
                // the exception is caught, and examId is left at 0.
                examId = Integer.valueOf((String)b.get("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            titleName = (String)b.get("titleName");
            type = (String) b.get("type");
        }
        // finish() only schedules closing, so onCreate still runs its remaining setup after this
        // returns.
        if(titleName==null || examId==0 || StringUtils.isEmpty(type)){
            this.finish();
        }
    }
    //把pagecollectdata里面的testitemid保存在集合里面
    private List<Integer> testitemIds = new ArrayList<>();

    private void collectTestitemIds(List<PageCollectTestitem> testitems) {
        for (int i = 0; i < testitems.size(); i++) {
            testitemIds.add(testitems.get(i).getTestitems_id());
        }
    }

    @Override
    public Object parseResponse(String response) {
        return parsePageCollectData(response);
    }

    /**
     * 请求到的数据的时候，保存了测试项的id的list.
     * 最后取到所需要的list
     */
    public List<PageCollectTestitem> extractTestitems(PageCollectData pCollectData) {
        PageCollectTestitemBean pageCollectTestitemBeam = pCollectData.getTestitems();
        if (pageCollectTestitemBeam != null){
            // The ids are recorded as a side effect of extraction, so each parsed page adds its
            // ids before the base class receives the items.
            collectTestitemIds(pageCollectTestitemBeam.getList());
            return pageCollectTestitemBeam.getList();
        }
        // Returns null when the response has no testitems object.
        return null;
    }

    @Override
    public List parseList(Object pageCollectData) {
        return extractTestitems((PageCollectData) pageCollectData);
    }

    //解析
    public PageCollectData parsePageCollectData(String response) {
        Gson gson = new Gson();
        return gson.fromJson(response, PageCollectData.class);
    }

    public boolean[] checkLoadState(PageCollectData pCollectData) {
        boolean[] bs = new boolean[2];
        // Code 1 or 20002 counts as a usable reply. For example, code 20002 with no testitems
        // object yields {true, true}, and a null parse yields {false, false}.
        bs[0] = pCollectData != null && (pCollectData.getCode() == 1 || pCollectData.getCode() == 20002);
        bs[1] = pCollectData != null && pCollectData.getTestitems() == null;
        return bs;
    }

    @Override
    public boolean[] checkResult(Object pCollectData) {
        return checkLoadState((PageCollectData) pCollectData);
    }


    @Override
    public String getUrl() {
        // Only the exact value "reviewex" selects the review list; every other type uses the
        // default list.
        if(type.equals("reviewex")){
            return ApiUrls.REVIEW_EX_LIST_URL;
        }else{
            return ApiUrls.HAVE_EX_LIST_URL;
        }
    }

    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("bookId", String.valueOf(examId));
        map.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        return map;
    }

    @Override
    public int getPageSize() {
        return 20;
    }


    @Override
    public String getEmptyText() {
        return "暂无考点";
    }

    @Override
    public String getLoadedAllText() {
        return "我是有底线的";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        parseIntent(getIntent());
        setTitle(titleName);
        setTimeout(10000);
        // The adapter gets the same testitemIds instance, so ids appended later are visible to it
        // without resetting the adapter.
        setAdapter(new TestItemAdapter2(context,getDataList(), R.layout.view_home_menu6,testitemIds,type));
        setPullToRefreshEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 消息接受
     */
    public void onEventMainThread(ReviewExEvent event) {
        // Scrolling to the top and clearing the ids before refresh keeps the reloaded first page
        // from appending its ids after the old ones.
        if(event.getExType()==1){
            getListView().setSelection(0);
            testitemIds.clear();
            refresh(false);
        }
    }

    /**
     * 监听
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        List<PageCollectTestitem> testitems = getDataList();
        if (testitems == null) {
            return;
        }
        // Ignores positions beyond the loaded items, such as a footer row.
        if (testitems.size() <= position) {
            return;
        }
        PageCollectTestitem bean = testitems.get(position);
        if (bean == null){
            return;
        }
        Intent intent = new Intent(context, ExamPointActivity.class);
        intent.putExtra("id", bean.getTestitems_id());

        // The cast holds because testitemIds is always created as an ArrayList.
        intent.putIntegerArrayListExtra("testitemsIdList", (ArrayList<Integer>) testitemIds);
        intent.putExtra("index", position);
        intent.putExtra("examCount", testitemIds.size());

        boolean isLastPosition = false;
        // Items are matched by getId(). Clicking the last loaded item, or any item sharing its id,
        // stores true for the next screen.
        if(bean.getId() == testitems.get(testitems.size()-1).getId()){
            isLastPosition = true;
        }else{
            isLastPosition = false;
        }
        SpUtil.putBoolean(this,"isLast_Ponint","isLast_Ponint",isLastPosition);
        startActivity(intent);
        overridePendingTransition(R.anim.in_trans, R.anim.out_trans);
    }
}
