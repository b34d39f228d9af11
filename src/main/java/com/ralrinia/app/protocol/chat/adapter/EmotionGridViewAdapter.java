/*
 * Shows one page of emotions as square ImageViews, each mItemWidth wide and high. getCount reports
 * one cell more than the names list. getView gives that extra last cell the delete icon, and every
 * other cell looks up its drawable by name in EmotionUtils.EMOTION_STATIC_MAP.
 */
package com.ralrinia.app.protocol.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralrinia.app.protocol.chat.util.EmotionUtils;

import java.util.List;

/**
 * One page of the emotion panel: the emotions of the page, then a delete key in the last cell.
 */
public class EmotionGridViewAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mEmotionNames;
    private final int mItemWidth;
    private final int mDeleteIcon;

    public EmotionGridViewAdapter(Context context, List<String> emotionNames, int itemWidth, int deleteIcon) {
        mContext = context;
        mEmotionNames = emotionNames;
        mItemWidth = itemWidth;
        mDeleteIcon = deleteIcon;
    }

    @Override
    public int getCount() {
        // One more cell for the delete key.
        return mEmotionNames.size() + 1;
    }

    @Override
    public String getItem(int position) {
        // Valid only for emotion cells. The last position is the delete key and has no entry in
        // mEmotionNames.
        return mEmotionNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already an ImageView. Otherwise a new one is
        // made.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        imageView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemWidth));
        // With 20 names, getCount is 21 and position 20 is the delete key. With an empty list, the
        // single cell is the delete key.
        if (position == getCount() - 1) {
            imageView.setImageResource(mDeleteIcon);
        } else {
            Integer res = EmotionUtils.EMOTION_STATIC_MAP.get(mEmotionNames.get(position));
            if (res != null) {
                imageView.setImageResource(res);
            } else {
                // Clearing is needed because a recycled view may still show the image of the cell
                // it held before.
                imageView.setImageDrawable(null);
            }
        }
        return imageView;
    }
}
