/*
 * Binds a user's trading strategies into list rows showing name, status, symbol pair, profit
 * figures, win counts and dates, and lets the user open details, rename a strategy or terminate it
 * from the row. onBindViewHolder fills a row from a StrategyDetailDao and stores the row position
 * as a tag on the stop and edit views, and the click handlers read that tag back. Renaming and
 * terminating run asynchronous tasks whose callbacks update the item in dataList and ask
 * mLoadMoreWrapper to redraw that position. A single terminate dialog is built on first use and
 * reused for every row.
 */
package com.ralrinia.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.dialog.CommonBottomOperateDialog;
import com.ralrinia.app.dialog.EditDialog;
import com.ralrinia.app.main.other.NewWebViewActivity;
import com.ralrinia.app.main.trade.strategy.MyStrategyDetailsActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SetStrategyNameTask;
import com.ralrinia.app.protocol.btckan.TerminateStrategyTask;
import com.ralrinia.app.protocol.btckan.common.dao.ResultDao;
import com.ralrinia.app.protocol.btckan.common.dao.strategy.StrategyDetailDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.chat.util.Utils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Language;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyStrategyAdapter extends RecyclerView.Adapter<MyStrategyAdapter.ViewHolder> {
    /**
     * Used both for resources and as the Activity that starts screens and owns the dialogs.
     */
    private Activity context;
    /**
     * Backing list; refresh replaces it with the caller's list rather than copying it, so later
     * add and remove calls change that same list.
     */
    private List<StrategyDetailDao> dataList;
    /**
     * Receives the item-change notifications after a rename or terminate; it is only assigned
     * through setmLoadMoreWrapper.
     */
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Theme colours resolved once in the constructor: neutral text, the terminated-status colour
     * and the running-status colour.
     */
    private int textNormoalColor, orange, green;
    private String language;

    /**
     * Selects the date line format: a created-to-ended range for history lists, only the creation
     * time otherwise.
     */
    private boolean isHistory;
    /**
     * Created on the first stop click and then reused; its callback reads mTerminatePosition when
     * an option is chosen, so it acts on the row whose stop button was pressed last.
     */
    private CommonBottomOperateDialog<String> mCommonBottomOperateDialog;
    private List<String> mTerminateList = new ArrayList<>();
    // Position of the item whose terminate dialog was opened last
    private int mTerminatePosition;

    public MyStrategyAdapter(Activity context, boolean isHistory) {
        this.context = context;
        dataList = new ArrayList<>();
        // Each colour is looked up through a theme attribute, so the values follow the theme of
        // the activity passed in.
        textNormoalColor = context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_secondary));
        orange = context.getResources().getColor(Misc.getThemeResource(context, R.attr.bk_bt9));
        green = context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_up));
        language = Language.toLanguageCode(Config.getInstance().getLanguage());

        this.isHistory = isHistory;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_strategy, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final StrategyDetailDao dao = dataList.get(position);

        // Tags carry the bind-time position to the click handlers below, which read it back with
        // getTag instead of capturing the position parameter.
        holder.stop.setTag(position);
        holder.edit.setTag(position);

        holder.warning_icon.setVisibility(Misc.isEmptyOrNull(dao.getTips()) ? View.GONE : View.VISIBLE);
        // Status "-1": strategy already terminated
        holder.stop.setVisibility("-1".equals(dao.getStatus()) ? View.GONE : View.VISIBLE);

        // Any type other than "grid" gets the infinite-strategy label.
        holder.title.setText("grid".equals(dao.getType()) ? context.getResources().getString(R.string.trade_grid) : context.getResources().getString(R.string.trade_infinite));
        holder.profitTitle.setText(context.getResources().getString(R.string.tip_strategy_profit, dao.getInputSymbol()));
        holder.totalTitle.setText(context.getResources().getString(R.string.tip_strategy_total, dao.getInputSymbol()));

        // An empty or null name shows the edit-remarks prompt in its place.
        holder.strategy.setText(Misc.isEmptyOrNull(dao.getName()) ? context.getResources().getString(R.string.edit_remarks) : dao.getName());
        holder.status.setTextColor(getStrategyStatusColor(dao.getStatus()));
        holder.status.setText(dao.getStrategyStatus(context));
        holder.tradeTicker.setText(" (" + dao.getSymbol() + "/" + dao.getCurrency() + ")");
        holder.income.setText(dao.getProfitFloatValue());
        holder.incomeChg.setText("(" + dao.getProfitRate() + "%)");
        holder.chg.setText(dao.getProfitRate7() + "%");
        holder.total.setText(FormatUtils.formatAsset(ConvertUtils.stringToDouble(dao.getAmount(), 0.0)));
        // The cast applies before the multiplication, so the seconds-to-milliseconds product is
        // computed in long; 3,000,000 s gives 3,000,000,000 ms, which is above the int maximum.
        holder.time.setText(DateFormatUtils.getYearMonthDayHourMinuteSecond((long) dao.getRunTime() * 1000, context));
        // Status "1" shows both today's and the cumulative win count; every other status shows
        // only the cumulative count.
        holder.dealAmount.setText("1".equals(dao.getStatus()) ?   context.getString(R.string.today_cumulative ,"" + dao.getToday_win_times() , "" +  dao.getWin_times() ): context.getResources().getString(R.string.cumulative, "" + dao.getWin_times()));
        // A missing fund rate shows "--" instead of a percentage.
        holder.mWinRate.setText(  Misc.isEmptyOrNull(dao.getFund_rate()) ?  "--" :  (  dao.getFund_rate() + "%"  )  );



        // Created and end times are in seconds and are scaled to milliseconds before being
        // formatted as yyyy-MM-dd HH:mm.
        if (isHistory) {
            holder.bottom_layout.setVisibility(View.GONE);
            holder.date.setText(Utils.getYearTime(Long.valueOf(dao.getCreated()) * 1000, "yyyy-MM-dd HH:mm") + " - " + Utils.getYearTime(dao.getEndTime() * 1000L, "yyyy-MM-dd HH:mm"));
        } else {
            holder.bottom_layout.setVisibility(View.GONE);
            holder.date.setText(Utils.getYearTime(Long.valueOf(dao.getCreated()) * 1000, "yyyy-MM-dd HH:mm"));
        }

        // The sign of the profit picks one colour for income, its rate and the 7-day change, with
        // zero using the neutral colour; the profit string must parse as a float.
        if (Float.parseFloat(dao.getProfitFloatValue()) > 0) {
            holder.income.setTextColor(Config.getInstance().getRiseColor());
            holder.incomeChg.setTextColor(Config.getInstance().getRiseColor());
            holder.chg.setTextColor(Config.getInstance().getRiseColor());
        } else if (Float.parseFloat(dao.getProfitFloatValue()) < 0) {
            holder.income.setTextColor(Config.getInstance().getFallColor());
            holder.incomeChg.setTextColor(Config.getInstance().getFallColor());
            holder.chg.setTextColor(Config.getInstance().getFallColor());
        } else {
            holder.income.setTextColor(textNormoalColor);
            holder.incomeChg.setTextColor(textNormoalColor);
            holder.chg.setTextColor(textNormoalColor);
        }
        // Overrides the 7-day change colour set above so it follows the sign of its own rate;
        // profit 5 with a 7-day rate of -2 leaves income in the rise colour but the 7-day change
        // in the fall colour.
        if (Float.parseFloat(dao.getProfitRate7()) > 0) {
            holder.chg.setTextColor(Config.getInstance().getRiseColor());
        } else if (Float.parseFloat(dao.getProfitRate7()) < 0) {
            holder.chg.setTextColor(Config.getInstance().getFallColor());
        } else {
            holder.chg.setTextColor(textNormoalColor);
        }

        // Opens the detail screen whatever the row's link type is.
        holder.detail.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MyStrategyDetailsActivity.startActivity(context, dao.getId(), dao.getCoin_info().getId());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // A row whose link type is "link" opens its web link in a web view; any other row opens
        // the strategy detail screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if ("link".equals(dao.getLinkType())) {
                    NewWebViewActivity.startActivity(context, dao.getLink(), false);
                } else {
                    MyStrategyDetailsActivity.startActivity(context, dao.getId(), dao.getCoin_info().getId());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.stop.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Kept in a field rather than passed along, because the reused dialog's callback
                // must know which row triggered this showing.
                mTerminatePosition = (int) v.getTag();
                if (mCommonBottomOperateDialog != null) {
                    mCommonBottomOperateDialog.show();
                } else {
                    // The chosen entry's position is sent as the terminate mode, so the order of
                    // these two entries decides which mode each option sends.
                    mTerminateList = Arrays.asList(context.getResources().getString(R.string.strategy_revoke), context.getResources().getString(R.string.strategy_revoke_close_position));
                    mCommonBottomOperateDialog = new CommonBottomOperateDialog<String>(context, mTerminateList);
                    mCommonBottomOperateDialog.setSelectedPos(-1);
                    mCommonBottomOperateDialog.setHeaderView(context.getLayoutInflater().inflate(R.layout.strategy_terminate_header, null));
                    mCommonBottomOperateDialog.setCallback(new CommonBottomOperateDialog.SelectedCallback<String>() {
                        @Override
                        public void selectedType(String selectedName, int selectedPos) {
                            // The id is looked up at selection time, from the current list at the
                            // stored position.
                            terminateStrategy(mTerminatePosition, dataList.get(mTerminatePosition).id,String.valueOf(selectedPos));
                        }
                    });
                    mCommonBottomOperateDialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                final int position = (int) v.getTag();
                // Pre-fills the dialog with the current name and limits input to 13 characters.
                new EditDialog.Builder(context)
                        .setTitleText(context.getResources().getString(R.string.account_title_device_remark))
                        .setDescText(dataList.get(position).getName())
                        .setHintText(context.getResources().getString(R.string.input_remark))
                        .setAcceptHint(false)
                        .setCancelText(context.getResources().getString(R.string.public_close))
                        .setMaxLength(13)
                        .setOnConfirmListener(new EditDialog.OnConfirmListener() {
                            @Override
                            public void confirm(final String str) {
                                // The server is updated first; the local name changes and the row
                                // redraws only on success, while the server message is shown
                                // either way.
                                SetStrategyNameTask.execute(dataList.get(position).getId(), str, new OnTaskFinishedListener<ResultDao>() {
                                    @Override
                                    public void onTaskFinished(int status, String msg, ResultDao dao) {
                                        if (Result.isSuccess(status)) {
                                            dataList.get(position).setName(str);
                                            mLoadMoreWrapper.notifyItemChanged(position);
                                        }
                                        Misc.showToast(context, msg);
                                    }
                                }, context);
                            }
                        }).createDialog().show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Asks the server to terminate the strategy in the given mode. On failure it only shows the
     * message. On success it sets the local status to "-1", which on rebind hides the stop button
     * and colours the status orange, and then shows the message. position must still index the
     * same item in dataList when the callback runs.
     */
    public void terminateStrategy(final int position, String id, final String mode) {
        TerminateStrategyTask.execute(id, mode, new OnTaskFinishedListener<ResultDao>() {
            @Override
            public void onTaskFinished(int status, String msg, ResultDao dao) {
                if (Result.isFail(status)) {
                    Misc.showToast(context, msg);
                    return;
                }
                dataList.get(position).setStatus("-1");
                mLoadMoreWrapper.notifyItemChanged(position);
                Misc.showToast(context, msg);
            }
        }, context);
    }


    /**
     * Adopts the given list as the backing list without copying it and redraws every row; passing
     * null makes getItemCount report 0.
     */
    public void refresh(List<StrategyDetailDao> data) {
        dataList = data;
        notifyDataSetChanged();
    }

    /**
     * Appends in place to the current backing list, which after refresh is the caller's list.
     */
    public void add(List<StrategyDetailDao> data) {
        dataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * pos must be a valid index; the whole list is redrawn rather than one item.
     */
    public void remove(int pos) {
        dataList.remove(pos);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        if (dataList == null) {
            return 0;
        }
        return dataList.size();
    }

    /**
     * Returns the live backing list, not a copy; changes made through it need a notify call before
     * they show.
     */
    public List<StrategyDetailDao> getDataList() {
        return dataList;
    }

    /**
     * Holds the row's view references, looked up once per inflated row so that binding avoids
     * repeated findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView strategy, status, tradeTicker, income, incomeChg, chg, mWinRate,
                total, dealAmount, time, date, stop, share, detail , profitTitle, totalTitle ,title;

        RelativeLayout edit;

        IconTextView edit_icon;

        ViewGroup bottom_layout;

        IconTextView warning_icon;

        public ViewHolder(View itemView) {
            super(itemView);

            strategy = (TextView) itemView.findViewById(R.id.strategy);
            edit = (RelativeLayout) itemView.findViewById(R.id.edit);
            status = (TextView) itemView.findViewById(R.id.status);
            tradeTicker = (TextView) itemView.findViewById(R.id.trade_ticker);
            income = (TextView) itemView.findViewById(R.id.income);
            incomeChg = (TextView) itemView.findViewById(R.id.income_chg);
            chg = (TextView) itemView.findViewById(R.id.chg);
            total = (TextView) itemView.findViewById(R.id.total);
            time = (TextView) itemView.findViewById(R.id.time);
            dealAmount = (TextView) itemView.findViewById(R.id.deal_amount);
            date = (TextView) itemView.findViewById(R.id.date);
            stop = (TextView) itemView.findViewById(R.id.stop);
            share = (TextView) itemView.findViewById(R.id.share);
            detail = (TextView) itemView.findViewById(R.id.detail);

            // Assigned without casts because the generic findViewById infers the target type.
            profitTitle =  itemView.findViewById(R.id.profit_title);
            totalTitle  =  itemView.findViewById(R.id.total_title);

            bottom_layout = (ViewGroup) itemView.findViewById(R.id.bottom_layout);

            edit_icon = (IconTextView) itemView.findViewById(R.id.edit_icon);

            warning_icon = (IconTextView) itemView.findViewById(R.id.warning_icon);

            title  = (TextView) itemView.findViewById(R.id.title);

            mWinRate  =  itemView.findViewById(R.id.win_rate);

        }
    }

    /**
     * Must be set before any rename or terminate result arrives, since both callbacks notify
     * through it.
     */
    public void setmLoadMoreWrapper(LoadMoreWrapper mLoadMoreWrapper) {
        this.mLoadMoreWrapper = mLoadMoreWrapper;
    }

    /**
     * Maps status codes to colours: "0" and "1" give the running colour, "-1" gives orange, and
     * "2", "-2", null or any other value give the neutral text colour.
     */
    public int getStrategyStatusColor(String status) {
        if ("0".equals(status)) {
            return green;
        } else if ("1".equals(status)) {
            return green;
        } else if ("2".equals(status)) {
            return textNormoalColor;
        } else if ("-1".equals(status)) {
            return orange;
        } else if ("-2".equals(status)) {
            return textNormoalColor;
        }else{
            return textNormoalColor;
        }
    }
}
