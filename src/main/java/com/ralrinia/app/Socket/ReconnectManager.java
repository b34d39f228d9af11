/*
 * Retries a WebSocketThread's connection on a java.util.Timer. performReconnect starts the timer
 * once per cycle when the network is up. Each tick checks the thread's state: it stops the timer
 * once connected, waits while connecting, and otherwise posts a CONNECT message. cancelTimer
 * clears the timer, the task and the running flag, after which performReconnect can start a new
 * cycle. destroy also drops the thread, so any late tick stops its own timer.
 */
package com.ralrinia.app.Socket;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.util.Net;

import java.util.Timer;
import java.util.TimerTask;

public class ReconnectManager {

    /**
     * 重连定时器
     */
    private Timer timer;


    /**
     * 重连定时任务
     */
    private TimerTask timerTask;
    /**
     * 需要重连的socket线程
     */
    private WebSocketThread mWebSocketThread;

    /**
     * 重连动定时器是否启动
     */
    private boolean isRunning = false;

    /**
     * A java.util.Timer starts its background thread when constructed, so creating this manager
     * already creates one, before any reconnect.
     */
    ReconnectManager(WebSocketThread mWebSocketThread) {
        this.mWebSocketThread = mWebSocketThread;
        createTimer();
    }

    public void performReconnect() {

        // isRunning stops a second call from scheduling the same task again, which Timer would
        // reject with IllegalStateException.
        if (!isRunning && Net.isConnected(BtckanApplication.getAppContext())) {
            this.isRunning = true;
            startTimer();
        }
    }

    void destroy() {
        cancelTimer();
        this.mWebSocketThread = null;
    }

    /**
     * 开始定时器发送重连动作
     */
    public void startTimer() {

        try {
            if (timer == null || timerTask == null) {
                createTimer();
            }

            // First attempt after 200 ms, then every 3000 ms; for example, a thread that stays
            // disconnected gets CONNECT at 0.2 s, 3.2 s, 6.2 s and so on.
            timer.schedule(timerTask, 200, 3000);
        } catch (Exception e) {

            // Scheduling throws when the timer or task was cancelled or the task was already
            // scheduled; cancelTimer resets isRunning to false, so the following performReconnect
            // can schedule the new pair.
            cancelTimer();
            createTimer();
            performReconnect();
        }
    }

    /**
     * 创建定时器
     */
    public void createTimer() {
        timer = new Timer();
        // A new task is built each time because a cancelled or already scheduled TimerTask cannot
        // be scheduled again.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                //关闭定时器后，仍然可能运行一次
                if (mWebSocketThread != null) {

                    try {
                        // 状态2：已连接；状态1：正在连接
                        if (mWebSocketThread != null && mWebSocketThread.getConnectState() == 2) {
                            cancelTimer();
                        } else {
                            if (mWebSocketThread != null && mWebSocketThread.getConnectState() != 1) {
                                // Any state other than 2 or 1 posts CONNECT, and the timer keeps
                                // firing until a tick sees state 2.
                                mWebSocketThread.sendMessage(MessageType.CONNECT, "");
                            }
                        }
                    } catch (Exception e) {

                    }

                } else {

                    // Once destroy has cleared the thread, a tick cancels its own timer.
                    cancelTimer();
                }
            }
        };

    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        try {
            if (timer != null) {
                // Timer.cancel may be called from the timer's own task, which is how a tick ends
                // the cycle; purge then removes cancelled tasks from the queue.
                timer.cancel();
                timer.purge();
                timer = null;
            }

            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
        } catch (Exception e) {

        }

        // Reset even when cancelling threw, so a stale flag never blocks performReconnect.
        isRunning = false;
    }
}
