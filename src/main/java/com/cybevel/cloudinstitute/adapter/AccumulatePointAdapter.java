/*
 * Shows a list of apps from AccumulatePointBean items and lets each row's download button hand an
 * APK download to the system DownloadManager. convert looks up the row's views and passes the item
 * and those views to AccumulatePointModel for display. It also attaches a click listener that
 * builds a download request from the item's download_url. downloadFileName turns that same value
 * into the saved file name. The manager and the last request id are kept in fields shared by every
 * row.
 */
package com.cybevel.cloudinstitute.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.base.adapter.BaseListAdapter;
import com.cybevel.cloudinstitute.base.adapter.CommonViewHolder;
import com.cybevel.cloudinstitute.data.AccumulatePointBean;
import com.cybevel.cloudinstitute.model.AccumulatePointModel;
import com.cybevel.cloudinstitute.util.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 积累积分适配器
 */
public class AccumulatePointAdapter extends BaseListAdapter<AccumulatePointBean> {

    /**
     * Overwritten by every enqueue from any row, so it holds the id of the most recently started
     * download only.
     */
    private long downloadId;
    private DownloadManager downloadManager;

    public AccumulatePointAdapter(Context context, List<AccumulatePointBean> bannerImages, int resId) {
        super(context, bannerImages, resId);
    }

    @Override
    public void convert(CommonViewHolder holder, final AccumulatePointBean item) {
        TextView tvAppName = (TextView) holder.getView(R.id.tv_app_name);
        TextView tvAppCategory = (TextView) holder.getView(R.id.tv_app_category);
        ImageView ivIcon = (ImageView) holder.getView(R.id.iv_app_icon);
        Button btnDownload = (Button) holder.getView(R.id.btn_downlaod);
        // A new listener is set on every bind, replacing the one left by whatever item the
        // recycled row showed before, so the button always downloads the item currently bound.
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //实现下载
                downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://www.downloads.example/app/" + item.getDownload_url()));
                String fileName = downloadFileName(item.getDownload_url());
                // When no usable name can be derived, no destination is set and the request keeps
                // DownloadManager's default location.
                if (fileName != null) {
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                }
                request.setTitle(context.getResources().getString(R.string.app_name));
                request.setDescription("下载" + item.getApp_name());
                // The notification stays visible after completion, which is the only place the
                // user sees progress; the toast below appears as soon as the request is queued.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                request.setMimeType("application/vnd.android.package-archive");
                ToastUtils.showCustomToast(context, "正在下载....");
                downloadId = downloadManager.enqueue(request);
            }
        });

        //数据展示
        AccumulatePointModel.setAccumulatePointItem(item, tvAppName, tvAppCategory, ivIcon);
    }

    /**
     * Keeps only the last path segment, so "apps/demo.apk" becomes "demo.apk" and the file lands
     * directly in the public Downloads folder. null, empty, "." and ".." return null so the caller
     * skips the destination.
     */
    private static String downloadFileName(String downloadUrl) {
        if (downloadUrl == null) {
            return null;
        }
        String name = new File(downloadUrl).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }
}
