/*
 * Collects an error report for one exam question: four radio buttons set a numeric error type, an
 * emoji-aware field takes up to 150 characters, and one optional picture can be attached through a
 * camera-or-album dialog. Submitting validates the text and type, then either uploads the picture
 * first or goes straight to sending the feedback. On a successful upload, the returned URL is
 * stored and the send is chained from the upload callback. The question id comes from whichever
 * intent extra is present. A successful send posts an EventBus event and closes the screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityErrorFeedbackBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.Checkboxte;
import com.cybevel.cloudinstitute.data.CollectQuestion;
import com.cybevel.cloudinstitute.data.DeliverFeedBack;
import com.cybevel.cloudinstitute.data.Radioboxte;
import com.cybevel.cloudinstitute.event.AddQuestionMsgUpgradeEvent;
import com.cybevel.cloudinstitute.model.FeedBackModel;
import com.cybevel.cloudinstitute.model.UploadImgModel;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.cybevel.cloudinstitute.view.ContainsEmojiEditText;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.QuickOptionDialog1;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * 错题反馈
 */
public class ErrorFeedBackActivity extends DataBindingBaseActivity<ActivityErrorFeedbackBinding> implements TextWatcher,
        CompoundButton.OnCheckedChangeListener, FeedBackModel.SendFeedBackListener, UploadImgModel.UploadImgListener{
    private TextView wordCountView;
    private ImageView backView;
    private TextView titleView;
    private TextView submitView;
    private TextView errorTipView;
    private TextView totalCountView;
    private ContainsEmojiEditText contentEdit;

    private RadioButton textRadio;
    private RadioButton titleRadio;
    private RadioButton otherRadio;
    private RadioButton answerRadio;

    private Radioboxte radioQuestion;   // 单选题
    private Checkboxte checkQuestion;   // 多选题
    private CollectQuestion collectQuestion; // 我的收藏

    /**
     * Set only by onCheckedChanged: 1 text, 2 title, 3 answer, 4 other; it stays 0 until a radio
     * button is checked, which blocks submission.
     */
    private int errorType = 0;// 错误类型 0表示未选择
    private LocalMedia selectedMedia;   // 反馈图片

    private CustomDialog.Builder dialogBuilder;

    /**
     * Filled by uploadImgSuccess just before submitFeedBack reads it, and cleared together with
     * selectedMedia when the picture is deleted, so a removed picture is never sent.
     */
    private String imageUrl;    // 反馈图片地址
    private FeedBackModel feedBackModel;
    private UploadImgModel uploadImgModel;

    private QuickOptionDialog1 photoDialog;

    /**
     * Raw string extra, used only when none of the three serialized question extras is present.
     */
    private String questionId;  // 试题ID

    private void initModels() {
        feedBackModel = new FeedBackModel();
        uploadImgModel = new UploadImgModel(this);
    }

    /**
     * 上传图片文件
     *
     * @param media LocalMedia
     * */
    private void uploadMedia(LocalMedia media) {
        // The wait dialog covers both branches, so it is already showing whether the upload or the
        // direct submit runs next.
        waitDialog = DialogHelper.getWaitDialog(this, "正在提交...");
        waitDialog.show();
        if (media != null) {
            // The upload is asynchronous; the feedback request is sent later, from
            // uploadImgSuccess, once the picture's URL is known.
            File mediaFile = UploadImgModel.createImgFile(media);
            uploadImgModel.uploadImg(mediaFile, this);
        } else {
            submitFeedBack();
        }
    }

    /**
     * 弹出提示对话框
     *
     * @param title  title
     * @param tip  tip
     * */
    private void showAlertDialog(String title, String tip) {
        dialogBuilder = new CustomDialog.Builder(mContext);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(tip);
        dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * 初始化选择拍照或相册对话框
     * */
    private void initPhotoDialog() {
        photoDialog = new QuickOptionDialog1(this);
        photoDialog.initCameraAndPhoto(this, false);
    }

    /**
     * 获取跳转过来的传参
     */
    private void readIntentExtras() {
        // Any of these may be null; submitFeedBack picks the first non-null one to get the
        // question id.
        radioQuestion = (Radioboxte)getIntent().getSerializableExtra("radioboxte");
        checkQuestion = (Checkboxte)getIntent().getSerializableExtra("checkboxte");
        collectQuestion = (CollectQuestion)getIntent().getSerializableExtra("collectQuestion");
        questionId = getIntent().getStringExtra("questionId");
    }

    /**
     * 绑定监听
     * */
    private void bindListeners() {
        mDataBinding.includeUpload.delImg.setOnClickListener(this);
        mDataBinding.includeUpload.imgDynamicUpload.setOnClickListener(this);
        textRadio.setOnCheckedChangeListener(this);
        titleRadio.setOnCheckedChangeListener(this);
        otherRadio.setOnCheckedChangeListener(this);
        answerRadio.setOnCheckedChangeListener(this);
        // Text changes go to afterTextChanged, which keeps the live counter and the over-length
        // warning current while typing.
        contentEdit.addTextChangedListener(this);
        submitView.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    /**
     * 初始化控件
     * */
    private void initViews() {
        backView = findViewById(R.id.zhuce1_back);
        titleView = findViewById(R.id.tv_title);
        titleView.setText("错题反馈");
        submitView = findViewById(R.id.iv_singup);
        wordCountView = findViewById(R.id.tv_total);
        errorTipView = findViewById(R.id.tv_ip);
        totalCountView = findViewById(R.id.total_count);
        contentEdit = findViewById(R.id.et_tab11_lsv);
        textRadio = findViewById(R.id.error_text);
        titleRadio = findViewById(R.id.error_title);
        otherRadio = findViewById(R.id.error_other);
        answerRadio = findViewById(R.id.error_answer);

        // The limit is only shown and checked, never enforced on input, so the field can hold more
        // than 150 characters.
        totalCountView.setText("/150"); // 总字数
        // Must run after the findViewById calls above, because the radio buttons, edit field and
        // title views it registers on are fields assigned there.
        bindListeners();
    }

    /**
     * 验证
     * */
    private void validateAndSubmit() {
        String errorTip = null;
        // Checks run in order: empty text, then missing type, then length. Only the first failing
        // check is reported.
        String content = contentEdit.getText().toString().trim();
        // 文本反馈不能为空
        if (StringUtils.isEmpty(content)) {
            errorTip = "你输入的信息为空，请重新输入";
            showAlertDialog("提示", errorTip);
        } else {  // 反馈类型必选
            if (errorType == 0) {
                errorTip = "请选择错误类型";
                showAlertDialog("提示", errorTip);
            } else {
                // 反馈内容字数为150字以内
                if (content.length() > 150) {
                    errorTipView.setVisibility(View.VISIBLE);
                    errorTipView.setText("反馈长度不能超过150字");
                    contentEdit.setTextColor(Color.RED);
                } else {
                    errorTipView.setVisibility(View.INVISIBLE);
                    contentEdit.setTextColor(Color.BLACK);
                    // Passes null when no picture is chosen, which makes uploadMedia submit the
                    // text directly.
                    uploadMedia(selectedMedia);
                }
            }
        }
    }

    /**
     * 提交反馈
     * */
    private void submitFeedBack() {
        showWaitDialog();

        // Unlike the validation step, the text is sent untrimmed.
        String content = contentEdit.getText().toString();
        int questionId = 0;
        // With no question source at all, the error tip is shown and nothing is sent.
        if (radioQuestion == null && checkQuestion == null && collectQuestion == null && TextUtils.isEmpty(this.questionId)) {
            errorTipView.setVisibility(View.VISIBLE);
            return;
        }

        // Precedence is radio-box question, then check-box question, then favourite, then the
        // string extra. For example, with only questionId "42", the int 42 is sent. A non-numeric
        // string makes Integer.valueOf throw NumberFormatException.
        if (radioQuestion != null) { // 针对试卷的反馈
            questionId = radioQuestion.getId();
        } else if (checkQuestion != null) { // 针对试卷的反馈
            questionId = checkQuestion.getId();
        } else if (collectQuestion != null) { // 针对我的收藏的反馈
            questionId = collectQuestion.getQuestion_id();
        } else if (!TextUtils.isEmpty(this.questionId)) {
            questionId = Integer.valueOf(this.questionId);
        }
        // imageUrl is null when no picture was attached or it was deleted.
        DeliverFeedBack deliverFeedBack = DeliverFeedBack.createDeliverError(questionId, content, errorType, imageUrl);
        feedBackModel.sendFeedBack(deliverFeedBack, this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 文本大于150字提示文字输入过多
        if (s.length() > 150) {
            errorTipView.setVisibility(View.VISIBLE);
            errorTipView.setText("反馈长度不能超过150字");
            contentEdit.setTextColor(Color.RED);
        } else {
            errorTipView.setVisibility(View.INVISIBLE);
            contentEdit.setTextColor(Color.BLACK);
        }
        wordCountView.setText(String.valueOf(s.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_error_feedback;
    }

    @Override
    protected boolean isCustomTitle() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    // Handles the picker result. Only the first selected item is kept, and the
                    // compressed file's path is what gets previewed.
                    case 188: { // 选取上传图片
                        ArrayList<LocalMedia> resultList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                        if (resultList != null && resultList.size() > 0) {
                            selectedMedia = resultList.get(0);
                        }
                        ImageLoader.load(this, selectedMedia.getCompressPath(), mDataBinding.includeUpload.imgDynamicUpload);
                        mDataBinding.includeUpload.uploadTip.setVisibility(View.GONE);
                        mDataBinding.includeUpload.delImg.setVisibility(View.VISIBLE); // 显示删除
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored. In a radio group, the newly checked button fires its own true
        // event and overwrites errorType.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.error_text: {
                    errorType = 1;
                    break;
                }
                case R.id.error_title: {
                    errorType = 2;
                    break;
                }
                case R.id.error_answer: {
                    errorType = 3;
                    break;
                }
                case R.id.error_other: {
                    errorType = 4;
                    break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first. Views not matched below fall through with
        // no effect.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.zhuce1_back: { // 返回
                finish();
                break;
            }
            case R.id.iv_singup: { // 提交
                validateAndSubmit();
                break;
            }
            case R.id.img_dynamic_upload: { // 选择上传图片
                photoDialog.show();
                break;
            }
            case R.id.del_img: { // 删除反馈图片
                // Resets the preview to the add icon. The upload tip hidden when the picture was
                // picked is not shown again here.
                mDataBinding.includeUpload.imgDynamicUpload.setImageResource(R.drawable.icon_add); // 重置图标
                mDataBinding.includeUpload.delImg.setVisibility(View.GONE);
                selectedMedia = null;
                imageUrl = null;
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Models are created first so later callbacks have them. The photo dialog is built last,
        // after the views it serves exist.
        initModels();
        readIntentExtras(); // 获取传参
        initViews();

        // 初始化拍照或相册的对话框
        initPhotoDialog();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void sendFeedBackFailure() {
        hideWaitDialog();
        ToastUtils.showSystemToast(this, "提交出错，请重新提交");
    }

    @Override
    public void sendFeedBackSuccess(Base base) {
        hideWaitDialog();
        ToastUtils.showRewardToast(this, "反馈成功", base);
        // Notifies other EventBus subscribers with code 3 and the server response before the
        // screen closes.
        EventBus.getDefault().post(new AddQuestionMsgUpgradeEvent(3, base));
        finish();
    }

    @Override
    public void uploadImgFailure() {
        hideWaitDialog();
        ToastUtils.showSystemToast(this, "提交出错，请重新提交");
    }

    @Override
    public void uploadImgSuccess(String keyName, String imageUrl) {
        hideWaitDialog();
        // Must be stored before submitFeedBack, which reads it into the feedback payload.
        this.imageUrl = imageUrl;
        submitFeedBack();
    }
}
