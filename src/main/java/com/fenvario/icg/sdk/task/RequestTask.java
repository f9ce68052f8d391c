/*
 * Runs agent service calls on the background thread and posts each outcome to a reply handler.
 * handleRequest maps a command to a service call and a reply code, and retries once on failure. It
 * then stores the result in the request's own bundle under bk_result and sends that bundle back.
 */
package com.fenvario.icg.sdk.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenvario.icg.sdk.ICGProxyManager;
import com.fenvario.icg.sdk.model.AgentEntity;
import com.fenvario.icg.sdk.model.BaseEntity;
import com.fenvario.icg.sdk.service.AgentService;
import com.fenvario.icg.sdk.service.ServiceFactory;
import com.fenvario.icg.sdk.util.IcgLog;

public class RequestTask extends BackgroundTaskRunner {
	private Handler replyHandler = null;

	private ICGProxyManager proxyManager = null;
	private AgentService service = null;

	private String partyId = null;
	private String appSecret = null;
	private String appId = null;
	private String appSign = null;
	private String appRequestUrl = null;

	private int retryCount = 0;

	public RequestTask(Handler handler) {
		super();
		this.replyHandler = handler;

		// Partner settings are copied once here, and the network type is refreshed before token
		// requests read it.
		proxyManager = ICGProxyManager.getInstance();
		partyId = proxyManager.getPartyId();
		appSecret = proxyManager.getPartySecret();
		appId = proxyManager.getAppId();
		appSign = proxyManager.getAppSign();
		appRequestUrl = proxyManager.getIcgServerUrl();

		proxyManager.refreshNetworkType();
		service = ServiceFactory.getInstance();
	}

	@Override
	protected void handleRequest(int cmd, Bundle data) {
		// Reply codes: 2 answers as -2, 25 as -13, 26 as -14, and 24 keeps 24.
		int icgCmd = 0;
		BaseEntity ret = null;
		IcgLog.debug("Request:" + cmd + "-->" + data);
		switch (cmd) {
		case 2:
			String areaCode = data.getString("bk_areacode");
			String mobile = data.getString("bk_mobile");
			String imsi = data.getString("bk_imsi");
			ret = service.getToken(imsi, mobile, proxyManager.getNetworkType(), areaCode);
			icgCmd = -2;
			break;
		case 25:
			mobile = data.getString("bk_mobile");
			ret = service.queryRemind(appId, mobile);
			icgCmd = -13;
			break;
		case 26:
			mobile = data.getString("bk_mobile");
			ret = service.queryRemind(appId, mobile);
			icgCmd = -14;
			break;
		case 24:
			// the result already in the bundle is handed back without a request
			ret = (AgentEntity) data.getSerializable("bk_result");
			icgCmd = 24;
			break;
		// Unknown commands get no reply at all.
		default:
			IcgLog.debug("can not handler cmd");
			return;
		}
		IcgLog.debug("Response:" + (ret == null ? null : (ret.getResult() + ":" + ret.getMsg())));
		// a missing response or result -1 is retried once
		if (ret == null || ret.getResult() == -1) {
			// retryCount needs no lock because requests run one at a time on the background
			// thread. After the single retry, a null or -1 result is still sent back.
			if (retryCount < 1) {
				retryCount++;
				IcgLog.error("network error, re request!");
				// Repeats the same command with the same bundle directly, not through the queue.
				handleRequest(cmd, data);
				return;
			}
		}
		// Reset so the next request gets its own retry.
		retryCount = 0;
		if (replyHandler != null) {
			Message msg = replyHandler.obtainMessage();
			msg.what = icgCmd;
			// Overwrites any earlier bk_result, and the caller's bundle itself becomes the reply
			// data.
			data.putSerializable("bk_result", ret);
			msg.setData(data);
			msg.sendToTarget();
		}
		return;

	}

}
