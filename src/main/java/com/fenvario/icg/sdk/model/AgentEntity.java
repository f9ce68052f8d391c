/*
 * Carries the outcome of an agent request: token, proxy endpoint, partner credentials and work
 * mode, next to the result code and message kept by the base class. copy builds a field-by-field
 * duplicate, so reassigning a field on one instance leaves the other as it was.
 */
package com.fenvario.icg.sdk.model;

import com.fenvario.icg.sdk.common.WorkMode;

public class AgentEntity extends BaseEntity {
	private static final long serialVersionUID = -7882179184656122574L;

	/**
	 * Carrier kind, and its value is what toString switches on.
	 */
	public static enum OperatorType {
		CMCC(1), CMUC(2), CMTC(3), OTHER(0),;
		int value = 0;

		OperatorType(int i) {
			value = i;
		}

		/**
		 * Values 1 to 3 map to their own labels, and OTHER (0) or any other value gets the unknown
		 * label.
		 */
		@Override
		public String toString() {
			switch (value) {
			case 1:
				return "中国移动";
			case 2:
				return "中国联通";
			case 3:
				return "中国电信";
			}
			return "未知";
		}
	}

	public AgentEntity(int result) {
		this.result = result;
	}

	public AgentEntity(int result, String msg) {
		this.result = result;
		this.msg = msg;
	}

	/**
	 * Result and message pass through the constructor and the rest by direct assignment. The
	 * values are shared, not cloned, which is harmless for these String, int and enum fields.
	 */
	public AgentEntity copy() {
		AgentEntity copy = new AgentEntity(getResult(), getMsg());
		copy.token = this.token;
		copy.key = this.key;
		copy.mobile = this.mobile;
		copy.proxyIp = this.proxyIp;
		copy.proxyPort = this.proxyPort;
		copy.proxySslPort= this.proxySslPort;
		copy.xAppId = this.xAppId;
		copy.authParam = this.authParam;
		copy.uaKey = this.uaKey;
		copy.operatorType = this.operatorType;
		copy.extra = this.extra;
		copy.expireInterval = this.expireInterval;
		copy.notifyFlag = this.notifyFlag;
		copy.appRequestUrl = this.appRequestUrl;
		copy.partyId = this.partyId;
		copy.partySecret = this.partySecret;
		copy.appId = this.appId;
		copy.appSign = this.appSign;
		copy.proxyType = this.proxyType;
		copy.workMode = this.workMode;
		return copy;
	}

	public int expireInterval;// TOKEN过期时间
	public boolean notifyFlag = false; // 是否需要通知Token有效性
	public String token;
	public String key;
	public String mobile;
	public String proxyIp;
	public int proxyPort;
	public int proxySslPort;
	public String xAppId; // 应用appid
	public String uaKey; // ua通用密钥key
	public String authParam; // 认证参数
	/**
	 * Stays OTHER unless a caller sets it.
	 */
	public OperatorType operatorType = OperatorType.OTHER;
	public String extra;// 透传信息
	public String appRequestUrl; // 发送请求地址
	public String partyId; // 接入合作方id
	public String partySecret; // 合作方分配秘钥
	public String appId; // 应用ID
	public String appSign; // 应用签名证书签名
	public int proxyType;
	public int realProxyType;
	public WorkMode workMode;
	public String proxyDomain; //代理域名
}
