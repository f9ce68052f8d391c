/*
 * Loads the notice classification list and paged notice lists. loadNoticeClassifyList sends the
 * main category id and reports through LoadNoticeClassifyListListener, forwarding the HttpUtil
 * onAfter hook as loadNoticeClassifyAfter. loadPageNoticeList sends a classify id, page number and
 * fixed page size, and echoes flagRefresh back unchanged so the caller can tell which request
 * finished.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.ClassifyListData;
import com.cybevel.cloudinstitute.data.PageNoticeListBean;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * des:公告列表
 */

public class NoticeListModel {

    /**
     * 加载公告分类列表
     */
    public void loadNoticeClassifyList(final LoadNoticeClassifyListListener listener) {
        // The variable named uid holds the main category id, which is sent as categoryId; no user
        // id goes into this request.
        int uid = BaseApplication.getInstance().getMainCategoryId();
        HttpParamsMap map = new HttpParamsMap();
        map.put("categoryId", String.valueOf(uid));
        HttpUtil.request(ApiUrls.NOTICE_CLASSIFY_LIST, map, new HttpUtil.ResponseCallback<ClassifyListData>() {

            @Override
            public void onResponse(ClassifyListData classifyListData) {
                if (classifyListData != null && classifyListData.getCode() == 1) {
                    listener.loadNoticeClassifyListSuccess(classifyListData);
                } else {
                    // Failure is always reported with null, both here and on a transport error, so
                    // implementations must not rely on its argument.
                    listener.loadNoticeClassifyFailure(null);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadNoticeClassifyFailure(null);
            }

            @Override
            public void onAfter() {
                // The base onAfter runs first, then the listener hook.
                super.onAfter();
                listener.loadNoticeClassifyAfter();
            }
        });
    }

    public interface LoadNoticeClassifyListListener {
        void loadNoticeClassifyListSuccess(ClassifyListData classifyListData);

        void loadNoticeClassifyFailure(ClassifyListData classifyListData);

        void loadNoticeClassifyAfter();
    }

    /**
     * Page size sent as pageSize; for example, page 3 is requested as pageNum 3 with pageSize 10.
     */
    private static final int LIMIT = 10;

    /**
     * 加载分页数据
     */
    public void loadPageNoticeList(int classifyId, final boolean flagRefresh, int page, final LoadPageNoticeListListener listener) {
        int category_id = BaseApplication.getInstance().getMainCategoryId();
        HttpParamsMap map = new HttpParamsMap();
        // The request carries only classify_id, pageNum and pageSize, with no uid or category id.
        map.put("classify_id", String.valueOf(classifyId));
        map.put("pageNum", String.valueOf(page));
        map.put("pageSize", String.valueOf(LIMIT));
        HttpUtil.request(ApiUrls.NOTICE_PAGE_LIST, map, new HttpUtil.ResponseCallback<PageNoticeListBean>() {

            @Override
            public void onResponse(PageNoticeListBean pageNoticeListBean) {
                // Any non-null body counts as success without a code check; only a null body or a
                // transport error reports failure.
                if (pageNoticeListBean != null) {
                    listener.loadPageNoticeListSuccess(flagRefresh, pageNoticeListBean);
                } else {
                    listener.loadPageNoticeListFailure(flagRefresh);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadPageNoticeListFailure(flagRefresh);
            }
        });
    }

    public interface LoadPageNoticeListListener {
        void loadPageNoticeListSuccess(boolean flagRefresh, PageNoticeListBean pageNoticeListBean);

        void loadPageNoticeListFailure(boolean flagRefresh);
    }

}
