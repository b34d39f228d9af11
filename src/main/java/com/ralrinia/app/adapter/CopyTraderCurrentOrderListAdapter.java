/*
 * Shows a copy-trading user's open contract positions as RecyclerView rows and routes taps on each
 * row to dialogs, activities or listener callbacks. upData takes a new list, sorts it by the sort
 * type stored in Config and redraws everything. onBindViewHolder fills each row and saves its
 * index in the item view's tag, and every click handler reads that tag to find the current item in
 * dataList. Actions that change a position (close, close all, add margin, stop profit/loss) first
 * require a security password to be set up; while the password is locked they run
 * verifyLockExchange and then verify instead. Results go back through CallBack, and the config set
 * with setmContractConfigDao is handed on to dialogs and activities.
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
import com.ralrinia.app.db.BKUserPortfolioDBManager;
import com.ralrinia.app.dialog.ClosePositionDialog;
import com.ralrinia.app.dialog.ShareDialog;
import com.ralrinia.app.fingerprint.BiometricPromptManager;
import com.ralrinia.app.main.trade.contract.ContractAdjustMarginActivity;
import com.ralrinia.app.main.trade.contract.ContractFullStopActivity;
import com.ralrinia.app.protocol.Result;
import com.ralrinia.app.protocol.btckan.SecurityPasswordConfirmTask;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractCommonDao;
import com.ralrinia.app.protocol.btckan.common.dao.contract.ContractConfigDao;
import com.ralrinia.app.protocol.btckan.utils.OnTaskFinishedListener;
import com.ralrinia.app.protocol.push.WebShareExtras;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Uses one view holder class for every row but reports two item view types, OKEX and BINANCE,
 * which onBindViewHolder uses to pick the exchange-specific layout rules.
 */
