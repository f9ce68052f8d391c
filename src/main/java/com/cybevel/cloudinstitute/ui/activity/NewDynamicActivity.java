/*
 * Drives the writing and sending of a post. The title bar's right button calls submit, which first
 * checks there is something to send. If pictures are picked and no upload result is held, it
 * uploads them through ImageUploadUtil; otherwise submitDynamic sends the text and ids through
 * DynamicModel. imagesJson is the state these share: any change to the pictures clears it so the
 * next submit uploads again, and onUploadSuccess fills it and goes straight on to sending. The
 * picker and search results come back through onActivityResult, and grid and topic events come
 * over EventBus while the screen is registered.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.adapter.UploadImageAdapter;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.data.DeliverDynamic;
import com.cybevel.cloudinstitute.data.DynamicData;
import com.cybevel.cloudinstitute.databinding.ActivityNewDynamicBinding;
import com.cybevel.cloudinstitute.event.AddTopicEvent;
import com.cybevel.cloudinstitute.event.DynamicSendSuccessEvent;
import com.cybevel.cloudinstitute.event.GridImageDeleteEvent;
import com.cybevel.cloudinstitute.event.TimelineRefreshEvent;
import com.cybevel.cloudinstitute.model.DynamicModel;
import com.cybevel.cloudinstitute.util.HtmlEscaper;
import com.cybevel.cloudinstitute.util.ImageUploadUtil;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Writes a post for the community: text with mentioned users (@, picked through
 * SearchUserActivity) and topics (#), and up to nine pictures, uploaded before the post is sent.
 * Opened from a topic's page, the post takes part in that topic ("topicId", "topicName"). An
 * unsent text is kept as a draft for the next time. Subclasses share items, goods or notes
 * through the hooks below.
 */
