/*
 * Payment method entry holding an id, title, description object, numeric state, reason, and an
 * open-link id and parameter. Most getters return stored values. getDescType and getDescItems read
 * through the description, and getState turns the numeric state into a word through Config's
 * wordbook lookup.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import com.ralrinia.app.Config;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangePaymentMethodDao;
import com.ralrinia.app.protocol.wordbook.Wordbook;

import java.util.List;

/*任务策略里的受限支持方式支持单位货币列表*/
public class ExchangeCurrencyPaymentMethod
{
    private String mId;

    private String mTitle;

    private ExchangePaymentMethodDao.DescDao mDescription;

    private int mState;

    private String mReason;

    private int mOpenLinkId;

    private String mOpenLinkPara;

    public ExchangeCurrencyPaymentMethod(String id, String title, ExchangePaymentMethodDao.DescDao description, int status, String reason, int openLinkId, String openLinkPara) {
        mId = id;
        mTitle = title;
        mDescription = description;
        mState = status;
        mReason = reason;
        mOpenLinkId = openLinkId;
        mOpenLinkPara = openLinkPara;
    }

    public String getId()
    {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Throws NullPointerException if the constructor received a null description; the same holds
     * for getDescItems.
     */
    public String getDescType() {
        return mDescription.type;
    }

    public List<ExchangePaymentMethodDao.DescDao.ItemDao> getDescItems() {
        return mDescription.items;
    }
    public String getReason() {
        return mReason;
    }

    public String getState() {
        // Looks up the state in the payment-method wordbook. The state as a string is passed both
        // as the key and as the last argument; for example, state 2 is passed as "2" twice.
        return Config.getInstance().getWord(
                Wordbook.CATEGORY_PAYMENT_METHOD,
                Wordbook.ITEM_PAYMENT_METHOD_STATE,
                String.valueOf(mState),
                String.valueOf(mState)
        );
    }

    public int getOpenLinkId() {
        return mOpenLinkId;
    }

    public String getOpenLinkPara() {
        return mOpenLinkPara;
    }

    /**
     * Returns the title, so string conversion of this object shows the title.
     */
    public String toString()
    {
        return mTitle;
    }
}
