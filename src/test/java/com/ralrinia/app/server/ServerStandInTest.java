package com.ralrinia.app.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.BKTribeCacheDBManager;
import com.ralrinia.app.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

/**
 * The app against the server stand-in (stubs/server) started with the README's example data files, pointed at it
 * by the setting Config reads: what the app fetches at start and on the price tab is what the files hold.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStandInTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = new ProcessBuilder("python3", "stubs/server/server.py", String.valueOf(port), "stubs/server/example")
                .redirectErrorStream(true).start();
        // the stand-in prints one line once it listens
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("ralrinia.host", "http://127.0.0.1:" + port + "/");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void startAndPriceTabShowWhatTheFilesHold() throws Exception {
        assertTrue(StartApp.toMainScreen() instanceof MainActivity);
        // the market config fetched at start is kept for the quote screens
        assertEquals("lumen", BKMarketConfigDBManager.getInstance().getMarketDao("ralsite_lumen_usdt").getCoin());
        // the price tab asks for its categories and keeps them for its tabs
        ((MainActivity) StartApp.top()).findViewById(R.id.price).performClick();
        StartApp.run();
        assertTrue(BKTribeCacheDBManager.getInstance().getData("GetCoinCategoriesTask").contains("Gainers"));
        // and its list shows the ticker the files give
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("LUM"));
    }
}
