/*
 * init reads the sign-in state from BaseApplication. When a user is signed in, it passes the user
 * id as a string to Umeng analytics and to Bugly crash reporting. For a signed-out user it does
 * nothing.
 */
package com.cybevel.cloudinstitute.startup;

import com.cybevel.cloudinstitute.base.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

/**
 * Start-up work of the main screen: a user still signed in from an earlier run is named to the
 * crash reports and the analytics, as signing in names a new one.
 */
public class AppInitializer {

    public static void init() {
        BaseApplication application = BaseApplication.getInstance();
        if (application.isLogin()) {
            String uid = String.valueOf(application.getUserId());
            MobclickAgent.onProfileSignIn(uid);
            CrashReport.setUserId(uid);
        }
    }
}
