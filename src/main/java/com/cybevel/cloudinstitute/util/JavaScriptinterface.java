/*
 * The object that WebView JavaScript calls into. Each bridged method checks its callback, then
 * posts the work to the main thread through one Handler, where JSON arguments are parsed with a
 * shared Gson and handed to the callback. Which callbacks exist depends on the constructor: the
 * one-argument form sets none, the two-argument form only the payment one, and the long form all
 * six. showImage and saveImage need no callback; saveImage posts a PermissionEvent on EventBus
 * right away, for whichever screen subscribes.
 */
package com.cybevel.cloudinstitute.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.cybevel.cloudinstitute.data.PayInfo;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.event.PermissionEvent;
import com.cybevel.cloudinstitute.listener.JsPageCallback;
import com.cybevel.cloudinstitute.listener.JsRechargeCallback;
import com.cybevel.cloudinstitute.listener.JsShareCallback;
import com.cybevel.cloudinstitute.listener.JsTitleCallback;
import com.cybevel.cloudinstitute.listener.JsWeeklyCallback;
import com.cybevel.cloudinstitute.listener.PayCallback;
import com.cybevel.cloudinstitute.ui.activity.DragImagePreviewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * The bridge that the app's web pages call as "android": each method hands the page's request to
 * the screen's callback for it, on the main thread. Shares and payments come as JSON text. A
 * screen that gives no callback for a kind of request ignores it; every page can show and save
 * images.
 */
public class JavaScriptinterface {
    private static final Gson GSON = new Gson();
    /**
     * The handler is built on the main looper, so posted work runs on the UI thread whichever
     * thread creates the bridge.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private JsShareCallback shareCallback;
    private JsPageCallback pageCallback;
    private PayCallback payCallback;
    private JsTitleCallback titleCallback;
    private JsRechargeCallback rechargeCallback;
    private JsWeeklyCallback weeklyCallback;

    /**
     * With this constructor every callback stays null, and only showImage and saveImage do
     * anything.
     */
    public JavaScriptinterface(Context context) {
        this.context = context;
    }

    public JavaScriptinterface(Context context, PayCallback payCallback) {
        this(context);
        this.payCallback = payCallback;
    }

    public JavaScriptinterface(Context context, JsShareCallback shareCallback, JsPageCallback pageCallback, PayCallback payCallback,
                               JsTitleCallback titleCallback, JsRechargeCallback rechargeCallback, JsWeeklyCallback weeklyCallback) {
        this(context, payCallback);
        this.shareCallback = shareCallback;
        this.pageCallback = pageCallback;
        this.titleCallback = titleCallback;
        this.rechargeCallback = rechargeCallback;
        this.weeklyCallback = weeklyCallback;
    }

    /**
     * Calls from the page arrive on the WebView's own bridge thread, not the UI thread, so
     * everything that touches screens or views goes through here.
     */
    private void onMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds a HashMap
     * of strings; a null or empty json gives null.
     */
    private static HashMap<String, String> toMap(String json) {
        return GSON.fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /** Opens the image at url in the full-screen preview. */
    @JavascriptInterface
    public void showImage(final String url) {
        onMain(new Runnable() {
            @Override
            public void run() {
                DragImagePreviewActivity.launchSingle(context, url);
            }
        });
    }

    /** Asks the screen to save the image at url (after the storage permission). */
    @JavascriptInterface
    public void saveImage(String url) {
        // The event is posted straight from the bridge thread with no main-thread hop; the
        // subscriber's own thread mode decides where it runs.
        EventBus.getDefault().post(new PermissionEvent(url));
    }

    /** Opens the share panel for the share in json (a ShareBean). */
    @JavascriptInterface
    public void showShareDialog(final String json) {
        // The callback is checked at call time, but the JSON is parsed later, inside the task on
        // the main thread, so a JSON error surfaces there and not in the page's call.
        if (shareCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    shareCallback.showShareDialog(GSON.fromJson(json, ShareBean.class));
                }
            });
        }
    }

    /** Shares json (a ShareBean) straight to one platform: wechat, wcircle, qq, qzone, blog or copyToClipboard. */
    @JavascriptInterface
    public void startShareWith(final String type, final String json) {
        // type is passed on exactly as the page gives it, and the JSON is parsed the same way as
        // in showShareDialog.
        if (shareCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    shareCallback.startShareWith(type, GSON.fromJson(json, ShareBean.class));
                }
            });
        }
    }

    @JavascriptInterface
    public void loadUrlOnUi(final String url) {
        // The url is passed unchanged to the page callback.
        if (pageCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    pageCallback.loadUrlOnUi(url);
                }
            });
        }
    }

    /** Posts the page's data (a JSON object of strings); the answer goes back to the page. */
    @JavascriptInterface
    public void postAppData(final String json) {
        // A null or empty json reaches the callback as a null map.
        if (pageCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    pageCallback.postAppData(toMap(json));
                }
            });
        }
    }

    @JavascriptInterface
    public void submitVote(final int vote) {
        // Primitive arguments such as vote need no parsing and are captured as they are.
        if (pageCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    pageCallback.submitVote(vote);
                }
            });
        }
    }

    @JavascriptInterface
    public void startLoopService(final String s) {
        if (pageCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    pageCallback.startLoopService(s);
                }
            });
        }
    }

    /** Pays the order in json (a PayInfo). */
    @JavascriptInterface
    public void onPay(final String json) {
        // Payment requests are dropped without notice when the screen gave no PayCallback, as with
        // the one-argument constructor.
        if (payCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    payCallback.onPay(GSON.fromJson(json, PayInfo.class));
                }
            });
        }
    }

    /** Pays with the order parameters in json (a JSON object of strings). */
    @JavascriptInterface
    public void onCommonPay(final String json) {
        // This uses the same map conversion as postAppData, so a null or empty json gives a null
        // map.
        if (payCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    payCallback.onCommonPay(toMap(json));
                }
            });
        }
    }

    /** Buys the VIP order in json (a PayInfo). */
    @JavascriptInterface
    public void vipToBuying(final String json) {
        // The JSON is parsed as a PayInfo, as in onPay, but handed to vipToBuying.
        if (payCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    payCallback.vipToBuying(GSON.fromJson(json, PayInfo.class));
                }
            });
        }
    }

    @JavascriptInterface
    public void onGetAuthCode(final int type) {
        // type is handed over without any check on its value.
        if (payCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    payCallback.onGetAuthCode(type);
                }
            });
        }
    }

    /** What the title bar's back button runs on the page ("finish" closes the screen). */
    @JavascriptInterface
    public void setBackAction(final String backAction) {
        // The action string is passed on as given; this class does not check it.
        if (titleCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    titleCallback.setBackAction(backAction);
                }
            });
        }
    }

    @JavascriptInterface
    public void setShareVisible(final boolean visible) {
        if (titleCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    titleCallback.setShareVisible(visible);
                }
            });
        }
    }

    @JavascriptInterface
    public void toRecharge() {
        // Takes no arguments, and is forwarded only when the long constructor was given a recharge
        // callback.
        if (rechargeCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    rechargeCallback.toRecharge();
                }
            });
        }
    }

    @JavascriptInterface
    public void showWeekly(final String url) {
        // The url goes unchanged to the weekly callback, which only the long constructor sets.
        if (weeklyCallback != null) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    weeklyCallback.showWeekly(url);
                }
            });
        }
    }
}
