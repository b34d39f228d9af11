/*
 * Edits a red-packet filter `Condition` and hands it back to the screen that opened it. The caller
 * passes in the current `Condition`, the two coin labels and a duration index. Coin rows open
 * `RedPacketFilterCoinActivity` and store the returned ids. Level and follow-duration rows open a
 * one-wheel picker that writes into `mCondition` and the row's `TextView`. Confirm returns the
 * `Condition`, labels and index with `RESULT_OK`, using the same extra keys the launcher sets, so
 * a result can be passed straight back in next time. Clear resets everything to an all-zero
 * `Condition`.
 */
package com.ralrinia.app.main.ksite;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ralrinia.app.R;
import com.ralrinia.app.protocol.btckan.common.dao.RedPacketParamsDao.Condition;
import com.ralrinia.app.util.BaseActivity;
import com.ralrinia.app.util.GoogleAnalystics;
import com.ralrinia.app.util.Misc;
import com.ralrinia.app.util.StatusBarUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RedPacketFilterActivity extends BaseActivity {

    /**
     * Request codes tell `onActivityResult` which row the coin picker was opened for: holding coin
     * or trade coin.
     */
    private static final int REQUEST_COIN_CODE = 101;

    private static final int REQUEST_TRADE_COIN_CODE = 102;

    /**
     * Type tags passed to `showPickDialog` decide which update method handles the picked wheel
     * index.
     */
    private static final int PICK_USER_LEVEL = 1;

    private static final int PICK_DURATION = 2;

    private Toolbar toolbar;
    private String selectCoinName = "";
    private String selectTradeCoinName = "";
    private TextView coinName, tradeCoinName;
    private TextView userGrade;
    private TextView userFocusDuration;
    private final List<String> mUserLevelList = new ArrayList<>();
    private final List<String> mFocusDuration = new ArrayList<>();
    private Condition mCondition = null;
    /**
     * Index into `mFocusDuration`, or -1 when no duration is chosen; it is bounds-checked before
     * being used as a label.
     */
    private int selectDurationPosition = -1;

    /**
     * The extra keys here must match those read in `onCreate` and written in
     * `onOptionsFilterConfirm`, so a caller can feed a previous result back in unchanged.
     */
    public static void startActivityForResult(Activity activity, int requestCode,
                                              Condition condition, String selectName,
                                              String selectTradeCoinName, int selectDurationPosition) {
        Intent intent = new Intent();
        intent.setClass(activity, RedPacketFilterActivity.class);
        intent.putExtra("condition", condition);
        intent.putExtra("filter_coin_name", selectName);
        intent.putExtra("filter_trade_coin_name", selectTradeCoinName);
        intent.putExtra("filter_duration_position", selectDurationPosition);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_filter);
        coinName = findViewById(R.id.coin_name);
        userGrade = findViewById(R.id.user_grade);
        userFocusDuration = findViewById(R.id.user_focus_duration);
        tradeCoinName = findViewById(R.id.trade_coin_name);

        // `initList` must run before `initOptions`, because `initOptions` checks the duration
        // index against `mFocusDuration`'s size.
        initList();
        Misc.initToolbar(this, R.string.redpacket_filt_setting, true, true);
        Intent intent = this.getIntent();
        if (intent != null) {
            mCondition = (Condition) intent.getSerializableExtra("condition");
            selectCoinName = intent.getStringExtra("filter_coin_name");
            // Falls back to -1 (no duration) when the caller did not set this extra.
            selectDurationPosition = intent.getIntExtra("filter_duration_position", -1);
            selectTradeCoinName = intent.getStringExtra("filter_trade_coin_name");
        }

        initOptions();

        findViewById(R.id.filter_coin_layout).setOnClickListener(this::onClickView);
        findViewById(R.id.filter_user_layout).setOnClickListener(this::onClickView);
        findViewById(R.id.filter_focus_duration_layout).setOnClickListener(this::onClickView);
        findViewById(R.id.redpacket_filter_confirm).setOnClickListener(this::onClickView);
        findViewById(R.id.filter_clear_confirm).setOnClickListener(this::onClickView);
        findViewById(R.id.filter_trade_coin_layout).setOnClickListener(this::onClickView);
    }

    private void initOptions() {
        if (mCondition != null) {
            coinName.setText(selectCoinName);
            tradeCoinName.setText(selectTradeCoinName);
            // Only levels 1 to 20 get a label, matching the 20 entries built in `initList`; a
            // level of 0 leaves the row blank.
            if (mCondition.getLevel() > 0 && mCondition.getLevel() < 21) {
                userGrade.setText(String.format(getResources().getString(R.string.red_packet_filter_level), mCondition.getLevel()));
            }
            if (selectDurationPosition >= 0 && selectDurationPosition < mFocusDuration.size()) {
                userFocusDuration.setText(mFocusDuration.get(selectDurationPosition));
            }
        } else {
            // With no incoming `Condition`, start from all zeros so later setters always have a
            // target; any names passed in extras are dropped.
            mCondition = new Condition(0, 0, 0, 0, 0, 0);
            selectCoinName = null;
            selectTradeCoinName = null;
            selectDurationPosition = -1;
        }
    }

    private void initList() {
        // Builds 20 labels for levels 1 to 20; wheel index 0 therefore corresponds to level 1.
        for (int i = 1; i < 21; i++) {
            mUserLevelList.add(String.format(getResources().getString(R.string.red_packet_filter_level), i));
        }
        mFocusDuration.addAll(Arrays.asList(getResources().getStringArray(R.array.redpacket_filter_focus_duration_array)));
    }

    @SensorsDataInstrumented
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.filter_coin_layout) {
            RedPacketFilterCoinActivity.startActivityForResult(this, REQUEST_COIN_CODE);
        } else if (id == R.id.filter_user_layout) {
            showPickDialog(userGrade, mUserLevelList, PICK_USER_LEVEL);
        } else if (id == R.id.filter_focus_duration_layout) {
            showPickDialog(userFocusDuration, mFocusDuration, PICK_DURATION);
        } else if (id == R.id.redpacket_filter_confirm) {
            onOptionsFilterConfirm();
        } else if (id == R.id.filter_clear_confirm) {
            clearAllFilterSettings();
        } else if (id == R.id.filter_trade_coin_layout) {
            RedPacketFilterCoinActivity.startActivityForResult(this, REQUEST_TRADE_COIN_CODE);
        }
        // The click is tracked after every branch, including ids that match none of them.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Resets both the model and the visible labels; the duration index goes back to -1.
     */
    private void clearAllFilterSettings() {
        mCondition = new Condition(0, 0, 0, 0, 0, 0);
        selectCoinName = null;
        selectTradeCoinName = null;
        selectDurationPosition = -1;
        coinName.setText("");
        tradeCoinName.setText("");
        userFocusDuration.setText("");
        userGrade.setText("");
    }

    private void onOptionsFilterConfirm() {
        Intent intent = new Intent();
        // Only a fallback: `initOptions` already sets a non-null `Condition` in `onCreate`.
        if (mCondition == null) {
            mCondition = new Condition(0, 0, 0, 0, 0, 0);
        }
        intent.putExtra("condition", mCondition);
        // Labels are read from the `TextView`s rather than the name fields, so after a clear the
        // caller gets empty strings rather than null.
        intent.putExtra("filter_coin_name", coinName.getText().toString());
        intent.putExtra("filter_trade_coin_name", tradeCoinName.getText().toString());
        intent.putExtra("filter_duration_position", selectDurationPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A single builder serves both lists: `type` selects which model field is updated, and the row
     * shows the list entry at the chosen index.
     */
    private void showPickDialog(TextView textView, List<String> mOptionsListItem, int type) {
        OptionsPickerView pickerView =
                new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        switch (type) {
                            case PICK_USER_LEVEL:
                                updateSelectUserLevel(options1);
                                break;
                            case PICK_DURATION:
                                updateSelectFocusDuration(options1);
                                break;
                        }

                        // The label is set after the model update, from the same list shown in the
                        // wheel.
                        String tx = mOptionsListItem.get(options1);
                        textView.setText(tx);
                    }
                })
                        .setTitleText("")
                        .setContentTextSize(20)//设置滚轮文字大小
                        .setDividerColor(getResources().getColor(Misc.getThemeResource(this, R.attr.divider_up)))//设置分割线的颜色
                        .setSelectOptions(0, 1)//默认选中项
                        .setBgColor(Color.WHITE)
                        .setTitleBgColor(Color.WHITE)
                        .setTitleColor(getResources().getColor(Misc.getThemeResource(this, R.attr.text_secondary)))
                        .setCancelColor(getResources().getColor(R.color.red_packet))
                        .setSubmitColor(getResources().getColor(R.color.red_packet))
                        .setTextColorCenter(getResources().getColor(R.color.color_T3))
                        .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .setLabels("", "", "")//设置选择的三级单位
                        .setBackgroundId(0x00000000) //设置外部遮罩颜色
                        .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                            @Override
                            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                            }
                        }).build();

        // A single list gives a one-level wheel, so only `options1` in the select callback carries
        // meaning.
        pickerView.setPicker(mOptionsListItem);//一级选择器
        pickerView.show();
    }

    /**
     * Maps the wheel index to a follow time in seconds; for example, index 1 gives 30*24*60*60 =
     * 2592000. Index 3 and any higher index store 0, the same value a cleared `Condition` holds.
     */
    private void updateSelectFocusDuration(int position) {
        selectDurationPosition = position;
        switch (position) {
            case 0:
                mCondition.setFollow_time(604800); // 7 * 24 * 60 * 60 一周
                break;
            case 1:
                mCondition.setFollow_time(2592000); // 30 * 24 * 60 * 60 一个月
                break;
            case 2:
                mCondition.setFollow_time(7776000); // 90 * 24 * 60 * 60 三个月
                break;
            case 3:
            default:
                mCondition.setFollow_time(0);
                break;
        }
    }

    private void updateSelectUserLevel(int position) {
        // Index to level is offset by one: index 0 gives level 1, matching the label at that
        // index.
        mCondition.setLevel(position + 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Misc.hideKeyboard(this);
        GoogleAnalystics.sendScreen(
                this, GoogleAnalystics.REDPACKET_SETUP_FILTER,
                getClass().getSimpleName());
        StatusBarUtil.StatusBarLightMode(this, false);
        getWindow().setStatusBarColor(getResources().getColor(R.color.red_packet));
    }

    @SensorsDataInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After `finish()`, the superclass handler and menu tracking still run for the home item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        boolean ret = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);

        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving while the activity is closing are ignored.
        if (isFinishing()) {
            return;
        }
        // A cancelled pick, such as the coin screen's cancel button, changes nothing.
        if (data == null || resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_COIN_CODE) {
            selectCoinName = data.getStringExtra("filter_coin_name");
            try {
                // Both ids arrive as string extras and are parsed. A null or non-numeric value
                // throws `NumberFormatException`, which skips the remaining setter in the block;
                // the coin field is set before the token, so a bad coin value leaves the token
                // unchanged too.
                mCondition.setHold_coin(Integer.parseInt(data.getStringExtra("hold_coin")));
                mCondition.setHold_token(Integer.parseInt(data.getStringExtra("hold_token")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The label is updated whether or not parsing succeeded.
            coinName.setText(selectCoinName);
        } else if (requestCode == REQUEST_TRADE_COIN_CODE) {
            selectTradeCoinName = data.getStringExtra("filter_coin_name");
            try {
                // Here the token is set before the coin, so a bad token value leaves `trade_coin`
                // unchanged.
                mCondition.setTrade_token(Integer.parseInt(data.getStringExtra("hold_token")));
                mCondition.setTrade_coin(Integer.parseInt(data.getStringExtra("hold_coin")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            tradeCoinName.setText(selectTradeCoinName);
        }
    }
}
