/*
 * Wraps three server calls for an exam-point screen: adding a test item to the user's collection,
 * removing it, and loading the exam-point page list. Each call builds a form map with the
 * signed-in user's id from BaseApplication and posts it through HttpUtil. It reports back through
 * one of the three listener interfaces: a non-null parsed body counts as success, and a null body
 * or a Volley error counts as failure. The list load can instead answer at once from the page
 * cache kept by AppManager.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.Base;
import com.cybevel.cloudinstitute.data.ExamPointPageBean;
import com.cybevel.cloudinstitute.util.AppManager;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * 试题收藏取消收藏model
 */
public class ExamPointDetailModel {

    /**
     * Lets a caller toggle with one listener: true adds the item and false removes it, with the
     * removal's DelCollectListener results forwarded unchanged to the CollectListener's success
     * and failure methods.
     */
    public void collect(boolean collect, int testItemId, final CollectListener listener) {
        if (collect) {
            collect(testItemId, listener);
        } else {
            delCollect(testItemId, new DelCollectListener() {
                @Override
                public void delCollectSuccess(Base base) {
                    listener.collectSuccess(base);
                }

                @Override
                public void delCollectFailure() {
                    listener.collectFailure();
                }
            });
        }
    }

    public void collect(int testItemId, final CollectListener listener) {
        HttpParamsMap param = new HttpParamsMap();
        int uid = BaseApplication.getInstance().getUserId();
        param.put("testitemsId", String.valueOf(testItemId));
        param.put("uid", String.valueOf(uid));

        HttpUtil.post(ApiUrls.COLLECT_TEST_ITEM, param, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base result) {
                // Success here only needs a parsed body; the server code inside Base is not
                // checked, so callers must read it themselves.
                if (result != null) {
                    listener.collectSuccess(result);
                } else {
                    listener.collectFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.collectFailure();
            }
        });
    }

    public void delCollect(int testItemId, final DelCollectListener listener) {
        HttpParamsMap param = new HttpParamsMap();
        int uid = BaseApplication.getInstance().getUserId();
        param.put("testitemsId", String.valueOf(testItemId));
        param.put("uid", String.valueOf(uid));

        HttpUtil.post(ApiUrls.DEL_COLLECT_TEST_ITEM, param, new HttpUtil.ResponseCallback<Base>() {
            @Override
            public void onResponse(Base result) {
                if (result != null) {
                    listener.delCollectSuccess(result);
                } else {
                    listener.delCollectFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.delCollectFailure();
            }
        });
    }

    public void loadCustomListData(boolean loadLocal, int category, int testType, final LoadCustomListListener listener) {
        // The cache is keyed by category and is read even when loadLocal is false. It is returned
        // only when loadLocal is true and both the page and its data are non-null; otherwise the
        // request goes to the network, and this method does not store the network result in that
        // cache.
        ExamPointPageBean examPointPageBean = AppManager.getInstance().getCachedPage(category);
        if (loadLocal && examPointPageBean != null && examPointPageBean.getData() != null) {
            listener.loadCustomListSuccess(examPointPageBean);
            return;
        }

        HttpParamsMap param = new HttpParamsMap();
        int uid = BaseApplication.getInstance().getUserId();
        // A negative category sends no id, e.g. category -1 posts only uid, packageId, version and
        // lastStudy.
        if (category >= 0) {
            param.put("id", String.valueOf(category));
        }
        param.put("uid", String.valueOf(uid));
        param.put("packageId", String.valueOf(testType));
        param.put("version", String.valueOf("1.4.1"));
        param.put("lastStudy", String.valueOf(0));

        HttpUtil.post(ApiUrls.EXAM_POINT_LIST, param, new HttpUtil.ResponseCallback<ExamPointPageBean>() {
            @Override
            public void onResponse(ExamPointPageBean result) {
                if (result != null) {
                    listener.loadCustomListSuccess(result);
                } else {
                    listener.loadCustomListFailure();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.loadCustomListFailure();
            }
        });
    }

    public interface CollectListener {
        void collectSuccess(Base base);
        void collectFailure();
    }

    public interface DelCollectListener {
        void delCollectSuccess(Base base);
        void delCollectFailure();
    }

    public interface LoadCustomListListener {
        void loadCustomListSuccess(ExamPointPageBean pages);
        void loadCustomListFailure();
    }
}
