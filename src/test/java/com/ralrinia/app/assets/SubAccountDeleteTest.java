package com.ralrinia.app.assets;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.main.assets.SubAccountSettingActivity;
import com.ralrinia.app.mainscreen.LoggedIn;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The sub-account settings list leads to deleting a sub-account. No control of the app opens the list
 * (SubAccountSettingActivity.startActivity has no caller), so the test opens it as such a caller would.
 */
@RunWith(RobolectricTestRunner.class)
public class SubAccountDeleteTest {
    @ClassRule
    public static final ExternalResource server = LoggedIn.server("\"GET /v2/account/subuser/get_sub_user\": {\"data\": {\"total_balance\": \"1530.5\", \"sub_list\": ["
            + "{\"id\": \"7\", \"nick_name\": \"Main\", \"balance\": \"1200.5\", \"is_select\": 1},"
            + " {\"id\": \"71\", \"nick_name\": \"Savings\", \"balance\": \"330\", \"is_select\": 0}]}}");

    @Test
    public void theDeleteScreenNamesTheSubAccountItDeletes() throws Exception {
        SubAccountSettingActivity.startActivity(LoggedIn.main());
        StartApp.run();
        RecyclerView list = StartApp.top().findViewById(R.id.rv);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete).performClick();
        StartApp.run();
        String name = ((TextView) StartApp.top().findViewById(R.id.name)).getText().toString();
        assertTrue(name, name.contains("Savings"));
    }
}
