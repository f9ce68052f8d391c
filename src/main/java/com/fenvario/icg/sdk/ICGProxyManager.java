/*
 * Runs a single proxy session per process. init stores the credentials, mode and callbacks, and
 * creates a main-looper MessageHandler and a RequestTask runner. The proxy request is posted to
 * the runner, and results come back as Messages that dispatchMessage routes by code. On a
 * successful AgentEntity, the manager starts either InHttpServerService or a lower service through
 * LowServiceUtil, then updates proxyStatus, running, the listener and the float-ball connection.
 * The static RedirectReceiver gets ports by broadcast and restarts the lower service with them.
 * Every other path depends on the context, handler and taskRunner set by init, and close clears
 * context again.
 */
package com.fenvario.icg.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenvario.icg.sdk.task.BackgroundTaskRunner;
import com.fenvario.icg.sdk.task.RequestTask;
import com.fenvario.icg.sdk.common.ProxyStatus;
import com.fenvario.icg.sdk.common.WorkEnvironment;
import com.fenvario.icg.sdk.common.WorkMode;
import com.fenvario.icg.sdk.exception.ICGProxyException;
import com.fenvario.icg.sdk.listener.NetworkChangeReceiver;
import com.fenvario.icg.sdk.model.AgentEntity;
import com.fenvario.icg.sdk.model.Proxy;
import com.fenvario.icg.sdk.model.ReminderEntity;
import com.fenvario.icg.sdk.model.RouterItem;
import com.fenvario.icg.sdk.service.BallServiceConnection;
import com.fenvario.icg.sdk.service.FloatBallConnection;
import com.fenvario.icg.sdk.service.FloatBallService;
import com.fenvario.icg.sdk.service.InHttpServerService;
import com.fenvario.icg.sdk.util.LowServiceUtil;
import com.fenvario.icg.sdk.util.IcgLog;
import com.fenvario.icg.sdk.util.NetworkUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ICG代理管理器,SDK服务访问控制
 */
public class ICGProxyManager{

	/**
	 * Manager单例
	 */
	private static ICGProxyManager instance;
	/**
	 * Static fields are shared by every receiver instance the system creates. init sets the
	 * manager, and startHttpService resets both ports to 0 before a new HTTP server starts, so
	 * stale ports from an earlier server are never reused.
	 */
	public static class RedirectReceiver extends BroadcastReceiver {
		private static int port = 0;
		private static int sslPort = 0;
		private static ICGProxyManager manager;

		public static void setPort(int port) {
			RedirectReceiver.port = port;
		}

		public static void setManager(ICGProxyManager manager) {
			RedirectReceiver.manager = manager;
		}

