/*
 * Immutable payment method entry holding an id, title, description object, remark, and an
 * open-link title and link. toString gives the title.
 */
package com.ralrinia.app.protocol.btckan.common.model;

import com.ralrinia.app.protocol.btckan.common.dao.ExchangePaymentMethodDao;

public class PaymentMethod
{
    private String mId;

    private String mTitle;

    private ExchangePaymentMethodDao.DescDao mDescription;

    private String mRemark;

    private String mOpenLinkTitle;

    private String mOpenLinkLink;

    public PaymentMethod(String id, String title, ExchangePaymentMethodDao.DescDao description, String status, String openLinkTitle, String openLinkLink) {
        mId = id;
        mTitle = title;
        mDescription = description;
        // The constructor parameter named status is stored as the remark and returned by
        // getRemark.
        mRemark = status;
        // Assigned in the reverse of parameter order: the sixth argument is the link and the fifth
        // is the title.
        mOpenLinkLink = openLinkLink;
        mOpenLinkTitle = openLinkTitle;
    }

    public String getId()
    {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public ExchangePaymentMethodDao.DescDao getDescription() {
        return mDescription;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getOpenLinkTitle() {
        return mOpenLinkTitle;
    }

    public String getOpenLinkLink() {
        return mOpenLinkLink;
    }


    public String toString()
    {
        return mTitle;
    }
}
