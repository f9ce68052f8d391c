/*
 * Lets a logged-in user with a bound phone write a titled article whose body mixes text blocks and
 * images, then publishes it for review. The publish button is greyed and unclickable until the
 * body holds non-blank text. A tap then validates the input and checks login and phone binding. If
 * images were picked they are uploaded first, and the upload callback stores the returned image
 * info before calling submitEssential; with no images, submitEssential runs directly.
 * submitEssential turns the editor blocks into HTML, replacing each local image with its uploaded
 * path by matching file MD5s, and sends that with the escaped title and raw image info through
 * CommitEssentialModel. On success a tip shows, events are posted, and the screen closes two
 * seconds later.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.DeliverCommitEssential;
import com.cybevel.cloudinstitute.data.FileWidthHeightData;
import com.cybevel.cloudinstitute.databinding.ActivityPublishEssentialBinding2;
import com.cybevel.cloudinstitute.event.MainIndexEvent;
import com.cybevel.cloudinstitute.event.PublishEssentialSuccessEvent;
import com.cybevel.cloudinstitute.model.CommitEssentialModel;
import com.cybevel.cloudinstitute.util.DelayTask;
import com.cybevel.cloudinstitute.util.HtmlEscaper;
import com.cybevel.cloudinstitute.util.ImagePickerUtil;
import com.cybevel.cloudinstitute.util.ImageUploadUtil;
import com.cybevel.cloudinstitute.util.IntentUtils;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;
import com.cybevel.cloudinstitute.view.pictrueandtext.RichEditTextWatcher;
import com.cybevel.cloudinstitute.view.pictrueandtext.RichTextEditor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import net.sourceforge.simcpux.Md5Util2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布观点文章界面
 */

