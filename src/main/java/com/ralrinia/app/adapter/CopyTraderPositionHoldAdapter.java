/*
 * Shows a list of copy-trading contract positions as RecyclerView rows, one ContractCommonDao per
 * row, and wires each row's buttons to the share, take-profit/stop-loss, close, close-all and
 * add-margin flows. The mode passed to the constructor decides which action widgets a row shows.
 * The list in dataList is used both by binding and by the click handlers, which find their item
 * through the adapter position that onBindViewHolder stores as the row's view tag. Actions that
 * change a position first make sure a security password exists. If the lock is on, they run the
 * password or fingerprint check in verifyLockExchange and verify instead of acting. Outcomes go
 * back to the host through CallBack, and row taps go through OnItemClickListener.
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

import com.ralrinia.app.BtckanApplication;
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
import com.ralrinia.app.util.BKGlideHelper;
import com.ralrinia.app.util.BkChecker;
import com.ralrinia.app.util.BkDialogUtils;
import com.ralrinia.app.util.ConvertUtils;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;

import java.security.Signature;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Uses a single item layout and view holder for every row; only the bound data and the mode
 * constants below change what a row shows.
 */
public class CopyTraderPositionHoldAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Values for mType. onBindViewHolder has one visibility branch per value, so a value outside 1
     * to 5 leaves the action widgets as the layout inflated them.
     */
    public static final int LEAD_MANAGE_TYPE = 1;
    public static final int FOLLOW_MANAGE_TYPE = 2;
    public static final int LEAD_READONLY_TYPE = 3;
    public static final int SINGLE_MANAGE_TYPE = 4;
    public static final int SINGLE_READONLY_TYPE = 5;
    private DecimalFormat roeFormat = new DecimalFormat("###0.00", BtckanApplication.getBKDecimalLocal());
    /**
     * Used for resources, dialogs, activity launches and the isFinishing check in verify, so it
     * must be the hosting activity rather than an application context.
     */
    private FragmentActivity context;
    /**
     * Starts as an empty list. refresh and upData replace the reference, add appends into whatever
     * list is current, and click handlers index into it with the row tag.
     */
    private List<ContractCommonDao> dataList;
    private CallBack callBack;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Both constructors overwrite this default, so the mode is always the caller's value.
     */
    private int mType = FOLLOW_MANAGE_TYPE;
    /**
     * Passed to ContractFullStopActivity and ClosePositionDialog. With the two-argument
     * constructor it stays null until setmContractConfigDao is called.
     */
    private ContractConfigDao mContractConfigDao;

    public CopyTraderPositionHoldAdapter(FragmentActivity context, int type) {
        this.context = context;
        dataList = new ArrayList<>();
        mType = type;
    }

    public CopyTraderPositionHoldAdapter(FragmentActivity context, int type, ContractConfigDao contractConfigDao) {
        this.context = context;
        dataList = new ArrayList<>();
        mType = type;
        mContractConfigDao = contractConfigDao;
    }

    public void setmContractConfigDao(ContractConfigDao mContractConfigDao) {
        this.mContractConfigDao = mContractConfigDao;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView can attach and recycle the row
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_copy_trader_position_hold_layout, parent, false);

        // Only one holder type exists, which matches getItemViewType returning the default for
        // every position.
        return new ContractPositionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // dataList is indexed directly, so position must lie within getItemCount. The
        // notifyDataSetChanged calls in the mutators keep the two in step.
        ContractCommonDao dao = dataList.get(position);
        ContractPositionViewHolder contractPositionViewHolder = (ContractPositionViewHolder) holder;
        // The tag is rewritten on every bind because holders are recycled. The listeners set up
        // once in the holder constructor read this tag at click time to find the current row's
        // item.
        contractPositionViewHolder.itemView.setTag(position);
        //如果仓位是空仓
        if (dao.getCurrent_position_side() == 2) {
            // Side value 2 gets the short label; any other value, including 0, falls to the long
            // label. When green means rise, short uses the red drawable and long the green one,
            // and the pairing is swapped otherwise.
            contractPositionViewHolder.buy_or_sold.setText(context.getResources().getString(R.string.futures_position_short));
            contractPositionViewHolder.buy_or_sold.setBackground(context.getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable.btn_action_solid_red : R.drawable.btn_action_solid_green));
        } else {
            contractPositionViewHolder.buy_or_sold.setText(context.getResources().getString(R.string.position_long_L));
            contractPositionViewHolder.buy_or_sold.setBackground(context.getResources().getDrawable(Config.getInstance().isGreenRiseColor() ? R.drawable.btn_action_solid_green : R.drawable.btn_action_solid_red));
        }

        // The format string receives the margin symbol, so the unrealized-profit caption names the
        // settlement currency of this position.
        contractPositionViewHolder.unrealized_title.setText(String.format(context.getResources().getString(R.string.future_unrealized), dao.getMargin_symbol()));

        //adl等级
        contractPositionViewHolder.contractMarkView.setVisibility(dao.getAdl() < 0 ? View.GONE : View.VISIBLE);
        // The ADL marker is hidden when adl is negative and shown for 0 or more. Its fill counts
        // are set later, in the exchange branch.
        contractPositionViewHolder.contractMarkView.setDirection(dao.getCurrent_position_side());

        contractPositionViewHolder.contract_name.setText(dao.getContract_name());
        // Only the exact string "crossed" picks the first label; any other margin mode, including
        // null, shows the second one. Leverage is appended with a trailing X, so leverage 20 gives
        // the label followed by " 20X".
        contractPositionViewHolder.deposit_model.setText(("crossed".equals(dao.getMargin_mode()) ? context.getResources().getString(R.string.public_all_position) : context.getResources().getString(R.string.futures_step_position)) + " " + dao.getLeverage() + "X");
        contractPositionViewHolder.number_of_positions_title.setText(context.getResources().getString(R.string.number_of_positions, dao.getQuantity_unit()));
        // The comparison ignores case. For the "cont" trade unit the formatted amount also passes
        // through ConvertUtils.subZeroAndDot; other units show the formatTsOnly output as is.
        if ("cont".equalsIgnoreCase(dao.getTrade_unit())) {//如果是张数
            contractPositionViewHolder.number_of_positions.setText(ConvertUtils.subZeroAndDot(FormatUtils.formatTsOnly(dao.getPosition_amount_display())));
        } else {
            contractPositionViewHolder.number_of_positions.setText(FormatUtils.formatTsOnly(dao.getPosition_amount_display()));
        }
        // The profit colour follows the sign of the roe string, not the sign of the pnl value, so
        // both fields share one test. getRoe must not return null here.
        contractPositionViewHolder.profit.setText(FormatUtils.formatTsOnly(FormatUtils.formatContractAmount(dao.getUnrealized_pnl(), dao.getMargin_precision_display())));
        contractPositionViewHolder.profit.setTextColor(dao.getRoe().contains("-") ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());
        // A plus sign is added only when roe has no minus sign. For example "12.5" becomes
        // "+12.5%", "-3.1" stays "-3.1%", and "0" shows as "+0%".
        contractPositionViewHolder.roe_ratio.setText((dao.getRoe().contains("-") ? "" : "+") + dao.getRoe() + "%");
        contractPositionViewHolder.roe_ratio.setTextColor(dao.getRoe().contains("-") ? Config.getInstance().getFallColor() : Config.getInstance().getRiseColor());
        contractPositionViewHolder.margin_title.setText(context.getResources().getString(R.string.futures_bond) + " (" + dao.getMargin_symbol() + ")");

        // The two single modes show order_position_margin and every other mode shows
        // position_margin. stringToDouble falls back to 0.0, so a margin string that cannot be
        // parsed is formatted as zero.
        if (mType == SINGLE_MANAGE_TYPE || mType == SINGLE_READONLY_TYPE) {
            contractPositionViewHolder.bond.setText(FormatUtils.formatTsOnly(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(dao.getOrder_position_margin(), 0.0), dao.getMargin_precision_display())));
        } else {
            contractPositionViewHolder.bond.setText(FormatUtils.formatTsOnly(FormatUtils.formatContractAmount(ConvertUtils.stringToDouble(dao.getPosition_margin(), 0.0), dao.getMargin_precision_display())));
        }

        contractPositionViewHolder.entry_price_title.setText(context.getResources().getString(R.string.futures_cost_price) + " (" + dao.getCurrency() + ")");
        contractPositionViewHolder.open_price.setText(FormatUtils.formatTsOnly(dao.getCost_price()));
        contractPositionViewHolder.sign_price.setText(FormatUtils.formatTsOnly(dao.getMark_price()));
        contractPositionViewHolder.liq_price.setText(FormatUtils.formatTsOnly(dao.getLiquidation_price_display()));
        // created_at must be a numeric timestamp string; Long.parseLong throws on anything else,
        // including null.
        contractPositionViewHolder.open_time.setText(DateFormatUtils.BKTimeStampToDate(Long.parseLong(dao.getCreated_at()),DateFormatUtils.simpleDateFormatWhole));
        // For exchanges other than the one named in this test, the ADL marker uses a scale of
        // five: Math.min gives the filled count and Math.max the remaining count. For example adl
        // 3 gives 3 and 2, and adl 7 gives 5 and 0.
        if (!"binance".equals(dao.getExchange())) {
            contractPositionViewHolder.contractMarkView.setMarkAmount(Math.min(dao.getAdl(), 5), Math.max(5 - dao.getAdl(), 0));
            contractPositionViewHolder.margin_ratio_title.setText(context.getResources().getString(R.string.future_margin_ratio));//保证金率
            contractPositionViewHolder.margin_ratio.setText(dao.getMargin_rate() + "%");
            contractPositionViewHolder.margin_ratio.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
            // A dashed liquidation title enables its risk dialog, and an undashed price leaves
            // liq_price_view taps inert. The opposite branch sets both flags again, so recycled
            // rows never keep the other branch's state.
            contractPositionViewHolder.mLiqPriceTitle.setDashable(true);
            contractPositionViewHolder.liq_price.setDashable(false);

        } else {
            // For the named exchange the ADL scale is four, so adl 3 gives 3 filled and 1
            // remaining, and adl 6 gives 4 and 0.
            contractPositionViewHolder.contractMarkView.setMarkAmount(Math.min(dao.getAdl(), 4), Math.max(4 - dao.getAdl(), 0));


            contractPositionViewHolder.margin_ratio_title.setText(context.getResources().getString(R.string.future_risk));/**binance 显示风险率*/
            // Here the field shows margin_ratio as a risk rate. The colour test below parses it
            // with Double.parseDouble, so the value must be numeric.
            contractPositionViewHolder.margin_ratio.setText(dao.getMargin_ratio() + "%");
            //大于80显示红色,20~80橙色,<20绿色
            if (Double.parseDouble(dao.getMargin_ratio()) < 20) {
                // Below 20 is green and 20 to 80 inclusive is orange, anything higher red. For
                // example 19.9 is green, 80 is still orange and 80.01 is red.
                contractPositionViewHolder.margin_ratio.setTextColor(context.getResources().getColor(R.color.green));
            } else if (Double.parseDouble(dao.getMargin_ratio()) <= 80) {
                contractPositionViewHolder.margin_ratio.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                contractPositionViewHolder.margin_ratio.setTextColor(context.getResources().getColor(R.color.red));
            }
            // The mode block below runs after this line and sets close_all visible again in the
            // LEAD_MANAGE, FOLLOW_MANAGE and SINGLE_MANAGE modes, so this hide lasts only where
            // the mode block leaves close_all untouched.
            contractPositionViewHolder.close_all.setVisibility(View.GONE);
            contractPositionViewHolder.mLiqPriceTitle.setDashable(false);
            // The price is dashed only when the display value is exactly "--". That dash is what
            // lets a tap on liq_price_view open the liquidation-risk dialog.
            if ("--".equals(dao.getLiquidation_price_display())) {
                contractPositionViewHolder.liq_price.setDashable(true);
            } else {
                contractPositionViewHolder.liq_price.setDashable(false);
            }
        }
        // The read-only lead mode hides every action widget except close_position and share, which
        // keep their inflated visibility.
        if (mType == LEAD_READONLY_TYPE) {//只读显示  带品牌商（交易员）
            contractPositionViewHolder.copy_trader_view.setVisibility(View.GONE);
            contractPositionViewHolder.close_all.setVisibility(View.GONE);
            contractPositionViewHolder.stop_profit_loss.setVisibility(View.GONE);
            contractPositionViewHolder.add_bond.setVisibility(View.GONE);
            contractPositionViewHolder.warning.setVisibility(View.GONE);
        } else if (mType == LEAD_MANAGE_TYPE) {//带品牌商（交易员）
            contractPositionViewHolder.copy_trader_view.setVisibility(View.GONE);
            contractPositionViewHolder.stop_profit_loss.setVisibility(View.VISIBLE);
            contractPositionViewHolder.close_position.setVisibility(View.VISIBLE);
            contractPositionViewHolder.close_all.setVisibility(View.VISIBLE);
            contractPositionViewHolder.add_bond.setVisibility(View.GONE);
            // Only the warning's visibility is decided here, from whether warning_msg is empty or
            // null; its text comes from the layout.
            if (!Misc.isEmptyOrNull(dao.getWarning_msg())) {
                contractPositionViewHolder.warning.setVisibility(View.VISIBLE);
            } else {
                contractPositionViewHolder.warning.setVisibility(View.GONE);
            }
        } else if (mType == FOLLOW_MANAGE_TYPE) {
            contractPositionViewHolder.copy_trader_view.setVisibility(View.VISIBLE);
            if (dao.getTrader() != null) {
                contractPositionViewHolder.copy_trader_name.setText(dao.getTrader().getNickname());
                // The avatar is loaded rounded with the value 30, and the default avatar drawable
                // is used both as placeholder and as error image.
                BKGlideHelper.loadRoundImage(context, dao.getTrader().getAvatar(), 30, R.drawable.image_default_avatar, R.drawable.image_default_avatar, contractPositionViewHolder.copy_trader_avatar);
            }
            contractPositionViewHolder.stop_profit_loss.setVisibility(View.GONE);
            contractPositionViewHolder.close_all.setVisibility(View.VISIBLE);
            contractPositionViewHolder.close_position.setVisibility(View.VISIBLE);
            // add_bond is hidden when allow_add_margin is 0. The add_bond click handler checks the
            // same flag again before doing anything.
            contractPositionViewHolder.add_bond.setVisibility(dao.getAllow_add_margin() == 0 ? View.GONE : View.VISIBLE);
            if (!Misc.isEmptyOrNull(dao.getWarning_msg())) {
                contractPositionViewHolder.warning.setVisibility(View.VISIBLE);
            } else {
                contractPositionViewHolder.warning.setVisibility(View.GONE);
            }
        } else if (mType == SINGLE_MANAGE_TYPE) {
            contractPositionViewHolder.copy_trader_view.setVisibility(View.GONE);
            contractPositionViewHolder.close_all.setVisibility(View.VISIBLE);
            contractPositionViewHolder.stop_profit_loss.setVisibility(View.VISIBLE);
            contractPositionViewHolder.add_bond.setVisibility(View.GONE);
            // show_detail is touched only in this mode; in the other modes it keeps its inflated
            // visibility.
            contractPositionViewHolder.show_detail.setVisibility(View.GONE);
            if (!Misc.isEmptyOrNull(dao.getWarning_msg())) {
                contractPositionViewHolder.warning.setVisibility(View.VISIBLE);
            } else {
                contractPositionViewHolder.warning.setVisibility(View.GONE);
            }
        } else if (mType == SINGLE_READONLY_TYPE) {
            contractPositionViewHolder.stop_profit_loss.setVisibility(View.GONE);
            contractPositionViewHolder.copy_trader_view.setVisibility(View.GONE);
            // The whole bottom action area is hidden, so the action buttons inside it need no
            // separate handling in this mode.
            contractPositionViewHolder.bottom_layout.setVisibility(View.GONE);
            contractPositionViewHolder.warning.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the default view type, so onCreateViewHolder always builds a
     * ContractPositionViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    //刷新adapter数据
    public void refresh(List<ContractCommonDao> dataList) {
        // Keeps the caller's list object rather than a copy, so later add and remove calls change
        // that same list. A null list shows zero rows through getItemCount.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, which must therefore be mutable, and rebinds every row so the
     * position tags stay correct.
     */
    public void add(List<ContractCommonDao> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Removing by index shifts every later item down one place. The full rebind then rewrites each
     * row's tag to its new index.
     */
    public void remove(int position) {
        this.dataList.remove(position);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        // Goes through getItemCount, so a null list also counts as empty.
        return getItemCount() == 0;
    }

    @Override
    public int getItemCount() {
        // The null check covers a null list passed to refresh or upData.
        return dataList == null ? 0 : dataList.size();
    }

    public List<ContractCommonDao> getDataList() {
        return dataList;
    }

    /**
     * Shows a dialog with only a single dismiss button and the margin-ratio explanation. The final
     * false is passed to BKDialogManager unchanged.
     */
    public void showHint() {
        BKDialogManager.showBKDialog(context, "",
                context.getResources().getString(R.string.contract_margin_ratio_hint),
                context.getResources().getString(R.string.futures_i_know), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, false);
    }

    /**
     * 更新数据
     */
    public void upData(List<ContractCommonDao> dataList) {
        // Behaves like refresh: it replaces the list reference and rebinds every row.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Sets BkChecker's callback and then starts its check. A password or fingerprint success goes
     * on to verify with -1 and an empty id, which verify does not read. A failure does nothing, so
     * the user has to tap the action again.
     */
    private synchronized void verifyLockExchange() {
        BkChecker.getInstance(context).setCheckCallback(new BkChecker.OnCheckCallback() {
            @Override
            public void onPasswordSucceeded(String inputPassword) {
                CopyTraderPositionHoldAdapter.this.verify(inputPassword, null, -1, "");
            }

            @Override
            public void onFingerSucceeded(Signature cryptoObject) {
                CopyTraderPositionHoldAdapter.this.verify(null, cryptoObject, -1, "");
            }

            @Override
            public void onFailed(int resultCode, String message) {

            }
        }).verify();
    }

    /**
     * Confirms the entered password or fingerprint signature through SecurityPasswordConfirmTask.
     * On success it releases the lock and tells callBack.verify. It does not resume the action
     * that was tapped; the user repeats it with the lock off. The activity check skips all UI work
     * once the activity is finishing.
     */
    public synchronized void verify(final String password, final Signature cryptoObject, final int position, String contractId) {
        //验证密码
        SecurityPasswordConfirmTask.execute(password, cryptoObject, new OnTaskFinishedListener<Void>() {
            @Override
            public void onTaskFinished(int code, String msg, Void object) {
                if (context != null && !context.isFinishing()) {
                    if (Result.isFail(code)) {
                        Misc.showToast(context, msg);
                    } else {
                        //密码验证成功
                        SecurityPassWordLockViewHelper.getInstance().lockPwd(false);
                        // Runs after the lock is released, so whatever the host does in verify
                        // already sees the unlocked state.
                        if (callBack != null) {
                            callBack.verify();
                        }
                        // A fingerprint prompt is offered only after a success with a typed
                        // password. A call with a Signature never reaches it.
                        if (!Misc.isEmptyOrNull(password) && cryptoObject == null) {//使用密码验证成功
                            BiometricPromptManager mBiometricPromptManager = BiometricPromptManager.from(context);
                            // The dialog that turns on fingerprint unlock appears only when the
                            // device supports biometrics, the user has not chosen never to be
                            // asked, and the biometric setting is not already on.
                            if (mBiometricPromptManager.isCanBiometricPrompt() && !Config.getInstance().isFingerNeverTip() && !mBiometricPromptManager.isBiometricSettingEnable()) {
                                //显示开启指纹窗口
                                BkDialogUtils.BKOpenFingerDialog(context, mBiometricPromptManager, password);
                            }
                        }
                    }
                }
            }
        }, context);
    }

    /**
     * Receives both the verify notice and the close-position success index; with none set, both
     * are dropped.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;

    }

    /**
     * Row taps and contract-name taps are ignored while no listener is set.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Every listener is created once per holder. Each one reads the row's tag when clicked, so it
     * follows the item the recycled holder is bound to at that moment.
     */
    public class ContractPositionViewHolder extends RecyclerView.ViewHolder {
        TextView contract_name, deposit_model, buy_or_sold, margin_ratio, number_of_positions_title, margin_title,
                number_of_positions, profit, bond, entry_price_title, open_price, sign_price, share, stop_profit_loss, roe_ratio,
                margin_ratio_title, close_all, unrealized_title, open_time;
        View liq_price_view;
        View add_bond;
        DashTextView mLiqPriceTitle, liq_price;
        ContractMarkView contractMarkView;
        TextView warning, show_detail, close_position;
        ViewGroup bottom_layout, mNameLayout;
        ViewGroup copy_trader_view;
        TextView copy_trader_name;
        ImageView copy_trader_avatar;

        /**
         * Every view used in onBindViewHolder is looked up here once, so binding does no
         * findViewById calls.
         */
        public ContractPositionViewHolder(View itemView) {
            super(itemView);
            copy_trader_view = itemView.findViewById(R.id.copy_trader_view);
            copy_trader_avatar = itemView.findViewById(R.id.copy_trader_avatar);
            copy_trader_name = itemView.findViewById(R.id.copy_trader_name);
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
            stop_profit_loss = (TextView) itemView.findViewById(R.id.stop_profit_loss);
            close_all = (TextView) itemView.findViewById(R.id.close_all);
            roe_ratio = (TextView) itemView.findViewById(R.id.roe_ratio);
            margin_ratio_title = (TextView) itemView.findViewById(R.id.margin_ratio_title);
            margin_title = (TextView) itemView.findViewById(R.id.margin_title);
            entry_price_title = (TextView) itemView.findViewById(R.id.entry_price_title);
            unrealized_title = (TextView) itemView.findViewById(R.id.unrealized_title);
            add_bond = itemView.findViewById(R.id.add_bond);
            contractMarkView = (ContractMarkView) itemView.findViewById(R.id.contract_mark);
            mLiqPriceTitle = (DashTextView) itemView.findViewById(R.id.liq_price_title);
            open_time = (TextView) itemView.findViewById(R.id.open_time);
            warning = itemView.findViewById(R.id.warning);
            show_detail = itemView.findViewById(R.id.show_detail);
            close_position = itemView.findViewById(R.id.close_position);
            bottom_layout = itemView.findViewById(R.id.bottom_layout);
            mNameLayout = (ViewGroup) itemView.findViewById(R.id.name_layout);

            //查看详情（点击当前持仓item）
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bounds check guards against a tag left over from a row whose index no
                    // longer exists. The item's position id, not its index, is what the listener
                    // receives.
                    if (mOnItemClickListener != null) {
                        int position = (int) view.getTag();
                        if (position < 0 || position >= getItemCount()) {
                            return;
                        }
                        ContractCommonDao dao = dataList.get(position);
                        if (dao == null) {
                            return;
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemClick(dao.getPosition_id());
                        }
                    }
                }
            });
            // Works like the row tap, but reports the contract id, so the listener can tell a name
            // tap from a tap on the row.
            mNameLayout.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (mOnItemClickListener != null) {
                        int position = (int) itemView.getTag();
                        if (position < 0 || position >= getItemCount()) {
                            return;
                        }
                        ContractCommonDao dao = dataList.get(position);
                        if (dao == null) {
                            return;
                        }
                        if (mOnItemClickListener != null) {
                            mOnItemClickListener.onItemContractNameClick(dao.getContract_id());
                        }
                    }
                }
            });
            //点击分享icon，弹出分享浮窗
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No bounds check is made here, so the tag must still index a valid item when
                    // share is tapped.
                    int position = (int) itemView.getTag();
                    ContractCommonDao dao = dataList.get(position);
                    if (dao == null) {
                        return;
                    }
                    // Copies the current side into position_side on the shared item itself before
                    // sharing. The share request then carries the position id with the
                    // "ct_contract" business type.
                    dao.setPosition_side(dao.getCurrent_position_side());
                    WebShareExtras extras = new WebShareExtras();
                    extras.setId(dao.getPosition_id());
                    extras.setBusinessType("ct_contract");

                    Dialog dialog = new ShareDialog(extras, context, null, true);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            });
            //止盈止损功能
            stop_profit_loss.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // Each position-changing action first requires a security password to exist,
                    // then checks the lock; the screen or dialog opens only when both pass.
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) {
                        return;
                    }
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }
                    int position = (int) itemView.getTag();
                    // The selected portfolio's trader id goes with the position and config to the
                    // take-profit/stop-loss screen.
                    ContractFullStopActivity.startActivityToCopyTradingForResult(BKUserPortfolioDBManager.getInstance().getSelectedPortfolioTraderId(false), context, dataList.get(position),mContractConfigDao);
                }
            });

            //平仓
            close_position.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) {
                        return;
                    }
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }
                    // The position is final so the success callback reports the index that was
                    // tapped, even if the dialog closes after the list has changed.
                    final int position = (int) itemView.getTag();
                    if (position < 0 || position >= getItemCount()) {
                        return;
                    }
                    // The close dialog's verify callback is empty; only success is forwarded to
                    // callBack, carrying the tapped index.
                    ClosePositionDialog mClosePositionDialog = new ClosePositionDialog(context, dataList.get(position), mContractConfigDao, true);
                    mClosePositionDialog.setCallBack(new ClosePositionDialog.CallBack() {
                        @Override
                        public void verify() {
                        }

                        @Override
                        public void success() {
                            if (callBack != null) {
                                callBack.success(position);
                            }
                        }
                    });
                    mClosePositionDialog.show();

                }
            });
            //全平仓
            close_all.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    if (!Misc.setupSecurityPasswordIfNotSet(context, false)) {
                        return;
                    }
                    if (SecurityPassWordLockViewHelper.getInstance().passWordLocked()) {
                        verifyLockExchange();
                        return;
                    }
                    // Uses the same gates and callback as close_position; the only difference is
                    // that the dialog opens in its close-all form.
                    final int position = (int) itemView.getTag();
                    if (position < 0 || position >= getItemCount()) {
                        return;
                    }
                    ClosePositionDialog mClosePositionDialog = new ClosePositionDialog(context, dataList.get(position), mContractConfigDao, true);
                    mClosePositionDialog.setCallBack(new ClosePositionDialog.CallBack() {
                        @Override
                        public void verify() {
                        }

                        @Override
                        public void success() {
                            if (callBack != null) {
                                callBack.success(position);
                            }
                        }
                    });
                    mClosePositionDialog.showCloseAll();
                }
            });


            add_bond.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    int position = (int) itemView.getTag();
                    // The margin flag is checked before the password gates, so a position that may
                    // not take more margin never triggers password setup or unlock.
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
            // The ADL marker opens a dismiss-only dialog explaining the ADL indicator.
            contractMarkView.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    BKDialogManager.showBKDialog(context, "",
                            context.getResources().getString(R.string.futures_adl_hint),
                            context.getResources().getString(R.string.futures_i_know), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, false);
                }
            });
            mLiqPriceTitle.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // The title is dashed only in the branch for exchanges other than the named
                    // one, so taps elsewhere do nothing. The dialog fills the contract name into
                    // the risk text.
                    if (!mLiqPriceTitle.isDash()) {
                        return;
                    }
                    int position = (int) itemView.getTag();

                    BKDialogManager.showBKDialog(context, "",
                            String.format(context.getResources().getString(R.string.futures_liquidation_risk_okex), dataList.get(position).getContract_name()),
                            new String[]{context.getResources().getString(R.string.public_notice_know)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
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
                    // liq_price is dashed only in the named-exchange branch when the price shows
                    // "--", so only those rows open this liquidation-risk dialog.
                    if (!liq_price.isDash()) {
                        return;
                    }

                    BKDialogManager.showBKDialog(context, "",
                            context.getResources().getString(R.string.futures_liquidation_risk_binance),
                            new String[]{context.getResources().getString(R.string.public_notice_know)},
                            new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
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
     * A row tap passes the position id, and a tap on the name area passes the contract id.
     */
    public interface OnItemClickListener {
        void onItemClick(String positionId);

        void onItemContractNameClick(String contractId);
    }

    /**
     * verify follows a successful unlock. success follows a close or close-all dialog success and
     * carries the adapter index tapped at the time.
     */
    public interface CallBack {
        void verify();

        void success(int position);
    }
}
