/*
 * Each upload reads the whole file into memory, Base64-encodes it into the form parameters with
 * the user id and the file name, and sends it through ApiRequest. The public upload methods differ
 * only in their extra parameters and in which reply key holds the stored picture: "path" for
 * ordinary pictures and "name" for avatars. createImgFile picks which local file of a picked
 * picture is sent.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;
import android.util.Base64;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.network.ApiRequest;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.luck.picture.lib.entity.LocalMedia;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads a picture to the server. The listener gets the local file's path and the server's
 * address of the stored picture; an avatar is answered with its file name only, as it lies in the
 * avatar folder (ApiUrls.IMG_ROOT + ApiUrls.IMG_DIR).
 */
public class UploadImgModel {

    public interface UploadImgListener {
        void uploadImgSuccess(String localPath, String imgUrl);

        void uploadImgFailure();
    }

    public UploadImgModel(Context context) {
    }

    /** The file to send for a picked picture: its compressed copy, else its cropped one, else itself. */
    public static File createImgFile(LocalMedia media) {
        // The order matters: a picture that is both cropped and compressed sends its compressed
        // file.
        if (media.isCompressed()) {
            return new File(media.getCompressPath());
        }
        if (media.isCut()) {
            return new File(media.getCutPath());
        }
        return new File(media.getPath());
    }

    /** Uploads a picture of the given kind (e.g. 1 goods, 2 identity card). */
    public void uploadImg(int type, File file, UploadImgListener listener) {
        // The type travels as text alongside the image fields that upload adds.
        HttpParamsMap params = new HttpParamsMap();
        params.put("type", String.valueOf(type));
        upload(file, params, "path", listener);
    }

    /**
     * Works like the typed variant but sends no type key.
     */
    public void uploadImg(File file, UploadImgListener listener) {
        upload(file, new HttpParamsMap(), "path", listener);
    }

    /** Uploads the user's new avatar. */
    public void uploadHeaderImg(File file, UploadImgListener listener) {
        HttpParamsMap params = new HttpParamsMap();
        // Slashes are stripped from the folder name; e.g. a folder of "/head/" is sent as "head".
        params.put("dir", ApiUrls.IMG_DIR.replace("/", ""));
        upload(file, params, "name", listener);
    }

    private void upload(final File file, HttpParamsMap params, final String answerKey, final UploadImgListener listener) {
        byte[] data;
        try {
            // A read failure is reported at once, and no request is made.
            data = readAll(file);
        } catch (IOException e) {
            listener.uploadImgFailure();
            return;
        }
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        params.put("fileName", file.getName());
        // NO_WRAP keeps the Base64 text on one line, where the default flags would add line
        // breaks. The encoded text is about four thirds of the file's size, e.g. about 4 MB for a
        // 3 MB picture.
        params.put("img", Base64.encodeToString(data, Base64.NO_WRAP));
        ApiRequest request = new ApiRequest();
        request.request(ApiUrls.UPLOAD_IMG, params);
        request.setCallback(new ApiRequest.ApiCallback() {
            @Override
            public void onResponse(JSONObject response) {
                // optInt gives 0 when the code is missing, so a reply without a code counts as a
                // failure.
                if (response != null && response.optInt("code") == 1) {
                    // optString gives an empty string when the key is missing, so a success can
                    // pass an empty address.
                    listener.uploadImgSuccess(file.getAbsolutePath(), response.optString(answerKey));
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

    private static byte[] readAll(File file) throws IOException {
        // Reads the file in 8 KB chunks; the finally block closes the stream on every path, errors
        // included.
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // The loop stops when read returns -1 at the end of the file.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
