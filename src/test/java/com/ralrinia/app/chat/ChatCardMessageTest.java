package com.ralrinia.app.chat;

import static org.junit.Assert.assertTrue;

import com.ralrinia.app.StartApp;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A one-to-one chat holding card messages that carry no content: the chat opens and shows its other messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatCardMessageTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // a card with an empty body, a group invite card with an empty invite, then Bo's "Hi Ann"
        server = Screens.server("{" + ChatSendTextTest.LOGIN + ", \"POST /v2/chat/message/get_msg\": {\"data\": {\"real_num\": 3, \"items\": ["
                + "{\"session_id\": \"s1\", \"user_id\": \"u-9\", \"msg_type\": \"6\", \"msg_id\": \"m3\", \"id\": \"103\", \"created\": 1797300002, \"msg_json\": \"\"},"
                + " {\"session_id\": \"s1\", \"user_id\": \"u-9\", \"msg_type\": \"6\", \"msg_id\": \"m2\", \"id\": \"102\", \"created\": 1797300001,"
                + " \"msg_json\": \"{\\\"new_type\\\": \\\"group_invite\\\", \\\"group_invite\\\": \\\"\\\"}\"},"
                + " {\"session_id\": \"s1\", \"user_id\": \"u-9\", \"msg_type\": \"1\", \"msg_id\": \"m1\", \"id\": \"101\", \"created\": 1797300000,"
                + " \"msg_json\": \"{\\\"text\\\": \\\"Hi Ann\\\"}\"}]}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void cardsWithoutContentLeaveTheChatShowingItsMessages() throws Exception {
        ChatSendTextTest.logInAndOpenChat();
        StartApp.run();
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Hi Ann"));
    }
}
