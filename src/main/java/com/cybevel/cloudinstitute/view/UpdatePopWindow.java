/*
 * Shows a full-screen popup that lists an update's version notes and lets the user start
 * downloading the new package or close it. The constructor stores the update data and context,
 * then init inflates the layout, wires both buttons to onClick and fills the description list
 * through setData. Tapping update first notifies the optional start listener, then dismisses the
 * popup and hands the package URL to the system DownloadManager. The id of the queued download is
 * saved in preferences, and closing only dismisses.
 */
package com.cybevel.cloudinstitute.view;

import android.app.DownloadManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.data.UpdateBean;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.ResourceUtils;

public class UpdatePopWindow extends PopupWindow implements View.OnClickListener {

    private View rootView;
    private Context mContext;

    private Button btn_update;
    private ImageView btn_close;

    private UpdateBean updateBean;

    private LinearLayout ll_update_description;
    private UpdateDescriptionView updateDescriptionView;

    private DownloadManager downloadManager;


    public UpdatePopWindow(Context context, UpdateBean updateBean) {
        super(context);
        this.updateBean = updateBean;
        this.mContext = context;
        // Must run after both fields are assigned, because init reads mContext and setData reads
        // updateBean.
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the layout params of the XML root are ignored, so the popup's own
        // width and height below decide its size.
        rootView = inflater.inflate(R.layout.view_update_popwindow, null);
        btn_close = (ImageView) rootView.findViewById(R.id.btn_close);
        ll_update_description = (LinearLayout) rootView.findViewById(R.id.ll_update_description);
        btn_update = (Button) rootView.findViewById(R.id.btn_update);
        btn_update.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        setContentView(rootView);
        // 窗口大小
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Both dimensions are MATCH_PARENT, so the popup covers the whole screen and its
        // translucent background acts as a dim overlay behind the content.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow是否能响应外部点击事件
        setFocusable(true);
        // 设置取消PopupWindow的背景半透明
        setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColorById(R.color.black_tran)));
        // Runs last because it adds rows to ll_update_description, which exists only after
        // inflation.
        setData();
    }

    private void downloadAPK() {
        // The request saves to the public Downloads directory under a fixed file name. It shows a
        // notification while running and after completion, and is typed as an Android package so
        // the finished file opens as an installable app.
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateBean.getDownloadPath()));
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "Cybevel.apk");
        request.setTitle(mContext.getResources().getString(R.string.app_name));
        request.setDescription("下载更新");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        ToastUtils.showSystemToast(mContext, "正在下载....");
        long id = downloadManager.enqueue(request);
        // The id returned by enqueue identifies this download within DownloadManager, and it is
        // kept under "DOWNLOAD_ID" so it outlives this popup.
        SpUtils.putLong(mContext, "DOWNLOAD_ID", id);
    }

    private void setData() {
        // The null check must come first because the size check dereferences updateBean; with no
        // notes the description area stays empty.
        if (updateBean == null || updateBean.getVersionNotes().size() == 0) {
            return;
        }
        for (int i = 0; i < updateBean.getVersionNotes().size(); i++) {
            // Adds one row per note in list order; the field holds only the most recent row.
            updateDescriptionView = new UpdateDescriptionView(mContext, updateBean.getVersionNotes().get(i));
            ll_update_description.addView(updateDescriptionView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update:
                // The listener runs before the popup is dismissed and before the download is
                // queued.
                if (mOnUpdateStartListener != null) {
                    mOnUpdateStartListener.onStart();
                }
                dismiss();
                downloadAPK();
                break;
            case R.id.btn_close:
                dismiss();
                break;
            default:
        }
    }

    /**
     * Optional; while it is null, the update tap only dismisses the popup and downloads.
     */
    private OnUpdateStartListener mOnUpdateStartListener;

    public void setOnUpdateStartListener(OnUpdateStartListener onUpdateStartListener) {
        mOnUpdateStartListener = onUpdateStartListener;
    }

    /**
     * 开始下载更新回调接口
     */
    public interface OnUpdateStartListener {
        void onStart();
    }
}