public class PublishEssentialActivity extends DataBindingBaseActivity<ActivityPublishEssentialBinding2> implements
        View.OnClickListener,CommitEssentialModel.CommitEssentialListener,ImageUploadUtil.ImageUploadListener,RichTextEditor
        .OnDeleteImageListener{
    private final String tag=PublishEssentialActivity.class.getSimpleName();

    /**
     * Replaced by each upload response that parses to a list; buildContentHtml looks up each local
     * image here by MD5 to find its uploaded path.
     */
    private ArrayList<FileWidthHeightData> uploadedFiles = new ArrayList<FileWidthHeightData>();
    /**
     * Images picked so far, grown by each pick and shrunk when the editor deletes an image; a
     * non-empty list makes publishing upload before submitting.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<LocalMedia>();
    private WaitDialog waitDialog;
    private TitleBar titleBar;
    private TextView publishButton;
    /**
     * Raw upload response, updated only when non-empty and sent unchanged as the image info field.
     */
    private String imgInfoJson;

    private void initViews(){

        titleBar=getTitleBar();
        titleBar.setVisibility(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE);
        publishButton = titleBar.getRightTitleTextView();
        titleBar.setRight("发表");
        // Starts unclickable and grey; the editor watcher below switches it on once the body has
        // non-blank text.
        publishButton.setClickable(false);
        publishButton.setTextColor(ResourceUtils.getColorById(R.color.gray));

        titleBar.setOnRightButtonListener(new TitleBar.OnRightButtonListener() {
            @Override
            public void onClick() {
                // Checks run in order: input, then login, then phone binding. A missing login
                // opens sign-in and an unbound phone opens verification; neither case shows the
                // wait dialog.
                if (checkInput()) {
                    if (BaseApplication.getInstance().isLogin()) {
                        if (StringUtils.isBindPhone()) {
                            waitDialog = DialogHelper.getWaitDialog(PublishEssentialActivity.this, "正在发布...");
                            waitDialog.show();
                            // With images, submission continues later from onUploadSuccess through
                            // parseImgInfo; this tag string is passed to the upload and handed
                            // back to that callback.
                            if(selectedMedia.size()>0){
                                ImageUploadUtil.upload(selectedMedia, PublishEssentialActivity.this,"PublishEssentialActivity");
                            }else {
                                submitEssential();
                            }
                        } else {
                            IntentUtils.toVerify(context);
                        }
                    } else {
                        IntentUtils.startSignInActivity(context);
                    }
                }
            }
        });

        binding.richTextEditor.addRichEditWatcher(new RichEditTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Plain text is rebuilt from all blocks on every edit and trimmed, so a body of
                // only spaces or only images keeps the button disabled.
                if (!StringUtils.isEmpty(getPlainText())) {
                    publishButton.setClickable(true);
                    publishButton.setTextColor(ResourceUtils.getColorById(R.color.black));
                } else {
                    publishButton.setClickable(false);
                    publishButton.setTextColor(ResourceUtils.getColorById(R.color.gray));
                }
            }
        });

        binding.imgSelectPic.setOnClickListener(this);
        // The image-picker icon is visible only while the soft keyboard is shown.
        KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.KeyboardListener() {
            @Override
            public void onKeyboardShow() {
                binding.imgSelectPic.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onKeyboardHide() {
                binding.imgSelectPic.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v){
        super.onClick(v);
        switch (v.getId()) {
            case R.id.imgSelectPic:
                // The picked images come back in onActivityResult under
                // PictureConfig.CHOOSE_REQUEST.
                ImagePickerUtil.selectImages(this, 50, null);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish_essential;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // New picks are appended, so images chosen in earlier rounds stay queued for
                    // upload alongside the ones now inserted into the editor.
                    selectedMedia.addAll((ArrayList<LocalMedia>) (selectList));

                    insertSelectedImages((ArrayList<LocalMedia>) selectList);
                    break;
            }
        }
    }

    @Override
    public void onDeleteImage(String imagePath) {
        removeMediaByPath(imagePath);
    }

    private void removeMediaByPath(String path) {
        if (!StringUtils.isEmpty(path)) {
            int size = selectedMedia.size();
            if (size > 0) {
                int removeIndex = -1;
                // The scan does not stop at the first match, so the last entry with that compress
                // path is removed, and only that one. For [a, b, a], deleting a removes index 2.
                for (int i = 0; i < size; i++) {
                    LocalMedia lm = selectedMedia.get(i);
                    if (lm != null && path.equals(lm.getCompressPath())) {
                        removeIndex = i;
                    }
                }
                if (removeIndex > -1) {
                    selectedMedia.remove(removeIndex);
                }
            }
        }
    }

    private void insertSelectedImages(ArrayList<LocalMedia> selectList) {
        if (selectList != null) {
            // Measuring with zero, unspecified specs gives the editor a measured width before
            // images are inserted at that width; items with an empty compress path are not
            // inserted.
            binding.richTextEditor.measure(0,0);
            for (LocalMedia lm : selectList) {
                if (lm != null) {
                    String path = lm.getCompressPath();
                    if (!StringUtils.isEmpty(path)) {
                        binding.richTextEditor.insertImage(path, binding.richTextEditor.getMeasuredWidth());
                    }
                }
            }
        }
    }

    @Override
    public void onUploadSuccess(final String imgInfoString, String tag) {
        parseImgInfo(imgInfoString, tag);
    }

    @Override
    public void onUploadFailure() {
        dismissWaitDialog();
        ToastUtils.showCustomToast(this, "上传失败！");
    }

    /**
     * 解析上传后的图片资源列表
     *
     * @param imgInfoString
     */
    private void parseImgInfo(String imgInfoString, String tag){
        if(!StringUtils.isEmpty(imgInfoString)){
            // An empty response keeps the previous JSON. If the parse yields null, the previous
            // uploadedFiles is kept too; submission proceeds either way.
            imgInfoJson = imgInfoString;
        }
        Gson gson = new Gson();
        ArrayList<FileWidthHeightData> dataArray = gson.fromJson(imgInfoString, new TypeToken<List<FileWidthHeightData>>() {
        }.getType());
        if (dataArray != null) {
            uploadedFiles.clear();
            uploadedFiles.addAll(dataArray);
        }
        submitEssential();
    }

    /**
     * 检测输入信息
     *
     * @return
     */
    private boolean checkInput() {
        // Checks in order: title, body text, then body length. Length is counted on the trimmed
        // text joined from all text blocks, so 10000 characters pass and 10001 are rejected with a
        // toast.
        String title = binding.editTitle.getText().toString().trim();
        String content = getPlainText();
        String hintMsg = "";

        if (StringUtils.isEmpty(title)) {
            hintMsg = "请输入标题";
        } else if (StringUtils.isEmpty(content)) {
            hintMsg = "请输入文本内容";
        } else if (content.length() > 10000) {
            hintMsg = "最多支持输入1万字";
        } else {
            return true;
        }

        ToastUtils.showCustomToast(this, hintMsg);
        return false;
    }


    @Override
    public void commitEssentialSuccess() {
        dismissWaitDialog();
        onPublishSuccess();
    }

    @Override
    public void commitEssentialFailure(){
        dismissWaitDialog();
        ToastUtils.showCustomToast(this, "发布失败！");
    }

    private void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * 发布成功
     */
    private void onPublishSuccess() {
        // Made unclickable so the article cannot be published again during the two-second delay;
        // the success event is posted right away.
        publishButton.setClickable(false);
        EventBus.getDefault().post(new PublishEssentialSuccessEvent());
        binding.tvTip.setVisibility(View.VISIBLE);
        binding.tvTip.setText("发布成功,等待审核");

        DelayTask delayTask = new DelayTask();
        delayTask.start(2000L, new DelayTask.TaskListener() {
            @Override
            public void onFinish() {
                // After 2000 ms a MainIndexEvent is posted, the tip is hidden and the activity
                // finishes.
                MainIndexEvent event = new MainIndexEvent(3, 1);
                EventBus.getDefault().post(event);
                binding.tvTip.setVisibility(View.GONE);
                finish();
            }
        });
    }

    /**
     * 将输入的内容解析为 纯文本字符串，用以判断是否存在输入文字
     *
     * @return
     */
    private String getPlainText() {
        // Image blocks have a null inputStr and add nothing; text blocks are joined with no
        // separator, then the whole is trimmed.
        List<RichTextEditor.EditData> editList = binding.richTextEditor.buildEditData();
        StringBuilder content = new StringBuilder();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                content.append(itemData.inputStr);
            }
        }
        return content.toString().trim();
    }

    /**
     * 将输入的内容解析为 Html格式的字符串
     *
     * @return
     */
    private String buildContentHtml() {
        List<RichTextEditor.EditData> editList = binding.richTextEditor.buildEditData();
        StringBuilder content = new StringBuilder();
        for (RichTextEditor.EditData itemData : editList) {
            if (itemData.inputStr != null) {
                // Each text block is HTML-escaped and wrapped in its own paragraph, so an empty
                // text block still yields an empty paragraph.
                String inputStr = HtmlEscaper.escape(itemData.inputStr);
                content.append("<p>").append(inputStr).append("</p>");
            } else if (itemData.imagePath != null) {
                // This variable holds the local file's MD5, not a path. Uploaded entries with an
                // empty MD5 are skipped, and the first entry whose MD5 matches supplies the img
                // src. If none matches, the local file path is written instead.
                String imagePath = Md5Util2.getFileMd5(itemData.imagePath);
                boolean exists = false;
                for (FileWidthHeightData item : uploadedFiles) {
                    String fileMd5String = item.getMd5String();
                    String referenceUrl = item.getPath();
                    if (!StringUtils.isEmpty(fileMd5String)) {
                        if (fileMd5String.equals(imagePath)) {
                            exists = true;
                            content.append("<span>").append("<img src=\"").append(referenceUrl).append("\"/>")
                                    .append("</span>");
                            break;
                        }
                    }
                }
                if (!exists) {
                    content.append("<span>").append("<img src=\"").append(itemData.imagePath).append("\"/>")
                            .append("</span>");
                }
            }
        }
        return content.toString().trim();
    }

    /**
     * 提交数据到服务器
     */
    private void submitEssential() {
        // Fields that are empty are left unset on the request; the title is trimmed and
        // HTML-escaped, while the content is already escaped block by block.
        String htmlContent = buildContentHtml();
        DeliverCommitEssential deliverCommitEssential = new DeliverCommitEssential();
        String title = binding.editTitle.getText().toString().trim();
        if (!StringUtils.isEmpty(title)) {
            deliverCommitEssential.setTitle(HtmlEscaper.escape(title));
        }
        if(!StringUtils.isEmpty(htmlContent)){
            deliverCommitEssential.setContent(htmlContent);
        }
        if (!StringUtils.isEmpty(imgInfoJson)) {
            deliverCommitEssential.setImgInfo(imgInfoJson);
        }
        CommitEssentialModel.commitEssential(deliverCommitEssential,this);
    }
}
