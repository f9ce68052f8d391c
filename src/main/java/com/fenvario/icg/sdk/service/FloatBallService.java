/*
 * Draws a draggable ball in an overlay window above other apps, with an optional reminder bubble,
 * and lets a bound client show, hide and restyle it. onCreate builds the view from resources
 * looked up by name, adds it to the WindowManager and starts a timer. Every 500 ms the timer
 * checks whether this app's process is in the foreground and combines that with the shouldShow
 * wish that showBall and hideBall set. The view is then added or removed as needed. Timer-driven
 * add and remove calls are posted to the main thread through handler, and isShown records whether
 * the view is attached. The touch listener and setBallState share viewLock while they touch
 * layoutParams.
 */
package com.fenvario.icg.sdk.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvario.icg.sdk.FloatBallController;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 浮动LOGO服务
 */
public class FloatBallService extends Service implements FloatBallController {

    private WindowManager windowManager;
    private RelativeLayout floatLayout;

    private ImageView ballImage;

    private RelativeLayout remindBg;

    private TextView remindLabel;

    private WindowManager.LayoutParams layoutParams;

    /**
     * Set by a long press so the click that follows the same press is swallowed instead of
     * toggling the bubble.
     */
    private boolean longPressed = false;
    /**
     * What the client asked for; the view is only re-added while this is true and the app is in
     * the foreground.
     */
    private boolean shouldShow = false;
    /**
     * Whether floatLayout is currently attached to the window manager; the add and remove paths
     * check it to avoid adding twice or removing a detached view.
     */
    private boolean isShown = false;
    Drawable stopIcon;
    Drawable normalIcon;

    private Timer checkTimer;

    /**
     * Whether the reminder bubble is showing; it changes how drag positions are computed and what
     * a click does.
     */
    private boolean remindVisible = false;
    String remindText = "";

    private Handler handler = new Handler();
    private Lock viewLock = new ReentrantLock();

    /**
     * Runs on the Timer's own thread, so it only reads the flags and leaves view changes to
     * updateViewShown. If the app goes to the background while shown, the view is removed. If the
     * app returns with shouldShow still true, the view is added again.
     */
    class VisibilityChecker extends TimerTask {

        @Override
        public void run() {
            if (isAppInForeground(getApplication())) {
                if (shouldShow && !isShown) {
                    updateViewShown(true);
                }
            } else {
                if (isShown) {
                    updateViewShown(false);
                }
            }
        }
    }

