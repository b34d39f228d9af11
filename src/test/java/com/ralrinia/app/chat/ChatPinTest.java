package com.ralrinia.app.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.bkChat.BkGroupChatActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A message pinned in a group chat by its long-press "pin": the pin goes to the server and the message shows it. */
@RunWith(RobolectricTestRunner.class)
public class ChatPinTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // the group lets its members pin (bit 14 of permission, PER_GROUP_MSG_TOP)
        server = Screens.server("{" + ChatSendTextTest.ROUTES + ", \"GET /v2/chat/session/info\": {\"data\": {\"id\": \"s1\", \"title\": \"Traders club\","
                + " \"is_group\": 1, \"admin\": \"u-9\", \"permission\": 16384}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void pinOnAGroupMessagePostsItAndMarksTheMessage() throws Exception {
        ChatSendTextTest.logIn();
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), BkGroupChatActivity.class).putExtra("session_id", "s1"));
        StartApp.top().findViewById(R.id.container).performLongClick();
        View pin = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_sticky);
        assertTrue(pin.isShown());
        pin.performClick();
        StartApp.run();
        String sent = Screens.sent("/v2/chat/message/top");
        assertTrue(sent, sent.contains("\"msg_id\": \"101\"") && sent.contains("\"top\": \"1\""));
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Pinned"));
    }
}
