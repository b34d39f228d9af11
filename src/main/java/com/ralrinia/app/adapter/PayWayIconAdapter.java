/*
 * Shows one icon per payment type name for a chosen currency. refresh takes the type names, which
 * become the rows, and from the per-currency payment list copies the types of the entry whose
 * currency matches into the payment field. onBindViewHolder then looks each name up in that copy,
 * ignoring case, to get its icon. Rows get no click handling here.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class PayWayIconAdapter extends RecyclerView.Adapter<PayWayIconAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Row names as returned by Misc.getDistinctByFor. This is null until the first refresh with
     * non-null arguments, so the adapter shows 0 rows before then.
     */
    private List<String> types;
    //支付方式
    List<OTCPayment.PaymentTypeDao> payment = new ArrayList<>();

    public PayWayIconAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pay_way_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayIconAdapter.ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        String name = types.get(position);
        String icon = "";
        // A name with no matching type keeps an empty icon string, and with several matches the
        // last one wins.
        for (int j = 0; j < payment.size(); j++) {
            OTCPayment.PaymentTypeDao item = payment.get(j);
            if (item.getType().toUpperCase().equals(name.toUpperCase())) {
                icon = item.getIcon();
            }
        }
        //支付方式
        BKGlideHelper.loadImage(mContext, icon, holder.pay_image);
    }

    public void refresh(List<String> types, List<OTCPayment> otcPaymentList, String currency) {
        // If either list is null, the previous rows and types are left untouched and nothing is
        // redrawn.
        if (types == null || otcPaymentList == null) {
            return;
        }
        this.types = Misc.getDistinctByFor(types);
        // Only the first entry whose currency matches ignoring case is used. If none matches,
        // payment keeps the types from the previous refresh. Example: currency "usd" matches an
        // entry whose currency is "USD", and that entry's types replace the old ones.
        for (int i = 0; i < otcPaymentList.size(); i++) {
            if (currency.toUpperCase().equals(otcPaymentList.get(i).getCurrency().toUpperCase())) {
                payment.clear();
                if (otcPaymentList.get(i) != null && otcPaymentList.get(i).getTypes() != null) {
                    payment.addAll(otcPaymentList.get(i).getTypes());
                }
                break;
            }
        }
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        if (types == null) {
            return 0;
        }
        return types.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pay_image;

        public ViewHolder(View itemView) {
            super(itemView);
            pay_image = (ImageView) itemView.findViewById(R.id.pay_image);
        }
    }
}
