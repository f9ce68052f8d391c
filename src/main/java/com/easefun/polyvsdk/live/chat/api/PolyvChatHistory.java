package com.easefun.polyvsdk.live.chat.api;

import com.easefun.polyvsdk.live.chat.PolyvChatMessage;
import com.easefun.polyvsdk.live.chat.api.listener.PolyvChatHistoryListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH1;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

import java.util.List;

import org.json.JSONException;

/**
 * Fetches a range of chat messages for a room, from start to end, and parses them into
 * PolyvChatMessage objects.
 */
public class PolyvChatHistory extends NetUtilApiH1 {

	// roomId:频道号
	private static final String APIURL = "http://api.chat.polyv.net/front/history?roomId=%s&start=%d&end=%d";

	/**
	 * Codes are matched by position to failure kinds, so keep their order when editing.
	 */
	private static final int[] failCodes = new int[]{
			7001,	// [onFail]底层api请求网络找不到域名的错误
			7002,	// [onFail]底层api请求网络连接超时
			7003,	// [onFail]底层api请求其他网络异常的错误
			7004,	// [onFail]底层api获取返回数据输入输出流异常的错误
			7005,	// [onFail]底层api获取聊天历史记录API返回code非200			
	};
	
	public PolyvChatHistory() {
		super();
	}
	
	/**
	 * 获取聊天历史记录
	 * @param roomId 房间号
	 * @param chatUserId 用于识别自己发的消息
	 * @param start 获取聊天记录的起始值
	 * @param end 获取聊天记录的结束值
	 * @param linkRetryCount 连接失败重试次数
	 * @param listener
	 */
	public void getChatHistory(String roomId, final String chatUserId, int start, int end, int linkRetryCount, final PolyvChatHistoryListener listener) {
		// start and end are formatted with %d, so they go into the query as plain decimal numbers.
		init(String.format(APIURL, roomId ,start ,end),
				"GET", linkRetryCount, false, true);
		getData(listener, new NetUtilCallListener() {
			
			// chatUserId is passed to the parser so messages sent by this user can be told apart.
			@Override
			public void success(String data) throws JSONException {
				//解析json为实体信息对象
				final List<PolyvChatMessage> lists = PolyvChatMessage.jsonToObject(data, chatUserId);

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
	 * 获取聊天历史记录
	 * @param roomId 房间号
	 * @param chatUserId 用于识别自己发的消息
	 * @param start 获取聊天记录的起始值
	 * @param end 获取聊天记录的结束值
	 * @param listener
	 */
	public void getChatHistory(String roomId, final String chatUserId, int start, int end, final PolyvChatHistoryListener listener) {
		// Defaults to one connection retry.
		getChatHistory(roomId, chatUserId, start, end, 1, listener);
	}
	
}
