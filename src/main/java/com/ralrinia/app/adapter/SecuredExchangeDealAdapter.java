/*
 * Lists secured-exchange trade records, showing for each one the trading pair, status, creation
 * time, counterparty nickname and avatar, buy or sell action, and the two swapped amounts.
 * updateList supplies the records, and null input is ignored. Each bind writes the adapter
 * position into the row view's tag. The click handler created with the row unboxes that tag and
 * passes the view and position to OnItemClickListener, then calls the Sensors tracking helper.
 * Status codes and trade_action strings arrive as text and pick the labels, colors and backgrounds
 * through string switches.
 */
package com.ralrinia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.R;
import com.ralrinia.app.customview.AutoScaleTextView;
import com.ralrinia.app.protocol.btckan.GetSecuredExchangeHistoryDealTask;
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 担保交易历史订单记录（正在交易）
 *
 */
public class SecuredExchangeDealAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Stays null until updateList receives a non-null list; getItemCount and isEmpty both treat
     * null as empty.
     */
    private List<GetSecuredExchangeHistoryDealTask.TradeDetailItemDao> mList;//交易列表
    private OnItemClickListener mOnItemClickListener;

    public SecuredExchangeDealAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.item_secured_exchange_record_deal, parent, false);
        // The tracking call runs on every click, whether or not a listener is registered.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The tag holds the Integer position written in onBindViewHolder, so it
                    // matches the row's most recent bind.
                    int position = (int) view.getTag();
                    mOnItemClickListener.onItemClick(view, position);

                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // Rewritten on every bind so a recycled view reports the row it now shows, not an earlier
        // one.
        mHolder.itemView.setTag(position);
        GetSecuredExchangeHistoryDealTask.TradeDetailItemDao tradeDetailItemDao = mList.get(position);
        //币种
        mHolder.coin.setText(tradeDetailItemDao.trade_symbol + "/" + tradeDetailItemDao.pay_symbol);
        //状态
        mHolder.status.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_light_blue)));
        // Stays 0 if ctime cannot be parsed; Long.parseLong also throws NumberFormatException for
        // null, which lands in the same catch. ctime is in seconds and is multiplied by 1000
        // below, so "120" becomes 120000 ms.
        long ts = 0;
        try {
            ts = Long.parseLong(tradeDetailItemDao.ctime);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // Logs the exception class name with the raw ctime text so a bad value can be spotted
            // in the debug log.
            Misc.logDebug(e.getClass().getName(), tradeDetailItemDao.ctime);
        }
        //时间
        mHolder.time.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType1(mHolder.time.getContext(), ts * 1000));
        //pay对象信息 昵称和头像
        mHolder.nickName.setText(tradeDetailItemDao.pay_user.nickname);
        // The same default avatar drawable is passed for both drawable arguments of the
        // circle-image loader.
        BKGlideHelper.loadCircleImage(context, tradeDetailItemDao.pay_user.avatar, R.drawable.image_default_avatar, R.drawable.image_default_avatar,
                mHolder.avatar);
        // Only "1" (in progress), "2" (success) and "-1" (failed) set text here; any other code
        // leaves the status text unchanged by this bind.
        switch (tradeDetailItemDao.status) {
            case "1":
                mHolder.status.setText(R.string.swap_deal_ing);
                break;
            case "2":
                mHolder.status.setText(R.string.public_success);
                break;
            case "-1":
                mHolder.status.setText(R.string.public_failed);
                break;
        }
        // "0" is buy with green text and the buy background; "1" is sell with red text and the
        // sold background. Other values leave the action and amount views unchanged by this bind.
        switch (tradeDetailItemDao.trade_action) {
            case "0"://买入
                mHolder.mAction
                        .setTextColor(context.getResources().getColor(R.color.green));
                mHolder.mAction.setText(context.getResources().getString(R.string.spot_buy));
                mHolder.mAction
                        .setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.background_btn_buy)));

                // Both branches fill the labels the same way: pay_symbol goes into the
                // income_amount format and trade_symbol into trade_done. Only the action text,
                // color and background depend on buy or sell.
                mHolder.mSwapOut.setText(String.format(context.getResources().getString(R.string.income_amount), tradeDetailItemDao.pay_symbol));
                mHolder.mSwapIn.setText(String.format(context.getResources().getString(R.string.trade_done), tradeDetailItemDao.trade_symbol));
                // The amount strings are parsed with Double.valueOf, which throws
                // NumberFormatException on non-numeric text, and nothing in this method catches
                // it. The value is formatted with 8 passed as the digit count.
                mHolder.mSwapInAmount.setText(FormatUtils.formatAmountNoScience(Double.valueOf(tradeDetailItemDao.trade_amount).doubleValue(), 8) + "");
                mHolder.mSwapOutAmount.setText(FormatUtils.formatAmountNoScience(Double.valueOf(tradeDetailItemDao.pay_amount).doubleValue(), 8) + "");
                break;
            case "1"://卖出
                mHolder.mAction.setTextColor(context.getResources().getColor(R.color.red));
                mHolder.mAction.setText(context.getResources().getString(R.string.spot_sell));
                mHolder.mAction
                        .setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.background_btn_sold)));

                mHolder.mSwapOut.setText(String.format(context.getResources().getString(R.string.income_amount), tradeDetailItemDao.pay_symbol));
                mHolder.mSwapIn.setText(String.format(context.getResources().getString(R.string.trade_done), tradeDetailItemDao.trade_symbol));
                mHolder.mSwapInAmount.setText(FormatUtils.formatAmountNoScience(Double.valueOf(tradeDetailItemDao.trade_amount).doubleValue(), 8) + "");
                mHolder.mSwapOutAmount.setText(FormatUtils.formatAmountNoScience(Double.valueOf(tradeDetailItemDao.pay_amount).doubleValue(), 8) + "");
                break;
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
     * Each child view of the record layout is looked up once when the row is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mAction;             //买入或卖出
        TextView coin;                //币种
        TextView status;              //订单状态
        IconTextView more;            //更多信息or操作列表的点
        TextView mSwapIn;             //交易双方换入的币种
        TextView mSwapOut;
        TextView time;                //订单生成时间
        AutoScaleTextView mSwapInAmount;   //对应换入的币种的数量
        AutoScaleTextView mSwapOutAmount;

        ImageView avatar;             //pay对象信息    头像
        TextView nickName;

        public ViewHolder(View v) {
            super(v);
            mAction = v.findViewById(R.id.action);
            coin = v.findViewById(R.id.coin);
            status = v.findViewById(R.id.status);
            more = v.findViewById(R.id.more);
            mSwapIn = v.findViewById(R.id.swap_in);
            mSwapOut = v.findViewById(R.id.swap_out);
            time = v.findViewById(R.id.time);
            mSwapInAmount = v.findViewById(R.id.swap_in_amount);
            mSwapOutAmount = v.findViewById(R.id.swap_out_amount);
            avatar = v.findViewById(R.id.avatar);
            nickName = v.findViewById(R.id.nick_name);
        }
    }

    /**
     * True for both a null list and an empty one.
     */
    public boolean isEmpty() {
        if (mList == null || mList.isEmpty()) {
            return true;
        } else {
            return false;
        }

    }

    //更新数据
    public void updateList(List<GetSecuredExchangeHistoryDealTask.TradeDetailItemDao> list) {
        if (list == null) {
            return;
        }
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Can be set before or after rows exist, because the click handler reads this field at click
     * time.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
