/*
 * Collects a shipping address for an order and posts it to the server. onCreate reads the order
 * id, group name and type from the launching intent and binds the form views. It then requests the
 * user's saved address so that fillAddress can prefill the inputs and the province, city and
 * region. The region is picked with a three-column city picker that writes the same three fields.
 * On a submit tap, onClick reads the inputs, validates them in a fixed order and only then calls
 * submitAddress, which keeps a wait dialog up until the server answers.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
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
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.UserAddressBean;
import com.cybevel.cloudinstitute.network.ApiRequest;
import com.cybevel.cloudinstitute.network.GsonRequest;
import com.cybevel.cloudinstitute.util.DensityUtil;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectAddress extends BaseActivity {

    private LinearLayout addressLayout;
    private TextView addressText;
    private EditText detailInput;
    private EditText receiverInput;
    private EditText telephoneInput;

    /**
     * Province, city and region are never typed in; they come from the saved address in
     * fillAddress or from the picker in showCityPicker, and validateForm rejects the form while
     * any of the three is empty.
     */
    private String province;
    private String city;
    private String region;
    /**
     * Receiver, location and telephone are trimmed snapshots of the inputs, taken by
     * readFormFields on each submit tap, so they hold old values until that runs.
     */
    private String receiver;
    private String location;
    private String telephone;

    /**
     * orderId is sent as the order key in submitAddress and is null when the extras bundle lacks
     * it, since the screen also opens with only a type or group name.
     */
    private String orderId;
    private String groupName;

    private String type;
    private String TAG = "SelectAddress";
    /**
     * Id of the loaded saved address, or -1 while none has been returned.
     */
    private int addressId = -1;
    private UserAddressBean.UserAddress userAddress;

    //获取传过来的参数
    private void readIntentExtras() {
        // orderId and group_name are read only when an extras bundle exists, while type is read
        // straight from the intent and is null when the extra is absent.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            orderId = (String) bundle.get("orderId");
            groupName = (String) bundle.get("group_name");
        }
        type = intent.getStringExtra("type");
    }

    private void loadUserAddress() {
        RequestQueue queue = BaseApplication.getRequestQueue();
        Map<String, String> params = new HashMap<>();
        // The saved-address lookup is keyed only by the logged-in user's id from the application
        // singleton.
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        GsonRequest<UserAddressBean> request = new GsonRequest<UserAddressBean>(Request.Method.POST, ApiUrls.GET_USER_ADDRESS, UserAddressBean.class, params, new Response.Listener<UserAddressBean>() {
            @Override
            public void onResponse(UserAddressBean response) {
                int code = response.getCode();
                // Only a response code of 1 prefills the form; any other code or a network error
                // leaves the fields blank for manual entry.
                if (code == 1 && response != null) {
                    fillAddress(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(request);
    }

    private void initViews() {
        // Back, submit and the region row all route to this activity's onClick, which dispatches
        // on the view id.
        ImageView close = (ImageView) findViewById(R.id.login1_back);
        close.setOnClickListener(this);
        TextView submit = (TextView) findViewById(R.id.iv_singup);
        submit.setOnClickListener(this);
        addressLayout = (LinearLayout) findViewById(R.id.ll_add);
        addressLayout.setOnClickListener(this);
        addressText = (TextView) findViewById(R.id.et_add);
        receiverInput = (EditText) findViewById(R.id.et_consignee);
        detailInput = (EditText) findViewById(R.id.et_detail_add);
        telephoneInput = (EditText) findViewById(R.id.et_tel);
    }


    private void readFormFields() {
        receiver = receiverInput.getText().toString().trim();
        location = detailInput.getText().toString().trim();
        telephone = telephoneInput.getText().toString().trim();
        addressText.getText().toString().trim();
    }

    private boolean validateForm() {
        // Checks run in a fixed order and only the first failure is shown, so an empty receiver
        // hides every later problem.
        String errorText = null;
        if (TextUtils.isEmpty(receiver)) {
            errorText = "收货人不能为空!";
        } else if (TextUtils.isEmpty(location)) {
            errorText = "详细地址不能为空!";
        } else if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(region)) {
            errorText = "请选择所在地区!";
        } else if (TextUtils.isEmpty(telephone)) {
            errorText = "手机号码不能为空!";
        } else if (!telephone.matches("^\\d{11}$")) {
            errorText = "请填写正确的手机号码!";
        }

        if (errorText != null) {
            ToastUtils.showCustomToast(this, errorText);
            return false;
        }

        return true;
    }

    private void submitAddress() {
        // Province, city and region are sent from the fields set by the picker or the loaded
        // address, not parsed from the region text view.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("receiver", receiver);
        params.put("telephone", telephone);
        params.put("province", province);
        params.put("city", city);
        params.put("region", region);
        params.put("location", location);
        LogUtil.debug(TAG, params.toString());
        // Both callbacks dismiss this dialog, so it stays up until the server answers or the
        // request fails.
        final WaitDialog waitDialog = DialogHelper.getWaitDialog(this, "正在提交中......");
        waitDialog.show();
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.request(ApiUrls.BASE_URL + ApiUrls.SAVE_USER_ADDRESS, params);
        apiRequest.setCallback(new ApiRequest.ApiCallback() {
            @Override
            public void onErrorResponse(VolleyError error) {
                waitDialog.dismiss();
                ToastUtils.showCustomToast(mContext, "提交失败,请检查网络!");
            }

            @Override
            public void onResponse(JSONObject response) {
                waitDialog.dismiss();

                // The response object is turned into text and parsed again, and only its integer
                // code field decides the outcome.
                String responseJson = response.toString();
                if (TextUtils.isEmpty(responseJson)) {
                    ToastUtils.showFailToast(mContext, "提交失败，请检查网络！");
                    return;
                }

                try {
                    JSONObject jsonInfo = new JSONObject(responseJson);
                    int dataCode = jsonInfo.getInt("code");
                    switch (dataCode) {
                        // Code 1 is the only path that closes the screen; code 0 leaves the form
                        // open with no message.
                        case 1:
                            ToastUtils.showSuccessToast(mContext, "提交成功！");
                            close();
                            break;
                        case 0:
                            break;
                        case 30001://短信验证码错误
                            ToastUtils.showSuccessToast(mContext, "短信验证码错误,请重新填写!");
                            break;
                        default:
                            ToastUtils.showSuccessToast(mContext, "网络繁忙，请稍后重试!");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 弹出省市区选择器，选中后回填省、市、区
    private void showCityPicker() {
        // The picker opens on a fixed default region, and only the province wheel wraps around.
        com.lljjcoder.citypickerview.widget.CityPicker pickerView = new com.lljjcoder.citypickerview
                .widget.CityPicker.Builder(this)
                .textSize(16)
                .titleTextColor("#000000")
                .backgroundPop(0xA0000000)
                .province("广东省")
                .city("广州市")
                .district("天河区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(5)
                .itemPadding(DensityUtil.dp2px(5.0F))
                .build();

        pickerView.show();
        pickerView.setOnCityItemClickListener(new com.lljjcoder.citypickerview.widget.CityPicker.OnCityItemClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSelected(String... address) {
                // The picker passes province, city and district in that order, and the display
                // text joins them with no separator, e.g. 广东省 + 广州市 + 天河区 gives 广东省广州市天河区.
                province = address[0];
                city = address[1];
                region = address[2];
                addressText.setText(address[0] + address[1] + address[2]);
            }
        });
    }

    protected void close() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login1_back:
                finish();
                break;
            case R.id.ll_add:
                showCityPicker();
                break;
            case R.id.iv_singup:
                // The inputs are read before validating, because validateForm inspects only the
                // snapshot fields.
                readFormFields();
                if (validateForm()) {
                    submitAddress();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        readIntentExtras();
        // The screen closes when none of type, order id or group name was supplied.
        if (StringUtils.isEmpty(type) && StringUtils.isEmpty(orderId) && StringUtils.isEmpty(groupName)) {
            finish();
        }
        initViews();
        // Loading the saved address comes after initViews because fillAddress writes into the
        // views bound there.
        loadUserAddress();
    }

    // 填写默认地址
    protected void fillAddress(UserAddressBean model) {
        // Keeps the loaded address in a field; when it is null the form stays blank and addressId
        // keeps -1.
        userAddress = model.getUserAddress();
        if (userAddress != null) {
            receiverInput.setText(userAddress.getReceiver());
            telephoneInput.setText(userAddress.getTelephone());
            addressText.setText(userAddress.getProvince() + userAddress.getCity() + userAddress.getRegion());
            province = userAddress.getProvince();
            city = userAddress.getCity();
            region = userAddress.getRegion();
            detailInput.setText(userAddress.getLocation());
            addressId = userAddress.getId();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page tracking is paired: onResume starts this page label and onPause ends the
        // same label.
        MobclickAgent.onPageEnd("填写收货地址");
        MobclickAgent.onPause(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("填写收货地址");
        MobclickAgent.onResume(mContext);
    }

}
