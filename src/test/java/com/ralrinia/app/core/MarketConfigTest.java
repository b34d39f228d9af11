/*
 * Checks the local market config store and the rate lookups built on it, driving both through
 * their real entry points. Every test starts by nulling four static singleton fields, so that
 * Config, the database helper, the config store and the task's callback are built again for the
 * current application. Test data goes in through GetAllMarketConfigTask.doSQLManage as Gson-parsed
 * answers, and results are read back through BKMarketConfigDBManager, Config and RateUtil. The
 * rate test first stores a market and then its site's rates, because a market's rate is found
 * through the site the stored market names.
 */
package com.ralrinia.app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.ralrinia.app.Config;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.db.MarketDBHelper;
import com.ralrinia.app.protocol.btckan.MarkRateTask;
import com.ralrinia.app.protocol.marketconfig.AllMarketConfig;
import com.ralrinia.app.protocol.marketconfig.GetAllMarketConfigTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.PriceCurrency;
import com.ralrinia.app.util.RateUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local market config that the quote screens read, and the exchange rates looked up through it. */
@RunWith(RobolectricTestRunner.class)
public class MarketConfigTest {
    /**
     * Two market ids on the same site; the tests use them as keys into the store and into the rate
     * lookups.
     */
    private static final String LUMEN = "ralsite_lumen_usdt", TETHER = "ralsite_tether_usd";
    /**
     * A plain Gson with no adapters, so answers are read by AllMarketConfig's own field mapping.
     */
    private final Gson gson = new Gson();

