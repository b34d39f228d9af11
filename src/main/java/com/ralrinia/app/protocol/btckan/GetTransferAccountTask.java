/*
 * Fetches the data needed to move assets between accounts. This covers the coin list, the selected
 * coin, the source and target account ids and objects, the candidate source and target accounts,
 * and sub-accounts. execute forwards its eight filter and paging arguments unchanged and hands
 * TransferAccountDao to the listener as parsed. AccountDao picks its icon from the app theme at
 * read time and derives main or sub status from one integer.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.util.List;

/**
 * 资产互转账户信息接口
 */

public class GetTransferAccountTask {
    /**
     * Read-only response: every field is private with a getter and no setter, so values come only
     * from parsing.
     */
    public static class TransferAccountDao extends ResultDao implements Serializable {

        /**
         * Getters expose these snake_case fields under camelCase names, such as getCoinLists for
         * coin_lists.
         */
        private List<CoinDao> coin_lists;
        private CoinDao coin_info;
        private String from_id;
        private String to_id;
        private AccountDao from;
        private AccountDao to;
        private List<AccountDao> from_account;
        private List<AccountDao> to_account;
        private List<AccountDao> sub_accounts;

        public List<CoinDao> getCoinLists() {
            return coin_lists;
        }

        public CoinDao getCoinInfo() {
            return coin_info;
        }

        public String getFromId() {
            return from_id;
        }

        public String getToId() {
            return to_id;
        }

        public AccountDao getFrom() {
            return from;
        }

        public AccountDao getTo() {
            return to;
        }

        public List<AccountDao> getFromAccount() {
            return from_account;
        }

        public List<AccountDao> getToAccount() {
            return to_account;
        }

        public List<AccountDao> getSubAccounts() {
            return sub_accounts;
        }
    }

    /**
     * Non-static inner class describing one account row; balance is kept as a string and precision
     * as an int.
     */
    public class AccountDao implements Serializable {
        private String id;
        private String exchange;
        private String exchange_name;
        private String type;
        private String account;
        private String account_name;
        private String balance;
        private String title;
        private String icon;
        private String icon_dark;
        private int precision;
        private int sub_account;
        private String tip;

        public String getId() {
            return id;
        }

        /**
         * Any positive sub_account counts as a sub-account. Example: sub_account = 2 makes
         * isSubAccount true and isMainAccount false.
         */
        public boolean isSubAccount() {
            return sub_account > 0;
        }

        /**
         * True only for exactly 0, so a negative sub_account makes both isMainAccount and
         * isSubAccount false.
         */
        public boolean isMainAccount() {
            return sub_account == 0;
        }

        public String getTip() {
            return tip;
        }

        /**
         * Chosen each time it is called from Misc.isAppThemeDark, so the same object gives
         * icon_dark after a switch to the dark theme and icon otherwise.
         */
        public String getIcon() {
            if (Misc.isAppThemeDark()) {
                return icon_dark;
            }
            return icon;
        }

        public String getExchange() {
            return exchange;
        }

        public String getExchangeName() {
            return exchange_name;
        }

        public String getType() {
            return type;
        }

        public String getAccount() {
            return account;
        }

        public String getAccountName() {
            return account_name;
        }

        public String getBalance() {
            return balance;
        }

        public String getTitle() {
            return title;
        }

        public int getPrecision() {
            return precision;
        }

        /**
         * Returns the raw value behind isSubAccount and isMainAccount.
         */
        public int getSubAccount() {
            return sub_account;
        }
    }

    public static void execute(String coinID, int pageSize, String pageToken, String coinToken, String exchange, String lowBalance,String currency, int subAccount, OnTaskFinishedListener<TransferAccountDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getTransferAccount(coinID, pageSize, pageToken, coinToken, exchange, lowBalance, currency,subAccount), listener, context, new DaoConverter<TransferAccountDao, TransferAccountDao>() {
            @Override
            public TransferAccountDao convert(TransferAccountDao server) throws Exception {
                return server;
            }
        });
    }
}
