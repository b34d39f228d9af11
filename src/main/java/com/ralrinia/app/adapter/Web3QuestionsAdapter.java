/*
 * Shows question-and-answer pairs as rows that expand and collapse on tap. The positions of
 * expanded rows are kept as strings in posList. A tap adds or removes the row's position and
 * rebinds only that row. Binding then shows or hides the answer and swaps the arrow icon to match.
 * update replaces the contents and redraws every row.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.GetDexWalletCheckUserTask;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class Web3QuestionsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<GetDexWalletCheckUserTask.Quesion> mData = new ArrayList<>();
    /**
     * Positions are stored as strings; update does not clear this list, so a row open at a given
     * position stays open after new data arrives.
     */
    private List<String> posList = new ArrayList<>();

    public Web3QuestionsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dex_questions_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder1 = (ViewHolder) holder;

        GetDexWalletCheckUserTask.Quesion quesion = mData.get(position);

        // The listener captures the position at bind time and is replaced on every bind, so it
        // follows whichever row the holder shows.
        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (posList.contains(String.valueOf(position))) {
                    posList.remove(String.valueOf(position));
                } else {
                    posList.add(String.valueOf(position));
                }

                // Rebinding just this row applies the new expanded or collapsed state without
                // redrawing the others.
                notifyItemChanged(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both branches set the icon and the visibility, so a recycled holder never keeps another
        // row's state.
        if (posList.contains(String.valueOf(position))) {
            holder1.folderIcon.setText("{bk-pull-to-up}");
            holder1.content.setVisibility(View.VISIBLE);
        } else {
            holder1.folderIcon.setText("{bk-pull-to-down}");
            holder1.content.setVisibility(View.GONE);
        }
        holder1.title.setText(quesion.q);
        holder1.content.setText(quesion.a);
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    /**
     * A null argument is ignored and the current rows are kept; otherwise the items are copied
     * into the adapter's own list.
     */
    public void update(List<GetDexWalletCheckUserTask.Quesion> quesions) {
        if (quesions == null) {
            return;
        }
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(quesions);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView folderIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            folderIcon = itemView.findViewById(R.id.folder_icon);
        }
    }
}
