/*
 * Lists the payment methods of one price entry, each drawn with the icon and title of its matching
 * payment type. refresh must run first: it stores the entry's payments, which fix the row count,
 * and the type catalogue that each row is looked up in. On bind, a row's payment type is compared
 * with the catalogue ignoring case, and the catalogue index of the match is kept as the row view's
 * tag. A click reads that tag back and hands the index and the catalogue's type string to the
 * registered listener.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao;
import com.ralrinia.app.util.BKGlideHelper;

import java.util.List;

public class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Rows to show. This is null until refresh, which makes getItemCount return 0 before then.
     */
    List<OTCPriceDao.PaymentsDao> payments;
    /**
     * Catalogue of payment types that supplies icons and titles; indexes into this list are what
     * clicks report, not adapter positions.
     */
    List<OTCPayment.PaymentTypeDao> types;

    public PayWayAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public interface OnItemClickListener {
        void onClick(int position,String type);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pay_way, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayAdapter.ViewHolder holder, int position) {
        OTCPriceDao.PaymentsDao otcPrice = payments.get(position);
        String icon = "";
        String name = "";
        // The loop does not stop at the first hit, so if two catalogue entries match the same type
        // the later one wins. Example: payment type "bank" against catalogue ["CARD", "BANK"]
        // matches index 1 and the tag becomes 1. With no match, icon and name stay empty strings.
        for (int i = 0; i < types.size(); i++) {
            OTCPayment.PaymentTypeDao item = types.get(i);
            if (item.getType().toUpperCase().equals(otcPrice.getPaymentType().toUpperCase())) {
                icon = item.getIcon();
                name = item.getTitle();
                holder.itemView.setTag(i);
            }
        }
        //支付方式
        BKGlideHelper.loadImage(mContext, icon, holder.pay_image);
        holder.pay_name.setText(name);
        holder.itemView.setOnClickListener(new OnMultiClickListener() {

            @Override
            public void onMultiClick(View v) {
                // The tag is only written when a catalogue match was found, so clicks on rows
                // without a match never reach the listener.
                if (onItemClickListener != null && v.getTag() != null) {
                    onItemClickListener.onClick((Integer) v.getTag(), types.get((Integer) v.getTag()).getType());
                }
            }
        });
    }

    /**
     * Replaces both lists together and redraws every row; otcPrice is dereferenced, so it must not
     * be null.
     */
    public void refresh(OTCPriceDao otcPrice, List<OTCPayment.PaymentTypeDao> types) {
        this.payments = otcPrice.getPayments();
        this.types = types;
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        if (payments == null) {
            return 0;
        }
        return payments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pay_image;
        TextView pay_name;

        public ViewHolder(View itemView) {
            super(itemView);
            pay_image = (ImageView) itemView.findViewById(R.id.pay_image);
            pay_name = (TextView) itemView.findViewById(R.id.pay_name);
        }
    }

    /**
     * item点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
