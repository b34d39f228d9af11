/*
 * Logs in through the shared server, stores the chat socket address, then opens the Message tab
 * and checks that two sessions appear in server order. A message pushed through the server's push
 * endpoint on the chat path must then raise the group session above the other. The group's title
 * must show an unread count of one, and the pushed text must be shown.
 */
package com.ralrinia.app.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Message tab: the chat sessions of the logged-in user, and a message pushed on the chat socket. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {
    /**
     * The friend session has the later last_msg_time (1765000000 against 1764990000), so it is
     * listed above the group session until the push.
     */
    @ClassRule
    public static final ExternalResource server = LoggedIn.server("\"POST /v2/chat/user/set_pub_key\": {\"data\": {\"chat_id\": \"c-7\"}},"
            + " \"POST /v2/chat/session/my_session\": {\"data\": {\"last_time\": 1765000000, \"items\": ["
            + "{\"session_id\": \"101\", \"nick_name\": \"Carol\", \"is_friend\": 1, \"last_msg_time\": 1765000000,"
            + " \"last_msg_json\": \"{\\\"text\\\": \\\"See you at noon\\\"}\"},"
            + "{\"session_id\": \"202\", \"session_title\": \"Traders club\", \"is_group\": 1, \"is_friend\": 1,"
            + " \"last_msg_time\": 1764990000, \"last_msg_json\": \"{\\\"text\\\": \\\"BTC is up\\\"}\"}]}}");

    @BeforeClass
    public static void startSocketAddress() throws Exception {
        // The stand-in answers a GET with what was sent there: the chat socket's address, on the stand-in's own port.
        String host = System.getProperty("ralrinia.host");
        // This runs after the class rule's server is up, so the host property is already set. The
        // socket address is that host with http: swapped for ws: and chat appended.
        post(host + "v2/chat/user/get_my_wss", "{\"wss\": \"" + host.replace("http:", "ws:") + "chat\"}");
    }

    private static void post(String url, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Opening the response stream completes the exchange and throws on an error status, so a
        // failed post fails the setup.
        c.getInputStream().close();
    }

    @Test
    public void listsTheSessionsAndAPushedMessageMovesItsSessionUp() throws Exception {
        MainActivity main = LoggedIn.main();
        main.findViewById(R.id.message).performClick();
        StartApp.run();
        RecyclerView list = main.findViewById(R.id.id_sticky_bar_layout_inner_scrollview);
        assertEquals(2, list.getAdapter().getItemCount());
        List<String> texts = StartApp.texts();
        assertTrue(texts.indexOf("Carol") < texts.indexOf("Traders club"));

        // The push carries created 1765000500, later than both sessions, and names session 202,
        // the group. It should therefore move that session to the top with one unread message.
        post(System.getProperty("ralrinia.host") + "_push?path=/chat", "{\"code\": 0, \"data\": {\"msg_type\": 1, \"session_id\": \"202\","
                + " \"is_group\": 1, \"is_friend\": 1, \"user_id\": \"9\", \"created\": 1765000500, \"msg_json\": \"{\\\"text\\\": \\\"Lunch at 1\\\"}\"}}");
        StartApp.run();
        texts = StartApp.texts();
        assertTrue(texts.toString(), texts.indexOf("Traders club (1)") >= 0 && texts.indexOf("Traders club (1)") < texts.indexOf("Carol"));
        assertTrue(texts.contains("Lunch at 1"));
    }
}
