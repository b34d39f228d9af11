/*
 * Shows banner entries as FunctionView tiles with a title, an image and an optional NEW/HOT label
 * taken from the first extend entry. Tapping a tile opens its web page, or the login screen when
 * the banner needs login and the user is not logged in. onCreateViewHolder makes the adapter the
 * click listener, but every bind replaces it with a multi-click listener. The adapter's onClick
 * and OnItemClickListener therefore fire only for a view that has not been bound.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.FunctionView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BannerDao;
import com.ralrinia.app.util.BKTracker;
import com.ralrinia.app.util.BannerType;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class ActivityRelatedAdapter extends RecyclerView.Adapter<ActivityRelatedAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * updateList stores the caller's list itself, so clear() empties that same list object.
     */
    private List<BannerDao> mList = Collections.emptyList();
    private Context mContext;

    private OnItemClickListener mOnItemClickListener = null;

    public ActivityRelatedAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Reads the position tag that onBindViewHolder sets; it needs a view that has already been
     * tagged.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            int position = (Integer) v.getTag();
            mOnItemClickListener.onItemClick(v, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 创建一个回调接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Keeps a reference to the caller's list rather than copying it.
     */
    public void updateList(List<BannerDao> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void clear() {
        if (mList != null) {
            mList.clear();
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_activity_related, parent, false);
        v.setOnClickListener(this);
        return new ActivityRelatedAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Tags the view with its position, which onClick reads back.
        holder.itemView.setTag(position);
        final BannerDao dao = mList.get(position);
        if (dao != null) {
            holder.mFunction.setText(dao.getTitle());
            holder.mFunction.setImageUrl(dao.getImage());
            // Only the first extend entry is used, upper-cased: ["new", "x"] shows "NEW" on the
            // new background. Any other value, including "HOT", gets the hot background.
            if (dao.getExtend() != null && dao.getExtend().length != 0) {
                holder.mFunction.setActivityLabelVisibility(View.VISIBLE);
                holder.mFunction.setActivityLabel(dao.getExtend()[0].toUpperCase());
                switch (dao.getExtend()[0].toUpperCase()) {
                    case "NEW":
                        holder.mFunction.setActivityLabelBackground(R.drawable.shape_activity_label_new);
                        break;
                    case "HOT":
                    default:
                        holder.mFunction.setActivityLabelBackground(R.drawable.shape_activity_label_hot);
                        break;
                }
            } else {
                // With no extend entries, the label takes no space.
                holder.mFunction.setActivityLabelVisibility(View.GONE);
            }
        }
        // Replaces the adapter listener set in onCreateViewHolder. dao is captured per bind, so a
        // recycled view opens its current banner.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (dao == null) {
                    return;
                }
                // A banner with login flag 1 sends logged-out users to login. Otherwise the click
                // is tracked and the page opens with BannerType.MY_CENTER.
                if (dao.getLogin() == 1 && !Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(mContext);
                } else {
                    BKTracker.sendEvent(dao.getTitle(), "click", dao.getTitle(), 0L);
                    NewWebViewActivity.startActivity(mContext, dao, BannerType.MY_CENTER);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }


    @Override
    public long getItemId(int position) {
        // Each row's id is simply its index.
        return position;
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        FunctionView mFunction;


        public ViewHolder(View convertView) {
            super(convertView);
            mFunction = convertView.findViewById(R.id.function);
        }
    }
}
