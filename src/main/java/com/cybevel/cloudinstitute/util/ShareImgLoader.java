/*
 * Fetches share-image data over HTTP and hands it to a listener. It also has a static helper that
 * sizes an image view as a full-width banner. The constructor sends the request at once, and
 * onResponse calls the listener directly, so setListener must be called before the response
 * arrives. Error responses are ignored.
 */
package com.cybevel.cloudinstitute.util;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.ShareImgData;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.HashMap;

public class ShareImgLoader {
    private OnShareImgListener listener;
    /**
     * This is sent as the "tag" request parameter. Nothing in this class changes it, so it is
     * always "0".
     */
    private int requestTag = 0;

    public ShareImgLoader() {
        requestShareImg();
    }

    /**
     * 动态布局调整某些图片的显示尺寸，截取宽高度3.5倍
     * @param imageView
     */
    public static void adjustImageSize(ImageView imageView) {
        int screenWidth = DensityUtil.getScreenWidth();
        imageView.getLayoutParams().width = screenWidth;
        // For example, a 1080-pixel-wide screen gives a height of 308, because 1080 / 3.5 = 308.57
        // is truncated by the int cast.
        imageView.getLayoutParams().height = (int) (screenWidth / 3.5);
        imageView.requestLayout();
    }

    public void requestShareImg() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tag", String.valueOf(requestTag));
        HttpUtil.request(ApiUrls.shareImgUrl, params, new HttpUtil.ResponseCallback<ShareImgData>() {
            @Override
            public void onResponse(ShareImgData response) {
                // This runs on the HTTP library's response callback, so the listener must already
                // be set by then.
                listener.onShareImg(response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    public void setListener(OnShareImgListener listener) {
        this.listener = listener;
    }

    public interface OnShareImgListener {
        void onShareImg(ShareImgData shareImgData);
    }
}
