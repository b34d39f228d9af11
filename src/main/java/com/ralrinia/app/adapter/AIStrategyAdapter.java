/*
 * Fills the AI strategy ranking from mList and resolves each row's pair name through mAll, a map
 * keyed by symbol id. update replaces the rows and add appends a page, and both redraw the whole
 * list. setAll only swaps the map, so rows drawn before it keep their placeholder names until the
 * caller notifies. Each holder attaches its click listener once and reads the adapter position
 * when the tap happens.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractSymbolDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.AIStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDirection;
import com.ralrinia.app.util.Misc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The AI strategy ranking: per strategy its trading pair (looked up by symbol id in the pairs
 * map), its kind and direction, and its yield in the rise or fall colour. A tap reports the row.
 */
public class AIStrategyAdapter extends RecyclerView.Adapter<AIStrategyAdapter.ViewHolder> {

    private final Activity mContext;
    /**
     * May be null or may lack a symbol id; either way the row shows a placeholder instead of a
     * name.
     */
    private Map<String, ContractSymbolDao> mAll;
    private final List<AIStrategyDao> mList = new ArrayList<>();
    private OnClickListener mOnClickListener;

    public interface OnClickListener {
        void onClick(int position);
    }

    public AIStrategyAdapter(Activity context, Map<String, ContractSymbolDao> all) {
        mContext = context;
        mAll = all;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * The pairs arrive after the strategies; rows are redrawn by the caller.
     */
    public void setAll(Map<String, ContractSymbolDao> all) {
        mAll = all;
    }

    /**
     * A null list leaves the ranking empty; the items are copied into mList, so later changes to
     * the caller's list are not seen.
     */
    public void update(List<AIStrategyDao> items) {
        mList.clear();
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Adds a further page after the rows already shown; null adds nothing but still redraws.
     */
    public void add(List<AIStrategyDao> items) {
        if (items != null) {
            mList.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it show only after the caller
     * notifies.
     */
    public List<AIStrategyDao> getmList() {
        return mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ai_strategy, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AIStrategyDao dao = mList.get(position);
        ContractSymbolDao symbol = mAll == null ? null : mAll.get(dao.getSymbolId());
        holder.pair.setText(symbol == null ? "- -" : symbol.getName());
        // Only parameters that carry a grid block count as a grid; missing parameters or any other
        // block are labelled infinite grid.
        holder.type.setText(mContext.getString(dao.getParm() != null && dao.getParm().getGrid() != null
                ? R.string.strategy_grid : R.string.infinite_grid));
        // Any direction other than LONG, null included, shows as short.
        holder.direction.setText(mContext.getString(StrategyDirection.LONG.equals(dao.getDirection())
                ? R.string.futures_long : R.string.bot_short));
        double rate = dao.getProfitRate();
        holder.profitRate.setText(Misc.DoubleToPercent1(rate, 2));
        // Positive yield takes the rise colour, negative the fall colour, and exactly zero the
        // theme's normal text colour.
        holder.profitRate.setTextColor(rate > 0 ? Config.getInstance().getRiseColor() : rate < 0 ? Config.getInstance().getFallColor()
                : mContext.getResources().getColor(Misc.getThemeResource(mContext, R.attr.text_normal)));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView pair;
        final TextView type;
        final TextView direction;
        final TextView profitRate;

        ViewHolder(View itemView) {
            super(itemView);
            pair = itemView.findViewById(R.id.pair);
            type = itemView.findViewById(R.id.type);
            direction = itemView.findViewById(R.id.direction);
            profitRate = itemView.findViewById(R.id.profit_rate);
            itemView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The position is read at tap time, so it stays right after rows move;
                    // NO_POSITION, for a row being removed, is ignored.
                    int position = getAdapterPosition();
                    if (mOnClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnClickListener.onClick(position);
                    }
                }
            });
        }
    }
}
