/*
 * The state flows in order. get stores the server's UpdateBean, start needs it to build the
 * window, and the window's start listener registers a receiver for finished downloads. The
 * receiver is kept in a field so it is registered only once and can be removed by
 * unregisterReceiver. The owner must call unregisterReceiver before its context goes away. The
 * same context serves the request, the window and the receiver.
 */
package com.cybevel.cloudinstitute.model;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.UpdateBean;
import com.cybevel.cloudinstitute.util.ActivityUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.UpdatePopWindow;

/**
 * The app's update: get asks the server for its newest version, start offers it in the update
 * window, whose button downloads the package. A finished download is opened for installing until
 * unregisterReceiver is called.
 */
public class UpdateModel {
    private Context mContext;
    /**
     * Set by get on any parsed reply, newer or not. start shows the window only once this is set.
     */
    private UpdateBean updateBean;
    /**
     * Non-null exactly while it is registered with mContext.
     */
    private BroadcastReceiver downloadReceiver;

    public UpdateModel(Context context) {
        this.mContext = context;
    }

    /**
     * The listener hears the server's version and whether it is newer than the installed one. A
     * failed check is not reported.
     */
    public void get(final OnUpdateListener listener) {
        HttpUtil.request(ApiUrls.UPDATE_VERSION, new HttpParamsMap(), new HttpUtil.ResponseCallback<UpdateBean>() {
            @Override
            public void onResponse(UpdateBean response) {
                if (response != null) {
                    updateBean = response;
                    // Newer means a strictly larger versionCode; e.g. 12 on the server against 11
                    // installed gives true, and 11 against 11 gives false.
                    listener.update(response, response.getVersionCode() > installedVersionCode());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /** Shows the update window over the screen, once get has found a version. */
    public void start() {
        // The window needs a live Activity to attach to. A plain Context, or an activity that is
        // no longer alive, gets no window.
        if (updateBean == null || !(mContext instanceof Activity) || !ActivityUtils.isActivityAlive(mContext)) {
            return;
        }
        UpdatePopWindow window = new UpdatePopWindow(mContext, updateBean);
        window.setOnUpdateStartListener(new UpdatePopWindow.OnUpdateStartListener() {
            @Override
            public void onStart() {
                // The receiver is registered only when the user starts the download, so no
                // completion broadcast is heard before that.
                registerReceiver();
            }
        });
        // Anchored on the activity's decor view and centred on the screen.
        window.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void unregisterReceiver() {
        // The field is cleared after unregistering, so a second call does nothing. Unregistering a
        // receiver that is not registered makes Android throw.
        if (downloadReceiver != null) {
            mContext.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
    }

    private void registerReceiver() {
        // Keeps a second receiver from being added when the update button is pressed again.
        if (downloadReceiver != null) {
            return;
        }
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The id comes from the broadcast, with -1 when the extra is missing.
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri uri = downloadManager.getUriForDownloadedFile(id);
                // Null means the download manager has no finished file for this id, so nothing is
                // opened.
                if (uri != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // The MIME type comes from the download manager, so the system can pick the
                    // app that handles the package.
                    install.setDataAndType(uri, downloadManager.getMimeTypeForDownloadedFile(id));
                    // NEW_TASK is needed because the receiver's context need not be an activity.
                    // The read grant lets the opening app read the content URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(install);
                }
            }
        };
        mContext.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private int installedVersionCode() {
        try {
            // The version code of this app as installed.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 when the app's own package cannot be found, so any server version above 0 then
            // counts as newer.
            return 0;
        }
    }

    public interface OnUpdateListener {
        void update(UpdateBean updateBean, boolean isUpdate);
    }
}
