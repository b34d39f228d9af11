/*
 * Fetches a contacts list, with an integer tag picking which list through the CONTACT or RECENT
 * values below. The parsed AssetsContactsListDao goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetAssetsContactsListTask {

    /**
     * Values for execute's tag argument. execute forwards tag without checking it, so any other
     * integer still reaches getAssetsContactsList.
     */
    public static final int CONTACT = 0;
    public static final int RECENT = 1;

    public static void execute(int tag, OnTaskFinishedListener<AssetsContactsListDao> listener,
                               Context context) {
        Call<AssetsContactsListDao> call = BtckanClient.getInstance().getApi().getAssetsContactsList(
                tag);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<AssetsContactsListDao, AssetsContactsListDao>() {
            @Override
            public AssetsContactsListDao convert(AssetsContactsListDao src) throws Exception {
                return src;
            }
        });
    }

    /**
     * getItems returns the field itself rather than a copy, so changes made through the returned
     * list also change this object.
     */
    public static class AssetsContactsListDao extends ResultDao {
        private List<ContactsUserBean> items;

        public List<ContactsUserBean> getItems() {
            return items;
        }
    }

}
