/*
 * Scans QR codes with a camera capture fragment placed in fl_my_container, or decodes an image
 * picked from the gallery through the title bar's right button. Decoding uses CodeUtils, and a
 * decoded result opens CommonWebViewActivity with the decoded text. Without the camera permission,
 * onCreate requests it with code 124 and returns early, so the capture fragment is added only in
 * onEasyPermissionGranted. The gallery pick uses request code 112, which onActivityResult matches.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.ActivityQrcodeLayoutBinding;
import com.cybevel.cloudinstitute.base.DataBindingBaseActivity;
import com.cybevel.cloudinstitute.permission.PermissionHelper;
import com.cybevel.cloudinstitute.util.UriUtil;
import com.cybevel.cloudinstitute.util.analytics.StatisticsUtil2;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

/**
 * 二维码界面
 */

public class QRCodeActivity extends DataBindingBaseActivity<ActivityQrcodeLayoutBinding> implements TitleBar
        .OnRightButtonListener, CodeUtils.AnalyzeCallback {
    private TitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = initTitleBar();
        setTitle("扫一扫");
        titleBar.setVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
        titleBar.setRight("相册");
        titleBar.setOnRightButtonListener(this);
        String[] perms = {Manifest.permission.CAMERA};
        // The early return stops a capture fragment from being created before the camera
        // permission exists; the grant callback adds it instead.
        if (!PermissionHelper.hasPermissions(context, perms)) {
            requestPermission(124, perms, getString(R.string.camera_contacts), this);
            return;
        }
        CaptureFragment captureFragment = new CaptureFragment();
        // Binds the custom camera layout to the fragment's arguments; it must come before the
        // fragment is committed.
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container,
                captureFragment).commit();
    }

    /**
     * Right title button: opens any openable image, and onActivityResult matches it by code 112.
     */
    @Override
    public void onClick() {
        StatisticsUtil2.onEvent("bkt_mine_scan_photo_click");
        Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT); //"android.intent.action.GET_CONTENT"
        innerIntent.addCategory(Intent.CATEGORY_OPENABLE);
        innerIntent.setType("image/*");
        startActivityForResult(innerIntent, 112);
    }

    @Override
    public void onEasyPermissionDenied(int requestCode, String... perms) {
        // On denial the user is pointed to the system settings screen to grant the permission by
        // hand.
        PermissionHelper.showSettingsDialog(this, "没有权限访问本地文件，请在设置权限页面设置权限", perms);
    }

    /**
     * Repeats the fragment setup from onCreate, because onCreate returned before doing it.
     */
    @Override
    public void onEasyPermissionGranted(int requestCode, String... perms) {
        CaptureFragment captureFragment = new CaptureFragment();
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_camera);
        captureFragment.setAnalyzeCallback(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container,
                captureFragment).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so only a non-null data Intent decides whether decoding runs.
        if (requestCode == 112 && data != null) {
            Uri uri;
            uri = data.getData();
            try {
                // The picked Uri is turned into a file path for analyzeBitmap; any exception from
                // either call is caught and only printed.
                CodeUtils.analyzeBitmap(UriUtil.toFilePath(this, uri), new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeFailed() {
                    }

                    @Override
                    public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                        // Gallery results open the web page with four arguments, while camera
                        // results pass an extra true.
                        CommonWebViewActivity.start(context, "", "活动", result);
                    }

                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAnalyzeSuccess(Bitmap bitmap, String result) {
        CommonWebViewActivity.start(context, "", "活动", result, true);
    }

    /**
     * A failed camera decode does nothing, so the scanner just keeps running.
     */
    @Override
    public void onAnalyzeFailed() {

    }
}
