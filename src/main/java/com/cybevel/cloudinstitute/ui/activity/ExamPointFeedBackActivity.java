/*
 * Collects an error report for one exam item: the user checks one of three error types, types up
 * to 150 characters and may attach one picture, then submits. Submission runs in a fixed order.
 * checkAndSubmit validates, and submitWithImage uploads the picture first when one is selected.
 * uploadImgSuccess then calls doSubmitFeedBack, so the returned image URL is sent with the text.
 * The activity is the listener for both models, and the fields selectedMedia, uploadedImgUrl and
 * errorType carry state between the picker, the checkboxes and those callbacks. A successful send
 * posts an event on the default EventBus and closes the screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityExamPointFeedbackBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.DeliverFeedBack;
import com.cybevel.cloudinstitute.event.AddQuestionMsgUpgradeEvent;
import com.cybevel.cloudinstitute.model.FeedBackModel;
import com.cybevel.cloudinstitute.model.UploadImgModel;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.QuickOptionDialog1;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

public class ExamPointFeedBackActivity extends DataBindingBaseActivity<ActivityExamPointFeedbackBinding>
        implements TextWatcher, CompoundButton.OnCheckedChangeListener,
        FeedBackModel.SendFeedBackListener, UploadImgModel.UploadImgListener {

    /**
     * Sends the report itself; the activity passes itself as listener and is called back through
     * sendFeedBackSuccess or sendFeedBackFailure.
     */
    private FeedBackModel feedBackModel;
    private UploadImgModel uploadImgModel;
    private QuickOptionDialog1 photoDialog;
    /**
     * Picture chosen in the picker; null means the report goes out without an image.
     */
    private LocalMedia selectedMedia;
    /**
     * URL returned by a finished upload and sent with the report; null when nothing was uploaded
     * or the picture was removed.
     */
    private String uploadedImgUrl;

    /**
     * 0 until a checkbox is checked, then 1, 2 or 3 from onCheckedChanged; checkAndSubmit refuses
     * to submit while it is 0.
     */
    private int errorType = 0;
    /**
     * Read from the testitemsId extra, falling back to 0; doSubmitFeedBack sends nothing unless it
     * is above 0.
     */
    private int testItemsId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exam_point_feedback;
    }

    @Override
    protected boolean hasCustomTitleBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Models are created before initViews binds listeners, so no click can reach them while
        // they are still null.
        initModels();
        initPhotoDialog();
        readTestItemsId();
        initViews();
    }

    private void initPhotoDialog() {
        photoDialog = new QuickOptionDialog1(this);
        photoDialog.initCameraAndPhoto(this, false);
    }

    private void submitWithImage(LocalMedia selectedMedia) {
        if (selectedMedia != null) {
            showWaitDialog("正在提交...");
            // With a picture, the wait dialog shown here is hidden by the upload callback, which
            // then continues into doSubmitFeedBack; without one the send starts at once.
            File file = UploadImgModel.createImgFile(selectedMedia);
            uploadImgModel.uploadImg(file, this);
        } else {
            doSubmitFeedBack();
        }
    }

    private void readTestItemsId() {
        testItemsId = getIntent().getIntExtra("testitemsId", 0);
    }

    private void initModels() {
        feedBackModel = new FeedBackModel();
        uploadImgModel = new UploadImgModel(this);
    }

    private void initViews() {
        binding.textTitle.setText("错题反馈");
        binding.textMaxLength.setText("/150");
        bindListeners();
    }

    private void bindListeners() {
        binding.layoutUploadImg.imgDynamicUpload.setOnClickListener(this);
        binding.layoutUploadImg.delImg.setOnClickListener(this);
        binding.errorText.setOnCheckedChangeListener(this);
        binding.errorTitle.setOnCheckedChangeListener(this);
        binding.errorOther.setOnCheckedChangeListener(this);
        binding.editFeedback.addTextChangedListener(this);
        binding.ivSingup.setOnClickListener(this);
        binding.zhuce1Back.setOnClickListener(this);
    }

    /**
     * Checks run in order: empty text, length over 150, no error type; the first that fails shows
     * its message and stops. Length is counted after trim, so 151 characters ending in a space
     * pass as 150.
     */
    private void checkAndSubmit() {
        String errorFeedBack = binding.editFeedback.getText().toString().trim();
        if (StringUtils.isEmpty(errorFeedBack)) {
            CustomDialog.showIndicateDialog(context, "提示", "你输入的信息为空，请重新输入");
            return;
        } else if (errorFeedBack.length() > 150) {
            binding.textLengthWarning.setVisibility(View.VISIBLE);
            binding.textLengthWarning.setText("反馈长度不能超过150字");
            binding.editFeedback.setTextColor(Color.RED);
            return;
        } else {
            if (errorType == 0) {
                CustomDialog.showIndicateDialog(context, "提示", "请选择错误类型");
                return;
            }
            // Clears any warning left by afterTextChanged before the send starts.
            binding.textLengthWarning.setVisibility(View.INVISIBLE);
            binding.editFeedback.setTextColor(Color.BLACK);
            submitWithImage(selectedMedia);
        }
    }

    private void doSubmitFeedBack() {
        // The untrimmed text is sent, although validation used the trimmed copy.
        String errorFeedBack = binding.editFeedback.getText().toString();
        // With testItemsId at 0 this returns quietly, and no dialog or message appears.
        if (testItemsId > 0) {
            showWaitDialog("正在提交...");
            DeliverFeedBack deliverFeedBack = DeliverFeedBack.createDeliverExam(errorFeedBack, errorType, testItemsId, uploadedImgUrl);
            feedBackModel.sendFeedBack(deliverFeedBack, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    ArrayList<LocalMedia> images = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                    if (images != null && images.size() > 0) {
                        // Only the first picked item is kept.
                        selectedMedia = images.get(0);
                    }
                    ImageLoader.load(this, selectedMedia.getCompressPath(), binding.layoutUploadImg.imgDynamicUpload);
                    binding.layoutUploadImg.uploadTip.setVisibility(View.GONE);
                    binding.layoutUploadImg.delImg.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.zhuce1_back:
                finish();
                break;
            case R.id.iv_singup:
                checkAndSubmit();
                break;
            case R.id.img_dynamic_upload:
                photoDialog.show();
                break;
            case R.id.del_img:
                binding.layoutUploadImg.imgDynamicUpload.setImageResource(R.drawable.icon_add);
                binding.layoutUploadImg.delImg.setVisibility(View.GONE);
                // Both fields are cleared so a later submit neither uploads the removed picture
                // nor sends the URL of an earlier upload.
                selectedMedia = null;
                uploadedImgUrl = null;
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored, so errorType keeps the last checked value until another box is
        // checked.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.error_text:
                    errorType = 1;
                    break;
                case R.id.error_title:
                    errorType = 2;
                    break;
                case R.id.error_other:
                    errorType = 3;
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Drives the live warning and counter; the counter shows the raw length, including spaces that
     * checkAndSubmit will trim.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 150) {
            binding.textLengthWarning.setVisibility(View.VISIBLE);
            binding.textLengthWarning.setText("反馈长度不能超过150字");
            binding.editFeedback.setTextColor(Color.RED);
        } else {
            binding.textLengthWarning.setVisibility(View.INVISIBLE);
            binding.editFeedback.setTextColor(Color.BLACK);
        }
        binding.textCurrentLength.setText(String.valueOf(s.length()));
    }

    @Override
    public void sendFeedBackSuccess(Base base) {
        hideWaitDialog();
        ToastUtils.showRewardToast(this, "反馈成功", base);
        // Screens listening on the default EventBus hear of the new feedback before this one
        // closes.
        EventBus.getDefault().post(new AddQuestionMsgUpgradeEvent(2, base));
        finish();
    }

    @Override
    public void sendFeedBackFailure() {
        hideWaitDialog();
        CustomDialog.showIndicateDialog(context, "提示", "出错了，请稍后再试。重新提交");
    }

    @Override
    public void uploadImgSuccess(String requestUrl, String imgUrl) {
        hideWaitDialog();
        // Stored before doSubmitFeedBack, which reads it when building the request.
        uploadedImgUrl = imgUrl;
        doSubmitFeedBack();
    }

    @Override
    public void uploadImgFailure() {
        hideWaitDialog();
        CustomDialog.showIndicateDialog(context, "提示", "出错了，请稍后再试。重新提交");
    }
}
