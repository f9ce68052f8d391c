/*
 * Lets the user write a new note or edit an existing one, on top of the screen flow inherited from
 * NewDynamicActivity. onCreate must call initData before initTitle, because initTitle reads the
 * content, share type and share title that initData takes from the launching intent. When the base
 * class reports finished uploads, commit merges the returned image entries into imageList and
 * rewrites imagesJson. It then calls submitDynamic, which sends either a publish or an update
 * through NoteModel. The NoteModel callbacks close the wait dialog, show a toast and, on success,
 * post AddNoteSuccessEvent and finish; the grid delete handler keeps imageList and imagesJson in
 * step.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.DeliverPublishNote;
import com.cybevel.cloudinstitute.data.DeliverUpdateNote;
import com.cybevel.cloudinstitute.data.FileWidthHeightData;
import com.cybevel.cloudinstitute.event.AddNoteSuccessEvent;
import com.cybevel.cloudinstitute.event.GridImageDeleteEvent;
import com.cybevel.cloudinstitute.model.NoteModel;
import com.cybevel.cloudinstitute.util.HtmlEscaper;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.analytics.EventTracker5;
import com.cybevel.cloudinstitute.view.SwitchButton;
import com.luck.picture.lib.entity.LocalMedia;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PublishNoteDynamicActivity extends NewDynamicActivity implements NoteModel.CommitNoteListener,
        NoteModel.UpdateNoteListener {

    private int shareType;
    private String shareTitle;
    /**
     * Visibility flag sent to the server: 1 when the public switch is on, 0 when it is off.
     */
    private int showStatus = 0;
    /**
     * Both ids stay -1 when the intent lacks the extra and are passed to the publish request
     * unchanged.
     */
    private int questionId;
    private int testItemsId;
    private boolean isEditNote;
    private DeliverUpdateNote deliverUpdateNote;
    private String img, content;
    /**
     * Server-side image entries for this note, serialized into imagesJson whenever it changes.
     */
    private ArrayList<FileWidthHeightData> imageList = new ArrayList<>();

    /**
     * Parses a JSON array string into one FileWidthHeightData per element; an empty string yields
     * an empty list, and a non-array string makes Gson's getAsJsonArray throw.
     */
    private ArrayList<FileWidthHeightData> initImageList(String imageListJson) {
        ArrayList<FileWidthHeightData> imageList = new ArrayList<>();
        if (!StringUtils.isEmpty(imageListJson)) {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(imageListJson).getAsJsonArray();
            for (JsonElement json : array) {
                FileWidthHeightData imageData = gson.fromJson(json, FileWidthHeightData.class);
                imageList.add(imageData);
            }
        }
        return imageList;
    }

    /**
     * Paths starting with "http" lose the ApiUrls.BASE_URL prefix, so BASE_URL + "img/a.jpg" is
     * stored as "img/a.jpg". imagesJson is rebuilt before submitDynamic, which reads it.
     */
    private void commit(String result) {
        hideWaitDialog();
        if (!StringUtils.isEmpty(result)) {
            imageList.addAll(initImageList(result));
        }
        int len = imageList.size();
        for (int i = 0; i < len; i++) {
            FileWidthHeightData imageData = imageList.get(i);
            if (imageData != null) {
                String path = imageData.getPath();
                if (!StringUtils.isEmpty(path)) {
                    if (path.startsWith("http")) {
                        path = path.replace(ApiUrls.BASE_URL, "");
                        imageData.setPath(path);
                    }
                }
            }
        }
        Gson gson = new Gson();
        imagesJson = gson.toJson(imageList);
        submitDynamic();
    }

    @Override
    public void onUploadSuccess(String fileJson, String folder) {
        // The folder argument is ignored; only the uploaded file JSON is merged.
        commit(fileJson);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            questionId = intent.getIntExtra("question_id", -1);
            testItemsId = intent.getIntExtra("testitems_id", -1);
            shareType = intent.getIntExtra("shareType", -1);
            shareTitle = intent.getStringExtra("shareTitle");
            isEditNote = intent.getBooleanExtra("isEditNote", false);
            deliverUpdateNote = (DeliverUpdateNote) intent.getSerializableExtra("deliverUpdateNote");

            // An existing note supplies its text, image JSON and visibility, while a new note
            // defaults to public (1).
            if (deliverUpdateNote != null) {
                this.content = deliverUpdateNote.getContent();
                this.img = deliverUpdateNote.getImg();
                showStatus = deliverUpdateNote.getShowStatus();
            } else {
                showStatus = 1;
            }
            // A status other than 0 or 1 leaves the switch in its layout default.
            if (showStatus == 1) {
                binding.switchBar.switchButton.setChecked(true);
            } else if (showStatus == 0) {
                binding.switchBar.switchButton.setChecked(false);
            }

            //公开按钮监听
            binding.switchBar.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                    EventTracker5.onEvent("bkt_community_releasenote_switch_click");
                }
            });

            // imagesJson is seeded with the stored JSON, so submitting an edited note without
            // touching the images keeps them. Each entry with a non-empty path becomes a
            // LocalMedia for the picture grid.
            if (!StringUtils.isEmpty(img)) {
                imagesJson = img;
                List<LocalMedia> medias = new ArrayList<>();
                ArrayList<FileWidthHeightData> imageData = initImageList(img);
                int len = imageData.size();
                for (int i = 0; i < len; i++) {
                    FileWidthHeightData fileWidthHeightData = imageData.get(i);
                    if (fileWidthHeightData != null) {
                        String path = fileWidthHeightData.getPath();
                        if (!StringUtils.isEmpty(path)) {
                            LocalMedia media = new LocalMedia();
                            media.setPath(path);
                            medias.add(media);
                        }
                    }
                }
                // A second parse fills imageList with objects separate from those used to build
                // the grid media.
                imageList.addAll(initImageList(img));
                mediaList.addAll(medias);
                adapter.notifyDataSetChanged();
                refreshImages();
            }
        }
    }

    private void initTitle() {
        setTitle(isEditNote ? "编辑笔记" : "写笔记");
        binding.switchBar.switchBarLayout.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(content)) {
            binding.etContent.setText(content);
        }
        // Only types 1 (exam point) and 2 (question) set a title and icon; any other positive type
        // shows the header with nothing filled in.
        if (shareType > 0) {
            binding.layoutShare.rlShareNormal.setVisibility(View.VISIBLE);
            switch (shareType) {
                case 1: {    //考点
                    // The share title goes through Html.fromHtml, so markup inside it renders
                    // instead of showing as text.
                    Spanned spanned = Html.fromHtml("考点：" + shareTitle);
                    binding.layoutShare.tvShareTitle.setText(spanned);
                    binding.layoutShare.ivShareIcon.setImageResource(R.drawable.icon_center);
                    break;
                }
                case 2: {    //试题
                    Spanned spanned = Html.fromHtml("试题：" + shareTitle);
                    binding.layoutShare.tvShareTitle.setText(spanned);
                    binding.layoutShare.ivShareIcon.setImageResource(R.drawable.icon_questions);
                    break;
                }
            }
        }
    }

    @Override
    protected void hideExtraViews() {
        binding.extraLayout1.setVisibility(View.GONE);
        binding.extraLayout2.setVisibility(View.GONE);
    }

    @Override
    protected String getSubmitText() {
        return "发布";
    }

    @Override
    protected String getTitleText() {
        return "写笔记";
    }

    @Override
    protected boolean isDraftEnabled() {
        return false;
    }

    @Override
    protected int getRequestType() {
        return 2;
    }

    @Override
    protected void setContentHint() {
        binding.etContent.setHint("再好的记性不如烂笔头...");
    }

    @Override
    protected boolean isContentValid(String content) {
        // Returns false only when all three are missing; for example, empty text with one picture
        // attached still counts as valid.
        if (StringUtils.isEmpty(shareTitle) && mediaList.size() <= 0 && StringUtils.isEmpty(content)) {
            return false;
        }
        return true;
    }

    @Override
    protected void submitDynamic() {
        EventTracker5.onEvent("bkt_community_releasenote_Publish_click");
        if (isEditNote) {
            showWaitDialog("正在修改笔记...");
        } else {
            showWaitDialog("正在发表笔记...");
        }
        // Text is trimmed and HTML-escaped before sending; the early return below runs ahead of
        // isContentValid, so it needs text or image JSON.
        String content = HtmlEscaper.escape(binding.etContent.getRealText().trim());
        String imagesJson = this.imagesJson;
        if (StringUtils.isEmpty(content) && StringUtils.isEmpty(imagesJson)) {
            hideWaitDialog();
            return;
        }
        if (NetworkUtils.isNetworkAvailable()) {
            if (isContentValid(content)) {
                NoteModel model = new NoteModel();
                // Visibility is read from the switch at send time, not from the value loaded in
                // initData.
                showStatus = binding.switchBar.switchButton.isChecked() ? 1 : 0;
                if (!isEditNote) {
                    DeliverPublishNote publishNote = DeliverPublishNote.createInstance(questionId, testItemsId, showStatus, content, this.imagesJson);
                    model.commitNote(this, publishNote);
                } else {
                    if (deliverUpdateNote != null) {
                        // An empty imagesJson is sent as "", which removes the note's images on
                        // update.
                        if (!StringUtils.isEmpty(this.imagesJson)) {
                            deliverUpdateNote.setImg(this.imagesJson);
                        } else {
                            deliverUpdateNote.setImg("");
                        }
                        deliverUpdateNote.setShowStatus(showStatus);
                        // The update path uses the raw, unescaped text rather than the escaped
                        // content above; empty text keeps the note's previous content.
                        this.content = binding.etContent.getRealText();
                        if (!StringUtils.isEmpty(this.content)) {
                            deliverUpdateNote.setContent(this.content);
                        }
                        model.updateNote(deliverUpdateNote, this);
                    }
                }
            } else {
                hideWaitDialog();
            }
        } else {
            // Without a network the dialog is closed at once and a toast explains the failure,
            // with no request made.
            hideWaitDialog();
            Resources resource = getResources();
            String hintNetwork = resource.getString(R.string.error_network_request);
            ToastUtils.showSystemToast(this, hintNetwork);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initTitle();
    }

    @Override
    public void onEventMainThread(GridImageDeleteEvent event) {
        if (event != null) {
            String path = event.getPath();
            if (!StringUtils.isEmpty(path)) {
                for (int i = 0; i < imageList.size(); i++) {
                    FileWidthHeightData imageData = imageList.get(i);
                    String imagePath = imageData.getPath();
                    if (!StringUtils.isEmpty(imagePath)) {
                        if (imagePath.equals(path)) {
                            imageList.remove(i);
                        }
                    }
                }
                Gson gson = new Gson();
                imagesJson = gson.toJson(imageList);
            }
        }
    }

    @Override
    public void updateNoteSuccess(int errorCode) {
        hideWaitDialog();
        if (errorCode == 1) {
            ToastUtils.showCustomToast(this, "修改笔记成功");
        }
        AddNoteSuccessEvent event = new AddNoteSuccessEvent();
        event.testItemId = testItemsId;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void updateNoteFailure() {
        hideWaitDialog();
        ToastUtils.showCustomToast(this, "修改笔记失败");
    }

    @Override
    public void commitNoteSuccess(int errorCode) {
        hideWaitDialog();
        if (errorCode == 1) {
            ToastUtils.showCustomToast(this, "发表笔记成功");
        } else if (errorCode == 20001) {
            ToastUtils.showCustomToast(this, "只能发布一条笔记");
        }
        AddNoteSuccessEvent event = new AddNoteSuccessEvent();
        event.testItemId = testItemsId;
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public void commitNoteFailure() {
        hideWaitDialog();
        ToastUtils.showCustomToast(this, "发表笔记失败");
    }
}
