/*
 * Asks the live API whether a channel has a quiz and reports the answer to a listener as a
 * boolean. hasQuiz builds a signed query and runs it through the base class's init and getData. It
 * checks the JSON code field before calling back.
 */
package com.easefun.polyvsdk.live.chat.api;

import com.easefun.polyvsdk.live.chat.api.listener.PolyvChatQuizListener;
import com.easefun.polyvsdk.live.chat.util.Md5Util;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH1;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

import org.json.JSONException;
import org.json.JSONObject;

public class PolyvChatQuiz extends NetUtilApiH1 {
	private static final String APIURL = "http://api.polyv.net/live/v2/channels/has-quiz?%s";

	private static final int[] failCodes = new int[]{
			12001,	// [onFail]底层api请求网络找不到域名的错误
			12002,	// [onFail]底层api请求网络连接超时
			12003,	// [onFail]底层api请求其他网络异常的错误
			12004,	// [onFail]底层api获取返回数据输入输出流异常的错误
			12005,	// [onFail]底层api获取返回数据异常的错误
			12005,	// [onFail]底层api返回code非200异常的错误
	};

	public PolyvChatQuiz() {
		super();
	}

	public void hasQuiz(String channelId, int linkRetryCount, final PolyvChatQuizListener listener) {
		final long timestamp = System.currentTimeMillis();
		final String SECRET_KEY = "YOUR_SIGN_SECRET";
		StringBuilder params = new StringBuilder();
		// The signature input joins names and values with no separators, so channelId "123" at
		// timestamp 1000 gives "channelId123timestamp1000".
		params.append("channelId").append(channelId);
		params.append("timestamp").append(timestamp);

		String newUrl = String.format(APIURL,
				"channelId=" + channelId + "&timestamp=" + timestamp + "&sign=" + Md5Util.getMd5(SECRET_KEY + params.toString() + SECRET_KEY).toUpperCase());
		init(newUrl, "GET", linkRetryCount, false, true);
		getData(listener, new NetUtilCallListener() {

			@Override
			public void success(String result) throws JSONException {
				// 返回 code 为 200 表示成功
				final JSONObject jsonObject = new JSONObject(result);
				// A body that parses can still hold a non-200 code; the listener then gets the
				// message field as a failure with failCodes[5], and success is skipped.
				if (jsonObject.optInt("code") != 200)
				{
					final String message = jsonObject.optString("message");
					callOnFail(listener, message, failCodes[5]);
					return;
				}
				callOnSuccess(listener, new NetUtilOnListener() {
					@Override
					public void on() {
						// optBoolean gives false when data is absent or not a boolean.
						listener.success(jsonObject.optBoolean("data"));
					}
				});

			}

		}, failCodes);
	}

	public void hasQuiz(String channelId, final PolyvChatQuizListener listener) {
		hasQuiz(channelId, 1, listener);
	}
}
