/*
 * Binds a list of market turnover entries to list rows. update copies a new list in, and getView
 * looks up each entry's pair config by market_id. getView then chooses between a contract layout
 * and a market layout from the string set by setType, and fills the symbol, currency, names,
 * turnover and the percent change of the entry's ticker. The change basis is fixed by the int
 * passed to the constructor, and the sign of the change, together with the green-rise setting,
 * picks the text colour.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.db.BKMarketConfigDBManager;
import com.ralrinia.app.protocol.btckan.GetMarketTurnoverTask.MarketTurnoverDao;
import com.ralrinia.app.protocol.marketconfig.MarketPairConfig;
import com.ralrinia.app.protocol.thirdparty.CurrencyType;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.RateUtil;

import java.util.ArrayList;
import java.util.List;

public class MarketTurnoverAdapter extends BaseAdapter {

    private Context mContext;
    private List<MarketTurnoverDao.MarketTurnover> data = new ArrayList<>();
    private int chgType;
    /**
     * Row layout selector: only "GetContractTurnoverTask" shows the contract layout, so the
     * default empty string shows the market layout.
     */
    private String type="";
    /**
     * The int argument becomes chgType: 0 measures change from open_24, 1 from open, 2 from
     * open_utc.
     */
    public MarketTurnoverAdapter(Context context,int type) {
        mContext = context;
        this.chgType = type;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_market_turnover_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MarketTurnoverDao.MarketTurnover marketTurnover = data.get(position);
        MarketTurnoverDao.MarketTurnover.TickerBean ticker=data.get(position).ticker;

        MarketPairConfig market = BKMarketConfigDBManager.getInstance().getMarketPairConfig(marketTurnover.market_id);
        // Decided for every row before the config check, so the layout choice also holds for rows
        // shown with placeholders.
        if(type.equals("GetContractTurnoverTask")){
            viewHolder.contract.setVisibility(View.VISIBLE);
            viewHolder.market_layout.setVisibility(View.GONE);
        }else{
            viewHolder.contract.setVisibility(View.GONE);
            viewHolder.market_layout.setVisibility(View.VISIBLE);
        }

        if (market != null && market.getMarket() != null && market.getCoin()!= null) {
            viewHolder.coin.setText(market.getSymbol());
            viewHolder.coin_type.setText(market.getSymbol());
            viewHolder.ticker_currency.setText("/"+market.getMarket().getCurrency().toUpperCase());
            viewHolder.market.setText(market.getName());
            viewHolder.coinName.setText(market.getCoin()!=null?market.getCoin().getCoinName():"- -");

            // With CNY preferred, the turnover is multiplied by the pair's CNY rate, e.g. 1000 at
            // rate 7 shows as 7000; any other currency shows the raw turnover.
            if(Config.getInstance().getPreferredCurrency().equals(CurrencyType.CNY)){
                viewHolder.turnover.setText(FormatUtils.formatCapital(marketTurnover.turnover* RateUtil.getRate_CNY(marketTurnover.market_id)));
            }else {
                viewHolder.turnover.setText(FormatUtils.formatCapital(marketTurnover.turnover));
            }

            String diff;
            double percent;
            // Change is (last - open) / open for the chosen basis, e.g. last 90 over open 100
            // gives -0.1; a zero opening price or an unknown chgType yields 0 instead of a
            // placeholder.
            if(chgType==0&&(ticker.getOpen_24()!=0)){
               percent = (ticker.getLast()-ticker.getOpen_24())/ticker.getOpen_24();
            }else if(chgType==1&&(ticker.getOpen()!=0)){
               percent = (ticker.getLast()-ticker.getOpen())/ticker.getOpen();
            }else if(chgType==2&&(ticker.getOpen_utc()!=0)){
               percent = (ticker.getLast()-ticker.getOpen_utc())/ticker.getOpen_utc();
            }else{
                percent = 0;
            }
            diff = Misc.Double2Percent(percent);
            viewHolder.diff.setText(diff);
            // Colour follows the sign in the formatted string: with green-rise on, plus is green
            // and minus is red, and with it off the two swap; text with neither sign uses the
            // theme's normal text colour.
            if(diff.contains("+")){
                if(Config.getInstance().isGreenRiseColor()){
                    viewHolder.diff.setTextColor(mContext.getResources().getColor(R.color.chart_green));
                }else{
                    viewHolder.diff.setTextColor(mContext.getResources().getColor(R.color.chart_red));
                }
            }else if(diff.contains("-")){
                if(Config.getInstance().isGreenRiseColor()) {
                    viewHolder.diff.setTextColor(mContext.getResources().getColor(R.color.chart_red));
                }else{
                    viewHolder.diff.setTextColor(mContext.getResources().getColor(R.color.chart_green));
                }
            }else{
                viewHolder.diff.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext,R.attr.text_normal)));
            }
        } else {

            // Placeholders are written to the coin, coin name, turnover and diff views.
            viewHolder.coin.setText("- -");
            viewHolder.coinName.setText("- -");
            viewHolder.turnover.setText("- -");
            viewHolder.diff.setText("- -");
        }

        // The divider is hidden only under the last row, and the spacer below only above the first
        // row.
        if(position==data.size()-1){
            viewHolder.line.setVisibility(View.GONE);
        }else{
            viewHolder.line.setVisibility(View.VISIBLE);
        }



        if (position==0){
            viewHolder.space.setVisibility(View.GONE);
        }else{
            viewHolder.space.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * A null list is ignored; otherwise the entries are copied into the adapter's own list, so
     * later changes to the caller's list are not seen until the next update.
     */
    public void update(List<MarketTurnoverDao.MarketTurnover> marketTurnover) {
        if (marketTurnover == null) return;

        if(data!=null) {
            data.clear();
            data.addAll(marketTurnover);
        }else {
            data = marketTurnover;
        }
            notifyDataSetChanged();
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

    /**
     * Takes effect when rows are next bound; this method does not call notifyDataSetChanged.
     */
    public void setType(String type){
        this.type = type;
    }

    /**
     * Holds the row's child views, found once at inflation and reused through the view's tag.
     */
    class ViewHolder {
        TextView coin;
        TextView coinName;
        TextView turnover;
        TextView diff;
        TextView space;
        View line;
        ViewGroup contract;
        TextView coin_type;
        TextView ticker_currency;
        TextView market;
        ViewGroup market_layout;

        ViewHolder(View v) {
            coin = (TextView) v.findViewById(R.id.coin);
            coinName= (TextView)v.findViewById(R.id.coin_name);
            turnover = (TextView) v.findViewById(R.id.turnover);
            diff = (TextView) v.findViewById(R.id.diff);
            space = (TextView)v.findViewById(R.id.space);
            line = v.findViewById(R.id.line);
            contract= v.findViewById(R.id.contract);
            coin_type= v.findViewById(R.id.coin_type);
            ticker_currency= v.findViewById(R.id.ticker_currency);
            market = v.findViewById(R.id.market);
            market_layout = v.findViewById(R.id.market_layout);
        }
    }
}
