/*
 * Opens comment c1 of type blog, written by user 9 (Bo) and having replies r1 and r2, on a fixed
 * 360x640dp screen so layouts get real sizes. A reply is written through the input dialog and must
 * appear as the server's echoed text "@Bo：Agreed". Then the menu of Ann's older reply r1 is
 * opened, its sheet is checked for an opaque background, and delete is chosen and confirmed. Last,
 * the test reads back the comment id that the delete route received.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.ksite.CommentDetailActivity;
import com.ralrinia.app.mainscreen.LoggedIn;
import com.ralrinia.app.settings.Screens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A comment opened as the message centre opens it, with its replies: a reply written there, then an older one deleted from its menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentDetailTest {
    /**
     * The two user_info fragments are spliced into several responses, so the author ids and
     * nicknames stay consistent: 7 is Ann and 9 is Bo.
     */
    private static final String ANN = "\"user_info\": {\"userid\": \"7\", \"nickname\": \"Ann\"}", BO = "\"user_info\": {\"userid\": \"9\", \"nickname\": \"Bo\"}";

    /**
     * As a ClassRule, the server with these routes is set up before the class's tests and torn
     * down after them.
     */
    @ClassRule
    public static final ExternalResource SERVER = LoggedIn.server("\"GET /tribe/system/get_comment_detail\": {\"data\": {\"comment_id\": \"c1\","
            + " \"type\": \"blog\", \"row_id\": \"p1\", \"userid\": \"9\", \"content\": \"Nice chart\", \"reply_nums\": 2, " + BO + "}},"
            + " \"GET /tribe/system/get_reply_comments\": {\"data\": {\"total_nums\": 2, \"items\": ["
            + "{\"comment_id\": \"r1\", \"type\": \"blog\", \"row_id\": \"p1\", \"userid\": \"7\", \"content\": \"First reply\", " + ANN + "},"
            + " {\"comment_id\": \"r2\", \"type\": \"blog\", \"row_id\": \"p1\", \"userid\": \"9\", \"content\": \"Second reply\", " + BO + "}]}},"
            + " \"POST /tribe/system/add_comment\": {\"data\": {\"comment_id\": \"r3\", \"type\": \"blog\", \"row_id\": \"p1\", \"userid\": \"7\","
            + " \"content\": \"@Bo：Agreed\", \"to_comment_id\": \"c1\"}}");

    @Test
    public void deletingAnOlderReplyAfterWritingOneDeletesThatReply() throws Exception {
        LoggedIn.main();
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class)
                .putExtra("type", "blog").putExtra("comment_id", "c1").putExtra("sub_comment_id", "0"));
        StartApp.click("Reply");
        StartApp.run();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).setText("Agreed");
        StartApp.click("Positive");
        StartApp.run();
        // The expected string is the add_comment response's content, not the typed text, so the
        // check shows that the server's answer reached the screen.
        assertTrue(StartApp.texts().toString(), StartApp.texts().contains("@Bo：Agreed"));

        // r1 is chosen because it differs from the new reply r3, so the delete cannot be satisfied
        // by the comment just added.
        StartApp.click("First reply"); // Ann's older reply: its menu
        StartApp.run();
        Dialog menu = ShadowDialog.getLatestDialog();
        View delete = menu.findViewById(R.id.delete_layout);
        assertTrue(delete.isShown());
        // The dialog clears its window's background, so the delete row's parent must draw its own
        // background, or the labels show over the replies.
        Drawable sheet = ((View) delete.getParent()).getBackground(); // the dialog clears its window's background
        assertNotNull("the menu's labels lie over the replies", sheet);
        // OPAQUE means the drawable covers every pixel it draws, so a translucent or transparent
        // background fails here.
        assertEquals(PixelFormat.OPAQUE, sheet.getOpacity());
        delete.performClick();
        StartApp.run();
        StartApp.click(RuntimeEnvironment.getApplication().getString(R.string.public_sure));
        StartApp.run();
        // The posted body is parsed as JSON, and data.comment_id must be r1, which shows the
        // delete targeted the tapped reply and not r3.
        assertEquals("r1", JsonParser.parseString(Screens.sent("/tribe/system/del_comment")).getAsJsonObject()
                .getAsJsonObject("data").get("comment_id").getAsString());
    }
}
