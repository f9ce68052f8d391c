/*
 * Uploads a list of picked images in sequence by chaining callbacks: uploadFrom sends the image at
 * index, and its success handler records the result and calls uploadFrom for index + 1. When the
 * index passes the end, the collected records go to the listener as JSON, and any failure stops
 * the chain. The overloads default the type to 0 and copy the list first.
 */
package com.cybevel.cloudinstitute.util;

import android.graphics.BitmapFactory;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.FileWidthHeightData;
import com.cybevel.cloudinstitute.model.UploadImgModel;
import com.google.gson.Gson;
import com.luck.picture.lib.entity.LocalMedia;

import net.sourceforge.simcpux.Md5Util2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads picked pictures one after the other and hands back their info as JSON: a list of
 * FileWidthHeightData with the server path, the size, the order and the MD5 of the file sent.
 */
public class ImageUploadUtil {

    /** Hears the end of an upload; tag is the one the upload was started with. */
    public interface ImageUploadListener {
        void onUploadSuccess(String imgInfoJson, String tag);

        void onUploadFailure();
    }

    public static void upload(List<LocalMedia> medias, ImageUploadListener listener, String tag) {
        upload(medias, 0, listener, tag);
    }

    /** type tells the server what the pictures are for. */
    public static void upload(List<LocalMedia> medias, int type, ImageUploadListener listener, String tag) {
        // The list is copied so that changes the caller makes during the upload cannot shift the
        // indexes.
        uploadFrom(new ArrayList<LocalMedia>(medias), 0, type, new ArrayList<FileWidthHeightData>(), listener, tag);
    }

    private static void uploadFrom(final List<LocalMedia> medias, final int index, final int type,
                                   final List<FileWidthHeightData> done, final ImageUploadListener listener, final String tag) {
        // An empty list ends here at once, with "[]" as the JSON.
        if (index >= medias.size()) {
            listener.onUploadSuccess(new Gson().toJson(done), tag);
            return;
        }
        final File file = UploadImgModel.createImgFile(medias.get(index));
        new UploadImgModel(BaseApplication.getAppContext()).uploadImg(type, file, new UploadImgModel.UploadImgListener() {
            @Override
            public void uploadImgSuccess(String imgPath, String imgId) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Only the header is read, so the size comes without decoding the pixels; if the
                // file cannot be decoded, outWidth and outHeight are -1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imgPath, options);
                // The index is kept as the image's place in the picked list.
                FileWidthHeightData data = new FileWidthHeightData(options.outWidth, options.outHeight, index);
                data.setPath(imgId);
                data.setMd5String(Md5Util2.getFileMd5(imgPath));
                done.add(data);
                uploadFrom(medias, index + 1, type, done, listener, tag);
            }

            @Override
            public void uploadImgFailure() {
                // Images already sent are not reported: the listener gets no JSON, and the
                // remaining images are not tried.
                listener.onUploadFailure();
            }
        });
    }
}
