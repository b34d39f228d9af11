package com.ralrinia.app.adapter;

import android.app.Activity;
import android.view.View;

import com.ralrinia.app.protocol.btckan.common.dao.CardItem;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The wallet list's card pager: the wallet cards of CardPagerAdapter, with the selected card
 * highlighted and a tap on any card reported with its position.
 */
public class WalletCardAdapter extends CardPagerAdapter {

    private OnCardClickListener mOnCardClickListener;

    public interface OnCardClickListener {
        void onCardClick(View card, int position);
    }

    public WalletCardAdapter(Activity context) {
        super(context);
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        mOnCardClickListener = listener;
    }

    /**
     * Takes effect when the pages are rebuilt, on the next notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        setCurrencyPosition(position);
    }

    public void add(CardItem item) {
        addCardItem(item);
    }

    public void clear() {
        removeAllCardItems();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnCardClickListener != null) {
            mOnCardClickListener.onCardClick(v, (Integer) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