public class NewDynamicActivity extends DataBindingBaseActivity<ActivityNewDynamicBinding>
        implements DynamicModel.SendDynamicListener, ImageUploadUtil.ImageUploadListener {
    /**
     * onActivityResult tells the three results apart by these codes and
     * PictureConfig.CHOOSE_REQUEST.
     */
    private static final int REQUEST_USER = 1;
    private static final int REQUEST_TOPIC = 2;
    /**
     * Cap on pictures; the gallery is only ever asked for the room left.
     */
    private static final int MAX_IMAGES = 9;
    /**
     * Key under which SpUtils keeps the unsent text; every composer that leaves isDraftEnabled
     * true reads and writes this same key.
     */
    private static final String DRAFT_KEY = "dynamic_draft";

    protected DynamicModel mDynamicModel;
    /** The pictures picked. */
    protected List<LocalMedia> mediaList = new ArrayList<LocalMedia>();
    protected UploadImageAdapter adapter;
    /** The uploaded pictures' info (FileWidthHeightData JSON), or null while not uploaded. */
    protected String imagesJson;
    /**
     * Set only in sendDynamicSuccess, so that onDestroy does not save the text that was just sent
     * as a draft.
     */
    private boolean sent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_dynamic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mDynamicModel = new DynamicModel(this);
        TitleBar titleBar = getTitleBar();
        titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        titleBar.setTitle(getTitleText());
        titleBar.setRight(getSubmitText());
        titleBar.setOnRightButtonListener(new TitleBar.OnRightButtonListener() {
            @Override
            public void onClick() {
                submit();
            }
        });
        setContentHint();

        adapter = new UploadImageAdapter(this, new UploadImageAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // With 3 pictures held, maxSelectNum is 9 - 3 = 6; the picked pictures come back
                // to onActivityResult under PictureConfig.CHOOSE_REQUEST.
                PictureSelector.create(NewDynamicActivity.this).openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(MAX_IMAGES - mediaList.size()).forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        adapter.setMaxCount(MAX_IMAGES);
        adapter.setMediaList(mediaList);
        binding.recyclerImages.setLayoutManager(new GridLayoutManager(this, 4));
        binding.recyclerImages.setAdapter(adapter);
        // When pictures are not allowed, the grid is hidden, so its add button can never open the
        // gallery.
        binding.recyclerImages.setVisibility(isImageAllowed() ? View.VISIBLE : View.GONE);

        binding.extraLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(SearchUserActivity.TYPE_USER, REQUEST_USER);
            }
        });
        binding.extraLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(SearchUserActivity.TYPE_TOPIC, REQUEST_TOPIC);
            }
        });
        hideExtraViews();

        // The draft is restored before the intent's topic is resolved, so the topic is placed into
        // the restored text instead of being overwritten by it.
        if (isDraftEnabled()) {
            binding.etContent.setText(SpUtils.getString(this, DRAFT_KEY, ""));
        }
        String topicName = getIntent().getStringExtra("topicName");
        if (!StringUtils.isEmpty(topicName)) {
            // A missing topicId becomes "0", the same id AddTopicEvent gives a newly named topic.
            binding.etContent.resolveTopicResult(new TopicModel(topicName, String.valueOf(getIntent().getIntExtra("topicId", 0))));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The text is saved on every close that did not send, an empty text included, and an empty
        // text clears the earlier draft.
        if (isDraftEnabled() && !sent) {
            SpUtils.putString(this, DRAFT_KEY, binding.etContent.getText().toString());
        }
    }

    /**
     * Mentions and topics open the same search screen; type chooses what it searches for, and
     * requestCode tells onActivityResult which resolve call to make.
     */
    private void pick(int type, int requestCode) {
        Intent intent = new Intent(this, SearchUserActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, requestCode);
    }

    /** The screen's title: the caller's "titleName", else the composer's own. */
    protected String getTitleText() {
        String title = getIntent().getStringExtra("titleName");
        return StringUtils.isEmpty(title) ? "发动态" : title;
    }

    protected String getSubmitText() {
        return "发表";
    }

    protected void setContentHint() {
        binding.etContent.setHint("分享你的学习心得...");
    }

    /** Whether pictures may be added. */
    protected boolean isImageAllowed() {
        return true;
    }

    /** Whether a topic may be picked. */
    protected boolean isTopicSelectable() {
        return true;
    }

    /** Whether an unsent text is kept for the next time. */
    protected boolean isDraftEnabled() {
        return true;
    }

    /** What the pictures are for, as the upload tells the server. */
    protected int getRequestType() {
        return 1;
    }

    /** Hides the choices this composer does not offer: mentions stay, topics as isTopicSelectable says. */
    protected void hideExtraViews() {
        binding.extraLayout2.setVisibility(isTopicSelectable() ? View.VISIBLE : View.GONE);
    }

    /** Whether there is something to send: text or pictures. */
    protected boolean isContentValid(String content) {
        return !StringUtils.isEmpty(content) || mediaList.size() > 0;
    }

    /** With something to send, uploads the pictures not uploaded yet, then sends. */
    private void submit() {
        // The text is checked after trimming, so whitespace alone counts as empty unless pictures
        // are picked.
        if (!isContentValid(binding.etContent.getText().toString().trim())) {
            ToastUtils.showCustomToast(this, "发布内容不能为空");
        } else if (mediaList.size() > 0 && StringUtils.isEmpty(imagesJson)) {
            showWaitDialog("正在上传图片...");
            ImageUploadUtil.upload(mediaList, getRequestType(), this, TAG);
        } else {
            submitDynamic();
        }
    }

    /** Sends the post, with the pictures uploaded. */
    protected void submitDynamic() {
        showWaitDialog("正在提交...");
        ArrayList<UserModel> userList = (ArrayList<UserModel>) binding.etContent.getRealUserList();
        // Mentions are rewritten before the text is escaped; the trailing 0, 0 and "" are the same
        // for every post this class sends.
        DeliverDynamic dynamic = DeliverDynamic.createInstance(HtmlEscaper.escape(getContentWithUsers(userList)), imagesJson,
                getUserIds(userList), getTopicIds((ArrayList) binding.etContent.getRealTopicList()), 0, 0, "");
        mDynamicModel.sendDynamic(dynamic, this);
    }

    /** The ids of the mentioned users, comma separated. */
    protected String getUserIds(List<UserModel> users) {
        StringBuilder ids = new StringBuilder();
        for (UserModel user : users) {
            // The separator is added only once something has been written: ids 5, 8 and 13 give
            // "5,8,13", and no users give an empty string.
            ids.append(ids.length() > 0 ? "," : "").append(user.getUser_id());
        }
        return ids.toString();
    }

    /** The ids of the topics, comma separated. */
    protected String getTopicIds(ArrayList<TopicModel> topics) {
        StringBuilder ids = new StringBuilder();
        for (TopicModel topic : topics) {
            ids.append(ids.length() > 0 ? "," : "").append(topic.getTopicId());
        }
        return ids.toString();
    }

    /** The text with each mentioned "@name" written "[@id]", as posts keep their mentions. */
    protected String getContentWithUsers(List<UserModel> users) {
        String content = binding.etContent.getText().toString().trim();
        for (UserModel user : users) {
            // Every occurrence of the name is replaced: "hi @Ann" with Ann's id 42 becomes "hi
            // [@42]".
            content = content.replace("@" + user.getUser_name(), "[@" + user.getUser_id() + "]");
        }
        return content;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or search, or one with no data, leaves everything as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
            // New pictures are added after the ones already held, so the earlier upload no longer
            // matches; clearing imagesJson makes the next submit upload the whole list.
            mediaList.addAll(PictureSelector.obtainMultipleResult(data));
            imagesJson = null;
            refreshImages();
        } else if (requestCode == REQUEST_USER) {
            binding.etContent.resolveAtResult((UserModel) data.getSerializableExtra("data"));
        } else if (requestCode == REQUEST_TOPIC) {
            binding.etContent.resolveTopicResult((TopicModel) data.getSerializableExtra("data"));
        }
    }

    protected void refreshImages() {
        adapter.setMediaList(mediaList);
        adapter.notifyDataSetChanged();
    }

    /** A picture taken out must be uploaded anew with the others. */
    public void onEventMainThread(GridImageDeleteEvent event) {
        imagesJson = null;
    }

    /** A topic named in the topic search: it is new, so it has no id yet. */
    public void onEventMainThread(AddTopicEvent event) {
        binding.etContent.resolveTopicResult(new TopicModel(event.getTopic(), "0"));
    }

    @Override
    public void onUploadSuccess(String imgInfoJson, String tag) {
        hideWaitDialog();
        // Sending follows the upload directly; the upload's dialog is hidden first because
        // submitDynamic opens its own.
        imagesJson = imgInfoJson;
        submitDynamic();
    }

    @Override
    public void onUploadFailure() {
        // imagesJson stays null, so the next submit uploads all the pictures again.
        hideWaitDialog();
        ToastUtils.showCustomToast(this, "上传失败！");
    }

    @Override
    public void sendDynamicSuccess(DynamicData response) {
        hideWaitDialog();
        // sent is set and the draft emptied before finish, so onDestroy writes nothing back.
        sent = true;
        SpUtils.putString(this, DRAFT_KEY, "");
        ToastUtils.showCustomToast(this, "发表成功");
        // Both events are posted, so screens subscribed to either one hear of the new post.
        EventBus.getDefault().post(new DynamicSendSuccessEvent());
        EventBus.getDefault().post(new TimelineRefreshEvent());
        finish();
    }

    @Override
    public void sendDynamicFailure() {
        hideWaitDialog();
        ToastUtils.showCustomToast(this, "发表失败");
    }
}
