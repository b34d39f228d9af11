/*
 * Retries the chat socket connection using a java.util.Timer. When the device has network and no
 * run is in progress, performReconnect schedules a task that fires after 200 ms and then every 5
 * seconds. Each tick stops the timer once the socket thread reports state 2 (connected); otherwise
 * it asks the thread to connect, unless the thread is already in state 1 (connecting). cancelTimer
 * discards both timer objects and clears the running flag, so the next performReconnect builds
 * fresh ones.
 */
package com.ralrinia.app.ChatSocket;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.util.Net;

import java.util.Timer;
import java.util.TimerTask;

public class ChatReconnectManager {

    /**
     * This flag prevents a second schedule from starting while a run is active, and only
     * cancelTimer resets it.
     */
    private boolean isRunning = false;
    private ChatWebSocketThread mWebSocketThread;
    private Timer timer;
    private TimerTask timerTask;

    /**
     * A timer is created here but does not run until performReconnect calls startTimer.
     */
    ChatReconnectManager(ChatWebSocketThread webSocketThread) {
        this.mWebSocketThread = webSocketThread;
        createTimer();
    }

    /**
     * 执行重试操作
     */
    public void performReconnect() {
        if (!isRunning) {
            if (Net.isConnected(BtckanApplication.getAppContext())) {
                isRunning = true;
                startTimer();
            }
        }
    }

    void destroy() {
        cancelTimer();
        mWebSocketThread = null;
    }


    /**
     * 定时器，5S
     */
    public void startTimer() {
        try {
            if (timer == null || timerTask == null) {
                createTimer();
            }
            // Timer.schedule throws if the task was already scheduled or cancelled, or if the
            // timer was cancelled. In that case the catch rebuilds both objects and retries
            // through performReconnect.
            timer.schedule(timerTask, 200, 5 * 1000);
        } catch (Exception e) {
            cancelTimer();
            createTimer();
            performReconnect();
        }
    }

    public void createTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // destroy sets the thread to null, so any tick that still fires afterwards cancels
                // the timer itself.
                if (mWebSocketThread != null) {
                    try {
                        if (mWebSocketThread != null) {
                            // 2: connected
                            if (mWebSocketThread.getConnectState() == 2) {
                                cancelTimer();
                                return;
                            }
                        }
                        // A connection is requested only when the thread is not already
                        // connecting, so ticks that arrive during an attempt in progress do not
                        // request another one.
                        if (mWebSocketThread != null) {
                            // 1: connecting
                            if (mWebSocketThread.getConnectState() != 1) {
                                //调用socket发起重连
                                mWebSocketThread.handleMessage(ChatWebSocketThread.CONNECT_SOCKET, "");
                            }
                        }
                    } catch (Exception e) {
                    }

                } else {
                    cancelTimer();
                }
            }
        };
    }

    public void cancelTimer() {
        try {
            if (timer != null) {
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
        // This runs even if cancelling throws, so performReconnect can always start a new run
        // afterwards.
        isRunning = false;
    }

}
