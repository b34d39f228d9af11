/*
 * Renders featured content entries as cards with an image, title, tribe name, relative time and
 * view count, and forwards card taps to a listener. onBindViewHolder stores the position in the
 * card's view tag. onClick reads it back, calls the listener, then rebinds that card. The listener
 * has TribeRecyclerViewAdapter's OnItemClickListener type and is set through
 * setOnItemClickListener. A null entry, or one without a source widget, gets no text or image set.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.SourceDao;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class TribeFeaturedContentAdapter extends RecyclerView.Adapter<TribeFeaturedContentAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    /**
     * Typed as TribeRecyclerViewAdapter's listener interface, not the one declared in this class.
     */
    private TribeRecyclerViewAdapter.OnItemClickListener mOnItemClickListener = null;
    private List<SourceDao> mList = Collections.EMPTY_LIST;

    public TribeFeaturedContentAdapter(Context context) {
        mContext = context;
    }

    public void updateList(List<SourceDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context rather than the parent's, so rows use that
        // context's theme.
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_tribe_featured_contents, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // One listener serves all cards. The position comes from the view tag set at bind time.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // 注意这里使用getTag方法获取数据
        if (mOnItemClickListener != null) {
            // Unboxes the Integer position stored in onBindViewHolder. Without a listener, no
            // callback and no rebind happen.
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
            notifyItemChanged((int) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Refreshed on every bind, because recycled cards change position.
        holder.itemView.setTag(position);
        final SourceDao sourceDao = mList.get(position);
        if (sourceDao != null && sourceDao.getSourceWidget() != null) {
            holder.mTitle.setText(sourceDao.getSourceWidget().getWidget_title());
            holder.mPv.setText(String.valueOf(sourceDao.getSource_view_nums()));
            // The L suffix makes the product long, so seconds such as 1600000000 become
            // 1600000000000 ms without int overflow before Misc.getTimeDiff.
            holder.mTime.setText(Misc.getTimeDiff(sourceDao.getSourceCtime() * 1000L));
            // The group is optional. Without one, the tribe name view is not touched.
            if (sourceDao.getSourceWidget().getWidget_group() != null) {
                holder.mTribeName.setText(sourceDao.getSourceWidget().getWidget_group().getName());
            }

            // Loads only when Misc allows Glide to use the context and the first image URL is
            // non-empty. Only the first of widget_images is shown, with corner radius 4.
            if (Misc.isValidContextForGlide(mContext) && null != sourceDao.getSourceWidget().getWidget_images()
                    && !sourceDao.getSourceWidget().getWidget_images().isEmpty() &&
                    !Misc.isEmptyOrNull(sourceDao.getSourceWidget().getWidget_images().get(0))) {
                //默认4圆角
                BKGlideHelper.loadRoundImage(mContext, sourceDao.getSourceWidget().getWidget_images().get(0), 4, holder.mImage);
            } else {
                // Clears the picture so a recycled card does not show the previous entry's image.
                holder.mImage.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    static public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Accepts TribeRecyclerViewAdapter's listener type, matching the field.
     */
    public void setOnItemClickListener(TribeRecyclerViewAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImage;
        TextView mTitle;
        TextView mTribeName;
        TextView mTime;
        TextView mPv;
        LinearLayout mFooter;

        public ViewHolder(View itemView) {
            super(itemView);
            mImage = (ImageView) itemView.findViewById(R.id.image);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mTribeName = (TextView) itemView.findViewById(R.id.tribe_name);
            mTime = (TextView) itemView.findViewById(R.id.time);
            mPv = (TextView) itemView.findViewById(R.id.pv);
            mFooter = (LinearLayout) itemView.findViewById(R.id.footer);
        }
    }

}
