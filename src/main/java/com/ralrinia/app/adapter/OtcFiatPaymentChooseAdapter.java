/*
 * Shows fiat payment methods as rows with an icon and a name, reports a tapped method to the
 * registered listener, and highlights the row whose payment type id matches the checked id. update
 * copies the given items into the adapter's own list and refreshes. setCheckedPaymentTypeId only
 * stores the id, so the highlight moves once rows are bound again, for example after the next
 * update.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.model.OtcPaymentBean;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OtcFiatPaymentChooseAdapter extends RecyclerView.Adapter {
    private List<OtcPaymentBean> mData = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Id of the highlighted method. While it is null no row matches, because equals against null
     * is false.
     */
    @Nullable
    private String paymentTypeId;

    public OtcFiatPaymentChooseAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_otc_fiat_payment_choose_layout, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder h = (Holder) holder;
        OtcPaymentBean bean = mData.get(position);

        Glide.with(mContext).load(bean.getIcon()).centerCrop().into(h.mLogoView);
        h.mNameTv.setText(bean.getName());

        // A new listener is attached on each bind and captures this row's bean, so the callback
        // gets the item shown rather than a position.
        h.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(bean);
                }
            }
        });

        // Calls equals on the bean's id, so each bean needs a non-null payment type id. Both
        // branches set background and badge so a reused row drops an earlier highlight.
        if (!bean.getPaymentTypeId().equals(paymentTypeId)) {
            h.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.otc_payment_choose_item_bg_normal));
            h.mCheckBadge.setVisibility(View.GONE);
        } else {
            h.itemView.setBackgroundResource(Misc.getThemeResource(mContext, R.attr.otc_payment_choose_item_bg_checked));
            h.mCheckBadge.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void update(List<OtcPaymentBean> list) {
        // A null list is ignored and keeps the current items, while an empty list clears them.
        if (list == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setCheckedPaymentTypeId(String id) {
        // Does not notify, so callers refresh the rows themselves or rely on a later update.
        this.paymentTypeId = id;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        private ImageView mLogoView;
        private TextView mNameTv;
        private ImageView mCheckBadge;

        public Holder(@NonNull View itemView) {
            super(itemView);
            mLogoView = itemView.findViewById(R.id.logo);
            mNameTv = itemView.findViewById(R.id.payment_name);
            mCheckBadge = itemView.findViewById(R.id.check_badge);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(OtcPaymentBean item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
