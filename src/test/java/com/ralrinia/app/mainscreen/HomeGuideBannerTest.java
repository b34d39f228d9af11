/*
 * Starts a local server from the example routes file, with the home page layout replaced by one
 * instructions component whose data is an empty object. It then opens the main screen and checks
 * that the home container holds exactly that one view, a GuideBannerView set to GONE.
 */
package com.ralrinia.app.mainscreen;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.customview.banner.GuideBannerView;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.settings.Screens;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The home tab's guide banner, given inline by the page layout: with no guide items it stays hidden. */
@RunWith(RobolectricTestRunner.class)
public class HomeGuideBannerTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The path is relative, so the test must run with the project directory as its working
        // directory. The whole routes object is read so that only the home layout route differs.
        JSONObject routes = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/example/routes.json")), StandardCharsets.UTF_8));
        routes.put("GET /v2/system/setting/m_home_page", new JSONObject("{\"data\": {\"frame\": {\"tab_key\": \"home\", \"layout\": ["
                + "{\"component_type\": \"instructions\", \"data\": \"{}\"}]}}}"));
        server = Screens.server(routes.toString());
    }

    @AfterClass
    public static void stopServer() {
        // The host property is read elsewhere to reach the server, so it is cleared along with the
        // process.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void aGuideBannerWithoutItemsStaysHidden() throws Exception {
        MainActivity main = (MainActivity) StartApp.toMainScreen();
        ViewGroup home = main.findViewById(R.id.index_container);
        assertEquals(1, home.getChildCount());
        assertEquals(GuideBannerView.class, home.getChildAt(0).getClass());
        assertEquals(View.GONE, home.getChildAt(0).getVisibility());
    }
}
