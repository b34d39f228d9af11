/*
 * Builds the settings list of chart indicators from the main and secondary indicator names in
 * Config and routes taps on it. onCreate turns each configured name into a display label in list
 * and records the raw name at the same position in tagList, with a "title" entry between the two
 * groups. The adapter reports only positions, so index_Setting and setExplain read tagList to
 * decide which settings screen to open or which explanation to show. The explanation popup is
 * built on first use and then reused, sharing its title and explain views across calls.
 */
package com.ralrinia.app.main.quotes;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrinia.app.Config;
import com.ralrinia.app.R;
import com.ralrinia.app.adapter.IndexSetting_Adapter;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarCompat;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 自选指标设置
 */
public class IndexActivity extends BaseActivity {

    /**
     * Holds the indicator rows; it also serves as the anchor view when the explanation popup is
     * shown.
     */
    private ListView indexListView;
    /**
     * Display labels handed to the adapter. An adapter position is used directly as an index into
     * both this list and tagList, so the two must keep the same length and order.
     */
    List<String> list = new ArrayList<String>();
    private IndexSetting_Adapter setting_adapter;
    /**
     * Stays null until the first explanation tap; showIndexExplain builds it once, along with
     * popupView, title, explain, scroll_view and animation, and reuses them afterwards.
     */
    private PopupWindow popupWindow;
    private View popupView;
    private TranslateAnimation animation;

    private TextView title, explain;
    List<String> tagList = new ArrayList<String>();//内部指标标识符 用于 list 点击之后  跳转用
    ScrollView scroll_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        Misc.initToolbar(this, R.string.market_kline_index_setting, true);
        Misc.setToolbarTitle(this, "");
        indexListView = (ListView) findViewById(R.id.index_listView);

        // Main indicators form the first group and secondary ones the second, in the order Config
        // returns them.
        List<String> mainIndex_list = Config.getInstance().getMainIndexStr();
        List<String> minorIndex_list = Config.getInstance().getMinorIndexStr();
        // Each name is appended to tagList first and then mapped to its localized label, so a
        // row's label and tag land at the same position.
        for (int i = 0; i < mainIndex_list.size(); i++) {
            String str_index = mainIndex_list.get(i);
            tagList.add(str_index);
            if (str_index.equals("MA")) {
                list.add(getString(R.string.market_kline_MA));
            } else if (str_index.equals("EMA")) {
                list.add(getString(R.string.market_kline_EMA));
            } else if (str_index.equals("TD")) {
                list.add(getString(R.string.copytrading_tom_demark_sequence));
            } else if (str_index.equals("BOLL")) {
                list.add(getString(R.string.market_kline_BOLL));
            } else if (str_index.equals("ENE")) {
                list.add(getString(R.string.market_kline_ENE));
            } else if (str_index.equals("DC")) {
                list.add(getString(R.string.DC));
            }
            if (str_index.equals("SAR")) {
                list.add(getString(R.string.market_kline_sar_index));
            }
            if (str_index.equals("Alligator")) {
                list.add(getString(R.string.market_kline_Alligator));
            }
        }
        // The literal "title" marks the header row between the two groups. For main [MA, BOLL] and
        // secondary [MACD], list is [MA label, BOLL label, "title", MACD label] and tagList is
        // [MA, BOLL, title, MACD], so position 3 resolves to MACD.
        list.add("title");//添加一个类别
        tagList.add("title");
        // Secondary names follow the header, so their positions continue after it.
        for (int i = 0; i < minorIndex_list.size(); i++) {
            String str_index = minorIndex_list.get(i);
            tagList.add(str_index);
            if (str_index.equals("VOL")) {
                list.add(getString(R.string.MAVOL));
            } else if (str_index.equals("MACD")) {
                list.add(getString(R.string.market_kline_MACD));
            } else if (str_index.equals("KDJ")) {
                list.add(getString(R.string.KDJ));
            } else if (str_index.equals("SKDJ")) {
                list.add(getString(R.string.market_kline_SKDJ));
            } else if (str_index.equals("Stoch RSI")) {
                list.add(getString(R.string.kline_stoch_rsi));
            } else if (str_index.equals("OBV")) {
                list.add(getString(R.string.OBV));
            } else if (str_index.equals("RSI")) {
                list.add(getString(R.string.market_kline_RSI));
            } else if (str_index.equals("TRIX")) {
                list.add(getString(R.string.market_kline_TRIX));
            } else if (str_index.equals("WR")) {
                list.add(getString(R.string.market_kline_WR));
            } else if (str_index.equals("CCI")) {
                list.add(getString(R.string.market_kline_CCI));
            } else if (str_index.equals("ROC")) {
                list.add(getString(R.string.market_kline_ROC));
            } else if (str_index.equals("ATR")) {
                list.add(getString(R.string.market_kline_ATR));
            } else if (str_index.equals("DMI")) {
                list.add(getString(R.string.market_kline_DMI));
            } else if (str_index.equals("PSY")) {
                list.add(getString(R.string.market_kline_PSY));
            } else if (str_index.equals("SMI")) {
                list.add(getString(R.string.market_kline_SMI));
            } else if (str_index.equals("BIAS")) {
                list.add(getString(R.string.BIAS));
            } else if (str_index.equals("VR")) {
                list.add(getString(R.string.market_kline_VR));
            } else if (str_index.equals("MFI")) {
                list.add(getString(R.string.MFI));
            }
        }
        // The adapter receives the finished label list only after both loops have run.
        setting_adapter = new IndexSetting_Adapter(this);
        indexListView.setAdapter(setting_adapter);
        setting_adapter.update(list);
        //跳转
        setting_adapter.setOnItemClickListener(new IndexSetting_Adapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Opens the settings screen for the tapped row.
                index_Setting(position);
            }

