package com.cybevel.cloudinstitute.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks them and hands the answer of a request to its host's callback.
 */
public class PermissionHelper {

    public interface PermissionCallback {
        void onEasyPermissionGranted(int requestCode, String... perms);

        void onEasyPermissionDenied(int requestCode, String... perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Reports the granted permissions, then the denied ones, to a host that is a PermissionCallback. */
    public static void onRequestPermissionsResult(Object host, int requestCode, String[] permissions, int[] grantResults) {
        if (!(host instanceof PermissionCallback)) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        PermissionCallback callback = (PermissionCallback) host;
        if (!granted.isEmpty()) {
            callback.onEasyPermissionGranted(requestCode, granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            callback.onEasyPermissionDenied(requestCode, denied.toArray(new String[0]));
        }
    }
}
