/*
 * Base fragment that keeps the attached Context, manages one reusable WaitDialog and routes
 * runtime-permission results. onRequestPermissionsResult records the request code and permission
 * array before handing them to PermissionHelper, and onActivityResult reuses those stored values
 * when request code 16061 comes back, reporting through the EasyPermission callbacks. Granted
 * results are passed on to permissionCallback when one is set, while the denied callback does
 * nothing here. The wait dialog is shown or dismissed only after onCreate has set isCreated, and
 * it is built lazily on the first show.
 */
package com.cybevel.cloudinstitute.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.permission.PermissionHelper;
import com.cybevel.cloudinstitute.util.LogUtil;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;
import com.cybevel.cloudinstitute.view.dialog.entiy.DialogControl;
import com.lzy.widget.HeaderScrollHelper;

public class BaseFragment extends Fragment implements View.OnClickListener, PermissionHelper.PermissionCallback, DialogControl, HeaderScrollHelper.ScrollableContainer {
    protected static final String TAG = "a";
    /**
     * Context
     */
    public Context context;
    /**
     * 等待框
     */
    public WaitDialog waitDialog;
    /**
     * Copied from the last onRequestPermissionsResult; they stay 0 and null until a permission
     * result arrives, and onActivityResult reports with them.
     */
    private int requestCode;
    private String[] permissions;
    /**
     * Read only in onEasyPermissionGranted, where a null value means the grant is not forwarded.
     */
    private PermissionHelper.PermissionCallback permissionCallback;
    /**
     * Fragment是否被创建
     */
    private boolean isCreated;
    private boolean autoInit = true;

    /**
     * Returning null means this fragment offers HeaderScrollHelper no scrollable view unless a
     * subclass overrides it.
     */
    @Override
    public View getScrollableView() {
        return null;
    }

    /**
     * 打印log
     *
     * @param message
     */
    public void showLog(String message) {
        LogUtil.log(message);
    }

    /**
     * Does nothing before onCreate or when no dialog exists; if dismiss throws, the stack trace is
     * printed and waitDialog is not cleared.
     */
    @Override
    public void hideWaitDialog() {
        if (isCreated && waitDialog != null) {
            try {
                waitDialog.dismiss();
                waitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 16061 re-checks the permissions of the last answered request whatever
        // resultCode says. It reports with that request's code rather than the incoming one.
        super.onActivityResult(requestCode, resultCode, data);
        // 从权限设置页返回
        if (requestCode == 16061) {
            if (PermissionHelper.hasPermissions(context, permissions)) {
                onEasyPermissionGranted(this.requestCode, permissions);
            } else {
                onEasyPermissionDenied(this.requestCode, permissions);
            }
        }
    }

    /**
     * 将会在Fragment与Activity产生关联后最先调用
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fragment被创建时调用
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v(TAG, "onCreate");
        // Gates both showWaitDialog and hideWaitDialog; it is only ever set to true.
        isCreated = true;
        // The instance is not retained across configuration changes, so it is recreated along with
        // its host.
        setRetainInstance(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onEasyPermissionDenied(int requestCode, String... perms) {

    }

    /**
     * Forwards to permissionCallback; onEasyPermissionDenied above is empty, so denials get no
     * handling in this class.
     */
    @Override
    public void onEasyPermissionGranted(int requestCode, String... perms) {
        if (permissionCallback != null) {
            permissionCallback.onEasyPermissionGranted(requestCode, perms);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stored before delegating so that a later return with code 16061 in onActivityResult
        // re-checks the same permissions under this request code.
        this.requestCode = requestCode;
        this.permissions = permissions;
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public WaitDialog showWaitDialog() {
        // The int overload resolves the text through getString, which needs the fragment to be
        // attached.
        return showWaitDialog(R.string.loading);
    }

    @Override
    public WaitDialog showWaitDialog(int resid) {
        return showWaitDialog(getString(resid));
    }

    @Override
    public WaitDialog showWaitDialog(String message) {
        // Returns null before onCreate without building anything. An existing dialog is reused
        // with its message replaced on each call; if DialogHelper yields null, null is returned.
        if (isCreated) {
            if (waitDialog == null) {
                waitDialog = DialogHelper.getWaitDialog(getActivity(), message);
            }
            if (waitDialog != null) {
                waitDialog.setMessage(message);
                waitDialog.show();
            }
            return waitDialog;
        }
        return null;
    }


}