            @Override
            public void onExplainClick(int position) {
                // Shows the explanation popup for the row whose explain control was tapped.
                showIndexExplain(position);
            }

        });
    }

    /**
     * Looks up the row's raw indicator name and starts the matching settings screen. The "title"
     * header row matches no branch, so tapping it does nothing.
     */
    public void index_Setting(int position) {
        String tag = tagList.get(position);

        if (tag.equals("MA")) {
            // MA, EMA and VOL all open MASettingActivity, told apart by the integer 0, 1 or 2 and
            // by the title string passed along with it.
            MASettingActivity.startActivity(IndexActivity.this, 0, getResources().getString(R.string.market_kline_MA));
        } else if (tag.equals("EMA")) {
            MASettingActivity.startActivity(IndexActivity.this, 1, getResources().getString(R.string.market_kline_EMA));
        } else if (tag.equals("TD")) {
            startActivity(new Intent(IndexActivity.this, TDSettingActivity.class));
        } else if (tag.equals("BOLL")) {
            startActivity(new Intent(IndexActivity.this, BollSettingActivity.class));
        } else if (tag.equals("ENE")) {
            startActivity(new Intent(IndexActivity.this, ENESettingActivity.class));
        } else if (tag.equals("DC")) {
            startActivity(new Intent(IndexActivity.this, DCSettingActivity.class));
        } else if (tag.equals("Alligator")) {
            startActivity(new Intent(IndexActivity.this, AlligatorSettingActivity.class));
        } else if (tag.equals("VOL")) {//VOL 与 MA 共用一个界面
            MASettingActivity.startActivity(IndexActivity.this, 2, getResources().getString(R.string.MAVOL));
        } else if (tag.equals("MACD")) {
            startActivity(new Intent(IndexActivity.this, MACDSettingActivity.class));
        } else if (tag.equals("KDJ")) {
            startActivity(new Intent(IndexActivity.this, KDJSettingActivity.class));
        } else if (tag.equals("SKDJ")) {
            startActivity(new Intent(IndexActivity.this, SKDJSettingActivity.class));
        } else if (tag.equals("Stoch RSI")) {
            startActivity(new Intent(IndexActivity.this, StochRSISettingActivity.class));
        } else if (tag.equals("OBV")) {
            startActivity(new Intent(IndexActivity.this, OBVSettingActivity.class));
        } else if (tag.equals("RSI")) {
            startActivity(new Intent(IndexActivity.this, RSISettingActivity.class));
        } else if (tag.equals("TRIX")) {
            startActivity(new Intent(IndexActivity.this, TRIXSettingActivity.class));
        } else if (tag.equals("WR")) {
            startActivity(new Intent(IndexActivity.this, WRSettingActivity.class));
        } else if (tag.equals("CCI")) {
            startActivity(new Intent(IndexActivity.this, CCISettingActivity.class));
        } else if (tag.equals("ROC")) {
            startActivity(new Intent(IndexActivity.this, ROCSettingActivity.class));
        } else if (tag.equals("ATR")) {
            startActivity(new Intent(IndexActivity.this, ATRSettingActivity.class));
        } else if (tag.equals("DMI")) {
            startActivity(new Intent(IndexActivity.this, DMISettingActivity.class));
        } else if (tag.equals("PSY")) {
            startActivity(new Intent(IndexActivity.this, PSYSettingActivity.class));
        } else if (tag.equals("SMI")) {
            startActivity(new Intent(IndexActivity.this, SMISettingActivity.class));
        } else if (tag.equals("BIAS")) {
            startActivity(new Intent(IndexActivity.this, BIASSettingActivity.class));
        } else if (tag.equals("VR")) {
            startActivity(new Intent(IndexActivity.this, VRSettingActivity.class));
        } else if (tag.equals("MFI")) {
            startActivity(new Intent(IndexActivity.this, MFISettingActivity.class));
        } else if (tag.equals("SAR")) {
            startActivity(new Intent(IndexActivity.this, SARSettingActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Colours the status bar with the theme's background1 attribute on every resume, so the
        // colour is applied again when returning from a settings screen.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(Misc.getThemeResource(this, R.attr.background1)));
        // Clears every system UI visibility flag.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    /**
     * Fills the popup with the row's label and explanation text, then shows it sliding up from the
     * bottom when it is not already on screen.
     */
    public void showIndexExplain(int position) {
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.index_explain, null);
            scroll_view = popupView.findViewById(R.id.scroll_view);
            Display display = getWindowManager().getDefaultDisplay();
            // The popup fills the whole window; only the inner content panel is sized smaller
            // below.
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // A background drawable together with focusable and outside-touchable lets taps
            // outside the popup and the back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    popupWindow.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            LinearLayout content = popupView.findViewById(R.id.content);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
            // The content panel gets two thirds of the display height, e.g. a 1920 px tall display
            // gives 1280 px.
            layoutParams.height = display.getHeight() * 2 / 3;
            content.setLayoutParams(layoutParams);
            title = (TextView) popupView.findViewById(R.id.title);
            explain = (TextView) popupView.findViewById(R.id.explain);
            popupWindow.setOutsideTouchable(true);
            // Starts one parent height below the final spot (Y from 1 to 0) with no horizontal
            // movement, so the panel slides up over 200 ms, speeding up as it goes.
            animation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 1f,
                    TranslateAnimation.RELATIVE_TO_PARENT, 0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);
        }
        // The title reuses the list label for the same position, so it matches the row text.
        title.setText(list.get(position));
        setExplain(position);
        // The scroll reset and the animation only run when the popup is newly shown; if it is
        // already visible, only the text changes in place.
        if (!popupWindow.isShowing()) {
            scroll_view.scrollTo(0, 0);
            popupWindow.showAtLocation(indexListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            popupView.startAnimation(animation);
        }
    }

    /**
     * Chooses the explanation string from the row's raw indicator name. Names with no branch, such
     * as "title", leave the previous explanation text in place.
     */
    public void setExplain(int position) {
        String tag = tagList.get(position);
        if (tag.equals("MA")) {
            explain.setText(getString(R.string.ma_explain));
        } else if (tag.equals("EMA")) {
            explain.setText(getString(R.string.ema_explain));
        } else if (tag.equals("TD")) {
            explain.setText(getString(R.string.td_explain));
        } else if (tag.equals("BOLL")) {
            explain.setText(getString(R.string.boll_explain));
        } else if (tag.equals("ENE")) {
            explain.setText(getString(R.string.ene_explain));
        } else if (tag.equals("DC")) {
            explain.setText(getString(R.string.dc_explain));
        } else if (tag.equals("Alligator")) {
            explain.setText(getString(R.string.alligator_explain));
        } else if (tag.equals("VOL")) {
            explain.setText(getString(R.string.mavol_explain));
        } else if (tag.equals("MACD")) {
            explain.setText(getString(R.string.macd_explain));
        } else if (tag.equals("KDJ")) {
            explain.setText(getString(R.string.kdj_explain));
        } else if (tag.equals("SKDJ")) {
            explain.setText(getString(R.string.skdj_explain));
        } else if (tag.equals("Stoch RSI")) {
            explain.setText(getString(R.string.kline_stoch_rsi_tips));
        } else if (tag.equals("OBV")) {
            explain.setText(getString(R.string.obv_explain));
        } else if (tag.equals("RSI")) {
            explain.setText(getString(R.string.rsi_explain));
        } else if (tag.equals("TRIX")) {
            explain.setText(getString(R.string.trix_explain));
        } else if (tag.equals("WR")) {
            explain.setText(getString(R.string.wr_explain));
        } else if (tag.equals("CCI")) {
            explain.setText(getString(R.string.cci_explain));
        } else if (tag.equals("ROC")) {
            explain.setText(getString(R.string.roc_explain));
        } else if (tag.equals("ATR")) {
            explain.setText(getString(R.string.atr_explain));
        } else if (tag.equals("DMI")) {
            explain.setText(getString(R.string.dmi_explain));
        } else if (tag.equals("PSY")) {
            explain.setText(getString(R.string.psy_explain));
        } else if (tag.equals("SMI")) {
            explain.setText(getString(R.string.smi_explain));
        } else if (tag.equals("BIAS")) {
            explain.setText(getString(R.string.bias_explain));
        } else if (tag.equals("VR")) {
            explain.setText(getString(R.string.vr_explain));
        } else if (tag.equals("MFI")) {
            explain.setText(getString(R.string.mfi_explain));
        } else if (tag.equals("SAR")) {
            explain.setText((getString(R.string.sar_explain)));
        }
    }
}
