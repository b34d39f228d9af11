/*
 * Fetches one page of the user's red packet records, using a page index, a page size and a filter
 * type. The parsed RedPacketMyRecordDao goes to the listener unchanged. The response carries
 * paging counters, a list of WinnerUserInfo entries and a RedPacketUserInfo detail.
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

public class GetMyRedPacketRecordTask {

    public static void execute(int pageIndex, int page_size, int filter_type, OnTaskFinishedListener<RedPacketMyRecordDao> taskFinished, Context context){
        Call<RedPacketMyRecordDao> call = BtckanClient.getInstance().getApi().getMyRedPacketRecord(pageIndex, page_size, filter_type);
        BtckanClient.enqueue(call, taskFinished, context, new DaoConverter<RedPacketMyRecordDao, RedPacketMyRecordDao>() {
            @Override
            public RedPacketMyRecordDao convert(RedPacketMyRecordDao source) throws Exception {
                return source;
            }
        });
    }

    /**
     * There are no setters, so only parsing the response fills these fields.
     */
    public class RedPacketMyRecordDao  extends ResultDao{
        private int total_nums;
        private int total_pages;
        private int page_nums;
        private int cur_page;
        /**
         * Entries of the requested page. total_pages and cur_page let a caller tell whether more
         * pages remain.
         */
        private List<WinnerUserInfo> items;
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

        /**
         * Returns the detail field; the getter's name differs from the field's name.
         */
        public RedPacketUserInfo getRedPacketUserInfo(){
            return detail;
        }
    }
}
