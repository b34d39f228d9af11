/*
 * Tests the strategy share setting screen. The class's server answers the share_info POST with
 * strategy s7: profit 12.5, profit rate -3.2%, and is_show_profit "1". open sets a user name and
 * starts the screen with a strategy id and a tag. The tag picks where confirm leads: "BkChat" goes
 * to the chat share screen and "ksite" to the essay editor. confirm clicks the button and reads
 * the intent the app started from Robolectric's shadow application. text and valuesShown look
 * inside one card. open is package-visible so StrategyShareSettingTypeTest can reuse it.
 */
package com.ralrinia.app.tribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.StartApp;
import com.ralrinia.app.bkChat.ShareToChatActivity;
import com.ralrinia.app.main.ksite.PublishEssayActivity;
import com.ralrinia.app.main.trade.strategy.StrategyShareSettingActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BkChatMsgContentDao;
import com.ralrinia.app.protocol.btckan.common.dao.ShareCardInfoDao;
import com.ralrinia.app.settings.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The strategy share setting screen (a manifest screen that nothing in the app starts, so it is started as the
 * activity manager starts it) against the server stand-in: it loads the strategy, shows it on a profit-hidden and a
 * profit-shown card, and hands the chosen card to the chat or essay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyShareSettingTest {
    /**
     * Serves both as the route key given to the server and as the path whose request body
     * Screens.sent returns.
     */
    private static final String SHARE_INFO = "/v2/strategy/strategy/share_info";
    /**
     * The type name arrives as a one-item array. Both profit figures are strings, and
     * is_show_profit is "1".
     */
    private static final String STRATEGY = "{\"data\": {\"strategy\": {\"id\": \"s7\", \"title\": {\"zh\": \"BTC grid\", \"en\": \"BTC grid\"},"
            + " \"type_name\": [\"Grid\"], \"strategy_profit\": \"12.5\", \"strategy_profit_rate\": \"-3.2%\", \"is_show_profit\": \"1\"}}}";

    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.server("{\"POST " + SHARE_INFO + "\": " + STRATEGY + "}");
    }

    @AfterClass
    public static void stopServer() {
        // Clears the JVM-wide host property so it does not outlast this class.
        System.clearProperty("ralrinia.host");
        server.destroy();
    }

    /**
     * The user name is saved before the screen starts because a card's sub title shows it ("alice"
     * is checked in the chat test).
     */
    static StrategyShareSettingActivity open(String tag) throws Exception {
        Config.getInstance().updateUserName("alice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyShareSettingActivity.class)
                .putExtra(StrategyShareSettingActivity.EXTRA_STRATEGY_ID, "s7")
                .putExtra(StrategyShareSettingActivity.EXTRA_TAG, tag);
        StartApp.startFromApp(intent);
        // The cast holds because StartApp.top is the screen just started. The screen loads the
        // strategy while it starts, so the cards can be read right away.
        return (StrategyShareSettingActivity) StartApp.top();
    }

    /** What the confirm button handed on: the next screen the app asked for. */
    private static Intent confirm(StrategyShareSettingActivity screen) {
        screen.findViewById(R.id.confirm).performClick();
        // Robolectric's shadow records started intents. getNextStartedActivity hands back the next
        // one not yet taken, or null if nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(StrategyShareSettingActivity screen, int card, int id) {
        // The id is looked up inside the given card because both cards use the same child ids.
        return ((TextView) screen.findViewById(card).findViewById(id)).getText().toString();
    }

    private static boolean valuesShown(StrategyShareSettingActivity screen, int card) {
        // layout_market_all is the part of a card that holds the profit figures, so VISIBLE means
        // the card shows them.
        return screen.findViewById(card).findViewById(R.id.layout_market_all).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theProfitCardPickedIsSharedToChat() throws Exception {
        StrategyShareSettingActivity screen = open("BkChat");
        // Checks that the load request carried the strategy id from the intent.
        assertTrue(Screens.sent(SHARE_INFO).contains("\"id\": \"s7\""));
        assertEquals("BTC grid", text(screen, R.id.card2, R.id.title));
        assertEquals("alice", text(screen, R.id.card2, R.id.sub_title_1));
        assertTrue(screen.findViewById(R.id.confirm).isEnabled());

        // Picks the second card, which shows the profit, before confirming.
        screen.findViewById(R.id.card2).performClick();
        Intent next = confirm(screen);
        assertEquals(ShareToChatActivity.class.getName(), next.getComponent().getClassName());
        // The chat screen gets the card wrapped in a BkChatMsgContentDao extra, in its strategy
        // field.
        ShareCardInfoDao card = ((BkChatMsgContentDao) next.getSerializableExtra(ShareToChatActivity.CONTENT_DAO)).strategy;
        assertEquals("BTC grid", card.getTitle().getEn());
        assertEquals("Grid", card.getTag().getEn());
        // The values keep a fixed order: the profit rate (-3.2%) comes first and the profit (12.5)
        // second.
        assertEquals("-3.2%", card.getValues().get(0).getValue().getEn());
        assertEquals("12.5", card.getValues().get(1).getValue().getEn());
        assertEquals("s7", card.getExtra().getId());
    }

    @Test
    public void theFirstCardHidesTheProfitOnScreenAndInTheEssay() throws Exception {
        StrategyShareSettingActivity screen = open("ksite");
        // With the ksite tag the first card starts selected, so confirming without a tap shares
        // it.
        assertTrue(screen.findViewById(R.id.card1).isSelected());
        assertFalse(valuesShown(screen, R.id.card1));
        assertTrue(valuesShown(screen, R.id.card2));

        Intent next = confirm(screen);
        assertEquals(PublishEssayActivity.class.getName(), next.getComponent().getClassName());
        ShareCardInfoDao card = (ShareCardInfoDao) next.getSerializableExtra(PublishEssayActivity.STRATEGY_DAO);
        // The profit-hidden card sends no values and sets isShowProfit to "0", even though the
        // server sent "1".
        assertTrue(card.getValues().isEmpty());
        assertEquals("0", card.getExtra().getIsShowProfit());
    }
}
