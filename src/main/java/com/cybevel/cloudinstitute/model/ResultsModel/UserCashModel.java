/*
 * Sends two cash-withdrawal requests for the current user: posting a withdrawal and fetching the
 * withdrawal options. Each takes the user id from BaseApplication and sends it, with any other
 * fields, through HttpUtil.request. The result comes back through a callback interface. A null
 * response yields no callback, and a network error calls the failure method with null.
 */
package com.cybevel.cloudinstitute.model.ResultsModel;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.data.BaseCodeMsg;
import com.cybevel.cloudinstitute.data.CashProfitLog;
import com.cybevel.cloudinstitute.data.WithDrawBean;
import com.cybevel.cloudinstitute.data.WithdrawSelectData;
import com.cybevel.cloudinstitute.util.http.HttpParamsMap;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

/**
 * 我的现金操作model层
 */

public class UserCashModel {


    /**
     * amountInCash and rate are sent exactly as given, with no checks here; any non-null response
     * goes to onSucced whatever its code, so the caller must read the code.
     */
    public void postWithdraw(String amountInCash, String rate, final PostWithdrawInterface pwInterface) {
        int uid = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(uid));
        params.put("amount_in_cash", amountInCash);
        params.put("rate", rate);
        HttpUtil.request(ApiUrls.POST_WITHDRAW, params, new HttpUtil.ResponseCallback<BaseCodeMsg>() {
            @Override
            public void onResponse(BaseCodeMsg baseCodeMsg) {
                // A null body calls neither method, leaving the caller without a callback.
                if (baseCodeMsg != null) {
                    pwInterface.onSucced(baseCodeMsg);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The failure callback always receives null here, so it carries no server message.
                pwInterface.onFaild(null);
            }
        });
    }

    public void getCashWithdrawSelect(final GetWithdrawSelectInterface getInterface) {
        int uid = BaseApplication.getInstance().getUserId();
        HttpParamsMap params = new HttpParamsMap();
        params.put("uid", String.valueOf(uid));
        HttpUtil.request(ApiUrls.CASH_WITHDRAW_SELECT, params, new HttpUtil.ResponseCallback<WithdrawSelectData>() {
            @Override
            public void onResponse(WithdrawSelectData data) {
                // Same pattern as postWithdraw: a null body is dropped, and a request error passes
                // null to the failure method.
                if (data != null) {
                    getInterface.getWithdrawSelectSucced(data);
                }
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getInterface.getWithdrawSelectFaild(null);
            }
        });
    }

    public interface GetWithdrawSelectInterface {
        void getWithdrawSelectSucced(WithdrawSelectData data);

        void getWithdrawSelectFaild(WithdrawSelectData data);
    }

    public interface PostWithdrawInterface {
        void onSucced(BaseCodeMsg data);

        void onFaild(BaseCodeMsg data);
    }

    public interface GetWithdrawListInterface {
        void getWithdrawListSucced(WithDrawBean data);

        void getWithdrawListFaild(WithDrawBean data);
    }

    public interface GetUserCashInterface {
        void getUserCashSucced(CashProfitLog data);

        void getUserCashFaild(CashProfitLog data);
    }


}
