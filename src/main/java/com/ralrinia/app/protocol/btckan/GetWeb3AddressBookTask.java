/*
 * Loads the saved web3 address book for one asset type. execute builds the getWeb3AddressBooks
 * call and enqueues it through BtckanClient with a converter that returns the body unchanged.
 * AddressBookDao wraps the list of entries, and each AddressBook pairs an AssertAddressDao with
 * its coin and network keys, flags and timestamps.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.AssertAddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;

public class GetWeb3AddressBookTask {

    /**
     * Unlike the other tasks here, no Context is taken, and null is passed to enqueue in its
     * place.
     */
    public static void execute(String assetType, OnTaskFinishedListener<AddressBookDao> listener) {
        Call<AddressBookDao> call = BtckanClient.getInstance().getApi().getWeb3AddressBooks(assetType);
        BtckanClient.enqueue(call, listener, null, new DaoConverter<AddressBookDao, AddressBookDao>() {
            @Override
            public AddressBookDao convert(AddressBookDao responseBody) throws Exception {

                // No cache write or reshaping: the parsed object is returned as is.
                return responseBody;
            }
        });
    }


    /**
     * items is public and getItems returns that same list, so a change made through either is
     * visible through both.
     */
    public static class AddressBookDao extends ResultDao implements Serializable {

        public List<AddressBook>  items;

        public List<AddressBook>  getItems() {
            return items;
        }
        /**
         * One saved address entry. It is the only type in this file with setters, so callers can
         * build or edit an entry in memory.
         */
        public static class AddressBook implements Serializable {

            /**
             * address is a nested object, while coinKey and networkKey are plain strings; network
             * below is a separate nested NetworksDao.
             */
            private AssertAddressDao address;

            private int id;

            private String userId;
            private String coinKey;
            private String networkKey;
            private String remark;
            /**
             * isWhiteList and status are kept as the ints received; nothing in this file gives
             * meaning to their values.
             */
            private int isWhiteList;
            private int status;
            /**
             * Both timestamps are stored as raw strings and are not parsed here.
             */
            private String createdAt;
            private String updatedAt;
            private NetworksDao network;

            public AssertAddressDao getAddress() {
                return address;
            }

            public int getId() {
                return id;
            }

            public String getUserId() {
                return userId;
            }

            public String getCoinKey() {
                return coinKey;
            }

            public String getNetworkKey() {
                return networkKey;
            }

            public String getRemark() {
                return remark;
            }

            public int getIsWhiteList() {
                return isWhiteList;
            }

            public int getStatus() {
                return status;
            }

            public String getCreatedAt() {
                return createdAt;
            }

            public String getUpdatedAt() {
                return updatedAt;
            }

            public NetworksDao getNetwork() {
                return network;
            }

            /**
             * The setters write fields directly with no checks, so a null is stored as is.
             */
            public void setAddress(AssertAddressDao address) {
                this.address = address;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public void setCoinKey(String coinKey) {
                this.coinKey = coinKey;
            }

            public void setNetworkKey(String networkKey) {
                this.networkKey = networkKey;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setIsWhiteList(int isWhiteList) {
                this.isWhiteList = isWhiteList;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setCreatedAt(String createdAt) {
                this.createdAt = createdAt;
            }

            public void setUpdatedAt(String updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setNetwork(NetworksDao network) {
                this.network = network;
            }
        }
    }
}
