package com.ralrinia.app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.TransferActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Root-package screens, started as the activity manager starts them, with their own start method's extras. */
@RunWith(RobolectricTestRunner.class)
public class RootScreensTest {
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

    @Test
    public void transferNoteShowsItsFirstFiveCharacters() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class)
                .putExtra("toUserID", "7").putExtra("nickname", "Alice"));
        Activity transfer = StartApp.top();
        assertTrue(transfer instanceof TransferActivity);
        assertTrue(StartApp.texts().contains(transfer.getString(R.string.transfer)));

        StartApp.click(transfer.getString(R.string.add_transfer_instructions));
        StartApp.run();
        View note = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) note.findViewById(R.id.message)).setText("abcdefg");
        note.findViewById(R.id.confirm).performClick();
        StartApp.run();

        // abcdefg has seven characters; the shown note keeps the first five, abcde, and adds three
        // dots.
        assertEquals("abcde...", ((TextView) transfer.findViewById(R.id.explain)).getText().toString());
        assertEquals(transfer.getString(R.string.modify), ((TextView) transfer.findViewById(R.id.add_explain)).getText().toString());
    }

    @Test
    public void confirmBeforeAnyWalletLoadedKeepsTheTransferOpen() throws Exception {
        // Saved before the start, so the screen opens with the security password already marked as
        // set.
        Config.getInstance().saveSecurityPasswordSetted(true);
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class)
                .putExtra("toUserID", "7").putExtra("nickname", "Alice"));
        Activity transfer = StartApp.top();
        transfer.findViewById(R.id.amount).performClick(); // the tapped amount field scrolls the screen to its end
        StartApp.run();
        ((EditText) transfer.findViewById(R.id.amount)).setText("1");
        StartApp.click("Confirm");
        StartApp.run();
        // Identity check: the top is still this same transfer object and it is not finishing, so
        // confirm neither opened another screen nor closed this one.
        assertTrue(StartApp.top() == transfer && !transfer.isFinishing());
    }
}
