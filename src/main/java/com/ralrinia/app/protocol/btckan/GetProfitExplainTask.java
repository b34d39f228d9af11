/*
 * Fetches a profit explanation, made of a title and a content string, and passes the parsed
 * ProfitExplainDao to the listener unchanged.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

/**
 * 收益说明
 */

public class GetProfitExplainTask {
    
    public static void execute(OnTaskFinishedListener<ProfitExplainDao> l, Context context )
    {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getProfitExplain(), l, context, new DaoConverter<ProfitExplainDao, ProfitExplainDao>() {
            @Override
            public ProfitExplainDao convert(ProfitExplainDao tDao) throws Exception {
                return tDao;
            }
        });
    }
    
    /**
     * Both fields are private and filled by name from the reply keys explain_title and
     * explain_content. The camelCase getters are the only way to read them.
     */
    public static class ProfitExplainDao extends ResultDao {

        private String explain_title;
        private String explain_content;

        public String getExplainTitle() {
            return explain_title;
        }

        public String getExplainContent() {
            return explain_content;
        }

    }
}
