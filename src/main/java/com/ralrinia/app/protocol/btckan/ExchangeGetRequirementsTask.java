/*
 * Fetches the list of exchange requirements for one coin and reshapes the server reply into a
 * single flat list. `execute` serialises a `RequirementDao` to JSON and enqueues the call through
 * `BtckanClient`. The reply is parsed as a `RequirementListDao` and turned into a
 * `RequirementsList` by the inline `DaoConverter`. That constructor copies each nested request
 * into a flat `RequirementItem` and tags it with a status. Callers then read the merged list
 * through `getmRequirements`.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ExchangeGetRequirementsTask {

    /**
     * Only the currency code, sort and buy/sell selector go into the JSON body. `mCoin` travels as
     * a separate argument to `exchangeRequirementList`, and `context` and the listener go straight
     * to `BtckanClient.enqueue`.
     */
    public static void execute(String mCurrencyCode, int mSort, int mRequestBuySell,  String mCoin,
                               OnTaskFinishedListener<RequirementsList> onTaskFinishedListener, Context context) {
        RequirementDao dao = new RequirementDao();
        dao.currencyCode = mCurrencyCode;
        dao.sort = mSort;
        dao.requestBuySell = mRequestBuySell;

        // Gson serialises the public fields of the DAO, so the body has exactly the keys
        // `currencyCode`, `sort` and `requestBuySell`.
        String json =  new Gson().toJson(dao);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The converter runs on the parsed reply, and its `RequirementsList` is the value handed
        // to `onTaskFinishedListener`.
        BtckanClient.enqueue(BtckanClient.getInstance().getApi().exchangeRequirementList(
               mCoin, body),
                onTaskFinishedListener, context,
                new DaoConverter<RequirementListDao, RequirementsList>() {
                    @Override
                    public RequirementsList convert(RequirementListDao data) throws Exception {
                        return new RequirementsList(data);
                    }});
    }

    /**
     * Request payload; its field names become the JSON keys, so renaming a field changes the wire
     * format.
     */
    public static class RequirementDao {
        public String currencyCode;
        public int sort;
        public int requestBuySell;
    }

    /**
     * Reply shape with two lists: `requests`, which become status-1 items, and `myInvalid`, which
     * become status-2 items. Either list may be absent, and `RequirementsList` checks both for
     * null.
     */
    public static class  RequirementListDao extends ResultDao {

        public static class RequestsDao {
            public String id;
            public PDao p;
            public ADao a;
            public CreatorDao creator;
            public long rt;
            public int bs;
            public int te;

        }

        /**
         * Same fields as `RequestsDao` minus `te`, so items built from it get 0 in that slot.
         */
        public static class MyInvalidDao {
            public String id;
            public PDao p;
            public ADao a;
            public CreatorDao creator;
            public long rt;
            public int bs;
        }

        public static class CreatorDao {
            public UserDao user;
            public String rate;
            public int oa;
        }

        public static class UserDao {
            public String name;
            public int id;
        }

        public static class PDao {
            public String v;
            public int t;
        }

        public static class ADao {
            public String min;
            public String avl;

        }

        public List<RequestsDao> requests;
        public List<MyInvalidDao> myInvalid;
    }

    /**
     * Flat view of one entry, combining the nested `creator`, `user`, `p` and `a` objects into
     * single fields.
     */
    public static class RequirementItem {

        public String id;
        public int status;
        public int bs;
        public int userId;
        public String name;
        public String rate;
        public int oa;
        public int t;
        public String v;
        public String min;
        public String avl;
        public long rt;
        public int te;

        /**
         * The arguments are stored under different names: `type` goes to `bs`, `username` to
         * `name`, `minAmount` to `min`, `amount` to `avl` and `tradeEnable` to `te`.
         */
        public RequirementItem(String requirementId, int status, int type, int userId, String username,
                               String rate, int oa, int t, String v, String minAmount, String amount, long rt, int tradeEnable) {
            this.id = requirementId;
            this.status = status;
            this.bs = type;
            this.userId = userId;
            this.name = username;
            this.rate = rate;
            this.oa = oa;
            this.t = t;
            this.v = v;
            this.min = minAmount;
            this.avl = amount;
            this.rt = rt;
            this.te = tradeEnable;
        }

        public int getStatus()
        {
            return status;
        }

        public String getRequirementId()
        {
            return id;
        }

        public String getAmountAvl()
        {
            return avl;
        }

        public int getTraderTypeBs()
        {
            return bs;
        }

        public String getAmountMin()
        {
            return min;
        }

        public String getUsername()
        {
            return name;
        }

        public int getCreatorOa()
        {
            return oa;
        }

        /**
         * The rate is kept as the raw string and converted by `ConvertUtils.convertRate` on every
         * call.
         */
        public float getCreatorRate()
        {
            return ConvertUtils.convertRate(rate);
        }

        public long getRequirementRemainingTime()
        {
            return rt;
        }

        public int getPriceType()
        {
            return t;
        }

        public int getUserId()
        {
            return userId;
        }

        public String getPriceValue()
        {
            return v;
        }

        public int getTrageEnable()
        {
            return te;
        }
    }

    /**
     * Built only from a `RequirementListDao`. The two source lists are kept separately and also
     * merged into `mRequirements`.
     */
    @SuppressWarnings("unused")
    public static class RequirementsList {

        List<RequirementItem> requests = new ArrayList<>();
        List<RequirementItem> myInvalids = new ArrayList<>();
        List<RequirementItem> mRequirements = new ArrayList<>();


        private final RequirementListDao mRequirementListDao;
        public RequirementsList(RequirementListDao RequirementListDao)
        {
            mRequirementListDao = RequirementListDao;
            // A missing `requests` list is skipped, and null elements inside it are skipped too.
            // Every non-null element must carry non-null `creator`, `creator.user`, `p` and `a`,
            // or building its item throws a `NullPointerException` out of the constructor.
            if(null != mRequirementListDao.requests) {
                for (int i = 0; i < mRequirementListDao.requests.size(); i++) {
                    RequirementListDao.RequestsDao requestsDao = mRequirementListDao.requests.get(i);

                    if (null != requestsDao) {
                        // status 1: regular request
                        RequirementItem requirementItem = new RequirementItem(requestsDao.id,
                                1, requestsDao.bs,
                                requestsDao.creator.user.id, requestsDao.creator.user.name,
                                requestsDao.creator.rate, requestsDao.creator.oa,
                                requestsDao.p.t, requestsDao.p.v, requestsDao.a.min, requestsDao.a.avl,
                                requestsDao.rt, requestsDao.te);
                        requests.add(requirementItem);
                    }
                }
            }
            if(null != mRequirementListDao.myInvalid) {
                for (int i = 0; i < mRequirementListDao.myInvalid.size(); i++) {
                    RequirementListDao.MyInvalidDao myInvalidDao = mRequirementListDao.myInvalid.get(i);
                    // The same preconditions on the nested objects hold here. `te` is passed as 0
                    // because `MyInvalidDao` has no such field.
                    if (null != myInvalidDao) {
                        // status 2: own invalid request
                        RequirementItem requirementItem = new RequirementItem(myInvalidDao.id,
                                2, myInvalidDao.bs,
                                myInvalidDao.creator.user.id, myInvalidDao.creator.user.name,
                                myInvalidDao.creator.rate, myInvalidDao.creator.oa,
                                myInvalidDao.p.t, myInvalidDao.p.v, myInvalidDao.a.min, myInvalidDao.a.avl,
                                myInvalidDao.rt, 0);
                        myInvalids.add(requirementItem);
                    }
                }
            }
            // The three branches together give invalid items first, then regular requests. For
            // example, 2 invalid and 3 regular entries give 5 items, with indices 0–1 at status 2
            // and 2–4 at status 1. When both lists are empty, no branch runs and `mRequirements`
            // stays empty.
            if(myInvalids.size() != 0 && requests.size() != 0)
            {
                for (int i = 0; i < myInvalids.size(); i ++ )
                {
                    mRequirements.add(myInvalids.get(i));
                }
                for (int i = 0; i < requests.size(); i ++ )
                {
                    mRequirements.add(requests.get(i));
                }
            } else if(myInvalids.size() == 0 && requests.size() != 0)
            {
                for (int i = 0; i < requests.size(); i ++ )
                {
                    mRequirements.add(requests.get(i));
                }
            } else if(myInvalids.size() != 0 && requests.size() == 0)
            {
                for (int i = 0; i < myInvalids.size(); i ++ )
                {
                    mRequirements.add(myInvalids.get(i));
                }
            }

        }

        /**
         * Returns the internal list itself, so changes a caller makes are seen by every other
         * holder of this object.
         */
        public List<RequirementItem> getmRequirements()
        {
            return mRequirements;
        }
    }
}
