/*
 * Shows the invite-friends reward page in a WebView keyed by the current user's id, with five
 * share buttons that all route to one ShareModel. onCreate reads the user id, builds the views and
 * requests share data of type 4; a successful reply swaps the ShareBean the model uses. onResume
 * reloads the page with a freshly read user id, links on the base host stay in the WebView while
 * others open externally, and activity results go to the model. The status bar colour and mode
 * depend on ROM, OEM and API level.
 */
package com.cybevel.cloudinstitute.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cybevel.cloudinstitute.R;
import com.cybevel.cloudinstitute.config.ApiUrls;
import com.cybevel.cloudinstitute.base.BaseApplication;
import com.cybevel.cloudinstitute.base.BaseFragmentActivity;
import com.cybevel.cloudinstitute.data.ShareBean;
import com.cybevel.cloudinstitute.model.ShareModel;
import com.cybevel.cloudinstitute.util.JavaScriptinterface;
import com.cybevel.cloudinstitute.util.KeyboardUtil;
import com.cybevel.cloudinstitute.util.ResourceUtils;
import com.cybevel.cloudinstitute.util.statusbar.OemChecker;
import com.cybevel.cloudinstitute.util.statusbar.RomChecker;
import com.cybevel.cloudinstitute.util.statusbar.StatusBarHelper;
import com.cybevel.cloudinstitute.util.http.HttpUtil;

import java.util.HashMap;

/**邀请好友分享界面
 */

public class InviteShareActivity extends BaseFragmentActivity{
	private WebView webView;
	private TextView titleText;
	private ImageView backButton;
	private LinearLayout weixinLayout;
	private LinearLayout timelineLayout;
	private LinearLayout qqLayout;
	private LinearLayout qqZoneLayout;
	private LinearLayout weiboLayout;
	private ImageView backImage;
	private RelativeLayout anchorLayout;

    private int userId;
    private ShareModel shareModel;
    private ShareBean shareBean;

    private void initViews(){
		backImage = (ImageView) findViewById(R.id.zhuce1_back);
		backImage.setImageResource(R.drawable.icon_btn_back1);
		anchorLayout = (RelativeLayout) findViewById(R.id.tab1_main_anchor);
		anchorLayout.setBackgroundColor(ResourceUtils.getColorById(R.color.white));
	    webView = (WebView) findViewById(R.id.webview);
	    // The query uses userId, so onCreate must read it before calling initViews; onResume loads
	    // the same URL again right after.
	    webView.loadUrl(ApiUrls.baseUrl+ApiUrls.inviteShareUrl+"?uid="+String.valueOf(userId));
	    WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
	    // Page scripts reach JavaScriptinterface through the global name android, which needs the
	    // JavaScript setting enabled just above.
	    webView.addJavascriptInterface(new JavaScriptinterface(InviteShareActivity.this), "android");
		webView.setWebViewClient(new WebViewClient() {  
			    @Override  
			    public void onPageFinished(WebView view, String url) {  
			        super.onPageFinished(view, url);
			    }  
			    @Override  
			    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {  
			        super.onReceivedError(view, errorCode, description, failingUrl);  
			    } 
			    @Override  
			    public boolean shouldOverrideUrlLoading(WebView view, String url) { 
			        Uri target = Uri.parse(url);
			        String baseHost = Uri.parse(ApiUrls.baseUrl).getHost();
			        // Hosts match case-insensitively against the host of ApiUrls.baseUrl; a URL
			        // without a host, such as a mailto: link, goes to the external branch.
			        if (target.getHost() != null && target.getHost().equalsIgnoreCase(baseHost)) {
			            view.loadUrl(url);
			        } else {
			            try {
			                // If no installed app can handle the link, the exception is swallowed
			                // and the tap does nothing.
			                InviteShareActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, target));
			            } catch (ActivityNotFoundException e) {
			            }
			        }
			        // Returning true in both branches tells the WebView the navigation was handled
			        // here.
			        return true;  
			    }   
			});
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setTextColor(ResourceUtils.getColorById(R.color.black));
		titleText.setText("分享有奖");
		backButton = (ImageView) findViewById(R.id.zhuce1_back);
		backButton.setOnClickListener(this);
		weixinLayout = (LinearLayout) findViewById(R.id.share_weixin);
		timelineLayout = (LinearLayout) findViewById(R.id.share_timeline);
		qqLayout = (LinearLayout) findViewById(R.id.share_qq);
		qqZoneLayout = (LinearLayout) findViewById(R.id.share_qqzone);
		weiboLayout = (LinearLayout) findViewById(R.id.share_weibo);
		// On first creation shareBean is still null here; the model only gets data later through
		// resetShareBean.
		shareModel = new ShareModel(this,true,shareBean);
		weixinLayout.setOnClickListener(shareModel);
		timelineLayout.setOnClickListener(shareModel);
		qqLayout.setOnClickListener(shareModel);
		qqZoneLayout.setOnClickListener(shareModel);
		weiboLayout.setOnClickListener(shareModel);
		loadShareData();
	}

	private void loadShareData(){
		HashMap<String , String> map = new HashMap<String, String>();
		map.put("type", "4");
		shareModel.requestShareData(map,new HttpUtil.ResponseCallback<ShareBean>() {

			@Override
			public void onResponse(ShareBean response) {
				handleShareData(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {}

			public void handleShareData(ShareBean response) {
				// Only a non-null reply with code 1 replaces the stored bean, so network errors
				// and other codes keep what the model already had.
				if (response != null && response.getCode() == 1) {
					shareBean = response;
					shareModel.resetShareBean(shareBean);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is passed on to the share model whatever its request code.
		shareModel.onActivityResult(requestCode,resultCode,data);
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zhuce1_back:
			finish();
			break;
        case R.id.share_weixin:
            shareChannel = "wechat";
            loadShareData();
            break;
		}
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_share);
        // Read before initViews because the WebView URL built there includes it.
        userId = BaseApplication.getInstance().getUserId();
        initViews();

		final View contentView = findViewById(R.id.ll_view);
		// Hides the ll_view content while the soft keyboard is up and restores it when the
		// keyboard closes.
		KeyboardUtil.setKeyboardListener(this, new KeyboardUtil.KeyboardListener() {
			@Override
			public void onKeyboardShow() {
				contentView.setVisibility(View.GONE);
			}

			@Override
			public void onKeyboardHide() {
				contentView.setVisibility(View.VISIBLE);
			}
		});
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume so a user change made while this screen was paused shows in the
		// reloaded page.
		userId = BaseApplication.getInstance().getUserId();
		webView.loadUrl(ApiUrls.baseUrl+ApiUrls.inviteShareUrl+"?uid="+String.valueOf(userId));
	}

	@Override
	protected int setTranslucentColor() {
		// Checks MIUI first, then Huawei, then API 23 and above; only those cases apply a status
		// bar mode and return white, while other devices get R.color.linchartset and no mode
		// change.
		int mode;
		if (RomChecker.isMiui()) {
			mode = 1;
		} else if (OemChecker.isHuawei()) {
			mode = 2;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			mode = 3;
		} else {
			return R.color.linchartset;
		}
		StatusBarHelper.setStatusBarMode(this, mode);
		return R.color.white;
	}
}
