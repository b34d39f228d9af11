package com.ralrinia.app.assets;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.assets.ScanActivity;
import com.ralrinia.app.main.assets.ScanConfirmLoginActivity;
import com.ralrinia.app.mainscreen.LoggedIn;
import com.ralrinia.app.settings.Screens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A login link read by the home page's scanner, logged in: the scanner's own result handling opens the confirm
 * screen, and confirming with the security password posts the link's token. There is no camera here, so the read
 * text is handed to the scanner fragment that the scan screen hosts, as its camera view hands it on.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanLoginLinkTest {
    @ClassRule
    public static final ExternalResource server = LoggedIn.server("\"POST /account/m_system_message\": {\"data\": {\"inner_jump_keys\": [\"https://app.example\"]}},"
            + " \"GET /v2/user/account/m_get_qr_info\": {\"data\": {\"location\": \"Berlin\", \"device_name\": \"Chrome\"}},"
            + " \"POST /v2/user/account/m_verify_qr_token\": {\"data\": {}}");

    @Test
    public void aScannedLoginLinkOpensTheConfirmScreenWhichPostsItsToken() throws Exception {
        MainActivity main = LoggedIn.main();
        main.findViewById(R.id.ic_scan).performClick();
        StartApp.run();
        ScanActivity scan = (ScanActivity) StartApp.top();
        ScanActivity.QRScanActivityFragment scanner = (ScanActivity.QRScanActivityFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fragment);
        scanner.handleResult(new Result("https://app.example/login?type=qr_login&id=tok42", null, null, BarcodeFormat.QR_CODE));
        StartApp.run();
        assertTrue(scan.isFinishing());
        Activity confirm = StartApp.top();
        assertTrue(String.valueOf(confirm), confirm instanceof ScanConfirmLoginActivity);
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Berlin"));

        confirm.findViewById(R.id.confirm).performClick();
        StartApp.run();
        for (String digit : new String[]{"1", "2", "3", "4", "5", "6"}) StartApp.click(digit);
        StartApp.run();
        String sent = Screens.sent("/v2/user/account/m_verify_qr_token");
        assertTrue(sent, sent.contains("qr_token") && sent.contains("tok42"));
        assertTrue(confirm.isFinishing());
    }
}
