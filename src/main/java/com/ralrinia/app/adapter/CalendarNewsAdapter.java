/*
 * Shows calendar news entries in rows, each with a time, an importance rating, an optional market
 * block and a title. The calendar type given to the constructor ("day", "week" or "month") decides
 * how each entry's time is formatted. The theme and the system language decide which notice icon
 * is put before titles of event type 3. Rows appear only after updateList supplies data; until
 * then the list is null and the count is zero. Row taps go to an OnItemClickListener with the
 * position taken from the row's tag, which onBindViewHolder sets.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.RatingStarView;
import com.ralrinia.app.protocol.btckan.GetCalendarNewsTask;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.List;

public class CalendarNewsAdapter extends RecyclerView.Adapter<CalendarNewsAdapter.ViewHolder> {
    /**
     * Formatter shared from DateFormatUtils rather than created for each adapter.
     */
    private SimpleDateFormat formatHHss = DateFormatUtils.simpleDateFormatHour;
    private List<GetCalendarNewsTask.CalendarNewsItem> mList;
    /**
     * Selects the time format in onBindViewHolder; it is matched against exact lower-case strings,
     * and any other value sets no time text.
     */
    private String mCalendarType;
    private Context context;

    public CalendarNewsAdapter(Context context, String calendarType) {
        this.context = context;
        mCalendarType = calendarType;
    }

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_calendar_news, parent, false);

        // The listener is attached once per created row, not on each bind, so it reads the
        // position from the view tag instead of capturing one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    int postion = (int) v.getTag();
                    mOnItemClickListener.onItemClick(v, postion);
                }
                // Tap tracking runs whether or not a listener is set.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set first so that a later tap on this recycled view reports the new position.
        holder.itemView.setTag(position);
        GetCalendarNewsTask.CalendarNewsItem item = mList.get(position);
        switch (mCalendarType) {
            case "day":
                // Entry times are in seconds and are multiplied by 1000 to get milliseconds, so 90
                // becomes 90000. Multiplying by a long literal makes the product a long, so large
                // second counts do not overflow int.
                holder.mTime.setText(formatHHss.format(item.getTime() * 1000l));
                break;
            case "week":
                // Week and month views both show month and day instead of the hour.
                holder.mTime.setText(DateFormatUtils.formatMonthAndDay(context, item.getTime() * 1000l));
                break;
            case "month":
                holder.mTime.setText(DateFormatUtils.formatMonthAndDay(context, item.getTime() * 1000l));
                break;
        }

        holder.mRatingBar.setRating(item.getImportance());
        // Entries without a relation hide the whole market block. The else branch matters because
        // a recycled row may still show a previous entry's market.
        if (item.getRelation() != null) {
            // The avatar loads with the application context, not the adapter's context.
            Glide.with(BtckanApplication.getAppContext()).load(item.getRelation().getAvatar()).into(holder.mMarketIc);
            holder.mMarket.setText(item.getRelation().getTitle());
            holder.mCoin.setText(item.getRelation().getName());
            holder.mLayoutMarket.setVisibility(View.VISIBLE);
        } else {
            holder.mLayoutMarket.setVisibility(View.GONE);
        }

        // Event type 3 gets a notice icon before the title
        if (item.getEventType() == 3) {
            // The braces hold markup that IconTextView parses: the icon name, a color resource and
            // a size. The dark theme uses a different color resource.
            if (Config.getInstance().getThemePreference() == AppTheme.DARK) {
                // Any language other than Chinese falls back to the English icon.
                if (Misc.getSystemLanguage().toLowerCase().equals("zh")) {
                    holder.mContent.setText("{ic-notice-zh @color/color_TB12 40sp}  " + item.getTitle());
                } else {
                    holder.mContent.setText("{ic-notice-en @color/color_TB12 40sp}  " + item.getTitle());
                }
            } else {
                if (Misc.getSystemLanguage().toLowerCase().equals("zh")) {
                    holder.mContent.setText("{ic-notice-zh @color/color_T12 40sp}  " + item.getTitle());
                } else {
                    holder.mContent.setText("{ic-notice-en @color/color_T12 40sp}  " + item.getTitle());
                }
            }
        } else {
            // All other event types show the plain title with no icon markup.
            holder.mContent.setText(item.getTitle());
        }

    }

    @Override
    public int getItemCount() {
        if (mList == null) return 0;
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTime;
        ImageView mMarketIc;
        TextView mMarket;
        TextView mCoin;
        IconTextView mContent;
        RatingStarView mRatingBar;
        ViewGroup mLayoutMarket;

        public ViewHolder(View v) {
            super(v);
            mTime = v.findViewById(R.id.time);
            mMarketIc = v.findViewById(R.id.market_ic);
            mMarket = v.findViewById(R.id.market);
            mCoin = v.findViewById(R.id.coin);
            mContent = v.findViewById(R.id.content);
            mRatingBar = v.findViewById(R.id.ratingBar);
            mLayoutMarket = v.findViewById(R.id.layout_market);
        }
    }

    public void updateList(List<GetCalendarNewsTask.CalendarNewsItem> list) {
        this.mList = list;
        notifyDataSetChanged();
    }
}
