/*
 * Searches contacts by name and type. The parsed AssetsContactSearchDao, whose items list holds
 * the ContactsUserBean matches, goes to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ContactsUserBean;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetAssetsContactsSearchTask {


    /**
     * searchName and type are forwarded as given, in that order. There is no trimming or empty
     * check, so an empty name is still sent.
     */
    public static void execute(String searchName,String type,OnTaskFinishedListener<AssetsContactSearchDao> listener,
                               Context context) {
        Call<AssetsContactSearchDao> call = BtckanClient.getInstance().getApi().getAssetsContactsSearch(
                searchName,type);
        BtckanClient.enqueue(call, listener, context,
                new DaoConverter<AssetsContactSearchDao, AssetsContactSearchDao>() {
                    @Override
                    public AssetsContactSearchDao convert(AssetsContactSearchDao src) throws Exception {
                        return src;
                    }
                });
    }

    /**
     * Holds the same kind of items list as the contact-list DAO, but exposes it through getList
     * instead of getItems.
     */
    public static class AssetsContactSearchDao extends ResultDao {
        private List<ContactsUserBean> items;

        public List<ContactsUserBean> getList() {
            return items;
        }
    }

}
