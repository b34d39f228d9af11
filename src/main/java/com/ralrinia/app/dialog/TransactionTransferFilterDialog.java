/*
 * Collects a date range, an optional coin, an optional buy/sell type and a from/to pair of
 * transfer account types in a bottom-anchored dialog, then hands them back through DialogAction.
 * onCreate binds the views, fills in default dates (start one month ago, end now) and shows the
 * type and from/to sections only when the caller passed values for them. It also builds two
 * FromToAdapter lists, both backed by the static fromToTypes, that push each other off a clashing
 * choice. Dates are edited in a wheel picker built by selectStartTime; its edits go to two working
 * calendars and reach choiceStartDate/choiceEndDate only on the picker's confirm. Coin choice
 * opens another activity for a result, which the host can pass into updateCoin; confirm and reset
 * both dismiss before calling DialogAction.
 */
package com.ralrinia.app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.OnMultiClickListener;
import com.ralrinia.app.main.assets.AllSelectCoinsActivity;
import com.ralrinia.app.protocol.btckan.common.dao.BkCoinDao;
import com.ralrinia.app.util.DividerItemDecoration;
import com.ralrinia.app.util.Misc;
import com.contrarywind.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TransactionTransferFilterDialog extends AppCompatDialog {

    /**
     * Tag treated by the from/to repeat-check handlers as a clash: if the other side holds it,
     * that side is moved onto a real entry.
     */
    public static final String TRADE_TYPE_ALL_DATA = "all_data";
    /**
     * Buy/sell values passed to updateTradeTypeTextView and reported back as buySellType; any
     * other non-empty value highlights none of the three buttons.
     */
    public static final String TRADE_TYPE_ALL = "0";
    public static final String TRADE_TYPE_BUY = "1";
    public static final String TRADE_TYPE_SELL = "2";
    private TextView close;
    private TextView typeAll;
    private TextView typeBuy;
    private TextView typeSell;
    private TextView startTime;
    private TextView endTime;
    private TextView reset;
    private TextView confirm;

    private RecyclerView fromGrid;
    private RecyclerView toGrid;
    private View mDialogView;
    private View rootView;

    /**
     * Request code used to launch the coin picker from mActivity, so the result arrives at that
     * activity, which must match this code to route it to updateCoin.
     */
    public final static int requestCoinCode = 10001;
    private View coinSelectLayout;
    private TextView coinSelect;
    private DialogAction dialogAction;
    /**
     * Committed range reported on confirm; it is replaced only when the date picker's confirm
     * passes the start-not-after-end check.
     */
    private Date choiceStartDate;
    private Date choiceEndDate;
    private String choiceCoinKey;
    /**
     * Which end the date picker edits: true for start, false for end. The main start/end fields
     * set it, and so do the picker's own labels; onTimeSelectChanged reads it.
     */
    private boolean isStartClick;
    private TimePickerView timePickerView;
    /**
     * Working copies edited while the picker is open. They are reloaded from the committed dates
     * each time the picker opens, so edits from a cancelled picker are dropped.
     */
    private Calendar leftCheckedCalendar;//选中项的范围
    private Calendar rightCheckedCalendar;//选中项的范围
    private Activity mActivity;
    private View confirmTv;
    private View cancelTv;
    private TextView startTv;
    private TextView endTv;
    private TextView titleTv;
    private ViewGroup mTypeLayout;
    private ViewGroup mFromToLayout;
    private FromToAdapter fromAdapter;
    private FromToAdapter toAdapter;
    /**
     * Null or empty here hides the buy/sell section; the value is still reported unchanged on
     * confirm.
     */
    private String buySellType;
    /**
     * Seeds the adapters' selections and is overwritten from them on confirm; null or empty in
     * either of these hides the from/to section.
     */
    private String fromType;
    private String toType;

    public static final String TRADE_TYPE_SPOT = "spot";
    public static final String TRADE_TYPE_OKX = "contract_okex";
    public static final String TRADE_TYPE_BINANCE = "contract_binance";
    public static final String TRADE_TYPE_OTC = "otc";
    /**
     * Formats to year-month-day only, so any time of day held in the Date values is not shown.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Shared (label, tag) entries behind both adapters. Labels are resolved once, when the class
     * is initialised. The repeat-check handlers use indexes 0 and 1 as fallback picks, so this
     * list needs at least two entries.
     */
    public static List<Pair<String, String>> fromToTypes = new ArrayList<Pair<String, String>>() {{
        add(Pair.create(Misc.getStringAnyWhere(R.string.asset_history_bitkan_spot), TRADE_TYPE_SPOT));
        add(Pair.create(Misc.getStringAnyWhere(R.string.asset_history_okx_futures), TRADE_TYPE_OKX));
        add(Pair.create(Misc.getStringAnyWhere(R.string.asset_history_binance_futures), TRADE_TYPE_BINANCE));
    }};

    /**
     * Callbacks fired after the dialog has already dismissed itself.
     */
    public interface DialogAction {
        void onChoiceConfirm(Date choiceStartDate, Date choiceEndDate, String choiceCoinKey, String buySellType, String fromType, String toType);

        void onChoiceReset();
    }

    /**
     * Takes an Activity because the coin picker is started for a result from it. Any of the values
     * may be null; views are not touched until onCreate.
     */
    public TransactionTransferFilterDialog(@NonNull Activity context, String buySellType, String fromType, String toType, Date choiceStartDate, Date choiceEndDate, String choiceCoinKey, DialogAction dialogAction) {
        super(context);
        this.choiceStartDate = choiceStartDate;
        this.choiceEndDate = choiceEndDate;
        this.choiceCoinKey = choiceCoinKey;
        this.dialogAction = dialogAction;
        this.mActivity = context;
        this.buySellType = buySellType;
        this.fromType = fromType;
        this.toType = toType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_transfer_filter_dialog_layout);
        rootView = findViewById(R.id.filter_root_view);
        mDialogView = findViewById(R.id.dialog_view);
        close = (TextView) findViewById(R.id.close);
        startTime = (TextView) findViewById(R.id.start_time);
        endTime = (TextView) findViewById(R.id.end_time);
        reset = (TextView) findViewById(R.id.reset);
        confirm = (TextView) findViewById(R.id.confirm);
        coinSelectLayout = findViewById(R.id.coin_select_layout);
        coinSelect = (TextView) findViewById(R.id.coin_select);
        mTypeLayout = (ViewGroup) findViewById(R.id.filter_type);
        mFromToLayout = (ViewGroup) findViewById(R.id.filter_from_to);

        typeAll = (TextView) findViewById(R.id.type_all);
        typeBuy = (TextView) findViewById(R.id.type_buy);
        typeSell = (TextView) findViewById(R.id.type_sell);

        fromGrid = (RecyclerView) findViewById(R.id.from_grid);
        toGrid = (RecyclerView) findViewById(R.id.to_grid);

        // Outside touches and back cancel the dialog; rootView fills the window, so its click
        // listener is what dismisses on taps around the body.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        rootView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        // Swallow clicks on the dialog body so they don't reach the root view
        mDialogView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {

            }
        });
        // Stretches the window over the whole screen with a transparent background, so rootView
        // serves as the backdrop around the bottom-gravity body.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setAttributes(layoutParams);

        // Must run after all findViewById calls above, since every listener is set on those
        // fields.
        initListener();

        // A missing start defaults to now minus one month (Calendar clamps a day past the shorter
        // month's end to its last day). A missing end defaults to now; passed dates are used as
        // given.
        leftCheckedCalendar = Calendar.getInstance();
        rightCheckedCalendar = Calendar.getInstance();
        if (this.choiceStartDate == null) leftCheckedCalendar.add(Calendar.MONTH, -1);
        else leftCheckedCalendar.setTime(this.choiceStartDate);
        // After these writes both dates are non-null, which selectStartTime relies on when it
        // calls setTime with them.
        this.choiceStartDate = leftCheckedCalendar.getTime();
        if (this.choiceEndDate != null) rightCheckedCalendar.setTime(this.choiceEndDate);
        this.choiceEndDate = rightCheckedCalendar.getTime();

        // Null or empty coin key shows the "all" label; the key itself stays null/empty and is
        // reported that way.
        if (Misc.isEmptyOrNull(choiceCoinKey)) {
            coinSelect.setText(getContext().getResources().getString(R.string.public_all_upper_case));
        } else {
            coinSelect.setText(choiceCoinKey);
        }

        startTime.setText(sdf.format(this.choiceStartDate));
        endTime.setText(sdf.format(this.choiceEndDate));

        if (Misc.isEmptyOrNull(buySellType)) mTypeLayout.setVisibility(View.GONE);
        else {
            mTypeLayout.setVisibility(View.VISIBLE);
            updateTradeTypeTextView(buySellType);
        }

        // Even when hidden, both adapters are still built below and confirm still reads their
        // tags, so the constructor's from/to values pass back unchanged.
        if (Misc.isEmptyOrNull(fromType) || Misc.isEmptyOrNull(toType))
            mFromToLayout.setVisibility(View.GONE);
        else mFromToLayout.setVisibility(View.VISIBLE);
        fromAdapter = new FromToAdapter(getContext(), fromType);
        // After a tap on the from list, moves the to list off a clash (same tag or "all_data").
        // Tapping index 0 moves to onto index 1's tag; any other tap moves it onto index 0's. For
        // example, from picks the spot entry while to holds spot, so to becomes the OKX futures
        // tag; from picks Binance while to holds Binance, so to becomes spot.
        fromAdapter.setOnRepeatCheckListener(new OnRepeatCheckListener() {
            @Override
            public void onRepeatCheck(int position) {
                if (Misc.isEmptyOrNull(fromAdapter.getSelectedTag()))
                    return;
                if (fromAdapter.selectedTag.equals(toAdapter.selectedTag) ||
                        TRADE_TYPE_ALL_DATA.equals(toAdapter.selectedTag)) {
                    if (position == 0) toAdapter.setSelectedTag(fromToTypes.get(1).second);
                    else toAdapter.setSelectedTag(fromToTypes.get(0).second);
                }
            }
        });
        fromGrid.setAdapter(fromAdapter);
        RecyclerView.LayoutManager layoutManager;
        // Screens at least 330dp wide get a single horizontal row with 10dp dividers; narrower
        // ones get a three-column grid. The same test is repeated for the to list.
        Point p = Misc.getScreenSize();
        if (p.x >= Misc.dpToPx(330)) {
            layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, Misc.dpToPx(10), Misc.getThemeResource(getContext(), R.attr.background1));
            fromGrid.addItemDecoration(itemDecoration);
        } else
            layoutManager = new GridLayoutManager(getContext(), 3);

        fromGrid.setLayoutManager(layoutManager);

        toAdapter = new FromToAdapter(getContext(), toType);
        // Mirror of the from handler: a to tap that clashes with from, or leaves from on
        // "all_data", moves from to index 1 (if index 0 was tapped) or index 0.
        toAdapter.setOnRepeatCheckListener(new OnRepeatCheckListener() {
            @Override
            public void onRepeatCheck(int position) {
                if (Misc.isEmptyOrNull(toAdapter.getSelectedTag()))
                    return;
                if (toAdapter.selectedTag.equals(fromAdapter.selectedTag) ||
                        TRADE_TYPE_ALL_DATA.equals(fromAdapter.selectedTag)) {
                    if (position == 0) fromAdapter.setSelectedTag(fromToTypes.get(1).second);
                    else fromAdapter.setSelectedTag(fromToTypes.get(0).second);
                }
            }
        });
        RecyclerView.LayoutManager layoutToManager;
        if (p.x >= Misc.dpToPx(330)) {
            layoutToManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.HORIZONTAL, Misc.dpToPx(10), Misc.getThemeResource(getContext(), R.attr.background1));
            toGrid.addItemDecoration(itemDecoration);
        } else
            layoutToManager = new GridLayoutManager(getContext(), 3);
        toGrid.setLayoutManager(layoutToManager);
        toGrid.setAdapter(toAdapter);
    }

    private void initListener() {
        close.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                TransactionTransferFilterDialog.this.dismiss();
            }
        });
        // Nothing opens without a DialogAction, since a coin chosen there could not be reported.
        coinSelectLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (dialogAction == null) return;
                AllSelectCoinsActivity.startActivityForResult(mActivity, requestCoinCode);
            }
        });
        startTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The flag must be set before selectStartTime, which uses it to pick the title,
                // the highlighted label and the calendar the wheels start on.
                isStartClick = true;
                selectStartTime();
            }
        });
        endTime.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The end field uses the same picker; only the flag differs.
                isStartClick = false;
                selectStartTime();
            }
        });
        reset.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Dismissal happens even without a listener; the caller is left to clear its own
                // filters in onChoiceReset.
                TransactionTransferFilterDialog.this.dismiss();
                if (dialogAction == null) return;
                dialogAction.onChoiceReset();
            }
        });
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                TransactionTransferFilterDialog.this.dismiss();
                if (dialogAction == null) return;
                // The adapters' selections reach the fields only here, so from/to taps that are
                // not confirmed are discarded with the dialog.
                fromType = fromAdapter.getSelectedTag();
                toType = toAdapter.getSelectedTag();
                dialogAction.onChoiceConfirm(choiceStartDate, choiceEndDate, choiceCoinKey, buySellType, fromType, toType);
            }
        });
        typeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTradeTypeTextView(TRADE_TYPE_ALL);
            }
        });
        typeBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTradeTypeTextView(TRADE_TYPE_BUY);
            }
        });
        typeSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTradeTypeTextView(TRADE_TYPE_SELL);
            }
        });
    }

    /**
     * Stores the type, resets all three buttons to the unselected theme look, then highlights the
     * one that matches. Callers pass only non-empty values; see the check before the call in
     * onCreate.
     */
    private void updateTradeTypeTextView(String type) {
        this.buySellType = type;
        typeAll.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.coin_filter_btn_unselected));
        typeAll.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        typeBuy.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.coin_filter_btn_unselected));
        typeBuy.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        typeSell.setBackgroundResource(Misc.getThemeResource(getContext(), R.attr.coin_filter_btn_unselected));
        typeSell.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
        switch (type) {
            case TRADE_TYPE_ALL:
                typeAll.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
                typeAll.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
            case TRADE_TYPE_BUY:
                typeBuy.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
                typeBuy.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
            case TRADE_TYPE_SELL:
                typeSell.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
                typeSell.setTextColor(getContext().getResources().getColor(R.color.white));
                break;
        }
    }


    /**
     * Builds a new picker on every call, limited to year, month and day from ten years ago up to
     * now. The working calendars are reset to the committed dates first, so each opening starts
     * from what is currently applied.
     */
    private void selectStartTime() {

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -10);

        leftCheckedCalendar.setTime(choiceStartDate);
        rightCheckedCalendar.setTime(choiceEndDate);

        // Left empty: changes are tracked live by the change listener, and btnSubmit gets its own
        // click listener below, which replaces the picker's.
        timePickerView = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            // Fires as the wheels move; it updates the label and working calendar of whichever end
            // isStartClick selects. startTv/endTv are assigned after build, before the picker is
            // shown.
            @Override
            public void onTimeSelectChanged(Date date) {
                if (isStartClick) {
                    startTv.setText(sdf.format(date));
                    leftCheckedCalendar.setTime(date);
                } else {
                    endTv.setText(sdf.format(date));
                    rightCheckedCalendar.setTime(date);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setLayoutRes(R.layout.transaction_filter_date_dialog_custom_layout, new CustomListener() {
            @Override
            public void customLayout(View v) {
                WheelView year = (WheelView) v.findViewById(R.id.year);
                WheelView month = (WheelView) v.findViewById(R.id.month);
                WheelView day = (WheelView) v.findViewById(R.id.day);
                year.setItemsVisibleCount(6);
                month.setItemsVisibleCount(6);
                day.setItemsVisibleCount(6);
            }
        }).setRangDate(calendar, Calendar.getInstance()).setLineSpacingMultiplier(2.5f).setBgColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.background1))).setDividerColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.divider_up))).setLabel(getContext().getResources().getString(R.string.label_year), getContext().getResources().getString(R.string.label_month), getContext().getResources().getString(R.string.label_day), "", "", "").setTextColorCenter(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal))).isDialog(true).build();

        // When no dialog is returned, the picker still shows but without the labels, listeners,
        // layout and dimming set up in this block.
        Dialog mDialog = timePickerView.getDialog();

        if (mDialog != null) {
            cancelTv = timePickerView.findViewById(R.id.btnCancel);
            titleTv = (TextView) timePickerView.findViewById(R.id.tvTitle);
            confirmTv = timePickerView.findViewById(R.id.btnSubmit);
            startTv = (TextView) timePickerView.findViewById(R.id.start_time);
            endTv = (TextView) timePickerView.findViewById(R.id.end_time);

            // Both labels show the working range; the active one is blue and the wheels are set to
            // its calendar.
            startTv.setText(sdf.format(leftCheckedCalendar.getTime()));
            endTv.setText(sdf.format(rightCheckedCalendar.getTime()));

            if (isStartClick) {
                titleTv.setText(getContext().getResources().getString(R.string.select_start_time));
                startTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                endTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
                timePickerView.setDate(leftCheckedCalendar);
            } else {
                titleTv.setText(getContext().getResources().getString(R.string.select_end_time));
                endTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                startTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
                timePickerView.setDate(rightCheckedCalendar);
            }

            // Tapping a label inside the picker switches the edited end in place, without
            // reopening; the wheels jump to that end's working calendar, keeping what was scrolled
            // for the other end.
            startTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    isStartClick = true;

                    titleTv.setText(getContext().getResources().getString(R.string.select_start_time));
                    startTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                    endTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
                    timePickerView.setDate(leftCheckedCalendar);
                }
            });

            endTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    isStartClick = false;

                    titleTv.setText(getContext().getResources().getString(R.string.select_end_time));
                    endTv.setTextColor(getContext().getResources().getColor(R.color.blue));
                    startTv.setTextColor(getContext().getResources().getColor(Misc.getThemeResource(getContext(), R.attr.text_normal)));
                    timePickerView.setDate(rightCheckedCalendar);
                }
            });


            // Cancelling only dismisses; working edits are overwritten on the next opening.
            cancelTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    timePickerView.dismiss();
                }
            });

            confirmTv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    //判断开始时间是否晚于结束时间
                    if (leftCheckedCalendar.after(rightCheckedCalendar)) {
                        Misc.showToast(getContext(), R.string.starttime_late_than_endtime, Toast.LENGTH_SHORT);
                        return;
                    }
                    timePickerView.dismiss();
                    // Commits both ends together and refreshes the main fields; the caller learns
                    // of them only on the filter's confirm.
                    choiceStartDate = leftCheckedCalendar.getTime();
                    choiceEndDate = rightCheckedCalendar.getTime();
                    startTime.setText(sdf.format(choiceStartDate));
                    endTime.setText(sdf.format(choiceEndDate));
                }
            });

            // Stretches the picker's content edge to edge and pins it to the bottom.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }

            // Together with the show listener, this dims the filter's root with translucent black
            // while the picker is up and clears it when the picker closes by any path.
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    rootView.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
                }
            });

            mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    rootView.setBackgroundColor(Color.parseColor("#99000000"));
                }
            });
        }
        timePickerView.show();
    }

    /**
     * A null coin is ignored. The label prefers the symbol and falls back to the coin key, but the
     * stored and reported value is always the coin key.
     */
    public void updateCoin(BkCoinDao coinDao) {
        if (coinDao == null) return;
        coinSelect.setText(Misc.isEmptyOrNull(coinDao.getSymbol()) ? coinDao.getCoinKey() : coinDao.getSymbol());
        this.choiceCoinKey = coinDao.getCoinKey();
    }


    /**
     * Called after a tap has already changed the adapter's selection, with the tapped position.
     */
    public interface OnRepeatCheckListener {
        void onRepeatCheck(int position);
    }

    public static class FromToViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public FromToViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.type_all);
        }
    }

    /**
     * Lists one button per fromToTypes entry with single selection kept as a tag string rather
     * than a position. A tag not in the list (null, empty or "all_data") highlights nothing.
     */
    public static class FromToAdapter extends RecyclerView.Adapter {
        private Context context;
        private String selectedTag;
        private OnRepeatCheckListener onRepeatCheckListener;

        public FromToAdapter(Context context, String type) {
            this.context = context;
            selectedTag = type;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.from_to_item_layout, parent, false);
            return new FromToViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            FromToViewHolder fromToViewHolder = (FromToViewHolder) holder;

            fromToViewHolder.tv.setText(fromToTypes.get(position).first);
            // equals is called on the entry's tag, so a null selection simply renders every item
            // unselected.
            if (!fromToTypes.get(position).second.equals(selectedTag)) {
                fromToViewHolder.tv.setBackgroundResource(Misc.getThemeResource(context, R.attr.coin_filter_btn_unselected));
                fromToViewHolder.tv.setTextColor(context.getResources().getColor(Misc.getThemeResource(context, R.attr.text_normal)));
            } else {
                fromToViewHolder.tv.setBackgroundResource(R.drawable.layout_coin_filter_btn_selected);
                fromToViewHolder.tv.setTextColor(context.getResources().getColor(R.color.white));
            }
            // The listener captures the bound position; notifyDataSetChanged rebinds every item
            // after each change, so captured positions stay current.
            fromToViewHolder.tv.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // The selection changes and the list redraws before the listener runs, so the
                    // listener compares against the new tag.
                    selectedTag = fromToTypes.get(position).second;
                    notifyDataSetChanged();
                    if (onRepeatCheckListener != null) {
                        onRepeatCheckListener.onRepeatCheck(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return fromToTypes.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public String getSelectedTag() {
            return selectedTag;
        }

        /**
         * Rebinds all items but does not call the repeat-check listener, so moving one side from
         * the other's handler cannot bounce back.
         */
        public void setSelectedTag(String tag) {
            selectedTag = tag;
            notifyDataSetChanged();
        }

        public void setOnRepeatCheckListener(OnRepeatCheckListener onRepeatCheckListener) {
            this.onRepeatCheckListener = onRepeatCheckListener;
        }
    }
}
