/*
 * Fetches index chart lines for a given type through the BtckanClient API and hands the decoded
 * IndexListDao to the listener, with an identity conversion step in between. IndexListDao adds a
 * line list to the ResultDao fields and exposes it read-only through getList.
 */
package com.ralrinia.app.protocol.chart;

import android.content.Context;

import com.ralrinia.app.Kchart.bean.IndexLineBean;
import com.ralrinia.app.protocol.btckan.BtckanClient;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetIndexChartTask {

    /**
     * Returns nothing; the result reaches the caller only through onTaskFinishedListener.
     */
    public static void execute(String type, final OnTaskFinishedListener<IndexListDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getIndexChartTask(type), onTaskFinishedListener, context, new DaoConverter<IndexListDao, IndexListDao>() {
            @Override
            public IndexListDao convert(IndexListDao apiResponse) throws Exception {
                return apiResponse;
            }
        });
    }

    public static class IndexListDao extends ResultDao {

        private List<IndexLineBean> list;

        public List<IndexLineBean> getList() {
            return list;
        }
    }
}
