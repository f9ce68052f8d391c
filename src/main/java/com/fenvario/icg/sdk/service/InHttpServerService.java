/*
 * Started service that runs two redirect servers, one plain and one SSL, each on its own daemon
 * thread and configured from the start Intent. onStartCommand reads a serializable agentEntity and
 * the ports "server_port" and "ssl_server_port"; when the intent or the entity is missing it
 * starts nothing. onDestroy interrupts both threads, and binding is not supported because onBind
 * returns null.
 */
package com.fenvario.icg.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fenvario.icg.sdk.model.AgentEntity;
import com.fenvario.icg.sdk.redirect.RedirectServer;
import com.fenvario.icg.sdk.redirect.SslRedirectServer;
import com.fenvario.icg.sdk.util.IcgLog;

/**
 * HTTP服务
 */
public class InHttpServerService extends Service {

    /**
     * Each onStartCommand that starts servers replaces these fields, so onDestroy only reaches the
     * most recent pair of threads.
     */
    private Thread httpThread = null;
    private Thread sslThread = null;
    private RedirectServer httpServer = null;
    private SslRedirectServer sslHttpServer = null;
    private Context appContext = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {

        // interrupt only sets the thread's interrupt flag; no method is called on httpServer or
        // sslHttpServer here.
        if(httpThread != null){
            try {
                httpThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(sslThread != null){
            try {
                sslThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onDestroy();
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        if (intent != null) {
            final AgentEntity agentEntity = (AgentEntity) intent.getSerializableExtra("agentEntity");
            IcgLog.debug("InHttpServerService start" + agentEntity);
            if (agentEntity != null) {
                // A missing port extra yields 0, which is passed to the server unchanged.
                final int port = intent.getIntExtra("server_port", 0);
                final int sslPort = intent.getIntExtra("ssl_server_port", 0);

                appContext = getApplicationContext();

                httpThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The servers are built inside their threads, so httpServer and
                        // sslHttpServer stay null until each thread actually runs.
                        httpServer = new RedirectServer(appContext, port, agentEntity);
                        httpServer.start();
                    }
                });
                sslThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sslHttpServer = new SslRedirectServer(appContext, sslPort, agentEntity);
                        sslHttpServer.start();
                    }
                });
                // Daemon threads do not keep the process's JVM alive on their own.
                httpThread.setDaemon(true);
                httpThread.setName("Thread-RedirectServer-Daemon");
                sslThread.setDaemon(true);
                sslThread.setName("Thread-RedirectSSLServer-Daemon");
                try {
                    httpThread.start();
                    sslThread.start();
                } catch (Exception e) {
                    // If either start throws, both threads are interrupted so neither is left
                    // running alone.
                    try {
                        httpThread.interrupt();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    try {
                        sslThread.interrupt();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }

            }
        }
        // The default return value is sticky, so the system may restart the service with a null
        // intent, which the null check at the top handles by starting nothing.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }


}
