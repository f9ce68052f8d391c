package com.cybevel.cloudinstitute.model;

import android.content.Context;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads an image file to the server. The listener gets the local path of the file and the
 * server path of the stored image.
 */
public class UploadImgModel {
    private Context context;

    public interface UploadImgListener {
        void uploadImgSuccess(String imgPath, String imgId);

        void uploadImgFailure();
    }

    public UploadImgModel(Context context) {
        this.context = context;
    }

    /** The file to upload for a picked image: the compressed copy when there is one. */
    public static File createImgFile(LocalMedia media) {
        String path = media.isCompressed() && !StringUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
        return new File(path);
    }

    public void uploadImg(File file, UploadImgListener listener) {
        uploadImg(0, file, listener);
    }

    public void uploadHeaderImg(File file, UploadImgListener listener) {
        uploadImg(3, file, listener);
    }

    /** Uploads the file; type tells the server what the image is for. */
    public void uploadImg(int type, final File file, final UploadImgListener listener) {
        String data;
        try {
            data = Base64.encodeToString(read(file), Base64.NO_WRAP);
        } catch (IOException e) {
            listener.uploadImgFailure();
            return;
        }
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("type", String.valueOf(type));
        params.put("fileName", file.getName());
        params.put("img", data);
        HttpUtil.post(ApiUrls.UPLOAD_IMG, params, new HttpUtil.ResponseCallback<UploadResult>() {
            @Override
            public void onResponse(UploadResult response) {
                if (response != null && response.code == 1 && !StringUtils.isEmpty(response.path)) {
                    listener.uploadImgSuccess(file.getAbsolutePath(), response.path);
                } else {
                    listener.uploadImgFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.uploadImgFailure();
            }
        });
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    /** The server's answer: the path of the stored image. */
    static class UploadResult {
        int code;
        String path;
    }
}
