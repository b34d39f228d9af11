/*
 * Holds one row view and looks up its BKGifImageView with id pic once, so adapters binding images
 * can reuse it without repeated findViewById calls.
 */
package com.ralrinia.app.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKGifImageView;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    BKGifImageView mPic;

    public ImageViewHolder(@NonNull View itemView) {
        super(itemView);
        mPic = (BKGifImageView)itemView.findViewById(R.id.pic);
    }
}
