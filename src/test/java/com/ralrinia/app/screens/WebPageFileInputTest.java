package com.ralrinia.app.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.settings.Screens;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The app's web page (NewWebViewActivity) answering a file input of the page it shows, and what it lets that page load. */
@RunWith(RobolectricTestRunner.class)
public class WebPageFileInputTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    /** A video input with capture: the camera app answers OK with no intent; the page stays and its input gets no file. */
    @Test
    public void videoCapturedWithoutAnIntentGivesThePageNoFile() throws Exception {
        // The component is made up; any one works, because the filter below ties it to the capture
        // action.
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Video");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter takesVideo = new IntentFilter(MediaStore.ACTION_VIDEO_CAPTURE);
        // The DEFAULT category is added because implicit activity intents resolve only to filters
        // that carry it.
        takesVideo.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, takesVideo);
        // Granted before the page opens, so no permission request stands between the chooser call
        // and the capture intent read below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), NewWebViewActivity.class)
                .putExtra("url", System.getProperty("ralrinia.host") + "page"));
        Activity page = StartApp.top();
        assertTrue(String.valueOf(page), page instanceof NewWebViewActivity);

        // the page's <input type="file" accept="video/*" capture> as the WebView hands it to the app
        WebView web = page.findViewById(R.id.webView);
        // The callback adds each array it receives, so the list's size counts how many times the
        // page's input was answered.
        List<Uri[]> given = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, given::add, new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"video/*"}; }
            @Override public boolean isCaptureEnabled() { return true; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            // createIntent gives null, yet the started intent checked below is still the video
            // capture one.
            @Override public Intent createIntent() { return null; }
        });
        ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());

        // A null data intent with RESULT_OK is the case under test: the answer says nothing of
        // where a video went.
        shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK, null);
        StartApp.run();
        assertFalse(page.isFinishing());
        assertEquals(1, given.size());
        // With null as the expected value, assertArrayEquals passes only when the given array is
        // itself null, not an empty array.
        assertArrayEquals(null, given.get(0));
    }

    /** The app's page has the bridge, so a secure page loads none of its plain-http parts. */
    @Test
    public void ownPageLoadsNoPlainHttpPartsBesideTheBridge() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), NewWebViewActivity.class)
                .putExtra("url", System.getProperty("ralrinia.host") + "page"));
        WebView web = StartApp.top().findViewById(R.id.webView);
        // MIXED_CONTENT_NEVER_ALLOW makes the WebView refuse http resources on an https page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }
}
