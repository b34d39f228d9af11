/*
 * A ListView adapter for market rank tickers that shows the coin, the market, two prices and the
 * change since the open. getView reuses rows through a ViewHolder kept in the view's tag and looks
 * up each ticker's pair in BKMarketConfigDBManager. It then places the fiat and raw prices
 * according to Config's location type and preferred currency. update replaces the list and
 * refreshes the rows.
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
import com.ralrinia.app.protocol.btckan.GetMarketRankListTask;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UpAndDownListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater = null;
    private List<GetMarketRankListTask.MarketRankListDao.TickerBean> data = new ArrayList<>();
    private boolean mIsUp;

    /**
     * The pattern "0.0" keeps at least one fraction digit and setMaximumFractionDigits(8) allows
     * up to eight, so 3 prints as "3.0" and 0.000123456789 prints as "0.00012346". The decimal
     * separator follows the locale from BtckanApplication.getBKDecimalLocal.
     */
    private final DecimalFormat df;

    public UpAndDownListAdapter(Context c) {
        mContext = c;
        mInflater = LayoutInflater.from(c);

        df = new DecimalFormat("0.0", BtckanApplication.getBKDecimalLocal());
        df.setMaximumFractionDigits(8);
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // On first use the row is inflated and a ViewHolder is attached to its tag. Recycled rows
        // get that holder back instead of calling findViewById again.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_up, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (UpAndDownListAdapter.ViewHolder) convertView.getTag();
        }

        final GetMarketRankListTask.MarketRankListDao.TickerBean upAndDown = data.get(position);
        MarketPairConfig marketAndCoin = BKMarketConfigDBManager.getInstance().getMarketAndCoin(upAndDown.getId());
        // Without a pair config all four texts show "- -", but the change percentage below is
        // still computed from the ticker.
        if (marketAndCoin != null) {
            viewHolder.coin.setText(marketAndCoin.getMarketCoin());
            viewHolder.market.setText(marketAndCoin.getCoin() != null ? marketAndCoin.getCoin().getCoinName() : "- -");

            // Location type 0 puts the converted price in price and the raw last price, with the
            // market currency symbol, in secondPrice, and any other value swaps the two fields.
            // The converted value is last divided by RateUtil.getRate for the pair, then
            // multiplied by the CNY or USD rate. The CNY text has a space after the symbol and the
            // USD text does not.
            if (Config.getInstance().getLocationType() == 0) {
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    viewHolder.price.setText(CurrencyType.CNY.getSymbol() + " " + FormatUtils.formatToFixLengthString_ticker(upAndDown.getLast() / RateUtil.getRate(upAndDown.getId()) * RateUtil.getRate_CNY(upAndDown.getId()), 7, 6));
                } else {
                    viewHolder.price.setText(CurrencyType.USD.getSymbol() + FormatUtils.formatToFixLengthString_ticker(upAndDown.getLast() / RateUtil.getRate(upAndDown.getId()) * RateUtil.getRate_USD(upAndDown.getId()), 7, 6));
                }
                // The symbol comes from the pair's market currency, not from the preferred
                // currency.
                CurrencyType type = CurrencyType.fromCurrency(marketAndCoin.getMarketCurrency());
                String typeSymbol = type.getSymbol();
                viewHolder.secondPrice.setText(typeSymbol + df.format(upAndDown.getLast()));
               
            } else {
                if (Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)) {
                    viewHolder.secondPrice.setText(CurrencyType.CNY.getSymbol() + " " + FormatUtils.formatToFixLengthString_ticker(upAndDown.getLast() / RateUtil.getRate(upAndDown.getId()) * RateUtil.getRate_CNY(upAndDown.getId()), 7, 6));
                } else {
                    viewHolder.secondPrice.setText(CurrencyType.USD.getSymbol() + FormatUtils.formatToFixLengthString_ticker(upAndDown.getLast() / RateUtil.getRate(upAndDown.getId()) * RateUtil.getRate_USD(upAndDown.getId()), 7, 6));
                }
                CurrencyType type = CurrencyType.fromCurrency(marketAndCoin.getMarketCurrency());
                String typeSymbol = type.getSymbol();
                viewHolder.price.setText(typeSymbol + df.format(upAndDown.getLast()));
            }
        } else {
            viewHolder.coin.setText("- -");
            viewHolder.market.setText("- -");
            viewHolder.secondPrice.setText("- -");
            viewHolder.price.setText("- -");
        }

        // The ratio of the change to the open price, so an open of 100 and a last of 105 give
        // 0.05. An open of 0 gives Infinity or NaN in double arithmetic rather than an exception.
        String percent = Misc.Double2Percent((upAndDown.getLast() - upAndDown.getOpen()) / upAndDown.getOpen());

        // The badge follows the sign in the formatted text. With green-rise on, a "+" gets
        // layout_up and a "-" gets layout_down, and the mapping is reversed when it is off. Text
        // with neither sign gets layout_down.
        if(percent.contains("+")){
            if (Config.getInstance().isGreenRiseColor()){
                viewHolder.percent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_up));
            }else {
                viewHolder.percent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_down));
            }

        }else if(percent.contains("-")){
            if (Config.getInstance().isGreenRiseColor()){
                viewHolder.percent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_down));
            }else {
                viewHolder.percent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_up));
            }

        }else {
            viewHolder.percent.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.layout_down));
        }
        viewHolder.percent.setText(percent);
        // The divider is GONE on the last row only.
        if (position == data.size() - 1){
            viewHolder.line.setVisibility(View.GONE);
        }else {
            viewHolder.line.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public void update(List<GetMarketRankListTask.MarketRankListDao.TickerBean> data) {
        // A null list is ignored, and the current rows stay.
        if (data == null) {
            return;
        }
        // Empties the previous list object before the new one is stored by reference.
        if (this.data != null) {
            this.data.clear();
        }
        this.data = data;
        notifyDataSetChanged();
    }

    /*判断字符串中是否含有中文字符*/
    public boolean isChinese(String str) {
        if (str == null) {
            return false;
        }
        char[] charArray = str.toCharArray();//将字符串转换成字符数组
        for (char c : charArray) {//遍历数组
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both bounds are inclusive, and only a char whose code falls between them counts.
     */
    public boolean isChinese(char a) {
        int v = (int) a;
        return (v >= 19968 && v <= 40869);
    }

    class ViewHolder {
        TextView coin;
        TextView market;
        TextView price;
        TextView secondPrice;
        TextView percent;
        View line;

        ViewHolder(View view) {
            coin = view.findViewById(R.id.coin);
            market = view.findViewById(R.id.market);
            price = view.findViewById(R.id.price);
            secondPrice = view.findViewById(R.id.second_price);
            percent = view.findViewById(R.id.percent);
            line = view.findViewById(R.id.line);
        }

    }
}
