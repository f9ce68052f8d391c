/*
 * Fetches a room's banned-word list over HTTP GET and hands it to a listener as a list of strings.
 * init sets up the request, getData from the NetUtilApiH1 base runs it, and the JSON array body is
 * parsed then delivered through callOnSuccess; failures are reported with the codes in failCodes.
 */
package com.easefun.polyvsdk.live.chat.api;

import com.easefun.polyvsdk.live.chat.api.listener.PolyvChatBadwordListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH1;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class PolyvChatBadword extends NetUtilApiH1 {

	// roomId:频道号
	// accountId:客户id
	private static final String APIURL = "http://apichat.polyv.net/admin/listBanned?roomId=%s&accountId=%s&type=badword";

	/**
	 * Passed to getData so failures from this request carry codes in the 13001–13005 range.
	 */
	private static final int[] failCodes = new int[]{
			13001,	// [onFail]底层api请求网络找不到域名的错误
			13002,	// [onFail]底层api请求网络连接超时
			13003,	// [onFail]底层api请求其他网络异常的错误
			13004,	// [onFail]底层api获取返回数据输入输出流异常的错误
			13005,	// [onFail]底层api获取屏蔽词列表API返回code非200
	};

	public PolyvChatBadword() {
		super();
	}

	/**
	 * 获取屏蔽词列表
	 * @param accountId polyv直播平台上传视频时生成的用户id
	 * @param roomId 直播间号
	 * @param linkRetryCount 连接失败重试次数
	 * @param listener
	 */
	public void getBadwordList(String accountId, String roomId, int linkRetryCount, final PolyvChatBadwordListener listener) {
		// roomId fills the first placeholder and accountId the second, the reverse of the
		// parameter order.
		init(String.format(APIURL, roomId, accountId),
				"GET", linkRetryCount, false, true);
		getData(listener, new NetUtilCallListener() {

			@Override
			public void success(String data) throws JSONException {
				//解析json为实体信息对象
				final List<String> lists = new ArrayList<String>();
				JSONArray array = new JSONArray(data);
				for (int i = 0; i < array.length(); i++) {
					// optString turns each element into text, so ["foo",3] yields "foo" and "3".
					lists.add(array.optString(i));
				}

				callOnSuccess(listener, new NetUtilOnListener() {
					@Override
					public void on() {
						listener.success(lists);
					}
				});

			}
		}, failCodes);
	}

	/**
	 * 获取屏蔽词列表
	 * @param accountId polyv直播平台上传视频时生成的用户id
	 * @param roomId 直播间号
	 * @param listener
	 */
	public void getBadwordList(String accountId, String roomId, final PolyvChatBadwordListener listener) {
		// Defaults to one connection retry.
		getBadwordList(accountId, roomId, 1, listener);
	}
}
