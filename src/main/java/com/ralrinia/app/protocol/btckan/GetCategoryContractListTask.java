/*
 * Fetches contract categories for one platform, each with a key, a name and a list of ticker
 * pairs, and passes the parsed CategoryContractDao through unchanged. The fields are public with
 * no accessors, so readers use them directly, and any key the reply leaves out stays null.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.MarketPairDao;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.List;

public class GetCategoryContractListTask {

    public static class CategoryContractDao extends ResultDao {
        public List<CategoryContractBean> list;
    }

    public static class CategoryContractBean implements Serializable{
        public String key;
        public String name;
        public List<MarketPairDao> tickers;
    }

    /**
     * The platform is forwarded as given; the identity converter delivers the parsed object, so an
     * absent list reaches the listener as null.
     */
    public static void execute(String platform, final OnTaskFinishedListener<CategoryContractDao> onTaskFinishedListener, Context context) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().getCategoryContractList(platform)
                , onTaskFinishedListener, context, new DaoConverter<CategoryContractDao, CategoryContractDao>() {
                    @Override
                    public CategoryContractDao convert(CategoryContractDao originDao) throws Exception {
                        return originDao;
                    }
                });

    }
}
