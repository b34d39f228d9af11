/*
 * Requests the saved withdrawal addresses for one coin and delivers them as an
 * AddressBookTask.AddressBookDao. execute turns the int coin id into its decimal string, for
 * example 42 becomes "42", and hands the call to BtckanClient.enqueue with a converter that
 * returns the parsed object unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

/**
 * Function: 提币地址列表
 */
public class GetWithdrawalAddressListTask {

    public static void execute(int coin_id, OnTaskFinishedListener<AddressBookTask.AddressBookDao> onTaskFinishedListener, Context context) {
        Call<AddressBookTask.AddressBookDao> call = BtckanClient.getInstance().getApi().getWithdrawalAddressList("", String.valueOf(coin_id));

        BtckanClient.enqueue(call, onTaskFinishedListener, context, new DaoConverter<AddressBookTask.AddressBookDao, AddressBookTask.AddressBookDao>() {
            @Override
            public AddressBookTask.AddressBookDao convert(AddressBookTask.AddressBookDao daoClass) throws Exception {
                return daoClass;
            }
        });
    }

    public static class WithdrawalAddressDao extends ResultDao {
        private List<AddressBookTask.AddressBookDao> list;

        /**
         * Returns null if list was never assigned.
         */
        public List<AddressBookTask.AddressBookDao> getList() {
            return list;
        }
    }

}
