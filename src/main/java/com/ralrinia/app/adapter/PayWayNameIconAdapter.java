/*
 * Shows payment types as icon plus title for one currency and reports the chosen type object on
 * click. refresh stores the row names and copies the types of the first currency entry that
 * matches ignoring case into the payment field. Binding looks each name up in that copy and stores
 * the index of the match as the row view's tag, clearing it first. The click handler, attached
 * once per holder in its constructor, turns the tag back into the type object and passes it to the
 * listener.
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
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;

public class PayWayNameIconAdapter extends RecyclerView.Adapter<PayWayNameIconAdapter.ViewHolder> {
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Row names; null until refresh, so getItemCount is 0 before then.
     */
    private List<String> types;
    //支付方式
    List<OTCPayment.PaymentTypeDao> payment = new ArrayList<>();

    public PayWayNameIconAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public interface OnItemClickListener {
        void onClick(OTCPayment.PaymentTypeDao paymentTypeDao);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_pay_way_name_icon, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PayWayNameIconAdapter.ViewHolder holder, int position) {
        String name = types.get(position);
        String icon = "";
        String title = "";
        // Cleared first because holders are reused: a row whose name matches no type must not
        // inherit the index of the row that was bound into this view before.
        holder.itemView.setTag(null);
        // There is no break, so the last matching index wins. With no match, icon and title stay
        // empty and the tag stays null, which disables the click.
        for (int j = 0; j < payment.size(); j++) {
            OTCPayment.PaymentTypeDao item = payment.get(j);
            if (item.getType().toUpperCase().equals(name.toUpperCase())) {
                icon = item.getIcon();
                title = item.getTitle();
                holder.itemView.setTag(j);
            }
        }
        //支付方式
        BKGlideHelper.loadImage(mContext, icon, holder.pay_image);
        holder.pay_name.setText(title);
    }

    public void refresh(List<String> types, List<OTCPayment> otcPaymentList, String currency) {
        // There is no null check here: otcPaymentList must not be null, and currency must not be
        // null while that list has entries.
        this.types = Misc.getDistinctByFor(types);
        // When no currency matches, payment keeps the types from the previous refresh.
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
        TextView pay_name;

        public ViewHolder(View itemView) {
            super(itemView);
            pay_image = (ImageView) itemView.findViewById(R.id.pay_image);
            pay_name = (TextView) itemView.findViewById(R.id.pay_name);
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // the tag is only set when a matching payment type was found
                    if (onItemClickListener != null && v.getTag() != null && (Integer) v.getTag() < payment.size()) {
                        // The size check drops a tag written before a later refresh shrank
                        // payment. For example, a tag of 3 is ignored once payment holds only 2
                        // entries.
                        onItemClickListener.onClick(payment.get((Integer) v.getTag()));
                    }
                }
            });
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
