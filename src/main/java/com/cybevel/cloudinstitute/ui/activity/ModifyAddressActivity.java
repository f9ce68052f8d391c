/*
 * Lets the user add a new shipping address or edit an existing one: receiver, phone, detailed
 * location, and a province, city and district chosen with a city picker. The intent extras
 * "address_id" and "isEdit" pick the mode, and in edit mode loadAddress fetches the stored address
 * so that fillAddress can fill the form. The submit button runs readInputs, then validateInput,
 * then either submitEdit through ManageAddressModel or submitNew through PostJsonRequest. The
 * string fields are the shared state: the text boxes supply receiver, location and telephone,
 * while the picker or fillAddress supplies province, city and region. Both submit paths post an
 * UpdateAddressEvent on code 1, but only a successful new address closes the screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.KeyboardUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.UserAddressBean;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.net.PostJsonRequest;
import com.cybevel.cloudinstitute.event.UpdateAddressEvent;
import com.cybevel.cloudinstitute.model.ManageAddressModel;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：修改地址界面(地址的新增也是在此界面)
 */
public class ModifyAddressActivity extends BaseActivity {
    /**
     * readInputs and validateInput use these six fields, and both submit paths send them;
     * province, city and region are never read from a text box.
     */
    private String receiver; // 收货人
    private String province; // 省
    private String city; // 市
    private String region; // 区
    private String location; // 详细地址
    private String telephone; // 手机号
    private LinearLayout addLayout;
    private EditText consigneeEdit, detailEdit;
    private TextView addressText;
    private EditText telEdit;
    /**
     * Set only by fillAddress, holding the address from the last successful load.
     */
    private UserAddressBean.UserAddress userAddress;
    private ManageAddressModel addressModel;
    /**
     * Falls back to 0 when the intent has no "address_id"; loadAddress and submitEdit send it as
     * address_id.
     */
    private int addressId;

