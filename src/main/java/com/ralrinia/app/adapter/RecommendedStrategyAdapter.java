/*
 * Renders recommended strategy cards: trading pair, first tag, first icon as a corner label,
 * title, and a profit value with a short tip line. updateList swaps the backing list and redraws
 * everything. Each bind attaches a click listener that sends logged-out users to the login screen
 * and otherwise opens the strategy's URL in the in-app web view and records an analytics event.
 * That per-bind listener replaces the one set on the row view in onCreateViewHolder.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.lableview.LabelLinearLayout;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.SelectedStrategyDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyCoinInfoDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyShowField;
import com.ralrinia.app.util.BKSensorsManager;
import com.ralrinia.app.util.Misc;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Collections;
import java.util.List;

public class RecommendedStrategyAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context mContext;

    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Starts as the shared immutable empty list, so getItemCount is 0 before the first updateList.
     */
    private List<SelectedStrategyDao> mSelectedStrategyDaos = Collections.EMPTY_LIST;

    public RecommendedStrategyAdapter(Context context) {
        this.mContext = context;
    }

    public void updateList(List<SelectedStrategyDao> list) {
        mSelectedStrategyDaos = list;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LabelLinearLayout mLabel;
        AutoScaleTextView mStrategyPairText;
        AutoScaleTextView mStrategyTagText;
        AutoScaleTextView mStrategyProfitText;
        AutoScaleTextView mStrategyProfitTipText;
        AutoScaleTextView mStrategyTypeText;


        public ViewHolder(final View itemView) {
            super(itemView);
            mLabel = itemView.findViewById(R.id.label);
            mStrategyPairText = itemView.findViewById(R.id.strategy_pair_text);
            mStrategyTagText = itemView.findViewById(R.id.strategy_tag_text);
            mStrategyProfitText = itemView.findViewById(R.id.profit_text);
            mStrategyProfitTipText = itemView.findViewById(R.id.profit_tip_text);
            mStrategyTypeText = itemView.findViewById(R.id.type_text);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.recommended_strategy_recycler_item, null, false);
        ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // A null entry leaves the row's views as they were, though the click listener is still
        // attached.
        final SelectedStrategyDao selectedStrategyDao = mSelectedStrategyDaos.get(position);
        if (selectedStrategyDao != null) {
            if (selectedStrategyDao.getCoinInfo() != null) {
                StrategyCoinInfoDao coinInfoDao = selectedStrategyDao.getCoinInfo();
                // Symbol and currency are joined without changing case, e.g. "btc" and "usdt" give
                // "btc/usdt".
                viewHolder.mStrategyPairText.setText(String.valueOf(coinInfoDao.getSymbol() + "/" + coinInfoDao.getCurrency()));
            }
            // The tag text and label are hidden first because holders are recycled; they are shown
            // again below only when this strategy has tags or icons.
            viewHolder.mStrategyTagText.setVisibility(View.GONE);
            viewHolder.mLabel.setLabelEnable(false);
            if (selectedStrategyDao.getInfo() != null) {
                SelectedStrategyDao.StrategyInfoDao strategyInfoDao = selectedStrategyDao.getInfo();
                if (strategyInfoDao.getTags() != null && !strategyInfoDao.getTags().isEmpty()) {
                    viewHolder.mStrategyTagText.setVisibility(View.VISIBLE);
                    // Only the first tag is displayed, whatever the list length.
                    viewHolder.mStrategyTagText.setText(strategyInfoDao.getTags().get(0));
                }
                if (strategyInfoDao.getIcons() != null && !strategyInfoDao.getIcons().isEmpty()) {
                    viewHolder.mLabel.setLabelText(strategyInfoDao.getIcons().get(0));
                    // The label text is always set from the first icon, but the label is enabled
                    // only when that string is non-empty.
                    viewHolder.mLabel.setLabelEnable(!Misc.isEmptyOrNull(strategyInfoDao.getIcons().get(0)));
                }
                viewHolder.mStrategyTypeText.setText(strategyInfoDao.getTitle());
            }
            // Both the value and the tip need a non-null showField; without one the profit texts
            // keep their previous content.
            if (selectedStrategyDao.getStat() != null && selectedStrategyDao.getStat().getShowField() != null) {
                StrategyShowField strategyShowField = selectedStrategyDao.getStat().getShowField();
                viewHolder.mStrategyProfitText.setText(strategyShowField.getValue());
                // The colour depends only on the rise-colour setting, green when enabled and red
                // otherwise, not on the sign of the value.
                viewHolder.mStrategyProfitText.setTextColor(mContext.getResources().getColor(Misc.getThemeResource(mContext, Config.getInstance().isGreenRiseColor() ? R.attr.text_green : R.attr.text_red)));
                if (strategyShowField.getName() != null && !strategyShowField.getName().isEmpty()) {
                    // Server text wins when present. Otherwise the name list gives index 0 for
                    // Chinese and index 1 for any other language, and index 0 for a one-entry list.
                    viewHolder.mStrategyProfitTipText.setText(Misc.isEmptyOrNull(strategyShowField.getText()) ?
                            strategyShowField.getName().get(Misc.isChineseEnvironment() || strategyShowField.getName().size() < 2 ? 0 : 1) : strategyShowField.getText());
                }
            }
        }
        // A new listener is made on every bind and captures this row's strategy directly, so it
        // does not depend on a position tag.
        viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The login check comes first, so logged-out taps send no analytics event.
                if (!Config.getInstance().getUserIsLogin()) {
                    Misc.goLoginScreen(mContext);
                    return;
                }
                NewWebViewActivity.startActivity(mContext, selectedStrategyDao.getUrl(), true);
                BKSensorsManager.sendEvent("Bot_PreviousIntroClick", BKSensorsManager.getMarkerString("previous_page", "market_detail"));

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, which updateList accepts, shows as empty.
        if (mSelectedStrategyDaos == null) return 0;
        return mSelectedStrategyDaos.size();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }


}
