/*
 * Shows and edits the signed-in member's profile: avatar, nickname, gender, phone, birthday,
 * identity, exam college and major, plus password and logout. On creation it fills the views with
 * defaults, then asks the server for the profile; if that fails it shows the cached user instead.
 * Edits come back three ways: result codes in onActivityResult from the edit screens, the
 * picture-selector result that triggers an upload followed by a profile update, and EventBus
 * events for phone binding and college/major changes. When the server load succeeded, onDestroy
 * writes the views' current values back into the cached user before unregistering from EventBus
 * and cancelling requests tagged "MemberInfoActivity".
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseActivity;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverUpdateUser;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.data.UserData;
import com.cybevel.cloudinstitute.data.UserInfo;
import com.cybevel.cloudinstitute.event.AssociatedPhoneEvent;
import com.cybevel.cloudinstitute.event.CollegeAndMajorChangeEvent;
import com.cybevel.cloudinstitute.event.ModifyUserHeaderSuccessEvent;
import com.cybevel.cloudinstitute.model.DDNModel;
import com.cybevel.cloudinstitute.model.MemberInfoModel;
import com.cybevel.cloudinstitute.model.ShareWeibo;
import com.cybevel.cloudinstitute.model.UploadImgModel;
import com.cybevel.cloudinstitute.model.UserInfoModel;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.UpgradeDialogUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.QuickOptionDialog1;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Also acts as the click listener for every row, so each clickable view is wired to onClick in
 * initViews.
 */
public class MemberInfoActivity extends BaseActivity {

    /**
     * Cached user read once in initViews; showLocalUserInfo reads from it, while saveLocalUser
     * fetches a fresh instance from BaseApplication.
     */
    private User user;
    private UploadImgModel uploadModel;
    private MemberInfoModel memberInfoModel;
    private UserInfoModel userInfoModel;
    private ImageView avatarView;
    private TextView nameView;
    private TextView genderView;
    private TextView phoneView;
    private TextView birthdayView;
    private TextView identityView;
    private TextView collegeView;
    private TextView majorView;
    private TextView passwordView;
    private QuickOptionDialog1 optionDialog;
    /**
     * Launch mode value meaning the screen was opened normally; only in that mode is the logout
     * entry visible.
     */
    private final int baseType = 0;
    private int type = baseType;
    //报考学校名称
    private String collegeName;
    //头像地址
    private String avatarUrl;
    //未打码的手机号码
    private String mobile;
    //服务器返回的生日
    private String birthdayDate;
    private RelativeLayout majorLayout;

    //已经加载用户信息
    private boolean hasLoadedUserInfo;

    //注册eventBus
    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delegates straight to saveLocalUser; the loaded check itself is done by the caller in
     * onDestroy.
     */
    private void saveUserInfoIfLoaded() {
        saveLocalUser();
    }

    /**
     * The user is rebuilt from the text currently shown in the views, but the mobile and birthday
     * from the unmasked values loaded or changed here. These and the avatar are only overwritten
     * when non-empty.
     */
    private void saveLocalUser() {
        User user = BaseApplication.getInstance().getUser();
        if (user != null) {
            user.setNick_name(nameView.getText().toString().trim());
            if (!StringUtils.isEmpty(birthdayDate)) {
                user.setBirthday(birthdayDate);
            }
            if (!StringUtils.isEmpty(mobile)) {
                user.setMobile(mobile);
            }
            if (!StringUtils.isEmpty(avatarUrl)) {
                user.setAvatar(avatarUrl);
            }
            // Only the exact text "男" maps to 1; any other gender text, including "其他", is saved
            // as 0.
            int sex = "男".equals(genderView.getText().toString().trim()) ? 1 : 0;
            user.setSex(sex);
            BaseApplication.getInstance().saveUser(user);
        }
    }

    //获取从哪个Activity跳转过来
    public void readTypeFromIntent() {
        Intent intent = getIntent();
        // Must run before initViews, which reads type to decide whether the logout entry is shown.
        type = intent.getIntExtra("type", baseType);
    }

