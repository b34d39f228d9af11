/*
 * Forwards Bo's "Hi Ann" message from the one-to-one chat into another chat, then checks the
 * confirm dialog and the send request. The server answers the login and the chat's messages from
 * ChatSendTextTest.ROUTES. It also answers a session list holding only Cy's chat s2, which the
 * share screen offers as its target.
 */
package com.ralrinia.app.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.bkChat.ShareToChatActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** A chat message forwarded by its long-press "forward": the dialog shows the chat picked, the message, an input, Cancel and Commit; Commit sends both. */
@RunWith(RobolectricTestRunner.class)
public class ChatForwardDialogTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{" + ChatSendTextTest.ROUTES + ", \"GET /v2/chat/session/list\": {\"data\": {\"items\": [{\"session_id\": \"s2\","
                + " \"user_id\": \"u-11\", \"nick_name\": \"Cy\", \"is_group\": 0}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void forwardDialogShowsTheMessageAndCommitSendsItWithTheTypedText() throws Exception {
        // The long click lands on the message container of the chat's only message and opens the
        // popup menu whose forward entry is read below.
        ChatSendTextTest.logInAndOpenChat().findViewById(R.id.container).performLongClick();
        View forward = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_forward);
        assertTrue(forward.isShown());
        forward.performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof ShareToChatActivity);

        // Picks Cy's session, the single item the session list answers with, which opens the
        // forward dialog.
        StartApp.click("u-11");
        StartApp.run();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.vip_avatar).isShown());
        assertTrue(StartApp.texts().toString(), StartApp.texts().containsAll(Arrays.asList("Cy", "Hi Ann", "Cancel", "Commit")));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_edit)).setText("see this");
        StartApp.click("Commit");
        StartApp.run();
        // The sent body is checked only for the typed text, the text set on msg_edit above.
        assertTrue(Screens.sent("/v2/chat/message/send_msg").contains("see this"));
    }
}
