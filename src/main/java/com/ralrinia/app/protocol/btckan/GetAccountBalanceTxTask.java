/*
 * Loads balance history records and defines the response model and the constant sets for the query
 * parameters. Both execute overloads pass their arguments straight to a BtckanClient API method
 * and hand the AccountBalanceTxDao to the listener unchanged. The second overload adds coinKey and
 * calls getBalanceHistoryByCoinKey. FromTo and FilterType are source-only annotations that group
 * the account-scope strings and type codes.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import retrofit2.Call;

public class GetAccountBalanceTxTask {
    /**
     * 获取历史账单
     */
    public static void execute(@FromTo String fromTo,
                               String coid, String tokenId, @FilterType String type,
                               String start, String end, String updateTime, String size,
                               OnTaskFinishedListener<AccountBalanceTxDao> listener, Context context) {
        // All values, including start, end, updateTime and size, are forwarded as given; nothing
        // is parsed or checked here.
        Call<AccountBalanceTxDao> call =
                BtckanClient.getInstance().getApi().getBalanceHistory(fromTo, coid, tokenId, type, start, end, updateTime, size);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<AccountBalanceTxDao, AccountBalanceTxDao>() {
                    @Override
                    public AccountBalanceTxDao convert(AccountBalanceTxDao src) throws Exception {
                        return src;
                    }
                });
    }

    /**
     * 获取历史账单带coinKey
     */
    public static void execute(@FromTo String fromTo,
                               String coid, String tokenId, @FilterType String type,
                               String start, String end, String updateTime, String size,String coinKey,
                               OnTaskFinishedListener<AccountBalanceTxDao> listener, Context context) {
        // Same query as above plus coinKey, sent through a separate API method.
        Call<AccountBalanceTxDao> call =
                BtckanClient.getInstance().getApi().getBalanceHistoryByCoinKey(fromTo, coid, tokenId, type, start, end, updateTime, size,coinKey);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<AccountBalanceTxDao, AccountBalanceTxDao>() {
                    @Override
                    public AccountBalanceTxDao convert(AccountBalanceTxDao src) throws Exception {
                        return src;
                    }
                });
    }

    /**
     * Response page: items holds the records, and decimal, before and size are returned alongside
     * them.
     */
    public static class AccountBalanceTxDao extends ResultDao {
        public int decimal;
        public List<AccountBalanceBean> items;
        public String before;
        public int size;
    }

    /**
     * One history record; it implements Serializable so instances can be written with Java
     * serialization.
     */
    public static class AccountBalanceBean implements Serializable {
        public String id;
        public String title;
        public int coin;
        public int token;
        public String amount;
        public String order_no;
        public int state;
        public String state_title;
        public String url;
        public String deposit_id;
        public String withdraw_id;
        public int update_time;
        public int type;
        public String type_title;
        public int decimal;
        public String coinKey;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getCoin() {
            return coin;
        }

        public int getToken() {
            return token;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrderNo() {
            return order_no;
        }

        public int getUpdateTime() {
            return update_time;
        }

        public int getState() {
            return state;
        }

        public String getStateTitle() {
            return state_title;
        }

        public String getCoinKey() {
            return coinKey;
        }

        public int getType() {
            return type;
        }

        public String getDepositId() {
            return deposit_id;
        }

        public String getWithdrawId() {
            return withdraw_id;
        }


        /**
         * A record counts as a withdrawal only when withdraw_id is neither null nor empty; the
         * type field is not consulted.
         */
        public boolean isWithdraw() {
            return !Misc.isEmptyOrNull(withdraw_id);
        }

        public String getTypeTitle() {
            return type_title;
        }

        public int getDecimal() {
            return decimal;
        }
    }

    /**
     * Its int constants are the type codes: 0 is DEFAULT, and 1 to 13 name deposit, withdrawal,
     * transfer, trade and fiat groups and their directions.
     */
    @Retention(RetentionPolicy.SOURCE) //注解仅存在于源码中，在class字节码文件中不包含
    public @interface FilterType {
        int DEFAULT = 0;

        int ALL_DEPOSIT_WITHDRAW = 1;
        int DEPOSIT = 2;
        int WITHDRAW = 3;
        int TRANSFER = 4;
        int OTHERS = 5;
        int TRADE = 6;
        int BUY = 7;
        int SELL = 8;
        int FIAT = 9;
        int FIAT_IN = 10;
        int FIAT_OUT = 11;
        int TRANSFER_IN = 12;
        int TRANSFER_OUT = 13;
    }

    /**
     * String values for the fromTo scope: otc, spot and two contract venues.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface FromTo {
        String OTC = "otc";
        String SPOT = "spot";
        String CONTRACT_OKEX = "contract_okex";
        String CONTRACT_BINANCE = "contract_binance";
    }
}
