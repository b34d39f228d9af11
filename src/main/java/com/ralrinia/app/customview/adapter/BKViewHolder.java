package com.ralrinia.app.customview.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BKRecyclerCommonAdapter; the adapter binds through its itemView.
 */
public class BKViewHolder extends RecyclerView.ViewHolder {

    public BKViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
