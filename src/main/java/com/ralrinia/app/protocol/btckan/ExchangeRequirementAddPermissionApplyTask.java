/*
 * Fetches the potential customers for a permission request: the API call takes the user id and
 * currency directly, with no signed body, and the DaoConverter wraps the parsed
 * RequirementAddPermissionApplyResultDao in a RequirementAddPermissionResultList before it reaches
 * the listener.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;

import java.io.Serializable;
import java.util.ArrayList;

public class ExchangeRequirementAddPermissionApplyTask {
    public static void execute(int userId, String currencyCode, OnTaskFinishedListener<RequirementAddPermissionResultList> listener, Context taskContext) {
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeRequirementAddPermissionApply(userId, currencyCode), listener, taskContext,
                new DaoConverter<RequirementAddPermissionApplyResultDao, RequirementAddPermissionResultList>() {
                    @Override
                    public RequirementAddPermissionResultList convert(RequirementAddPermissionApplyResultDao result) throws Exception {
                        return new RequirementAddPermissionResultList(result);
                    }
                });
    }

    /**
     * Thin wrapper handed to the listener; it keeps the raw DAO and exposes only its customer
     * list.
     */
    public static class RequirementAddPermissionResultList {
        RequirementAddPermissionApplyResultDao mPotentialCustomersDao;
        public RequirementAddPermissionResultList(RequirementAddPermissionApplyResultDao dao) {
            mPotentialCustomersDao = dao;
        }

        public ArrayList<RequirementAddPermissionApplyResultDao.PotentialCustomers> getPotentialCustomers() {
            // Returns the DAO's own list object, so the caller and the DAO share it.
            return mPotentialCustomersDao.potentialCustomers;
        }
    }

    public static class RequirementAddPermissionApplyResultDao extends ResultDao {
        public ArrayList<PotentialCustomers> potentialCustomers;

        /**
         * Each entry carries a numeric id, an avatar and a name; the class is Serializable so
         * entries can be passed wherever Java serialization is required.
         */
        public static class PotentialCustomers implements Serializable {
            public int id;
            public String avatar;
            public String name;
        }
    }
}