    /**
     * Does nothing when floatLayout is null, which happens if init failed or after onDestroy.
     * isShown only changes inside the posted runnable, so the checker can post twice before it
     * runs; the runnable therefore rechecks isShown before adding or removing.
     */
    private void updateViewShown(final boolean show) {
        if (floatLayout != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (show && windowManager != null) {
                        if (!isShown) {
                            windowManager.addView(floatLayout, layoutParams);
                        }
                    } else {
                        if (isShown && windowManager != null) {
                            windowManager.removeView(floatLayout);
                        }
                    }
                    isShown = show;
                }
            });
        }
    }

    /**
     * Only IMPORTANCE_FOREGROUND counts as foreground. A null process list,
     * or no entry for this package, returns false.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // Matches the process name against the package name, so only the app's main
                // process is considered.
                if (appProcess.processName.equals(context.getPackageName())) {
                    return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    @SuppressLint("NewApi")
    private void initFloatView() {

        // Drawables are looked up by name at runtime; a missing name gives id 0, getDrawable
        // throws, and the catch in onCreate leaves the view uninitialised.
        stopIcon = getResources().getDrawable(getResources().getIdentifier("icg_stop","drawable",getPackageName()));
        normalIcon = getResources().getDrawable(getResources().getIdentifier("icg_normal","drawable",getPackageName()));;

        layoutParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) this.getApplication().getSystemService(this.getApplication().WINDOW_SERVICE);
        // From Android O onward, overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // The window never takes input focus, so keys still go to whatever is beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Starts at the right edge, the same x that ACTION_UP uses when snapping right.
        layoutParams.x = windowManager.getDefaultDisplay().getWidth();
        layoutParams.y = 0;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        floatLayout = (RelativeLayout) LayoutInflater.from(getApplication()).inflate(getResources().getIdentifier("float_layout", "layout", getPackageName()), null);
        // Added right away, which is why isShown is set to true at the end of this method.
        windowManager.addView(floatLayout, layoutParams);
        ballImage = floatLayout.findViewById(getResources().getIdentifier("float_id", "id", getPackageName()));
        ballImage.setImageDrawable(stopIcon);
        // Measuring with UNSPECIFIED gives getMeasuredWidth and getMeasuredHeight values before
        // the first layout pass; the drag and click code rely on them.
        floatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        remindBg = floatLayout.findViewById(getResources().getIdentifier("member_remind_bg", "id", getPackageName()));
        remindLabel = floatLayout.findViewById(getResources().getIdentifier("member_remind", "id", getPackageName()));
        // The bubble starts hidden, matching remindVisible being false.
        remindBg.setVisibility(View.GONE);

        ballImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // Shares the lock with setBallState so an icon update and a drag don't update
                    // layoutParams at the same time.
                    viewLock.lock();
                    // 获取相对屏幕的坐标，即以屏幕左上角为原点
                    if (remindVisible) {
                        // With the bubble open and the ball's x inside the layout above 300, the
                        // window is offset by the layout width so the ball's centre follows the
                        // finger. Example: rawX 800, layout width 400, ball width 100 gives x =
                        // 800 - 400 + 50 = 450.
                        if(ballImage.getX() > 300){
                            layoutParams.x = (int) event.getRawX() - floatLayout.getWidth() + ballImage.getMeasuredWidth() / 2;
                            layoutParams.y = (int) event.getRawY() - ballImage.getMeasuredHeight() / 2 - getStatusBarHeight();                            
                        }else{
                            layoutParams.x = (int) event.getRawX() - ballImage.getMeasuredWidth() / 2;
                            layoutParams.y = (int) event.getRawY() - ballImage.getMeasuredHeight() / 2 - getStatusBarHeight();
                        }
                    }else{
                        // Centres the ball on the finger, then subtracts the status bar height
                        // from y. Example: rawX 500, rawY 400, ball 100x100, status bar 60 gives x
                        // = 450 and y = 400 - 50 - 60 = 290.
                        layoutParams.x = (int) event.getRawX() - ballImage.getMeasuredWidth() / 2;
                        layoutParams.y = (int) event.getRawY() - ballImage.getMeasuredHeight() / 2 - getStatusBarHeight();
                    }
                    // 更新悬浮球控件位置
                    windowManager.updateViewLayout(floatLayout, layoutParams);
                    // On release the ball snaps to the nearer side by comparing its centre with
                    // half the display width. Example: width 1080, centre 500 < 540 gives x = 0;
                    // centre 600 gives x = 1080.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // 抬起手指时让floatView紧贴屏幕左右边缘
                            if (remindVisible) {
                                if(ballImage.getX() > 300){
                                    if (layoutParams.x + ballImage.getX() + ballImage.getMeasuredWidth()/2  < windowManager.getDefaultDisplay().getWidth()/2) {layoutParams.x = 0;} else {layoutParams.x = windowManager.getDefaultDisplay().getWidth();}
                                }else{
                                    if (layoutParams.x + ballImage.getMeasuredWidth()/2 < windowManager.getDefaultDisplay().getWidth()/2) {layoutParams.x = 0;} else {layoutParams.x = windowManager.getDefaultDisplay().getWidth();}
                                }
                            }else {
                                if (layoutParams.x + ballImage.getMeasuredWidth()/2 < windowManager.getDefaultDisplay().getWidth()/2) {layoutParams.x = 0;} else {layoutParams.x = windowManager.getDefaultDisplay().getWidth();}
                            }
                            // 更新悬浮球控件位置
                            windowManager.updateViewLayout(floatLayout, layoutParams);
                            break;
                    }

                } finally {
                    viewLock.unlock();
                }
                // Not consuming the event lets the view's own handling run, so the long-click and
                // click listeners below still fire.
                return false;
            }
        });

        ballImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longPressed = true;
                // Returning false lets the click also fire when the finger lifts; longPressed
                // makes onClick ignore it.
                return false;
            }
        });

        ballImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longPressed) {
                    longPressed = false;
                    return;
                }
                // A click closes an open bubble, but only opens one when remindText is non-empty.
                if (remindVisible) {
                    remindBg.setVisibility(View.GONE);
                    remindVisible = false;
                } else {
                    if (!TextUtils.isEmpty(remindText)) {
                        // On the right half of the screen, the ball is aligned to the bubble's
                        // right edge and the label is indented by half the ball width. Otherwise
                        // the ball is aligned left and the label is indented by the full ball
                        // width so the text starts after the ball. Passing 0 to addRule clears the
                        // opposite alignment left from an earlier click.
                        if (layoutParams.x > windowManager.getDefaultDisplay().getWidth() / 2) {
                            RelativeLayout.LayoutParams ballLayoutParams = (RelativeLayout.LayoutParams) ballImage.getLayoutParams();
                            ballLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
                            ballLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, remindBg.getId());
                            ballImage.setLayoutParams(ballLayoutParams);
                            RelativeLayout.LayoutParams labelLayoutParams = (RelativeLayout.LayoutParams) remindLabel.getLayoutParams();
                            labelLayoutParams.leftMargin = ballImage.getMeasuredWidth()/2;
                            remindLabel.setLayoutParams(labelLayoutParams);
                        } else {
                            RelativeLayout.LayoutParams ballLayoutParams = (RelativeLayout.LayoutParams) ballImage.getLayoutParams();
                            ballLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
                            ballLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, remindBg.getId());
                            ballImage.setLayoutParams(ballLayoutParams);
                            RelativeLayout.LayoutParams labelLayoutParams = (RelativeLayout.LayoutParams) remindLabel.getLayoutParams();
                            labelLayoutParams.leftMargin = ballImage.getMeasuredWidth();
                            remindLabel.setLayoutParams(labelLayoutParams);
                        }

                        remindBg.setVisibility(View.VISIBLE);
                        remindVisible = true;
                    }
                }
            }
        });
        shouldShow = true;
        isShown = true;
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        // Reads the platform's status_bar_height dimension; 0 is returned when the resource is not
        // found.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    @Override
    public void showBall() {
        shouldShow = true;
        updateViewShown(true);
    }

    /**
     * 0 selects the normal icon and -1 the stop icon; any other value keeps the current icon but
     * still refreshes the layout. FloatBallConnection calls this on the main thread.
     */
    @Override
    public void setBallState(int userState) {
        try {
            viewLock.lock();
            if (ballImage != null) {
                //动态设置状态图标：0 正常，-1 停止
                if (userState == 0) {
                    if (normalIcon != null)
                        ballImage.setImageDrawable(normalIcon);
                } else if (userState == -1) {
                    if (stopIcon != null)
                        ballImage.setImageDrawable(stopIcon);
                }
                // 更新悬浮球控件状态
                if (isShown) {
                    windowManager.updateViewLayout(floatLayout, layoutParams);
                }
            }
        } finally {
            viewLock.unlock();
        }
    }


    @Override
    public void setRemindText(String remindText) {
        // Ignored while remindLabel is null, i.e. before initialisation or after it failed. Null
        // and empty text are both stored as "", which keeps onClick from opening the bubble.
        if (remindLabel != null) {
            if (!TextUtils.isEmpty(remindText)) {
                this.remindText = remindText;
                remindLabel.setText(this.remindText);
            } else {
                this.remindText = "";
                remindLabel.setText("");
            }
        }
    }

    @Override
    public void hideBall() {
        shouldShow = false;
        updateViewShown(false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but getService always returns this same service instance,
        // which is how FloatBallConnection reaches it.
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            initFloatView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (checkTimer == null) {
            checkTimer = new Timer();
            // Runs VisibilityChecker immediately and then every 500 ms on the Timer's thread.
            checkTimer.scheduleAtFixedRate(new VisibilityChecker(), 0, 500);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so the checker can't post another add after the view is
        // released.
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
        if (floatLayout != null) {
            // Removes the view directly instead of posting, so it is gone before the fields are
            // cleared.
            if (isShown) {
                windowManager.removeView(floatLayout);
                isShown = false;
            }
            floatLayout = null;
            layoutParams = null;
            windowManager = null;
            ballImage = null;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Tears down the timer and view as soon as the last client unbinds. A later system call to
        // onDestroy finds checkTimer and floatLayout null and skips both blocks. Returning false
        // means onRebind will not be called.
        onDestroy();
        return false;
    }

    /**
     * Gives in-process clients direct access to the service object through getService.
     */
    public class LocalBinder extends Binder {
        public FloatBallService getService() {
            return FloatBallService.this;
        }
    }

}
