/*
 * Shows a "publish succeeded" screen on the payment-result layout, using the title, shareId and
 * shareSummary passed in the intent. loadIntentData must run before initViews, which reads the
 * title. The main button opens PostTradeDynamicActivity with shareType 8 and the same data, and
 * both the button and the back control then close this screen.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityPaymentResultBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.event.PublishSuccessEvent;
import com.cybevel.cloudinstitute.util.StringUtils;

public class PublishSuccessActivity extends DataBindingBaseActivity<ActivityPaymentResultBinding> {

    private String title;
    private int shareId;
    private PublishSuccessEvent shareSummary;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_payment_result;
    }

    /**
     * A missing shareId becomes -1; the title and shareSummary stay null when absent.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            shareId = intent.getIntExtra("shareId", -1);
            title = intent.getStringExtra("title");
            shareSummary = (PublishSuccessEvent) intent.getSerializableExtra("shareSummary");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentData();
        initViews();
    }

    private void initViews() {
        getTitleBar().setVisibility(View.GONE);
        binding.tvTitle.setText("发布成功");
        binding.ivPay.setBackgroundResource(R.drawable.icon_ye);
        binding.tvExamName.setText("发布成功");
        // The product line keeps its layout text unless a title was passed.
        if (!StringUtils.isEmpty(title)) {
            binding.tvOrderName.setText("产品名称：" + title);
        }
        binding.btnSeekBuy.setText("分享至考友圈");
        binding.btnSeekBuy.setOnClickListener(this);
        binding.login1Back.setOnClickListener(this);
    }

    @Override
    protected boolean shouldShowTitleBar() {
        return true;
    }

    /**
     * After super.onClick, only the back and share ids reach finish(); any other id returns first,
     * so the screen stays open.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.login1_back:
                break;
            case R.id.btn_seek_buy:
                Intent shareIntent = new Intent(this, PostTradeDynamicActivity.class);
                shareIntent.putExtra("shareType", 8);
                shareIntent.putExtra("shareTitle", title);
                shareIntent.putExtra("shareId", shareId);
                // shareSummary is attached only when present, so the target sees the extra as
                // absent rather than null.
                if (shareSummary != null) {
                    shareIntent.putExtra("shareSummary", shareSummary);
                }
                startActivity(shareIntent);
                break;
            default:
                return;
        }
        finish();
    }
}