    /** Each test is a new process: the app's singletons still hold an earlier test's application. */
    @Before
    public void freshProcess() throws Exception {
        // Each pair is a class and the name of its private static field. Setting the field to null
        // makes the next getInstance build a new object, or leaves no callback set.
        for (Object[] f : new Object[][]{{Config.class, "sInstance"}, {MarketDBHelper.class, "instance"},
                {BKMarketConfigDBManager.class, "mInstance"}, {GetAllMarketConfigTask.class, "callBack"}}) {
            // A renamed field throws NoSuchFieldException here, so every test fails before it runs
            // rather than reading stale state.
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Turns answer text into the object doSQLManage takes, the way a server answer would arrive.
     */
    private AllMarketConfig answer(String json) {
        return gson.fromJson(json, AllMarketConfig.class);
    }

    /**
     * The site is always "ralsite" and the type always "spot". The arguments are pasted in without
     * escaping, so they must hold no quotes or backslashes.
     */
    private static String market(String id, String coin, String currency) {
        return "{\"market_id\":\"" + id + "\",\"site\":\"ralsite\",\"coin\":\"" + coin + "\",\"currency\":\"" + currency + "\",\"type\":\"spot\"}";
    }

    @Test
    public void firstStartCopiesTheBundledDatabaseWhereTheStoreOpensIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh set of preferences still asks for the first-start copy.
        assertTrue(Config.getInstance().getNeedInitMarketConfig());
        CountDownLatch copied = new CountDownLatch(1);
        // The copy may finish on another thread, so the callback releases the latch and the test
        // waits on that.
        GetAllMarketConfigTask.setCallBack(copied::countDown);
        GetAllMarketConfigTask.setAllMarketConfigsLocalOrAsync(app);
        // If the callback has not fired within ten seconds, the test fails here instead of
        // hanging.
        assertTrue(copied.await(10, TimeUnit.SECONDS));

        byte[] bundled;
        try (InputStream in = app.getAssets().open("market_config.db")) {
            bundled = in.readAllBytes();
        }
        // The copy must match the bundled asset byte for byte, at the path the app opens databases
        // from.
        assertArrayEquals(bundled, Files.readAllBytes(app.getDatabasePath("market_config.db").toPath()));
        // The copy also records the update time the test pins, and clears the first-start flag.
        assertEquals(1607657829L, Config.getInstance().getLastMarketUpdateTime());
        assertFalse(Config.getInstance().getNeedInitMarketConfig());
        // the store opens the copy: an update lands in it
        GetAllMarketConfigTask.doSQLManage(answer("{\"market\":[" + market(LUMEN, "lumen", "usdt") + "]}"));
        // Reading the market back proves that the store opened the copied file and not some other
        // database.
        assertEquals("usdt", BKMarketConfigDBManager.getInstance().getMarketParamByMarketId(LUMEN, "currency"));
    }

    @Test
    public void anUpdateMergesAndAResetReplaces() {
        BKMarketConfigDBManager store = BKMarketConfigDBManager.getInstance();
        // A full answer with a site, a coin and a market. The market's "coin" and "site" values
        // are the keys that join it to the other two.
        GetAllMarketConfigTask.doSQLManage(answer("{\"update_time\":1700000000,"
                + "\"site\":[{\"site_key\":\"ralsite\",\"name_en\":\"Ral Exchange\"}],"
                + "\"coin\":[{\"coin_key\":\"lumen\",\"symbol\":\"LUM\"}],\"market\":[" + market(LUMEN, "lumen", "usdt") + "]}"));
        // The pair config carries the joined coin and site rows, not only the market's own
        // columns.
        MarketPairConfig pair = store.getMarketPairConfig(LUMEN);
        assertEquals("LUM", pair.getCoin().getSymbol());
        assertEquals("Ral Exchange", pair.getSite().getNameEn());
        assertEquals(1700000000L, Config.getInstance().getLastMarketUpdateTime());

        // an increment changes the markets it names, adds new ones and keeps the rest
        GetAllMarketConfigTask.doSQLManage(answer("{\"update_time\":1700000100,\"market\":["
                + market(LUMEN, "lumen", "usd") + "," + market(TETHER, "tether", "usd") + "]}"));
        // The market is read both as a row object and by column name; both must show the new
        // currency.
        assertEquals("usd", store.getMarketDao(LUMEN).getCurrency());
        assertEquals("usd", store.getMarketParamByMarketId(LUMEN, "currency"));
        assertEquals("tether", store.getMarketDao(TETHER).getCoin());
        // The coin came only with the first answer and is still there, because an increment keeps
        // what it does not name.
        assertEquals("LUM", store.getCoinParamByKey("lumen", "symbol"));

        // "all" drops what the answer doesn't hold
        GetAllMarketConfigTask.doSQLManage(answer("{\"need_update_type\":\"all\",\"update_time\":1700000200,\"market\":["
                + market(TETHER, "tether", "usd") + "]}"));
        assertNull(store.getMarketDao(LUMEN));
        // A missing coin reads as an empty string here, while a missing market or site reads as
        // null.
        assertEquals("", store.getCoinParamByKey("lumen", "symbol"));
        // The site goes even though this answer held no site list at all.
        assertNull(store.getSite("ralsite"));
        assertEquals("tether", store.getMarketDao(TETHER).getCoin());
        assertEquals(1700000200L, Config.getInstance().getLastMarketUpdateTime());

        // A null answer changes nothing, not even the stored update time.
        GetAllMarketConfigTask.doSQLManage(null);
        assertEquals(1700000200L, Config.getInstance().getLastMarketUpdateTime());
    }

    /** A market's price in CNY or USD: divided by its own currency's rate, times the wanted one, all from its site's rates. */
    @Test
    public void ratesComeFromTheMarketsSite() {
        // The market must be stored first, because the lookup by market id goes through the
        // market's site.
        GetAllMarketConfigTask.doSQLManage(answer("{\"market\":[" + market(LUMEN, "lumen", "usdt") + "]}"));
        MarkRateTask.Rate rates = new MarkRateTask.Rate();
        // Rates are keyed by site and then by currency code; "other" is a second site with only a
        // CNY rate.
        rates.parseRate("{\"data\":{\"ralsite\":{\"USD\":\"1\",\"CNY\":\"7.25\",\"USDT\":\"0.5\"},\"other\":{\"CNY\":\"9\"}}}");
        Config.getInstance().saveRate(rates.getContent(), rates.getMarkRateMap());

        // The market's own rate is its currency's: USDT at 0.5 on its site.
        assertEquals(0.5, RateUtil.getRate(LUMEN), 0);
        assertEquals(7.25, RateUtil.getRate_CNY(LUMEN), 0);
        assertEquals(1, RateUtil.getRate_USD(LUMEN), 0);
        // A site can be looked up by its key directly, without going through a market.
        assertEquals(9, RateUtil.getRate_CNY_MarketKey("other"), 0);
        assertEquals(7.25, RateUtil.getUsd2CnyRate(), 0);
        // An unknown market gives 0 rather than an exception.
        assertEquals(0, RateUtil.getRate("nowhere_x_y"), 0);
        // 2 USDT at 0.5 per USD is 4 USD, 29 CNY
        assertEquals(29, ConvertUtils.conversionRate(PriceCurrency.CNY, LUMEN, 2), 1e-9);
    }
}
