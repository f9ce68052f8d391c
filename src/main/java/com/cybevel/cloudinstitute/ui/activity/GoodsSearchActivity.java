/*
 * Fills in the request hooks of BasePullToListViewActivity: getUrl(), getParams(),
 * parseResponse(), checkResponse() and parseList() describe one request, which the base sends
 * through requestData(). Nothing is searched until the button is tapped with a non-empty keyword.
 * Because getParams() reads the keyword field, every request the base sends uses the last search.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.GoodsAdapter;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BasePullToListViewActivity;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.GoodsListData;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 搜索资料: the goods of the current subject whose title holds the words typed.
 */
public class GoodsSearchActivity extends BasePullToListViewActivity<GoodsListData, GoodsListData.GoodsBean.ListBean> {
    private EditText searchEdit;
    /**
     * Empty until the first search, then it holds the last searched text.
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索资料");
        searchEdit = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(this);
        setAdapter(new GoodsAdapter(this, getDataList(), R.layout.item_data_list));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_search) {
            // Read only when the button is tapped, not as the user types.
            keyword = searchEdit.getText().toString().trim();
            if (StringUtils.isEmpty(keyword)) {
                ToastUtils.showCustomToast(this, "请输入搜索内容");
                return;
            }
            statusView.setErrorType(2);
            // Sent only after the keyword check, so an empty search never reaches the server.
            requestData(false);
        }
    }

    @Override
    public String getEmptyText() {
        return "没有找到相关资料";
    }

    @Override
    public String getUrl() {
        return ApiUrls.GOODS_LIST;
    }

    @Override
    public HashMap<String, String> getParams() {
        // Built fresh on each call, so the subject and user are read at request time.
        HttpParamsMap params = new HttpParamsMap();
        params.put("category_id", String.valueOf(BaseApplication.getInstance().getCategoryId()));
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("keyword", keyword);
        return params;
    }

    @Override
    public GoodsListData parseResponse(String response) {
        return new Gson().fromJson(response, GoodsListData.class);
    }

    @Override
    public boolean[] checkResponse(GoodsListData response) {
        // Code 1 and code 20002 both pass, and the second flag is true only for 20002. Example:
        // 20002 gives {true, true}, 1 gives {true, false}, and null or any other code gives
        // {false, false}.
        boolean ok = response != null && (response.getCode() == 1 || response.getCode() == 20002);
        return new boolean[]{ok, ok && response.getCode() == 20002};
    }

    @Override
    public List<GoodsListData.GoodsBean.ListBean> parseList(GoodsListData response) {
        // A response without goods gives a null list instead of throwing; the base handles that
        // null.
        return response.getGoods() == null ? null : response.getGoods().getList();
    }
}
