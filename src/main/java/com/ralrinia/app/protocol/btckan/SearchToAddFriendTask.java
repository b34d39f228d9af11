/*
 * Starts a paged user search by key through the shared API client and passes the parsed page to
 * the listener. The converter returns the response object unchanged, so the listener gets exactly
 * what the call produced.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.BKSearchUserDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class SearchToAddFriendTask {

    public static void execute(String searchKey, int page, int size, OnTaskFinishedListener<SearchToAddFriendDao> listen, Context context) {
        BtckanApi service = BtckanClient.getInstance().getApi();
        Call<SearchToAddFriendDao> call = service.searchToAddFriend(searchKey, page, size);
        BtckanClient.enqueue(call, listen, context, new DaoConverter<SearchToAddFriendDao, SearchToAddFriendDao>() {
            @Override
            public SearchToAddFriendDao convert(SearchToAddFriendDao result) throws Exception {
                return result;
            }
        });
    }

    /**
     * A response page holding the matched users and the paging numbers, added on top of the common
     * result fields of ResultDao.
     */
    public static class SearchToAddFriendDao extends ResultDao{

        private List<BKSearchUserDao> items;
        /**
         * Read only through getTotalPages and getCurPage, since this class has no setters.
         */
        private int total_pages;

        private int cur_page;

        public List<BKSearchUserDao> getItems() {
            return items;
        }

        public int getTotalPages() {
            return total_pages;
        }

        public int getCurPage() {
            return cur_page;
        }
    }
}
