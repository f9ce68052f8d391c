/*
 * Runs NetUtil fetches over two independent channels. The one-shot channel uses executorService,
 * netUtil and runnable: each getData submits one fetch, and a success or failure callback tears
 * the channel down. The scheduled channel uses scheduledExecutorService, netUtil_scheduled and
 * runnable_scheduled, and repeats fetches until shutdownSchedule. Call init before getData and
 * initS before getDataS.
 */
package com.easefun.polyvsdk.live.chat.util;

import android.os.Handler;

import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class NetUtilApiH3 {
	protected ExecutorService executorService;
	protected NetUtil netUtil;
	/**
	 * new Handler() binds to the constructing thread's Looper, which is where every posted
	 * callback runs.
	 */
	protected Handler handler = new Handler();
	protected Runnable runnable;
	
	/**
	 * These fields give the scheduled channel its own executor, NetUtil and pending Runnable, so
	 * stopping one channel leaves the other running.
	 */
	protected ScheduledExecutorService scheduledExecutorService;
	protected NetUtil netUtil_scheduled;
	protected Runnable runnable_scheduled;
	
	/**
	 * 失败回调，通过Handler执行，之后关闭{@link #executorService}
	 * 
	 * @param listener API的多种错误回调
	 * @param failTips 失败提示
	 * @param failCode 失败状态码
	 */
	protected void callOnFail(final NetUtilApiListener listener, final String failTips, final int failCode) {
		// After the listener runs on the handler thread the one-shot channel is shut down. With no
		// listener, shutdown happens at once on the calling thread, still passing true.
		if (listener != null) {
			runnable = new Runnable() {
				
				@Override
				public void run() {
					listener.fail(failTips, failCode);
					shutdown(true);
				}
			};
			handler.post(runnable);
		} else
			shutdown(true);
	}
	
	/**
	 * Posts the failure but shuts nothing down, so periodic fetching continues after it.
	 */
	protected void callOnFailS(final NetUtilApiListener listener, final String failTips, final int failCode) {
		if (listener != null) {
			runnable_scheduled = new Runnable() {
				
				@Override
				public void run() {
					listener.fail(failTips, failCode);
				}
			};
			handler.post(runnable_scheduled);
		}
	}
	
	/**
	 * 成功回调，之后关闭{@link #executorService}
	 * 
	 * @param listener API的多种错误回调，为null时不回调
	 * @param onListener 业务中通过Handler执行的回调
	 */
	protected void callOnSuccess(NetUtilApiListener listener, final NetUtilOnListener onListener) {
		// With a listener, onListener and then shutdown run on the handler thread; with none, only
		// shutdown runs, immediately.
		if (listener != null) {
			runnable = new Runnable() {
				
				@Override
				public void run() {
					if (onListener != null) {
						onListener.on();
					}
					shutdown(true);
				}
			};
			handler.post(runnable);
		} else
			shutdown(true);
	}
	
	protected void callOnSuccessS(NetUtilApiListener listener, final NetUtilOnListener onListener) {
		if (listener != null) {
			runnable_scheduled = new Runnable() {
				
				@Override
				public void run() {
					onListener.on();
				}
			};
			handler.post(runnable_scheduled);
		}
	}
	
	/**
	 * 获取数据
	 * 
	 * @param listener API的多种错误回调
	 * @param callListener 下一步获取数据的业务回调
	 * @param failCodes 各个失败回调的状态码
	 */
	protected void getData(final NetUtilApiListener listener, final NetUtilCallListener callListener,
			final int[] failCodes) {
		// Null data maps to failCodes[0], an empty string to [1], a failed response to [2], a
		// timeout to [3], and an exception from success to [4]. An interrupted request returns
		// with no callback and leaves the channel open. Success also leaves it open unless
		// callListener leads to callOnSuccess or callOnFail.
		executorService.submit(new Runnable() {
			
			@Override
			public void run() {
				netUtil.setNetUtilApiListener(listener);
				String data = netUtil.getData();
				if (data == null) {
					callOnFail(listener, "网络异常", failCodes[0]);
					return;
				}
				if (data.equals("")) {
					callOnFail(listener, "数据异常", failCodes[1]);
					return;
				}
				if (NetUtil.isResponseCodeFail(data)) {
					callOnFail(listener, data, failCodes[2]);
					return;
				}
				if (NetUtil.isRequestTimeout(data)) {
					callOnFail(listener, data, failCodes[3]);
					return;
				}
				if (NetUtil.isRequestInterrupt(data)) {
					return;
				}
				try {
					if (callListener != null)
						callListener.success(data);
				} catch (Exception e) {
					callOnFail(listener, e.getMessage(), failCodes[4]);
				}
			}
		});
	}
	
	/**
	 * 在{@link ScheduledExecutorService}中定时获取数据
	 * 
	 * @param listener API的多种错误回调
	 * @param callListener 下一步获取数据的业务回调
	 * @param failCodes 各个失败回调的状态码
	 * @param initialDelay 获取数据的初始延时（毫秒）
	 * @param delay 获取数据的间隔（毫秒）
	 */
	protected void getDataS(final NetUtilApiListener listener, final NetUtilCallListener callListener,
			final int[] failCodes, final long initialDelay, final long delay) {
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// Only the S callbacks are used here, so no outcome stops the scheduled executor.
				netUtil_scheduled.setNetUtilApiListener(listener);
				String data = netUtil_scheduled.getData();
				if (data == null) {
					callOnFailS(listener, "网络异常", failCodes[0]);
					return;
				}
				if (data.equals("")) {
					callOnFailS(listener, "数据异常", failCodes[1]);
					return;
				}
				if (NetUtil.isResponseCodeFail(data)) {
					callOnFailS(listener, data, failCodes[2]);
					return;
				}
				if (NetUtil.isRequestTimeout(data)) {
					callOnFailS(listener, data, failCodes[3]);
					return;
				}
				if (NetUtil.isRequestInterrupt(data)) {
					return;
				}
				try {
					if (callListener != null)
						callListener.success(data);
				} catch (Exception e) {
					callOnFailS(listener, e.getMessage(), failCodes[4]);
				}
			}
		};
		// The first run happens after initialDelay ms, and each next run starts delay ms after the
		// previous one finishes. initS must have run first.
		scheduledExecutorService.scheduleWithFixedDelay(timerTask, initialDelay, delay, TimeUnit.MILLISECONDS);
	}
	
	protected void init(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat,
			boolean nullReturn) {
		init(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, null, -1);
	}
	
	protected void init(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat,
			boolean nullReturn, String ip, int port) {
		// A second init before shutdown keeps the existing executor and NetUtil and ignores the
		// new arguments.
		if (executorService == null) {
			executorService = Executors.newSingleThreadExecutor();
			netUtil = NetUtil.with(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, ip, port);
		}
	}
	
	protected void initS(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat,
			boolean nullReturn) {
		initS(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, null, -1);
	}
	
	protected void initS(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat,
			boolean nullReturn, String ip, int port) {
		if (scheduledExecutorService == null) {
			scheduledExecutorService = Executors.newScheduledThreadPool(1);
			netUtil_scheduled = NetUtil.with(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, ip,
					port);
		}
	}
	
	public void shutdown() {
		shutdown(false);
	}
	
	/**
	 * isMainThread is passed through to NetUtil.shutdown. The callbacks pass true, and the public
	 * shutdown() passes false.
	 */
	protected void shutdown(boolean isMainThread) {
		// The executor goes to netUtil.shutdown when a NetUtil exists, else it gets shutdownNow.
		// Clearing both fields lets the next init build a fresh channel.
		if (netUtil != null)
			netUtil.shutdown(executorService, isMainThread);
		else if (executorService != null)
			executorService.shutdownNow();
		netUtil = null;
		executorService = null;
		// When reached from inside the posted Runnable, that Runnable is already running, so
		// removing it changes nothing.
		handler.removeCallbacks(runnable);
	}
	
	/** 停止定时获取数据 */
	public void shutdownSchedule() {
		// Tears down only the scheduled channel; the one-shot executor and its pending Runnable
		// stay as they are.
		if (netUtil_scheduled != null)
			netUtil_scheduled.shutdown(scheduledExecutorService);
		else if (scheduledExecutorService != null)
			scheduledExecutorService.shutdownNow();
		netUtil_scheduled = null;
		scheduledExecutorService = null;
		handler.removeCallbacks(runnable_scheduled);
	}
	
	/** 在当前线程直接执行的失败回调 */
	protected static void checkOnFail(NetUtilApiListener listener, String failTips, int failCode) {
		if (listener != null)
			listener.fail(failTips, failCode);
	}
	
	/** 用于同步获取数据 */
	protected static void syncGetData(NetUtilApiListener listener, NetUtilCallListener callListener, int[] failCodes,
			NetUtil netUtil) {
		// Runs the whole check sequence and every callback on the calling thread, with the same
		// failCodes indices 0 to 4.
		netUtil.setNetUtilApiListener(listener);
		String data = netUtil.getData();
		if (data == null) {
			checkOnFail(listener, "网络异常", failCodes[0]);
			return;
		}
		if (data.equals("")) {
			checkOnFail(listener, "数据异常", failCodes[1]);
			return;
		}
		if (NetUtil.isResponseCodeFail(data)) {
			checkOnFail(listener, data, failCodes[2]);
			return;
		}
		if (NetUtil.isRequestTimeout(data)) {
			checkOnFail(listener, data, failCodes[3]);
			return;
		}
		if (NetUtil.isRequestInterrupt(data)) {
			return;
		}
		try {
			if (callListener == null) {
				return;
			}
			callListener.success(data);
		} catch (Exception e) {
			checkOnFail(listener, e.getMessage(), failCodes[4]);
		}
	}
	
	protected static NetUtil syncInit(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat,
			boolean nullReturn, NetUtilGetListener netUtilGetListener) {
		// The caller owns the returned NetUtil; no field of this class refers to it.
		NetUtil netUtil = NetUtil.with(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn);
		if (netUtilGetListener != null)
			netUtilGetListener.get(netUtil);
		return netUtil;
	}
}
