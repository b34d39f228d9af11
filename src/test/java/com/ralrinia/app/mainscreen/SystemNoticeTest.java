package com.ralrinia.app.mainscreen;

import static org.junit.Assert.assertEquals;

import com.ralrinia.app.Config;
import com.ralrinia.app.StartApp;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The system message the main screen asks for at start: its notices are shown and their last id kept as seen. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeTest {
    @ClassRule
    public static final ExternalResource server = LoggedIn.server("\"POST /account/m_system_message\": {\"data\": {\"notices\": {\"info\": {\"last_id\": 1,"
            + " \"notices\": [{\"desc\": \"Lumen pairs now open\", \"param\": {\"type\": \"\", \"id\": \"\"}}]}}}}");

    @Test
    public void aMessageWithoutJumpKeysOrApiStillTakesItsNotice() throws Exception {
        StartApp.toMainScreen();
        assertEquals(1, Config.getInstance().getInfoSystemMessageLastId());
    }
}
