package com.ralrinia.app.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.assets.AddSubAccountActivity;
import com.ralrinia.app.settings.Screens;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's sub-account drawer: it lists the sub-accounts, switches to a tapped one and leads to adding one.
 * No control of the app opens it (MainActivity.getSubDrawerView() has no caller), so the test opens it as such a caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class SubAccountDrawerTest {
    @ClassRule
    public static final ExternalResource server = LoggedIn.server("\"GET /v2/account/subuser/get_sub_user\": {\"data\": {\"total_balance\": \"1530.5\", \"sub_list\": ["
            + "{\"id\": \"7\", \"nick_name\": \"Main\", \"balance\": \"1200.5\", \"is_select\": 1},"
            + " {\"id\": \"71\", \"nick_name\": \"Savings\", \"balance\": \"330\", \"is_select\": 0}]}},"
            + " \"POST /v2/account/subuser/switch_user\": {\"data\": {}}");

    @Test
    public void listsSwitchesAndLeadsToAddingASubAccount() throws Exception {
        MainActivity main = LoggedIn.main();
        main.getSubDrawerView().open();
        StartApp.run();
        RecyclerView list = main.findViewById(R.id.sub_account_drawer_view).findViewById(R.id.rv);
        assertEquals(3, list.getAdapter().getItemCount()); // the two sub-accounts, then the footer that adds one
        assertEquals("Savings (71)", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        StartApp.run();
        assertTrue(Screens.sent("/v2/account/subuser/switch_user").contains("71"));

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        StartApp.run();
        assertTrue(StartApp.top() instanceof AddSubAccountActivity);
    }
}
