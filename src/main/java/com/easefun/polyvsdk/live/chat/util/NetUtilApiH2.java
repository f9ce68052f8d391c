/*
 * Fetches data through a NetUtil and turns each result into a business callback or a numbered
 * failure, either repeatedly on a one-thread scheduled executor, once on the calling thread, or
 * through the static synchronous helpers. Subclasses first call init or init2 to build netUtil,
 * with init also creating the executor. They then schedule fetches with getData, init_getData11 or
 * only_getData, and stop them with shutdownSchedule. Asynchronous results are posted to handler,
 * while checkOnFail and syncGetData report on the current thread.
 */
package com.easefun.polyvsdk.live.chat.util;

import android.os.Handler;

import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class NetUtilApiH2 {
	protected ScheduledExecutorService scheduledExecutorService;
	protected NetUtil netUtil;
	/**
	 * new Handler() binds to the Looper of the constructing thread, so instances must be created
	 * on a thread that has one, and every posted callback runs there.
	 */
	protected Handler handler = new Handler();
	/**
	 * Holds the Runnable most recently posted by callOnFail or callOnSuccess, which is the one
	 * shutdownSchedule removes from the handler queue.
	 */
	protected Runnable runnable;
	
	/**
	 * 失败回调，通过Handler执行
	 * 
	 * @param listener API的多种错误回调
	 * @param failTips 失败提示
	 * @param failCode 失败状态码
	 */
	protected void callOnFail(final NetUtilApiListener listener, final String failTips, final int failCode) {
		if (listener != null) {
			runnable = new Runnable() {
				
				@Override
				public void run() {
					listener.fail(failTips, failCode);
				}
			};
			handler.post(runnable);
		}
	}
	
	/**
	 * 成功回调
	 * 
	 * @param listener API的多种错误回调，为null时不回调
	 * @param onListener 业务中通过Handler执行的回调
	 */
	protected void callOnSuccess(NetUtilApiListener listener, final NetUtilOnListener onListener) {
		// The Runnable is posted only when listener is non-null, so a null listener also silences
		// onListener.
		if (listener != null) {
			runnable = new Runnable() {
				
				@Override
				public void run() {
					if (onListener != null) {
						onListener.on();
					}
				}
			};
			handler.post(runnable);
		}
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
	protected void getData(final NetUtilApiListener listener, final NetUtilCallListener callListener,
			final int[] failCodes, final long initialDelay, final long delay) {
		// Each run checks in order: null data gives failCodes[0], an empty string gives [1], a
		// failed response code gives [2], and a timeout gives [3]. An interrupted request returns
		// silently, and an exception from callListener.success gives [4], so failCodes needs five
		// entries.
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// The netUtil field is read at run time, so a replacement made by init2 between
				// runs takes effect on the next run.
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
				// Catching here keeps the exception inside run; an exception escaping run would
				// make scheduleWithFixedDelay suppress all later runs.
				try {
					if (callListener != null)
						callListener.success(data);
				} catch (Exception e) {
					callOnFail(listener, e.getMessage(), failCodes[4]);
				}
			}
		};
		// With initialDelay 0 and delay 3000, the first fetch starts at once and each later one
		// starts 3000 ms after the previous run ends, so runs never overlap. init must have
		// created the executor first.
		scheduledExecutorService.scheduleWithFixedDelay(timerTask, initialDelay, delay, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * 在当前线程获取数据，失败时通过Handler回调
	 */
	protected void getData22(NetUtilApiListener listener, NetUtilCallListener callListener, int[] failCodes) {
		// Blocks the calling thread for the whole fetch; only failures go through handler, while
		// callListener.success runs right here.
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
			if (callListener == null) {
				return;
			}
			callListener.success(data);
		} catch (Exception e) {
			callOnFail(listener, e.getMessage(), failCodes[4]);
		}
	}
	
	protected void init(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat,
			boolean nullReturn) {
		init(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, null, -1);
	}
	
	protected void init(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat,
			boolean nullReturn, String ip, int port) {
		// Guarded on the executor, so a second init before shutdownSchedule keeps the old executor
		// and NetUtil and ignores the new arguments.
		if (scheduledExecutorService == null) {
			scheduledExecutorService = Executors.newScheduledThreadPool(1);
			netUtil = NetUtil.with(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, ip, port);
		}
	}
	
	protected void init2(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat,
			boolean nullReturn) {
		init2(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, null, -1);
	}
	
	protected void init2(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat,
			boolean nullReturn, String ip, int port) {
		// Replaces netUtil without touching the executor, so it retargets a getData task that is
		// already scheduled.
		netUtil = NetUtil.with(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, ip, port);
	}
	
	/**
	 * 初始化并定时获取数据，每次执行时都会重新创建{@link NetUtil}
	 */
	protected void init_getData11(String url, String requestMethod, int maxReconnectCount, boolean jsonFormat,
			boolean nullReturn, final NetUtilApiListener listener, final NetUtilCallListener callListener,
			final int[] failCodes, long initDelay, long delay) {
		init_getData11(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, null, -1, listener,
				callListener, failCodes, initDelay, delay);
	}
	
	protected void init_getData11(final String url, final String requestMethod, final int maxReconnectCount,
			final boolean jsonFormat, final boolean nullReturn, final String ip, final int port,
			final NetUtilApiListener listener, final NetUtilCallListener callListener, final int[] failCodes,
			long initDelay, long delay) {
		if (scheduledExecutorService == null) {
			scheduledExecutorService = Executors.newScheduledThreadPool(1);
			netUtil = NetUtil.with(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, ip, port);
		}
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// A fresh NetUtil is stored in the shared field on every run, so shutdownSchedule
				// acts on the latest one.
				netUtil = NetUtil.with(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn, ip, port);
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
		};
		scheduledExecutorService.scheduleWithFixedDelay(timerTask, initDelay, delay, TimeUnit.MILLISECONDS);
	}
	
	/**
	 * The fetched data is discarded here; no checks or callbacks run.
	 */
	protected void only_getData(long initDelay, long delay) {
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				netUtil.getData();
			}
		};
		scheduledExecutorService.scheduleWithFixedDelay(timerTask, initDelay, delay, TimeUnit.MILLISECONDS);
	}
	
	/** 停止获取数据 */
	public void shutdownSchedule() {
		// A NetUtil, when present, is given the executor to shut down; otherwise the executor gets
		// shutdownNow. Nulling both fields lets a later init rebuild them.
		if (netUtil != null)
			netUtil.shutdown(scheduledExecutorService);
		else if (scheduledExecutorService != null)
			scheduledExecutorService.shutdownNow();
		netUtil = null;
		scheduledExecutorService = null;
		handler.removeCallbacks(runnable);
	}
	
	/** 在当前线程直接执行的失败回调 */
	protected static void checkOnFail(NetUtilApiListener listener, String failTips, int failCode) {
		if (listener != null)
			listener.fail(failTips, failCode);
	}
	
	/** 用于同步获取数据 */
	protected static void syncGetData(NetUtilApiListener listener, NetUtilCallListener callListener, int[] failCodes,
			NetUtil netUtil) {
		// Same failCodes mapping as getData22, but every outcome is delivered on the calling
		// thread through checkOnFail.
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
		// The five-argument NetUtil.with passes no ip or port; the instance goes to
		// netUtilGetListener before it is returned.
		NetUtil netUtil = NetUtil.with(url, requestMethod, maxReconnectCount, jsonFormat, nullReturn);
		if (netUtilGetListener != null)
			netUtilGetListener.get(netUtil);
		return netUtil;
	}
}
