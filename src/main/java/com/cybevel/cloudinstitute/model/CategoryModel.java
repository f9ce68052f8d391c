/*
 * Loads the category tree from a two-level cache: a static in-memory CategoryData shared by all
 * instances, and a CacheManager entry "splashactivity_categorydata". get serves a cached non-empty
 * copy unless the instance was built to reload; otherwise it posts to the server. setContent
 * stores fresh data in both caches and calls the CallBack. An optional JeaEmptyLayout receives
 * error-type codes along the way and can trigger a retry. setSelectedCategory edits selection
 * flags inside the memory cache, and getChildCategory separately fetches the children of the main
 * category.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.listener.OnResetListener;
import com.cybevel.cloudinstitute.data.CategoryChild;
import com.cybevel.cloudinstitute.data.CategoryChildList;
import com.cybevel.cloudinstitute.data.CategoryData;
import com.cybevel.cloudinstitute.data.ChildCategoryListData;
import com.cybevel.cloudinstitute.util.cache.CacheManager;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.empty.JeaEmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class CategoryModel {
    private Context mContext;
    /**
     * Holds the last CallBack passed to get; both setContent and the retry listener use it.
     */
    private CallBack callBack;
    private JeaEmptyLayout mErrorLayout;
    /**
     * Static, so one instance's successful load is seen by every CategoryModel and by
     * getCategoryData.
     */
    private static CategoryData categoryDataCache;
    /**
     * When true, get skips both caches and always asks the server.
     */
    private boolean mAgain;//是否重新加载数据
    private static final int SAVE_TIME = 5 * 60;

    public CategoryModel(Context context) {
        this.mContext = context;
    }

    public CategoryModel(Context context, boolean again) {
        mAgain = again;
        mContext = context;
    }

    /**
     * The reset listener re-runs get with the stored callBack. Before the first get, that field is
     * null and get returns at once. mErrorLayout is used right away, so it must be non-null for
     * this constructor.
     */
    public CategoryModel(boolean again, Context mContext, JeaEmptyLayout mErrorLayout) {
        this.mContext = mContext;
        this.mErrorLayout = mErrorLayout;
        this.mAgain = again;
        this.mErrorLayout.setOnRestListener(new OnResetListener() {
            @Override
            public void onReset() {
                get(callBack);
            }
        });
    }

    /**
     * 获取分类列表数据(包括缓存数据)
     */
    public static CategoryData getCategoryData(Context context) {
        // Checks memory first and falls back to the disk entry, which may be null. A disk hit is
        // not copied into the memory cache here.
        if (categoryDataCache != null) {
            return categoryDataCache;
        }
        return (CategoryData) CacheManager.getInstance(context).getAsObject("splashactivity_categorydata");
    }

    /**
     * 是否有categorydata缓存
     */
    public static boolean noCache(Context context) {
        return getCategoryData(context) == null;
    }

    /**
     * A non-empty list is written to disk, passed to the callback, and only then stored in memory.
     * An empty or missing list sets type 3, sets the no-data text and calls callBack.empty().
     * Because only non-empty data is cached, an empty answer never replaces earlier data.
     */
    private void setContent(boolean cache, final CategoryData data) {
        List<CategoryChildList> childLists = data.getCategoryList();
        if (null != childLists && (childLists == null || childLists.size() != 0)) {
            CacheManager.getInstance(mContext).put("splashactivity_categorydata", data);
            callBack.onResponse(cache, data);
            setErrorType(4);
            categoryDataCache = data;
        } else {
            setErrorType(3);
            if (mErrorLayout != null) {
                mErrorLayout.setNoDataContent("该类目暂无内容");
            }
            callBack.empty();
        }
    }

    private void setErrorType(int error) {
        if (mErrorLayout != null) {
            mErrorLayout.setErrorType(error);
        }
    }

    /**
     * 设置选中的二级分类
     */
    public void setSelectedCategory(ArrayList<CategoryChild> categoryChildArrayList) {
        // Without an in-memory copy there is nothing to update, and the disk cache is not touched.
        if (categoryDataCache == null || categoryChildArrayList == null) {
            return;
        }
        CategoryChild sample = null;
        // The parent id comes from the first selected child, and every entry is taken to share it.
        // For example, selected ids 7 and 9 under parent 2 set children 7 and 9 of parent 2 to 1
        // and its other children to 0; other parents stay unchanged. An empty list leaves parentId
        // at 0 and runs no inner loop, so no flag changes.
        int parentId = 0;
        if (categoryChildArrayList.size() > 0) {
            sample = categoryChildArrayList.get(0);
            if (sample != null) {
                parentId = sample.getParent_id();
            }
        }
        // Changes are made in place on the cached objects.
        ArrayList<CategoryChildList> categoryList = categoryDataCache.getCategoryList();
        if (categoryList != null) {
            int size = categoryList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    CategoryChildList categoryChildList = categoryList.get(i);
                    if (categoryChildList != null && categoryChildList.getId() == parentId) {
                        final ArrayList<CategoryChild> childList = categoryChildList.getChildList();
                        if (null != childList) {
                            int count = childList.size();
                            for (int j = 0; j < count; j++) {
                                CategoryChild currentChildCategoryChild = childList.get(j);
                                int id = currentChildCategoryChild.getId();
                                // Each child ends at 1 if any selected id matches and 0 otherwise:
                                // 0 is written on every miss, and the break on a match stops the
                                // loop before a later miss can overwrite the 1.
                                for (int k = 0; k < categoryChildArrayList.size(); k++) {
                                    if (id == categoryChildArrayList.get(k).getId()) {
                                        currentChildCategoryChild.setSelected(1);
                                        break;
                                    }
                                    currentChildCategoryChild.setSelected(0);
                                }
                            }
                        }
                        break;
                    }
                }
            }
            categoryDataCache.setCategoryList(categoryList);
        }
    }

    /**
     * 获取分类列表
     */
    public void get(CallBack callBack) {
        // Stored before the null check, so a null callback also turns the retry listener into a
        // no-op until get is called with a real one.
        this.callBack = callBack;
        if (callBack == null) {
            return;
        }
        // The layout is set to type 2 before any cache lookup or request.
        setErrorType(2);
        CategoryData data = null;
        if (!mAgain) {
            data = getCategoryData(mContext);
        }
        if (data != null) {
            List<CategoryChildList> childLists = data.getCategoryList();
            if (data != null && childLists != null && childLists.size() > 0) {
                setContent(true, data);
                return;
            }
        }
        // Reached when reloading or when neither cache holds a non-empty list. A network error or
        // a code other than 1 sets type 1 and never calls the CallBack.
        final HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        HttpUtil.post(ApiUrls.CATEGORY_URL, params, new HttpUtil.ResponseCallback<CategoryData>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setErrorType(1);
            }

            @Override
            public void onResponse(CategoryData response) {
                if (null != response && 1 == response.getCode()) {
                    setContent(false, response);
                } else {
                    setErrorType(1);
                }
            }
        });
    }

    /**
     * 获取二级分类
     */
    public void getChildCategory(final GetChildCategoryListener listener) {
        String url = ApiUrls.CHILD_CATEGORY_URL;
        HttpParamsMap params = new HttpParamsMap();
        int uid = BaseApplication.getInstance().getUserId();
        int parentId = BaseApplication.getInstance().getMainCategoryId();
        params.put("uid", String.valueOf(uid));
        params.put("parentId", String.valueOf(parentId));
        HttpUtil.post(url, params, new HttpUtil.ResponseCallback<ChildCategoryListData>() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.getChildCategoryFailure();
            }

            @Override
            public void onResponse(ChildCategoryListData response) {
                if (null != response && 1 == response.getCode()) {
                    response.getHasSelected();
                    listener.getChildCategorySuccess(response);
                } else {
                    listener.getChildCategoryFailure();
                }
            }
        });
    }

    public interface GetChildCategoryListener {
        void getChildCategorySuccess(ChildCategoryListData response);

        void getChildCategoryFailure();
    }

    /**
     * onResponse gets cache = true when the data came from memory or disk without a request.
     * empty() may be overridden and does nothing by default.
     */
    public static abstract class CallBack {
        public abstract void onResponse(boolean cache, CategoryData categoryData);

        public void empty() {
        }
    }
}
