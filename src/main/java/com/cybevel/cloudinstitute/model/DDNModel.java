/*
 * Wraps the ICGProxyManager singleton: initDDNModelProxy starts it for the signed-in user's mobile
 * number, closeDDNModelProxy stops it, and ProxyListener receives the SDK's reports. Because the
 * manager is a singleton, the static close stops a proxy started through any DDNModel instance.
 */
package com.cybevel.cloudinstitute.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.fenvario.icg.sdk.ICGProxyListener;
import com.fenvario.icg.sdk.ICGProxyManager;
import com.fenvario.icg.sdk.ICGProxyType;
import com.fenvario.icg.sdk.common.WorkMode;

/**
 * Starts the traffic proxy (the ICG SDK) for the signed-in user's mobile number and ends it. The
 * SDK asks its agent server at the app server's root (ApiUrls.BASE_URL). The request runs on the SDK's own threads, so a server that does not
 * answer never holds up the caller.
 */
public class DDNModel {
    private static final String TAG = "DDNModel";

    /**
     * Used for the SDK's init and to read the party and app credentials from string resources.
     */
    private Context mContext;

    public DDNModel(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Starts the proxy when a user with a mobile number is signed in. The SDK takes one start
     * until it is closed; later calls are answered through the listener (70002).
     */
    public void initDDNModelProxy() {
        BaseApplication application = BaseApplication.getInstance();
        // A signed-out user or an empty mobile number returns before any SDK call, so nothing is
        // started and nothing is reported.
        if (!application.isLogin() || TextUtils.isEmpty(application.getUser().getMobile())) {
            return;
        }
        String serverUrl = ApiUrls.BASE_URL;
        // Arguments follow the SDK's order: four credentials from resources, the HTTP proxy type,
        // the server URL, the mobile number, an empty string, normal work mode, three boolean
        // flags and the listener.
        ICGProxyManager.getInstance().init(mContext,
                mContext.getString(R.string.icg_party_id),
                mContext.getString(R.string.icg_party_secret),
                mContext.getString(R.string.icg_app_id),
                mContext.getString(R.string.icg_app_sign),
                ICGProxyType.HTTP,
                serverUrl,
                application.getUser().getMobile(),
                "",
                WorkMode.NORMAL,
                true,
                true,
                false,
                new ProxyListener());
    }

    /**
     * Stops the proxy and its services; the next initDDNModelProxy starts it again.
     */
    public static void closeDDNModelProxy() {
        // Static, so it needs no instance and stops whatever proxy the singleton holds.
        ICGProxyManager.getInstance().close();
    }

    /**
     * The SDK's reports are only logged.
     */
    private static class ProxyListener implements ICGProxyListener {

        @Override
        public void onAgentStateChanged(boolean success, int code, String msg) {
            Log.i(TAG, "proxy " + (success ? "on" : "off") + ": " + code + " " + msg);
        }

        @Override
        public void onExceptionResult(int code, String msg) {
            Log.i(TAG, "proxy: " + code + " " + msg);
        }

        @Override
        public void onAppUserInfoReceive(int remindType, String msg, long currTrafficBalance, long currTrafficLimit) {
            // Both traffic reports write the same line, balance over limit in KB, so manual and
            // automatic updates look alike in the log.
            Log.i(TAG, "traffic: " + msg + " " + currTrafficBalance + "/" + currTrafficLimit + " KB");
        }

        @Override
        public void onAppUserInfoReceiveForManual(int remindType, String msg, long currTrafficBalance, long currTrafficLimit) {
            Log.i(TAG, "traffic: " + msg + " " + currTrafficBalance + "/" + currTrafficLimit + " KB");
        }
    }
}
