/*
 * Lists the test items of one package for one grasp type by overriding the base list fragment's
 * URL, parameter, parsing and status hooks. The package id and grasp type come from the arguments
 * in onViewCreated, before the first loadData. For grasp type 2 it also gathers the ids of every
 * loaded page, saves the continue-item id through SpUtils, and on each resume posts an
 * UpdateLearningEvent that says whether the saved id differs. A tap opens the exam-point screen
 * for bought or free items; otherwise it opens the purchase screen, or the sign-in screen for a
 * signed-out user.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.TestItemAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.PageTestItemBean;
import com.cybevel.cloudinstitute.data.PageTestItems;
import com.cybevel.cloudinstitute.data.TestItemData;
import com.cybevel.cloudinstitute.data.TestItems;
import com.cybevel.cloudinstitute.event.AnyEventType;
import com.cybevel.cloudinstitute.event.UpdateExamPointListEvent;
import com.cybevel.cloudinstitute.event.UpdateLearningEvent;
import com.cybevel.cloudinstitute.ui.activity.BalanceQuintessenceExActivity;
import com.cybevel.cloudinstitute.ui.activity.ExamPointActivity;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.SpUtil;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class TestItemListFragment extends BaseListFragment {

    /**
     * Read from the "id" argument. getParams sends it unless it is negative.
     */
    private int packageId;
    private PageTestItems pageTestItems;
    private int totalRow;
    /**
     * Read from the "type" argument; the value 2 turns on id gathering, continue-item tracking and
     * the two-flag adapter.
     */
    private int graspType;
    /**
     * Replaced by each load with that page's ids; its last entry marks the last question.
     */
    private List<Integer> testitemIdList;
    /**
     * Only grows in this class and is passed whole to ExamPointActivity; it stays an ArrayList, so
     * the casts at the click sites hold.
     */
    private List<Integer> selectedIdList = new ArrayList<>();
    
    private boolean isElite = false;

    /**
     * Stays 0 until a grasp-type-2 response carries a positive continue id; once set, it selects
     * the first click branch.
     */
    private int continueTestitemId;
    
    /**
     * For example, newInstance(15, 2) stores "id" 15 and "type" 2, which onViewCreated reads back.
     */
    public static TestItemListFragment newInstance(int id, int type) {
        TestItemListFragment fragment = new TestItemListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Treats the response object as a PageTestItemBean and lets loadItems extract the rows, which
     * is null when the bean, its page or its list is missing.
     */
    @Override
    public List parseList(Object data) {
        PageTestItemBean bean = (PageTestItemBean) data;
        return loadItems(bean);
    }
    
    public List<TestItemData> loadItems(PageTestItemBean bean){
        if (bean == null) {
            return null;
        }
        pageTestItems = bean.getPageTestitems();
        if (pageTestItems == null){
            return null;
        }
        List<TestItemData> testitemsList = pageTestItems.getTestitemsList();
        if (testitemsList == null){
            return null;
        }
        PageTestItemBean.ContinueTestitems continueTestitems = bean.getContinueTestitems();
        testitemIdList = bean.getPageTestitems().getTestitemsIdList();
        totalRow = pageTestItems.getTotalRow();
        // In grasp type 2, each loaded page's ids not already collected are appended until the
        // collected count equals totalRow. For example, with totalRow 30 and ten ids per page, the
        // third page brings the count to 30 and later loads append nothing.
        if (graspType == 2 && selectedIdList.size() != totalRow) {
            for (Integer id : testitemIdList) {
                if (!selectedIdList.contains(id)) {
                    selectedIdList.add(id);
                }
            }
        }
        // Saved under "ContinueTestitems_id" so that onResume can compare it with the stored
        // value.
        if (continueTestitems != null && continueTestitems.getTestitem_id() > 0 && graspType == 2) {
            continueTestitemId = continueTestitems.getTestitem_id();
            SpUtils.putInt(context,"ContinueTestitems_id",continueTestitemId);
        }

        return testitemsList;

    }

    @Override
    public Object parseResponse(String result) {
        return parseBean(result);
    }

    @Override
    public boolean[] checkStatus(Object object) {
        PageTestItemBean bean = (PageTestItemBean) object;
        return  checkResponse(bean);

    }

    /**
     * state[0] is success, meaning code 1 or 20002; state[1] is set when a bean arrived without
     * page data. Code 20002 with null pageTestitems gives {true, true}, and a null bean gives
     * {false, false}.
     */
    public boolean[] checkResponse(PageTestItemBean bean){
        boolean[] state = new boolean[2];
        state[0] = bean != null && (bean.getCode() == 1 || bean.getCode() == 20002);
        state[1] = bean != null && bean.getPageTestitems() == null;

        return state;
    }

    /**
     * Gson throws JsonSyntaxException on malformed JSON.
     */
    public PageTestItemBean parseBean(String result){
        Gson gson = new Gson();
        return gson.fromJson(result, PageTestItemBean.class);
    }

    @Override
    public String getUrl() {
        return ApiUrls.PAGE_TESTITEMS;
    }

    @Override
    public HashMap<String, String> getParams() {
        int uid = BaseApplication.getInstance().getUserId();
        HashMap<String, String> params = new HashMap<>();
        // getInt defaults to 0 when the key is absent, so the id is sent unless a negative one was
        // passed in.
        if (packageId >= 0) {
            params.put("packageId", String.valueOf(packageId));
        }
        params.put("graspType", String.valueOf(graspType));
        params.put("uid", String.valueOf(uid));
        params.put("isHadElite", String.valueOf(1));
        return params;
    }


    /**
     * Registered for the fragment's whole life, matching the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    /**
     * Any AnyEventType with message 6000 reloads, whatever the grasp type.
     */
    public void onEventMainThread(AnyEventType type){
        if (type.getMsg() == 6000){
            loadData(false);
        }
    }

    /**
     * Only grasp type 2 reloads on this event.
     */
    public void onEventMainThread(UpdateExamPointListEvent event){
        if (event != null && graspType ==2){
            loadData(false);
        }

    }
    /**
     * Posts true only when a continue id has been loaded and the stored value differs from it.
     * With a field of 42 and a stored 42 it posts false.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(graspType == 2){
            getAdapter().notifyDataSetChanged();
            int  preId = SpUtils.getInt(context,"ContinueTestitems_id");
            if (continueTestitemId != 0 && preId != continueTestitemId){
                EventBus.getDefault().post(new UpdateLearningEvent(true));
            }else {
                EventBus.getDefault().post(new UpdateLearningEvent(false));
            }

        }
    }

    /**
     * Arguments are read here and not in onCreate, so they must be set before loadData builds the
     * request; this is why a null argument bundle is not allowed.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        packageId = getArguments().getInt("id");
        graspType = getArguments().getInt("type");
        getListView().setDividerHeight(0);
        TestItemAdapter adapter;
        if (graspType == 2) {
            // In grasp type 2 the stored "isElite" flag chooses between the three- and
            // four-argument adapter constructors.
            isElite = SpUtils.getBoolean(context,"isElite",false);
            if (isElite){
                adapter = new TestItemAdapter(getActivity(),true,true, getDataList());

            }else {
                adapter = new TestItemAdapter(getActivity(),true,getDataList());
            }
        }else {
            adapter = new TestItemAdapter(getActivity(), getDataList());
        }
        setAdapter(adapter);
        loadData(false);
    }

    /**
     * Both branches follow the same rules: a non-zero buy status opens ExamPointActivity with the
     * item id, total row count, package id, gathered ids and row index. A zero buy status opens
     * the purchase screen for a signed-in user or sends the user to sign in. The continue-id
     * branch also records analytics events.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Intent intent;
        if (continueTestitemId > 0){
            TestItemData data = (TestItemData) getDataList().get(position);

            if (data == null){
                return;
            }
                //已经购买或则是题目是免费的
            if (data.getTestitems().getTestitemsBuyStatus() != 0) {
                StatisticsUtil.onEvent("bkt_study_chapterslist_testingcentre_click");
                intent = new Intent(getActivity(), ExamPointActivity.class);
                intent.putExtra("id", ((TestItemData) getDataList().get(position)).getTestitems().getId());
                intent.putExtra("examCount", pageTestItems.getTotalRow());
                intent.putExtra("packageId", packageId);
                intent.putIntegerArrayListExtra("testitemsIdList", (ArrayList<Integer>) selectedIdList);

                intent.putExtra("index", position);
                int testitemId = ((TestItemData) getDataList().get(position)).getTestitems().getId();
                if (selectedIdList != null){
                    int size = testitemIdList.size();
                    if (size > 0){
                        // The flag is true when the tapped id equals the last id of the most
                        // recent page; with page ids [7, 9, 12], tapping 12 stores true.
                        int lastQuestionId = testitemIdList.get(size - 1);
                        SpUtil.putBoolean(getActivity(),"isLast_Ponint","isLast_Ponint"
                                ,testitemId == lastQuestionId);
                    }
                }

                startActivity(intent);
            } else {
                //判断用户是否登录
                if (BaseApplication.getInstance().isLogin()) {
                    StatisticsUtil.onEvent("bkt_study_chapterslist_testingcentre_lock_click");
                    intent = new Intent(getActivity(), BalanceQuintessenceExActivity.class);//跳转购买页面
                    intent.putExtra("testitems_id", data.getTestitems().getId());
                    startActivity(intent);
                } else {
                    ToastUtils.showToastById(getActivity(), R.string.unlogin);
                    IntentUtils.startSignInActivity(getActivity());
                }
            }
            // Stops here so that the second branch does not run for the same tap.
            return;
        }


        // Used when no continue id has loaded; unlike the branch above, it checks for null before
        // each extra it reads.
        TestItemData data = (TestItemData) getDataList().get(position);
        if (data == null) {
            return;
        }
        //已经购买或则是题目是免费的
        if (data.getTestitems().getTestitemsBuyStatus() != 0) {
            intent = new Intent(getActivity(), ExamPointActivity.class);
            ArrayList<TestItemData> list = (ArrayList) getDataList();
            if (list != null) {
                TestItemData itemData = list.get(position);
                if (itemData != null) {
                    TestItems testitems = itemData.getTestitems();
                    if (testitems != null) {
                        intent.putExtra("id", testitems.getId());
                    }
                }

            }
            if (pageTestItems != null) {
                intent.putExtra("examCount", pageTestItems.getTotalRow());
            }
            intent.putExtra("packageId", packageId);
            if (selectedIdList != null) {
                intent.putIntegerArrayListExtra("testitemsIdList", (ArrayList<Integer>) selectedIdList);
            }

            intent.putExtra("index", position);
            int testitemId = ((TestItemData) getDataList().get(position)).getTestitems().getId();
            if (testitemIdList.size() > 0) {
                int lastQuestionId = testitemIdList.get(testitemIdList.size() - 1);
                SpUtil.putBoolean(getActivity(), "isLast_Ponint", "isLast_Ponint"
                        , testitemId == lastQuestionId);
            }

            startActivity(intent);
        } else {
            //判断用户是否登录
            if (BaseApplication.getInstance().isLogin()) {
                intent = new Intent(getActivity(), BalanceQuintessenceExActivity.class);//跳转购买页面
                intent.putExtra("testitems_id", data.getTestitems().getId());
                startActivity(intent);
            } else {
                ToastUtils.showToastById(getActivity(), R.string.unlogin);
                IntentUtils.startSignInActivity(getActivity());
            }
        }
    }

}
