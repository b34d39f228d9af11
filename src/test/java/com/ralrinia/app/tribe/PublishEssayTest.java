/*
 * Opens the essay editor, types "Hello world", selects "world" from its end back to its start,
 * opens the emoji panel and taps the first emoji that is really on screen. It then checks that the
 * emoji took the selection's place. A server process is started once for the class from an empty
 * route map and destroyed after it. The helper shown walks the view tree depth first and returns
 * the first view with the id that is shown and laid out.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.ksite.PublishEssayActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The essay editor's emoji panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PublishEssayTest {
    /**
     * Set in startServer and destroyed in stopServer, so one process serves every test of the
     * class.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{}");
    }

    @AfterClass
    public static void stopServer() {
        // System properties live for the whole JVM, so the host property is cleared to keep it
        // from reaching later test classes.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    @Test
    public void anEmojiTappedOverAWordSelectedBackwardsTakesItsPlace() throws Exception {
        StartApp.startFromApp(new Intent(RuntimeEnvironment.getApplication(), PublishEssayActivity.class));
        EditText content = StartApp.top().findViewById(R.id.edit_content);
        content.setText("Hello world");
        content.setSelection(11, 6); // "world", selected from its end back to its start
        StartApp.top().findViewById(R.id.insert_emotion).performClick();
        StartApp.run();
        // The panel may hold many views with this id, for example on pages that are not shown, so
        // shown takes the first one that is visible and has height.
        TextView emoji = (TextView) shown(StartApp.top().findViewById(R.id.emotion_layout), R.id.tv_emoji);
        assertNotNull("no emoji on screen", emoji);
        // The emoji's text is read before the click, so the check works with whichever emoji the
        // panel shows first rather than a fixed one.
        String tapped = emoji.getText().toString();
        emoji.performClick();
        StartApp.run();
        // Characters 6 to 11 ("world") are replaced and the space at index 5 stays, so "Hello
        // world" becomes "Hello " followed by the emoji.
        assertEquals("Hello " + tapped, content.getText().toString());
    }

    private static View shown(View view, int id) {
        // A height of zero rules out views that count as visible but have not been laid out.
        if (view.getId() == id && view.isShown() && view.getHeight() > 0) return view;
        // Putting the instanceof check in the loop condition makes a leaf view skip the loop and
        // return null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }
}
