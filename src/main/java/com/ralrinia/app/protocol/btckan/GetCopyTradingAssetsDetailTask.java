/*
 * Fetches copy-trading asset detail for one symbol and delivers it to the listener without
 * conversion. The response object carries balances, a rate, int flags and a list of per-strategy
 * asset rows. It picks a theme-dependent icon URL each time it is read.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.AssetsRate;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;

import java.util.List;

public class GetCopyTradingAssetsDetailTask {
    public static void execute (String symbol, OnTaskFinishedListener<CopyTradingAssetsDetailDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTradingAssetsDetail(symbol), listener, context, new DaoConverter<CopyTradingAssetsDetailDao, CopyTradingAssetsDetailDao>() {
            @Override
            public CopyTradingAssetsDetailDao convert (CopyTradingAssetsDetailDao source) throws Exception {
                return source;
            }
        });
    }

    public static class CopyTradingAssetsDetailDao extends ResultDao {
        public String symbol;
        public String totalBalance;
        public String availableBalance;
        public String frozenBalance;
        public String icon;
        public String black_icon;
        public AssetsRate rate;
        /**
         * token, coin and decimal are primitive ints, so they read as 0 when the response leaves
         * them unset.
         */
        public int token;
        public int coin;
        public int decimal;
        public List<Assets> assets;

        /**
         * Chooses the icon from the saved theme preference: when it is AppTheme.DARK, black_icon
         * is returned, and for any other theme icon is returned. The check runs on every call, so
         * a theme change shows without refetching.
         */
        public String getIcon() {
            return Config.getInstance().getThemePreference() == AppTheme.DARK ? black_icon : icon;
        }
    }

    public static class Assets {
        public String rid;
        public String trader_id;
        public String symbol;
        public String title;
        public String balance;
        public String created_at;
        public String strategy_type;
        public String url;
    }
}
