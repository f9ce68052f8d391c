/*
 * Loads a room's online users and link-mic users in two chained GET requests and merges both
 * bodies into one PolyvOnlineLinkMicUsersEntity. The link-mic request starts only after the
 * online-user request succeeds, and the merge needs both JSON strings plus the chat manager. The
 * public method uses the NetUtilApiH2 instance helpers and passes initialDelay and delay to the
 * first request. The static variant uses the sync helpers, gives each request its own NetUtil, and
 * calls the listener directly.
 */
package com.easefun.polyvsdk.live.chat.linkmic.api;

import com.easefun.polyvsdk.live.chat.PolyvChatManager;
import com.easefun.polyvsdk.live.chat.linkmic.api.entity.PolyvOnlineLinkMicUsersEntity;
import com.easefun.polyvsdk.live.chat.linkmic.api.listener.PolyvOnlineLinkMicUsersListener;
import com.easefun.polyvsdk.live.chat.util.NetUtil;
import com.easefun.polyvsdk.live.chat.util.NetUtilApiH2;
import com.easefun.polyvsdk.live.chat.util.NetUtilCallListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilGetListener;
import com.easefun.polyvsdk.live.chat.util.NetUtilOnListener;

import org.json.JSONException;

public class PolyvOnlineLinkMicUsers extends NetUtilApiH2 {

	// roomId:频道号
	private static final String ONLINE_APIURL = "http://api.chat.polyv.net/front/listUsers?&roomId=%s&page=1&len=0";
	private static final String LINKMIC_APIURL = "http://api.chat.polyv.net/front/listLinkMicUsers?roomId=%s";
	
	/**
	 * Codes for the online-user request.
	 */
	private static final int[] failCodes1 = new int[]{
			5001,	// [onFail]底层api请求网络找不到域名的错误
			5002,	// [onFail]底层api请求网络连接超时
			5003,	// [onFail]底层api请求其他网络异常的错误
			5004,	// [onFail]底层api获取返回数据输入输出流异常的错误
			5005,	// [onFail]底层api获取聊天室在线人数API返回code非200的错误
	};
	/**
	 * Codes for the link-mic request, mostly distinct from failCodes1.
	 */
	private static final int[] failCodes2 = new int[]{
			5011,	// [onFail]底层api请求网络找不到域名的错误
			5022,	// [onFail]底层api请求网络连接超时
			5033,	// [onFail]底层api请求其他网络异常的错误
			5044,	// [onFail]底层api获取返回数据输入输出流异常的错误
			5005,	// [onFail]底层api获取上麦用户API返回code非200的错误
	};
	
	public PolyvOnlineLinkMicUsers() {
		super();
	}

	/**
	 * 同步获取当前在线及上麦用户
	 * 
	 * @param channelId 频道号
	 * @param linkRetryCount 连接失败重试次数
	 */
	private static void syncGetOnlineAndLinkMicUsers(final String channelId, final int linkRetryCount, final PolyvOnlineLinkMicUsersListener listener,
												final PolyvChatManager chatManager, final NetUtilGetListener netUtilGetListener) {
		// The online-user request gets a retry count of 0; only the second request uses
		// linkRetryCount.
		NetUtil netUtil = syncInit(String.format(ONLINE_APIURL, channelId), "GET", 0, false, true, netUtilGetListener);
		syncGetData(listener, new NetUtilCallListener() {

			@Override
			public void success(final String onlineUsers) {
				// Started inside the first callback so onlineUsers stays captured for the merge. A
				// failure here reports with failCodes2 and never reaches success.
				NetUtil netUtil2 = syncInit(String.format(LINKMIC_APIURL, channelId), "GET", linkRetryCount, false, true, netUtilGetListener);
				syncGetData(listener, new NetUtilCallListener() {

					@Override
					public void success(String linkMicUsers) throws JSONException {
						final PolyvOnlineLinkMicUsersEntity onlineLinkMicUsersEntity = PolyvOnlineLinkMicUsersEntity.jsonToObject(onlineUsers, linkMicUsers, chatManager);

						// The listener is called here without callOnSuccess, after a null check.
						if (listener != null) {
							listener.success(onlineLinkMicUsersEntity);
						}
					}

				}, failCodes2, netUtil2);
			}

		}, failCodes1, netUtil);
	}
	
	/**
	 * 获取当前在线及上麦用户
	 * 
	 * @param channelId 频道号
	 * @param linkRetryCount 连接失败重试次数
	 * @param listener
	 */
	public void getOnlineAndLinkMicUsers(final String channelId, final long delay, final long initialDelay, final int linkRetryCount, final PolyvOnlineLinkMicUsersListener listener,
										 final PolyvChatManager chatManager) {
		// 先请求在线用户，成功后再请求上麦用户
		init_getData11(String.format(ONLINE_APIURL, channelId), "GET", 0, false, true, listener, new NetUtilCallListener() {

			@Override
			public void success(final String onlineUsers) {
				// The second request is set up by init2 and run by getData22, apart from the
				// init_getData11 call that runs the first.
				init2(String.format(LINKMIC_APIURL, channelId), "GET", linkRetryCount, false, true);
				getData22(listener, new NetUtilCallListener() {

					@Override
					public void success(String linkMicUsers) throws JSONException {
						final PolyvOnlineLinkMicUsersEntity onlineLinkMicUsersEntity = PolyvOnlineLinkMicUsersEntity.jsonToObject(onlineUsers, linkMicUsers, chatManager);

						callOnSuccess(listener, new NetUtilOnListener() {
							@Override
							public void on() {
								listener.success(onlineLinkMicUsersEntity);
							}
						});
					}

				}, failCodes2);
			}

		}, failCodes1, initialDelay, delay);
	}

	/**
	 * 获取当前在线及上麦用户
	 * @param channelId 频道号
	 * @param listener
	 */
	public void getOnlineAndLinkMicUsers(final String channelId, final long delay, final long initialDelay, final PolyvOnlineLinkMicUsersListener listener,
										 final PolyvChatManager chatManager) {
		// Defaults the link-mic request to one retry; the online request stays at 0.
		getOnlineAndLinkMicUsers(channelId, delay, initialDelay, 1, listener, chatManager);
	}
	
}
