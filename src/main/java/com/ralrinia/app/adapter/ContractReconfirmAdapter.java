/*
 * Lists title/content pairs on a confirmation screen, building each row from a map with the keys
 * "title" and "content". upDateList swaps in the caller's list itself and redraws every row. A row
 * whose title equals the localized liquidation-price string gets a dashed title. Tapping that
 * title opens a dialog with an explanation and one acknowledge button, while all other rows are
 * drawn undashed.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.DashTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ContractReconfirmAdapter extends RecyclerView.Adapter<ContractReconfirmAdapter.ViewHolder> {

    /**
     * After upDateList this is the caller's own list, which may be null. getItemCount and
     * onBindViewHolder treat null as empty.
     */
    private List<Map<String, String>> mDataList;

    private Context context;

    public ContractReconfirmAdapter(Context context) {
        this.context = context;

        mDataList = new ArrayList<>();
    }

    public void upDateList(List<Map<String, String>> dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_contratc_reconfirm, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mDataList != null) {
            Map<String, String> map = mDataList.get(position);
            // A null or empty map sets nothing, so the recycled row keeps whatever text it showed
            // last.
            if (map != null && !map.isEmpty()) {
                holder.mTitle.setText(map.get("title"));
                // The match compares against the localized resource text, so the caller must put
                // exactly that string under "title" for the dashed style and tip to appear.
                if (context.getResources().getString(R.string.future_liq_price).equals(map.get("title"))) {
                    holder.mTitle.setDashable(true);
                    // Each bind sets a new listener, replacing any earlier one on this view.
                    holder.mTitle.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            BKDialogManager.showBKDialog(context,
                                    "",
                                    context.getString(R.string.futures_tip_liq_price),
                                    new String[]{context.getString(R.string.public_notice_know)},
                                    new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            // Reports the button click to the analytics SDK after
                                            // the dialog is closed.
                                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                        }
                                    }}, 3);
                        }
                    });
                } else {
                    // Turns off dashing that a recycled row may carry from a liquidation-price
                    // row.
                    holder.mTitle.setDashable(false);
                }
                holder.mContent.setText(map.get("content"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list can be null after upDateList(null), which counts as zero rows.
        return mDataList == null ? 0 : mDataList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        DashTextView mTitle;
        TextView mContent;

        public ViewHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
            mContent = itemView.findViewById(R.id.content);
        }
    }

}