    /**
     * Decides whether onCreate loads an existing address and whether submit goes to submitEdit or
     * submitNew.
     */
    public boolean isEdit = false;
    /**
     * Posts uid and address_id to GET_USER_ADDRESS on the application's shared Volley queue, and
     * GsonRequest parses the reply into UserAddressBean; only code 1 fills the form.
     */
    private void loadAddress() {


        RequestQueue requestQueue = BaseApplication.getRequestQueue();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("address_id", String.valueOf(addressId));
        GsonRequest<UserAddressBean> request = new GsonRequest<UserAddressBean>(Request.Method.POST,
                ApiUrls.GET_USER_ADDRESS, UserAddressBean.class, params,
                new Response.Listener<UserAddressBean>() {
                    @Override
                    public void onResponse(UserAddressBean response) {
                        if (response.getCode() == 1 && response != null) {
                            fillAddress(response);
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed load is ignored, so the form stays empty and the user can still type and
            // submit.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        requestQueue.add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        getWindow().setBackgroundDrawable(null);
        // Read before initViews and loadAddress because loadAddress sends this id.
        addressId = getIntent().getIntExtra("address_id", 0);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        addressModel = new ManageAddressModel();
        // Views are bound before the load starts, so fillAddress always has fields to write into
        // when the response arrives.
        initViews();
        if (isEdit) {
            loadAddress();
        }

    }
    /**
     * The back button, the submit button and the region row all route to onClick; addressText is
     * only set by the picker or by fillAddress, never typed into.
     */
    private void initViews() {
        ((ImageView) findViewById(R.id.login1_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.iv_singup)).setOnClickListener(this);

        addLayout = (LinearLayout) findViewById(R.id.ll_add);
        addLayout.setOnClickListener(this);

        addressText = (TextView) findViewById(R.id.et_add);
        consigneeEdit = (EditText) findViewById(R.id.et_consignee);
        detailEdit = (EditText) findViewById(R.id.et_detail_add);
        telEdit = (EditText) findViewById(R.id.et_tel);
    }

    /**
     * Sends address_id with the fields but no uid. On code 1 it toasts and posts an
     * UpdateAddressEvent, but the screen stays open, unlike submitNew.
     */
    private void submitEdit() {
        HttpParamsMap params = new HttpParamsMap();
        params.put("address_id", String.valueOf(addressId));
        params.put("receiver", receiver);
        params.put("telephone", telephone);
        params.put("province", province);
        params.put("city", city);
        params.put("region", region);
        params.put("location", location);
        addressModel.updateAddress(params, new ManageAddressModel.UpdateUserAddressCallBack() {

            @Override
            public void updateSucced(Base data) {
                if (data != null) {
                    if (data.getCode() == 1) {
                        ToastUtils.showCustomToast(mContext, "提交成功！");
                        EventBus.getDefault().post(new UpdateAddressEvent());
                    }
                }
            }

            @Override
            public void updateFaild(Base data) {
                ToastUtils.showCustomToast(mContext, "网络繁忙，请稍后重试！");
            }
        });
    }



    /**
     * Trimming makes whitespace-only input empty, so validateInput rejects it; province, city and
     * region are left alone because the picker sets them.
     */
    private void readInputs() {
        receiver = consigneeEdit.getText().toString().trim();

        location = detailEdit.getText().toString().trim();
        telephone = telEdit.getText().toString().trim();
    }

    /**
     * Checks in order and toasts only the first failure. The phone must be exactly 11 digits:
     * "12345678901" passes, "1234567890" and "+12345678901" fail. Province, city and region must
     * all be set.
     */
    private boolean validateInput() {
        String errorStr = null;

        if (TextUtils.isEmpty(receiver)) {
            errorStr = "收货人不能为空!";
        } else if (TextUtils.isEmpty(location)) {
            errorStr = "详细地址不能为空!";
        } else if (TextUtils.isEmpty(telephone)) {
            errorStr = "手机号码不能为空!";
        } else if (!telephone.matches("^\\d{11}$")) {
            errorStr = "请填写正确的手机号码!";
        } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(region)) {
            errorStr = "请选择所在地区!";
        } else {
            return true;
        }
        // errorStr always holds the first failing rule's message here, because each passing branch
        // returns before this point.
        ToastUtils.showCustomToast(this, errorStr);
        return false;
    }
    /**
     * Unlike submitEdit, sends uid and no address_id, and shows a wait dialog that both callbacks
     * dismiss before doing anything else.
     */
    private void submitNew() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId())); // 用户id
        params.put("receiver", receiver); // 收货人
        params.put("telephone", telephone); // 手机号
        params.put("province", province); // 省
        params.put("city", city); // 市
        params.put("region", region); // 区
        params.put("location", location); // 详细地址
        final WaitDialog waitDialog = DialogHelper.getWaitDialog(this, "正在提交中......");
        waitDialog.show();
        PostJsonRequest request = new PostJsonRequest();
        // The URL is BASE_URL plus ADD_USER_ADDRESS, while loadAddress passes GET_USER_ADDRESS
        // unchanged.
        final String url = ApiUrls.BASE_URL + ApiUrls.ADD_USER_ADDRESS;

        request.setup(url, params);

        request.execute(new PostJsonRequest.ResponseListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                waitDialog.dismiss();
                ToastUtils.showCustomToast(mContext, "提交失败,请检查网络!");
            }

            public void onResponse(JSONObject jObj) {
                waitDialog.dismiss();
                final String str = jObj.toString();
                if (TextUtils.isEmpty(str)) {
                    ToastUtils.showFailToast(mContext, "提交失败，请检查网络！");
                    return;
                }

                try {
                    // getInt throws JSONException when "code" is missing or not numeric; the catch
                    // only prints it, so the dialog is gone and no toast appears.
                    final JSONObject jsonObj = new JSONObject(str);
                    int code = jsonObj.getInt("code");
                    // Code 1 toasts and closes through finishWithUpdate, 30001 shows its own
                    // message, and any other code apart from 0, for example 2, shows the busy
                    // message.
                    switch (code) {
                        case 0:

                            break;
                        case 1: // 成功
                            ToastUtils.showCustomToast(mContext, "提交成功！");
                            // 添加地址成功后，通知刷新并关闭此界面
                            finishWithUpdate();
                            break;

                        case 30001: // 短信验证码错误;
                            ToastUtils.showCustomToast(mContext, "短信验证码错误,请重新填写!");
                            break;
                        default:
                            ToastUtils.showCustomToast(mContext, "网络繁忙，请稍后重试！");
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 初始化城市选择器
     */
    private void showCityPicker() {


        // The wheels start at the current province, city and region, and each empty one falls back
        // to a fixed default; only the province wheel wraps around.
        com.lljjcoder.citypickerview.widget.CityPicker cityPicker = new com.lljjcoder.citypickerview.widget.CityPicker.Builder(this)
                .textSize(16).titleTextColor("#000000")
                .backgroundPop(0xA0000000)
                .province(StringUtils.isEmpty(province) ? "广东省" : province)
                .city(StringUtils.isEmpty(city) ? "广州市" : city)
                .district(StringUtils.isEmpty(region) ? "天河区" : region)
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(5)
                .itemPadding(DensityUtil.dp2px(5.0F)).build();

        // The listener is attached right after show, so a selection writes straight into the
        // shared fields.
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(new com.lljjcoder.citypickerview.widget.CityPicker.OnCityItemClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSelected(String... strings) {
                // The picker passes province, city and district in that order; cancelling leaves
                // the previous values.
                province = strings[0];
                city = strings[1];
                region = strings[2];
                // The three parts are joined with no separator, so "A省", "B市", "C区" display as
                // "A省B市C区".
                addressText.setText(strings[0] + strings[1] + strings[2]);
            }
        });

    }

    /**
     * Posts the event before finish so listeners hear about the change while this screen closes.
     */
    protected void finishWithUpdate() {
        EventBus.getDefault().post(new UpdateAddressEvent());
        finish();
    }

    /**
     * 更新地址信息
     */
    protected void fillAddress(UserAddressBean userAddressBean) {
        // A null address leaves the form untouched; otherwise province, city and region are copied
        // too, so the user can save without opening the picker again and still pass the region
        // check.
        userAddress = userAddressBean.getUserAddress();
        if (userAddress != null) {
            consigneeEdit.setText(userAddress.getReceiver());
            telEdit.setText(userAddress.getTelephone());
            addressText.setText(userAddress.getProvince()
                    + userAddress.getCity() + userAddress.getRegion());
            province = userAddress.getProvince();
            city = userAddress.getCity();
            region = userAddress.getRegion();
            detailEdit.setText(userAddress.getLocation());
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login1_back: // 返回
                finish();
                break;

            case R.id.ll_add: // 地址选择
                showCityPicker();
                break;
            case R.id.iv_singup: // 提交
                // Inputs are read first so validation and submission use the current text, not the
                // values from an earlier tap.
                readInputs();
                if (validateInput()) {
                    if (isEdit) {
                        submitEdit();
                    } else {
                        submitNew();
                    }

                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Hides the soft keyboard before the base class tears the screen down.
        KeyboardUtils.hideSoftInput(this);
        super.onDestroy();
    }
}
