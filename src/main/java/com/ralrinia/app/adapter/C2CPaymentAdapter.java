/*
 * Shows a list of peer-to-peer payment methods, each row with the method's icon, its title and a
 * quoted price line. The caller fills the list through refresh and receives taps through an
 * OnItemClickListener. The row's adapter position is stored as the view tag during binding. The
 * click handler reads that tag back to look up the tapped entry in the current list.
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
import com.ralrinia.app.protocol.btckan.common.dao.OTCPriceDao;
import com.ralrinia.app.util.BKGlideHelper;

import java.util.ArrayList;
import java.util.List;

public class C2CPaymentAdapter extends RecyclerView.Adapter<C2CPaymentAdapter.ViewHolder> {

    /**
     * Starts as an empty list so counting works before the first refresh; refresh may later set it
     * to null, which getItemCount treats as zero rows.
     */
    List<OTCPriceDao.PaymentsDao> payment = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private Context mContext;

    public C2CPaymentAdapter(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public C2CPaymentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new C2CPaymentAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_c2c_payment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull C2CPaymentAdapter.ViewHolder holder, int position) {
        OTCPriceDao.PaymentsDao paymentsDao = payment.get(position);

        String icon = paymentsDao.getPayment().getIcon();
        String title = paymentsDao.getPayment().getTitle();
        // The click handler set up in ViewHolder reads this tag to find which entry was tapped, so
        // it must be set on every bind, including on recycled rows.
        holder.itemView.setTag(position);
        BKGlideHelper.loadImage(mContext, icon, holder.pay_image);
        holder.pay_name.setText(title);
        // For coin "BTC", price 7.1 and currency "CNY" this reads "1 BTC ≈ 7.1 CNY".
        holder.price_title.setText("1 " + paymentsDao.getCoin() + " ≈ " + paymentsDao.getPrice() + " " + paymentsDao.getCurrency());
    }

    public void refresh(List<OTCPriceDao.PaymentsDao> paymentList) {
        // Keeps the caller's list reference rather than copying it, then redraws every row.
        payment = paymentList;
        this.notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    @Override
    public int getItemCount() {
        if (payment == null) {
            return 0;
        }
        return payment.size();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        onItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onClick(OTCPriceDao.PaymentsDao paymentsDao);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pay_image;
        TextView pay_name, price_title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pay_image = itemView.findViewById(R.id.pay_image);
            pay_name = itemView.findViewById(R.id.pay_name);
            price_title = itemView.findViewById(R.id.price_title);

            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemClickListener != null) {
                        // The tag holds the position from the last bind, and the entry is looked
                        // up in whatever list is current at tap time.
                        onItemClickListener.onClick(payment.get((Integer) v.getTag()));
                    }
                }
            });
        }
    }

}
