/*
 * Builds each screen from a shared title-bar layout and puts the subclass's bound layout inside
 * its container, so a subclass supplies only getLayoutId() and flag overrides. onCreate sets the
 * shared layout first. It then may make the toolbar the action bar, hides it for the listed flags,
 * inflates the subclass layout and tints the status bar. It also keeps one reusable wait dialog
 * and sends permission answers to the callback of the latest request, or to this activity.
 */
package com.cybevel.cloudinstitute.base;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.databinding.TitlebarDatabindingBinding;
import com.cybevel.cloudinstitute.permission.PermissionHelper;
import com.cybevel.cloudinstitute.view.TitleBar;
import com.cybevel.cloudinstitute.view.dialog.DialogHelper;
import com.cybevel.cloudinstitute.view.dialog.WaitDialog;

/**
 * Base of the screens built from a bound layout: the layout of getLayoutId() is bound below a
 * title bar, and the binding is kept in {@link #binding} (also under its other names).
 */
public abstract class DataBindingBaseActivity<T extends ViewDataBinding> extends BaseActivity implements PermissionHelper.PermissionCallback {
    /**
     * binding, mBinding and mDataBinding always hold the same object, and all stay null when
     * getLayoutId() returns 0.
     */
    protected T binding;
    protected T mBinding;
    protected T mDataBinding;
    /**
     * context, instance, activity and mActivity are all this activity once onCreate has run, and
     * null before it.
     */
    protected Context context;
    protected Activity activity;
    protected Activity mActivity;
    protected Context instance;
    protected WaitDialog waitDialog;
    private TitlebarDatabindingBinding baseBinding;
    /**
     * Only the latest request's callback is kept, so the result of an earlier request that is
     * still pending goes to the newer callback.
     */
    private PermissionHelper.PermissionCallback permissionCallback;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = instance = this;
        activity = mActivity = this;
        // This must come first, because the toolbar, titleBar and container used below and by
        // getTitleBar all come from this binding.
        baseBinding = DataBindingUtil.setContentView(this, R.layout.titlebar_databinding);
        if (isToolbarEnabled()) {
            setSupportActionBar(baseBinding.toolbar);
            // Otherwise the action bar would draw the activity label itself; titles go through the
            // TitleBar instead, as setTitle shows.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // Screens that draw their own title row, and full-screen ones, hide the bar.
        if (!hasTitleBar() || isMainPage() || isCustomTitle() || hasCustomTitleBar() || needFullScreen()) {
            baseBinding.toolbar.setVisibility(View.GONE);
        }
        if (getLayoutId() != 0) {
            // With attachToRoot true the inflated root is added to the container. getLayoutId() is
            // called twice here, so it must return the same id each time.
            binding = mBinding = mDataBinding = DataBindingUtil.inflate(getLayoutInflater(), getLayoutId(), baseBinding.container, true);
        }
        int color = setTranslucentColor();
        // setStatusBarColor exists only from Lollipop, so older devices keep the theme's status
        // bar, and so does a result of 0.
        if (color != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    public TitleBar getTitleBar() {
        return baseBinding.titleBar;
    }

    public TitleBar initTitleBar() {
        return getTitleBar();
    }

    /** Shows the title in the title bar. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Guards calls made before onCreate sets baseBinding, where getTitleBar() would throw.
        if (baseBinding != null) {
            getTitleBar().setTitle(title == null ? null : title.toString());
        }
    }

    /** The colour resource of the status bar, or 0 to keep the theme's. */
    protected int setTranslucentColor() {
        return R.color.tab_main_text_green;
    }

    /** Whether this is the app's main screen, whose tabs draw their own titles. */
    protected boolean isMainPage() {
        return false;
    }

    /** Whether the title bar shows; when not, the screen draws its own. */
    protected boolean hasTitleBar() {
        return true;
    }

    /** Whether the title bar serves as the screen's action bar. */
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean showDefaultTitle() {
        return true;
    }

    protected boolean shouldShowTitleBar() {
        return true;
    }

    protected boolean shouldShowTitle() {
        return true;
    }

    protected boolean isTitleBarVisible() {
        return true;
    }

    protected boolean needsBackButton() {
        return true;
    }

    protected boolean isCustomTitle() {
        return false;
    }

    protected boolean hasCustomTitleBar() {
        return false;
    }

    protected boolean isTranslucent() {
        return false;
    }

    public boolean isImmersive() {
        return false;
    }

    protected boolean useDataBinding() {
        return true;
    }

    protected boolean needFullScreen() {
        return false;
    }

    @Override
    public WaitDialog showWaitDialog(String message) {
        // A finishing activity shows nothing and gets null back, so callers must allow for a null
        // result.
        if (isFinishing()) {
            return null;
        }
        if (waitDialog == null) {
            waitDialog = DialogHelper.getWaitDialog(this, message);
        }
        // The dialog is built once, with the first message, and later calls reuse it; that is why
        // the message is set on every call.
        waitDialog.setMessage(message);
        waitDialog.show();
        return waitDialog;
    }

    @Override
    public void hideWaitDialog() {
        // Calling this when no dialog exists, or when none is showing, does nothing.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /** Asks for the permissions that are not granted yet; the answer reaches the callback. */
    public void requestPermission(int requestCode, String[] perms, String rationale, PermissionHelper.PermissionCallback callback) {
        permissionCallback = callback;
        // When every permission is already granted, the callback runs at once and must then be
        // non-null; no system dialog appears.
        if (PermissionHelper.hasPermissions(this, perms)) {
            callback.onEasyPermissionGranted(requestCode, perms);
        } else {
            ActivityCompat.requestPermissions(this, perms, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without a stored callback the answer goes to this activity's own handlers, which are
        // empty below unless a subclass overrides them.
        PermissionHelper.onRequestPermissionsResult(permissionCallback != null ? permissionCallback : this, requestCode, permissions, grantResults);
    }

    @Override
    public void onEasyPermissionGranted(int requestCode, String... perms) {
    }

    @Override
    public void onEasyPermissionDenied(int requestCode, String... perms) {
    }
}
