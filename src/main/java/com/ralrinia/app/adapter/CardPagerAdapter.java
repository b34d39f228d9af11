/*
 * Feeds a ViewPager with wallet cards, each showing a wallet name and either its formatted balance
 * or a mask. addCardItem keeps mData and mViews the same length, so instantiateItem can store each
 * page's CardView at its index and destroyItem can clear it. getCardViewAt exposes those stored
 * views through ICards. mCurrencyPosition picks the highlighted card. Because getItemPosition
 * returns POSITION_NONE, a data change followed by notifyDataSetChanged rebuilds every page.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.assets.ScatteredExchangeActivity;
import com.ralrinia.app.protocol.btckan.common.dao.CardItem;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements ICards, View.OnClickListener {

    private List<CardItem> mData;
    private float mBaseElevation;
    private List<CardView> mViews;
    private Activity mContext;
    /**
     * Index of the card drawn with the selected background; 0 by default.
     */
    private int mCurrencyPosition = 0;

    private OnItemClickListener mOnItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setCurrencyPosition(int position) {
        mCurrencyPosition = position;
    }

    public CardPagerAdapter(Activity context) {
        mContext = context;
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
    }

    public void addCardItem(CardItem item) {
        // The null placeholder keeps mViews index-aligned with mData, so the set call in
        // instantiateItem stays in range.
        mViews.add(null);
        mData.add(item);
    }

    public void removeAllCardItems() {
        if (mData.isEmpty())
            return;

        // Both lists are cleared together to keep their indexes aligned.
        mViews.clear();
        mData.clear();
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for a page that is not currently instantiated.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        if (mData == null)
            return 0;
        return mData.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.wallet_card_item, container, false);
        // The page is added to the container before binding, and the same view is returned as the
        // page key, which isViewFromObject relies on.
        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        IconTextView icon = (IconTextView) view.findViewById(R.id.ic_enter);
        ViewGroup smashCoinLayout = (ViewGroup) view.findViewById(R.id.smash_coin_layout);

        // With mCurrencyPosition 2, only the third card gets the selected background; both
        // drawables are resolved from theme attributes.
        if (mCurrencyPosition == position) {
            cardView.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.bg_card_blue_select)));
        } else {
            cardView.setBackground(mContext.getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.bg_card_blue_un_select)));
        }

        View spaceView = (View) view.findViewById(R.id.space);

        // The first card shows smashCoinLayout, which opens ScatteredExchangeActivity, and hides
        // the enter icon and spacer. Other cards make that layout invisible, so it still takes up
        // space, and show the icon and spacer.
        if (position == 0) {
            icon.setVisibility(View.INVISIBLE);
            spaceView.setVisibility(View.GONE);
            smashCoinLayout.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            smashCoinLayout.setVisibility(View.INVISIBLE);
        }

        smashCoinLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                ScatteredExchangeActivity.startActivity(mContext);
            }
        });

        view.setOnClickListener(this);
        // onClick reads this page index tag.
        view.setTag(position);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The bounds check matters because removeAllCardItems may have emptied mViews before the
        // pager destroys its old pages.
        if (position < mViews.size()) {
            mViews.set(position, null);
        }
    }

    private void bind(CardItem item, View view) {
        TextView titleTextView = (TextView) view.findViewById(R.id.wallet_name);
        TextView contentTextView = (TextView) view.findViewById(R.id.wallet_money);
        titleTextView.setText(item.getName());
        if (item.isVisible()) {
            // The currency text goes directly before the formatted amount with no separator.
            contentTextView.setText(item.getCurrency() + FormatUtils.formatAsset(item.getMoney()));
        } else {
            // Hidden balances show a fixed mask instead of the amount.
            contentTextView.setText("******");
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page fills the pager's full width.
        return 1f;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        if (mOnItemClickListener != null) {
            // Only taps on pages 1 and 2 reach the listener; taps on any other page, including
            // page 0, are only tracked.
            if (tag == 1) {
                mOnItemClickListener.onItemClick(v, 1);
            } else if (tag == 2) {
                mOnItemClickListener.onItemClick(v, 2);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