public class CopyTraderCurrentOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType for any item whose exchange is not exactly "okex".
     */
    public static  final int BINANCE = 1;

    /**
     * Returned by getItemViewType only when the item's exchange equals "okex", case-sensitively.
     */
    public static final int OKEX = 2;

    private FragmentActivity context;

    private List<ContractCommonDao> dataList;

    private OnItemClickListener mOnItemClickListener;

    private CallBack callBack;


    /**
     * Initial value only; sortData reads Config again before each sort, so a changed preference
     * takes effect on the next sort.
     */
    private int sortType = Config.getInstance().getContractPositionSortType();

    /**
     * Stays null until setmContractConfigDao is called, and is passed unchanged to
     * ClosePositionDialog and ContractFullStopActivity.
     */
    private ContractConfigDao mContractConfigDao;

    /**
     * Held while the list is sorted and while getDataList copies it, so a snapshot never sees a
     * sort half done.
     */
    private final ReentrantLock lock = new ReentrantLock();

    public CopyTraderCurrentOrderListAdapter(FragmentActivity context) {
        this.context = context;

        // Starts empty so getItemCount returns 0 and binding has nothing to read before the first
        // upData.
        dataList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; every row uses this
        // one layout whatever its view type.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_copy_trader_current_positions_layout, parent, false);
        return new ContractPositionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ContractCommonDao commonDao = dataList.get(position);
        ContractPositionViewHolder contractPositionViewHolder = (ContractPositionViewHolder) holder;
        // Click handlers set up once in the view holder read this tag when tapped, so the item
        // they act on is whichever one was bound to the row most recently.
        contractPositionViewHolder.itemView.setTag(position);

        // A current position side of 2 is shown as short and any other value as long. When green
        // means rise, short gets the red background and long the green one; otherwise the colors
        // swap.
        if (commonDao.getCurrent_position_side() == 2) {
            contractPositionViewHolder.buy_or_sold.setText(context.getResources().getString(R.string.futures_position_short));
            contractPositionViewHolder.buy_or_sold.setBackground(context.getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable.btn_action_solid_red : R.drawable.btn_action_solid_green));
        } else {
            contractPositionViewHolder.buy_or_sold.setText(context.getResources().getString(R.string.position_long_L));
            contractPositionViewHolder.buy_or_sold.setBackground(context.getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable.btn_action_solid_green : R.drawable.btn_action_solid_red));
        }
        contractPositionViewHolder.unrealized_title.setText(String.format(context.getResources().getString(R.string.future_unrealized), commonDao.getMargin_symbol()));
        // A negative ADL value hides the auto-deleveraging marker; zero or more shows it.
        contractPositionViewHolder.contractMarkView.setVisibility(commonDao.getAdl() < 0 ? View.GONE : View.VISIBLE);
        contractPositionViewHolder.contractMarkView.setDirection(commonDao.getCurrent_position_side());
        contractPositionViewHolder.contract_name.setText(commonDao.getContract_name());
        // Margin mode "crossed" gets the cross-margin label and any other mode the isolated label,
        // each followed by the leverage, for example leverage 10 gives "<label> 10X".
        contractPositionViewHolder.deposit_model.setText("crossed".equals(commonDao.getMargin_mode()) ? (context.getResources().getString(R.string.public_all_position) + " " + commonDao.getLeverage() + "X") : (context.getResources().getString(R.string.futures_step_position) + " " + commonDao.getLeverage() + "X"));

        // Rows that do not allow adding margin hide the button, and the add_bond handler checks
        // the same flag again.
        contractPositionViewHolder.add_bond.setVisibility(commonDao.getAllow_add_margin() == 0 ? View.GONE : View.VISIBLE);
        contractPositionViewHolder.number_of_positions_title.setText(context.getResources().getString(R.string.number_of_positions, commonDao.getQuantity_unit()));
        // For a trade unit of "cont" (any case), the formatted amount goes through
        // ConvertUtils.subZeroAndDot as well; other units show the formatted amount as is.
        if ("cont".equalsIgnoreCase(commonDao.getTrade_unit())) {
            contractPositionViewHolder.number_of_positions.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatTsOnly(commonDao.getPosition_amount_display())));
        } else {
            contractPositionViewHolder.number_of_positions.setText(FormatUtils.formatTsOnly(commonDao.getPosition_amount_display()));
        }
        contractPositionViewHolder.profit.setText(FormatUtils.formatTsOnly(FormatUtils.formatContractAmount(commonDao.getUnrealized_pnl(), commonDao.getMargin_precision_display())));
        // Both the P&L color and the ROE color come from whether the ROE string contains a minus
        // sign, not from the sign of the unrealized P&L itself.
        contractPositionViewHolder.profit.setTextColor(commonDao.getRoe().contains("-") ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());
        // A "+" is added only when the ROE has no minus sign: "12.5" becomes "+12.5%", "-3" stays
        // "-3%", and "0" becomes "+0%".
        contractPositionViewHolder.roe_ratio.setText((commonDao.getRoe().contains("-") ? "" : "+") + commonDao.getRoe() + "%");
        contractPositionViewHolder.roe_ratio.setTextColor(commonDao.getRoe().contains("-") ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());
        contractPositionViewHolder.margin_title.setText(context.getResources().getString(R.string.futures_bond) + " (" + commonDao.getMargin_symbol() + ")");
        // The position margin must be a numeric string, because Double.parseDouble throws
        // NumberFormatException on anything else and binding fails.
        contractPositionViewHolder.bond.setText(FormatUtils.formatTsOnly(FormatUtils.formatContractAmount(Double.parseDouble(commonDao.getPosition_margin()), commonDao.getMargin_precision_display())));
        contractPositionViewHolder.entry_price_title.setText(context.getResources().getString(R.string.futures_cost_price) + " (" + commonDao.getCurrency() + ")");
        contractPositionViewHolder.open_price.setText(FormatUtils.formatTsOnly(commonDao.getCost_price()));
        contractPositionViewHolder.sign_price.setText(FormatUtils.formatTsOnly(commonDao.getMark_price()));
        contractPositionViewHolder.liq_price.setText(FormatUtils.formatTsOnly(commonDao.getLiquidation_price_display()));

        // getItemViewType works this out again from the item's exchange string for the same
        // position.
        if (getItemViewType(position) == OKEX) {
            // OKEX uses a scale of five marks: ADL 3 gives setMarkAmount(3, 2), and ADL 7 is
            // capped to (5, 0). The other branch uses four marks, so ADL 3 gives (3, 1).
            contractPositionViewHolder.contractMarkView.setMarkAmount(Math.min(commonDao.getAdl(), 5), Math.max(5 - commonDao.getAdl(), 0));
            contractPositionViewHolder.deposit_model.setClickable(true);
            contractPositionViewHolder.margin_ratio_title.setText(context.getResources().getString(R.string.future_margin_ratio));
            contractPositionViewHolder.margin_ratio.setText(commonDao.getMargin_rate() + "%");
            contractPositionViewHolder.margin_ratio.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
            // For OKEX rows the liquidation price title is dashed, which is what lets its click
            // handler show the OKEX liquidation-risk dialog; the value itself is never dashed
            // here.
            contractPositionViewHolder.mLiqPriceTitle.setDashable(true);
            contractPositionViewHolder.liq_price.setDashable(false);
        } else {
            contractPositionViewHolder.contractMarkView.setMarkAmount(Math.min(commonDao.getAdl(), 4), Math.max(4 - commonDao.getAdl(), 0));
            contractPositionViewHolder.deposit_model.setClickable(false);
            contractPositionViewHolder.margin_ratio_title.setText(context.getResources().getString(R.string.future_risk));
            contractPositionViewHolder.margin_ratio.setText(commonDao.getMargin_ratio() + "%");
            // The risk percentage is colored by thresholds: below 20 is green, 20 up to and
            // including 80 is orange, and above 80 is red. For example 55 and 80 are orange and
            // 80.1 is red. The string must be numeric for Double.parseDouble.
            if (Double.parseDouble(commonDao.getMargin_ratio()) < 20) {
                contractPositionViewHolder.margin_ratio.setTextColor(context.getResources().getColor(R.color.green));
            } else if (Double.parseDouble(commonDao.getMargin_ratio()) <= 80) {
                contractPositionViewHolder.margin_ratio.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                contractPositionViewHolder.margin_ratio.setTextColor(context.getResources().getColor(R.color.red));
            }
            // Non-OKEX rows hide the close-all button.
            contractPositionViewHolder.close_all.setVisibility(View.GONE);
            contractPositionViewHolder.mLiqPriceTitle.setDashable(false);
            // On non-OKEX rows the value is dashed only when the liquidation price shows "--". A
            // dashed value is what makes a tap on liq_price_view open the Binance liquidation-risk
            // dialog.
            if ("--".equals(commonDao.getLiquidation_price_display())){
                contractPositionViewHolder.liq_price.setDashable(true);
            }else {
                contractPositionViewHolder.liq_price.setDashable(false);
            }
        }

        // 获取是否显示强平风险
        if (Misc.isEmptyOrNull(commonDao.getWarning_msg())) {
            contractPositionViewHolder.warning.setVisibility(View.GONE);
        } else {
            contractPositionViewHolder.warning.setVisibility(View.VISIBLE);
        }
    }

    public boolean isEmpty(){
        return getItemCount() == 0;
    }

    /**
     * Call this after the sort preference in Config changes. sortData reads the preference again,
     * then every row is redrawn.
     */
    public void notifySortTypeChanged() {
        sortData();
        notifyDataSetChanged();
    }

    /**
     * Lists with zero or one item are left alone. Sort type 1 sorts by position value, 2 by
     * contract name, and any other value by creation time, which is the default.
     */
    private void sortData(){
        if (dataList != null && dataList.size() > 1) {
            sortType = Config.getInstance().getContractPositionSortType();
            lock.lock();
            switch (sortType) {
                case 1:
                    sortBySize();
                    break;
                case 2:
                    sortByChar();
                    break;
                default:
                    sortByTime();
            }
            lock.unlock();
        }
    }

    /**
     * Newest first: created_at is parsed as a long and o2 is compared with o1, so larger
     * timestamps come first. A non-numeric created_at throws NumberFormatException from the
     * comparator.
     */
    private void sortByTime(){
        if (dataList != null && dataList.size() > 1) {
            Collections.sort(dataList, new Comparator<ContractCommonDao>() {
                @Override
                public int compare(ContractCommonDao o1, ContractCommonDao o2) {
                    return Long.compare(Long.parseLong(o2.getCreated_at()), Long.parseLong(o1.getCreated_at()));
                }
            });
        }
    }

    /**
     * Sorts by position value, largest first. Direction 2 uses amount times contract size, and any
     * other direction uses amount times mark price. Strings that fail to parse count as 0.0. For
     * example, amount "2" at mark "100" gives 200, which sorts ahead of amount "3" with contract
     * size "10", which gives 30.
     */
    private void sortBySize(){
        if (dataList != null && dataList.size() > 1) {
            Collections.sort(dataList, new Comparator<ContractCommonDao>() {
                @Override
                public int compare(ContractCommonDao o1, ContractCommonDao o2) {
                    double size1 = o1.getDirection() == 2 ? ConvertUtils.mul(ConvertUtils.stringToDouble(o1.getPosition_amount(), 0.0D), ConvertUtils.stringToDouble(o1.getContract_size(), 0.0D)) : ConvertUtils.mul(ConvertUtils.stringToDouble(o1.getPosition_amount(), 0.0D), ConvertUtils.stringToDouble(o1.getMark_price(), 0.0D));
                    double size2 = o2.getDirection() == 2 ? ConvertUtils.mul(ConvertUtils.stringToDouble(o2.getPosition_amount(), 0.0D), ConvertUtils.stringToDouble(o2.getContract_size(), 0.0D)) : ConvertUtils.mul(ConvertUtils.stringToDouble(o2.getPosition_amount(), 0.0D), ConvertUtils.stringToDouble(o2.getMark_price(), 0.0D));
                    return Double.compare(size2, size1);
                }
            });
        }
    }

    /**
     * Ascending alphabetical order by contract name, ignoring case.
     */
    private void sortByChar(){
        if (dataList != null && dataList.size() > 1) {
            Collections.sort(dataList, new Comparator<ContractCommonDao>() {
                @Override
                public int compare(ContractCommonDao o1, ContractCommonDao o2) {
                    return o1.getContract_name().compareToIgnoreCase(o2.getContract_name());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when upData was given null, so RecyclerView binds no rows.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Returns a new list copied under the lock, so callers can iterate or change it without
     * touching the adapter's list. The elements themselves are still the same objects.
     */
    public List<ContractCommonDao> getDataList(){
        lock.lock();
        try {
            return new ArrayList<>(dataList);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Looks up every child view once and attaches all listeners once per holder. Each listener
     * works out its item at tap time from the item view's tag, so it still acts on the right item
     * after the holder is recycled.
     */
    public class ContractPositionViewHolder extends RecyclerView.ViewHolder {

        ViewGroup copy_trader_view;
        ImageView copy_trader_avatar;
        TextView copy_trader_name;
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
        TextView close_all;
        TextView roe_ratio;
        TextView margin_ratio_title;
        TextView margin_title;
        TextView entry_price_title;
        TextView unrealized_title;
        TextView close_position;
        View add_bond;
        ContractMarkView contractMarkView;
        DashTextView mLiqPriceTitle;
        TextView stop_profit_loss;
        ViewGroup mNameLayout;
        TextView warning;

        public ContractPositionViewHolder(View itemView) {
            super(itemView);
            copy_trader_view = itemView.findViewById(R.id.copy_trader_view);
            copy_trader_avatar = itemView.findViewById(R.id.copy_trader_avatar);
            copy_trader_name = itemView.findViewById(R.id.copy_trader_name);
            buy_or_sold = itemView.findViewById(R.id.buy_or_sold);
            contract_name = itemView.findViewById(R.id.contract_name);
            deposit_model = itemView.findViewById(R.id.deposit_model);
            margin_ratio = itemView.findViewById(R.id.margin_ratio);
            number_of_positions_title = itemView.findViewById(R.id.number_of_positions_title);
            number_of_positions = itemView.findViewById(R.id.number_of_positions);
            profit = itemView.findViewById(R.id.profit);
            bond = itemView.findViewById(R.id.bond);
            open_price = itemView.findViewById(R.id.open_price);
            sign_price = itemView.findViewById(R.id.sign_price);
            liq_price = itemView.findViewById(R.id.liq_price);
            liq_price_view = itemView.findViewById(R.id.liq_price_view);
            share = itemView.findViewById(R.id.share);
            close_all = itemView.findViewById(R.id.close_all);
            roe_ratio = itemView.findViewById(R.id.roe_ratio);
            margin_ratio_title = itemView.findViewById(R.id.margin_ratio_title);
            margin_title = itemView.findViewById(R.id.margin_title);
            entry_price_title = itemView.findViewById(R.id.entry_price_title);
            unrealized_title = itemView.findViewById(R.id.unrealized_title);
            close_position = itemView.findViewById(R.id.close_position);
            add_bond = itemView.findViewById(R.id.add_bond);
            contractMarkView = itemView.findViewById(R.id.contract_mark);
            mLiqPriceTitle = itemView.findViewById(R.id.liq_price_title);
            stop_profit_loss = itemView.findViewById(R.id.stop_profit_loss);
            mNameLayout = itemView.findViewById(R.id.name_layout);
            warning = itemView.findViewById(R.id.warning);

            // Does nothing when no listener is set or the tagged index is out of range for the
            // current list, for example after the list shrank. Otherwise it reports the position
            // id.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int posotion = (int) v.getTag();
                        if (posotion < 0 || posotion >= getItemCount()) {
                            return;
                        }

                        ContractCommonDao tempDao = dataList.get(posotion);
                        if (tempDao == null){
                            return;
                        }

                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(tempDao.getPosition_id());
                        }
                    }
                }
            });

            // Same index checks as the row click, but it reports the contract id of the tapped row
            // instead of the position id.
            mNameLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mOnItemClickListener != null) {
                        int posotion = (int) itemView.getTag();
                        if (posotion < 0 || posotion >= getItemCount()) {
                            return;
                        }

                        ContractCommonDao tempDao = dataList.get(posotion);
                        if (tempDao == null){
                            return;
                        }

                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemContractNameClick(tempDao.getContract_id());
                        }
                    }
                }
            });

            // Before sharing, this copies current_position_side into position_side on the shared
            // item object itself. It then builds share extras with the position id and business
            // type "ct_contract".
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) itemView.getTag();

                    ContractCommonDao positionDao = dataList.get(position);
                    if (positionDao == null) {
                        return;
                    }
                    positionDao.setPosition_side(positionDao.getCurrent_position_side());
                    WebShareExtras webShareExtras = new WebShareExtras();
                    webShareExtras.setId(positionDao.getPosition_id());
                    webShareExtras.setBusinessType("ct_contract");
                    Dialog shareDialog = new ShareDialog(webShareExtras, context, null, true);
                    if (!shareDialog.isShowing()) {
                        shareDialog.show();
                    }

                }
            });

            // The guards run in order: a security password must be set up, then it must not be
            // locked, then the index must be in range. Only then does the close-position dialog
            // open.
            close_position.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) {
                        return;
                    }
                    // While locked, the tap only starts verification and returns. After a
                    // successful unlock the user has to tap again, because the tap is not
                    // replayed.
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }
                    int position = (int) itemView.getTag();
                    if (position < 0 || position >= getItemCount()) {
                        return;
                    }
                    ClosePositionDialog closePositionDialog = new ClosePositionDialog(context, dataList.get(position), mContractConfigDao, true);
                    // A successful close is passed on to the adapter's CallBack so the owner can
                    // react to it. The dialog's verify callback is left empty.
                    closePositionDialog.setCallBack(new ClosePositionDialog.CallBack() {
                        @Override
                        public void success() {
                            if (callBack != null) {
                                callBack.success();
                            }
                        }

                        @Override
                        public void verify() {

                        }
                    });
                    closePositionDialog.show();
                }
            });

            // Uses the same guards and callback wiring as close_position, but opens the dialog
            // through showCloseAll.
            close_all.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) {
                        return;
                    }
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }
                    int position = (int) itemView.getTag();
                    if (position < 0 || position >= getItemCount()) {
                        return;
                    }
                    ClosePositionDialog closePositionDialog = new ClosePositionDialog(context, dataList.get(position), mContractConfigDao, true);
                    closePositionDialog.setCallBack(new ClosePositionDialog.CallBack() {
                        @Override
                        public void success() {
                            if (callBack != null) {
                                callBack.success();
                            }
                        }

                        @Override
                        public void verify() {

                        }
                    });
                    closePositionDialog.showCloseAll();
                }
            });

            // The allow-add-margin flag is checked before any password step, so on a row that does
            // not allow it the tap does nothing, even with no password set up.
            add_bond.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    int position = (int) itemView.getTag();
                    if (dataList.get(position).getAllow_add_margin() == 0) {
                        return;
                    }
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) {
                        return;
                    }
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }
                    ContractAdjustMarginActivity.startActivity(context, dataList.get(position).getContract_id(), dataList.get(position), true);
                }
            });

            // Shows the fixed ADL explanation dialog; it does not look up the tapped item.
            contractMarkView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    BKDialogManager.showBKDialog(context, "", context.getResources().getString(R.string.futures_adl_hint), context.getResources().getString(R.string.futures_i_know), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, false);
                }
            });

            // Acts only when the title is dashed, which onBindViewHolder sets only for OKEX rows.
            // It then shows the OKEX liquidation-risk text with the row's contract name filled in.
            mLiqPriceTitle.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!mLiqPriceTitle.isDash()) {
                        return;
                    }
                    int Position = (int) itemView.getTag();
                    BKDialogManager.showBKDialog(context, "", String.format(context.getResources().getString(R.string.futures_liquidation_risk_okex), dataList.get(Position).getContract_name()), new String[]{context.getResources().getString(R.string.public_notice_know)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    }}, 3);

                }
            });

            // Acts only when the liquidation price value is dashed, which happens on non-OKEX rows
            // whose liquidation price shows "--".
            liq_price_view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (!liq_price.isDash()) {
                        return;
                    }
                    BKDialogManager.showBKDialog(context, "", context.getResources().getString(R.string.futures_liquidation_risk_binance), new String[]{context.getResources().getString(R.string.public_notice_know)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }}, 3);

                }
            });

            // Applies the same password-setup and lock guards as the close actions, then opens the
            // stop profit/loss screen. It passes the selected portfolio trader id, the tapped item
            // and the contract config.
            stop_profit_loss.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) {
                        return;
                    }
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }

                    int Position = (int) itemView.getTag();
                    ContractFullStopActivity.startActivityForResult(BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false), context, dataList.get(Position), mContractConfigDao);

                }
            });

        }
    }

    /**
     * Compares the exchange with "okex" exactly and case-sensitively, so the item's exchange must
     * not be null.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position).getExchange().equals("okex")) {
            return OKEX;
        } else return BINANCE;
    }

    /**
     * Opens the margin-ratio explanation dialog. Nothing inside this adapter calls it; it is
     * public so the owner can.
     */
    public void showHint() {
        BKDialogManager.showBKDialog(context, "", context.getResources().getString(R.string.contract_margin_ratio_hint), context.getResources().getString(R.string.futures_i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }, false);

    }

    /**
     * Keeps the caller's list object itself rather than a copy, so sorting reorders the caller's
     * list in place as well.
     */
    public void upData(List<ContractCommonDao> list) {
        dataList = list;
        sortData();
        notifyDataSetChanged();
    }

    /**
     * success fires after a close-position dialog reports success; verify fires after the password
     * lock is lifted.
     */
    public interface CallBack {
        void success();

        void verify();
    }

    /**
     * onItemClick receives a position id, and onItemContractNameClick receives a contract id.
     */
    public interface OnItemClickListener {
        void onItemClick(String id);

        void onItemContractNameClick(String contractId);
    }

    /**
     * Passes a password or fingerprint result from BkChecker to verify, with amount -1 and an
     * empty locale. A failed check does nothing here.
     */
    private synchronized void verifyLockExchange() {
        BkChecker.getInstance(context).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onPasswordSucceeded(String pwd) {
                verify(pwd, null, -1, "");
            }

            @Override
            public void onFingerSucceeded(Signature signature) {
                verify(null, signature, -1, "");
            }

            @Override
            public void onFailed(int flag, String tip) {

            }
        }).verify();
    }

    /**
     * Confirms the password or signature with SecurityPasswordConfirmTask. On success it clears
     * the password lock and notifies CallBack.verify. When a password confirmed it without a
     * signature, it offers to turn on biometrics if the device supports it, the user has not
     * turned off the tip and biometrics are not already on.
     */
    public synchronized void verify(final String pwd, Signature signature, final int amount, final String locale) {
        SecurityPasswordConfirmTask.execute(pwd, signature, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int resultCode, String resultInfo, Void result) {
                // The result comes back after the task finishes, so it is dropped if the activity
                // is already finishing or gone.
                if (context == null || context.isFinishing()) {
                    return;
                }
                if (Result.isFail(resultCode)) {
                    // A failed check only shows the message from the server, and the lock stays
                    // on.
                    Misc.showToast(context, resultInfo);
                } else {
                    SecurityPassWordLockViewHelper.getInstance().lockPwd(false);
                    if (callBack != null) {
                        callBack.verify();
                    }

                    if (!Misc.isEmptyOrNull(pwd) && signature == null) {
                        final BiometricPromptManager biometricPromptManager = BiometricPromptManager.from(context);
                        if (biometricPromptManager.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip() && !biometricPromptManager.isBiometricSettingEnable()) {
                            BkDialogUtils.BKOpenFingerDialog(context, biometricPromptManager, pwd);
                        }
                    }
                }
            }
        }, context);
    }

    /**
     * Set this before rows can be tapped, or the dialogs and activities will receive a null
     * config.
     */
    public void setmContractConfigDao(ContractConfigDao mContractConfigDao) {
        this.mContractConfigDao = mContractConfigDao;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
