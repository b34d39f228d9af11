package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.CoinDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetContractTransferInfoTask {
    public static void execute(String exchange, String symbol, String type, OnTaskFinishedListener<ContractTransferInfoDao> listener, Context context) {
        // symbol and type are forwarded unchecked. The parsed transfer info reaches the listener
        // unchanged.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getContractTransferInfo(exchange, symbol, type), listener, context, new DaoConverter<ContractTransferInfoDao, ContractTransferInfoDao>() {
            @Override
            public ContractTransferInfoDao convert(ContractTransferInfoDao result) throws Exception {
                return result;
            }
        });
    }

    /**
     * {
     * "tip": "说明，这里是提示\r\n就要答案先换行",
     * "wallets": [
     * {
     * "type": "other_rich_person",
     * "name": "其他富人",
     * "sub_accounts": [
     * {
     * "type": "sub_user01",
     * "name": "子用户1",
     * "sub_accounts": [
     * {
     * "type": "a",
     * "name": "账户A",
     * "coins": [
     * "BTC",
     * "USDT"
     * ]
     * },
     * {
     * "type": "b",
     * "name": "账户B",
     * "coins": [
     * "ETH",
     * "XBT"
     * ]
     * }
     * ]
     * },
     * {
     * "type": "sub_user02",
     * "name": "子用户2",
     * "coins": [
     * "USDT",
     * "XBT",
     * "BTC"
     * ]
     * },
     * {
     * "type": "sub_user03",
     * "name": "子用户3",
     * "coins": [
     * "XBT"
     * ]
     * }
     * ]
     * },
     * {
     * "type": "main",
     * "name": "主钱包",
     * "coins": [
     * "BTC",
     * "USDT",
     * "EOS"
     * ]
     * },
     * {
     * "type": "cps",
     * "name": "分润账户",
     * "coins": [
     * "BTC",
     * "ETH",
     * "XBT",
     * "USDT"
     * ]
     * },
     * {
     * "type": "valueAddedService",
     * "name": "场外账户",
     * "coins": [
     * "BTC",
     * "XBT"
     * ]
     * },
     * {
     * "type": "contractss","name": "合约跟单" }
     * ],
     * "coins": [
     * {
     * "gift": 1000,
     * "last_price": 5.6,
     * "gift_price": 6.45,
     * "coin": "BTC"
     * },
     * {
     * "gift": 2000,
     * "last_price": 7.6,
     * "gift_price": 6.45,
     * "coin": "ETH"
     * },
     * {
     * "gift": 0,
     * "last_price": 1.05,
     * "gift_price": 0,
     * "coin": "USDT"
     * },
     * {
     * "gift": 0,
     * "last_price": 0.0001,
     * "gift_price": 0,
     * "coin": "XBT"
     * }
     * ]
     * }
     */
    public static class ContractTransferInfoDao extends ResultDao {
        /**
         * As in the sample, tip may contain "\r\n" line breaks. Anything that displays it must
         * handle multi-line text.
         */
        private String tip;
        /**
         * This is a tree. In the sample, an entry lists coins, or nests sub_accounts, or (the
         * "contractss" entry) has neither. Either getter can therefore return null.
         */
        private List<ContractWalletDao> wallets;
        /**
         * One entry per coin, each carrying gift, last_price and gift_price. Those are 0 for coins
         * without a gift in the sample.
         */
        private List<CoinDao> coins;

        public List<CoinDao> getCoins() {
            return coins;
        }

        public List<ContractWalletDao> getWallets() {
            return wallets;
        }

        public String getTip() {
            return tip;
        }
    }

    /**
     * A recursive wallet node. account does not appear in the sample, so getAccount may return
     * null.
     */
    public class ContractWalletDao {
        private String type;
        private String name;
        private String account;
        private List<ContractWalletDao> sub_accounts;
        private List<String> coins;

        public String getType() {
            return type;
        }

        public String getAccount() {
            return account;
        }

        public List<String> getCoins() {
            return coins;
        }

        public String getName() {
            return name;
        }

        /**
         * In the sample, nesting goes three levels deep: wallet, sub-user, account. Recursion over
         * this list must treat null as a leaf.
         */
        public List<ContractWalletDao> getSubAccounts() {
            return sub_accounts;
        }

        /**
         * Returns name, so anything that renders a wallet through toString shows its display name.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
