/*
 * Shows a list of text labels in a RecyclerView and reports a tapped row to a registered listener
 * as a 1-based position. updateTagsToList appends labels to the shared mTags list and refreshes.
 * onBindViewHolder and getItemCount both read mTags, so the row count always equals the list size.
 * A listener is optional: without one, taps only reach the tracking helper.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SpotPositionAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;
    /**
     * Public and only ever appended to within this class, so calling updateTagsToList twice shows
     * both batches one after the other.
     */
    public List<String> mTags = new ArrayList<>();
    private Context context;
    private PositionClickListener mPositionClickListener;

    public SpotPositionAdapter(Context context){
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public interface PositionClickListener{
        void onPositionClick(int position);

    }

    /**
     * A null argument adds four labels taken from string resources; a non-null list is appended as
     * given, and an empty list adds nothing but still triggers a refresh.
     */
    public void updateTagsToList(@Nullable List<String> mList){
        if(mList != null){
            this.mTags.addAll(mList);
        }else{
            List<String> list = new ArrayList<>();
            list.add(context.getResources().getString(R.string.spot_tab_all_position));
            list.add(context.getResources().getString(R.string.market_type_all_position_2));
            list.add(context.getResources().getString(R.string.market_type_all_position_3));
            list.add(context.getResources().getString(R.string.market_type_all_position_4));
            this.mTags.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addPositionClickListener(PositionClickListener positionClickListener){
        this.mPositionClickListener = positionClickListener;
    }

    public class AllTabsViewHolder extends RecyclerView.ViewHolder {

        private TextView txt;

        AllTabsViewHolder(View itemView) {
            super(itemView);
            txt = itemView.findViewById(R.id.tabs_txt);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AllTabsViewHolder(layoutInflater.inflate(R.layout.item_spot_position, null,false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final AllTabsViewHolder holder= (AllTabsViewHolder) viewHolder;
        String tab=mTags.get(i);
        // For a null or empty label the holder is left untouched, so it keeps whatever text and
        // click listener it had from an earlier bind.
        if(!Misc.isEmptyOrNull(tab)){
            holder.txt.setText(tab);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // listener receives a 1-based position
                    if (mPositionClickListener != null){
                        // i is the position captured when the row was bound, shifted by one; for
                        // example the third row (i = 2) reports 3.
                        mPositionClickListener.onPositionClick(i+1);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mTags.size();
    }
}
