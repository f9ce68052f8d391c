/*
 * Static helpers around the runtime-permission flow, holding no state between calls.
 * hasPermissions is checked before asking. onRequestPermissionsResult is handed the system's
 * result arrays and splits them into granted and denied lists for the host. showSettingsDialog
 * covers the case where the user has refused, by sending them to the app's settings page.
 */
package com.cybevel.cloudinstitute.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.view.dialog.CustomDialog;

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

    /**
     * True only when every permission is granted; an empty list gives true.
     */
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
        // A host that does not implement PermissionCallback gets no report at all.
        if (!(host instanceof PermissionCallback)) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // permissions and grantResults are parallel arrays, so index i of one answers index i of
        // the other. An empty pair reports nothing.
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        PermissionCallback callback = (PermissionCallback) host;
        // Example: CAMERA granted and RECORD_AUDIO denied gives onEasyPermissionGranted with
        // [CAMERA], then onEasyPermissionDenied with [RECORD_AUDIO]. Each callback fires only when
        // its list is non-empty.
        if (!granted.isEmpty()) {
            callback.onEasyPermissionGranted(requestCode, granted.toArray(new String[0]));
        }
        if (!denied.isEmpty()) {
            callback.onEasyPermissionDenied(requestCode, denied.toArray(new String[0]));
        }
    }

    /** Tells why the denied permissions are needed and offers the app's settings page to grant them. */
    public static void showSettingsDialog(final Activity activity, String message, String... perms) {
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setTitle(R.string.prompt);
        builder.setMessage(message);
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The package: URI names this app, so the system opens its details page, where
                // permissions can be switched on.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
