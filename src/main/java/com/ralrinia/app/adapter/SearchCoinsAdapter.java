/*
 * Lists the coins found by a user coin search; each row has an icon, a name, a title, and either
 * an "add" button or an "added" label. update replaces the list and redraws. onBindViewHolder
 * picks the icon for the current theme and chooses between button and label from the coin's show
 * flag. Tapping "add" marks the coin as shown in the data, switches the row at once and reports
 * its position to the OnItemChangedListener, which must be set before any tap.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.SearchUserCoinsTask;
import com.ralrinia.app.util.AppTheme;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class SearchCoinsAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from update; null until then, which counts as zero rows.
     */
    private List<SearchUserCoinsTask.CoinBean> list;
    private Context context;

    public SearchCoinsAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.mOnItemChangedListener = onItemChangedListener;
    }

    private OnItemChangedListener mOnItemChangedListener;

    public interface OnItemChangedListener {
        void onItemChanged(int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressSearchHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_item_search_coin, parent, false));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        AddressSearchHolder vh = (AddressSearchHolder) holder;
        SearchUserCoinsTask.CoinBean data = list.get(position);
        // The dark theme uses the coin's black icon; any other theme uses the regular one.
        ImageLoader.getInstance().displayImage((AppTheme.DARK == Config.getInstance().getThemePreference() ? data.getBlackIcon() : data.getIcon()), vh.coin_image);
        vh.title_textview.setText(data.getName());
        vh.fulltitle_textview.setText(data.getTitle());
        // The tag carries the row's current position to the click listener, which is created once
        // in the holder constructor.
        vh.addBtnTextView.setTag(position);
        // A show value of 0 means not yet added; any other value counts as added.
        if (data.getShow() == 0) {
            vh.addBtnTextView.setVisibility(View.VISIBLE);
            vh.addedTextView.setVisibility(View.GONE);
        } else {
            vh.addBtnTextView.setVisibility(View.GONE);
            vh.addedTextView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    public class AddressSearchHolder extends RecyclerView.ViewHolder {
        private TextView title_textview;
        private TextView fulltitle_textview;
        private ImageView coin_image;
        private TextView addBtnTextView;
        private TextView addedTextView;


        public AddressSearchHolder(View itemView) {
            super(itemView);
            title_textview = (TextView) itemView.findViewById(R.id.title_textview);
            fulltitle_textview = (TextView) itemView.findViewById(R.id.fulltitle_textview);
            coin_image = (ImageView) itemView.findViewById(R.id.coin_image);
            addBtnTextView = (TextView) itemView.findViewById(R.id.add_btn_textview);
            addedTextView = (TextView) itemView.findViewById(R.id.added_textview);

            // Registered once per row view, so it reads the position from the tag instead of
            // capturing one.
            addBtnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Writing the flag into the data keeps the "added" state when the row is
                    // rebound after scrolling.
                    list.get(position).setShow(1);
                    addBtnTextView.setVisibility(View.GONE);
                    addedTextView.setVisibility(View.VISIBLE);
                    mOnItemChangedListener.onItemChanged(position);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }



    }

    /**
     * Stores the given list itself, so the click handler's setShow also changes the objects the
     * caller holds.
     */
    public void update(List<SearchUserCoinsTask.CoinBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }


}
