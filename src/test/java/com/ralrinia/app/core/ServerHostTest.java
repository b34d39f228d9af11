package com.ralrinia.app.core;

import static org.junit.Assert.assertEquals;

import com.ralrinia.app.Config;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Config's server hosts: the system property ralrinia.host moves the API, web and socket hosts; a host saved in
 * the preferences wins over it. Config reads the property when it is first loaded, in this test process after
 * {@link #pointAtThisMachine} (each test class has a process of its own).
 */
@RunWith(RobolectricTestRunner.class)
public class ServerHostTest {
    private static final String HERE = "http://127.0.0.1:9/";

    @BeforeClass
    public static void pointAtThisMachine() {
        System.setProperty("ralrinia.host", HERE);
    }

    @Test
    public void propertyMovesTheHostsAndASavedHostWins() {
        Config config = Config.getInstance();
        assertEquals(HERE, config.getHost());
        assertEquals(HERE, Config.getWebHost());
        assertEquals("ws://127.0.0.1:9/contract", config.getContractSocketUrl());

        config.saveHost("http://saved.example/");
        config.saveSwitchWebHost("http://web.saved.example/");
        config.saveSwitchWssHost("ws://socket.saved.example");
        assertEquals("http://saved.example/", config.getHost());
        assertEquals("http://web.saved.example/", Config.getWebHost());
        assertEquals("ws://socket.saved.example/contract", config.getContractSocketUrl());
    }
}