		public static void setSslPort(int sslPort) {
			RedirectReceiver.sslPort = sslPort;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null) {
				return;
			}
			String action = intent.getAction();
			// Only broadcasts carrying the SDK's own action string are handled; any other action
			// is ignored.
			if(!action.equalsIgnoreCase("com.fenvario.icg.sdk")) {
				return;
			}
			try {
				// getInt returns 0 for a missing extra, and the > 0 checks keep the previously
				// stored value in that case. Example: a broadcast with port=20000 and no sslport
				// leaves sslPort at 0, so the restart below waits for a later broadcast that
				// supplies sslport.
				int p = intent.getExtras().getInt("port");
				int sp = intent.getExtras().getInt("sslport");
				if(p > 0) {
					port = p;
				}
				if(sp > 0) {
					sslPort = sp;
				}
				// Ports only take effect while a session is running, and both must be positive.
				// The lower service therefore starts on the broadcast that completes the pair.
				if(manager.running) {
					if(port <= 0 || sslPort <= 0) {
						return;
					}
					manager.port = port;
					manager.sslPort = sslPort;
					try {
						// The ports are copied into the manager before this call because
						// startLowerService builds its HTTP route string from this.port and
						// this.sslPort.
						manager.startLowerService(manager.agentEntity);
						manager.proxyStatus = ProxyStatus.AGENTING;
					} catch (ICGProxyException e1) {
						// Each stop has its own try, so the HTTP service is still stopped when
						// stopping the lower service throws. requestAgent then posts the error
						// status under code 24, which dispatchMessage hands to handleAgentResult.
						manager.proxyStatus = ProxyStatus.AGENT_ERROR;
						try {
							manager.stopLowService();
						} catch (ICGProxyException e) {
						}
						try {
							manager.stopHttpService();
						} catch (ICGProxyException e) {
						}
						int errorCode = e1.getStatus();
						manager.requestAgent(errorCode);
					}
					if(manager.listener != null){
						manager.listener.onAgentStateChanged(manager.agentEntity.result == 0, manager.agentEntity.getResult(), manager.agentEntity.getMsg());
					}
					// Any status other than AGENTING ends the session: the float ball shows the
					// disabled state with the 71111 message, and stopAgentMonitor stops both
					// services.
					if(manager.proxyStatus != ProxyStatus.AGENTING){
						IcgLog.info("RedirectReceiver stopAgentMonitor");
						// 更新浮球状态
						manager.updateFloatBall(true, true, ErrorMessages.getErrorMessage(71111));
						// 代理结束
						manager.stopAgentMonitor();
					}
				}
			} catch (RuntimeException e1) {
				// RuntimeExceptions are swallowed here, for example the one thrown when getExtras
				// returns null on an intent without extras, so the receiver returns quietly
				// instead of throwing.
				return;
			}
		}
	}

	/**
	 * 网络广播接收器注册标志
	 */
	private volatile Boolean receiverRegistered = false;
	/**
	 * 是否允许自动弹球
	 */
	private boolean floatBallEnabled = true;
	
	/**
	 * 上下文
	 */
	private Context context;
	
	/**
	 * 是否运行标志
	 */
	private boolean running = false;
	
    /**
     * 事件處理器
     */
    private MessageHandler handler;

    /**
     * 后台任务执行器
     */
    private BackgroundTaskRunner taskRunner;
	
	/**
	 * ICG-合作方ID
	 */
	private String partyId;
	/**
	 * ICG-合作方秘钥
	 */
	private String partySecret;
	/**
	 * ICG-应用ID
	 */
	private String appId;
	/**
	 * ICG-应用签名串
	 */
	private String appSign;
	
	/**
	 * 要开启的外部服务的类型
	 */
	private ICGProxyType proxyType;
	
	/**
	 * ICG服务URL值
	 */
	private String icgServerUrl;
	
	/**
	 * 上网环境代理模式
	 */
	private WorkMode workMode;
	/**
	 * ICG服务器环境
	 */
	private WorkEnvironment workEnvironment;
	/**
	 * 网络切换监听器
	 */
	private NetworkChangeReceiver networkChangeReceiver;

	/**
	 * 代理服务端信息
	 */
	private AgentEntity agentEntity;
	
	/**
	 * 外联服务的通讯端口
	 */
	private int port = 0;
	
	/**
	 * 外联服务的加密通讯端口
	 */
	private int sslPort = 0;
	
	/**
	 * startup iCG agent environment.
	 */
	private boolean autoStart = true;
	
	/**
	 * Proxy:bypass,never startup software proxy;
	 */
	private boolean bypass = false;
	
	/**
	 * proxy status
	 */
	private ProxyStatus proxyStatus;
	
	/**
	 * 代理事件监听器
	 */
	private ICGProxyListener listener;

	/**
	 * 浮球服务连接器
	 */
	private BallServiceConnection floatBallConnection;
	
	/**
	 * 手机号码
	 */
	private  String mobile;
	
	/**
	 * 区号
	 */
	private  String areaCode;
	/**
	 * Manager-Constructor
	 */
	private ICGProxyManager(){}
	
	/**
	 * 获取{@link ICGProxyManager}单例对象
	 * @return ICGProxyManager单例对象
	 */
	public static ICGProxyManager getInstance(){
		// Created lazily on the first call. Every later call returns the same object, whose fields
		// then persist for the life of the process.
		if(instance == null){
			instance = new ICGProxyManager();
		}
		return instance;
	}
	
	/**
	 * 初始化代理环境
	 * @param context 外部应用上下文
	 * @param partyId ICG-合作方ID
	 * @param partySecret ICG-合作方秘钥
	 * @param appId ICG-应用ID
	 * @param appSign ICG-应用签名串
	 * @param defaultProxyType 默认开启的服务的类型
	 * @param icgUrlValue ICGURL的值
	 * @param mobile 手机号码
	 * @param areaCode 区号
	 * @param mode 手机工作环境wifi，cmwap，gprs等
	 * @param floatBallEnabled 是否允许自动弹球
	 * @param registerNetworkReceiverEnabled 是否注册网络变化广播接收适配器
	 * @param bypass 是否不启动软件代理
	 * @param listener 代理事件监听器
	 */
	public void init(Context context,
			String partyId,
			String partySecret,
			String appId, 
			String appSign,
			ICGProxyType defaultProxyType,
			String icgUrlValue,
			String mobile,
			String areaCode,
			WorkMode mode, 
			boolean floatBallEnabled,
			boolean registerNetworkReceiverEnabled,
			boolean bypass,
			ICGProxyListener listener){
		// Delegates with autoStart fixed to true, so this overload always begins applying for a
		// proxy as soon as initialisation finishes.
		this.init(context, partyId, partySecret, appId, appSign, defaultProxyType, icgUrlValue, mobile, areaCode, mode, true, floatBallEnabled, registerNetworkReceiverEnabled, bypass, listener);
	}
	
	
	
	/**
	 * 初始化代理环境
	 * @param context 外部应用上下文
	 * @param partyId ICG-合作方ID
	 * @param partySecret ICG-合作方秘钥
	 * @param appId ICG-应用ID
	 * @param appSign ICG-应用签名串
	 * @param defaultProxyType 默认开启的服务的类型
	 * @param icgUrlValue ICGURL的值
	 * @param mobile 手机号码
	 * @param areaCode 区号
	 * @param mode 手机工作环境wifi，cmwap，gprs等
	 * @param autoStart  初始化完成后是否自动开始代理
	 * @param floatBallEnabled 是否允许自动弹球
	 * @param registerNetworkReceiverEnabled 是否注册网络变化广播接收适配器
	 * @param bypass 是否不启动软件代理
	 * @param listener 代理事件监听器
	 */
	public void init(Context context, String partyId,String partySecret, String appId, String appSign,
			ICGProxyType defaultProxyType,String icgUrlValue,String mobile,String areaCode,
			WorkMode mode, boolean autoStart, boolean floatBallEnabled, boolean registerNetworkReceiverEnabled, boolean bypass, ICGProxyListener listener){
	
		// A non-null context marks the manager as initialised. A second call changes nothing and
		// only reports 70002 to the new listener. close sets context back to null, which lets init
		// run again.
		if(this.context == null){
			IcgLog.info("init proxy");
			// The application context is kept rather than the caller's context, because the
			// manager sits in a static field for the life of the process.
			this.context = context.getApplicationContext();
			this.partyId = partyId == null ? "" : partyId.trim();
			this.partySecret = partySecret == null ? "" :partySecret.trim();
			this.appId = appId == null ? "" : appId.trim();
			this.appSign = appSign == null ? "" : appSign.trim();
			// A default type whose getProxyType is zero or negative falls back to HTTP.
			this.proxyType = defaultProxyType.getProxyType() <= 0 ? ICGProxyType.HTTP : defaultProxyType;
			this.icgServerUrl = icgUrlValue == null ? "" : icgUrlValue.trim();
            // The handler is bound to the main looper, so dispatchMessage and all the handle
            // methods run on the main thread. The task runner is given this handler for delivering
            // its results.
            this.handler = new MessageHandler(this,context);
            this.taskRunner = new RequestTask(handler);
            this.workMode = mode;
            this.workEnvironment = WorkEnvironment.PRODUCTION;
            this.agentEntity = null;
            this.listener = listener;
            this.areaCode = areaCode == null ? "" : areaCode.trim();
            this.mobile = mobile == null ? "" : mobile.trim();
            this.autoStart = autoStart;
            this.bypass = bypass;
            this.floatBallEnabled = floatBallEnabled;
			this.networkChangeReceiver = new NetworkChangeReceiver(context, handler, workMode);			
            // Points the static RedirectReceiver at this instance; without this, port broadcasts
            // would have no manager to update.
            RedirectReceiver.setManager(this);
            this.running = false;
			// 网络切换不再需要
			handler.removeMessages(8);
			// 注册网络切换事件
			if(registerNetworkReceiverEnabled){
				// Registration here is optional, because startAgentMonitor and message 23 register
				// the same receiver later. The receiverRegistered flag prevents a double
				// registration.
				registerNetworkReceiver(this.context);
			}
			NetworkUtils.init(context);
			// 初始化完成之后，立即启动代理
			if(this.autoStart){
				// applyProxy runs on a new thread so that init returns immediately. The mobile
				// number is captured in a final local for the anonymous Runnable.
				final String wmobile = this.mobile;
				new Thread(new Runnable() {
				    public void run() {
				    	IcgLog.debug("initProxy getAgent");
				    	applyProxy(wmobile);
				    }
				}).start();				
			}
		}else{
			// A repeated init only reports code 70002 to the listener passed to this call.
			this.listener.onExceptionResult(70002, "SDK重复初始化");
		}

	}
	
	/**
	 * 停止代理服务，关闭SDK并进行资源释放的扫尾操作
	 */
	public void close(){
		// The order matters. stopAgentMonitor notifies the listener and stops the services while
		// running, but it does not unregister the network receiver in that case, hence the
		// explicit unregister that follows. Clearing context last makes later applyProxy,
		// startHttpService and stopHttpService calls report 70001. Exceptions are only logged, and
		// context is cleared again below in any case.
		try{
			IcgLog.info("close proxy");
			// 代理结束
			stopAgentMonitor();
			// 取消网络监听事件广播（代理运行时 stopAgentMonitor 不取消）
			unregisterNetworkReceiver(context);
			// 停止浮球服务
			unbindFloatBall();
			context = null;
		}catch(Exception e){
			IcgLog.error("close proxy error:"+e.getMessage());
		}
		context = null;
	}
	
	/**
	 * 获取当前网络类型
	 * @return 当前网络类型
	 */
	public int getNetworkType(){
		// Uses the receiver's network type when one exists and otherwise queries NetworkUtils
		// directly, which still works before init creates the receiver.
		if(networkChangeReceiver != null){
			return networkChangeReceiver.getNetworkType();
		}
		return NetworkUtils.getNetworkType(context);
	}

	/**
	 * 重新读取当前网络
	 */
	public void refreshNetworkType(){
		// Does nothing before init or after close, since both leave context null.
		if(context != null){
			NetworkUtils.init(context);
		}
	}
	
	/**
	 * 获取代理服务工作环境
	 * @return 代理服务工作环境
	 */
	public WorkMode getWorkMode(){
		return this.workMode;
	}
	
	/**
	 * 获取ICG服务器环境
	 * @return ICG服务器环境
	 */
	public WorkEnvironment getWorkEnvironment(){
		return this.workEnvironment;
	}
	
	/**
	 * 获取ICG-合作方ID值
	 * @return ICG-合作方ID值
	 */
	public String getPartyId(){
		return this.partyId;
	}
	
	/**
	 * 获取ICG-合作方秘钥值
	 * @return ICG-合作方秘钥值
	 */
	public String getPartySecret(){
		return this.partySecret;
	}
	
	/**
	 * 获取ICG-应用ID值
	 * @return ICG-应用ID值
	 */
	public String getAppId(){
		return this.appId;
	}
	
	/**
	 * 获取应用签名串
	 * @return 应用签名串
	 */
	public String getAppSign(){
		return this.appSign;
	}
	
	/**
	 * 获取默认开启服务的类型
	 * @return 默认开启服务的类型
	 */
	public ICGProxyType getProxyType(){
		return this.proxyType;
	}
	
	/**
	 * 获取ICG服务URL值
	 * @return ICG服务URL值
	 */
	public String getIcgServerUrl(){
		return this.icgServerUrl;
	}
	

	/**
	 *  查询代理是否已经启动
	 * @return 标记代理是否运行，TRUE已启动，FALSE未启动
	 */
	public boolean isRunning(){
		return this.running;
	}
	

    /**
     * 处理消息
     * @param msg 事件消息
     */
	private void dispatchMessage(Message msg) {
		// Always runs on the main looper through MessageHandler. Codes -2 and 24 both carry an
		// AgentEntity under bk_result, and -13 and -14 carry a ReminderEntity under the same key.
		// Code 2 applies for a proxy, 4 stops the session, 23 starts monitoring, 25 requests the
		// periodic reminder and 26 the manual one. Any other code is ignored.
		IcgLog.debug("handle message-->" + msg);
		Bundle data = msg.getData();
		switch (msg.what) {
		case -2:
			// 处理请求消息
			IcgLog.info("doHandlerAgent GET_AGENT_RESULT");
			// 处理判断请求消息
			handleAgentResult((AgentEntity)data.getSerializable("bk_result"));
			break;
		case -14:
			handleManualReminder((ReminderEntity)data.getSerializable("bk_result"));
			break;
		case -13:
			handleReminder((ReminderEntity)data.getSerializable("bk_result"));
			break;
		case 2:
			IcgLog.debug("handleMessage getAgent");
			applyProxy(this.mobile);
			break;
		case 4:
			IcgLog.info("handleMessage stopAgentMonitorWithoutListener");
			stopAgentWithoutListener();
			break;
		case 23:
			// 开启代理监控
			startAgentMonitor(this.mobile);
			break;
		case 24:
			IcgLog.info("doHandlerAgent AGENT_NOTICE");
			// 处理判断请求消息
			handleAgentResult((AgentEntity)data.getSerializable("bk_result"));
			break;
		case 25:
			// 获取用户提醒状态
			requestUserRemind(this.mobile);
			break;
		case 26:
			// A manual reminder request is only posted when a mobile number is set. An empty
			// number drops code 26 silently, without calling the listener.
			if(!TextUtils.isEmpty(this.mobile)){
				requestManualRemind(this.mobile);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 申请代理
	 * @param mobile 手机号码
	 */
	private void applyProxy(String mobile) {
		// Can be called from init's thread, from startAgentMonitor's thread or from message 2. The
		// two status guards make it a no-op while a request is pending or a session is active.
		// Failures are collected in errorCode and reported once at the end.
		int errorCode = 0;
		if(context != null){
			IcgLog.debug("To start appling the proxy..." + proxyStatus);
			if(proxyStatus == ProxyStatus.AGENTING){
				return;
			}
			if(proxyStatus == ProxyStatus.AGENT_INITING){
				return;
			}
			// The status is set to AGENT_INITING before any network checks, so concurrent callers
			// return at the guard above. Message 25 is queued to fire one second later, starting
			// the reminder polling.
			this.proxyStatus = ProxyStatus.AGENT_INITING;
			this.bindFloatBall();
			// 1秒后获取用户提醒信息
			handler.sendEmptyMessageDelayed(25, 1000);
			IcgLog.debug("To start appling the proxy...");
			if(NetworkUtils.isNetworkAvailable(context)){
				if(isProxyNeeded()){
					proxyStatus = ProxyStatus.AGENT_INITING;
					IcgLog.debug("To start appling the proxy... AGENT_INITING");
					String imsi = NetworkUtils.getImsi(context);
					// 发送安排代理申请
		            Bundle data = new Bundle();
		            data.putString("bk_mobile", mobile);
		            data.putString("bk_imsi", imsi);
		            data.putString("bk_areacode", areaCode);
					// 启动后台代理申请线程
		            if (taskRunner != null) {
						try {
							// running is set before the post because handleAgentResult discards
							// any result that arrives while running is false. If post throws, the
							// flag is rolled back and the status becomes AGENT_ERROR.
							running = true;
							taskRunner.post(2, data);
						} catch (Exception e) {
							running = false;
							proxyStatus = ProxyStatus.AGENT_ERROR;
							IcgLog.error("excute task[GET_AGENT] failure："+e.getMessage());
						}
		            }
				}else{
					// isProxyNeeded only returns true when the work mode matches the active
					// transport, such as WIFI mode on a connected Wi-Fi network. In any other case
					// the session is reported with 70004.
					proxyStatus = ProxyStatus.AGENT_NOT_NEED;
					// 不需要代理
					errorCode = 70004;
					running = false;
				}
			}else{
				// 无网络连接
				errorCode = 73002;
				running = false;
				proxyStatus = ProxyStatus.AGENT_ERROR;
			}
		}else{
			errorCode = 70001;
		}
		// Errors take the same route as a server reply. Example: with no network, running is false
		// and requestAgent(73002) posts under code 24. handleAgentResult then takes its
		// not-running branch and calls onAgentStateChanged(false, 73002, msg).
		if(errorCode != 0){
			this.requestAgent(errorCode);
		}
	}
	/**
	 * 执行代理事件
	 * @param entity 代理事件实体
	 */
	private void handleAgentResult(AgentEntity entity) {
		// 此处被人为停止
		if(!running){
			if(entity != null){
				this.listener.onAgentStateChanged(false, entity.getResult(), entity.getMsg());
			}else{
				this.listener.onAgentStateChanged(false, -1, "");
			}
			return;
		}
		// returned becomes true once the HTTP server has been started for a specific URL list. In
		// that case the listener callback and float-ball update are skipped here and left to
		// RedirectReceiver, which starts the lower service once the ports arrive.
		boolean returned = false;
		if(entity != null){
			// 代理成功
			if(entity.result == 0){
				try {
					// The stored entity is extended with the credentials, work mode and proxy type
					// before either service sees it. InHttpServerService receives it as an intent
					// extra, and RedirectReceiver later reuses it.
					this.agentEntity = entity;
					this.agentEntity.partyId = partyId;
					this.agentEntity.partySecret = partySecret;
					this.agentEntity.appId = appId;
					this.agentEntity.appSign = appSign;
					this.agentEntity.workMode = workMode;
					this.agentEntity.proxyType = proxyType.getProxyType();
					// 启动中
					proxyStatus = ProxyStatus.AGENT_INITING;
					// Three routes: HTTP with a URL list starts only the HTTP server, and the
					// lower service follows from RedirectReceiver. HTTP with "*" starts the lower
					// service directly, and so does SOCKET.
					if(this.agentEntity.proxyType == ICGProxyType.HTTP.getProxyType()){
						if(!entity.appRequestUrl.trim().equalsIgnoreCase("*")){
							this.startHttpService(entity);
							returned = true;
						}else{
							this.startLowerService(entity);
						}
					}else if(this.agentEntity.proxyType == ICGProxyType.SOCKET.getProxyType()){
						this.startLowerService(entity);
					}
					proxyStatus = ProxyStatus.AGENTING;
				} catch (ICGProxyException e) {
					// Both services are stopped with errors ignored, so a partly started pair is
					// torn down. The failure is then reported below and ends the session.
					proxyStatus = ProxyStatus.AGENT_ERROR;
					// 停止代理服务器
					try {
						this.stopLowService();
					} catch (ICGProxyException e1) {
					}
					// 停止Http代理服务
					try {
						this.stopHttpService();
					} catch (ICGProxyException e1) {
					}
				}

			}else{
				// Result 70004 is kept apart as AGENT_NOT_NEED. Every other non-zero result
				// becomes AGENT_ERROR, and both end the session below.
				if(entity.result == 70004){
					proxyStatus = ProxyStatus.AGENT_NOT_NEED;
				}else{
					proxyStatus = ProxyStatus.AGENT_ERROR;
				}
			}
			// 回调结果信息
			if(!returned && this.listener != null){
				this.listener.onAgentStateChanged(entity.result == 0, entity.getResult(), entity.getMsg());
			}
		}else{
			proxyStatus = ProxyStatus.AGENT_ERROR;
		}
		// 判断是否全局终止
		if(returned == false){
			if(proxyStatus != ProxyStatus.AGENTING){
				IcgLog.info("doHandlerAgent stop proxy"+proxyStatus);
				updateFloatBall(true, true, ErrorMessages.getErrorMessage(71111));
				// 代理结束
				stopAgentMonitor();
			}else{
				updateFloatBall(true, false, null);
			}
		}
	}
	/**
	 * 处理本地提醒请求
	 * @param entity 提醒实体
	 */
	private void handleReminder(ReminderEntity entity) {
		// A reminder with code "10013" ends the session and returns before the reschedule at the
		// bottom, so polling stops.
		if(entity.result == 0){
			if(entity.code.equals(String.valueOf(10013))){
				IcgLog.info("doHandlerReminder stop proxy");
				// 代理结束
				stopAgentMonitor();
				return;
			}else{
				listener.onAppUserInfoReceive(entity.remindType, ErrorMessages.getMemberMessage(entity.remindType), entity.currTrafficBalance, entity.currTrafficLimit);
				boolean stop = false;
				// The traffic balance is divided by 1024 and labelled MB; for example, a balance
				// of 5120 is shown as 5MB. If the session has stopped meanwhile, the 71111 message
				// and the disabled ball state are shown instead.
				String remindText = "提醒类型:" + ErrorMessages.getMemberMessage(entity.remindType) + "\r\n剩余流量:" + (entity.currTrafficBalance/1024)+"MB";
				if(!running){
					remindText = ErrorMessages.getErrorMessage(71111);
					stop = true;
				}
				updateFloatBall(true, stop, remindText);
				// Any non-zero remindType ends the session. The reschedule below then does
				// nothing, because scheduleMonitor returns once running is false.
				if(entity.remindType != 0){
					IcgLog.info("doHandlerReminder stop proxy remindType");
					// 代理结束
					stopAgentMonitor();
				}
			}
		}
		// Polls again every 60000 ms for as long as the session runs. A non-zero result skips the
		// listener and ball update but still reschedules.
		if(context != null){
			this.scheduleMonitor(1000*60);
		}
	}
	/**
	 * 处理手动获取提醒事件
	 * @param entity 提醒实体
	 */
	private void handleManualReminder(ReminderEntity entity) {
		// The manual reminder only reaches the listener. Unlike handleReminder, it never changes
		// the float ball, stops the session or reschedules polling.
		if(entity != null){
			if(entity.result == 0){
				listener.onAppUserInfoReceiveForManual(entity.remindType, ErrorMessages.getMemberMessage(entity.remindType), entity.currTrafficBalance, entity.currTrafficLimit);
			}
		}
	}
	/**
	 * 处理代理申请开启监控事件
	 * @param mobile 手机号
	 */
	private void startAgentMonitor(String mobile) {
		// Sets running and the mobile number first, then ensures the network receiver is
		// registered. applyProxy runs on a new thread, so the main looper is not blocked.
		Context context = this.context;
		running = true;
		this.mobile = mobile;
		// 注册网络切换事件
		this.registerNetworkReceiver(context);
		NetworkUtils.init(context);
		final String wmobile = this.mobile;
		new Thread(new Runnable() {
		    public void run() {
		    	IcgLog.debug("beginAgentMonitor getAgent");
		    	applyProxy(wmobile);
		    }
		}).start();
	}
	/**
	 * 更新悬浮球状态
	 * @param enabled 开始或禁用
	 * @param disabled 是或否禁用自动订操作
	 * @param remindText 提醒文字
	 */
	private void updateFloatBall(boolean enabled,boolean disabled,String remindText) {
		// Does nothing until the float-ball service has been bound. Ball state -1 marks the
		// disabled display and 0 the normal one, and the remind text may be null.
		if(this.floatBallConnection != null){
			if(enabled){
				this.floatBallConnection.showBall();
				this.floatBallConnection.setBallState(disabled ? -1 : 0);
				this.floatBallConnection.setRemindText(remindText);
			}else{
				this.floatBallConnection.hideBall();
			}
		}
	}
	/**
	 * 注册网络监听事件广播
	 * @param context 上下文
	 */
	private void registerNetworkReceiver(Context context) {
		// The flag and the registration are changed together under the manager's lock, so two
		// threads cannot register twice. If registration throws, the flag stays false and a later
		// call retries.
		synchronized (this) {
			if(!this.receiverRegistered){
				try {
					IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			        context.registerReceiver(networkChangeReceiver, intentFilter);
			        this.receiverRegistered = true;
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * 取消网络监听事件广播
	 * @param context 上下文
	 */
	private void unregisterNetworkReceiver(Context context) {
		// Unregisters only when the flag says a registration succeeded. A failure leaves the flag
		// true.
		synchronized (this) {
			if(this.receiverRegistered){
				try {
					context.unregisterReceiver(networkChangeReceiver);
					this.receiverRegistered = false;
				} catch (Exception e) {
				}
			}
		}
	}
	/**
	 * 处理结束代理监控事件
	 */
	private void stopAgentMonitor() {
		IcgLog.info("stopAgentMonitor...");
		// While not running this only unregisters the network receiver; during a session the
		// receiver stays registered. Otherwise it notifies 71111, disables the ball and stops both
		// services, ignoring errors. The final AGENT_NOT_NEED status lets a later applyProxy pass
		// its guards again.
		if(!running){
			if(context != null){
				// 取消网络监听事件广播
				this.unregisterNetworkReceiver(context);
			}
			return;
		}
		if(this.listener != null){
			this.listener.onAgentStateChanged(false, 71111, ErrorMessages.getErrorMessage(71111));
		}
		// 更新浮球状态
		this.updateFloatBall(true, true, ErrorMessages.getErrorMessage(71111));
		try {
			this.stopLowService();
		} catch (Exception e1) {
		}
		try {
			this.stopHttpService();
		} catch (Exception e1) {
		}
		proxyStatus = ProxyStatus.AGENT_NOT_NEED;
		running = false;
	}
	/**
	 * 处理结束代理监控事件
	 */
	private void stopAgentWithoutListener() {
		IcgLog.info("stopAgentMonitorWithoutListener...");
		// Does the same work as stopAgentMonitor, except that when no session is running it
		// returns without unregistering the network receiver.
		if(!running){
			return;
		}
		if(this.listener != null){
			this.listener.onAgentStateChanged(false, 71111, ErrorMessages.getErrorMessage(71111));
		}
		// 更新浮球状态
		this.updateFloatBall(true, true, ErrorMessages.getErrorMessage(71111));
		try {
			this.stopLowService();
		} catch (Exception e1) {
		}
		try {
			this.stopHttpService();
		} catch (Exception e1) {
		}
		proxyStatus = ProxyStatus.AGENT_NOT_NEED;
		running = false;
	}
	/**
	 * 获取用户请求状态
	 * @param mobile 手机号
	 */
	private void requestUserRemind(String mobile) {
        // Posts task code 25 with the mobile number. A failed post is only logged.
        Bundle data = new Bundle();
        data.putString("bk_mobile", mobile);
		try {
	        IcgLog.debug("excute task [getAppUserRemind]");
			taskRunner.post(25, data);
		} catch (Exception e) {
			IcgLog.error("excute task[getAppUserRemind] failure："+e.getMessage());
		}
	}
	/**
	 * 获取手动获取用户状态
	 * @param mobile 手机号码
	 */
	private void requestManualRemind(String mobile) {
        // Same as requestUserRemind, but posts code 26, which dispatchMessage sends here only when
        // a mobile number is set.
        Bundle data = new Bundle();
        data.putString("bk_mobile", mobile);
		try {
			taskRunner.post(26, data);
		} catch (Exception e) {
			IcgLog.error("excute task[getAppUserRemindManual] failure："+e.getMessage());
		}
	}
	/**
	 * 回调代理方法
	 * @param errorCode 错误码
	 */
	private void requestAgent(int errorCode) {
		// Wraps the error code in an AgentEntity under bk_result, the key dispatchMessage reads
		// for code 24. Local failures therefore reach handleAgentResult like a server reply.
		try {
			AgentEntity result = new AgentEntity(errorCode);
			Bundle data = new Bundle();
			data.putSerializable("bk_result", result);
			taskRunner.post(24, data);
		} catch (Exception e1) {
			IcgLog.error("excute task[GET_AGENT] failure："+e1.getMessage());
		}
	}
	/**
	 * 启动服务
	 * @param entity 代理实体
	 * @throws ICGProxyException 抛出代理异常
	 */
	private void startHttpService(AgentEntity entity) throws ICGProxyException {
		// In bypass mode nothing starts, yet the caller sees no exception, so handleAgentResult
		// still records AGENTING and leaves the callback to the receiver. Without a context,
		// stopHttpService itself throws 70001.
		if(this.bypass){
			return;
		}
		Context context = this.context;
		if(context == null){
			this.stopHttpService();
			throw new ICGProxyException(70001, ErrorMessages.getErrorMessage(70001));
		}
		if(ICGProxyType.HTTP.equals(this.proxyType)){
			// Resets the receiver's ports so it waits for both ports from the new server instead
			// of reusing old values. The requested server ports 20000 and 60000 go in as extras.
			RedirectReceiver.setPort(0);
			RedirectReceiver.setSslPort(0);
			Intent intent = new Intent(context, InHttpServerService.class);
			intent.putExtra("agentEntity", entity);
			intent.putExtra("server_port", 20000);
			intent.putExtra("ssl_server_port", 60000);
			context.startService(intent);
			try {
				// Waits one second on the calling thread after startService. When called from
				// handleAgentResult, that thread is the main looper.
				Thread.currentThread().sleep(1000);
			} catch (InterruptedException e1) {
			}
		}
	}
	
	/**
	 * 停止代理服务
	 * @throws ICGProxyException 抛出代理异常
	 */
	private void stopHttpService() throws ICGProxyException {
		// Bypass makes this a no-op, mirroring startHttpService. A null context raises 70001
		// instead of stopping anything.
		if(this.bypass){
			return;
		}
		Context context = this.context;
		if(context == null){
			throw new ICGProxyException(70001, ErrorMessages.getErrorMessage(70001));
		}
		Intent intent = new Intent(context, InHttpServerService.class);
		context.stopService(intent);
	}
	
	/**
	 * 启动代理服务
	 * @param entity 代理实体
	 * @throws ICGProxyException 抛出代理异常
	 */
	private void startLowerService(AgentEntity entity) throws ICGProxyException {
		// Fills the Proxy route table from the comma-separated appRequestUrl, resolves the server
		// host, and then calls LowServiceUtil.startLowService. The route and mode arguments depend
		// on the proxy type and on whether the list is "*". A negative result stops the service
		// and throws 70007.
		if(this.bypass){
			return;
		}
		String portStr = "";
		if(ICGProxyType.HTTP.equals(this.proxyType)){
			if(!entity.appRequestUrl.trim().equalsIgnoreCase("*")){
				List<String> urlList = Arrays.asList(String.valueOf(entity.appRequestUrl).split(","));
				for (String addr : urlList) {
					Pattern p = Pattern.compile("[a-zA-z]+://([^\\s\\/]*)/?");
					Matcher m = p.matcher(addr);
					if(m.find()){
						String url = m.group(1);
						RouterItem item = null;
						if(addr.toLowerCase().startsWith("http://")){
							//http加密请求域名;
							String ipstr =joinList(resolveAddresses(url, false));
							item = new RouterItem(addr,ipstr,entity.proxyIp,entity.proxyPort);
						}else{
							//https请求加密请求域名;
							String ipstr =joinList(resolveAddresses(url, true));
							item = new RouterItem(addr,ipstr,entity.proxyIp,entity.proxySslPort);
						}
						Proxy.add(item);
					}
				}
			}
		} else if(ICGProxyType.SOCKET.equals(this.proxyType)){
			if (!entity.appRequestUrl.trim().equalsIgnoreCase("*")) {
				List<String> addrList = Arrays.asList(String.valueOf(entity.appRequestUrl).split(","));
				String host = "";
				Integer port = 0;
				for (String addr : addrList) {
					IcgLog.info("startLowerService addr:"+addr);
					if(addr==null||addr.length()<=0){
						continue;
					}
					String name = addr.split("\\|")[1];
					addr = addr.split("\\|")[0];
					if (addr.indexOf(":") != -1) {
						Pattern pattern = Pattern
								.compile("([^\\s]+):([0-9]+)");
						Matcher matcher = pattern.matcher(addr);
						if (matcher.find()) {
							host = matcher.group(1);
							port = Integer.valueOf(matcher.group(2));
						}
					} else {
						host = addr;
						port = name.trim().toLowerCase().startsWith("https://") ? 443 : 80;
					}
					Proxy.add(new RouterItem(host,port,entity.proxyIp,entity.proxyPort,name));
				}
			}
		}
		// 解析ICG服务器地址
		String icgServerIpStr = null;
		Pattern _p = Pattern.compile("[a-zA-z]+://([^\\s\\/]*)/?");
		Matcher _m = _p.matcher(this.icgServerUrl);
		if(_m.find()){
			String _url = _m.group(1);
			String _ipstr;
			if(this.icgServerUrl.toLowerCase().startsWith("http://")){
				//http加密请求域名;
				_ipstr =joinList(resolveAddresses(_url, false));
			}else{
				//https请求加密请求域名;
				_ipstr =joinList(resolveAddresses(_url, true));
			}
			// joinList returns a string such as "[a:443!b:443]". Dropping the first character and
			// cutting at "]" leaves "a:443!b:443". A failed lookup gives "[]", which yields an
			// empty string. If the URL does not match the pattern, icgServerIpStr stays null.
			_ipstr = _ipstr.substring(1);
			icgServerIpStr = _ipstr.substring(0, _ipstr.indexOf("]"));
		}
		IcgLog.info("startLowerService icgServerIpStr:"+icgServerIpStr);

		// Packs the proxy endpoint as "ip:port:sslPort".
		portStr = entity.proxyIp+":"+entity.proxyPort+":"+entity.proxySslPort;
        int result = -1;
        // HTTP mode appends the RedirectReceiver ports with ":::" separators to either "*" or the
        // route string. SOCKET mode passes "*" or the route string alone. The device string has
        // the form manufacturer:model:androidSDK, for example "m:x:android30".
        if(ICGProxyType.HTTP.equals(this.proxyType)){
        	if(entity.appRequestUrl.trim().equalsIgnoreCase("*")){
            	result = LowServiceUtil.getInstance().startLowService(icgServerIpStr,entity.xAppId,entity.token,entity.partySecret,entity.appRequestUrl,"HTTP","*:::"+String.valueOf(this.port)+":::"+String.valueOf(this.sslPort), 
        				Build.MANUFACTURER.toLowerCase().trim()+":"+Build.MODEL.toLowerCase().trim()+":"+"android"+String.valueOf(Build.VERSION.SDK_INT), portStr);
        	}else{
            	result = LowServiceUtil.getInstance().startLowService(icgServerIpStr,entity.xAppId,entity.token,entity.partySecret,entity.appRequestUrl,"HTTP", Proxy.getRouterStr()+":::"+String.valueOf(this.port)+":::"+String.valueOf(this.sslPort), 
        				Build.MANUFACTURER.toLowerCase().trim()+":"+Build.MODEL.toLowerCase().trim()+":"+"android"+String.valueOf(Build.VERSION.SDK_INT), portStr);
        	}
        }else if(ICGProxyType.SOCKET.equals(this.proxyType)){
        	if(entity.appRequestUrl.trim().equalsIgnoreCase("*")){
        		result = LowServiceUtil.getInstance().startLowService(icgServerIpStr,entity.xAppId,entity.token,entity.partySecret,entity.appRequestUrl,"SOCKET", "*", Build.MANUFACTURER.toLowerCase().trim()+":"+Build.MODEL.toLowerCase().trim()+":"+"android"+String.valueOf(Build.VERSION.SDK_INT), portStr);
        	}else {
				result = LowServiceUtil.getInstance().startLowService(icgServerIpStr,entity.xAppId,entity.token,entity.partySecret,entity.appRequestUrl,"SOCKET", Proxy.getRouterStr(), Build.MANUFACTURER.toLowerCase().trim()+":"+Build.MODEL.toLowerCase().trim()+":"+"android"+String.valueOf(Build.VERSION.SDK_INT), portStr);
			}
        }
        
		if(result < 0){
			this.stopLowService();
			throw new ICGProxyException(70007, ErrorMessages.getErrorMessage(70007));
		}
	}
	
	/**
	 * Example: ["a:80","b:80"] gives "[a:80!b:80]" and an empty list gives "[]". For a null list
	 * only "]" is returned, because the opening bracket is never appended.
	 */
	private String joinList(List<String> list) {
		StringBuilder str = new StringBuilder();
		if(list!=null){
			str.append("[");
			for (String s : list) {
				str.append(s).append("!");
			}
		}
		return str.toString().endsWith("!") ? str.toString().substring(0, str.toString().length()-1)+"]" :str.toString()+"]";
	}

	/**
	 * The default port follows the scheme, 443 or 80. An explicit port after the first colon
	 * replaces it, so "h:8080" resolves h with port 8080. The lookup runs on a separate thread
	 * that is joined at once, because Android forbids network access on the main thread. An
	 * unknown host leaves the list empty.
	 */
	private List<String> resolveAddresses(String hostName, boolean https) {
		final List<String> addresses = new ArrayList<String>();
		String port = https ? "443" : "80";
		if (hostName.contains(":")) {
			port = hostName.substring(hostName.indexOf(":") + 1);
			hostName = hostName.substring(0, hostName.indexOf(":"));
		}
		try {
			final String finalHostName = hostName;
			final String finalPort = port;
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					InetAddress[] inets;
					try {
						inets = InetAddress.getAllByName(finalHostName);
						for (InetAddress inet : inets) {
							String addr = inet.getHostAddress() + ":"+ finalPort;
							addresses.add(addr);
						}
					} catch (UnknownHostException e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();
			thread.join();

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return addresses;
	}

	/**
	 * 停止代理服务
	 * @throws ICGProxyException 抛出代理异常
	 */
	private void stopLowService() throws ICGProxyException {
		// A no-op in bypass mode. A negative LowServiceUtil result becomes ICGProxyException
		// 70007, which callers catch and ignore.
		if(this.bypass){
			return;
		}
        int result = LowServiceUtil.getInstance().stopLowService();
		if(result < 0){
			throw new ICGProxyException(70007, ErrorMessages.getErrorMessage(70007));
		}
	}
	/**
	 * 绑定浮球服务
	 */
	private boolean bindFloatBall() {
		// Binds at most once per connection object, and only when the float ball is enabled. It
		// always returns true, even when nothing was bound.
		if(this.floatBallEnabled){
			Context context = this.context;
			if (this.floatBallConnection == null) {
				this.floatBallConnection = new FloatBallConnection();
				Intent service = new Intent(context, FloatBallService.class);
				context.bindService(service, this.floatBallConnection, Context.BIND_AUTO_CREATE);
			}
		}
		return true;
	}
	/**
	 * 取消浮球服务
	 */
	private void unbindFloatBall() {
		// Clearing the connection lets a later bindFloatBall bind again. The clear is skipped when
		// context is already null.
		Context context = this.context;
		if(context != null){
			if (this.floatBallConnection != null) {
				context.unbindService(this.floatBallConnection);
			}
			this.floatBallConnection = null;
		}
	}
	/**
	 * 检测是否需要代理
	 * @return 是否需要代理
	 */
	private boolean isProxyNeeded(){
		// Proxying is needed only when the work mode matches the live transport: WIFI mode with
		// Wi-Fi connected, or NORMAL mode with a mobile connection. Any other mode, or a null
		// context, returns false.
		Context context = this.context;
		if(context != null){
			return (getWorkMode() == WorkMode.WIFI && NetworkUtils.isWifiConnected(context)) || 
					(getWorkMode() == WorkMode.NORMAL && NetworkUtils.isMobileConnected(context));
		}else{
			return false;
		}
	}
	/**
	 * 发送周期性监视请求信息
	 * @param cycle 监视请求间隔时长（毫秒）
	 */
	private void scheduleMonitor(long cycle){
		// 如果不需要执行代理，则没有必要监视
		if(!this.running){
			return;
		}
		// Code 25 makes dispatchMessage call requestUserRemind, continuing the polling cycle that
		// handleReminder restarts after each result.
		handler.sendEmptyMessageDelayed(25, cycle);
	}
	/**
	 * 数据处理器，主要处理各个线程反馈的数据结果
	 */
	private static class MessageHandler extends Handler{
		
		private ICGProxyManager manager = null;

		public MessageHandler(ICGProxyManager manager, Context context) {
			// Binding to the context's main looper puts every manager callback on the UI thread,
			// whichever thread sent the message.
			super(context.getMainLooper());
			this.manager = manager;
		}
		
		@Override
		public void handleMessage(Message msg) {
			// Messages are dropped, with an error log, when no manager is attached.
			if(this.manager == null){
				IcgLog.error("ICGProxyManager recycle");
				return;
			}
			this.manager.dispatchMessage(msg);
		}
	}
}
