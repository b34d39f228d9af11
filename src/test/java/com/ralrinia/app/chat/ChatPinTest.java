/*
 * Tests three group chat flows after logging Ann (u-7) in through ChatSendTextTest.logIn: pinning
 * a message from its long-press menu, the rows of the group management screen, and removing a
 * member through the member picker in its kick-out mode. One server serves all three, answering
 * the session info, member list and member removal besides the login and chat messages of
 * ChatSendTextTest.ROUTES. Each test opens its screen directly with the extras the app's own
 * callers put, and checks what reached the server through Screens.sent.
 */
package com.ralrinia.app.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.bkChat.BkChatRequestCode;
import com.ralrinia.app.bkChat.BkGroupChatActivity;
import com.ralrinia.app.bkChat.BkGroupChatManageActivity;
import com.ralrinia.app.bkChat.SessionMemberSelectActivity;
import com.ralrinia.app.main.chat.GroupShutUpActivity;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A message pinned in a group chat by its long-press "pin": the pin goes to the server and the message shows it; the
 * group's management screen with its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPinTest {
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // the group lets its members pin (bit 14 of permission, PER_GROUP_MSG_TOP)
        server = Screens.server("{" + ChatSendTextTest.ROUTES + ", \"GET /v2/chat/session/info\": {\"data\": {\"id\": \"s1\", \"title\": \"Traders club\","
                + " \"is_group\": 1, \"admin\": \"u-9\", \"permission\": 16384}}, \"POST /v2/chat/member/list_member\": {\"data\": {\"page\": 1,"
                + " \"member_count\": 2, \"items\": [{\"user_id\": \"u-7\", \"nick_name\": \"Ann\"}, {\"user_id\": \"u-9\", \"nick_name\": \"Bo\"}]}},"
                + " \"POST /v2/chat/member/remove_member\": {\"data\": {\"update_avatar\": 0, \"avatar_list\": []}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    @Test
    public void pinOnAGroupMessagePostsItAndMarksTheMessage() throws Exception {
        ChatSendTextTest.logIn();
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), BkGroupChatActivity.class).putExtra("session_id", "s1"));
        // The chat's only message is Bo's 101, so the long click opens that message's popup menu.
        StartApp.top().findViewById(R.id.container).performLongClick();
        View pin = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.action_sticky);
        assertTrue(pin.isShown());
        pin.performClick();
        StartApp.run();
        String sent = Screens.sent("/v2/chat/message/top");
        // The pin names the message by its numeric id 101 rather than its msg_id m1, and sets top
        // to the string 1.
        assertTrue(sent, sent.contains("\"msg_id\": \"101\"") && sent.contains("\"top\": \"1\""));
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Pinned"));
    }

    @Test
    public void manageRowsAreShownAndTheMuteListLeadsToTheMemberPicker() throws Exception {
        ChatSendTextTest.logIn();
        // the group as its settings screen hands it on (BkGroupChatManageActivity.startActivityForResult's extra): Ann owns it
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), BkGroupChatManageActivity.class).putExtra(BkGroupChatManageActivity.BASE_SESSION_INFO,
                new Gson().fromJson("{\"session_id\": \"s1\", \"is_group\": 1, \"admin\": \"u-7\"}", SessionInfoDao.class)));
        // These rows must be shown because the extra makes u-7, the logged-in Ann, the group's
        // admin.
        for (int row : new int[]{R.id.invite_switch_layout, R.id.admin_change_layout, R.id.manager_layout, R.id.black_list_layout}) shown(row);
        // shown returns the view, so the same row that passed the check is the one clicked.
        shown(R.id.ban_chat_layout).performClick();
        StartApp.run();
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof GroupShutUpActivity);
        // add_layout is looked up on GroupShutUpActivity, now the top screen, and leads to the
        // member picker.
        shown(R.id.add_layout).performClick();
        StartApp.run();
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof SessionMemberSelectActivity);
    }

    @Test
    public void membersPickedForDeletionAreRemovedAndThePickerCloses() throws Exception {
        ChatSendTextTest.logIn();
        // the delete mode as SessionMemberSelectActivity.startActivityForResult hands it on
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), SessionMemberSelectActivity.class)
                .putExtra(SessionMemberSelectActivity.SESSION_ID, "s1").putExtra(SessionMemberSelectActivity.REQUEST_CODE, BkChatRequestCode.REQUEST_KICK_OUT));
        Activity picker = StartApp.top();
        // Selects Bo, the second member of list_member's answer, as the one to remove.
        StartApp.click("Bo");
        shown(R.id.confirm).performClick();
        StartApp.run();
        String sent = Screens.sent("/v2/chat/member/remove_member");
        // The body must name both the group s1 and Bo's id u-9; after the answer the picker
        // finishes itself.
        assertTrue(sent, sent.contains("\"session_id\": \"s1\"") && sent.contains("\"user_id\": \"u-9\""));
        assertTrue(picker.isFinishing());
    }

    /** The view of the top screen, found shown with a size a finger can tap. */
    private static View shown(int id) {
        // Fails unless the view is shown and laid out with a non-zero width and height, so a row
        // that is visible but collapsed to zero size fails too; the failure message gives its
        // size.
        View view = StartApp.top().findViewById(id);
        assertTrue(view.getWidth() + "x" + view.getHeight(), view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }
}
