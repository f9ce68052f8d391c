/*
 * Fetches lock state for the test items of one or more exam beans and writes it back into those
 * same item objects. The list overload gathers the non-null items and sends their distinct
 * positive ids as one comma-joined parameter, together with the user id. On a response whose code
 * is 1 or 20002 it copies the lock and elite flags onto each matching item, then calls
 * loadLockSuccess. The listener's onAfter is called once the request ends, or at once when there
 * are no items to ask about.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.DoExameBean;
import com.cybevel.cloudinstitute.data.LockStatusData;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class LockStatusModel {

    /**
     * Puts d in a fresh list when not null, then queries the items of that bean.
     */
    public static void getLockStatus(DoExameBean d, LoadLockListener listener) {
        List<DoExameBean> list = new ArrayList<>();
        if (d != null) {
            list.add(d);
        }
        getLockStatus(list, listener);
    }

    /**
     * Changes the TestItems inside dList in place, so callers see the new flags through their own
     * beans. Null beans and null item lists are skipped here and again when the response is
     * applied.
     */
    public static void getLockStatus(final List<DoExameBean> dList, final LoadLockListener listener) {
        List<DoExameBean.TestItems> list = new ArrayList<>();
        for (DoExameBean d : dList) {
            if (d == null)
                continue;
            List<DoExameBean.TestItems> itemList = d.getTestitemsList();
            if (itemList != null)
                list.addAll(itemList);
        }
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        // With no items no request is made, and only onAfter is called, never success or failure.
        if (size == 0) {
            listener.onAfter();
            return;
        }
        // The set drops repeated ids; for example, items with ids 5, 3 and 5 give {3, 5}.
        HashSet<Integer> testItemIds = new HashSet<>();
        for (int i = 0; i < size; i++) {
            DoExameBean.TestItems items = list.get(i);
            if (items != null)
                testItemIds.add(items.getId());
        }
        // Ids of zero or less are skipped, and the joined order follows the set's iteration order,
        // not the input order. For ids 3 and 5 the builder holds "3,5," and the trailing comma is
        // then cut to give "3,5".
        for (int mem : testItemIds) {
            if (mem > 0) {
                sb.append(mem).append(",");
            }
        }
        String allTestItemsIds = sb.toString();
        if (allTestItemsIds.endsWith(",")) {
            allTestItemsIds = allTestItemsIds.substring(0, allTestItemsIds.length() - 1);
        }
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        // If every id was zero or negative the string is empty, and only uid is sent.
        if (!StringUtils.isEmpty(allTestItemsIds)) {
            params.put("testitemsIdList", allTestItemsIds);
        }
        HttpUtil.request(ApiUrls.LOCK_STATUS, params, new HttpUtil.ResponseCallback<LockStatusData>() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.loadLockFailure();
            }

            @Override
            public void onResponse(LockStatusData lockStatusData) {
                // Codes 1 and 20002 both count as success; any other code, or a null body, reports
                // failure without touching the items.
                if (lockStatusData == null || (lockStatusData.getCode() != 1 && lockStatusData.getCode() != 20002)) {
                    listener.loadLockFailure();
                    return;
                }
                List<LockStatusData.LockStatusBean> lockStatusList = lockStatusData.getLock_status();
                if (lockStatusList != null && lockStatusList.size() > 0) {
                    // Each returned id is matched against the items of every bean. The break ends
                    // only the search in the current bean, so the same id in two beans updates
                    // both. An is_lock of exactly 1 means locked.
                    for (LockStatusData.LockStatusBean bean : lockStatusList) {
                        int curId = bean.getTestitems_id();
                        for (DoExameBean d : dList) {
                            if (d == null)
                                continue;
                            List<DoExameBean.TestItems> items = d.getTestitemsList();
                            if (items == null)
                                continue;
                            for (DoExameBean.TestItems item : items) {
                                if (item == null)
                                    continue;
                                if (curId == item.getId()) {
                                    item.setLock(bean.getIs_lock() == 1);
                                    item.setIs_elite(bean.getIs_elite());
                                    break;
                                }
                            }
                        }
                    }
                }
                listener.loadLockSuccess(lockStatusData);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                listener.onAfter();
            }
        });

    }

    public static class LoadLockListener {
        public void loadLockSuccess(LockStatusData lockStatusData) {
        }

        public void loadLockFailure() {
        }

        public void onAfter() {
        }
    }
}
