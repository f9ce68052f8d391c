/*
 * Opens CommonWebViewActivity before each test with a title, the CONTACT_US url and a
 * "mobpathagent_name" extra. It keeps the WebView, its Robolectric shadow and the
 * JavaScriptinterface registered under "android". Tests call bridge methods directly, as page
 * script would. They read the outcome from toasts, the clipboard, the latest dialog, the next
 * started activity or the shadow's last loaded URL. That URL is both the sign of a navigation and
 * the carrier of postAppData's javascript: answer to the page.
 */
package com.cybevel.cloudinstitute.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * The app's own web page against the backend stand-in, and what the page asks of the screen
 * through the JavaScript bridge ("android"), called as the page would call it.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {
    @Rule
    public final TestRule standIn = AccountTestSupport.signedIn(1, "13800000000");

    private CommonWebViewActivity activity;
    private WebView view;
    private ShadowWebView web;
    private JavaScriptinterface bridge;

    @Before
    public void open() {
        Intent intent = new Intent().putExtra("titleName", "联系我们").putExtra("url", ApiUrls.CONTACT_US)
                .putExtra("mobpathagent_name", "contact");
        activity = AccountTestSupport.open(CommonWebViewActivity.class, intent);
        view = activity.findViewById(R.id.web_view);
        web = shadowOf(view);
        // Looked up under the name the page uses; the cast fails if some other object is
        // registered under "android".
        bridge = (JavaScriptinterface) web.getJavascriptInterface("android");
    }

    @Test
    public void anOwnPageOpensUnderItsTitle() throws Exception {
        assertEquals(ApiUrls.CONTACT_US, web.getLastLoadedUrl());
        assertNotNull(AccountTestSupport.findText(activity.getWindow().getDecorView(), "联系我们"));
        // The shadow WebView renders nothing, so the page is fetched over the network to check its
        // content.
        InputStream in = new URL(web.getLastLoadedUrl()).openStream();
        // The "\\A" delimiter matches only at the start of input, so Scanner returns the whole
        // stream as one token.
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // The page itself is the failure message, so a mismatch shows what was served.
        assertTrue(page, page.contains("<title>联系我们</title>") && page.contains("客服时间"));
    }

    @Test
    public void aVoteIsCountedOnceAndThePageShownAgain() throws Exception {
        // Moves the view off the page first, so the last loaded URL returning to CONTACT_US proves
        // the page was loaded again after the vote.
        view.loadUrl("about:blank");
        bridge.submitVote(2);
        AccountTestSupport.waitForToast("投票成功");
        assertEquals(ApiUrls.CONTACT_US, web.getLastLoadedUrl());
        // A second vote, even for another choice, is refused.
        bridge.submitVote(3);
        AccountTestSupport.waitForToast("您已经投过票了");
    }

    @Test
    public void postedPageDataIsStoredAndAnsweredToThePage() throws Exception {
        bridge.postAppData("{\"info\":\"signup\",\"name\":\"小明\"}");
        AccountTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String url = web.getLastLoadedUrl();
                // Polls until the screen answers through a javascript: URL that calls
                // postCallbackAndroid.
                return url.startsWith("javascript:postCallbackAndroid(");
            }
        });
        // The URL must end in JSON with code 1 and a numeric id, then "|", the posted "info" value
        // and "')". A matching end is {"code":1,"id":42}|signup').
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().matches(".*\"code\":1,\"id\":\\d+\\}\\|signup'\\)"));
    }

    @Test
    public void aPostThatNamesNoPageCallbackIsToldAsFailed() throws Exception {
        // With no "info" key the post names no callback, and only a failure toast follows.
        bridge.postAppData("{\"name\":\"小明\"}");
        AccountTestSupport.waitForToast("页面请求失败,请稍后重试!");
    }

    @Test
    public void aShareToTheClipboardCopiesThePageLink() throws Exception {
        bridge.startShareWith("copyToClipboard", "{\"showSubtitle\":\"客服\",\"shareUrl\":\"" + ApiUrls.CONTACT_US + "\"}");
        AccountTestSupport.waitForToast("复制成功");
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Expected text: showSubtitle, " :", shareUrl, then a fixed suffix.
        assertEquals("客服 :" + ApiUrls.CONTACT_US + " (来自@示例应用)", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aPaymentThePageAsksForStaysUnpaid() throws Exception {
        bridge.onPay("{\"id\":\"7\",\"payType\":1}");
        // Idling the main looper lets the dialog that onPay posts appear before getLatestDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_payment_z).performClick();
        AccountTestSupport.waitForToast("支付失败");
        // After the failed payment no screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideTheView() {
        String own = ApiUrls.BASE_URL + "/web/about.html";
        // A URL under BASE_URL is loaded inside the view.
        web.getWebViewClient().shouldOverrideUrlLoading(view, own);
        assertEquals(own, web.getLastLoadedUrl());
        // Another host leaves the last loaded URL unchanged and is handed out as an ACTION_VIEW
        // intent instead.
        web.getWebViewClient().shouldOverrideUrlLoading(view, "https://elsewhere.example/pay");
        assertEquals(own, web.getLastLoadedUrl());
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://elsewhere.example/pay", outside.getDataString());
    }
}
