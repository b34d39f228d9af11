/*
 * Fetches the detail of one exchange order, checks the server signature on the signed payload,
 * parses its JSON into the nested DAO classes and wraps the result in ExchangeOrderDetail for
 * display. execute builds the Retrofit call and a converter, then hands the call, listener,
 * context and converter to BtckanClient.enqueue. ExchangeOrderDetail keeps the parsed Orders
 * section and an ExchangeOrderBasic built from its basic part. Many accessors delegate to that
 * basic object. The peer accessors read the seller's or the buyer's detail, depending on which
 * side the current user is on.
 */
package com.ralrinia.app.protocol.btckan;

import android.content.Context;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangeOrderBasicDao;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangePaymentMethodDao;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangeTraderDetailDao;
import com.ralrinia.app.protocol.btckan.common.dao.SignedDataDao;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeOrderBasic;
import com.ralrinia.app.protocol.btckan.common.model.ExchangeOrderPhase;
import com.ralrinia.app.protocol.btckan.common.model.PaymentMethod;
import com.ralrinia.app.protocol.btckan.utils.DaoConverter;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.Currency;
import com.ralrinia.app.util.SecurityUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;

public class ExchangeOrderDetailTask {
    public static void execute(String orderId, String authToken,
                               final OnTaskFinishedListener<ExchangeOrderDetail> onTaskFinishedListener,
                               Context context) {

        Call<SignedDataDao> call = BtckanClient.getInstance().getApi().exchangeOrderDetail(orderId, authToken);

        DaoConverter<SignedDataDao, ExchangeOrderDetail> daoConverter = new DaoConverter<SignedDataDao, ExchangeOrderDetail>() {
            @Override
            public ExchangeOrderDetail convert(SignedDataDao resultDao) throws Exception {
                // The signature check comes before parsing, so signedData is only read after
                // checkServerSign returns. An exception from the check ends the conversion,
                // because convert declares throws Exception.
                SecurityUtils.checkServerSign(resultDao);
                // signedData holds a JSON string. Gson maps its keys onto the DAO fields by name
                // and leaves null any object field whose key is missing.
                ExchangeOrderDetailDao dao = new Gson().fromJson(resultDao.signedData, ExchangeOrderDetailDao.class);
                return new ExchangeOrderDetail(dao);
            }
        };

        BtckanClient.enqueue(call, onTaskFinishedListener, context, daoConverter);
    }

    /**
     * Field names here must match the JSON keys exactly, because Gson binds them by name. Renaming
     * a field silently leaves it null or zero.
     */
    public static class ExchangeOrderDetailDao {
        public Orders order;

        public static class CancelDao {
            public String tip;
            /**
             * Passed through unchanged by getCancelEnable; this class gives the int no meaning of
             * its own.
             */
            public int enable;
        }

        public static class ReleaseDao {
            /**
             * Timestamp handed to ConvertUtils.timeStampToDate by getReleaseExpiredDate.
             */
            public int deadline;
        }


        public static class UnreadMessageCount {
            public int order;
            public int arbitration;
        }


        public static class HistoryDao {
            public String desc;
            /**
             * Widened to long when copied into History, then turned into a local date string by
             * History.getTime.
             */
            public int time;
        }

        public static class PriceReferenceDao {
            public String price;
            public String marketName;
        }

        public static class PaymentDao {
            /**
             * Deadline timestamp read by getPayExpiredDate; methodId is returned as the selected
             * payment id.
             */
            public int deadline;
            public String methodId;
            public String remark;
        }

        public static class Orders {
            public ExchangeOrderBasicDao basic;
            public UnreadMessageCount unreadMessageCount;
            public CancelDao cancel;
            public ExchangeTraderDetailDao sellerDetail;
            public ExchangeTraderDetailDao buyerDetail;

            public PaymentDao payment;
            public ReleaseDao release;
            /**
             * May be absent; the ExchangeOrderDetail constructor treats null as an empty history.
             */
            public List<HistoryDao> history;
            public PriceReferenceDao priceReference;
            public String fee;
        }
    }

    public static class ExchangeOrderDetail {

