/*
 * Collects a real name, a mobile number and an ID card number plus a photo of the ID card, checks
 * them, and posts them to the auth submit endpoint. When the activity is opened with a "modify"
 * extra, it fills the fields and shows the stored image, so the user can resubmit without picking
 * a new photo. A new photo picked through the camera/photo dialog arrives in onActivityResult. It
 * is compressed and saved off the main thread, then uploaded, and the returned URL is sent with
 * the form. Without a new photo, the stored image path is sent unchanged. Accepted submissions
 * open AuthenticationNextActivity, and this screen closes when a FinishEvent of type 2 arrives on
 * the EventBus.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.databinding.ActivityAuthenticationBinding2;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.AuthenticationBean;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.FinishEvent;
import com.cybevel.cloudinstitute.data.UserAuthInfoBean;
import com.cybevel.cloudinstitute.model.UploadImgModel;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.CacheDirUtil;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.util.img_preview.ImagePreviewHelper;
import com.cybevel.cloudinstitute.view.dialog.QuickOptionDialog1;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class AuthenticationActivity extends DataBindingBaseActivity<ActivityAuthenticationBinding2> {
    /**
     * Path of the photo picked in this session. It stays empty until onActivityResult sets it, and
     * submitForm uses its emptiness to decide whether an upload is needed.
     */
    private String idCardLocalPath = "";
    /**
     * Snapshot of the checked form, built by submitForm. The upload task and submitAuthInfo both
     * read from it, so it must be set before either of them runs.
     */
    private AuthenticationBean authBean;
    /**
     * Last picker result, kept so that tapping the image can preview the local selection instead
     * of the server copy.
     */
    private ArrayList<LocalMedia> selectedMediaList;
    private LocalMedia selectedMedia;
    private QuickOptionDialog1 authDialog;
    /**
     * Existing record passed in as the "modify" extra; it is null for a first submission.
     */
    private UserAuthInfoBean.UserAuthInfoDataBean userAuthInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_authentication;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the FinishEvent posted by the next
        // step can close this screen.
        EventBus.getDefault().register(this);

        authDialog = new QuickOptionDialog1(AuthenticationActivity.this);
        authDialog.initCameraAndPhoto(this, false);

        binding.includeUpload.btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                authDialog.show();
            }
        });
        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitForm();
            }
        });
        binding.ivIdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefers the freshly picked local image, then falls back to the server image of
                // an existing record, and does nothing if neither exists.
                if (selectedMediaList != null && selectedMediaList.size() > 0) {
                    PictureSelector.create(AuthenticationActivity.this).externalPicturePreview(0, selectedMediaList);
                } else if (userAuthInfo != null) {
                    String url = ApiUrls.BASE_URL + userAuthInfo.getId_img();
                    ImagePreviewHelper.show(AuthenticationActivity.this, url,binding.ivIdCard);
                }
            }
        });

        // Prefill branch: the fields and image come from the stored record, and the upload hint is
        // hidden because an image is already shown.
        userAuthInfo = (UserAuthInfoBean.UserAuthInfoDataBean) getIntent().getSerializableExtra("modify");
        if (userAuthInfo != null) {
            binding.etRealName.setText(userAuthInfo.getReal_name());
            binding.etMobile.setText(userAuthInfo.getMobile());
            binding.etIdCard.setText(userAuthInfo.getId_no());
            ImageLoader.load(mContext, ApiUrls.BASE_URL + userAuthInfo.getId_img(), binding.ivIdCard);
            binding.uploadHint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks the fields in screen order and stops at the first failure, showing a toast and
     * focusing the failing field. It then builds authBean and chooses how the image is sent.
     */
    private void submitForm() {
        String realName = binding.etRealName.getText().toString();
        String mobile = binding.etMobile.getText().toString();
        String idCard = binding.etIdCard.getText().toString();
        // Names longer than 15 characters are rejected the same way as empty ones; for example, a
        // 16-character entry gets the same prompt.
        if (TextUtils.isEmpty(realName) || realName.length() > 15) {
            ToastUtils.showSystemToast(this, "请输入真实姓名");
            binding.etRealName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showSystemToast(this, "请输入手机号码");
            binding.etMobile.requestFocus();
            return;
        }
        // Accepts only what RegexUtils.isMobileSimple matches; the empty case was already handled
        // just above.
        if (TextUtils.isEmpty(mobile) || !RegexUtils.isMobileSimple(mobile)) {
            ToastUtils.showSystemToast(this, "请输入正确的手机号码");
            binding.etMobile.requestFocus();
            return;
        }

        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.showSystemToast(this, "请输入身份证号码");
            binding.etIdCard.requestFocus();
            return;
        }
        // Input passes if it matches either the 18-digit or the 15-digit ID card format.
        if (!RegexUtils.isIDCard18(idCard) && !RegexUtils.isIDCard15(idCard)) {
            ToastUtils.showSystemToast(this, "请输入正确的身份证号码");
            binding.etIdCard.requestFocus();
            return;
        }
        authBean = new AuthenticationBean();
        authBean.idCard = idCard;
        authBean.idCardLocalPath = idCardLocalPath;
        authBean.mobile = mobile;
        authBean.realName = realName;
        // Three outcomes: editing with no new photo reuses the stored image path, a first
        // submission with no photo is refused with a toast, and any picked photo is uploaded
        // first.
        if (userAuthInfo != null && TextUtils.isEmpty(idCardLocalPath)) {
            submitAuthInfo(userAuthInfo.getId_img());
        } else if (TextUtils.isEmpty(idCardLocalPath)) {
            ToastUtils.showSystemToast(this, "请上传手持身份证照");
        } else {
            uploadIdCardImage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker result leaves the current image and path untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // picture selector result
            case 188:
                selectedMediaList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                if (selectedMediaList != null && selectedMediaList.size() > 0) {
                    // Only the first selected item is used, and its path drives both the thumbnail
                    // here and the later upload.
                    selectedMedia = selectedMediaList.get(0);
                    selectedMedia.setCompressed(false);
                    idCardLocalPath = selectedMedia.getPath();
                    ImageLoader.load(this, idCardLocalPath, binding.ivIdCard);
                    binding.uploadHint.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Shows the wait dialog, then compresses and saves the picked image off the main thread and
     * uploads the saved copy. Each failure path hides the dialog, while success leaves it up until
     * the request in submitAuthInfo finishes.
     */
    private void uploadIdCardImage() {
        showWaitDialog();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                Bitmap bitmap = ImageUtils.getBitmap(new File(authBean.idCardLocalPath));
                // Quality compression aims at a size limit of 700 * 1024 = 716,800 bytes.
                Bitmap smallBitmap = ImageUtils.compressByQuality(bitmap, 700 * 1024);
                String path = CacheDirUtil.getTempDir(AuthenticationActivity.this, "temp");
                boolean isSaved = ImageUtils.save(smallBitmap, path, Bitmap.CompressFormat.JPEG);
                // A null return marks a failed save, which onPostExecute reports with the 001
                // toast instead of uploading.
                return isSaved ? path : null;
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                if (path != null) {
                    File file = new File(path);
                    // The URL returned by the upload, not the local path, is what gets submitted
                    // as the image.
                    new UploadImgModel(AuthenticationActivity.this).uploadImg(2, file, new UploadImgModel.UploadImgListener() {
                        @Override
                        public void uploadImgSuccess(String network, String coverUrl) {
                            submitAuthInfo(coverUrl);
                        }

                        @Override
                        public void uploadImgFailure() {
                            ToastUtils.showSystemToast(mContext, "认证失败002");
                            hideWaitDialog();
                        }
                    });
                } else {
                    ToastUtils.showSystemToast(mContext, "认证失败001");
                    hideWaitDialog();
                }
            }
        }.execute();
    }

    /**
     * Posts the user id, the form fields from authBean and the image URL, and hides the wait
     * dialog in onAfter.
     */
    private void submitAuthInfo(String imgUrl) {
        int userId = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(userId));
        params.put("real_name", authBean.realName);
        params.put("mobile", authBean.mobile);
        params.put("id_no", authBean.idCard);
        params.put("imgs", imgUrl);
        HttpUtil.post(ApiUrls.AUTH_SUBMIT, params, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base response) {
                handleResult(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideWaitDialog();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showSystemToast(mContext, "获取信息失败,请检查网络!");
            }

            private void handleResult(Base response) {
                if (response != null) {
                    // Codes 1, 10002 and 10003 all continue to AuthenticationNextActivity, and
                    // 10010 and 10020 point at the mobile and ID fields. Any other code gets a
                    // generic error toast. This screen stays open beneath the next one until the
                    // FinishEvent arrives.
                    switch (response.getCode()) {
                        case 1:
                        case 10002:
                        case 10003:
                            Intent intent = new Intent(AuthenticationActivity.this, AuthenticationNextActivity.class);
                            startActivity(intent);
                            break;
                        case 10010:
                            ToastUtils.showSystemToast(mContext, "请输入正确的手机号码");
                            break;
                        case 10020:
                            ToastUtils.showSystemToast(mContext, "请输入正确的身份证号码");
                            break;
                        default:
                            ToastUtils.showSystemToast(mContext, "信息填写错误");
                            break;
                    }
                } else {
                    ToastUtils.showSystemToast(mContext, "获取信息失败,请检查网络!");
                }
            }
        });
    }

    /**
     * Following the EventBus naming convention, this method is delivered on the main thread. Only
     * type 2, posted by AuthenticationNextActivity after a successful result, closes the form.
     */
    public void onEventMainThread(FinishEvent finishEvent) {
        if (finishEvent.type == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
