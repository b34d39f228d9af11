/*
 * Builds a plain-text network report on a worker thread. execute starts the thread that runs
 * diagnose, and every record call appends a line to the shared log and forwards it. The listener
 * receives the finished log from that same thread. The steps run in a fixed order: context lines,
 * the active network check, the DNS lookup, and then, for each resolved address, a TCP connect to
 * every port in PORTS followed by an isReachable probe. A missing network or a failed lookup ends
 * the run early. stopNetDialogsis only sets a flag and interrupts, and diagnose polls that flag
 * between steps.
 */
package com.ralrinia.app.LDNet.LDNetDiagnoService;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Diagnoses the network path to one domain on a background thread: it logs the app and network
 * it runs on, resolves the domain, times TCP connections to its HTTP and HTTPS ports and checks
 * that each address answers. Every line goes to the listener as it is written, and the whole log
 * when the run ends or is stopped.
 */
public class LDNetDiagnoService {

    /**
     * Applies to each socket connect and each isReachable call, so one address can cost at most
     * 5000 ms × 3 = 15 s (two connects and one probe).
     */
    private static final int TIMEOUT_MILLIS = 5000;
    /**
     * HTTP then HTTPS; every resolved address is tried on both, in this order.
     */
    private static final int[] PORTS = {80, 443};

    private final Context mContext;
    private final String mAppCode;
    private final String mAppName;
    private final String mAppVersion;
    private final String mUid;
    private final String mDeviceId;
    private final String mDormain;
    private final String mCarrierName;
    private final String mISOCountryCode;
    private final String mMobileCountryCode;
    private final String mMobileNetworkCode;
    private final LDNetDiagnoListener mListener;
    /**
     * Cleared at each execute, so a new run starts with an empty log.
     */
    private final StringBuilder mLog = new StringBuilder();
    private boolean mUseJNICTrace;
    /**
     * volatile so the worker thread sees a stop set from another thread.
     */
    private volatile boolean mStopped;
    /**
     * Kept so stopNetDialogsis can interrupt the run; each execute replaces it.
     */
    private Thread mThread;

    public LDNetDiagnoService(Context context, String appCode, String appName, String appVersion, String uid,
                              String deviceId, String dormain, String carrierName, String ISOCountryCode,
                              String mobileCountryCode, String mobileNetworkCode, LDNetDiagnoListener listener) {
        mContext = context;
        mAppCode = appCode;
        mAppName = appName;
        mAppVersion = appVersion;
        mUid = uid;
        mDeviceId = deviceId;
        mDormain = dormain;
        mCarrierName = carrierName;
        mISOCountryCode = ISOCountryCode;
        mMobileCountryCode = mobileCountryCode;
        mMobileNetworkCode = mobileNetworkCode;
        mListener = listener;
    }

    /**
     * Whether the reachability check may use a native trace. This class has none, so the check
     * always goes through InetAddress either way; the flag is only logged.
     */
    public void setIfUseJNICTrace(boolean use) {
        mUseJNICTrace = use;
    }

    public void execute() {
        // Reset so a service that was stopped earlier can run again.
        mStopped = false;
        mLog.setLength(0);
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // OnNetDiagnoFinished follows diagnose whether it completed, returned early or was
                // stopped.
                diagnose();
                if (mListener != null) {
                    mListener.OnNetDiagnoFinished(mLog.toString());
                }
            }
        }, "LDNetDiagnoService");
        mThread.start();
    }

    /** Stops the run after the step in progress; the log so far is still reported. */
    public void stopNetDialogsis() {
        mStopped = true;
        if (mThread != null) {
            // The flag is what ends the run: diagnose checks it before each connect and before
            // each reachability probe.
            mThread.interrupt();
        }
    }

    /**
     * Each line is stored with a newline and sent to the listener on the worker thread as soon as
     * it is written.
     */
    private void record(String line) {
        mLog.append(line).append('\n');
        if (mListener != null) {
            mListener.OnNetDiagnoUpdated(line + "\n");
        }
    }

    private void diagnose() {
        record("Start diagnosis of " + mDormain);
        record("App: " + mAppName + " (" + mAppCode + ") " + mAppVersion + ", user " + mUid + ", device " + mDeviceId);
        record("Carrier: " + mCarrierName + ", ISO " + mISOCountryCode + ", MCC " + mMobileCountryCode + ", MNC " + mMobileNetworkCode);
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Without a connected active network there is nothing to probe, so the run ends after the
        // context lines.
        if (info == null || !info.isConnected()) {
            record("Network: not connected");
            return;
        }
        record("Network: " + info.getTypeName() + (info.getSubtypeName() == null || info.getSubtypeName().isEmpty() ? "" : " " + info.getSubtypeName()));

        InetAddress[] addresses;
        // Times the whole lookup, so the DNS line shows how long resolution took.
        long start = System.currentTimeMillis();
        try {
            addresses = InetAddress.getAllByName(mDormain);
        } catch (Exception e) {
            // An unknown host or any other lookup failure ends the run, because there are no
            // addresses to check.
            record("DNS: " + mDormain + " failed: " + e);
            return;
        }
        StringBuilder resolved = new StringBuilder();
        for (InetAddress address : addresses) {
            // Comma-joins the addresses, so two addresses give "a, b" with no leading separator.
            resolved.append(resolved.length() == 0 ? "" : ", ").append(address.getHostAddress());
        }
        record("DNS: " + mDormain + " -> " + resolved + " (" + (System.currentTimeMillis() - start) + "ms)");

        for (InetAddress address : addresses) {
            for (int port : PORTS) {
                // Checked before each connect, so a stop takes effect within one connect timeout.
                if (mStopped) {
                    record("Stopped");
                    return;
                }
                start = System.currentTimeMillis();
                // try-with-resources closes the socket after each attempt, connected or not; only
                // the time to connect is measured.
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address, port), TIMEOUT_MILLIS);
                    record("TCP " + address.getHostAddress() + ":" + port + " connected in " + (System.currentTimeMillis() - start) + "ms");
                } catch (Exception e) {
                    // A failed connect is logged with its message, and the next port is still
                    // tried.
                    record("TCP " + address.getHostAddress() + ":" + port + " failed: " + e.getMessage());
                }
            }
            if (mStopped) {
                record("Stopped");
                return;
            }
            try {
                start = System.currentTimeMillis();
                // Waits at most the same timeout; mUseJNICTrace only changes the log label.
                boolean reachable = address.isReachable(TIMEOUT_MILLIS);
                record("Reach" + (mUseJNICTrace ? " (trace)" : "") + " " + address.getHostAddress() + ": "
                        + (reachable ? "answered in " + (System.currentTimeMillis() - start) + "ms" : "no answer"));
            } catch (Exception e) {
                // A probe failure is logged, and the next address still runs.
                record("Reach " + address.getHostAddress() + " failed: " + e.getMessage());
            }
        }
        // Reached only when every address was checked without a stop.
        record("Diagnosis finished");
    }
}
