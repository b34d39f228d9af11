/*
 * Keeps one chat WebSocket connection alive and routes commands to it through handleMessage, keyed
 * by the integer IDs below. connect builds a Java-WebSocket client whose callbacks move
 * connectStatus between 0, 1 and 2 and refresh lastPong. The same callbacks forward incoming text
 * to the ChatSocketListener and hand failures to ChatReconnectManager. A heartbeat goes out on
 * open and each time the library prepares a ping, and each heartbeat also forces a reconnect if
 * lastPong is more than 35 seconds old. quit tears the connection down and blocks connect until
 * run is called again; sign and md5 are standalone helpers that don't touch the connection.
 */
package com.ralrinia.app.ChatSocket;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Socket.ErrorResponse;
import com.ralrinia.app.bkChat.BkChatHelper;
import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.PingFrame;
import org.java_websocket.handshake.ServerHandshake;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;

import java.net.URI;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatWebSocketThread implements Runnable {
    static final int CONNECT_SOCKET = 0;
    //接收服务器消息
    static final int ON_MESSAGE = 4;
    //断掉连接
    static final int DISCONNECT_SOCKET = 1;
    //心跳
    static final int HEARTBEAT = 5;
    //退出线程
    static final int SOCKET_QUIT = 2;
    //发送消息到服务器
    static final int SEND_MESSAGE = 3;
    //重连
    static final int RECONNECT = 6;
    //连接状态 0 未连接, 1 连接中, 2 已连接
    private int connectStatus = 0;

    /**
     * Created in the constructor with a back reference to this thread; failure paths call its
     * performReconnect, and quit destroys it.
     */
    public ChatReconnectManager mReconnectManager;

    /**
     * connect returns without building a client if this is empty.
     */
    private String connectUrl;

    /**
     * WebSocket 连接超时时间
     */
    public static final int HEAD_TIME = 30;
    public ChatSocketListener mSocketListener;
    /**
     * Built once by connect and reopened through the library's own reconnect on later attempts;
     * quit clears it so the next connect builds a fresh client.
     */
    private WebSocketClient mWebSocket;
    /**
     * Set by quit and cleared by run; while it is set, connect refuses to open anything.
     */
    private boolean quit;
    /**
     * Starts true so a failure before the first open still reports onDisconnected; cleared after
     * each close or error so the listener hears one disconnect per open.
     */
    private boolean isOpen = true;

    /**
     * Starts at construction time so the first staleness check has a baseline. Each open and each
     * "connecting" reply refresh it.
     */
    private long lastPong = System.currentTimeMillis();

    /**
     * Time of the last connect attempt that got past the state checks; connect ignores calls made
     * within 5000 ms of it.
     */
    private long connectTime;

    ChatWebSocketThread(String url) {
        this.connectUrl = url;
        this.mReconnectManager = new ChatReconnectManager(this);
    }

    @Override
    public void run() {
        // Clears the flag so a thread that was quit can be run again.
        quit = false;
        handleMessage(CONNECT_SOCKET, "");
    }

    public WebSocketClient getSocket() {
        return this.mWebSocket;
    }

    /**
     * 设置socket 消息 监听
     */
    public void setSocketListener(ChatSocketListener mSocketListener) {
        this.mSocketListener = mSocketListener;
    }

    /**
     * 获取连接状态
     */
    public int getConnectState(){
        return connectStatus;
    }

    public void reconnect() {
        mReconnectManager.performReconnect();
    }

    /**
     * messageID picks the action and message carries the text for SEND_MESSAGE and ON_MESSAGE;
     * other IDs ignore it, and an unknown ID does nothing.
     */
    public void handleMessage(int messageID, String message) {
        switch (messageID){
            case HEARTBEAT:
                // Heartbeats go out only at status 2; in any other state nothing happens,
                // including the staleness check below.
                if (connectStatus == 2) {
                    JSONObject object = new JSONObject();
                    String time = System.currentTimeMillis() + "";

                    try{
                        // Logged-in users are identified by their user ID and guests by the
                        // tourist ID; the same value fills both user_id inside chat_json and
                        // my_user_id.
                        String userId;
                        if(Config.getInstance().getUserIsLogin()){
                            userId = Config.getInstance().getUserId();
                        }else{
                            userId = Config.getInstance().getTouristId();
                        }
                        object.put("time_stamp", time);
                        object.put("chat_json", "{\"user_id\":\"" + userId + "\"}");
                        object.put("my_user_id", userId);
                        object.put("version", Misc.getAppVersionCode(BtckanApplication.getAppContext()));
                        object.put("lang", Language.toLanguageCode(Config.getInstance().getLanguage()));
                        object.put("device_id", Misc.getCordovaDeviceUuid());
                        object.put("my_chat_id", Config.getInstance().getUserIsLogin() ? BkChatHelper.getChatID() : "1");
                        object.put("chat_sign", "1");
                        Log.e("chatSocket: ", object.toString());
                        Log.e("chatSocket: ", object.toString());
                        send(object.toString());
                    }catch (Exception e){
                        Log.e("chatSocket: ", "HEARTBEAT error  == " + e.toString());
                    }

                    //当前时间 和 上次收到消息时间 差 35S 则重连
                    if (System.currentTimeMillis() - HEAD_TIME * 1000 - 5000 > lastPong) {
                        // Status is reset first because connect only proceeds from status 0.
                        connectStatus = 0;
                        reconnect();
                    }
                }
                break;
            case CONNECT_SOCKET:
                //连接服务器
                connect();
                break;
            case DISCONNECT_SOCKET:
                //断开服务器
                disconnect();

                break;
            case SOCKET_QUIT:
                //退出socket线程
                quit();
                break;
            case SEND_MESSAGE:
                //发送消息到服务器. 如果服务器没有链接. 则进入重连
                if (connectStatus == 2) {
                    send(message);
                } else {
                    if (mSocketListener != null) {
                        // The error carries code 1 and the unsent text; the reconnect request sits
                        // inside the listener check, so it happens only when a listener is set.
                        ErrorResponse errorResponse = new ErrorResponse();
                        errorResponse.setErrorCode(1);
                        errorResponse.setCause(new Throwable("WebSocket does not connect or closed!"));
                        errorResponse.setRequestText(message);

                        if (mSocketListener != null)
                            mSocketListener.onSendMessageError(errorResponse);

                        if (mReconnectManager != null)
                            mReconnectManager.performReconnect();
                    }
                }

                break;
            case ON_MESSAGE:
                //接收服务器消息
                if (mSocketListener != null)
                    mSocketListener.onMessageResponse(message);
                break;
            case RECONNECT:
                reconnect();
                break;
        }
    }

    /**
     * 连接到服务器
     */
    public void connect() {
        //断线重连时不添加调用这个方法的消息
        if (connectStatus != 0)
            return;

        if (quit)
            return;

        // With connectTime at 20000, a call at 23000 returns (3000 < 5000), while one at 25000
        // proceeds and becomes the new connectTime.
        if(System.currentTimeMillis()  - connectTime < 5000)
            return;

        connectTime = System.currentTimeMillis();

        // A guest without a tourist ID makes no attempt and status stays 0.
        if (!Config.getInstance().getUserIsLogin() && Misc.isEmptyOrNull(Config.getInstance().getTouristId()))
            return;

        // Marks the attempt in progress so overlapping calls stop at the first check until a
        // callback or the catch block resets it.
        connectStatus = 1;
        try {
            if (mWebSocket != null) {
                // An existing client is reopened in place, keeping this object and its callbacks.
                mWebSocket.reconnect();
                return;
            }

            if (TextUtils.isEmpty(connectUrl))
                return;

            mWebSocket = new WebSocketClient(new URI(connectUrl), new Draft_6455()) {
                @Override
                public void onOpen(ServerHandshake handshake) {
                    // Status must be 2 before the first heartbeat below, because HEARTBEAT sends
                    // only at status 2.
                    isOpen = true;
                    lastPong = System.currentTimeMillis();
                    connectStatus = 2;
                    if (mSocketListener != null)
                        mSocketListener.onConnected();
                    //运行心跳
                    handleMessage(HEARTBEAT, "");
                }

                @Override
                public void onMessage(String message) {
                    connectStatus = 2;

                    try {
                        JSONObject data = new JSONObject(message);
                        String msg = data.optString("message", "");
                        // Replies whose message field is "connecting" only refresh lastPong and
                        // are not passed on; text that isn't a JSON object falls through the empty
                        // catch and is forwarded as is.
                        if (msg.equals("connecting")) {
                            lastPong = System.currentTimeMillis();
                            return;
                        }
                    } catch (JSONException e) {

                    }

                    handleMessage(ON_MESSAGE, message);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {

                    // Because isOpen is cleared below, a close that follows an error doesn't
                    // notify the listener twice.
                    if (mSocketListener != null && isOpen)
                        mSocketListener.onDisconnected();

                    isOpen = false;

                    connectStatus = 0;
                    mReconnectManager.performReconnect();
                }

                @Override
                public void onError(Exception ex) {
                    close();

                    if (mSocketListener != null && isOpen)
                        mSocketListener.onDisconnected();

                    isOpen = false;
                    connectStatus = 0;
                    mReconnectManager.performReconnect();
                }

                @Override
                public void onWebsocketClosing(WebSocket conn, int code, String reason, boolean remote) {
                    super.onWebsocketClosing(conn, code, reason, remote);
                    // Shuts the connection at once with code 1006 as soon as a closing handshake
                    // starts.
                    this.closeConnection(1006, "Network Error");
                }

                @Override
                public PingFrame onPreparePing(WebSocket conn) {
                    // The library prepares a ping on its connection-lost timer, so each ping also
                    // sends an application heartbeat and runs the 35 s staleness check.
                    handleMessage(HEARTBEAT, "");
                    return super.onPreparePing(conn);
                }
            };
            mWebSocket.setConnectionLostTimeout(HEAD_TIME);
            mWebSocket.connect();
        } catch (Exception e) {
            // Any failure to build or start the client, such as an invalid URI, resets status so a
            // later connect can run.
            connectStatus = 0;
            if (mSocketListener != null)
                mSocketListener.onDisconnected();
            mReconnectManager.performReconnect();
        }

    }

    /**
     * 断开链接
     */
    public void disconnect() {
        // Calls made while already idle do nothing.
        if (connectStatus == 0)
            return;

        if (mWebSocket != null)
            mWebSocket.close();

        connectStatus = 0;
    }

    /**
     * 发送消息到服务器
     */
    public void send(String content) {
        // With no client or no open connection, the content is dropped and only a reconnect is
        // requested.
        if (mWebSocket == null ||  connectStatus != 2){
            mReconnectManager.performReconnect();
            return;
        }
        try {
            mWebSocket.send(content);
        } catch (Exception e) {
            // A failed send marks the link down; a reconnect is requested only when both
            // socketEnable and socketConnectEnable are set in Config.
            connectStatus = 0;
            if (Config.getInstance().socketEnable && Config.getInstance().socketConnectEnable)
                mReconnectManager.performReconnect();
        }
    }

    /**
     * 退出线程
     */
    public void quit() {
        // disconnect needs the client still set in order to close it, so the reference is dropped
        // only afterwards.
        disconnect();
        mWebSocket = null;
        mReconnectManager.destroy();
        quit = true;
        connectStatus = 0;
    }

    public boolean isConnect() {
        return connectStatus == 2;
    }

    /**
     * Signs the text's bytes in the platform default charset with SHA256withRSA from the "BC"
     * provider and returns single-line Base64; any exception returns an empty string.
     */
    public static String sign(PrivateKey privateKey, String text) {
        try {
            Signature signetcheck = Signature.getInstance("SHA256withRSA", "BC");
            signetcheck.initSign(privateKey);
            signetcheck.update(text.getBytes());
            byte[] signData = signetcheck.sign();
            String signS64 = Base64.encodeToString(signData, Base64.NO_WRAP);
            return signS64;
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the MD5 digest as 32 lowercase hex characters; null or empty input returns ""
     * without hashing.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str))
            return "";

        byte[] digest = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        //转换为16进制字符串
        String md5Str = "";
        for (byte b : digest) {
            // b & 255 maps the signed byte into 0..255, so byte -1 prints "ff", and 10 prints "a",
            // which is padded to "0a" below.
            String number = Integer.toHexString(b & 255);
            if (number.length() == 1) {
                number = "0" + number;
            }
            md5Str += number;
        }

        return md5Str;
    }

}
