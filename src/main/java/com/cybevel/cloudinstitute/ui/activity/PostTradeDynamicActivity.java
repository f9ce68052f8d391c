/*
 * Shares a purchased item as a new dynamic, reusing the NewDynamicActivity editor with images and
 * drafts turned off and its own title and hint. onCreate reads the share id, type, title and a
 * PublishSuccessEvent summary from the intent, then fills a summary card. submitDynamic later
 * sends the typed text together with these share fields. parseIntent must run before
 * showShareSummary and submitDynamic, since both read the fields it sets.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.google.gson.Gson;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.DeliverDynamic;
import com.cybevel.cloudinstitute.event.PublishSuccessEvent;
import com.cybevel.cloudinstitute.util.HtmlEscaper;
import com.cybevel.cloudinstitute.util.NetworkUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.glide.ImageLoader;
import com.shuyu.textutillib.model.UserModel;

import java.util.ArrayList;

/**
 * 考点交易完成后动态
 */

public class PostTradeDynamicActivity extends NewDynamicActivity {
    private int shareId;//分享id
    private int shareType;//分享类型
    private String shareTitle;//分享标题
    private PublishSuccessEvent shareSummary;//分享数据
    /**
     * Image and both prices come from shareSummary and stay null when no summary is passed.
     */
    private String shareImage;
    private String originalPrice;
    private String salePrice;


    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give shareId 0 and shareType -1.
            shareId = intent.getIntExtra("shareId", 0);
            shareTitle = intent.getStringExtra("shareTitle");
            shareType = intent.getIntExtra("shareType", -1);
            shareSummary = (PublishSuccessEvent) intent.getSerializableExtra("shareSummary");
            if (shareSummary != null) {
                shareImage = shareSummary.getImg();
                originalPrice = shareSummary.getPrice();
                salePrice = shareSummary.getSale();
            }
        }
    }

    @Override
    protected boolean isImageAllowed() {
        return false;
    }

    @Override
    protected boolean isDraftEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "分享至考友圈";
    }

    /**
     * Validates the text, then builds a DeliverDynamic from the mention text, image paths, user
     * and topic ids and share fields, and hands it to mDynamicModel with this activity as
     * callback. Every early return here hides the wait dialog first.
     */
    @Override
    protected void submitDynamic() {
        showWaitDialog("正在提交...");
        String dynamicContent = HtmlEscaper.escape(binding.etContent.getText().toString().trim());
        String pathList = imagesJson;
        ArrayList<UserModel> userList = (ArrayList<UserModel>) binding.etContent.getRealUserList();
        String userIds = getUserIds(userList);
        String topicInfo = getTopicIds((ArrayList) binding.etContent.getRealTopicList());

        // With no text and no images it returns silently, without a toast.
        if (StringUtils.isEmpty(dynamicContent) && StringUtils.isEmpty(pathList)) {
            hideWaitDialog();
            return;
        }

        if (NetworkUtils.isNetworkAvailable()) {
            if (!isContentValid(dynamicContent)) {
                hideWaitDialog();
                return;
            }
            // The posted text comes from the mention builder; dynamicContent serves only the empty
            // and validity checks.
            String mentionText = getContentWithUsers(userList);
            mentionText = HtmlEscaper.escape(mentionText);
            Spanned share = null;
            // shareTitle may hold HTML; parsing it and calling toString keeps only the text, e.g.
            // "<b>Math</b>" becomes "Math".
            if (!StringUtils.isEmpty(shareTitle)) {
                share = Html.fromHtml(shareTitle);
            }
            String shareTitleStr = "";
            if (share != null) {
                shareTitleStr = share.toString();
            }
            DeliverDynamic deliverDynamic = DeliverDynamic.createInstance(
                    mentionText, pathList, userIds, topicInfo, shareId, shareType, shareTitleStr);
            if (shareSummary != null) {
                // The summary travels as its Gson JSON form and is attached only when that string
                // is non-empty.
                String shareSummaryStr = new Gson().toJson(shareSummary);
                if (!StringUtils.isEmpty(shareSummaryStr)) {
                    deliverDynamic.setShareSummary(shareSummaryStr);
                }
            }
            mDynamicModel.sendDynamic(deliverDynamic, this);
        } else {
            hideWaitDialog();
            ToastUtils.showSystemToast(this, getResources().getString(R.string.error_network_request));
        }
    }

    @Override
    protected void setContentHint() {
        binding.etContent.setHint("说说将资料分享给同学的原因");
    }

    public void showShareSummary() {
        // The card is always made visible; title and image are filled only when non-empty.
        binding.shareSummaryLayout.summaryRoot.setVisibility(View.VISIBLE);
        if (!StringUtils.isEmpty(shareTitle)) {
            binding.shareSummaryLayout.summaryTitle.setText(shareTitle);
        }
        if (!StringUtils.isEmpty(shareImage)) {
            // Absolute URLs load with a placeholder; other values are prefixed with
            // ApiUrls.baseUrl, so "/img/a.png" loads baseUrl + "/img/a.png".
            if (shareImage.startsWith("http")) {
                ImageLoader.load(this, shareImage, binding.shareSummaryLayout.summaryImage, R.drawable.book_occupying_img);
            } else {
                ImageLoader.load(this, ApiUrls.baseUrl + shareImage, binding.shareSummaryLayout.summaryImage);
            }
        }

        // A sale price of 0 still shows as ¥0, while the original price must be above 0 or its
        // view is hidden; e.g. an original price of "0" hides it.
        if (!StringUtils.isEmpty(salePrice) && Double.parseDouble(salePrice) >= 0) {
            binding.shareSummaryLayout.salePriceText.setText("¥" + salePrice);
        }

        if (!StringUtils.isEmpty(originalPrice) && Double.parseDouble(originalPrice) > 0) {
            binding.shareSummaryLayout.originalPriceText.setText("¥" + originalPrice);
        } else {
            binding.shareSummaryLayout.originalPriceText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent();
        showShareSummary();
    }
}
