/*
 * Decides whether to show the gift-package dialog, and records app opens. is_get branches on
 * login: a logged-in user passes two local gates and then a server check, while a guest sees the
 * dialog once, guarded by the "is_first_page" preference that AdModel.get also reads. Results
 * reach DialogInterface as 1 when a dialog was shown and 0 otherwise. app_open and getting send
 * plain POSTs for logged-in users only.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.data.BigPackageIsGetBean;
import com.cybevel.cloudinstitute.data.BigPackageIsGettingBean;
import com.cybevel.cloudinstitute.data.User;
import com.cybevel.cloudinstitute.util.SpUtils;
import com.cybevel.cloudinstitute.util.StringUtils;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;
import com.cybevel.cloudinstitute.view.dialog.BigPackageDialog;

import java.util.HashMap;

public class BigPackageModel {
    private static final int PACKAGE_CODE_OK = 1;  // 解析大礼包data成功
    private static final int PACKAGE_CODE_ERROR = 0;   // 解析大礼包data出错
    private Context mContext;

    public BigPackageModel(Context context) {
        mContext = context;
    }

    /**
     * Fire-and-forget POST with a null callback, so the result is ignored; "terminal" is always
     * "1".
     */
    public void app_open() {
        boolean logined = BaseApplication.getInstance().isLogin();
        if (!logined) {
            return;
        }
        int userId = BaseApplication.getInstance().getUserId();
        HashMap<String, String> params = new HttpParamsMap();
        params.put("uid", String.valueOf(userId));
        params.put("terminal", "1");
        HttpUtil.post(ApiUrls.APP_OPEN_URL, params, null);
    }

    public void is_get(final DialogInterface dialogInterface) {
        boolean loggedin = BaseApplication.getInstance().isLogin();
        if (loggedin) {  //已登录
            User user = BaseApplication.getInstance().getUser();
            // A stored flag under "BIG_IS_GET" plus the user id ends the check with 0 before any
            // request is made.
            boolean has = SpUtils.getBoolean(mContext, "BIG_IS_GET" + user.getId());
            if (has) {
                dialogInterface.getCode(PACKAGE_CODE_ERROR);
                return;
            }
            String level = "";
            if (user != null) {
                level = user.getLevels() + "";
            }
            // Only a user whose level, turned into a string, is exactly "0" goes on to the server
            // check.
            boolean levelZero = !StringUtils.isEmpty(level) && level.equals("0");
            if (!levelZero) {
                dialogInterface.getCode(PACKAGE_CODE_ERROR);
                return;
            }
            HttpParamsMap params = new HttpParamsMap();
            params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
            HttpUtil.post(ApiUrls.BIG_PACKAGE_IS_GET_URL, params, new HttpUtil.ResponseCallback<BigPackageIsGetBean>() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialogInterface.getCode(PACKAGE_CODE_ERROR);
                }

                @Override
                public void onResponse(BigPackageIsGetBean response) {
                    // The dialog is shown only when the server answers with code 1 and isGet 0.
                    if (response != null && response.getCode() == 1 && response.getIsGet() == 0) {
                        new BigPackageDialog(mContext).show();
                        dialogInterface.getCode(PACKAGE_CODE_OK);
                    } else {
                        dialogInterface.getCode(PACKAGE_CODE_ERROR);
                    }
                }
            });
        } else {    //未登录
            // For guests the preference defaults to true, so the first call shows the dialog and
            // the flag is then set to false; every later call gives 0.
            boolean is_first_page = SpUtils.getBoolean(mContext, "is_first_page", true);
            if (is_first_page) {
                new BigPackageDialog(mContext, true).show();
                dialogInterface.getCode(PACKAGE_CODE_OK);
                // The flag is cleared after getCode returns, so code run synchronously inside
                // getCode still sees "is_first_page" as true.
                SpUtils.putBoolean(mContext, "is_first_page", false);
            } else {
                dialogInterface.getCode(PACKAGE_CODE_ERROR);
            }
        }
    }

    public interface DialogInterface {
        void getCode(int i);
    }

    /**
     * Returns without a request and without calling the callback when no user is logged in.
     */
    public void getting (HttpUtil.ResponseCallback<BigPackageIsGettingBean> callback) {
        boolean loggedin = BaseApplication.getInstance().isLogin();
        if (!loggedin) {  //未登录
            return;
        }
        HashMap<String, String> params = new HttpParamsMap();
        params.put("uid", String.valueOf(BaseApplication.getInstance().getUserId()));
        HttpUtil.post(ApiUrls.BIG_PACKAGE_GETTING_URL, params,callback);
    }
}
