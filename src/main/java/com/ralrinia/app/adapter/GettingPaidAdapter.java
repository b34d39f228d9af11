/*
 * Lists payment methods with an icon, title and subtitle per row. The list is passed to the
 * constructor and kept by reference; after changing it, the caller must call refresh to redraw the
 * rows. Each bind stores the position in the row's tag and installs a click listener. On click,
 * the listener looks up the payment at that tagged index and passes the item, not its index, to
 * OnItemClickListener.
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
import com.ralrinia.app.protocol.btckan.common.dao.OtcOrderDetailDao;
import com.ralrinia.app.util.BKGlideHelper;

import java.util.List;

public class GettingPaidAdapter extends RecyclerView.Adapter<GettingPaidAdapter.ViewHolder> {

    private Context mContext;
    private List<OtcOrderDetailDao.PaymentsDao> payments;
    private OnItemClickListener onItemClickListener;

    public GettingPaidAdapter(Context context, List<OtcOrderDetailDao.PaymentsDao> payments) {
        mContext = context;
        // Kept by reference, not copied; a null list displays as empty.
        this.payments = payments;
    }

    @NonNull
    @Override
    public GettingPaidAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_getting_paid, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GettingPaidAdapter.ViewHolder holder, int position) {
        // The click listener below reads this tag, so it must be set before the row can be
        // clicked.
        holder.itemView.setTag(position);
        OtcOrderDetailDao.PaymentsDao paymentsDao = payments.get(position);
        BKGlideHelper.loadImage(mContext, paymentsDao.getIcon(), holder.pay_image);
        holder.pay_name.setText(paymentsDao.getTitle());
        holder.pay_message.setText(paymentsDao.getSubtitle());
        // Replaced on every bind. The index comes from the view's tag at click time, and the
        // payment is read from the list as it is then.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(payments.get((int) v.getTag()));
                }
            }
        });
    }

    /**
     * Rebinds every row. This is the only way the adapter learns that the shared list has changed.
     */
    public void refresh() {
        notifyDataSetChanged();

    }

    public boolean isEmpty() {
        // Goes through getItemCount, so a null list also counts as empty.
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        if (null == payments) {
            return 0;
        }
        return payments.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView pay_image;

        TextView pay_name;
        TextView pay_message;

        public ViewHolder(View v) {
            super(v);

            pay_image = v.findViewById(R.id.pay_image);
            pay_name = v.findViewById(R.id.pay_name);
            pay_message = v.findViewById(R.id.pay_message);
        }
    }

    public interface OnItemClickListener {
        /**
         * Receives the payment entry itself rather than its position.
         */
        void onClick(OtcOrderDetailDao.PaymentsDao paymentsDao);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
