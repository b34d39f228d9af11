/*
 * Lists payment methods for a popup, each row showing a title and an icon loaded through Glide.
 * The constructor chooses the rows once. With a null or empty currencyBase it keeps the given list
 * as it is; otherwise it copies only the entries whose currency matches, ignoring case. Nothing
 * changes that selection afterwards.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetPaymentFormatConfigTask;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式
 */

public class PopPaymentAdapter extends BaseAdapter {


    private Context mContext;

    /**
     * Either the caller's own list or a filtered copy, depending on currencyBase.
     */
    private List<GetPaymentFormatConfigTask.PaymentFormDao> filterTypes = new ArrayList<>();

    public PopPaymentAdapter(Context context, List<GetPaymentFormatConfigTask.PaymentFormDao> paymentTypes, String currencyBase) {
        this.mContext = context;
        // For example, currencyBase "usd" keeps entries whose currency is "USD" or "usd" and drops
        // the rest. paymentTypes may only be null when currencyBase is null or empty, because the
        // loop iterates over it.
        if (Misc.isEmptyOrNull(currencyBase)) {
            this.filterTypes = paymentTypes;
        } else {
            this.filterTypes.clear();
            for (GetPaymentFormatConfigTask.PaymentFormDao paymentForm : paymentTypes) {
                if (currencyBase.equalsIgnoreCase(paymentForm.currency)) {
                    this.filterTypes.add(paymentForm);
                }
            }

        }
    }

    @Override
    public int getCount() {
        // The null check covers a null paymentTypes passed with an empty currencyBase.
        return filterTypes == null ? 0 : filterTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return filterTypes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        // A fresh row is inflated on every call; the recycled convertView is not reused.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pop_payment, parentView, false);
        TextView payMode = convertView.findViewById(R.id.pay_mode);
        payMode.setText(filterTypes.get(position).title);
        ImageView payAvatar = convertView.findViewById(R.id.pay_avatar);
        Glide.with(mContext).load(filterTypes.get(position).icon).fitCenter().into(payAvatar);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

}
