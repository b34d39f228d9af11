/*
 * Fetches the details of one transfer record. contractAddress decides the endpoint: when it is
 * empty or null, the request uses coin, exchange and id; otherwise it uses coin and
 * contractAddress, and exchange and id are ignored. The parsed TransferDetailDao is passed to the
 * listener unchanged. Nested NetworkInfo, UserInfo and Fee objects carry the chain, counterparty
 * and fee parts of the record.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.Misc;

public class GetTransferDetailTask {

    public static void execute(String coin, String exchange, String id, String contractAddress, OnTaskFinishedListener<TransferDetailDao> listener, Context context) {
        // Example: with contractAddress "" the call is GetTransferDetail(coin, exchange, id); with
        // a non-empty address it is GetContractTransferDetail(coin, contractAddress).
        BtckanClient.enqueue(Misc.isEmptyOrNull(contractAddress) ? BtckanClient.getInstance().getApi().GetTransferDetail(coin, exchange, id)
                : BtckanClient.getInstance().getApi().GetContractTransferDetail(coin, contractAddress), listener, context, new DaoConverter<TransferDetailDao, TransferDetailDao>() {
            @Override
            public TransferDetailDao convert(TransferDetailDao server) throws Exception {
                return server;
            }
        });
    }

    /**
     * Only id, coin, verify, cancelable and coinKey have setters; every other field is set only by
     * parsing.
     */
    public static class TransferDetailDao extends ResultDao {

        private String id;
        private String coinKey;
        private String coin;// 币名字
        private String state_title;
        private String name; // 币名字
        private float rate;// 快速币比例
        private long time; // 交易记录产生时间
        private int blockchainType;
        private String chainName;
        private String verify;
        private String remark; // 备注
        private String reason; //区块链原因
        private int state; // 状态
        private int type;  // 记录状态
        /**
         * Kept as an int, not a boolean; getCancelable returns the raw number.
         */
        private int cancelable;
        private String destination;
        /**
         * Stored as a double, while Fee.amount is a String, so the record amount and the fee
         * amount need different handling.
         */
        private double amount;
        private Fee fee;
        private NetworkInfo network_info;
        private UserInfo user_info;


        public String getDestination() {
            return destination;
        }

        public int getType() {
            return type;
        }

        public String getReason() {
            return reason;
        }

        public double getAmount() {
            return amount;
        }

        public float getRate() {
            return rate;
        }

        public Fee getFee() {
            return fee;
        }

        public NetworkInfo getNetwork_info() {
            return network_info;
        }

        public UserInfo getUser_info() {
            return user_info;
        }

        public long getTime() {
            return time;
        }

        public int getState() {
            return state;
        }

        public String getState_title() {
            return state_title;
        }

        public String getRemark() {
            return remark;
        }

        public String getName() {
            return name;
        }

        public int getBlockChainType() {
            return blockchainType;
        }

        public String getChainName() {
            return chainName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getVerify() {
            return verify;
        }

        public void setVerify(String verify) {
            this.verify = verify;
        }

        public int getCancelable() {
            return cancelable;
        }

        public void setCancelable(int cancelable) {
            this.cancelable = cancelable;
        }

        public String getCoinKey() {
            return coinKey;
        }

        public void setCoinKey(String coinKey) {
            this.coinKey = coinKey;
        }

        /**
         * Chain-side data for the transfer: an explorer link, the confirmation count, the address
         * and the transaction hash.
         */
        public class NetworkInfo {
            private String url; //链浏览器地址
            private int confirmations;
            private String address;
            private String tx_hash;
            private String bookLabel; // 地址簿标签

            public String getUrl() {
                return url;
            }

            public int getConfirmations() {
                return confirmations;
            }

            public String getAddress() {
                return address;
            }

            public String getTx_hash() {
                return tx_hash;
            }

            public String getBookLabel() {
                return bookLabel;
            }
        }

        /**
         * Counterparty data with its own id, name and address, separate from the record's
         * top-level id and name.
         */
        public class UserInfo {
            private String id;
            private String name;
            private String address;
            private String bookLabel; // 地址簿内容

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;

            }

            public String getBookLabel() {
                return bookLabel;
            }
        }

        /**
         * Both coin and amount are strings, so the fee coin can differ from the transferred coin
         * and the amount is not parsed here.
         */
        public class Fee {
            private String coin;
            private String amount;

            public String getCoin() {
                return coin;
            }

            public String getAmount() {
                return amount;
            }
        }
    }

}
