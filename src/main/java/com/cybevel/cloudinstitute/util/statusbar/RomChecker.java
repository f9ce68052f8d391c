/*
 * Reads one system property through reflection on the hidden android.os.SystemProperties class,
 * and reports true only when the property has a non-empty value.
 */
package com.cybevel.cloudinstitute.util.statusbar;

import java.lang.reflect.Method;

/**
 * Tells whether the system is MIUI, whose status bar takes dark text through its own window flag.
 */
public class RomChecker {

    public static boolean isMiui() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String version = (String) get.invoke(null, "ro.miui.ui.version.name");
            return version != null && version.length() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
