/*
 * Runs the personal-info KYC step end to end. It logs in through the login screen that the asset
 * tab brings up, opens the KYC page for country US, and fills the form. It then supplies an ID
 * photo through a camera app registered with the package manager, and confirms. Confirm stays
 * disabled until the photo upload has been sent. Confirming then sends m_upload_info with the
 * name, ID number, country and the picked ID type 2, and closes the page. The served certificate
 * list offers Passport as type 1 and ID card as type 2.
 */
package com.ralrinia.app.kyc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.kyc.KycPersonalInfoActivity;
import com.ralrinia.app.settings.Screens;
import com.ralrinia.app.util.Misc;

import java.io.File;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first KYC level by use: the ID type picked from the country's list, name, birth date from the picker and
 * ID number typed, the ID photo taken with the camera and uploaded, then confirm sends the personal info.
 */
@RunWith(RobolectricTestRunner.class)
public class KycPersonalInfoTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"POST /v3/user/account/login\": {\"data\": {\"user\": {\"id\": \"7\", \"name\": \"Ann\","
                + " \"access_token\": \"\", \"is_new\": 0, \"isset_password\": \"1\"}, \"securityConfig\": {\"SPEnabled\": 1}}},"
                + " \"GET /v2/user/kyc/m_get_certificates_type\": {\"data\": {\"certificates\": [{\"title\": \"Passport\", \"type\": 1},"
                + " {\"title\": \"ID card\", \"type\": 2}]}},"
                + " \"POST /v2/user/kyc/m_upload_pic\": {\"data\": {}},"
                + " \"GET /v2/user/kyc/m_upload_complete\": {\"data\": {}, \"message\": \"Submitted\"}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void sendsTheTypedInfoAfterThePhotoIsUploaded() throws Exception {
        Activity main = StartApp.toMainScreen();
        // Tapping the asset tab while logged out brings up the login screen, which is then the top
        // activity.
        main.findViewById(R.id.asset).performClick();
        StartApp.run();
        Activity login = StartApp.top();
        ((TextView) login.findViewById(R.id.email_input_edittext)).setText("ann@example.com");
        // The first press submits the email alone. The password is typed only after that run, and
        // then the button is pressed again.
        login.findViewById(R.id.login_btn).performClick();
        StartApp.run();
        ((TextView) login.findViewById(R.id.pwd_input_edittext)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();
        StartApp.run();

        // The KYC page is started from whatever is on top after login, with US as its country
        // code.
        KycPersonalInfoActivity.startActivity(StartApp.top(), "US");
        StartApp.run();
        KycPersonalInfoActivity kyc = (KycPersonalInfoActivity) StartApp.top();
        // Picking ID card by its shown title selects type 2, which the sent info is checked for at
        // the end.
        StartApp.click("ID card");
        ((TextView) kyc.findViewById(R.id.full_legal_name)).setText("Ann Lee");
        ((TextView) kyc.findViewById(R.id.id_number)).setText("X1234567");
        kyc.findViewById(R.id.birth).performClick();
        StartApp.run();
        // OK accepts the date picker's preset date. The birth date itself is not checked in the
        // sent info.
        StartApp.click("OK");
        StartApp.run();
        // Every typed field is filled but no photo has been uploaded, so confirm must still be
        // disabled.
        assertFalse(kyc.findViewById(R.id.confirm).isEnabled());

        // the phone's camera app, which the user allows the app to use, takes the photo into the file it is given
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Registering a resolver for the capture intent makes the package manager report a camera
        // app that the page can start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        kyc.findViewById(R.id.id_photo).performClick();
        // The page's capture intent must carry an output Uri. Its last path segment names the file
        // the test writes.
        Intent capture = shadowOf(kyc).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file goes in takephoto under the external cache dir, or under the internal cache dir
        // when the external one is null.
        File dir = new File(kyc.getExternalCacheDir() != null ? kyc.getExternalCacheDir() : kyc.getCacheDir(), "takephoto");
        // The photo file is given a four-byte body before the camera result comes back.
        Files.write(new File(dir, output.getLastPathSegment()).toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // Delivering RESULT_OK for the same capture intent tells the page that the photo was
        // taken, and the run that follows lets it upload.
        shadowOf(kyc).receiveResult(capture, Activity.RESULT_OK, null);
        StartApp.run();
        assertTrue(Screens.sent("/v2/user/kyc/m_upload_pic").length() > 0);
        assertTrue(kyc.findViewById(R.id.confirm).isEnabled());

        kyc.findViewById(R.id.confirm).performClick();
        StartApp.run();
        String sent = Screens.sent("/v2/user/kyc/m_upload_info");
        // The sent body must hold each value. The type match includes the space after the colon,
        // as the body is written.
        assertTrue(sent, sent.contains("Ann Lee") && sent.contains("X1234567") && sent.contains("US") && sent.contains("\"type\": 2"));
        // Either finishing or already destroyed counts as the page having closed.
        assertTrue(kyc.isFinishing() || kyc.isDestroyed());
    }
}
