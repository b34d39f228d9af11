/*
 * Requests copy-trading status and passes the parsed object to the listener as is. The response
 * splits portfolios into two PortfolioDao lists, one for bots and one for futures. Both are
 * exposed through camel-case getters over snake-case fields.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.PortfolioDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.util.List;

public class GetCopytradingStatusTask {
    public static void execute(OnTaskFinishedListener<CopytradingStatusDao> listener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCopytradingStatus(), listener, context, new DaoConverter<CopytradingStatusDao, CopytradingStatusDao>() {
            @Override
            public CopytradingStatusDao convert(CopytradingStatusDao source) throws Exception {
                return source;
            }
        });
    }

    /**
     * Non-static inner class, so an instance belongs to an enclosing GetCopytradingStatusTask
     * instance. The public fields can also be read directly.
     */
    public class CopytradingStatusDao extends ResultDao {
        public List<PortfolioDao> bot_portfolio;
        public List<PortfolioDao> futures_portfolio;

        public List<PortfolioDao> getBotPortfolio() {
            return bot_portfolio;
        }

        public List<PortfolioDao> getFuturesPortfolio() {
            return futures_portfolio;
        }
    }
}
