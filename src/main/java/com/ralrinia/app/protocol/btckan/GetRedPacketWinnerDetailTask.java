/*
 * Fetches one page of winners for the red packet identified by p_id, using the caller's page index
 * and size, and returns the parsed RedPacketDetailDao unchanged. The response holds paging counts,
 * the winners as WinnerUserInfo items, and a RedPacketUserInfo detail.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.RedPacketUserInfo;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.WinnerUserInfo;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

import retrofit2.Call;

public class GetRedPacketWinnerDetailTask {
    public GetRedPacketWinnerDetailTask() {
    }

    public static void execute(String p_id, int page_index, int page_size, OnTaskFinishedListener<RedPacketDetailDao> listener, Context context) {
        Call<RedPacketDetailDao> call = BtckanClient.getInstance().getApi().getRedPacketWinnerRecord(p_id, page_index, page_size);

        BtckanClient.enqueue(call, listener, context, new DaoConverter<RedPacketDetailDao, RedPacketDetailDao>() {
            @Override
            public RedPacketDetailDao convert(RedPacketDetailDao dao) throws Exception {
                return dao;
            }
        });
    }

    /**
     * Read-only: only getters exist, so the fields are filled solely by deserialization.
     */
    public class RedPacketDetailDao extends ResultDao {
        /**
         * The counts are ints, so a missing key reads as 0, not null.
         */
        private int total_nums;
        private int total_pages;
        private int page_nums;
        private int cur_page;
        private List<WinnerUserInfo> items;
        /**
         * Named detail to match its JSON key, although its getter is getRedPacketUserInfo;
         * renaming the field would stop it from being filled.
         */
        private RedPacketUserInfo detail;

        public int getTotal_nums() {
            return total_nums;
        }

        public int getTotal_pages() {
            return total_pages;
        }

        public int getPage_nums() {
            return page_nums;
        }

        public int getCur_page() {
            return cur_page;
        }

        public List<WinnerUserInfo> getItems() {
            return items;
        }

        public RedPacketUserInfo getRedPacketUserInfo() {
            return detail;
        }
    }
}
