/*
 * Renders recommended strategies as RecyclerView cards, each showing the trading pair, the
 * strategy title, a highlighted profit value and a label for that value. updateList replaces the
 * backing list by reference and triggers a full rebind. Clicks are routed to the registered
 * OnItemClickListener through the position tag set during binding. Coin info, info and stat are
 * each optional per item, and a missing one leaves its views as they were.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.SelectedStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyShowField;
import com.ralrinia.app.util.Misc;

import java.util.Collections;
import java.util.List;

public class StrategyRecommendAdapter extends RecyclerView.Adapter<StrategyRecommendAdapter.ViewHolder> {

    /**
     * Holds an empty immutable list until updateList is called. A null passed there makes
     * getItemCount return 0.
     */
    private List<SelectedStrategyDao> mList = Collections.emptyList();

    private OnItemClickListener mOnItemClickListener;

    private Context mContext;

    public StrategyRecommendAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_strategy_recommend, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (mOnItemClickListener != null) {
                    // Reads the position tag written in onBindViewHolder. If no listener is set,
                    // the click is ignored.
                    mOnItemClickListener.onItemClick(view, (Integer) view.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Set before the null check so that even a row with a null item carries its position.
        holder.itemView.setTag(position);
        SelectedStrategyDao selectedStrategyDao = mList.get(position);
        if (selectedStrategyDao == null) {
            return;
        }
        if (selectedStrategyDao.getCoinInfo() != null) {
            StrategyCoinInfoDao strategyCoinInfoDao = selectedStrategyDao.getCoinInfo();
            // The pair is built as symbol/currency: symbol BTC and currency USDT give "BTC/USDT".
            holder.mPairText.setText(strategyCoinInfoDao.getSymbol() + "/" + strategyCoinInfoDao.getCurrency());
        }
        if (selectedStrategyDao.getInfo() != null) {
            SelectedStrategyDao.StrategyInfoDao strategyInfoDao = selectedStrategyDao.getInfo();
            holder.mTypeText.setText(strategyInfoDao.getTitle());
        }
        // Both the stat and its show field must be present. The value string is shown as given and
        // colored green or red from the rise-color setting in Config alone.
        if (selectedStrategyDao.getStat() != null && selectedStrategyDao.getStat().getShowField() != null) {
            StrategyShowField strategyShowField = selectedStrategyDao.getStat().getShowField();
            holder.mProfitText.setText(strategyShowField.getValue());
            holder.mProfitText.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, Config.getInstance().isGreenRiseColor()?R.attr.text_green:R.attr.text_red)));
            // A null or empty name list skips the label entirely, which also keeps the get call
            // below from indexing an empty list.
            if (strategyShowField.getName() != null && !strategyShowField.getName().isEmpty()) {
                // Server text takes precedence over the label. Without it, entry 0 of the name
                // list is used in a Chinese environment and entry 1 otherwise, and entry 0 for a
                // one-entry list.
                holder.mProfitTipText.setText(Misc.isEmptyOrNull(strategyShowField.getText()) ? strategyShowField.getName().get(Misc.isChineseEnvironment() || strategyShowField.getName().size() < 2 ? 0 : 1) : strategyShowField.getText());
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * Every visible row is redrawn, because notifyDataSetChanged carries no per-item change
     * information.
     */
    public void updateList(List<SelectedStrategyDao> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AutoScaleTextView mProfitText;
        TextView mProfitTipText;
        AutoScaleTextView mPairText;
        TextView mTypeText;

        public ViewHolder(View itemView) {
            super(itemView);
            mProfitText = itemView.findViewById(R.id.profit_text);
            mProfitTipText = itemView.findViewById(R.id.profit_tip_text);
            mPairText = itemView.findViewById(R.id.strategy_pair_text);
            mTypeText = itemView.findViewById(R.id.type);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
