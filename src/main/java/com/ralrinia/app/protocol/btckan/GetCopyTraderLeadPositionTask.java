/*
 * Fetches a trader's lead positions by trader id, with no paging arguments, and returns them as a
 * list of ContractCommonDao through the shared client.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetCopyTraderLeadPositionTask {

    public final static String key = "GetCopyTraderPositionTask";

    public static void execute(String traderId, OnTaskFinishedListener<CopyTraderPositionDao> listener, Context context)  {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTraderLeadPosition(traderId), listener,context, new DaoConverter<CopyTraderPositionDao,CopyTraderPositionDao>() {
            @Override
            public CopyTraderPositionDao convert(CopyTraderPositionDao result) throws Exception {
                return result;
            }
        });
    }

    /**
     * Shares its simple name with the reply in the follow position task but has no others field,
     * so refer to it through its outer class to avoid mixing them up.
     */
    public static class CopyTraderPositionDao extends ResultDao {

        public List<ContractCommonDao> items;

    }
}
