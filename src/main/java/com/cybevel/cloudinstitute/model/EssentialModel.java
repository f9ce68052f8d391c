/*
 * Talks to the server about essential content: whether the current category has any, the user's
 * list, adding a comment, and loading one item's detail. Results reach the rest of the app in
 * three ways. The listeners receive callbacks, EventBus carries ChangeEssentialTabEvent and
 * ReplyCommentSuccessEvent, and SpUtils stores the "hasEssential" preference. Toasts are shown on
 * the application context for comments and detail loading. All methods except loadEssentialDetail
 * are static and need no instance.
 */
package com.cybevel.cloudinstitute.model;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.data.DeliverEssentialComment;
import com.cybevel.cloudinstitute.data.EssentialDetailData;
import com.cybevel.cloudinstitute.data.EssentialListData;
import com.cybevel.cloudinstitute.data.HasEssentialModuleData;
import com.cybevel.cloudinstitute.event.ChangeEssentialTabEvent;
import com.cybevel.cloudinstitute.event.ReplyCommentSuccessEvent;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.ToastUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class EssentialModel {

    /**
     * Decides whether the essential tab should show. A positive count stores true in the
     * "hasEssential" preference and posts ChangeEssentialTabEvent(true). A zero count or missing
     * data stores and posts false. A network error or null body changes nothing, so the previously
     * stored value stays.
     */
    public static void hasEssentialModule() {

        // The application context is captured for the preference write inside the async callback.
        final BaseApplication baseApplication = BaseApplication.getInstance();
        HttpParamsMap params = new HttpParamsMap();

        int categoryId = BaseApplication.getInstance().getCategoryId();
        params.put("category_id", String.valueOf(categoryId));

        HttpUtil.request(ApiUrls.hasEssentialModuleUrl, params, new HttpUtil.ResponseCallback<HasEssentialModuleData>() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }

            @Override
            public void onResponse(HasEssentialModuleData response) {
                if (response != null) {
                    HasEssentialModuleData.DataBean data = response.getData();
                    if (data != null) {
                        if (data.getCount() > 0) {
                            SpUtils.put(baseApplication, "hasEssential", true);
                            EventBus.getDefault().post(new ChangeEssentialTabEvent(true));
                        } else {
                            SpUtils.put(baseApplication, "hasEssential", false);
                            EventBus.getDefault().post(new ChangeEssentialTabEvent(false));
                        }
                    } else {
                        SpUtils.put(baseApplication, "hasEssential", false);
                        EventBus.getDefault().post(new ChangeEssentialTabEvent(false));
                    }
                }
            }
        });
    }

    /**
     * Reports success only when the code is 1 and the returned list has at least one entry.
     * Because the list itself is not passed on, the listener learns only whether a page of up to
     * 15 items is non-empty.
     */
    public static void loadEssentialList(final EssentialListListener listListener) {
        HttpParamsMap params = new HttpParamsMap();

        int uid = BaseApplication.getInstance().getUserId();
        params.put("uid", String.valueOf(uid));
        params.put("pageSize", String.valueOf(15));

        HttpUtil.request(ApiUrls.essentialListUrl, params, new HttpUtil.ResponseCallback<EssentialListData>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listListener.loadEssentialListFailure();
            }

            @Override
            public void onResponse(EssentialListData response) {
                if (response != null && 1 == response.getCode()) {
                    int essentialCount = 0;
                    EssentialListData.DataBean data = response.getData();
                    if (data != null) {
                        List<EssentialListData.DataBean.ListBean> list = data.getList();
                        if (list != null) {
                            essentialCount = list.size();
                        }
                    }
                    if (essentialCount > 0) {
                        listListener.loadEssentialListSuccess();
                    } else {
                        listListener.loadEssentialListFailure();
                    }
                } else {
                    listListener.loadEssentialListFailure();
                }
            }
        });
    }

    public static void getEssentialReviewContent() {
        HttpParamsMap params = new HttpParamsMap();
    }

    /**
     * Posts a reply under an essential item. essential_id, uid and msg_id are always sent, even
     * when 0, and content only when non-empty.
     */
    public static void addMsg(DeliverEssentialComment deliverEssentialComment, final EssentialCommentListener listener) {
        final BaseApplication baseApplication = BaseApplication.getInstance();

        HttpParamsMap params = new HttpParamsMap();

        int uid = BaseApplication.getInstance().getUserId();

        int msg_id = deliverEssentialComment.getMsg_id();
        String content = deliverEssentialComment.getContent();
        int essential_id = deliverEssentialComment.getEssential_id();

        params.put("essential_id", String.valueOf(essential_id));
        params.put("uid", String.valueOf(uid));
        params.put("msg_id", String.valueOf(msg_id));

        if (!StringUtils.isEmpty(content)) {
            params.put("content", content);
        }

        HttpUtil.request(ApiUrls.addEssentialCommentUrl, params, new HttpUtil.ResponseCallback<BaseCodeMsg>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.addEssentialCommentFailure();
                // Transport errors and server rejections show different toasts, but both call
                // addEssentialCommentFailure.
                ToastUtils.showCustomToast(baseApplication, "网络出错！");
            }

            @Override
            public void onResponse(BaseCodeMsg response) {
                if (response != null && 1 == response.getCode()) {
                    listener.addEssentialCommentSuccess();
                    // Besides the listener callback, success posts ReplyCommentSuccessEvent on the
                    // default EventBus.
                    EventBus.getDefault().post(new ReplyCommentSuccessEvent());
                    ToastUtils.showCustomToast(baseApplication, "发布成功！");
                } else {
                    listener.addEssentialCommentFailure();
                    ToastUtils.showCustomToast(baseApplication, "请求出错！");
                }
            }
        });
    }

    /**
     * Unlike the other methods this is an instance method; it loads one item by id for the current
     * user. A null body is toasted as a network error and a non-1 code as a request error, and
     * only code 1 passes the parsed data to the listener.
     */
    public void loadEssentialDetail(int essentialId,
                                    final EssentialDetailListener listener) {
        HttpParamsMap params = new HttpParamsMap();

        final BaseApplication baseApplication = BaseApplication.getInstance();

        int uid = BaseApplication.getInstance().getUserId();
        params.put("uid", String.valueOf(uid));
        params.put("id", String.valueOf(essentialId));

        HttpUtil.request(ApiUrls.essentialDetailUrl, params, new HttpUtil.ResponseCallback<EssentialDetailData>() {

            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtils.showCustomToast(baseApplication, "网络出错！");
                listener.loadEssentialDetailFailure();
            }

            @Override
            public void onResponse(EssentialDetailData response) {
                if (response != null) {
                    if (1 == response.getCode()) {
                        listener.loadEssentialDetailSuccess(response);
                    } else {
                        ToastUtils.showCustomToast(baseApplication, "请求出错！");
                        listener.loadEssentialDetailFailure();
                    }
                } else {
                    ToastUtils.showCustomToast(baseApplication, "网络出错！");
                    listener.loadEssentialDetailFailure();
                }
            }
        });
    }

    public interface HasEssentialListener {
        void hasEssential();

        void doNotHasEssential();
    }

    public interface EssentialListListener {
        void loadEssentialListSuccess();

        void loadEssentialListFailure();
    }

    public interface EssentialCommentListener {
        void addEssentialCommentSuccess();

        void addEssentialCommentFailure();
    }

    public interface EssentialDetailListener {
        void loadEssentialDetailSuccess(EssentialDetailData data);

        void loadEssentialDetailFailure();
    }
}
