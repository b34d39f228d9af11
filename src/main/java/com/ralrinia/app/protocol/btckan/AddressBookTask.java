/*
 * Fetches the address book list for a given mode and whitelist flag and passes the response
 * straight to the listener. AddressBookDao defines the response shape: a list of AddressBook
 * entries. Each entry holds the coin and network keys, a remark, a whitelist flag, a status,
 * timestamps, and nested address and network objects. No Context is given to enqueue; null is
 * passed in its place. The entry and the list wrapper implement Serializable.
 */
package com.ralrinia.app.protocol.btckan;

import com.ralrinia.app.protocol.btckan.common.dao.AssertAddressDao;
import com.ralrinia.app.protocol.btckan.common.dao.NetworksDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @Other 获取地址簿列表
 *
 */

public class AddressBookTask {

    /**
     * isWhiteList is forwarded as an int with no check, so the range of values it accepts is
     * decided by the server.
     */
    public static void execute(String mode, int isWhiteList,OnTaskFinishedListener<AddressBookDao> onTaskFinishedListener) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getAddressBook(mode, isWhiteList),
                onTaskFinishedListener, null,
                new DaoConverter<AddressBookDao, AddressBookDao>() {
                    @Override
                    public AddressBookDao convert(AddressBookDao data) throws Exception {
                        return data;
                    }
                });
    }

    public static class AddressBookDao extends ResultDao implements Serializable {
        /**
         * Public and also exposed through getItems. Nothing here gives it a default, so it stays
         * null unless the response fills it. Callers should check for null before they iterate.
         */
        public List<AddressBook> items;

        public List<AddressBook> getItems() {
            return items;
        }

        /**
         * Read-mostly entry. There are setters for most fields, but none for createdAt or
         * updatedAt, so those two only ever hold what the response gave them.
         */
        public static class AddressBook implements Serializable{
            private int id;//主键，
            private String userId;//用户id
            private String coinKey;//币种编码
            private String networkKey;//网络编码
            private String remark;//地址名称
            private int isWhiteList;//是否为白名单。（0-否、1-是）
            private int status;
            private long createdAt;//创建时间
            private long updatedAt;//更新时间
            private AssertAddressDao address;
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

            /**
             * Returns true only for exactly 1, so 0 and any unexpected value such as 2 both count
             * as not whitelisted. getIsWhiteList gives the raw int when the exact value matters.
             */
            public boolean isWhiteList() {
                return isWhiteList==1;
            }

            public int getStatus() {
                return status;
            }

            public long getCreatedAt() {
                return createdAt;
            }

            public long getUpdatedAt() {
                return updatedAt;
            }
            public NetworksDao getNetwork() {
                return network;
            }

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

            public void setNetwork(NetworksDao network) {
                this.network = network;
            }
        }
    }
}
