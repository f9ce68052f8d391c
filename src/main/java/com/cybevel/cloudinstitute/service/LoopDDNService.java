/*
 * Runs one Runnable on a Handler that reposts itself every LOOP_INTERVAL. The Handler is bound to
 * the looper of the thread creating the service, which is the main thread. Each tick checks
 * ICGProxyManager. Only a stopped proxy is touched: the old one is closed before a new DDNModel
 * starts it again.
 */
package com.cybevel.cloudinstitute.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.cybevel.cloudinstitute.model.DDNModel;
import com.fenvario.icg.sdk.ICGProxyManager;

/**
 * Keeps the traffic proxy up while it runs: once a minute, a proxy that has stopped (no agent
 * answer, a network that needs none) is closed and started again through DDNModel.
 */
public class LoopDDNService extends Service {
    /**
     * 60 × 1000 = 60,000 ms, one minute between checks.
     */
    private static final long LOOP_INTERVAL = 60 * 1000;

    private Handler handler = new Handler();

    private Runnable loop = new Runnable() {
        @Override
        public void run() {
            if (!ICGProxyManager.getInstance().isRunning()) {
                DDNModel.closeDDNModelProxy();
                new DDNModel(LoopDDNService.this).initDDNModelProxy();
            }
            // Reposting at the end keeps the loop going; removing the callback is the only way it
            // stops.
            handler.postDelayed(this, LOOP_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start restarts the loop instead of running two.
        handler.removeCallbacks(loop);
        handler.post(loop);
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until it
        // is started again, so the watch ends with it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(loop);
        super.onDestroy();
    }
}
