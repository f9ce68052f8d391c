/*
 * Runs requests one at a time on a dedicated thread. The constructor starts a HandlerThread, post
 * queues each command with its bundle, and that thread calls the subclass's handleRequest in
 * posting order.
 */
package com.fenvario.icg.sdk.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

public abstract class BackgroundTaskRunner {
	private HandlerThread thread = null;
	private Handler handler = null;

	public BackgroundTaskRunner() {
		super();
		init();
	}

	private void init() {
		thread = new HandlerThread("ICGServiceTask");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	protected abstract void handleRequest(int cmd, Bundle data);

	public void post(int cmd, Bundle data) throws Exception {
		// Throws once the thread has stopped, so no request is queued where nothing would run it.
		if (thread == null || !thread.isAlive()) {
			throw new Exception("线程不可用");
		}
		handler.post(new PendingRequest(cmd, data));
	}

	private class PendingRequest implements Runnable {
		private int what;
		private Bundle data;

		public PendingRequest(int what, Bundle data) {
			this.what = what;
			this.data = data;
		}

		@Override
		public void run() {
			handleRequest(what, data);
		}
	}

}
