/*
 * Requests the withdraw-side accounts and their balances for an API key and account, and defines
 * the response shapes. execute builds the call from BtckanClient's shared API and hands it to
 * BtckanClient.enqueue with the caller's listener and context. Its converter returns the parsed
 * WithdrawAccountBalanceDao unchanged. WithdrawAccountBalanceDao wraps a list of WithdrawAccount
 * entries, and each entry's selection flag is the only value that can change after parsing.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetWithdrawAccountBalanceTask {

    public static void execute(String api_key, String account, boolean selected,
                               OnTaskFinishedListener<WithdrawAccountBalanceDao> onTaskFinishedListener, Context context) {
        // The selected flag is passed straight into the request, after api_key and account;
        // nothing here reads it again.
        Call<WithdrawAccountBalanceDao> call = BtckanClient.getInstance().getApi().getWithdrawAccountBalance(api_key, account, selected);
        BtckanClient.enqueue(call, onTaskFinishedListener, context, new DaoConverter<WithdrawAccountBalanceDao, WithdrawAccountBalanceDao>() {
            @Override
            public WithdrawAccountBalanceDao convert(WithdrawAccountBalanceDao daoClass) throws Exception {
                return daoClass;
            }
        });
    }

    public static class WithdrawAccountBalanceDao extends ResultDao {
        private List<WithdrawAccount> list;

        /**
         * Returns null if list was never assigned, so check it before iterating.
         */
        public List<WithdrawAccount> getList() {
            return list;
        }
    }

    public static class WithdrawAccount {

        /* 账户 */
        private String account;
        /* 账户名称 */
        private String account_name;
        /* 账户余额 */
        private String balance;
        /* 交易所key */
        private String exchange;
        private String exchange_name;
        private String type;
        private String icon;
        /* 0 非默认账户, 1 默认账户 */
        private int is_default;
        /* false 默认不选, true 选中 */
        private boolean is_selected;

        public String getExchange() {
            return exchange;
        }

        public String getExchangeName() {
            return exchange_name;
        }

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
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

        /**
         * Only the exact value 1 counts as default: 1 gives true, while 0 or any other number,
         * such as 2, gives false.
         */
        public boolean isDefault() {
            return is_default == 1;
        }

        public boolean isSelected() {
            return is_selected;
        }

        /**
         * This is the only setter on WithdrawAccount. It lets a caller change the selection
         * locally without sending another request.
         */
        public void setSelected(boolean selected) {
            is_selected = selected;
        }
    }
}
