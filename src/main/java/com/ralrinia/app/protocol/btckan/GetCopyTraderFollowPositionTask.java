/*
 * Loads the positions a follower holds under one copy relation, chosen by an int type and
 * puserCopyId, and returns them as ContractCommonDao items together with an extra OthersBean
 * block.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.OthersBean;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetCopyTraderFollowPositionTask {

    public final static String key = "GetCopyTraderFollowPositionTask";

    /**
     * type is passed through unchanged ahead of the id; this method does not check its range.
     */
    public static void execute(int type,String puserCopyId, OnTaskFinishedListener<CopyTraderPositionDao> listener, Context context)  {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTraderFollowPosition(type,puserCopyId), listener,context, new DaoConverter<CopyTraderPositionDao,CopyTraderPositionDao>() {
            @Override
            public CopyTraderPositionDao convert(CopyTraderPositionDao result) throws Exception {
                return result;
            }
        });
    }

    public static class CopyTraderPositionDao extends ResultDao {

        public List<ContractCommonDao> items;

        /**
         * Extra data returned beside the item list, kept apart from items.
         */
        public OthersBean others;

    }
}
