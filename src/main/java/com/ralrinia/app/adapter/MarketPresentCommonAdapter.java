/*
 * Declares five item view-type codes, 0 to 4, and a plain holder class for each kind of row in a
 * market presentation list. As written, getItemViewType returns the base adapter's value, and the
 * item count is always 0, so RecyclerView never asks this adapter to create or bind a row.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MarketPresentCommonAdapter extends RecyclerView.Adapter {


    private Context context;

    /**
     * Codes 0 to 4; the base adapter's getItemViewType returns 0 for every position, which equals
     * DEFAULT_TYPE.
     */
    public static final int DEFAULT_TYPE = 0;
    public static final int LOGO_TYPE = 1;
    public static final int RANK_TYPE = 2;
    public static final int DATA_TYPE = 3;
    public static final int MARK_TYPE = 4;


    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // With a count of 0 the list stays empty, so onCreateViewHolder and onBindViewHolder are
        // never called.
        return 0;
    }


    /**
     * Each holder only passes its row view to the base class and keeps no view references of its
     * own.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class LogoViewHolder extends RecyclerView.ViewHolder {

        public LogoViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class RankViewHolder extends RecyclerView.ViewHolder {

        public RankViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class DataViewHolder extends RecyclerView.ViewHolder {

        public DataViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class MarkViewHolder extends RecyclerView.ViewHolder {

        public MarkViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
