/*
 * Shows a one-choice list for either gender or identity, chosen by the "titleName" extra
 * ("modifyGender" or "modifyIdentity"), with the entry whose name equals the "gender" extra
 * preselected. onCreate needs this order: readIntent, then setupTitleAndData to set the title and
 * fill the matching list, then setupList to give that list to the adapter. submitChange posts uid
 * plus sex (type 1) or identityType (type 2) to UPDATE_USER_INFO. On code 1 it returns the chosen
 * text under "modifyGender", with result code 200 for gender or 400 for identity, and closes.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.adapter.SexAndIdentityAdapter;
import com.cybevel.cloudinstitute.databinding.ActivityModifyGenderBinding;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.SexAndIdentityBean;
import com.cybevel.cloudinstitute.net.PostJsonRequest;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.decoration.RecycleViewDivider;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModifyGenderActivity extends DataBindingBaseActivity<ActivityModifyGenderBinding> {
    private String gender;
    private String titleName;
    private SexAndIdentityAdapter adapter;
    /**
     * Only one list is filled per screen; setupTitleAndData fills it before setupList gives it to
     * the adapter.
     */
    private ArrayList<SexAndIdentityBean> genders = new ArrayList<SexAndIdentityBean>();
    private ArrayList<SexAndIdentityBean> identities = new ArrayList<SexAndIdentityBean>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_modify_back:
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        readIntent();
        setupTitleAndData(titleName, gender);
        setupList(titleName);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_gender;
    }

    /**
     * With a null intent, gender and titleName both stay null.
     */
    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            gender = intent.getStringExtra("gender");
            titleName = intent.getStringExtra("titleName");
        }
    }

    /**
     * 提交修改性别,身份
     *
     * @param data 提交所对应的id
     */
    public void submitChange(final int data, final String str, final int type) {

        showWaitDialog();
        String url = ApiUrls.UPDATE_USER_INFO;
        int userId = BaseApplication.getInstance().getUserId();
        PostJsonRequest request = new PostJsonRequest();
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(userId));

        if(type == 1){
            params.put("sex", String.valueOf(data));
        }else if(type == 2){
            params.put("identityType", String.valueOf(data));
        }
        request.setup(url, params);

        request.execute(new PostJsonRequest.ResponseListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideWaitDialog();
                ToastUtils.showCustomToast(mActivity, "当前无可用的网络连接!");
            }

            @Override
            public void onResponse(JSONObject jObj) {
                try {
                    hideWaitDialog();
                    String msg;
                    // optInt gives 0 when "code" is missing, so a reply without it shows the same
                    // failure message as an explicit 0.
                    switch (jObj.optInt("code")) {
                        case 0: // 失败
                            msg = "修改失败,请重试!";
                            ToastUtils.showCustomToast(mActivity, msg);
                            break;
                        case 1: // 成功
                            ToastUtils.showCustomToast(mActivity, "修改成功!");
                            Intent intent = new Intent();
                            // Both types use the extra key "modifyGender", so the caller must tell
                            // gender from identity by result code 200 or 400.
                            if (type == 1) {
                                intent.putExtra("modifyGender", str);
                                setResult(200, intent);
                            } else if (type == 2) {
                                intent.putExtra("modifyGender", str);
                                setResult(400, intent);
                            }
                            finish();
                            return;
                        default:
                            msg = "修改失败,请稍后重试!";
                            ToastUtils.showCustomToast(mActivity, msg);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 初始化列表
     */
    public void setupList(String title) {
        // Picks the list filled by setupTitleAndData for the same title, so both must receive the
        // same titleName.
        if (title.equals("modifyGender")) {
            adapter = new SexAndIdentityAdapter(this, R.layout.activity_category_item, genders);
        } else if (title.equals("modifyIdentity")) {
            adapter = new SexAndIdentityAdapter(this, R.layout.activity_category_item, identities);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new RecycleViewDivider(ModifyGenderActivity.this, LinearLayoutManager.VERTICAL));
    }

    /**
     * 设置标题数据
     */
    public void setupTitleAndData(String title, String content) {
        // An empty title sets no title and fills neither list.
        TitleBar titleBar = getTitleBar();
        if (!StringUtils.isEmpty(title)) {
            if (title.equals("modifyGender")) {
                titleBar.setTitle("修改性别");
                SexAndIdentityBean male = new SexAndIdentityBean(1, "男", false, 1);
                SexAndIdentityBean female = new SexAndIdentityBean(1, "女", false, 0);
                SexAndIdentityBean other = new SexAndIdentityBean(1, "其他", false, 2);
                genders.add(male);
                genders.add(female);
                genders.add(other);
                // The bound 3 matches the three entries just added; the entry whose name equals
                // content is focused, so content "女" focuses the second entry, and a value that
                // matches nothing focuses none.
                for (int i = 0; i < 3; i++) {
                    SexAndIdentityBean bean = genders.get(i);
                    if (content.equals(bean.getName())) {
                        bean.setFocus(true);
                    }
                }
            } else if (title.equals("modifyIdentity")) {
                titleBar.setTitle("修改身份");
                SexAndIdentityBean student = new SexAndIdentityBean(2, "学生", false, 1);
                SexAndIdentityBean teacher = new SexAndIdentityBean(2, "老师", false, 2);
                SexAndIdentityBean serviceStaffr = new SexAndIdentityBean(2, "上班族", false, 3);
                SexAndIdentityBean critic = new SexAndIdentityBean(2, "自由职业", false, 4);
                SexAndIdentityBean other = new SexAndIdentityBean(2, "其他", false, 5);
                identities.add(student);
                identities.add(teacher);
                identities.add(serviceStaffr);
                identities.add(critic);
                identities.add(other);

                // Same matching over the five identity entries; "老师" focuses the second one.
                for (int i = 0; i < 5; i++) {
                    SexAndIdentityBean bean = identities.get(i);
                    if (content.equals(bean.getName())) {
                        bean.setFocus(true);
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the Umeng page record under TAG and the session resume; onPause ends both in the
        // same pairing.
        MobclickAgent.onPageStart(TAG); //统计页开始
        MobclickAgent.onResume(mActivity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(mActivity);
    }
}
