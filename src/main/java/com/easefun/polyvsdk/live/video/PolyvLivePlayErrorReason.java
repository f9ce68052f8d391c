/*
 * Describes a live playback failure as a fixed ErrorType, each carrying a numeric code, plus an
 * optional message added after construction.
 */
package com.easefun.polyvsdk.live.video;

/**
 * 直播播放错误原因
 *
 */
public class PolyvLivePlayErrorReason {
	/**
	 * 错误类型
	 */
	private final ErrorType type;
	/**
	 * 错误原因说明
	 */
	private String errorMsg;

	/**
	 * The type cannot change after construction; errorMsg stays null until setErrorMsg is called.
	 */
	public PolyvLivePlayErrorReason(ErrorType type) {
		this.type = type;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public ErrorType getType() {
		return type;
	}

	/**
	 * 错误类型
	 */
	public enum ErrorType {
		/**
		 * 系统不允许访问网络，检查网络访问权限
		 */
		NETWORK_DENIED(20003),
		/**
		 * 访问活动失败
		 */
		START_ERROR(20008),
		/**
		 * json解析出错
		 */
		@Deprecated
		LIVE_JSON_ERROR(20019),
		/**
		 * uid和userId不相等<br>
		 * userId是发送给服务器的用户id<br>
		 * uid是从接口获取的用户id
		 */
		LIVE_UID_NOT_EQUAL(20026),
		/**
		 * cid和channelId不相等<br>
		 * channelId是发送给服务器的频道id<br>
		 * cid是从接口获取的频道id
		 */
		LIVE_CID_NOT_EQUAL(20027),
		/**
		 * 播放失败的错误<br>
		 * 可尝试重新播放
		 */
		LIVE_PLAY_ERROR(20028),
		/**
		 * channel对象为null<br>
		 * 检查信令、检查是否允许播放
		 */
		CHANNEL_NULL(20029),
		/**
		 * restrict对象为null<br>
		 * 检查信令、检查是否允许播放
		 */
		RESTRICT_NULL(20030),
		/**
		 * restrict中允许播放的条件为false<br>
		 * 检查是否允许播放
		 */
		RESTRICT_ERROR(20031),
		/**
		 * 播放失败，在等待播放器播放完毕后回调
		 */
		WAIT_PLAY_ERROR(20036);

		/**
		 * The code returned by getCode; each constant has a distinct value between 20003 and
		 * 20036.
		 */
		private final int code;

		ErrorType(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
