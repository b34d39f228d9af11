/*
 * Requests the default coin for an action and type and returns the parsed DefaultCoinDao to the
 * listener unchanged. The dao carries coin and token ids, a name, a balance, light and dark icons,
 * a rate object and a list of item strings.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.TribeRateDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetDefaultCoinTask {
    public static int REWAED = 1;
    public static int JOIN = 2;
    public static int READ = 3;
    public static int RED_PACKET = 4;

    /**
     * Fields are private and have getters only, so code outside this class can read a parsed value
     * but not change it.
     */
    public static class DefaultCoinDao extends ResultDao {
          private int coin;

        public int getCoin() {
            return coin;
        }

        public int getToken() {
            return token;
        }

        public String getName() {
            return name;
        }

        public String getBalance() {
            return balance;
        }

        public String getIcon() {
            return icon;
        }

        /**
         * The dark-theme icon is read from the icon_dark field.
         */
        public String getIconDark() {
            return icon_dark;
        }

        public TribeRateDao getRate() {
            return rate;
        }

        public List<String> getItems() {
            return items;
        }

        private String name;
        private String balance;
        private String icon;
        private String icon_dark;

          private int token;
          private TribeRateDao rate;
          private List<String> items;
    }

    /**
     * action and type are passed straight through to getGroupDefaultCoin, and the converter adds
     * no processing.
     */
    public static void execute(String action, int type, OnTaskFinishedListener<DefaultCoinDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getGroupDefaultCoin(action, type), listener, context, new DaoConverter<DefaultCoinDao, DefaultCoinDao>() {
            @Override
            public DefaultCoinDao convert(DefaultCoinDao dao) throws Exception {
                return dao;
            }
        });
    }

}
