/*
 * Binds a list of futures position records (ContractCommonDao) into RecyclerView rows and wires
 * each row's action buttons. upData takes a new list, sorts it in place by the sort type stored in
 * Config, and refreshes the whole list. onBindViewHolder fills the row and writes the bound
 * position into the row view's tag. The listeners, created once per holder, read that tag back to
 * find the record. Actions that change a position first require a security password to be set and
 * unlocked, going through verifyLockExchange and verify when it is locked, and they report
 * outcomes through CallBack.
 */
package com.ralrinia.app.adapter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.DashTextView;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.customview.SecurityPassWordLockViewHelper;
import com.ralrinia.app.customview.contract.ContractMarkView;
import com.ralrinia.app.dialog.ClosePositionDialog;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.trade.contract.ContractAdjustLeverActivity;
import com.ralrinia.app.main.trade.contract.ContractAdjustMarginActivity;
import com.ralrinia.app.main.trade.contract.ContractFullStopActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtil;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ContractOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, Glide, dialogs and starting activities; verify checks isFinishing on it
     * before touching the UI after the async task returns.
     */
    private FragmentActivity context;
    /**
     * Starts empty, is replaced as a whole by upData, and is sorted in place by sortData; every
     * click listener indexes into it with the position stored in the row tag.
     */
    private List<ContractCommonDao> dataList;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Passed as is into ClosePositionDialog and ContractFullStopActivity; it stays null until
     * setmContractConfigDao is called.
     */
    private ContractConfigDao mContractConfigDao;
    /**
     * Notified with success() when a close dialog reports success and with verify() when a
     * security check passes; each call is skipped while it is null.
     */
    private CallBack callBack;
    private OnItemClickListener mOnItemClickListener;
    /**
     * When true, bottom_layout is hidden in every row, so the action buttons inside it cannot be
     * reached.
     */
    private boolean isAssets;
    private boolean isHideAssets = Misc.getHideAsset();
    /**
     * Only the starting value; sortData reads the sort type from Config again on every call, so
     * this field follows the latest setting after the first sort.
     */
    private int sortType = Config.getInstance().getContractPositionSortType();
    /**
     * Held while sortData reorders dataList and while getDataList copies it, so a snapshot is
     * never taken halfway through a sort.
     */
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * The list starts empty, so getItemCount is 0 until upData is called.
     */
    public ContractOrderListAdapter(FragmentActivity context, boolean isAssets) {
        this.context = context;
        this.isAssets = isAssets;
        this.dataList = new ArrayList<>();
    }

    //binance
    public static final int BINANCE = 1;
    //okex
    public static final int OKEX = 2;

    /**
     * Both view types use the same layout and holder; the type only changes what onBindViewHolder
     * shows and enables.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_contract_positions_layout, parent, false);
        return new ContractPositionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the record straight from dataList, so position must be inside the list that was
        // last given to upData.
        final ContractCommonDao item = dataList.get(position);
        final ContractPositionViewHolder contractPositionViewHolder = (ContractPositionViewHolder) holder;
        // The listeners are attached once in the holder constructor, and holders are reused for
        // other rows. The tag is how a tap finds the record now shown in this row.
        contractPositionViewHolder.itemView.setTag(position);
        // In the dark theme the dark icon URL is loaded, otherwise the normal one; centerCrop
        // fills the ImageView.
        Glide.with(context).load(AppTheme.DARK == Config.getInstance().getThemePreference() ?
                item.getExchange_icon_dark() : item.getExchange_icon()).centerCrop().into(contractPositionViewHolder.marketLogoImg);
        // A side value of 2 is shown as a short position and any other value as a long one, with
        // the leverage appended, e.g. "… 10X". The colour depends on the rise-colour setting: when
        // green means rise, shorts get the error/red style and longs the success/green style;
        // otherwise the two swap.
        if (item.getCurrent_position_side() == 2) {
            contractPositionViewHolder.buy_or_sold.setText(context.getResources().getString(R.string.futures_open_short) + " " + item.getLeverage() + "X");
            if (Config.getInstance().isGreenRiseColor()) {
                contractPositionViewHolder.buy_or_sold.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                contractPositionViewHolder.buy_or_sold.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
            } else {
                contractPositionViewHolder.buy_or_sold.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                contractPositionViewHolder.buy_or_sold.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
            }
        } else {
            contractPositionViewHolder.buy_or_sold.setText(context.getResources().getString(R.string.futures_open_long) + " " + item.getLeverage() + "X");
            if (!Config.getInstance().isGreenRiseColor()) {
                contractPositionViewHolder.buy_or_sold.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalError)));
                contractPositionViewHolder.buy_or_sold.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_red_bg)));
            } else {
                contractPositionViewHolder.buy_or_sold.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.CFunctionalSuccess)));
                contractPositionViewHolder.buy_or_sold.setBackground(context.getResources().getDrawable(Misc.getThemeResource(context, R.attr.order_tag_green_bg)));
            }
        }
        //开仓时间
        contractPositionViewHolder.contractTime.setText(FormatUtil.covertTimeMillsToCalendarYearMonthDayHourMinuteType2(context, ConvertUtils.stringToLong(item.getCreated_at(), 0) * 1000));
        // The unrealized PnL title string is a format pattern that takes the margin symbol.
        contractPositionViewHolder.unrealized_title.setText(String.format(context.getResources().getString(R.string.future_unrealized), item.getMargin_symbol()));

        // A negative ADL value hides the indicator; zero or more shows it, pointed by the position
        // side.
        contractPositionViewHolder.contractMarkView.setVisibility(item.getAdl() < 0 ? View.GONE : View.VISIBLE);
        contractPositionViewHolder.contractMarkView.setDirection(item.getCurrent_position_side());
        contractPositionViewHolder.contract_name.setText(item.getContract_name());
        // Only the exact value "crossed" gets the cross-margin label; any other margin mode,
        // including null, gets the isolated label.
        contractPositionViewHolder.deposit_model.setText("crossed".equals(item.getMargin_mode()) ? context.getResources().getString(R.string.public_all_position) : context.getResources().getString(R.string.futures_step_position));

        contractPositionViewHolder.deposit_model.setBackgroundResource(Misc.getThemeResource(context, R.attr.btn_cancel_bg));
        // A value of 0 hides the add-margin button; its click handler checks the same flag again
        // before acting.
        contractPositionViewHolder.add_bond.setVisibility(item.getAllow_add_margin() == 0 ? View.GONE : View.VISIBLE);
        contractPositionViewHolder.number_of_positions_title.setText(context.getResources().getString(R.string.number_of_positions, item.getQuantity_unit()));
        // The display amount is formatted and then trailing zeros and any trailing dot are
        // stripped, so "2.500" shows as "2.5".
        contractPositionViewHolder.number_of_positions.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatTsOnly(item.getPosition_amount_display())));

        contractPositionViewHolder.profit.setText(FormatUtils.formatTsOnly(FormatUtils.formatContractAmount(item.getUnrealized_pnl(), item.getMargin_precision_display())));
        // Both the PnL colour and the ROE sign come from whether the ROE text contains "-", not
        // from the PnL value itself. ROE "-3.2" gives "-3.2%" in the fall colour, and ROE "5"
        // gives "+5%" in the rise colour.
        contractPositionViewHolder.profit.setTextColor(item.getRoe().contains("-") ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());
        contractPositionViewHolder.roe_ratio.setText((item.getRoe().contains("-") ? "" : "+") + FormatUtils.formatTsOnly(item.getRoe()) + "%");
        contractPositionViewHolder.roe_ratio.setTextColor(item.getRoe().contains("-") ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());
        contractPositionViewHolder.margin_title.setText(context.getResources().getString(R.string.futures_bond) + " (" + item.getMargin_symbol() + ")");
        // The margin string goes through Double.parseDouble, so it has to be numeric or binding
        // throws NumberFormatException. It is then rounded to the margin display precision, and
        // trailing zeros are dropped.
        contractPositionViewHolder.bond.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(FormatUtils.formatContractAmount(Double.parseDouble(item.getPosition_margin()), item.getMargin_precision_display()))));
        //开仓均价
        contractPositionViewHolder.entry_price_title.setText(context.getResources().getString(R.string.futures_cost_price) + " (" + item.getCurrency() + ")");
        contractPositionViewHolder.open_price.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(item.getCost_price())));
        //标记价格
        contractPositionViewHolder.sign_price.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(item.getMark_price())));
        //清算价格
        contractPositionViewHolder.liq_price.setText(FormatUtils.formatTsOnly(ConvertUtils.getTrailingZeroNumber(item.getLiquidation_price_display())));
        // Rows shown in the assets view have no action bar.
        contractPositionViewHolder.bottom_layout.setVisibility(isAssets ? View.GONE : View.VISIBLE);

        // The ADL indicator has 5 marks for OKEX rows and 4 for the other type; the first argument
        // is the filled count and the second the empty count. ADL 3 on OKEX gives (3, 2), ADL 7
        // gives (5, 0), and ADL 2 on the other type gives (2, 2).
        if (getItemViewType(position) == OKEX) {
            contractPositionViewHolder.contractMarkView.setMarkAmount(Math.min(item.getAdl(), 5), Math.max(5 - item.getAdl(), 0));
            // Showing adjust_edit_icon also turns on the deposit_model tap, because that handler
            // returns early unless the icon is visible.
            contractPositionViewHolder.adjust_edit_icon.setVisibility(View.VISIBLE);
            contractPositionViewHolder.deposit_model.setClickable(true);
            contractPositionViewHolder.margin_ratio_title.setText(context.getResources().getString(R.string.future_margin_ratio));
            // The margin rate is shown exactly as received, with "%" added and no number
            // formatting.
            contractPositionViewHolder.margin_ratio.setText(item.getMargin_rate() + "%");
            contractPositionViewHolder.margin_ratio.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
            contractPositionViewHolder.adjust.setVisibility(View.GONE);

            //爆仓价格tip
            contractPositionViewHolder.mLiqPriceTitle.setDashable(true);
            // For this type the liquidation title is dashed, which is the state the title's click
            // handler needs before it shows the risk dialog.
            contractPositionViewHolder.liq_price.setDashable(false);
        } else {
            contractPositionViewHolder.contractMarkView.setMarkAmount(Math.min(item.getAdl(), 4), Math.max(4 - item.getAdl(), 0));

            contractPositionViewHolder.adjust_edit_icon.setVisibility(View.GONE);
            contractPositionViewHolder.deposit_model.setClickable(false);
            contractPositionViewHolder.margin_ratio_title.setText(context.getResources().getString(R.string.future_risk));
            // Risk colours: under 20 is green, 20 up to and including 80 is orange, and above 80
            // is red. 80 is orange and 80.5 is red. Double.parseDouble requires the ratio to be
            // numeric.
            contractPositionViewHolder.margin_ratio.setText(FormatUtils.formatTsOnly(item.getMargin_ratio()) + "%");
            if (Double.parseDouble(item.getMargin_ratio()) < 20) {
                contractPositionViewHolder.margin_ratio.setTextColor(context.getResources().getColor(R.color.green));
            } else if (Double.parseDouble(item.getMargin_ratio()) <= 80) {
                contractPositionViewHolder.margin_ratio.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                contractPositionViewHolder.margin_ratio.setTextColor(context.getResources().getColor(R.color.red));
            }

            // The close-all button is hidden for this type.
            contractPositionViewHolder.close_all.setVisibility(View.GONE);

            //爆仓价格tip
            contractPositionViewHolder.mLiqPriceTitle.setDashable(false);
            // Only the placeholder "--" makes the price dashed, which is the state
            // liq_price_view's click handler needs to show the risk dialog.
            if ("--".equals(item.getLiquidation_price_display())) {
                contractPositionViewHolder.liq_price.setDashable(true);
            } else {
                contractPositionViewHolder.liq_price.setDashable(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which upData can set, counts as empty instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Returns a copy made under the lock. Callers may change it freely, and a concurrent sort
     * cannot reorder the list during the copy.
     */
    public List<ContractCommonDao> getDataList() {
        lock.lock();
        try {
            return new ArrayList<>(dataList);
        } finally {
            lock.unlock();
        }
    }


    /**
     * Looks up all child views once and attaches every listener once; each listener finds its
     * record through the position tag, because the holder object is reused for other rows.
     */
    public class ContractPositionViewHolder extends RecyclerView.ViewHolder {

        TextView buy_or_sold;
        TextView contract_name;
        TextView deposit_model;
        TextView margin_ratio;
        TextView number_of_positions_title;
        TextView number_of_positions;
        TextView profit;

        TextView bond;
        TextView open_price;
        TextView sign_price;
        DashTextView liq_price;
        View liq_price_view;
        TextView share;
        TextView adjust;
        TextView close_position;
        TextView stop_loss;

        TextView close_all;

        TextView roe_ratio;
        TextView adjust_edit_icon;
        TextView margin_ratio_title;
        TextView margin_title;
        TextView entry_price_title;
        TextView unrealized_title;
        ViewGroup add_bond;
        ContractMarkView contractMarkView;
        ViewGroup bottom_layout;
        DashTextView mLiqPriceTitle;
        ViewGroup mNameLayout;
        ImageView marketLogoImg;
        TextView contractTime;

        public ContractPositionViewHolder(final View itemView) {
            super(itemView);
            buy_or_sold = (TextView) itemView.findViewById(R.id.buy_or_sold);
            contract_name = (TextView) itemView.findViewById(R.id.contract_name);
            deposit_model = (TextView) itemView.findViewById(R.id.deposit_model);
            margin_ratio = (TextView) itemView.findViewById(R.id.margin_ratio);
            number_of_positions_title = (TextView) itemView.findViewById(R.id.number_of_positions_title);
            number_of_positions = (TextView) itemView.findViewById(R.id.number_of_positions);
            profit = (TextView) itemView.findViewById(R.id.profit);

            bond = (TextView) itemView.findViewById(R.id.bond);
            open_price = (TextView) itemView.findViewById(R.id.open_price);
            sign_price = (TextView) itemView.findViewById(R.id.sign_price);
            liq_price = (DashTextView) itemView.findViewById(R.id.liq_price);
            liq_price_view = itemView.findViewById(R.id.liq_price_view);

            share = (TextView) itemView.findViewById(R.id.share);
            adjust = (TextView) itemView.findViewById(R.id.adjust);
            close_position = (TextView) itemView.findViewById(R.id.close_position);
            stop_loss = (TextView) itemView.findViewById(R.id.stop_loss);

            close_all = (TextView) itemView.findViewById(R.id.close_all);

            roe_ratio = (TextView) itemView.findViewById(R.id.roe_ratio);
            adjust_edit_icon = (TextView) itemView.findViewById(R.id.adjust_edit_icon);
            margin_ratio_title = (TextView) itemView.findViewById(R.id.margin_ratio_title);
            margin_title = (TextView) itemView.findViewById(R.id.margin_title);
            entry_price_title = (TextView) itemView.findViewById(R.id.entry_price_title);
            unrealized_title = (TextView) itemView.findViewById(R.id.unrealized_title);
            add_bond = (ViewGroup) itemView.findViewById(R.id.add_bond);
            contractMarkView = (ContractMarkView) itemView.findViewById(R.id.contract_mark);
            bottom_layout = (ViewGroup) itemView.findViewById(R.id.bottom_layout);
            mLiqPriceTitle = (DashTextView) itemView.findViewById(R.id.liq_price_title);
            mNameLayout = itemView.findViewById(R.id.name_layout);
            marketLogoImg = itemView.findViewById(R.id.market_logo);
            contractTime = itemView.findViewById(R.id.contract_time);

            // A tap on the row passes the position id to the listener. Stale tags that are out of
            // range and null records are ignored.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int pos = (int) itemView.getTag();
                        if (pos < 0 || pos >= getItemCount()) return;
                        ContractCommonDao ContractCommonDao = dataList.get(pos);
                        if (ContractCommonDao == null) return;
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(ContractCommonDao.getPosition_id());
                        }
                    }
                }
            });
            // Taps on the name area pass the contract id instead of the position id;
            // OnMultiClickListener is used here, unlike the plain row click.
            mNameLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (mOnItemClickListener != null) {
                        int pos = (int) itemView.getTag();
                        if (pos < 0 || pos >= getItemCount()) return;
                        ContractCommonDao ContractCommonDao = dataList.get(pos);
                        if (ContractCommonDao == null) return;
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemContractNameClick(ContractCommonDao.getContract_id());
                        }
                    }
                }
            });
            //分享
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a new ShareDialog for the tapped record each time.
                    int pos = (int) itemView.getTag();
                    ContractCommonDao ContractCommonDao = dataList.get(pos);
                    if (ContractCommonDao == null) return;
                    Dialog dialog = new ShareDialog(context, ContractCommonDao, true, true);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            });
            //增加保证金
            add_bond.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    int pos = (int) itemView.getTag();
                    // Checks the add-margin flag again on the current record, because the tag may
                    // now point at a row that does not allow it.
                    if (dataList.get(pos).getAllow_add_margin() == 0) {
                        return;
                    }
                    // Every position-changing action uses the same gate. It stops if no security
                    // password is set, and if the password is locked it starts verification and
                    // drops this tap, so the user has to tap again after unlocking.
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) return;

                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }
                    // Opens the margin adjustment screen with the contract id and the full record.
                    ContractAdjustMarginActivity.startActivity(context, dataList.get(pos).getContract_id(), dataList.get(pos), false);
                }
            });
            //杠杆调整
            deposit_model.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Only rows where onBindViewHolder showed adjust_edit_icon (the OKEX type)
                    // react to a tap on the margin mode label.
                    if (adjust_edit_icon.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) return;

                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }
                    int pos = (int) itemView.getTag();
                    // The side is converted for the leverage screen: side 1 becomes 0 and any
                    // other side becomes 1, so a short (2) passes 1. A nonzero multiLeverage
                    // becomes true.
                    ContractAdjustLeverActivity.startActivity("", context, dataList.get(pos).getContract_id(), dataList.get(pos).getLeverage(), dataList.get(pos).getMargin_mode(),
                            dataList.get(pos).getExchange(), dataList.get(pos).getCurrent_position_side() == 1 ? 0 : 1, dataList.get(pos), dataList.get(pos).getMultiLeverage() == 0 ? false : true, false);
                }
            });

            // Opens the same leverage screen as the margin mode label, with the same arguments,
            // but without the visibility check.
            adjust_edit_icon.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) return;

                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }
                    int pos = (int) itemView.getTag();
                    ContractAdjustLeverActivity.startActivity("", context, dataList.get(pos).getContract_id(), dataList.get(pos).getLeverage(), dataList.get(pos).getMargin_mode(),
                            dataList.get(pos).getExchange(), dataList.get(pos).getCurrent_position_side() == 1 ? 0 : 1, dataList.get(pos), dataList.get(pos).getMultiLeverage() == 0 ? false : true, false);
                }
            });

            // Same gate and the same leverage screen as adjust_edit_icon; onBindViewHolder hides
            // this button for OKEX rows.
            adjust.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) return;

                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }
                    int pos = (int) itemView.getTag();
                    ContractAdjustLeverActivity.startActivity("", context, dataList.get(pos).getContract_id(), dataList.get(pos).getLeverage(), dataList.get(pos).getMargin_mode(),
                            dataList.get(pos).getExchange(), dataList.get(pos).getCurrent_position_side() == 1 ? 0 : 1, dataList.get(pos), dataList.get(pos).getMultiLeverage() == 0 ? false : true, false);
                }
            });
            //部分平仓
            close_position.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) return;

                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }
                    int pos = (int) itemView.getTag();
                    // A stale or out-of-range tag is ignored before the record is read.
                    if (pos < 0 || pos >= getItemCount()) return;
                    ClosePositionDialog closePositionDialog = new ClosePositionDialog(context, dataList.get(pos), mContractConfigDao);
                    // verify() is left empty; only a reported success is forwarded to the
                    // adapter's CallBack, which lets the owner reload the positions.
                    closePositionDialog.setCallBack(new ClosePositionDialog.CallBack() {
                        @Override
                        public void verify() {
                        }

                        @Override
                        public void success() {
                            if (callBack != null) {
                                callBack.success();
                            }
                        }
                    });
                    // show() opens the partial-close form; close_all below uses the same dialog
                    // through showCloseAll().
                    closePositionDialog.show();
                }
            });
            // Full close uses the same dialog and callback wiring as partial close; only the show
            // method differs.
            close_all.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) return;

                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }

                    int pos = (int) itemView.getTag();
                    if (pos < 0 || pos >= getItemCount()) return;
                    ClosePositionDialog closePositionDialog = new ClosePositionDialog(context, dataList.get(pos), mContractConfigDao);

                    closePositionDialog.setCallBack(new ClosePositionDialog.CallBack() {
                        @Override
                        public void verify() {
                        }

                        @Override
                        public void success() {
                            if (callBack != null) {
                                callBack.success();
                            }
                        }
                    });
                    closePositionDialog.showCloseAll();
                }
            });

            stop_loss.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) return;

                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }
                    int pos = (int) itemView.getTag();
                    // Started for a result, so the result goes back to the hosting activity, not
                    // to this adapter.
                    ContractFullStopActivity.startActivityForResult(context, dataList.get(pos), mContractConfigDao);
                }
            });

            // A tap on the ADL indicator shows a fixed explanation dialog with a single
            // acknowledge button that only dismisses it.
            contractMarkView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    BKDialogManager.showBKDialog(context,
                            "",
                            context.getResources().getString(R.string.futures_adl_hint),
                            context.getResources().getString(R.string.futures_i_know),
                            new DialogInterface.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, false);
                }
            });
            // Tapping the margin or risk value opens the same explanation as showHint.
            margin_ratio.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    showHint();
                }
            });
            mLiqPriceTitle.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Reacts only while the title is dashed, which onBindViewHolder sets for OKEX
                    // rows alone. The message is filled in with the tapped contract's name.
                    if (!mLiqPriceTitle.isDash()) {
                        return;
                    }
                    int pos = (int) itemView.getTag();
                    BKDialogManager.showBKDialog(context,
                            "",
                            String.format(context.getResources().getString(R.string.futures_liquidation_risk_okex), dataList.get(pos).getContract_name()),
                            new String[]{context.getResources().getString(R.string.public_notice_know)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }}, 3);
                }
            });

            liq_price_view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Reacts only while the price is dashed, which onBindViewHolder sets for the
                    // non-OKEX type when the price is "--".
                    if (!liq_price.isDash()) {
                        return;
                    }
                    BKDialogManager.showBKDialog(context,
                            "",
                            context.getResources().getString(R.string.futures_liquidation_risk_binance),
                            new String[]{context.getResources().getString(R.string.public_notice_know)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                                @SensorsDataInstrumented
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }}, 3);
                }
            });

        }

    }

    /**
     * True both for an empty list and for a null list.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Shows the margin ratio explanation dialog; its only button dismisses it.
     */
    public void showHint() {
        BKDialogManager.showBKDialog(context,
                "",
                context.getResources().getString(R.string.contract_margin_ratio_hint),
                context.getResources().getString(R.string.futures_i_know),
                new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, false);
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison is exact and case-sensitive: only "okex" gives OKEX, and every other
        // value gives BINANCE. A null exchange throws.
        if (dataList.get(position).getExchange().equals("okex")) {
            return OKEX;
        } else {
            return BINANCE;
        }
    }

    public void setmLoadMoreWrapper(LoadMoreWrapper mLoadMoreWrapper) {
        this.mLoadMoreWrapper = mLoadMoreWrapper;
    }

    /**
     * Keeps a reference to the caller's list and sorts that same list in place, so the caller sees
     * the new order too. A null list skips sorting and then shows as empty.
     */
    public void upData(List<ContractCommonDao> dataList) {
        this.dataList = dataList;
        sortData();
        this.notifyDataSetChanged();
    }

    /**
     * Re-sorts the current list with whatever sort type Config holds now, then redraws every row
     * so the tags match the new order.
     */
    public void notifySortTypeChanged() {
        sortData();
        notifyDataSetChanged();
    }

    /**
     * A list of zero or one items needs no sorting. Type 1 sorts by value, type 2 by contract
     * name, and every other value, including the first value, sorts by creation time.
     */
    private void sortData() {
        if (dataList == null || dataList.size() <= 1) return;
        sortType = Config.getInstance().getContractPositionSortType();
        lock.lock();
        switch (sortType) {
            case 1:
                sortBySize();
                break;
            case 2: //币种
                sortByChar();
                break;
            default:  //时间
                sortByTime();
                break;
        }
        lock.unlock();
    }

    /**
     * Newest first: created_at is read as a number and compared in reverse, so 200 comes before
     * 100. Long.parseLong needs numeric text, while binding falls back to 0 instead.
     */
    private void sortByTime() {
        if (dataList == null || dataList.size() <= 1) return;
        Collections.sort(dataList,new Comparator<ContractCommonDao>() {
            @Override
            public int compare(ContractCommonDao o1, ContractCommonDao o2) {
                return Long.compare(Long.parseLong(o2.getCreated_at()),Long.parseLong(o1.getCreated_at()));
            }
        });
    }

    /**
     * Largest fiat value first. Text that cannot be parsed counts as 0, so such records end up
     * after every positive value, e.g. ["5", "x", "12"] sorts to 12, 5, x.
     */
    private void sortBySize() {
        if (dataList == null || dataList.size() <= 1) return;
        Collections.sort(dataList, new Comparator<ContractCommonDao>() {
            @Override
            public int compare(ContractCommonDao o1, ContractCommonDao o2) {
                double d1 = ConvertUtils.stringToDouble(o1.getFiat_value(), 0d);
                double d2 = ConvertUtils.stringToDouble(o2.getFiat_value(), 0d);
                return Double.compare(d2, d1);
            }
        });
    }

    /**
     * Contract names in ascending order, ignoring case, so "btc" and "BTC" count as equal;
     * Collections.sort is stable, so equal names keep their earlier relative order.
     */
    private void sortByChar() {
        if (dataList == null || dataList.size() <= 1) return;
        Collections.sort(dataList, new Comparator<ContractCommonDao>() {
            @Override
            public int compare(ContractCommonDao o1, ContractCommonDao o2) {
                return o1.getContract_name().compareToIgnoreCase(o2.getContract_name());
            }
        });
    }

    /**
     * Registers a one-off callback on the shared BkChecker and starts the check. A password result
     * goes to verify with the password, and a fingerprint result goes with the signature. A
     * failure does nothing, so the action that triggered it stays cancelled.
     */
    private synchronized void verifyLockExchange() {
        BkChecker.getInstance(context).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onPasswordSucceeded(String password) {
                verify(password, null, -1, "");
            }

            @Override
            public void onFingerSucceeded(Signature signature) {
                verify(null, signature, -1, "");
            }

            @Override
            public void onFailed(int code, String error) {
            }
        }).verify();
    }

    /**
     * Confirms the password or signature with SecurityPasswordConfirmTask. The result is dropped
     * if the activity is gone, and a failure shows the server message as a toast. On success the
     * lock is cleared and callBack.verify() runs. flag and biometricAuthHintMessage are not read
     * here.
     */
    public synchronized void verify(String password, Signature signature, int flag, String biometricAuthHintMessage) {
        SecurityPasswordConfirmTask.execute(password, signature, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int result, String message, Void data) {
                if (context == null || context.isFinishing()) return;
                if (Result.isFail(result)) {
                    Misc.showToast(context, message);
                    return;
                }
                //判断锁屏
                SecurityPassWordLockViewHelper.getInstance().lockPwd(false);
                if(callBack!=null){
                    callBack.verify();
                }
                // Passes only when a password was typed, so fingerprint unlocks end here. After a
                // password unlock the user is offered fingerprint setup, but only if the device
                // supports it, the user has not turned off the prompt, and the feature is not
                // already enabled.
                if (Misc.isEmptyOrNull(password) || signature != null)
                    return;
                BiometricPromptManager biometricPromptManager = BiometricPromptManager.from(context);
                if (biometricPromptManager.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip()) {
                    if (!biometricPromptManager.isBiometricSettingEnable()) {
                        BkDialogUtils.BKOpenFingerDialog(context, biometricPromptManager, password);
                    }
                }

            }
        }, context);
    }

    /**
     * Needed before close or stop-loss actions, which pass this value to their screens.
     */
    public void setmContractConfigDao(ContractConfigDao mContractConfigDao) {
        this.mContractConfigDao = mContractConfigDao;
    }
    /**
     * Receives close successes and security check successes from every row.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    /**
     * Without a listener, row and name taps do nothing.
     */
    public void setOnItemClickListener(ContractOrderListAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * A row tap reports the position id, and a tap on the name area reports the contract id.
     */
    public interface OnItemClickListener {

        void onItemClick(String positionId);

        void onItemContractNameClick(String contractId);
    }

    /**
     * success() follows a close that the close dialog reports as done; verify() follows a
     * successful security check, after the lock has been cleared.
     */
    public interface CallBack {
        void success();

        void verify();
    }
}
