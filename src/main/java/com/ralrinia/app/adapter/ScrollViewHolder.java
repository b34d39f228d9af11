/*
 * Holds the views of a row that combines a header, carrying a title and a "more" control, with a
 * nested list. The views are looked up once, in the constructor. The fields are package-private so
 * adapters in this package can fill them and wire their clicks.
 */
package com.ralrinia.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.MyRecyclerView;
import com.joanzapata.iconify.widget.IconTextView;

public class ScrollViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout mHeader;
    MyRecyclerView mRecyclerView;
    TextView mTitle;
    IconTextView mMore;
    LinearLayout mMoreLayout;
    View mSpace;

    public ScrollViewHolder(View itemView) {
        super(itemView);

        mTitle = itemView.findViewById(R.id.tribe_title);
        mMore = itemView.findViewById(R.id.more);
        mSpace = itemView.findViewById(R.id.space_divider);
        mHeader = itemView.findViewById(R.id.header);
        mRecyclerView = itemView.findViewById(R.id.tribes);
        mMoreLayout = itemView.findViewById(R.id.more_layout);
    }
}
