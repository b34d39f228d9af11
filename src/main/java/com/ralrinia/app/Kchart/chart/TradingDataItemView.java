/*
 * Builds a chart card for one trading-data series, with a title, a help icon, period tabs and a
 * "more" period picker, and feeds K-line lists into a KTradingChartView through a KChartAdapter
 * and a TradingChartDraw. A tab change runs changeTime, and a pick in the dialog comes back
 * through selectedTime. Both reset the chart and pass the period and current type to
 * onChangeTimeCallback, whose owner is expected to load data and call setData. setType sets the
 * title, symbols and grid size for the data type, then posts a layout-dependent rect calculation.
 * coin and currency must be set before setType, because refreshView reads them.
 */
package com.ralrinia.app.Kchart.chart;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrinia.app.BtckanApplication;
import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.KLineBean;
import com.ralrinia.app.Kchart.chart.base.IValueFormatter;
import com.ralrinia.app.Kchart.chart.base.KChartAdapter;
import com.ralrinia.app.Kchart.chart.draw.TradingChartDraw;
import com.ralrinia.app.Kchart.chart.formatter.DateFormatter;
import com.ralrinia.app.R;
import com.ralrinia.app.customview.BKDialogManager;
import com.ralrinia.app.customview.KChartTabRadioButton;
import com.ralrinia.app.dialog.TradingDataTimeDialog;
import com.ralrinia.app.util.AppTheme;
import com.ralrinia.app.util.DateFormatUtils;
import com.ralrinia.app.util.FormatUtils;
import com.ralrinia.app.util.Misc;
import com.joanzapata.iconify.widget.IconTextView;

import java.text.DecimalFormat;
import java.util.List;

@SuppressWarnings("all")
public class TradingDataItemView extends LinearLayout implements TradingDataTimeDialog.OnSelectedTimeCallback {
    public TextView mChartTitle;
    public TextView mQuestion;
    public KTradingChartView mKChartView;
    public TradingDataItemBottomView mBottomView;
    private TradingChartDraw mainDraw;
    private KChartAdapter mAdapter;
    /**
     * Uses grouping with exactly two decimals, in the app's decimal locale; it backs both
     * iFormatter and iValueFormatter.
     */
    private DecimalFormat localeFormatter = new DecimalFormat("#,##0.00", BtckanApplication.getBKDecimalLocal());
    private final String mTimeFormatClick = DateFormatUtils.SDF_PATTERN_2;
    private final String mTimeFormatHourMinute = DateFormatUtils.SDF_PATTERN_1;
    private final String mTimeFormatMonthDay = DateFormatUtils.SDF_PATTERN_7;
    public RadioGroup mRadioGroup;
    public KChartTabRadioButton all_5m;
    public KChartTabRadioButton all_15m;
    public KChartTabRadioButton all_30m;
    public KChartTabRadioButton all_1h;
    public KChartTabRadioButton all_2h;
    public KChartTabRadioButton all_more;
    public LinearLayout mLlAllMore;
    public IconTextView mArrow;
    public TextView mTvCoin, mTvCurrency;
    private TradingDataTimeDialog timeDialog;
    private String coin = "";
    private String currency = "";
    /**
     * Data type key that refreshView switches on and that every onChangeTime call passes along; it
     * stays null until setType.
     */
    private String mType;
    /**
     * Current period string, either a fixed tab value such as "5m" or whatever the dialog
     * returned.
     */
    private String mTime;
    /**
     * Period picked in the dialog, or null while a fixed tab is active; it is handed to
     * timeDialog.show so the dialog can preselect it.
     */
    private String mSelectorDialogTime;
    private String PERCENT = "%";
    private String mTitle = "";
    private Context mContext;
    /**
     * While this is empty the question icon is hidden and clicking it does nothing.
     */
    private String mQuestionTips = "";
    public onChangeTimeCallback mOnChangeTimeCallback;


    public interface onChangeTimeCallback {
        public void onChangeTime(String mTime, String type);
    }

    public void setOnchangeTimeCallback(onChangeTimeCallback callback) {
        mOnChangeTimeCallback = callback;
    }


