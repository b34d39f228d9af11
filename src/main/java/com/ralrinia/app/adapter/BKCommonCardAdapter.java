/*
 * Renders card rows, building each row from its column definitions and filling every column with a
 * value matched by key. updateList supplies both the row list and a flat value list.
 * onBindViewHolder walks a row's columns, finds each column's value through getListValue, and asks
 * BkChatCardHelper for a block view that it adds to the row's container. Tap and long-press
 * callbacks are set on every bound row, and the row's position is kept in the item view's tag.
 * mViewClickable is passed to every block built.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.bkChat.BkChatCardHelper;
import com.ralrinia.app.protocol.btckan.common.dao.CommonCardColDao;
import com.ralrinia.app.protocol.btckan.common.dao.CommonCardRowsDao;
import com.ralrinia.app.protocol.btckan.common.dao.CommonCardValueDao;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class BKCommonCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * TYPE_ZERO marks rows that are null or have no columns, and TYPE_ONE marks all other rows.
     */
    public static int TYPE_ZERO = 0, TYPE_ONE = 1;

    private Context mContext;

    private List<CommonCardRowsDao> mList = new ArrayList<>();
    private List<CommonCardValueDao> mListValue = new ArrayList<>();
    private onItemClickListener listener;
    private OnItemLongClickListener onItemLongClickListener;
    private boolean mViewClickable = true;

    public BKCommonCardAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's lists by reference rather than copying them, so later changes to them
     * appear the next time rows are bound.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateList(List<CommonCardRowsDao> list, List<CommonCardValueDao> valueList) {
        mList = list;
        mListValue = valueList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int pos) {

        CommonCardRowsDao dao = mList.get(pos);

        if (dao == null || dao.getCol() == null) {
            return TYPE_ZERO;
        }
        return TYPE_ONE;
    }

    /**
     * Every view type inflates the same single-row layout and gets a ViewHolderOne.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_common_card_type_one, parent, false);
        return (new ViewHolderOne(v));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CommonCardRowsDao dao = mList.get(position);
        // The position goes into the tag so that the view handed to the long-press listener
        // identifies its row.
        holder.itemView.setTag(position);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v);
                }
                // Returning false leaves the long press unconsumed, so a normal click can still
                // fire when the finger lifts.
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Listeners are attached before these checks, so rows without columns still respond to
        // taps even though they show no blocks.
        if (dao == null) return;
        if (dao.getCol() == null) return;

        if (holder instanceof ViewHolderZero) {

        } else if (holder instanceof ViewHolderOne) {
            ViewHolderOne ht = (ViewHolderOne) holder;
            // A recycled holder still holds the blocks of the row it showed before. Clearing first
            // stops blocks from piling up across binds.
            ht.mRoot.removeAllViews();
            // 生成item
            for (int i = 0; i < dao.getCol().size(); i++) {
                CommonCardColDao col = dao.getCol().get(i);
                // Each column becomes one block, and the value passed is null when no value shares
                // the column's key.
                View view = BkChatCardHelper.initBlockIntoCard(mContext, col, getListValue(col.getKey(), mListValue), mViewClickable);
                ht.mRoot.addView(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        return mList.size();
    }

    /**
     * A linear scan with no early exit. If several values share a key the last one wins, and no
     * match returns null; for keys a, b, a and key a, the third entry is returned.
     */
    private CommonCardValueDao getListValue(String key, List<CommonCardValueDao> list) {
        CommonCardValueDao data = null;
        for (CommonCardValueDao dd : list) {
            if (key.equals(dd.getKey())) {
                data = dd;
            }
        }
        return data;
    }

    public static class ViewHolderZero extends RecyclerView.ViewHolder {

        FrameLayout mRoot;

        public ViewHolderZero(View view) {
            super(view);
            mRoot = (FrameLayout) view.findViewById(R.id.root);
        }
    }

    public static class ViewHolderOne extends RecyclerView.ViewHolder {

        LinearLayout mRoot;

        public ViewHolderOne(View view) {
            super(view);
            mRoot = (LinearLayout) view.findViewById(R.id.root);
        }
    }

    public static class ViewHolderTwo extends RecyclerView.ViewHolder {

        LinearLayout mRoot;
        FrameLayout mContainerOne, mContainerTwo;
        View mGap;

        public ViewHolderTwo(View view) {
            super(view);
            mRoot = (LinearLayout) view.findViewById(R.id.root);
            mContainerOne = (FrameLayout) view.findViewById(R.id.container_one);
            mContainerTwo = (FrameLayout) view.findViewById(R.id.container_two);
            mGap = view.findViewById(R.id.gap);
        }
    }

    public static class ViewHolderThree extends RecyclerView.ViewHolder {

        LinearLayout mRoot;
        FrameLayout mContainerOne, mContainerTwo, mContainerThree;
        View mGap1, mGap2;

        public ViewHolderThree(View view) {
            super(view);
            mRoot = (LinearLayout) view.findViewById(R.id.root);
            mContainerOne = (FrameLayout) view.findViewById(R.id.container_one);
            mContainerTwo = (FrameLayout) view.findViewById(R.id.container_two);
            mContainerThree = (FrameLayout) view.findViewById(R.id.container_three);
            mGap1 = view.findViewById(R.id.gap1);
            mGap2 = view.findViewById(R.id.gap2);
        }
    }

    public static class ViewHolderMore extends RecyclerView.ViewHolder {

        LinearLayout mRoot;
        RecyclerView mMoreRv;

        public ViewHolderMore(View view) {
            super(view);
            mRoot = (LinearLayout) view.findViewById(R.id.root);
            mMoreRv = (RecyclerView) view.findViewById(R.id.more_rv);
        }
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Passed to each block built in onBindViewHolder, so a change affects only rows bound
     * afterwards.
     */
    public void setViewClickable(boolean isClickable) {
        this.mViewClickable = isClickable;
    }

    /**
     * Called with no arguments on any row tap; the tapped position is not passed.
     */
    public interface onItemClickListener {
        public void onItemClick();
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(View v);
    }
}
