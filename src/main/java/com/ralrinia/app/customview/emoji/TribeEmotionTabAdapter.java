/*
 * Turns an array of drawable ids into tab icons loaded with Glide and draws a circle background
 * behind the selected tab. selectedPos changes either on a tab click, after the position is sent
 * to OnItemClickListener, or from outside through updateSelectedPos. Both paths redraw every row
 * with notifyDataSetChanged.
 */
package com.ralrinia.app.customview.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class TribeEmotionTabAdapter extends RecyclerView.Adapter{
    private List<Integer> mData = new ArrayList<>();
    private int selectedPos = 0;
    private OnItemClickListener itemClickListener;
    private Context mContext;

    /**
     * A null array gives zero tabs; the ids are copied in order, so tab i shows the i-th id.
     */
    public TribeEmotionTabAdapter(Context context, int[] idArrResArray) {
        mContext = context;
        if (idArrResArray != null) {
            for (int id : idArrResArray) {
                mData.add(id);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_emotion_tab_layout, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder tabHolder = (Holder) holder;
        Glide.with(mContext)
                .load(mData.get(position))
                .into(tabHolder.tabIcon);

        tabHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position captured at bind time is reported, with an empty string as the
                    // second argument.
                    itemClickListener.onItemClick(position, "");
                    // The selection only changes when a listener is set; without one, clicks do
                    // nothing.
                    selectedPos = position;
                    notifyDataSetChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A recycled row that was previously selected must have its background cleared, hence the
        // explicit reset to 0 in the other branch.
        if (selectedPos == position) {
            tabHolder.itemView.setBackgroundResource(R.drawable.circle_shape_emojj_tab);
        } else {
            tabHolder.itemView.setBackgroundResource(0);
        }
    }

    public void updateSelectedPos(int position) {
        selectedPos = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView tabIcon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tabIcon = itemView.findViewById(R.id.tab_icon);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String desc);
    }
}
