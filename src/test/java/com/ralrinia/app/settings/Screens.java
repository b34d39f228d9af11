package com.ralrinia.app.settings;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.contrarywind.view.WheelView;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The ways into the settings screens that the tests share. */
public final class Screens {
    private static String host;

    /**
     * Starts the server stand-in (stubs/server) with the given routes on a free port of this machine, and points
     * the app at it through the setting Config reads when it is first loaded.
     */
    public static Process server(String routes) throws Exception {
        Path data = Files.createTempDirectory("routes");
        Files.write(data.resolve("routes.json"), routes.getBytes(StandardCharsets.UTF_8));
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Process server = new ProcessBuilder("python3", "stubs/server/server.py", String.valueOf(port), data.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine(); // it prints one line once it listens
        host = "http://127.0.0.1:" + port;
        System.setProperty("ralrinia.host", host + "/");
        return server;
    }

    /** What the app last sent to the server stand-in on the path. */
    public static String sent(String path) throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new URL(host + path).openStream(), StandardCharsets.UTF_8))) {
            return in.lines().collect(Collectors.joining());
        }
    }

    /** The main screen, reached as the user reaches it: the licence agreed, the guide skipped. */
    static MainActivity main() throws InterruptedException {
        return (MainActivity) StartApp.toMainScreen();
    }

    /** Turns the option picker shown on the top screen to the row and confirms it. */
    static void pick(int row) throws InterruptedException {
        ShadowLooper.idleMainLooper();
        wheel(StartApp.top().getWindow().getDecorView()).setCurrentItem(row);
        StartApp.click(RuntimeEnvironment.getApplication().getString(android.R.string.ok));
        StartApp.run();
    }

    /** A finger's tap on the view: down, then up. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static WheelView wheel(View view) {
        if (view instanceof WheelView) return (WheelView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WheelView found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
