/*
 * Binds a list of recommended markets to rows. Each row shows an icon, a localized title, the last
 * price or a description, and a percentage change, plus a star button that adds the market to or
 * removes it from the user's custom tickers. The theme and the change basis are read from Config
 * once, in the constructor, so a later change to either setting only shows in a newly built
 * adapter. update() replaces the list and redraws every row. onBindViewHolder stores the row
 * position as the item view's tag, and the click handler created in ViewHolder reads it back to
 * find the item. The star goes through setSelection, which changes Config.customTickers locally
 * before the server request answers, and then the row is rebound so it reads the new state.
 */
package com.ralrinia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.VipAvatarView;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.common.dao.RecommendMarketDao;
import com.ralrinia.app.protocol.btckan.common.dao.SimpleTicker;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public class MarketRecommendAdapter extends RecyclerView.Adapter<MarketRecommendAdapter.ViewHolder> {
    private Context mContext;
    private List<RecommendMarketDao> mList;

    /**
     * Chooses the open price that the change is measured against: 0 uses getOpen_24, 1 uses
     * getOpen and 2 uses getOpen_utc. Any other value sets no change text, and the text is
     * coloured as unchanged.
     */
    private int chgType = 0;
    private int drawId = R.drawable.exchange_placeholder_light;
    private OnClickListener onClickListener;
    private boolean mShowIcon = true;
    private String mSensorsKey;
    private String mSensorsId;

    public MarketRecommendAdapter(Context context) {
        this.mContext = context;
        if (Config.getInstance().getThemePreference().getTheme() != R.style.AppThemeLight) {
            drawId = R.drawable.exchange_placeholder_dark;
        }
        chgType = Config.getInstance().getChgType();
    }

    /**
     * Passing false for showIcon hides the exchange icon in every row. The other constructor
     * leaves it shown.
     */
    public MarketRecommendAdapter(Context context, boolean showIcon) {
        this.mShowIcon = showIcon;
        this.mContext = context;
        if (Config.getInstance().getThemePreference().getTheme() != R.style.AppThemeLight) {
            drawId = R.drawable.exchange_placeholder_dark;
        }
        chgType = Config.getInstance().getChgType();
    }

    /**
     * Sent as secondary_pagetype in the collect and row-click analytics events. It stays null if
     * never set.
     */
    public void setSensorsKey(String sensorsKey) {
        this.mSensorsKey = sensorsKey;
    }

    /**
     * Sent as post_id in the same events as the sensors key.
     */
    public void setSensorsId(String sensorsId) {
        this.mSensorsId = sensorsId;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void update(List<RecommendMarketDao> list) {
        this.mList = list;
        this.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_market_recommend_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // The row click listener in ViewHolder reads this tag as an index into mList, so it must
        // be refreshed on every bind to match the recycled view's current item.
        viewHolder.itemView.setTag(position);

        RecommendMarketDao recommendMarketDao = mList.get(position);
        viewHolder.exchangeIcon.setVisibility(mShowIcon ? View.VISIBLE : View.GONE);
        viewHolder.exchangeIcon.setCircleAvatar(recommendMarketDao.getIcon(), null);

        // Misc.isChineseEnvironment picks the zh or en title. The same choice is repeated for the
        // analytics trade_name.
        final String coinName = Misc.isChineseEnvironment() ? recommendMarketDao.getTitle().getZh() : recommendMarketDao.getTitle().getEn();
        viewHolder.coinName.setText(coinName);

        // A missing ticker shows placeholders, resets the collect button and change colour, and
        // returns.
        final SimpleTicker ticker = recommendMarketDao.getTicker();
        // A missing ticker shows placeholders, resets the collect button and change colour, and
        // returns.
        if (ticker == null) {
            viewHolder.addBtn.setOnClickListener(null);
            viewHolder.addBtn.setText("{" + "cancel-collection" + "}");
            viewHolder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
            viewHolder.chg.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
            viewHolder.chg.setText("- -");
            viewHolder.price.setText("- -");
            final int darkRes = Misc.getThemeResource(mContext, R.attr.text_normal);
            viewHolder.price.setTextColor(BtckanApplication.getResourceColor(darkRes));
            return;
        }
        // Captured at bind time. A click requests the opposite state, and notifyItemChanged
        // rebinds the row, so the next click reads the updated state from Config rather than this
        // stale value.
        final boolean isAdded = Config.getInstance().isCustomTicker(ticker.getId());

        viewHolder.addBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // A logged-out user is sent to the login screen and nothing is toggled or
                // reported.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(mContext);
                    return;
                }
                setSelection(ticker.getId(), !isAdded);
                notifyItemChanged(viewHolder.getAdapterPosition());

                BKSensorsManager.sendEvent("KStationTitleMarketClick",
                        BKSensorsManager.getMarkerString("type", "collect"),
                        BKSensorsManager.getMarkerString("secondary_pagetype", mSensorsKey),
                        BKSensorsManager.getMarkerString("market_previous", "kstation_title"),
                        BKSensorsManager.getMarkerString("post_id", mSensorsId),
                        BKSensorsManager.getMarkerString("trade_name", coinName)
                );
            }
        });

        // The braces mark an icon name for IconTextView: the filled icon in orange when the market
        // is collected, the outline icon in the tertiary colour when it is not.
        if (isAdded) {
            viewHolder.addBtn.setText("{" + "collection" + "}");
            viewHolder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_orange)));
        } else {
            viewHolder.addBtn.setText("{" + "cancel-collection" + "}");
            viewHolder.addBtn.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
        }

        viewHolder.chg.setBackground(null);
        // For "market_new" items the change view is hidden and the price view shows the localized
        // description instead of a price. The change is still computed below.
        viewHolder.chg.setVisibility("market_new".equals(recommendMarketDao.getType()) ? View.GONE : View.VISIBLE);
        viewHolder.price.setText("market_new".equals(recommendMarketDao.getType()) ? (Misc.isChineseEnvironment() ? recommendMarketDao.getDesc().getZh() : recommendMarketDao.getDesc().getEn()) : FormatUtils.formatPrice(ticker.getLast(), 0));
        // change relative to the open price selected by chgType
        double rate = 0;
        // Example: last 110 and open 100 give (110 - 100) / 100 = 0.1, which Misc.Double2Percent
        // formats. A zero open shows "- -" and leaves rate at 0, which avoids dividing by zero.
        if (chgType == 0) {
            if (ticker.getOpen_24() != 0) {
                rate = (ticker.getLast() - ticker.getOpen_24()) / ticker.getOpen_24();
                viewHolder.chg.setText(Misc.Double2Percent(rate));
            } else {
                viewHolder.chg.setText("- -");
            }
        } else if (chgType == 1) {
            if (ticker.getOpen() != 0) {
                rate = (ticker.getLast() - ticker.getOpen()) / ticker.getOpen();
                viewHolder.chg.setText(Misc.Double2Percent(rate));
            } else {
                viewHolder.chg.setText("- -");
            }
        } else if (chgType == 2) {
            if (ticker.getOpen_utc() != 0) {
                rate = (ticker.getLast() - ticker.getOpen_utc()) / ticker.getOpen_utc();
                viewHolder.chg.setText(Misc.Double2Percent(rate));
            } else {
                viewHolder.chg.setText("- -");
            }
        }

        // Rate 0 covers a flat price, a zero open and an unknown chgType, and all get the neutral
        // tertiary colour. Rise and fall colours come from Config.
        if (rate > 0) {
            viewHolder.chg.setTextColor(Config.getInstance().getRiseColor());
        } else if (rate < 0) {
            viewHolder.chg.setTextColor(Config.getInstance().getFallColor());
        } else {
            viewHolder.chg.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_tertiary)));
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    /**
     * ViewHolder is an inner class rather than a static one, because its click listener reads
     * mList and mContext from the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView coinName;
        AppCompatTextView price;
        TextView chg;
        IconTextView addBtn;
        VipAvatarView exchangeIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            coinName = itemView.findViewById(R.id.coin_name);
            price = itemView.findViewById(R.id.price);
            chg = itemView.findViewById(R.id.chg);
            addBtn = itemView.findViewById(R.id.add_btn);
            exchangeIcon = itemView.findViewById(R.id.exchange_icon);
            // An empty H5 URL runs the native action. Otherwise, when doTribeActionByURL returns
            // false the URL opens in the in-app web view, and when it returns true the app has
            // handled it.
            itemView.setOnClickListener(view -> {
                // The position comes from the tag set in onBindViewHolder, not from
                // getAdapterPosition.
                final int position = (Integer) view.getTag();
                final RecommendMarketDao recommendMarketDao = mList.get(position);

                if (TextUtils.isEmpty(recommendMarketDao.getAction().getH5Url())) {
                    Misc.doActionNewMain(mContext, recommendMarketDao.getAction().getType(), recommendMarketDao.getAction().getParamId(), "");
                } else {
                    if (!Misc.doTribeActionByURL(mContext, recommendMarketDao.getAction().getH5Url())) {
                        NewWebViewActivity.startActivity(mContext, "", recommendMarketDao.getAction().getH5Url(), null, null, false, false);
                    }
                }

                BKSensorsManager.sendEvent("KStationTitleMarketClick",
                        BKSensorsManager.getMarkerString("type", "market"),
                        BKSensorsManager.getMarkerString("secondary_pagetype", mSensorsKey),
                        BKSensorsManager.getMarkerString("market_previous", "kstation_title"),
                        BKSensorsManager.getMarkerString("post_id", mSensorsId),
                        BKSensorsManager.getMarkerString("trade_name", Misc.isChineseEnvironment() ? recommendMarketDao.getTitle().getZh() : recommendMarketDao.getTitle().getEn())
                );
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Changes the local set first so rebinding shows the new state at once. The request code is 4
     * for add and 5 for remove. On success the callback shows a matching toast, and otherwise it
     * shows the server message.
     */
    public void setSelection(String id, boolean isAdd) {
        if (!isAdd) {
            Config.getInstance().customTickers.remove(id);
        } else {
            Config.getInstance().customTickers.add(id);
        }

        Misc.add_delete_customtickers(isAdd ? 4 : 5, id, mContext, (code, message, data) -> {
            if (Result.isSuccess(code)) {
                if (isAdd) {
                    Misc.showToast(mContext, R.string.add_custom_successs);
                } else {
                    Misc.showToast(mContext, R.string.market_deleted);
                }

            } else {
                Misc.showToast(mContext, message);
            }
        });
    }

    public interface OnClickListener {
        void onClick(RecommendMarketDao recommendMarketDao);
        void onCustomIconClick(RecommendMarketDao recommendMarketDao, View customView);
    }
}
