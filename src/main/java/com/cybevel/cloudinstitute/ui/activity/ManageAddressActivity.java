/*
 * Lists the signed-in user's saved addresses with pull-down refresh and lets the user pick one.
 * loadAddresses runs on create, on pull-down and whenever an UpdateAddressEvent arrives. When the
 * user is logged in it queries ManageAddressModel, and otherwise it opens sign-in. The model
 * answers through getUserAddressSucced or getUserAddressFaild, which switch between the list and
 * the empty view and end both refresh indicators. Tapping a row posts the chosen address as an
 * UpdateAddressEvent and closes the screen, and the add button opens ModifyAddressActivity.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.AddressAdapter;
import com.cybevel.cloudinstitute.databinding.ActivityManageAddressBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.UserAddressBean;
import com.cybevel.cloudinstitute.event.UpdateAddressEvent;
import com.cybevel.cloudinstitute.model.ManageAddressModel;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.lee.pullrefresh.ui.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ManageAddressActivity extends DataBindingBaseActivity<ActivityManageAddressBinding> implements AdapterView.OnItemClickListener, ManageAddressModel.GetUserAddressCallBack, PullToRefreshBase.OnRefreshListener<ListView> {
    private ManageAddressModel addressModel;
    private AddressAdapter addressAdapter;
    private ListView listView;
    /**
     * Set only after a successful load, and onItemClick indexes it by row position, so it must
     * follow the same order as the adapter.
     */
    private ArrayList<UserAddressBean.UserAddress> addressList;

    private void initListView() {
        this.listView = this.binding.refreshListView.getRefreshableView();
        this.listView.setOnItemClickListener(this);
        this.binding.refreshListView.setOnRefreshListener(this);
        this.binding.btnAddAddress.setOnClickListener(this);
    }

    private void showAddresses(UserAddressBean bean) {
        this.binding.refreshListView.setVisibility(View.VISIBLE);
        this.binding.emptyView.setVisibility(View.GONE);
        // Each load builds a new adapter and sets it on the list, replacing the previous one.
        this.addressAdapter = new AddressAdapter(this, bean.getAddress_list(), R.layout.item_manage_address);
        this.listView.setAdapter(this.addressAdapter);
    }

    private void loadAddresses() {
        if (BaseApplication.getInstance().isLogin()) {
            this.addressModel.getUserAddress(this);
        } else {
            IntentUtils.startSignInActivity(this);
        }

    }

    private void initModel() {
        this.addressModel = new ManageAddressModel();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        this.loadAddresses();
    }

    /**
     * Left empty: only pulling down reloads, and there is no paging.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_manage_address;
    }

    @Override
    public void getUserAddressFaild(UserAddressBean bean) {
        this.binding.refreshListView.setVisibility(View.GONE);
        this.binding.emptyView.setVisibility(View.VISIBLE);
        this.binding.refreshListView.onPullUpRefreshComplete();
        this.binding.refreshListView.onPullDownRefreshComplete();
    }

    @Override
    public void getUserAddressSucced(UserAddressBean bean) {
        this.showAddresses(bean);
        this.addressList = bean.getAddress_list();
        this.binding.refreshListView.onPullUpRefreshComplete();
        this.binding.refreshListView.onPullDownRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_add_address:
                this.startActivity(new Intent(this, ModifyAddressActivity.class));
        }

    }

    /**
     * initModel must run before loadAddresses, which uses addressModel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        this.initListView();
        this.initModel();
        this.loadAddresses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(UpdateAddressEvent event) {
        if (null != event) {
            this.loadAddresses();
        }

    }

    /**
     * The activity is itself subscribed to UpdateAddressEvent, and greenrobot EventBus delivers a
     * main-thread post to main-thread handlers at once, so its own handler reloads the list before
     * finish runs.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserAddressBean.UserAddress address = this.addressList.get(position);
        EventBus.getDefault().post(new UpdateAddressEvent(address));
        this.finish();
    }
}
