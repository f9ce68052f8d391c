/*
 * Lists one user's answers as pages of message rows, and opens the question detail screen when a
 * row is tapped. The target user comes from the UserData given to the constructor and kept in the
 * arguments; without it, requests use the logged-in user's id. The base list fragment requests
 * getUrl with getParams, then handles the result through parseResponse, checkStatus and parseList.
 * The list is loaded again on every resume, and analytics page timing runs from onResume to
 * onPause. getPageType and getPageName are protected, so subclasses can override the adapter mode
 * and the analytics page name.
 */
package com.cybevel.cloudinstitute.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseListFragment;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.MsgListAdapter;
import com.cybevel.cloudinstitute.data.MsgBean;
import com.cybevel.cloudinstitute.data.MsgPageBean;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.ui.activity.QuestionDetailActivity;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class MyAnswersFragment extends BaseListFragment {

    /**
     * Whose answers are shown; null means the logged-in user.
     */
    protected UserData userData;

    public MyAnswersFragment() {
    }

    /**
     * userData is also kept in the arguments, so a fragment the system recreates reads it back. An
     * instance created through the no-argument constructor has null userData and falls back to the
     * logged-in user id.
     */
    public MyAnswersFragment(UserData userData) {
        this.userData = userData;
        Bundle args = new Bundle();
        args.putSerializable("userdata", userData);
        setArguments(args);
    }

    /**
     * Unwraps response, then page, then rows; a null at any step gives null.
     */
    public List<MsgPageBean.MsgData> getMsgList(MsgBean msgBean) {
        if (msgBean != null) {
            MsgPageBean msgPageBean = msgBean.getMsgPage();
            if (msgPageBean != null) {
                List<MsgPageBean.MsgData> list = msgPageBean.getMsgPage();
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Override
    public List parseList(Object o) {
        return getMsgList((MsgBean) o);
    }

    /**
     * Returns {success, empty} for the parsed response.
     */
    public boolean[] checkMsgResult(MsgBean msgBean) {
        // Codes 1 and 20002 count as success. A null response is both a failure and empty, giving
        // {false, true}.
        boolean isSuccess = msgBean != null && (msgBean.getCode() == 1 || msgBean.getCode() == 20002);
        boolean isEmpty = msgBean == null || msgBean.getMsgPage() == null || msgBean.getMsgPage().getMsgPage() == null;
        return new boolean[] {isSuccess, isEmpty};
    }

    @Override
    public boolean[] checkStatus(Object result) {
        return checkMsgResult((MsgBean) result);
    }

    public MsgBean parseMsg(String response) {
        MsgBean msgBean = new Gson().fromJson(response, MsgBean.class);
        return msgBean;
    }

    @Override
    public Object parseResponse(String response) {
        return parseMsg(response);
    }

    @Override
    public String getUrl() {
        return ApiUrls.baseUrl + ApiUrls.myAnswersUrl;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public HashMap<String, String> getParams() {
        // With userData set, its id is sent as uid and its appKey is sent only when non-empty.
        // Otherwise uid is the logged-in user's id.
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        if(userData != null) {
            String appKey = userData.getAppKey();
            int uid = userData.getId();
            if(!StringUtils.isEmpty(appKey)) {
                params.put("appKey", appKey);
            }
            params.put("uid", String.valueOf(uid));
        } else {
            params.put("uid", String.valueOf(userId));
        }
        return params;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every resume, so coming back to this screen reloads the list.
        loadData(false);
        // Umeng pairs onPageStart with onPageEnd by page name, so both calls use getPageName.
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before loadData so that getParams sees the target user.
        if (getArguments() != null) {
            userData = (UserData) getArguments().getSerializable("userdata");
        }
        MsgListAdapter msgListAdapter = new MsgListAdapter(context, getDataList(), R.layout.view_home_menu51, getPageType());
        setAdapter(msgListAdapter);
        loadData(false);
    }

    @Override
    public String getEmptyText() {
        return "您还没有回答记录";
    }

    protected int getPageType() {
        return 0;
    }

    protected String getPageName() {
        return "我的回答";
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // The list has one header row, so positions are shifted by one. Example: tapping position
        // 3 opens item 2, while position 0 gives pos -1 and is ignored. The question id is passed
        // as a string extra named askId.
        int headerCount = 1;
        int pos = position - headerCount;
        List<MsgPageBean.MsgData> list = getDataList();
        if(list != null) {
            int size = list.size();
            if(size > 0 && pos >= 0) {
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                MsgPageBean.MsgData msgData = list.get(pos);
                intent.putExtra("askId", String.valueOf(msgData.getAskId()));
                getActivity().startActivity(intent);
            }
        }
    }
}
