/*
 * Shows a row of tappable cards, each with an optional title and icon, sized so that up to three
 * fit across the screen. The list given to the constructor is kept by reference, and freshData
 * refills it in place, recomputes the shared item width and redraws everything. One click listener
 * is attached to every card view. onBindViewHolder stores each card's data as the view tag, and
 * the listener reads that tag to log the tap and pass the card's type and param_id to
 * Misc.doActionByTypeId.
 */
package com.ralrinia.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.GetDynamicTabTask;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.QiNiuUtils;

import java.util.List;

public class DynamicCardAdapter extends RecyclerView.Adapter<DynamicCardAdapter.DynamicCardHolder> {

    protected List<GetDynamicTabTask.DynamicCardDao> mData;
    protected int itemWidth;
    /**
     * One instance serves all item views, so it finds the tapped card through the view tag set at
     * bind time rather than a captured position. Views without a card tag are ignored.
     */
    private OnMultiClickListener defaultCardClickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            Object tag = v.getTag();

            if (tag == null || !(tag instanceof GetDynamicTabTask.DynamicCardDao)) {
                return;
            }
            GetDynamicTabTask.DynamicCardDao data = (GetDynamicTabTask.DynamicCardDao) tag;
            BKSensorsManager.sendEvent("KStationTitleClick", new String[]{BKSensorsManager.getMarkerString("position", data.name)});

            // Only browser-type cards also record a screen view; the sensors event above is sent
            // for every tapped card.
            if ("browser".equals(data.type)) {
                GoogleAnalystics.sendScreen(Misc.getCurrentActivity(), GoogleAnalystics.KSITE_CATEGORY_TRENDING, this.getClass().getSimpleName());
            }

            Misc.doActionByTypeId(v.getContext(), data.type, data.param_id, null);
        }


    };
    public DynamicCardAdapter(@NonNull List<GetDynamicTabTask.DynamicCardDao> data) {
        this.mData = data;
        // The width starts as if there were three cards, whatever the list holds; freshData
        // recomputes it from the real count.
        itemWidth = calculateItemWidth(3);
    }

    public void freshData(List<GetDynamicTabTask.DynamicCardDao> data){
        // This clears the same list object the constructor received, so the caller's list is
        // emptied and refilled as well.
        mData.clear();
        mData.addAll(data);
        itemWidth = calculateItemWidth(data.size());
        notifyDataSetChanged();
    }

    /**
     * Clamps size to 1..3, then takes 2dp per card plus 20dp off the screen width and splits the
     * rest evenly. For 3 cards the margin is 26dp; if that converts to 78px on a 1080px screen,
     * each card is (1080 - 78) / 3 = 334px.
     */
    private int calculateItemWidth(int size){
        if(size <=0){
            size =1;
        }
        if(size > 3){
            size = 3;
        }
        return (BtckanApplication.mScreenWidth - Misc.dpToPx(2*size+ 10+10))/size;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @NonNull
    @Override
    public DynamicCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_card_layout, parent, false);
        itemView.setOnClickListener(defaultCardClickListener);
        return new DynamicCardHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DynamicCardHolder holder, int position) {
        // The width is set before the null check, so even a card with no data takes the current
        // shared width.
        holder.itemView.getLayoutParams().width = itemWidth;

        GetDynamicTabTask.DynamicCardDao data = mData.get(position);
        if (data == null) {
            return;
        }
        holder.itemView.setTag(data);
        loadText(holder.mCardText, data.name);

        loadImage(holder.mCardImage, data.icon);

    }

    private void loadText(TextView card, String text) {
        if (card == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            card.setVisibility(View.GONE);
        } else {
            card.setVisibility(View.VISIBLE);
            card.setText(text);
        }
    }

    private void loadImage(ImageView card, String imageUrl) {
        if (card == null) {
            return;
        }
        // The image is hidden when there is no URL or when the context can no longer host a Glide
        // load.
        if (!TextUtils.isEmpty(imageUrl)) {
            if (!Misc.isValidContextForGlide(card.getContext())) {
                card.setVisibility(View.GONE);
            } else {
                card.setVisibility(View.VISIBLE);
                BKGlideHelper.loadImage(card.getContext(), QiNiuUtils.getCropImageURL(imageUrl, "-size200"), card);
            }
        } else {
            card.setVisibility(View.GONE);
        }
    }

    public class DynamicCardHolder extends RecyclerView.ViewHolder {
        ImageView mCardImage;
        TextView mCardText;

        public DynamicCardHolder(@NonNull View itemView) {
            super(itemView);
            mCardImage = (ImageView) itemView.findViewById(R.id.card_image);
            mCardText = (TextView) itemView.findViewById(R.id.card_text);
        }
    }
}
