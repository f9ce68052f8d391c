/*
 * Fetches the first book-page entry for a category as the current user, and hands it to
 * LoadBookPageListener along with the category id it was requested for.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.BookPageData;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

public class BookModel {


    public void loadBookPage(final int categoryId, final LoadBookPageListener listener) {
        HttpParamsMap paramsMap = new HttpParamsMap();
        // A negative categoryId leaves the field out of the request; 0 and above are sent.
        if (categoryId >= 0) {
            paramsMap.put("categoryId", String.valueOf(categoryId));
        }
        int uid = BaseApplication.getInstance().getUserId();
        // Asks for page 1 with a page size of 1, plus isHadElite set to "1".
        paramsMap.put("page", String.valueOf(1));
        paramsMap.put("uid", String.valueOf(uid));
        paramsMap.put("pageSize", String.valueOf(1));
        paramsMap.put("isHadElite", "1");
        HttpUtil.post(ApiUrls.BOOK_PAGE_URL, paramsMap, new HttpUtil.ResponseCallback<BookPageData>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadBookPageFailure();
            }

            @Override
            public void onResponse(BookPageData response) {
                // Any non-null response counts as success without its code being checked.
                // categoryId is passed back so a listener handling several requests can tell the
                // results apart.
                if (null != response) {
                    listener.loadBookPageSuccess(response, categoryId);
                } else {
                    listener.loadBookPageFailure();
                }
            }
        });
    }

    public interface LoadBookPageListener {
        void loadBookPageSuccess(BookPageData response, int categoryId);

        void loadBookPageFailure();
    }
}
