/*
 * Renders a settings drawer for the chart and keeps its controls in step with a six-slot integer
 * list held in a KLineSetting. init inflates the layout, loads the saved setting from Config or
 * builds defaults, and pushes those values into the switches and radio buttons. Only then does it
 * attach listeners. From that point each control writes its own slot and hands the whole setting
 * object to KLineSettingChange. The open-time group is separate: it reports a code of 0, 1 or 2
 * through ChgTypeChange and touches no slot. The finish button closes the drawer through Close.
 */
package com.ralrinia.app.customview;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralrinia.app.Config;
import com.ralrinia.app.Kchart.bean.KLineSetting;
import com.ralrinia.app.R;
import com.ralrinia.app.util.BKSensorsManager;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class KLineSettingDrawerView extends RelativeLayout {


    /**
     * Each slot is read by setkLineSetting and written by one control: 0 grid, 1 candle style (0
     * hollow, 1 solid), 2 price line, 3 cross line (1 selected price, 0 close price), 4
     * pnlSetting, 5 order history. Slots 0, 2 and 4 store 0 when their switch is on, but slot 5
     * stores 1 when it is on.
     */
    private KLineSetting kLineSetting;

    private Context mContext;

    private KLineSettingChange kLineSettingChange;

    private ChgTypeChange chgTypeChange;

    private RadioButton setting_open_8, setting_open_0, setting_open_24h, selectedprice, closeprice, hollow, solid;

    private SwitchButton grid, priceline, pnlSetting, orderHistory;
    private int chgType;

    private View mOrderHistoryTitle, mOrderHistoryLayout;

    private Close close;

    private RelativeLayout mPositionLayout, mTimezoneLayout;

    /**
     * Called after every control edit with the setting object this view holds at that moment. That
     * object is mutated in place, so a listener that keeps a reference also sees later edits.
     */
    public interface KLineSettingChange {
        void change(KLineSetting kLineSetting);
    }

    /**
     * Fires only for user or later programmatic changes of the open-time group. The initial check
     * made in init happens before the listener exists, so it is not reported.
     */
    public interface ChgTypeChange {
        void change(int chgType);
    }

    public void setkLineSettingChange(KLineSettingChange kLineSettingChange) {
        this.kLineSettingChange = kLineSettingChange;
    }

    public void setChgTypeChange(ChgTypeChange chgTypeChange) {
        this.chgTypeChange = chgTypeChange;
    }

    public KLineSettingDrawerView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public KLineSettingDrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public KLineSettingDrawerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Order matters here: views are bound and filled before any listener is attached, so loading
     * state never fires a callback or an analytics event.
     */
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.kline_setting_drawer, this, true);
        KLineSetting setting = Config.getInstance().getsaveKLineSetting();
        // Any list shorter than six entries is thrown away whole rather than padded, because every
        // handler indexes slots up to 5. The defaults [0,1,0,1,0,1] mean grid on, solid candles,
        // price line on, selected-price cross line, pnl switch on and order history on.
        if (setting == null || setting.getSetting() == null || setting.getSetting().size() < 6) {
            setting = new KLineSetting();
            List<Integer> list = new ArrayList<>();
            list.add(0);
            list.add(1);
            list.add(0);
            list.add(1);
            list.add(0);
            list.add(1);
            setting.setSetting(list);
        }
        IconTextView finish = view.findViewById(R.id.finish);
        mPositionLayout = view.findViewById(R.id.position_layout);
        mTimezoneLayout = view.findViewById(R.id.timezone_layout);
        grid = (SwitchButton) view.findViewById(R.id.grid);
        priceline = (SwitchButton) view.findViewById(R.id.priceline);
        pnlSetting = (SwitchButton) view.findViewById(R.id.pnl_setting);
        orderHistory = view.findViewById(R.id.order_history_switch);
        mOrderHistoryTitle = view.findViewById(R.id.order_history_title);
        mOrderHistoryLayout = view.findViewById(R.id.order_history_layout);
        RadioGroup Kline = (RadioGroup) view.findViewById(R.id.Kline);
        hollow = (RadioButton) view.findViewById(R.id.hollow);
        solid = (RadioButton) view.findViewById(R.id.solid);
        RadioGroup crossline = (RadioGroup) view.findViewById(R.id.crossline);
        selectedprice = (RadioButton) view.findViewById(R.id.selectedprice);
        closeprice = (RadioButton) view.findViewById(R.id.closeprice);
        RadioGroup open_time = (RadioGroup) view.findViewById(R.id.open_time);
        setting_open_24h = (RadioButton) view.findViewById(R.id.setting_open_24h);
        setting_open_0 = (RadioButton) view.findViewById(R.id.setting_open_0);
        setting_open_8 = (RadioButton) view.findViewById(R.id.setting_open_8);
        setkLineSetting(setting);
        chgType = Config.getInstance().getChgType();
        // Any code other than 0 or 1, for example 5, falls through to setting_open_8.
        if (chgType == 0) {
            setting_open_24h.setChecked(true);
        } else if (chgType == 1) {
            setting_open_0.setChecked(true);
        } else {
            setting_open_8.setChecked(true);
        }
        finish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (close != null) {
                    close.finish();
                }
            }
        });

        Kline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // For example, tapping solid sets slot 1 to 1, then passes the whole setting to
                // the listener. An id matching neither button leaves the list unchanged but still
                // notifies the listener.
                if (checkedId == R.id.hollow) {
                    kLineSetting.getSetting().set(1, 0);
                } else if (checkedId == R.id.solid) {
                    kLineSetting.getSetting().set(1, 1);
                }

                if (kLineSettingChange != null) {
                    kLineSettingChange.change(kLineSetting);
                }
            }
        });
        crossline.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.selectedprice) {
                    kLineSetting.getSetting().set(3, 1);
                } else if (checkedId == R.id.closeprice) {
                    kLineSetting.getSetting().set(3, 0);
                }

                if (kLineSettingChange != null) {
                    kLineSettingChange.change(kLineSetting);
                }
            }
        });
        open_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Checking the button still happens with no listener registered; only the report
                // is skipped, and unknown ids report nothing.
                if (checkedId == R.id.setting_open_24h) {
                    if (chgTypeChange != null){
                        chgTypeChange.change(0);
                    }
                } else if (checkedId == R.id.setting_open_0) {
                    if (chgTypeChange != null){
                        chgTypeChange.change(1);
                    }
                } else if (checkedId == R.id.setting_open_8) {
                    if (chgTypeChange != null){
                        chgTypeChange.change(2);
                    }
                }
            }
        });


        grid.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                // Inverted mapping: an on grid switch stores 0 and an off switch stores 1,
                // matching the read in setkLineSetting.
                if (isChecked) {
                    kLineSetting.getSetting().set(0, 0);
                } else {
                    kLineSetting.getSetting().set(0, 1);
                }

                if (kLineSettingChange != null) {
                    kLineSettingChange.change(kLineSetting);
                }

            }
        });

        pnlSetting.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    kLineSetting.getSetting().set(4, 0);
                } else {
                    kLineSetting.getSetting().set(4, 1);
                }

                if (kLineSettingChange != null) {
                    kLineSettingChange.change(kLineSetting);
                }

                // The analytics event is sent even when no settings listener is registered, with
                // is_open carrying the new switch state as a string.
                BKSensorsManager.sendEvent("MarketDetailPositionClick",
                        BKSensorsManager.getMarkerString("is_open", isChecked ? "true" : "false"));
            }
        });

        orderHistory.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                // Unlike the grid, price line and pnl switches, this slot stores 1 for on.
                if (isChecked) {
                    kLineSetting.getSetting().set(5, 1);
                } else {
                    kLineSetting.getSetting().set(5, 0);
                }

                if (kLineSettingChange != null) {
                    kLineSettingChange.change(kLineSetting);
                }

                BKSensorsManager.sendEvent("MarketDetailHistoryOrderClick",
                        BKSensorsManager.getMarkerString("is_open", isChecked ? "true" : "false"));
            }
        });

        mOrderHistoryTitle.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Shows an explanatory dialog with a single acknowledge button whose handler only
                // dismisses it. No setting is changed.
                BKDialogManager.showBKDialog(KLineSettingDrawerView.this.getContext(),
                        KLineSettingDrawerView.this.getResources().getString(R.string.market_order_history),
                        KLineSettingDrawerView.this.getResources().getString(R.string.market_order_history_tips),
                        new String[]{KLineSettingDrawerView.this.getResources().getString(R.string.public_notice_know)},
                        new DialogInterface.OnClickListener[]{new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }}, 3);
            }
        });

        priceline.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void OnCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                if (isChecked) {
                    kLineSetting.getSetting().set(2, 0);
                } else {
                    kLineSetting.getSetting().set(2, 1);
                }

                if (kLineSettingChange != null) {
                    kLineSettingChange.change(kLineSetting);
                }

            }
        });

    }

    public void setClose(Close close) {
        this.close = close;
    }

    public interface Close {
        void finish();
    }

    /**
     * The radio listener is already attached here, so checking a different button can report the
     * code back through chgTypeChange. Re-checking the button that is already checked reports
     * nothing.
     */
    public void setChgType(int chgType) {
        this.chgType = chgType;
        if (chgType == 0) {
            setting_open_24h.setChecked(true);
        } else if (chgType == 1) {
            setting_open_0.setChecked(true);
        } else {
            setting_open_8.setChecked(true);
        }
    }

    /**
     * Requires getSetting() to hold at least six entries. Unlike init, there is no default
     * fallback, so a shorter list fails on get. Once init has run, the radio group listeners may
     * fire while values are applied, writing into the list just assigned.
     */
    public void setkLineSetting(KLineSetting kLineSetting) {
        this.kLineSetting = kLineSetting;
        grid.setChecked(kLineSetting.getSetting().get(0) == 0);
        // Both buttons are set explicitly so the pair always reflects the slot, whatever was
        // checked before.
        if (kLineSetting.getSetting().get(1) == 0) {
            hollow.setChecked(true);
            solid.setChecked(false);
        } else {
            hollow.setChecked(false);
            solid.setChecked(true);
        }
        priceline.setChecked(kLineSetting.getSetting().get(2) == 0);
        if (kLineSetting.getSetting().get(3) == 0) {
            closeprice.setChecked(true);
            selectedprice.setChecked(false);
        } else {
            closeprice.setChecked(false);
            selectedprice.setChecked(true);
        }
        pnlSetting.setChecked(kLineSetting.getSetting().get(4) == 0);
        orderHistory.setChecked(kLineSetting.getSetting().get(5) == 1);
    }


    public void setPositionVisibility(boolean visible) {
        mPositionLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Inverted flag: a fixed timezone hides the timezone row, and a non-fixed one shows it.
     */
    public void setFixedTimezone(boolean fixedTimezone) {
        mTimezoneLayout.setVisibility(fixedTimezone ? GONE : VISIBLE);
    }

    public void setOrderHistoryVisibility(boolean visibility) {
        mOrderHistoryLayout.setVisibility(visibility ? VISIBLE : GONE);
    }

}
