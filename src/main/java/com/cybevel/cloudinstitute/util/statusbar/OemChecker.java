/*
 * Compares the device's Build.MANUFACTURER with one fixed name, ignoring letter case.
 */
package com.cybevel.cloudinstitute.util.statusbar;

import android.os.Build;

/**
 * Tells whether the device is a Huawei.
 */
public class OemChecker {

    public static boolean isHuawei() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