        public static class History {
            /**
             * Immutable entry built from one HistoryDao in the ExchangeOrderDetail constructor.
             */
            private final String mDesc;
            private final long mTime;

            public History(String desc, long time) {
                mDesc = desc;
                mTime = time;
            }

            public String getDesc() {
                return mDesc;
            }

            /**
             * Formats on every call, converting the stored timestamp to a Date and then to a
             * local-format string.
             */
            public String getTime() {
                return ConvertUtils.dateToLocalString(ConvertUtils.timeStampToDate(mTime));
            }
        }

        private final ExchangeOrderDetailDao.Orders mDao;
        private final ExchangeOrderBasic mBasic;
        /**
         * Filled once by the constructor and never changed afterwards, so getHistory returns the
         * same list each time.
         */
        private final List<History> mHistory = new ArrayList<>();

        /**
         * dao.order and its basic section must be non-null, since both are dereferenced here.
         * History entries keep the server's order.
         */
        public ExchangeOrderDetail(ExchangeOrderDetailDao dao) {
            mDao = dao.order;
            mBasic = new ExchangeOrderBasic(mDao.basic);

            List<ExchangeOrderDetailDao.HistoryDao> historyDaos = mDao.history;
            if (historyDaos != null) {
                for (ExchangeOrderDetailDao.HistoryDao history : historyDaos) {
                    mHistory.add(new History(history.desc, history.time));
                }
            }
        }

        /**
         * Reads payment without a null check, so this accessor needs the payment section to be
         * present. getReleaseExpiredDate, by contrast, tolerates a missing release.
         */
        public String getRemark() {
            return mDao.payment.remark;
        }

        public int getCancelEnable() {
            return mDao.cancel.enable;
        }

        public String getCancelTip() {
            return mDao.cancel.tip;
        }

        public Currency getCurrency() {
            return mBasic.getCurrency();
        }

        public String getId() {
            return mBasic.getId();
        }

        public String getSellerId() {
            return mBasic.getSellerId();
        }

        public boolean userIsBuyer() {
            return mBasic.userIsBuyer();
        }

        public boolean userIsSeller() {
            return mBasic.userIsSeller();
        }

        public String getPeerName() {
            return mBasic.getPeerName();
        }

        public String getPeerId() {
            return mBasic.getPeerId();
        }

        /**
         * A buyer's peer is the seller and a seller's peer is the buyer. The string "-1" in the
         * peer's rate marks no rating. A user on neither side gets false.
         */
        public boolean isPeerRatingAvailable() {
            if (userIsBuyer()) {
                return !mDao.sellerDetail.rate.equals("-1");
            }
            if (userIsSeller()) {
                return !mDao.buyerDetail.rate.equals("-1");
            }

            return false;
        }

        /**
         * Parses the peer's rate string, with 0.0 passed as the default. For example, a seller
         * rate of "4.5" seen by the buyer gives 4.5f. A user on neither side gets 0.0f.
         */
        public float getPeerRate() {
            if (userIsBuyer()) {
                return ConvertUtils.apiDoubleStringToDouble(mDao.sellerDetail.rate, 0.0).floatValue();
            }
            if (userIsSeller()) {
                return ConvertUtils.apiDoubleStringToDouble(mDao.buyerDetail.rate, 0.0).floatValue();
            }
            return 0.0f;
        }

        public String getPeerTelephone() {
            if (userIsBuyer()) {
                return mDao.sellerDetail.phoneNumber;
            }
            if (userIsSeller()) {
                return mDao.buyerDetail.phoneNumber;
            }
            return "";
        }

        /**
         * A peer counts as a trader when their detail carries a non-null trader object.
         */
        public boolean isPeerTrader() {
            if (userIsBuyer()) {
                return mDao.sellerDetail.trader != null;
            }

            if (userIsSeller()) {
                return mDao.buyerDetail.trader != null;
            }

            return false;
        }

        /**
         * Unlike the peer checks, this reads the user's own side: buyerDetail for a buyer,
         * sellerDetail for a seller.
         */
        public boolean isImTrader() {
            if (userIsBuyer()) {
                return mDao.buyerDetail.trader != null;
            }

            if (userIsSeller()) {
                return mDao.sellerDetail.trader != null;
            }

            return false;
        }

