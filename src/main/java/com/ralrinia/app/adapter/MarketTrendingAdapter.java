/*
 * Binds a ranked list of market tickers to list rows. update swaps in a new ticker list and
 * rereads the change basis from Config. getView then looks up each ticker's pair config and fills
 * the rank, symbol, localized coin name, a fiat-converted price, an original-currency price and a
 * percent change. Price colour comes from comparing each ticker's last price with the one stored
 * in priceMap when that row was last drawn, and updownMap keeps the last direction while the price
 * stays the same. setAutoRefresh turns that comparison on or off; when it is off, prices use the
 * neutral theme colours.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetMarketTrendingTask.MarketTrendingDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;
import com.ralrinia.app.util.UpDown;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketTrendingAdapter extends BaseAdapter {

    private List<MarketTrendingDao.TickerBean> data = new ArrayList<>();
    private Context mContext;
    /**
     * Last price each ticker id had when its row was last bound; written at the end of every
     * getView and read on the next one for that id.
     */
    private Map<String, Double> priceMap = new HashMap<>();
    /**
     * Last seen direction per ticker id (1 up, -1 down, 0 none), which lets a row keep its colour
     * when it is redrawn with an unchanged price.
     */
    private Map<String, Integer> updownMap = new HashMap<>();
    private boolean isAutoRefresh;
    /**
     * Opening price the percent change is measured from: 0 uses open_24, 1 uses open, 2 uses
     * open_utc; any other value shows a placeholder.
     */
    private int chgType;

    public MarketTrendingAdapter(Context context) {
        mContext = context;
        // Read here and again on every update, so a basis changed in Config applies when new data
        // arrives.
        chgType = Config.getInstance().getChgType();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_market_trending_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MarketTrendingDao.TickerBean dao = data.get(position);
        // A null config, or one missing its market or coin, sends the row to the "- -"
        // placeholders below, while the warning icon and percent are still set from the ticker
        // itself.
        MarketPairConfig market = BKMarketConfigDBManager.getInstance().getMarketAndCoin(dao.getId());

        if(dao.isException()){
            viewHolder.tickerWarning.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tickerWarning.setVisibility(View.GONE);
        }

        if (market != null && market.getMarket() != null && market.getCoin()!= null) {
            viewHolder.position.setText(position + 1 + "");
            viewHolder.coin.setText(market.getSymbol());
            // In a Chinese environment the coin name is used only if it holds at least one CJK
            // ideograph; otherwise the alternate name is shown.
            if (Misc.isChineseEnvironment()) {
                if (isChinese(market.getCoin().getName())) {
                    viewHolder.market.setText(market.getCoin().getName());
                } else {
                    viewHolder.market.setText(market.getCoin().getCoinNameOther());
                }
            } else {
                viewHolder.market.setText(market.getCoin().getName());
            }
            // Location type 0 puts the fiat-converted value in the main price and the
            // original-currency price, prefixed by the market currency symbol, on the second line;
            // other types swap the two and prefix the converted value with the CNY or USD symbol.
            // The conversion divides the last price by the pair's rate and multiplies by the
            // target rate, e.g. last 200, rate 2 and CNY rate 7 give 700, rounded to the market's
            // CNY precision.
            if (Config.getInstance().getLocationType()==0) {
                if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
                    viewHolder.price.setText(FormatUtils.formatPrice(dao.getLast() / RateUtil.getRate(dao.getId()) * RateUtil.getRate_CNY(dao.getId()), market.getMarket().getCNYPrecision()));
                }else{
                    viewHolder.price.setText(FormatUtils.formatPrice(dao.getLast() / RateUtil.getRate(dao.getId()) * RateUtil.getRate_USD(dao.getId()), market.getMarket().getUSDPrecision()));
                }
                viewHolder.secondPrice.setText(CurrencyType.fromCurrency(market.getMarket().getCurrency()).getSymbol() +FormatUtils.formatOriginalPrice(dao.getLast(), market.getMarket().getOriginalPrecision()));
            } else {
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    viewHolder.secondPrice.setText(CurrencyType.CNY.getSymbol() + FormatUtils.formatPrice(dao.getLast() / RateUtil.getRate(dao.getId()) * RateUtil.getRate_CNY(dao.getId()), market.getMarket().getCNYPrecision()));
                } else {
                    viewHolder.secondPrice.setText(CurrencyType.USD.getSymbol() + FormatUtils.formatPrice(dao.getLast() / RateUtil.getRate(dao.getId()) * RateUtil.getRate_USD(dao.getId()), market.getMarket().getUSDPrecision()));
                }
                viewHolder.price.setText(FormatUtils.formatOriginalPrice(dao.getLast(), market.getMarket().getOriginalPrecision()));
            }

            UpDown updownTag = UpDown.NORMAL;
            String id = dao.getId();

            // A direction only comes from a price change since the previous draw of the same id.
            // With no stored price the direction resets to 0, and a rise or fall sets UP or DOWN
            // and records it. An equal price reuses the recorded direction, so redraws between
            // refreshes, such as scrolling, keep the colour.
            if (isAutoRefresh) {
                if (priceMap.get(id) == null || !isAutoRefresh) {
                    updownMap.put(id,0);
                } else if (priceMap.get(id) < dao.getLast()) {
                    updownTag = UpDown.UP;
                    updownMap.put(id,1);
                } else if (priceMap.get(id) > dao.getLast()) {
                    updownTag = UpDown.DOWN;
                    updownMap.put(id,-1);
                } else if (updownMap.get(id) != null) {
                    if (updownMap.get(id) == 1) {
                        updownTag = UpDown.UP;
                    } else if (updownMap.get(id) == -1) {
                        updownTag = UpDown.DOWN;
                    }
                }
            } else {
                // With auto refresh off, directions are reset so that turning it back on starts
                // from no recorded direction.
                updownMap.put(id,0);
            }

            switch (updownTag) {
                case UP:
                    viewHolder.price.setTextColor(Config.getInstance().getRiseColor());
                    viewHolder.secondPrice.setTextColor(Config.getInstance().getRiseColor());
                    break;
                case DOWN:
                    viewHolder.price.setTextColor(Config.getInstance().getFallColor());
                    viewHolder.secondPrice.setTextColor(Config.getInstance().getFallColor());
                    break;
                case NORMAL:
                    viewHolder.price.setTextColor(BtckanApplication.getResourceColor(Misc.getThemeResource(mContext,R.attr.text_normal)));
                    viewHolder.secondPrice.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,R.attr.text_secondary)));
                    break;
            }


        } else {
            viewHolder.position.setText("- -");
            viewHolder.coin.setText("- -");
            viewHolder.market.setText("- -");
            viewHolder.secondPrice.setText("- -");
            viewHolder.price.setText("- -");
        }
        // Tickers flagged as exceptions get the neutral background and no percent, whether or not
        // their pair config was found.
        if(dao.isException()){
            viewHolder.percent.setBackgroundDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext,R.attr.layout_normal)));
            viewHolder.percent.setText("- -");
        }else{
            // Change is (last - open) / open for the chosen opening price, e.g. last 110 over open
            // 100 gives 0.1; a zero opening price falls through to the placeholder and avoids
            // dividing by zero.
            if(chgType==0&&(dao.getOpen_24()!=0)){
                double percent = (dao.getLast()-dao.getOpen_24())/dao.getOpen_24();
                setDiff(viewHolder.percent,percent);
            }else if(chgType==1&&(dao.getOpen()!=0)){
                double percent = (dao.getLast()-dao.getOpen())/dao.getOpen();
                setDiff(viewHolder.percent,percent);
            }else if(chgType==2&&(dao.getOpen_utc()!=0)){
                double percent = (dao.getLast()-dao.getOpen_utc())/dao.getOpen_utc();
                setDiff(viewHolder.percent,percent);
            }else{
                viewHolder.percent.setBackgroundDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext,R.attr.layout_normal)));
                viewHolder.percent.setText("- -");
            }
        }

        // The spacer is hidden only above the first row.
        if (position==0){
                viewHolder.space.setVisibility(View.GONE);
            }else{
                viewHolder.space.setVisibility(View.VISIBLE);
            }

        // Stored after colouring, so the comparison above sees the previous draw's price and not
        // this one.
        priceMap.put(dao.getId(), dao.getLast());

        return convertView;
    }

    /**
     * Picks the badge background from the sign in the formatted text rather than from the number,
     * so text without a plus or minus gets the neutral background. With green-rise off, the up and
     * down drawables are swapped for each sign.
     */
    public void setDiff(TextView textView, double percent){
        String percentStr = Misc.Double2Percent(percent);
        if(percentStr.contains("+")){
            if(Config.getInstance().isGreenRiseColor()){
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_up));
            }else{
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_down));
            }
        }else if(percentStr.contains("-")){
            if(Config.getInstance().isGreenRiseColor()){
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_down));
            }else{
               textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_up));
             }
          }else{
              textView.setBackgroundDrawable(mContext.getResources().getDrawable(Misc.getThemeResource(mContext,R.attr.layout_normal)));
          }
          textView.setText(percentStr);
     }

    /**
     * A null dao or null tickers list is ignored. The old list is emptied, and the adapter then
     * holds the dao's own tickers list rather than a copy.
     */
    public void update(MarketTrendingDao marketTrendingDao) {
        if (marketTrendingDao != null && marketTrendingDao.tickers != null) {
            chgType = Config.getInstance().getChgType();
            if(data!=null) {
                data.clear();
            }
            data = marketTrendingDao.tickers;
            notifyDataSetChanged();
        }
    }

    /**
     * True for characters from U+4E00 to U+9FA5, the CJK Unified Ideographs range.
     */
    public boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;
    }

    public boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        for (char c : str.toCharArray()) {
            if (isChinese(c)) {
                return true;// 有一个中文字符就返回
            }
        }
        return false;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        isAutoRefresh = autoRefresh;
    }

    /**
     * Changes the basis without calling notifyDataSetChanged, so visible rows keep their
     * percentages until they are rebound; the next update overwrites the value from Config.
     */
    public void setChgType(int chgType){
        this.chgType = chgType;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById; getView stores it as the
     * row view's tag.
     */
    class ViewHolder {
        TextView position;
        TextView coin;
        TextView market;
        TextView price;
        TextView secondPrice;
        TextView percent;
        View line;
        View space;
        IconTextView tickerWarning;

        ViewHolder(View v) {
            position = (TextView) v.findViewById(R.id.position);
            coin = (TextView) v.findViewById(R.id.coin);
            market = (TextView) v.findViewById(R.id.market);
            price = (TextView) v.findViewById(R.id.price);
            secondPrice = (TextView) v.findViewById(R.id.second_price);
            percent = (TextView) v.findViewById(R.id.percent);
            line = v.findViewById(R.id.line);
            space = v.findViewById(R.id.space);
            tickerWarning = (IconTextView)v.findViewById(R.id.ticker_warning);
        }
    }
}
