/*
 * Wraps one shared DatagramSocket for sending string payloads to a collector and reading replies.
 * The constructor picks HOST from BKTrackerConfig, and getInstance lazily creates the singleton
 * that Tracker uses. sendDataByUDP sets a five-second socket timeout and sends the string's bytes.
 * The two-argument form first parses "host:port" into HOST and PORT, and those values stay in
 * effect for later sends.
 */
package com.ralrinia.bkdatatraker.Utils;

import android.text.TextUtils;

import com.ralrinia.bkdatatraker.config.BKTrackerConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * UDP 工具类
 */

public class UdpUtils {
    private DatagramSocket mDatagramSocket = null;
    /**
     * Receive buffer; a reply longer than 2048 bytes is cut to this size by the datagram read.
     */
    private byte[] bytes = new byte[2048];
    public static UdpUtils instance = null;

    public String HOST = "203.0.113.10";
    public int PORT = 1314;

    public UdpUtils() throws Exception {
        mDatagramSocket = new DatagramSocket();

        // The host is chosen only once, here. BKTrackerConfig must therefore be installed and
        // flagged as a release before the first getInstance call for a release host to be used.
        if (BKTrackerConfig.getInstance() != null && BKTrackerConfig.getInstance().isReleaseVersion()) {
            // 构建类型 4 使用预发布服务器
            if (BKTrackerConfig.getInstance().getBuildType() == 4) {
                HOST = "pp-collector.example";
            } else {
                HOST = "collector.example";
            }
        } else {
            HOST = "203.0.113.10";
        }
    }

    /**
     * 单例方法,通过调用本类的 getinstance()方法来 获取本类的 实例对象
     */
    public static UdpUtils getInstance() throws Exception {

        if (null == instance) {
            instance = new UdpUtils();
        }
        return instance;
    }

    /**
     * 为DatagramSocket 设置超时时间 单位毫秒
     */
    public final void setTimeOut(int time) throws Exception {
        // The socket timeout limits blocking receive calls, not sends.
        mDatagramSocket.setSoTimeout(time);
    }

    /**
     * 返回DatagramSocket 方法
     */
    public final DatagramSocket getDatagramSocket() {
        return mDatagramSocket;
    }

    /**
     * 发送信息到服务器
     */
    public final synchronized void send(String ip, int port, byte[] order)
            throws IOException {
        // 创建 数据包，包含发送的数据信息
        DatagramPacket dp = new DatagramPacket(order, order.length,
                InetAddress.getByName(ip), port);
        // 向服务器端 发送数据包
        mDatagramSocket.send(dp);
    }

    /**
     * 关闭UDP 连接
     */
    public final void close() {
        // Nulling the field makes repeated close calls do nothing.
        if (mDatagramSocket != null) {
            try {
                mDatagramSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mDatagramSocket = null;
        }
    }

    /**
     * 返回服务器 传来的信息
     */
    public final synchronized String receive(String ip,int port) {
        // 创建 数据包，用于 获得服务器端 传来的数据包
        DatagramPacket dp = new DatagramPacket(bytes, bytes.length);
        try {
            // 阻塞 从服务器中获取数据包
            mDatagramSocket.receive(dp);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Only the received length is decoded, with the platform default charset, so leftover
        // bytes from an earlier longer reply are ignored.
        return new String(dp.getData(), 0, dp.getLength());

    }

    public synchronized void sendDataByUDP(String data) {
        try {
            setTimeOut(5000);
            send(HOST, PORT, data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public synchronized void sendDataByUDP(String url,String data) {
        try {
            setTimeOut(5000);
            // Example: "collector:9000" sets HOST to collector and PORT to 9000. An empty host
            // part, as in ":9000", keeps the current HOST. A non-numeric port throws
            // NumberFormatException, which the catch below prints, and nothing is sent.
            if (url.contains(":")) {
                String[] strings = url.split(":");
                if (!TextUtils.isEmpty(strings[0])) {
                    HOST = strings[0];
                }
                if (!TextUtils.isEmpty(strings[1])) {
                    PORT = Integer.parseInt(strings[1]);
                }
            }
            send(HOST, PORT, data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
