/*
 * Shows payment types as checkable rows with an icon, a name and a checkbox glyph. Tapping a row
 * toggles selection directly on the PaymentTypeDao objects the caller passed in. The caller
 * therefore reads the choice back from its own list, or counts it with getSelectedNum. A tap never
 * clears the last selected item, so once any type is selected at least one stays selected.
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

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.OTCPayment;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BKGlideHelper;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;


public class OTCCreateAdPayWayAdapter extends RecyclerView.Adapter<OTCCreateAdPayWayAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Holds the caller's objects; their selected flags are the only selection state and are
     * changed in place by row taps.
     */
    private List<OTCPayment.PaymentTypeDao> list = new ArrayList<>();

    public OTCCreateAdPayWayAdapter(Context context) {
        mContext = context;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_otc_create_pay_way, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        final OTCPayment.PaymentTypeDao paymentTypeDao = list.get(position);
        // With the dark theme preference the black icon variant is loaded, otherwise the normal
        // icon.
        BKGlideHelper.loadImage(mContext, Config.getInstance().getThemePreference() == AppTheme.DARK ? paymentTypeDao.getBlackIcon() : paymentTypeDao.getIcon(), holder.pay_image);

        holder.pay_name.setText(paymentTypeDao.getTitle());
        if (paymentTypeDao.isSelected()) {
            // The IconTextView draws the braced name as an icon glyph; both states use the same
            // blue colour, so only the glyph shows the difference.
            holder.checkbox.setText("{otc-check}");//选中
            holder.checkbox.setTextColor(mContext.getResources()
                    .getColor(R.color.blue));

        } else {
            holder.checkbox.setText("{bk-square-checkbox-unselected-thin}");//未选中
            holder.checkbox.setTextColor(mContext.getResources()
                    .getColor(R.color.blue));

        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                //只有一个不能取消选中
                if (!paymentTypeDao.isSelected()) {
                    paymentTypeDao.setSelected(!paymentTypeDao.isSelected());
                } else if (getSelectedNum() > 1) {
                    paymentTypeDao.setSelected(!paymentTypeDao.isSelected());
                }
                // Every row is redrawn because the tap changed a shared object, even when nothing
                // was toggled.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView pay_image;
        TextView pay_name;
        IconTextView checkbox;

        public ViewHolder(View itemView) {
            super(itemView);
            pay_image = itemView.findViewById(R.id.pay_image);
            pay_name = itemView.findViewById(R.id.pay_name);
            checkbox = itemView.findViewById(R.id.checkbox);


        }
    }


    public void refresh(List<OTCPayment.PaymentTypeDao> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * A linear scan over the list counts items whose selected flag is set; a null list gives 0.
     */
    public int getSelectedNum() {
        if (list == null)
            return 0;
        int count = 0;
        for (OTCPayment.PaymentTypeDao paymentTypeDao : list) {
            if (paymentTypeDao.isSelected())
                count++;
        }
        return count;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


}