        /**
         * Requires both a trader object and a trader type equal to 1.
         */
        public boolean isPeerVipTrader() {
            if (userIsBuyer()) {
                return mDao.sellerDetail.trader != null && mDao.sellerDetail.trader.type == 1;
            }

            if (userIsSeller()) {
                return mDao.buyerDetail.trader != null && mDao.buyerDetail.trader.type == 1;
            }

            return false;
        }

        public int getPeerOrderCount() {
            if (userIsBuyer()) {
                return mDao.sellerDetail.orderAmount;
            }

            if (userIsSeller()) {
                return mDao.buyerDetail.orderAmount;
            }

            return 0;
        }

        public ExchangeOrderPhase getPhase() {
            // Maps the raw phase id from the basic DAO rather than going through mBasic.
            return ExchangeOrderPhase.fromId(mDao.basic.phase);
        }

        public String getStatus() {
            return mBasic.getStatus();
        }

        public String getUnitPrice() {
            // The amount getters below also format the API's numeric strings for the locale,
            // falling back to "" where conversion gives no value.
            return ConvertUtils.apiDoubleStringToLocalString(mDao.basic.unitPrice, "");
        }

        public String getAmount() {
            return ConvertUtils.apiDoubleStringToLocalString(mDao.basic.amount, "");
        }

        public String getTotal() {
            return ConvertUtils.apiDoubleStringToLocalString(mDao.basic.totalPrice, "");
        }

        public Date getPayExpiredDate() {
            return ConvertUtils.timeStampToDate(mDao.payment.deadline);
        }

        /**
         * Without a release section, the method returns a moment 60000 ms (one minute) before now,
         * so any comparison against the current time treats the release deadline as already
         * passed.
         */
        public Date getReleaseExpiredDate() {
            if (mDao.release == null) {
                return new Date(System.currentTimeMillis() - 60000);
            }

            return ConvertUtils.timeStampToDate(mDao.release.deadline);
        }

        public String getSelectedPaymentId() {
            return mDao.payment.methodId;
        }

        public String getAdText() {
            return "";
        }

        /**
         * Builds a new list on each call from the seller's payment methods, whichever side the
         * user is on. The open-link title and link stay "" unless both extra and openLink are
         * present. Each entry's info must be non-null.
         */
        public List<PaymentMethod> getPaymentMethods() {
            List<PaymentMethod> paymentMethods = new ArrayList<>();
            List<ExchangeTraderDetailDao.PaymentMethodsDao> paymentMethodsDaos = mDao.sellerDetail.paymentMethods;
            if (paymentMethodsDaos != null) {
                for (ExchangeTraderDetailDao.PaymentMethodsDao daos : paymentMethodsDaos) {
                    String openLinkText = "";
                    String openLinkLink = "";
                    ExchangePaymentMethodDao.InfoDao infoDao = daos.info;
                    if (infoDao.extra != null && infoDao.extra.openLink != null) {
                        openLinkText = infoDao.extra.openLink.title;
                        openLinkLink = infoDao.extra.openLink.link;
                    }
                    PaymentMethod method = new PaymentMethod(daos.id, infoDao.title, infoDao.desc, daos.remark, openLinkText, openLinkLink);
                    paymentMethods.add(method);
                }
            }

            return paymentMethods;
        }

        public String getPreAuthId() {
            return mDao.sellerDetail.preAuthTransferId;
        }

        public String getFee() {
            return ConvertUtils.apiDoubleStringToLocalString(mDao.fee, "");
        }

        public int getOrderMessageCount() {
            return mDao.unreadMessageCount.order;
        }

        public int getArbitrationMessageCount() {
            return mDao.unreadMessageCount.arbitration;
        }

        /**
         * Returns the internal list itself, so changes made by callers show up in this object.
         */
        public final List<History> getHistory() {
            return mHistory;
        }

    }

    /**
     * Plain holder with public mutable fields, set from the three constructor arguments.
     */
    public static class PaymentInfo {
        public String address;
        public String total;
        public String postscript;

        public PaymentInfo(String address, String total, String postscript) {
            this.address = address;
            this.total = total;
            this.postscript = postscript;
        }
    }
}
