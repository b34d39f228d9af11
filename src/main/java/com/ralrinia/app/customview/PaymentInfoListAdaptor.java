/*
 * List adapter that shows each payment detail item's label and value in a row, and passes the
 * value to a listener when the row's copy button is tapped.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.view.View;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.ExchangePaymentMethodDao;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PaymentInfoListAdaptor extends GenericListAdaptor<ExchangePaymentMethodDao.DescDao.ItemDao, PaymentInfoListViewHolder> {

    private Context mContext;

    /**
     * Must be set through addItemClickListener before any copy button is tapped, since the click
     * handler calls it without a null check.
     */
    private onItemClickListener onItemClickListener;

    public PaymentInfoListAdaptor(Context context) {
        super(context, R.layout.list_payment_info_item, PaymentInfoListViewHolder.class);
        mContext = context;
    }

    @Override
    public void mappingData(final ExchangePaymentMethodDao.DescDao.ItemDao model, PaymentInfoListViewHolder convertView) {
        convertView.label.setText(model.label);
        convertView.desc.setText(model.value);
        // Set again on each bind, so the button always copies the value of the item last bound to
        // that row.
        convertView.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                onItemClickListener.onItemCopyClick(model.value);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void addItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static interface onItemClickListener {
        void onItemCopyClick(String text);
    }

}
