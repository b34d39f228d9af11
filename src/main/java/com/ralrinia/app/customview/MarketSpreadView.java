/*
 * Shows one market as a row with logo, title, last price and percent change, and colours the price
 * and change by rise or fall. refreshView stores the given MarketInfoDao before any drawing, and
 * both click listeners read that field later. So clicks act on the most recent data even when
 * drawing was skipped. Price precision comes from a market-config lookup by market id and is 0
 * when none is found. The reference price for the change is chosen by Config's change type.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.main.MainActivity;
import com.ralrinia.app.main.quotes.QuotesDetailActivity;
import com.ralrinia.app.protocol.btckan.common.dao.MarketInfoDao;
import com.ralrinia.app.protocol.marketconfig.MarketDao;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;

public class MarketSpreadView extends RelativeLayout {
    public ImageView logo;
    public TextView coin;
    public TextView price;
    public TextView diff;
    public TextView exchangeBtn;
    /**
     * Set only by refreshView and null until the first call, so before then both click handlers do
     * nothing.
     */
    private MarketInfoDao marketInfoDao = null;

    public MarketSpreadView(Context context) {
        this(context, null);
    }

    public MarketSpreadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarketSpreadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot true, so the returned view is this layout and the ids below
        // are found among its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.market_spread_view, this, true);
        logo = (ImageView) view.findViewById(R.id.logo);
        coin = (TextView) view.findViewById(R.id.coin);
        price = (TextView) view.findViewById(R.id.price);
        diff = (TextView) view.findViewById(R.id.diff);
        exchangeBtn = (TextView) view.findViewById(R.id.exchange_btn);
        exchangeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Needs the same price and coin that refreshView needs before it draws, so the
                // button acts only on data that could have been shown.
                if (marketInfoDao != null && marketInfoDao.getPrice() != null && marketInfoDao.getCoin() != null) {
                    // The pair id reaches MainActivity through the Config singleton, not the
                    // intent; the extras carry only the intent and action types.
                    Config.getInstance().tradePair = marketInfoDao.getCoin().getId();
                    Intent it = new Intent();
                    it.setClass(getContext(), MainActivity.class);
                    it.putExtra("intent_type", "notification");
                    it.putExtra("action_type", "trade_index");
                    getContext().startActivity(it);
                }
            }
        });

        // A click on the whole row opens the quote detail by market id and needs only the coin,
        // not the price.
        setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (marketInfoDao != null && marketInfoDao.getCoin() != null) {
                    QuotesDetailActivity.startActivity(getContext(), marketInfoDao.getCoin().getMarketId());
                }
            }
        });
    }

    public void refreshView(MarketInfoDao marketInfoDao) {
        // Stored before the context check, so the click handlers use the new data even when the
        // views below are not updated.
        this.marketInfoDao = marketInfoDao;

        // When Misc reports the context unfit for Glide, no text, colour or image changes.
        if (!Misc.isValidContextForGlide(getContext())) {
            return;
        }

        // If the data, its price or its coin is null, every view keeps its previous content.
        if (marketInfoDao != null && marketInfoDao.getPrice() != null && marketInfoDao.getCoin() != null) {
            Glide.with(getContext()).load(marketInfoDao.getImage()).centerCrop().into(logo);

            MarketDao marketDao = BKMarketConfigDBManager.getInstance().getMarketDao(marketInfoDao.getCoin().getMarketId());
            // Stays 0 when the market config or its precision is missing.
            int precision = 0;
            if (marketDao != null && marketDao.getPrecision() != null) {
                precision = marketDao.getPrecision().getOriginalFloat();
            }

            coin.setText(marketInfoDao.getTitle());
            price.setText(FormatUtils.formatOriginalPrice(marketInfoDao.getPrice().getLast(), precision));

            // This first value is always replaced by the switch below.
            double init_price = marketInfoDao.getPrice().getOpen();
            // Reference price depends on the configured change type
            switch (Config.getInstance().getChgType()) {
                // Change type 0 uses the 24-hour open, 1 uses the plain open, and any other value
                // uses the UTC open.
                case 0:
                    init_price = marketInfoDao.getPrice().getOpen_24();
                    break;
                case 1:
                    init_price = marketInfoDao.getPrice().getOpen();
                    break;
                default:
                    init_price = marketInfoDao.getPrice().getOpen_utc();
                    break;
            }

            try {
                // For example, a last price of 105 with a reference of 100 gives (105 - 100) / 100
                // = 0.05 before percent formatting.
                double pre = (marketInfoDao.getPrice().getLast() - init_price) / init_price;
                String diffStr = Misc.Double2Percent(pre);
                diff.setText(diffStr);

                // The sign is read from the formatted text: any "-" gives the fall colour, and
                // zero counts as a rise.
                if (diffStr.contains("-")) {
                    diff.setTextColor(Config.getInstance().getFallColor());
                    price.setTextColor(Config.getInstance().getFallColor());
                } else {
                    diff.setTextColor(Config.getInstance().getRiseColor());
                    price.setTextColor(Config.getInstance().getRiseColor());
                }
            }catch(Exception e){
                // Any exception from the calculation or formatting shows 0.00% in the rise colour,
                // and the price text set above stays.
                diff.setText("0.00%");
                diff.setTextColor(Config.getInstance().getRiseColor());
                price.setTextColor(Config.getInstance().getRiseColor());
            }

        }
    }

    /**
     * This holds because the listeners are set only in init; calling setOnClickListener later
     * would make the view clickable again.
     */
    public void disableClickable(){
        setClickable(false);
        exchangeBtn.setClickable(false);
    }
}
