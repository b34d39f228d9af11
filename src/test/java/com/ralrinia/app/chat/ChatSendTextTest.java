package com.ralrinia.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralrinia.app.Config;
import com.ralrinia.app.LoginOrSignupActivity;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.bkChat.BkP2PChatActivity;
import com.ralrinia.app.bkChat.inputbox.ExtraFunction;
import com.ralrinia.app.protocol.btckan.SessionInfoDao;
import com.ralrinia.app.settings.Screens;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

/**
 * A one-to-one chat after a login: the text typed is sent with the send button and shows in the list; a friend's word
 * adds the friend and opens the chat with them; a photo taken that is no picture is marked failed.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTextTest {
    private static Process server;
    /** The login answer, as a route of the server stand-in (without the braces). */
    static final String LOGIN = "\"POST /v2/user/account/m_sign_up_or_login\": {\"data\": {\"user\": {\"id\": \"u-7\","
            + " \"name\": \"Ann\", \"access_token\": \"\", \"is_new\": 0, \"isset_password\": \"1\"}, \"securityConfig\": {\"SPEnabled\": 0}}}";
    /** The login answer and a chat holding Bo's "Hi Ann". */
    static final String ROUTES = LOGIN + ", \"POST /v2/chat/message/get_msg\": {\"data\": {\"real_num\": 1, \"items\": [{\"session_id\": \"s1\", \"user_id\": \"u-9\","
            + " \"msg_type\": \"1\", \"msg_id\": \"m1\", \"id\": \"101\", \"created\": 1797300000, \"msg_json\": \"{\\\"text\\\": \\\"Hi Ann\\\"}\"}]}}";

    @BeforeClass
    public static void startServer() throws Exception {
        // Bo's friend word as the server checks it, and the chat with him that adding him opens
        server = Screens.server("{" + ROUTES + ", \"POST /v2/chat/share/verify_word\": {\"data\": {\"id\": \"w1\", \"user_id\": \"u-9\", \"status\": 1,"
                + " \"timestamp\": \"1797300000\", \"nickname\": \"Bo\", \"signature\": \"sig1\", \"type\": \"personal\", \"is_friend\": 0}},"
                + " \"POST /v2/chat/user/add_friend_by_word\": {\"data\": {}}, \"POST /v2/chat/session/create\": {\"data\": {\"session_id\": \"s2\","
                + " \"user_id\": \"u-9\", \"nick_name\": \"Bo\", \"is_group\": 0, \"is_friend\": 1}}}");
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /** Logs Ann in through the login form. */
    static void logIn() throws InterruptedException {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), LoginOrSignupActivity.class));
        LoginOrSignupActivity form = (LoginOrSignupActivity) StartApp.top();
        ((TextView) form.findViewById(R.id.country_code)).setText("+1");
        ((TextView) form.findViewById(R.id.phone_input_edittext)).setText("5550100");
        ((TextView) form.findViewById(R.id.code_input_edittext)).setText("246810");
        form.findViewById(R.id.login_btn).performClick();
        StartApp.run();
        assertEquals("u-7", Config.getInstance().getUserId());
    }

    /** Logs Ann in and opens her chat with Bo as the chat list does. */
    static BkP2PChatActivity logInAndOpenChat() throws InterruptedException {
        logIn();
        // the session as the chat list hands it on (BkP2PChatActivity.startActivity's extra)
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), BkP2PChatActivity.class).putExtra("session_info", new Gson().fromJson(
                "{\"session_id\": \"s1\", \"user_id\": \"u-9\", \"nick_name\": \"Bo\", \"is_group\": 0, \"show_keyboard\": 1}", SessionInfoDao.class)));
        return (BkP2PChatActivity) StartApp.top();
    }

    @Test
    public void typedTextIsSentWithTheSendButtonAndShowsInTheList() throws Exception {
        BkP2PChatActivity chat = logInAndOpenChat();
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Hi Ann"));
        View send = chat.findViewById(R.id.id_send);
        assertFalse(send.isShown());

        ((TextView) chat.findViewById(R.id.id_input_content)).setText("Hello Bo");
        assertTrue(send.isShown());
        assertFalse(chat.findViewById(R.id.id_add).isShown());
        send.performClick();
        StartApp.run();
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("Hello Bo"));
        assertEquals("", ((TextView) chat.findViewById(R.id.id_input_content)).getText().toString());
        assertTrue(Screens.sent("/v2/chat/message/send_msg").contains("Hello Bo"));
    }

    @Test
    public void aFriendWordOnTheClipboardAddsTheFriendAndOpensTheChat() throws Exception {
        logIn();
        StartApp.toMainScreen();
        // Bo's word, copied in another app; the app reads the clipboard when it comes back to the front
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText("text", "Add me: " + System.getProperty("ralrinia.host") + "share?type=user&param_id=u-9"));
        StartApp.pauseAndResumeTop();
        StartApp.click("Commit");
        StartApp.run();
        View add = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn);
        assertTrue(add.getWidth() + "x" + add.getHeight(), add.isShown() && add.getWidth() > 0 && add.getHeight() > 0);
        add.performClick();
        StartApp.run();
        assertTrue(Screens.sent("/v2/chat/user/add_friend_by_word").contains("\"signature\": \"sig1\""));
        assertTrue(String.valueOf(StartApp.top()), StartApp.top() instanceof BkP2PChatActivity);
    }

    @Test
    public void aPhotoThatIsNoPictureIsMarkedFailed() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a device, which decodes no picture from other bytes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        BkP2PChatActivity chat = logInAndOpenChat();
        chat.findViewById(R.id.id_add).performClick();
        StartApp.run();
        View photo = chat.getWindow().getDecorView().findViewWithTag(ExtraFunction.CAMERA); // the "+" panel's entry
        assertTrue(photo.isShown());
        photo.performClick();
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        // the camera app leaves a small file that is no picture in the photo file it was given
        File[] taken = chat.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, taken.length);
        Files.write(taken[0].toPath(), "no picture".getBytes(StandardCharsets.UTF_8));
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        StartApp.run();
        // the photo's row, the last of the list, shows that it failed
        ViewGroup list = chat.findViewById(R.id.msg_list);
        View failed = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.msg_failed_dot);
        assertTrue(failed != null && failed.isShown());
    }
}
