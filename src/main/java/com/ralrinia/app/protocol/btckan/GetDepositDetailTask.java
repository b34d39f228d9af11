/*
 * Fetches one deposit through getDepositDetail and passes the parsed DepositDetailDao to the
 * listener unchanged, with the context handed to enqueue. The dao is a read-only Gson bean: its
 * private fields are named after camelCase JSON keys, it has only getters, and it nests
 * AssertAddressDao for the two addresses and NetworksDao for the network.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.AssertAddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * Loads one deposit by its id; the counterpart of GetWithdrawDetailTask.
 */
public class GetDepositDetailTask {

    public static void execute(String id, OnTaskFinishedListener<DepositDetailDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getDepositDetail(id), listener, context, new DaoConverter<DepositDetailDao, DepositDetailDao>() {
            @Override
            public DepositDetailDao convert(DepositDetailDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * A deposit: coin and amount, where it came from (an address, or a user of the app), where it
     * went, its hash and confirmations on the network, the fee, its status with its title and the
     * time it was made (milliseconds, as a string).
     */
    public static class DepositDetailDao extends ResultDao {
        private String coinKey;
        private String networkKey;
        private String amount;
        /**
         * Whichever source the response lacks stays null, so check fromUserId and fromAddress
         * before showing either.
         */
        private String fromUserId;
        private AssertAddressDao fromAddress;
        private AssertAddressDao toAddress;
        private String hash;
        /**
         * Held as text; parse it before comparing it with a required count.
         */
        private String confirmations;
        /**
         * Kept apart from coinKey, so the fee is shown in feeCoinKey's coin, which need not be the
         * coin deposited.
         */
        private String feeCoinKey;
        private String fee;
        private String remark;
        /**
         * statusTitle is the text to show for this code, so display needs no mapping of its own.
         */
        private int status;
        private String statusTitle;
        /**
         * Parse with Long.parseLong, not Integer.parseInt: millisecond times around 10^12 exceed
         * the int maximum of 2147483647.
         */
        private String createdAt;
        private NetworksDao network;
        private String addressBookRemark;

        public String getCoinKey() {
            return coinKey;
        }

        public String getNetworkKey() {
            return networkKey;
        }

        public String getAmount() {
            return amount;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public AssertAddressDao getFromAddress() {
            return fromAddress;
        }

        public AssertAddressDao getToAddress() {
            return toAddress;
        }

        public String getHash() {
            return hash;
        }

        public String getConfirmations() {
            return confirmations;
        }

        public String getFeeCoinKey() {
            return feeCoinKey;
        }

        public String getFee() {
            return fee;
        }

        public String getRemark() {
            return remark;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusTitle() {
            return statusTitle;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public NetworksDao getNetwork() {
            return network;
        }

        public String getAddressBookRemark() {
            return addressBookRemark;
        }
    }
}
