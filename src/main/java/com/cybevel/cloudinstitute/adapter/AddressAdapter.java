/*
 * Binds user shipping addresses into list rows and handles each row's edit and delete actions.
 * convert fills in the receiver, phone and combined address text, then attaches an
 * AddressClickListener for that row's address to both the edit and delete views. Edit opens
 * ModifyAddressActivity for the address id. Delete asks for confirmation and then calls
 * deleteAddress, which sends the request through ManageAddressModel and, on success, posts an
 * UpdateAddressEvent instead of changing the adapter's own list.
 */
package com.cybevel.cloudinstitute.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.UserAddressBean;
import com.cybevel.cloudinstitute.event.UpdateAddressEvent;
import com.cybevel.cloudinstitute.model.ManageAddressModel;
import com.cybevel.cloudinstitute.ui.activity.ModifyAddressActivity;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;

import java.util.List;

import de.greenrobot.event.EventBus;

public class AddressAdapter extends BaseListAdapter<UserAddressBean.UserAddress> {
    /**
     * One model instance per adapter, shared by every delete request started from its rows.
     */
    private ManageAddressModel addressModel = new ManageAddressModel();

    public AddressAdapter(Context context, List<UserAddressBean.UserAddress> list, int itemLayoutId) {
        super(context, list, itemLayoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, final UserAddressBean.UserAddress address) {
        holder.setText(R.id.tv_name, address.getReceiver());
        holder.setText(R.id.tv_phone, address.getTelephone());
        // The four parts are joined with no separator, so province, city, region and location
        // print as one continuous run of text.
        holder.setText(R.id.tv_address, address.getProvince() + address.getCity() +
                address.getRegion() + address.getLocation());
        // A new listener is created on every bind, so a recycled row always acts on the address it
        // currently shows.
        holder.getView(R.id.tv_edit_address).setOnClickListener(new AddressClickListener(address));
        holder.getView(R.id.tv_delete_address).setOnClickListener(new AddressClickListener(address));
    }

    private void deleteAddress(final UserAddressBean.UserAddress address) {
        // The adapter's list is not edited here; success only posts an event, and the row stays
        // until the data is reloaded from elsewhere.
        addressModel.delAddress(address.getId(), new ManageAddressModel.DelUserAddressCallBack() {
            @Override
            public void delUserAddressSucced(Base base) {
                // Only code 1 counts as success; any other code from a completed request shows the
                // same failure toast as the failure callback.
                if (base.getCode() == 1) {
                    EventBus.getDefault().post(new UpdateAddressEvent());
                } else {
                    ToastUtils.showSystemToast(context,"删除失败");
                }
            }

            @Override
            public void delUserAddressFaild(Base base) {
                ToastUtils.showSystemToast(context,"删除失败");
            }
        });
    }

    private class AddressClickListener implements View.OnClickListener {
        private UserAddressBean.UserAddress address;

        public AddressClickListener(UserAddressBean.UserAddress address) {
            this.address = address;
        }

        @Override
        public void onClick(View view) {
            // One listener class serves both views, so the clicked view's id picks the action.
            switch (view.getId()) {
                case R.id.tv_edit_address:
                    Intent intent = new Intent(AddressAdapter.this.context, ModifyAddressActivity.class);
                    intent.putExtra("address_id", address.getId());
                    // Only the id and the isEdit flag are passed; none of the address fields are
                    // put in the intent.
                    intent.putExtra("isEdit", true);
                    context.startActivity(intent);
                    break;
                case R.id.tv_delete_address:
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setTitle("确定删除该地址");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion runs only from the positive button; the negative button
                            // just closes the dialog.
                            deleteAddress(address);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                    break;
            }
        }
    }
}
