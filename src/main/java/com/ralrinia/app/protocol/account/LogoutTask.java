/*
 * Logs the user out. execute posts an empty JSON object to the logout endpoint. Logout wraps it:
 * on success logoutConfig wipes the local session, and on failure only the server message is
 * shown. logoutConfig can also be called on its own. It clears custom tickers, push and login
 * settings, the cache, and the chat, portfolio and audit databases. It then resets role flags,
 * drops cached fragment tabs, removes WebView cookies, logs out of chat, marks the login state as
 * changed and forces the chat socket to quit.
 */
package com.ralrinia.app.protocol.account;

import android.content.Context;
import android.webkit.CookieManager;

import com.ralrinia.app.ChatSocket.ChatWebSocketServiceConnectManager;
import com.ralrinia.app.Config;
import com.ralrinia.app.bkChat.BkChatHelper;
import com.ralrinia.app.db.BKChatMoneyAuditDBManager;
import com.ralrinia.app.db.BKChatMsgDBManager;
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.fragment.NewsListFragmentFactory;
import com.ralrinia.app.fragment.PriceFragmentFactory;
import com.ralrinia.app.fragment.TabsFragmentFactory;
import com.ralrinia.app.fragment.TribesListFragmentFactory;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.push.PushManager;
import com.ralrinia.app.util.BKCacheManager;
import com.ralrinia.app.util.Misc;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LogoutTask {

    public static void execute(OnTaskFinishedListener<ResultDao> listener,Context context){
        // Gson serializes a bare Object as "{}", so the request carries an empty JSON body.
        String dataString = new Gson().toJson(new Object());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), dataString);
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().logOut(body), listener, context, new DaoConverter<ResultDao, ResultDao>() {
            @Override
            public ResultDao convert(ResultDao dao) throws Exception {
                return dao;
            }
        });
    }

    public static void Logout(Context context){
        LogoutTask.execute(new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int code, String message, ResultDao dao) {
                // Local state is cleared only when the server accepts the logout; on failure the
                // user stays logged in locally.
                if (Result.isFail(code)) {
                    Misc.showToast(context,message);
                } else {
                    logoutConfig();
                }
            }
        },context);
    }

    public static void logoutConfig() {
        Config.getInstance().customTickers.clear();
        PushManager.logout();
        //设置登录状态
        Config.getInstance().clearUserLogin();
        BKCacheManager.getInstance().clearCache();
        BKChatMsgDBManager.getInstance().clearData();
        BKUserPortfolioDBManager.getInstance().clearData();
        BKChatMoneyAuditDBManager.getInstance().clearData();//清除审核下注的数据

        // Role and permission flags are reset to false so that the next login starts without the
        // previous account's privileges.
        Config.getInstance().saveIsModifyOrders(false);
        Config.getInstance().saveUserIsAdmin(false);
        Config.getInstance().saveUserLeaderTrader(false);
        Config.getInstance().saveWhiteListEnable(false);

        //退出登录时候清空tab内存
        NewsListFragmentFactory.clearNewsTabInstance();
        TribesListFragmentFactory.clearTribeTabInstance();

        TabsFragmentFactory.clearExchangeTabInstance();
        TabsFragmentFactory.clearLeadingExchangeTabInstance();
        TabsFragmentFactory.clearTribeTabInstance();
        TabsFragmentFactory.clearContractTabInstance();
        TabsFragmentFactory.clearCopyContractTabInstance();
        TabsFragmentFactory.clearSpotTabInstance();
        TabsFragmentFactory.clearTribeRecommendTabInstance();

        TabsFragmentFactory.clearKsiteContentInstances();
        TabsFragmentFactory.clearAssetsTabInstance();
        PriceFragmentFactory.clearPriceTabInstance();

        TabsFragmentFactory.clearAllAssetInstances();

        // Cookies in the shared WebView CookieManager are removed only if any exist.
        CookieManager cookie = CookieManager.getInstance();
        if (cookie.hasCookies()) {
            cookie.removeAllCookie();
        }

        BkChatHelper.logout();
        // The flag is set only after all the cleanup above, marking that the login state has
        // changed.
        Config.getInstance().LoginStateChange = true;

        ChatWebSocketServiceConnectManager chatWebSocketServiceManager = ChatWebSocketServiceConnectManager.getInstance();
        // The manager instance may be null here, so forceQuit is called only when one exists.
        if (chatWebSocketServiceManager != null) {
            chatWebSocketServiceManager.forceQuit();
        }
    }
}
