/*
 * Requests the current user's copy-trading settings and passes the parsed object to the listener
 * as is. Unlike most response types here, it is Serializable, and every field has both a public
 * getter and a setter. Instances can therefore be written through Java serialization and edited
 * locally after parsing.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ProfitShareDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;

public class GetCopyTradingSettingTask {
    public static void execute (OnTaskFinishedListener<CopyTradingSettingsDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopyTradingSettings(), listener, context, new DaoConverter<CopyTradingSettingsDao, CopyTradingSettingsDao>() {
            @Override
            public CopyTradingSettingsDao convert (CopyTradingSettingsDao source) throws Exception {
                return source;
            }
        });
    }

    /**
     * Serialization also writes profitShare, so ProfitShareDao must itself be Serializable or
     * writing fails with NotSerializableException. Fields inherited from ResultDao are written
     * only if that class is Serializable too.
     */
    public static class CopyTradingSettingsDao extends ResultDao implements Serializable {
        /**
         * totalSymbols and activeSymbols are ints that read 0 when unset. The fields are public,
         * so the setters are just another path to the same state.
         */
        public int totalSymbols;
        public int activeSymbols;
        public ProfitShareDao profitShare;
        public String desc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getTotalSymbols() {
            return totalSymbols;
        }

        public void setTotalSymbols(int totalSymbols) {
            this.totalSymbols = totalSymbols;
        }

        public int getActiveSymbols() {
            return activeSymbols;
        }

        public void setActiveSymbols(int activeSymbols) {
            this.activeSymbols = activeSymbols;
        }

        public ProfitShareDao getProfitShare() {
            return profitShare;
        }

        public void setProfitShare(ProfitShareDao profitShare) {
            this.profitShare = profitShare;
        }
    }
}