    /**
     * Fills the views from a server profile; empty fields leave whatever the view already held,
     * except the major row, which is hidden when there is no major.
     */
    protected void showUserData(UserData userData) {
        //设置头像
        String avatarStr = userData.getAvatar();
        if (!StringUtils.isEmpty(avatarStr)) {
            // The server returns a relative path, so avatarUrl holds the full URL here, and that
            // is what saveLocalUser later stores.
            avatarUrl = ApiUrls.BASE_URL + avatarStr;
            ImageLoader.loadAvatar(this, avatarUrl, avatarView);
        }
        //设置昵称
        String name = userData.getNick_name();
        if (!StringUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        //设置学校名称
        collegeName = userData.getCollege_name();
        if (!StringUtils.isEmpty(collegeName)) {
            collegeView.setText(collegeName);
        }
        //设置专业名称
        String majorName = userData.getMajor_name();
        if (!StringUtils.isEmpty(majorName)) {
            majorLayout.setVisibility(View.VISIBLE);
            majorView.setText(majorName);
        } else {
            majorLayout.setVisibility(View.GONE);
        }
        //设置手机号码，第4到第7位显示为*
        String phoneNum = userData.getMobile();
        // The raw number is kept even when empty or short, but saveLocalUser ignores an empty one.
        mobile = phoneNum;
        // Numbers of 7 or more characters are masked at indices 3 to 6; for example "12345678901"
        // is shown as "123****8901". Shorter numbers are not displayed at all, leaving the
        // previous phone text.
        if (!TextUtils.isEmpty(phoneNum) && phoneNum.length() > 6) {
            StringBuilder encryptPhoneNumBuilder = new StringBuilder();
            for (int i = 0; i < phoneNum.length(); i++) {
                char ch = phoneNum.charAt(i);
                if (i >= 3 && i <= 6) {
                    ch = '*';
                }
                encryptPhoneNumBuilder.append(ch);
            }
            String encryptPhoneNum = encryptPhoneNumBuilder.toString();
            phoneView.setText(encryptPhoneNum);
        }
        //设置性别
        int gender = userData.getSex();
        // 0 and 1 select the two named genders; every other value, not only -1, falls through to
        // "其他".
        switch (gender) {
            case 0:
                genderView.setText("女");
                break;
            case 1:
                genderView.setText("男");
                break;
            case -1:
            default:
                genderView.setText("其他");
        }
        //设置身份
        int identity = userData.getIdentity_type();
        // Identity types 1 to 5 have labels; any other value leaves identityView unchanged.
        switch (identity) {
            case 1:
                identityView.setText("学生");
                break;
            case 2:
                identityView.setText("老师");
                break;
            case 3:
                identityView.setText("上班族");
                break;
            case 4:
                identityView.setText("自由职业");
                break;
            case 5:
                identityView.setText("其他");
                break;
        }
        //生日
        String birthday = userData.getBirthday();
        if (!StringUtils.isEmpty(birthday)) {
            // Only the text before the first space is kept, so a value made of a date, a space and
            // a time shows just the date, and that part becomes birthdayDate for saving.
            String[] b = birthday.split(" ");
            birthdayView.setText(b[0]);
            birthdayDate = b[0];
        }
    }

    //修改资料：修改头像
    protected void updateUserAvatar(String avatar) {
        // The wait dialog shown here is hidden by updateUserListener on either outcome.
        showWaitDialog("正在修改头像...");
        DeliverUpdateUser deliverUser = new DeliverUpdateUser();
        deliverUser.setAvatar(avatar);
        // The avatar-only update sends -1 for sex and identity type, the same pair the
        // college/major update sends.
        deliverUser.setSex(-1);
        deliverUser.setIdentityType(-1);
        // Tagged with the activity name so onDestroy can cancel it.
        memberInfoModel.updateUser(deliverUser, "MemberInfoActivity", updateUserListener);
    }

    private UploadImgModel.UploadImgListener uploadImgListener = new UploadImgModel.UploadImgListener() {
        @Override
        public void uploadImgSuccess(String key, String dataImgUrl) {
            // The upload's wait dialog is closed before updateUserAvatar opens a new one for the
            // profile update.
            hideWaitDialog();
            // Must run first: it sets avatarUrl, which is the value passed to the server on the
            // next line.
            saveAvatarUrl(dataImgUrl);
            updateUserAvatar(avatarUrl);
        }

        @Override
        public void uploadImgFailure() {
            hideWaitDialog();
            ToastUtils.showFailToast(mContext, "修改失败，请稍后重试！");
        }
    };

    /**
     * Stores two forms: the full URL (BASE_URL + IMG_ROOT + IMG_DIR + file name) goes to the
     * "dataImagUrl" preference, while avatarUrl keeps only the part without BASE_URL.
     */
    private void saveAvatarUrl(String dataImgUrl) {
        StringBuilder builder = new StringBuilder();
        builder.append(ApiUrls.BASE_URL).append(ApiUrls.IMG_ROOT).append(ApiUrls.IMG_DIR).append(dataImgUrl);
        avatarUrl = ApiUrls.IMG_ROOT + ApiUrls.IMG_DIR + dataImgUrl;
        SpUtils.putString(mContext, "dataImagUrl", builder.toString());
    }

    /**
     * Shared by the avatar update and the college/major update, so the
     * ModifyUserHeaderSuccessEvent is posted after either one succeeds.
     */
    private MemberInfoModel.UpdateUserListener updateUserListener = new MemberInfoModel.UpdateUserListener() {
        @Override
        public void updateUserSuccess(Base base) {
            hideWaitDialog();
            ToastUtils.showRewardToast(mContext, "修改成功！", base);
            EventBus.getDefault().post(new ModifyUserHeaderSuccessEvent());
            // An upgrade dialog is shown only when the response flags it with 1.
            if (base.getIsUpgrade() == 1) {
                UpgradeDialogUtils.showUpgradeDialog(MemberInfoActivity.this, base);
            }
        }

        @Override
        public void updateUserFailure() {
            hideWaitDialog();
            ToastUtils.showFailToast(mContext, "修改失败，请稍后重试！");
        }
    };

    private UserInfoModel.GetUserInfoListener getUserInfoListener = new UserInfoModel.GetUserInfoListener() {
        @Override
        public void getUserInfoSuccess(UserInfo userInfo) {
            // Set even when the response carries no user data; onDestroy uses this flag to decide
            // whether to save the views back to the cached user.
            hasLoadedUserInfo = true;
            UserData userData = userInfo.getUser();
            if (userData != null) {
                showUserData(userData);
            }
        }

        @Override
        public void getUserInfoFailure() {
            // On failure the views show cached data, and the flag stays false so onDestroy does
            // not overwrite the cache from them.
            hasLoadedUserInfo = false;
            showLocalUserInfo();
        }
    };

    @Override
    public void onClick(View v) {
        Intent intent;
        // The phone and birthday rows also use this listener but have no case here, so their
        // clicks do nothing.
        switch (v.getId()) {
            case R.id.login1_back:
                finish();
                break;
            case R.id.av_memberinfo:
            case R.id.rl_memberinfo_avater:
                // Both the avatar image and its row open the camera/photo option dialog; the
                // chosen picture comes back through onActivityResult.
                optionDialog.show();
                break;
            case R.id.rl_memberinfo_name:
                openModifyName();
                break;
            case R.id.rl_memberinfo_gender:
                openModifyActivity("modifyGender");
                break;
            case R.id.includeCollege:
                // Started without a result request; the new college and major are read from
                // SharedPreferences in the CollegeAndMajorChangeEvent handler instead.
                intent = new Intent(this, ChooseSignUpSchoolActivity.class);
                intent.putExtra("schoolHasHeader", false);
                intent.putExtra("isFinish", false);
                startActivity(intent);//修改院校
                break;
            case R.id.includeMajor:
                intent = new Intent(this, ChooseMajorActivity.class);
                intent.putExtra("schoolHasHeader", false);//修改专业
                // The current college is passed only when known, so the major list can be tied to
                // it.
                if (!StringUtils.isEmpty(collegeName)) {
                    intent.putExtra("college_name", collegeName);
                }
                startActivity(intent);
                break;
            case R.id.rl_memberinfo_cipher:
                openPhoneOrPassword();
                break;
            case R.id.rl_memberinfo_logout:
                showLogoutDialog();
                break;
            case R.id.rl_memberinfo_identity:
                openModifyActivity("modifyIdentity");
                break;
            case R.id.rl_memberinfo_address:
                openAddress();
                break;
        }
    }

    private void openAddress() {
        Intent intent = new Intent(mContext, ManageAddressActivity.class);
        startActivity(intent);
    }

    private void openModifyName() {
        Intent intent = new Intent(mContext, ModifyNameActivity.class);
        String name = nameView.getText().toString().trim();
        intent.putExtra("name", name);
        // Request code 0 is shared by all edit screens; onActivityResult tells them apart by
        // result code, with 300 carrying the name.
        startActivityForResult(intent, 0);
    }

    /**
     * Reads the mobile from the cached user, not the field loaded from the server.
     */
    private void openPhoneOrPassword() {
        //判断用户是否已绑定手机号
        String phoneNum = BaseApplication.getInstance().getUser().getMobile();
        // With a bound phone the password screen opens and this screen closes; otherwise the
        // phone-binding screen opens with type 5, and the AssociatedPhoneEvent handler then takes
        // the same path.
        if (!StringUtils.isEmpty(phoneNum)) {
            Intent intent = new Intent(mContext, RetrievePassword.class);
            intent.putExtra("PasswordService", 0);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(mContext, AssociatedPhoneActivity.class);
            intent.putExtra("type", 5);
            startActivity(intent);
        }
    }

    /**
     * Gender and identity are edited in the same screen, told apart by titleName; the current
     * value is sent under the "gender" key in both cases.
     */
    private void openModifyActivity(String titleName) {
        String gender;
        Intent intent = new Intent(mContext, ModifyGenderActivity.class);
        //根据标题名称，从相应的控件中拿到传过来的性别或身份值
        if (titleName.equals("modifyGender")) {
            gender = genderView.getText().toString().trim();
            intent.putExtra("gender", gender);
        } else if (titleName.equals("modifyIdentity")) {
            gender = identityView.getText().toString().trim();
            intent.putExtra("gender", gender);
        }
        intent.putExtra("titleName", titleName);
        // The result arrives as code 200 for gender or 400 for identity, both under the
        // "modifyGender" key.
        startActivityForResult(intent, 0);
    }

    private void showLogoutDialog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.prompt);
        builder.setMessage(R.string.log_out);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                logout();
            }
        });
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    /**
     * Sends the logout request with the user id and the cached token.
     */
    private void logout() {
        showWaitDialog("正在退出...");

        HttpParamsMap paramsMap = new HttpParamsMap();

        paramsMap.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        paramsMap.put("cybevel_token", BaseApplication.getInstance().getUser().getCybevel_token());

        // The response and error callbacks are empty; the local sign-out is done from onAfter, so
        // it does not depend on what the server returned.
        HttpUtil.post(ApiUrls.LOGOUT, paramsMap, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base base) {
            }

            @Override
            public void onAfter() {
                super.onAfter();
                onLogoutSuccess();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Clears local state in order: share session, application user data, the DDNModel proxy and
     * the analytics profile, then closes the screen.
     */
    private void onLogoutSuccess() {
        hideWaitDialog();
        ShareWeibo.clear(MemberInfoActivity.this);
        //注销APP中用户的相关信息
        BaseApplication.getInstance().logout();
        //关闭DDNModel代理
        DDNModel.closeDDNModelProxy();
        //友盟：统计用户帐户切换
        MobclickAgent.onProfileSignOff();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so events from screens opened here are received;
        // onDestroy unregisters.
        registerEventBus();
        // 获取参数
        readTypeFromIntent();
        setContentView(R.layout.activity_memberinfo);
        //去掉窗口背景
        getWindow().setBackgroundDrawable(null);
        // Models must exist before initViews, which ends by calling loadUserInfo through
        // userInfoModel.
        initModels();
        initDialog();
        initViews();
    }

    private void initDialog() {
        optionDialog = new QuickOptionDialog1(this);
        optionDialog.initCameraAndPhotoCrop(this);
    }

    private void initModels() {
        uploadModel = new UploadImgModel(this);
        memberInfoModel = new MemberInfoModel();
        userInfoModel = new UserInfoModel(this);
    }

    private void initViews() {
        ImageView back = (ImageView) findViewById(R.id.login1_back);
        back.setOnClickListener(this);
        // 生日默认为今天
        final Calendar c = Calendar.getInstance();

        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);

        avatarView = (ImageView) findViewById(R.id.av_memberinfo);
        avatarView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_memberinfo_name);
        genderView = (TextView) findViewById(R.id.tv_memberinfo_gender);
        phoneView = (TextView) findViewById(R.id.tv_memberinfo_phone);
        birthdayView = (TextView) findViewById(R.id.tv_memberinfo_brithday);
        identityView = (TextView) findViewById(R.id.tv_memberinfo_identity);
        passwordView = (TextView) findViewById(R.id.tv_memberinfo_setpassword);
        RelativeLayout avaterLayout = (RelativeLayout) findViewById(R.id.rl_memberinfo_avater);
        RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.rl_memberinfo_name);
        RelativeLayout genderLayout = (RelativeLayout) findViewById(R.id.rl_memberinfo_gender);
        RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.rl_memberinfo_phone);
        RelativeLayout brithdayLayout = (RelativeLayout) findViewById(R.id.rl_memberinfo_brithday);
        RelativeLayout cipherLayout = (RelativeLayout) findViewById(R.id.rl_memberinfo_cipher);
        RelativeLayout addressLayout = (RelativeLayout) findViewById(R.id.rl_memberinfo_address);
        //院校
        RelativeLayout collegeLayout = (RelativeLayout) findViewById(R.id.includeCollege);
        collegeLayout.setOnClickListener(this);
        //专业
        majorLayout = (RelativeLayout) findViewById(R.id.includeMajor);
        majorLayout.setOnClickListener(this);
        collegeView = (TextView) collegeLayout.findViewById(R.id.tvContent);
        TextView college = (TextView) collegeLayout.findViewById(R.id.tvNickName);
        // The college and major rows are the same included layout, so their labels are set in code
        // through the shared tvNickName and tvContent ids.
        college.setText("报考院校");
        collegeView.setText("请选择");
        majorView = (TextView) majorLayout.findViewById(R.id.tvContent);
        TextView major = (TextView) majorLayout.findViewById(R.id.tvNickName);
        major.setText("专业");

        //退出登录
        TextView tv_logout = (TextView) findViewById(R.id.rl_memberinfo_logout);
        RelativeLayout idLayout = (RelativeLayout) findViewById(R.id.rl_memberinfo_identity);

        nameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        tv_logout.setOnClickListener(this);
        cipherLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        brithdayLayout.setOnClickListener(this);
        avaterLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        idLayout.setOnClickListener(this);

        // The cached user is expected here, since its password flag is read a few lines below.
        user = BaseApplication.getInstance().getUser();
        //默认生日为今天
        String brithday = String.format("%d-%d-%d", mYear, mMonth + 1, mDay);
        birthdayView.setText(brithday);
        //根据type的类型显示退出登录
        if (type != baseType) {
            tv_logout.setVisibility(View.INVISIBLE);
        } else {
            tv_logout.setVisibility(View.VISIBLE);
        }
        // 设置密码是否已设置
        boolean isPayPwd = user.isIs_phd(); // 密码是否已设置
        passwordView.setText(isPayPwd ? "已设置" : "未设置");
        // Runs last so the server data can overwrite the defaults set above.
        loadUserInfo();
    }

    //获取用户信息
    private void loadUserInfo() {
        // Tagged so that onDestroy can cancel it; the listener either shows the result or falls
        // back to the cached user.
        userInfoModel.getUserInfo(0, "MemberInfoActivity", getUserInfoListener);
    }

    /**
     * Fills only nickname, phone and avatar from the cached user; the phone is shown as stored,
     * without masking, and the avatar path gets BASE_URL prepended.
     */
    private void showLocalUserInfo() {
        if (user != null) {
            //显示昵称
            String nickName = user.getNick_name();
            if (!StringUtils.isEmpty(nickName)) {
                nameView.setText(nickName);
            }
            //显示电话号码
            String phone = user.getMobile();
            if (!StringUtils.isEmpty(phone)) {
                phoneView.setText(phone);
            }
            //显示照片
            String dataImgUrl = user.getAvatar();
            if (!StringUtils.isEmpty(dataImgUrl)) {
                ImageLoader.loadAvatar(this, ApiUrls.BASE_URL + dataImgUrl, avatarView);
            }
        }
    }

    //修改资料或选择图片后的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //返回修改昵称、性别、身份或手机号的界面：
        if (requestCode == 0 && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                switch (resultCode) {
                    // 接收修改手机号码的返回值
                    case 100:
                        String phoneNumber = (String) extras
                                .get("modifyPhone");
                        if (!StringUtils.isEmpty(phoneNumber)) {
                            phoneView.setText(phoneNumber);
                            // The returned phone is shown as returned and kept in mobile so
                            // saveLocalUser writes it to the cached user.
                            mobile = phoneNumber;
                        }
                        break;
                    case 200:
                        String gender = (String) extras
                                .get("modifyGender");
                        if (!StringUtils.isEmpty(gender)) {
                            genderView.setText(gender);
                        }
                        break;
                    case 300:
                        String name = (String) extras
                                .get("name");
                        // The name screen may return a Base; when present it is passed to the
                        // upgrade dialog before the name is shown.
                        Base base = (Base) extras.getSerializable("Base");
                        if (base != null) {
                            UpgradeDialogUtils.showUpgradeDialog(mContext, base);
                        }
                        if (!StringUtils.isEmpty(name)) {
                            nameView.setText(name);
                        }
                        break;
                    case 400:
                        String identity = (String) extras
                                .get("modifyGender");
                        if (!StringUtils.isEmpty(identity)) {
                            identityView.setText(identity);
                        }
                        break;
                }
            }
        }
        //返回图片选择界面：
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    ArrayList<LocalMedia> selectList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                    // Only the first selected picture is used; it is shown at once from its
                    // compressed path, then uploaded.
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia selected = selectList.get(0);
                        ImageLoader.loadAvatar(this, selected.getCompressPath(), avatarView);
                        uploadHeaderImage(selected);
                    }
                    break;
            }
        }
    }

    /**
     * The wait dialog shown here is closed by uploadImgListener, which on success goes on to
     * updateUserAvatar.
     */
    private void uploadHeaderImage(LocalMedia selected) {
        showWaitDialog("正在修改头像...");
        File uploadFile = UploadImgModel.createImgFile(selected);
        uploadModel.uploadHeaderImg(uploadFile, uploadImgListener);
    }

    //通过eventbus来传数据，做接收
    public void onEventMainThread(AssociatedPhoneEvent associatedPhoneEvent) {
        if (null == associatedPhoneEvent) {
            return;
        }
        int AssociatedType = associatedPhoneEvent.getType();
        // Type 5 is the value openPhoneOrPassword sends when no phone was bound, so after binding
        // the flow continues to the password screen.
        if (5 == AssociatedType) {
            Intent intent = new Intent(mContext, RetrievePassword.class);
            intent.putExtra("PasswordService", 0);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Reads the new college and major from SharedPreferences rather than from the event. The
     * server update is sent only when a major is present, and it then also carries the college if
     * one was stored; with no major the row is hidden and nothing is sent.
     */
    public void onEventMainThread(CollegeAndMajorChangeEvent changeEvent) {
        if (null == changeEvent) {
            return;
        }
        String collegeName = SpUtils.getString(MemberInfoActivity.this, "college_name");
        String majorName = SpUtils.getString(MemberInfoActivity.this, "majorName");
        DeliverUpdateUser deliverUser = new DeliverUpdateUser();
        deliverUser.setSex(-1);
        deliverUser.setIdentityType(-1);
        if (!StringUtils.isEmpty(collegeName)) {
            collegeView.setText(collegeName);
            this.collegeName = collegeName;
            deliverUser.setCollegeName(collegeName);
        }
        if (!StringUtils.isEmpty(majorName)) {
            majorLayout.setVisibility(View.VISIBLE);
            majorView.setText(majorName);
            deliverUser.setMajorName(majorName);
            memberInfoModel.updateUser(deliverUser, "MemberInfoActivity", updateUserListener);
        } else {
            majorLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // 用户信息加载成功时保存到本地
        if (hasLoadedUserInfo) {
            saveUserInfoIfLoaded();
        }
        unregisterEventBus();
        //取消网络请求
        HttpUtil.cancelRequests("MemberInfoActivity");
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume; the two calls pair up on every pause and
        // resume.
        MobclickAgent.onPageEnd("MemberInfoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MemberInfoActivity");
        MobclickAgent.onResume(this);
    }

}
