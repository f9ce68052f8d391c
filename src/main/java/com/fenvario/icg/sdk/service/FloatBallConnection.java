/*
 * Bridges a caller to FloatBallService once it is bound. Show, hide and remind-text calls go
 * straight to the service when it is connected and are dropped otherwise, while ball-state values
 * are always queued. On connection, a background thread takes each queued value in order and sends
 * it as message 27 to a Handler created in onServiceConnected, which applies it to the service.
 * States set before binding are therefore applied once the connection exists.
 */
package com.fenvario.icg.sdk.service;

import android.content.ComponentName;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * 悬浮球接口链接
 */
public class FloatBallConnection implements BallServiceConnection {

    /**
     * Null until onServiceConnected succeeds and again after onServiceDisconnected, which is why
     * every forwarding method checks it.
     */
    FloatBallService service;
    private Handler handler;
    /**
     * Fair queue with room for 1000 states. offer in setBallState returns false and loses the
     * value when it is full.
     */
    ArrayBlockingQueue<Integer> eventQueue = new ArrayBlockingQueue<>(1000, true);

    @Override
    public void showBall() {
        if (service != null)
            service.showBall();
    }

    @Override
    public void setBallState(int userState) {
        eventQueue.offer(userState);
    }

    @Override
    public void setRemindText(String remindText) {
        if (service != null)
            service.setRemindText(remindText);
    }

    @Override
    public void hideBall() {
        if (service != null)
            service.hideBall();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        try {
            // The cast fails for any binder that is not a FloatBallService.LocalBinder; returning
            // here leaves no handler and no worker thread, so queued states are never applied.
            service = ((FloatBallService.LocalBinder) binder).getService();
        } catch (Exception e) {
            return;
        }
        // A Handler built without a Looper binds to the calling thread's looper;
        // onServiceConnected runs on the main thread, so setBallState is applied there and not on
        // the worker thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 27：设置悬浮球状态
                if (msg.what == 27 && service != null) {
                    service.setBallState(msg.arg1);
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (service != null) {
                    while (true) {
                        try {
                            //阻塞式获取队列消息
                            Message message = new Message();
                            message.what = 27;
                            // take blocks until a state is queued, so the loop waits rather than
                            // spins.
                            message.arg1 = eventQueue.take();
                            handler.sendMessage(message);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }).start();

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

}
