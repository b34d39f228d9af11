/*
 * Binds a list of items to RecyclerView rows, inflating either one fixed layout or, with a
 * BKMultiTypeSupport, a layout chosen per item whose id doubles as the view type. getItemViewType
 * feeds that id to onCreateViewHolder, which inflates it into a BKViewHolder; onBindViewHolder
 * attaches the optional click and long-click listeners and then hands the item to the subclass's
 * convert. Listeners are read at bind time, so they must be set before rows are bound to affect
 * those rows.
 */
package com.ralrinia.app.customview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 基类适配器
 *
 * @param <T>
 */
public abstract class BKRecyclerCommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<T> mDataList;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;

    /**
     * 显示itemview的布局id
     */
    private int mViewHolderLayoutId;//单布局
    /**
     * When non-null, this selects multi-layout mode and overrides mViewHolderLayoutId.
     */
    private BKMultiTypeSupport mBKMultiTypeSupport;//多布局

    private OnItemClickListener mItemClickListener;
    private OnLongClickListener mLongClickListener;

    public BKRecyclerCommonAdapter(Context context, List<T> dataList, int viewHolderLayoutId) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mDataList = dataList;
        mViewHolderLayoutId = viewHolderLayoutId;
    }

    public BKRecyclerCommonAdapter(Context context, List<T> dataList, BKMultiTypeSupport<T> bkMultiTypeSupport) {
        this(context, dataList, -1);//因为是多布局，所以这里的布局资源设置为-1。因为是重载的构造方法，所以这里会调用自己的构造方法
        mBKMultiTypeSupport = bkMultiTypeSupport;
    }

    /**
     * 多布局时返回对应的布局id作为viewType
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Returning the layout id itself as the view type lets onCreateViewHolder inflate it
        // without a lookup; in single-layout mode every row gets the default type.
        if (mBKMultiTypeSupport != null)
            return mBKMultiTypeSupport.getLayoutId(mDataList.get(position), position);
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mBKMultiTypeSupport != null) {//多布局
            //这里的viewType就是getItemViewType返回的值
            mViewHolderLayoutId = viewType;
        }
        // In single-layout mode this is the constructor's id; attachToRoot false lets the
        // RecyclerView add the view itself.
        View itemView = mLayoutInflater.inflate(mViewHolderLayoutId, parent, false);
        return new BKViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The position passed on is the one captured when this row was bound.
                    mItemClickListener.onItemClick(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (mLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return mLongClickListener.onLongClick(position);
                }
            });
        }

        // convert runs on every bind, after the listeners are attached.
        convert(holder, mDataList.get(position));
    }

    /**
     * 具体的数据绑定
     *
     * @param holder
     * @param item
     */

    public abstract void convert(RecyclerView.ViewHolder holder, T item);

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (mDataList == null) return 0;
        return mDataList.size();
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        mLongClickListener = longClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLongClickListener {
        boolean onLongClick(int position);
    }

}
