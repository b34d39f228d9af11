/*
 * Drives the photo-upload KYC screen through its steps and checks that they survive the activity
 * being recreated. screenWithCamera grants the permissions, registers a camera app and builds the
 * screen. passFirstStep takes the front photo, types the name and number, and submits. One test
 * recreates before the first step and expects the step-two text and the sent info. The other
 * recreates while the back photo's camera is open, delivers the result to the new activity, and
 * expects the step-three text.
 */
package com.ralrinia.app.kyc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.my.UploadPicturesActivity;
import com.ralrinia.app.settings.Screens;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The KYC photo upload steps (UploadPicturesActivity), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadPicturesTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"POST /kyc/m_upload_pic\": {\"data\": {}}}");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    /** The KYC screen of the personal type, on a device with a camera app and the permissions granted. */
    private static ActivityController<UploadPicturesActivity> screenWithCamera() {
        // Both permissions are granted before the screen is built, so the photo click finds them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadPicturesActivity.class).putExtra("TYPE_TO_GO", 0);
        // setup brings the screen to resumed, so the first step's views are laid out and shown.
        return Robolectric.buildActivity(UploadPicturesActivity.class, intent).setup();
    }

    /** Takes the front photo with the camera app and submits the name and number of the first step. */
    private static void passFirstStep(Activity upload) throws Exception {
        View photo = upload.findViewById(R.id.upload);
        assertTrue(photo.isShown());
        photo.performClick();
        // The page starts the camera for a result, and the intent it sent is taken back to read
        // its output Uri.
        Intent capture = shadowOf(upload).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // An 8 by 6 RGB image written as PNG to the Uri's path gives the page a real picture file
        // to load.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        // receiveResult finds the pending request by its intent and delivers RESULT_OK to the
        // activity that started it.
        shadowOf(upload).receiveResult(capture, Activity.RESULT_OK, null);
        StartApp.run();
        ((TextView) upload.findViewById(R.id.name_edit)).setText("Ann Lee");
        ((TextView) upload.findViewById(R.id.certificate_edit)).setText("X1234567");
        // Callers check both results of this press: the info sent to m_upload_info and the step
        // text that follows.
        upload.findViewById(R.id.submit).performClick();
        StartApp.run();
    }

    @Test
    public void theFirstStepStillGoesOnAfterTheScreenIsRebuilt() throws Exception {
        ActivityController<UploadPicturesActivity> screen = screenWithCamera();
        // as Android does on a configuration change: the fragment manager restores the steps from the saved state
        screen.recreate();
        // From here on, only the rebuilt activity is used; the instance created by setup is gone.
        Activity upload = screen.get();

        passFirstStep(upload);

        assertEquals(upload.getString(R.string.kyc_photograph_step_two),
                ((TextView) upload.findViewById(R.id.photograph_text)).getText().toString());
        String sent = Screens.sent("/kyc/m_upload_info");
        assertTrue(sent, sent.contains("Ann Lee") && sent.contains("X1234567"));
    }

    @Test
    public void theBackPhotoStillUploadsWhenTheScreenIsRebuiltWhileTheCameraIsOpen() throws Exception {
        ActivityController<UploadPicturesActivity> screen = screenWithCamera();
        UploadPicturesActivity upload = screen.get();
        passFirstStep(upload);

        // The back photo's upload view is looked up inside the fragment tagged kyc_second_step,
        // which is present once the first step has passed.
        View back = upload.getSupportFragmentManager().findFragmentByTag("kyc_second_step").getView().findViewById(R.id.upload);
        assertTrue(back.isShown());
        back.performClick();
        // The request code is kept because the result arrives after recreation, at an activity
        // that did not start the camera.
        ShadowActivity.IntentForResult capture = shadowOf(upload).getNextStartedActivityForResult();
        // the system rebuilds the screen while the camera app is in front
        screen.recreate();
        // upload now refers to the rebuilt activity.
        upload = screen.get();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
        // callOnActivityResult hands the saved request code straight to the new activity. The new
        // activity must still map it to the back photo for the upload to go on.
        shadowOf(upload).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        StartApp.run();
        // Submitting after the back photo must move the screen on to step three.
        upload.findViewById(R.id.submit).performClick();
        StartApp.run();

        assertEquals(upload.getString(R.string.kyc_photograph_step_third),
                ((TextView) upload.findViewById(R.id.photograph_text)).getText().toString());
    }
}
