/*
 * Holds the error TextView, found once by id in the inflated row, for an adapter to fill.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;

public class ErrorViewHolder extends RecyclerView.ViewHolder {

    TextView mError;
    public ErrorViewHolder(View itemView) {
        super(itemView);
        mError = (TextView)itemView.findViewById(R.id.error);
    }
}
