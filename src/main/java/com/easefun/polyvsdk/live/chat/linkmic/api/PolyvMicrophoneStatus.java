/*
 * Fetches a room's link-mic microphone status and delivers it as a PolyvMicrophoneStatusEntity.
 * The body may be a JSON object or that object wrapped as a JSON string, so success unwraps it
 * before parsing. An empty string and the failure code 6002 are both turned into a default
 * "video"/"close" status, not an error. Other failures pass straight to the listener.
 */
package com.easefun.polyvsdk.live.chat.linkmic.api;

import com.easefun.polyvsdk.live.chat.linkmic.api.entity.PolyvMicrophoneStatusEntity;
import com.easefun.polyvsdk.live.chat.linkmic.api.listener.PolyvMicrophoneStatusListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH1;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

import org.json.JSONException;

public class PolyvMicrophoneStatus extends NetUtilApiH1 {

	// roomId:频道号
	private static final String APIURL = "http://api.chat.polyv.net/front/getMicrophoneStatus?roomId=%s";

	private static final int[] failCodes = new int[]{
			6001,	// [onFail]底层api请求网络找不到域名的错误
			6002,	// [onFail]按麦克风状态为空处理
			6003,	// [onFail]底层api请求其他网络异常的错误
			6004,	// [onFail]底层api获取返回数据输入输出流异常的错误
			6005,	// [onFail]底层api获取麦克风状态异常的错误
	};

	public PolyvMicrophoneStatus() {
		super();
	}

	/**
	 * Gets microphone status.
	 *
	 * @param roomId 房间id
	 * @param linkRetryCount 连接失败重试次数
	 * @param listener 获取麦克风状态信息的 listener
	 */
	public void getMicrophoneStatus(String roomId, int linkRetryCount, final PolyvMicrophoneStatusListener listener) {
		init(String.format(APIURL, roomId),
				"GET", linkRetryCount, false, true);
		getData(new NetUtilApiListener() {
			@Override
			public void fail(String msg, int errCode)
			{
				// This handler calls the listener directly, so a null listener drops the result.
				if (listener != null)
				{
					// failCodes[1] is 6002, which is answered with the same default entity as an
					// empty body.
					if (errCode == failCodes[1])
					{
						// 麦克风状态为空
						listener.success(new PolyvMicrophoneStatusEntity("video", "close"));
					} else
					{
						listener.fail(msg, errCode);
					}
				}
			}
		}, new NetUtilCallListener() {

			@Override
			public void success(String data) throws JSONException {
				if (data.startsWith("\""))
				{
					if (data.equals("\"\""))
					{
						// 麦克风状态为空
						callOnSuccess(listener, new NetUtilOnListener() {
							@Override
							public void on() {
								listener.success(new PolyvMicrophoneStatusEntity("video", "close"));
							}
						});
						return;
					}
					// A quoted body is a JSON string holding the object. The outer quotes are cut
					// and every backslash removed, so "{\"a\":1}" becomes {"a":1} for
					// jsonToObject.
					data = data.substring(1, data.length() - 1).replaceAll("\\\\", "");
				}
				//解析json为实体信息对象
				final PolyvMicrophoneStatusEntity statusEntity = PolyvMicrophoneStatusEntity.jsonToObject(data);

				callOnSuccess(listener, new NetUtilOnListener() {
					@Override
					public void on() {
						listener.success(statusEntity);
					}
				});
			}
		}, failCodes);
	}

	/**
	 * Gets microphone status.
	 *
	 * @param roomId 房间id
	 * @param listener 获取麦克风状态信息的 listener
	 */
	public void getMicrophoneStatus(String roomId, final PolyvMicrophoneStatusListener listener) {
		// Defaults to one connection retry.
		getMicrophoneStatus(roomId, 1, listener);
	}

}