    public TradingDataItemView(@NonNull Context context) {
        this(context, null);
    }

    public TradingDataItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs before mContext is assigned; code reached from init reads mContext only inside
     * listeners, which fire later.
     */
    public TradingDataItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
        mContext = context;
    }


    /**
     * Wires the views from the inflated layout before initView, because initView reads mKChartView
     * and mRadioGroup. Only the "more" container and the question icon get the shared click
     * handler.
     */
    private void init(@Nullable AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.item_trading_data_view, this, true);
        mKChartView = findViewById(R.id.chart_view);
        mChartTitle = findViewById(R.id.chart_title);
        mQuestion = findViewById(R.id.question);
        mRadioGroup = findViewById(R.id.all_k_layout);
        all_5m = findViewById(R.id.all_5m);
        all_15m = findViewById(R.id.all_15m);
        all_30m = findViewById(R.id.all_30m);
        all_1h = findViewById(R.id.all_1h);
        all_2h = findViewById(R.id.all_2h);
        all_more = findViewById(R.id.all_more);
        mLlAllMore = findViewById(R.id.ll_all_more);
        mArrow = findViewById(R.id.arrow);
        mTvCoin = findViewById(R.id.coin);
        mTvCurrency = findViewById(R.id.currency);
        mBottomView = findViewById(R.id.bottom_view);
        initView();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onViewClicked(view);
            }
        };
        mLlAllMore.setOnClickListener(onClickListener);
        mQuestion.setOnClickListener(onClickListener);
    }


    /**
     * Sets a default 3x5 grid and hour-minute labels; refreshView later replaces the grid per
     * type.
     */
    public void initView() {
        mAdapter = new KChartAdapter();
        mKChartView.setTrulyScaleEnable(false);
        mKChartView.setAdapter(mAdapter);
        mKChartView.setDateTimeFormatter(new DateFormatter());
        // 行和列
        mKChartView.setGridRows(3);
        mKChartView.setGridColumns(5);
        // 显示的时间各式
        mAdapter.setDateFormat(mTimeFormatHourMinute);
        // 设置十字光标颜色
        mKChartView.setSelectedLineColor(mKChartView.getContext().getResources().getColor(Misc.getThemeResource(mKChartView.getContext(), R.attr.text_normal)));
        mainDraw = new TradingChartDraw(mKChartView);
        mKChartView.setMainDraw(mainDraw);
        // 设置Y轴格式化信息
        iFormatter = new IValueFormatter() {
            @Override
            public String format(float value) {
                if (Math.abs(value) > 1E6F) {
                    return localeFormatter.format(value / 1E6F) + "M";
                } else if (Math.abs(value) > 1E3F) {
                    return localeFormatter.format(value / 1E3F) + "K";
                } else {
                    return localeFormatter.format(value);
                }
            }
        };
        iValueFormatter = new IValueFormatter() {
            @Override
            public String format(float value) {
                return localeFormatter.format(value);
            }
        };
        indexValueFormatter = new IValueFormatter() {
            @Override
            public String format(float value) {
                return FormatUtils.formatPrice(value, 0);
            }
        };


        mainDraw.setFormatter(iFormatter);
        mainDraw.setValueFormatter(iValueFormatter);
        mainDraw.setIndexValueFormatter(indexValueFormatter);

        // The listener fires for the button being unchecked as well as the one being checked, so
        // the isChecked guard keeps one call per switch. After clearCheck the id is -1,
        // findViewById returns null, and nothing runs.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                KChartTabRadioButton clickButton = (KChartTabRadioButton) findViewById(checkedId);
                // 点击的位置
                if (clickButton != null && clickButton.isChecked()) {
                    if (checkedId == R.id.all_5m) {
                        mTime = "5m";
                        changeTime();
                    } else if (checkedId == R.id.all_15m) {
                        mTime = "15m";
                        changeTime();
                    } else if (checkedId == R.id.all_30m) {
                        mTime = "30m";
                        changeTime();
                    } else if (checkedId == R.id.all_1h) {
                        mTime = "1h";
                        changeTime();
                    } else if (checkedId == R.id.all_2h) {
                        mTime = "2h";
                        changeTime();
                    }
                }

            }
        });

        // Swaps the container background so the "more" area looks selected while all_more is
        // checked.
        all_more.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mLlAllMore.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.trading_data_selector_bg)));
                } else {
                    mLlAllMore.setBackground(getResources().getDrawable(Misc.getThemeResource(mContext, R.attr.trading_data_gray_selector_bg1)));
                }
            }
        });
    }

    // 切换时间
    public void changeTime() {
        mKChartView.reSet();
        resetAllMore();
        mSelectorDialogTime = null;
        // kChart dateTime
        mAdapter.setDateFormat(mTimeFormatHourMinute);

        if (mOnChangeTimeCallback != null) {
            mOnChangeTimeCallback.onChangeTime(mTime, mType);
        }
    }

    /**
     * The dialog is created once and reused. Its dismiss listener unchecks "more" only when the
     * dialog holds no time, so closing it after a real pick keeps that pick shown.
     */
    public void onViewClicked(View view) {

        int viewId = view.getId();
        if (viewId == R.id.ll_all_more) {
            if (timeDialog == null) {
                timeDialog = new TradingDataTimeDialog(getContext());
                timeDialog.setSelectedTimeCallback(TradingDataItemView.this);
                timeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (Misc.isEmptyOrNull(timeDialog.getTime())) {
                            mSelectorDialogTime = null;
                            mArrow.setVisibility(View.GONE);
                            all_more.setChecked(false);
                        }
                    }
                });
                timeDialog.setCanceledOnTouchOutside(true);
            }

            // Prevents a second show call while the dialog is already on screen.
            if (!timeDialog.isShowing()) {
                timeDialog.show(mSelectorDialogTime);
            }
        } else if (viewId == R.id.question) {
            if (!Misc.isEmptyOrNull(mQuestionTips)) {
                // The tips text goes in the last argument and the title from refreshView in the
                // second. The text color follows the dark or light theme preference.
                BKDialogManager.showBKDialog(mContext, mTitle, "", new String[]{mContext.getResources().getString(R.string.public_ok)}, new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }}, R.color.blue, Config.getInstance().getThemePreference() == AppTheme.DARK ? R.color.white : R.color.color_BB1, true, mQuestionTips);

            }
        }
    }

    /**
     * The radio group is cleared first, so no tab stays checked alongside "more". The -1 id that
     * clearCheck produces is ignored by the group listener, so changeTime does not run and undo
     * this pick.
     */
    @Override
    public void selectedTime(String time) {

        mRadioGroup.clearCheck();

        mKChartView.reSet();

        all_more.setChecked(true);
        mArrow.setVisibility(View.VISIBLE);

        mSelectorDialogTime = time;
        mTime = time;

        // 4h and 6h keep hour-minute labels, while 12h and 1d switch to month-day. Any other value
        // leaves the label text and date format as they were.
        switch (time) {
            case "4h":
                all_more.setText(mContext.getResources().getString(R.string.kchart_period_selector_title_4h));
                mAdapter.setDateFormat(mTimeFormatHourMinute);
                break;
            case "6h":
                all_more.setText(mContext.getResources().getString(R.string.market_period_6hour));
                mAdapter.setDateFormat(mTimeFormatHourMinute);
                break;
            case "12h":
                all_more.setText(mContext.getResources().getString(R.string.market_period_12hour));
                mAdapter.setDateFormat(mTimeFormatMonthDay);
                break;
            case "1d":
                all_more.setText(mContext.getResources().getString(R.string.market_data_period_1d));
                mAdapter.setDateFormat(mTimeFormatMonthDay);
                break;

        }
        if (mOnChangeTimeCallback != null) {
            mOnChangeTimeCallback.onChangeTime(mTime, mType);
        }


    }

    private IValueFormatter iFormatter, iValueFormatter, indexValueFormatter;

    /**
     * Only stores the value; it reaches the screen on the next refreshView, through setType.
     */
    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * refreshView must run first so that mType is set before the posted calculateRect reads it.
     */
    public void setType(String type) {
        mType = type;
        refreshView();

        calculateRect();
    }

    /**
     * refreshComplete is always called. An empty list leaves the adapter's previous data in place
     * and only turns on the chart hint, while a non-empty list replaces the data and redraws.
     */
    public void setData(List<KLineBean> data) {
        mKChartView.refreshComplete();
        if (data.size() != 0) {
            mAdapter.setDatas(data);
            mKChartView.invalidate();
        } else {
            mKChartView.setHint(true);
        }
    }

    /**
     * Stores the tips before delegating, so the icon's visibility always matches the latest data
     * set.
     */
    public void setData(List<KLineBean> data, String allQuestionTips) {
        mQuestionTips = allQuestionTips;
        mQuestion.setVisibility(Misc.isEmptyOrNull(mQuestionTips) ? View.GONE : View.VISIBLE);
        setData(data);
    }

    /**
     * Each known type sets title, coin/currency visibility, grid and axis symbols. An empty type
     * changes nothing, and an unknown type gets a 1x1 grid while keeping the previous title.
     */
    public void refreshView() {
        if (Misc.isEmptyOrNull(mType)) {
            return;
        }
        int row = 1, col = 1;
        switch (mType) {
            case "hold":

                mTitle = mContext.getResources().getString(R.string.market_data_open_interest);

                mTvCoin.setVisibility(View.VISIBLE);
                mTvCurrency.setVisibility(View.VISIBLE);

                // Open interest is the only type that shows both coin and currency and passes them
                // as the draw symbols.
                col = 5;
                row = 3;

                mainDraw.setSymbol(coin, currency);

                break;
            case "long_short_account":
                mTitle = mContext.getResources().getString(R.string.market_data_long_short_ratio);

                mTvCoin.setVisibility(View.INVISIBLE);
                mTvCurrency.setVisibility(View.INVISIBLE);

                // The three ratio types share a 5x2 grid with "%" as both symbols.
                col = 5;
                row = 2;

                mainDraw.setSymbol(PERCENT, PERCENT);
                break;
            case "whale_long_short":
                mTitle = mContext.getResources().getString(R.string.market_data_top_trader_ratio);

                mTvCoin.setVisibility(View.INVISIBLE);
                mTvCurrency.setVisibility(View.INVISIBLE);

                col = 5;
                row = 2;

                mainDraw.setSymbol(PERCENT, PERCENT);
                break;
            case "taker_buy_sell":
                mTitle = mContext.getResources().getString(R.string.market_data_taker_buy_sell_vol);

                mTvCoin.setVisibility(View.VISIBLE);
                mTvCurrency.setVisibility(View.INVISIBLE);// 不显示币对

                // Taker volume uses a wider 6-column grid and the coin as both symbols, with only
                // the coin label visible.
                col = 6;
                row = 3;
                mainDraw.setSymbol(coin, coin);

                break;
            case "whale_hold":
                mTitle = mContext.getResources().getString(R.string.market_data_long_short_positions_title);

                mTvCoin.setVisibility(View.INVISIBLE);
                mTvCurrency.setVisibility(View.INVISIBLE);

                col = 5;
                row = 2;

                mainDraw.setSymbol(PERCENT, PERCENT);
                break;
        }
        mChartTitle.setText(mTitle);
        mTvCoin.setText(coin);
        mTvCurrency.setText(currency);
        mKChartView.setGridRows(row);
        mKChartView.setGridColumns(col);
        mBottomView.refreshBottomView(mType);

        mainDraw.setType(mType);
        mainDraw.refreshWindowTitle(mType);
    }

    /**
     * Posted so it runs after layout, when getWidth returns the measured width rather than 0.
     */
    public void calculateRect() {
        mKChartView.post(new Runnable() {
            @Override
            public void run() {

                mKChartView.calculateRect(mKChartView.getWidth(), mType);
            }
        });
    }

    /**
     * Puts the "more" control back to its unselected "more" label and hides the arrow, without
     * notifying the callback.
     */
    public void resetAllMore() {
        mSelectorDialogTime = null;
        all_more.setChecked(false);
        all_more.setText(getResources().getString(R.string.public_more));
        mArrow.setVisibility(View.GONE);
    }
}
